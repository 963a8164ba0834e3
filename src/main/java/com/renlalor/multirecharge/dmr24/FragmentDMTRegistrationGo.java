/*
 * Collects a customer's mobile number, first and last name, pincode and OTP, checks them on the
 * device, and sends them as a GET query to the CreateCustomer endpoint. init wires the views and
 * loads the stored agent credentials into the shared AppUtils fields. The submit listener builds
 * the URL and passes it to doRequest, which runs the HTTP call on a worker thread and hands the
 * result to a Handler on the UI thread. A "True" status, and every back action, finishes this
 * screen and reopens FragmentDMTValidateGo.
 */
package com.renlalor.multirecharge.dmr24;

import android.app.Activity;
import android.app.Dialog;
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

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTRegistrationGo extends Activity {
    private Context contMainabt;
    private EditText dmtedtmobileno, dmtedtfirstname, dmtedtlastname, dmtedtpincode, dmtedtotp;
    private Dialog viewDialog112;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtregigo);
        // permitAll lifts every StrictMode thread check for the UI thread on any version above
        // Gingerbread, so disk or network work done there raises no policy violation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        contMainabt = this;
        init();
    }

    private void init() {
        ImageView back = (ImageView) findViewById(R.id.imageViewback);
        dmtedtmobileno = (EditText) findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = (EditText) findViewById(R.id.dmtedtfirstname);
        dmtedtlastname = (EditText) findViewById(R.id.dmtedtlastname);
        dmtedtpincode = (EditText) findViewById(R.id.dmtedtpincode);
        dmtedtotp = (EditText) findViewById(R.id.dmtedtotp);
        Button submit = (Button) findViewById(R.id.dmtbtnsubmitreg);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contMainabt);
        // "valimob" holds the number FragmentDMTValidateGo saves before its validate request; it
        // falls back to an empty string, so the field starts blank when nothing is saved.
        String valimob = preferences.getString("valimob", "");
        // These static AppUtils fields are overwritten on each init and read later when the URL is
        // built; FragmentDMTValidateGo loads them the same way.
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");

        dmtedtmobileno.setText(valimob);
        // The other inputs always start empty when the screen is created.
        dmtedtfirstname.setText("");
        dmtedtlastname.setText("");
        dmtedtotp.setText("");
        dmtedtpincode.setText("");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = dmtedtmobileno.getText().toString().trim();
                String fname = dmtedtfirstname.getText().toString().trim();
                String lname = dmtedtlastname.getText().toString().trim();
                String pince = dmtedtpincode.getText().toString().trim();
                String otp = dmtedtotp.getText().toString().trim();
                // Checks run in the order OTP, pincode, mobile, first name, last name, and only
                // the first failure is reported. After trimming, OTP and pincode need at least 5
                // characters, mobile exactly 10, and each name at least 1. For example, OTP "1234"
                // gives "Invalid OTP." even when every other field is blank.
                if (otp.length() > 4) {
                    if (pince.length() > 4) {
                        if (mobile.length() == 10) {
                            if (fname.length() > 0) {
                                if (lname.length() > 0) {
                                    // Each angle-bracket placeholder is replaced in turn. Name,
                                    // pincode and OTP pass through URLEncoder so that spaces and
                                    // symbols survive in the query; "Ravi Kumar" becomes
                                    // "Ravi+Kumar". The mobile number and the stored credentials
                                    // go in unencoded.
                                    String reqURL = "https://dmt-api.example/Recharge/DMR242DMRTransfer.asmx/CreateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&firstName=<fnm>&LastName=<lnm>&PinCode=<pincd>&OTP=<otp>&ApiAuthKey=<imei>";
                                    // ApiAuthKey comes from the "imeiprefrence" preference, with a
                                    // fixed fallback value when none is stored.
                                    reqURL = reqURL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                                                    replaceAll("<validation_mobileno>", mobile).
                                                    replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).
                                                    replaceAll("<fnm>", URLEncoder.encode(fname)).
                                                    replaceAll("<lnm>", URLEncoder.encode(lname)).
                                                    replaceAll("<pincd>", URLEncoder.encode(pince)).
                                                    replaceAll("<otp>", URLEncoder.encode(otp)).
                                                    replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTRegistrationGo.this).getString("imeiprefrence", "12345678901254"));

                                    // Network errors are handled inside the worker and reported by
                                    // the handler, so this catch only sees failures in showing the
                                    // dialog or starting the thread.
                                    try {
                                        doRequest(reqURL);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(contMainabt, "Invalid Last Name.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(contMainabt, "Invalid First Name.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(contMainabt, "Invalid Pincode.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(contMainabt, "Invalid OTP.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes this screen and explicitly reopens the validate screen instead of
                // relying on the activity stack. onBackPressed repeats the same three steps, so
                // the two must change together.
                finish();
                Intent grpIntent2 = new Intent(FragmentDMTRegistrationGo.this, FragmentDMTValidateGo.class);
                startActivity(grpIntent2);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }


    /**
     * The hardware back key takes the same route as the on-screen back arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent grpIntent2 = new Intent(FragmentDMTRegistrationGo.this, FragmentDMTValidateGo.class);
        startActivity(grpIntent2);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Shows a progress dialog, then fetches reqURL on a new thread. The worker stores the reply in
     * res and posts a message with what == 2. The handler then dismisses the dialog and reads res
     * on the UI thread.
     */
    private void doRequest(final String reqURL) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            // res is written by the worker and read by the handler. It starts empty and is reset
            // to "" on any exception, which sends the handler to the "Error to get response."
            // branch.
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(reqURL);
                } catch (Exception e) {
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

            // This field initializer runs while the Thread object is constructed inside doRequest,
            // which is on the UI thread. The Handler therefore binds to the main looper, so
            // handleMessage can touch the dialog and show toasts.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        progressDialog.dismiss();
                        // A null or empty res means the request failed or the server returned
                        // nothing.
                        if (res != null && res.length() > 0) {
                            try {
                                // The response is a single object; wrap it so it parses as an array.
                                res = "[" + res + "]";
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    // getString throws when Status or Message is missing, and the
                                    // catch below then shows the raw response.
                                    String Status = jo.getString("Status").trim();
                                    String Message = jo.getString("Message").trim();
                                    // Message is shown for every status; only "True", compared
                                    // without regard to case, leaves this screen.
                                    Toast.makeText(contMainabt, "" + Message, Toast.LENGTH_LONG).show();
                                    if (Status.equalsIgnoreCase("True")) {
                                        finish();
                                        Intent grpIntent2 = new Intent(FragmentDMTRegistrationGo.this, FragmentDMTValidateGo.class);
                                        startActivity(grpIntent2);
                                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                    }
                                }
                            } catch (Exception e) {
                                // At this point res already carries the added brackets.
                                Toast.makeText(contMainabt, "Error!!! " + res, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }
}
