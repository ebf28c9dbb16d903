/*
 * Shows one contact's profile. onCreate reads the member id from the "id" extra, and getData
 * fetches the record. The success callback stores the record in detail before showData fills the
 * views. detail is shared with the dial click handler, which does nothing until a record with a
 * mobile number has arrived. No onFailure override is given here, so a failed request leaves
 * detail null and the views unfilled.
 */
package com.lordetor.buildcorp.module.projecteam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.member.AddrbookDetail;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_member_detail)
public class MemberDetailActivity extends BaseActivity {

    /**
     * Member id passed in the "id" extra by MemberListFrag and MemberSearchActivity; it is sent to
     * the server as "Id".
     */
    private String id;
    /**
     * Last successful response. It is null until the request returns, so showData and dial both
     * check it before use.
     */
    private AddrbookDetail detail;

    @ViewInject(R.id.act_member_detail_name)
    private TextView txtName;
    @ViewInject(R.id.act_member_detail_company)
    private TextView txtCompany;
    @ViewInject(R.id.act_member_detail_duty)
    private TextView txtDuty;
    @ViewInject(R.id.act_member_detail_desc)
    private TextView txtDesc;
    @ViewInject(R.id.act_member_detail_company2)
    private TextView txtCompany2;
    @ViewInject(R.id.act_member_detail_org)
    private TextView txtOrg;
    @ViewInject(R.id.act_member_detail_duty2)
    private TextView txtDuty2;
    @ViewInject(R.id.act_member_detail_mobile)
    private TextView txtMobile;
    @ViewInject(R.id.act_member_detail_email)
    private TextView txtEmail;
    @ViewInject(R.id.act_member_detail_mobile_img)
    ImageView imgDial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getIntent().getStringExtra("id");
        setAsBack();
        setTitle(R.string.member_detail);
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);
        new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetMemberDetailById",
                new TypeToken<ReponseModel<AddrbookDetail>>() {
                }.getType()
        ).call(params, new ApiCallback<AddrbookDetail>() {
            @Override
            public void onSuccess(AddrbookDetail detail) {
                // Qualified with the outer class because the callback parameter has the same name
                // and would otherwise shadow the field.
                MemberDetailActivity.this.detail = detail;
                showData();
            }
        });
    }

    private void showData() {
        if (detail != null) {
            txtName.setText(detail.getRealName());
            txtCompany.setText(detail.getCompanyName());
            txtDuty.setText(detail.getDutyName());
            String remark = detail.getRemark();
            // TextUtils.isEmpty covers both null and "", so either one shows the placeholder
            // introduction text.
            if (TextUtils.isEmpty(remark)) {
                txtDesc.setText("他还没有个人简介");
            } else {
                txtDesc.setText(detail.getRemark());
            }
            txtCompany2.setText(detail.getCompanyName());
            // Company and duty each fill two views, while the org view shows the name of the
            // nested org record.
            txtOrg.setText(detail.getOrgDetail().getName());
            txtDuty2.setText(detail.getDutyName());
            txtMobile.setText(detail.getMobile());
            txtEmail.setText(detail.getEmail());
            // A phone setting of exactly 1 hides the dial icon; any other value, including 0,
            // shows it.
            if (detail.getPhoneSet() == 1) {
                imgDial.setVisibility(View.GONE);
            } else {
                imgDial.setVisibility(View.VISIBLE);
            }
        }
    }

    @Event(R.id.act_member_detail_mobile_img)
    private void dial(View v){
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        if (detail != null && !TextUtils.isEmpty(detail.getMobile())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + detail.getMobile()));
            startActivity(intent);
        }
    }
}
