package com.renlalor.multirecharge;

import android.app.Activity;

public class UtilityActivityInsurance extends Activity {
}
