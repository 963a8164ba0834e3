package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the report screens share: one request to the recharge service, for the from/to dates or the
 * mobile number when the screen's layout has them, and its rows in a list. The answer is
 * {"Status":"True","Message":..,"Data":"[rows]"} with dates as /Date(ms)/; with no rows the screen
 * says "<title> not available.". A report names its URL template (template(), with cmd() for the
 * APIAndroid.aspx reports), how a row reads (row()) and where back leads (backScreen()).
 */
public abstract class ReportListActivity extends Activity {

    /** The dates as shown, picked and sent (StartDate/EndDate). */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    private final List<String[]> detaillist = new ArrayList<String[]>();
    private ReportAdapter adapter;
    private TextView txtfromdate, txttodate;
    private EditText edtnumber;

    /** The AppUtils URL template of the request. */
    protected abstract String template();

    /** The screen's title, also used in the "not available" message. */
    protected abstract String title();

    /** The four texts of a row: date, heading, details and amount. */
    protected String[] row(JSONObject r) throws Exception {
        return txnRow(r);
    }

    /** The Cmd of an APIAndroid.aspx report. */
    protected String cmd() {
        return "";
    }

    /** The menu that back leads to. */
    protected Class<?> backScreen() {
        return ReportsActivity.class;
    }

    /** The layout: report_screen (from/to dates), rechenq_screen (number) or lasttrans_screen. */
    protected int layout() {
        return R.layout.report_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());

        ((TextView) findViewById(R.id.txtmenutitle)).setText(title());
        adapter = new ReportAdapter();
        ((ListView) findViewById(R.id.ListViewCrDr)).setAdapter(adapter);
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);
        txttodate = (TextView) findViewById(R.id.txttodate);
        edtnumber = (EditText) findViewById(R.id.EditText01);

        findViewById(R.id.imageViewback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (txtfromdate != null) {
            txtfromdate.setText(dateFormat.format(new Date()));
            txttodate.setText(dateFormat.format(new Date()));
            txtfromdate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDate(txtfromdate);
                }
            });
            txttodate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDate(txttodate);
                }
            });
        }
        Button btnsearch = (Button) findViewById(R.id.btnsearch);
        if (btnsearch == null) {
            search();
        } else {
            btnsearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    search();
                }
            });
        }
    }

    /** The typed mobile number, or "" on a screen without one. */
    protected String number() {
        return edtnumber == null ? "" : edtnumber.getText().toString().trim();
    }

    /** Sends the request for the account, the dates and the number shown. */
    protected void search() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
        String from = txtfromdate == null ? "" : txtfromdate.getText().toString();
        String to = txttodate == null ? "" : txttodate.getText().toString();
        String url = template().replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replace("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
                .replace("<stdt>", from).replace("<startdt>", from).replace("<eddt>", to).replace("<enddt>", to)
                .replace("<smob>", number()).replace("<cmd>", cmd())
                .replace("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
        doRequest(url);
    }

    private void pickDate(final TextView field) {
        final Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(field.getText().toString()));
        } catch (Exception e) {
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                cal.set(year, month, day);
                field.setText(dateFormat.format(cal.getTime()));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** A /Date(ms)/ value in the given pattern; the text as it came when it holds no such date. */
    protected static String date(String value, String pattern) {
        try {
            long ms = Long.parseLong(value.substring(value.lastIndexOf("(") + 1, value.lastIndexOf(")")));
            return new SimpleDateFormat(pattern).format(new Date(ms));
        } catch (Exception e) {
            return value;
        }
    }

    /** A recharge or bill payment: LastTransaction, Inquiry and the recharge reports. */
    protected static String[] txnRow(JSONObject r) throws Exception {
        return new String[]{date(r.getString("CreatedDate"), "dd-MM-yyyy HH:mm:ss"),
                r.getString("ServiceName") + ": " + r.getString("OperatorName") + " " + r.getString("MobileNo"),
                r.getString("Status") + "\nTxn Id: " + r.getString("RechargeId") + ", Operator Ref: " + r.getString("OperatorRef")
                        + "\nBalance: \u20b9 " + r.getString("Balance"),
                "\u20b9 " + r.getString("Amount")};
    }

    /** A line of a statement: the statements and the refund report. */
    protected static String[] statementRow(JSONObject r) throws Exception {
        return new String[]{date(r.getString("CreatedDate"), "dd-MM-yyyy HH:mm:ss"), r.getString("Particular"),
                "ID: " + r.getString("RefId") + "\nBalance: \u20b9 " + r.getString("Balance"),
                r.getString("CrDr") + " \u20b9 " + r.getString("Amount")};
    }

    private void doRequest(final String url) {
        final Dialog progressDialog = AppUtils.showDialogProgressBarNew(this);

        new Thread() {
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageHandler.sendEmptyMessage(2);
            }

            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    detaillist.clear();
                    try {
                        JSONObject answer = new JSONObject(res);
                        if (answer.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray data = new JSONArray(answer.getString("Data"));
                            for (int i = 0; i < data.length(); i++) {
                                detaillist.add(row(data.getJSONObject(i)));
                            }
                        } else {
                            Toast.makeText(ReportListActivity.this, answer.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // One bad row clears the whole list, as the credit and debit reports do.
                        detaillist.clear();
                    }
                    adapter.notifyDataSetChanged();
                    if (detaillist.size() <= 0) {
                        getInfoDialog(title() + " not available.");
                    }
                }
            };
        }.start();
    }

    private void getInfoDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        ((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
        ((TextView) dialog.findViewById(R.id.textViewmsg1)).setText(message);
        dialog.setCancelable(false);
        OnClickListener dismiss = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.BTN_OK1).setOnClickListener(dismiss);
        dialog.findViewById(R.id.BTN_CANCEL1).setOnClickListener(dismiss);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, backScreen()));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    private class ReportAdapter extends BaseAdapter {
        public int getCount() {
            return detaillist.size();
        }

        public Object getItem(int position) {
            return detaillist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View vi, ViewGroup parent) {
            if (vi == null) {
                vi = LayoutInflater.from(ReportListActivity.this).inflate(R.layout.report_row, parent, false);
            }
            String[] texts = detaillist.get(position);
            int[] ids = {R.id.textdatetime, R.id.textTxnType, R.id.textRemark, R.id.textamount};
            for (int i = 0; i < ids.length; i++) {
                ((TextView) vi.findViewById(ids[i])).setText(texts[i]);
            }
            return vi;
        }
    }
}
