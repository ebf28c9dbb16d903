/*
 * Builds the message screen from the local database; the network is used only to change read and
 * remind flags. loadData reads a page of MsgV2ItemModel rows, sorts them newest first and appends
 * them to msgs, the same list the adapter shows, along with unread counts for announcements,
 * system and application messages. Every refresh resets to page one and clears msgs. Refreshes
 * come from the search box, pull-to-refresh, the empty view and EventBus events for data, removal
 * and read state. A tap opens a list or detail screen by message type and marks messages read, and
 * a long press on a non-notice row offers removal through the server.
 */
package com.lordetor.buildcorp.module.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.event.ChangeProjectEvent;
import com.lordetor.buildcorp.event.PointEvent;
import com.lordetor.buildcorp.event.msg.MsgDataEvent;
import com.lordetor.buildcorp.event.msg.MsgReadEvent;
import com.lordetor.buildcorp.event.msg.MsgRemoveEvent;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.module.home.adapter.MsgItemAdapter;
import com.lordetor.buildcorp.module.msg.ApplyInfoActivity;
import com.lordetor.buildcorp.module.msg.NoticeActivity;
import com.lordetor.buildcorp.module.msg.NoticeDetailActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.DbUtil;
import com.lordetor.buildcorp.utils.ServerDataUtil;
import com.lordetor.buildcorp.view.floatmenu.FloatMenu;
import com.lordetor.buildcorp.view.floatmenu.MenuItem;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.DateUtil;
import com.lordetor.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_msg)
public class MsgFrag extends BaseFragment {

    private MsgItemAdapter adapter;
    /**
     * Shared with the adapter, so clearing or appending here changes what it shows once it is
     * notified.
     */
    private List<MsgV2ItemModel> msgs;
    private EditText edtKey;
    private ImageView imgClear;
    private TextView txtPer;
    /**
     * Trimmed search text; null or empty selects the summary view with one pinned row per grouped
     * type, any other value selects search mode.
     */
    private String key;
    /**
     * One-based page; loadData turns it into the offset PAGE_SIZE * (curPage - 1), e.g. page 3
     * starts at row 20.
     */
    private int curPage = 1;
    private int PAGE_SIZE = 10;
    private TextWatcher textWatcher;
    private boolean hasInit = false;
    @ViewInject(R.id.frag_msgs)
    RecyclerView recyclerView;
    @ViewInject(R.id.header_sep)
    View viewSep;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last touch point from PointEvent, used as the anchor of the long-press menu.
     */
    private Point mPoint = new Point();
    /**
     * Adapter position of the last long press, read by doDelete when its dialog opens.
     */
    private int choosedPosition;
    /**
     * Reused by every removal request; each one overwrites the same three keys before the call.
     */
    private Map<String, Object> paramMap = new HashMap<>();
    /**
     * Unread counts for announcements, system and application messages; only page one of the
     * summary view updates them, and they are handed to the adapter on every load.
     */
    private long gg = 0;
    private long sys = 0;
    private long applyNum = 0;
    private int needNotifyPos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataEvent(MsgDataEvent msgDataEvent) {
        refresh();
        hasInit = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        // Only asks ServerDataUtil to load message data; the list here reloads when data, read or
        // removal events arrive.
        ServerDataUtil.loadMsgData(getContext());
    }

    private void moveToSearch(View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the text watcher is attached below, because initAdapter builds the
        // header that sets edtKey, imgClear and txtPer.
        initAdapter();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once and the list reloads from whatever is stored now,
                // without waiting for the load started here.
                ServerDataUtil.loadMsgData(getContext());
                mSwipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-queries from page one; input of only spaces trims to empty and
                // shows the summary view.
                key = s.toString().trim();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtKey.addTextChangedListener(textWatcher);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The separator shows only while a scroll moves down (dy > 0); any upward or zero
                // step hides it.
                viewSep.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
            }
        });
        refresh();
    }

    private void refresh() {
        // Resetting the page gives loadData offset 0, and clearing msgs first means loadData
        // appends to an empty list rather than to the old rows.
        curPage = 1;
        msgs.clear();
        loadData();
    }

    private View getEmptyView() {
        // The layout depends on the current key, so an empty search and an empty inbox look
        // different; tapping either reloads.
        View viewEmpty = getLayoutInflater().inflate(TextUtils.isEmpty(key) ? R.layout.empty_view2 : R.layout.view_search_empty,
                (ViewGroup) recyclerView.getParent(), false);
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return viewEmpty;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointEvent(PointEvent pointEvent) {
        mPoint = pointEvent.getmPoint();
    }

    private void initAdapter() {
        msgs = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgItemAdapter(R.layout.item_msg, msgs);
        // The header carries the search box and the pinned message text, and stays above the rows
        // in every state.
        View header = getHeader();
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                deal(position);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                choosedPosition = position;
                // Notice rows consume the long press without a menu, so they cannot be removed
                // this way.
                if (msgs.get(position).IsNotice()) {
                    return true;
                }
                FloatMenu menu = new FloatMenu(getActivity());
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem().setId(1L).setItem("移除该消息"));
                menu.items(menuItems);
                // With its single entry the menu is shown at the last touch point from
                // onPointEvent.
                if (menuItems.size() > 0) {
                    menu.show(mPoint);
                }
                menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                    @Override
                    public void onClick(MenuItem item) {
                        // Id 1 is the removal entry added above.
                        if (item.getId() == 1) {
                            doDelete();
                        }
                    }
                });
                return true;
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page moves on before loadData, which appends the next page to msgs instead
                // of replacing it.
                curPage++;
                loadData();
            }
        }, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        // Keeps the header shown while the empty view is displayed, so search stays usable on an
        // empty list.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
    }

    private void doDelete() {
        // The item is captured now, and its row is looked up again on success, so another long
        // click or a reload before the reply removes no other row.
        MsgV2ItemModel item = adapter.getItem(choosedPosition);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("移除");
        builder.setMessage("是否要移除该消息？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The server needs the message id, type and receiving user to stop reminding of
                // this message.
                paramMap.put("MessageId", item.getId());
                paramMap.put("Type", item.getType());
                paramMap.put("UserId", item.getMessageReceiveUserId());
                BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessageUnRemind",
                        new TypeToken<ReponseModel<EmptyModel>>() {
                        }.getType());
                caller.call(paramMap, new ApiCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel model) {
                        ToastUtil.info("移除成功");
                        // Local queries filter on IsRemind = true, so saving this flag keeps the
                        // row out of later loads as well.
                        item.setRemind(false);
                        DbUtil.update(item);
                        // The row is found by the message's id, as the list may have reloaded since.
                        for (int i = 0; i < msgs.size(); i++) {
                            if (TextUtils.equals(msgs.get(i).getId(), item.getId())) {
                                adapter.remove(i);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                    }
                });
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

    private View getHeader() {
        View view = getLayoutInflater().inflate(R.layout.frag_msg_head, (ViewGroup) recyclerView.getParent(), false);
        imgClear = view.findViewById(R.id.frag_msgs_search_clear);
        edtKey = view.findViewById(R.id.frag_msgs_search);
        txtPer = view.findViewById(R.id.frag_msgs_per);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The watcher is detached while the box is cleared, so setText does not set off a
                // refresh; key is set by hand and one refresh follows.
                edtKey.removeTextChangedListener(textWatcher);
                edtKey.setText("");
                key = "";
                edtKey.addTextChangedListener(textWatcher);
                refresh();
            }
        });
        txtPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the pinned message set by loadPermanent; with no tag a tap does
                // nothing.
                if (view.getTag() != null) {
                    MsgV2ItemModel msg = (MsgV2ItemModel) view.getTag();
                    Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                    intent.putExtra("msgId", msg.getId());
                    startActivity(intent);
                }
            }
        });
        return view;
    }


    /**
     * Marks a message read locally and on the server. The local update and MsgReadEvent come
     * first, so the screen changes without waiting. On success both repeat, and since onMsgRead
     * refreshes on every MsgReadEvent, one call can reload the list twice.
     */
    private void updateStatus(final MsgV2ItemModel msg) {
        msg.setLook(true);
        DbUtil.update(msg);
        EventBus.getDefault().post(new MsgReadEvent(msg.getId()));
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("MessageReceiverId", msg.getMessageReceiverId());
        parmas.put("Type", msg.getType());
        BuildCorpApiCaller<EmptyModel> caller = new BuildCorpApiCaller<>("/Api/BaseInfo/MessageMobile/SetMessageLooked",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());
        caller.call(parmas, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                msg.setLook(true);
                DbUtil.update(msg);
                EventBus.getDefault().post(new MsgReadEvent(msg.getId()));
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Chooses a screen by type. In the summary view types 6, 7 and 5 or 9 are single rows that
     * open their list screens; in search mode, and for any other type, the row is one message that
     * is marked read and opened in detail.
     */
    private void deal(int p) {
        MsgV2ItemModel msg = msgs.get(p);
        if (msg.getType() == 6) {//公告
            if (TextUtils.isEmpty(key)) {
                startActivity(new Intent(getContext(), NoticeActivity.class).putExtra("flag", 0));
            } else {
                updateStatus(msg);
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                intent.putExtra("msgId", msg.getId());
                startActivity(intent);
            }
        } else if (msg.getType() == 7) {//申请
            if (TextUtils.isEmpty(key)) {
                // Before the application list opens, every remindable unread application is marked
                // read, and each one posts its own read event and refresh.
                DbManager db = JqtApplication.getApplication().getDB();
                try {
                    List<Integer> filter = new ArrayList<>();
                    filter.add(7);
                    List<MsgV2ItemModel> list = db.selector(MsgV2ItemModel.class).where("Type", "IN", filter)
                            .and("IsRemind", "=", true).and("IsLook", "=", false).orderBy("CreateTime", true).findAll();
                    if (list != null) {
                        for (MsgV2ItemModel msgV2ItemModel : list) {
                            updateStatus(msgV2ItemModel);
                        }
                    }
                } catch (DbException e) {
                    // A database error is only printed; the application list still opens.
                    e.printStackTrace();
                }
                startActivity(new Intent(getContext(), ApplyListActivity.class));
            } else {
                updateStatus(msg);
                Intent intent = new Intent(getContext(), ApplyInfoActivity.class);
                intent.putExtra("msgId", msg.getId());
                startActivity(intent);
            }
        } else if (msg.getType() == 5 || msg.getType() == 9) {//系统
            if (TextUtils.isEmpty(key)) {
                startActivity(new Intent(getContext(), NoticeActivity.class).putExtra("flag", 1));
            } else {
                updateStatus(msg);
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                intent.putExtra("msgId", msg.getId());
                startActivity(intent);
            }
        } else {
            updateStatus(msg);
            Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
            intent.putExtra("msgId", msg.getId());
            startActivity(intent);
        }
    }

    private void loadData() {
        Log.e("api-call-body", curPage + "");
        // The clear button shows only while a search key is present.
        if (TextUtils.isEmpty(key)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }
        DbManager db = JqtApplication.getApplication().getDB();
        // With no database nothing is loaded, but the search flag, empty view and redraw below
        // still run.
        if (db != null) {
            try {
                int offset = PAGE_SIZE * (curPage - 1);
                List<MsgV2ItemModel> list = new ArrayList<>();
                if (!TextUtils.isEmpty(key)) {
                    // The key is wrapped for a contains match, e.g. "abc" becomes "%abc%" and
                    // matches anywhere in Title or Content; search covers every type but only rows
                    // still marked to remind.
                    String searchKey = "%" + key + "%";
                    WhereBuilder w = WhereBuilder.b("Title", "LIKE", searchKey).or("Content", "LIKE", searchKey);
                    list = db.selector(MsgV2ItemModel.class).where("IsRemind", "=", true).and(w).orderBy("CreateTime", true)
                            .limit(PAGE_SIZE).offset(offset).findAll();
                } else {
                    // the first page also shows the latest announcement, system and application message with unread counts
                    if (curPage == 1) {
                        List<Integer> filter = new ArrayList<>();
                        filter.add(6);
                        // The local list gg shadows the field; the field takes the unread count on
                        // the next line.
                        List<MsgV2ItemModel> gg = db.selector(MsgV2ItemModel.class).where("Type", "IN", filter).and("IsRemind", "=", true).orderBy("CreateTime", true).limit(1).findAll();
                        this.gg = db.selector(MsgV2ItemModel.class).where("Type", "IN", filter).and("IsLook", "=", false).and("IsRemind", "=", true).count();
                        if (gg != null) {
                            list.addAll(gg);
                        }
                        List<Integer> filter2 = new ArrayList<>();
                        filter2.add(5);
                        filter2.add(9);
                        List<MsgV2ItemModel> sys = db.selector(MsgV2ItemModel.class).where("Type", "IN", filter2).and("IsRemind", "=", true).orderBy("CreateTime", true).limit(1).findAll();
                        this.sys = db.selector(MsgV2ItemModel.class).where("Type", "IN", filter2).and("IsLook", "=", false).and("IsRemind", "=", true).count();
                        if (sys != null) {
                            list.addAll(sys);
                        }
                        List<Integer> filter3 = new ArrayList<>();
                        filter3.add(7);
                        List<MsgV2ItemModel> apply = db.selector(MsgV2ItemModel.class).where("Type", "IN", filter3).and("IsRemind", "=", true).orderBy("CreateTime", true).limit(1).findAll();
                        this.applyNum = db.selector(MsgV2ItemModel.class).where("Type", "IN", filter3).and("IsLook", "=", false).and("IsRemind", "=", true).count();
                        if (apply != null) {
                            list.addAll(apply);
                        }
                    }
                    // Rows of types 4, 5, 6, 7 and 9 stay out of the paged part, so in the summary
                    // view types 5, 6, 7 and 9 appear only as the pinned rows above and type 4
                    // appears only in search.
                    List<MsgV2ItemModel> normalList = db.selector(MsgV2ItemModel.class).where("Type", "<>", 5)
                            .and("Type", "<>", 9)
                            .and("Type", "<>", 4)
                            .and("Type", "<>", 6)
                            .and("Type", "<>", 7)
                            .and("IsRemind", "=", true)
                            .orderBy("CreateTime", true).limit(PAGE_SIZE).offset(offset).findAll();
                    if (normalList != null) {
                        list.addAll(normalList);
                    }
                }
                // Each row is dated by ReleaseTime unless that is null or formats as "0001/01/01",
                // otherwise by CreateTime, and newer rows come first; e.g. a row released at 9:00
                // sorts after one created at 10:00 with no release time.
                Collections.sort(list, new Comparator<MsgV2ItemModel>() {
                    @Override
                    public int compare(MsgV2ItemModel o1, MsgV2ItemModel o2) {
                        Date d1 = !DateUtil.retriveTimelineFormat(o1.getReleaseTime()).equals("0001/01/01") && o1.getReleaseTime() != null
                                ? o1.getReleaseTime() : o1.getCreateTime();
                        Date d2 = !DateUtil.retriveTimelineFormat(o2.getReleaseTime()).equals("0001/01/01") && o2.getReleaseTime() != null
                                ? o2.getReleaseTime() : o2.getCreateTime();
                        if (d1.before(d2)) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });
                if (list != null) {
                    msgs.addAll(list);
                }
                // The counts come from the fields, so a search or a later page passes on the
                // values last read on page one.
                adapter.setGg(gg);
                adapter.setSys(sys);
                adapter.setApply(applyNum);
                // Fewer than 10 rows in this load ends paging; otherwise the adapter may ask for
                // the next page.
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } catch (Exception ex) {
                // Any query or sort failure ends the page; it is logged, and the items already in
                // msgs stay shown.
                ex.printStackTrace();
                adapter.loadMoreComplete();
            }
        }
        // Tells the adapter whether rows are search hits or the summary view.
        adapter.setSearch(!TextUtils.isEmpty(key));
        // A new empty view is made on every load so its layout follows the current key.
        adapter.setEmptyView(getEmptyView());
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the permanent messages from the server. The first one, unless its status is 3, is
     * shown in the header text, tagged for the tap handler, and stored locally in place of any row
     * with the same MessageId. An empty or null list hides the text, and a failure hides it and
     * shows the message.
     */
    private void loadPermanent() {
        HashMap<String, Object> param = new HashMap<>();
        BuildCorpApiCaller<List<MsgV2ItemModel>> caller = new BuildCorpApiCaller<>("/Api/BaseInfo/MessageMobile/GetMobilePermanentMessages",
                new TypeToken<ReponseModel<List<MsgV2ItemModel>>>() {
                }.getType());
        caller.call(param, new ApiCallback<List<MsgV2ItemModel>>() {
            @Override
            public void onSuccess(List<MsgV2ItemModel> msgV2ItemModelList) {
                if (msgV2ItemModelList != null && msgV2ItemModelList.size() > 0) {
                    MsgV2ItemModel temp = msgV2ItemModelList.get(0);
                    if (temp.getStatus() != 3) {
                        txtPer.setVisibility(View.VISIBLE);
                        txtPer.setText(temp.getTitle());
                        txtPer.setTag(temp);
                        DbManager db = JqtApplication.getApplication().getDB();
                        if (db != null) {
                            try {
                                // The old row is deleted before saving, so at most one stored row
                                // is left for this id; storage errors are ignored and the header
                                // text is still shown.
                                MsgV2ItemModel old = db.selector(MsgV2ItemModel.class).where("MessageId", "=", temp.getId()).findFirst();
                                if (old != null) {
                                    db.delete(old);
                                }
                                db.save(temp);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    txtPer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                txtPer.setVisibility(View.GONE);
                ToastUtil.info(message);
            }

        });
    }

    /**
     * When set, the next visibility hook redraws the list once and clears the flag.
     */
    private boolean needNotify;

    @Override
    protected void onVisible() {
        super.onVisible();
        if (needNotify) {
            // A full redraw once the fragment shows again.
            adapter.notifyDataSetChanged();
            needNotify = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRemove(MsgRemoveEvent event) {
        // A removal elsewhere changes which rows are remindable, so the list reloads from the
        // database starting at page one.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRead(MsgReadEvent readEvent) {
        // Read state drives the unread counts and row display, so any read event reloads from page
        // one.
        refresh();
    }
}
