/*
 * Binds each attachment record to a list row with a file-type icon, the file name and a readable
 * size. The stored size is scaled by 1000, truncated to a long and passed to getPrintSize, which
 * steps through B, KB, MB and GB by dividing by 1024.
 */
package com.lordetor.buildcorp.module.msg.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.FileMonDBID;
import com.lordetor.buildcorp.utils.FileUtil;

import java.util.List;

public class NoticeAttachAdapter extends BaseQuickAdapter<FileMonDBID, BaseViewHolder> {
    public NoticeAttachAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileMonDBID item) {
        ImageView iconView = helper.getView(R.id.item_msg_attach_type);
        String postfix = item.getSuffixName();
        // When there is no suffix, the full name is used in its place, so the icon lookup receives
        // name + "." + fullName.
        if (TextUtils.isEmpty(postfix)){
            postfix = item.getFullName();
        }
        // The icon is chosen from the built "name.suffix" string, so the suffix part decides the
        // file type shown.
        FileUtil.updateFileIconStyle(iconView,item.getName()+"."+postfix);

        helper.setText(R.id.item_msg_attach_name,item.getName());
        // getSize() is multiplied by 1000.0 and truncated toward zero before formatting; for
        // example, 1.5 becomes 1500, shown as "1KB".
        helper.setText(R.id.item_msg_attach_size,getPrintSize(Double.valueOf(item.getSize() * 1000.0).longValue()));
    }

    /**
     * Formats a byte count with integer division, so every step truncates. For example, 1572864
     * divides to 1536 (KB), which is not under 1024; the remainder is 512 and the size becomes 1,
     * giving "1.50MB".
     */
    private String getPrintSize(long size) {
        //如果字节数少于1024，则直接以B为单位，否则先除于1024，后3位因太少无意义
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        //因为还没有到达要使用另一个单位的时候
        //接下去以此类推
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        }
        //不足1MB的KB余数换算为两位小数
        long remainder = size % 1024;
        size = size / 1024;
        if (size < 1024) {
            // The remainder is below 1024, so remainder * 100 / 1024 is 0..99; it is zero-padded
            // to two digits, so a remainder of 100 gives 9 and prints as ".09".
            long fraction = remainder * 100 / 1024 % 100;
            return String.valueOf(size) + "."
                    + (fraction < 10 ? "0" : "") + String.valueOf(fraction) + "MB";
        } else {
            //否则如果要以GB为单位的，先除于1024再作同样的处理
            size = size * 100 / 1024;
            long fraction = size % 100;
            return String.valueOf((size / 100)) + "."
                    + (fraction < 10 ? "0" : "") + String.valueOf(fraction) + "GB";
        }
    }
}
