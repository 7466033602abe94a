/*
 * The start command: runs the program in Robolectric (the Android host) from its launcher, as the
 * manifest says: Robolectric creates ApplicationBase, then the launcher activity starts, and every
 * activity that the app starts in turn is started here. A step file drives it, one step a line:
 *   tap <text>           clicks the view or Compose node that shows the text (its clickable parent),
 *                        or the view that it labels (an icon's content description)
 *   tapid <id-name>      clicks the view with that R.id name (or the Compose node with that test tag)
 *   type <id-name> <text> types into the EditText with that id (or that hint), or the Compose
 *                        text field with that test tag or label
 *   back                 presses back
 *   wait <ms>            lets the program run for that long
 *   start                starts the launcher activity again (the same process: a second start)
 *   allow                the system's permission dialog: grants what the app asked for last
 *   swipe <text>         drags the Compose row that shows the text from its end to its start
 *                        (a finger's swipe, e.g. swipe-to-delete)
 *   web                  the WebView on the screen loads the page it was given, as the system's
 *                        web engine does: each redirect is first offered to the app's WebViewClient
 *                        (shouldOverrideUrlLoading), and the page reached is printed
 *   machine alert|clear <bit>, machine brew <code>, machine finish, machine wifi on|off,
 *   machine bluetooth on|off
 *                        acts on the stand-in coffee machine (it runs from the start, on loopback
 *                        and as a BLE device): raises or clears a status bit, starts a product on
 *                        its own panel, runs the current product or program to its end, switches
 *                        its Wi-Fi module (off: the app finds and connects it over BLE alone) or
 *                        its BLE module (off: over Wi-Fi alone)
 *   machine brewed <code> <count>
 *                        the machine makes count products on its own panel, each to its end (its
 *                        counters and its cleaning-due progress rise, e.g. while the app is away)
 *   press <text>         a long press on the view or Compose node that shows the text
 *   machine new          the stand-in machine is one never set up (no PIN)
 *   machine home <ssid> <password>
 *                        the phone's Wi-Fi is on the home network <ssid>, whose router takes
 *                        <password> (the machine can reach it too); from then on the app's Wi-Fi
 *                        network requests are answered (StandInHotspot: the machine's hotspot)
 *   scan [<code>]        the code scanner on the screen reads <code>; without one, the QR code on
 *                        the stand-in machine's sticker (its hotspot's name and password)
 *   slide <id-name> <position> drags the SeekBar with that id to the position (the bar keeps it
 *                        within its range, as a drag past its end stops there)
 *   days <n>             n days pass for what the app dated: its usage statistics (with their short
 *                        dates) and happy moments lie n days further back, as they do n days later
 *                        (the app reads the time through java.util.Date, the JVM's clock, which no
 *                        step can move)
 *   drag <text> onto <text>
 *                        the finger holds the item that shows the first text until the list picks
 *                        it up (a long press), moves it over the item that shows the second text and
 *                        lifts (a reorder, e.g. a RecyclerView's ItemTouchHelper drag)
 * The phone is on Wi-Fi (the machine's network), as its connectivity reports.
 * An intent the app starts that no activity here takes (a share sheet, a phone call) is printed;
 * what it shares as a stream is read through its content URI and printed, as the target app reads it.
 * After the start and after each step it prints the screen's visible text and saves a screenshot
 * under target/screens/. The stub server (stubs/hosts) stands in for the app's hosts; the host's
 * web browser is Browser beside this class (the sign-in pages). An activity started for a result
 * hands its result back to its caller when it finishes.
 *   bash buildtools/mvn -B test -Dtest=StartApp -Dsteps=stubs/steps/first-start.txt -Dsurefire.failIfNoSpecifiedTests=false
 * The normal test run leaves this class out (surefire's excludes in pom.xml).
 */
package ch.zenrizo.joe.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.hosts.StubServer;
import stubs.machine.StandInHotspot;
import stubs.machine.StandInMachine;

@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    /**
     * Starts the stub server before Robolectric creates the application (its clients read the TLS
     * settings then), and has Robolectric create the manifest's content providers before
     * Application.onCreate, as Android does.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            try {
                StubServer.start();
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            Object environment = ReflectionHelpers.callInstanceMethod(sandbox, "getTestEnvironment");
            ReflectionHelpers.callInstanceMethod(environment, "setInstallContentProviders",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each activity started for a result: its caller and the intent that started it. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private int shot;
    private int toasts;
    /** The phone is on a home Wi-Fi network (step machine home). */
    private static boolean onHomeWifi;

    /** The manifest's install-time (normal) permissions; the runtime ones are left for the app to ask. */
    static final String[] INSTALL_TIME = {
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE", "android.permission.CHANGE_WIFI_MULTICAST_STATE",
            "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.FOREGROUND_SERVICE",
            "android.permission.FOREGROUND_SERVICE_DATA_SYNC", "android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION"};

    @Test
    public void start() throws Exception {
        // the installer's part: they are granted before the process (providers, application) starts
        ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "grantPermissions",
                ReflectionHelpers.ClassParameter.from(String[].class, INSTALL_TIME));
        // the device's clock tells today's date, as a phone's does (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        StandInMachine.start();
        onWifi(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.activityInfo.name);
        Browser.install(app);
        followComposePopups();
        File steps = new File(System.getProperty("steps", "stubs/steps/first-start.txt"));
        drive(main, Files.readAllLines(steps.toPath()));
    }

    /** The phone's connectivity: its active network is a connected Wi-Fi with internet access. */
    @SuppressWarnings("deprecation")
    private static void onWifi(Context app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    /** Starts the activity, then runs each step, printing the screen after each. */
    public void drive(Intent launch, List<String> steps) throws Exception {
        open(launch);
        settle(1000);
        show("start");
        for (String line : steps) {
            String step = line.trim();
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            String[] p = step.split("\\s+", 3);
            switch (p[0]) {
                case "tap": check(tap(step.substring(4).trim()), step); break;
                case "tapid": check(tapId(p[1]), step); break;
                case "type": check(type(p[1], p.length > 2 ? p[2] : ""), step); break;
                case "back": back(); break;
                case "wait": settle(Long.parseLong(p[1])); break;
                case "start": open(new Intent(launch)); break;
                case "allow": check(allow(), step); break;
                case "swipe": check(swipe(step.substring(6).trim()), step); break;
                case "web": check(web(), step); break;
                case "machine": machine(p[1], p.length > 2 ? p[2] : ""); break;
                case "press": check(press(step.substring(6).trim()), step); break;
                case "scan": check(scan(p.length > 1 ? step.substring(5).trim() : StandInMachine.hotspotQrCode()), step); break;
                case "slide": check(slide(p[1], p.length > 2 ? p[2] : "0"), step); break;
                case "days": days(Integer.parseInt(p[1])); break;
                case "drag": check(drag(step.substring(5).trim().split("\\s+onto\\s+", 2)), step); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle(500);
            show(step);
        }
    }

    /** The user allows what the app asked for last (the permission dialog is the system's). */
    private boolean allow() {
        Activity top = top();
        ShadowActivity.PermissionsRequest asked = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (asked == null) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // the request is answered: the activity may ask again (else Android answers a new one empty)
        ReflectionHelpers.setField(top, "mHasCurrentPermissionsRequest", false);
        top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return true;
    }

    private static void machine(String what, String value) {
        switch (what) {
            case "alert": StandInMachine.raiseAlert(Integer.parseInt(value)); break;
            case "clear": StandInMachine.clearAlert(Integer.parseInt(value)); break;
            case "brew": StandInMachine.startProductOnMachine(Integer.parseInt(value)); break;
            case "finish": StandInMachine.finishNow(); break;
            case "wifi": StandInMachine.wifi("on".equals(value)); break;
            case "bluetooth": StandInMachine.bluetooth("on".equals(value)); break;
            case "new": StandInMachine.clearPin(); break;
            case "home": {
                String[] network = value.split("\\s+", 2);
                StandInHotspot.phoneOnHome(network[0], network.length > 1 ? network[1] : "");
                onHomeWifi = true;
                break;
            }
            case "brewed": brewed(value.split("\\s+")); break;
            default: throw new IllegalArgumentException("unknown machine step: " + what);
        }
    }

    private boolean slide(String name, String position) {
        View v = findById(name);
        if (!(v instanceof SeekBar)) {
            return false;
        }
        // the user's drag: the listener hears the change as the user's own, between the touch and its release
        ReflectionHelpers.callInstanceMethod(v, "onStartTrackingTouch");
        ReflectionHelpers.callInstanceMethod(v, "setProgressInternal",
                ReflectionHelpers.ClassParameter.from(int.class, Integer.parseInt(position)),
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(v, "onStopTrackingTouch");
        return true;
    }

    /** days <n>: the app's dated usage lies n days further back, as it does n days later. */
    private static void days(int n) {
        long shift = n * 86_400_000L;
        androidx.sqlite.db.SupportSQLiteDatabase db = ch.zenrizo.joe.room.AppDatabase.Companion
                .getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
        try (android.database.Cursor c = db.query("SELECT uid, timestamp FROM UsageStatistic")) {
            while (c.moveToNext()) {
                long t = c.getLong(1) - shift;
                db.execSQL("UPDATE UsageStatistic SET timestamp = ?, shortDate = ? WHERE uid = ?",
                        new Object[] {t, new ch.zenrizo.joe.room.ShortDate(new java.util.Date(t)).toString(), c.getLong(0)});
            }
        }
        db.execSQL("UPDATE HappyMoment SET date = date - ?", new Object[] {shift});
    }

    /** machine brewed <code> <count>: the machine made count products on its own panel, each to its end. */
    private static void brewed(String[] codeAndCount) {
        for (int i = 0; i < Integer.parseInt(codeAndCount[1]); i++) {
            StandInMachine.startProductOnMachine(Integer.parseInt(codeAndCount[0]));
            StandInMachine.finishNow();
        }
    }

    /**
     * The share sheet's target (another app): reads what the app shares, a stream given by its
     * content URI (through the app's FileProvider), and prints it.
     */
    @SuppressWarnings("deprecation")
    private static void shared(Intent chooser) {
        Intent send = Intent.ACTION_CHOOSER.equals(chooser.getAction()) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
        android.net.Uri stream = send == null ? null : send.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream == null) {
            return;
        }
        System.out.println("   (shared " + send.getType() + " " + stream + ")");
        java.io.InputStream in = null;
        try {
            in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream);
            for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                System.out.println("   | " + line);
            }
        } catch (Exception e) {
            System.out.println("   (not readable: " + e + ")");
        }
        try {
            in.close();
        } catch (Exception closing) {
            // Robolectric's file descriptors can't be closed on this JDK (java.io is not opened): the target is done
        }
    }

    private static void check(boolean done, String step) {
        if (!done) {
            System.out.println("!! not found: " + step);
        }
    }

    // ---- the host's part: activities started, finished, and the time that passes ----

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        int singleTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        for (int i = stack.size() - 1; (intent.getFlags() & singleTop) == singleTop && i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                // the activities above it close; it gets the intent as a new one and shows again
                Activity shown = top();
                while (stack.size() > i + 1) {
                    ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                    (done.get() == shown ? done.pause().stop() : done).destroy();
                }
                stack.get(i).newIntent(intent).restart().start().resume();
                return;
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            Activity shown = top();
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                (done.get() == shown ? done.pause().stop() : done).destroy();
            }
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
    }

    /**
     * Runs the main looper for ms (and lets background threads work), following activity changes.
     * The looper's clock moves on as much as the wall clock did, so the app's timers keep pace with
     * the stand-ins' threads (a step file's wait is real time).
     */
    private void settle(long ms) throws Exception {
        long last = System.currentTimeMillis(), end = last + ms;
        do {
            if (onHomeWifi) {
                StandInHotspot.serve(); // the system answers the app's Wi-Fi requests
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Activity caller = top();
                Intent asked = new Intent(next);
                boolean forResult = caller != null && shadowOf(caller).getNextStartedActivityForResult().requestCode >= 0;
                if (next.getComponent() == null) {
                    ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                    if (r == null) {
                        System.out.println("-- started outside the app: " + next + (next.getData() == null ? "" : " " + next.getData()));
                        shared(next);
                        continue;
                    }
                    // a copy: the started intent itself stays as asked, to match it when the result comes back
                    next = new Intent(next).setClassName(r.activityInfo.packageName, r.activityInfo.name);
                }
                open(next);
                if (forResult && top() != caller) {
                    callers.put(top(), new Object[] {caller, asked});
                }
            }
            Activity shown = top();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> done = stack.remove(i);
                    (done.get() == shown ? done.pause().stop() : done).destroy();
                    Object[] caller = callers.remove(done.get());
                    if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                                shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    }
                }
            }
            if (shown != null && top() != null && top() != shown) {
                stack.get(stack.size() - 1).restart().start().resume();
            }
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    /**
     * A Compose popup (a dropdown menu) asks for the next frame on every frame while it is shown: it
     * follows its anchor's place on the screen. Robolectric's choreographer runs an asked frame at once
     * and moves the clock on, so the looper would never idle and settle would never return. While such
     * a popup's window is attached, frames come from the clock instead (one each time the clock passes
     * the next frame's time), as on a device; other screens keep the immediate frames.
     */
    private static void followComposePopups() {
        Function1<ViewRootForTest, Unit> before = ViewRootForTest.Companion.getOnViewCreatedCallback();
        ViewRootForTest.Companion.setOnViewCreatedCallback(root -> {
            root.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ShadowChoreographer.setPaused(ShadowChoreographer.isPaused() || v.getRootView() instanceof AbstractComposeView);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    boolean shown = false;
                    for (View w : ReflectionHelpers.<List<View>>getField(ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                            v.getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews")) {
                        shown |= w instanceof AbstractComposeView && w != v.getRootView() && w.isAttachedToWindow();
                    }
                    ShadowChoreographer.setPaused(shown);
                }
            });
            return before == null ? Unit.INSTANCE : before.invoke(root);
        });
    }

    private void back() {
        Activity a = top();
        if (a instanceof ComponentActivity) {
            ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
        } else if (a != null) {
            a.onBackPressed();
        }
    }

    // ---- the screen: window roots (activity, then dialogs), views and Compose semantics ----

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> below = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            below.add(stack.get(i).get().getWindow().getDecorView());
        }
        for (View v : ReflectionHelpers.<List<View>>getField(global, "mViews")) {
            if (v.isShown() && !below.contains(v)) {
                roots.add(v);
            }
        }
        // The activity's own window lies under its dialogs and popups, whenever they were added.
        View decor = stack.isEmpty() ? null : top().getWindow().getDecorView();
        if (roots.remove(decor)) {
            roots.add(0, decor);
        }
        return roots;
    }

    private void show(String step) throws Exception {
        Activity a = top();
        System.out.println("== " + step + "  [" + (a == null ? "program ended" : a.getClass().getSimpleName()) + "]");
        if (a == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (View root : roots()) {
            texts(root, lines);
        }
        for (String l : lines) {
            System.out.println("   " + l);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (View root : roots()) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                if (at[0] == 0 && at[1] == 0 && root != decor) {
                    at[0] = (w - root.getWidth()) / 2;
                    at[1] = (h - root.getHeight()) / 2;
                }
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]+", "_")));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (screenshot " + png.getPath() + ")");
        }
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof ViewRootForTest) {
            nodeTexts(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            }
            if (t.length() > 0) {
                out.add(t.toString());
            }
            if (((TextView) v).getError() != null) {
                out.add("(error) " + ((TextView) v).getError());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static <T> T get(SemanticsNode n, SemanticsPropertyKey<T> key) {
        SemanticsConfiguration c = n.getConfig();
        return c.contains(key) ? c.get(key) : null;
    }

    private static String text(SemanticsNode n) {
        StringBuilder s = new StringBuilder();
        AnnotatedString edit = get(n, SemanticsProperties.INSTANCE.getEditableText());
        if (edit != null) {
            s.append('[').append(edit).append(']');
        }
        List<AnnotatedString> text = get(n, SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            for (AnnotatedString t : text) {
                s.append(s.length() > 0 ? " " : "").append(t);
            }
        }
        return s.toString();
    }

    private static void nodeTexts(SemanticsNode n, List<String> out) {
        String t = text(n);
        if (!t.isEmpty()) {
            out.add(t);
        }
        for (SemanticsNode c : n.getChildren()) {
            nodeTexts(c, out);
        }
    }

    // ---- the steps ----

    private boolean tap(String text) {
        for (int page = 0; page < 10; page++) {
            List<View> roots = roots();
            for (boolean exact : new boolean[] {true, false}) {
                for (int i = roots.size() - 1; i >= 0; i--) {
                    if (tapText(roots.get(i), text, exact)) {
                        return true;
                    }
                }
            }
            // not on the screen: the user scrolls the lists down, as far as they go
            if (roots.isEmpty() || !scrollDown(roots.get(roots.size() - 1))) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    /** The scanner on the screen reads the code: it goes to the decode callback the app set. */
    private boolean scan(String code) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            CodeScannerView view = findScanner(roots.get(i));
            if (view != null && view.getCodeScanner() != null && view.getCodeScanner().getDecodeCallback() != null) {
                view.getCodeScanner().getDecodeCallback().onDecoded(new Result(code, null, null, null));
                return true;
            }
        }
        return false;
    }

    private static CodeScannerView findScanner(View v) {
        if (v instanceof CodeScannerView && v.isShown()) {
            return (CodeScannerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CodeScannerView found = findScanner(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean scrollDown(View v) {
        boolean scrolled = false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scrolled |= scrollDown(((ViewGroup) v).getChildAt(i));
        }
        if (!scrolled && v.isShown() && v.canScrollVertically(1)) {
            v.scrollBy(0, v.getHeight() / 2);
            return true;
        }
        return scrolled;
    }

    private static boolean matches(String shown, String text, boolean exact) {
        return exact ? shown.trim().equals(text) : shown.toLowerCase().contains(text.toLowerCase());
    }

    private static boolean tapText(View v, String text, boolean exact) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof ViewRootForTest) {
            if (act(v, text, exact, SemanticsActions.INSTANCE.getOnClick())) {
                return true;
            }
        } else if (v instanceof TextView && matches(((TextView) v).getText().toString(), text, exact)) {
            return click(v);
        } else if (!(v instanceof ViewGroup) && v.getContentDescription() != null
                && matches(v.getContentDescription().toString(), text, exact)) {
            return click(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text, exact)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Invokes the action (a click, a long click) of the Compose node in v that shows the text, or of its nearest parent that has it. */
    private static boolean act(View v, String text, boolean exact, SemanticsPropertyKey<AccessibilityAction<Function0<Boolean>>> action) {
        SemanticsNode n = findNode(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text, exact);
        for (; n != null; n = n.getParent()) {
            AccessibilityAction<Function0<Boolean>> a = get(n, action);
            if (a != null && a.getAction() != null) {
                a.getAction().invoke();
                return true;
            }
        }
        return false;
    }

    private static SemanticsNode findNode(SemanticsNode n, String text, boolean exact) {
        String tag = get(n, SemanticsProperties.INSTANCE.getTestTag());
        List<String> described = get(n, SemanticsProperties.INSTANCE.getContentDescription());
        if (matches(text(n), text, exact) || text.equals(tag) || described != null && described.contains(text)) {
            return n;
        }
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode found = findNode(c, text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view or its nearest clickable parent. */
    private static boolean click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() && c.isEnabled()) {
                return c.performClick();
            }
        }
        return false;
    }

    /** A finger's drag across the Compose node that shows the text, from the window's end to its start. */
    private boolean swipe(String text) {
        List<View> compose = new ArrayList<>();
        for (View root : roots()) {
            composeViews(root, compose);
        }
        for (View v : compose) {
            SemanticsNode n = findNode(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text, false);
            if (n == null) {
                continue;
            }
            float y = (n.getBoundsInRoot().getTop() + n.getBoundsInRoot().getBottom()) / 2, from = v.getWidth() - 8f;
            long down = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
            for (int i = 1; i <= 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from * (10 - i) / 10f, y, 0));
            }
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, y, 0));
            return true;
        }
        return false;
    }

    /** The web engine's part for the WebView on the screen: loads its page, offering each redirect to the app first. */
    private boolean web() throws Exception {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            webViews(root, found);
        }
        if (found.isEmpty()) {
            return false;
        }
        WebView view = (WebView) found.get(0);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String address = shadowOf(view).getLastLoadedUrl();
        for (int hop = 0; address != null && hop < 10; hop++) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
            c.setInstanceFollowRedirects(false);
            int status = c.getResponseCode();
            String location = c.getHeaderField("Location");
            if (location == null) {
                try (java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    String html = in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    System.out.println("   (web " + address + ") " + html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
                }
                return true;
            }
            address = new java.net.URL(new java.net.URL(address), location).toString();
            android.net.Uri uri = android.net.Uri.parse(address);
            WebResourceRequest request = new WebResourceRequest() {
                @Override public android.net.Uri getUrl() { return uri; }
                @Override public boolean isForMainFrame() { return true; }
                @Override public boolean isRedirect() { return true; }
                @Override public boolean hasGesture() { return false; }
                @Override public String getMethod() { return "GET"; }
                @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            };
            if (client != null && client.shouldOverrideUrlLoading(view, request)) {
                System.out.println("   (web) the app took over " + address);
                return true;
            }
        }
        return address != null;
    }

    private static void webViews(View v, List<View> out) {
        if (v instanceof WebView && v.isShown()) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            webViews(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void composeViews(View v, List<View> out) {
        if (v instanceof ViewRootForTest && v.isShown()) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            composeViews(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private View findById(String name) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; id != 0 && i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private boolean tapId(String name) {
        View v = findById(name);
        if (v != null) {
            return click(v);
        }
        return tap(name);
    }

    private boolean type(String name, String text) {
        View v = findById(name);
        for (int i = roots().size() - 1; v == null && i >= 0; i--) {
            v = findByHint(roots().get(i), name);
        }
        if (v instanceof EditText) {
            ((EditText) v).setText(text);
            return true;
        }
        for (View root : roots()) {
            if (root instanceof ViewRootForTest || root instanceof ViewGroup) {
                SemanticsNode field = findField(root, name);
                if (field != null) {
                    AccessibilityAction<Function1<AnnotatedString, Boolean>> set = get(field, SemanticsActions.INSTANCE.getSetText());
                    set.getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
                    return true;
                }
            }
        }
        return false;
    }

    private static View findByHint(View v, String hint) {
        if (v instanceof EditText && v.isShown() && ((EditText) v).getHint() != null && hint.equals(((EditText) v).getHint().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findByHint(((ViewGroup) v).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static SemanticsNode findField(View v, String name) {
        if (v instanceof ViewRootForTest) {
            return findField(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), name);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SemanticsNode n = findField(((ViewGroup) v).getChildAt(i), name);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    /** A Compose text field whose test tag is the name, or that holds the name as its label. */
    private static SemanticsNode findField(SemanticsNode n, String name) {
        if (get(n, SemanticsActions.INSTANCE.getSetText()) != null
                && (name.equals(get(n, SemanticsProperties.INSTANCE.getTestTag())) || findNode(n, name, false) != null)) {
            return n;
        }
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode found = findField(c, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A long press on the text: the Compose node's long-click action, or the view's long click. */
    private boolean press(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (press(roots.get(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean press(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof ViewRootForTest) {
            if (act(v, text, true, SemanticsActions.INSTANCE.getOnLongClick())) {
                return true;
            }
        } else if (v instanceof TextView && matches(((TextView) v).getText().toString(), text, true)) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isLongClickable()) {
                    return c.performLongClick();
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (press(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A drag: the finger goes down on the item that shows the first text, holds it until the list
     * picks it up (a long press), moves in steps over the item that shows the second text, a little
     * past its middle (a list swaps once the dragged item's edge passes the other's), and lifts.
     */
    private boolean drag(String[] texts) {
        View root = null;
        float[] from = null, to = null;
        for (View r : roots()) {
            float[] a = centre(r, texts[0]), b = texts.length > 1 ? centre(r, texts[1]) : null;
            if (a != null && b != null) {
                root = r;
                from = a;
                to = b;
            }
        }
        if (root == null) {
            return false;
        }
        float x = to[0] + (to[0] - from[0]) / 10, y = to[1] + (to[1] - from[1]) / 10;
        // a list scrolls on every frame while a dragged item is past its edge: frames come from the clock
        // meanwhile, as on a device (Robolectric's choreographer runs an asked frame at once)
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        from[0] + (x - from[0]) * i / 10, from[1] + (y - from[1]) * i / 10, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
        return true;
    }

    /** The middle of the Compose node that shows the text (exactly) in the root, in the root's coordinates. */
    private static float[] centre(View root, String text) {
        List<View> compose = new ArrayList<>();
        composeViews(root, compose);
        int[] base = new int[2], at = new int[2];
        root.getLocationInWindow(base);
        for (View v : compose) {
            SemanticsNode n = findNode(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text, true);
            if (n != null) {
                v.getLocationInWindow(at);
                androidx.compose.ui.geometry.Rect b = n.getBoundsInRoot();
                return new float[] {at[0] - base[0] + (b.getLeft() + b.getRight()) / 2, at[1] - base[1] + (b.getTop() + b.getBottom()) / 2};
            }
        }
        return null;
    }
}
