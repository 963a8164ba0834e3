package com.renlalor.multirecharge;

import org.json.JSONObject;

/** "Transaction Report": every debit and credit of the wallet in a date range, with the balance after it. */
public class StatementReportActivity extends ReportListActivity {

    @Override
    protected String template() {
        return AppUtils.Reports;
    }

    @Override
    protected String cmd() {
        return "TransactionReport";
    }

    @Override
    protected String title() {
        return "Transaction Report";
    }

    @Override
    protected String[] row(JSONObject r) throws Exception {
        return statementRow(r);
    }
}
