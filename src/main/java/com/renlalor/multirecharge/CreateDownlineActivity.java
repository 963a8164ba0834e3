package com.renlalor.multirecharge;

import android.app.Activity;

public class CreateDownlineActivity extends Activity {
}
