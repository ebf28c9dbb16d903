/*
 * Searches enterprises by keyword, lets the user check one result, and sends a join request (type
 * 2) or a recovery request (type 3) for it. The checked flag lives on the adapter's items: a row
 * tap clears every flag and sets one, and submit looks for the set flag. After the server accepts
 * a request, this screen is replaced by SubmitSuccessActivity with the matching type.
 */
package com.lordetor.buildcorp.module.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.module.enterprise.adapter.EnterpriseSearchAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Finds an enterprise by name and asks to join it (SubmitSuccessActivity type 2) or to recover
 * it (type 3). Either request waits for an administrator, who answers by SMS.
 */
@ContentView(R.layout.act_join_enterprise)
public class JoinEnterpriseActivity extends BaseActivity {

    @ViewInject(R.id.act_je_keyword)
    EditText edtKeyword;

    @ViewInject(R.id.act_je_rv)
    RecyclerView recyclerView;

    /**
     * Its data is the last search result, and the choice is whichever item has its checked flag
     * set.
     */
    private EnterpriseSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("加入企业");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Starts with no data, so a submit before any search finds nothing checked.
        adapter = new EnterpriseSearchAdapter(R.layout.item_enterprise_search, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // one choice at a time
                for (EnterpriseItemModel item : adapter.getData()) {
                    item.setChecked(false);
                }
                // The full redraw updates every check box at once.
                adapter.getItem(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Event(R.id.act_je_search)
    private void search(View view) {
        String keyword = edtKeyword.getText().toString().trim();
        // A keyword of only spaces is trimmed to empty and not sent.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.info("请填写企业名称");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("KeyWord", keyword);
        showPgDialog("加载中...");
        new BuildCorpApiCaller(UrlUtil.EnterpriseInfo.SearchEnterprise, new TypeToken<ReponseModel<List<EnterpriseItemModel>>>() {
        }.getType()).call(params, new ApiCallback<List<EnterpriseItemModel>>() {
            @Override
            public void onSuccess(List<EnterpriseItemModel> result) {
                dismissPgDialog();
                // The old list is replaced, so an earlier choice disappears along with its item.
                adapter.setNewData(result);
                // A null or empty result leaves the list empty and tells the user that nothing was
                // found.
                if (result == null || result.isEmpty()) {
                    ToastUtil.info("未找到该企业");
                }
            }

            @Override
            public void onFailure(String message) {
                dismissPgDialog();
                super.onFailure(message);
            }
        });
    }

    @Event(R.id.act_je_join)
    private void join(View view) {
        // The path decides which request is sent, and the number decides which confirmation screen
        // follows.
        submit(UrlUtil.EnterpriseInfo.JoinEnterprise, 2);
    }

    @Event(R.id.act_je_find)
    private void find(View view) {
        submit(UrlUtil.EnterpriseInfo.AddFindEnterpriseDeatil, 3);
    }

    /**
     * Sends the request for the checked enterprise; type is the SubmitSuccessActivity screen
     * that follows.
     */
    private void submit(String path, final int type) {
        // If more than one item were checked, the last one would win; the row tap keeps it to one.
        EnterpriseItemModel checked = null;
        for (EnterpriseItemModel item : adapter.getData()) {
            if (item.isChecked()) {
                checked = item;
            }
        }
        // With no search yet, or no row tapped, nothing is sent.
        if (checked == null) {
            ToastUtil.info("请选择企业");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("EnterpriseId", checked.getId());
        showPgDialog("正在提交中...");
        new BuildCorpApiCaller(path, new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                dismissPgDialog();
                // Passes the type through, so join and recovery each get their own confirmation
                // screen.
                startActivity(new Intent(getApplicationContext(), SubmitSuccessActivity.class).putExtra("type", type));
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissPgDialog();
                super.onFailure(message);
            }
        });
    }
}
