package com.renlalor.multirecharge;

import android.preference.PreferenceManager;
import android.widget.Toast;

/** "Txn Enquiry": the account's recharges and bill payments for a typed mobile number. */
public class RechEnqActivity extends LastTransActivity {

    @Override
    protected int layout() {
        return R.layout.rechenq_screen;
    }

    @Override
    protected String template() {
        return AppUtils.SEARCHSTATUS_PARAMETERS;
    }

    @Override
    protected String title() {
        return "Txn Enquiry";
    }

    @Override
    protected void search() {
        if (!number().matches("[0-9]{10}")) {
            Toast.makeText(this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
            return;
        }
        super.search();
    }

    /** Every Report menu holds Txn Enquiry; the FOS, who has none, reaches it from the Other menu. */
    @Override
    protected Class<?> backScreen() {
        String usertype = PreferenceManager.getDefaultSharedPreferences(this).getString("ut_type", "");
        return usertype.equalsIgnoreCase("fos") ? OtherMenuActivity.class : ReportsActivity.class;
    }
}
