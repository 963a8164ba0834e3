package com.renlalor.multirecharge;

import android.preference.PreferenceManager;

/** "Last25": the account's last 25 recharges and bill payments. */
public class LastTransActivity extends ReportListActivity {

    @Override
    protected int layout() {
        return R.layout.lasttrans_screen;
    }

    @Override
    protected String template() {
        return AppUtils.LASTTRANSACTION_PARAMETERS;
    }

    @Override
    protected String title() {
        return "Last 25 Transactions";
    }

    /** The dealer's and user's Report menu holds Last25, everyone else's Other menu. */
    @Override
    protected Class<?> backScreen() {
        String usertype = PreferenceManager.getDefaultSharedPreferences(this).getString("ut_type", "");
        if (usertype.equalsIgnoreCase("dealer") || usertype.equalsIgnoreCase("user")) {
            return ReportsActivity.class;
        }
        return OtherMenuActivity.class;
    }
}
