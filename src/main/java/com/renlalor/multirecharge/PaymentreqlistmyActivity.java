package com.renlalor.multirecharge;

import android.app.Activity;

public class PaymentreqlistmyActivity extends Activity {
}
