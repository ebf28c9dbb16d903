package com.lordetor.buildcorp.module.clouddisk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.lfilepickerlibrary.LFilePicker;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * The cloud disk: one tab per disk (项目盘, 企业盘, 共享盘; the tab's position is the disk's flag),
 * each a CloudDiskFrag browsing from the root. The search bar searches the disk shown; the action
 * bar's right text opens the transfer list. A file shared into the app and not yet uploaded opens
 * its upload at once: a picture or video on UpPhotoVideoActivity, any other file in the file
 * picker with the file selected.
 */
@ContentView(R.layout.act_cloud_disk)
public class CloudDiskActivity extends BaseActivity {

    @ViewInject(R.id.act_cloud_disk_tl)
    TabLayout tabLayout;
    @ViewInject(R.id.act_cloud_disk_vp)
    ViewPager pager;

    /**
     * The order fixes each disk's flag, because getItem passes the position as the flag.
     * Reordering changes which disk a tab browses.
     */
    private final String[] titles = {"项目盘", "企业盘", "共享盘"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("云盘");
        setCustomActionBarText(R.drawable.header_icon_back_white, "传输列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both sides of the action bar. Any view other than the left
                // one opens the transfer list.
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                } else {
                    startActivity(new Intent(CloudDiskActivity.this, DownLoadActivity.class));
                }
            }
        });
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a page with no fragment yet, so each
                // tab builds one CloudDiskFrag, starting at the root.
                return CloudDiskFrag.getInstance(new FolderBean(), position, 0);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(pager);
        // Called after the pager is set up, so the disk tabs already exist under the upload
        // screen.
        openSharedFile();
    }

    @Event(R.id.act_cloud_disk_search)
    private void search(View view) {
        // The shown tab's position is passed as the disk flag.
        SearchDiskActivity.start(this, pager.getCurrentItem());
    }

    /**
     * The upload screens clear the stored rows themselves once they open.
     */
    private void openSharedFile() {
        try {
            // getDB returns null when the database can't be opened. Any failure here is caught,
            // and no upload screen opens.
            List<SharedFileModel> models = JqtApplication.getApplication().getDB().selector(SharedFileModel.class).findAll();
            if (models == null || models.isEmpty()) {
                return;
            }
            // Only the last row opens; with three rows, the third. Earlier rows are not opened
            // here.
            SharedFileModel model = models.get(models.size() - 1);
            if (model.getType() == 3) {
                // The picker opens at the shared file with it selected. No request code or source
                // is set, so both stay 0.
                new LFilePicker().withActivity(this).withDefaultFile(model.getUri()).start("");
            } else {
                UpPhotoVideoActivity.start(this, "", model.getType(), model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
