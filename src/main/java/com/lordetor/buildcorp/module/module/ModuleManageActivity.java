/*
 * Edits the user's common menus: all menu groups appear in a collapsible list, and the common ones
 * appear in a four-column grid that can be reordered by dragging. mCommonMenus is handed to both
 * adapters. Each change made through mCommonAdapter, whether an add from the list's op action or a
 * removal from an item's op button, is followed by mAdapter.notifyDataSetChanged so the list
 * redraws against it. initAdapter must run before getMenus, because the fetch callback clears and
 * notifies the lists and adapters that initAdapter creates. The right action-bar button sends the
 * common ids to the server, posts FinishManageModuleEvent and closes the screen; the left button
 * closes without saving.
 */
package com.lordetor.buildcorp.module.module;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.FinishManageModuleEvent;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.menu.MenuModel;
import com.lordetor.buildcorp.model.menu.MenuWrapModel;
import com.lordetor.buildcorp.module.home.adapter.ModuleAdapter;
import com.lordetor.buildcorp.module.home.adapter.ModuleCollapseAdapter;
import com.lordetor.buildcorp.module.home.adapter.OnOpListener;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.VibrateUtil;
import com.lordetor.common.view.RecycleGridDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_module_manage)
public class ModuleManageActivity extends BaseActivity {

    @ViewInject(R.id.container)
    RecyclerView container;
    @ViewInject(R.id.act_module_common)
    RecyclerView recyclerView;

    /**
     * Backing list for mAdapter, holding the server groups without EnterManage.
     */
    private List<MenuModel> mMenus;
    /**
     * Common menus passed to both adapters; save reads the ids it sends from this list.
     */
    private List<MenuModel> mCommonMenus;
    private ModuleCollapseAdapter mAdapter;
    private ModuleAdapter mCommonAdapter;
    /**
     * A single animation instance, loaded in initAdapter and started on each shaking item in
     * startShake.
     */
    private Animation shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBarText(R.drawable.header_icon_back_white, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both action-bar sides share this listener, so the view id decides between
                // leaving and saving.
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        save();
                        break;
                }
            }
        });
        setTitle("管理我的应用");
        initAdapter();
        getMenus();
    }

    private void save() {
        // The ids go in the order mCommonMenus holds them when the button is pressed; an empty
        // list sends an empty Id list.
        Map<String, Object> params = new HashMap<>();
        List<String> ids = new ArrayList<>();
        for (MenuModel m : mCommonMenus) {
            ids.add(m.getId());
        }
        params.put("Id", ids);
        new BuildCorpApiCaller("/Api/BaseInfo/MenuInfo/AddOrDelCommUserdMenu",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType())
                .call(params, new ApiCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel model) {
                        // The event carries mCommonMenus itself, and the screen closes only after
                        // the server accepts the change; on failure it stays open with the edits
                        // kept.
                        EventBus.getDefault().post(new FinishManageModuleEvent(mCommonMenus));
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }

    private void getMenus() {
        Map<String, Object> params = new HashMap<>();
        new BuildCorpApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree",
                new TypeToken<ReponseModel<MenuWrapModel>>() {
                }.getType())
                .call(params, new ApiCallback<MenuWrapModel>() {
                    @Override
                    public void onSuccess(MenuWrapModel w) {
                        // Both lists are cleared before refilling, so a null response or null
                        // fields leave the screen empty.
                        mMenus.clear();
                        mCommonMenus.clear();
                        if (w != null && w.getColumnDataList() != null) {
                            // Breaking straight after the removal keeps the for-each from touching
                            // its iterator again, which avoids ConcurrentModificationException;
                            // only the first EnterManage entry is removed.
                            for (MenuModel m : w.getColumnDataList()) {
                                if (m.getId().equals("EnterManage")) {
                                    w.getColumnDataList().remove(m);
                                    break;
                                }
                            }
                        }
                        if (w != null) {
                            if (w.getColumnDataList() != null && !w.getColumnDataList().isEmpty()) {
                                // Unlike ModuleActivity, no group is opened here; only the first
                                // remaining group is renamed.
                                w.getColumnDataList().get(0).setName("所有功能");
                                mMenus.addAll(w.getColumnDataList());
                            }
                            if (w.getCommUsedPermission() != null) {
                                mCommonMenus.addAll(w.getCommUsedPermission());
                            }
                        }
                        // The grid is refreshed first, and then the list adapter receives the
                        // grid's current data, so it works from the freshly loaded common menus.
                        mCommonAdapter.notifyDataSetChanged();
                        mAdapter.setCommonData(mCommonAdapter.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }

    private void addToCommon(MenuModel menu) {
        // Adds through mCommonAdapter and then redraws the whole list, since the set of common
        // menus it compares against has changed.
        mCommonAdapter.addData(menu);
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        mMenus = new ArrayList<>();
        mCommonMenus = new ArrayList<>();
        mAdapter = new ModuleCollapseAdapter(mMenus, false, 1, new OnOpListener() {
            @Override
            public void onOp(MenuModel menu) {
                addToCommon(menu);
            }

            @Override
            public void onClickMenu(MenuModel menu) {

            }
        }, mCommonMenus, true);
        container.setAdapter(mAdapter);
        container.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows here only toggle their open state; this list has no common group at
                // position 0, so every position is a server group.
                MenuModel m = mMenus.get(position);
                m.setOpen(!m.isOpen());
                mAdapter.notifyItemChanged(position);
            }
        });

        shake = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_shake);

        mCommonAdapter = new ModuleAdapter(mCommonMenus, 2, mCommonMenus);
        // Drag support comes from an ItemTouchHelper driven by mCommonAdapter's callback and
        // attached to the grid, not to the group list.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mCommonAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // 开启拖动
        mCommonAdapter.enableDragItem(itemTouchHelper, R.id.container, true);
        mCommonAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Starting a drag shakes the other visible items and vibrates the device;
                // onItemDragEnd stops the shaking.
                startShake(pos);
                VibrateUtil.vibrate(getApplicationContext(), 100L);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                stopShake();
            }
        });
        mCommonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the op button inside a grid item removes that item; other child clicks are
                // ignored.
                if (view.getId() == R.id.item_module_op) {
                    removeItem(position);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.addItemDecoration(new RecycleGridDivider(2));
        recyclerView.setAdapter(mCommonAdapter);
    }

    private void removeItem(int position) {
        // Removes through mCommonAdapter and then redraws the whole list, as in addToCommon.
        mCommonAdapter.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    // Shakes every common item except the one being dragged
    private void startShake(int pos) {
        // i runs up to the size of mCommonMenus but indexes the layout manager's current children,
        // so missing children, or children with no first child, are skipped.
        for (int i = 0; i < mCommonMenus.size(); i++) {
            ViewGroup itemView =
                    (ViewGroup) recyclerView.getLayoutManager().getChildAt(i);
            if (itemView == null) continue;
            View v = itemView.getChildAt(0);
            if (v == null) continue;

            v.startAnimation(shake);
        }
        // After every child has started shaking, the child at the dragged position has its
        // animation cleared, so it stays still while it is dragged.
        ViewGroup itemView =
                (ViewGroup) recyclerView.getLayoutManager().getChildAt(pos);
        if (itemView == null) return;
        View v = itemView.getChildAt(0);
        if (v == null) return;
        v.clearAnimation();
    }

    private void stopShake() {
        // Uses the same lookup as startShake, so it also clears the dragged child and any child
        // that was never started.
        for (int i = 0; i < mCommonMenus.size(); i++) {
            ViewGroup itemView =
                    (ViewGroup) recyclerView.getLayoutManager().getChildAt(i);
            if (itemView == null) continue;
            View v = itemView.getChildAt(0);
            if (v == null) continue;

            v.clearAnimation();
        }
    }

}
