/*
 * Opens each report reachable from the home tiles, signed in as different accounts, and compares
 * what the lists show with the server state, including an account with no entries and a FOS
 * account. A row is read by rendering its adapter position and joining its visible TextViews with
 * " | ", and columns splits on that separator to pick cells by position. Date ranges are given as
 * days before now and entered through the date picker dialog. search and press then wait for the
 * list adapter's change notice before reading rows. Exports are checked by reading the shared .xls
 * file with Apache POI and filling each screen's template with the sheet's cells.
 */
package com.renlalor.multirecharge;

import static com.renlalor.multirecharge.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rechargeservice.State;

/**
 * The Report menu from the home tiles: Last25, Txn Enquiry, the dashboard, the date-range reports,
 * the FOS statement, the credit and debit lists and reports with their .xls exports, and the
 * operator commission list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppHarness {

    /**
     * Milliseconds in a day, 86,400,000. It is a long, so daysAgo * DAY is computed in long.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /** The home screen's Report tile, then the entry with this label; returns the screen it opens. */
    static Activity report(Activity home, String label) {
        click(home, R.id.fosmenureport);
        Activity menu = follow(home, ReportsActivity.class);
        tap(menu, label);
        // Opens the screen from the intent the menu started, as the menu's tap leaves it.
        return open(nextScreen(menu));
    }

    static Activity report(String mobile, String pin, String label) {
        // Each call signs in again and starts from a new home screen.
        return report(signIn(mobile, pin, false), label);
    }

    /** The texts a row shows, its visible TextViews joined by " | ". */
    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children, so column positions count only
        // the visible TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested before ViewGroup. The walk is depth-first in child order, which fixes
        // the column order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static List<View> rowViews(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // A list with no adapter yet, because its data has not loaded, gives no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new view for each position.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static List<String> rows(Activity screen, int listId) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(screen, listId)) {
            rows.add(texts(row));
        }
        return rows;
    }

    /**
     * This overload and the loaded overload below default to ListViewCrDr, the list most report
     * screens use.
     */
    static List<String> rows(Activity screen) {
        return rows(screen, R.id.ListViewCrDr);
    }

    /** Waits until the list shows rows, and returns them. */
    static List<String> loaded(Activity screen, int listId) {
        waitFor("the rows", () -> !rows(screen, listId).isEmpty());
        return rows(screen, listId);
    }

    static List<String> loaded(Activity screen) {
        return loaded(screen, R.id.ListViewCrDr);
    }

    static String day(int daysAgo) {
        // Formats the current time minus whole days as dd-MM-yyyy, the form the date fields show.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - daysAgo * DAY));
    }

    static void pickDate(Activity screen, int field, int daysAgo) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] d = day(daysAgo).split("-");
        // The dd-MM-yyyy parts are passed as year, month and day. DatePicker months start at 0, so
        // the month part has 1 taken off.
        picker.updateDate(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date-set listener write the picked date into the field before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the from and to dates, as days before today, and presses Search; returns the rows. */
    static List<String> search(Activity screen, int fromDaysAgo, int toDaysAgo) {
        pickDate(screen, R.id.txtfromdate, fromDaysAgo);
        pickDate(screen, R.id.txttodate, toDaysAgo);
        // Both fields must show the picked dates before Search is pressed.
        assertEquals(day(fromDaysAgo) + " " + day(toDaysAgo), text(screen, R.id.txtfromdate) + " " + text(screen, R.id.txttodate));
        return press(screen, R.id.btnsearch);
    }

    /** Presses the button and waits for the list's next answer; returns its rows. */
    static List<String> press(Activity screen, int button) {
        // A one-element array lets the anonymous observer record the notice in a way the wait
        // lambda can read.
        boolean[] changed = {false};
        ((ListView) screen.findViewById(R.id.ListViewCrDr)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        click(screen, button);
        waitFor("the answer", () -> changed[0]);
        return rows(screen);
    }

    static String infoMessage() {
        // The info dialog is found by its cancel button, and its message is returned.
        return ((TextView) dialogWith(R.id.BTN_CANCEL1).findViewById(R.id.textViewmsg1)).getText().toString();
    }

    static String backTarget(Activity screen) {
        screen.onBackPressed();
        // The short class name, such as ".ReportsActivity", has its dot removed.
        return nextScreen(screen).getComponent().getShortClassName().replace(".", "");
    }

    @Test
    public void last25ListsTheDealersTransactionsNewestFirst() {
        Activity last = report("9000000001", "1111", "Last25");
        assertTrue(last instanceof LastTransActivity);
        assertEquals("Last 25 Transactions", text(last, R.id.txtmenutitle));
        List<String> rows = loaded(last);
        // Column 1 is the service, operator and number. The seven rows run newest first.
        assertEquals(Arrays.asList("DTH: DishTV 02512345678", "Prepaid: BSNL 9812345675", "Prepaid: Vi 9812345674", "Prepaid: Airtel 9812345670",
                "Prepaid: RelianceJio 9812345671", "DTH: TataSky 1023456789", "Prepaid: Airtel 9812345670"), columns(rows, 1));
        State.Txn vi = server.state().txns.stream().filter(t -> t.number.equals("9812345674")).findFirst().get();
        // The third row in full: the time formatted from the transaction's time, the description,
        // then status with transaction ID, operator reference and balance, then the amount, with
        // the rupee sign.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(vi.time)) + " | Prepaid: Vi 9812345674 | Success\nTxn Id: "
                + vi.id + ", Operator Ref: " + vi.operatorRef + "\nBalance: \u20b9 5000 | \u20b9 249", rows.get(2));
        assertEquals("ReportsActivity", backTarget(last));
    }

    @Test
    public void txnEnquiryRefusesANumberNotOfTenDigitsAndListsTheNumbersTransactions() {
        Activity enquiry = report("9000000001", "1111", "Txn Enquiry");
        // The toast count is reset so the count below includes only these three refusals.
        ShadowToast.reset();
        // Nine digits, a letter among ten characters, and empty are all refused.
        for (String bad : new String[]{"981234567", "98123456a0", ""}) {
            type(enquiry, R.id.EditText01, bad);
            click(enquiry, R.id.btnsearch);
            assertEquals("Invalid Mobile Number.", toast());
        }
        assertEquals(3, ShadowToast.shownToastCount());
        // No refused number reached the server's Inquiry call.
        assertFalse(server.calls.contains("Inquiry"));
        type(enquiry, R.id.EditText01, "9812345670");
        List<String> rows = press(enquiry, R.id.btnsearch);
        assertEquals(Arrays.asList("\u20b9 199", "\u20b9 399"), columns(rows, 3));
        // The first 10 characters of each row are its dd-MM-yyyy date: the 199 is one day old and
        // the 399 twelve days old.
        assertEquals(Arrays.asList(day(1), day(12)), Arrays.asList(rows.get(0).substring(0, 10), rows.get(1).substring(0, 10)));
        assertEquals("ReportsActivity", backTarget(enquiry));
    }

    @Test
    public void dashboardCountsTodaysRechargesAndARechargeMadeNowAddsToThem() {
        Activity home = signIn("9000000001", "1111", false);
        Activity dashboard = report(home, "Dashboard");
        int[] ids = {R.id.success, R.id.pending, R.id.failed, R.id.refund};
        // Each count shows "number\n₹ amount". The fourth tile is the sum of the other three: 249
        // + 107 + 220 = 576 across 3 recharges.
        waitFor("the counts", () -> text(dashboard, R.id.success).equals("1\n\u20b9 249"));
        assertEquals(Arrays.asList("1\n\u20b9 249", "1\n\u20b9 107", "1\n\u20b9 220", "3\n\u20b9 576"), shown(dashboard, ids));

        click(home, R.id.fosmenurecharge);
        Activity menu = follow(home, RechargeMenuActivity.class);
        tap(menu, "Recharge");
        Activity operators = follow(menu, RechargeOperatorActivity.class);
        tap(operators, "Airtel");
        RechargeActivity pay = follow(operators, RechargeActivity.class);
        type(pay, R.id.rechedtmobile, "9812345676");
        type(pay, R.id.rechedtamount, "179");
        // A new 179 recharge is made through the Recharge menu, with the same confirm and reply
        // dialogs as the pay screen tests.
        click(pay, R.id.rechbtnproceed);
        dialogWith(R.id.BTN_OK1).findViewById(R.id.BTN_OK1).performClick();
        waitFor("the reply", () -> infoMessage().contains("Recharge Successful"));

        Activity again = report(home, "Dashboard");
        waitFor("the new counts", () -> text(again, R.id.success).startsWith("2"));
        // Success grows to 249 + 179 = 428 over 2, and the total grows to 576 + 179 = 755 over 4.
        // Pending and failed stay the same.
        assertEquals(Arrays.asList("2\n\u20b9 428", "1\n\u20b9 107", "1\n\u20b9 220", "4\n\u20b9 755"), shown(again, ids));
    }

    static List<String> shown(Activity screen, int[] ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(screen, id));
        }
        return texts;
    }

    @Test
    public void dailyReportSumsEachDayOfTheRange() {
        Activity daily = report("9000000001", "1111", "Daily Report");
        assertEquals(day(0) + " " + day(0), text(daily, R.id.txtfromdate) + " " + text(daily, R.id.txttodate));
        // A row is made for each day of the range, newest first, including days with nothing.
        // Commission follows the operator's rate: 3% of 249 is 7.47, and 2.5% of 199 is 4.975,
        // shown as 4.98.
        assertEquals(Arrays.asList(
                day(0) + " | Successful recharges: 1 | Commission: \u20b9 7.47\nCredit: \u20b9 220\nDebit: \u20b9 0 | \u20b9 249",
                day(1) + " | Successful recharges: 1 | Commission: \u20b9 4.98\nCredit: \u20b9 1500\nDebit: \u20b9 0 | \u20b9 199",
                day(2) + " | Successful recharges: 0 | Commission: \u20b9 0\nCredit: \u20b9 0\nDebit: \u20b9 0 | \u20b9 0",
                day(3) + " | Successful recharges: 0 | Commission: \u20b9 0\nCredit: \u20b9 350\nDebit: \u20b9 0 | \u20b9 0"), search(daily, 3, 0));
    }

    @Test
    public void transactionReportListsEveryDebitAndCreditOfTheRange() {
        Activity statement = report("9000000001", "1111", "Transaction Report");
        List<String> lines = columns(search(statement, 5, 1), 1);
        // The rows are sorted because the test does not fix their order.
        Collections.sort(lines);
        assertEquals(Arrays.asList("DTH TataSky 1023456789 (Failure)", "Prepaid Airtel 9812345670 (Success)", "Prepaid RelianceJio 9812345671 (Pending)",
                "Refund (Wallet) from Acme Admin: Failed TataSky DTH 1023456789", "Transfer (Bank) from Dev Distributors: NEFT top-up",
                "Transfer (Cash) from Dev Distributors: Opening stock"), lines);
        // Only one credit, 2000, falls on days 5 to 4.
        assertEquals(Arrays.asList("Cr \u20b9 2000"), columns(search(statement, 5, 4), 3));
    }

    @Test
    public void rechargeReportListsTheRangesRechargesAndSaysWhenThereAreNone() {
        Activity report = report("9000000001", "1111", "Recharge Report");
        assertEquals(Arrays.asList("\u20b9 220", "\u20b9 107", "\u20b9 249", "\u20b9 199", "\u20b9 299"), columns(search(report, 2, 0), 3));
        // A range with no recharges returns no rows, and the screen then shows its info message.
        pickDate(report, R.id.txtfromdate, 30);
        pickDate(report, R.id.txttodate, 20);
        assertTrue(press(report, R.id.btnsearch).isEmpty());
        assertEquals("Recharge Report not available.", infoMessage());
        assertEquals("ReportsActivity", backTarget(report));
    }

    @Test
    public void refundReportListsTheRefundsOfTheRange() {
        Activity refunds = report("9000000001", "1111", "Refund Report");
        // Columns 1 and 3 are the description and the signed amount.
        assertEquals(Arrays.asList("Refund (Wallet) from Acme Admin: Failed DishTV DTH 02512345678 | Cr \u20b9 220",
                "Refund (Wallet) from Acme Admin: Failed TataSky DTH 1023456789 | Cr \u20b9 350"),
                columns(search(refunds, 3, 0), 1, 3));
    }

    @Test
    public void rechargeCommissionListsTheCommissionEarned() {
        Activity commission = report("9000000001", "1111", "Recharge Commission");
        List<String> rows = search(commission, 12, 0);
        assertEquals(Arrays.asList("Prepaid: Vi 9812345674", "Prepaid: Airtel 9812345670", "Prepaid: Airtel 9812345670"), columns(rows, 1));
        List<String> earned = new ArrayList<>();
        for (String details : columns(rows, 2)) {
            // The commission is the last line of the details cell: 2.5% of 399 is 9.975, shown as
            // 9.98.
            earned.add(details.substring(details.lastIndexOf('\n') + 1));
        }
        assertEquals(Arrays.asList("Commission: \u20b9 7.47", "Commission: \u20b9 4.98", "Commission: \u20b9 9.98"), earned);
    }

    @Test
    public void fosStatementFromTheFosHome() {
        Activity home = signIn("9000000003", "3333", false);
        // For the FOS account the Report tile opens the FOS statement directly.
        click(home, R.id.fosmenureport);
        FOSstatementsActivity statement = follow(home, FOSstatementsActivity.class);
        assertEquals(Arrays.asList("Transfer (Cash) to Uma Stores: Cash collected | Dr \u20b9 1000",
                "Transfer (Cash) from Dev Distributors: Field float | Cr \u20b9 3000"), columns(search(statement, 7, 0), 1, 3));
        assertEquals("FOSScreenActivity", backTarget(statement));
    }

    @Test
    public void theFosFindsLast25AndTxnEnquiryOnTheOtherMenuAndBackLeadsThere() {
        Activity home = signIn("9000000003", "3333", false);
        for (String entry : new String[]{"Last25", "Txn Enquiry"}) {
            // The FOS account reaches Last25 and Txn Enquiry through the Other menu. Back from
            // each leads to that menu, and Last25 has no rows for this account.
            click(home, R.id.fosmenuother);
            Activity menu = follow(home, OtherMenuActivity.class);
            tap(menu, entry);
            Activity screen = open(nextScreen(menu));
            if (entry.equals("Last25")) {
                assertEquals("Last 25 Transactions not available.", infoMessage());
            }
            assertEquals("OtherMenuActivity", backTarget(screen));
        }
    }

    /** Each row's texts at these positions, joined by " | ". */
    static List<String> columns(List<String> rows, int... indexes) {
        List<String> picked = new ArrayList<>();
        for (String row : rows) {
            // The split uses an escaped pipe, because the argument is a regular expression. A cell
            // whose own text held " | " would shift later positions, and an index past the row's
            // cells throws.
            String[] t = row.split(" \\| ");
            List<String> cells = new ArrayList<>();
            for (int i : indexes) {
                cells.add(t[i]);
            }
            picked.add(String.join(" | ", cells));
        }
        return picked;
    }

    static List<Integer> invoiceIcons(Activity screen) {
        List<Integer> shown = new ArrayList<>();
        for (View row : rowViews(screen, R.id.ListViewCrDr)) {
            // The invoice icon's visibility in each row shows whether that entry has an invoice.
            shown.add(row.findViewById(R.id.imageinvdown).getVisibility());
        }
        return shown;
    }

    /** Types into the search box and waits for the list to show the given number of rows. */
    static List<String> filter(Activity screen, String text, int count) {
        type(screen, R.id.EditText01, text);
        // The wait needs an exact row count, so it fails if the filter yields any other number.
        waitFor("the filter", () -> rows(screen).size() == count);
        return rows(screen);
    }

    @Test
    public void creditAndDebitListsShowTheWalletsEntries() {
        Activity home = signIn("9000000004", "4444", false);
        Activity credits = report(home, "Credit List");
        assertTrue(credits instanceof CreditTransActivity);
        // The Credit List's columns 1, 2, 3, 6 and 7 are type, debit user name, account name,
        // amount and remark.
        assertEquals(Arrays.asList("Transfer (Bank) | DebitUserName : Meera Master | Dev Distributors | \u20b9 10000 | Monthly stock"),
                columns(loaded(credits, R.id.ListViewcredit), 1, 2, 3, 6, 7));
        Activity debits = report(home, "Debit List");
        assertEquals(Arrays.asList("CreditUserName : Ravi Retail | \u20b9 1500", "CreditUserName : Farid Field | \u20b9 3000",
                "CreditUserName : Ravi Retail | \u20b9 2000"), columns(loaded(debits, R.id.ListViewdebit), 2, 6));
    }

    @Test
    public void topupAndDownlineReportsFilterBySearchAndOfferOnlyTheInvoicesThereAre() {
        Activity topups = report("9000000001", "1111", "Topup Report");
        assertEquals(Arrays.asList("Refund (Wallet) | Debit UserName : Acme Admin | \u20b9 220", "Transfer (Bank) | Debit UserName : Dev Distributors | \u20b9 1500",
                "Refund (Wallet) | Debit UserName : Acme Admin | \u20b9 350", "Transfer (Cash) | Debit UserName : Dev Distributors | \u20b9 2000"),
                columns(loaded(topups), 1, 4, 6));
        // Only the second top-up, the bank transfer, shows an invoice icon.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE, View.GONE), invoiceIcons(topups));
        assertEquals(Arrays.asList("\u20b9 220", "\u20b9 350"), columns(filter(topups, "refund", 2), 6));
        // An empty search brings back all four rows.
        assertEquals(4, filter(topups, "", 4).size());

        Activity downline = report(signIn("9000000004", "4444", false), "Downline Report");
        assertEquals(Arrays.asList("Credit UserName : Ravi Retail | 1500", "Credit UserName : Farid Field | 3000", "Credit UserName : Ravi Retail | 2000"),
                columns(loaded(downline), 4, 6));
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), invoiceIcons(downline));
        rowViews(downline, R.id.ListViewCrDr).get(0).findViewById(R.id.imageinvdown).performClick();
        // Tapping the icon starts a VIEW intent whose data is the invoice PDF's URL.
        Intent invoice = shadowOf(downline).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://acmetopup.example/ReCharge/Invoice/INV1501.pdf", invoice.getAction() + " " + invoice.getData());
        // Column 7 is the remark, and "field" keeps only the matching row.
        assertEquals(Arrays.asList("Field float"), columns(filter(downline, "field", 1), 7));
    }

    /** Presses the export icon; returns the shared file's sheet as rows in the screen's form (headers named in braces). */
    static List<String> export(Activity screen, String form) throws Exception {
        click(screen, R.id.imgexcell);
        // The export starts a chooser that wraps an ACTION_SEND intent. That intent carries the
        // file as a content URI under the app's provider authority.
        Intent chooser = nextScreen(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND + " com.renlalor.multirecharge.provider", share.getAction() + " " + file.getAuthority());
        List<String> rows = new ArrayList<>();
        // The provider's "external" path is the external storage root (res/xml/provider_paths.xml).
        try (InputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), file.getPath().replaceFirst("^/external/", "")))) {
            Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            Row header = sheet.getRow(0);
            // Row 0 holds the headers. getLastRowNum is the last row's zero-based index, so the
            // loop includes it.
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                String row = form;
                // Each data row must have exactly as many cells as the header row.
                assertEquals(header.getLastCellNum(), sheet.getRow(r).getLastCellNum());
                for (int c = 0; c < header.getLastCellNum(); c++) {
                    // Each "{header}" in the template is replaced with that row's cell, so the
                    // template can order columns as the screen shows them. getStringCellValue
                    // throws on a numeric cell, so every value must be written as text.
                    row = row.replace("{" + header.getCell(c).getStringCellValue() + "}", sheet.getRow(r).getCell(c).getStringCellValue());
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The phone's shared storage: its Download folder inside the external storage root that the
     * FileProvider's external-path names, as on a phone (Robolectric keeps the two apart).
     * FileProvider keeps the roots it reads in a static cache, which lasts an app process on a
     * phone but the whole test run here: it is emptied, so that it reads this test's.
     */
    static void phoneStorage() throws Exception {
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(download.getParentFile().toPath());
        // The cache is a private static field of FileProvider, so it is reached by reflection. It
        // is cleared before any export in this test builds a content URI.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void eachListExportsTheRowsItShowsToASharedSpreadsheet() throws Exception {
        // The storage and cache must be set before the first export.
        phoneStorage();
        State.Entry stock = server.state().entries.stream().filter(e -> e.remark.equals("Monthly stock") && e.kind.equals("Credit")).findFirst().get();
        // Two entries are given new times of day. The Credit and Debit List checks below expect
        // rows to begin with the text movedTo returns.
        String afternoon = movedTo(stock, "13:31:48");
        State.Entry topup = server.state().entries.stream().filter(e -> e.remark.equals("NEFT top-up") && e.kind.equals("Debit")).findFirst().get();
        String evening = movedTo(topup, "19:05:12");
        Activity home = signIn("9000000004", "4444", false);
        // Each row holds the menu label, the list's view ID and the row template. The header names
        // differ by screen: CreditTypeName or CreditypeName, RechargeId or PayTrfId. The Downline
        // template has no rupee signs.
        Object[][] screens = {
                {"Credit List", R.id.ListViewcredit, "{CreatedDate} | {CreditTypeName} ({PaymentTypeName}) | DebitUserName : {Cr/Dr UserName} | {UserName} | ID:{RechargeId} | CurrAmt: \u20b9 {CurrentAmount} | \u20b9 {Amount} | {Remark}"},
                {"Debit List", R.id.ListViewdebit, "{CreatedDate} | {CreditypeName} ({PaymentTypeName}) | CreditUserName : {Cr/Dr UserName} | {UserName} | ID:{RechargeId} | CurrAmt: \u20b9 {CurrentAmount} | \u20b9 {Amount} | {Remark}"},
                {"Topup Report", R.id.ListViewCrDr, "{CreatedDate} | {CreditTypeName} ({PaymentTypeName}) | {UserName} | ID:{PayTrfId} | Debit UserName : {DebitUserName} | CurrAmt: \u20b9 {CurrentAmount} | \u20b9 {Amount} | {Remark}"},
                {"Downline Report", R.id.ListViewCrDr, "{CreatedDate} | {CreditypeName} ({PaymentTypeName}) | {UserName} | ID:{PayTrfId} | Credit UserName : {Cr/Dr UserName} | CurrAmt:{CurrentAmount} | {Amount} | {Remark}"}};
        for (Object[] s : screens) {
            Activity screen = report(home, (String) s[0]);
            List<String> shown = loaded(screen, (Integer) s[1]);
            // Every row shown must equal its exported row rendered through the template, in the
            // same order.
            assertEquals((String) s[0], shown, export(screen, (String) s[2]));
            if (s[0].equals("Credit List")) {
                assertTrue(shown.get(0), shown.get(0).startsWith(afternoon + " | "));
            }
            if (s[0].equals("Debit List")) {
                assertTrue(shown.toString(), shown.stream().anyMatch(row -> row.startsWith(evening + " | ")));
            }
        }

        Activity empty = report("9000000005", "5555", "Credit List");
        // A non-null adapter shows the answer has arrived, even though it has no rows.
        waitFor("the empty list", () -> ((ListView) empty.findViewById(R.id.ListViewcredit)).getAdapter() != null);
        click(empty, R.id.imgexcell);
        assertEquals("No Data Found..!", toast());
        // Exporting an empty list gives a toast and starts no chooser.
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /**
     * Search text typed, and the phone turned, while the commission list is still loading: the
     * stand-in holds its answer until then. The test does the phone's part of destroying a screen,
     * removing its windows with the dialogs still open on it (Robolectric's recreate leaves them).
     */
    @Test
    public void operatorCommissionTakesSearchTextAndARotationBeforeItsAnswer() {
        Activity home = signIn("9000000001", "1111", false);
        click(home, R.id.fosmenureport);
        Activity menu = follow(home, ReportsActivity.class);
        ActivityController<CommissionReportsActivity> controller;
        // While the server state's lock is held, the commission answer waits, so the typing and
        // the rotation both happen before it arrives.
        synchronized (server.state()) {
            tap(menu, "Operator Commission");
            // The controller is built from the intent the menu started, so the test controls the
            // screen's lifecycle and can recreate it.
            controller = Robolectric.buildActivity(CommissionReportsActivity.class, nextScreen(menu)).setup();
            Activity first = controller.get();
            type(first, R.id.EditText01, "tata");
            controller.recreate();
            // The first instance's windows, including any dialog still open on it, are removed as
            // a phone would remove them when the screen is destroyed.
            WindowManagerGlobal.getInstance().closeAll(first.getActivityToken(), first.getClass().getName(), "Activity");
        }
        Activity commission = controller.get();
        // The answer reaches the recreated screen, which shows all 10 operators.
        assertEquals(10, loaded(commission).size());
        assertEquals(Arrays.asList("TataSky | 3 %", "TataPower | 0.50 %"), filter(commission, "tata", 2));
    }

    @Test
    public void operatorCommissionIsSortedAsTheScreenSortsAndFilteredBySearch() {
        Activity commission = report("9000000001", "1111", "Operator Commission");
        // Names run in descending string order, where "VideoconD2H" comes before its prefix "Vi"
        // and "AirtelDTH" before "Airtel". Rates show whole numbers bare ("3 %") and others with
        // two decimals ("3.20 %", "0.50 %").
        assertEquals(Arrays.asList("VideoconD2H | 3 %", "Vi | 3 %", "TataSky | 3 %", "TataPower | 0.50 %", "SunDirect | 3 %", "RelianceJio | 2 %",
                "DishTV | 3.20 %", "BSNL | 3.50 %", "AirtelDTH | 3 %", "Airtel | 2.50 %"), loaded(commission));
        assertEquals(Arrays.asList("TataSky | 3 %", "TataPower | 0.50 %"), filter(commission, "tata", 2));
    }
}
