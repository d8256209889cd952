package com.velderel.xuewuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Base of the app's tests: the backend stand-in on loopback, the proxy pointed at it, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.reset();
        // Guard: every fixed host of the app must go to the stand-in, never out.
        List<Proxy> proxies = ProxySelector.getDefault().select(URI.create("http://203.0.113.10/x"));
        assertTrue(proxies.size() == 1 && ((InetSocketAddress) proxies.get(0).address()).getPort() == server.port());
        // MyPreference keeps the preferences of the first app it saw for the whole JVM; give it this test's.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        java.lang.reflect.Field f = com.example.findhelper.volley.MyPreference.class.getDeclaredField("sharedPreference");
        f.setAccessible(true);
        f.set(com.example.findhelper.volley.MyPreference.getInstance(app), app.getSharedPreferences(app.getPackageName() + "_preferences", 0));
    }

    /** The home page's notice ticker spins a thread while its static isRun is set; a test leaves none running. */
    @After
    public void stopNoticeTicker() throws Exception {
        java.lang.reflect.Field isRun = com.velderel.xuewuba.fragment.FragmentHomePage.class.getDeclaredField("isRun");
        isRun.setAccessible(true);
        isRun.set(null, false);
    }

    /**
     * A request still in flight when a test ends would answer into a reset looper, and its one-second spinner
     * timer would then open a dialog in the next test; each one finishes here.
     */
    @After
    public void finishRequests() throws Exception {
        java.lang.reflect.Field f = com.lidroid.xutils.HttpUtils_2.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (10 s at most). */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests finish and their replies reach the main looper. */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for `from` to start an activity and returns its intent. */
    protected Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that `from` started, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent i = started(from);
        assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view " + id, v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Waits for a toast with this text. */
    protected void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    /** Every visible text of a view tree, joined with '|'. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Every visible text of an activity's window. */
    protected static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The TextView showing exactly `text` under v, visible with all its ancestors up to v. */
    protected static TextView find(View v, String text) {
        return find(v, text, true);
    }

    /** As find(v, text), or also a hidden one if not `visibleOnly`. */
    protected static TextView find(View v, String text, boolean visibleOnly) {
        if (visibleOnly && v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text, visibleOnly);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first view of this type under v (v itself included). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T byType(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = byType(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The text of TextView `id` under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays a list out (480 x 8000 px) so its rows exist as children. */
    protected static <T extends AbsListView> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /**
     * The rows of a list: the children carrying a row holder (not a pull-to-refresh header/footer). A list is laid
     * out first unless its window already shows every item: a change of a list's size re-binds all its rows.
     */
    protected static List<View> rows(AbsListView list) {
        if (list.isLayoutRequested() || list.getHeight() == 0 || list.getChildCount() != list.getCount()) {
            laidOut(list);
        }
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    /** The row of the list that shows `text`. */
    protected static View rowWith(AbsListView list, String text) {
        StringBuilder all = new StringBuilder();
        for (View r : rows(list)) {
            if (texts(r).contains(text)) {
                return r;
            }
            all.append(texts(r)).append('\n');
        }
        throw new AssertionError("no row with " + text + " in " + all);
    }

    protected static List<View> rows(PullToRefreshListView list) {
        return rows(list.getRefreshableView());
    }

    protected static View rowWith(PullToRefreshListView list, String text) {
        return rowWith(list.getRefreshableView(), text);
    }

    /** Clicks `id` inside `root` (a dialog's view, a row, a popup). */
    protected static void clickIn(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view that may have no click listener of its own (radio buttons, check boxes, rows with android:onClick). */
    protected static void press(Activity a, int id) {
        clickIn(a.getWindow().getDecorView(), id);
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** OK of the app's ConfirmDialog shown last. */
    protected static void confirm() {
        clickIn(dialog().getWindow().getDecorView(), R.id.onetheway_yijia_btn_ok);
    }

    /** Starts the activity that an intent the app made names, as Android would. */
    protected static <T extends Activity> T open(Intent i, Class<T> cls) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** How many requests the stand-in got whose path ends with `path`. */
    protected long requests(String path) {
        return server.log.stream().filter(s -> s.endsWith(path)).count();
    }

    /** A user on the stand-in server, logged in through the app's own LoginActivity. */
    protected Map<String, Object> signIn(String mobile, String password) {
        Map<String, Object> user = server.db.createUser(mobile, password);
        user.put("schoolId", "1");
        user.put("schoolName", "华桥外国语学院");
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.enter_tell, mobile);
        type(login, R.id.enter_pass, password);
        click(login, R.id.enter_login);
        started(login);
        return user;
    }
}
