/*
 * Live member search. Every edit of the search box stores the trimmed text in key and calls
 * getData, which clears the results for an empty key or requests matches for the current one. Each
 * request remembers the key it was sent for, and the callback compares it with the key field as it
 * stands on arrival, so only the answer for the box's current text is shown. Tapping a result
 * opens MemberDetailActivity with its id.
 */
package com.lordetor.buildcorp.module.projecteam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.member.MemberSearchResult;
import com.lordetor.buildcorp.module.projecteam.adapter.MemberSearchAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_member_search)
public class MemberSearchActivity extends BaseActivity {

    @ViewInject(R.id.act_member_search_search)
    private EditText edtKey;
    @ViewInject(R.id.act_member_search_results)
    private RecyclerView recyclerView;

    private String key;
    private MemberSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before the content view is set, and super.onCreate is
        // where the layout is applied, since the injected views are used right after it.
        super.onCreate(savedInstanceState);
        //隐藏actionbar
        getSupportActionBar().hide();

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new MemberSearchAdapter(R.layout.item_member_result);
        // Results open the detail screen by id under the "id" extra, the same one MemberListFrag
        // uses.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberSearchResult item = (MemberSearchResult) adapter.getItem(position);
                moveToDetail(item.getId());
            }
        });
        recyclerView.setAdapter(adapter);

        edtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, a box holding only spaces counts as empty and sends
                // no request.
                MemberSearchActivity.this.key = s.toString().trim();
                getData();
            }
        });
    }

    private void getData() {
        // For an empty key, the empty view is switched off so a blank box shows nothing instead of
        // the no-results hint, and old results are cleared. A request still in flight is later
        // dropped because its key no longer matches: after searching "li" and then clearing the
        // box, key is "" and the "li" answer is ignored.
        if (TextUtils.isEmpty(key)) {
            adapter.isUseEmpty(false);
            adapter.setNewData(null);
            return;
        }
        final String searched = key;
        Map<String, Object> params = new HashMap<>();
        // The search text is sent to the server under the "Id" parameter.
        params.put("Id", key);
        new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookSerchMember",
                new TypeToken<ReponseModel<List<MemberSearchResult>>>() {
                }.getType()
        ).call(params, new ApiCallback<List<MemberSearchResult>>() {
            @Override
            public void onSuccess(List<MemberSearchResult> list) {
                // An answer for a key that is no longer in the box is dropped.
                if (!searched.equals(key)) {
                    return;
                }
                // With no matches, the data is cleared and an empty view built for this key shows
                // the search_none message with the key filled in.
                if (list.size() == 0) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(getEmptyView(key));
                } else {
                    adapter.setNewData(list);
                    // The adapter receives the key along with the new list.
                    adapter.setKey(key);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private View getEmptyView(String key) {
        // Inflated against the RecyclerView's parent with attachToRoot false, so its layout params
        // are resolved for that parent while the adapter decides where the view is attached.
        View v = getLayoutInflater().inflate(R.layout.view_member_search_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView txtHint = v.findViewById(R.id.view_member_search_empty_hint);
        txtHint.setText(getString(R.string.search_none, key));
        return v;
    }

    private void moveToDetail(String id) {
        Intent intent = new Intent(getApplicationContext(), MemberDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Event(R.id.act_member_search_cancel_btn)
    private void clickCancel(View v) {
        // Cancel closes the screen without any other action.
        finish();
    }
}
