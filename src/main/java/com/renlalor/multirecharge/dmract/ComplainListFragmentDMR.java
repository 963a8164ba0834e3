package com.renlalor.multirecharge.dmract;

import android.app.Activity;

public class ComplainListFragmentDMR extends Activity {
}
