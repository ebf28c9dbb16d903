/*
 * Shows one project's details. open() starts the screen with the project id as the "pjId" extra,
 * and onCreate reads it back and requests the detail record. The success callback then fills the
 * injected text views. The date formatter is built in onCreate before loadData runs, and showData
 * uses it only from the response callback, so it always exists by then. Missing text fields and
 * null dates are shown as "-".
 */
package com.lordetor.buildcorp.module.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.project.ProjectDetailModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_project_detail)
public class ProjectDetailActivity extends BaseActivity {

    public static void open(Activity activity, String id){
        Intent intent = new Intent(activity, ProjectDetailActivity.class);
        intent.putExtra("pjId", id);
        activity.startActivity(intent);
    }

    /**
     * Project id taken from the "pjId" extra; it is sent to the server as the "Id" request
     * parameter.
     */
    private String mPjId;

    @ViewInject(R.id.act_project_detail_name)
    TextView txtName;
    @ViewInject(R.id.act_project_detail_type)
    TextView txtType;
    @ViewInject(R.id.act_project_detail_money)
    TextView txtMoney;
    @ViewInject(R.id.act_project_detail_address)
    TextView txtAddress;
    @ViewInject(R.id.act_project_detail_signtime)
    TextView txtSignTime;
    @ViewInject(R.id.act_project_detail_intime)
    TextView txtInTime;
    @ViewInject(R.id.act_project_detail_user)
    TextView txtUser;
    @ViewInject(R.id.act_project_detail_phone)
    TextView txtPhone;

    private SimpleDateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();

        setTitle("项目详情");

        mPjId = getIntent().getStringExtra("pjId");
        // Renders contract and entry dates as a four-digit year, then month, then day, each part
        // separated by hyphens.
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        loadData();
    }

    private void loadData(){
        Map<String, Object> param = new HashMap<>();
        param.put("Id", mPjId);

        new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectInfoMobile/GetProjectDetailById",
                new TypeToken<ReponseModel<ProjectDetailModel>>(){}.getType()
        ).call(param, new ApiCallback<ProjectDetailModel>() {
            @Override
            public void onSuccess(ProjectDetailModel projectDetailModel) {
                showData(projectDetailModel);
            }

            @Override
            public void onFailure(String errMsg) {
                // Failure is left entirely to ApiCallback's default handling; no view is touched.
                super.onFailure(errMsg);
            }
        });
    }

    private void showData(ProjectDetailModel m){
        txtName.setText(m.getName());
        txtType.setText(m.getType());
        // The amount is divided by 10000 and shown in 万元 whenever the quotient is positive, so
        // every positive amount takes that branch: 1,250,000 gives "125.0万元" and 5,000 gives
        // "0.5万元". Only zero or negative amounts reach the raw 元 form; for example, 0 gives
        // "0.0元".
        double money = m.getContractTotalAmount();
        double wan = money / 10000;
        if (wan > 0) {
            txtMoney.setText(wan + "万元");
        } else {
            txtMoney.setText(money + "元");
        }
        // TextUtils.isEmpty treats null and "" alike, so both show the "-" placeholder.
        if (TextUtils.isEmpty(m.getAddress())) {
            txtAddress.setText("-");
        } else {
            txtAddress.setText(m.getAddress());
        }
        // Null dates show "-" instead of being passed to the formatter.
        txtSignTime.setText(m.getContractDate() == null ? "-" : format.format(m.getContractDate()));
        txtInTime.setText(m.getEnterDate() == null ? "-" : format.format(m.getEnterDate()));
        txtUser.setText(TextUtils.isEmpty(m.getManagerName()) ? "-" : m.getManagerName());
        if (TextUtils.isEmpty(m.getTelephone())) {
            txtPhone.setText("-");
        } else {
            txtPhone.setText(m.getTelephone());
            txtPhone.setAutoLinkMask(0);
        }
    }
}
