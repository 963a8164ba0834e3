package com.renlalor.multirecharge;

import android.app.Activity;

public class OffersActivity extends Activity {
}
