package com.renlalor.multirecharge;

import android.app.Activity;

public class CommRechargeReportsActivity extends Activity {
}
