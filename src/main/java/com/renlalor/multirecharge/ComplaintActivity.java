/*
 * The submit handler checks that both fields are filled, puts the stored username and pin and the
 * typed values into the template, and hands the URL to doRequest. doRequest fetches it on a
 * background thread and returns to the UI thread through a Handler. A blank reply shows an error
 * toast; any other reply is shown by showReply in a one-button dialog. Back leaves for
 * OtherMenuActivity.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

/**
 * Files a complaint about one of the account's transactions: its recharge id and a remark go to
 * the service (AppUtils.COMPLAINT_URL), whose plain-text reply, with the complaint number, is shown
 * as it is.
 */
public class ComplaintActivity extends Activity {

    private EditText et_rechargeid, et_remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_screen);
        ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
        et_rechargeid = (EditText) findViewById(R.id.et_rechargeid);
        et_remark = (EditText) findViewById(R.id.et_remark);
        Button btnsubmit = (Button) findViewById(R.id.btnsubmit);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so a field holding only spaces counts as empty.
                String rechargeid = et_rechargeid.getText().toString().trim();
                String remark = et_remark.getText().toString().trim();
                // Checks run in order, and each failure returns after one toast, before any
                // preference is read or request made.
                if (rechargeid.length() == 0) {
                    Toast.makeText(ComplaintActivity.this, "Enter Recharge Id.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (remark.length() == 0) {
                    Toast.makeText(ComplaintActivity.this, "Enter Remark.", Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ComplaintActivity.this);
                try {
                    // The pin, recharge id and remark are URL-encoded as UTF-8, so spaces and
                    // ampersands stay inside their parameter: "no balance & fail" goes as
                    // "no+balance+%26+fail". The username is inserted as stored.
                    String url = complaintUrl().replace("<mobileno>", prefs.getString("username", ""))
                            .replace("<pinnumber>", URLEncoder.encode(prefs.getString("pin", ""), "UTF-8"))
                            .replace("<rid>", URLEncoder.encode(rechargeid, "UTF-8"))
                            .replace("<rmk>", URLEncoder.encode(remark, "UTF-8"));
                    doRequest(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** The request template. */
    protected String complaintUrl() {
        return AppUtils.COMPLAINT_URL;
    }

    /** Back to the menu that opened this screen. */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(ComplaintActivity.this, OtherMenuActivity.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    private void doRequest(final String url) {
        final Dialog progress = AppUtils.showDialogProgressBarNew(ComplaintActivity.this);
        new Thread() {
            // res stays empty when the GET throws, which the handler shows as an error.
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(2);
            }

            // Built while the Thread is constructed on the UI thread, so handleMessage runs there
            // and may show dialogs.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progress.dismiss();
                    // Trimming makes a whitespace-only reply count as a failure. Any other text is
                    // shown as it is, without parsing.
                    if (res.trim().length() == 0) {
                        Toast.makeText(ComplaintActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                    } else {
                        showReply(res.trim());
                    }
                }
            };
        }.start();
    }

    /**
     * requestWindowFeature must come before setContentView, or Android rejects the title feature.
     */
    private void showReply(String message) {
        final Dialog dialog = new Dialog(ComplaintActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        // Width and height are set after the content view so the dialog spans the screen's width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Complaint");
        ((TextView) dialog.findViewById(R.id.textViewmsg1)).setText(message);
        // The layout's Cancel button is hidden, so OK is the only way the user can close it.
        dialog.findViewById(R.id.BTN_CANCEL1).setVisibility(View.GONE);
        dialog.findViewById(R.id.BTN_OK1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
