/*
 * Lets a signed-in user choose to create an enterprise, join one, or view pending applications.
 * While the screen is visible, it polls every five seconds for whether a created enterprise has
 * finished configuring and for the count of pending join requests. Polling runs on a Timer that
 * starts in onStart and is cancelled in onStop. checkEnterpriseStatus sets isBuild when any
 * created enterprise exists and sets isSuccess when one reports initStatus 10. Success stops the
 * timer and offers a dialog; on confirm, the dialog switches the session to that enterprise and
 * opens MainActivity. isBuild and isCanceled together decide whether the create button may open
 * CreateEnterpriseActivity again.
 */
package com.lordetor.buildcorp.module.enterprise;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.MainActivity;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.module.auth.LoginActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_select_type)
public class SelectTypeActivity extends BaseActivity {
    @ViewInject(R.id.act_e_select_create)
    View viewCreate;

    @ViewInject(R.id.act_e_select_ExamineCount)
    TextView txtCount;

    private Timer timer;
    /**
     * Set to true once the server reports any created enterprise, and never reset afterwards.
     */
    private boolean isBuild = false;
    private boolean isSuccess = false;
    /**
     * Set when the user declines the success dialog, which lets create() proceed even though an
     * enterprise was already built.
     */
    private boolean isCanceled = false;

    /**
     * Read from the launch intent. When it is false, the back button asks whether to log out
     * instead of simply closing.
     */
    private boolean isInApp;

    /**
     * Callers pass isInApp, and onCreate reads it back under the same "isInApp" key; without the
     * extra it defaults to false.
     */
    public static void open(Activity activity, boolean isInApp) {
        Intent intent = new Intent(activity, SelectTypeActivity.class);
        intent.putExtra("isInApp", isInApp);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInApp = getIntent().getBooleanExtra("isInApp", false);

        viewCreate.setEnabled(true);
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInApp) {
                    finish();
                } else {
                    logout();
                }
            }
        });
        setTitle("选择");
    }

    private void logout() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("是否退出登录？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Blanking the stored user and question-type strings logs out locally before
                // LoginActivity is started.
                SpUtil.getInstance().saveString(Constants.KEY_USER, "");
                SpUtil.getInstance().saveString(Constants.KEY_QS_QUESTION_TYPES, "");

                //退出到登陆页面
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The timer == null guard stops repeated onStart calls from stacking a second schedule. Once
     * isSuccess is true, polling is never started again.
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
                    // The task runs on the Timer's own thread and sends both requests on every
                    // tick.
                    isSuccess();
                    getExamineCount();
                }
            };
            // Uses fixed-delay repetition: the first run is immediate, then one run every 5000 ms.
            timer.schedule(task, 0, 5000);//0秒后开始计时,每个5秒
        }
    }

    private void getExamineCount() {
        HashMap<String, Object> kv = new HashMap<>();
        BuildCorpApiCaller<Integer> caller =
                new BuildCorpApiCaller<>(
                        "/Api/BaseInfo/EnterpriseInfo/ExamineCount",
                        new TypeToken<ReponseModel<Integer>>() {
                        }.getType()
                );

        caller.call(kv, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The count is wrapped in a font tag and rendered through Html.fromHtml, so only
                // the number is coloured; for example, a result of 3 shows a highlighted 3 inside
                // the sentence.
                txtCount.setText(Html.fromHtml("您有<font color = \"#409eff\">" + result + "</font>个企业已申请加入，正在等待管理员审核"));
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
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
        // With no created enterprise, the create button stays enabled and isBuild keeps its
        // earlier value.
        if (enterpriseItemModels == null || enterpriseItemModels.size() == 0) {
            viewCreate.setEnabled(true);
            return;
        }
        isBuild = true;
        //是否存在已经完善信息的企业
        EnterpriseItemModel successEnterprise = null;
        // Only the first enterprise with initStatus 10 is used, and stopping the timer at that
        // point ends further polling.
        for (EnterpriseItemModel enterprise : enterpriseItemModels) {
            if (enterprise.getInitStatus() == 10) {
                successEnterprise = enterprise;
                isSuccess = true;
                stopTimer();
                break;
            }
        }
        if (successEnterprise != null) {
            showSuccessDialog(enterpriseItemModels, successEnterprise);
        }
    }

    @Event(R.id.act_e_select_create)
    private void create(View view) {
        // Nothing built opens creation. Built and then declined in the success dialog also opens
        // creation. Built but not declined only shows a toast asking the user to wait.
        if (isBuild) {
            if (isCanceled) {
                startActivity(new Intent(getApplicationContext(), CreateEnterpriseActivity.class));
            } else {
                ToastUtil.info("系统正在生成配置，请稍等");
            }
        } else {
            startActivity(new Intent(getApplicationContext(), CreateEnterpriseActivity.class));
        }
    }

    private void switchToProject(final List<EnterpriseItemModel> enterpriseItemModels, final EnterpriseItemModel enterpriseItemModel) {
        Map<String, Object> kv = new HashMap<>();
        kv.put("TargetId", enterpriseItemModel.getId());
        kv.put("Type", 2); //1表示项目，2表示企业

        // The server replies with a LoginToken for the chosen enterprise. It replaces the stored
        // user JSON before MainActivity opens, so the main screen starts under the new context.
        BuildCorpApiCaller<LoginToken> caller =
                new BuildCorpApiCaller<>(
                        "/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise",
                        new TypeToken<ReponseModel<LoginToken>>() {
                        }.getType()
                );

        caller.call(kv, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken result) {
                //更新token
                dismissPgDialog();

                SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(result));
                moveToMain(enterpriseItemModels);
            }

            @Override
            public void onFailure(String message) {
                dismissPgDialog();
                super.onFailure(message);
            }
        });
    }

    private void showSuccessDialog(final List<EnterpriseItemModel> enterpriseItemModels, final EnterpriseItemModel enterpriseItemModel) {
        // Inflated with no parent, because the AlertDialog supplies the container through setView.
        final View content = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dlg_common, null);
        AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(content)
                .show();

        //防止用户点击屏幕时，Dialog直接消失
        dialog.setCanceledOnTouchOutside(false);

        TextView txtContent = content.findViewById(R.id.dlg_content);
        Button btnCancel = content.findViewById(R.id.dlg_cancel);
        Button btnConfirm = content.findViewById(R.id.dlg_confirm);

        txtContent.setText("您创建的企业：" + enterpriseItemModel.getName() + "企业已经配置成功，是否前往该企业首页？");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the dialog as declined so create() will open CreateEnterpriseActivity
                // again. initTimer returns at once here because isSuccess is already true.
                isCanceled = true;
                initTimer();
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switchToProject(enterpriseItemModels, enterpriseItemModel);
            }
        });
    }

    private void moveToMain(List<EnterpriseItemModel> enterpriseItemModels) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finish() removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Polling starts each time the screen becomes visible and is cancelled in onStop, so it
        // does not continue after the screen is stopped.
        initTimer();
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

    @Event(R.id.act_e_select_joined)
    private void joined(View view) {
        startActivity(new Intent(this, JoinedEnterpriseListActivity.class));
    }

    @Event(R.id.act_e_select_join)
    private void join(View view) {
        startActivity(new Intent(getApplicationContext(), JoinEnterpriseActivity.class));
    }
}
