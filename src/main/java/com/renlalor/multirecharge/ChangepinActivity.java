package com.renlalor.multirecharge;

import android.app.Activity;

public class ChangepinActivity extends Activity {
}
