/*
 * Exercises the dealer's DMR money-transfer screens against the service's sender, beneficiary and
 * transfer records. openCheck signs in in DMR mode and opens the sender check. openSender goes on
 * to a sender's beneficiary screen and waits until its list, balance and limits have loaded. The
 * other helpers read list rows, wait for toasts, count SendMoneyNew calls and drive the transfer
 * and PIN dialogs. Tests compare the screen with the state read through server.state(). They index
 * dmtTransfers on the four seeded transfers coming first, so new transfers land at index 4 and
 * after.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlalor.multirecharge.dmr24.FragmentDMTBenifiListGo;
import com.renlalor.multirecharge.dmr24.FragmentDMTRegistrationGo;
import com.renlalor.multirecharge.dmr24.FragmentDMTValidateGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rechargeservice.State;

/** Money transfer (dmr24): sender check and registration, beneficiaries, charges, transfers, transactions, receipts. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends AppHarness {

    /** The seeded sender: beneficiaries Rahul Kumar (verified) and Sita Devi; Rs.8500 of Rs.25000 used. */
    static final String SENDER = "9812300001";

    /** The dealer signs in in DMR mode and taps the money-transfer tile. */
    static FragmentDMTValidateGo openCheck() {
        // Passing true picks DMR mode, whose home has the money-transfer tile under the
        // fosmenucustcare id.
        Activity home = signIn("9000000001", "1111", true);
        click(home, R.id.fosmenucustcare);
        return follow(home, FragmentDMTValidateGo.class);
    }

    /** Checks the sender and waits for its beneficiary list and limits. */
    static FragmentDMTBenifiListGo openSender(String mobile, int beneficiaries) {
        // Each call starts over with a fresh sign-in, so a test can call it after using the check
        // screen for something else.
        FragmentDMTValidateGo check = openCheck();
        type(check, R.id.dmtedtmobile, mobile);
        click(check, R.id.dmtbtnproceed);
        FragmentDMTBenifiListGo screen = follow(check, FragmentDMTBenifiListGo.class);
        // All three conditions are needed: the row count must match, and both labels must have
        // been replaced by loaded text starting with Balance and Remain.
        waitFor("the beneficiaries, balance and limits", () -> rows(screen, R.id.lvbenilist) == beneficiaries
                && text(screen, R.id.balancetext).startsWith("Balance") && text(screen, R.id.remainingtext).startsWith("Remain"));
        return screen;
    }

    static int rows(Activity screen, int list) {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        // Returns -1 while the list has no adapter, so waiting for 0 rows means an empty loaded
        // list and not one still loading.
        return adapter == null ? -1 : adapter.getCount();
    }

    /** The row the list shows at that position. */
    static View row(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        // getView with no view to reuse builds a fresh row for that position, so reading it again
        // after the data changes shows the new content, and clicks on its buttons reach the
        // adapter's handlers.
        return view.getAdapter().getView(position, null, view);
    }

    static String rowText(Activity screen, int list, int position, int id) {
        return ((TextView) row(screen, list, position).findViewById(id)).getText().toString();
    }

    static void waitForToast(String text) {
        // Polls until the latest toast equals the text, for messages that appear only after a
        // reply.
        waitFor("the toast " + text, () -> text.equals(toast()));
    }

    static int sendMoneyCalls() {
        int count = 0;
        // Counts exact SendMoneyNew entries in a copy of the recorded call names; each transfer
        // part is one such call, so a 6000 transfer adds two.
        for (String method : new ArrayList<>(server.calls)) {
            count += method.equals("SendMoneyNew") ? 1 : 0;
        }
        return count;
    }

    static State.Sender sender() {
        // The service's record of the seeded sender; tests read its beneficiaries and change its
        // total limit through it.
        return server.state().dmtSenders.get(SENDER);
    }

    @Test
    public void checkingASenderOpensItsBeneficiariesWithBalanceAndLimits() {
        FragmentDMTValidateGo check = openCheck();
        // A nine-digit number is refused and the check screen stays in place.
        type(check, R.id.dmtedtmobile, "981230000");
        click(check, R.id.dmtbtnproceed);
        assertEquals("Invalid Mobile Number", toast());

        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        // Remain is total minus used: 25000 - 8500 = 16500.00, shown with two decimals, while the
        // DMR balance of 8000 shows none.
        assertEquals("Balance\n\u20b9 8000", text(screen, R.id.balancetext));
        assertEquals("Remain\n\u20b9 16500.00", text(screen, R.id.remainingtext));
        assertEquals("Used\n\u20b9 8500.00", text(screen, R.id.usedtext));
        assertEquals("Total\n\u20b9 25000.00", text(screen, R.id.totaltext));
    }

    @Test
    public void anUnknownSenderRegistersWithTheOtpSentToIt() {
        String mobile = "9812399999";
        FragmentDMTValidateGo check = openCheck();
        type(check, R.id.dmtedtmobile, mobile);
        click(check, R.id.dmtbtnproceed);
        FragmentDMTRegistrationGo form = follow(check, FragmentDMTRegistrationGo.class);
        // An unknown number is sent to the registration form with the mobile carried over, and the
        // service creates an OTP for it, read below from dmtOtps.
        assertEquals("Sender 9812399999 is not registered. OTP sent to 9812399999.", toast());
        assertEquals(mobile, text(form, R.id.dmtedtmobileno));
        String otp = server.state().dmtOtps.get(mobile);

        // Each row holds mobile, first name, last name, pincode, OTP and the expected toast; each
        // row breaks exactly one field, so the toast names that field.
        String[][] refused = {
                {mobile, "Kiran", "Rao", "560001", "1234", "Invalid OTP."},
                {mobile, "Kiran", "Rao", "5600", otp, "Invalid Pincode."},
                {"98123", "Kiran", "Rao", "560001", otp, "Invalid Mobile No."},
                {mobile, "", "Rao", "560001", otp, "Invalid First Name."},
                {mobile, "Kiran", "", "560001", otp, "Invalid Last Name."}};
        for (String[] input : refused) {
            fillRegistration(form, input);
            click(form, R.id.dmtbtnsubmitreg);
            assertEquals(input[5], toast());
        }
        // This OTP is well formed but differs from the real one: 123456, or 654321 if 123456 is
        // the real one; the service refuses it and registers nothing.
        fillRegistration(form, new String[]{mobile, "Kiran", "Rao", "560001", otp.equals("123456") ? "654321" : "123456"});
        click(form, R.id.dmtbtnsubmitreg);
        waitForToast("Wrong OTP.");
        assertNull(server.state().dmtSenders.get(mobile));

        fillRegistration(form, new String[]{mobile, "Kiran", "Rao", "560001", otp});
        click(form, R.id.dmtbtnsubmitreg);
        // A successful registration returns to the check screen, where the same number now finds
        // the new sender.
        FragmentDMTValidateGo again = follow(form, FragmentDMTValidateGo.class);
        assertEquals("Sender 9812399999 registered.", toast());
        assertEquals("Kiran", server.state().dmtSenders.get(mobile).firstName);

        type(again, R.id.dmtedtmobile, mobile);
        click(again, R.id.dmtbtnproceed);
        FragmentDMTBenifiListGo screen = follow(again, FragmentDMTBenifiListGo.class);
        // A new sender starts with the full 25000.00 remaining and no beneficiaries.
        waitFor("the new sender's limits", () -> text(screen, R.id.remainingtext).equals("Remain\n\u20b9 25000.00"));
        assertEquals(0, rows(screen, R.id.lvbenilist));
    }

    static void fillRegistration(Activity form, String[] input) {
        // Types every field, overwriting what the previous row left, so only the row's own values
        // reach the submit.
        type(form, R.id.dmtedtmobileno, input[0]);
        type(form, R.id.dmtedtfirstname, input[1]);
        type(form, R.id.dmtedtlastname, input[2]);
        type(form, R.id.dmtedtpincode, input[3]);
        type(form, R.id.dmtedtotp, input[4]);
    }

    @Test
    public void theBeneficiaryListShowsVerifiedStateAndTheSearchFiltersIt() {
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        // A row's text lists verification, name, bank, account number and IFSC; a verified
        // beneficiary hides its verify button and an unverified one shows it.
        assertEquals("Verified: Yes\nName: Rahul Kumar\nBank: State Bank of India\nAcc No: 30012345678\nIFSC Code: SBIN0001234",
                rowText(screen, R.id.lvbenilist, 0, R.id.spinnerTarget1));
        assertEquals(View.GONE, row(screen, R.id.lvbenilist, 0).findViewById(R.id.btnverify).getVisibility());
        assertTrue(rowText(screen, R.id.lvbenilist, 1, R.id.spinnerTarget1).startsWith("Verified: No\nName: Sita Devi"));
        assertEquals(View.VISIBLE, row(screen, R.id.lvbenilist, 1).findViewById(R.id.btnverify).getVisibility());

        // A lowercase search term narrows the list to one row, so the match ignores case; clearing
        // the field brings both rows back.
        type(screen, R.id.edtsearchbene, "hdfc");
        waitFor("the filtered list", () -> rows(screen, R.id.lvbenilist) == 1);
        assertTrue(rowText(screen, R.id.lvbenilist, 0, R.id.spinnerTarget1).contains("Name: Sita Devi"));
        type(screen, R.id.edtsearchbene, "");
        waitFor("the whole list", () -> rows(screen, R.id.lvbenilist) == 2);
    }

    @Test
    public void aBeneficiaryIsAddedWithABankFromTheBankList() {
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        // The add tab shows the add form, with its mobile prefilled with the sender.
        click(screen, R.id.linlayhrzstvbb);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollViewaddbene).getVisibility());
        Spinner banks = screen.findViewById(R.id.dmtspinbankbb);
        // The bank list fills in after opening, so the five entries are awaited before any bank is
        // picked.
        waitFor("the bank list", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 5);
        assertEquals(SENDER, text(screen, R.id.dmtedtmobilenoaddbb));

        // Rows give mobile, account number, first name, last name, IFSC and the expected toast;
        // each row makes the earlier fields valid, so the refusals follow the form's check order,
        // ending with a valid IFSC but no bank chosen.
        String[][] refused = {
                {"98123", "", "", "", "", "Invalid Mobile No."},
                {SENDER, "12345", "", "", "", "Invalid Account Number."},
                {SENDER, "40012345678", "M", "", "", "Invalid First Name."},
                {SENDER, "40012345678", "Mohan", "L", "", "Invalid Last Name."},
                {SENDER, "40012345678", "Mohan", "Lal", "PUNB001", "Invalid IFSC Code."},
                {SENDER, "40012345678", "Mohan", "Lal", "PUNB0000001", "Please Select Proper Bank."}};
        for (String[] input : refused) {
            type(screen, R.id.dmtedtmobilenoaddbb, input[0]);
            type(screen, R.id.dmtedtaccnobb, input[1]);
            type(screen, R.id.dmtedtaccnamebbf, input[2]);
            type(screen, R.id.dmtedtaccnamebbl, input[3]);
            type(screen, R.id.dmtedtifscbb, input[4]);
            click(screen, R.id.dmtbtnsubmitaddbb);
            assertEquals(input[5], toast());
        }

        // Picking a bank in the spinner fills that bank's IFSC into the field.
        banks.setSelection(2);
        waitFor("the bank's IFSC", () -> text(screen, R.id.dmtedtifscbb).equals("HDFC0000001"));

        // The search dialog filters the bank list; picking its single match closes the dialog,
        // fills in its IFSC and moves the spinner to that bank at position 4.
        click(screen, R.id.imagesearchspinnerbb);
        Dialog search = dialogWith(R.id.ListView01);
        ((EditText) search.findViewById(R.id.EditText01)).setText("punjab");
        ListView found = search.findViewById(R.id.ListView01);
        waitFor("the banks found", () -> found.getAdapter().getCount() == 1);
        View bank = found.getAdapter().getView(0, null, found);
        assertEquals("Punjab National Bank", ((TextView) bank.findViewById(R.id.spinnerTargetttl)).getText().toString());
        bank.findViewById(R.id.spinnerTargetttl).performClick();
        assertFalse(search.isShowing());
        waitFor("the picked bank's IFSC", () -> text(screen, R.id.dmtedtifscbb).equals("PUNB0000001"));
        assertEquals(4, banks.getSelectedItemPosition());

        // Submit now sends the values last typed by the refusal loop (valid mobile, account number
        // and names) together with the picked bank and IFSC.
        click(screen, R.id.dmtbtnsubmitaddbb);
        waitForToast("Beneficiary Mohan Lal added.");
        waitFor("the list with the new beneficiary", () -> rows(screen, R.id.lvbenilist) == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lvbenilistlinlay).getVisibility());
        // The new beneficiary is appended as the third row and starts unverified.
        assertEquals("Verified: No\nName: Mohan Lal\nBank: Punjab National Bank\nAcc No: 40012345678\nIFSC Code: PUNB0000001",
                rowText(screen, R.id.lvbenilist, 2, R.id.spinnerTarget1));
    }

    @Test
    public void aBeneficiaryIsVerifiedAndAnotherDeletedAfterTheConfirmation() {
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        // Verifying the second row updates its text and hides its button once the service has
        // answered.
        row(screen, R.id.lvbenilist, 1).findViewById(R.id.btnverify).performClick();
        waitForToast("Beneficiary Sita Devi verified.");
        waitFor("the verified row", () -> rowText(screen, R.id.lvbenilist, 1, R.id.spinnerTarget1).startsWith("Verified: Yes"));
        assertEquals(View.GONE, row(screen, R.id.lvbenilist, 1).findViewById(R.id.btnverify).getVisibility());

        // The delete icon asks for confirmation first; Cancel leaves both beneficiaries on the
        // service.
        row(screen, R.id.lvbenilist, 0).findViewById(R.id.imagedeletebene).performClick();
        Dialog confirm = dialogWith(R.id.BTN_OK1);
        assertEquals("Delete!!!", dialogText(confirm, R.id.textViewtitle1));
        assertEquals("Are you sure want to delete?", dialogText(confirm, R.id.textViewmsg1));
        confirm.findViewById(R.id.BTN_CANCEL1).performClick();
        assertEquals(2, sender().beneficiaries.size());

        row(screen, R.id.lvbenilist, 0).findViewById(R.id.imagedeletebene).performClick();
        // OK deletes the first row's beneficiary, leaving only the second in the list.
        dialogWith(R.id.BTN_OK1).findViewById(R.id.BTN_OK1).performClick();
        waitForToast("Beneficiary Rahul Kumar deleted.");
        waitFor("the list without it", () -> rows(screen, R.id.lvbenilist) == 1);
        assertTrue(rowText(screen, R.id.lvbenilist, 0, R.id.spinnerTarget1).contains("Name: Sita Devi"));
    }

    /** Opens the transfer dialog of the beneficiary at that row and types the amount. */
    static Dialog transferDialog(Activity screen, int position, String amount) {
        // Each call opens a new transfer dialog from a fresh row view and finds it by its amount
        // field.
        row(screen, R.id.lvbenilist, position).findViewById(R.id.btntransfer).performClick();
        Dialog dialog = dialogWith(R.id.dmtedtamnt);
        ((EditText) dialog.findViewById(R.id.dmtedtamnt)).setText(amount);
        return dialog;
    }

    @Test
    public void theChargeForATypedAmountShowsInTheInfoDialog() {
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        Dialog transfer = transferDialog(screen, 0, "");
        assertEquals("Name: Rahul Kumar\nBank: State Bank of India\nAcc No: 30012345678\nIFSC Code: SBIN0001234",
                dialogText(transfer, R.id.textbankdet));
        // An empty amount is refused when asking for the charge.
        transfer.findViewById(R.id.dmtbtntdmrcharge).performClick();
        assertEquals("Invalid Amount.", toast());

        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("2500");
        // With 2500 typed, the service's charge comes back as 25.00 in an Info dialog.
        transfer.findViewById(R.id.dmtbtntdmrcharge).performClick();
        Dialog info = dialogWith(R.id.textViewmsg1);
        assertEquals("Info", dialogText(info, R.id.textViewtitle1));
        assertEquals("25.00", dialogText(info, R.id.textViewmsg1));
    }

    /** Proceeds with the amount in the transfer dialog and enters the PIN; returns the PIN dialog. */
    static Dialog proceed(Dialog transfer, String pin) {
        // Proceed opens a PIN dialog that reuses the OTP field and send-button ids; the PIN is
        // submitted straight away.
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        Dialog pinDialog = dialogWith(R.id.edtotp);
        ((EditText) pinDialog.findViewById(R.id.edtotp)).setText(pin);
        pinDialog.findViewById(R.id.btnotpsend).performClick();
        return pinDialog;
    }

    @Test
    public void transfersDebitTheDmrBalanceAndUseUpTheLimitInPartsOfRs5000() {
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        // A wrong PIN (the dealer's is 1111) is refused and leaves the dialog open with the total
        // shown, so the right PIN is then typed into the same dialog.
        Dialog pinDialog = proceed(transferDialog(screen, 0, "1000"), "9999");
        assertEquals("Transfer Total Amount = 1000", dialogText(pinDialog, R.id.txtttlamount));
        assertEquals("Incorrect PIN.", toast());
        ((EditText) pinDialog.findViewById(R.id.edtotp)).setText("1111");
        pinDialog.findViewById(R.id.btnotpsend).performClick();
        Dialog summary = dialogWith(R.id.textViewmsg1);
        // Index 4 is the first transfer after the four seeded ones; its bank reference is part of
        // the summary line.
        State.DmtTransfer first = server.state().dmtTransfers.get(4);
        assertEquals("Transfer Total Amount = 1000\n----------------------------\n0). Transfer Amount = Rs.1000 [Transaction Successful: Rs.1000.00 to Rahul Kumar, bank reference "
                + first.bankRef + ".]", dialogText(summary, R.id.textViewmsg1));
        summary.findViewById(R.id.BTN_OK1).performClick();
        // After OK the screen reloads: balance 8000 - 1000 = 7000 and remaining 16500 - 1000 =
        // 15500.00.
        waitFor("the balance and limit after it", () -> text(screen, R.id.balancetext).equals("Balance\n\u20b9 7000")
                && text(screen, R.id.remainingtext).equals("Remain\n\u20b9 15500.00"));

        // 6000 is sent as a 5000 part and then a 1000 part, the second only after the first has
        // answered; with the earlier transfer that makes three SendMoneyNew calls.
        proceed(transferDialog(screen, 0, "6000"), "1111");
        waitFor("the second part, sent after the first has answered", () -> sendMoneyCalls() == 3);
        summary = dialogWith(R.id.textViewmsg1);
        List<State.DmtTransfer> parts = server.state().dmtTransfers.subList(5, 7);
        assertEquals("Transfer Total Amount = 6000"
                + "\n----------------------------\n0). Transfer Amount = Rs.5000 [Transaction Successful: Rs.5000.00 to Rahul Kumar, bank reference " + parts.get(0).bankRef + ".]"
                + "\n----------------------------\n1). Transfer Amount = Rs.1000 [Transaction Successful: Rs.1000.00 to Rahul Kumar, bank reference " + parts.get(1).bankRef + ".]",
                dialogText(summary, R.id.textViewmsg1));
        // Both parts of the split share one receipt id.
        assertEquals(parts.get(0).receiptId, parts.get(1).receiptId);
        summary.findViewById(R.id.BTN_CANCEL1).performClick();
        // Cancel also reloads: 7000 - 6000 leaves 1000, and 15500 - 6000 leaves 9500.00, matching
        // the service's DMR balance.
        waitFor("the balance and limit after it", () -> text(screen, R.id.balancetext).equals("Balance\n\u20b9 1000")
                && text(screen, R.id.remainingtext).equals("Remain\n\u20b9 9500.00"));
        assertEquals(1000, server.state().accounts.get("9000000001").dmrBalance, 0.001);

        // 2000 is above the 1000 balance, so it is refused at Proceed before any PIN step and the
        // call count stays at three.
        transferDialog(screen, 0, "2000").findViewById(R.id.dmtbtntfrproceed).performClick();
        assertEquals("Balance is lower than transfer amount.", toast());
        assertEquals(3, sendMoneyCalls());
    }

    @Test
    public void aSplitTransferStopsAtARefusedPartAndShowsTheSummary() {
        // A total limit of 12500 with 8500 used leaves 4000, so the first 5000 part is refused.
        sender().totalLimit = 8500 + 4000;
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        proceed(transferDialog(screen, 0, "6000"), "1111");
        Dialog summary = dialogWith(R.id.textViewmsg1);
        assertEquals("Transfer Total Amount = 6000\n----------------------------\n0). Transfer Amount = Rs.5000 [Transfer refused: the sender's remaining limit is Rs.4000.00.]",
                dialogText(summary, R.id.textViewmsg1));
        // Only the refused part was sent; the 1000 part never goes out.
        assertEquals(1, sendMoneyCalls());
        // Clearing the calls means the next wait sees only the reload started by OK: the balance
        // and sender check again, with no transfer.
        server.calls.clear();
        summary.findViewById(R.id.BTN_OK1).performClick();
        waitFor("the balance and limit fetched again", () -> server.calls.contains("BalanceDMR") && server.calls.contains("ValidateCustomer"));
        assertEquals(0, sendMoneyCalls());
        // The refused part moved no money, so the DMR balance stays at 8000.
        assertEquals(8000, server.state().accounts.get("9000000001").dmrBalance, 0.001);
    }

    /** Opens the transactions tab and waits for the sender's transfers. */
    static void openTransactions(Activity screen) {
        click(screen, R.id.linlayhrztrbb);
        // The seeded sender has four transfers, and the tab shows them all.
        waitFor("the transactions", () -> rows(screen, R.id.lvtranslist) == 4);
    }

    @Test
    public void theTransactionsTabListsTheSendersTransfersAndTheirStatus() {
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        openTransactions(screen);
        // Opening the transactions tab hides the beneficiary list.
        assertEquals(View.GONE, screen.findViewById(R.id.lvbenilistlinlay).getVisibility());
        List<State.DmtTransfer> transfers = server.state().dmtTransfers;
        String[] statuses = {"Fail", "Pending", "Success", "Success"};
        for (int i = 0; i < 4; i++) {
            // Row i shows transfers.get(3 - i), the reverse of their order in dmtTransfers. The
            // expected text is built from that record using the same date pattern in the default
            // time zone, upper-cased names and two-decimal amounts.
            State.DmtTransfer t = transfers.get(3 - i);
            assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date(t.time))
                    + "\nStatus: " + statuses[i] + "\nAmount: " + String.format("%.2f", t.amount) + "\nName: " + t.benName.toUpperCase()
                    + "\nMobile: " + SENDER + "\nBank: " + t.bankName.toUpperCase() + " (" + t.ifsc + ")\nAcc: " + t.accountNo + " (" + t.service
                    + ")\nRechargeId: " + t.rechargeId + "\nTransactionId: " + t.transactionId + "\nBankRefrenceNo: " + t.bankRef,
                    rowText(screen, R.id.lvtranslist, i, R.id.transTarget1));
        }

        // The status check on row 1, which shows transfers.get(2), reports that transfer's pending
        // state with its amount, name and bank reference.
        row(screen, R.id.lvtranslist, 1).findViewById(R.id.imagechkst).performClick();
        Dialog info = dialogWith(R.id.textViewmsg1);
        assertEquals(transfers.get(2).rechargeId + ": Pending, Rs.1500.00 to Sita Devi, bank reference " + transfers.get(2).bankRef + ".",
                dialogText(info, R.id.textViewmsg1));
    }

    @Test
    public void theReceiptShowsEveryPartOfItsTransferWithTheTotal() {
        FragmentDMTBenifiListGo screen = openSender(SENDER, 2);
        openTransactions(screen);
        List<State.DmtTransfer> transfers = server.state().dmtTransfers;
        // Row 3 shows transfers.get(0). Its receipt lists transfers 1 and 0 together, with amounts
        // 2000.00 and 5000.00, a total of 7000.0 and the date of transfers.get(1).
        row(screen, R.id.lvtranslist, 3).findViewById(R.id.imageprint).performClick();
        Dialog receipt = dialogWith(R.id.webViewresult);
        // The receipt is HTML loaded into a WebView; Robolectric's shadow keeps the last data
        // loaded, so the test can search it.
        String page = shadowOf((WebView) receipt.findViewById(R.id.webViewresult)).getLastLoadDataWithBaseURL().data;
        String date = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date(transfers.get(1).time));
        for (String shown : new String[]{"<p>Ravi Retail<br>9000000001</p>", "Status: SUCCESS<br>Date: " + date,
                "Service: IMPS<br>Beneficiary: RAHUL KUMAR - " + SENDER,
                "Bank Name : STATE BANK OF INDIA<br>Account No : 30012345678<br>IFSC Code : SBIN0001234",
                "<td>" + transfers.get(1).rechargeId + ",</br>" + transfers.get(0).rechargeId + "</td><td>2000.00,</br>5000.00</td>"
                        + "<td>" + transfers.get(1).transactionId + ",</br>" + transfers.get(0).transactionId + "</td>"
                        + "<td>" + transfers.get(1).bankRef + ",</br>" + transfers.get(0).bankRef + "</td>",
                "<p>Total Amount = 7000.0</p>"}) {
            // The failure message names the missing piece and the whole page.
            assertTrue(shown + " in " + page, page.contains(shown));
        }

        // Share: on a phone the WebView's picture becomes a PDF in this folder, offered through the share chooser;
        // Robolectric's WebView gives no picture (capturePicture returns null), so the code stops and prints there.
        assertTrue(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
                "MoneyApp/ReceiptFolder").isDirectory());
        // Pressing share closes the receipt dialog.
        receipt.findViewById(R.id.BTN_ShareChart).performClick();
        assertFalse(receipt.isShowing());
    }
}
