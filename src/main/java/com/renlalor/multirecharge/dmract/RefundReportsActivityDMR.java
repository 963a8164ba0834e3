package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.RefundReportsActivity;

/** "Refund Report" in DMR mode: the same report of the DMR balance. */
public class RefundReportsActivityDMR extends RefundReportsActivity {

    @Override
    protected String template() {
        return AppUtils.REFUND_URL_PARAMETERSDMR;
    }

    @Override
    protected Class<?> backScreen() {
        return ReportsActivityDMR.class;
    }
}
