/*
 * Robolectric tests that sign in to the app and drive its Profile and Other menus, the
 * push-message service and the cash calculator, checking the screens against the `server` double's
 * state and its log of calls. Every test starts with `signIn`, whose last argument chooses the
 * mode; with true, the home tile opens `ProfileMenuActivityDMR` instead of `ProfileMenuActivity`.
 * The `menu` and `pick` helpers chain the navigation: each taps a tile or a labelled item and
 * returns the screen it started. `rows` and `texts` flatten list rows into single strings joined
 * by " | ", so a whole row can be checked with one equality or regular expression.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.renlalor.multirecharge.dmract.ProfileMenuActivityDMR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rechargeservice.State;

/** The Profile and Other menus' screens, push messages, and the dealer's cash calculator. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOtherTest extends AppHarness {

    /** Taps a home tile and opens the menu it starts. */
    static <T extends Activity> T menu(Activity home, int tile, Class<T> menu) {
        // The tile is clicked on the home screen, and `follow` then gets the activity of the
        // requested class that `home` started.
        click(home, tile);
        return follow(home, menu);
    }

    /**
     * Same two steps as `menu`, but the item is found by its visible label rather than by a view
     * id.
     */
    static <T extends Activity> T pick(Activity menu, String label, Class<T> screen) {
        tap(menu, label);
        return follow(menu, screen);
    }

    /** The text of each of the views of a list's row, one string a row. */
    static List<String> rows(Activity screen, int listId) {
        // Fails with a NullPointerException if the id is not a ListView on this screen; a list
        // with no adapter yields an empty result.
        ListView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a new row for every position, so
            // the rows can be read even when the ListView has not laid them out.
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Walks the view tree depth first, returning a TextView's own text (this includes buttons and
     * edit fields) and an empty string for any other leaf, such as an image.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String child = texts(((android.view.ViewGroup) view).getChildAt(i));
            // The separator goes only between two non-empty pieces, so children "A", "" and "B"
            // give "A | B", and a leading empty child adds nothing; nested groups flatten the same
            // way.
            text.append(text.length() > 0 && !child.isEmpty() ? " | " : "").append(child);
        }
        return text.toString();
    }

    /**
     * Matching uses `item.equals`, so only adapter items that are Strings equal to the label can
     * match; the first match is selected.
     */
    static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        // Failing here shows which option was missing, rather than leaving the test to fail later
        // on an unchanged selection.
        throw new AssertionError("No " + item + " to choose");
    }

    /**
     * Reads the message line of the dialog that `dialogWith` finds holding that view; the tests
     * use it for both confirmation and reply dialogs.
     */
    static String dialogText() {
        return ((TextView) dialogWith(R.id.textViewmsg1).findViewById(R.id.textViewmsg1)).getText().toString();
    }

    @Test
    public void myProfileLoadsUpdatesAndShowsTheSavedValues() {
        // Account 9000000001 with PIN 1111 in normal mode is the retailer used by most tests here.
        ProfileMenuActivity profileMenu = menu(signIn("9000000001", "1111", false), R.id.fosmenuprofile, ProfileMenuActivity.class);
        MyProfile profile = pick(profileMenu, "My Profile", MyProfile.class);
        // The profile arrives from the server asynchronously, so the test waits for the fetched
        // name before reading any field.
        waitFor("the profile", () -> text(profile, R.id.et_username).equals("Ravi Retail"));
        assertEquals("9000000001", text(profile, R.id.et_phone));
        Spinner states = profile.findViewById(R.id.spinstate);
        Spinner cities = profile.findViewById(R.id.spincity);
        // The state list is loaded separately from the profile; four entries are expected here.
        waitFor("the states", () -> states.getCount() == 4);
        select(profile, R.id.spinstate, "Maharashtra");
        // Choosing a state triggers a city load for it; waiting for three cities, with Pune at
        // index 2, confirms that the list was replaced before `select` searches it.
        waitFor("its cities", () -> cities.getCount() == 3 && "Pune".equals(cities.getItemAtPosition(2)));
        select(profile, R.id.spincity, "Pune");
        type(profile, R.id.et_username, "Ravi Mobile Shop");
        type(profile, R.id.et_firstname, "Ravi");
        type(profile, R.id.et_lastname, "Shah");
        type(profile, R.id.et_email, "ravi@example.com");
        type(profile, R.id.et_pincode, "411001");
        type(profile, R.id.et_company, "Ravi & Sons");

        // Every field except the address is filled, so this click checks that a missing address is
        // caught on the device.
        click(profile, R.id.btnupdate);
        assertEquals("Enter Address.", toast());
        // The missing address stops the update before any request, so the call log has no
        // UpdateUserInfo.
        assertFalse(server.calls.contains("UpdateUserInfo"));

        type(profile, R.id.et_address, "12 MG Road, Pune");
        click(profile, R.id.btnupdate);
        waitFor("the reply", () -> "Profile updated successfully.".equals(toast()));
        // The new name is read back from the server's account record, not just from the reply
        // toast.
        assertEquals("Ravi Mobile Shop", server.state().accounts.get("9000000001").name);

        click(profile, R.id.imageViewback);
        // The screen is reopened, so every assertion below checks values fetched again from the
        // server, including the state and city that must be preselected.
        MyProfile again = pick(follow(profile, ProfileMenuActivity.class), "My Profile", MyProfile.class);
        Spinner savedCity = again.findViewById(R.id.spincity);
        // The city spinner is filled only after the state's cities load, so the test waits for the
        // selection.
        waitFor("the saved city", () -> "Pune".equals(savedCity.getSelectedItem()));
        assertEquals("Maharashtra", ((Spinner) again.findViewById(R.id.spinstate)).getSelectedItem());
        assertEquals("Ravi Mobile Shop", text(again, R.id.et_username));
        assertEquals("12 MG Road, Pune", text(again, R.id.et_address));
        assertEquals("Ravi & Sons", text(again, R.id.et_company));
        assertEquals("411001", text(again, R.id.et_pincode));
    }

    @Test
    public void changePinIsCheckedAndThePayScreenAsksForTheNewOne() {
        Activity home = signIn("9000000001", "1111", false);
        ChangepinActivity change = pick(menu(home, R.id.fosmenuprofile, ProfileMenuActivity.class), "Change PIN", ChangepinActivity.class);
        // A wrong old PIN is refused even though the new and confirm fields agree.
        type(change, R.id.et_oldpin, "9999");
        type(change, R.id.et_newpin, "4321");
        type(change, R.id.et_confirmpin, "4321");
        click(change, R.id.btnchangepin);
        assertEquals("Old PIN does not match.", toast());

        // The account's current PIN is `AppUtils.DEFAULT_PIN`, so that is the old PIN accepted
        // here.
        type(change, R.id.et_oldpin, AppUtils.DEFAULT_PIN);
        type(change, R.id.et_confirmpin, "4312");
        click(change, R.id.btnchangepin);
        assertEquals("New PIN and Confirm PIN do not match.", toast());
        // A rejected change leaves the "pin_security" preference unset, so nothing is stored until
        // the new PIN is confirmed.
        assertFalse(prefs().contains("pin_security"));

        type(change, R.id.et_confirmpin, "4321");
        ((CheckBox) change.findViewById(R.id.chkaskpin)).setChecked(true);
        // The confirm field now matches and the ask-PIN box is ticked, so this attempt succeeds
        // and should make payment screens ask for the new PIN.
        click(change, R.id.btnchangepin);
        assertEquals("PIN changed.", toast());
        follow(change, ProfileMenuActivity.class);

        Activity operators = pick(menu(home, R.id.fosmenurecharge, RechargeMenuActivity.class), "Postpaid", PostpaidOperatorActivity.class);
        AdapterView<?> grid = operators.findViewById(R.id.gridviewmobile);
        // The click is sent to the `linlaymain` view inside a freshly built first cell, which
        // shows that this inner view, not the grid item, carries the handler.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.linlaymain).performClick();
        PostpaidActivity pay = follow(operators, PostpaidActivity.class);
        // The PIN row is visible because of the checkbox ticked on the Change PIN screen.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tableRowPINrech).getVisibility());
        type(pay, R.id.rechedtmobile, "9812345670");
        type(pay, R.id.rechedtamount, "10");
        type(pay, R.id.et_defaultpin, AppUtils.DEFAULT_PIN);
        click(pay, R.id.rechbtnproceed);
        // The old default PIN is now refused, which proves the change took effect.
        assertEquals("PIN NOT MATCH.", toast());
        type(pay, R.id.et_defaultpin, "4321");
        click(pay, R.id.rechbtnproceed);
        // With the right PIN the payment moves on to a confirmation dialog that repeats the mobile
        // number.
        assertTrue(dialogText().contains("9812345670"));
    }

    /**
     * Builds an incoming message straight from a Bundle, with a sender topic plus title and
     * message entries, so the service can be fed without a live connection.
     */
    static RemoteMessage push(String from, String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("title", title);
        bundle.putString("message", message);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushMessagesAreStoredNotifiedListedAndDeleted() {
        // The service is created by Robolectric and called directly, so no real messaging
        // connection is involved.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("/topics/Dealer", "Bonus day", "Double commission on DTH today."));
        service.onMessageReceived(push("/topics/global", "Maintenance", "Recharges pause at midnight for 10 minutes."));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // Each of the two messages posts its own notification.
        assertEquals(2, notifications.size());
        for (Notification posted : notifications.getAllNotifications()) {
            assertTrue(Arrays.asList("Bonus day", "Maintenance").contains(posted.extras.getString(Notification.EXTRA_TITLE)));
            // Each notification's content intent opens the message list screen.
            assertEquals(FCMmessageActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        }

        Activity home = signIn("9000000001", "1111", false);
        FCMmessageActivity messages = pick(menu(home, R.id.fosmenuprofile, ProfileMenuActivity.class), "Notification", FCMmessageActivity.class);
        List<String> shown = rows(messages, R.id.listmessages);
        // Both pushes were stored even though they arrived before sign-in.
        assertEquals(2, shown.size());
        // Rows list newest first, so the second push, Maintenance, is on top; only the first ten
        // characters of the current date are compared, so the time part cannot make the check
        // flaky.
        assertTrue(shown.get(0).startsWith("Maintenance | Recharges pause at midnight for 10 minutes. | " + AppUtils.getCurrentDate().substring(0, 10)));
        assertTrue(shown.get(0).endsWith("/topics/global"));
        assertTrue(shown.get(1).startsWith("Bonus day"));

        ListView list = messages.findViewById(R.id.listmessages);
        // Tapping delete on a freshly built row 0 removes the newest message, and a new read of
        // the rows shows the list has changed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgdelete).performClick();
        shown = rows(messages, R.id.listmessages);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith("Bonus day"));

        click(messages, R.id.imgdeleteall);
        assertTrue(rows(messages, R.id.listmessages).isEmpty());
        // Once the list is empty, the empty-state text is shown in its place.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.txtnomessage).getVisibility());
        messages.onBackPressed();
        // Back from the message list returns to the normal-mode profile menu.
        follow(messages, ProfileMenuActivity.class);

        Activity dmrHome = signIn("9000000001", "1111", true);
        FCMmessageActivity fromDmr = pick(menu(dmrHome, R.id.fosmenuprofile, ProfileMenuActivityDMR.class), "Notification", FCMmessageActivity.class);
        // In DMR mode the back arrow must lead to the DMR profile menu instead.
        click(fromDmr, R.id.imageViewback);
        follow(fromDmr, ProfileMenuActivityDMR.class);
    }

    @Test
    public void aNewPushTokenIsBroadcastToTheSplashReceiver() {
        // A refreshed token is announced with a "registrationComplete" broadcast, which the splash
        // screen listens for.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onNewToken("token-2");
        assertTrue(shadowOf((Application) app()).getBroadcastIntents().stream().anyMatch(i -> "registrationComplete".equals(i.getAction())));

        // The preference is committed before launch so the splash screen finds it when it starts.
        prefs().edit().putString("overlaypopuppref", "No").commit();
        SplashScreen splash = launch(SplashScreen.class).get();
        // The receiver is registered while the splash starts, so the test waits for a registration
        // with that action.
        waitFor("the registered receiver", () -> shadowOf((Application) app()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getIntentFilter().hasAction("registrationComplete")));
        long now = SystemClock.uptimeMillis();
        // A single touch-down event is enough to make the splash move on to its next screen.
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        nextScreen(splash);
    }

    @Test
    public void specialOffersShowTheirTextAndImageOrNoOffers() {
        Activity home = signIn("9000000001", "1111", false);
        OffersActivity offers = pick(menu(home, R.id.fosmenuprofile, ProfileMenuActivity.class), "Special Offer", OffersActivity.class);
        // Offers load asynchronously; the retailer's account has exactly two.
        waitFor("the offers", () -> rows(offers, R.id.listoffers).size() == 2);
        assertEquals("2% extra commission on every DTH recharge this week.", rows(offers, R.id.listoffers).get(0));
        ListView list = offers.findViewById(R.id.listoffers);
        View row = list.getAdapter().getView(1, null, list);
        // Glide keeps its request on the ImageView under its own tag, and the request's string
        // form names the model, so this checks that the image URL is built from
        // `AppUtils.OFFER_IMAGE_URL` plus the uploads path.
        assertTrue(String.valueOf(row.findViewById(R.id.imageoffer).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("model=" + AppUtils.OFFER_IMAGE_URL + "/uploadimages/offer_bonus.png"));
        assertEquals(View.GONE, offers.findViewById(R.id.txtnooffer).getVisibility());
        offers.onBackPressed();
        follow(offers, ProfileMenuActivity.class);

        // Account 9000000004 has no offers, so the screen falls back to the empty-state text.
        Activity distributor = signIn("9000000004", "4444", false);
        OffersActivity none = pick(menu(distributor, R.id.fosmenuprofile, ProfileMenuActivity.class), "Special Offer", OffersActivity.class);
        waitFor("no offers", () -> none.findViewById(R.id.txtnooffer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bankInfoAndAboutUsGoBackToTheProfileMenuOfTheMode() {
        Activity home = signIn("9000000001", "1111", false);
        // Bank Info and About Us are each left once by the back arrow and once by the back key, in
        // both modes, and each time must return to the profile menu of the mode they were opened
        // from.
        BankinfoActivity bank = pick(menu(home, R.id.fosmenuprofile, ProfileMenuActivity.class), "Bank Info", BankinfoActivity.class);
        click(bank, R.id.imageViewback);
        AboutusActivity about = pick(follow(bank, ProfileMenuActivity.class), "About Us", AboutusActivity.class);
        about.onBackPressed();
        follow(about, ProfileMenuActivity.class);

        Activity dmrHome = signIn("9000000001", "1111", true);
        AboutusActivity dmrAbout = pick(menu(dmrHome, R.id.fosmenuprofile, ProfileMenuActivityDMR.class), "About Us", AboutusActivity.class);
        click(dmrAbout, R.id.imageViewback);
        BankinfoActivity dmrBank = pick(follow(dmrAbout, ProfileMenuActivityDMR.class), "Bank Info", BankinfoActivity.class);
        dmrBank.onBackPressed();
        follow(dmrBank, ProfileMenuActivityDMR.class);
    }

    /** Files a complaint from the Complaint screen and returns the dialog's text. */
    static String file(ComplaintActivity screen, String rechargeId, String remark) {
        type(screen, R.id.et_rechargeid, rechargeId);
        type(screen, R.id.et_remark, remark);
        // Clearing Robolectric's record of dialogs means `dialogText` reads the reply to this
        // submit and not a dialog from an earlier attempt.
        ShadowDialog.reset();
        click(screen, R.id.btnsubmit);
        return dialogText();
    }

    @Test
    public void aComplaintIsFiledAgainstOneOfTheAccountsTransactions() throws Exception {
        Activity home = signIn("9000000001", "1111", false);
        ComplaintActivity complaint = pick(menu(home, R.id.fosmenuother, OtherMenuActivity.class), "Complaint", ComplaintActivity.class);
        // An empty recharge id is caught first, on the device.
        click(complaint, R.id.btnsubmit);
        assertEquals("Enter Recharge Id.", toast());
        // Transaction 1 of the server's list is one of this account's own.
        State.Txn txn = server.state().txns.get(1);
        type(complaint, R.id.et_rechargeid, txn.id);
        click(complaint, R.id.btnsubmit);
        assertEquals("Enter Remark.", toast());
        // Neither empty-field error reached the server.
        assertFalse(server.calls.contains("Complaint"));

        // The remark contains an ampersand, and the assertions below check that it is stored
        // unchanged.
        String reply = file(complaint, txn.id, "Pending for 2 days & no refund");
        // The newest complaint is last in the server's list, and its generated number must appear
        // in the reply.
        State.Complaint filed = server.state().complaints().get(server.state().complaints().size() - 1);
        assertEquals("Complaint registered for Recharge Id " + txn.id + ". Your Complaint No is " + filed.id + ".", reply);
        // `assertSame` shows that the complaint is linked to the very transaction record, not to a
        // copy.
        assertSame(txn, filed.txn);
        assertEquals("Pending for 2 days & no refund", filed.remark);

        // Transaction 4 belongs to another account, so the server refuses it with a not-found
        // reply rather than an error.
        String othersTxn = server.state().txns.get(4).id;
        assertEquals("Recharge Id " + othersTxn + " not found in your transactions.", file(complaint, othersTxn, "Not mine"));
        // Transaction 3, a bill on the DMR wallet, is refused the same way from this normal-mode
        // account.
        String dmrTxn = server.state().txns.get(3).id;
        assertEquals("Recharge Id " + dmrTxn + " not found in your transactions.", file(complaint, dmrTxn, "A bill on the DMR wallet"));
        complaint.onBackPressed();
        follow(complaint, OtherMenuActivity.class);
    }

    @Test
    public void complaintStatusListsTheFiledComplaintsWithTheirStatus() {
        Activity home = signIn("9000000001", "1111", false);
        ComplaintActivity complaint = pick(menu(home, R.id.fosmenuother, OtherMenuActivity.class), "Complaint", ComplaintActivity.class);
        String id = server.state().txns.get(0).id;
        file(complaint, id, "Talktime not received");
        click(complaint, R.id.imageViewback);
        ComplainListFragment status = pick(follow(complaint, OtherMenuActivity.class), "Complaint Status", ComplainListFragment.class);
        // The account already had one complaint; after filing another, two rows are expected.
        waitFor("the complaints", () -> rows(status, R.id.listcomplain).size() == 2);
        List<String> shown = rows(status, R.id.listcomplain);
        // The newest complaint is listed first as Pending; the row joins complaint number, a
        // combined line of id, operator, mobile and amount (with two spaces after the id), remark,
        // status and a trailing part matched loosely by `.*`.
        assertTrue(shown.get(0), shown.get(0).matches("Complaint No : CMP\\d+ \\| Recharge Id : " + id
                + "  Airtel 9812345670  \u20B9 199.00 \\| Remark : Talktime not received \\| Status : Pending \\| .*"));
        // The older complaint shows Resolved with its resolution note in parentheses.
        assertTrue(shown.get(1), shown.get(1).contains("Status : Resolved (Amount refunded to your wallet.)"));

        Activity user = signIn("9000000002", "2222", false);
        ComplainListFragment none = pick(menu(user, R.id.fosmenuother, OtherMenuActivity.class), "Complaint Status", ComplainListFragment.class);
        // Account 9000000002 has filed nothing, so only the empty-state text shows.
        waitFor("no complaints", () -> none.findViewById(R.id.txtnocomplain).getVisibility() == View.VISIBLE);
        click(none, R.id.imageViewback);
        follow(none, OtherMenuActivity.class);
    }

    @Test
    public void outstandingShowsTheBalanceAndTheStatementOfTheDates() {
        Activity home = signIn("9000000001", "1111", false);
        OutstandingActivity outstanding = pick(menu(home, R.id.fosmenuother, OtherMenuActivity.class), "Outstanding", OutstandingActivity.class);
        // A retailer owes ₹1500 to its distributor, shown as one line once loaded.
        waitFor("the balance", () -> text(outstanding, R.id.txtoutstanding).equals("Outstanding : \u20B9 1500.00 to Dev Distributors"));
        assertEquals(View.GONE, outstanding.findViewById(R.id.linlaydownline).getVisibility());
        // A retailer has no downline, so the section stays hidden and its list is never requested
        // from the server.
        assertFalse(server.calls.contains("GetDownlineOutstandingList"));
        click(outstanding, R.id.btnmystatement);
        waitFor("the statement", () -> rows(outstanding, R.id.liststatement).size() == 2);
        List<String> shown = rows(outstanding, R.id.liststatement);
        // The running balance adds debits and subtracts credits: 0 + 3000 = 3000, then 3000 − 1500
        // = 1500, which matches the outstanding amount.
        assertTrue(shown.get(0), shown.get(0).endsWith("Stock on credit | Dr \u20B9 3000.00   Cr \u20B9 0.00 | Balance : \u20B9 3000.00"));
        assertTrue(shown.get(1), shown.get(1).endsWith("Cash collected | Dr \u20B9 0.00   Cr \u20B9 1500.00 | Balance : \u20B9 1500.00"));
        outstanding.onBackPressed();
        follow(outstanding, OtherMenuActivity.class);
    }

    @Test
    public void aDistributorAlsoSeesItsDownlineAndAChildsStatement() {
        Activity home = signIn("9000000004", "4444", false);
        OutstandingActivity outstanding = pick(menu(home, R.id.fosmenuother, OtherMenuActivity.class), "Outstanding", OutstandingActivity.class);
        // The downline list and the balance load separately; the distributor has three downline
        // members.
        waitFor("the downline", () -> rows(outstanding, R.id.listdownline).size() == 3);
        waitFor("the balance", () -> text(outstanding, R.id.txtoutstanding).equals("Outstanding : \u20B9 6000.00 to Meera Master"));
        assertEquals(View.VISIBLE, outstanding.findViewById(R.id.linlaydownline).getVisibility());
        // Row 1 joins the member's name and number, its outstanding amount and its role.
        assertEquals("Uma Stores (9000000002) | Outstanding : \u20B9 800.00 | User", rows(outstanding, R.id.listdownline).get(1));

        // The default dates are the last 30 days: the credit of 40 days ago is left out, its balance not.
        click(outstanding, R.id.btnmystatement);
        // The single row in range is a ₹4000 credit that leaves ₹6000, so the balance carried into
        // the range is 6000 + 4000 = 10000.
        waitFor("my statement", () -> rows(outstanding, R.id.liststatement).size() == 1);
        assertTrue(rows(outstanding, R.id.liststatement).get(0).endsWith("Bank transfer received | Dr \u20B9 0.00   Cr \u20B9 4000.00 | Balance : \u20B9 6000.00"));

        ListView downline = outstanding.findViewById(R.id.listdownline);
        // Clicking downline row 0, Ravi Retail, replaces the list with that child's statement and
        // retitles it.
        downline.performItemClick(downline.getAdapter().getView(0, null, downline), 0, 0);
        assertEquals("Statement of Ravi Retail", text(outstanding, R.id.txtstatementof));
        waitFor("the child's statement", () -> rows(outstanding, R.id.liststatement).size() == 2);
        // The child's statement matches the one the retailer sees for itself.
        assertTrue(rows(outstanding, R.id.liststatement).get(1).endsWith("Cash collected | Dr \u20B9 0.00   Cr \u20B9 1500.00 | Balance : \u20B9 1500.00"));
    }

    @Test
    public void tollFreePagesCustomerCareAndPrivacyPolicy() {
        // Account 9000000002 is a user-level account, and these pages open for it too.
        Activity home = signIn("9000000002", "2222", false);
        OtherMenuActivity other = menu(home, R.id.fosmenuother, OtherMenuActivity.class);
        GeninfoActivity mobile = pick(other, "Mobile TollFree", GeninfoActivity.class);
        click(mobile, R.id.imageViewback);
        GeninfoActivityDTH dth = pick(follow(mobile, OtherMenuActivity.class), "DTH TollFree", GeninfoActivityDTH.class);
        dth.onBackPressed();
        OtherMenuActivity back = follow(dth, OtherMenuActivity.class);

        tap(back, "Customer Care");
        // Customer Care opens a dialog rather than a screen, so it is found through Robolectric's
        // latest dialog.
        Dialog care = ShadowDialog.getLatestDialog();
        assertTrue(care.isShowing());
        assertTrue(texts(care.getWindow().getDecorView()).contains("Customer Care"));

        WebViewActivityMenu policy = pick(back, "Privacy Policy", WebViewActivityMenu.class);
        // The policy is loaded into the WebView as data, so the check reads the last data passed
        // with a base URL.
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Privacy"));
        click(policy, R.id.ivicon);
        // The icon on the policy screen goes straight to the home screen, skipping the Other menu.
        follow(policy, HomeScreenActivity.class);
    }

    @Test
    public void deleteAccountRemovesItAndSendsBackToLogin() {
        // Remember-me is set first so that the deletion can be seen clearing it.
        prefs().edit().putBoolean("rememberme", true).commit();
        Activity home = signIn("9000000002", "2222", false);
        OtherMenuActivity other = menu(home, R.id.fosmenuother, OtherMenuActivity.class);
        tap(other, "Delete Account");
        Dialog confirm = dialogWith(R.id.BTN_OK1);
        assertEquals("Are you sure want to delete this account?", ((TextView) confirm.findViewById(R.id.textViewmsg1)).getText().toString());
        // Confirming in the dialog deletes the account on the server and sends the app back to the
        // login screen.
        confirm.findViewById(R.id.BTN_OK1).performClick();
        follow(other, LoginActivity.class);
        assertFalse(server.state().accounts.containsKey("9000000002"));
        // A default of "x" tells a stored empty string apart from a missing key, so these checks
        // show that the saved login is blanked, not just absent.
        assertEquals("", prefs().getString("username", "x"));
        assertEquals("", prefs().getString("pin", "x"));
        assertFalse(prefs().getBoolean("rememberme", true));

        // Logging in again with the old details is refused, since the server no longer has the
        // account.
        pressLogin("9000000002", "2222", false);
        waitFor("the refusal", () -> "Invalid Mobile No or PIN.".equals(toast()));
    }

    @Test
    public void cashCalculatorTotalsEachNoteAndSharesTheBreakdown() {
        CalculatorActivity calculator = menu(signIn("9000000001", "1111", false), R.id.fosmenucustcare, CalculatorActivity.class);
        // Each note count fills its row total at once: 4 × 500 = 2000, 3 × 100 = 300 and 7 × 10 =
        // 70.
        type(calculator, R.id.et_500_note, "4");
        type(calculator, R.id.et_100_note, "3");
        type(calculator, R.id.et_10_note, "7");
        assertEquals("2000", text(calculator, R.id.et_500_total));
        assertEquals("300", text(calculator, R.id.et_100_total));
        // The note count is 4 + 3 + 7 = 14 and the grand total is 2000 + 300 + 70 = 2370.
        assertEquals("14", text(calculator, R.id.txt_note));
        assertEquals("2370", text(calculator, R.id.txt_total));

        // Clearing a count clears its total too.
        type(calculator, R.id.et_500_note, "");
        type(calculator, R.id.et_10_note, "");
        assertEquals("", text(calculator, R.id.et_500_total));
        assertEquals("", text(calculator, R.id.et_10_total));
        assertEquals("300", text(calculator, R.id.et_100_total));
        // Only the three ₹100 notes are left, so both summaries drop to 3 and 300.
        assertEquals("3", text(calculator, R.id.txt_note));
        assertEquals("300", text(calculator, R.id.txt_total));

        click(calculator, R.id.linlayshare);
        // Share opens a chooser, whose wrapped intent carries the text.
        Intent chooser = nextScreen(calculator);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only rows with a count appear in the breakdown, followed by the note count and the rupee
        // total.
        assertEquals("\u20B9 100 X 3 = 300\nTotal Note = 3\nTotal \u20B9 = \u20B9 300", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
