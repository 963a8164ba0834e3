package com.renlalor.multirecharge;

import android.app.Activity;

public class FCMmessageActivity extends Activity {
}
