/*
 * Lets a logged-in user report a UPI payment made outside the app by entering a transaction ID, a
 * UTR/reference and an amount, then posts it as a payment request to the recharge server. The
 * click handler checks the three fields, shows a progress dialog the user cannot cancel, and runs
 * the HTTP post on a new thread. That thread hands the reply to a Handler on the main thread,
 * which dismisses the progress dialog and shows the server text in an info dialog. onCreate reads
 * the mobile number and PIN from default shared preferences into static AppUtils fields, and the
 * worker thread reads them from there. Both the back arrow and the system back key go to a home
 * screen chosen by the stored user type.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

public class QrcodeManuallyActivity extends Activity {

	private Button BTN_OK111;
	/**
	 * edtprutrref holds the transaction ID, edtprutrref22 the UTR/reference and edtpramnt the
	 * amount, as the click handler reads them.
	 */
	private EditText edtprutrref,edtpramnt,edtprutrref22;
	private ImageView imageViewback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcodemanuall);

		imageViewback= (ImageView) findViewById(R.id.imageViewback);
		edtprutrref= (EditText) findViewById(R.id.edtprutrref);
		edtprutrref22= (EditText) findViewById(R.id.edtprutrref22);
		edtpramnt= (EditText) findViewById(R.id.edtpramnt);
		BTN_OK111 = (Button) findViewById(R.id.BTN_OK111);

		// Credentials are loaded each time the screen is created, as empty strings when none are
		// stored, and the request sends whatever the AppUtils fields hold when the post runs.
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = SP.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN      = SP.getString("pin", "");

		BTN_OK111.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Values are trimmed and kept as finals, so the worker thread sends exactly what
				// was on screen at click time.
				final String transactionId=edtprutrref.getText().toString().trim();
				final String utrRef=edtprutrref22.getText().toString().trim();
				final String amount=edtpramnt.getText().toString().trim();

				if (transactionId.length() <= 0)  {
					Toast.makeText(QrcodeManuallyActivity.this, "Invalid Transaction ID.", Toast.LENGTH_LONG).show();
					return;
				}

				if (utrRef.length() <= 0)  {
					Toast.makeText(QrcodeManuallyActivity.this, "Invalid UTR/Ref.", Toast.LENGTH_LONG).show();
					return;
				}

				// The amount needs at least two characters and a value above 9: "5" fails the
				// length check, "09" parses to 9 and fails the value check, and "10" passes.
				if (amount.length() <= 1)   {
					Toast.makeText(QrcodeManuallyActivity.this, "Amount should not be less then 10.", Toast.LENGTH_LONG).show();
					return;
				}

				if (Double.parseDouble(amount)<=9) {
					Toast.makeText(QrcodeManuallyActivity.this, "Amount should not be less then 10.", Toast.LENGTH_LONG).show();
					return;
				}

				// The progress dialog uses a borderless layout and a transparent background, so
				// only the inflated view shows.
				final Dialog progressDialog = new Dialog(QrcodeManuallyActivity.this, R.style.TransparentProgressDialogWithPngImage);

				Context context=QrcodeManuallyActivity.this;
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.remove_border_pdialog, null);

				//  Custom Background
				progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

				//  No Title Bar
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				//  View
				progressDialog.setContentView(view);

				// Moves the dialog down by a quarter of the screen height, e.g. 480 px on a 1920
				// px tall display. It cannot be cancelled, so the user cannot dismiss it while the
				// request runs.
				WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
				params.y=getResources().getDisplayMetrics().heightPixels / 4;
				progressDialog.getWindow().setAttributes(params);
				progressDialog.setCancelable(false);
				progressDialog.show();

				new Thread() {
					public void run() {
						// The reply is also put in the message bundle under "text", but the
						// handler reads the shared grptext field and does not check what.
						Message msgObj = Message.obtain();
						msgObj.what= 2;

						try
						{
							ArrayList<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>(1);
							nameValuePairs1.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
							nameValuePairs1.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
							nameValuePairs1.add(new BasicNameValuePair("Cmd", "PayReqAdmin"));
							nameValuePairs1.add(new BasicNameValuePair("Amount", amount));
							nameValuePairs1.add(new BasicNameValuePair("PBank", "UPIManual"));
							nameValuePairs1.add(new BasicNameValuePair("CBank", "UPITransfer"));
							nameValuePairs1.add(new BasicNameValuePair("CAC", utrRef));
							nameValuePairs1.add(new BasicNameValuePair("TID", transactionId));
							nameValuePairs1.add(new BasicNameValuePair("PType", "UPITransfer"));
							nameValuePairs1.add(new BasicNameValuePair("Remark", "upi payment manually from android"));
							nameValuePairs1.add(new BasicNameValuePair("source", "ANDROID"));
							// Blocking POST of the form fields. It runs off the main thread
							// because Android does not allow network I/O there.
							grptext = CustomHttpClient.executeHttpPost("https://api.example/ReCharge/APIAndroid.aspx", nameValuePairs1);
							Bundle b = new Bundle();
							b.putString("text", grptext);
							msgObj.setData(b);
						}
						catch (Exception  e) {
							// Any exception becomes the reply "Error", so a message is still sent,
							// the progress dialog is dismissed and the user sees an info dialog.
							grptext="Error";
							Bundle b = new Bundle();
							b.putString("text", grptext);
							msgObj.setData(b);
							e.printStackTrace();
						}
						messageHandler.sendMessage(msgObj);
					}

					// The worker thread writes grptext and the handler reads it; the write happens
					// before sendMessage.
					String grptext="";
					// This field initializer runs when the anonymous Thread is built inside
					// onClick, on the main thread, so the no-argument Handler binds to the main
					// looper and handleMessage may touch views.
					private Handler messageHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							progressDialog.dismiss();

							try {
								getInfoDialog(grptext.trim());

							} catch (Exception  e) {
								e.printStackTrace();
							}

							// Clears the transaction ID and amount inputs after every reply,
							// success or error; the UTR/reference field keeps its text.
							edtprutrref.setText("");
							edtpramnt.setText("");
						}

					};
				}.start();

			}
		});


		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String UsType =
						PreferenceManager.getDefaultSharedPreferences(QrcodeManuallyActivity.this)
								.getString("ut_type", "");
				// "dealer" or "user" goes to HomeScreenActivity, "fos" to FOSScreenActivity, and
				// any other value, including the empty default when nothing is stored, to
				// DistributorScreenActivity, each with a left slide animation.
				if (UsType.toLowerCase().equalsIgnoreCase("dealer") ||
						UsType.toLowerCase().equalsIgnoreCase("user")

				) {

					// finish() removes this screen, so it does not stay under the home screen.
					// overridePendingTransition applies to this switch because it comes right
					// after startActivity.
					finish();
					Intent intent = new Intent(QrcodeManuallyActivity.this, HomeScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}
				else   if (UsType.toLowerCase().equalsIgnoreCase("fos")) {
					finish();
					Intent intent = new Intent(QrcodeManuallyActivity.this, FOSScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{

					finish();
					Intent intent = new Intent(QrcodeManuallyActivity.this, DistributorScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});




	}

	/**
	 * Shows the given text in a scrollable message view inside an info dialog the user cannot
	 * cancel; both of its buttons only dismiss it.
	 */
	private void getInfoDialog(String message) {
		// custom dialog
		final Dialog dialog = new Dialog(QrcodeManuallyActivity.this);
		dialog.getWindow();
		// Android requires the no-title feature to be requested before setContentView. The
		// full-width size is set after the content, on the window that now holds it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow()
				.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		try {

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Sets a transparent background and custom enter/exit animation. An exception here is
			// ignored and the dialog still shows with default styling.
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2; // define the animation
		} catch (Exception e) {}


		// set the custom dialog components - text and buttons
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
		title.setText("Info");

		TextView text = (TextView) dialog.findViewById(R.id.textViewmsg1);
		text.setText(message);
		// Long server replies can be scrolled inside the text view.
		text.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);



		Button btnOk = (Button) dialog.findViewById(R.id.BTN_OK1);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {


				dialog.dismiss();

			}
		});

		Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				dialog.dismiss();

			}
		});


		dialog.show();
	}
















	/**
	 * Hardware back uses the same user-type routing as the back arrow instead of the default
	 * finish.
	 */
	@Override
	public void onBackPressed() {

		String UsType =
				PreferenceManager.getDefaultSharedPreferences(QrcodeManuallyActivity.this)
						.getString("ut_type", "");
		if (UsType.toLowerCase().equalsIgnoreCase("dealer") ||
				UsType.toLowerCase().equalsIgnoreCase("user")
		) {

			finish();
			Intent intent = new Intent(QrcodeManuallyActivity.this, HomeScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

		}
		else   if (UsType.toLowerCase().equalsIgnoreCase("fos")) {
			finish();
			Intent intent = new Intent(QrcodeManuallyActivity.this, FOSScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{

			finish();
			Intent intent = new Intent(QrcodeManuallyActivity.this, DistributorScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}
}
