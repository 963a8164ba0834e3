/*
 * Edits the account's profile in a chain of server calls. onCreate asks for the profile, and the
 * same worker thread then fetches the states. answer fills the fields, keeps the saved city id and
 * selects the saved state. Selecting a state through the picker's listener loads that state's
 * cities, and answer selects the saved city among them. The id and name lists stay in step with
 * picker positions, so update can read ids by selected position.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.renlalor.multirecharge.dmract.ProfileMenuActivityDMR;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The account's profile: GetUserInfo fills the fields that UpdateUserInfo takes, the state and city
 * pickers come from statelist and citylist (the cities follow the chosen state), and Update sends
 * UpdateUserInfo and shows its reply.
 */
public class MyProfile extends Activity {

    /**
     * Each constant is passed as the Message.what of the reply and tells answer which branch
     * handles it.
     */
    private static final int PROFILE = 1, CITIES = 2, UPDATE = 3;

    private EditText et_username, et_phone, et_firstname, et_lastname, et_email, et_address, et_pincode;
    private EditText et_company, et_aadhaar, et_pan, et_gst;
    private Spinner spinstate, spincity;
    // Ids and names in step; index 0 is the "Select" entry.
    private List<String> stateIds = new ArrayList<>(), stateNames = new ArrayList<>();
    private List<String> cityIds = new ArrayList<>(), cityNames = new ArrayList<>();
    // The city saved in the profile, chosen once its state's cities arrive.
    private String savedCityId = "";
    /**
     * Read once in onCreate and put into every request by fill; a missing username or pin pref
     * becomes an empty string in the URL.
     */
    private String mobile, pin, imei;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);
        ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
        et_username = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_firstname = (EditText) findViewById(R.id.et_firstname);
        et_lastname = (EditText) findViewById(R.id.et_lastname);
        et_email = (EditText) findViewById(R.id.et_email);
        et_address = (EditText) findViewById(R.id.et_address);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        et_company = (EditText) findViewById(R.id.et_company);
        et_aadhaar = (EditText) findViewById(R.id.et_aadhaar);
        et_pan = (EditText) findViewById(R.id.et_pan);
        et_gst = (EditText) findViewById(R.id.et_gst);
        spinstate = (Spinner) findViewById(R.id.spinstate);
        spincity = (Spinner) findViewById(R.id.spincity);
        Button btnupdate = (Button) findViewById(R.id.btnupdate);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
        mobile = prefs.getString("username", "");
        pin = prefs.getString("pin", "");
        // When no imeiprefrence is stored, a fixed default string is sent in its place.
        imei = prefs.getString("imeiprefrence", "12345678901254");

        // Both pickers start with only their Select entry, so index 0 exists in every list before
        // any reply arrives.
        showList(spinstate, stateIds, stateNames, "Select State", null, null, null, null);
        showList(spincity, cityIds, cityNames, "Select City", null, null, null, null);
        spinstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is Select, and ids share positions with names, so only a real state's
                // id reaches the cities request.
                if (position > 0) {
                    doRequest(CITIES, fill(AppUtils.GETCITY_URL_PARAMETERS).replace("<stid>", stateIds.get(position)));
                } else {
                    // Going back to Select also empties the cities, so a city from another state
                    // can't stay selected.
                    showList(spincity, cityIds, cityNames, "Select City", null, null, null, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // A PROFILE request also fetches the states on the same thread, so the state picker fills
        // only after the profile reply.
        doRequest(PROFILE, fill(AppUtils.GETMYPROFILE_URL_PARAMETERS));
    }

    /** Fills the account's slots of a template. */
    private String fill(String template) {
        // String.replace changes every occurrence, and a template lacking a slot is returned
        // unchanged for that slot.
        return template.replace("<mobile_number>", mobile).replace("<pinnumber>", pin).replace("<imei>", imei);
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch that returns the raw value is not expected
            // to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** Refuses a blank required field, else sends UpdateUserInfo. */
    private void update() {
        // The order sets which blank field is reported first, and each field's hint names it in
        // the toast. Company, Aadhaar, PAN and GST aren't listed, so they may be sent empty.
        EditText[] required = {et_username, et_phone, et_firstname, et_lastname, et_email, et_address, et_pincode};
        for (EditText field : required) {
            if (field.getText().toString().trim().length() == 0) {
                Toast.makeText(MyProfile.this, "Enter " + field.getHint() + ".", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // <= 0 covers the Select entry and also -1, which getSelectedItemPosition returns when
        // nothing is selected.
        if (spinstate.getSelectedItemPosition() <= 0) {
            Toast.makeText(MyProfile.this, "Select State.", Toast.LENGTH_LONG).show();
            return;
        }
        if (spincity.getSelectedItemPosition() <= 0) {
            Toast.makeText(MyProfile.this, "Select City.", Toast.LENGTH_LONG).show();
            return;
        }
        // The typed values are URL-encoded. The state and city ids come from the server's lists
        // and go in as they are, as do the account slots filled by fill.
        String url = fill(AppUtils.UPDATEMYPROFILE_URL_PARAMETERS)
                .replace("<usrnm>", encode(et_username.getText().toString().trim()))
                .replace("<usrmob>", encode(et_phone.getText().toString().trim()))
                .replace("<usrfirstnm>", encode(et_firstname.getText().toString().trim()))
                .replace("<usrlastnm>", encode(et_lastname.getText().toString().trim()))
                .replace("<email>", encode(et_email.getText().toString().trim()))
                .replace("<usrpin>", encode(et_pincode.getText().toString().trim()))
                .replace("<usraddress>", encode(et_address.getText().toString().trim()))
                .replace("<usrcompany>", encode(et_company.getText().toString().trim()))
                .replace("<usraadhaar>", encode(et_aadhaar.getText().toString().trim()))
                .replace("<usrpan>", encode(et_pan.getText().toString().trim()))
                .replace("<usrgst>", encode(et_gst.getText().toString().trim()))
                .replace("<stid>", stateIds.get(spinstate.getSelectedItemPosition()))
                .replace("<ctid>", cityIds.get(spincity.getSelectedItemPosition()));
        doRequest(UPDATE, url);
    }

    /**
     * Fills a picker with the "Select" entry and then the Data rows (null for none), and selects the
     * row whose id is selectId.
     */
    private void showList(Spinner spinner, List<String> ids, List<String> names, String select,
                          JSONArray rows, String idKey, String nameKey, String selectId) {
        // The lists are cleared in place, not replaced, because the fields and the click handlers
        // keep these same List objects.
        ids.clear();
        names.clear();
        ids.add("");
        names.add(select);
        int selected = 0;
        try {
            // With rows null the loop runs zero times, leaving just the Select entry at index 0.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ids.add(row.getString(idKey));
                names.add(row.getString(nameKey));
                // Example: rows with StateId "5" then "9" and selectId "9" give ids ["", "5", "9"]
                // and selected 2. A null selectId never matches, so Select stays chosen.
                if (row.getString(idKey).equals(selectId)) {
                    selected = ids.size() - 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spinner.setAdapter(new ArrayAdapter<String>(MyProfile.this, R.layout.spinner, names));
        // For the state picker, a change of selection here reaches the listener set in onCreate,
        // and that is how the saved state's cities get loaded.
        spinner.setSelection(selected);
    }

    /** Sends the request on a worker thread; the reply comes back to answer() on the main thread. */
    private void doRequest(final int what, final String url) {
        // Shown before the thread starts and dismissed only in handleMessage, so each request's
        // dialog closes once its reply is handled.
        final Dialog progress = AppUtils.showDialogProgressBarNew(MyProfile.this);
        new Thread() {
            // Starts empty so that a failed GET leaves "", which answer cannot parse; that error
            // toast is what the user sees.
            String res = "";
            String states = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);
                    if (what == PROFILE) {
                        // states stays "" for CITIES and UPDATE; only the PROFILE branch of answer
                        // reads it.
                        states = CustomHttpClient.executeHttpGet(fill(AppUtils.GETSTATE_URL_PARAMETERS));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even after an exception, so the dialog is always dismissed.
                handler.sendEmptyMessage(what);
            }

            // This field is set when the Thread object is built inside doRequest on the main
            // thread, so the Handler binds to the main looper and answer runs there.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progress.dismiss();
                    answer(msg.what, res, states);
                }
            };
        }.start();
    }

    private void answer(int what, String res, String states) {
        try {
            JSONObject reply = new JSONObject(res);
            // A Status other than True, ignoring case, shows the server's Message for any kind of
            // request and changes nothing else.
            if (!reply.getString("Status").equalsIgnoreCase("True")) {
                Toast.makeText(MyProfile.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
            } else if (what == PROFILE) {
                // Only the first element of Data is read.
                JSONObject info = new JSONArray(reply.getString("Data")).getJSONObject(0);
                et_username.setText(info.getString("UserName"));
                et_phone.setText(info.getString("PhoneNo"));
                et_firstname.setText(info.getString("FirstName"));
                et_lastname.setText(info.getString("LastName"));
                et_email.setText(info.getString("Email"));
                et_address.setText(info.getString("Address"));
                et_pincode.setText(info.getString("PinNumber"));
                et_company.setText(info.getString("CompanyName"));
                et_aadhaar.setText(info.getString("AddharNo"));
                et_pan.setText(info.getString("PanNo"));
                et_gst.setText(info.getString("GSTNo"));
                // Stored before the states are shown, because selecting the state starts the
                // cities request whose answer reads it.
                savedCityId = info.getString("CityId");
                // The states reply's Status is not checked. If it fails to parse, the text fields
                // are already filled but the state picker keeps only Select, and the error toast
                // follows.
                JSONArray rows = new JSONArray(new JSONObject(states).getString("Data"));
                showList(spinstate, stateIds, stateNames, "Select State", rows, "StateId", "StateName", info.getString("StateId"));
            } else if (what == CITIES) {
                // savedCityId is never reset, so after the user picks another state it is selected
                // only if that state's cities contain the same id; otherwise Select stays.
                showList(spincity, cityIds, cityNames, "Select City", new JSONArray(reply.getString("Data")), "CityId", "CityName", savedCityId);
            } else {
                // UPDATE shows the server's reply message and leaves the fields as they are.
                Toast.makeText(MyProfile.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyProfile.this, "Error in getting response.", Toast.LENGTH_LONG).show();
        }
    }

    /** Back to the profile menu that opened this screen, by logintype_pref as AboutusActivity does. */
    private void goBack() {
        // A missing pref counts as "recharge" and leads to ProfileMenuActivity.
        String logintype = PreferenceManager.getDefaultSharedPreferences(MyProfile.this).getString("logintype_pref", "recharge");
        finish();
        if (logintype.equalsIgnoreCase("recharge")) {
            startActivity(new Intent(MyProfile.this, ProfileMenuActivity.class));
        } else {
            startActivity(new Intent(MyProfile.this, ProfileMenuActivityDMR.class));
        }
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; goBack finishes this screen and opens the profile menu itself.
        goBack();
    }
}
