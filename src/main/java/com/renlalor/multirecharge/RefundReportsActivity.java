package com.renlalor.multirecharge;

import android.app.Activity;

public class RefundReportsActivity extends Activity {
}
