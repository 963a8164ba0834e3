package com.renlalor.multirecharge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import rechargeservice.RechargeServer;
import rechargeservice.State;

/**
 * What the test classes share: the recharge service stand-in (started once per test class, its seed
 * data restored before each test), the phone's identity, and waiting for the answers that the app's
 * background requests post to the main looper.
 */
public abstract class AppHarness {

    /** The ANDROID_ID of the test phone; the seeded accounts have verified it. */
    public static final String PHONE_ID = "5a1f0c2e9d7b4a31";

    public static RechargeServer server;

    @BeforeClass
    public static void startService() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stopService() {
        stopServer();
    }

    @Before
    public void setUpPhone() throws Exception {
        resetPhone();
    }

    /** Starts the stand-in and points the app at it; once per test class. */
    public static void startServer() throws Exception {
        server = new RechargeServer(State.seeded());
        System.setProperty("multirecharge.server", server.start(0));
    }

    public static void stopServer() {
        server.stop();
        System.clearProperty("multirecharge.server");
    }

    /**
     * Before each test: the seed data again; the phone's ANDROID_ID; the permissions the user has
     * granted (phone state, media); and TedPermission's provider, which the phone creates when the app
     * starts (Robolectric creates providers only when asked).
     */
    public static void resetPhone() throws Exception {
        server.reset();
        server.calls.clear();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.renlalor.multirecharge.tedpermissionprovider");
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest dialog is showing and holds the view, and returns it. */
    public static Dialog dialogWith(int viewId) {
        final Dialog[] found = new Dialog[1];
        waitFor("a dialog with view " + viewId, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            found[0] = latest;
            return latest != null && latest.isShowing() && latest.findViewById(viewId) != null;
        });
        return found[0];
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup();
    }

    /** Waits until the screen starts another one, and returns that intent. */
    public static Intent nextScreen(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen an intent names, as the phone would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Signs in from the login screen as a user does; returns the login screen after pressing Login. */
    public static LoginActivity pressLogin(String mobile, String pin, boolean dmr) {
        LoginActivity login = launch(LoginActivity.class).get();
        type(login, R.id.et_un, mobile);
        type(login, R.id.et_pw, pin);
        ((RadioButton) login.findViewById(dmr ? R.id.radioButtonServer2 : R.id.radioButtonServer1)).setChecked(true);
        click(login, R.id.btn_login);
        return login;
    }

    /** Signs in and opens the home screen that the app picks. */
    public static Activity signIn(String mobile, String pin, boolean dmr) {
        return open(nextScreen(pressLogin(mobile, pin, dmr)));
    }

    /** Waits for the next screen, checks that it is the expected one and opens it as the phone would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextScreen(from);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " opened");
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The seeded dealer's account at the stand-in. */
    public static State.Account dealer() {
        return server.state().accounts.get("9000000001");
    }

    /** Moves a stand-in entry to a time of its own day; gives "yyyy/MM/dd HH:mm:ss" as the lists show it. */
    public static String movedTo(State.Entry entry, String time) throws ParseException {
        String when = new SimpleDateFormat("yyyy/MM/dd").format(new Date(entry.time)) + " " + time;
        entry.time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(when).getTime();
        return when;
    }

    public static State.Txn lastTxn() {
        List<State.Txn> txns = server.state().txns;
        return txns.get(txns.size() - 1);
    }

    /** Taps the grid entry with this label: a picker's tile, or a menu's grid item. */
    public static void tap(Activity screen, String label) {
        GridView grid = (GridView) screen.findViewById(R.id.gridviewmobile);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (label.equals(((TextView) tile.findViewById(R.id.textoptr)).getText().toString())) {
                View own = tile.findViewById(R.id.linlaymain);
                if (own != null) {
                    own.performClick();
                } else {
                    grid.performItemClick(tile, i, i);
                }
                return;
            }
        }
        throw new AssertionError("No entry " + label);
    }

    /** Taps the menu item with this label and opens the screen it starts (none when null). */
    public static <T extends Activity> T tap(Activity menu, String label, Class<T> screen) {
        tap(menu, label);
        return screen == null ? null : follow(menu, screen);
    }

    /** Waits for the dialog with a message, returns the message and presses OK. */
    public static String reply() {
        Dialog dialog = dialogWith(R.id.textViewmsg1);
        String text = dialogText(dialog, R.id.textViewmsg1);
        dialog.findViewById(R.id.BTN_OK1).performClick();
        return text;
    }

    public static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }
}
