package com.renlalor.multirecharge;

import android.app.Activity;

public class PaytransferActivity extends Activity {
}
