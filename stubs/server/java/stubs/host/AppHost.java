package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import stubs.backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, for the start command and the tests: it
 * starts the backend stand-in, points the App at it, launches the manifest's launcher activity,
 * and then plays the system: it lets the app's clock run while the network answers, starts each
 * activity the app starts, hands a finished activity's result to the one that started it, and
 * reports each screen it reaches (activity, visible texts, optionally a PNG).
 */
public class AppHost {
    public final BackendStandIn backend;
    public final App app;
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<String> reached = new ArrayList<>();
    private File pngDir;
    /** The last intent the app started for another app (a picker, the camera, a browser). */
    private Intent outside;
    /** The library screens of the app that stand for another app (a sign-in service): kept as outsideIntent. */
    private final Set<String> playedOutside = new java.util.HashSet<>();
    /** The network callbacks the app registered that have been told the network is available. */
    private final Set<ConnectivityManager.NetworkCallback> told = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

    private static final class Entry {
        final Activity activity;
        final Intent intent;
        final ActivityController<? extends Activity> controller;
        /** Resumed (in front) rather than stopped. */
        boolean inFront = true;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.activity = controller.get();
            this.intent = intent;
            this.controller = controller;
        }
    }

    private AppHost(BackendStandIn backend) {
        this.backend = backend;
        this.app = (App) RuntimeEnvironment.getApplication();
        BackendStandIn.pointApp(app);
        // The device has no Google Play services: binding to its advertising id service fails, as
        // there (Razorpay's SDK asks for it on a thread that would otherwise wait for ever).
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The device trusts the stand-in's file server as it trusts a real server's certificate.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(BackendStandIn.trustingSocketFactory());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The port of the first stand-in of this process: the app's singletons keep their first client. */
    private static int port;
    /** The app's clock when a host last ran: a device's clock never goes back, while the app's statics stay. */
    private static long lastUptime;

    /** A fresh stand-in, the App pointed at it; nothing launched yet. */
    public static AppHost start() throws IOException {
        // A new process of the app has AsyncTask threads of its own; this JVM's shared ones fill up
        // with earlier tests' tasks that never end (Facebook waiting on Google's ad-id service,
        // which no device here has), and then no AsyncTask of the app would run.
        ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "AsyncTask of this test");
            thread.setDaemon(true);
            return thread;
        }));
        // As on a device, the public folders (Pictures, Download, ..) lie in the external storage's
        // root, which Robolectric would put elsewhere.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        BackendStandIn backend = BackendStandIn.start(port);
        port = backend.port();
        long behind = lastUptime - SystemClock.uptimeMillis();
        if (behind > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind + 1000));
        }
        return new AppHost(backend);
    }

    /** Writes a PNG of each screen reached into dir. */
    public AppHost screenshotsTo(File dir) {
        pngDir = dir;
        dir.mkdirs();
        return this;
    }

    /** Launches the activity the manifest names as the launcher and lets the app settle. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        open(main);
        return settle();
    }

    /** Taps the view with this id on the screen on top, as a finger would, and lets the app settle. */
    public Activity tap(int id) throws Exception {
        return tap(current().findViewById(id));
    }

    /** Taps this view (e.g. one of a dialog's) as a finger would, and lets the app settle. */
    public Activity tap(View view) throws Exception {
        touch(view);
        return settle();
    }

    /** Touches this view and lifts the finger, as a tap does, without waiting for the app. */
    public void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks the view of the screen on top that shows this text (a button's word), and lets the app settle. */
    public Activity tapText(String text) throws Exception {
        showing(current().getWindow().getDecorView(), text).performClick();
        return settle();
    }

    private static View showing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the item at this position of the list (RecyclerView) with this id on the screen on top,
     * as a finger would (scrolling it into view if needed), and lets the app settle.
     */
    public Activity tapItem(int listId, int position) throws Exception {
        RecyclerView list = current().findViewById(listId);
        if (list.getLayoutManager().findViewByPosition(position) == null) {
            // Below the list's visible part: the finger scrolls it into view first.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return tapItem(list, position);
    }

    /**
     * Taps the row at this position of this list (e.g. a list inside another list's row), as a
     * finger would: the touch goes to the list at the row's place. Lets the app settle.
     */
    public Activity tapItem(RecyclerView list, int position) throws Exception {
        View row = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /**
     * Picks the item with this text from the list of the dialog shown last (an AlertDialog's
     * items), as a finger would, and lets the app settle.
     */
    public Activity pick(String item) throws Exception {
        android.widget.ListView list = ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getListView();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (list.getAdapter().getItem(position).toString().equals(item)) {
                list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
                return settle();
            }
        }
        throw new IllegalArgumentException("The dialog has no item " + item);
    }

    /** Presses the device's home button: the screen on top leaves the front, the app is in the background. */
    public void home() {
        Entry top = stack.peek();
        if (top.inFront) {
            top.controller.pause().stop();
            top.inFront = false;
        }
    }

    /** Presses back on the screen on top and lets the app settle. */
    public Activity back() throws Exception {
        current().onBackPressed();
        return settle();
    }

    /**
     * Has the screen on top start a screen with the intent and request code one of its callers
     * uses (its result comes back there); lets the app settle.
     */
    public Activity startScreen(Intent intent, int requestCode) throws Exception {
        current().startActivityForResult(intent, requestCode);
        return settle();
    }

    /**
     * Has the screen on top start a screen of the app with this intent, as the screen that opens
     * it in the app does (its extras), so that its result comes back there (with none yet, the
     * screen is the first); lets the app settle. As the system, it starts only a screen the app's
     * manifest declares.
     */
    public Activity startScreen(Intent intent) throws Exception {
        if (!declared(intent)) {
            throw new android.content.ActivityNotFoundException("Not declared in the manifest: " + intent.getComponent());
        }
        if (stack.isEmpty()) {
            open(intent);
        } else {
            current().startActivity(intent);
        }
        return settle();
    }

    /**
     * Treats this screen of a library the app holds (e.g. a sign-in service's, which needs that
     * service's app) as another app's: when the app starts it, it is kept as outsideIntent for the
     * test to answer, instead of being opened.
     */
    public AppHost playOutside(String className) {
        playedOutside.add(className);
        return this;
    }

    /** The last intent the app started for another app (a picker, the camera, a browser), or null. */
    public Intent outsideIntent() {
        return outside;
    }

    /**
     * Plays the other app that the screen on top started (outsideIntent): it returns this result
     * to the screen, and the app settles.
     */
    public Activity returnFromOutside(int resultCode, Intent data) throws Exception {
        shadowOf(current()).receiveResult(outside, resultCode, data);
        outside = null;
        return settle();
    }

    /** Types text into the field with this id on the screen on top. */
    public void type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
    }

    /** The screen on top. */
    public Activity current() {
        return stack.peek().activity;
    }

    /** The texts shown on the screen on top now. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(current().getWindow().getDecorView(), texts);
        return texts;
    }

    /** The screens reached so far, one line each. */
    public List<String> reached() {
        return reached;
    }

    /**
     * Runs the app until it has been quiet (no screen started or finished) for a second of its
     * clock, at most 20 s of real time; returns the screen on top.
     */
    public Activity settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20_000;
        int quietSteps = 0;
        while (quietSteps < 100 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
            lastUptime = SystemClock.uptimeMillis();
            if (step()) {
                quietSteps = 0;
            } else {
                quietSteps++;
            }
        }
        return current();
    }

    /**
     * As the system does for a registered network callback: tells it the network (the device's
     * active one) is available.
     */
    private void networkCallbacks() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (told.add(callback) && connectivity.getActiveNetwork() != null) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
        }
    }

    /** Starts what the top screen started, or returns a finished screen's result; true if any. */
    private boolean step() throws Exception {
        networkCallbacks();
        Intent service = shadowOf(app).getNextStartedService();
        ResolveInfo own = service == null ? null : app.getPackageManager().resolveService(service, 0);
        if (own != null) {
            // As the system does: the app's service is created and handed the intent.
            Robolectric.buildService(Class.forName(own.serviceInfo.name).asSubclass(android.app.Service.class), service)
                    .create().startCommand(0, 1);
        }
        Entry top = stack.peek();
        ShadowActivity shadow = shadowOf(top.activity);
        Intent started = shadow.getNextStartedActivity();
        if (started != null && started.getComponent() != null
                && started.getComponent().getPackageName().equals(app.getPackageName())
                && !playedOutside.contains(started.getComponent().getClassName()) && declared(started)) {
            open(started);
            return true;
        }
        if (started != null) {
            outside = started;
        }
        if (top.activity.isFinishing() && stack.size() > 0) {
            stack.pop();
            Entry below = stack.peek();
            if (below != null) {
                // As the system does: the finished screen goes, the one below gets the result and
                // comes back to the front (onActivityResult before onResume).
                if (top.inFront) {
                    top.controller.pause().stop();
                }
                top.controller.destroy();
                shadowOf(below.activity).receiveResult(top.intent, shadow.getResultCode(), shadow.getResultIntent());
                if (!below.activity.isFinishing()) {
                    below.controller.restart().resume();
                    below.inFront = true;
                }
                report(below.activity);
            } else {
                reached.add("(the app exited)");
                System.out.println("(the app exited)");
                stack.push(top);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Whether the app's manifest declares the screen. One it does not declare is an SDK's own
     * screen (Razorpay's checkout), another program here: kept as outsideIntent for the test.
     */
    private boolean declared(Intent intent) {
        try {
            app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Entry below = stack.peek();
        if (below != null && below.inFront) {
            // The screen below leaves the front, as on a device.
            below.controller.pause().stop();
            below.inFront = false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        Activity activity = controller.get();
        Entry entry = new Entry(controller, intent);
        // As the system does: a screen that finishes in onCreate is neither started nor resumed.
        entry.inFront = !activity.isFinishing();
        if (entry.inFront) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        stack.push(entry);
        shadowOf(Looper.getMainLooper()).idle();
        report(activity);
    }

    private void report(Activity activity) throws IOException {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        String line = activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
        reached.add(line);
        System.out.println(line);
        if (pngDir != null) {
            View root = activity.getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(pngDir, String.format("%02d-%s.png", reached.size(), activity.getClass().getSimpleName()));
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  -> " + png.getPath());
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
