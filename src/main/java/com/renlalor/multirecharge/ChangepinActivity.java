/*
 * A single screen whose button handler checks three typed PINs against the stored one. On success
 * it writes the new PIN and the ask-for-PIN choice in one preferences edit, then returns to the
 * profile menu. The back icon, the Back key and a successful change all leave through goBack,
 * which picks the menu from logintype_pref.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlalor.multirecharge.dmract.ProfileMenuActivityDMR;

/**
 * Sets the transaction PIN that the pay screens check: "pin_security" (AppUtils.DEFAULT_PIN until
 * set) and "pin_yesno", whether they ask for it. The old PIN must match and the new one be typed
 * twice alike.
 */
public class ChangepinActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepin);
        ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
        final EditText et_oldpin = (EditText) findViewById(R.id.et_oldpin);
        final EditText et_newpin = (EditText) findViewById(R.id.et_newpin);
        final EditText et_confirmpin = (EditText) findViewById(R.id.et_confirmpin);
        final CheckBox chkaskpin = (CheckBox) findViewById(R.id.chkaskpin);
        Button btnchangepin = (Button) findViewById(R.id.btnchangepin);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChangepinActivity.this);
        // The checkbox starts from the stored choice, or unchecked when none has been saved, so
        // the screen opens showing the current setting.
        chkaskpin.setChecked(prefs.getBoolean("pin_yesno", false));

        btnchangepin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are trimmed, so " 1234 " counts as "1234" both when checked and
                // when saved.
                String oldpin = et_oldpin.getText().toString().trim();
                String newpin = et_newpin.getText().toString().trim();
                String confirmpin = et_confirmpin.getText().toString().trim();
                // The old PIN is checked before anything else. Until a PIN has been stored it must
                // equal AppUtils.DEFAULT_PIN, and each failed check shows one toast and saves
                // nothing.
                if (!oldpin.equals(prefs.getString("pin_security", AppUtils.DEFAULT_PIN))) {
                    Toast.makeText(ChangepinActivity.this, "Old PIN does not match.", Toast.LENGTH_LONG).show();
                } else if (newpin.length() == 0) {
                    Toast.makeText(ChangepinActivity.this, "Enter New PIN.", Toast.LENGTH_LONG).show();
                } else if (!newpin.equals(confirmpin)) {
                    Toast.makeText(ChangepinActivity.this, "New PIN and Confirm PIN do not match.", Toast.LENGTH_LONG).show();
                } else {
                    // One edit writes both keys, and commit() writes synchronously, so the values
                    // are stored before goBack leaves. The checkbox is saved only here, together
                    // with a successful PIN change; leaving by Back keeps the old pin_yesno.
                    prefs.edit().putString("pin_security", newpin).putBoolean("pin_yesno", chkaskpin.isChecked()).commit();
                    Toast.makeText(ChangepinActivity.this, "PIN changed.", Toast.LENGTH_LONG).show();
                    goBack();
                }
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /** Back to the profile menu that opened this screen, by logintype_pref as AboutusActivity does. */
    private void goBack() {
        String logintype = PreferenceManager.getDefaultSharedPreferences(ChangepinActivity.this).getString("logintype_pref", "recharge");
        finish();
        // The match ignores case. Any other stored value, such as a login type other than
        // "recharge", opens ProfileMenuActivityDMR.
        if (logintype.equalsIgnoreCase("recharge")) {
            startActivity(new Intent(ChangepinActivity.this, ProfileMenuActivity.class));
        } else {
            startActivity(new Intent(ChangepinActivity.this, ProfileMenuActivityDMR.class));
        }
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the back icon, so this screen is finished rather than left
        // on the stack.
        goBack();
    }
}
