package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.PayRequestActivity;

/** "Payment Request" of the DMR Payment menu: asks the parent for DMR balance. */
public class PayRequestActivityDMR extends PayRequestActivity {

	@Override
	protected String requestCmd() {
		return "PayReqDMR";
	}

	@Override
	protected Class<?> backScreen() {
		return PaymentMenuActivityDMR.class;
	}
}
