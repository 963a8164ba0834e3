package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.DailyStatementReportsActivity;

/** "Daily Report" in DMR mode: the same report of the DMR balance. */
public class DailyStatementReportsActivityDMR extends DailyStatementReportsActivity {

    @Override
    protected String template() {
        return AppUtils.ReportsDMR;
    }

    @Override
    protected Class<?> backScreen() {
        return ReportsActivityDMR.class;
    }
}
