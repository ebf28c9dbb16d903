// Small working replacement for CheckVersionLib's v2 entry (not served by any registry), written
// from the app's calls: downloadOnly hands back a builder whose mission shows the update dialog and
// downloads the file (see builder.DownloadBuilder, ui.VersionDialogActivity).
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission that skips asking a server for the version: the data already holds the file's URL. */
    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
