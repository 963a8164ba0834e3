package com.renlalor.multirecharge;

import android.app.Activity;

public class PayRequestActivity extends Activity {
}
