package com.renlalor.multirecharge;

import android.app.Activity;

public class PaymentreqlistActivity extends Activity {
}
