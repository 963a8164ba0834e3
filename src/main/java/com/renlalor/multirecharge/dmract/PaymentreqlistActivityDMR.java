package com.renlalor.multirecharge.dmract;

import android.app.Activity;

public class PaymentreqlistActivityDMR extends Activity {
}
