/*
 * Binds one monitor tile: its name, an online or offline label, and a thumbnail loaded with Glide.
 * Offline monitors that have a thumbnail show it in grayscale, and tiles without a thumbnail path
 * show the default drawable.
 */
package com.lordetor.buildcorp.module.monitor.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;

import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class MonitorGroupItemAdapter extends BaseQuickAdapter<MonitorGroupItemModel, BaseViewHolder> {

    /**
     * Built once per adapter. The signature comes from the construction time and becomes part of
     * Glide's cache key, so a new adapter instance (MonitorGroupAdapter makes one on every row
     * bind) fetches thumbnails again instead of reusing ones cached earlier.
     */
    private RequestOptions options;

    public MonitorGroupItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        options=new RequestOptions();
        options.placeholder(R.drawable.monitor_shorcut_default)
                .error(R.drawable.monitor_shorcut_default)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .encodeQuality(70);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorGroupItemModel item) {
        helper.setText(R.id.item_monitor_item_name,item.getMonitorName());
        // Only an isOnline of exactly 1 shows the online label.
        helper.setImageResource(R.id.item_monitor_item_status,item.getIsOnline()==1? R.drawable.label_online:R.drawable.label_offline);
        ImageView imageView=helper.getView(R.id.item_monitor_item_thumb);
        // Without a path, the default drawable is loaded directly, so the cache signature is not
        // involved.
        if (TextUtils.isEmpty(item.getThumbnailPath())) {
            Glide.with(mContext).load(R.drawable.monitor_shorcut_default)
                    .into(imageView);
        } else {
            if(item.getIsOnline()==1) {
                Glide.with(mContext).load(item.getThumbnailPath())
                        .apply(options)
                        .into(imageView);
            }else{
                // grayscale on a copy so the shared options stay untouched for online items
                Glide.with(mContext).load(item.getThumbnailPath())
                        .apply(options.clone().transform( new GrayscaleTransformation()))
                        .into(imageView);
            }
        }
    }
}
