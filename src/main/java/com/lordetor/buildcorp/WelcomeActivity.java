/*
 * Splash screen that waits two seconds, tries to refresh the stored login token, then either shows
 * a privacy-consent dialog or goes straight to the login screen. Control runs from onCreate to
 * sleepFor, then refreshToken, then next. next is reached whether the refresh succeeds, fails, or
 * is skipped because no token is stored. A successful refresh also rewrites the saved user record
 * and re-registers the push alias and tags. The shared-preference flag "is_first" decides the
 * branch in next, and agree records any file shared into the app before handing over to
 * LoginActivity and closing this screen.
 */
package com.lordetor.buildcorp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.module.auth.LoginActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.DbUtil;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.FileUriUtil;
import com.lordetor.common.utils.JWTUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_welcome)
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sleepFor();
    }

    /**
     * 延时跳转
     */
    private void sleepFor() {
        // A Handler built without a Looper argument binds to the calling thread's looper, here the
        // main thread, so refreshToken runs on the UI thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshToken();
            }
        }, 2000);
    }

    private void refreshToken() {
        // 查询token有效期
        JPushInterface.stopPush(WelcomeActivity.this);
        if (SpUtil.getInstance().getToken() != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The refresh request sends an empty parameter map and expects the new token as a
            // plain string in the response data.
            BuildCorpApiCaller caller = new BuildCorpApiCaller(UrlUtil.Account.RefreshToken, new TypeToken<ReponseModel<String>>() {
            }.getType());
            caller.call(params, new ApiCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // updateToken runs before next(), so the new token is already persisted when
                    // agree or the dialog follows.
                    updateToken(data);
                    next();
                }

                @Override
                public void onFailure(String strErrMsg) {
                    // A failed refresh still continues to next(), leaving the old token in
                    // storage.
                    super.onFailure(strErrMsg);
                    next();
                }
            });
        } else {
            next();
        }
    }

    private void updateToken(String newToken) {
        // refreshToken only issues the call when getToken() returned non-null, so oldToken is
        // expected to be present here.
        LoginToken oldToken = SpUtil.getInstance().getToken();
        oldToken.setToken(newToken);

        // 更新token
        SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(oldToken));


        if (JPushInterface.isPushStopped(WelcomeActivity.this)) {
            JPushInterface.resumePush(WelcomeActivity.this);
        }

        final Set<String> tags = new LinkedHashSet<>();
        tags.add("BuildCorpMobile");
        try {
            // The alias comes from the "guid" claim of the refreshed token; a decoding failure or
            // a missing claim throws into the empty catch, skipping both alias and tag
            // registration.
            JSONObject jsonObj = new JSONObject(JWTUtils.decoded(oldToken.getToken()));
            final String guid = jsonObj.getString("guid");

            // Hyphens are removed from the guid, e.g. "ab-12-cd" becomes "ab12cd"; a non-zero
            // result code triggers one retry through the sequence-numbered overload with sequence
            // 0.
            JPushInterface.setAlias(WelcomeActivity.this, guid.replaceAll("-", ""), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    if (i != 0) {
                        JPushInterface.setAlias(WelcomeActivity.this, 0, guid.replaceAll("-", ""));
                    }
                }
            });

            // The tag set holds only the fixed "BuildCorpMobile" entry; a non-zero result is
            // retried once with sequence 1.
            JPushInterface.setTags(WelcomeActivity.this, tags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    if (i != 0) {
                        JPushInterface.setTags(WelcomeActivity.this, 1, tags);
                    }
                }
            });
        } catch (Exception ignore) {
        }

    }


    private void next() {
        // The flag becomes true only once agree has run, so the dialog keeps appearing until the
        // user accepts.
        if (SpUtil.getInstance().getBoolean("is_first")) {
            agree();
        } else {
            showPrivacy();
        }
    }

    private void agree() {
        // Stored first so the consent is remembered even though this activity finishes right
        // after.
        SpUtil.getInstance().saveBoolean("is_first", true);
        // Must run before finish(), while getIntent() still holds the share intent that launched
        // this screen.
        receiveSharedFile();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }


    /**
     * 接受分享来的图片或视频
     */
    private void receiveSharedFile() {
        Intent intent = getIntent();
        String action = intent.getAction();

        String type = intent.getType();
        // Only a single-item ACTION_SEND with a MIME type is handled; any other launch leaves the
        // database untouched.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                return;
            }
            // 接收图片或视频
            int fileType = 3;
            if (type.startsWith("image/")) {
                fileType = 1;
            } else if (type.startsWith("video/")) {
                fileType = 2;
            }


            SharedFileModel sharedFileModel = new SharedFileModel();
            sharedFileModel.setType(fileType);
            // The content URI is converted to a path string through FileUriUtil before it is
            // stored.
            sharedFileModel.setUri(FileUriUtil.getPath(getApplicationContext(), uri));
            DbUtil.save(sharedFileModel);
        }
    }


    /**
     * 显示隐私弹窗
     */
    private void showPrivacy() {
        // 提醒用户阅读并同意隐私政策
        // 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
        View contentView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.popup_privacy, null);

        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        TextView tv_privacy_content = contentView.findViewById(R.id.pop_privacy_content);
        // LinkMovementMethod makes the URL spans in the privacy text respond to taps.
        tv_privacy_content.setMovementMethod(LinkMovementMethod.getInstance());
        stripUnderlines(tv_privacy_content);

        // 绑定事件
        contentView.findViewById(R.id.pop_privacy_reject).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                // Rejecting closes this screen without setting "is_first", so the dialog returns
                // on the next launch.
                WelcomeActivity.this.finish();
            }
        });
        contentView.findViewById(R.id.pop_privacy_agree).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                agree();
            }
        });

        // Not cancelable, so the back key or an outside tap cannot dismiss it; the user must pick
        // one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void stripUnderlines(TextView textView) {
        // Only spannable text carries URL spans that can be replaced in place; other text is left
        // as it is.
        if (textView != null && textView.getText() instanceof Spannable) {
            Spannable s = (Spannable) textView.getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                // Each span is swapped for one with the same URL over the same start and end, so
                // taps behave as before.
                span = new URLSpanNoUnderline(span.getURL());
                s.setSpan(span, start, end, 0);
            }
            // Clearing the auto-link mask stops setText from linkifying the text again, which
            // would add fresh underlined spans.
            textView.setAutoLinkMask(0);
            textView.setText(s);
        }
    }

    /**
     * URL span that keeps the parent's link styling and click handling but switches the underline
     * off after the parent has drawn its state.
     */
    private class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }


}
