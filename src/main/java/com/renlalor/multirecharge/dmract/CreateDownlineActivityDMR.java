package com.renlalor.multirecharge.dmract;

import com.renlalor.multirecharge.CreateDownlineActivity;

/** "Create Downline" of the DMR Payment menu: the same form, back to the DMR menu. */
public class CreateDownlineActivityDMR extends CreateDownlineActivity {

	@Override
	protected Class<?> backScreen() {
		return PaymentMenuActivityDMR.class;
	}
}
