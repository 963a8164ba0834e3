package com.renlalor.multirecharge;

import android.app.Activity;

public class DailyStatementReportsActivity extends Activity {
}
