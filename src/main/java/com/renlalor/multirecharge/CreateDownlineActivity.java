/*
 * On create, stores the signed-in username and pin in AppUtils' static fields. On submit, checks
 * the name and a ten-digit mobile, then builds the create-user URL from those statics; the name is
 * URL-encoded and the digit-only mobile is not. sendRequest fetches the URL on a background
 * thread. Its Handler reads Status and Message, clears the form on success and always ends in the
 * Info dialog. backScreen is protected, so a subclass can change where Back leaves to.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * "Create Downline" of the Payment menu: a new account under the signed-in one, from its name and
 * mobile number. The reply's message, which tells how the new account signs in, is shown as it is.
 */
public class CreateDownlineActivity extends Activity {

	private EditText edtusername, edtusermobile;

	/** Where the back icon and the Back key go. */
	protected Class<?> backScreen() {
		// Used by onBackPressed, which both the back icon and the Back key reach.
		return PaymentMenuActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createdownline);

		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
		edtusername = (EditText) findViewById(R.id.edtusername);
		edtusermobile = (EditText) findViewById(R.id.edtusermobile);
		Button btnsubmit = (Button) findViewById(R.id.btnsubmit);

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// These statics are shared across the app, so this overwrites whatever another screen left
		// there. The submit handler reads them later instead of the preferences.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edtusername.getText().toString().trim();
				String mobile = edtusermobile.getText().toString().trim();
				// Any name with at least one non-space character passes.
				if (name.length() <= 0) {
					Toast.makeText(CreateDownlineActivity.this, "Invalid Name.", Toast.LENGTH_LONG).show();
					return;
				}
				// matches needs the whole string to be exactly ten ASCII digits: "9876543210"
				// passes, while "+919876543210" and "98765 43210" fail.
				if (!mobile.matches("[0-9]{10}")) {
					Toast.makeText(CreateDownlineActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
					return;
				}
				// The new account goes under the signed-in one, named by its mobile number.
				sendRequest(AppUtils.CREATEUSER_URL_PARAMETERS.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
						.replace("<pid>", "").replace("<pmob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<uname>", URLEncoder.encode(name))
						.replace("<umob>", mobile).replace("<imei>", pref.getString("imeiprefrence", "12345678901254")));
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
		// Finished first, so the menu opened next replaces this screen instead of stacking on it.
		CreateDownlineActivity.this.finish();
		startActivity(new Intent(CreateDownlineActivity.this, backScreen()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	private void sendRequest(final String uri) {
		final Dialog progressDialog = AppUtils.showDialogProgressBarNew(this);
		new Thread() {
			// Stays empty when the GET throws, which makes the JSON parse fail and the dialog show
			// "Error".
			String res = "";

			// Created while the Thread is constructed on the UI thread, so the handler may change
			// the fields and show the dialog.
			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					// "Error" is kept when the reply is not JSON or has no Message. If Message
					// reads but Status is missing, the message still shows but the form is not
					// cleared.
					String message = "Error";
					try {
						JSONObject reply = new JSONObject(res);
						message = reply.getString("Message");
						// Fields are cleared only on success, so a rejected entry stays on screen
						// to be corrected.
						if (reply.getString("Status").equalsIgnoreCase("True")) {
							edtusername.setText("");
							edtusermobile.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					getInfoDialog(message);
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				messageHandler.sendEmptyMessage(2);
			}
		}.start();
	}

	/**
	 * Not cancelable, so only its buttons close it. OK and Cancel share one listener that just
	 * dismisses it.
	 */
	private void getInfoDialog(String sMsg) {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Changes the window's live attributes in place to set the dialog's animation style.
		dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) dialog1.findViewById(R.id.textViewtitle1)).setText("Info");
		((TextView) dialog1.findViewById(R.id.textViewmsg1)).setText(sMsg);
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
