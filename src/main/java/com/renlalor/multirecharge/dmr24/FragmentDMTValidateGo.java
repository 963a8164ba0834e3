/*
 * Asks for a 10-digit customer number, saves it under "valimob", and sends it with the agent
 * credentials to the ValidateCustomer endpoint. doRequest runs the GET on a worker thread, and a
 * Handler created on the UI thread parses the reply. Status "True" saves the transfer limits to
 * default preferences and opens FragmentDMTBenifiListGo. Status "False" opens
 * FragmentDMTRegistrationGo, which prefills its mobile field from "valimob". Back navigation
 * returns to HomeScreenDMRActivity.
 */
package com.renlalor.multirecharge.dmr24;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.CustomHttpClient;
import com.renlalor.multirecharge.R;
import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTValidateGo extends Activity {
    private Context contMainabt;
    private EditText dmtedtmobile;
    public Button dmtbtnproceed, btn_contactList;
    String TAG = "FragmentDMTValidateGo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dmtvalidate);
        // permitAll lifts every StrictMode thread check for the UI thread on any version above
        // Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        contMainabt = this;
        init();
    }

    private void init() {
        ImageView back = (ImageView) findViewById(R.id.imageViewback);
        dmtedtmobile = (EditText) findViewById(R.id.dmtedtmobile);
        dmtbtnproceed = (Button) findViewById(R.id.dmtbtnproceed);
        btn_contactList = (Button) findViewById(R.id.btn_phonebook);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        // These static AppUtils fields are read later by the worker thread when it builds the
        // request URL.
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");
        dmtedtmobile.setText("");
        // The phonebook button is hidden, so the number can only be typed.
        btn_contactList.setVisibility(View.GONE);
        dmtbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is not trimmed, so a 10-digit number with a trailing space has length
                // 11 and is rejected.
                String mobile = dmtedtmobile.getText().toString();
                if (mobile.length() == 10) {
                    // The number is saved before the request so that the registration screen,
                    // opened on a "False" status, can prefill it.
                    SharedPreferences.Editor pfedit = PreferenceManager.getDefaultSharedPreferences(contMainabt).edit();
                    pfedit.putString("valimob", mobile);
                    pfedit.apply();
                    try {
                        doRequest(mobile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(contMainabt, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The back arrow matches onBackPressed: it finishes this screen and explicitly starts the
        // home screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent grpIntent2 = new Intent(FragmentDMTValidateGo.this, HomeScreenDMRActivity.class);
                startActivity(grpIntent2);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });


    }

    @Override
    public void onBackPressed() {
        finish();
        Intent grpIntent2 = new Intent(FragmentDMTValidateGo.this, HomeScreenDMRActivity.class);
        startActivity(grpIntent2);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clears the number every time the screen returns to the foreground, including right
            // after onCreate; the empty catch only guards the call.
            dmtedtmobile.setText("");
        } catch (Exception e) {

        }

    }

    /**
     * Shows a progress dialog, then builds the URL and runs the GET on a new thread. The thread
     * stores the reply in res and posts a message with what == 2 to its handler, which dismisses
     * the dialog and acts on res on the UI thread.
     */
    private void doRequest(final String mobile) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";

            public void run() {
                try {
                    // No value here is URL-encoded. The customer number has already passed the
                    // 10-character check, and the credentials and key come from preferences.
                    String reqURL = "https://dmt-api.example/Recharge/DMR242DMRTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&ApiAuthKey=<imei>";
                    reqURL = reqURL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                            replaceAll("<validation_mobileno>", mobile).
                            replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).
                            replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTValidateGo.this).getString("imeiprefrence", "12345678901254"));
                    res = CustomHttpClient.executeHttpGet(reqURL);
                    System.out.println("res==" + res);
                } catch (Exception e) {
                    // Any failure leaves res empty, so the handler shows "Response not available."
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message grpmsg2 = Message.obtain();
                grpmsg2.what = 2;
                Bundle bun = new Bundle();
                bun.putString("text", "done");
                grpmsg2.setData(bun);
                grpmessageHandler2.sendMessage(grpmsg2);
            }

            // Created in a field initializer while the Thread is constructed on the UI thread, so
            // this Handler runs on the main looper.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        progressDialog.dismiss();
                        if (res != null && res.length() > 0) {
                            // The response is a single object; wrap it so it parses as an array.
                            res = "[" + res + "]";
                            try {
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    String Status = jo.getString("Status").trim();
                                    String Message = jo.getString("Message").trim();
                                    // Status is compared without regard to case. Any value other
                                    // than "True" or "False" shows the raw bracketed reply and
                                    // stays on this screen.
                                    if (Status.equalsIgnoreCase("True")) {
                                        try {
                                            // "data" is read as a string and wrapped like the
                                            // outer reply, so it must hold a single JSON object.
                                            // Its "JsonResult" field is itself a JSON string,
                                            // which is parsed again into the object holding the
                                            // three limits.
                                            String data = jo.getString("data").trim();
                                            data = "[" + data + "]";
                                            JSONArray da = new JSONArray(data);
                                            for (int aa = 0; aa < da.length(); aa++) {
                                                JSONObject daa = da.getJSONObject(aa);
                                                String JsonResult = daa.getString("JsonResult").trim();
                                                JSONObject jr = new JSONObject(JsonResult);
                                                String TotalLimit = jr.getString("TotalLimit").trim();
                                                String UsedLimit = jr.getString("UsedLimit").trim();
                                                String RemainingLimit = jr.getString("RemainingLimit").trim();
                                                // The limits are stored as strings under
                                                // used_limitpref, total_limitpref and
                                                // remain_limitpref in default preferences, where
                                                // other screens can read them.
                                                SharedPreferences.Editor pfedit = PreferenceManager.getDefaultSharedPreferences(FragmentDMTValidateGo.this).edit();
                                                pfedit.putString("used_limitpref", "" + UsedLimit);
                                                pfedit.putString("total_limitpref", "" + TotalLimit);
                                                pfedit.putString("remain_limitpref", "" + RemainingLimit);
                                                pfedit.apply();
                                                // This finishes the screen and starts the
                                                // beneficiary list on every loop pass; with the
                                                // single wrapped object the loop runs once.
                                                finish();
                                                Intent grpIntent2 = new Intent(FragmentDMTValidateGo.this, FragmentDMTBenifiListGo.class);
                                                startActivity(grpIntent2);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(contMainabt, "" + Message, Toast.LENGTH_LONG).show();
                                        }
                                    } else if (Status.equalsIgnoreCase("False")) {
                                        // For a "False" status, the server's Message is shown and
                                        // the registration screen opens. It reads the number saved
                                        // under "valimob".
                                        Toast.makeText(contMainabt, "" + Message, Toast.LENGTH_LONG).show();
                                        finish();
                                        Intent grpIntent2 = new Intent(FragmentDMTValidateGo.this, FragmentDMTRegistrationGo.class);
                                        startActivity(grpIntent2);
                                    } else {
                                        Toast.makeText(contMainabt, "" + res, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the outer reply does not parse, the raw response is shown
                                // with the brackets already added.
                                Toast.makeText(contMainabt, "" + res, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(contMainabt, "Response not available.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }
}
