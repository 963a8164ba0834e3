package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.RechargeReportActivity;

/** "Recharge Report" in DMR mode: the same report of the DMR balance. */
public class RechargeReportActivityDMR extends RechargeReportActivity {

    @Override
    protected String template() {
        return AppUtils.ReportsDMR;
    }

    @Override
    protected Class<?> backScreen() {
        return ReportsActivityDMR.class;
    }
}
