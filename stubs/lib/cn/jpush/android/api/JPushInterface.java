// Stand-in for the JPush SDK (a push service, not served by any registry): it keeps the
// stopped/resumed state, the alias and the tags on this device, and answers the callbacks with
// success (0). No push server is contacted and no push is received.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, alias, tags);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = new LinkedHashSet<>(newTags);
        callback.gotResult(0, alias, tags);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new LinkedHashSet<>(newTags);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        tags.removeAll(oldTags);
    }
}
