package com.zy.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landeza.sdk.utils.Cache;
import com.zy.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's and the host's part for the start runners and the tests: the stand-in server, a
 * connected network, running the main looper (and its delayed messages) until the network replies
 * have arrived, launching the activities the app starts, and the user's clicks, typing and Back.
 * What appeared (toasts, dialogs, started activities) is kept in {@link #events}.
 */
public final class Host {
    public static final List<String> events = new ArrayList<String>();
    /** Activities the host launched, the one on top last. */
    public static final List<Activity> activities = new ArrayList<Activity>();
    private static final List<Integer> requestCodes = new ArrayList<Integer>();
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
        requestCodes.clear();
        toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        dialogsSeen = ShadowDialog.getShownDialogs().size();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        activities.add(activity);
        requestCodes.add(-1);
        return activity;
    }

    public static Activity top() {
        return activities.get(activities.size() - 1);
    }

    /**
     * Runs the main looper, letting its clock go on, until no reply came for 300 ms and the clock
     * has gone 3 s past the last reply (the screens wait up to 2 s before their next step).
     */
    public static void settle() {
        long realEnd = System.currentTimeMillis() + 30000;
        long served = StubServer.lastServed;
        long mark = SystemClock.uptimeMillis();
        while (System.currentTimeMillis() < realEnd) {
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
                return;
            }
        }
    }

    /** The user's input for the start runners: "back", "id_name=text" types, "id_name" clicks. */
    public static void input(String item) {
        int eq = item.indexOf('=');
        if (item.equals("back")) {
            back();
        } else if (eq > 0) {
            type(item.substring(0, eq), item.substring(eq + 1));
        } else {
            click(item);
        }
    }

    /** Prints what appeared since the last print. */
    public static void print(String step) {
        System.out.println("> " + step);
        for (; printed < events.size(); printed++) {
            System.out.println("  " + events.get(printed));
        }
    }

    /**
     * Clicks the view with that id name: in the activity on top, else in the dialog on top. With no
     * such id, the view whose text is that word (buttons the SDK builds in code have no id).
     */
    public static void click(String idName) {
        find(idName).performClick();
        settle();
    }

    public static void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** The Back key, to the dialog on top, else to the activity on top. */
    public static void back() {
        Dialog dialog = topDialog();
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

    public static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View view = top().findViewById(id);
        Dialog dialog = topDialog();
        if (view == null && dialog != null) {
            view = dialog.findViewById(id);
        }
        if (view == null && dialog != null) {
            view = withText(dialog.getWindow().getDecorView(), idName);
        }
        if (view == null) {
            view = withText(top().getWindow().getDecorView(), idName);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    public static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Records new toasts and dialogs, launches the activities the app started, hands on results. */
    private static void note() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            events.add("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            events.add("dialog: " + describe(dialogs.get(dialogsSeen)));
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.isFinishing() && i > 0) {
                ShadowActivity shadow = shadowOf(activity);
                activities.remove(i);
                int requestCode = requestCodes.remove(i);
                if (requestCode >= 0) {
                    shadowOf(activities.get(i - 1)).receiveResult(activity.getIntent(),
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                events.add("finished: " + activity.getClass().getSimpleName());
                return;
            }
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
                    events.add("not installed: " + intent.getComponent().getClassName());
                }
            }
        }
    }

    private static String describe(Dialog dialog) {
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
