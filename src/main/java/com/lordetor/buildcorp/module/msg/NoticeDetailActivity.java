/*
 * Displays one notice or system message. The id arrives either as a msgId query parameter on a
 * launch URI or as a msgId intent extra. getDetail fetches the message from the server, and its
 * success path renders the HTML body, fills the header via showHead, calls markRead when the
 * message is not yet looked at, and fetches attachments via loadFiles. msgItem and mFiles are
 * shared state written by those network callbacks, and mFiles is the same list the attachment
 * adapter displays. Tapping an inline image opens ImagesActivity, and tapping an attachment hands
 * it to AttachUtil.
 */
package com.lordetor.buildcorp.module.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.MainActivity;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.event.msg.MsgReadEvent;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.FileMonDBID;
import com.lordetor.buildcorp.model.QsAttachModel;
import com.lordetor.buildcorp.module.common.ImagesActivity;
import com.lordetor.buildcorp.module.msg.adapter.NoticeAttachAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.AttachUtil;
import com.lordetor.buildcorp.utils.DbUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.DataHolder;
import com.lordetor.common.utils.DateUtil;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.common.view.HtmlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_notice_detail)
public class NoticeDetailActivity extends BaseActivity {

    private String msgId;

    @ViewInject(R.id.act_notice_detail)
    HtmlView webView;

    @ViewInject(R.id.act_notice_detail_title)
    TextView txtTitle;

    @ViewInject(R.id.act_notice_detail_type)
    TextView txtType;

    @ViewInject(R.id.name_tv)
    TextView nameTv;

    @ViewInject(R.id.act_notice_detail_creator)
    TextView txtCreator;

    @ViewInject(R.id.act_notice_detail_time)
    TextView txtTime;

    @ViewInject(R.id.act_notice_files)
    RecyclerView lstFiles;

    @ViewInject(R.id.del_tv)
    TextView delTv;

    @ViewInject(R.id.content_nsv)
    NestedScrollView contentNsv;

    @ViewInject(R.id.act_notice_files_title)
    TextView txtFilesTitle;

    private MsgV2ItemModel msgItem;
    private List<FileMonDBID> mFiles;

    private NoticeAttachAdapter mAdapter;
    /**
     * True when the screen was launched from a data URI rather than an intent extra, which changes
     * what back navigation does.
     */
    private boolean isFromIntent;

    @Override
    public void onBackPressed() {
        // For a URI launch, MainActivity is started with CLEAR_TOP, which removes activities
        // stacked above an existing instance, and this screen finishes; otherwise normal back
        // handling applies.
        if (isFromIntent) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null data URI marks a link launch, and msgId is then read from its query string,
        // so a query of msgId=42 gives "42".
        Uri uri = getIntent().getData();

        if (uri != null) {
            isFromIntent = true;
            msgId = uri.getQueryParameter("msgId");
        } else {
            msgId = getIntent().getStringExtra("msgId");
        }

        // The request is asynchronous, so the views are filled in its callback rather than here.
        getDetail();

        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        onBackPressed();
                        break;
                }
            }
        });
        // Default title, which showHead replaces once the message type is known.
        setTitle("通知详情");

        initAdapter();


        if (msgItem != null) {
            webView.loadDataWithBaseURL("", msgItem.getContent(), "text/html", "utf-8", "");

            showHead();

            loadFiles();
        }


        webView.imageClick(new HtmlView.OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imgList, int position) {
                // An empty image list opens nothing. Otherwise each URL becomes a QsAttachModel
                // whose file path is that URL. The list is handed to ImagesActivity as JSON under
                // the DataHolder key "images", and the tapped index goes in the position extra.
                if (imgList.size() > 0) {
                    List<QsAttachModel> lstModel = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        QsAttachModel model = new QsAttachModel();
                        model.setFilepath(imgList.get(i));
                        lstModel.add(model);
                    }

                    DataHolder.getInstance().setData("images", new Gson().toJson(lstModel));
                    Intent it = new Intent(NoticeDetailActivity.this, ImagesActivity.class);
                    it.putExtra("position", position);
                    startActivity(it);
                }
            }
        });
    }

    //消息详情
    private void getDetail() {
        // The server looks the message up by Id. A null result replaces the content with a "not
        // found" notice, and a failure shows the server's message in the same place.
        Map<String, Object> maps = new HashMap<>();
        maps.put("Id", msgId);
        new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/GetMyMessageDeatiled", new TypeToken<ReponseModel<MsgV2ItemModel>>() {
        }.getType()).call(maps, new ApiCallback<MsgV2ItemModel>() {
            @Override
            public void onSuccess(MsgV2ItemModel result) {
                msgItem = result;

                if (msgItem != null) {
                    delTv.setVisibility(View.GONE);
                    contentNsv.setVisibility(View.VISIBLE);

                    // Any local row with the same MessageId is deleted before the fetched model is
                    // saved, so the table keeps one row per message. Database exceptions are
                    // swallowed, and the screen still renders.
                    DbManager db = JqtApplication.getApplication().getDB();
                    if (db != null) {
                        try {
                            MsgV2ItemModel model = db.selector(MsgV2ItemModel.class).where("MessageId", "=", result.getId()).findFirst();
                            if (model != null) {
                                db.delete(model);

                                model.setLook(true);
                            }
                            db.saveBindingId(result);
                        } catch (Exception e) {

                        }
                    }

                    webView.loadDataWithBaseURL("", msgItem.getContent(), "text/html", "utf-8", "");

                    showHead();

                    // Only unread messages trigger the read request, so opening a message already
                    // looked at sends nothing.
                    if (!msgItem.isLook()) {
                        markRead();
                    }

                    loadFiles();
                } else {
                    ToastUtil.info("通知不存在");
                    delTv.setText("通知不存在");
                    delTv.setVisibility(View.VISIBLE);
                    contentNsv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);

                delTv.setText(result);
                delTv.setVisibility(View.VISIBLE);
                contentNsv.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The server identifies the receipt by MessageReceiverId and Type. Only on success is the flag
     * set, the local row updated through DbUtil and a MsgReadEvent carrying msgId posted to
     * subscribers. A failed call leaves the message unread locally.
     */
    private void markRead() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("MessageReceiverId", msgItem.getMessageReceiverId());
        maps.put("Type", msgItem.getType());

        new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessageLooked", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(maps, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                msgItem.setLook(true);

                DbUtil.update(msgItem);

                EventBus.getDefault().post(new MsgReadEvent(msgId));
            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);
            }

        });

    }


    private void showHead() {

        // Types 4, 5 and 6 get their own labels, and any other type falls back to 通知. Type 6 is
        // also the only type titled 通知公告, while every other type is titled 系统消息.
        String typeName = msgItem.getType() == 4 ? "版本" : (msgItem.getType() == 5 ? "平台" : (msgItem.getType() == 6 ? "业务" : "通知"));
        setTitle(msgItem.getType() == 6 ? "通知公告" : "系统消息");
        nameTv.setText(TextUtils.isEmpty(msgItem.getMessageBusinessTypeName()) ? "" : msgItem.getMessageBusinessTypeName());
        txtType.setText(typeName);
        txtTime.setText(DateUtil.retriveTimelineFormat(msgItem.getReleaseTime()));
        txtTitle.setText(msgItem.getTitle());

        // The publisher name is preferred, and the createby value is shown when that name is
        // empty.
        txtCreator.setText(TextUtils.isEmpty(msgItem.getMessagePublisherName()) ? msgItem.getCreateby() : msgItem.getMessagePublisherName());

    }


    private void initAdapter() {
        // The adapter renders this list, so loadFiles refills this same instance rather than
        // assigning a new one.
        mFiles = new ArrayList<>();
        lstFiles.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new NoticeAttachAdapter(R.layout.item_msg_attach, mFiles);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openAttach(position);
            }
        });
        lstFiles.setAdapter(mAdapter);
    }

    private void openAttach(int position) {
        QsAttachModel model = new QsAttachModel();
        String downLoadUrl = "/Api/Doc/HostFile/DownLoadFile?Id=";
        // Only type 6 changes the link: it marks the model for preview and uses the preview
        // download endpoint, so file id abc gives /Api/Doc/File/PreviewFileDownload?Id=abc. Types
        // 4, 5, 9 and all others keep the HostFile download URL.
        if (msgItem.getType() == 4) {

        } else if (msgItem.getType() == 5) {

        } else if (msgItem.getType() == 9) {

        } else if (msgItem.getType() == 6) {
            model.setPreview(true);
            downLoadUrl = "/Api/Doc/File/PreviewFileDownload?Id=";
        }

        model.setID(mFiles.get(position).getId());

        model.setSize(mFiles.get(position).getSize());

        model.setFileUrl(downLoadUrl + mFiles.get(position).getId());

        AttachUtil.dealAttach(this, model, null, null);

    }

    //加载关联文件
    private void loadFiles() {
        String bizId = msgItem.getId();

        String strUrl = "";
        String bizCode = "";
        // Types 4, 5 and 9 query the HostFile list with a business code: VersionCode for 4 and
        // NoticeCode for 5 and 9. Type 6 uses the by-code list with an empty BizCode. The message
        // id is sent as BizId in each case.
        if (msgItem.getType() == 4) {
            strUrl = "/Api/Doc/HostFile/GetList";
            bizCode = "VersionCode";

        } else if (msgItem.getType() == 5) {
            strUrl = "/Api/Doc/HostFile/GetList";
            bizCode = "NoticeCode";
        } else if (msgItem.getType() == 9) {
            strUrl = "/Api/Doc/HostFile/GetList";
            bizCode = "NoticeCode";
        } else if (msgItem.getType() == 6) {
            strUrl = "/Api/Doc/File/GetListByCode";
            bizCode = "";//通知公告类型不传bizCode
        }

        Map<String, Object> maps = new HashMap<>();
        maps.put("BizId", bizId);
        maps.put("BizCode", bizCode);

        new BuildCorpApiCaller(strUrl, new TypeToken<ReponseModel<List<FileMonDBID>>>() {
        }.getType()).call(maps, new ApiCallback<List<FileMonDBID>>() {
            @Override
            public void onSuccess(List<FileMonDBID> result) {
                // Clearing first means a null result leaves an empty list, and the attachments
                // heading shows only when at least one file came back.
                mFiles.clear();

                if (result != null) {
                    mFiles.addAll(result);

                }

                if (mFiles.size() > 0) {
                    txtFilesTitle.setVisibility(View.VISIBLE);
                } else {
                    txtFilesTitle.setVisibility(View.GONE);
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);

                // On failure the heading is hidden, while mFiles and the adapter keep whatever
                // they held before.
                txtFilesTitle.setVisibility(View.GONE);
            }
        });
    }
}
