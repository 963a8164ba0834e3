package com.renlalor.multirecharge;

import android.app.Activity;

public class StatementReportActivity extends Activity {
}
