/*
 * Shows the bank-info layout and replaces both the back icon and the system back button with
 * navigation to a profile menu chosen from the "logintype_pref" preference. A value equal to
 * "recharge" ignoring case, or no stored value at all, opens ProfileMenuActivity; anything else
 * opens ProfileMenuActivityDMR. In either case this screen is finished first and the backward
 * slide animation runs. Unlike the about-us screen it reads no login details.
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

public class BankinfoActivity extends Activity {
    private ImageView imageViewback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankinfopopup);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read at click time rather than in onCreate, so a login type
                // changed while this screen is open is still honoured.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BankinfoActivity.this);
                String logintype=sharedPreferences.getString("logintype_pref", "recharge");
                if (logintype .equalsIgnoreCase("recharge")){
                    finish();
                    Intent j = new Intent(BankinfoActivity.this, ProfileMenuActivity.class);
                    startActivity(j);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }else {
                    finish();
                    Intent j = new Intent(BankinfoActivity.this, ProfileMenuActivityDMR.class);
                    startActivity(j);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }

            }
        });

    }
    /**
     * super.onBackPressed() is not called, so the default finish-only behaviour gives way to the
     * same routing as the back icon.
     */
    public void onBackPressed() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BankinfoActivity.this);
        String logintype=sharedPreferences.getString("logintype_pref", "recharge");
        if (logintype .equalsIgnoreCase("recharge")){
            finish();
            Intent j = new Intent(BankinfoActivity.this, ProfileMenuActivity.class);
            startActivity(j);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }else{
            finish();
            Intent j = new Intent(BankinfoActivity.this, ProfileMenuActivityDMR.class);
            startActivity(j);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }
}
