package com.renlalor.multirecharge;

import android.app.Activity;

public class RechargeActivity extends Activity {
}
