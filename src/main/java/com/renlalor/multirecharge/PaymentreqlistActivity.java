/*
 * Reuses the own-request list screen to show the children's requests instead. It swaps in its own
 * layout and a list URL with a date range, and wires a search button that updates that range and
 * reloads. It also overrides bindActions so rows that are not final get Approve and Reject. Either
 * button opens processDialog, which picks a status code and amount, fills the processUrl template
 * and passes it to sendProcess. sendProcess shows the reply's message and fetches the list again
 * through the inherited load.
 */
package com.renlalor.multirecharge;

import android.app.Dialog;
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * "Child Request" of the Payment menu: the payment requests the children sent to the signed-in
 * account within a date range (today at first). A pending one can be approved in full or in part,
 * which moves the approved amount to the child, or rejected.
 */
public class PaymentreqlistActivity extends PaymentreqlistmyActivity {

	/**
	 * Field initialisers run before onCreate, so the first load started by super.onCreate already
	 * uses today's date, as dd-MM-yyyy, for both ends.
	 */
	protected String fromDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	protected String toDate = fromDate;

	@Override
	protected int layout() {
		return R.layout.payreqlist;
	}

	@Override
	protected String listUrl() {
		// The mobile number and pin are the static values the parent's onCreate stores just before
		// it calls load.
		return AppUtils.PAYREQLIST_PARAMETERS.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<dt1>", fromDate).replace("<dt2>", toDate)
				.replace("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
	}

	/** The status change, with <pid>, <st>, <ramt>, <appamt>, <btamt> and <cby> to fill. */
	protected String processUrl() {
		return AppUtils.PAYPARTIALTFR_URL_PARAMETERS.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate, because that is where layout() becomes the content view.
		final EditText edtfromdate = (EditText) findViewById(R.id.edtfromdate);
		final EditText edttodate = (EditText) findViewById(R.id.edttodate);
		edtfromdate.setText(fromDate);
		edttodate.setText(toDate);
		findViewById(R.id.btnsearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed dates are used as entered, with no format check, by the next listUrl
				// call.
				fromDate = edtfromdate.getText().toString().trim();
				toDate = edttodate.getText().toString().trim();
				load();
			}
		});
	}

	/** Shows who sent the request, and Approve / Reject while it is pending. */
	@Override
	protected void bindActions(View row, TableRow tablerowaccrej, final ModelClassPayreqlist obj) {
		((TextView) row.findViewById(R.id.txtCreatedDate)).append(" - " + obj.getCreatedBy());
		String status = obj.getPaymentStatus();
		// Statuses 1, 3, 4 and 5 are final, so only other codes show Approve/Reject: "0" or "2"
		// shows the row, "3" hides it. Visibility is set on every bind because rows are recycled.
		tablerowaccrej.setVisibility(status.matches("[1345]") ? View.GONE : View.VISIBLE);
		row.findViewById(R.id.btnaccept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processDialog(obj, true);
			}
		});
		row.findViewById(R.id.btnreject).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processDialog(obj, false);
			}
		});
	}

	/**
	 * Approve asks for the amount, the whole request at first: the whole amount is status 3 (collected
	 * with transfer), less is status 5 (partial transfer); either moves that amount to the child.
	 * Reject is status 1 and moves nothing.
	 */
	private void processDialog(final ModelClassPayreqlist obj, final boolean approve) {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.payreqapprove);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		final EditText edtappamount = (EditText) dialog1.findViewById(R.id.edtappamount);
		((TextView) dialog1.findViewById(R.id.textViewtitle1)).setText(approve ? "Approve" : "Reject");
		((TextView) dialog1.findViewById(R.id.textViewmsg1)).setText("Request of Rs. " + obj.getAmount() + " from " + obj.getCreatedBy() + ", Transaction ID " + obj.getTransferId());
		// Starts at the full requested amount; the field is hidden for Reject, which sends 0.
		edtappamount.setText(obj.getAmount());
		edtappamount.setVisibility(approve ? View.VISIBLE : View.GONE);
		((Button) dialog1.findViewById(R.id.BTN_OK1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reject sends "0"; non-numeric input parses to 0 and is refused for Approve.
				String amount = approve ? edtappamount.getText().toString().trim() : "0";
				double approved;
				try {
					approved = Double.parseDouble(amount);
				} catch (NumberFormatException e) {
					approved = 0;
				}
				if (approve && approved <= 0) {
					Toast.makeText(PaymentreqlistActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				// For a request of 1000, approving 600 gives status 5, and approving 1000 gives 3;
				// 1200 also gives 3, since only a smaller amount counts as partial.
				String status = !approve ? "1" : approved < Double.parseDouble(obj.getAmount()) ? "5" : "3";
				dialog1.dismiss();
				// The same amount fills both <appamt> and <btamt>, while <ramt> keeps the
				// originally requested amount.
				sendProcess(processUrl().replace("<pid>", obj.getId()).replace("<st>", status).replace("<ramt>", obj.getAmount())
						.replace("<appamt>", amount).replace("<btamt>", amount).replace("<cby>", obj.getCreatedBy()));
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

	/** Sends the status change, shows the reply's message and fetches the list again. */
	private void sendProcess(final String uri) {
		// The parent's shared progress dialog is reused here.
		progressDialog1.show();
		new Thread() {
			String res = "";

			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog1.dismiss();
					// load shows the shared progress dialog again through onPreExecute right after
					// this dismiss, and the reply dialog below opens over the refreshing list.
					load();
					// Stays "Error" when the reply is empty, not JSON, or has no Message.
					String message = "Error";
					try {
						message = new JSONObject(res).getString("Message");
					} catch (Exception e) {
						e.printStackTrace();
					}
					final Dialog dialog1 = new Dialog(PaymentreqlistActivity.this);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.customdialog);
					dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					((TextView) dialog1.findViewById(R.id.textViewtitle1)).setText("Info");
					((TextView) dialog1.findViewById(R.id.textViewmsg1)).setText(message);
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
			};

			public void run() {
				try {
					// On an exception res stays empty, so the handler shows "Error".
					res = CustomHttpClient.executeHttpGet(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				messageHandler.sendEmptyMessage(2);
			}
		}.start();
	}
}
