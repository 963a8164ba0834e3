package com.renlalor.multirecharge;

/** "Recharge Report": the recharges and bill payments of a date range. */
public class RechargeReportActivity extends ReportListActivity {

    @Override
    protected String template() {
        return AppUtils.Reports;
    }

    @Override
    protected String cmd() {
        return "RechargeReport";
    }

    @Override
    protected String title() {
        return "Recharge Report";
    }
}
