/*
 * Binds a flat list of projects, showing the name, manager, entry date and an icon. The icon is
 * either a bundled drawable or an image loaded from the file server. A missing manager or entry
 * date shows "-" after the label.
 */
package com.lordetor.buildcorp.module.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.enterprise.ProjectItemModel;
import com.lordetor.common.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProjectAdapter extends BaseQuickAdapter<ProjectItemModel, BaseViewHolder> {

    /**
     * One formatter per adapter, used to show entry dates as year-month-day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public ProjectAdapter(List<ProjectItemModel> data) {
        super(R.layout.item_project_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectItemModel item) {
        helper.setText(R.id.item_project_item_name, item.getName());
        if (TextUtils.isEmpty(item.getPerson())) {
            helper.setText(R.id.item_project_item_person, "项目经理：-");

        } else {
            helper.setText(R.id.item_project_item_person, "项目经理：" + item.getPerson());
        }
        // DateUtil.isEmpty decides when the entry date counts as missing, so the formatter never
        // gets such a value.
        if (DateUtil.isEmpty(item.getEnterDate())) {
            helper.setText(R.id.item_project_item_enter, "进场时间：-");
        } else {
            helper.setText(R.id.item_project_item_enter, "进场时间：" + format.format(item.getEnterDate()));
        }
        // An empty URL uses the local project icon and skips the network load.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            helper.setImageResource(R.id.item_project_item_icon, R.drawable.icon_xiangmu);
        } else {
            showImage(helper.getView(R.id.item_project_item_icon), item.getIconUrl());
        }
    }


    /**
     * The path is appended to a fixed base address; Glide crops the image to fill the view, then
     * rounds its corners by 6 pixels.
     */
    private void showImage(ImageView view, String path) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(6));
        Glide.with(mContext).load("http://files.sample.example/" + path).apply(requestOptions).into(view);
    }
}
