package com.renlalor.multirecharge;

import android.app.Activity;

public class FOSstatementsActivity extends Activity {
}
