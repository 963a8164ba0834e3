package com.renlalor.multirecharge.dmract;

import android.preference.PreferenceManager;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.LastTransActivity;

/** "Last25" in DMR mode: the account's last 25 payments from the DMR balance. */
public class LastTransActivityDMR extends LastTransActivity {

    @Override
    protected String template() {
        return AppUtils.LASTTRANSACTION_PARAMETERSDMR;
    }

    /** The dealer's and user's DMR Report menu holds Last25, everyone else's DMR Other menu. */
    @Override
    protected Class<?> backScreen() {
        String usertype = PreferenceManager.getDefaultSharedPreferences(this).getString("ut_type", "");
        if (usertype.equalsIgnoreCase("dealer") || usertype.equalsIgnoreCase("user")) {
            return ReportsActivityDMR.class;
        }
        return OtherMenuActivityDMR.class;
    }
}
