/*
 * Shows a disk file's picture under "name.suffix". It asks the server for the file's preview by id
 * while a progress dialog is shown, then loads the returned address into the image view with
 * Glide.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a disk picture (extra "doc", a FolderBean) under its name: the picture's address comes
 * from the server's preview of the file, as for a disk video.
 */
@ContentView(R.layout.act_file_detail)
public class FileDetailActivity extends BaseActivity {

    @ViewInject(R.id.act_file_detail_img)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "doc" extra is required: without it the title line throws.
        FolderBean doc = (FolderBean) getIntent().getSerializableExtra("doc");
        setAsBack();
        // For example, name "plan" and suffix "png" give the title "plan.png".
        setTitle(doc.getName() + "." + doc.getSuffixName());
        showPgDialog("加载中....");
        Map<String, Object> map = new HashMap<>();
        map.put("Id", doc.getId());
        new BuildCorpApiCaller<ReponseModel<FileDetailBean>>("/Api/Doc/FileMobile/FileWPSPreview", new TypeToken<ReponseModel<FileDetailBean>>() {
        }.getType()).call(map, new ApiCallback<FileDetailBean>() {
            @Override
            public void onSuccess(FileDetailBean detail) {
                dismissPgDialog();
                // file_img shows while the picture loads and stays if the load fails.
                Glide.with(FileDetailActivity.this).load(detail.getUrl())
                        .placeholder(R.drawable.file_img).error(R.drawable.file_img).into(imageView);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure nothing is loaded, so the image view stays empty once the dialog
                // closes.
                dismissPgDialog();
            }
        });
    }
}
