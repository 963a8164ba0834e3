package com.renlalor.multirecharge;

import android.app.Activity;

public class RechEnqActivity extends Activity {
}
