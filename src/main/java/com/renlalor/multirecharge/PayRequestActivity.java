/*
 * Takes a payment request, made after paying into one of the parent's accounts, and posts it.
 * onCreate copies the signed-in mobile number and pin into AppUtils' static fields, which the
 * submit handler later reads back. It then calls loadBanks to fill the parent-bank picker. Submit
 * checks that a bank, a transaction ID and an amount are given, builds the name/value form with
 * requestCmd as its command, and hands it to sendRequest. Both network calls run on worker threads
 * and report back through Handlers created on the UI thread; the post's plain-text reply is shown
 * by getInfoDialog.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Payment Request" of the Payment menu: after paying into one of the parent's bank accounts
 * (GetMyBankDetail), the user asks the parent for that much balance. The form is posted the way
 * QrcodeManuallyActivity posts its request to the admin, and the plain-text reply is shown.
 */
public class PayRequestActivity extends Activity {

	private Spinner spinparentbank;
	private EditText edtbankname, edtaccountno, edttransid, edtpaytype, edtamount, edtremark;

	/** The command the form is posted with. */
	protected String requestCmd() {
		return "PayReq";
	}

	/** Where the back icon and the Back key go. */
	protected Class<?> backScreen() {
		return PaymentMenuActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payrequest);

		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
		spinparentbank = (Spinner) findViewById(R.id.spinparentbank);
		edtbankname = (EditText) findViewById(R.id.edtbankname);
		edtaccountno = (EditText) findViewById(R.id.edtaccountno);
		edttransid = (EditText) findViewById(R.id.edttransid);
		edtpaytype = (EditText) findViewById(R.id.edtpaytype);
		edtamount = (EditText) findViewById(R.id.edtamount);
		edtremark = (EditText) findViewById(R.id.edtremark);
		Button btnsubmit = (Button) findViewById(R.id.btnsubmit);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// These static fields are shared with other screens; the submit handler below reads them
		// from here rather than from the preferences.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");
		// The bank list is fetched with a GET built from a URL template, while the request itself
		// is sent as a POST form.
		loadBanks(AppUtils.BANKDETAIL_URL.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<imei>", pref.getString("imeiprefrence", "12345678901254")));

		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String transid = edttransid.getText().toString().trim();
				String amount = edtamount.getText().toString().trim();
				// Position 0 is the placeholder that loadBanks always puts first, and an empty
				// picker reports -1, so both mean no bank was chosen.
				if (spinparentbank.getSelectedItemPosition() <= 0) {
					Toast.makeText(PayRequestActivity.this, "Select Parent Bank.", Toast.LENGTH_LONG).show();
					return;
				}
				if (transid.length() <= 0) {
					Toast.makeText(PayRequestActivity.this, "Invalid Transaction ID.", Toast.LENGTH_LONG).show();
					return;
				}
				// Only emptiness is checked; the amount is posted as typed, with no numeric check.
				if (amount.length() <= 0) {
					Toast.makeText(PayRequestActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				ArrayList<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				nameValuePairs1.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
				nameValuePairs1.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
				nameValuePairs1.add(new BasicNameValuePair("Cmd", requestCmd()));
				nameValuePairs1.add(new BasicNameValuePair("Amount", amount));
				// The picker's whole display text, "Bank - Account No - IFSC", is sent as the
				// parent bank.
				nameValuePairs1.add(new BasicNameValuePair("PBank", spinparentbank.getSelectedItem().toString()));
				nameValuePairs1.add(new BasicNameValuePair("CBank", edtbankname.getText().toString().trim()));
				nameValuePairs1.add(new BasicNameValuePair("CAC", edtaccountno.getText().toString().trim()));
				nameValuePairs1.add(new BasicNameValuePair("TID", transid));
				nameValuePairs1.add(new BasicNameValuePair("PType", edtpaytype.getText().toString().trim()));
				nameValuePairs1.add(new BasicNameValuePair("Remark", edtremark.getText().toString().trim()));
				nameValuePairs1.add(new BasicNameValuePair("source", "ANDROID"));
				sendRequest(nameValuePairs1);
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes and opens backScreen anew with the backward slide animation.
		PayRequestActivity.this.finish();
		startActivity(new Intent(PayRequestActivity.this, backScreen()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/** Fetches the parent's bank accounts into the picker: "Bank - Account No - IFSC". */
	private void loadBanks(final String uri) {
		final Dialog progressDialog = AppUtils.showDialogProgressBarNew(PayRequestActivity.this);
		new Thread() {
			String res = "";

			// Created on the UI thread while the Thread is being constructed, so handleMessage
			// runs there and may set the picker's adapter.
			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					ArrayList<String> banks = new ArrayList<String>();
					// The placeholder is added first in every case, so after a failed or empty
					// reply the picker holds only it and submit stays blocked.
					banks.add("Select Parent Bank...");
					try {
						JSONObject reply = new JSONObject(res);
						if (reply.getString("Status").equalsIgnoreCase("True")) {
							JSONArray rows = new JSONArray(reply.getString("Data"));
							for (int j = 0; j < rows.length(); j++) {
								JSONObject row = rows.getJSONObject(j);
								banks.add(row.getString("BankName") + " - " + row.getString("AccountNo") + " - " + row.getString("IFSC"));
							}
						} else {
							// A non-True status shows the server's message; the picker still gets
							// the placeholder alone.
							Toast.makeText(PayRequestActivity.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This runs after the catch as well, so a failed fetch still leaves a picker
					// with just the placeholder.
					spinparentbank.setAdapter(new ArrayAdapter<String>(PayRequestActivity.this, R.layout.spinner, banks));
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler never reads the message code.
				messageHandler.sendEmptyMessage(2);
			}
		}.start();
	}

	private void sendRequest(final ArrayList<NameValuePair> nameValuePairs1) {
		final Dialog progressDialog = AppUtils.showDialogProgressBarNew(PayRequestActivity.this);
		new Thread() {
			String res = "";

			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					// A failed post leaves res as "Error", which is then what the dialog shows.
					getInfoDialog(res.trim());
					// The transaction ID and amount are cleared after every reply, success or
					// failure; the other fields keep their text.
					edttransid.setText("");
					edtamount.setText("");
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpPost(AppUtils.PAYREQUEST_URL, nameValuePairs1);
				} catch (Exception e) {
					res = "Error";
					e.printStackTrace();
				}
				messageHandler.sendEmptyMessage(2);
			}
		}.start();
	}

	private void getInfoDialog(String sMsg) {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) dialog1.findViewById(R.id.textViewtitle1)).setText("Info");
		((TextView) dialog1.findViewById(R.id.textViewmsg1)).setText(sMsg);
		// Back and outside touches do not close it; both buttons only dismiss it.
		dialog1.setCancelable(false);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		};
		dialog1.findViewById(R.id.BTN_OK1).setOnClickListener(close);
		dialog1.findViewById(R.id.BTN_CANCEL1).setOnClickListener(close);
		dialog1.show();
	}
}
