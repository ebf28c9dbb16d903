/*
 * Robolectric tests that launch WelcomeActivity with different intents and check where it goes
 * next, what it stores and what it asks the server for. Each test queues replies on the shared
 * server, starts the activity, and waits for it to hand over to LoginActivity or to finish.
 * Afterwards the test checks recorded requests, SpUtil preferences, the push state or the local
 * database. Tests that set "is_first" to true before starting skip the privacy dialog and go
 * straight to login.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.module.auth.LoginActivity;
import com.lordetor.buildcorp.utils.SpUtil;

import org.junit.Test;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class WelcomeActivityTest extends AppTestHelper {

    /** J1: the splash swaps the stored token for a fresh one and resumes push. */
    @Test
    public void splashRefreshesStoredToken() throws Exception {
        // Two tokens that differ only in guid, so the token stored at the end shows whether the
        // refresh reply was used.
        String old = jwt("{\"guid\":\"a-b\",\"site\":70}");
        String fresh = jwt("{\"guid\":\"c-d\",\"site\":70}");
        signIn(old, 0);
        // Queued before the activity starts, because the splash requests the refresh while it is
        // opening.
        server.answer("/Api/Auth/Account/RefreshToken", "{\"Code\":200,\"Data\":\"" + fresh + "\"}");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Without this flag the privacy dialog would be shown and would block the hand-off to
        // login.
        SpUtil.getInstance().saveBoolean("is_first", true);
        WelcomeActivity welcome = start(WelcomeActivity.class, intent);
        next(welcome, LoginActivity.class);

        // The refresh call must be authorised with the token stored before the splash, not with
        // the new one.
        assertEquals("Bearer " + old, server.last("/Api/Auth/Account/RefreshToken").header("Authorization"));
        assertEquals("app-server.example", server.last("/Api/Auth/Account/RefreshToken").host);
        assertEquals(fresh, SpUtil.getInstance().getToken().getToken());
        assertFalse(JPushInterface.isPushStopped(welcome));
    }

    /** J2: on a first launch the privacy terms are asked for; agreeing goes on to login and is remembered. */
    @Test
    public void privacyAccepted() {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> dialog() != null && dialog().isShowing());
        Dialog dialog = dialog();
        assertTrue(((TextView) dialog.findViewById(R.id.pop_privacy_content)).getText().toString().contains("隐私政策"));

        dialog.findViewById(R.id.pop_privacy_agree).performClick();

        next(welcome, LoginActivity.class);
        assertTrue(SpUtil.getInstance().getBoolean("is_first"));
        // Agreeing with nobody signed in must not cause any network call.
        assertTrue(server.requests().isEmpty());
    }

    /** J2: rejecting closes the app and asks again next time. */
    @Test
    public void privacyRejected() {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> dialog() != null && dialog().isShowing());

        dialog().findViewById(R.id.pop_privacy_reject).performClick();

        assertTrue(welcome.isFinishing());
        // Rejecting only finishes the activity; no next screen is queued.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(SpUtil.getInstance().getBoolean("is_first"));
    }

    /** J3: a video shared from another app is stored for upload before login opens. */
    @Test
    public void sharedFileIsStored() throws Exception {
        SpUtil.getInstance().saveBoolean("is_first", true);
        // A share from another app: an ACTION_SEND of an mp4 with a file URI as its stream.
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/DCIM/site.mp4"));
        WelcomeActivity welcome = start(WelcomeActivity.class, share);
        next(welcome, LoginActivity.class);

        List<SharedFileModel> files = JqtApplication.getApplication().getDB().selector(SharedFileModel.class).findAll();
        assertEquals(1, files.size());
        // The test expects type 2 for this video share.
        assertEquals(2, files.get(0).getType());
        assertEquals("/sdcard/DCIM/site.mp4", files.get(0).getUri());
    }
}
