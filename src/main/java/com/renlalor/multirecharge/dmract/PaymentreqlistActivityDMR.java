/*
 * Fills the shared request-list screen's templates for DMR. Each URL method replaces placeholders
 * in an AppUtils template with the signed-in mobile number, PIN and stored IMEI.
 */
package com.renlalor.multirecharge.dmract;

import android.preference.PreferenceManager;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.PaymentreqlistActivity;

/** "Child Request" of the DMR Payment menu: the children's DMR payment requests, approved on the DMR balance. */
public class PaymentreqlistActivityDMR extends PaymentreqlistActivity {

	@Override
	protected String listUrl() {
		// fromDate and toDate must be set before this runs, since String.replace throws on a null
		// replacement. The IMEI preference is read on each call, with a fixed default when none is
		// stored.
		return AppUtils.PAYREQLIST_PARAMETERSDMR.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<dt1>", fromDate).replace("<dt2>", toDate)
				.replace("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
	}

	@Override
	protected String processUrl() {
		return AppUtils.PAYPARTIALTFR_URL_PARAMETERSDMR.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
	}

	@Override
	protected Class<?> backScreen() {
		return PaymentMenuActivityDMR.class;
	}
}
