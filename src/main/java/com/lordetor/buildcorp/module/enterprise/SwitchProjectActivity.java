/*
 * Lists the user's enterprises and switches the active one. Each onStart reloads the list from the
 * server into the shared projects list that the adapter renders. Tapping a row sends the chosen
 * id. The returned login token is reordered so the chosen enterprise comes first, stored in
 * preferences and announced through EventBus, and then the screen closes. The action bar's right
 * button opens a float menu for creating or joining an enterprise, placed at the last touch-down
 * point recorded in dispatchTouchEvent.
 */
package com.lordetor.buildcorp.module.enterprise;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ChangeProjectEvent;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.module.enterprise.adapter.ProjectSwitchAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.buildcorp.view.floatmenu.FloatMenu;
import com.lordetor.buildcorp.view.floatmenu.MenuItem;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.CollectionsUtil;
import com.lordetor.common.utils.JWTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_select_project)
public class SwitchProjectActivity extends BaseActivity {

    @ViewInject(R.id.act_projects_list)
    RecyclerView mRecyclerView;

    private ProjectSwitchAdapter adapter;

    /**
     * This is the same list instance handed to the adapter in initAdapter, so loadProjects changes
     * it in place and only has to notify; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<EnterpriseItemModel> projects;

    private boolean isDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_more_white,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        showMenus();
                        break;
                }
            }
        });
        setTitle("切换企业");

        // Must exist before initAdapter runs, because that method passes this list to the adapter.
        projects = new ArrayList<>();
        initAdapter();
    }

    private FloatMenu mMenu;
    /**
     * Holds the screen coordinates of the most recent ACTION_DOWN, written by dispatchTouchEvent;
     * the float menu opens here, so it appears where the user tapped the action bar button.
     */
    private Point mPoint = new Point();
    private void showMenus() {
        // A new menu is built on every tap; ids 3 and 2 select the create and join screens in the
        // click listener below.
        mMenu = new FloatMenu(this);
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem().setId(3L).setItem("创建企业"));
        items.add(new MenuItem().setId(2L).setItem("加入企业"));
        mMenu.items(items);
        if (items.size() > 0) {
            mMenu.show(mPoint);
        }
        mMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(MenuItem item) {
                if(item.getId() ==  3){
                    startActivity(new Intent(getApplicationContext(), CreateEnterpriseActivity.class));
                }
                if(item.getId() == 2){
                    startActivity(new Intent(getApplicationContext(), JoinEnterpriseActivity.class));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start, not only in onCreate, refreshes the list after returning from
        // the create or join screens.
        loadProjects();
    }

    private void initAdapter() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new ProjectSwitchAdapter(R.layout.item_project_switch, projects);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Row taps are dropped while dialog is showing, so a switch already in progress is
                // not followed by another.
                if(dialog != null && dialog.isShowing()){
                    return;
                }
                selectProject(projects.get(i));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
            }
        });

        mRecyclerView.setAdapter(adapter);

    }

    private void selectProject(final EnterpriseItemModel project) {
        Map<String, Object> args = new HashMap<>();
        // Type is sent as the string "2" with the enterprise id as the target; the reply is a
        // fresh LoginToken.
        args.put("TargetId", project.getId());
        args.put("Type", "2");

        showPgDialog("正在切换企业，请等候...");
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise", new TypeToken<ReponseModel<LoginToken>>() {
        }.getType());
        caller.call(args, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                doAfterSelect(data, project);// 更新token
            }

            @Override
            public void onFailure(String error) {
                // Only the failure path dismisses the progress dialog here; on success
                // doAfterSelect finishes the activity instead.
                dismissPgDialog();
                super.onFailure(error);
            }
        });
    }

    private void doAfterSelect(LoginToken token, EnterpriseItemModel project) {
        // Moves the selected enterprise to index 0 of the token's list, so ids [a, b, c] with b
        // chosen become [b, a, c]; if the id is absent the order stays as returned.
        List<EnterpriseItemModel> enterprise = token.getEnterprise();
        for(int i = 0; i < enterprise.size(); i++){
            if(TextUtils.equals(enterprise.get(i).getId(), project.getId())){
                CollectionsUtil.move(enterprise, i, 0);
                break;
            }
        }
        // The whole token, with the reordered list, replaces the stored user JSON before the event
        // is posted, so listeners reading preferences see the new enterprise.
        SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(token));
        EventBus.getDefault().post(new ChangeProjectEvent());
        finish();
    }

    private void registerPush() {
        LoginToken token = SpUtil.getInstance().getToken();
        try {
            String decoded = JWTUtils.decoded(token.getToken());
            JPushInterface.setAlias(this, 0, new JSONObject(decoded).getString("guid").replaceAll("-",""));
            if (JPushInterface.isPushStopped(this))
                JPushInterface.resumePush(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void finish() {
        // Every close, whether by the back button or after a switch, plays the stay and
        // top-to-bottom animations.
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_bottom);
    }

    private void loadProjects() {
        // The list is emptied and redrawn before the request, so stale rows do not show while it
        // is in flight; a null reply leaves it empty.
        projects.clear();
        adapter.notifyDataSetChanged();
        Map<String, Object> args = new HashMap<>();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfo/GetUserEnterpriseAndProjects", new TypeToken<ReponseModel<List<EnterpriseItemModel>>>() {
        }.getType());
        caller.call(args, new ApiCallback<List<EnterpriseItemModel>>() {
            @Override
            public void onSuccess(List<EnterpriseItemModel> data) {
                if (data != null)
                    projects.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the point, and the event is always passed on, so normal touch
        // handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int)ev.getRawX();
            mPoint.y = (int)ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
