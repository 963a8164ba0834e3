package com.renlalor.multirecharge;

import android.app.Activity;

public class UtilityGASActivity extends Activity {
}
