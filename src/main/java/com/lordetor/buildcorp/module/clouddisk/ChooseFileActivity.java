/*
 * Lets the user pick a target folder on the cloud disk and then copies or moves one item there, or
 * just returns the pick to the caller. The intent's tag picks the mode: 0 copies, 2 only chooses,
 * and any other value moves; for a move, source limits the pages to one disk. Each page is a
 * CloudDiskFrag. The chosen folder reaches parentModel either through a ChooseEvent on the event
 * bus or through showChoosed, and confirm reads it. Copy and move post to the server, then
 * broadcast FolderAddSuc and close on success.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ChooseEvent;
import com.lordetor.buildcorp.event.FolderAddSuc;
import com.lordetor.buildcorp.model.CopyFolderBean;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_choose_file)
public class ChooseFileActivity extends BaseActivity {

    @ViewInject(R.id.choose_file_tl)
    TabLayout tabLayout;
    @ViewInject(R.id.choose_file_vp)
    ViewPager pager;
    @ViewInject(R.id.confirm_btn)
    Button btnConfirm;

    /**
     * Position of the selected tab, used both to index fragments and as the source reported in a
     * choose-only result.
     */
    private int flag;
    private int tag;
    private int source;
    /**
     * The item being copied or moved, from the "bean" extra; its type decides folder versus file
     * handling in copy and move.
     */
    private FolderBean bean;
    /**
     * The folder chosen as target; null means nothing is chosen and confirm refuses to proceed.
     */
    private FolderBean parentModel;

    public FolderBean getBean() {
        return bean;
    }

    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onChooseEvent to receive picks; onDestroy undoes it so the
        // bus drops this instance when the screen is gone.
        EventBus.getDefault().register(this);
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });
        bean = (FolderBean) getIntent().getSerializableExtra("bean");
        this.tag = getIntent().getIntExtra("tag", 0);
        this.source = getIntent().getIntExtra("source", 0);
        if (tag == 2) {
            setTitle("选择");
        } else setTitle(tag == 0 ? "复制" : "移动");
        // A move offers one page only: source 0 shows the first disk page (type 0), any other
        // value the second (type 2); copy and choose show both.
        if (tag == 1) {
            if (source == 0) {
                mTitles.add("项目盘");
                fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 0, 1));
            } else {
                mTitles.add("共享盘");
                fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 2, 1));
            }

        } else {
            mTitles.add("项目盘");
            fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 0, 1));
            mTitles.add("共享盘");
            fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 2, 1));
        }

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

        });
        // Changing tabs resets the button text and the choice, so confirm never submits a folder
        // chosen on the other tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                flag = tab.getPosition();
                parentModel = null;
                btnConfirm.setText("请选择文件夹");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(pager);

    }

    public void showChoosed() {
        List<Fragment> fragmentList = fragments.get(flag).getChildFragmentManager().getFragments();
        // The last fragment in the current page's child manager is taken as the folder level on
        // view; the cast throws if that fragment is not a ChooseFileFrag.
        ChooseFileFrag fragment = (ChooseFileFrag) fragmentList.get(fragmentList.size() - 1);
        // A missing parent id or the EMPTY_ID placeholder means the view is at a root, which is
        // not accepted as a target, so any choice is cleared.
        if (TextUtils.isEmpty(fragment.getParentId())
                || TextUtils.equals(Constants.EMPTY_ID, fragment.getParentId())) {
            this.parentModel = null;
            btnConfirm.setText("请选择文件夹");
        } else {
            // Any exception while reading the crumbs is swallowed, leaving the earlier choice and
            // button text unchanged.
            try {
                this.parentModel = fragment.getCrumbs();
                btnConfirm.setText("选定：" + parentModel.getName());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Delivered on the main thread so the button text can be changed here; the event's folder
     * replaces any earlier choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseEvent(ChooseEvent event) {
        this.parentModel = event.getFolderBean();
        btnConfirm.setText("选定：" + parentModel.getName());
    }

    @Event(value = R.id.cancel_btn)
    private void cancel(View v) {
        finish();
    }

    @Event(value = R.id.confirm_btn)
    private void confirm(View v) {
        if (parentModel == null) {
            ToastUtil.info("请选择文件夹");
            return;
        }
        // Choose-only mode sends the tab position as source and the chosen folder as bean back to
        // the caller, with no server call.
        if (tag == 2) {
            Intent returnData = new Intent();
            returnData.putExtra("source", flag);
            returnData.putExtra("bean", parentModel);
            setResult(RESULT_OK, returnData);
            finish();
            return;
        }
        showPgDialog("正在保存，请稍后……");
        // Any tag other than 0 reaches move, as tag 2 has already returned.
        if
        (tag == 0) copy();
        else move();
    }


    private void move() {
        Map<String, Object> params = new HashMap<>();
        // Exactly one of the two id lists gets the item: type 1 goes in the folder list, every
        // other type in the file list, and the other list is sent empty.
        List<String> FolderIds = new ArrayList<>();
        List<String> FolderFileIds = new ArrayList<>();
        if (bean.getType() == 1) {
            FolderIds.add(bean.getId());
        } else {
            FolderFileIds.add(bean.getId());
        }
        params.put("FolderId", parentModel.getId());
        params.put("SProjectId", parentModel.getProjectId());
        params.put("BelongingType", parentModel.getBelongingType());
        params.put("FolderIds", FolderIds);
        params.put("FolderFileIds", FolderFileIds);
        new BuildCorpApiCaller("/Api/Doc/RepositoryMobile/FolderFileMove",
                new TypeToken<ReponseModel<List<EmptyModel>>>() {
                }.getType()).call(params, new ApiCallback<List<EmptyModel>>() {
            @Override
            public void onSuccess(List<EmptyModel> data) {
                dialog.dismiss();
                ToastUtil.info("移动成功");
                // Posting FolderAddSuc informs any bus subscriber of the change before this screen
                // closes.
                EventBus.getDefault().post(new FolderAddSuc());
                finish();
            }

            // On failure the dialog is dismissed but the screen stays open, so the user can pick
            // again or cancel.
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dialog.dismiss();
            }
        });

    }

    private void copy() {
        Map<String, Object> params = new HashMap<>();
        List<CopyFolderBean> childrens = new ArrayList<>();
        // The target is sent as a one-entry list carrying the chosen folder's id, site type,
        // project and belonging type.
        CopyFolderBean model = new CopyFolderBean();
        model.setFolderId(parentModel.getId());
        model.setSiteType(parentModel.getSiteType());
        model.setSProjectId(parentModel.getSProjectId());
        model.setBelongingType(parentModel.getBelongingType());
        childrens.add(model);
        params.put("SiteType", bean.getSiteType());
        params.put("FolderList", childrens);
        String url;
        // A folder (type 1) goes to the folder-copy endpoint under the key Id; anything else goes
        // to the file-copy endpoint under FileId.
        if (bean.getType() == 1) {
            params.put("Id", bean.getId());
            url = "/Api/Doc/RepositoryMobile/CopyFolder";
        } else {
            params.put("FileId", bean.getId());
            url = "/Api/Doc/RepositoryMobile/CopyFile";
        }
        new BuildCorpApiCaller(url, new TypeToken<ReponseModel<List<EmptyModel>>>() {
        }.getType()).call(params, new ApiCallback<List<EmptyModel>>() {
            @Override
            public void onSuccess(List<EmptyModel> data) {
                dialog.dismiss();
                ToastUtil.info("复制成功");
                EventBus.getDefault().post(new FolderAddSuc());
                finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
