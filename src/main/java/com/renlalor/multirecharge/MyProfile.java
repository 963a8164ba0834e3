package com.renlalor.multirecharge;

import android.app.Activity;

public class MyProfile extends Activity {
}
