/*
 * Shows the signed-in user's name, first enterprise, organisation and duty, all read from the
 * token held by SpUtil. Taps on the page open profile editing, contact settings, the about page,
 * the phone dialer, or logout. The text is filled in onViewCreated and again on the main thread
 * whenever a ChangeProjectEvent is posted, so the EventBus registration runs from onCreate to
 * onDestroy. Logout first asks for confirmation. It then blanks the stored user data, removes the
 * push alias and tag, stops push, and restarts at WelcomeActivity in a fresh task.
 */
package com.lordetor.buildcorp.module.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.WelcomeActivity;
import com.lordetor.buildcorp.event.ChangeProjectEvent;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.module.personal.AboutActivity;
import com.lordetor.buildcorp.module.personal.PInfoActivity;
import com.lordetor.buildcorp.module.settings.contacts.ContactSettingActivity;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseFragment;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_my)
public class MyFrag extends BaseFragment {
    @ViewInject(R.id.frag_my_info_container)
    LinearLayout container;

    @ViewInject(R.id.frag_my_name)
    TextView txtName;

    @ViewInject(R.id.frag_my_company)
    TextView txtCompany;

    @ViewInject(R.id.frag_my_duty)
    TextView txtDuty;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration is tied to the fragment's lifetime, not its view's, and is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus holds a strong reference to each registered subscriber, so leaving this out
        // would keep the destroyed fragment alive and still receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Event(R.id.frag_my_contact)
    private void contact(View v){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:4000000000");
        intent.setData(data);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        // Re-reads the stored token instead of using the event's contents, so the header always
        // matches what SpUtil currently holds.
        showData();
    }

    private void showData() {
        LoginToken token = SpUtil.getInstance().getToken();
        // With no stored token, the three text views keep whatever the layout gave them.
        if (token == null)
            return;

        txtName.setText(token.getRealName());
        // Only the first company is ever shown; without an enterprise the company line is blank.
        txtCompany.setText(token.getEnterprise() == null || token.getEnterprise().isEmpty() ? "" : token.getEnterprise().get(0).getName());
        // The two values are separated by a tab; if either getter returns null, Java string
        // concatenation prints the word null.
        txtDuty.setText(token.getOrganize() + "\t" + token.getDuty());
    }

    @Event(R.id.frag_my_modify)
    private void moveToModify(View v) {
        Intent intent = new Intent(getContext(), PInfoActivity.class);
        startActivity(intent);
    }

    @Event(R.id.frag_my_contact_setting)
    private void moveToContactSetting(View v) {
        Intent intent = new Intent(getContext(), ContactSettingActivity.class);
        startActivity(intent);
    }

    @Event(R.id.frag_my_exit)
    private void logout(View v) {
        // The activity, not the application, must supply the dialog's context, because an
        // AlertDialog needs an activity window to attach to.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退出登录");
        builder.setMessage("是否要退出登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The keys are overwritten with empty strings rather than removed, so later reads
                // find "" instead of a missing value.
                SpUtil.getInstance().saveString(Constants.KEY_USER, "");
                SpUtil.getInstance().saveString(Constants.KEY_QS_QUESTION_TYPES, "");

                // The 0 passed here and to deleteTags is the JPush sequence number that identifies
                // each call in its asynchronous result callback.
                JPushInterface.deleteAlias(getContext(), 0);
                Set<String> set = new LinkedHashSet<>();
                set.add("BuildCorpMobile");
                JPushInterface.deleteTags(getContext(), 0, set);//极光推送，删除标签
                JPushInterface.stopPush(getContext());

                // The application context is used because the new task clears this fragment's
                // activity. Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
                // and FLAG_ACTIVITY_CLEAR_TASK finishes the old activities so Back cannot return
                // to logged-in screens.
                Context context = JqtApplication.getApplication();
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Event(R.id.frag_my_about)
    private void about(View v) {
        Intent intent = new Intent(getContext(), AboutActivity.class);
        startActivity(intent);
    }
}
