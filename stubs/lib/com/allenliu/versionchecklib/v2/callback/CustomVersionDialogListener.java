// Small working replacement for CheckVersionLib's custom dialog hook (not served by any registry).
// The app builds its own update dialog; in it, the views with the id names versionchecklib_confirm
// and versionchecklib_cancel start the download and close the dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
