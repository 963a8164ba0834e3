package com.renlalor.multirecharge;

import org.json.JSONObject;

/** "Recharge Commission": the recharges of a date range that earned a commission, with it. */
public class CommRechargeReportsActivity extends ReportListActivity {

    @Override
    protected String template() {
        return AppUtils.Reports;
    }

    @Override
    protected String cmd() {
        return "RechargeCommission";
    }

    @Override
    protected String title() {
        return "Recharge Commission";
    }

    @Override
    protected String[] row(JSONObject r) throws Exception {
        String[] texts = txnRow(r);
        texts[2] += "\nCommission: \u20b9 " + r.getString("Commission");
        return texts;
    }
}
