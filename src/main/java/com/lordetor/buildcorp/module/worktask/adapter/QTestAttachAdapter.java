/*
 * Binds attachment tiles: an "add" placeholder, images, videos, voice recordings and other files.
 * Each convert call uses the model's type to show one of three layout groups (video/photo, audio,
 * other) and hides the rest. Previews load through Glide with shared crop-and-round options.
 * Remote images and video thumbnails send the login token twice, appended to the address and as an
 * "auth" header. Items with no server id or url fall back to the local file path. The LoginToken
 * object is fetched once when the adapter is created and is reused for every row.
 */
package com.lordetor.buildcorp.module.worktask.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.QsAttachModel;
import com.lordetor.buildcorp.utils.FileUtil;
import com.lordetor.buildcorp.utils.SpUtil;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QTestAttachAdapter extends BaseQuickAdapter<QsAttachModel, BaseViewHolder>
{
    private boolean editable = true;
    /**
     * A corner radius of 2 dp, converted to pixels once for the RoundedCorners transform.
     */
    private int corner = ScreenUtils.dip2px(JqtApplication.getApplication(), 2);
    private LoginToken token = SpUtil.getInstance().getToken();

    public QTestAttachAdapter(int layoutResId, @Nullable List<QsAttachModel> data) {
        super(layoutResId, data);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder holder, QsAttachModel model) {

        ImageView imageView = holder.getView(R.id.item_desc_file_image);

        // CenterCrop runs before RoundedCorners, so the corners are cut from the already-cropped
        // image; the placeholder shows while a load is pending.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(corner))
                .placeholder(R.drawable.index_menu_default);

        // An empty model is the "add" tile: it reuses the photo group with an add icon and no
        // caption.
        if (model.isEmpty()) {
            Glide.with(mContext).load(R.drawable.item_default_add).apply(options).into(imageView);
            holder.setText(R.id.item_desc_file_desc, "");
            // setGone shows the view for true and hides it with GONE for false; each branch sets
            // every group explicitly because recycled holders keep their last visibility.
            holder.setGone(R.id.item_desc_file_image_play, false);
            holder.setGone(R.id.item_desc_file_lay_video_photo, true);
            holder.setGone(R.id.item_desc_file_lay_audio, false);
            holder.setGone(R.id.item_desc_file_lay_other, false);
        } else {
            if (model.getType() == 1) {
                // A remote load is chosen when either the server id or fileUrl is set; the local
                // filepath is used only when both are empty.
                if (!TextUtils.isEmpty(model.getID()) || !TextUtils.isEmpty(model.getFileUrl())) {
                    // Glide calls getHeaders when it builds the request, and the header reads the
                    // token from the same LoginToken object used in the query string.
                    GlideUrl url = new GlideUrl("https://files.example/" + model.getFileUrl() + "&token=" + token.getToken(), new Headers() {
                        @Override
                        public Map<String, String> getHeaders() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("auth", token.getToken());
                            return map;
                        }
                    });
                    Glide.with(mContext).load(url).apply(options).into(imageView);
                } else {
                    // When all three sources are empty, nothing is loaded.
                    if (!TextUtils.isEmpty(model.getFilepath()))
                        Glide.with(mContext).load(model.getFilepath()).apply(options).into(imageView);
                }

                holder.setText(R.id.item_desc_file_desc, "");
                holder.setGone(R.id.item_desc_file_image_play, false);
                holder.setGone(R.id.item_desc_file_lay_video_photo, true);
                holder.setGone(R.id.item_desc_file_lay_audio, false);
                holder.setGone(R.id.item_desc_file_lay_other, false);
            } else if (model.getType() == 2) {
                // A video that has neither a server id nor a thumbnail url gets its preview frame
                // from the local file through FileUtil.getVideoThumb, which Glide receives as a
                // Bitmap.
                if (TextUtils.isEmpty(model.getID()) && TextUtils.isEmpty(model.getThumBnailIdUrl())) {
                    Bitmap bitmap = FileUtil.getVideoThumb(model.getFilepath());
                    Glide.with(mContext).load(bitmap).apply(options).into(imageView);
                } else {
                    GlideUrl url = new GlideUrl("https://files.example/" + model.getThumBnailIdUrl() + "&token=" + token.getToken(), new Headers() {
                        @Override
                        public Map<String, String> getHeaders() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("auth", token.getToken());
                            return map;
                        }
                    });
                    Glide.with(mContext).load(url).apply(options).into(imageView);
                }

                holder.setText(R.id.item_desc_file_desc, "");
                // Only videos show the play overlay.
                holder.setGone(R.id.item_desc_file_image_play, true);
                holder.setGone(R.id.item_desc_file_lay_video_photo, true);
                holder.setGone(R.id.item_desc_file_lay_audio, false);
                holder.setGone(R.id.item_desc_file_lay_other, false);
            } else if (model.getType() == 3) {
                Glide.with(mContext).load(R.drawable.add_detail_voice).apply(options).into(imageView);
                // The duration gets an "S" suffix, so 12 becomes "12S".
                holder.setText(R.id.item_desc_file_desc, model.getDuration() + "S");
                holder.setGone(R.id.item_desc_file_image_play, false);
                holder.setGone(R.id.item_desc_file_lay_video_photo, false);
                holder.setGone(R.id.item_desc_file_lay_audio, true);
                holder.setGone(R.id.item_desc_file_lay_other, false);
            } else {
                // Any type other than 1, 2 or 3 is a generic file, and its icon comes from the
                // suffix, matched case-insensitively. "PDF" maps to file_pdf, while a null or
                // unlisted suffix such as "csv" falls through to file_none.
                String suffix = model.getSuffixName();
                // The icon goes into a separate ImageView inside the other-file group, not into
                // the shared preview.
                ImageView imageViewOther = holder.getView(R.id.item_desc_file_img_other);
                if ("doc".equalsIgnoreCase(suffix) || "docx".equalsIgnoreCase(suffix) || "dot".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_docx).apply(options).into(imageViewOther);
                } else if ("xls".equalsIgnoreCase(suffix) || "xlsx".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_excel).apply(options).into(imageViewOther);
                } else if ("ppt".equalsIgnoreCase(suffix) || "pptx".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_ppt).apply(options).into(imageViewOther);
                } else if ("mp3".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_mp3).apply(options).into(imageViewOther);
                } else if ("mp4".equalsIgnoreCase(suffix) || "flv".equalsIgnoreCase(suffix) || "wmv".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_video).apply(options).into(imageViewOther);
                } else if ("zip".equalsIgnoreCase(suffix) || "rar".equalsIgnoreCase(suffix) || "7z".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_zip).apply(options).into(imageViewOther);
                } else if ("jpg".equalsIgnoreCase(suffix) || "png".equalsIgnoreCase(suffix) || "jpeg".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_img).apply(options).into(imageViewOther);
                } else if ("pdf".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_pdf).apply(options).into(imageViewOther);
                } else if ("exe".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_cloud).apply(options).into(imageViewOther);
                } else if ("txt".equalsIgnoreCase(suffix)) {
                    Glide.with(mContext).load(R.drawable.file_txt).apply(options).into(imageViewOther);
                } else {
                    Glide.with(mContext).load(R.drawable.file_none).apply(options).into(imageViewOther);
                }

                holder.setGone(R.id.item_desc_file_lay_video_photo, false);
                holder.setGone(R.id.item_desc_file_lay_audio, false);
                holder.setGone(R.id.item_desc_file_lay_other, true);
            }
        }
    }
}
