/*
 * Exercises the DMR home's Payment, Other and Profile menus under Robolectric. It checks that
 * transfers, requests and complaints use the DMR balance and DMR records while the recharge ones
 * stay apart. Each test signs in with true for DMR mode, walks tiles and menu entries through the
 * harness, and reads the replies, dialogs and list rows the app shows. The DMR balances start at
 * 10000 for Dev Distributors and 8000 for Ravi Retail, against 5000 on Ravi Retail's recharge
 * balance. The expected figures below follow from these numbers.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlalor.multirecharge.dmract.ComplainListFragmentDMR;
import com.renlalor.multirecharge.dmract.ComplaintActivityDMR;
import com.renlalor.multirecharge.dmract.CreateDownlineActivityDMR;
import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;
import com.renlalor.multirecharge.dmract.OtherMenuActivityDMR;
import com.renlalor.multirecharge.dmract.PayRequestActivityDMR;
import com.renlalor.multirecharge.dmract.PaymentMenuActivityDMR;
import com.renlalor.multirecharge.dmract.PaymentreqlistActivityDMR;
import com.renlalor.multirecharge.dmract.PaymentreqlistmyActivityDMR;
import com.renlalor.multirecharge.dmract.PayrevertActivityDMR;
import com.renlalor.multirecharge.dmract.PaytransferActivityDMR;
import com.renlalor.multirecharge.dmract.ProfileMenuActivityDMR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** DMR mode: the DMR home's Payment, Profile and Other menus on the DMR balance, and switching modes. */
@RunWith(RobolectricTestRunner.class)
public class DmrTest extends AppHarness {

    /** Signs in in DMR mode and opens a tile of the DMR home. */
    static <T extends Activity> T dmrMenu(String mobile, String pin, int tile, Class<T> menu) {
        Activity home = signIn(mobile, pin, true);
        click(home, tile);
        // follow returns the menu screen the tile started.
        return follow(home, menu);
    }

    /** Picks the child once the picker offers it, sends the amount and confirms; returns the reply. */
    static String send(PaytransferActivity form, String child, String amount) {
        Spinner children = form.findViewById(R.id.spinchild);
        // The children come from the server after the screen opens, so the picker is polled until
        // the entry appears. The entry includes the child's current balance, so callers must pass
        // it as the balance now stands.
        waitFor("the child " + child, () -> children.getAdapter() != null && items(children.getAdapter()).contains(child));
        children.setSelection(items(children.getAdapter()).indexOf(child));
        type(form, R.id.edtamount, amount);
        click(form, R.id.btnsubmit);
        // The first reply is the confirmation of amount and child and is dropped; the second reply
        // is the server's answer, which is returned.
        reply();
        return reply();
    }

    /** Waits until the list shows a new adapter, and returns the text of one view of each row. */
    static List<String> rows(ListView list, Adapter before, int id) {
        // Passing null as before accepts the first adapter; passing the current adapter waits for
        // the list to be fetched again.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter() != before);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row afresh, so the row's text comes from
            // the adapter without the list being laid out.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return rows;
    }

    @Test
    public void transferRevertAndDownlineWorkOnTheDmrBalance() {
        Activity menu = dmrMenu("9000000004", "4444", R.id.fosmenupayment, PaymentMenuActivityDMR.class);
        PaytransferActivity transfer = tap(menu, "Transfer", PaytransferActivityDMR.class);
        // 20000 exceeds the distributor's DMR balance of 10000, so the server refuses and names
        // that balance.
        assertEquals("Insufficient balance: Dev Distributors (9000000004) has 10000.00.",
                send(transfer, "Ravi Retail (9000000001) - 8000.00", "20000"));
        // The 500 transfer leaves 10000 - 500 = 9500 and raises Ravi Retail's DMR balance to 8500,
        // the figure the revert picker shows next.
        assertEquals("Transfer of Rs.500.00 to Ravi Retail (9000000001) successful. Your balance: 9500.00.",
                send(transfer, "Ravi Retail (9000000001) - 8000.00", "500"));
        transfer.onBackPressed();

        // Back from the form starts the DMR Payment menu again, which follow picks up before
        // Revert is tapped; the revert screen is also a PaytransferActivity.
        PaytransferActivity revert = tap(follow(transfer, PaymentMenuActivityDMR.class), "Revert", PayrevertActivityDMR.class);
        assertEquals("Revert", text(revert, R.id.txttitle));
        // Reverting 1000 from Ravi Retail's 8500 gives the distributor 9500 + 1000 = 10500 and
        // leaves Ravi Retail 7500.
        assertEquals("Revert of Rs.1000.00 from Ravi Retail (9000000001) successful. Your balance: 10500.00.",
                send(revert, "Ravi Retail (9000000001) - 8500.00", "1000"));
        click(revert, R.id.imageViewback);

        CreateDownlineActivity create = tap(follow(revert, PaymentMenuActivityDMR.class), "Create Downline", CreateDownlineActivityDMR.class);
        type(create, R.id.edtusername, "Nisha Mobiles");
        type(create, R.id.edtusermobile, "9876543210");
        click(create, R.id.btnsubmit);
        // Only the start is checked because the reply continues past the sentence about the new
        // dealer.
        assertTrue(reply().startsWith("Dealer Nisha Mobiles (9876543210) created under Dev Distributors."));
        create.onBackPressed();

        // Downline List opens a dialog rather than a screen, so no screen class is passed.
        tap(follow(create, PaymentMenuActivityDMR.class), "Downline List", null);
        Dialog downline = dialogWith(R.id.ListView01);
        // Each row shows name, mobile and DMR balance: 7500.00 for Ravi Retail after the transfer
        // and the revert, and 0.00 for the new dealer.
        List<String> children = rows(downline.findViewById(R.id.ListView01), null, R.id.spinnerTarget1);
        assertTrue(children.contains("Ravi Retail (Ravi Retail)\n9000000001\n7500.00"));
        assertTrue(children.contains("Uma Stores (Uma Stores)\n9000000002\n500.00"));
        assertTrue(children.contains("Nisha Mobiles (Nisha Mobiles)\n9876543210\n0.00"));
    }

    /** Sends a payment request from the form; returns the reply. */
    static String request(PayRequestActivity form, String amount) {
        Spinner banks = form.findViewById(R.id.spinparentbank);
        // Two entries mean the parent's bank has loaded, and position 1 picks it.
        waitFor("the parent's bank", () -> banks.getCount() == 2);
        banks.setSelection(1);
        // Building the UTR from the amount gives each request in a test a distinct transaction id.
        type(form, R.id.edttransid, "UTR" + amount);
        type(form, R.id.edtamount, amount);
        click(form, R.id.btnsubmit);
        return reply();
    }

    @Test
    public void aDmrPaymentRequestIsListedApartAndApprovedOnTheDmrBalance() {
        Activity recharge = signIn("9000000001", "1111", false);
        click(recharge, R.id.fosmenupayment);
        // A 700 request is first sent from the recharge Payment menu, so the DMR lists below can
        // be seen to leave it out.
        request(tap(follow(recharge, PaymentMenuActivity.class), "Payment Request", PayRequestActivity.class), "700");

        Activity menu = dmrMenu("9000000001", "1111", R.id.fosmenupayment, PaymentMenuActivityDMR.class);
        PayRequestActivity form = tap(menu, "Payment Request", PayRequestActivityDMR.class);
        // The PR number is generated, so only its digits are matched.
        assertTrue(request(form, "1000").matches("Payment request PR\\d+ of Rs.1000.00 sent to Dev Distributors \\(9000000004\\)\\."));
        form.onBackPressed();

        Activity mine = tap(follow(form, PaymentMenuActivityDMR.class), "My Request", PaymentreqlistmyActivityDMR.class);
        // My Request in DMR mode lists the 1000 request but not the 700 one.
        assertEquals(List.of("1000.00"), rows(mine.findViewById(R.id.lazyList), null, R.id.txtCompayOut));

        PaymentreqlistActivity list = tap(dmrMenu("9000000004", "4444", R.id.fosmenupayment, PaymentMenuActivityDMR.class),
                "Child Request", PaymentreqlistActivityDMR.class);
        ListView lazyList = list.findViewById(R.id.lazyList);
        // The distributor's Child Request list likewise holds only the DMR request.
        assertEquals(List.of("Amount: 1000.00"), rows(lazyList, null, R.id.txtCompayOut));
        // The adapter is kept so the wait after the approval can tell the refetched list from this
        // one.
        Adapter before = lazyList.getAdapter();
        lazyList.getAdapter().getView(0, null, lazyList).findViewById(R.id.btnaccept).performClick();
        Dialog approve = ShadowDialog.getLatestDialog();
        ((EditText) approve.findViewById(R.id.edtappamount)).setText("300");
        // Approving 300 of the 1000 requested is a partial approval.
        approve.findViewById(R.id.BTN_OK1).performClick();
        assertTrue(reply().endsWith("approved: Rs.300.00, Rs.300.00 transferred."));
        // Waiting for the refetch lets the reload finish before the screen is left.
        rows(lazyList, before, R.id.txtCompayOut);
        list.onBackPressed();
        follow(list, PaymentMenuActivityDMR.class);

        Activity home = signIn("9000000001", "1111", true);
        // Ravi Retail's DMR balance becomes 8000 + 300 = 8300 after the partial approval.
        waitFor("the DMR balance", () -> text(home, R.id.balancetext).equals("\u20b9 8300"));
        click(home, R.id.fosmenupayment);
        Activity again = tap(follow(home, PaymentMenuActivityDMR.class), "My Request", PaymentreqlistmyActivityDMR.class);
        assertEquals(List.of("Payment Collected With Partial Transfer"), rows(again.findViewById(R.id.lazyList), null, R.id.txtOpeningBal));
    }

    /** Files a complaint from the Complaint screen; returns the reply. */
    static String complain(Activity screen, String rechargeId) {
        type(screen, R.id.et_rechargeid, rechargeId);
        type(screen, R.id.et_remark, "Bill not updated");
        click(screen, R.id.btnsubmit);
        return reply();
    }

    @Test
    public void dmrComplaintsAreFiledAndListedOnDmrTransactionsOnly() throws Exception {
        Activity menu = dmrMenu("9000000001", "1111", R.id.fosmenuother, OtherMenuActivityDMR.class);
        Activity complaint = tap(menu, "Complaint", ComplaintActivityDMR.class);
        // Transaction 1 is on the recharge balance and transaction 3, the 840 TataPower bill, is
        // on the DMR balance; only the second may take a DMR complaint.
        String rechargeTxn = server.state().txns.get(1).id;
        assertEquals("Recharge Id " + rechargeTxn + " not found in your transactions.", complain(complaint, rechargeTxn));
        String dmrTxn = server.state().txns.get(3).id;
        assertTrue(complain(complaint, dmrTxn).startsWith("Complaint registered for Recharge Id " + dmrTxn + "."));
        complaint.onBackPressed();

        Activity status = tap(follow(complaint, OtherMenuActivityDMR.class), "Complaint Status", ComplainListFragmentDMR.class);
        List<String> listed = rows(status.findViewById(R.id.listcomplain), null, R.id.textrecharge);
        // Only the DMR complaint is listed, with operator, number and amount, separated by two
        // spaces.
        assertEquals(List.of("Recharge Id : " + dmrTxn + "  TataPower 120034567  \u20B9 840.00"), listed);
        click(status, R.id.imageViewback);
        follow(status, OtherMenuActivityDMR.class);

        // Customer Care shows a popup dialog instead of opening a screen.
        tap(dmrMenu("9000000004", "4444", R.id.fosmenuother, OtherMenuActivityDMR.class), "Customer Care", null);
        Dialog care = ShadowDialog.getLatestDialog();
        assertTrue(care.isShowing());
        // The popup is the first child of the dialog's content view, and its first child holds the
        // title.
        ViewGroup popup = (ViewGroup) ((ViewGroup) care.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Customer Care", ((TextView) popup.getChildAt(0)).getText().toString());
    }

    @Test
    public void theDmrProfileMenuOpensTheSharedScreensAndComesBack() {
        Activity menu = dmrMenu("9000000001", "1111", R.id.fosmenuprofile, ProfileMenuActivityDMR.class);
        // The two arrays are parallel: labels[i] must open screens[i]. The DMR menu opens these
        // shared screens.
        Class<?>[] screens = {FCMmessageActivity.class, ChangepinActivity.class, MyProfile.class, BankinfoActivity.class, AboutusActivity.class};
        String[] labels = {"Notification", "Change PIN", "My Profile", "Bank Info", "About Us"};
        for (int i = 0; i < labels.length; i++) {
            // asSubclass lets the Class<?> element be passed where a Class of an Activity is
            // needed.
            Activity screen = tap(menu, labels[i], screens[i].asSubclass(Activity.class));
            screen.onBackPressed();
            // Back starts a new Profile menu, so the loop goes on with the screen follow returns
            // and not with the first menu.
            menu = follow(screen, ProfileMenuActivityDMR.class);
        }
    }

    @Test
    public void aDmrUserSwitchesToTheRechargeHomeAndBackEachShowingItsBalance() {
        Activity dmr = signIn("9000000001", "1111", true);
        // Ravi Retail's DMR balance is 8000.
        waitFor("the DMR balance", () -> text(dmr, R.id.balancetext).equals("\u20b9 8000"));
        click(dmr, R.id.btnrechdmr);
        Activity home = follow(dmr, HomeScreenActivity.class);
        // logintype_pref holds the active mode: recharge here and dmr after switching back.
        assertEquals("recharge", prefs().getString("logintype_pref", ""));
        // The recharge home shows the recharge balance of 5000 rather than the DMR 8000.
        waitFor("the recharge balance", () -> text(home, R.id.balancetext).equals("\u20b9 5000"));
        click(home, R.id.btnrechdmr);
        Activity back = follow(home, HomeScreenDMRActivity.class);
        assertEquals("dmr", prefs().getString("logintype_pref", ""));
        waitFor("the DMR balance", () -> text(back, R.id.balancetext).equals("\u20b9 8000"));
    }
}
