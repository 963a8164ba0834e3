/*
 * Drives the dealer's Recharge menu under Robolectric: it signs in, taps a tile in the menu grid,
 * picks an operator in the picker grid and fills each pay screen, then checks what the screens
 * show and what the server state recorded. menuTile signs in at most once per test and keeps that
 * home screen in the home field, and payScreen builds on menuTile and pick and waits for the
 * balance before returning. A payment raises two dialogs in order, so confirm reads and accepts
 * the first before replyWithTitle reads the second. The expected balances (4821 after 179, 4903
 * after 97, 4650 after 350, 4351 after 649) each come from a starting balance of 5000.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rechargeservice.State;

/** The Recharge menu of the dealer home: prepaid, DTH, postpaid and DTH booking. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppHarness {

    /**
     * The signed-in home screen. JUnit builds a new test instance for each test, so this is null
     * when each test starts and is then reused for every menu visit within that test.
     */
    private Activity home;

    /** The dealer's Recharge tile, then the menu tile with this title; returns the screen it opens. */
    Activity menuTile(String title) {
        // Only the first call signs in, so a test that opens several tiles, such as the Recharge
        // and then the DTH pay screen, stays in one session.
        if (home == null) {
            home = signIn("9000000001", "1111", false);
        }
        click(home, R.id.fosmenurecharge);
        RechargeMenuActivity menu = follow(home, RechargeMenuActivity.class);
        GridView grid = (GridView) menu.findViewById(R.id.gridviewmobile);
        // The grid position is the title's index in this fixed list, so the list must keep the
        // grid's order: "DTH Booking" is position 3.
        grid.performItemClick(null, Arrays.asList("Recharge", "DTH", "Postpaid", "DTH Booking").indexOf(title), 0);
        return open(nextScreen(menu));
    }

    /**
     * Each item is rendered through the adapter and its textoptr label read, so the result follows
     * the adapter's current, possibly filtered, contents in display order.
     */
    static List<String> operators(Activity picker) {
        GridView grid = (GridView) picker.findViewById(R.id.gridviewmobile);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textoptr)).getText().toString());
        }
        return names;
    }

    /** Taps the picker's tile of this operator and opens the pay screen it starts. */
    static <T extends Activity> T pick(Activity picker, String operator, Class<T> screen) {
        GridView grid = (GridView) picker.findViewById(R.id.gridviewmobile);
        // The tile is found by the operator's index among the rendered names and clicked on its
        // linlaymain view rather than through the grid's item click. The view is built with a null
        // convertView, so it is bound to that position alone.
        grid.getAdapter().getView(operators(picker).indexOf(operator), null, grid).findViewById(R.id.linlaymain).performClick();
        return follow(picker, screen);
    }

    <T extends Activity> T payScreen(String tile, String operator, Class<T> screen) {
        T pay = pick(menuTile(tile), operator, screen);
        // The balance is shown as the dealer's balance cast to long, so 4821.0 shows as "4821".
        // Waiting for it means the screen's balance load has finished before the caller types
        // anything.
        waitFor("the balance", () -> text(pay, R.id.textuserbalance).equals(String.valueOf((long) dealer().balance)));
        return pay;
    }

    /** Presses the screen's pay button; returns the confirm dialog's text after pressing CONFIRM. */
    static String confirm(Activity pay) {
        click(pay, R.id.rechbtnproceed);
        Dialog confirm = dialogWith(R.id.BTN_OK1);
        // The message is read before CONFIRM is pressed, while the dialog is still the one
        // dialogWith found.
        String shown = ((TextView) confirm.findViewById(R.id.textViewmsg1)).getText().toString();
        confirm.findViewById(R.id.BTN_OK1).performClick();
        return shown;
    }

    /** The title and text of the reply dialog. */
    static String replyWithTitle() {
        // The reply dialog is found by its message view, and its title and message are joined with
        // ": ", as in "Mobile Recharge: Recharge Successful...".
        Dialog d = dialogWith(R.id.textViewmsg1);
        return ((TextView) d.findViewById(R.id.textViewtitle1)).getText() + ": " + ((TextView) d.findViewById(R.id.textViewmsg1)).getText();
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The main looper is idled for 100 ms so that the selection listener runs, and any load it
        // starts can begin, before the caller reads a dependent spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void eachPickerListsFiltersAndOpensItsPayScreen() {
        // Each row holds the menu title, the search text, the operator to open, the pay screen
        // class, and every operator in the picker's display order. The Postpaid order differs from
        // the prepaid one.
        Object[][] pickers = {
                {"Recharge", "bsnl", "BSNL STV", RechargeActivity.class, List.of("Airtel", "BSNL", "RelianceJio", "Vi", "BSNL STV")},
                {"DTH", "sky", "TataSky", DTHActivity.class, List.of("AirtelDTH", "DishTV", "SunDirect", "TataSky", "VideoconD2H")},
                {"Postpaid", "jio", "RelianceJio", PostpaidActivity.class, List.of("Vi", "Airtel", "BSNL", "RelianceJio")}};
        for (Object[] p : pickers) {
            Activity picker = menuTile((String) p[0]);
            List<?> all = (List<?>) p[4];
            assertEquals(all, operators(picker));
            type(picker, R.id.input_search, (String) p[1]);
            // The wait ends only once the list is shorter than the full one, so each search text
            // must leave out at least one operator.
            waitFor("the filter", () -> operators(picker).size() < all.size());
            for (String name : operators(picker)) {
                // The filter is a case-insensitive substring match: "bsnl" keeps both "BSNL" and
                // "BSNL STV".
                assertTrue(name, name.toLowerCase().contains((String) p[1]));
            }
            click(picker, R.id.imgclearfilter);
            // Clearing the filter must bring back the full list in its original order, not merely
            // the same count.
            waitFor("the full list", () -> operators(picker).equals(all));
            // asSubclass turns the row's Class<?> into a class of Activity, which pick's generic
            // bound needs.
            Activity pay = pick(picker, (String) p[2], ((Class<?>) p[3]).asSubclass(Activity.class));
            assertEquals(p[2], text(pay, R.id.input_op));
        }
    }

    @Test
    public void prepaidRechargeDebitsTheBalanceAndShowsTheReply() {
        RechargeActivity pay = payScreen("Recharge", "Airtel", RechargeActivity.class);
        type(pay, R.id.rechedtmobile, "9812345670");
        type(pay, R.id.rechedtamount, "179");
        // The confirm text is the command, the operator, the mobile number and the amount, with
        // the PIN masked as four stars.
        assertEquals("RC Airtel 9812345670 179 ****", confirm(pay));
        String reply = replyWithTitle();
        State.Txn t = lastTxn();
        assertEquals("Mobile Recharge: Recharge Successful\n------------------------\nAirtel 9812345670 Rs.179.00\n------------------------\n"
                + "Txn Id: " + t.id + ", Operator Ref: " + t.operatorRef + "\n------------------------\nBalance: Rs.4821.00", reply);
        // 5000 - 179 = 4821. The reply's balance line and the dealer's stored balance must agree.
        assertEquals(4821.0, dealer().balance, 0.001);
        assertEquals(Arrays.asList("9000000001", "recharge", "Prepaid", "Airtel", "9812345670", 179.0),
                Arrays.asList(t.account, t.wallet, t.service, t.operator, t.number, t.amount));
        waitFor("the new balance", () -> text(pay, R.id.textuserbalance).equals("4821"));
    }

    @Test
    public void fastModeToastsTheReplyInsteadOfADialog() {
        RechargeActivity pay = payScreen("Recharge", "BSNL STV", RechargeActivity.class);
        // The fast-recharge checkbox is stored in preferences, and the rest of this test depends
        // on that mode.
        click(pay, R.id.chkbxfastrech);
        assertTrue(prefs().getBoolean("fastrech", false));
        type(pay, R.id.rechedtmobile, "9812345678");
        type(pay, R.id.rechedtamount, "97");
        // The operator's space becomes an underscore in the command ("BSNL_STV"), while the stored
        // transaction keeps "BSNL STV".
        assertEquals("RC BSNL_STV 9812345678 97 ****", confirm(pay));
        // The first toast only notices the submission. The server's reply arrives later as a
        // second toast, still with its "</br>" markup, which is why the next step waits for it.
        assertEquals("Recharge Submitted Successfully.", toast());
        waitFor("the reply toast", () -> toast().startsWith("Recharge Successful</br>BSNL STV 9812345678 Rs.97.00"));
        assertEquals("BSNL STV", lastTxn().operator);
        waitFor("the new balance", () -> text(pay, R.id.textuserbalance).equals("4903"));
        // In fast mode no reply dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payScreensRefuseBadInputBeforeSending() {
        // The PIN preferences are set before the pay screen opens, and the PIN row then shows, as
        // the next assertion checks.
        prefs().edit().putBoolean("pin_yesno", true).putString("pin_security", "4321").commit();
        RechargeActivity pay = payScreen("Recharge", "Vi", RechargeActivity.class);
        assertEquals(android.view.View.VISIBLE, pay.findViewById(R.id.tableRowPINrech).getVisibility());
        // Keeping the latest dialog from before lets each refusal prove that it opened no new
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // Each row has exactly one bad field: a 9-digit mobile, an empty amount, 5001 against the
        // 5000 balance, or the wrong PIN. Each row also carries the toast it should produce.
        String[][] refusals = {
                {"981234567", "100", "4321", "Invalid Mobile Number."},
                {"9812345670", "", "4321", "Invalid Amount."},
                {"9812345670", "5001", "4321", "Insufficient Balance. Recharge Amount is more than Balance."},
                {"9812345670", "100", "1234", "PIN NOT MATCH."}};
        for (String[] r : refusals) {
            type(pay, R.id.rechedtmobile, r[0]);
            type(pay, R.id.rechedtamount, r[1]);
            type(pay, R.id.et_defaultpin, r[2]);
            click(pay, R.id.rechbtnproceed);
            assertEquals(r[3], toast());
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        // With every field valid and the right PIN, the confirm dialog appears. This shows the
        // refusals above came only from their one bad field.
        type(pay, R.id.et_defaultpin, "4321");
        click(pay, R.id.rechbtnproceed);
        dialogWith(R.id.BTN_OK1);

        // The PIN setting still holds on the DTH screen, and an empty customer ID is refused
        // first.
        DTHActivity dth = payScreen("DTH", "DishTV", DTHActivity.class);
        click(dth, R.id.rechbtnproceed);
        assertEquals("Invalid Customer ID.", toast());
        type(dth, R.id.rechedtcustid, "1023456789");
        // 5000.5 is refused against a balance of 5000, so the check compares amounts with their
        // fractions.
        type(dth, R.id.rechedtamount, "5000.5");
        type(dth, R.id.et_defaultpin, "4321");
        click(dth, R.id.rechbtnproceed);
        assertEquals("Insufficient Balance. Recharge Amount is more than Balance.", toast());
        // None of the refused attempts sent a recharge command to the server.
        assertFalse(server.calls.contains("RC") || server.calls.contains("DTHRC"));
    }

    @Test
    public void rOfferListsTheNumbersOffersAndFillsTheAmount() {
        RechargeActivity pay = payScreen("Recharge", "Airtel", RechargeActivity.class);
        type(pay, R.id.rechedtmobile, "9812345670");
        click(pay, R.id.rechbtnroffer);
        // The offers load from the server and show as an AlertDialog list, so the test waits for
        // that dialog.
        waitFor("the offers", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = offers.getListView().getAdapter();
        assertEquals(3, items.getCount());
        assertEquals("Rs. 49\n6GB data, 1 day", items.getItem(1));
        // Tapping the offer "Rs. 49\n6GB data, 1 day" puts only its amount, "49", into the amount
        // field.
        shadowOf(offers).clickOnItem(1);
        assertEquals("49", text(pay, R.id.rechedtamount));

        // A number the server has no offers for gets a toast instead of a list.
        type(pay, R.id.rechedtmobile, "9812345679");
        click(pay, R.id.rechbtnroffer);
        waitFor("the refusal", () -> "R-Offer Not Available".equals(toast()));
    }

    @Test
    public void dthCustomerInfoHeavyRefreshAndRecharge() {
        DTHActivity pay = payScreen("DTH", "TataSky", DTHActivity.class);
        type(pay, R.id.rechedtcustid, "1023456789");
        click(pay, R.id.dthbtncustinfo);
        // The customer info dialog is found by its name view, and the seven labels are read in the
        // order of the expected list.
        Dialog info = dialogWith(R.id.textdthcustname);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.textcustinfottl, R.id.textdthoperator, R.id.textdthcustname, R.id.textdthstatus,
                R.id.textdthmonthrech, R.id.textdthbalance, R.id.textdthplan}) {
            shown.add(((TextView) info.findViewById(id)).getText().toString());
        }
        assertEquals(List.of("Customer Info", "1023456789 - TataSky", "Name : Asha Mehta", "Status : Active",
                "Monthly Recharge : 350", "Balance : 46.50", "Plan : Hindi Basic HD"), shown);
        // Opening the info fills the amount with the customer's monthly recharge, 350, and that
        // amount is what the later DTHRC command pays.
        assertEquals("350", text(pay, R.id.rechedtamount));
        info.findViewById(R.id.textdthcustclose).performClick();

        click(pay, R.id.dthbtnheavyrefresh);
        assertEquals("Heavy Refresh: Heavy refresh sent to 1023456789 (Asha Mehta). Keep the set-top box on for 15 minutes.", replyWithTitle());

        // 5000 - 350 = 4650, which is checked as the new balance below.
        assertEquals("DTHRC TataSky 1023456789 350 ****", confirm(pay));
        assertTrue(replyWithTitle().startsWith("DTH Recharge: Recharge Successful\n------------------------\nTataSky 1023456789 Rs.350.00"));
        assertEquals(Arrays.asList("DTH", "TataSky", "1023456789", 350.0), Arrays.asList(lastTxn().service, lastTxn().operator, lastTxn().number, lastTxn().amount));
        waitFor("the new balance", () -> text(pay, R.id.textuserbalance).equals("4650"));

        // An ID the server does not know gives a toast instead of the info dialog.
        type(pay, R.id.rechedtcustid, "555");
        click(pay, R.id.dthbtncustinfo);
        waitFor("the refusal", () -> "Customer Info Not Available".equals(toast()));
    }

    @Test
    public void postpaidBillInfoAndPayment() {
        PostpaidActivity pay = payScreen("Postpaid", "Airtel", PostpaidActivity.class);
        type(pay, R.id.rechedtmobile, "9812345673");
        click(pay, R.id.ppbtncustinfo);
        String info = replyWithTitle();
        assertTrue(info, info.startsWith("Postpaid Recharge: Airtel\n9812345673\nCustomerName : Kiran Shah\nBillNumber : AB2024117\nBillamount : 649.00\n"));
        // The bill dialog is closed with its OK button before the amount is typed and the payment
        // made.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();

        type(pay, R.id.rechedtamount, "649");
        assertEquals("PP Airtel 9812345673 649 ****", confirm(pay));
        assertTrue(replyWithTitle().startsWith("Postpaid Recharge: Bill Payment Successful\n------------------------\nAirtel 9812345673 Rs.649.00"));
        assertEquals(Arrays.asList("Postpaid", "Airtel", 649.0), Arrays.asList(lastTxn().service, lastTxn().operator, lastTxn().amount));
        // 5000 - 649 = 4351.
        waitFor("the new balance", () -> text(pay, R.id.textuserbalance).startsWith("4351"));
    }

    static List<String> items(Spinner spinner) {
        List<String> names = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each spinner item view is cast straight to a TextView, so the adapter's item layout
            // must be a bare TextView.
            names.add(((TextView) adapter.getView(i, null, spinner)).getText().toString());
        }
        return names;
    }

    @Test
    public void dthBookingLoadsEveryOperatorAndSchemeAndPostsTheBooking() {
        Activity booking = menuTile("DTH Booking");
        Spinner operators = (Spinner) booking.findViewById(R.id.rechspinoperator);
        Spinner schemes = (Spinner) booking.findViewById(R.id.spindthscheme);
        // Operators load from the server, and the first item is a prompt rather than an operator.
        waitFor("the operators", () -> items(operators).equals(List.of("Select Operator...", "AirtelDTH", "DishTV", "TataSky")));
        // Position 3 is TaskSky-side "TataSky", and selecting it loads that operator's schemes
        // into the second spinner.
        select(operators, 3);
        waitFor("TataSky's schemes", () -> items(schemes).equals(List.of("Select Scheme...", "Tata Play HD", "Tata Play Binge")));
        // Choosing "Tata Play Binge" (position 2) fills both the amount and the offer name from
        // the scheme.
        select(schemes, 2);
        assertEquals("2499", text(booking, R.id.rechedtamount));
        assertEquals("Android box, 1 month Binge", text(booking, R.id.rechedtoffername));

        type(booking, R.id.rechedtcustname, "Neha Joshi");
        type(booking, R.id.rechedtmobile, "981234567");
        type(booking, R.id.rechedtmobilealt, "9812345600");
        type(booking, R.id.rechedtaddress, "12 Ring Road, Rajkot");
        type(booking, R.id.rechedtpincode, "36000");
        // Both the 9-digit mobile and the 5-digit pincode are wrong here and the mobile message is
        // shown, so the mobile is checked before the pincode.
        click(booking, R.id.rechbtnproceed);
        assertEquals("Invalid Customer Mobile Number.", toast());
        type(booking, R.id.rechedtmobile, "9812345611");
        click(booking, R.id.rechbtnproceed);
        assertEquals("Invalid Pincode.", toast());
        type(booking, R.id.rechedtpincode, "360001");
        click(booking, R.id.rechbtnproceed);

        String reply = replyWithTitle();
        // The booking ID is made by the server, so it is read back from the stored booking to
        // build the expected reply.
        Map<String, String> booked = server.state().dthBookings.get(0);
        assertEquals("Info: Booking Successful. Booking Id: " + booked.get("BookingId") + ", TataSky Tata Play Binge for Neha Joshi (9812345611). Our installer will call within 48 hours.", reply);
        assertEquals(Arrays.asList("13", "2499", "Android box, 1 month Binge", "12 Ring Road, Rajkot", "360001", "9812345600"),
                Arrays.asList(booked.get("ServiceId"), booked.get("Amount"), booked.get("offerddetails"), booked.get("Address"), booked.get("pincode"), booked.get("AltMobileno")));
        // A successful booking clears the mobile field.
        assertEquals("", text(booking, R.id.rechedtmobile));

        select(operators, 1);
        waitFor("AirtelDTH's schemes", () -> schemes.getCount() > 1);
        select(schemes, 1);
        type(booking, R.id.rechedtmobile, "9812345611");
        // Cancel resets the text fields and puts both spinners back on their prompt, position 0.
        click(booking, R.id.rechbtnproceedcancel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("", "", 0, 0), Arrays.asList(text(booking, R.id.rechedtmobile), text(booking, R.id.rechedtamount),
                operators.getSelectedItemPosition(), schemes.getSelectedItemPosition()));

        // TataSky, DishTV and TataSky again picked while the stand-in holds the scheme answers back
        synchronized (server.state()) {
            // The three selections are made while the server state's lock is held, so their scheme
            // requests all wait and are answered only after the block ends.
            select(operators, 3);
            select(operators, 2);
            select(operators, 3);
        }
        waitFor("TataSky's schemes", () -> schemes.getCount() > 1);
        // A further 300 ms is waited so that any late answer for an earlier selection would have
        // arrived. The list must still show TataSky's schemes, those of the last selection.
        long settled = System.currentTimeMillis() + 300;
        waitFor("the other answers", () -> System.currentTimeMillis() > settled);
        assertEquals(List.of("Select Scheme...", "Tata Play HD", "Tata Play Binge"), items(schemes));
    }

    @Test
    public void payScreensGoBackToTheirPickers() {
        // With no operator stored, a pay screen started directly sends the user to its picker.
        prefs().edit().putString("operator_name", "").commit();
        RechargeActivity unknown = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals(RechargeOperatorActivity.class.getName(), nextScreen(unknown).getComponent().getClassName());
        // "Vi" is not a DTH operator, so the DTH pay screen sends the user to the DTH picker.
        prefs().edit().putString("operator_name", "Vi").commit();
        DTHActivity notDth = Robolectric.buildActivity(DTHActivity.class).setup().get();
        assertEquals(DTHOperatorActivity.class.getName(), nextScreen(notDth).getComponent().getClassName());

        RechargeActivity prepaid = payScreen("Recharge", "Vi", RechargeActivity.class);
        // The back icon and the system back press both lead to the screen's own picker.
        click(prepaid, R.id.imageViewback);
        assertEquals(RechargeOperatorActivity.class.getName(), nextScreen(prepaid).getComponent().getClassName());
        DTHActivity dth = payScreen("DTH", "SunDirect", DTHActivity.class);
        dth.onBackPressed();
        assertEquals(DTHOperatorActivity.class.getName(), nextScreen(dth).getComponent().getClassName());
    }
}
