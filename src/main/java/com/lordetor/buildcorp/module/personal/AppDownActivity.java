/*
 * Shows an invitation page for downloading the app. The action bar's more menu offers an SMS
 * invite or copying the download link. On-screen buttons save a snapshot of the invite container
 * to the gallery, share the snapshot as an image, or share the link to WeChat. Every text-based
 * invite uses the same url field, and the SMS and WeChat paths read the sender's real name from
 * the login token stored in SpUtil.
 */
package com.lordetor.buildcorp.module.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.utils.FileOpenUtils;
import com.lordetor.buildcorp.utils.FileUtil;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ClipboardHelper;
import com.lordetor.common.utils.PopupMenuHelper;
import com.lordetor.common.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_app_down)
public class AppDownActivity extends BaseActivity {

    private PopupMenu mPopupMenu;
    @ViewInject(R.id.act_mem_invite_container)
    View viewContainer;
    @ViewInject(R.id.act_qrcode)
    ImageView imgQRCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The one download link used by the SMS text, the copied link and the WeChat card.
     */
    private String url = "https://portal.example/static/appdownload/";

    private void initView() {
        setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_more_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        showPopMenu();
                        break;
                }
            }
        });
        setTitle("邀请下载");
    }

    private void showPopMenu() {
        // The menu is anchored to imgRight, which is inherited from BaseActivity, and a new
        // PopupMenu is built on each tap.
        mPopupMenu = new PopupMenu(this,imgRight);
        PopupMenuHelper.showIcons(mPopupMenu);
        mPopupMenu.inflate(R.menu.menu_invite);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_invite_sms){
                    inviteSms();
                }else if(menuItem.getItemId() == R.id.menu_invite_link){
                    inviteLink();
                }else{
                    menuItem.getItemId();
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        mPopupMenu.show();
    }

    private void inviteLink() {
        // Copies the link with an empty clipboard label.
        ClipboardHelper.getInstance(this).copyText("",url);
        ToastUtil.info("复制成功");
    }

    private void inviteSms() {
        LoginToken token = SpUtil.getInstance().getToken();
        StringBuffer sb = new StringBuffer();
        sb.append(token.getRealName()).append("邀请你加入建企通，请点击链接进行下载：").append(url);
        // SENDTO with a bare "smsto:" URI opens an SMS app with no recipient, and the "sms_body"
        // extra fills in the message text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", sb.toString());
        startActivity(intent);
    }

    @Event(R.id.act_mem_invite_save)
    private void save(View view){
        // Disabling the drawing cache destroys the cached bitmap, so createBitmap copies it first;
        // the copy survives after the cache is turned off.
        viewContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(viewContainer.getDrawingCache());
        viewContainer.setDrawingCacheEnabled(false);
        try {
            // saveBitmap returns the saved path; any exception while saving or building the scan
            // intent shows the failure toast instead.
            String path = FileUtil.saveBitmap(bitmap);
            // The media-scanner broadcast for the saved file makes it appear in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);//通知图库刷新，保存的图片即可在相册中看到
            ToastUtil.info("保存成功");
        } catch (Exception e) {
            ToastUtil.info("保存失败");
        }
    }

    @Event(R.id.act_mem_invite_weixin)
    private void shareWeixin(View view){
        // Builds a web card whose description is the sender's real name followed by the invite
        // text, with the app logo as thumbnail.
        LoginToken token = SpUtil.getInstance().getToken();
        StringBuffer sb = new StringBuffer();
        sb.append(token.getRealName()).append("邀请你加入建企通");
        UMWeb web = new UMWeb(url);
        web.setTitle("建企通邀请下载");      //标题
        web.setDescription(sb.toString());//描述
        web.setThumb(new UMImage(this, R.drawable.logo));      //缩略图

        // Shares straight to WeChat without a share board; the callbacks are empty, so the outcome
        // is not reported to the user.
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();

    }
    @Event(R.id.act_mem_invite_share)
    private void share(View view){
        // Takes the same drawing-cache snapshot as save, copied before the cache is turned off,
        // and passes it to FileOpenUtils for sharing; any exception shows the failure toast.
        viewContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(viewContainer.getDrawingCache());
        viewContainer.setDrawingCacheEnabled(false);
        try {
            FileOpenUtils.shareFile(this,bitmap);
        } catch (Exception e) {
            ToastUtil.info("分享失败");
        }
    }
}
