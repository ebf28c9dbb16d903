package com.lordetor.buildcorp.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.event.msg.MsgDataEvent;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.model.FileSetModel;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;

/**
 * Data the app keeps from the server: the user's messages (the local message table) and the
 * site's file settings.
 */
public class ServerDataUtil {

    /**
     * Fetches all of the user's messages, puts them in place of the stored ones and posts
     * MsgDataEvent. A failed request leaves the table as it was.
     */
    public static void loadMsgData(Context context) {
        new BuildCorpApiCaller(UrlUtil.MessageMobile.GetMyMobileAllMessages, new TypeToken<ReponseModel<List<MsgV2ItemModel>>>() {
        }.getType()).call(new HashMap<String, Object>(), new ApiCallback<List<MsgV2ItemModel>>() {
            @Override
            public void onSuccess(List<MsgV2ItemModel> msgs) {
                // Without a database, nothing is stored and no event is posted.
                DbManager db = JqtApplication.getApplication().getDB();
                if (db == null) {
                    return;
                }
                try {
                    // Deleting before saving leaves the table holding exactly the server's list. A
                    // null list leaves it empty.
                    db.delete(MsgV2ItemModel.class);
                    if (msgs != null) {
                        Gson gson = new Gson();
                        for (MsgV2ItemModel msg : msgs) {
                            // The receivers are kept as a JSON string in MessageReceiversStr
                            // before saving.
                            msg.setMessageReceiversStr(gson.toJson(msg.getMessageReceivers()));
                        }
                        db.save(msgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event is posted even after a database error, so listeners read whatever the
                // table now holds.
                EventBus.getDefault().post(new MsgDataEvent());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Stores the site's preview settings: the extensions that open in the online preview
     * (FILE_EXT) and the largest size previewed (MAX_FILE_SIZE).
     */
    public static void loadFileSetting() {
        new BuildCorpApiCaller(UrlUtil.SiteSetting, new TypeToken<ReponseModel<FileSetModel>>() {
        }.getType()).call(new HashMap<String, Object>(), new ApiCallback<FileSetModel>() {
            @Override
            public void onSuccess(FileSetModel model) {
                // A missing preview keeps the settings stored before.
                if (model != null && model.getPreview() != null) {
                    SpUtil.getInstance().saveString(Constants.FILE_EXT, model.getPreview().getFileExt());
                    Integer size = model.getPreview().getFileSize();
                    // A null size is stored as 0.
                    SpUtil.getInstance().saveInteger(Constants.MAX_FILE_SIZE, size == null ? 0 : size);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
