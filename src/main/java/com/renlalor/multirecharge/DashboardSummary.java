/*
 * Shows today's recharge summary for the logged-in user as four count-and-amount texts. onCreate
 * builds a transparent, non-cancelable loader dialog, copies the stored username and pin into
 * AppUtils static fields, fills the request URL from them plus a stored device id, and starts
 * GetDashboardDetails. That task shows the loader, fetches the URL off the main thread through
 * CustomHttpClient, then on the UI thread dismisses the loader and parses the JSON "Data" object
 * into the text views. The back arrow and the back key both finish this screen and open
 * ReportsActivity.
 */
package com.renlalor.multirecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class DashboardSummary extends Activity {
    private Context context;
    /**
     * Must be built in onCreate before the task starts, because onPreExecute shows it.
     */
    private Dialog progressDialog1;
    private String dashboardurl = "";
    private ImageView imageViewback;
    private TextView pending, success, failed, refund;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_screen);
        context = this;

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        pending = (TextView) findViewById(R.id.pending);
        success = (TextView) findViewById(R.id.success);
        failed = (TextView) findViewById(R.id.failed);
        refund = (TextView) findViewById(R.id.refund);

        progressDialog1 = new Dialog(DashboardSummary.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater1 = LayoutInflater.from(DashboardSummary.this);
        View progressview1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(progressview1);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();

        int height = getResources().getDisplayMetrics().heightPixels;
        // Pushes the loader down from its default position by a quarter of the screen height: on a
        // 1920-pixel-tall display, y is 480.
        wmlp.y = height / 4;//set desired height of the loader

        progressDialog1.getWindow().setAttributes(wmlp);
        // The user cannot dismiss the loader; only onPostExecute does.
        progressDialog1.setCancelable(false);

        SharedPreferences prefrences = PreferenceManager.getDefaultSharedPreferences(DashboardSummary.this);
        // Missing preferences give empty strings, which then go into the URL unchanged.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefrences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefrences.getString("pin", "");
        // The angle-bracket placeholders are replaced with stored values in the next lines.
        dashboardurl = "https://api.example/ReCharge/AndroidApi.asmx/TodayRechrageSummary?&MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        dashboardurl = dashboardurl.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        dashboardurl = dashboardurl.replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);

        String imei = PreferenceManager.getDefaultSharedPreferences(DashboardSummary.this).getString("imeiprefrence", "12345678901254");
        // replaceAll reads "<imei>" as a regular expression, but it has no special characters, so
        // it matches literally.
        dashboardurl = dashboardurl.replaceAll("<imei>", imei);

        GetDashboardDetails dashboardTask = new GetDashboardDetails();
        // From Honeycomb on, execute() runs tasks one at a time; the thread-pool executor lets
        // this request run alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dashboardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            dashboardTask.execute();
        }

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(DashboardSummary.this, ReportsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent in = new Intent(DashboardSummary.this, ReportsActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    @SuppressLint("StaticFieldLeak")
    private class GetDashboardDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(Void... args) {
            String res = "";
            // The request URL carries the user's PIN, so it is not logged
            Log.d("comlist_url", "TodayRechrageSummary request");
            try {
                // Any failure leaves res as "", which onPostExecute reports as a network error.
                res = CustomHttpClient.executeHttpGet(dashboardurl);
            } catch (Exception e) {

            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // These zero texts are what the views show if parsing fails.
            String suc_txt = "0\n₹ 0.0", pen_txt = "0\n₹ 0.0", fail_txt = "0\n₹ 0.0", refund_txt = "0\n₹ 0.0";
            progressDialog1.dismiss();
            // A reply of two characters or fewer, including the "" from a failed request, shows a
            // toast and leaves the four views as they were.
            if (res.length() <= 2) {
                Toast.makeText(context, "Sorry!! Network Error " + "Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsFinalResponse = new JSONObject(res);
                    JSONObject jsData = jsFinalResponse.getJSONObject("Data");
                    Log.e("dashboard", "res   " + jsData.toString());

                    // Each text is a count, a newline, then a rupee amount: count "3" and total
                    // "150.0" give "3\n₹ 150.0"; a missing key throws and the catch resets all
                    // four to zero.
                    suc_txt = jsData.getString("SuccessRechargeCount") + "\n₹ " + jsData.getString("SuccessAmountTotal");
                    pen_txt = jsData.getString("PendingRechargeCount") + "\n₹ " + jsData.getString("PendingAmountTotal");
                    fail_txt = jsData.getString("FailRechargeCount") + "\n₹ " + jsData.getString("FailAmountTotal");
                    refund_txt = jsData.getString("TotalRechargeCount") + "\n₹ " + jsData.getString("TotalAmount");
                } catch (Exception e) {
                    suc_txt = "0\n₹ 0.0";
                    pen_txt = "0\n₹ 0.0";
                    fail_txt = "0\n₹ 0.0";
                    refund_txt = "0\n₹ 0.0";
                }
                // The views are updated only after a reply longer than two characters, with parsed
                // values or the zero defaults.
                success.setText(suc_txt);
                pending.setText(pen_txt);
                failed.setText(fail_txt);
                refund.setText(refund_txt);
            }
        }
    }
}
