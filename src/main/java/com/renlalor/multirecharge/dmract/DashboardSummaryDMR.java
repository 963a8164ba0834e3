/*
 * Shows today's DMR recharge summary, with a count and an amount for each of four labels, loaded
 * from a web service. onCreate builds a non-cancellable progress dialog, loads the credentials
 * from shared preferences into AppUtils, fills the request URL and starts GetDashboardDetails. The
 * task shows the dialog, runs the GET in the background, then dismisses the dialog on the main
 * thread and parses the "Data" object into the labels. A response of two characters or fewer shows
 * a network-error toast, and any parse failure shows zeros.
 */
package com.renlalor.multirecharge.dmract;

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

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.CustomHttpClient;
import com.renlalor.multirecharge.R;

import org.json.JSONObject;

public class DashboardSummaryDMR extends Activity {
    private ImageView imageViewback;
    private Context contcomlist;
    private String dashboardurl="";
    private TextView success;
    private TextView pending;
    private TextView failed;
    private TextView refund;
    private Dialog progressDialog1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_screen);

        contcomlist = this;

        imageViewback=(ImageView)findViewById(R.id.imageViewback);
        success=(TextView)findViewById(R.id.success);
        pending=(TextView)findViewById(R.id.pending);
        failed=(TextView)findViewById(R.id.failed);
        refund=(TextView)findViewById(R.id.refund);


        progressDialog1 = new Dialog(DashboardSummaryDMR.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater1 = LayoutInflater.from(DashboardSummaryDMR.this);
        View progressView = inflater1.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(progressView);
        WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow().getAttributes();

        wmlp1.y = getResources().getDisplayMetrics().heightPixels / 4;

        progressDialog1.getWindow().setAttributes(wmlp1);
        progressDialog1.setCancelable(false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DashboardSummaryDMR.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

        dashboardurl="https://topup-portal.example/ReCharge/AndroidApi.asmx/TodayRechrageSummaryDMR?&MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
        // replace matches its target literally, so the angle brackets need no escaping.
        dashboardurl=dashboardurl.replace("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>",AppUtils.RECHARGE_REQUEST_PIN);

        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(DashboardSummaryDMR.this);
        // A fixed default is used when the "imeiprefrence" key was never stored.
        String imei = setting.getString("imeiprefrence", "12345678901254");

        dashboardurl=dashboardurl.replaceAll("<imei>",imei);

        GetDashboardDetails dashboardTask = new GetDashboardDetails();

        // On Honeycomb and newer the task runs on the thread pool, so it is not queued behind
        // other AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dashboardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            dashboardTask.execute();

        imageViewback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(DashboardSummaryDMR.this, ReportsActivityDMR.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }

        });

    }

    /**
     * Must be started after progressDialog1 and dashboardurl are set in onCreate, because its
     * callbacks read both fields.
     */
    private class GetDashboardDetails extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1.show();

        }

        protected String doInBackground(Void... params) {
            String res = "";
            // Log only the endpoint; the query carries the PIN and auth key.
            Log.d("comlist_url",dashboardurl.split("\\?")[0]);
            try {
                res = CustomHttpClient.executeHttpGet(dashboardurl);
            } catch (Exception ex) {
            }
            return res;
        }

        protected void onPostExecute(String cres) {

            // Dismissed before the response is checked, so the dialog closes on every path.
            progressDialog1.dismiss();

            // Two characters or fewer covers an empty response and an empty "{}" or "[]"; for
            // example "{}" has length 2 and shows the toast.
            if(cres.length()<=2)
            {
                Toast.makeText(contcomlist,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
            }
            else {
                // Each label shows the count, a line break, then the rupee amount; these zero
                // values are used unless parsing succeeds.
                String Success = "0\n\u20B9 0.0";
                String Pending = "0\n\u20B9 0.0";
                String Failed = "0\n\u20B9 0.0";
                String Refund = "0\n\u20B9 0.0";
                try {

                    JSONObject jObj = new JSONObject(cres);
                    JSONObject dataObj = jObj.getJSONObject("Data");
                    Log.e("dashboard","res   "+dataObj.toString());

                    // A count of "5" and a total of "120.5" give "5\n₹ 120.5".
                    Success = dataObj.getString("SuccessRechargeCount") +"\n\u20B9 "+ dataObj.getString("SuccessAmountTotal");
                    Pending = dataObj.getString("PendingRechargeCount") +"\n\u20B9 "+ dataObj.getString("PendingAmountTotal");
                    Failed = dataObj.getString("FailRechargeCount") +"\n\u20B9 "+ dataObj.getString("FailAmountTotal");
                    Refund = dataObj.getString("TotalRechargeCount") +"\n\u20B9 "+ dataObj.getString("TotalAmount");

                } catch (Exception e) {
                    // A missing key anywhere resets all four labels to zero, including those
                    // already built, so the screen never shows partial data.
                    Success = "0\n\u20B9 0.0";
                    Pending = "0\n\u20B9 0.0";
                    Failed = "0\n\u20B9 0.0";
                    Refund = "0\n\u20B9 0.0";
                }
                success.setText(Success);
                pending.setText(Pending);
                failed.setText(Failed);
                refund.setText(Refund);

            }

        }
    }
    @Override
    public void onBackPressed() {
        // Back returns to ReportsActivityDMR, the same as the back image.
        finish();
        Intent i = new Intent(DashboardSummaryDMR.this, ReportsActivityDMR.class);
        startActivity(i);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
