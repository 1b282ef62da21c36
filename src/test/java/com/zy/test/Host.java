/*
 * Every action method ends in settle(), which alternates running the main looper with note().
 * Events, launched activities and sign-in results therefore all appear there, not where the action
 * was taken. activities, controllers and requestCodes are parallel lists kept in step by launch(),
 * restart() and note(). toastsSeen, dialogsSeen and printed are cursors into cumulative lists, so
 * each item is reported once. start() must run first in every test, since it resets all of this
 * static state.
 */
package com.zy.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.landeza.integrate.sdk.ZhangyuSDK;
import com.landeza.sdk.account.PayWebActivity;
import com.landeza.sdk.utils.Cache;
import com.zy.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device's and the host's part for the start runners and the tests: the stand-in server, a
 * connected network, running the main looper (and its delayed messages) until the network replies
 * have arrived, launching the activities the app starts, answering the sign-in screens, and the
 * user's clicks, typing, Back, the float logo's tap and drag, the shake and a new launch of the game.
 * What appeared (toasts, dialogs, popups, the float logo, started activities) is kept in {@link #events}.
 */
public final class Host {
    /**
     * Every recorded appearance as a "kind: text" line, in order. Only start() clears it, so tests
     * search it with contains or frequency.
     */
    public static final List<String> events = new ArrayList<String>();
    /** Activities the host launched, the one on top last. */
    public static final List<Activity> activities = new ArrayList<Activity>();
    /**
     * One controller per entry of activities, at the same index. These are Robolectric's handles
     * for lifecycle steps and recreate().
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    /**
     * Same index as activities: the request code the activity was started with. -1 means it was
     * launched directly, so its finish hands no result back.
     */
    private static final List<Integer> requestCodes = new ArrayList<Integer>();
    /**
     * Popup windows already recorded, so each popup gives one event however many polls see it.
     */
    private static final Set<View> popupsSeen = new HashSet<View>();
    /**
     * StubServer.codes as of the previous poll. A value that differs from it marks a newly sent
     * code.
     */
    private static Map<String, String> codesSeen = new HashMap<String, String>();
    /** The code the stand-in server sent last (what the user reads in the SMS or e-mail). */
    private static String lastCode;
    /**
     * Whether the previous poll saw a visible logo, so only changes are recorded.
     */
    private static boolean logoShown;
    /**
     * How many shown toasts and dialogs are already recorded, and how many events have been
     * printed.
     */
    private static int toastsSeen, dialogsSeen, printed;

    private Host() {}

    /**
     * Starts the stand-in server afresh and gives the device a connected Wi-Fi network. The SDK's
     * Cache lets go of the preferences it holds statically (a fresh install's saved accounts).
     */
    public static void start() throws IOException {
        StubServer.start();
        StubServer.reset();
        ReflectionHelpers.setStaticField(Cache.class, "preferences", null);
        ReflectionHelpers.setStaticField(Cache.class, "editor", null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        events.clear();
        printed = 0;
        activities.clear();
        controllers.clear();
        requestCodes.clear();
        codesSeen.clear();
        popupsSeen.clear();
        logoShown = false;
        // The shadow toast and dialog lists outlive start(). The cursors therefore begin at their
        // current sizes, so earlier items are not reported again.
        toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        dialogsSeen = ShadowDialog.getShownDialogs().size();
    }

    /**
     * The run's settings, for the start runners only: -Dserver.NAME=value sets StubServer's NAME,
     * -Dsignin=ID gives the Facebook and Google sign-in screens an account with that id.
     */
    public static void settings() throws Exception {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("server.")) {
                // substring(7) drops the "server." prefix, so -Dserver.isAbroad=true sets
                // StubServer.isAbroad. The field must be public, static and able to take a String,
                // or getField or set throws.
                StubServer.class.getField(name.substring(7)).set(null, System.getProperty(name));
            }
        }
        String id = System.getProperty("signin");
        LoginManager.setAccount(id == null ? null : new AccessToken("token" + id, id));
        GoogleSignIn.setAccount(id == null ? null : new GoogleSignInAccount(id, id + "@mail.test", id));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so it is on screen
        // when returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        activities.add(controller.get());
        // -1 marks a direct launch. note() overwrites it for activities started for a result.
        requestCodes.add(-1);
        return controller.get();
    }

    /**
     * A new launch of the game's process: the activities are finished and every window goes, what
     * the app saved on the device and the server's state stay, ZhangyuSDK's first-login flag is as
     * in a new process, and the first activity is launched anew.
     */
    public static void restart() {
        // Read before the lists are cleared. At least one activity must have been launched, or
        // get(0) throws.
        Class<? extends Activity> first = activities.get(0).getClass();
        // Torn down top first, the reverse of launch order.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Windows no activity owns, such as the float logo and popups, are removed too, so the
            // new launch starts with none.
            WindowManagerGlobal.getInstance().removeView(root, true);
        }
        // Resetting empties the shown-dialog list, so its cursor goes back to 0. The toast list is
        // not reset, so toastsSeen stays.
        ShadowDialog.reset();
        dialogsSeen = 0;
        activities.clear();
        controllers.clear();
        requestCodes.clear();
        ReflectionHelpers.setStaticField(ZhangyuSDK.class, "isAutologin", true);
        launch(first, null);
        settle();
    }

    public static Activity top() {
        return activities.get(activities.size() - 1);
    }

    /**
     * Runs the main looper, letting its clock go on, until no reply came for 300 ms and the clock
     * has gone 3 s past the last reply (the screens wait up to 2 s before their next step).
     */
    public static void settle() {
        // A 30 s real-time cap, so a screen that keeps the server busy cannot hold the test
        // forever.
        long realEnd = System.currentTimeMillis() + 30000;
        // lastServed is a real-time timestamp. The 300 ms quiet check uses real time, while the 3
        // s is counted on the looper clock from mark, the last change.
        long served = StubServer.lastServed;
        long mark = SystemClock.uptimeMillis();
        while (System.currentTimeMillis() < realEnd) {
            // Each pass moves the looper clock 50 ms and runs what falls due, then sleeps 15 ms of
            // real time for replies from other threads. With no server traffic, 60 passes reach 3
            // s, roughly a second of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            note();
            if (served != StubServer.lastServed) {
                served = StubServer.lastServed;
                mark = SystemClock.uptimeMillis();
            }
            if (SystemClock.uptimeMillis() - mark >= 3000 && System.currentTimeMillis() - served >= 300) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // An interrupt ends settling at once.
                return;
            }
        }
    }

    /**
     * The user's input for the start runners: "back", "logo" taps the float logo, "drag" drags it
     * into the drop zone, "shake" shakes the device, "restart" launches the game anew,
     * "id_name=text" types ({code} is the code the server sent last), "id_name" clicks.
     */
    public static void input(String item) {
        // The keywords are checked first, so "back" never types. eq > 0 needs a non-empty id
        // before the '='.
        int eq = item.indexOf('=');
        if (item.equals("back")) {
            back();
        } else if (item.equals("logo") || item.equals("drag")) {
            View logo = logo();
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) logo.getLayoutParams();
            DisplayMetrics screen = top().getResources().getDisplayMetrics();
            // The press is at the logo window's own x and y. A drag releases at the screen centre
            // 10 px above the bottom, e.g. (160, 460) on a 320x470 screen, inside the drop zone.
            touch(logo, MotionEvent.ACTION_DOWN, at.x, at.y);
            if (item.equals("drag")) {
                touch(logo, MotionEvent.ACTION_MOVE, screen.widthPixels / 2, screen.heightPixels - 10);
                touch(logo, MotionEvent.ACTION_UP, screen.widthPixels / 2, screen.heightPixels - 10);
            } else {
                touch(logo, MotionEvent.ACTION_UP, at.x, at.y);
            }
            settle();
        } else if (item.equals("shake")) {
            // A single accelerometer event with a large x value, sent to every registered
            // listener.
            shadowOf((SensorManager) top().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(
                            ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {30, 0, 9.8f}).build());
            settle();
        } else if (item.equals("restart")) {
            restart();
        } else if (eq > 0) {
            // {code} becomes the last code the server sent, or the text null before any code was
            // sent.
            type(item.substring(0, eq), item.substring(eq + 1).replace("{code}", String.valueOf(lastCode)));
        } else {
            click(item);
        }
    }

    /** The float logo's window (the app's only window that is a bare image). */
    public static View logo() {
        // Returns the first ImageView root found, even a hidden one. Throws when none is attached.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root instanceof ImageView) {
                return root;
            }
        }
        throw new IllegalArgumentException("no float logo");
    }

    public static void touch(View view, int action, float x, float y) {
        // The event has no offset, so the same x and y also serve as its raw screen coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Prints what appeared since the last print. */
    public static void print(String step) {
        System.out.println("> " + step);
        // printed moves through events, so each line is printed once across calls. start() sets it
        // back to 0.
        for (; printed < events.size(); printed++) {
            System.out.println("  " + events.get(printed));
        }
    }

    /**
     * Clicks the view with that id name, else the view whose text is that word (buttons the SDK
     * builds in code have no id), in the windows the app shows, the top one first. A view found by
     * its text that takes no click passes it to the nearest ancestor that does: a clickable view, or
     * a list row (its list's item click).
     */
    public static void click(String idName) {
        View view = find(idName);
        // byText holds only when the found view's text equals the name, which is the case when
        // find() matched by text.
        boolean byText = view instanceof TextView && idName.contentEquals(((TextView) view).getText());
        // Walks up from the text view, itself included, to the first clickable view. A row of an
        // AdapterView gets its list's item click instead and returns early. If nothing qualifies,
        // the text view itself is clicked.
        for (View v = view; byText && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                view = v;
                break;
            } else if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The row's adapter position, e.g. 1 for the second row; the id comes from the
                // adapter at that position.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        view.performClick();
        settle();
    }

    public static void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** The payment page's script, which the WebView here does not run: what the page says goes to getClient. */
    public static void payPage() throws IOException {
        PayWebActivity page = (PayWebActivity) top();
        String html = new String(new URL(page.getIntent().getStringExtra("url")).openStream().readAllBytes(),
                StandardCharsets.UTF_8);
        // (?s) lets .* span lines, so the whole page is replaced by the word inside
        // getClient("...").
        page.getClient(html.replaceAll("(?s).*getClient\\(\"(\\w*)\"\\).*", "$1"));
        settle();
    }

    /** The Back key, to the dialog on top, else to the activity on top. */
    public static void back() {
        Dialog dialog = topDialog();
        // DOWN then UP, as a real key press, so handlers acting on either event see it.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /** The view with that id name, else with that text, in the windows shown, the top one first. */
    public static View find(String idName) {
        // An unknown name gives id 0 from getIdentifier, and then the search falls back to
        // matching text.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are searched from the last added to the first. Hidden windows, such as a hidden
        // logo, are skipped.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window.getVisibility() != View.VISIBLE) {
                continue;
            }
            View view = window.findViewById(id);
            if (view == null) {
                view = withText(window, idName);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName);
    }

    public static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The newest shown dialog that is still showing, or null when none is.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Records new toasts, dialogs, popups, the float logo showing or hiding and the codes the server
     * sent; launches the activities the app started, answers the sign-in screens, hands on results.
     */
    private static void note() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The shadow toast's text is read from its field by reflection.
            events.add("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            events.add("dialog: " + describe(dialogs.get(dialogsSeen)));
        }
        boolean logo = false;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // A popup is known by its root's class name. popupsSeen.add returns false for one
            // already recorded.
            if (root.getClass().getSimpleName().equals("PopupDecorView") && popupsSeen.add(root)) {
                StringBuilder text = new StringBuilder();
                texts(root, text);
                events.add("popup: " + text);
            }
            // Any visible ImageView root counts as the logo being shown.
            logo |= root instanceof ImageView && root.getVisibility() == View.VISIBLE;
        }
        if (logo != logoShown) {
            logoShown = logo;
            events.add(logo ? "float logo shown" : "float logo hidden");
        }
        // Read under the StubServer class lock. A code is new when its key is new or its value
        // changed. If several changed, the last one the map yields wins.
        synchronized (StubServer.class) {
            for (Map.Entry<String, String> sent : StubServer.codes.entrySet()) {
                if (!sent.getValue().equals(codesSeen.get(sent.getKey()))) {
                    lastCode = sent.getValue();
                }
            }
            codesSeen = new HashMap<String, String>(StubServer.codes);
        }
        // Scans from the top activity down. A finishing activity at index 0 is never removed, so
        // the base activity stays.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.isFinishing() && i > 0) {
                ShadowActivity shadow = shadowOf(activity);
                activities.remove(i);
                controllers.remove(i);
                // The finished activity's window is removed along with its list entries. Its
                // result goes to the activity below only if it was started for a result.
                WindowManagerGlobal.getInstance().removeView(activity.getWindow().getDecorView(), true);
                int requestCode = requestCodes.remove(i);
                if (requestCode >= 0) {
                    shadowOf(activities.get(i - 1)).receiveResult(activity.getIntent(),
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                events.add("finished: " + activity.getClass().getSimpleName());
                // Only one finish is handled per poll; the next poll sees the new top.
                return;
            }
            // Otherwise the next start request is taken. An explicit component is launched and
            // given the request code, so its later finish returns the result.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started == null) {
                continue;
            }
            Intent intent = started.intent;
            events.add("activity: " + intent);
            if (intent.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    launch(cls, intent);
                    requestCodes.set(requestCodes.size() - 1, started.requestCode);
                } catch (ClassNotFoundException e) {
                    // A class missing from the test classpath is recorded, not launched.
                    events.add("not installed: " + intent.getComponent().getClassName());
                }
            } else if (started.requestCode >= 0) {
                // a sign-in screen (the stand-ins decide by their account)
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
            }
        }
    }

    private static String describe(Dialog dialog) {
        // A dialog owned by a DialogFragment is named by the fragment's tag, as in "dialog:
        // ZCustomerDialog". Any other dialog is named by its visible texts joined with " | ".
        for (Activity activity : activities) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
                    return fragment.getTag();
                }
            }
        }
        StringBuilder text = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static View withText(View view, String text) {
        // Depth-first, a view before its children, so the first match in layout order wins.
        // contentEquals compares characters only, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        // Empty texts and EditText contents are left out, so a popup reads from its labels alone,
        // like "用户中心 | 客服".
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
