package com.renlalor.multirecharge.dmract;

import android.content.Intent;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.ComplainListFragment;
import com.renlalor.multirecharge.R;

/** "Complaint Status" of the DMR Other menu: the account's complaints on its DMR transactions. */
public class ComplainListFragmentDMR extends ComplainListFragment {

    @Override
    protected String complaintListUrl() {
        return AppUtils.COMPLAINTLIST_URLDMR;
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(ComplainListFragmentDMR.this, OtherMenuActivityDMR.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
