/*
 * Supplies ReportListActivity with the shared Reports template, the DailyReport command and a
 * title, and turns each reply record into four display strings.
 */
package com.renlalor.multirecharge;

import org.json.JSONObject;

/** "Daily Report": for each day of a date range, the successful recharges, commission, credits and debits. */
public class DailyStatementReportsActivity extends ReportListActivity {

    @Override
    protected String template() {
        return AppUtils.Reports;
    }

    @Override
    protected String cmd() {
        return "DailyReport";
    }

    @Override
    protected String title() {
        return "Daily Report";
    }

    @Override
    protected String[] row(JSONObject r) throws Exception {
        // Fields, in order: the date formatted as dd-MM-yyyy by the inherited date(), the count
        // line, a three-line money block, and the recharge amount. getString throws when any key
        // is missing.
        return new String[]{date(r.getString("Date"), "dd-MM-yyyy"), "Successful recharges: " + r.getString("RechargeCount"),
                "Commission: \u20b9 " + r.getString("Commission") + "\nCredit: \u20b9 " + r.getString("Credit")
                        + "\nDebit: \u20b9 " + r.getString("Debit"),
                "\u20b9 " + r.getString("RechargeAmount")};
    }
}
