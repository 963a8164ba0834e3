/*
 * Builds the complaint-list request from the stored username, pin and imei and fetches it on a
 * background thread. A Handler created with that thread fills the list on the UI thread. Each
 * entry of the reply's Data array becomes a map of five display strings, bound to the row layout
 * by a SimpleAdapter. The empty-list text shows whenever no row was built, whether the reply
 * failed, was empty or could not be parsed. Back leaves for OtherMenuActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's complaints from UserwiseComplain, each with its transaction and status. Started as
 * an Activity.
 */
public class ComplainListFragment extends Activity {

    private ListView listcomplain;
    private TextView txtnocomplain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complainlist_screen);
        ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
        listcomplain = (ListView) findViewById(R.id.listcomplain);
        txtnocomplain = (TextView) findViewById(R.id.txtnocomplain);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ComplainListFragment.this);
        // Each replace swaps every occurrence of its placeholder. A missing username or pin
        // becomes an empty string, and the imei falls back to a fixed default.
        String url = complaintListUrl().replace("<mob>", prefs.getString("username", ""))
                .replace("<pin>", prefs.getString("pin", ""))
                .replace("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
        doRequest(url);

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** The request template. */
    protected String complaintListUrl() {
        return AppUtils.COMPLAINTLIST_URL;
    }

    /** Back to the menu that opened this screen. */
    @Override
    public void onBackPressed() {
        // The screen is finished before the menu starts, so Back from the menu does not return
        // here.
        finish();
        startActivity(new Intent(ComplainListFragment.this, OtherMenuActivity.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    private void doRequest(final String url) {
        final Dialog progress = AppUtils.showDialogProgressBarNew(ComplainListFragment.this);
        new Thread() {
            // res starts empty, so a failed GET leaves "". new JSONObject("") then throws, and the
            // catch leaves the list empty.
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message's value is not read; any message makes the handler show the result.
                handler.sendEmptyMessage(2);
            }

            // The field initializer runs when the Thread object is constructed on the UI thread,
            // so the Handler is bound to that thread and handleMessage may touch views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The dialog is dismissed first, so it closes on every outcome, parse errors
                    // included.
                    progress.dismiss();
                    List<Map<String, String>> rows = new ArrayList<>();
                    try {
                        JSONObject reply = new JSONObject(res);
                        // The status match ignores case. Any other status shows the server's
                        // Message as a toast and leaves the list empty.
                        if (reply.getString("Status").equalsIgnoreCase("True")) {
                            // Android's org.json getString turns a nested array into its JSON
                            // text, so Data parses whether it arrives as an array or as a string
                            // holding one.
                            JSONArray data = new JSONArray(reply.getString("Data"));
                            for (int i = 0; i < data.length(); i++) {
                                // A missing key in any entry throws and ends the loop. Rows built
                                // before that entry are still shown.
                                JSONObject c = data.getJSONObject(i);
                                Map<String, String> row = new HashMap<>();
                                row.put("id", "Complaint No : " + c.getString("ComplainId"));
                                row.put("recharge", "Recharge Id : " + c.getString("RechargeId") + "  " + c.getString("OperatorName") + " "
                                        + c.getString("Number") + "  \u20B9 " + c.getString("Amount"));
                                row.put("remark", "Remark : " + c.getString("Remark"));
                                // The reply is appended only when non-empty, e.g. "Status : Open"
                                // or "Status : Closed (Refunded)".
                                row.put("status", "Status : " + c.getString("Status")
                                        + (c.getString("Reply").length() > 0 ? " (" + c.getString("Reply") + ")" : ""));
                                row.put("date", c.getString("CreatedDate"));
                                rows.add(row);
                            }
                        } else {
                            Toast.makeText(ComplainListFragment.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The keys and view ids are matched by position, so reordering one array needs
                    // the same change to the other.
                    listcomplain.setAdapter(new SimpleAdapter(ComplainListFragment.this, rows, R.layout.complainlist_row,
                            new String[]{"id", "recharge", "remark", "status", "date"},
                            new int[]{R.id.textcomplainid, R.id.textrecharge, R.id.textremark, R.id.textstatus, R.id.textdatetime}));
                    txtnocomplain.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                }
            };
        }.start();
    }
}
