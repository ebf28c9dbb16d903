/*
 * Shows folders and files: a folder row gets the folder icon and a formatted size, and any other
 * row gets the file icon and its creation time as year-month-day hour:minute. Each row's menu view
 * is registered as a child click target for the adapter's listener.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.FolderBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ChooseFileAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {

    public ChooseFileAdapter(int layoutResId, List<FolderBean> data) {
        super(layoutResId, data);
    }

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    protected void convert(BaseViewHolder helper, FolderBean model) {
        helper.addOnClickListener(R.id.item_doc_menu);
        if (model.getType() == 1) {
            helper.setImageResource(R.id.item_doc_icon, R.drawable.file_folder);
            helper.setText(R.id.item_doc_title, model.getName());
            // An empty size shows as blank, as in CloudDiskAdapter; other non-numeric text throws.
            helper.setText(R.id.item_doc_desc, TextUtils.isEmpty(model.getSize()) ? "" : getSize(Double.parseDouble(model.getSize())));
        } else {
            helper.setImageResource(R.id.item_doc_icon, R.drawable.list_icon_file);
            helper.setText(R.id.item_doc_title, model.getName());
            helper.setText(R.id.item_doc_desc, format.format(model.getCreateTime()));
        }
    }

    /**
     * Treats the input as kilobytes: above 1024 it is divided once for M and again above 1024 for
     * G, so 1536 gives "1.50M", 3145728 gives "3.00G", exactly 1024 stays "1024.00KB" and 0 gives
     * "0KB".
     */
    private String getSize(double size) {
        String kb = "";
        if (size > 1024) {
            kb = "M";
            size = size / 1024;
            if (size > 1024) {
                kb = "G";
                size = size / 1024;
                return formatDouble2(size) + kb;
            }
            return formatDouble2(size) + kb;
        }
        if (size == 0) {
            return "0" + "KB";
        }
        return formatDouble2(size) + "KB";
    }

    public static String formatDouble2(double d) {
        // The pattern keeps two decimals but no leading zero, so 0.5 formats as ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(d);
    }

}
