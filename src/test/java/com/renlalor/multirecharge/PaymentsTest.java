/*
 * Tests the recharge-mode Payment menu end to end under Robolectric. It covers transfers and
 * reverts between a distributor and its children, payment requests and their approval, downline
 * creation and listing, and a manual load sent to the admin. Helpers type into forms, press
 * buttons and read the replies, list rows and toasts. They wait wherever the app loads data from
 * the server, both after a screen opens and after each answer. The recharge balances start at
 * 25000 for Dev Distributors (9000000004) and at 5000, 1500 and 2500 for its three children. Every
 * balance in the expected messages is traced from these.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Payment menu: transfer, revert, payment requests and their approval, downline, manual load. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest extends AppHarness {

    /** Signs in and opens the Payment tile of the home screen. */
    static Activity paymentMenu(String mobile, String pin) {
        // false signs in in recharge mode.
        Activity home = signIn(mobile, pin, false);
        click(home, R.id.fosmenupayment);
        return follow(home, PaymentMenuActivity.class);
    }

    /** Clicks and returns the toast it shows at once. */
    static String refusal(Activity screen, int button) {
        // Clearing earlier toasts makes toast() return the one this click shows.
        ShadowToast.reset();
        click(screen, button);
        return toast();
    }

    /** Waits until the picker offers the item, and picks it. */
    static void pick(Spinner spinner, String item) {
        // The picker is filled from the server, so it is polled until the item appears before its
        // index is selected.
        waitFor("the item " + item, () -> spinner.getAdapter() != null && items(spinner.getAdapter()).contains(item));
        spinner.setSelection(items(spinner.getAdapter()).indexOf(item));
    }

    /** Waits until the list shows a new adapter (after the request it sends), and returns its rows. */
    static List<View> rows(ListView list, Adapter before) {
        // Passing null accepts the first adapter; passing the current adapter waits for the list
        // to be fetched again.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter() != before);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row afresh, so the row's views can be read
            // without the list being laid out.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * Reads the text of one view of a row.
     */
    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends the money form (the amount, OK on the confirmation); returns the reply once the children are fetched again. */
    static String send(PaytransferActivity form, String amount, String confirmation) {
        Spinner children = form.findViewById(R.id.spinchild);
        // The current adapter is kept because after each answer the children are fetched again and
        // a new adapter replaces it, which also drops the selected child.
        Adapter before = children.getAdapter();
        type(form, R.id.edtamount, amount);
        click(form, R.id.btnsubmit);
        // The first reply is the confirmation showing amount, child and remark; its OK sends the
        // request, and the second reply is the server's answer.
        assertEquals(confirmation, reply());
        String reply = reply();
        // Waiting for the refetch keeps the next pick from landing on the old adapter.
        waitFor("the children again", () -> children.getAdapter() != before);
        return reply;
    }

    @Test
    public void transferMovesBalanceToAChildAndRefusesABlankOrUncoveredAmount() {
        PaytransferActivity form = tap(paymentMenu("9000000004", "4444"), "Transfer", PaytransferActivity.class);
        Spinner children = form.findViewById(R.id.spinchild);
        assertEquals("Transfer", text(form, R.id.txttitle));
        pick(children, "Ravi Retail (9000000001) - 5000.00");
        assertEquals(List.of("Select Child...", "Ravi Retail (9000000001) - 5000.00", "Uma Stores (9000000002) - 1500.00",
                "Farid Field (9000000003) - 2500.00"), items(children.getAdapter()));
        // With a child picked but no amount typed, the form refuses before any confirmation.
        assertEquals("Invalid Amount.", refusal(form, R.id.btnsubmit));

        // 30000 exceeds the 25000 balance. The refusal still triggers the refetch, so Ravi Retail
        // must be picked again.
        assertEquals("Insufficient balance: Dev Distributors (9000000004) has 25000.00.",
                send(form, "30000", "Transfer Rs. 30000\nRavi Retail (9000000001)\nRemark: "));
        pick(children, "Ravi Retail (9000000001) - 5000.00");
        type(form, R.id.edtremark, "stock");
        assertEquals("Transfer of Rs.500.00 to Ravi Retail (9000000001) successful. Your balance: 24500.00.",
                send(form, "500", "Transfer Rs. 500\nRavi Retail (9000000001)\nRemark: stock"));
        assertTrue(items(children.getAdapter()).contains("Ravi Retail (9000000001) - 5500.00"));
        type(form, R.id.edtamount, "100");
        // After the refetch the picker is back on its prompt, so an amount alone is refused for
        // want of a child.
        assertEquals("Select a child.", refusal(form, R.id.btnsubmit));

        form.onBackPressed();
        // Back starts the Payment menu again.
        assertEquals(PaymentMenuActivity.class.getName(), nextScreen(form).getComponent().getClassName());
    }

    @Test
    public void revertMovesBalanceBackFromAChildAndRefusesMoreThanTheChildHas() {
        PaytransferActivity form = tap(paymentMenu("9000000004", "4444"), "Revert", PayrevertActivity.class);
        Spinner children = form.findViewById(R.id.spinchild);
        assertEquals("Revert", text(form, R.id.txttitle));
        pick(children, "Ravi Retail (9000000001) - 5000.00");
        // For a revert, 6000 is checked against Ravi Retail's 5000, not against the distributor's
        // balance.
        assertEquals("Insufficient balance: Ravi Retail (9000000001) has 5000.00.",
                send(form, "6000", "Revert Rs. 6000\nRavi Retail (9000000001)\nRemark: "));
        pick(children, "Ravi Retail (9000000001) - 5000.00");
        // Taking 1000 back from Ravi Retail gives 25000 + 1000 = 26000 and leaves Ravi Retail
        // 4000.
        assertEquals("Revert of Rs.1000.00 from Ravi Retail (9000000001) successful. Your balance: 26000.00.",
                send(form, "1000", "Revert Rs. 1000\nRavi Retail (9000000001)\nRemark: "));
        assertTrue(items(children.getAdapter()).contains("Ravi Retail (9000000001) - 4000.00"));
    }

    /** Fills and sends the payment request form; returns the reply. */
    static String request(PayRequestActivity form, String amount, String utr) {
        // The parent's bank is picked by its full label once the server has supplied it.
        pick(form.findViewById(R.id.spinparentbank), "State Bank - 30012345678 - SBIN0001234");
        type(form, R.id.edtbankname, "Axis Bank");
        type(form, R.id.edtaccountno, "9170100123");
        type(form, R.id.edttransid, utr);
        type(form, R.id.edtpaytype, "NEFT");
        type(form, R.id.edtamount, amount);
        type(form, R.id.edtremark, "deposit");
        click(form, R.id.btnsubmit);
        return reply();
    }

    @Test
    public void aPaymentRequestGoesToTheParentAndShowsPendingInMyRequest() {
        PayRequestActivity form = tap(paymentMenu("9000000001", "1111"), "Payment Request", PayRequestActivity.class);
        // Two entries in the bank picker mean the parent's bank has loaded.
        waitFor("the parent's bank", () -> ((Spinner) form.findViewById(R.id.spinparentbank)).getCount() == 2);
        type(form, R.id.edttransid, "UTR1001");
        // Without a picked bank the form refuses, even with a transaction id typed.
        assertEquals("Select Parent Bank.", refusal(form, R.id.btnsubmit));
        assertTrue(request(form, "1000", "UTR1001").matches("Payment request PR\\d+ of Rs.1000.00 sent to Dev Distributors \\(9000000004\\)\\."));
        // A sent request clears the form's fields.
        assertEquals("", text(form, R.id.edttransid));

        form.onBackPressed();
        Activity menu = follow(form, PaymentMenuActivity.class);
        PaymentreqlistmyActivity mine = tap(menu, "My Request", PaymentreqlistmyActivity.class);
        List<View> rows = rows(mine.findViewById(R.id.lazyList), null);
        assertEquals(1, rows.size());
        View row = rows.get(0);
        // The row shows status, amount, UTR, the parent's bank paid into and the sender's own
        // bank.
        assertEquals("Payment Requested", rowText(row, R.id.txtOpeningBal));
        assertEquals("Amount: 1000.00", rowText(row, R.id.txtCompayOut));
        assertEquals("Transaction ID: UTR1001", rowText(row, R.id.txtSurchargeIn));
        assertEquals("Paid Into: State Bank - 30012345678 - SBIN0001234", rowText(row, R.id.txtSurchargeOut));
        assertEquals("From Bank: Axis Bank", rowText(row, R.id.txtPaymentIn));
        // The approve and reject buttons are hidden on one's own requests.
        assertEquals(View.GONE, row.findViewById(R.id.tablerowaccrej).getVisibility());
    }

    /** Opens Approve or Reject on the row, types the amount (when given) and presses OK; returns the reply. */
    static String process(ListView list, View row, int button, String amount) {
        // The adapter from before the click lets the wait below recognise the refetched list.
        Adapter before = list.getAdapter();
        row.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With null the amount field is left as it is; approving the 1000 request that way
        // approves it in full.
        if (amount != null) {
            ((EditText) dialog.findViewById(R.id.edtappamount)).setText(amount);
        }
        dialog.findViewById(R.id.BTN_OK1).performClick();
        String reply = reply();
        rows(list, before); // the list is fetched again after each answer
        return reply;
    }

    @Test
    public void theParentApprovesRequestsInFullOrInPartOrRejectsThem() {
        PayRequestActivity form = tap(paymentMenu("9000000001", "1111"), "Payment Request", PayRequestActivity.class);
        // The four requests are 1000, 500, 200 and 30000, the last more than the distributor will
        // have left.
        for (String[] r : new String[][]{{"1000", "UTR1"}, {"500", "UTR2"}, {"200", "UTR3"}, {"30000", "UTR4"}}) {
            request(form, r[0], r[1]);
        }

        PaymentreqlistActivity list = tap(paymentMenu("9000000004", "4444"), "Child Request", PaymentreqlistActivity.class);
        ListView lazyList = list.findViewById(R.id.lazyList);
        List<View> rows = rows(lazyList, null);
        assertEquals(4, rows.size());
        // Rows end with the requester's mobile, and pending rows show the approve and reject
        // buttons.
        assertTrue(rowText(rows.get(0), R.id.txtCreatedDate).endsWith(" - 9000000001"));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tablerowaccrej).getVisibility());

        Adapter before = lazyList.getAdapter();
        // Approved in full, the request leaves the distributor 25000 - 1000 = 24000.
        assertTrue(process(lazyList, rows.get(0), R.id.btnaccept, null).matches("Request PR\\d+ of Ravi Retail \\(9000000001\\) approved: Rs.1000.00, Rs.1000.00 transferred\\."));
        rows = rows(lazyList, before);
        // After the refetch the approved row's buttons are hidden; the next calls use rows from
        // this fetch.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tablerowaccrej).getVisibility());
        // 2000 is more than the 500 requested, so the approval is refused.
        assertTrue(process(lazyList, rows.get(1), R.id.btnaccept, "2000").startsWith("Invalid approve amount 2000 for a request of Rs.500.00"));
        // Approving 300 of the 500 is partial and leaves 24000 - 300 = 23700.
        assertTrue(process(lazyList, rows.get(1), R.id.btnaccept, "300").endsWith("approved: Rs.300.00, Rs.300.00 transferred."));
        assertTrue(process(lazyList, rows.get(2), R.id.btnreject, null).endsWith("rejected."));
        // 30000 exceeds the 23700 left, the figure the refusal names.
        assertEquals("Insufficient balance: you have 23700.00.", process(lazyList, rows.get(3), R.id.btnaccept, null));

        type(list, R.id.edtfromdate, "01-01-2020");
        type(list, R.id.edttodate, "31-01-2020");
        // A date range with no requests empties the list and shows a toast.
        click(list, R.id.btnsearch);
        waitFor("no requests in that range", () -> lazyList.getAdapter().getCount() == 0);
        assertEquals("No Data Found !", toast());

        Activity home = signIn("9000000001", "1111", false);
        // Ravi Retail's recharge balance becomes 5000 + 1000 + 300 = 6300.
        waitFor("the new balance", () -> text(home, R.id.balancetext).equals("\u20b9 6300"));
        click(home, R.id.fosmenupayment);
        PaymentreqlistmyActivity mine = tap(follow(home, PaymentMenuActivity.class), "My Request", PaymentreqlistmyActivity.class);
        List<String> statuses = new ArrayList<>();
        for (View row : rows(mine.findViewById(R.id.lazyList), null)) {
            // Each entry pairs the status with the approved amount.
            statuses.add(rowText(row, R.id.txtOpeningBal) + ", " + rowText(row, R.id.txtBookingIn));
        }
        // The statuses come in request order: full, partial, rejected, and the refused 30000 still
        // pending.
        assertEquals(List.of("Payment Collected With Transfer, Approved: 1000.00", "Payment Collected With Partial Transfer, Approved: 300.00",
                "Payment Rejected, Approved: 0.00", "Payment Requested, Approved: 0.00"), statuses);
    }

    /** Opens the Downline List and returns its dialog. */
    static Dialog downline() {
        return dialogWith(R.id.ListView01);
    }

    /**
     * Reads each downline row's text: name with display name, mobile and balance on separate
     * lines.
     */
    static List<String> childRows(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.ListView01);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(rowText(list.getAdapter().getView(i, null, list), R.id.spinnerTarget1));
        }
        return rows;
    }

    @Test
    public void createDownlineMakesAChildThatIsListedAndSignsIn() {
        Activity menu = paymentMenu("9000000004", "4444");
        CreateDownlineActivity form = tap(menu, "Create Downline", CreateDownlineActivity.class);
        type(form, R.id.edtusername, "Nisha Mobiles");
        type(form, R.id.edtusermobile, "987654321");
        // A nine-digit mobile is refused before sending.
        assertEquals("Invalid Mobile No.", refusal(form, R.id.btnsubmit));
        type(form, R.id.edtusermobile, "9876543210");
        click(form, R.id.btnsubmit);
        // The reply carries the new dealer's four-digit PIN, captured for the sign-in below.
        Matcher created = Pattern.compile("Dealer Nisha Mobiles \\(9876543210\\) created under Dev Distributors\\. "
                + "Sign in with Mobile No 9876543210 and PIN (\\d{4})\\.").matcher(reply());
        assertTrue(created.matches());
        // The form is cleared after creating, so a second submit is refused for the blank name.
        assertEquals("Invalid Name.", refusal(form, R.id.btnsubmit));

        form.onBackPressed();
        tap(follow(form, PaymentMenuActivity.class), "Downline List", null);
        // The new child is listed with a balance of 0.00.
        assertTrue(childRows(downline()).contains("Nisha Mobiles (Nisha Mobiles)\n9876543210\n0.00"));

        LoginActivity login = pressLogin("9876543210", created.group(1), false);
        // Signing in as the new dealer asks for an OTP, which the test reads from the server's
        // record of that account.
        Dialog otp = dialogWith(R.id.edtotp);
        ((EditText) otp.findViewById(R.id.edtotp)).setText(server.state().accounts.get("9876543210").otp);
        otp.findViewById(R.id.btnotpsend).performClick();
        Intent home = nextScreen(login);
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        // ut_type holds the signed-in user's type, here Dealer.
        assertEquals("Dealer", prefs().getString("ut_type", ""));
    }

    @Test
    public void downlineListShowsChildrenWithBalancesFiltersAndOpensTheNextLevel() {
        tap(paymentMenu("9000000005", "5555"), "Downline List", null);
        Dialog top = downline();
        assertEquals("9000000005 - Meera Master", ((TextView) top.findViewById(R.id.texttitle110)).getText().toString());
        // The top level lists only the direct child of Meera Master, with its 25000 balance.
        assertEquals(List.of("Dev Distributors (Dev Distributors)\n9000000004\n25000.00"), childRows(top));

        ListView list = top.findViewById(R.id.ListView01);
        View distributor = list.getAdapter().getView(0, null, list);
        // The child button is visible on the distributor's row, and clicking it opens the next
        // level as a new dialog.
        assertEquals(View.VISIBLE, distributor.findViewById(R.id.btnchild).getVisibility());
        distributor.findViewById(R.id.btnchild).performClick();
        // The next level comes after a server answer, so the wait needs a dialog newer than top
        // that holds a list.
        waitFor("the next level", () -> ShadowDialog.getLatestDialog() != top && ShadowDialog.getLatestDialog().findViewById(R.id.ListView01) != null);
        Dialog next = downline();
        assertEquals("9000000004 - Dev Distributors", ((TextView) next.findViewById(R.id.texttitle110)).getText().toString());
        assertEquals(List.of("Ravi Retail (Ravi Retail)\n9000000001\n5000.00", "Uma Stores (Uma Stores)\n9000000002\n1500.00",
                "Farid Field (Farid Field)\n9000000003\n2500.00"), childRows(next));

        EditText search = next.findViewById(R.id.EditText01);
        // The filter ignores case: uma finds Uma Stores.
        search.setText("uma");
        waitFor("the filter", () -> childRows(next).size() == 1);
        assertEquals("Uma Stores (Uma Stores)\n9000000002\n1500.00", childRows(next).get(0));
        // Clearing the search brings all three children back.
        search.setText("");
        waitFor("the whole list", () -> childRows(next).size() == 3);

        ListView nextList = next.findViewById(R.id.ListView01);
        nextList.getAdapter().getView(0, null, nextList).findViewById(R.id.btnchild).performClick();
        // Ravi Retail has no children, so its child button brings a refusal.
        assertEquals("Child not available.", reply());
    }

    @Test
    public void loadManuallyFromThePaymentMenuSendsTheRequestToTheAdmin() {
        QrcodeManuallyActivity form = tap(paymentMenu("9000000001", "1111"), "Load Manually", QrcodeManuallyActivity.class);
        type(form, R.id.edtprutrref, "T12345");
        // The first reference shows in the admin's list as the Transaction ID and the second as
        // From Account.
        type(form, R.id.edtprutrref22, "UPI998877");
        type(form, R.id.edtpramnt, "9");
        // Amounts below 10 are refused before sending.
        assertEquals("Amount should not be less then 10.", refusal(form, R.id.BTN_OK111));
        type(form, R.id.edtpramnt, "100");
        click(form, R.id.BTN_OK111);
        // The manual load goes to the admin, not to the dealer's parent Dev Distributors.
        assertTrue(reply().matches("Payment request PR\\d+ of Rs.100.00 sent to Acme Admin \\(9000000006\\)\\."));

        // The admin sees the request in its own Child Request list.
        PaymentreqlistActivity admin = tap(paymentMenu("9000000006", "6666"), "Child Request", PaymentreqlistActivity.class);
        View row = rows(admin.findViewById(R.id.lazyList), null).get(0);
        assertEquals("Transaction ID: T12345", rowText(row, R.id.txtSurchargeIn));
        assertEquals("From Account: UPI998877", rowText(row, R.id.txtPaymentOut));
    }
}
