/*
 * Binds each FolderBean into a cloud-disk list row. Type 1 items are folders and show a folder
 * icon, their name and a formatted size. Other items show name plus suffix, creation time and a
 * suffix-based icon. Image and video thumbnails load remotely through Glide with the current
 * user's token, and other files get a static type icon. The flag, set in the constructor or by
 * setFlag, decides together with each item's parent id whether the row's menu button is visible;
 * setFlag changes only rows bound after the call.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.FileUtil;
import com.lordetor.buildcorp.utils.Helper;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.utils.ArrayUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CloudDiskAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {
    /**
     * A single formatter is shared by every row. SimpleDateFormat keeps mutable state, and here it
     * is used only from convert.
     */
    private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private int flag;

    public CloudDiskAdapter(int layoutResId, @Nullable List<FolderBean> data,int flag) {
        super(layoutResId, data);
        this.flag = flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, FolderBean item) {
        // Taps on the menu button reach the adapter's child-click listener instead of the row
        // click listener.
        helper.addOnClickListener(R.id.item_doc_menu);
        // The menu button is hidden only when flag is 0 and the item's parent id is the all-zero
        // GUID, that is, the project disk's top-level items. A null parent id throws here.
        helper.setGone(R.id.item_doc_menu,flag!=0||!item.getParentId().equals(Constants.EMPTY_ID));
        if (item.getType() == 1) {
            helper.setImageResource(R.id.item_doc_icon, R.drawable.file_folder);
            helper.setText(R.id.item_doc_title, item.getName());
            // The size string is parsed as a double and then formatted by ArrayUtils.getSize. An
            // empty size shows a blank description, and a non-numeric one throws
            // NumberFormatException.
            helper.setText(R.id.item_doc_desc, TextUtils.isEmpty(item.getSize()) ? "" : ArrayUtils.getSize(Double.parseDouble(item.getSize())));
        } else {
           setFileIcon(helper,item);
            helper.setText(R.id.item_doc_title, item.getName() + "." + item.getSuffixName());
            // The pattern gives minute precision. The value is passed to SimpleDateFormat.format,
            // which accepts a Date or a Number.
            helper.setText(R.id.item_doc_desc, format.format(item.getCreateTime()));
        }
    }
    private void setFileIcon(BaseViewHolder holder,FolderBean folderBean){
        // Rows are recycled, so the play overlay is hidden first and shown again only in the video
        // branch. Without this step a reused row could keep a stale overlay.
        holder.setGone(R.id.item_doc_play,false);
        if ("jpg".equalsIgnoreCase(folderBean.getSuffixName())||
                "png".equalsIgnoreCase(folderBean.getSuffixName())||
                "jpeg".equalsIgnoreCase(folderBean.getSuffixName())){
            // Suffixes are compared case-insensitively, so "JPG" and "jpg" both take this branch.
            // The thumbnail URL is built from the file id and the current token, and the generic
            // image icon shows while loading and on error.
            Glide.with(mContext).load(Helper.retrivePhotoThumb(folderBean.getFileId(),SpUtil.getInstance().getToken(),100,false))
                    .apply(new RequestOptions().placeholder(R.drawable.file_img).error(R.drawable.file_img))
                    .into((ImageView) holder.getView(R.id.item_doc_icon));
        }else if("mp4".equalsIgnoreCase(folderBean.getSuffixName())||
                "flv".equalsIgnoreCase(folderBean.getSuffixName())||
                "wmv".equalsIgnoreCase(folderBean.getSuffixName())||
                "mov".equalsIgnoreCase(folderBean.getSuffixName())){
            holder.setGone(R.id.item_doc_play,true);
            Glide.with(mContext).load(Helper.showVideoThumb(folderBean.getFileId(),SpUtil.getInstance().getToken()))
                    .apply(new RequestOptions().placeholder(R.drawable.file_img).error(R.drawable.file_img))
                    .into((ImageView) holder.getView(R.id.item_doc_icon));
        }else{
            // Any other suffix gets a static icon that FileUtil picks from the full "name.suffix"
            // string.
            FileUtil.updateFileIconStyle(holder.getView(R.id.item_doc_icon),
                    folderBean.getName() + "." + folderBean.getSuffixName());
        }
    }

}
