/*
 * Shows the app version on a splash screen, then after a short wait or a touch moves on to login
 * or a web view. onResume first uses a stored flag to decide whether to send the user to the
 * system overlay-permission screen. Only when that is not needed does it start the wait thread in
 * splashMethod. That thread registers a broadcast receiver for a Firebase topic subscription and
 * polls the volatile _active flag that onTouchEvent clears. In its finally block it opens the next
 * screen unless this one is already finishing or destroyed.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

public class SplashScreen extends Activity {

    /**
     * Cleared by a touch on the UI thread and polled by the wait thread; volatile makes the change
     * visible across the two threads.
     */
    protected volatile boolean _active = true;
    /**
     * Wait length in milliseconds, consumed in 100 ms steps, so a full wait is 30 sleeps.
     */
    protected int _splashTime = 3000;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView txtVersion;
    private Thread splashTread;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        txtVersion = (TextView) findViewById(R.id.txtVersion);

        // Every operation is permitted on this thread, so StrictMode reports nothing for disk or
        // network work done here.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A failed version lookup only leaves the label at its layout text, and the splash still
        // proceeds.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            txtVersion.setText("Version : "+versionName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The flag defaults to "Yes", so only the first pass can show the overlay prompt.
            // Every branch stores "No", which sends later passes straight to splashMethod.
            String overlaypopuppref= preferences.getString("overlaypopuppref", "Yes");
            SharedPreferences.Editor editor = preferences.edit();
            if(overlaypopuppref.equalsIgnoreCase("Yes")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When the permission is missing, the settings screen opens and no wait starts
                    // yet. Returning from it calls onResume again, which now reads "No" and starts
                    // the wait.
                    if (!Settings.canDrawOverlays(SplashScreen.this)) {
                        editor.putString("overlaypopuppref", "No");
                        editor.apply();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }else{
                        editor.putString("overlaypopuppref", "No");
                        editor.commit();
                        splashMethod();
                    }
                }else{
                    editor.putString("overlaypopuppref", "No");
                    editor.commit();
                    splashMethod();
                }
            }else{
                editor.putString("overlaypopuppref", "No");
                editor.commit();
                splashMethod();
            }
        }catch (Exception ex1){
            ex1.printStackTrace();
        }

    }

    private void splashMethod(){
        // A resume during the wait (back from another app) lets the running wait go on.
        if (splashTread != null && splashTread.isAlive()) {
            return;
        }
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    mRegistrationBroadcastReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent.getAction().equals(
                                    "registrationComplete")) {
                                // subscribe to `global` topic to receive app wide notifications
                                System.out.println("regi complete=========");
                                FirebaseMessaging.getInstance().subscribeToTopic(
                                        "global");
                            }
                        }
                    };
                    // Registered on the application context, so the receiver is not tied to this
                    // activity's lifetime. Any failure here is swallowed and the wait still runs.
                    ContextCompat.registerReceiver(getApplicationContext(), mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"), ContextCompat.RECEIVER_NOT_EXPORTED);
                } catch (Exception exp) {
                }

                // Example: with no touch the loop sleeps 30 times and reaches 3000. A touch after
                // about 1.2 s ends it with waited near 1200, since the step in which _active was
                // cleared is not counted.
                int waited = 0;
                try {
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // the next screen is opened in the finally block
                } finally {
                    // The finally block runs after a full wait, a touch or an interrupt, so a next
                    // screen opens unless this screen was left (back) or rebuilt meanwhile. Only a
                    // stored "true" leads to login; the "false" default sends first runs to the web view.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
                    String isprivacypref =preferences.getString("isprivacypref", "false");
                    if (isFinishing() || isDestroyed()) {
                        // back was pressed, or a rotation made a new splash with its own wait
                    } else if(isprivacypref.equalsIgnoreCase("true")){
                        Intent intent = new Intent(SplashScreen.this, LoginActivity.class);

                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.backslide_in_left,
                                R.anim.backslide_out_left);
                    }else{
                        Intent intent = new Intent(SplashScreen.this, WebViewActivity.class);

                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.backslide_in_left,
                                R.anim.backslide_out_left);
                    }
                }
            }
        };
        splashTread.start();
    }

    /**
     * Ends the splash wait early when the screen is touched.
     *
     * @param event: The motion event that occurred.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the initial press ends the wait; returning true consumes the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishing here makes isFinishing true, so the wait thread's finally block skips opening
        // the next screen before the task is sent to the background.
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
