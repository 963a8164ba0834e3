/*
 * Drives the app under Robolectric from the DMR home to each report and checks the rows against
 * records on the test server. payGasBill spends 200 from the DMR balance and rechargeAndComeBack
 * spends 179 from the recharge balance, both on NUMBER. Each report must therefore show the gas
 * bill and never the Airtel recharge. dmrEntry chains a home tile, its menu screen and a labelled
 * entry, following each started intent to the next activity. The later tests compare exports with
 * the loaded lists and check which server methods the Other menu's entries call.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static com.renlalor.multirecharge.ReportsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;
import com.renlalor.multirecharge.dmract.OtherMenuActivityDMR;
import com.renlalor.multirecharge.dmract.PaymentMenuActivityDMR;
import com.renlalor.multirecharge.dmract.ReportsActivityDMR;
import com.renlalor.multirecharge.dmract.UtilityMenuActivityDMR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rechargeservice.State;

/**
 * The DMR home's Report menu, and Last25 and Txn Enquiry of its Other menu: every report lists the
 * DMR balance's records only. The list helpers and the export check are ReportsTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class DmrReportsTest extends AppHarness {

    /** The number both a gas bill (DMR balance) and a prepaid recharge (recharge balance) are paid for. */
    static final String NUMBER = "9825012345";

    /** A home screen's tile, then the menu entry with this label; returns the screen it opens. */
    static Activity dmrEntry(Activity home, int tile, Class<? extends Activity> menu, String label) {
        // Each step waits on the one before: the click starts the menu, follow yields it, the tap
        // on the label starts the target, and open turns the intent the menu started into the
        // activity returned.
        click(home, tile);
        Activity m = follow(home, menu);
        tap(m, label);
        return open(nextScreen(m));
    }

    /**
     * Opens a labelled entry of the Report menu, reached through the home's report tile.
     */
    static Activity dmrReport(Activity home, String label) {
        return dmrEntry(home, R.id.fosmenureport, ReportsActivityDMR.class, label);
    }

    /** From the DMR home: a gas bill for NUMBER paid from the DMR balance (Utility, GAS, ADANIGAS). */
    static void payGasBill(Activity dmrHome) {
        // The GAS entry of the Utility menu opens an operator picker, and ADANIGAS on it leads to
        // the bill form.
        Activity picker = dmrEntry(dmrHome, R.id.fosmenuutility, UtilityMenuActivityDMR.class, "GAS");
        tap(picker, "ADANIGAS");
        UtilityGASActivity pay = follow(picker, UtilityGASActivity.class);
        // Waiting for 8000 shows the form has loaded the DMR balance rather than the recharge
        // balance (5000) before any field is typed.
        waitFor("the DMR balance", () -> text(pay, R.id.textuserbalance).equals("8000"));
        type(pay, R.id.rechedtmobile, NUMBER);
        type(pay, R.id.rechedtname, "Joe");
        type(pay, R.id.rechedtmobilecust, "9825098250");
        type(pay, R.id.rechedtamount, "200");
        click(pay, R.id.rechbtnproceed);
        // Proceed only shows a confirmation dialog; the bill is sent by its OK button.
        dialogWith(R.id.BTN_OK1).findViewById(R.id.BTN_OK1).performClick();
        // The reply gives the amount with two decimals, Rs 200.00, although 200 was typed.
        waitFor("the reply", () -> infoMessage().startsWith("Success: Gas bill of Rs 200.00"));
    }

    /** From the DMR home: switches to the recharge home, recharges NUMBER on Airtel and switches back. */
    static Activity rechargeAndComeBack(Activity dmrHome) {
        // btnrechdmr toggles between the two homes; here it leaves DMR mode.
        click(dmrHome, R.id.btnrechdmr);
        Activity home = follow(dmrHome, HomeScreenActivity.class);
        Activity operators = dmrEntry(home, R.id.fosmenurecharge, RechargeMenuActivity.class, "Recharge");
        tap(operators, "Airtel");
        RechargeActivity pay = follow(operators, RechargeActivity.class);
        type(pay, R.id.rechedtmobile, NUMBER);
        type(pay, R.id.rechedtamount, "179");
        click(pay, R.id.rechbtnproceed);
        dialogWith(R.id.BTN_OK1).findViewById(R.id.BTN_OK1).performClick();
        // The same button on the recharge home then leads to a fresh DMR home, which is returned;
        // the dmrHome passed in is not used again.
        waitFor("the reply", () -> infoMessage().contains("Recharge Successful"));
        click(home, R.id.btnrechdmr);
        return follow(home, HomeScreenDMRActivity.class);
    }

    @Test
    public void theDmrReportsListTheBillPaidFromTheDmrBalanceAndNotTheRecharge() {
        // The third argument true signs in in DMR mode.
        Activity dmrHome = signIn("9000000001", "1111", true);
        payGasBill(dmrHome);
        Activity home = rechargeAndComeBack(dmrHome);

        Activity last = dmrReport(home, "Last25");
        // Last25 lists the new gas bill and then the electricity bill already on the server; the
        // 179 Airtel recharge on the same number is absent.
        assertEquals(Arrays.asList("Gas: ADANIGAS " + NUMBER, "Electricity: TataPower 120034567"), columns(loaded(last), 1));
        // Back from each report leads to the DMR Report menu.
        assertEquals("dmractReportsActivityDMR", backTarget(last));

        Activity enquiry = dmrReport(home, "Txn Enquiry");
        type(enquiry, R.id.EditText01, NUMBER);
        // Searching by NUMBER finds only the gas bill, although the Airtel recharge used the same
        // number.
        assertEquals(Arrays.asList("Gas: ADANIGAS " + NUMBER + " | \u20b9 200"), columns(press(enquiry, R.id.btnsearch), 1, 3));
        assertEquals("dmractReportsActivityDMR", backTarget(enquiry));

        Activity dashboard = dmrReport(home, "Dashboard");
        // The counts arrive after the screen opens, so the test waits until the success field is
        // filled.
        waitFor("the counts", () -> !text(dashboard, R.id.success).isEmpty());
        assertEquals(Arrays.asList("1\n\u20b9 200", "0\n\u20b9 0", "0\n\u20b9 0", "1\n\u20b9 200"),
                shown(dashboard, new int[]{R.id.success, R.id.pending, R.id.failed, R.id.refund}));

        Activity daily = dmrReport(home, "Daily Report");
        // day(0) holds the gas bill of 200 paid today. day(2) holds the 840 electricity bill,
        // whose commission of 4.20 is 0.5% of 840, and the 1000 DMR float credited that day.
        assertEquals(Arrays.asList(day(0) + " | Successful recharges: 1 | Commission: \u20b9 0\nCredit: \u20b9 0\nDebit: \u20b9 0 | \u20b9 200",
                day(2) + " | Successful recharges: 1 | Commission: \u20b9 4.20\nCredit: \u20b9 1000\nDebit: \u20b9 0 | \u20b9 840"), search(daily, 3, 0));
        assertEquals("dmractReportsActivityDMR", backTarget(daily));

        Activity statement = dmrReport(home, "Transaction Report");
        // The statement's order is not asserted, so the lines are sorted before they are compared;
        // sorted, Electricity comes before Gas and Gas before Transfer.
        List<String> lines = columns(search(statement, 3, 0), 1, 3);
        Collections.sort(lines);
        assertEquals(Arrays.asList("Electricity TataPower 120034567 (Success) | Dr \u20b9 840", "Gas ADANIGAS " + NUMBER + " (Success) | Dr \u20b9 200",
                "Transfer (Cash) from Dev Distributors: DMR float | Cr \u20b9 1000"), lines);
        assertEquals("dmractReportsActivityDMR", backTarget(statement));

        Activity recharges = dmrReport(home, "Recharge Report");
        // The gas bill is expected above the electricity bill, and the Airtel recharge is again
        // absent.
        assertEquals(Arrays.asList("Gas: ADANIGAS " + NUMBER + " | \u20b9 200", "Electricity: TataPower 120034567 | \u20b9 840"),
                columns(search(recharges, 3, 0), 1, 3));
        assertEquals("dmractReportsActivityDMR", backTarget(recharges));

        // The recharge balance's refunds (of today and 3 days ago) are not the DMR balance's.
        Activity refunds = dmrReport(home, "Refund Report");
        assertTrue(search(refunds, 3, 0).isEmpty());
        // An empty result also shows this info message.
        assertEquals("Refund Report not available.", infoMessage());
        assertEquals("dmractReportsActivityDMR", backTarget(refunds));
    }

    @Test
    public void theDmrCreditAndDebitListsAndReportsShowDmrEntriesOnlyAndExportThem() throws Exception {
        phoneStorage();
        // The DMR float moved at 13:31:48 of its day: the credit and debit lists show it so.
        String afternoon = "";
        // movedTo sets the entry's time and returns the date text the credit and debit rows must
        // begin with; only the entry remarked DMR float is changed.
        for (State.Entry e : server.state().entries) {
            if (e.remark.equals("DMR float")) {
                afternoon = movedTo(e, "13:31:48");
            }
        }
        Activity dealer = signIn("9000000001", "1111", true);
        Activity topups = dmrReport(dealer, "Topup Report");
        // The dealer's Topup Report shows the DMR float it received: a cash transfer of 1000 from
        // Dev Distributors.
        assertEquals(Arrays.asList("Transfer (Cash) | Debit UserName : Dev Distributors | \u20b9 1000 | DMR float"), columns(loaded(topups), 1, 4, 6, 7));
        // export, ReportsTest's check, is given the row template, and its lines must equal the
        // loaded rows exactly, so every field and separator of a row is covered by one assertion.
        assertEquals(loaded(topups), export(topups, "{CreatedDate} | {CreditTypeName} ({PaymentTypeName}) | {UserName} | ID:{PayTrfId} | Debit UserName : {Cr/Dr UserName} | CurrAmt: \u20b9 {CurrentAmount} | \u20b9 {Amount} | {Remark}"));
        // Credit List is in the Payment menu, not the Report menu, so it is reached through the
        // payment tile.
        Activity credits = dmrEntry(dealer, R.id.fosmenupayment, PaymentMenuActivityDMR.class, "Credit List");
        assertEquals(Arrays.asList("DebitUserName : Dev Distributors | \u20b9 1000"), columns(loaded(credits, R.id.ListViewcredit), 2, 6));
        // The row begins with the moved time, which ties the list's date to that entry.
        assertTrue(loaded(credits, R.id.ListViewcredit).get(0).startsWith(afternoon + " | "));
        assertEquals(loaded(credits, R.id.ListViewcredit), export(credits, "{CreatedDate} | {CreditTypeName} ({PaymentTypeName}) | DebitUserName : {Cr/Dr UserName} | {UserName} | ID:{RechargeId} | CurrAmt: \u20b9 {CurrentAmount} | \u20b9 {Amount} | {Remark}"));

        // The distributor that sent the float sees the same 1000 from the other side: as a debit
        // naming Ravi Retail.
        Activity distributor = signIn("9000000004", "4444", true);
        Activity debits = dmrReport(distributor, "Debit List");
        assertEquals(Arrays.asList("CreditUserName : Ravi Retail | \u20b9 1000"), columns(loaded(debits, R.id.ListViewdebit), 2, 6));
        assertTrue(loaded(debits, R.id.ListViewdebit).get(0).startsWith(afternoon + " | "));
        assertEquals(loaded(debits, R.id.ListViewdebit), export(debits, "{CreatedDate} | {CreditypeName} ({PaymentTypeName}) | CreditUserName : {Cr/Dr UserName} | {UserName} | ID:{RechargeId} | CurrAmt: \u20b9 {CurrentAmount} | \u20b9 {Amount} | {Remark}"));
        Activity downline = dmrReport(distributor, "Downline Report");
        // The Downline Report shows the amount without the rupee sign.
        assertEquals(Arrays.asList("Credit UserName : Ravi Retail | 1000"), columns(loaded(downline), 4, 6));
        assertEquals(loaded(downline), export(downline, "{CreatedDate} | {CreditypeName} ({PaymentTypeName}) | {UserName} | ID:{PayTrfId} | Credit UserName : {Cr/Dr UserName} | CurrAmt:{CurrentAmount} | {Amount} | {Remark}"));

        // The distributor's only credit came to the recharge balance.
        Activity empty = dmrReport(distributor, "Credit List");
        // An adapter on the list means the empty load has finished, so the export click meets an
        // empty list and not one still loading.
        waitFor("the empty list", () -> ((ListView) empty.findViewById(R.id.ListViewcredit)).getAdapter() != null);
        click(empty, R.id.imgexcell);
        assertEquals("No Data Found..!", toast());
    }

    @Test
    public void last25AndTxnEnquiryOfTheDmrOtherMenuAskForDmrRecords() {
        Activity home = signIn("9000000004", "4444", true);
        // The distributor gets no DMR records back, which raises the info message below.
        Activity last = dmrEntry(home, R.id.fosmenuother, OtherMenuActivityDMR.class, "Last25");
        assertEquals("Last 25 Transactions not available.", infoMessage());
        // Back from Last25 leads to the Other menu that opened it, while Back from Txn Enquiry
        // leads to the Report menu.
        assertEquals("dmractOtherMenuActivityDMR", backTarget(last));
        Activity enquiry = dmrEntry(home, R.id.fosmenuother, OtherMenuActivityDMR.class, "Txn Enquiry");
        type(enquiry, R.id.EditText01, NUMBER);
        assertTrue(press(enquiry, R.id.btnsearch).isEmpty());
        // server.calls holds the names of the server methods the app called; the assertion message
        // prints them if either DMR call is missing.
        assertTrue(server.calls.toString(), server.calls.containsAll(Arrays.asList("LastTransactionDMR", "InquiryDMR")));
        assertEquals("dmractReportsActivityDMR", backTarget(enquiry));
    }
}
