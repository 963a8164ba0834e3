/*
 * Shows the about-us layout and sends the user back to one of two profile menus on leaving. On
 * creation it copies the stored "username" and "pin" preferences into static fields of AppUtils,
 * where other screens can read them. The back icon and the system back button both pick the target
 * from the "logintype_pref" preference. "recharge" (matched ignoring case, and also the default
 * when the key is absent) leads to ProfileMenuActivity, and any other value leads to
 * ProfileMenuActivityDMR.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.renlalor.multirecharge.dmract.ProfileMenuActivityDMR;

public class AboutusActivity extends Activity {
    private ImageView imageViewback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutuspopup);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
     SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AboutusActivity.this);
        // Missing keys give empty strings, not null, so these fields hold "" until a login has
        // stored values.
        AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AboutusActivity.this);
                String logintype=sharedPreferences.getString("logintype_pref", "recharge");
                if (logintype .equalsIgnoreCase("recharge")){
                    // finish() removes this screen, so coming back from the menu does not reopen
                    // it; the backward slide then animates the switch.
                    finish();
                    Intent j = new Intent(AboutusActivity.this, ProfileMenuActivity.class);
                    startActivity(j);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else {
                    finish();
                    Intent j = new Intent(AboutusActivity.this, ProfileMenuActivityDMR.class);
                    startActivity(j);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });

    }

    /**
     * super is not called, so the default back behaviour is replaced by the same routing the back
     * icon uses.
     */
    public void onBackPressed() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AboutusActivity.this);
        String logintype=sharedPreferences.getString("logintype_pref", "recharge");
        if (logintype .equalsIgnoreCase("recharge")){
            finish();
            Intent j = new Intent(AboutusActivity.this, ProfileMenuActivity.class);
            startActivity(j);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }else {
            finish();
            Intent j = new Intent(AboutusActivity.this, ProfileMenuActivityDMR.class);
            startActivity(j);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }

}
