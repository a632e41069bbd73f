package com.dev.freshsapm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: starts the backend replacement, keeps the
 * activity stack (starting what the app starts, dropping what it finishes), taps by text, types
 * by id name, and lists what is on screen. Used by the start program and the tests.
 */
public class AppDriver {

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the server, grants what La asks for, gives the device an id, opens the activity. */
    public AppDriver(Class<? extends Activity> first) throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        stack.add(Robolectric.buildActivity(first).setup());
        settle();
    }

    /** Opens the login screen and signs in with this NPP and password. */
    public static AppDriver login(String npp, String password) throws Exception {
        AppDriver app = new AppDriver(La.class);
        app.type("npp", npp);
        app.type("password", password);
        app.tap("Login");
        return app;
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Recreates the current activity, as turning the device does, and lets it settle. */
    public void turn() {
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** Runs the main looper and the app's background tasks until the screen is quiet. */
    public void settle() {
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
            quiet = moved || busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    /** Starts the activity the current one asked for, and drops those that finished. */
    private boolean follow() {
        Activity top = current();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
        boolean moved = false;
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                (gone.get() == top ? gone.pause().stop() : gone).destroy();
                moved = true;
            }
        }
        if (moved && current() != top) {
            stack.get(stack.size() - 1).restart().resume();
        }
        return moved;
    }

    /** The current activity's dialog on top, if one shows. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == current()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** Taps the shown view with this text (a list or grid row through its AdapterView). */
    public void tap(String text) {
        List<View> found = new ArrayList<>();
        find(root(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("Nothing shows \"" + text + "\":\n" + screen());
        }
        for (View view : found) {
            for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                if (child.hasOnClickListeners()) {
                    child.performClick();
                    settle();
                    return;
                }
                if (child.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) child.getParent();
                    int position = list.getPositionForView(child);
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                    settle();
                    return;
                }
            }
        }
        found.get(0).performClick();
        settle();
    }

    /** Sets the text of the field with this id name on the current screen. */
    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        settle();
    }

    /**
     * The view with this id name on the current screen: the one that shows (pager pages hold the
     * same ids), else the first one (a fab menu's button that an animation shows).
     */
    public View view(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        List<View> found = new ArrayList<>();
        withId(root(), id, found);
        if (found.isEmpty()) {
            throw new AssertionError("No view " + idName + ":\n" + screen());
        }
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return found.get(0);
    }

    private static void withId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                withId(group.getChildAt(i), id, found);
            }
        }
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dismiss();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    private static void find(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, found);
            }
        }
    }

    /** The shown texts, one a line: buttons in [ ], described images in < >, fields as id=text, errors after a !. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName()
                + (dialog() != null ? " (dialog)" : "") + " ==\n");
        list(root(), out);
        return out.toString();
    }

    private static void list(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append(view.getId() == View.NO_ID ? "field" : view.getResources().getResourceEntryName(view.getId()));
            out.append('=').append(field.getText());
            out.append(field.getError() != null ? " ! " + field.getError() : "").append('\n');
        } else if (view instanceof Button) {
            out.append('[').append(((Button) view).getText()).append("]\n");
        } else if (view.getContentDescription() != null) {
            out.append('<').append(view.getContentDescription()).append(">\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Taps the view with this id name even where an animation, not its visibility, shows it (the
     * fab menus); a view that takes only touches gets a touch down and up.
     */
    public void press(String idName) {
        View view = view(idName);
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        }
        settle();
    }

    /** Picks the spinner's entry at this position, as a user's choice would. */
    public void pick(String idName, int position) {
        ((Spinner) view(idName)).setSelection(position);
        settle();
    }

    /** Scrolls the list with this id name to its last row, as a fling to the end would. */
    public void scrollToEnd(String idName) {
        AdapterView<?> list = (AdapterView<?>) view(idName);
        list.setSelection(list.getCount() - 1);
        settle();
    }
}
