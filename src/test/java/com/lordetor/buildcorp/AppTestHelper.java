package com.lordetor.buildcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.lordetor.buildcorp.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.DbManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/**
 * Base of the tests: starts the server stand-in and the app's screens, and runs the main looper
 * until a result shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestHelper {

    /**
     * Static, so the static helpers reach it; a new one starts for each test.
     */
    protected static AppServer server;
    /**
     * Every screen start() made; all are shut down after each test.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new AppServer().start();
    }

    /** Stops the screens, the server and the app's database (xUtils keeps databases open in a static map). */
    @After
    public void tearDown() throws Exception {
        // Each screen gets pause, stop and destroy in that order.
        for (ActivityController<?> controller : controllers) {
            // a screen already paused or stopped refuses that step, and still gets the next ones
            for (Runnable step : new Runnable[] {controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException ignore) {
                }
            }
        }
        controllers.clear();
        // screens a failed test left behind keep their subscriptions: the next test gets a new bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server.stop();
        // answers already on their way reach this test's app, not the next test's
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException ignore) {
            }
        }
        // FileProvider keeps each authority's folders in a static map, and every test has new ones
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        DbManager db = JqtApplication.getApplication().getDB();
        if (db != null) {
            db.close();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is shown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the app from the launcher with the privacy terms accepted, and returns the screen after the splash. */
    public static Activity launch() throws Exception {
        SpUtil.getInstance().saveBoolean("is_first", true);
        Context app = RuntimeEnvironment.getApplication();
        // The launcher screen is whichever one the manifest names.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // The splash starts the next screen after a delay; waitFor advances the looper's clock to
        // it.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Creates the screen that from started last, checking that it is a type; from goes to the background. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (ActivityController<?> controller : controllers) {
            // A finishing from is left as it is; only one still shown goes to the background.
            if (controller.get() == from && !from.isFinishing()) {
                controller.pause().stop();
            }
        }
        return start(type, intent);
    }

    public static void waitFor(BooleanSupplier condition) {
        // 20 s of the looper's time; then, on a slow machine, up to 20 s more of real time
        long deadline = System.currentTimeMillis() + 20000;
        RuntimeException last = null;
        // The loop runs at least 200 rounds, and goes on until 20 s of real time have passed since
        // the call. The deadline counts the first phase too.
        for (int i = 0; i < 200 || System.currentTimeMillis() < deadline; i++) {
            if (i < 200) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // a view the condition reads may not be there yet
                last = e;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The last exception the condition threw becomes the cause, showing what was missing.
        throw new AssertionError("condition not met", last);
    }

    /**
     * xUtils drops a click that comes within 300 ms (of real time) of the one before, so this waits
     * first, and lets the answers that came in meanwhile reach the screen.
     */
    public static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        // Idles so the click's effects are on screen before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog ever shown, which may be an earlier one if none opened since.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The main screen, reached from the launcher by a user of a configured enterprise whose stored
     * token has these LoginToken fields (JSON members, without the braces) besides the token.
     */
    public static MainActivity openMain(String tokenFields) throws Exception {
        // A JWT with fixed claims and initStatus 10, then tokenFields. tokenFields must not be
        // empty, or the trailing comma breaks the JSON.
        SpUtil.getInstance().saveString("user", "{\"token\":\"" + jwt("{\"guid\":\"a-b\",\"site\":70}")
                + "\",\"initStatus\":10," + tokenFields + "}");
        return next(launch(), MainActivity.class);
    }

    /** Picks the main screen's tab at position and returns the fragment it shows. */
    public static Fragment openTab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.act_main_tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen hides the fragments of the tabs not picked, so the first visible one is
        // the tab's.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown view under root with this text (or tag), or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A matching tag counts before the text is compared; an invisible view hides its whole
        // subtree.
        if (text.equals(root.getTag()) || root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that shows this text (or has this tag), or its nearest parent that takes taps. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest parent with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The row at position of a list, once it is bound. */
    public static View row(RecyclerView rv, int position) {
        // Measured and laid out at 1000 by 2000 px, so rows bind without a window.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The number wheels under view. */
    public static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects something copied; an empty clipboard throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A server answer of success with these items as its list. */
    public static String data(String... items) {
        return "{\"Code\":200,\"Data\":[" + String.join(",", items) + "]}";
    }

    /** The body of the last request to path that holds every text given, once there is one. */
    public static JSONObject sent(String path, String... holding) throws Exception {
        // A one-element array, so the lambda can set it.
        String[] body = new String[1];
        waitFor(() -> {
            for (AppServer.Request r : server.requests()) {
                // Every match overwrites, so the last matching request wins.
                if (r.path.equals(path) && Arrays.stream(holding).allMatch(r.body::contains)) {
                    body[0] = r.body;
                }
            }
            return body[0] != null;
        });
        return new JSONObject(body[0]);
    }

    public static int count(String path) {
        return (int) server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** Hands the result of the finished screen from to the screen to that started it. */
    public static void returnTo(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // The result goes to to, with from's own intent as the request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A signed-in user's token: a JWT with these claims. */
    public static String jwt(String claimsJson) {
        // URL-safe alphabet, no line breaks and no padding, as JWT parts use.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The third part is a fixed signature text; only the header and claims are built.
        return Base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claimsJson.getBytes(StandardCharsets.UTF_8), flags) + ".c2ln";
    }

    /** The server's answer carrying a LoginToken. */
    public static String loginAnswer(String jwt, int initStatus) {
        return "{\"Code\":200,\"Data\":{\"token\":\"" + jwt + "\",\"initStatus\":" + initStatus + "}}";
    }

    /** Stores a signed-in user, as a login does. */
    public static void signIn(String jwt, int initStatus) {
        SpUtil.getInstance().saveString("user", "{\"token\":\"" + jwt + "\",\"initStatus\":" + initStatus + "}");
    }
}
