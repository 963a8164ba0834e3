package com.renlalor.multirecharge.dmract;

import android.app.Activity;

public class PaytransferActivityDMR extends Activity {
}
