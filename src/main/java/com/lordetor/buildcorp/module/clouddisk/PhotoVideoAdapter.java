/*
 * Shows the local pictures or videos waiting to be uploaded as cropped thumbnails with Glide. An
 * entry with an empty path shows the add image instead, and only real video entries show the play
 * mark.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.utils.FileUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The grid of pictures (type 1) or videos (type 2) about to be uploaded; an entry without a path
 * is the "add" cell.
 */
public class PhotoVideoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    /**
     * 2 means videos; any other value is treated as pictures.
     */
    private final int type;

    public PhotoVideoAdapter(int layoutResId, List<LocalMedia> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalMedia media) {
        ImageView imageView = holder.getView(R.id.item_desc_file_image);
        RequestOptions options = new RequestOptions().transform(new CenterCrop()).placeholder(R.drawable.file_img);
        // An empty or null path marks the add cell.
        boolean add = TextUtils.isEmpty(media.getPath());
        if (add) {
            Glide.with(mContext).load(R.drawable.item_default_add).apply(options).into(imageView);
        } else if (type == 2) {
            // A video is shown by a frame that FileUtil takes from the file, not by the file
            // itself.
            Glide.with(mContext).load(FileUtil.getVideoThumb(media.getPath())).apply(options).into(imageView);
        } else {
            Glide.with(mContext).load(media.getPath()).apply(options).into(imageView);
        }
        // The play mark is visible only on a real video entry; it is gone on the add cell and on
        // pictures.
        holder.setGone(R.id.item_desc_file_image_play, !add && type == 2);
    }
}
