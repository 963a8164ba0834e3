/*
 * Drives the bill payment screens end to end under Robolectric, against the test server from
 * AppHarness. That server's seed data is restored before each test, so every test starts from the
 * dealer's seeded balances: 8000 DMR and 5000 recharge, as the asserts show. Each test signs in
 * through the login screen, follows the started intents from menu to picker to pay screen, and
 * types into the form. It then reads results three ways: the on-screen balance, the toast or
 * dialog text, and the server's recorded transactions and calls. The helpers run the main looper
 * while they wait, since the app posts the replies of its background requests there.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlalor.multirecharge.dmract.UtilityMenuActivityDMR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import rechargeservice.State;

/** Bill payments: electricity, gas, insurance, FASTag, finance and traffic challan, from the home tiles. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest extends AppHarness {

    /**
     * The seeded dealer, whose account dealer() reads. Every sign-in here uses PIN 1111, and the
     * boolean picks the DMR home (true) or the recharge home (false).
     */
    static final String DEALER = "9000000001";

    /**
     * Counts the picker's entries through its adapter, so the result follows the current search
     * filter. The tests poll it with waitFor after typing instead of assuming the filter has
     * applied by the time setText returns.
     */
    static int tiles(Activity picker) {
        return ((GridView) picker.findViewById(R.id.gridviewmobile)).getAdapter().getCount();
    }

    /** Signs the dealer in to the DMR home and goes Utility, the menu entry, the provider. */
    static <T extends Activity> T utilityScreen(String entry, Class<? extends Activity> picker, String provider, Class<T> screen) {
        Activity home = signIn(DEALER, "1111", true);
        click(home, R.id.fosmenuutility);
        // Each follow checks that the started intent names the expected class and then builds that
        // screen from the same intent, so any extras the menu or picker set reach the next screen.
        Activity menu = follow(home, UtilityMenuActivityDMR.class);
        tap(menu, entry);
        Activity list = follow(menu, picker);
        tap(list, provider);
        return follow(list, screen);
    }

    /** Signs the dealer in to the recharge home and goes tile, provider. */
    static <T extends Activity> T homeTileScreen(int tile, Class<? extends Activity> picker, String provider, Class<T> screen) {
        Activity home = signIn(DEALER, "1111", false);
        click(home, tile);
        Activity list = follow(home, picker);
        tap(list, provider);
        return follow(list, screen);
    }

    /**
     * Polls only the latest dialog, so a match means the titled dialog is the newest one showing;
     * an older dialog with this title stops counting once another opens. The one-element array
     * lets the lambda hand the dialog out, because a lambda can capture only effectively final
     * locals.
     */
    static Dialog dialogTitled(String title) {
        final Dialog[] found = new Dialog[1];
        waitFor("a dialog titled " + title, () -> {
            Dialog d = found[0] = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.textViewtitle1) != null
                    && title.equals(((TextView) d.findViewById(R.id.textViewtitle1)).getText().toString());
        });
        return found[0];
    }

    /** Presses Pay, checks the confirmation, confirms, and returns the reply dialog's text. */
    static String payAndConfirm(Activity screen, String confirmation, String replyTitle) {
        // Pay opens a confirmation first, and nothing is sent until its OK is pressed, so the
        // reply dialog is awaited only after that click.
        click(screen, R.id.rechbtnproceed);
        Dialog confirm = dialogTitled("Confirm Details");
        assertEquals(confirmation, dialogText(confirm, R.id.textViewmsg1));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        return dialogText(dialogTitled(replyTitle), R.id.textViewmsg1);
    }

    static void waitForBalance(Activity screen, String balance) {
        // Compares the shown text exactly, so the expected value must use the screen's format, for
        // example 8000 rather than 8000.00.
        waitFor("the balance " + balance, () -> text(screen, R.id.textuserbalance).equals(balance));
    }

    /**
     * Joins the recorded transaction's fields into one string so that a failure shows all of them
     * at once. The expected amount is concatenated as a double, so 1240 prints as 1240.0, and the
     * recorded value must print the same way.
     */
    static void assertPaid(String service, String wallet, String operator, String number, double amount) {
        State.Txn t = lastTxn();
        assertEquals(service + " " + wallet + " " + operator + " " + number + " " + amount + " Success",
                t.service + " " + t.wallet + " " + t.operator + " " + t.number + " " + t.amount + " " + t.status);
    }

    /**
     * Both homes open a utility menu of their own kind, and in each one the four entries start the
     * same four pickers. getNextStartedActivity takes each intent off Robolectric's queue, so the
     * intent checked is always the one from the latest tap.
     */
    @Test
    public void bothHomesOpenTheUtilityMenuWhoseEntriesOpenTheirPickers() {
        Activity dmrHome = signIn(DEALER, "1111", true);
        click(dmrHome, R.id.fosmenuutility);
        Activity dmrMenu = follow(dmrHome, UtilityMenuActivityDMR.class);
        // A second sign-in on the same phone, this time to the recharge home; each sign-in
        // launches a new login screen.
        Activity home = signIn(DEALER, "1111", false);
        click(home, R.id.fosmenuutility);
        Activity menu = follow(home, UtilityMenuActivity.class);
        for (Activity m : new Activity[]{dmrMenu, menu}) {
            String[] entries = {"Electricity", "GAS", "FasTAG", "Insurance"};
            Class<?>[] pickers = {UtilityOperatorActivity.class, UtilityGASOperatorActivity.class, FastagOperatorActivity.class, UtilityInsuranceOperatorActivity.class};
            for (int i = 0; i < entries.length; i++) {
                tap(m, entries[i]);
                assertEquals(pickers[i].getName(), nextScreen(m).getComponent().getClassName());
            }
        }

        // The electricity picker lists 53 boards. A search text narrows them to 4, and the clear
        // button restores all 53.
        tap(menu, "Electricity");
        Activity picker = follow(menu, UtilityOperatorActivity.class);
        assertEquals(53, tiles(picker));
        type(picker, R.id.input_search, "gujarat");
        waitFor("four Gujarat boards", () -> tiles(picker) == 4);
        click(picker, R.id.imgclearfilter);
        waitFor("every board again", () -> tiles(picker) == 53);

        // Back from the recharge utility menu leads to the recharge home screen.
        menu.onBackPressed();
        assertEquals(HomeScreenActivity.class.getName(), nextScreen(menu).getComponent().getClassName());
    }

    /**
     * The lookup fills the name and the due amount from the customer-info reply. Paying 1240 from
     * the 8000 DMR balance leaves 8000 - 1240 = 6760.
     */
    @Test
    public void anElectricityBillIsLookedUpAndPaidFromTheDmrBalance() {
        UtilityActivity pay = utilityScreen("Electricity", UtilityOperatorActivity.class, "PaschimGujaratVijCompanyLimited", UtilityActivity.class);
        waitForBalance(pay, "8000");
        // This provider needs neither the city row nor the cycle row, so both stay hidden, and
        // their slots in the confirmation read NA.
        assertEquals(View.GONE, pay.findViewById(R.id.tablerowcity).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.tablerowcycle).getVisibility());
        type(pay, R.id.rechedtmobile, "37145009821");
        click(pay, R.id.utbtncustinfo);
        Dialog info = dialogWith(R.id.textdthcustclose);
        assertEquals("Name : Asha Patel", dialogText(info, R.id.textdthcustname));
        info.findViewById(R.id.textdthcustclose).performClick();
        assertEquals("Asha Patel", text(pay, R.id.rechedtname));
        assertEquals("1240", text(pay, R.id.rechedtamount));

        // A five-digit WhatsApp number is refused on the screen before any confirmation opens.
        type(pay, R.id.rechedtmobilecust, "98250");
        click(pay, R.id.rechbtnproceed);
        assertEquals("Invalid Whatsapp Mobile Number.", toast());

        type(pay, R.id.rechedtmobilecust, "9825098250");
        // The confirmation joins the number, city, cycle, name and WhatsApp number with dashes. It
        // uses NA for rows the provider lacks and an underscore for the space in the name, then
        // adds the amount and a masked last field.
        String reply = payAndConfirm(pay, "BP PaschimGujaratVijCompanyLimited 37145009821-NA-NA-Asha_Patel-9825098250 1240 ****", "Utility Bill Payment");
        assertTrue(reply, reply.startsWith("Success: Electricity bill of Rs 1240.00"));
        waitForBalance(pay, "6760");
        assertPaid("Electricity", "dmr", "PaschimGujaratVijCompanyLimited", "37145009821", 1240);
    }

    /**
     * Two providers whose extra rows differ: the first asks for a city picked from a spinner, the
     * second for a cycle and a bill unit. The confirmation puts those values in the slots that
     * other providers fill with NA. The balance runs 8000 - 865 = 7135, then 7135 - 2310 = 4825.
     */
    @Test
    public void torrentPowerAsksTheCityAndMsedclTheCycleAndBillUnit() {
        UtilityActivity torrent = utilityScreen("Electricity", UtilityOperatorActivity.class, "TorrentPower", UtilityActivity.class);
        assertEquals(View.VISIBLE, torrent.findViewById(R.id.tablerowcity).getVisibility());
        assertEquals(View.GONE, torrent.findViewById(R.id.tablerowcycle).getVisibility());
        type(torrent, R.id.rechedtmobile, "600123456");
        type(torrent, R.id.rechedtname, "Kiran Shah");
        type(torrent, R.id.rechedtmobilecust, "9825098250");
        type(torrent, R.id.rechedtamount, "865");
        click(torrent, R.id.rechbtnproceed);
        assertEquals("Invalid City.", toast());
        ((Spinner) torrent.findViewById(R.id.rechspincity)).setSelection(2);
        // The lookup runs after the city is chosen, and the assert below shows that the name typed
        // earlier is still there once the dialog closes.
        click(torrent, R.id.utbtncustinfo);
        dialogWith(R.id.textdthcustclose).dismiss();
        assertEquals("Kiran Shah", text(torrent, R.id.rechedtname));
        type(torrent, R.id.rechedtmobilecust, "9825098250");
        payAndConfirm(torrent, "BP TorrentPower 600123456-Ahmedabad-NA-Kiran_Shah-9825098250 865 ****", "Utility Bill Payment");

        // Back from the pay screen returns to the electricity picker, so the second provider is
        // reached without signing in again.
        torrent.onBackPressed();
        Activity picker = follow(torrent, UtilityOperatorActivity.class);
        tap(picker, "MSEDCLimited");
        UtilityActivity msedcl = follow(picker, UtilityActivity.class);
        assertEquals(View.GONE, msedcl.findViewById(R.id.tablerowcity).getVisibility());
        assertEquals(View.VISIBLE, msedcl.findViewById(R.id.tablerowcycle).getVisibility());
        assertEquals(View.VISIBLE, msedcl.findViewById(R.id.tablerowbillunit).getVisibility());
        waitForBalance(msedcl, "7135");
        type(msedcl, R.id.rechedtmobile, "170011223344");
        type(msedcl, R.id.rechedtname, "Sunil Pawar");
        type(msedcl, R.id.rechedtmobilecust, "9825098250");
        type(msedcl, R.id.rechedtamount, "2310");
        click(msedcl, R.id.rechbtnproceed);
        // The cycle is still empty and the bill unit is typed only afterwards, so the refusal
        // toast comes from the cycle check alone.
        assertEquals("Invalid Cycle.", toast());
        type(msedcl, R.id.rechedtcycle, "07");
        type(msedcl, R.id.rechedtbillunit, "4630");
        payAndConfirm(msedcl, "BP MSEDCLimited 170011223344-07-4630-Sunil_Pawar-9825098250 2310 ****", "Utility Bill Payment");
        waitForBalance(msedcl, "4825");
        assertPaid("Electricity", "dmr", "MSEDCLimited", "170011223344", 2310);
    }

    /**
     * 9000 against an 8000 balance is refused by the screen itself. The server never receives a BP
     * call, the balance stays 8000, and the transaction count stays unchanged.
     */
    @Test
    public void aBillAboveTheBalanceIsRefusedAndNothingIsDebited() {
        UtilityActivity pay = utilityScreen("Electricity", UtilityOperatorActivity.class, "TataPowerMumbai", UtilityActivity.class);
        waitForBalance(pay, "8000");
        // Counted before the attempt, so the last assert can show that no transaction was added.
        int txns = server.state().txns.size();
        type(pay, R.id.rechedtmobile, "120034567");
        type(pay, R.id.rechedtname, "Joe");
        type(pay, R.id.rechedtmobilecust, "9825098250");
        type(pay, R.id.rechedtamount, "9000");
        click(pay, R.id.rechbtnproceed);
        assertEquals("Insufficient Balance. Recharge Amount is more than Balance.", toast());
        assertFalse(server.calls.contains("BP"));
        assertEquals(8000, dealer().dmrBalance, 0);
        assertEquals(txns, server.state().txns.size());
    }

    /**
     * Gas lookup and payment leave 8000 - 645 = 7355. A second provider follows, whose lookup the
     * server records under the command the final assert names.
     */
    @Test
    public void aGasBillIsLookedUpAndPaidAndBharatGasIsLookedUpThroughBsnl() {
        UtilityGASActivity pay = utilityScreen("GAS", UtilityGASOperatorActivity.class, "MahanagarGasLimited", UtilityGASActivity.class);
        assertEquals("MahanagarGasLimited", text(pay, R.id.input_op));
        waitForBalance(pay, "8000");
        type(pay, R.id.rechedtmobile, "210009876543");
        click(pay, R.id.utbtncustinfo);
        Dialog info = dialogWith(R.id.textdthcustclose);
        assertEquals("Gas Customer Info", dialogText(info, R.id.textcustinfottl));
        info.dismiss();
        assertEquals("Neha Joshi", text(pay, R.id.rechedtname));
        assertEquals("645", text(pay, R.id.rechedtamount));
        type(pay, R.id.rechedtmobilecust, "9825098250");
        String reply = payAndConfirm(pay, "BP MahanagarGasLimited 210009876543-NA-NA-Neha_Joshi-9825098250 645 ****", "Utility Bill Payment");
        assertTrue(reply, reply.startsWith("Success: Gas bill of Rs 645.00"));
        waitForBalance(pay, "7355");
        assertPaid("Gas", "dmr", "MahanagarGasLimited", "210009876543", 645);

        click(pay, R.id.imageViewback);
        Activity picker = follow(pay, UtilityGASOperatorActivity.class);
        tap(picker, "BharatGas");
        UtilityGASActivity bharat = follow(picker, UtilityGASActivity.class);
        type(bharat, R.id.rechedtmobile, "9825000000");
        click(bharat, R.id.utbtncustinfo);
        // The refusal toast appears only after the reply is handled on the main looper, hence the
        // wait. The calls list is cleared next, so the final assert sees only the second lookup.
        waitFor("the refusal", () -> "Customer Info Not Available".equals(toast()));
        server.calls.clear();
        type(bharat, R.id.rechedtmobile, "9825012345");
        click(bharat, R.id.utbtncustinfo);
        dialogWith(R.id.textdthcustclose).dismiss();
        assertEquals("Ramesh Iyer", text(bharat, R.id.rechedtname));
        assertTrue(server.calls.toString(), server.calls.contains("BSNL"));
    }

    /**
     * The insurance screen labels the number field Policy Number. No amount is typed, so the 4580
     * in the confirmation comes from the lookup, leaving 8000 - 4580 = 3420.
     */
    @Test
    public void anInsurancePremiumIsLookedUpByPolicyAndPaid() {
        UtilityActivityInsurance pay = utilityScreen("Insurance", UtilityInsuranceOperatorActivity.class, "LIC", UtilityActivityInsurance.class);
        assertEquals("Policy Number", ((TextView) pay.findViewById(R.id.rechedtmobile)).getHint().toString());
        waitForBalance(pay, "8000");
        type(pay, R.id.rechedtmobile, "912345678");
        type(pay, R.id.rechedtmobilecust, "9825098250");
        click(pay, R.id.utbtncustinfo);
        Dialog info = dialogWith(R.id.textdthcustclose);
        assertEquals("Policy Info", dialogText(info, R.id.textcustinfottl));
        info.dismiss();
        assertEquals("Meena Rao", text(pay, R.id.rechedtname));
        String reply = payAndConfirm(pay, "BP LIC 912345678-NA-NA-Meena_Rao-9825098250 4580 ****", "Utility Bill Payment");
        assertTrue(reply, reply.startsWith("Success: Insurance bill of Rs 4580.00"));
        waitForBalance(pay, "3420");
        assertPaid("Insurance", "dmr", "LIC", "912345678", 4580);

        // Back from the insurance pay screen starts the insurance picker.
        pay.onBackPressed();
        assertEquals(UtilityInsuranceOperatorActivity.class.getName(), nextScreen(pay).getComponent().getClassName());
    }

    /**
     * The lookup reply shows in a dialog with the title exactly as the app spells it, and it fills
     * the name. A seven-character vehicle number is refused before any confirmation. The
     * ten-character number then pays 500, so 8000 - 500 = 7500.
     */
    @Test
    public void aFastagIsLookedUpAndRechargedAndAShortVehicleNumberIsRefused() {
        FastagActivity pay = utilityScreen("FasTAG", FastagOperatorActivity.class, "HDFCBank-Fastag", FastagActivity.class);
        waitForBalance(pay, "8000");
        type(pay, R.id.rechedtmobile, "GJ01AB1234");
        click(pay, R.id.rechbtncustinfo);
        Dialog info = dialogTitled("Fastag Load Balanace");
        assertTrue(dialogText(info, R.id.textViewmsg1), dialogText(info, R.id.textViewmsg1).contains("CustomerName : Vikram Desai\nBalance : 320.40"));
        info.dismiss();
        assertEquals("Vikram Desai", text(pay, R.id.rechedtname));

        type(pay, R.id.rechedtmobilealt, "9825098250");
        type(pay, R.id.rechedtamount, "500");
        type(pay, R.id.rechedtmobile, "GJ01AB1");
        click(pay, R.id.rechbtnproceed);
        assertEquals("Invalid Vehicle Number.", toast());

        type(pay, R.id.rechedtmobile, "GJ01AB1234");
        String reply = payAndConfirm(pay, "BP HDFCBank-Fastag GJ01AB1234-NA-NA-Vikram_Desai-9825098250 500 ****", "Fastag Load Balanace");
        assertTrue(reply, reply.startsWith("Success: FASTag bill of Rs 500.00"));
        waitForBalance(pay, "7500");
        assertPaid("FASTag", "dmr", "HDFCBank-Fastag", "GJ01AB1234", 500);
    }

    /**
     * Finance is paid from the recharge balance, not the DMR one. The screen shows 5000 - 2750 =
     * 2250, the transaction is recorded against the recharge wallet, and the DMR balance stays
     * 8000.
     */
    @Test
    public void aFinanceBillIsLookedUpAndPaidFromTheRechargeBalance() {
        RechargeExpressActivity pay = homeTileScreen(R.id.fosmenufinance, RechargeExpressOperatorActivity.class, "HomeCredit", RechargeExpressActivity.class);
        waitForBalance(pay, "5000");
        type(pay, R.id.rechedtmobile, "3801234567");
        click(pay, R.id.ffbtncustinfo);
        Dialog info = dialogWith(R.id.textdthcustclose);
        assertEquals("Net Amount : 2750.00", dialogText(info, R.id.textdthplan));
        info.dismiss();
        assertEquals("Anil Kumar", text(pay, R.id.rechedtname));
        assertEquals("2750", text(pay, R.id.rechedtamount));

        // A nine-digit alternate mobile number is refused with a toast.
        type(pay, R.id.rechedtmobilealt, "982509825");
        click(pay, R.id.rechbtnproceed);
        assertEquals("Invalid Alt Mobile Number.", toast());

        type(pay, R.id.rechedtmobilealt, "9825098250");
        String reply = payAndConfirm(pay, "BP HomeCredit 3801234567-NA-NA-Anil_Kumar-9825098250 2750 ****", "Finance Bill Payment");
        assertTrue(reply, reply.startsWith("Success: Finance bill of Rs 2750.00"));
        waitForBalance(pay, "2250");
        assertPaid("Finance", "recharge", "HomeCredit", "3801234567", 2750);
        assertEquals(8000, dealer().dmrBalance, 0);

        // Back from the pay screen, then back from the picker, leads to the recharge home.
        click(pay, R.id.imageViewback);
        Activity picker = follow(pay, RechargeExpressOperatorActivity.class);
        click(picker, R.id.imageViewback);
        assertEquals(HomeScreenActivity.class.getName(), nextScreen(picker).getComponent().getClassName());
    }

    /**
     * The same form is paid twice. The value typed in the name field fills the second slot of the
     * confirmation and the email fills the third. The @ of an email is sent percent-encoded, and
     * an empty email field sends NA.
     */
    @Test
    public void aTrafficChallanIsPaidWithAndWithoutAnEmail() {
        TrafficmemoActivity pay = homeTileScreen(R.id.fosmenutraffic, TrafficmemoOperatorActivity.class, "RajkotTrafficPoliceChallan", TrafficmemoActivity.class);
        waitForBalance(pay, "5000");
        String[] emails = {"ravi@example.com", ""};
        String[] sent = {"ravi%40example.com", "NA"};
        for (int i = 0; i < 2; i++) {
            type(pay, R.id.rechedtmobile, "GJ03AB1234");
            type(pay, R.id.rechedtmobilealt, "9825098250");
            type(pay, R.id.rechedtname, "DL0420110012345");
            type(pay, R.id.rechedtemailid, emails[i]);
            type(pay, R.id.rechedtamount, "300");
            String reply = payAndConfirm(pay, "BP RajkotTrafficPoliceChallan GJ03AB1234-DL0420110012345-" + sent[i] + "-NA-9825098250 300 ****", "Finance Bill Payment");
            assertTrue(reply, reply.startsWith("Success: Traffic Challan bill of Rs 300.00"));
            assertPaid("Traffic Challan", "recharge", "RajkotTrafficPoliceChallan", "GJ03AB1234", 300);
        }
        // Two payments of 300 leave 5000 - 600 = 4400.
        waitForBalance(pay, "4400");
    }

    /**
     * With the PIN row shown, a wrong PIN is refused on the phone, and the balance stays 8000.
     * Ticking fast mode stores fastrech as true. After that, OK on the confirmation only toasts
     * that the request was submitted, and the server's reply arrives later as a second toast,
     * leaving 8000 - 200 = 7800.
     */
    @Test
    public void theLocalPinGuardsPaymentAndFastModeToastsTheReply() {
        // The state Change PIN leaves: the PIN row asked, with the user's own PIN.
        prefs().edit().putBoolean("pin_yesno", true).putString("pin_security", "4321").commit();
        UtilityGASActivity pay = utilityScreen("GAS", UtilityGASOperatorActivity.class, "ADANIGAS", UtilityGASActivity.class);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tableRowPINrech).getVisibility());
        waitForBalance(pay, "8000");
        type(pay, R.id.rechedtmobile, "10023456");
        type(pay, R.id.rechedtname, "Joe");
        type(pay, R.id.rechedtmobilecust, "9825098250");
        type(pay, R.id.rechedtamount, "200");
        type(pay, R.id.et_defaultpin, "1234");
        click(pay, R.id.rechbtnproceed);
        assertEquals("PIN NOT MATCH.", toast());
        assertEquals(8000, dealer().dmrBalance, 0);

        ((CheckBox) pay.findViewById(R.id.chkbxfastrechut)).performClick();
        assertTrue(prefs().getBoolean("fastrech", false));
        // The correct PIN here is the one stored in the preferences, not the 1111 used to sign in.
        type(pay, R.id.et_defaultpin, "4321");
        click(pay, R.id.rechbtnproceed);
        dialogTitled("Confirm Details").findViewById(R.id.BTN_OK1).performClick();
        assertEquals("Utility Recharge Submitted Successfully.", toast());
        waitFor("the reply toast", () -> toast().startsWith("Success: Gas bill of Rs 200.00"));
        waitForBalance(pay, "7800");
    }

    @Test
    public void aPayScreenWithoutAKnownProviderGoesBackToItsPicker() {
        // commit writes synchronously, so the screens launched next already read these values.
        prefs().edit().putString("operator_name", "").putString("mplanpref", "false").commit();
        // Launched directly with an empty provider, the gas screen and the insurance screen each
        // start their picker instead.
        UtilityGASActivity gas = launch(UtilityGASActivity.class).get();
        assertEquals(UtilityGASOperatorActivity.class.getName(), nextScreen(gas).getComponent().getClassName());
        UtilityActivityInsurance insurance = launch(UtilityActivityInsurance.class).get();
        assertEquals(UtilityInsuranceOperatorActivity.class.getName(), nextScreen(insurance).getComponent().getClassName());

        // With the provider set, the insurance screen stays open and hides its lookup button;
        // mplanpref is still false from the first step.
        prefs().edit().putString("operator_name", "LIC").commit();
        UtilityActivityInsurance lic = launch(UtilityActivityInsurance.class).get();
        assertEquals(View.GONE, lic.findViewById(R.id.utbtncustinfo).getVisibility());
    }
}
