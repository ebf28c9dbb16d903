/*
 * Shows a list of image attachments in a swipeable pager. When opened as editable, it lets the
 * user delete pages and hand the remaining list back as a result. onCreate reads the list as JSON,
 * from DataHolder when it holds a non-empty "images" entry and otherwise from the Intent. The
 * pager adapter reads the shared images list directly, so doDel removes from that list and asks
 * the adapter to rebuild every page. Each page picks its source: a server URL with the token when
 * online, a stored local copy when offline, or an inline or local file path when there is no URL.
 */
package com.lordetor.buildcorp.module.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.FileRelItemModel;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.QsAttachModel;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.DataHolder;
import com.lordetor.common.utils.ToastUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_images)
public class ImagesActivity extends BaseActivity {

    @ViewInject(R.id.act_images_pager)
    ViewPager viewPager;

    @ViewInject(R.id.act_images_del)
    ImageView imgDel;

    /**
     * Shared by the adapter and doDel. The adapter's count and pages always come from this list,
     * so any change to it must be followed by notifyDataSetChanged.
     */
    private List<QsAttachModel> images;

    /**
     * Controls both the delete button and the save icon in the action bar. Without it the screen
     * is view-only and returns no result.
     */
    private boolean editable;

    private int curPos;

    private SamplePagerAdapter adapter;

    private int initPos;

    /**
     * Login token appended to every server image request.
     */
    private LoginToken token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //优先使用DataHolder中缓存的图片列表，否则取Intent参数
        String cache = (String) DataHolder.getInstance().getData("images");

        // Gson builds a new list here, so deletions stay local until save() returns the list.
        images = new Gson().fromJson(TextUtils.isEmpty(cache)?getIntent().getStringExtra("images"):cache, new TypeToken<List<QsAttachModel>>(){}.getType());
        editable = getIntent().getBooleanExtra("editable",false);
        token = SpUtil.getInstance().getToken();
        initPos = getIntent().getIntExtra("position",0);

        if(editable){
            imgDel.setVisibility(View.VISIBLE);
        }
        else{
            imgDel.setVisibility(View.GONE);
        }

        adapter = new SamplePagerAdapter();

        viewPager.setAdapter(adapter);
        // Opens on the page given by position, or on page 0 when the extra is absent.
        viewPager.setCurrentItem(initPos);

        setCustomActionBar(R.drawable.header_icon_back_white, editable?R.drawable.header_icon_save:-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        if(editable){
                            save();
                        }
                        break;
                }
            }
        });
        setTitle("详情");
    }

    /**
     * Sends back the list left after deletions as JSON under images with RESULT_OK. Leaving
     * through the back button calls finish() without a result.
     */
    private void save(){
        Intent intent = new Intent();
        intent.putExtra("images",new Gson().toJson(images));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Event(R.id.act_images_del)
    private void del(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除图片");
        builder.setMessage("是否要删除此图片？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doDel();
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

    private void doDel(){
        // Removes the page on screen. The bounds check covers an empty list, where the current
        // item is 0 and there is nothing to remove.
        if(viewPager.getCurrentItem()>=0&&viewPager.getCurrentItem()<images.size()){
            images.remove(viewPager.getCurrentItem());
            adapter.notifyDataSetChanged();
        }
        else{
            ToastUtil.info("无法删除项目");
        }

        // Hides the delete button once the list is empty, so no further delete is offered.
        if(images.size()==0){
            imgDel.setVisibility(View.GONE);
        }
        else{
            imgDel.setVisibility(View.VISIBLE);
        }
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh, because getItemPosition makes the pager drop every page
            // on each change.
            View view = LayoutInflater.from(ImagesActivity.this).inflate(R.layout.item_pager_image, null);
            ImageView photoView = view.findViewById(R.id.item_pager_image);
            QsAttachModel image = images.get(position);
            if(!TextUtils.isEmpty(image.getFileUrl())) {
                // Online, the image loads from the fixed server base with the token added as an
                // extra query pair. For example, a file URL f?id=7 and token abc give
                // .../f?id=7&token=abc.
                if(NetworkUtils.isAvailable(getApplicationContext())&&NetworkUtils.isConnected(getApplicationContext())) {
                    Glide.with(ImagesActivity.this).load("https://h5host.example/" + image.getFileUrl() + "&token=" + token.getToken()).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ToastUtil.info("网络异常，请检查网络后重试");

                            // Returning false lets Glide continue with its usual failure handling
                            // after the toast.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(photoView);
                }
                else{
                    // Offline, the code looks for a saved local copy whose UUID matches the image
                    // ID and uses the first match. A database error is logged and treated as no
                    // copy.
                    DbManager db = JqtApplication.getApplication().getDB();
                    List<FileRelItemModel> list = null;
                    try {
                        list = db.selector(FileRelItemModel.class).where("UUID","=",image.getID()).findAll();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    if(list!=null&&list.size()>0){
                        Glide.with(ImagesActivity.this).load(list.get(0).getLocalPath()).into(photoView);
                    }
                    else{
                        // With no local copy, the server is tried anyway, with the same failure
                        // toast.
                        Glide.with(ImagesActivity.this).load("https://h5host.example/" + image.getFileUrl() + "&token=" + token.getToken()).addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ToastUtil.info("网络异常，请检查网络后重试");

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(photoView);
                    }
                }
            }
            else{
                // With no server URL, the file path is either a PNG data URI, decoded from the
                // text after its first comma, or a path that Glide loads directly.
                if(image.getFilepath().contains("data:image/png;base64")){
                    byte[] bytes = Base64.decode(image.getFilepath().split(",")[1],Base64.DEFAULT);
                    photoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes,0,bytes.length));
                }
                else{
                    Glide.with(ImagesActivity.this).load(image.getFilepath()).into(photoView);
                }
            }

            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page after
            // notifyDataSetChanged, so pages after a deleted one show the right image.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the key and the view are
            // compared by identity.
            return view == object;
        }
    }
}
