/*
 * Shows the notices (flag 0, message type 6) or system messages (any other flag, types 5 and 9)
 * stored in the local database, with keyword search and single or bulk mark-read and removal.
 * loadData queries reminded rows newest first into the list the adapter shares, and refresh clears
 * that list before reloading it. Server requests mark messages looked or un-reminded. On success
 * the same flags are written to the database, and a MsgReadEvent, which this activity also
 * receives, or a delayed refresh reloads the list. Choose mode swaps the action bar and shows the
 * operation bar so that select-all, read and delete act on checked rows.
 */
package com.lordetor.buildcorp.module.msg;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.event.PointEvent;
import com.lordetor.buildcorp.event.msg.MsgDataEvent;
import com.lordetor.buildcorp.event.msg.MsgReadEvent;
import com.lordetor.buildcorp.event.msg.MsgRemoveEvent;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.module.msg.adapter.NoticeItemAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.DbUtil;
import com.lordetor.buildcorp.utils.ServerDataUtil;
import com.lordetor.buildcorp.view.floatmenu.FloatMenu;
import com.lordetor.buildcorp.view.floatmenu.MenuItem;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.KeyBoardUtil;
import com.lordetor.common.utils.PopupMenuHelper;
import com.lordetor.common.utils.ToastUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通知公告＆系统消息
 * <p>
 * flag:
 * 0:通知公告
 * 1:系统消息
 */
@ContentView(R.layout.act_notice)
public class NoticeActivity extends BaseActivity {
    /**
     * Intent extra "flag", default 0. It picks the type set queried (6, or 5 and 9), the titles,
     * the dialog texts and which bulk SQL update runs.
     */
    private int flag;

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private int choosedPosition;

    /**
     * Form parameters for the single-message removal in doDelete, reused across calls and cleared
     * each time before a dialog is built.
     */
    private Map<String, Object> paramMap = new HashMap<>();
    private PopupMenu mPopupMenu;

    /**
     * The same list object is handed to the adapter in initAdapter, so clearing or appending here
     * changes the adapter's data directly and only needs a notifyDataSetChanged.
     */
    private List<MsgV2ItemModel> msgs;
    private NoticeItemAdapter adapter;

    @ViewInject(R.id.act_notices)
    RecyclerView recyclerView;

    private TextView txtPer;
    private TextView txtOpLeft, txtOpRight;

    private EditText edtKey;
    private ImageView imgClear;
    /**
     * Held in a field so that the clear button can detach it while blanking the text and attach it
     * again afterwards.
     */
    private TextWatcher textWatcher;

    @ViewInject(R.id.act_notice_op)
    View viewOp;

    private boolean isChooseAll;

    /**
     * Trimmed search text. Null or empty means no keyword filter in loadData.
     */
    private String key;
    /**
     * Gates the long-press menu and the back key, and is mirrored into the adapter by
     * setChooseMode.
     */
    private boolean isChooseMode = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the anchor of the long-press menu.
     * The instance is mutated in place and never replaced.
     */
    private Point mPoint = new Point();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMsgRead can reload the list while
        // the activity exists.
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden and the database reloaded right after the server load is
                // requested. The list shows whatever the database holds at that moment.
                ServerDataUtil.loadMsgData(getApplicationContext());
                mSwipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });
        // Must run before setChooseMode and loadData, because both use the adapter, and loadData
        // also uses imgClear, which is created by the header built here.
        initAdapter();
        // Provisional bar whose back button also hides the keyboard. setChooseMode(false) a few
        // lines below replaces it with the bar that has the more icon.
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.view_actionbar_left) {
                    KeyBoardUtil.hintKeyBoard(NoticeActivity.this);
                    finish();
                }
            }
        });

        flag = getIntent().getIntExtra("flag", 0);
        setTitle(flag == 0 ? "通知公告" : "系统消息");

        // isChooseMode is still false here, so this installs the normal action bar, clears any
        // choices and hides the operation bar.
        setChooseMode(isChooseMode);
        // Called without refresh because msgs was just created empty in initAdapter.
        loadData();
    }

    /**
     * Delivered on the main thread. It is also triggered by this activity's own posts in
     * updateStatus, doDelete and readAllNotice, which is how those paths reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRead(MsgReadEvent event) {
        refresh();
    }

    /**
     * loadData only appends to msgs, so the list must be cleared first or every reload would
     * duplicate the rows.
     */
    private void refresh() {
        msgs.clear();
        loadData();
    }

    /**
     * Selects rows whose Type is in the flag's set and whose IsRemind is true, newest CreateTime
     * first. With a key, it also requires Title or Content to contain it. For example, with flag 1
     * and key "abc", it returns reminded type 5 or 9 rows whose title or content contains "abc".
     */
    private void loadData() {
        if (TextUtils.isEmpty(key)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }
        DbManager db = JqtApplication.getApplication().getDB();
        // If the database is unavailable, no rows are added, but the empty view and notify below
        // still run, so the screen shows the empty state.
        if (db != null) {
            try {
                List<MsgV2ItemModel> datas = new ArrayList<>();
                if (!TextUtils.isEmpty(key)) {
                    // The key is wrapped in % on both sides, so it matches anywhere in either
                    // column.
                    WhereBuilder keyCondition = WhereBuilder.b("Title", "LIKE", "%" + key + "%");
                    keyCondition.or("Content", "LIKE", "%" + key + "%");

                    List<Integer> types = new ArrayList<>();
                    if (flag == 0) {
                        types.add(6);
                    } else {
                        types.add(5);
                        types.add(9);
                    }

                    datas = db.selector(MsgV2ItemModel.class)
                            .where("Type", "IN", types)
                            .and("IsRemind", "=", true)
                            .and(keyCondition)
                            .orderBy("CreateTime", true)
                            .findAll();
                } else {
                    List<Integer> types = new ArrayList<>();
                    if (flag == 0) {
                        types.add(6);
                    } else {
                        types.add(5);
                        types.add(9);
                    }
                    List<MsgV2ItemModel> tmp = db.selector(MsgV2ItemModel.class)
                            .where("Type", "IN", types)
                            .and("IsRemind", "=", true)
                            .orderBy("CreateTime", true)
                            .findAll();
                    // A null from findAll is treated as no rows.
                    if (tmp != null) {
                        datas.addAll(tmp);
                    }
                }
                // Rows reach msgs only after the query has finished. A thrown query leaves msgs as
                // it was before this call.
                msgs.addAll(datas);
            } catch (Exception ex) {
                adapter.loadMoreComplete();
            }
        }
        // A new empty view is inflated on every load. Tapping it triggers another refresh.
        adapter.setEmptyView(getEmptyView());
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中消息标为已读
     */
    @Event(R.id.act_notice_op_read)
    private void readAll(View view) {
        // Collects the checked rows from the adapter's data, which is the same list as msgs.
        List<MsgV2ItemModel> choosed = new ArrayList<>();
        for (MsgV2ItemModel item : adapter.getData()) {
            if (item.isChoosed()) {
                choosed.add(item);
            }
        }
        // The empty case is stopped here because readAllNotice treats a null or empty list as
        // "mark every message of this flag".
        if (choosed.size() == 0) {
            ToastUtil.info("尚未选择消息");
        } else {
            readAllNotice(choosed);
        }
    }

    /**
     * 删除选中消息
     */
    @Event(R.id.act_notice_op_del)
    private void delAll(View view) {
        List<MsgV2ItemModel> choosed = new ArrayList<>();
        for (MsgV2ItemModel item : adapter.getData()) {
            if (item.isChoosed()) {
                choosed.add(item);
            }
        }
        // Guarded for the same reason as in readAll: delAllNotice treats an empty list as "remove
        // every message of this flag".
        if (choosed.size() == 0) {
            ToastUtil.info("尚未选择消息");
        } else {
            delAllNotice(choosed);
        }
    }

    private void initAdapter() {
        msgs = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The third argument is passed to the adapter constructor as true. The list it will draw
        // is msgs itself.
        adapter = new NoticeItemAdapter(R.layout.item_msg_notice, msgs, true);

        View header = getHeader();
        adapter.addHeaderView(header);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position passed here is used directly as an index into msgs.
                deal(position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_msg_choose) {
                    MsgV2ItemModel item = (MsgV2ItemModel) adapter.getData().get(position);
                    // Only the model's flag is toggled here. readAll and delAll later read that
                    // flag from the adapter data.
                    item.setChoosed(!item.isChoosed());
                }
            }
        });


        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // In choose mode a long press does nothing, but returning true still consumes it.
                if (!isChooseMode) {
                    // The position is kept in a field because the menu, dialog and network
                    // callback all run later. doDelete reads it to take the message, and removes
                    // that message's row once the server succeeds.
                    choosedPosition = position;
                    final FloatMenu mFloatMenu = new FloatMenu(NoticeActivity.this);
                    List<MenuItem> items = new ArrayList<>();
                    items.add(new MenuItem().setId(1L).setItem(flag == 0 ? "移除该公告" : "移除该消息"));
                    mFloatMenu.items(items);
                    if (items.size() > 0) {
                        // Anchored at mPoint, which dispatchTouchEvent set from the ACTION_DOWN
                        // that started this long press.
                        mFloatMenu.show(mPoint);
                    }

                    mFloatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(MenuItem item) {
                            if (item.getId() == 1) {
                                doDelete();
                            }
                        }
                    });
                }
                return true;
            }
        });

        // Keeps the search header visible above the empty view, so a search with no results can
        // still be edited or cleared.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
    }


    //搜索框布局
    private View getHeader() {
        // Inflated against the RecyclerView's parent without attaching, so its layout params are
        // resolved but the adapter owns the header.
        View view = getLayoutInflater().inflate(R.layout.frag_msg_head, (ViewGroup) recyclerView.getParent(), false);
        imgClear = view.findViewById(R.id.frag_msgs_search_clear);
        edtKey = view.findViewById(R.id.frag_msgs_search);
        txtPer = view.findViewById(R.id.frag_msgs_per);

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher is detached while the text is blanked so that setText does not
                // trigger a reload. The single refresh below runs with key already empty.
                edtKey.removeTextChangedListener(textWatcher);
                edtKey.setText("");
                key = "";
                edtKey.addTextChangedListener(textWatcher);
                refresh();
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change trims the input and reruns the full database query. Surrounding
                // spaces alone therefore behave like an empty key.
                key = s.toString().trim();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        edtKey.addTextChangedListener(textWatcher);
        txtPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for the message stored in the view's tag. A view without
                // a tag does nothing.
                if (v.getTag() != null) {
                    MsgV2ItemModel item = (MsgV2ItemModel) v.getTag();
                    Intent intent = new Intent(ContextUtil.getContext(), NoticeDetailActivity.class);
                    intent.putExtra("msgId", item.getId());
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    private void deal(int position) {
        // msgs.get throws if the position is outside the list's size.
        MsgV2ItemModel msg = msgs.get(position);
        Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
        intent.putExtra("msgId", msg.getId());
        startActivity(intent);
    }

    /**
     * Marks one message as looked in memory and in the database, posts MsgReadEvent (which reloads
     * this list), then reports the receiver id and type to the server. The server result does not
     * change local state.
     */
    private void updateStatus(MsgV2ItemModel item) {
        item.setLook(true);
        DbUtil.update(item);
        EventBus.getDefault().post(new MsgReadEvent(item.getId()));

        Map<String, Object> params = new HashMap<>();
        params.put("MessageReceiverId", item.getMessageReceiverId());
        params.put("Type", item.getType());
        new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessageLooked",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private void doDelete() {
        // Read only when a menu click arrives, from the position stored at long press. The message
        // is captured as final so the dialog and network callbacks keep using it.
        final MsgV2ItemModel msg = adapter.getItem(choosedPosition);
        paramMap.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("移除");
        builder.setMessage(flag == 0 ? "是否要移除该公告？" : "是否要移除该消息？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                paramMap.put("MessageId", msg.getId());
                paramMap.put("Type", msg.getType());
                // This single removal sends the message's receive-user id as UserId, while
                // delAllNotice fills UserId from the receiver id.
                paramMap.put("UserId", msg.getMessageReceiveUserId());
                new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessageUnRemind", new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(paramMap, new ApiCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel model) {
                        ToastUtil.info("移除成功");
                        // The flag is persisted, so the next loadData, which requires IsRemind
                        // true, leaves this message out.
                        msg.setRemind(false);
                        DbUtil.update(msg);
                        // The row is found by its message, as the list may have reloaded since.
                        int position = adapter.getData().indexOf(msg);
                        if (position >= 0) {
                            adapter.remove(position);
                        }
                        // MsgReadEvent makes this activity reload. MsgRemoveEvent goes to any
                        // other subscriber.
                        EventBus.getDefault().post(new MsgReadEvent(msg.getId()));
                        EventBus.getDefault().post(new MsgRemoveEvent(msg.getId()));
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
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

    private View getEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.empty_view2,
                (ViewGroup) recyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return view;
    }

    private void showPopMenu() {
        // Anchored to imgRight, which this class uses but does not define.
        mPopupMenu = new PopupMenu(this, imgRight);
        PopupMenuHelper.showIcons(mPopupMenu);
        mPopupMenu.inflate(R.menu.menu_notice_operate);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                if (item.getItemId() == R.id.menu_notice_op_mult) {
                    setChooseMode(true);
                } else if (item.getItemId() == R.id.menu_notice_op_read) {
                    // Passing null marks every message of this flag as read, with no confirmation
                    // dialog, unlike the delete item below.
                    readAllNotice(null);
                } else if (item.getItemId() == R.id.menu_notice_op_del) {
                    delAllNotice(null);
                }
                // The item ids are only compared here. Returning false reports the click as not
                // consumed.
                return false;
            }
        });
        mPopupMenu.show();
    }

    /**
     * Asks for confirmation, then posts JSON to SetMessagesUnRemind. A null or empty list sends
     * AllUnRemined true with an empty Messages array. Otherwise it sends one entry per item
     * carrying MessageId, UserId and Type. For example, two checked messages produce Messages with
     * two entries and AllUnRemined false.
     */
    private void delAllNotice(final List<MsgV2ItemModel> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NoticeActivity.this);
        builder.setTitle("删除");
        builder.setMessage("是否要删除消息？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MessageDelParam params = new MessageDelParam();
                if (items == null || items.size() == 0) {
                    params.AllUnRemined = true;
                    params.Messages = new ArrayList<>();
                } else {
                    List<MessageParam> tmp = new ArrayList<>();
                    for (MsgV2ItemModel item : items) {
                        MessageParam p = new MessageParam();
                        p.MessageId = (item.getId());
                        p.UserId = (item.getMessageReceiverId());
                        p.Type = (item.getType());
                        tmp.add(p);
                    }
                    params.Messages = (tmp);
                }

                new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessagesUnRemind",
                        new TypeToken<ReponseModel<EmptyModel>>() {
                        }.getType()).call(new Gson().toJson(params), new ApiCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel model) {
                        ToastUtil.info("删除成功");
                        // Same test as when the request was built, so the local update matches
                        // what the server was asked to do.
                        if (items == null || items.size() == 0) {
                            // The bulk UPDATE runs once, also when a search leaves no item
                            // loaded, as the server call covered every message of this flag.
                            for (MsgV2ItemModel item : adapter.getData()) {
                                // Only the in-memory rows are changed here. The SQL below updates
                                // every stored row of the flag's types in one statement.
                                item.setRemind(false);
                            }
                            if (flag == 0) {
                                try {
                                    JqtApplication.getApplication().getDB()
                                            .execNonQuery("update TBL_MODULE_MSG_V2 set IsRemind = 0 where Type == 6");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    JqtApplication.getApplication().getDB()
                                            .execNonQuery("update TBL_MODULE_MSG_V2 set IsRemind = 0 where Type = 5 or Type == 9");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            List<Integer> positions = new ArrayList<>();
                            int position = 0;
                            // Each loaded row is compared by id against every checked item,
                            // costing rows times checked comparisons. Matches are un-reminded and
                            // saved one by one. Every row is unchecked, matched or not.
                            for (MsgV2ItemModel item : adapter.getData()) {
                                for (MsgV2ItemModel p : items) {
                                    if (TextUtils.equals(item.getId(), p.getId())) {
                                        item.setRemind(false);
                                        DbUtil.update(item);
                                        positions.add(position);
                                    }
                                }
                                item.setChoosed(false);
                                position++;
                            }

                        }
                        // Runs 200 ms later. refresh drops the un-reminded rows, since loadData
                        // requires IsRemind true, choose mode ends, and MsgDataEvent is posted for
                        // other subscribers.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                                setChooseMode(false);
                                EventBus.getDefault().post(new MsgDataEvent());
                            }
                        }, 200);

                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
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


    /**
     * Posts JSON to SetMessagesLooked at once, without a dialog. A null or empty list sends
     * AllReaded true with an empty Messages array. Otherwise each entry carries only
     * MessageReceiverId and Type, and Gson omits the null MessageId and UserId.
     */
    private void readAllNotice(final List<MsgV2ItemModel> items) {
        MessageLookParam params = new MessageLookParam();
        if (items == null || items.size() == 0) {
            params.Messages = new ArrayList<>();
            params.AllReaded = true;
        } else {
            List<MessageParam> tmp = new ArrayList<>();
            for (MsgV2ItemModel item : items) {
                MessageParam p = new MessageParam();
                p.MessageReceiverId = item.getMessageReceiverId();
                p.Type = item.getType();
                tmp.add(p);
            }
            params.Messages = (tmp);
        }

        new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessagesLooked",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(new Gson().toJson(params), new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                ToastUtil.info("已读成功");
                // Same test as when the request was built, so the local update mirrors the server
                // request.
                if (items == null || items.size() == 0) {
                    // As with deletion, the bulk IsLook update runs once, also when the list is
                    // empty.
                    for (MsgV2ItemModel item : adapter.getData()) {
                        item.setLook(true);
                    }
                    if (flag == 0) {
                        try {
                            JqtApplication.getApplication().getDB()
                                    .execNonQuery("update TBL_MODULE_MSG_V2 set IsLook = 1 where Type == 6");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JqtApplication.getApplication().getDB()
                                    .execNonQuery("update TBL_MODULE_MSG_V2 set IsLook = 1 where Type = 5 or Type == 9");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    for (MsgV2ItemModel item : adapter.getData()) {
                        for (MsgV2ItemModel p : items) {
                            // Rows are matched by id. Matches are marked looked and saved, and
                            // every row is unchecked.
                            if (TextUtils.equals(item.getId(), p.getId())) {
                                item.setLook(true);
                                DbUtil.update(item);
                            }
                        }
                        item.setChoosed(false);
                    }
                }
                // Leaves choose mode before the reload. The MsgReadEvent with an empty id reaches
                // onMsgRead here, which refreshes from the database.
                setChooseMode(false);
                EventBus.getDefault().post(new MsgReadEvent(""));
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });


    }

    /**
     * Switches between the selection bar and the normal bar, and then always passes the mode to
     * the adapter and redraws. Leaving the mode clears every check and resets select-all, so
     * re-entering always starts with nothing chosen.
     */
    private void setChooseMode(boolean isChooseMode) {
        this.isChooseMode = isChooseMode;
        if (isChooseMode) {
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            // Inflated with no parent. The layout params above are applied when it is set as the
            // custom view.
            View customView = LayoutInflater.from(this).
                    inflate(R.layout.view_actionbar_notice_op, null);
            txtOpLeft = customView.findViewById(R.id.view_actionbar_left);
            txtTitle = customView.findViewById(R.id.view_actionbar_title);

            txtOpLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChooseMode(false);
                }
            });
            txtOpRight = customView.findViewById(R.id.view_actionbar_right);
            txtOpRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChooseAll is reset when choose mode ends, so each session's first tap on
                    // the right button selects all.
                    isChooseAll = !isChooseAll;
                    txtOpRight.setText(isChooseAll ? "取消全选" : "全选");
                    for (MsgV2ItemModel item : adapter.getData()) {
                        item.setChoosed(isChooseAll);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            final ActionBar actionBar = getSupportActionBar();
            actionBar.setCustomView(customView, params);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // Assumes the action bar places the custom view directly inside a Toolbar. The Toolbar
            // takes the view's background and drops its content insets so the bar fills the full
            // width.
            Toolbar parent = (Toolbar) customView.getParent();
            parent.setBackground(customView.getBackground());
            parent.setContentInsetsAbsolute(0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation is set only on API 21 and above.
                getSupportActionBar().setElevation(0.0f);
            }
            setTitle("选择");
            viewOp.setVisibility(View.VISIBLE);
        } else {
            // The right icon opens the operations popup. The left one finishes without the
            // keyboard hiding done by the bar installed in onCreate.
            setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_more_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.view_actionbar_left:
                            finish();
                            break;
                        case R.id.view_actionbar_right:
                            showPopMenu();
                            break;
                    }
                }
            });
            for (MsgV2ItemModel item : adapter.getData()) {
                item.setChoosed(false);
            }
            // Reset here so that the next choose session's select-all toggle starts from "none
            // chosen".
            isChooseAll = false;
            setTitle(flag == 0 ? "通知公告" : "系统消息");
            viewOp.setVisibility(View.GONE);
        }
        adapter.setChooseMode(isChooseMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In choose mode, back only leaves the mode. A second press closes the activity.
        if (isChooseMode) {
            setChooseMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the point. Moves and ups keep the press position, so the
        // long-press menu opens where the finger went down.
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            mPoint.x = (int) ev.getRawX();
            mPoint.y = (int) ev.getRawY();
        }
        // The same Point instance is posted for every touch event, not only ACTION_DOWN, before
        // the event is dispatched normally.
        EventBus.getDefault().post(new PointEvent(mPoint));
        return super.dispatchTouchEvent(ev);
    }

    /**
     * JSON body for SetMessagesLooked. AllReaded true means every message of this flag, and
     * Messages is then sent empty.
     */
    class MessageLookParam {
        boolean AllReaded;
        List<MessageParam> Messages;
    }

    /**
     * JSON body for SetMessagesUnRemind. AllUnRemined true means every message of this flag.
     */
    class MessageDelParam {
        boolean AllUnRemined;
        List<MessageParam> Messages;
    }

    /**
     * Shared entry type for both bulk requests, each filling a different subset. Type is a
     * primitive, so it is always serialized, as 0 if never set.
     */
    class MessageParam {
        String MessageId;
        String UserId;
        int Type;
        String MessageReceiverId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
