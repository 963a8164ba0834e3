package com.renlalor.multirecharge;

/**
 * "Revert" of the Payment menu: the transfer form, moving the amount from the picked child back to
 * the signed-in account.
 */
public class PayrevertActivity extends PaytransferActivity {

	@Override
	protected String action() {
		return "Revert";
	}

	@Override
	protected String requestUrl() {
		return AppUtils.PAYREVERT_URL;
	}
}
