/*
 * Shows what the account owes its parent, plus statements for a date range. onCreate reads the
 * stored credentials and fills the date fields with the last 30 days. It then starts the balance
 * request and, for account types other than dealer and user, the downline request. Every request
 * goes through doRequest, which runs the GET on a worker thread and passes the reply text and its
 * request code to answer on the UI thread. The balance reply sets parentId, which the My statement
 * button puts into its URL; the downline reply fills children, which list taps index into.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the account owes its parent (OutstadingBalance) and its outstanding statement for a date
 * range (GetMyOutstandingStatement). An account with a downline also sees what each child owes it
 * (GetDownlineOutstandingList) and, for the child tapped, that child's statement
 * (GetDownlineOutstandingStatement).
 */
public class OutstandingActivity extends Activity {

    /**
     * Request codes carried as Message.what from doRequest to answer, where they decide how the
     * Data array is read.
     */
    private static final int BALANCE = 1, DOWNLINE = 2, STATEMENT = 3;

    private TextView txtoutstanding, txtstatementof;
    private EditText et_fromdate, et_todate;
    private LinearLayout linlaydownline;
    private ListView listdownline, liststatement;
    /**
     * Rows of the downline list; the same list object backs the adapter, so a tap's position
     * indexes straight into it for the child's cid and name.
     */
    private List<Map<String, String>> children = new ArrayList<>();
    /**
     * Read once in onCreate and substituted into every URL by fill.
     */
    private String mobile, pin, imei;
    // The parent's id, from the OutstadingBalance reply; GetMyOutstandingStatement asks for it.
    private String parentId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstanding_screen);
        ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
        txtoutstanding = (TextView) findViewById(R.id.txtoutstanding);
        txtstatementof = (TextView) findViewById(R.id.txtstatementof);
        et_fromdate = (EditText) findViewById(R.id.et_fromdate);
        et_todate = (EditText) findViewById(R.id.et_todate);
        Button btnmystatement = (Button) findViewById(R.id.btnmystatement);
        linlaydownline = (LinearLayout) findViewById(R.id.linlaydownline);
        listdownline = (ListView) findViewById(R.id.listdownline);
        liststatement = (ListView) findViewById(R.id.liststatement);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OutstandingActivity.this);
        mobile = prefs.getString("username", "");
        pin = prefs.getString("pin", "");
        // Falls back to a fixed value when no IMEI was stored.
        imei = prefs.getString("imeiprefrence", "12345678901254");

        // The last 30 days by default.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        et_todate.setText(day.format(calendar.getTime()));
        // Calendar.add rolls across month and year boundaries, so the from date is 30 days before
        // today even early in a month.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        et_fromdate.setText(day.format(calendar.getTime()));

        // The balance and downline requests can be in flight together, each with its own progress
        // dialog; answer tells their replies apart by code, so either may arrive first.
        doRequest(BALANCE, fill(AppUtils.OUTSTANDINGBALANCE_URL));
        String user_type = prefs.getString("ut_type", "");
        // The comparison ignores case, and an unset type (empty string) passes it, so every type
        // except dealer and user requests the downline list.
        if (!user_type.equalsIgnoreCase("dealer") && !user_type.equalsIgnoreCase("user")) {
            doRequest(DOWNLINE, fill(AppUtils.OUTSTANDINGDOWNLINE_URL));
        }

        btnmystatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtstatementof.setText("My statement");
                // Until the balance reply arrives, parentId is still empty and <pid> becomes an
                // empty string; dates reads the from/to fields at the moment of the tap.
                doRequest(STATEMENT, dates(fill(AppUtils.MYOUTSTANDINGSTATEMENT_URL).replace("<pid>", parentId)));
            }
        });
        listdownline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtstatementof.setText("Statement of " + children.get(position).get("name"));
                // children.get(position) relies on children being the very list the downline
                // adapter shows.
                doRequest(STATEMENT, dates(fill(AppUtils.OUTSTANDINGSTATEMENT_URL).replace("<cid>", children.get(position).get("cid"))));
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * String.replace swaps every occurrence of each placeholder, and placeholders missing from a
     * template are simply left alone.
     */
    private String fill(String template) {
        return template.replace("<mob>", mobile).replace("<pin>", pin).replace("<imei>", imei);
    }

    private String dates(String url) {
        // The date text is sent as typed, only trimmed, with no format check; the defaults are
        // yyyy-MM-dd.
        return url.replace("<sdt>", et_fromdate.getText().toString().trim()).replace("<edt>", et_todate.getText().toString().trim());
    }

    /** Back to the menu that opened this screen. */
    @Override
    public void onBackPressed() {
        // Finishes this screen and opens the menu screen anew with the backward slide animation,
        // instead of returning through the back stack.
        finish();
        startActivity(new Intent(OutstandingActivity.this, OtherMenuActivity.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    private void doRequest(final int what, final String url) {
        // Shown before the worker starts; the handler dismisses it whether the request worked or
        // not.
        final Dialog progress = AppUtils.showDialogProgressBarNew(OutstandingActivity.this);
        new Thread() {
            String res = "";

            @Override
            public void run() {
                try {
                    // If the GET throws, res stays empty, so answer's JSON parse fails and shows
                    // the error toast.
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(what);
            }

            // Field initialisers of the anonymous Thread run in its constructor on the calling UI
            // thread, so this Handler is tied to the main looper and answer may touch views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progress.dismiss();
                    answer(msg.what, res);
                }
            };
        }.start();
    }

    private void answer(int what, String res) {
        try {
            JSONObject reply = new JSONObject(res);
            // Any Status other than True (ignoring case) shows the server's Message and leaves
            // parentId, children and both lists as they were.
            if (!reply.getString("Status").equalsIgnoreCase("True")) {
                Toast.makeText(OutstandingActivity.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
                return;
            }
            // Data is a string that holds a JSON array, hence the second parse.
            JSONArray data = new JSONArray(reply.getString("Data"));
            if (what == BALANCE) {
                // Only the first entry counts. Example: Outstanding "500" with ParentName "" gives
                // "Outstanding : ₹ 500"; a non-empty parent name adds " to " and the name.
                JSONObject balance = data.getJSONObject(0);
                parentId = balance.getString("ParentId");
                txtoutstanding.setText("Outstanding : \u20B9 " + balance.getString("Outstanding")
                        + (balance.getString("ParentName").length() > 0 ? " to " + balance.getString("ParentName") : ""));
            } else if (what == DOWNLINE) {
                // Cleared and refilled so a repeated downline reply replaces the rows instead of
                // adding to them.
                children.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    row.put("cid", c.getString("Cid"));
                    row.put("name", c.getString("UserName"));
                    row.put("title", c.getString("UserName") + " (" + c.getString("MobileNo") + ")");
                    row.put("amount", "Outstanding : \u20B9 " + c.getString("Outstanding"));
                    row.put("type", c.getString("UserType"));
                    children.add(row);
                }
                listdownline.setAdapter(new SimpleAdapter(OutstandingActivity.this, children, R.layout.outstanding_row,
                        new String[]{"title", "amount", "type"}, new int[]{R.id.textname, R.id.textamount, R.id.textbalance}));
                // The whole downline section is hidden when no children came back.
                linlaydownline.setVisibility(children.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                // A fresh list per reply, so each statement replaces the one shown before.
                List<Map<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject s = data.getJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    row.put("title", s.getString("CreatedDate") + "  " + s.getString("Remark"));
                    row.put("amount", "Dr \u20B9 " + s.getString("Debit") + "   Cr \u20B9 " + s.getString("Credit"));
                    row.put("balance", "Balance : \u20B9 " + s.getString("Balance"));
                    rows.add(row);
                }
                liststatement.setAdapter(new SimpleAdapter(OutstandingActivity.this, rows, R.layout.outstanding_row,
                        new String[]{"title", "amount", "balance"}, new int[]{R.id.textname, R.id.textamount, R.id.textbalance}));
                if (rows.isEmpty()) {
                    Toast.makeText(OutstandingActivity.this, "No entries in these dates.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // A missing key, malformed JSON or an empty reply all end here with the generic error
            // toast.
            e.printStackTrace();
            Toast.makeText(OutstandingActivity.this, "Error in getting response.", Toast.LENGTH_LONG).show();
        }
    }
}
