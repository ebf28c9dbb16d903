/*
 * Lists locally stored messages of one kind, reading the xUtils database ten rows at a time. The
 * opener passes a title, a type and a business code: type 9 shows all type-9 messages with no
 * search box, and any other type shows messages whose MessageBusinessType equals the code,
 * narrowed by the search text in Title or Content. Search edits, the clear button,
 * pull-to-refresh, tapping the empty view and MsgDataEvent all go through refresh(), which
 * restarts at page 1 with an empty list; load-more instead moves curPage on and appends. Tapping a
 * message marks it looked locally and on the server, then opens its detail screen.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.event.msg.MsgDataEvent;
import com.lordetor.buildcorp.event.msg.MsgReadEvent;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.module.msg.NoticeDetailActivity;
import com.lordetor.buildcorp.module.msg.adapter.NoticeItemAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.DbUtil;
import com.lordetor.buildcorp.utils.ServerDataUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_static_fagui)
public class StaticFaguiActivity extends BaseActivity {
    @ViewInject(R.id.act_static_list) RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.act_static_fagui_search) View viewSearch;
    @ViewInject(R.id.act_static_fagui_key) EditText edtKey;
    @ViewInject(R.id.act_static_fagui_clear) ImageView imgClear;

    private NoticeItemAdapter adapter;

    /**
     * Page number starting at 1; page n reads from offset PAGE_SIZE*(n-1), so page 3 starts at row
     * 20.
     */
    private int curPage = 1;
    private int PAGE_SIZE = 10;

    private String key;
    /**
     * The adapter is built on this list, and the code adds to it and clears it in place rather
     * than handing the adapter new data.
     */
    private List<MsgV2ItemModel> msgs;

    /**
     * Kept in a field so the clear button can detach it while emptying the box.
     */
    private TextWatcher textWatcher;

    /**
     * Defaults to 6 when the opener passes no type; 9 switches to the type-only query and hides
     * the search box.
     */
    private int mType;
    private String mCode;

    public static void open(Context context, String name, int type, String code) {
        Intent intent = new Intent(context, StaticFaguiActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle(getIntent().getStringExtra("title"));

        mType = getIntent().getIntExtra("type", 6);
        mCode = getIntent().getStringExtra("code");

        if (mType == 9)
            viewSearch.setVisibility(View.GONE);

        initAdapter();
        // Runs before key is ever set; key is still null, which TextUtils.isEmpty treats as no
        // search.
        loadData();

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts from page 1 with the trimmed text, so text of only
                // spaces counts as no search.
                key = s.toString().trim();

                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtKey.addTextChangedListener(textWatcher);

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The watcher is detached around setText so that emptying the box does not start
                // its own reload; the single refresh below then runs with key already empty.
                edtKey.removeTextChangedListener(textWatcher);
                edtKey.setText("");
                key = "";
                edtKey.addTextChangedListener(textWatcher);
                refresh();
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks ServerDataUtil to fetch messages, stops the spinner at once and re-reads
                // the local database straight away; a later MsgDataEvent reloads it again.
                ServerDataUtil.loadMsgData(getApplicationContext());
                mSwipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });

        EventBus.getDefault().register(this);

        ServerDataUtil.loadMsgData(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is torn
        // down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataEvent(MsgDataEvent event) {
        // Any message-data event reloads the list from page 1 on the main thread.
        refresh();
    }

    private void initAdapter() {
        msgs = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        adapter = new NoticeItemAdapter(R.layout.item_msg_notice, msgs, false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                deal(position);
            }
        });
        // Load-more reads the next page from the database and appends it to msgs.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curPage ++;
                loadData();
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Marks the tapped row looked, redraws so the row shows its new state, then opens the detail
     * screen with the message id.
     */
    private void deal(int position) {
        final MsgV2ItemModel msg = msgs.get(position);
        updateStatus(msg);

        adapter.notifyDataSetChanged();

        Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
        intent.putExtra("msgId", msg.getId());
        startActivity(intent);
    }

    /**
     * The local flag and database row change before the server call, so the list shows the message
     * as read even if the request fails; on success the row is saved again and a MsgReadEvent
     * carries its id to other subscribers.
     */
    private void updateStatus(final MsgV2ItemModel msg) {
        msg.setLook(true);

        DbUtil.update(msg);

        Map<String, Object> map = new HashMap<>();
        map.put("MessageReceiverId", msg.getMessageReceiverId());
        map.put("Type", msg.getType());

        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessageLooked", new TypeToken<ReponseModel<EmptyModel>>(){}.getType());
        caller.call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel emptyModel) {
                msg.setLook(true);

                DbUtil.update(msg);
                EventBus.getDefault().post(new MsgReadEvent(msg.getId()));
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private void loadData() {
        Log.e("api-call-body", curPage + "");

        // The clear icon is shown only while a search key is set.
        if (TextUtils.isEmpty(key))
            imgClear.setVisibility(View.GONE);
        else
            imgClear.setVisibility(View.VISIBLE);

        DbManager dbManager = JqtApplication.getApplication().getDB();
        // Without a database nothing is queried, but the empty view is still set below.
        if (dbManager != null) {
            try {
                // For example, curPage 2 gives offset 10, so rows 11 to 20 are read, ordered by
                // CreateTime descending.
                int offset = PAGE_SIZE * (curPage - 1);
                List<MsgV2ItemModel> innerMsgs = new ArrayList<>();
                // Type 9 ignores both the search key and the business code.
                if (mType == 9)
                    innerMsgs = dbManager.selector(MsgV2ItemModel.class).where("Type", "=", 9).orderBy("CreateTime", true).limit(PAGE_SIZE).offset(offset).findAll();
                else {
                    // A key also matches its text in Title or Content, within the business code.
                    Selector<MsgV2ItemModel> selector = dbManager.selector(MsgV2ItemModel.class).where("MessageBusinessType", "=", mCode);
                    if (!TextUtils.isEmpty(key))
                        selector.and(WhereBuilder.b("Title", "LIKE", "%" + key + "%").or("Content", "LIKE", "%" + key + "%"));
                    innerMsgs = selector.orderBy("CreateTime", true).limit(PAGE_SIZE).offset(offset).findAll();
                }

                if (innerMsgs != null)
                    msgs.addAll(innerMsgs);

                // A page shorter than 10 rows, or none (no table yet), means no more pages, so
                // load-more stops.
                if (innerMsgs == null || innerMsgs.size() < PAGE_SIZE)
                    adapter.loadMoreEnd();
                else
                    adapter.loadMoreComplete();
            } catch (Exception e) {
                // On a query error load-more is marked complete rather than ended, so scrolling
                // can request again.
                adapter.loadMoreComplete();
            }
        }

        // Rebuilt on every load so that it matches the current key.
        adapter.setEmptyView(getEmptyView());
        adapter.notifyDataSetChanged();
    }

    private View getEmptyView() {
        // The search-empty layout is used while a key is set and the plain one otherwise; either
        // one reloads when tapped.
        View view = getLayoutInflater().inflate(TextUtils.isEmpty(key) ? R.layout.empty_view2 : R.layout.view_search_empty, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return view;
    }

    /**
     * Resets to page 1 and empties the list before loading, so the first page is not appended to
     * rows already shown.
     */
    private void refresh() {
        curPage = 1;
        msgs.clear();
        loadData();
    }
}
