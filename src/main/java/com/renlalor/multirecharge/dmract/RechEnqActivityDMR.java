package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.RechEnqActivity;

/** "Txn Enquiry" in DMR mode: the DMR balance's payments for a typed mobile number. */
public class RechEnqActivityDMR extends RechEnqActivity {

    @Override
    protected String template() {
        return AppUtils.SEARCHSTATUS_PARAMETERSDMR;
    }

    /** Every DMR Report menu holds Txn Enquiry. */
    @Override
    protected Class<?> backScreen() {
        return ReportsActivityDMR.class;
    }
}
