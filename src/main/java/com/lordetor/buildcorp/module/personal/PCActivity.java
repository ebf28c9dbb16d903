/*
 * Shows the web portal address and opens a Umeng share board for it, either from the action bar
 * share icon or by tapping the address row. The board lists WeChat, DingTalk and a custom
 * copy-link button. The link shared or copied is always read from urlTv's current text.
 */
package com.lordetor.buildcorp.module.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordetor.buildcorp.R;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ClipboardHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_pc)
public class PCActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This text is the single source of the link that share() sends or copies.
        urlTv.setText("https://portal.example");

        setCustomActionBar(R.drawable.header_icon_back_white, R.mipmap.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        share();
                        break;
                }
            }
        });
        setTitle("建企通");
    }

    @ViewInject(R.id.url_tv)
    TextView urlTv;
    @Event(R.id.url_container)
    private void url(View v){
        share();
    }

    private void share() {
        // The link is read from the TextView at share time, so changing the displayed text changes
        // what is shared.
        UMWeb web = new UMWeb(urlTv.getText().toString());
        web.setTitle("建企通");      //标题
        web.setDescription("上传下达、高效协同、技术管理");//描述
        web.setThumb(new UMImage(this, R.drawable.logo));      //缩略图

        // One listener object is used both by the board and by the per-platform share started from
        // the board callback.
        UMShareListener shareListener = new UMShareListener() {
            /**
             * 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            /**
             * 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            /**
             * 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            /**
             * 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };

        // The "复制链接" button is added as a custom board entry beside the WeChat and DingTalk
        // buttons.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.DINGTALK)
                .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The custom button is recognised by its display word, which must match
                        // the first argument to addButton; renaming one without the other sends
                        // that tap to the platform branch.
                        if (snsPlatform.mShowWord.equals("复制链接")){
                            ClipboardHelper.getInstance(PCActivity.this).copyText("Label",urlTv.getText().toString());
                        }else{
                            // This callback takes over the board's clicks, so the chosen platform
                            // is shared here with a new ShareAction carrying the same web card.
                            new ShareAction(PCActivity.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                })
                .setCallback(shareListener)
                .open();
    }
}
