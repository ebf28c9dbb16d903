/*
 * Shows the About screen: the installed version name, clickable service and privacy links, and
 * entries that open the PC, version-history and download-invite screens. A version check first
 * asks the server for the newest version number and compares it with the installed version code.
 * When the server's number is higher, downloadFromOss fetches temporary OSS credentials and
 * presigns a one-hour URL for the package. It then hands that URL to the version-checker library,
 * which shows the custom update dialog from createCustomDialogOne.
 */
package com.lordetor.buildcorp.module.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.DownloadMsgBean;
import com.lordetor.buildcorp.model.version.VersionNumModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.base.BaseDialog;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.AppUtil;
import com.lordetor.common.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_about)
public class AboutActivity extends BaseActivity{

    /**
     * Filled by xUtils view injection from the layout id, not by findViewById.
     */
    @ViewInject(R.id.act_about_version)
    private TextView txtVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        txtVersion.setText(AppUtil.getVersionName(getApplicationContext()));

        // Only the left back button is handled here; any other click that reaches the listener
        // does nothing.
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                }
            }
        });
        setTitle("关于");
        // LinkMovementMethod lets link spans in these texts respond to taps; without it the links
        // render but cannot be clicked.
        txtService.setMovementMethod(LinkMovementMethod.getInstance());
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @ViewInject(R.id.act_about_service)
    TextView txtService;
    @ViewInject(R.id.act_about_privacy)
    TextView txtPrivacy;

    /**
     * xUtils wires a click on the given view id to this private method through the Event
     * annotation.
     */
    @Event(R.id.about_pc)
    private void pc(View view){
        Intent intent = new Intent(AboutActivity.this, PCActivity.class);
        startActivity(intent);
    }

    @Event(R.id.act_about_vr_container)
    private void showVersion(View view){
        VersionsActivity.open(this);
    }


    @Event(R.id.act_about_demo_container)
    private void down(View view){
        Intent intent = new Intent(AboutActivity.this,AppDownActivity.class);
        startActivity(intent);
    }

    @Event(R.id.act_about_check_container)
    private void checkVersion(View view){
        // The request body carries a single fixed "Id" entry of "1".
        Map<String,Object> map = new HashMap<>();
        map.put("Id","1");
        Type type = new TypeToken<ReponseModel<VersionNumModel>>() {}.getType();
        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/Auth/Account/GetVersionNum",type);
        apiCaller.call(map, new ApiCallback<VersionNumModel>() {
            @Override
            public void onSuccess(VersionNumModel model) {
                // An empty number from the server is treated as "already latest", with no download
                // attempt.
                if (TextUtils.isEmpty(model.getNum())){
                    ToastUtil.info("已是最新版本");
                }else{
                    // The server number must parse as a decimal integer. For example, a server
                    // value of 12 against installed code 11 starts the download, while 11 against
                    // 11 shows the latest-version toast.
                    int num = Integer.parseInt(model.getNum());
                    int vCode = AppUtil.getVersionCode(getApplicationContext());
                    if (num > vCode){
                        downloadFromOss(model);
                    }else{
                        ToastUtil.info("已是最新版本");
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                // Failures go to the base ApiCallback handling, and no download starts.
                super.onFailure(err);
            }
        });
    }

    /**
     * Runs a second request that returns temporary STS credentials and a bucket name. From these
     * it builds an OSS client and signs model.getUrl() as an object key inside that bucket.
     */
    private void downloadFromOss(VersionNumModel model) {

        HashMap<String, Object> map = new HashMap<>();
        Type type = new TypeToken<ReponseModel<DownloadMsgBean>>(){}.getType();
        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/Doc/File/GetSTSOssClient", type);
        apiCaller.call(map, new ApiCallback<DownloadMsgBean>() {
            @Override
            public void onSuccess(DownloadMsgBean downloadMsgbean) {

                // The key id, secret and security token all come from this response, so the client
                // can act only for as long as that token is valid.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(downloadMsgbean.getAccessKeyId(),
                        downloadMsgbean.getAccessKeySecret(),downloadMsgbean.getSecurityToken());
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(30 * 1000); // 连接超时
                conf.setSocketTimeout(30 * 1000); // socket超时
                conf.setMaxConcurrentRequest(20); // 最大并发请求数
                conf.setMaxErrorRetry(5); // 失败后最大重试次数
                // The endpoint is fixed to one region, so the bucket returned by the server must
                // be in that region for the signed URL to work.
                OSS oss = new OSSClient(getApplicationContext(), "https://oss-cn-beijing.aliyuncs.com" , credentialProvider, conf);
                try {
                    // The signed URL stays valid for 60*60 = 3600 seconds, after which the
                    // download link fails.
                    String url = oss.presignConstrainedObjectURL(downloadMsgbean.getBucket(), model.getUrl(), 60*60);
                    OSSLog.enableLog();
                    // downloadOnly makes the library skip its own version request and use this
                    // UIData; the title is "V" followed by the version display name.
                    builder  = AllenVersionChecker
                            .getInstance()
                            .downloadOnly(
                                    UIData.create().setTitle("V"+model.getNumName()).setContent(model.getContent()).setDownloadUrl(url)
                            );
                    // The newest version code is parsed again from the same server number that
                    // passed the comparison in checkVersion.
                    builder.setNewestVersionCode(Integer.parseInt(model.getNum()));
                    // A forced redownload fetches the package again even if an earlier file
                    // exists.
                    builder.setForceRedownload(true);
                    builder.setCustomVersionDialogListener(createCustomDialogOne());
                    builder.executeMission(getApplicationContext());

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(String err) {
                super.onFailure(err);
            }
        });

    }
    /**
     * Holds the builder from the most recent check; each successful check replaces it.
     */
    private DownloadBuilder builder;

    /**
     * Builds the update dialog from dlg_update and fills its version and content texts from the
     * UIData title and content set in downloadFromOss.
     */
    private CustomVersionDialogListener createCustomDialogOne() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.dlg_update);
                TextView textView = baseDialog.findViewById(R.id.dlg_update_version);
                TextView contentView = baseDialog.findViewById(R.id.dlg_update_content);
                textView.setText(versionBundle.getTitle());
                contentView.setText(versionBundle.getContent());
                return baseDialog;
            }
        };
    }
}
