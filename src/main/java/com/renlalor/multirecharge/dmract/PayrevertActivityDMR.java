package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.AppUtils;

/** "Revert" of the DMR Payment menu: the DMR transfer form, moving the amount back from the child. */
public class PayrevertActivityDMR extends PaytransferActivityDMR {

	@Override
	protected String action() {
		return "Revert";
	}

	@Override
	protected String requestUrl() {
		return AppUtils.PAYREVERT_URLDMR;
	}
}
