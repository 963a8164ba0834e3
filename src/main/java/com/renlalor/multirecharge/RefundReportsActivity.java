package com.renlalor.multirecharge;

import org.json.JSONObject;

/** "Refund Report": the refunds of failed recharges credited in a date range. */
public class RefundReportsActivity extends ReportListActivity {

    @Override
    protected String template() {
        return AppUtils.REFUND_URL_PARAMETERS;
    }

    @Override
    protected String title() {
        return "Refund Report";
    }

    @Override
    protected String[] row(JSONObject r) throws Exception {
        return statementRow(r);
    }
}
