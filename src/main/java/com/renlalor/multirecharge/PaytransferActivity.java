/*
 * Sends a balance transfer, or in subclasses its reverse, for one child of the signed-in account.
 * onCreate copies the stored username and PIN into shared AppUtils fields, which both loadChildren
 * and the submit request read, then fills the child picker from the child-list reply. Submit
 * checks the pick and the amount and shows a confirm dialog; only its OK sends the request. The
 * plain-text reply is then shown and the list is loaded again. Each network call runs on its own
 * thread and hands its result back to the UI through a Handler.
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

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Transfer" of the Payment menu: moves balance from the signed-in account to one of its children,
 * picked from the GetchiledTree list. PayrevertActivity is the same form moving it back. The reply
 * is plain text, shown as it is; the list is then fetched again to show the new balances.
 */
public class PaytransferActivity extends Activity {

	/**
	 * Row 0 is the "Select Child..." prompt, so picker position p holds children[p - 1].
	 */
	private Spinner spinchild;
	private EditText edtamount, edtremark;
	/**
	 * Rebuilt on each loadChildren reply, in the same order as the picker's names. It is cleared
	 * first, so a reload never keeps old rows.
	 */
	private ArrayList<ChildBean> children = new ArrayList<ChildBean>();

	/** The form's title and the first word of its confirm message. */
	protected String action() {
		return "Transfer";
	}

	/** The request that moves the money, with <cmob>, <amnt> and <rmk> to fill. */
	protected String requestUrl() {
		return AppUtils.PAYTRANSFER_URL;
	}

	/** The key of the child's balance in the GetchiledTree rows. */
	protected String balanceKey() {
		// Read with optString, so a row without this key shows a balance of "0".
		return "Balance";
	}

	/** Where the back icon and the Back key go. */
	protected Class<?> backScreen() {
		return PaymentMenuActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paytransfer);

		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		spinchild = (Spinner) findViewById(R.id.spinchild);
		edtamount = (EditText) findViewById(R.id.edtamount);
		edtremark = (EditText) findViewById(R.id.edtremark);
		Button btnsubmit = (Button) findViewById(R.id.btnsubmit);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Both must be set before loadChildren and the submit URL are built, since both read these
		// shared fields.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

		txttitle.setText(action());
		loadChildren();

		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String amount = edtamount.getText().toString().trim();
				final String remark = edtremark.getText().toString().trim();
				int pos = spinchild.getSelectedItemPosition();
				// Position 0 is the prompt row, and -1 (nothing selected) is refused too.
				if (pos <= 0) {
					Toast.makeText(PaytransferActivity.this, "Select a child.", Toast.LENGTH_LONG).show();
					return;
				}
				// Only emptiness is checked; the amount is sent as typed, with no numeric check.
				if (amount.length() <= 0) {
					Toast.makeText(PaytransferActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				final ChildBean child = children.get(pos - 1);
				// The request is built only when OK is pressed; Cancel sends nothing. For example,
				// a transfer of 500 reads "Transfer Rs. 500", then the child's name and mobile,
				// then the remark.
				getInfoDialog("Confirm", action() + " Rs. " + amount + "\n" + child.getUserName() + " (" + child.getMobileNo() + ")\nRemark: " + remark, new Runnable() {
					@Override
					public void run() {
						// Only the remark is URL-encoded. The account, PIN, child mobile and
						// amount go into the URL as they are.
						sendRequest(requestUrl().replace("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN)
								.replace("<cmob>", child.getMobileNo()).replace("<amnt>", amount).replace("<rmk>", URLEncoder.encode(remark)));
					}
				});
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
		PaytransferActivity.this.finish();
		// The back screen is started anew rather than returned to, with the reverse slide
		// animation.
		startActivity(new Intent(PaytransferActivity.this, backScreen()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/** Fetches the direct children into the picker: "Name (mobile) - balance". */
	private void loadChildren() {
		// The IMEI preference falls back to a fixed default when none was stored.
		final String uri = AppUtils.GETCHILD_URL_PARAMETERS.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
		final Dialog progressDialog = AppUtils.showDialogProgressBarNew(PaytransferActivity.this);
		new Thread() {
			String res = "";

			// Created in the Thread's field initialiser, so it is bound to the UI thread that
			// calls loadChildren, and handleMessage can touch the views. run writes res before it
			// sends the message.
			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					children.clear();
					ArrayList<String> names = new ArrayList<String>();
					names.add("Select Child...");
					// A failed request leaves res empty, so the parse throws. The list stays
					// empty, only the prompt row remains, and the toast below is shown.
					try {
						JSONObject reply = new JSONObject(res);
						// With any Status other than True the rows are skipped, which gives the
						// same empty picker.
						if (reply.getString("Status").equalsIgnoreCase("True")) {
							JSONArray rows = new JSONArray(reply.getString("Data"));
							for (int j = 0; j < rows.length(); j++) {
								JSONObject row = rows.getJSONObject(j);
								ChildBean bn = new ChildBean();
								bn.setUserName(row.getString("UserName").trim());
								bn.setMobileNo(row.getString("MobileNo").trim());
								bn.setBalance(row.optString(balanceKey(), "0").trim());
								children.add(bn);
								names.add(bn.getUserName() + " (" + bn.getMobileNo() + ") - " + bn.getBalance());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (children.size() <= 0) {
						Toast.makeText(PaytransferActivity.this, "Child not available.", Toast.LENGTH_LONG).show();
					}
					spinchild.setAdapter(new ArrayAdapter<String>(PaytransferActivity.this, R.layout.spinner, names));
				}
			};

			public void run() {
				try {
					// A failure is only logged. The message is sent either way, so the progress
					// dialog is always dismissed.
					res = CustomHttpClient.executeHttpGet(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				messageHandler.sendEmptyMessage(2);
			}
		}.start();
	}

	private void sendRequest(final String uri) {
		final Dialog progressDialog = AppUtils.showDialogProgressBarNew(PaytransferActivity.this);
		new Thread() {
			String res = "";

			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					// The form is cleared and the children are reloaded before the reply is shown,
					// so the picker shows the balances after this transfer. The reload opens its
					// own progress dialog.
					edtamount.setText("");
					edtremark.setText("");
					loadChildren();
					getInfoDialog("Info", res.trim(), null);
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(uri);
				} catch (Exception e) {
					// A failed request shows "Error" in place of the service's text.
					res = "Error";
					e.printStackTrace();
				}
				messageHandler.sendEmptyMessage(2);
			}
		}.start();
	}

	/** The message in customdialog; OK runs onOk (when given) and both buttons close it. */
	private void getInfoDialog(String title, String sMsg, final Runnable onOk) {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) dialog1.findViewById(R.id.textViewtitle1)).setText(title);
		((TextView) dialog1.findViewById(R.id.textViewmsg1)).setText(sMsg);
		// Not cancelable, so the dialog closes only through its two buttons.
		dialog1.setCancelable(false);
		((Button) dialog1.findViewById(R.id.BTN_OK1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before onOk runs. A null onOk makes this a plain info dialog.
				dialog1.dismiss();
				if (onOk != null) {
					onOk.run();
				}
			}
		});
		((Button) dialog1.findViewById(R.id.BTN_CANCEL1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog1.show();
	}
}
