package com.renlalor.multirecharge;

import android.app.Activity;

public class DTHActivity extends Activity {
}
