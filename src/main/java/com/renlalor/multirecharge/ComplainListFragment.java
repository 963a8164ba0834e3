package com.renlalor.multirecharge;

import android.app.Activity;

public class ComplainListFragment extends Activity {
}
