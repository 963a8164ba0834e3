package com.renlalor.multirecharge.dmract;

import android.content.Intent;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.ComplaintActivity;
import com.renlalor.multirecharge.R;

/** "Complaint" of the DMR Other menu: a complaint about one of the account's DMR transactions. */
public class ComplaintActivityDMR extends ComplaintActivity {

    @Override
    protected String complaintUrl() {
        return AppUtils.COMPLAINT_URLDMR;
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(ComplaintActivityDMR.this, OtherMenuActivityDMR.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
