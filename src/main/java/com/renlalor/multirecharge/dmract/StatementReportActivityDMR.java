package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.StatementReportActivity;

/** "Transaction Report" in DMR mode: the same report of the DMR balance. */
public class StatementReportActivityDMR extends StatementReportActivity {

    @Override
    protected String template() {
        return AppUtils.ReportsDMR;
    }

    @Override
    protected Class<?> backScreen() {
        return ReportsActivityDMR.class;
    }
}
