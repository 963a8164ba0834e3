package com.renlalor.multirecharge;

import android.app.Activity;

public class ComplaintActivity extends Activity {
}
