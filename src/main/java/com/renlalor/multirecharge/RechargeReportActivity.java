package com.renlalor.multirecharge;

import android.app.Activity;

public class RechargeReportActivity extends Activity {
}
