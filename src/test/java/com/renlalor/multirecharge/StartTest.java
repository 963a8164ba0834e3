/*
 * Covers the opening screens. The splash shows its version label, may ask for the overlay
 * permission, and waits for a touch to continue. It sends the user to the privacy-policy consent
 * until that is accepted. The login form refuses empty fields without calling the service.
 * passSplash is also used by other classes to get past the splash: it handles each way the splash
 * may behave and returns the intent of the screen that follows.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start of the app: splash, privacy consent and the login form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    /** Opens the splash, comes back from the overlay settings, touches it and returns the next screen. */
    static Intent passSplash() {
        ActivityController<SplashScreen> splash = launch(SplashScreen.class);
        // Three cases follow: an intent with a component means the splash already moved on, an
        // intent with only an action must be the overlay settings request, and null means no
        // request was made.
        Intent first = shadowOf(splash.get()).getNextStartedActivity();
        if (first != null && first.getComponent() != null) {
            return first; // the wait ended before the touch
        }
        if (first != null) {
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, first.getAction());
            // Pausing and resuming plays the return from the settings screen, after which the
            // splash waits for the touch.
            splash.pause().resume();
        }
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the origin is enough to end the wait.
        splash.get().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return nextScreen(splash.get());
    }

    @Test
    public void firstRunShowsVersionAsksForOverlayAndOpensThePolicy() {
        ActivityController<SplashScreen> splash = launch(SplashScreen.class);
        assertEquals("Version : 1.11", ((TextView) splash.get().findViewById(R.id.txtVersion)).getText().toString());
        Intent settings = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // Coming back from settings lets the splash continue; with no consent stored yet it opens
        // the policy screen, which shows the consent box and the Accept button.
        splash.pause().resume();
        WebViewActivity policy = follow(splash.get(), WebViewActivity.class);
        assertEquals(View.VISIBLE, policy.findViewById(R.id.linlaycheck).getVisibility());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.btnAccept).getVisibility());
    }

    @Test
    public void consentIsNeededOnceThenTheSplashGoesToLogin() {
        Intent first = passSplash();
        assertEquals(WebViewActivity.class.getName(), first.getComponent().getClassName());
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class, first).setup().get();
        // Accept with the box unticked only shows a toast and starts nothing.
        policy.findViewById(R.id.btnAccept).performClick();
        assertEquals("Accept Privacy Policy.", toast());
        assertNull(shadowOf(policy).getNextStartedActivity());

        ((CheckBox) policy.findViewById(R.id.checkbox)).setChecked(true);
        policy.findViewById(R.id.btnAccept).performClick();
        // Consent is stored as the string true in isprivacypref.
        assertEquals("true", prefs().getString("isprivacypref", ""));
        follow(policy, LoginActivity.class);

        // With consent stored, a second pass through the splash skips the policy and opens login.
        assertEquals(LoginActivity.class.getName(), passSplash().getComponent().getClassName());
    }

    @Test
    public void aReturnDuringTheWaitStillOpensTheNextScreenOnce() throws Exception {
        prefs().edit().putString("overlaypopuppref", "No").commit();
        ActivityController<SplashScreen> splash = launch(SplashScreen.class);
        // Pause, stop, restart, start and resume play leaving the app and coming back while the
        // splash waits.
        splash.pause().stop().restart().start().resume();
        long now = SystemClock.uptimeMillis();
        splash.get().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(WebViewActivity.class.getName(), nextScreen(splash.get()).getComponent().getClassName());
        Thread.sleep(500); // the wait checks the touch every 100 ms
        shadowOf(Looper.getMainLooper()).idle();
        // No second start shows that coming back did not leave a second wait that would open the
        // next screen again.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // one wait, so one push-token receiver
        assertEquals(1, shadowOf((Application) app()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction("registrationComplete")).count());
    }

    @Test
    public void backDuringTheWaitLeavesTheAppWithoutOpeningTheNextScreen() throws Exception {
        prefs().edit().putString("overlaypopuppref", "No").commit();
        ActivityController<SplashScreen> splash = launch(SplashScreen.class);
        // Back during the wait finishes the activity; destroying it and running the main looper
        // after the wait would have ended shows that nothing was started.
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        Thread.sleep(3500); // past the whole 3 s wait
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loginRefusesBlankFieldsWithoutSending() {
        LoginActivity login = launch(LoginActivity.class).get();
        // The checks run in field order: with both fields blank only the mobile message shows, and
        // filling the mobile moves on to the PIN message.
        Button ok = login.findViewById(R.id.btn_login);
        ok.performClick();
        assertEquals("Mobile No field is blank.", toast());

        ((EditText) login.findViewById(R.id.et_un)).setText("9000000001");
        ok.performClick();
        assertEquals("PIN field is blank.", toast());
        // No Authentication call was recorded, so neither refusal reached the service.
        assertFalse(server.calls.contains("Authentication"));
    }
}
