/*
 * Shows a confirmation page after a submission, with wording chosen by the "type" extra: 1 for a
 * created enterprise, 2 for a project join request, 3 for an enterprise recovery request. Only for
 * type 1 does onStart begin polling IsCreateSuccess every five seconds on a Timer, which onStop
 * cancels. When a reply lists an enterprise with initStatus 10, isSuccess is set and polling
 * stops. A dialog then offers to go to the main screen, marking the stored login token as
 * configured first.
 */
package com.lordetor.buildcorp.module.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.MainActivity;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_submit_success)
public class SubmitSuccessActivity extends BaseActivity {
    @ViewInject(R.id.act_success_title)
    TextView txtTitle;

    @ViewInject(R.id.act_success_content)
    TextView txtContent;

    //1:创建企业 2:加入项目 3:找回企业
    private int type;
    private Timer timer;
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 1, so the creating-enterprise wording and the polling both
        // apply.
        type = getIntent().getIntExtra("type", 1);

        // A white status bar and a hidden action bar leave the layout's own act_success_back
        // button as the way to leave.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        getSupportActionBar().hide();

        // Any type other than 1, 2 or 3 leaves the layout's default title and content text
        // unchanged.
        if (type == 1) {
            txtTitle.setText("创建成功");
            txtContent.setText("系统正在生成配置，请稍等");
        }
        if (type == 2) {
            txtTitle.setText("提交成功");
            txtContent.setText("您加入该项目的申请已经提交，请耐心等待短信通知");
        }
        if (type == 3) {
            txtTitle.setText("提交成功");
            txtContent.setText("您找回企业的申请已经提交，请耐心等待短信通知");
        }
    }

    @Event(R.id.act_success_back)
    private void back(View view) {
        finish();
    }

    private void isSuccess() {
        HashMap<String, Object> kv = new HashMap<>();
        BuildCorpApiCaller<List<EnterpriseItemModel>> caller =
                new BuildCorpApiCaller<>(
                        "/Api/BaseInfo/EnterpriseInfo/IsCreateSuccess",
                        new TypeToken<ReponseModel<List<EnterpriseItemModel>>>() {
                        }.getType()
                );

        caller.call(kv, new ApiCallback<List<EnterpriseItemModel>>() {
            @Override
            public void onSuccess(List<EnterpriseItemModel> result) {
                checkEnterpriseStatus(result);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    private void checkEnterpriseStatus(List<EnterpriseItemModel> enterpriseItemModels) {
        // A null list is skipped, and so is a reply that comes after success was shown or the
        // screen closed. An empty list just runs the loop zero times and polling continues.
        if (enterpriseItemModels == null || isSuccess || isFinishing()) {
            return;
        }
        //是否存在已经完善信息的企业
        EnterpriseItemModel successEnterprise = null;
        for (EnterpriseItemModel enterprise : enterpriseItemModels) {
            // Only the first match is handled: the loop stops polling, shows the dialog once and
            // breaks.
            if (enterprise.getInitStatus() == 10) {
                successEnterprise = enterprise;
                isSuccess = true;
                stopTimer();

                showSuccessDialog(successEnterprise);
                break;
            }
        }
    }

    private void showSuccessDialog(final EnterpriseItemModel enterpriseModel) {
        final View content = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dlg_common, null);
        AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(content)
                .show();

        //防止用户点击屏幕时，Dialog直接消失
        dialog.setCanceledOnTouchOutside(false);

        TextView txtContent = content.findViewById(R.id.dlg_content);
        Button btnCancel = content.findViewById(R.id.dlg_cancel);
        Button btnConfirm = content.findViewById(R.id.dlg_confirm);

        txtContent.setText("您创建的企业：" + enterpriseModel.getName() + "企业已经配置成功，是否前往该企业首页？");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initTimer returns at once because isSuccess was set before this dialog opened,
                // so declining leaves polling off.
                initTimer();
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The stored token gets initStatus 10 and is saved back before MainActivity opens,
                // so the main screen reads the configured state. getToken must return a stored
                // token here, because the result is dereferenced directly.
                LoginToken token = SpUtil.getInstance().getToken();
                token.setInitStatus(10);
                SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(token));

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Polls only while isSuccess is false, and the timer == null guard keeps a second onStart from
     * scheduling another task.
     */
    private void initTimer() {
        if (isSuccess) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {//创建一个新的计时器任务。
                @Override
                public void run() {
                    isSuccess();
                }
            };
            timer.schedule(task, 0, 5000);//0秒后开始计时,每个5秒
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Types 2 and 3 only display text; nothing is polled for them.
        if (type == 1) {
            initTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        stopTimer();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
