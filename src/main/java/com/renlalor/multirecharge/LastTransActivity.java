package com.renlalor.multirecharge;

import android.app.Activity;

public class LastTransActivity extends Activity {
}
