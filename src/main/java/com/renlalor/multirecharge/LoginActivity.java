/*
 * Signs a user into the recharge service with a mobile number and PIN, then opens a home screen
 * chosen from the login-mode radio buttons and the account type the server returns. Default shared
 * preferences carry the state between steps: saved username, PIN, remember flag, login mode and a
 * device key. With the remember flag set and a PIN saved, onResume logs in automatically once the
 * phone-state permission is granted. loginMethod settles the device key, calls the authentication
 * endpoint on a worker thread and handles the reply on the main thread through a Handler. If the
 * server rejects the device key, getOTPMethod, openOTPdialog and verifyOTP run an OTP round trip
 * that ends by calling loginMethod again, while getPin and doRequest send a PIN reset request.
 */
package com.renlalor.multirecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login screen activity. It holds one progress dialog that doRequest and loginMethod share, while
 * the OTP requests each build their own.
 */
public class LoginActivity extends Activity {

    /**
     * Mobile number and PIN inputs. onResume caps the number at 10 characters and masks the PIN on
     * every resume.
     */
    private EditText un, pw;
    private CheckBox chkbxremember;
    private Button ok;
    private TextView txtversion, txtforgetpin;
    /**
     * Server1 stands for the "recharge" login mode and Server2 for the other mode. The click
     * handler saves the choice as logintype_pref, and loginMethod later routes on that value.
     */
    private RadioButton radioButtonServer1, radioButtonServer2;
    /**
     * progressDialog1 is shown by doRequest and loginMethod and dismissed in their handlers.
     * otpDialog keeps the current OTP dialog so openOTPdialog can close it before building a new
     * one.
     */
    private Dialog progressDialog1, otpDialog;
    /**
     * Push token read from the "ah_firebase" preferences. If it is null, the login success path
     * fills it from MyFirebaseMessagingService.refreshedToken before registering it with the
     * server.
     */
    private String regId;

    /**
     * Callbacks for the TedPermission request made in onResume. Both only print, so a grant does
     * not itself start automatic login.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }

    };

    /**
     * Binds the views, builds the shared progress dialog and refills the form from preferences. It
     * also wires the forgot-PIN and login buttons; no request is sent from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // The permissive policy keeps StrictMode from raising on disk or network work done on the
        // main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        txtforgetpin = findViewById(R.id.txtforgetpin);
        txtversion = findViewById(R.id.txtversion);
        chkbxremember = findViewById(R.id.chkbxremember);
        radioButtonServer1 = findViewById(R.id.radioButtonServer1);
        radioButtonServer2 = findViewById(R.id.radioButtonServer2);
        un = findViewById(R.id.et_un);
        pw = findViewById(R.id.et_pw);
        ok = findViewById(R.id.btn_login);

        // A borderless, non-cancelable overlay built once and reused by doRequest and loginMethod,
        // so only one of their requests shows it at a time.
        progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View linearlayoutdialog2 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(linearlayoutdialog2);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        // Moves the dialog down by a quarter of the screen height, for example 480 px on a 1920 px
        // tall display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        String username = preferences.getString("username", "");
        String pin = preferences.getString("pin", "");

        // When no mode has been saved yet, the default "recharge" selects the first server button.
        String applogintype = preferences.getString("logintype_pref", "recharge");

        boolean crb = preferences.getBoolean("rememberme", false);
        SharedPreferences sharedpreferences1 = getSharedPreferences("ah_firebase", 0);
        regId = sharedpreferences1.getString("regId", null);
        chkbxremember.setChecked(crb);
        un.setText(username);
        // Any stored mode other than "recharge" (compared ignoring case) selects the second
        // button.
        if (applogintype.equalsIgnoreCase("recharge"))
        {
            radioButtonServer1.setChecked(true);
            radioButtonServer2.setChecked(false);
        }
        else
        {
            radioButtonServer1.setChecked(false);
            radioButtonServer2.setChecked(true);
        }
        // The saved PIN comes back only when the remember flag is set; the username above is
        // restored either way.
        if (crb)
        {
            if (pin.length() > 0)
            {
                pw.setText(pin);
            } else {
                pw.setText("");
            }
        } else {
            pw.setText("");
        }
        // If the package lookup fails, the label shows "Version : " with nothing after it instead
        // of crashing.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            txtversion.setText("Version : " + version);
        } catch (Exception e) {
            e.printStackTrace();
            txtversion.setText("Version : ");
        }

        txtforgetpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPin();
            }
        });

        // Checks that both fields are filled, saves the chosen mode and the remember flag, then
        // starts loginMethod.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = un.getText().toString();
                // Only the PIN is trimmed. The mobile number is checked as typed, so a value made
                // only of spaces passes the blank check.
                String pass = pw.getText().toString().trim();
                if (userName != null && !userName.equals(""))
                {

                    if (pass != null && !pass.equals(""))
                    {
                        // If neither radio button is checked, logintype_pref keeps its earlier
                        // value.
                        if (radioButtonServer1.isChecked())
                        {
                            SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                            sharedpreferences.putString("logintype_pref", "recharge");
                            sharedpreferences.commit();
                        } else if (radioButtonServer2.isChecked()) {
                            SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                            sharedpreferences.putString("logintype_pref", "dmr");
                            sharedpreferences.commit();
                        }
                        // The remember flag is saved before the request, so it is stored even when
                        // login fails. onBackPressed and a successful PIN reset are the paths that
                        // clear it.
                        boolean rem = chkbxremember.isChecked();
                        SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                        sharedpreferences.putBoolean("rememberme", rem);
                        sharedpreferences.commit();
                        loginMethod(userName, pass);
                    } else {
                        Toast.makeText(LoginActivity.this, "PIN field is blank.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Mobile No field is blank.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Resets "subscribepref" to "no" each time the activity is created.
        try {
            SharedPreferences.Editor sharedpreferences2 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
            sharedpreferences2.putString("subscribepref", "no");
            sharedpreferences2.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // end of onCreate()

    /**
     * Reapplies input masking and the 10-character limit. It auto-logs in only when
     * READ_PHONE_STATE is already granted; otherwise it asks for the permission and sends nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        un.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        try {
            // Granting the permission here does not log in at once. The saved credentials are used
            // on a later resume when this check passes.
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_PHONE_STATE))
            {
                System.out.println("alll granted==============");
                resumeloginMethod();
            }
            else
            {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_PHONE_STATE)
                        .check();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the form from preferences and calls loginMethod straight away when remember is set.
     * The result shows up through loginMethod's handler.
     */
    private void resumeloginMethod()
    {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
            String username = preferences.getString("username", "");
            String pin = preferences.getString("pin", "");
            boolean crb = preferences.getBoolean("rememberme", false);
            un.setText(username);
            chkbxremember.setChecked(crb);
            if (crb)
            {
                // Both stored values must be non-empty. With remember set but no saved PIN, the
                // fields are filled and no request is sent.
                if (username.length() > 0 && pin.length() > 0)
                {
                    pw.setText(pin);
                    loginMethod(username, pin);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget task that sends the push-token registration URL and only logs the reply.
     * Nothing on screen depends on it.
     */
    private class sendTokenDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // When the request throws, the error is logged and null is returned, so
                // onPostExecute logs "response : null".
                return CustomHttpClient.executeHttpGet(params[0]);
            } catch (Exception e) {
                Log.e("fcmlogin", "fcm id get loginscreen Error :  " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                Log.e("fcmlogin", "response : " + response);
            } catch (Exception e) {
                Log.e("fcmlogin", "fcm response Error :  " + e);
            }
        }
    }

    /**
     * Clears the remember flag so the next launch does not auto-login. It then finishes the screen
     * and sends the task to the background with the slide animation.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
        sharedpreferences.putBoolean("rememberme", false);
        sharedpreferences.commit();
        finish();
        moveTaskToBack(true);
        LoginActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Shows a non-cancelable dialog that asks for a mobile number and sends a PIN reset request
     * through doRequest with the tag "rst".
     */
    private void getPin()
    {
        final Dialog dialog2 = new Dialog(this);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.resetpin);
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        dialog2.setCancelable(false);
        final EditText et_frgtmobile = (EditText) dialog2.findViewById(R.id.et_frgtmobile);
        final Button btn_frgtsubmit = (Button) dialog2.findViewById(R.id.btn_frgtsubmit);
        Button btn_frgtcancel = (Button) dialog2.findViewById(R.id.btn_frgtcancel);
        et_frgtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileno = et_frgtmobile.getText().toString().trim();
                // The entry must be exactly 10 characters after trimming. The length filter
                // already caps input at 10, so this check rejects shorter entries.
                if (mobileno.length() != 10)
                {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                } else {
                    dialog2.dismiss();
                    String appUrlStr = "https://service.example/ReCharge/APIs.aspx?";
                    // The placeholders are filled in order. For example, 9000000001 gives
                    // "Mob=9000000001&message=Rstpin&source=ANDROID", which is appended after the
                    // "?".
                    String valueStr = "Mob=<mobile_number>&message=<message>&source=ANDROID";
                    String value1 = valueStr.replaceAll("<message>", "Rstpin");
                    String value2 = value1.replaceAll("<mobile_number>", mobileno);
                    try
                    {
                        appUrlStr = appUrlStr + value2;
                        doRequest(appUrlStr, "rst");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Runs the request on a new thread and shows the shared progress dialog until the reply is
     * handled. fromstr "rst" adds the reset follow-up when the reply is non-empty.
     */
    private void doRequest(final String url, final String fromstr) throws Exception
    {
        progressDialog1.show();
        // The Handler field is set up in the thread's constructor, which runs on the calling main
        // thread, so handleMessage runs on the main thread where dialogs, toasts and navigation
        // are allowed.
        Thread reqThread = new Thread() {
            String response = "";

            @Override
            public void run() {
                try
                {
                    response = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    System.out.println("error to reset pin=======");
                }
                // The message is sent whether or not the request threw. On failure, response stays
                // "" and the handler shows the connection text.
                Message grpmsg = Message.obtain();
                grpmsg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                grpmsg.setData(b);
                grpmessageHandler2.sendMessage(grpmsg);
            }
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2)
                    {
                        progressDialog1.dismiss();
                        // A non-empty server reply is shown word for word as the toast text.
                        Toast.makeText(LoginActivity.this, response.equals("") ? "Sorry!! We can not get response from server. Please check Internet connection or contact to ADMIN." : response, Toast.LENGTH_LONG).show();
                        // After a reset reply, the saved PIN and remember flag are cleared and the
                        // activity is restarted, so onCreate reloads the form with an empty PIN.
                        if (fromstr.equalsIgnoreCase("rst") && !response.equals(""))
                        {
                            try
                            {
                                SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                                sp.putString("pin", "");
                                sp.putBoolean("rememberme", false);
                                sp.commit();
                                finish();
                                Intent intent1 = new Intent(LoginActivity.this, LoginActivity.class);
                                startActivity(intent1);
                                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };
        };
        reqThread.start();
    }

    /**
     * Sends a send-OTP or resend-OTP URL and opens the OTP entry dialog when the reply's Status is
     * "True". Otherwise it shows the server's Message.
     */
    private void getOTPMethod(final String fnlurll, final String userName1, final String pass1)
    {
        // This local dialog hides the shared field of the same name, so the OTP request never
        // touches the login overlay.
        final Dialog progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View linearlayoutdialog2 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(linearlayoutdialog2);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        Thread reqThread = new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurll);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message grpmsg = Message.obtain();
                grpmsg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                grpmsg.setData(b);
                grpmessageHandler2.sendMessage(grpmsg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        progressDialog1.dismiss();
                        // An empty reply only closes the overlay here, with no toast.
                        if (res != null && !res.equals("")) {
                            try {
                                // Wrapping the reply in brackets turns one JSON object into a
                                // one-element array. For example,
                                // {"Status":"True","Message":"Sent"} becomes
                                // [{"Status":"True","Message":"Sent"}]. The loop keeps the values
                                // of the last element, and a missing key throws into the
                                // wrong-response toast.
                                res = "[" + res + "]";
                                JSONArray jArray = new JSONArray(res);
                                JSONObject json;
                                String Status = "", Message = "";
                                for (int i = 0; i < jArray.length(); i++) {
                                    json = jArray.getJSONObject(i);
                                    Status = json.getString("Status").trim();
                                    Message = json.getString("Message").trim();
                                }
                                if (Status.equalsIgnoreCase("True"))
                                {
                                    openOTPdialog(userName1, pass1);
                                } else {
                                    Toast.makeText(LoginActivity.this, "" + Message, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.this, "Sorry!! We get wrong response from server. Please contact to ADMIN.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            };
        };
        reqThread.start();
    }

    /**
     * Builds a non-cancelable OTP dialog with send, resend and cancel buttons. Each button closes
     * it first and carries the same mobile number and PIN forward.
     */
    private void openOTPdialog(final String userName1, final String pass1)
    {
        // Closes any OTP dialog that is still open. On the first call otpDialog is null, and the
        // empty catch absorbs that.
        try
        {
            otpDialog.dismiss();
        } catch (Exception e) {
        }
        otpDialog = new Dialog(this);
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogviewillayout = inflater.inflate(R.layout.otp, null);
        otpDialog.setContentView(dialogviewillayout);
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try
        {
            otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e)
        {
        }
        otpDialog.show();
        final EditText edtotp = dialogviewillayout.findViewById(R.id.edtotp);
        Button btnotpsend = dialogviewillayout.findViewById(R.id.btnotpsend);
        Button btnotpcancel = dialogviewillayout.findViewById(R.id.btnotpcancel);
        Button btnotpresend = dialogviewillayout.findViewById(R.id.btnotpsendresend);

        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String otpstr = edtotp.getText().toString().trim();
                // Any non-empty OTP is sent; only an empty entry gets the "Incorrect OTP." toast.
                if (otpstr.length() > 0) {
                    // Each placeholder appears once, so the replacement order does not matter. The
                    // OTP is inserted last, as typed after trimming.
                    String appurl = "https://service.example/ReCharge/AndroidAPI.asmx/VerifyDevice?MobileNo=<mob>&PinNo=<pin>&OTP=<otp>&ApiAuthKey=<imei>";
                    String appurl2 = appurl.replaceAll("<pin>", pass1);
                    String appurl3 = appurl2.replaceAll("<mob>", userName1);
                    // The device key falls back to this literal when none has been stored.
                    // loginMethod normally stores one before any OTP step.
                    String imei = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeiprefrence","12345678901254");
                    String appurl4 = appurl3.replaceAll("<imei>", imei);
                    String fnlappurl = appurl4.replaceAll("<otp>", otpstr);
                    otpDialog.dismiss();
                    try {
                        verifyOTP(fnlappurl, userName1, pass1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Resending goes through getOTPMethod with the ResendOTP URL, so a "True" reply opens a
        // fresh OTP dialog.
        btnotpresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appurl = "https://service.example/ReCharge/AndroidAPI.asmx/ResendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
                String appurl2 = appurl.replaceAll("<pin>", pass1);
                String appurl3 = appurl2.replaceAll("<mob>", userName1);
                String imei = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeiprefrence","12345678901254");
                String resendappurl = appurl3.replaceAll("<imei>", imei);
                otpDialog.dismiss();
                try {
                    getOTPMethod(resendappurl, userName1, pass1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpDialog.dismiss();
            }
        });
    }

    /**
     * Sends the OTP check and, when the server answers Status "True", fills the form and calls
     * loginMethod again with the same credentials.
     */
    private void verifyOTP(final String fnlurl, final String userName1, final String pass1)
    {
        final Dialog progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View linearlayoutdialog2 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(linearlayoutdialog2);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        Thread reqThread = new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message grpmsg = Message.obtain();
                grpmsg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                grpmsg.setData(b);
                grpmessageHandler2.sendMessage(grpmsg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        progressDialog1.dismiss();
                        if (res != null && !res.equals("")) {
                            try {
                                res = "[" + res + "]";
                                JSONArray jArray = new JSONArray(res);
                                JSONObject json;
                                String Status = "", Message = "";
                                for (int i = 0; i < jArray.length(); i++) {
                                    json = jArray.getJSONObject(i);
                                    Status = json.getString("Status").trim();
                                    Message = json.getString("Message").trim();
                                }
                                // A confirmed device goes back through the full authentication,
                                // which now runs with the verified device key.
                                if (Status.equalsIgnoreCase("True")) {
                                    un.setText(userName1);
                                    pw.setText(pass1);
                                    loginMethod(userName1, pass1);
                                } else {
                                    Toast.makeText(LoginActivity.this, "" + Message, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.this, "Sorry!! We get wrong response from server. Please contact to ADMIN.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            };
        };
        reqThread.start();
    }

    /**
     * Builds a string of the given length from 36 lowercase letters and digits using SecureRandom.
     * A length of 14 gives 14 characters, and a length of 0 gives "".
     */
    private String getRandomString(final int sizeOfRandomString) {
        final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
        final Random random = new SecureRandom();
        final StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }


    /**
     * Settles the device key in preferences, then authenticates on a worker thread. On success it
     * saves the account details, registers the push token and opens the matching home screen; a
     * device-key rejection starts the OTP flow instead.
     */
    private void loginMethod(final String userName2, final String pass2)
    {
        String imeinumber = "";
        imeinumber = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeiprefrence", "");
        // Keep a stored device key, otherwise derive one from ANDROID_ID or a random string
        try {
            // A stored key is kept when it differs from the literal fallback and is longer than 4
            // characters. Writing it back leaves it unchanged; an empty, short or fallback key is
            // replaced below.
            if (!imeinumber.equalsIgnoreCase("12345678901234") && imeinumber.length() > 4) {
                SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                sharedpreferences.putString("imeiprefrence", imeinumber);
                sharedpreferences.apply();
            } else {
                // SDK_INT above P means Android 10 or later, where ANDROID_ID becomes the key.
                // Older versions get a random 14-character string instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    String Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                    sharedpreferences.putString("imeiprefrence", Android_ID);
                    sharedpreferences.apply();
                } else {
                    String Android_ID = getRandomString(14);
                    SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                    sharedpreferences.putString("imeiprefrence", Android_ID);
                    sharedpreferences.apply();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
            sharedpreferences.putString("imeiprefrence", "12345678901234");
            sharedpreferences.apply();
        }
        final String appName = getResources().getString(R.string.app_name);
        // The credentials are handed to AppUtils before the request, so they are set even if
        // authentication fails.
        AppUtils.RECHARGE_REQUEST_MOBILENO = userName2;
        AppUtils.RECHARGE_REQUEST_PIN = pass2;
        try
        {
            String appurl = "https://service.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
            // Only the PIN is URL-encoded here; the mobile number goes in as entered.
            String url = appurl.replaceAll("<pin>", URLEncoder.encode(pass2));
            url = url.replaceAll("<mob>", userName2);
            // apply() updates the in-memory preferences right away, so this read sees the key
            // written just above.
            url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeiprefrence", "12345678901254"));

            final String fnlurl = url;
            progressDialog1.show();
            Thread reqThread = new Thread() {
                String res = "";

                @Override
                public void run()
                {
                    // The message is obtained before the try so that both success and failure send
                    // it. The handler reads the res field rather than the bundled text.
                    Message grpmsg = Message.obtain();
                    grpmsg.what = 2;
                    try
                    {
                        res = CustomHttpClient.executeHttpGet(fnlurl);
                        System.out.println("Response----" + res);
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        grpmsg.setData(b);
                    } catch (Exception e)
                    {
                        res = "";
                        Bundle b = new Bundle();
                        b.putString("text", res);
                        grpmsg.setData(b);
                        e.printStackTrace();
                    }
                    grpmessageHandler2.sendMessage(grpmsg);
                }

                // The Handler is created on the main thread while the thread object is built, so
                // all UI work and navigation below run on that thread.
                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message grpmsg2) {
                        super.handleMessage(grpmsg2);
                        if (grpmsg2.what == 2) {
                            progressDialog1.dismiss();
                            // An empty reply, including one where the request threw, leads to the
                            // connection error toast at the end.
                            if (res != null && !res.equals("")) {
                                String status = "", message = "", Type = "Unknown", UserName = "Unknown", data = "";
                                try {
                                    // As in getOTPMethod, the object is wrapped into a one-element
                                    // array, and the last element's Status, Message and Data win.
                                    res = "[" + res + "]";
                                    JSONArray jArray = new JSONArray(res);
                                    JSONObject json;
                                    for (int i = 0; i < jArray.length(); i++) {
                                        json = jArray.getJSONObject(i);
                                        status = json.getString("Status").trim();
                                        message = json.getString("Message").trim();
                                        data = json.getString("Data").trim();
                                    }
                                } catch (Exception e) {
                                    // On a parse failure status stays "", so the else branch below
                                    // shows this text unless it contains the device-key phrase.
                                    message = "Sorry!! We get wrong response from server. Please contact to ADMIN.";
                                }
                                if (status.equalsIgnoreCase("True")) {
                                    try {
                                        // Data holds a JSON array given as a string. The last
                                        // element sets Type and UserName; if a key is missing, the
                                        // inner catch leaves the earlier values, starting with
                                        // "Unknown".
                                        JSONArray jArray = new JSONArray(data);
                                        JSONObject json;
                                        for (int i = 0; i < jArray.length(); i++)
                                        {
                                            json = jArray.getJSONObject(i);
                                            try {
                                                Type = json.getString("Type").trim();
                                                UserName = json.getString("UserName").trim();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The account type and display name are saved for the
                                        // screens opened next, even when they are still "Unknown".
                                        SharedPreferences.Editor sharedpreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                                        sharedpreferences.putString("ut_type", Type);
                                        sharedpreferences.putString("un_name", UserName);
                                        sharedpreferences.commit();
                                        Toast.makeText(LoginActivity.this, "Welcome To " + appName, Toast.LENGTH_LONG).show();

                                        // The username and PIN are saved only after a successful
                                        // login. This is the PIN that onCreate and
                                        // resumeloginMethod restore when remember is set.
                                        SharedPreferences.Editor sharedpreferences5 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                                        sharedpreferences5.putString("username", userName2);
                                        sharedpreferences5.putString("pin", pass2);
                                        sharedpreferences5.commit();

                                        try
                                        {
                                            // Falls back to the messaging service's static token
                                            // when none was stored. If both are null, replaceAll
                                            // throws below and the catch skips registration
                                            // without blocking navigation.
                                            if (regId == null) {
                                                regId = MyFirebaseMessagingService.refreshedToken;
                                            }
                                            // The ImeiNumber value is ANDROID_ID on Android 10 or
                                            // later and keeps this literal on older versions.
                                            String imeinumber = "12345678901254";
                                            try {
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                                    imeinumber = Settings.Secure.getString(getContentResolver(),
                                                            Settings.Secure.ANDROID_ID);
                                                }
                                            } catch (SecurityException e) {
                                                e.printStackTrace();
                                                imeinumber = "12345678901234";
                                            }
                                            String sendTokenUrl = "https://service.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>&ApiAuthKey=<imei>";
                                            String strsendTokenUrl = sendTokenUrl.replaceAll("<mob>", URLEncoder.encode(userName2));
                                            strsendTokenUrl = strsendTokenUrl.replaceAll("<pin>", URLEncoder.encode(pass2));
                                            // The URL has two <imei> slots, so the order matters.
                                            // replaceFirst fills ImeiNumber with the value chosen
                                            // above, and the later replaceAll fills the remaining
                                            // ApiAuthKey slot with the stored device key.
                                            strsendTokenUrl = strsendTokenUrl.replaceFirst("<imei>", URLEncoder.encode(imeinumber));
                                            strsendTokenUrl = strsendTokenUrl.replaceAll("<fkey>", regId);
                                            strsendTokenUrl = strsendTokenUrl.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeiprefrence", "12345678901254"));

                                            // From Honeycomb on, the thread-pool executor lets
                                            // this request run alongside other AsyncTasks instead
                                            // of waiting in the serial queue.
                                            sendTokenDetails sendToken = new sendTokenDetails();
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                                sendToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strsendTokenUrl);
                                            } else {
                                                sendToken.execute(strsendTokenUrl);
                                            }

                                        } catch (Exception e) {
                                            System.out.println("error fcm register------------");
                                            e.printStackTrace();
                                        }

                                        // Routing reads the login mode saved by the click handler,
                                        // or the default "recharge" when an automatic login runs
                                        // without a saved mode.
                                        SharedPreferences sharedPreferencess = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                        String applogintype = sharedPreferencess.getString("logintype_pref", "recharge");
                                        if (applogintype.equalsIgnoreCase("recharge"))
                                        {
                                            // In recharge mode, "dealer" or "user" opens
                                            // HomeScreenActivity and "fos" opens
                                            // FOSScreenActivity. Any other type, including
                                            // "Unknown", opens DistributorScreenActivity. Every
                                            // other mode opens HomeScreenDMRActivity.
                                            if (Type.toLowerCase().equalsIgnoreCase("dealer") || Type.toLowerCase().equalsIgnoreCase("user"))
                                            {
                                                finish();
                                                Intent intent1 = new Intent(LoginActivity.this, HomeScreenActivity.class);
                                                startActivity(intent1);
                                                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                            } else if (Type.toLowerCase().equalsIgnoreCase("fos")) {
                                                finish();
                                                Intent intent1 = new Intent(LoginActivity.this, FOSScreenActivity.class);
                                                startActivity(intent1);
                                                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                            } else {
                                                finish();
                                                Intent intent1 = new Intent(LoginActivity.this, DistributorScreenActivity.class);
                                                startActivity(intent1);
                                                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                            }
                                        } else {
                                            finish();
                                            Intent intent1 = new Intent(LoginActivity.this, HomeScreenDMRActivity.class);
                                            startActivity(intent1);
                                            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A message containing "invalid apiauthkey" (any case) means
                                    // the device key was refused. The SendOTP request then starts
                                    // the OTP round trip, and other failures just show the server
                                    // message.
                                    if (message.toLowerCase().contains("invalid apiauthkey")) {
                                        String appurl = "https://service.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
                                        String appurl2 = appurl.replaceAll("<pin>", pass2);
                                        String appurl3 = appurl2.replaceAll("<mob>", userName2);
                                        String imei = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("imeiprefrence", "12345678901254");
                                        String fnlappurl = appurl3.replaceAll("<imei>", imei);
                                        getOTPMethod(fnlappurl, userName2, pass2);
                                    } else {
                                        Toast.makeText(LoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Reached when the reply is empty, whether from a thrown request
                                // or an empty body.
                                Toast.makeText(LoginActivity.this, "Sorry!! We can not get response from server. Please check Internet connection or contact to ADMIN.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
            };
            reqThread.start();
        } catch (Exception e) {
            // Catches errors from building the URL or starting the thread and shows the exception
            // text. Errors after the reply arrives are handled inside the Handler.
            e.printStackTrace();
            Log.i("LoginActivity", "Exception :: " + e.toString());
            Toast.makeText(LoginActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
