/*
 * Shows the signed-in account's DMR payment request list. onCreate copies the username and pin
 * from default preferences into AppUtils static fields, builds the query string and starts
 * JSONDailtStmtAsyncTask with the request URL. doInBackground parses the response into
 * ModelClassPayreqlist entries in the shared daily_stmt list. onPostExecute dismisses the progress
 * dialog, shows a toast when nothing was parsed and binds a new LazyAdapterDailyStatementGridView
 * over that list. The adapter turns each entry's created date and status code into display text;
 * the back arrow and the system back key both finish and open PaymentMenuActivityDMR.
 */
package com.renlalor.multirecharge.dmract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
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

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.CustomHttpClient;
import com.renlalor.multirecharge.ModelClassPayreqlist;
import com.renlalor.multirecharge.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentreqlistmyActivityDMR extends Activity {
	private ImageView imageViewback;
	private ListView lazyList;
	private Dialog progressDialog1;
	private LazyAdapterDailyStatementGridView adapterDailyStmt;
	/**
	 * Shared by reference: the background task clears and fills it, and the adapter reads the same
	 * instance, so it is created once per activity and never reassigned.
	 */
	private LinkedList<ModelClassPayreqlist> daily_stmt = new LinkedList<ModelClassPayreqlist>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payreqlistmy);

		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		this.lazyList = ((ListView) findViewById(R.id.lazyList));
		// API Call
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivityDMR.this);
		// These go into AppUtils static fields, so any other code reading them sees these values;
		// a missing key yields an empty string.
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

		// Borderless progress dialog shown for the whole request; setCancelable(false) keeps the
		// user from dismissing it before onPostExecute does.
		this.progressDialog1 = new Dialog(PaymentreqlistmyActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
		View layout1 = LayoutInflater.from(PaymentreqlistmyActivityDMR.this).inflate(R.layout.remove_border_pdialog, null);
		this.progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		this.progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog1.setContentView(layout1);
		WindowManager.LayoutParams wmlp = this.progressDialog1.getWindow().getAttributes();
		// Moves the dialog down by a quarter of the screen height, e.g. 480 px on a screen 1920 px
		// tall.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		this.progressDialog1.getWindow().setAttributes(wmlp);

		this.progressDialog1.setCancelable(false);
		// The placeholders are replaced as plain text; the auth key falls back to a fixed default
		// when "imeiprefrence" was never stored.
		String para = "MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
		para = para.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(PaymentreqlistmyActivityDMR.this).getString("imeiprefrence", "12345678901254"));

		String URL = "https://payments.example/ReCharge/AndroidApi.asmx/PaymentRequestListDMR" + "?" + para;

		JSONDailtStmtAsyncTask JSONDailtStmtAsyncTask = new JSONDailtStmtAsyncTask();
		// From API 11 on, execute() runs tasks one after another, so the thread pool executor lets
		// this request run beside other tasks; older versions only have execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			JSONDailtStmtAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
		else
			JSONDailtStmtAsyncTask.execute(URL);

		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Finishing before starting the menu keeps this screen off the back stack;
				// onBackPressed repeats the same three steps.
				PaymentreqlistmyActivityDMR.this.finish();
				Intent intent = new Intent(PaymentreqlistmyActivityDMR.this, PaymentMenuActivityDMR.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
	}

	@Override
	public void onBackPressed() {
		PaymentreqlistmyActivityDMR.this.finish();
		Intent intent = new Intent(PaymentreqlistmyActivityDMR.this, PaymentMenuActivityDMR.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/**
	 * Takes the URL as its only argument; doInBackground returns true on every path, so
	 * onPostExecute decides by the list size, not by the result.
	 */
	class JSONDailtStmtAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog1.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			String status = "";
			JSONArray dataArray = null;
			String Data = "";
			try {
				// Clearing first makes a repeated run replace the rows instead of appending to
				// them.
				daily_stmt.clear();
				String Line = CustomHttpClient.executeHttpGet(args[0]);
				System.out.println("Line===>" + Line);
				// A null or empty body leaves the list empty, which leads to the "No Data Found !"
				// toast.
				if (Line == null || Line.equals("")) {

				} else {
					try {
						// Wrapping the body in brackets turns a single JSON object into a
						// one-element array; if the array holds several objects, only the last
						// one's Status and Data survive the loop.
						Line = "[" + Line + "]";
						JSONArray jsonArray = new JSONArray(Line);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							status = jsonObject1.getString("Status").trim();
							Data = jsonObject1.getString("Data").trim();
						}

						// Data is itself a JSON array held as a string and is parsed a second
						// time; any Status other than "True" (any case) empties the list.
						if (status.equalsIgnoreCase("True")) {
							dataArray = new JSONArray(Data);
							for (int j = 0; j < dataArray.length(); j++) {
								JSONObject object = dataArray.getJSONObject(j);
								ModelClassPayreqlist objDmr = new ModelClassPayreqlist();
								// Every key read with getString here is required: a missing one
								// throws, and the catch below clears the list, so one bad row
								// drops all rows.
								objDmr.setId(object.getString("Id").trim());
								objDmr.setParentBankDetails(object.getString("parentBankDetails").trim());
								objDmr.setChildBankName(object.getString("ChildBankName").trim());
								objDmr.setChildAccountNo(object.getString("ChildAccountNo").trim());
								objDmr.setTransferId(object.getString("TransferId").trim());
								objDmr.setPaymentType(object.getString("PaymentType").trim());
								objDmr.setAmount(object.getString("Amount").trim());
								objDmr.setApproveAmount(object.getString("ApproveAmount").trim());
								objDmr.setRemark(object.getString("Remark").trim());
								objDmr.setPaymentStatus(object.getString("PaymetStatus").trim());

								try {
									// Outstanding is the only optional field: when it is missing
									// or unreadable the row keeps "0" instead of being dropped.
									objDmr.setOutstanding(object.getString("Outstanding").trim());
								} catch (Exception e1) {
									objDmr.setOutstanding("0");
								}

								objDmr.setCreateDate(object.getString("CreatedDate").trim());
								objDmr.setCreatedBy(object.getString("CreatedBY").trim());
								daily_stmt.add(objDmr);
							}

						} else {
							daily_stmt.clear();
						}
					} catch (Exception ignored) {
						// Clearing after a parse failure discards rows already added, so the list
						// is either fully parsed or empty.
						ignored.printStackTrace();
						daily_stmt.clear();
					}
				}
				return true;
			} catch (Exception e1) {
				daily_stmt.clear();
				e1.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
			if (isDestroyed()) return;
			progressDialog1.dismiss();

			// An empty list still gets an adapter below, so rows from an earlier run disappear.
			if (daily_stmt.size() > 0) {
				// Do nothing.
			} else {
				Toast.makeText(getApplication(), "No Data Found !", Toast.LENGTH_LONG).show();
			}
			// A new adapter is built on every run, but it wraps the same daily_stmt instance.
			adapterDailyStmt = new LazyAdapterDailyStatementGridView(PaymentreqlistmyActivityDMR.this, daily_stmt);
			lazyList.setAdapter(adapterDailyStmt);
			adapterDailyStmt.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each payment request to a payreqlistrows row; only getCount and getView carry data,
	 * since getItem and getItemId return fixed values.
	 */
	public class LazyAdapterDailyStatementGridView extends BaseAdapter {
		private Activity activity;
		private List<ModelClassPayreqlist> items;
		private LayoutInflater inflater;
		/**
		 * Overwritten on every getView call, so these fields only point at the views of the row
		 * bound last.
		 */
		TextView txtCompayIn, txtCompayOut, txtBookingIn, txtSurchargeIn, txtPaymentIn, txtPaymentOut, txtCreatedDate, txtOpeningBal, txtSurchargeOut, txtRevertIn, txtoutst;

		public LazyAdapterDailyStatementGridView(Activity activity, LinkedList<ModelClassPayreqlist> daily_stmt1) {
			this.activity = activity;
			this.items = daily_stmt1;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			// Recycled rows are reused, but all views are looked up again on each call because no
			// holder is kept.
			if (convertView == null)
				view = inflater.inflate(R.layout.payreqlistrows, null);

			txtCreatedDate = (TextView) view.findViewById(R.id.txtCreatedDate);
			txtOpeningBal = (TextView) view.findViewById(R.id.txtOpeningBal);
			txtCompayIn = (TextView) view.findViewById(R.id.txtCompayIn);
			txtCompayOut = (TextView) view.findViewById(R.id.txtCompayOut);
			txtBookingIn = (TextView) view.findViewById(R.id.txtBookingIn);
			txtSurchargeIn = (TextView) view.findViewById(R.id.txtSurchargeIn);
			txtoutst = (TextView) view.findViewById(R.id.txtoutst);
			txtSurchargeOut = (TextView) view.findViewById(R.id.txtSurchargeOut);
			txtPaymentIn = (TextView) view.findViewById(R.id.txtPaymentIn);
			txtPaymentOut = (TextView) view.findViewById(R.id.txtPaymentOut);
			txtRevertIn = (TextView) view.findViewById(R.id.txtRevertIn);
			TableRow tablerowaccrej = (TableRow) view.findViewById(R.id.tablerowaccrej);
			ModelClassPayreqlist obj = items.get(position);

			// The accept/reject row is hidden for every status.
			tablerowaccrej.setVisibility(View.GONE);
			// the created date holds the epoch millis between parentheses
			String datestr = obj.getCreateDate();
			// The text between the last "(" and the last ")" must be a number of epoch
			// milliseconds, e.g. "x(1234)y" yields 1234; without both parentheses the substring or
			// parseLong call throws.
			String date = datestr.substring(datestr.lastIndexOf("(") + 1, datestr.lastIndexOf(")"));
			long current = Long.parseLong(date);
			// The pattern formats in the device's default time zone and locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			txtCreatedDate.setText("" + sdf.format(new Date(current)));
			// 1 Payment Rejected
			// 3 Payment Collected with Transfer
			// 4 Payment Collected
			// 5 Payment Collected with Partial Transfer

			String status = obj.getPaymentStatus().trim();
			// Only "1", "3", "4" and "5" have their own text; any other value, such as "2" or an
			// empty string, shows "Payment Requested".
			if (status.equalsIgnoreCase("1")) {
				txtOpeningBal.setText("Payment Rejected");
			} else if (status.equalsIgnoreCase("3")) {
				txtOpeningBal.setText("Payment Collected With Transfer");
			} else if (status.equalsIgnoreCase("4")) {
				txtOpeningBal.setText("Payment Collected");
			} else if (status.equalsIgnoreCase("5")) {
				txtOpeningBal.setText("Payment Collected With Partial Transfer");
				tablerowaccrej.setVisibility(View.GONE);
			} else {
				txtOpeningBal.setText("Payment Requested");
			}

			// Each view shows the field named on its line whatever its id suggests; the "" +
			// prefix turns a null getter result into the text "null".
			txtoutst.setText("" + obj.getOutstanding());
			txtCompayIn.setText("" + obj.getPaymentType());
			txtCompayOut.setText("" + obj.getAmount());
			txtBookingIn.setText("" + obj.getApproveAmount());
			txtSurchargeIn.setText("" + obj.getTransferId());
			txtSurchargeOut.setText("" + obj.getParentBankDetails());
			txtPaymentIn.setText("" + obj.getChildBankName());
			txtPaymentOut.setText("" + obj.getChildAccountNo());
			txtRevertIn.setText("" + obj.getRemark());
			return view;
		}
	}

}
