/*
 * Lists member applications for the current enterprise. On every resume it fetches the app menu
 * tree and sets isAdd when the user holds the member-add permission. It then rebuilds the adapter
 * with that flag and loads applications for the "eid" enterprise into it. A row tap always opens
 * the detail screen. A tap on the status button also opens it, except for a pending application
 * when the permission is missing, which shows a toast instead.
 */
package com.lordetor.buildcorp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.ApplyInfoModel;
import com.lordetor.buildcorp.model.menu.MenuModel;
import com.lordetor.buildcorp.model.menu.MenuWrapModel;
import com.lordetor.buildcorp.module.msg.ApplyInfoActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.TokenUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_apply_list)
public class ApplyListActivity extends BaseActivity {

    @ViewInject(R.id.data_rv)
    RecyclerView dataRv;

    private ApplyListAdapter mAdapter;
    private List<ApplyInfoModel> mList = new ArrayList<>();

    /**
     * Review permission found in the menu tree; it is read by initView and by the status click
     * handler, and is only ever set to true.
     */
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("新成员申请");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the list and the permission are fetched again after returning
        // from the detail screen.
        getMenus();
    }

    private void getMenus() {
        Map<String, Object> args = new HashMap<>();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree", new TypeToken<ReponseModel<MenuWrapModel>>() {
        }.getType());
        caller.call(args, new ApiCallback<MenuWrapModel>() {
            @Override
            public void onSuccess(MenuWrapModel data) {
                // Searches two levels: each top menu's children are checked for the one fixed id,
                // and that child's permissions for the code BuildCorp_Org_DeptMember_Add; the
                // inner break only leaves the permission loop.
                List<MenuModel> all = data.getColumnDataList();
                for (MenuModel model : all) {
                    if (model.getChildren() != null && model.getChildren().size() > 0) {
                        List<MenuModel> dataList = model.getChildren();
                        for (MenuModel model1 : dataList) {
                            if (model1.getId().equals("fa67919c-8a03-4cda-9924-b93cc1d34d0a")) {
                                if (model1.getPermissions() != null && model1.getPermissions().size() > 0) {
                                    List<MenuModel> permissions = model1.getPermissions();
                                    for (MenuModel model2 : permissions) {
                                        if (model2.getCode().equals("BuildCorp_Org_DeptMember_Add")) {
                                            isAdd = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // initView must run before getData, because getData writes into the mAdapter that
                // initView creates.
                initView();
                getData();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    private void getData() {
        Map<String, Object> args = new HashMap<>();
        // DepartId carries Constants.EMPTY_ID and IsGetAll is true; the enterprise comes from the
        // token's "eid" key.
        args.put("PrjId", TokenUtil.getKey("eid"));
        args.put("DepartId", Constants.EMPTY_ID);
        args.put("IsGetAll", true);
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/UserApply/List", new TypeToken<ReponseModel<List<ApplyInfoModel>>>() {
        }.getType());
        caller.call(args, new ApiCallback<List<ApplyInfoModel>>() {
            @Override
            public void onSuccess(List<ApplyInfoModel> data) {
                // setNewData replaces the adapter's list with the reply.
                mAdapter.setNewData(data);
                mAdapter.notifyDataSetChanged();
                dismissPgDialog();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dismissPgDialog();
            }
        });
    }

    private void initView() {
        dataRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter is rebuilt on each resume because isAdd is fixed at construction.
        mAdapter = new ApplyListAdapter(R.layout.item_apply_list, new ArrayList<ApplyInfoModel>(), isAdd);
        dataRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), ApplyInfoActivity.class);
                intent.putExtra("id", mAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Pending applications need review permission; otherwise open the detail page
                if (!isAdd && mAdapter.getData().get(position).getStatus() == 1) {
                    ToastUtil.info("您未获取到审核权限，请联系企业管理员处理");
                } else {
                    Intent intent = new Intent(getApplicationContext(), ApplyInfoActivity.class);
                    intent.putExtra("id", mAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }
}
