/*
 * Scans QR codes with the camera and routes each result by its content. Once the camera permission
 * is granted, onCreate starts the preview and detection. Each decoded text goes to
 * onScanQRCodeSuccess, which stops detection and classifies the text with checkQRCode into a map
 * carrying a marker key. It then opens the login confirmation, opens a web page, offers to copy
 * plain text, or reports an invalid code and resumes detection. The camera is stopped in onStop,
 * restarted in onRestart while permission is held, and released in onDestroy.
 */
package com.lordetor.buildcorp.module.qrcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.githang.statusbar.StatusBarCompat;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.clouddisk.HtmlActivity;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ClipboardHelper;
import com.lordetor.common.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_scan)
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    @ViewInject(R.id.zxingview)
    ZXingView mZXingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        setCustomActionBar();

        // The delegate is set before the camera can start so that no decoded result is missed.
        mZXingView.setDelegate(this);
        // The camera and detection start only inside onGranted, and on denial nothing is started.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        mZXingView.startCamera();
                        mZXingView.startSpotAndShowRect();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {

                    }
                }).start();
    }

    /**
     * Replaces the action bar content with a full-width custom view on a transparent background,
     * and its cancel control finishes the activity.
     */
    protected void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        View mTitleView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_scan,null);
        mTitleView.findViewById(R.id.view_actionbar_scan_cancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the home and title options, which
        // the next calls also turn off explicitly.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(mTitleView,layout);
        actionBar.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // The cast holds when AppCompat hosts the custom view inside a Toolbar. Zeroing the
        // Toolbar's content insets removes the default start gap so the view fills the bar.
        Toolbar parent =(Toolbar) mTitleView.getParent();
        parent.setContentInsetsAbsolute(0,0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_actionbar_left) {
            finish();

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The camera stopped in onStop starts again when the screen comes back, if it may be used.
        if (AndPermission.hasPermissions(this, Permission.Group.CAMERA)) {
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        // Stopping the camera here keeps it from running while the screen is hidden, and onRestart
        // starts it again.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanning view release its own resources before the activity is torn down.
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback that a login code was recognized.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Detection is stopped first so no further result arrives while this one is routed. Only
        // the invalid-code branch restarts it, with startSpot.
        mZXingView.stopSpot();
        Log.v("onScanQRCodeSuccess", result);
        Map<String,String> qrcode = checkQRCode(result);
        // Markers are checked in order, so QRCODE_TYPE wins over TYPE_WEB, which wins over
        // TYPE_TEXT. For example, a download-page link ending in "?bulidcorpqrcodelogin=abc&x=1"
        // yields QRCODE_TYPE "1", BulidCorpQrCodeLogin "abc" and x "1", so the login screen opens
        // with key "abc".
        if(qrcode.containsKey("QRCODE_TYPE")){
            if(TextUtils.equals("1",qrcode.get("QRCODE_TYPE"))){
                vibrate();
                moveToQRLogin(qrcode.get("BulidCorpQrCodeLogin"));
                finish();
            }else{
                ToastUtil.info("\u6682\u672a\u5f00\u653e\u6b64\u4e1a\u52a1");
            }
        }else if(qrcode.containsKey("TYPE_WEB")){
            HtmlActivity.start(this,qrcode.get("TYPE_WEB"),"");
            finish();
        }else if(qrcode.containsKey("TYPE_TEXT")){
            showConfimDialog(qrcode.get("TYPE_TEXT"));
        }else{
            // A download-page link whose first parameter has another name gets no marker and lands
            // here, as does any text whose parsing threw.
            ToastUtil.info("\u65e0\u6548\u4e8c\u7ef4\u7801\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
            mZXingView.startSpot();
        }
    }

    /**
     * Both buttons close the scanner, and the positive one copies the text first.
     */
    private void showConfimDialog(String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u68c0\u6d4b\u5230\u4ee5\u4e0b\u6587\u672c");
        builder.setMessage(code);
        builder.setPositiveButton("\u590d\u5236", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                copy(code);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    private void copy(String code) {
        ClipboardHelper.getInstance(this).copyText("",code);
        ToastUtil.info("\u590d\u5236\u6210\u529f");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera that fails to open is only logged, and the screen stays open.
        Log.e("", "\u6253\u5f00\u76f8\u673a\u51fa\u9519");
    }

    /**
     * Null or empty text is rejected first. Otherwise the text counts when it contains the
     * download-page address followed by a query.
     */
    private boolean isJqtDownloadPage(String qrcode){
        if(TextUtils.isEmpty(qrcode)){
            return false;
        }
        if(qrcode.contains("appdl.example/static/AppDownload/index.html?")){
            return true;
        }
        if(qrcode.startsWith("http://appdl.example/static/AppDownload/index.html?")){
            return true;
        }
        return false;
    }

    private Map<String,String> checkQRCode(String result){
        Map<String,String> map = new HashMap<>();
        try{
            if(isJqtDownloadPage(result)){
                // Everything after the first '?' is the query, split into name=value pairs on '&'.
                // A pair such as "a=b=c" keeps only "b" as its value.
                int pos = result.indexOf("?");
                result = result.substring(pos+1);
                String[] arrays = result.split("&");
                if(arrays!=null&&arrays.length>0){
                    String[] pair;
                    for(int i = 0;i <arrays.length;i++){
                        pair =  arrays[i].split("=");
                        // Only when the first parameter's name matches the login name (ignoring
                        // case) is the marker added, so the same parameter in a later position
                        // does not mark the code. Its value is kept under the name as the caller
                        // spells it.
                        if(i==0){
                            String firstKey = pair[0];
                            if("BulidCorpQrCodeLogin".equalsIgnoreCase(firstKey)){
                                map.put("QRCODE_TYPE","1");
                                pair[0] = "BulidCorpQrCodeLogin";
                            }
                        }
                        // A pair without '=' throws out of bounds; the catch then empties the
                        // map, so the code counts as invalid.
                        map.put(pair[0],pair[1]);
                    }
                }
            }else if(result.startsWith("http://")||result.startsWith("https://")){
                // Links that are not download pages are kept whole as web addresses, and any other
                // text is kept as plain text.
                map.put("TYPE_WEB",result);
            }else{
                map.put("TYPE_TEXT",result);
            }
        }catch (Exception e){
            // Clearing the map on any exception keeps a half-parsed query from reaching routing,
            // and the empty map takes the invalid-code branch.
            map.clear();
        }
        return map;
    }

    /**
     * The key travels in the "key" extra that QRLoginActivity reads in onCreate, and the caller
     * finishes the scanner right after.
     */
    private void moveToQRLogin(String key){
        Intent intent = new Intent(getApplicationContext(),QRLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key",key);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
