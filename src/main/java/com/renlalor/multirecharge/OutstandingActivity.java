package com.renlalor.multirecharge;

import android.app.Activity;

public class OutstandingActivity extends Activity {
}
