// Small working replacement for CheckVersionLib's download mission (not served by any registry):
// executeMission opens ui.VersionDialogActivity, which shows the update dialog and, once confirmed,
// downloads the file to the cache (kept per version unless a fresh download is forced) and hands
// it to the package installer.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.ui.VersionDialogActivity;

import java.io.File;

public class DownloadBuilder {
    private final UIData uiData;
    private Integer newestVersionCode;
    private boolean forceRedownload;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public UIData getUiData() {
        return uiData;
    }

    public CustomVersionDialogListener getCustomVersionDialogListener() {
        return customVersionDialogListener;
    }

    public boolean isForceRedownload() {
        return forceRedownload;
    }

    /** Where the file goes: one file per version in the app's cache. */
    public File getDownloadFile(Context context) {
        return new File(new File(context.getCacheDir(), "versionchecklib"), (newestVersionCode == null ? "latest" : newestVersionCode) + ".apk");
    }

    public void executeMission(Context context) {
        VersionDialogActivity.mission = this;
        Intent intent = new Intent(context, VersionDialogActivity.class);
        intent.setData(Uri.parse(uiData.getDownloadUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
