// Stand-in for Umeng share's context holder (the share SDK is not served by any registry): answers
// the running application's context.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
