/*
 * Shows the application menu as a collapsible list under a swipe-to-refresh layout. getMenus
 * fetches the menu tree from the server, drops the entry with id EnterManage, puts a built-in
 * "common" group first and refills mMenus, the list the adapter was built with. Tapping a menu
 * opens it through ModuleOpenUtil. Tapping the common group's row opens ModuleManageActivity, and
 * tapping any other group row opens or closes it. The fetch runs in onCreate and again in every
 * onResume, so coming back from the management screen reloads the list.
 */
package com.lordetor.buildcorp.module.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.menu.MenuModel;
import com.lordetor.buildcorp.model.menu.MenuWrapModel;
import com.lordetor.buildcorp.module.home.adapter.ModuleCollapseAdapter;
import com.lordetor.buildcorp.module.home.adapter.OnOpListener;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.ModuleOpenUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_module)
public class ModuleActivity extends BaseActivity {

    @ViewInject(R.id.container)
    RecyclerView container;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ModuleCollapseAdapter mAdapter;

    /**
     * Backing list for mAdapter, refilled in place by getMenus; the row click listener uses its
     * indexes as adapter positions.
     */
    private List<MenuModel> mMenus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("应用中心");

        getMenus();
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMenus();
    }

    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh re-runs the same fetch, and both callbacks of getMenus turn the spinner
        // off again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> getMenus());

        mMenus = new ArrayList<>();
        mAdapter =
                new ModuleCollapseAdapter(mMenus, true, 0, new OnOpListener() {
                    @Override
                    public void onClickMenu(MenuModel menu) {
                        moveToModule(menu);
                    }

                    @Override
                    public void onOp(MenuModel menu) {

                    }
                }, null, true);
        container.setAdapter(mAdapter);
        container.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into mMenus, which holds the common group
                // at 0 followed by the server groups, so the two must stay in step.
                MenuModel m = mMenus.get(position);
                // Only the group built in getMenus has isCommon set, so only its row leads to the
                // management screen; other rows flip their own open flag and redraw just that row.
                if (m.isCommon()) {
                    startActivity(new Intent(getApplicationContext(), ModuleManageActivity.class));
                } else {
                    m.setOpen(!m.isOpen());
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void moveToModule(MenuModel menu) {
        ModuleOpenUtil.open(this, menu);
    }

    private void getMenus() {
        HashMap<String, Object> params = new HashMap<>();
        new BuildCorpApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree",
                new TypeToken<ReponseModel<MenuWrapModel>>() {
                }.getType())
                .call(params, new ApiCallback<MenuWrapModel>() {
                    @Override
                    public void onSuccess(MenuWrapModel w) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Removing inside the for-each does not throw
                        // ConcurrentModificationException because the loop breaks right after the
                        // first removal, before the iterator advances; at most one EnterManage
                        // entry is dropped.
                        if (w != null && w.getColumnDataList() != null) {
                            for (MenuModel m : w.getColumnDataList()) {
                                if (m.getId().equals("EnterManage")) {
                                    w.getColumnDataList().remove(m);
                                    break;
                                }
                            }
                        }
                        // When w is null the list is cleared and left empty, and
                        // notifyDataSetChanged still runs, so no old groups remain on screen.
                        mMenus.clear();
                        if (w != null) {
                            MenuModel c = new MenuModel();
                            c.setName("我常用的");
                            c.setCommon(true);

                            // A null common list becomes an empty one, so the common group always
                            // has a children list.
                            if (w.getCommUsedPermission() != null) {
                                c.setChildren(w.getCommUsedPermission());
                            } else {
                                c.setChildren(new ArrayList<>());
                            }

                            // The rename and open happen after the removal, so with server groups
                            // [EnterManage, A, B] it is A that is opened and renamed, giving
                            // mMenus = [common, A, B].
                            if (w.getColumnDataList() != null && !w.getColumnDataList().isEmpty()) {
                                w.getColumnDataList().get(0).setOpen(true);
                                w.getColumnDataList().get(0).setName("全部功能");
                            }
                            mMenus.add(c);
                            if (w.getColumnDataList() != null) {
                                mMenus.addAll(w.getColumnDataList());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // Only the spinner is reset on failure; mMenus keeps its previous
                        // contents.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

}
