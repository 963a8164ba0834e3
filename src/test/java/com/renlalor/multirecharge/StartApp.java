/*
 * Runs the app from a cold start to a signed-in home screen as a single JUnit test, printing one
 * line for each screen: splash, privacy consent, login form, then the seeded dealer's home. Unlike
 * the test classes, it does not extend the harness. start calls startServer and resetPhone itself,
 * and the @After method stops the service whether or not the run passed.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the recharge service stand-in and the app in Robolectric (the
 * phone), and goes through it as a first-time user does, printing each screen it passes, up to the
 * seeded dealer's home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void stop() {
        stopServer();
    }

    @Test
    public void start() throws Exception {
        startServer();
        resetPhone();
        Intent next = StartTest.passSplash();
        System.out.println("Splash screen: Version 1.11, overlay permission settings opened once, then "
                + next.getComponent().getShortClassName());

        // The policy screen is built from the exact intent the splash started, so it receives the
        // same extras.
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        System.out.println("Privacy policy: consent box and Accept button shown; ticking the box and pressing Accept");
        ((CheckBox) policy.findViewById(R.id.checkbox)).setChecked(true);
        policy.findViewById(R.id.btnAccept).performClick();

        LoginActivity login = follow(policy, LoginActivity.class);
        System.out.println("Login screen: " + describe(login));

        System.out.println("Signing in as the seeded dealer, 9000000001 with PIN 1111");
        Activity home = signIn("9000000001", "1111", false);
        // Only the currency prefix is awaited, because this run reports the loaded balance rather
        // than checking its value.
        waitFor("the balance", () -> text(home, R.id.balancetext).startsWith("\u20b9"));
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "): " + text(home, R.id.usertypetext)
                + ", " + text(home, R.id.usernametext) + ", balance " + text(home, R.id.balancetext));
    }

    /**
     * Reads the form as it stands just after launch, so it shows whatever defaults or remember-me
     * filled in; the mode reads Recharge when the first server radio button is checked and DMR
     * otherwise.
     */
    static String describe(Activity login) {
        return "Mobile No [" + ((EditText) login.findViewById(R.id.et_un)).getText()
                + "], PIN [" + ((EditText) login.findViewById(R.id.et_pw)).getText()
                + "], mode " + (((RadioButton) login.findViewById(R.id.radioButtonServer1)).isChecked() ? "Recharge" : "DMR")
                + ", Remember me " + (((CheckBox) login.findViewById(R.id.chkbxremember)).isChecked() ? "ticked" : "not ticked")
                + ", " + ((TextView) login.findViewById(R.id.txtversion)).getText();
    }
}
