/*
 * Shows a crumb bar above a content area that holds one nested child fragment. Arguments from
 * getInstance give the tag, the flag and an optional start folder. onViewCreated sets the crumb
 * root to the disk title at index flag, then places either a ChooseFileFrag at the given folder
 * (tag 1) or a ProjectTrayFrag at a new empty FolderBean. In tag 1 mode every change to the child
 * back stack calls showChoosed on the host activity, so that activity has to be a
 * ChooseFileActivity.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.view.CrumbView;
import com.lordetor.common.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_cloud_disk)
public class CloudDiskFrag extends BaseFragment {
    @ViewInject(R.id.docs_cv)
    CrumbView docsCv;
    private FragmentTransaction ft;
    private FragmentManager fm;
    /**
     * Folder that the ChooseFileFrag opens at. It is used only when tag is 1 and may be null if
     * none was passed.
     */
    private FolderBean crumbs;
    @ViewInject(R.id.content_rl)
    RelativeLayout contentRl;
    //0:项目盘 1：企业盘 2：共享盘
    private int flag;
    /**
     * A value of 1 selects choose-file mode; any other value shows the plain disk browser.
     */
    private int tag;
    /**
     * Titles follow the order of the flag values, so a flag outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException when it is used as the index.
     */
    private String[] title = new String[]{"项目盘", "企业盘", "共享盘"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only by getInstance; a fragment created any other way fails here
        // with a NullPointerException.
        tag = getArguments().getInt("tag");
        flag = getArguments().getInt("flag");
        crumbs=(FolderBean) getArguments().getSerializable("crumbs");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        docsCv.setFrag(this, title[flag], R.drawable.crumb_home,
                R.layout.item_crumb, R.color.colorCrumbLight, R.color.colorCrumbGray, null);
        // The child fragment manager keeps nested folder navigation inside content_rl and on this
        // fragment's own back stack.
        ft = getChildFragmentManager().beginTransaction();
        if(tag==1)
            ft.replace(R.id.content_rl, ChooseFileFrag.getInstance(crumbs,flag));
        else
            ft.replace(R.id.content_rl,ProjectTrayFrag.getInstance(new FolderBean(),flag));
        // The commit does not throw if the state is already saved, but the transaction can then be
        // lost when the state is restored.
        ft.commitAllowingStateLoss();
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            /**
             * Called whenever the contents of the back stack change.  This can
             * happen due to either a fragment transaction with
             * {@link FragmentTransaction#addToBackStack(String)
             * FragmentTransaction.addToBackStack()} being committed, the user
             * navigating back through the history stack, or the app calling
             * {@link FragmentManager#popBackStack FragmentManager.popBackStack()}.
             * You can use {@link FragmentManager#getBackStackEntryCount()
             * FragmentManager.getBackStackEntryCount()} with
             * {@link FragmentManager#getBackStackEntryAt(int)
             * FragmentManager.getBackStackEntryAt()} to retrieve the new configuration of
             * the back stack.
             */
            @Override
            public void onBackStackChanged() {
                // The cast throws ClassCastException if a tag 1 fragment is hosted by any other
                // activity.
                if(tag==1)
                ((ChooseFileActivity)getActivity()).showChoosed();
            }
        });
    }

    /**
     * Every value travels in the arguments Bundle, so it survives fragment recreation; folderBean
     * must be Serializable and may be null.
     */
    public static CloudDiskFrag getInstance(FolderBean folderBean,int flag,int tag) {
        CloudDiskFrag fragment = new CloudDiskFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putInt("tag", tag);
        bundle.putSerializable("crumbs", folderBean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
