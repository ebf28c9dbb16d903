/*
 * Lets the user pick one work-template type from a server list and hands it back to the calling
 * screen. A caller goes through start, which passes the current selection's name as "code" and
 * waits on request code 1111. onCreate builds the list before fetching, so the adapter exists when
 * the response arrives. The fetched item whose name matches "code" is flagged before display.
 * Tapping a row, or a child view inside it, returns that row's ChooseModel under "bean" with
 * RESULT_OK and closes the screen.
 */
package com.lordetor.buildcorp.module.worktask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.ChooseModel;
import com.lordetor.buildcorp.module.msg.ApplyChooseAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_common_rv)
public class WorkTaskFilterActivity extends BaseActivity
{

    @ViewInject(R.id.data_rv)
    RecyclerView dataRv;

    /**
     * Name of the type selected before this screen opened; when the caller passed none it is null,
     * equals never matches it and no row is flagged.
     */
    private String code;
    private ApplyChooseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
    }

    private void initView() {
        setAsBack();
        setTitle("筛选");

        code = getIntent().getStringExtra("code");

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep));

        // A grid with a single span lays the rows out as a plain vertical list.
        dataRv.setLayoutManager(new GridLayoutManager(this, 1));
        dataRv.addItemDecoration(divider);

        // Starts empty; getData fills it once the request succeeds.
        mAdapter = new ApplyChooseAdapter(R.layout.item_apply_choose, new ArrayList<ChooseModel>(), 1);
        dataRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                ChooseModel model = mAdapter.getData().get(position);
                intent.putExtra("bean", model);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Taps on clickable child views inside a row return the same result as a tap on the row
        // itself, so either target closes the screen with that row's model.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                ChooseModel model = mAdapter.getData().get(position);
                intent.putExtra("bean", model);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The request sends no parameters. The progress dialog shown here is dismissed in both
     * callbacks, so each outcome must keep its dismissPgDialog call or the dialog stays on screen.
     */
    private void getData() {
        showPgDialog("正在加载，请稍后……");
        HashMap<String, Object> params = new HashMap<>();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("Api/Work/WorkTemplate/GetTempTypeList", new TypeToken<ReponseModel < List<ChooseModel>>>() {
        }.getType());
        caller.call(params, new ApiCallback<List<ChooseModel>>() {
            @Override
            public void onSuccess(List<ChooseModel> models) {
                dismissPgDialog();

                // A null or empty list leaves the adapter with no rows and changes nothing else.
                if (models != null && models.size() > 0) {
                    // Only the first match is flagged because of the break: with code "A" and
                    // names "B", "A", "A", only the second item is marked.
                    for (ChooseModel model : models) {
                        if (model.getName().equals(code)) {
                            model.setFlag(true);
                            break;
                        }
                    }
                    mAdapter.setNewData(models);
                }
            }
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissPgDialog();
            }
        });
    }

    //启动Activity
    public static void start(Activity activity, String code) {
        // The caller must handle request code 1111 in onActivityResult to read the "bean" extra.
        Intent intent = new Intent(activity, WorkTaskFilterActivity.class);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, 1111);
    }
}
