/*
 * Shows a one-column list of ChooseModel entries that the caller passes as a JSON string extra
 * named "list", and returns the user's choice as the activity result. The integer "tag" extra sets
 * the mode. In any mode other than 2, tapping a row or its checkbox flips that item's flag and
 * returns the item at once as the Serializable "bean" extra. In mode 2, taps only flip flags, and
 * the save button returns the whole list as JSON. The adapter gets the same tag, which decides the
 * row label and whether the checkbox is locked.
 */
package com.lordetor.buildcorp.module.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.ChooseModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_apply_choose)
public class ApplyChooseActivity extends BaseActivity {
    @ViewInject(R.id.data_rv)
    RecyclerView dataRv;
    private ApplyChooseAdapter mAdapter;
    private int tag;// 0  部门  1  岗位  2  用户组
    private List<ChooseModel> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // Without a "tag" extra this defaults to 0, which is single-pick mode with tree names as
        // labels.
        tag = getIntent().getIntExtra("tag", 0);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        // A grid with span count 1 lays rows out as a plain vertical list, which matches the
        // vertical divider.
        dataRv.setLayoutManager(new GridLayoutManager(this, 1));
        dataRv.addItemDecoration(dividerItemDecoration);
        // mList starts empty; it is replaced further down, once the intent's JSON has been parsed.
        mAdapter = new ApplyChooseAdapter(R.layout.item_apply_choose, mList, tag);
        dataRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An entry with this reserved name can't be toggled by tapping its row; a toast is
                // shown and its flag stays unchanged.
                if (mAdapter.getData().get(position).getName().equals("企业普通用户")) {
                    ToastUtil.info("企业普通用户为基本权限组");
                    return;
                }
                // The flag is flipped before the item is returned, so an unchecked item picked in
                // single-pick mode comes back with its flag set to true.
                mAdapter.getData().get(position).setFlag(!mAdapter.getData().get(position).isFlag());
                mAdapter.notifyDataSetChanged();
                if (tag != 2) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", (Serializable) mAdapter.getData().get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // This fires for the checkbox click registered in the adapter's convert. There is no
        // reserved-name check here because in mode 2 the adapter disables that checkbox.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.getData().get(position).setFlag(!mAdapter.getData().get(position).isFlag());
                mAdapter.notifyDataSetChanged();
                if (tag != 2) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", (Serializable) mAdapter.getData().get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        //设置顶部按钮
        setCustomActionBar(R.drawable.header_icon_back_white, tag == 2 ? R.drawable.header_icon_save : -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                } else if (v.getId() == R.id.view_actionbar_right) {
                    Intent intent = new Intent();
                    // Every entry is returned, checked or not, so the selection is carried by each
                    // item's flag.
                    intent.putExtra("list", new Gson().toJson(mAdapter.getData()));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The TypeToken keeps the generic element type for Gson. setNewData swaps out the
        // adapter's list, so the click handlers above read this parsed list rather than mList.
        mAdapter.setNewData(new Gson().fromJson(getIntent().getStringExtra("list"), new TypeToken<List<ChooseModel>>() {
        }.getType()));
        if (tag != 2) {
            // With tag 0 the title is for departments; any other value except 2 is for positions.
            setTitle(tag == 0 ? "选择部门" : "选择岗位");
        } else {
            setTitle("选择用户组");
        }
    }

    private void getData() {
        showPgDialog("正在加载...");
        Map<String, Object> param = new HashMap<>();
        param.put(tag == 0 ? "ProjectId" : "Id", "");
        if (tag == 0) {
            param.put("ParentId", Constants.EMPTY_ID);
        }
        new BuildCorpApiCaller(tag == 0 ? "/Api/BaseInfo/ProjectTeamsInfo/GetDepartListByProjectId" : "/Api/BaseInfo/ProjectTeamsInfo/GetDutyList", new TypeToken<ReponseModel<List<ChooseModel>>>() {
        }.getType())
                .call(param, new ApiCallback<List<ChooseModel>>() {
                    @Override
                    public void onSuccess(List<ChooseModel> model) {
                        dialog.dismiss();
                        mAdapter.setNewData(model);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        dialog.dismiss();
                    }
                });
    }
}
