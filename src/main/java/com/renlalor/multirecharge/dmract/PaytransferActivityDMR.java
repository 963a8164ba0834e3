package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.PaytransferActivity;

/** "Transfer" of the DMR Payment menu: the transfer form on the DMR balance. */
public class PaytransferActivityDMR extends PaytransferActivity {

	@Override
	protected String requestUrl() {
		return AppUtils.PAYTRANSFER_URLDMR;
	}

	@Override
	protected String balanceKey() {
		return "DmrBalance";
	}

	@Override
	protected Class<?> backScreen() {
		return PaymentMenuActivityDMR.class;
	}
}
