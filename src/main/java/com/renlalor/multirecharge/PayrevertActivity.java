package com.renlalor.multirecharge;

import android.app.Activity;

public class PayrevertActivity extends Activity {
}
