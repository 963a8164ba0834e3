/*
 * Lists payment requests fetched from a URL, one filled row per request. Subclasses can override
 * layout, listUrl, backScreen and bindActions. onCreate uses layout and then calls load, and
 * getView calls bindActions for every row it fills. load runs JSONDailtStmtAsyncTask, which parses
 * the reply into ModelClassPayreqlist objects off the UI thread. Back on the UI thread, the task
 * puts them into requests and sets a new adapter. progressDialog1 is built in onCreate and shared
 * with subclasses.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "My Request" of the Payment menu: the signed-in account's own payment requests and their status,
 * as PaymentreqlistmyActivityDMR lists the DMR ones. PaymentreqlistActivity lists the children's
 * requests in the same rows, with the accept/reject row shown.
 */
public class PaymentreqlistmyActivity extends Activity {
	private ListView lazyList;
	/**
	 * Built once in onCreate before the first load; onPreExecute shows it, onPostExecute dismisses
	 * it, and subclasses reuse it for their own calls.
	 */
	protected Dialog progressDialog1;
	/**
	 * Replaced as a whole by each finished load, never changed in place.
	 */
	private LinkedList<ModelClassPayreqlist> requests = new LinkedList<ModelClassPayreqlist>();

	protected int layout() {
		return R.layout.payreqlistmy;
	}

	/** The list request, filled in. */
	protected String listUrl() {
		return AppUtils.PAYREQLISTMY_PARAMETERS.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
				.replace("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
	}

	/** Where the back icon and the Back key go. */
	protected Class<?> backScreen() {
		return PaymentMenuActivity.class;
	}

	/** Binds the row's accept/reject part; the account's own requests have none. */
	protected void bindActions(View row, TableRow tablerowaccrej, ModelClassPayreqlist obj) {
		// Set on every bind, since the list recycles row views.
		tablerowaccrej.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());

		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
		this.lazyList = ((ListView) findViewById(R.id.lazyList));
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Put in AppUtils' static fields because listUrl, a subclass's included, reads them from
		// there; this has to happen before the load below.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

		this.progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		this.progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		this.progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog1.setContentView(LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null));
		WindowManager.LayoutParams wmlp = this.progressDialog1.getWindow().getAttributes();
		// Offsets the dialog window by a quarter of the screen height, for example 480 px on a
		// 1920 px tall display.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		this.progressDialog1.getWindow().setAttributes(wmlp);
		this.progressDialog1.setCancelable(false);

		// Comes after the dialog is built because onPreExecute shows it at once.
		load();

		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, backScreen()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/** Fetches the list again. */
	protected void load() {
		// On the thread pool, so loads can overlap; each fills its own rows, and the last one to
		// finish sets the list.
		new JSONDailtStmtAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listUrl());
	}

	class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * One list per task, so a load still running does not disturb the rows on screen.
		 */
		private final LinkedList<ModelClassPayreqlist> rows = new LinkedList<ModelClassPayreqlist>();

		@Override
		protected void onPreExecute() {
			progressDialog1.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			try {
				JSONObject reply = new JSONObject(CustomHttpClient.executeHttpGet(args[0]));
				// A non-True status leaves rows empty, which onPostExecute reports as no data.
				if (reply.getString("Status").trim().equalsIgnoreCase("True")) {
					JSONArray data = new JSONArray(reply.getString("Data"));
					for (int j = 0; j < data.length(); j++) {
						JSONObject object = data.getJSONObject(j);
						ModelClassPayreqlist request = new ModelClassPayreqlist();
						request.setId(object.getString("Id").trim());
						request.setParentBankDetails(object.getString("parentBankDetails").trim());
						request.setChildBankName(object.getString("ChildBankName").trim());
						request.setChildAccountNo(object.getString("ChildAccountNo").trim());
						request.setTransferId(object.getString("TransferId").trim());
						request.setPaymentType(object.getString("PaymentType").trim());
						request.setAmount(object.getString("Amount").trim());
						request.setApproveAmount(object.getString("ApproveAmount").trim());
						request.setRemark(object.getString("Remark").trim());
						request.setPaymentStatus(object.getString("PaymetStatus").trim());
						// Outstanding may be absent and then reads "0"; every other key is
						// required, and a missing one jumps to the catch.
						request.setOutstanding(object.optString("Outstanding", "0").trim());
						request.setCreateDate(object.getString("CreatedDate").trim());
						request.setCreatedBy(object.getString("CreatedBY").trim());
						rows.add(request);
					}
				}
			} catch (Exception e) {
				// A failure midway drops the rows parsed so far, so the screen shows an empty list
				// and the no-data toast.
				rows.clear();
				e.printStackTrace();
			}
			// The result is always true and never read; only rows tells success from failure.
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
			if (isDestroyed()) return;
			progressDialog1.dismiss();
			// The new adapter below is built over this list.
			requests = rows;
			if (requests.size() <= 0) {
				Toast.makeText(getApplication(), "No Data Found !", Toast.LENGTH_LONG).show();
			}
			LazyAdapterDailyStatementGridView adapterDailyStmt = new LazyAdapterDailyStatementGridView(PaymentreqlistmyActivity.this, requests);
			lazyList.setAdapter(adapterDailyStmt);
			adapterDailyStmt.notifyDataSetChanged();
		}
	}

	public class LazyAdapterDailyStatementGridView extends BaseAdapter {
		private List<ModelClassPayreqlist> items;
		private LayoutInflater inflater;

		public LazyAdapterDailyStatementGridView(Activity activity, LinkedList<ModelClassPayreqlist> requests) {
			this.items = requests;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflated only when no recycled view is passed in; every field below is set on each
			// call, so a reused row keeps nothing from its previous request.
			if (convertView == null)
				view = inflater.inflate(R.layout.payreqlistrows, null);

			ModelClassPayreqlist obj = items.get(position);
			// the created date holds the epoch millis between parentheses: "/Date(1500000000000)/"
			String datestr = obj.getCreateDate();
			// Takes the digits between the last pair of brackets; the time is then formatted in
			// the device's default time zone.
			long createdMillis = Long.parseLong(datestr.substring(datestr.lastIndexOf("(") + 1, datestr.lastIndexOf(")")));
			((TextView) view.findViewById(R.id.txtCreatedDate)).setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(createdMillis)));

			String status = obj.getPaymentStatus().trim();
			TextView txtOpeningBal = (TextView) view.findViewById(R.id.txtOpeningBal);
			// Codes 1, 3, 4 and 5 have their own text, and any other code, empty included, reads
			// as Payment Requested; these are the codes PaymentreqlistActivity treats as final.
			if (status.equalsIgnoreCase("1")) {
				txtOpeningBal.setText("Payment Rejected");
			} else if (status.equalsIgnoreCase("3")) {
				txtOpeningBal.setText("Payment Collected With Transfer");
			} else if (status.equalsIgnoreCase("4")) {
				txtOpeningBal.setText("Payment Collected");
			} else if (status.equalsIgnoreCase("5")) {
				txtOpeningBal.setText("Payment Collected With Partial Transfer");
			} else {
				txtOpeningBal.setText("Payment Requested");
			}

			((TextView) view.findViewById(R.id.txtoutst)).setText("Outstanding: " + obj.getOutstanding());
			((TextView) view.findViewById(R.id.txtCompayIn)).setText("Payment Type: " + obj.getPaymentType());
			((TextView) view.findViewById(R.id.txtCompayOut)).setText("Amount: " + obj.getAmount());
			((TextView) view.findViewById(R.id.txtBookingIn)).setText("Approved: " + obj.getApproveAmount());
			((TextView) view.findViewById(R.id.txtSurchargeIn)).setText("Transaction ID: " + obj.getTransferId());
			((TextView) view.findViewById(R.id.txtSurchargeOut)).setText("Paid Into: " + obj.getParentBankDetails());
			((TextView) view.findViewById(R.id.txtPaymentIn)).setText("From Bank: " + obj.getChildBankName());
			((TextView) view.findViewById(R.id.txtPaymentOut)).setText("From Account: " + obj.getChildAccountNo());
			((TextView) view.findViewById(R.id.txtRevertIn)).setText("Remark: " + obj.getRemark());
			// Called last, so an override sees the row already filled; PaymentreqlistActivity
			// relies on this when it appends the creator's name to the date text set above.
			bindActions(view, (TableRow) view.findViewById(R.id.tablerowaccrej), obj);
			return view;
		}
	}
}
