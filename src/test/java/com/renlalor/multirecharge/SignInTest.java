/*
 * Drives the login and home activities under Robolectric against the service the harness runs, and
 * checks both what the screens show and what the service recorded. The static helpers from the
 * harness do the steps: typing, clicking, following the next started screen and polling with
 * waitFor. account reads the service's own record for a mobile, so tests can both assert and
 * change server-side fields such as balance, OTP, PIN, devices and push token. Tests share the
 * harness's saved preferences and the service's recorded calls, so some of them set or clear those
 * first to make an assertion about absence mean something.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.renlalor.multirecharge.dmr24.FragmentDMTValidateGo;
import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;
import com.renlalor.multirecharge.dmract.OtherMenuActivityDMR;
import com.renlalor.multirecharge.dmract.PaymentMenuActivityDMR;
import com.renlalor.multirecharge.dmract.ProfileMenuActivityDMR;
import com.renlalor.multirecharge.dmract.ReportsActivityDMR;
import com.renlalor.multirecharge.dmract.UtilityMenuActivityDMR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rechargeservice.State;

/** Sign-in, device check, PIN reset, push token and the four home screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppHarness {

    /**
     * Gives the service's record for that mobile; the dealer-home test writes the balance through
     * it, and the refreshed screen then shows the new value.
     */
    static State.Account account(String mobile) {
        return server.state().accounts.get(mobile);
    }

    @Test
    public void eachUserTypeSignsInToItsHomeScreen() {
        // The last argument picks the login mode: false is the recharge mode here, and the tests
        // passing true land on the DMR home instead. The preferences checked below are what this
        // sign-in leaves behind: user type, display name, mobile and PIN.
        Activity home = signIn("9000000001", "1111", false);
        assertTrue(home instanceof HomeScreenActivity);
        assertEquals("Welcome To Acme TopUp", toast());
        assertEquals("Dealer", prefs().getString("ut_type", ""));
        assertEquals("Ravi Retail", prefs().getString("un_name", ""));
        assertEquals("9000000001", prefs().getString("username", ""));
        assertEquals("1111", prefs().getString("pin", ""));

        // The other five seeded accounts cover the remaining user types: one more lands on the
        // same home as the dealer, one on the FOS home and three on the distributor home, so
        // several types can share one screen.
        assertTrue(signIn("9000000002", "2222", false) instanceof HomeScreenActivity);
        assertTrue(signIn("9000000003", "3333", false) instanceof FOSScreenActivity);
        assertTrue(signIn("9000000004", "4444", false) instanceof DistributorScreenActivity);
        assertTrue(signIn("9000000005", "5555", false) instanceof DistributorScreenActivity);
        assertTrue(signIn("9000000006", "6666", false) instanceof DistributorScreenActivity);
    }

    @Test
    public void aWrongPinShowsTheServiceMessageAndStays() {
        // The refusal arrives after the service answers, hence waitFor on the toast; the null next
        // activity shows the login screen did not move on.
        LoginActivity login = pressLogin("9000000001", "9999", false);
        waitFor("the refusal", () -> "Invalid Mobile No or PIN.".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void dmrModeOpensTheDmrHomeWithTheDmrBalance() {
        // The same dealer shows 8000 here but 5000 on the recharge home, so the DMR home reads a
        // separate DMR balance.
        Activity home = signIn("9000000001", "1111", true);
        assertTrue(home instanceof HomeScreenDMRActivity);
        assertEquals("dmr", prefs().getString("logintype_pref", ""));
        waitFor("the DMR balance", () -> text(home, R.id.balancetext).equals("\u20b9 8000"));
    }

    @Test
    public void rememberMeSignsInAgainByItself() {
        LoginActivity login = launch(LoginActivity.class).get();
        type(login, R.id.et_un, "9000000002");
        type(login, R.id.et_pw, "2222");
        ((CheckBox) login.findViewById(R.id.chkbxremember)).setChecked(true);
        // Logging in with the box ticked is what stores the credentials used by the next launch.
        click(login, R.id.btn_login);
        open(nextScreen(login));

        // A fresh login screen with remember-me saved fills in the PIN and starts the home by
        // itself, with no button press.
        LoginActivity again = launch(LoginActivity.class).get();
        assertEquals("2222", text(again, R.id.et_pw));
        assertEquals(HomeScreenActivity.class.getName(), nextScreen(again).getComponent().getClassName());

        // Turning the flag off and clearing the recorded calls lets the last two asserts prove
        // that no automatic sign-in was sent.
        prefs().edit().putBoolean("rememberme", false).commit();
        server.calls.clear();
        LoginActivity unticked = launch(LoginActivity.class).get();
        // Runs posted main-thread work first, so an automatic login, had one been scheduled, would
        // already show in the calls.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(unticked, R.id.et_pw));
        assertFalse(server.calls.contains("Authentication"));
    }

    @Test
    public void aNewDeviceIsVerifiedWithTheOtp() {
        // An ANDROID_ID not yet in the account's device list makes the login ask for an OTP
        // instead of opening the home; the last assert shows the id being added.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "new0phone0id0001");
        LoginActivity login = pressLogin("9000000004", "4444", false);
        Dialog otp = dialogWith(R.id.edtotp);
        ((EditText) otp.findViewById(R.id.edtotp)).setText("000000");
        // A wrong OTP is refused by the service and the login screen stays.
        otp.findViewById(R.id.btnotpsend).performClick();
        waitFor("the refusal", () -> "Invalid OTP.".equals(toast()));

        // Pressing login again brings the OTP step back; this time the dialog looked up is the one
        // with the resend button.
        click(login, R.id.btn_login);
        Dialog second = dialogWith(R.id.btnotpsendresend);
        // The current OTP is kept so waitFor can tell when the resend has replaced it on the
        // service.
        String first = account("9000000004").otp;
        second.findViewById(R.id.btnotpsendresend).performClick();
        waitFor("a resent OTP", () -> !first.equals(account("9000000004").otp));
        Dialog again = dialogWith(R.id.edtotp);
        ((EditText) again.findViewById(R.id.edtotp)).setText(account("9000000004").otp);
        // Submitting the fresh OTP read from the service signs in, opens the distributor home and
        // adds the new id to the account's devices.
        again.findViewById(R.id.btnotpsend).performClick();
        assertEquals(DistributorScreenActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertTrue(account("9000000004").devices.contains("new0phone0id0001"));
    }

    @Test
    public void forgotPinResetsItAndRestartsTheLoginScreen() {
        // PIN and remember-me are stored first so the end of the test can show that the reset
        // cleared both.
        prefs().edit().putString("pin", "1111").putBoolean("rememberme", true).commit();
        LoginActivity login = launch(LoginActivity.class).get();
        // Idling lets the remember-me sign-in start; clearing the started activities then leaves
        // only the restart caused by the reset for nextScreen to find.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(login).clearNextStartedActivities();
        click(login, R.id.txtforgetpin);
        Dialog reset = dialogWith(R.id.et_frgtmobile);
        ((EditText) reset.findViewById(R.id.et_frgtmobile)).setText("90000");
        // A number shorter than ten digits is refused and the dialog stays open for the second
        // try.
        reset.findViewById(R.id.btn_frgtsubmit).performClick();
        assertEquals("Invalid Mobile No.", toast());

        ((EditText) reset.findViewById(R.id.et_frgtmobile)).setText("9000000001");
        reset.findViewById(R.id.btn_frgtsubmit).performClick();
        Intent restart = nextScreen(login);
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("Your PIN has been reset. The new PIN is sent to 9000000001 by SMS.", toast());
        // The service now holds a different PIN for the account.
        assertNotEquals("1111", account("9000000001").pin);
        // The default "x" tells an empty saved PIN from a missing key; likewise the default true
        // for remember-me means only a stored false passes.
        assertEquals("", prefs().getString("pin", "x"));
        assertFalse(prefs().getBoolean("rememberme", true));
    }

    @Test
    public void theNewPushTokenIsRegisteredAfterSignIn() {
        // onNewToken is called directly on a built service instance; it saves the token under
        // regId in the ah_firebase preferences before anyone has signed in.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onNewToken("token-for-this-phone");
        assertEquals("token-for-this-phone", app().getSharedPreferences("ah_firebase", 0).getString("regId", ""));
        signIn("9000000001", "1111", false);
        // The token only reaches the service as part of the sign-in, so the test polls the account
        // until it appears.
        waitFor("the token at the service", () -> "token-for-this-phone".equals(account("9000000001").fcmToken));
    }

    @Test
    public void thePushTokenIsRegisteredWithTheStoredDeviceKey() {
        // The device key kept from earlier sign-ins, which the service verified; ANDROID_ID differs now.
        prefs().edit().putString("imeiprefrence", PHONE_ID).commit();
        // ANDROID_ID is changed after the stored key is set; the push device the service records
        // below is this new id.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "new0phone0id0001");
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onNewToken("token-for-this-phone");
        signIn("9000000001", "1111", false);
        waitFor("the token at the service", () -> "token-for-this-phone".equals(account("9000000001").fcmToken));
        assertEquals("new0phone0id0001", account("9000000001").fcmDevice);
    }

    @Test
    public void theDealerHomeShowsLiveFiguresAndOpensEveryTile() {
        Activity home = signIn("9000000001", "1111", false);
        assertEquals("Dealer", text(home, R.id.usertypetext));
        assertEquals("Ravi Retail", text(home, R.id.usernametext));
        // A whole balance of 5000 is shown with no decimals.
        waitFor("the balance", () -> text(home, R.id.balancetext).equals("\u20b9 5000"));
        // The news line must contain the news string from the service's seed data.
        waitFor("the news", () -> text(home, R.id.textnews).contains(server.state().seed.optString("news")));
        waitFor("a banner", () -> ((ImageView) home.findViewById(R.id.iv_auto_image_slider)).getDrawable() != null);

        // Changing the balance on the service and pressing refresh proves the figure is fetched
        // again; 4321.5 comes back as 4321.50, so a fractional amount gets two decimals.
        account("9000000001").balance = 4321.5;
        click(home, R.id.btnbalrefresh);
        waitFor("the new balance", () -> text(home, R.id.balancetext).equals("\u20b9 4321.50"));

        // Each tile id is paired with the screen class at the same position.
        assertTiles(home, new int[]{R.id.fosmenurecharge, R.id.fosmenucustcare, R.id.fosmenupayment, R.id.fosmenureport, R.id.fosmenuprofile, R.id.fosmenuother},
                RechargeMenuActivity.class, CalculatorActivity.class, PaymentMenuActivity.class, ReportsActivity.class, ProfileMenuActivity.class, OtherMenuActivity.class);

        // The DMR switch also writes dmr to logintype_pref, the same value a DMR-mode login
        // stores.
        click(home, R.id.btnrechdmr);
        assertEquals(HomeScreenDMRActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        assertEquals("dmr", prefs().getString("logintype_pref", ""));

        // Remember-me is set first so its clearing by logout is visible; the default true in the
        // check makes a removed key fail as well.
        prefs().edit().putBoolean("rememberme", true).commit();
        click(home, R.id.btnlogout);
        assertEquals(LoginActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        assertFalse(prefs().getBoolean("rememberme", true));
    }

    @Test
    public void theDistributorFosAndDmrHomesOpenTheirTiles() {
        Activity distributor = signIn("9000000004", "4444", false);
        // The distributor's balance of 25000 is awaited before its tiles are pressed.
        waitFor("the balance", () -> text(distributor, R.id.balancetext).equals("\u20b9 25000"));
        assertTiles(distributor, new int[]{R.id.fosmenupayment, R.id.fosmenureport, R.id.fosmenuprofile, R.id.fosmenuother},
                PaymentMenuActivity.class, ReportsActivity.class, ProfileMenuActivity.class, OtherMenuActivity.class);

        Activity fos = signIn("9000000003", "3333", false);
        waitFor("the balance", () -> text(fos, R.id.balancetext).equals("\u20b9 2500"));
        // On the FOS home the report tile opens FOSstatementsActivity instead of the reports
        // screen used by the other homes.
        assertTiles(fos, new int[]{R.id.fosmenupayment, R.id.fosmenureport, R.id.fosmenuprofile, R.id.fosmenuother},
                PaymentMenuActivity.class, FOSstatementsActivity.class, ProfileMenuActivity.class, OtherMenuActivity.class);
        // From the FOS home the DMR switch opens a screen with its own switch back; that one
        // returns to the FOS home and sets logintype_pref to recharge.
        click(fos, R.id.btnrechdmr);
        Activity fosDmr = open(nextScreen(fos));
        click(fosDmr, R.id.btnrechdmr);
        assertEquals(FOSScreenActivity.class.getName(), nextScreen(fosDmr).getComponent().getClassName());
        assertEquals("recharge", prefs().getString("logintype_pref", ""));

        Activity dmr = signIn("9000000001", "1111", true);
        // On the DMR home the customer-care tile id opens the money-transfer sender check.
        assertTiles(dmr, new int[]{R.id.fosmenuutility, R.id.fosmenucustcare, R.id.fosmenupayment, R.id.fosmenureport, R.id.fosmenuprofile, R.id.fosmenuother},
                UtilityMenuActivityDMR.class, FragmentDMTValidateGo.class, PaymentMenuActivityDMR.class, ReportsActivityDMR.class, ProfileMenuActivityDMR.class, OtherMenuActivityDMR.class);
    }

    /**
     * Clicks each tile in order and checks the screen it starts; tiles[i] pairs with screens[i],
     * so screens needs at least as many entries as tiles, and each click must start exactly one
     * screen for the pairing to hold.
     */
    static void assertTiles(Activity home, int[] tiles, Class<?>... screens) {
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), nextScreen(home).getComponent().getClassName());
        }
    }
}
