/*
 * Shows a grid of report shortcuts and opens the chosen report screen. onCreate reads the stored
 * user type and picks either the ten-entry dealer/user menu or the twelve-entry full menu. It
 * hands the matching label and icon arrays to the inner adapter, which binds them by index. A tap
 * looks up its label in the same menuItems array and starts the activity wired to that label,
 * finishing this one. The back arrow and the system back key both go to a home screen chosen by
 * user type.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ReportsActivity extends Activity {
	/**
	 * Labels of the menu in use, set once in onCreate and read by the click listener. It must be
	 * the same array the adapter shows, or a tapped position would map to the wrong label.
	 */
	private String[] menuItems = {};

	/**
	 * Icon ids for the menu in use, chosen together with menuItems so the two stay paired by
	 * index.
	 */
	private int[] mThumbIdsfinal = {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		GridView grid = (GridView) findViewById(R.id.gridviewmobile);
		ImageView backImage=(ImageView) findViewById(R.id.imageViewback);

		TextView txtmenutitle=(TextView) findViewById(R.id.txtmenutitle);
		txtmenutitle.setText("Report");

		// Icons for the full menu. Entry i is drawn next to label i of menuLabels, so both
		// arrays must keep the same order and length (12).
		int[] mThumbIds = { R.drawable.ic_tv,
				R.drawable.searchmobileno, R.drawable.walletsummary, R.drawable.txnreport,
				R.drawable.rechreport, R.drawable.crdlist, R.drawable.dblist,
				R.drawable.upiicon,
				R.drawable.downlinereport, R.drawable.refundreport, R.drawable.optcommission,
				R.drawable.rechcommission};

		// Each label is also the key the click listener matches on, so renaming one here without
		// changing its equalsIgnoreCase branch leaves that tile doing nothing when tapped.
		String[] menuLabels = { "Dashboard", "Txn Enquiry",	"Daily Report",
				"Transaction Report","Recharge Report"
				, "Credit List","Debit List" , "Topup Report" , "Downline Report", "Refund Report"
				, "Operator Commission", "Recharge Commission" };

		// Icons for the shorter dealer/user menu. They pair by index with menuLabelsDealer (10
		// entries each).
		int[] mThumbIdsdealer = { R.drawable.lasttentransaction, R.drawable.searchmobileno, R.drawable.ic_tv,
				R.drawable.walletsummary, R.drawable.txnreport, R.drawable.rechreport,
				R.drawable.upiicon,
				R.drawable.refundreport, R.drawable.optcommission, R.drawable.rechcommission};

		// This list starts with "Last25" and leaves out Credit List, Debit List and Downline
		// Report. Its order also differs, so the same label sits at a different position in each
		// menu.
		String[] menuLabelsDealer = { "Last25", "Txn Enquiry", "Dashboard", "Daily Report",
				"Transaction Report","Recharge Report", "Topup Report" , "Refund Report"	, "Operator Commission", "Recharge Commission" };



		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(ReportsActivity.this);
		// A missing key reads as an empty string and so gets the full menu, as does any other type
		// such as "fos".
		String usertype = preferences.getString("ut_type", "");
		// Matching ignores case, so "Dealer" or "USER" also select the short menu.
		if(usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user")) {
			menuItems = menuLabelsDealer;
			mThumbIdsfinal = mThumbIdsdealer;
		}else{
			menuItems = menuLabels;
			mThumbIdsfinal = mThumbIds;
		}


		final AdapterOperatorArray1 adapter = new AdapterOperatorArray1(ReportsActivity.this, menuItems, mThumbIdsfinal);
		grid.setAdapter(adapter);
		adapter.notifyDataSetChanged();



		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(
					AdapterView<?> parent, View v,
					int position, long id) {

					// Position comes straight from the grid, so it indexes the array the adapter
					// shows. Example: position 0 is "Last25" for a dealer but "Dashboard" for
					// others, and each leads to a different screen.
					String selval = menuItems[position];
				if (selval.equalsIgnoreCase("Last25")) {
					// This screen is finished before the report starts, so it is not kept beneath
					// it. Every branch below uses the same finish, start, slide-animation order.
					finish();
					Intent intent = new Intent(ReportsActivity.this, LastTransActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (selval.equalsIgnoreCase("Txn Enquiry")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, RechEnqActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (selval.equalsIgnoreCase("Daily Report")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, DailyStatementReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (selval.equalsIgnoreCase("Transaction Report")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, StatementReportActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (selval.equalsIgnoreCase("Recharge Report")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, RechargeReportActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (selval.equalsIgnoreCase("Debit List")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, DebitTransActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				} else if (selval.equalsIgnoreCase("Credit List")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, CreditTransActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}else if (selval.equalsIgnoreCase("Topup Report")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, CreditReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}else if (selval.equalsIgnoreCase("Downline Report")) {
					// The "Downline Report" label is wired to DebitReportsActivity, while "Debit
					// List" above uses DebitTransActivity.
					finish();
					Intent intent = new Intent(ReportsActivity.this, DebitReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}else if (selval.equalsIgnoreCase("Refund Report")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, RefundReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}else if (selval.equalsIgnoreCase("Operator Commission")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, CommissionReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}else if (selval.equalsIgnoreCase("Recharge Commission")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, CommRechargeReportsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}else if (selval.equalsIgnoreCase("Dashboard")) {
					finish();
					Intent intent = new Intent(ReportsActivity.this, DashboardSummary.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left,
							R.anim.backslide_out_left);
				}
			}
		});

		// The user type is read again at click time, not reused from onCreate. Dealer and user go
		// to HomeScreenActivity, "fos" to FOSScreenActivity, and anything else, including a
		// missing value, to DistributorScreenActivity.
		backImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReportsActivity.this);
				String usertype=preferences.getString("ut_type","");
				if(usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user")){
				finish();
				Intent intent = new Intent(ReportsActivity.this,HomeScreenActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(usertype.toLowerCase().equalsIgnoreCase("fos")){
					finish();
					Intent intent = new Intent(ReportsActivity.this,FOSScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else{
					finish();
					Intent intent = new Intent(ReportsActivity.this,DistributorScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
	}

	/**
	 * Binds label i and icon i of two parallel arrays to one grid cell.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] values1;
		private int[] valuesimages;

		public AdapterOperatorArray1(Context context, String[] values, int[] mThumbIdsfinal) {
			this.values1 = values;
			this.valuesimages = mThumbIdsfinal;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The cell count comes from the labels alone; a shorter icon array is absorbed by the
			// fallback in getView.
			return values1.length;
		}

		public Object getItem(int position) {
			// Returns the position itself, not the label; the click listener reads menuItems
			// directly instead.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated, and its two views are cached in a ViewHolder tag, only when the
		 * grid supplies no convertView. Both views are rebound every time, since a reused row may
		 * have shown another entry.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View rowView;
			rowView = convertView;
			if (convertView == null) {
				rowView = inflater.inflate(R.layout.menulist_row, parent, false);
				holder = new ViewHolder();
				holder.imageview = (ImageView) rowView.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) rowView.findViewById(R.id.textoptr);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			String menuLabel = values1[position];
			// An out-of-range index or an unresolvable id lands in the catch, and that cell shows
			// the noop drawable instead of failing the grid.
			try {
				holder.imageview.setImageResource(valuesimages[position]);
			} catch (Exception e) {
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}

			// Concatenating with "" turns a null label into the text "null" rather than throwing.
			holder.textViewgrid.setText(""+ menuLabel);
			return rowView;
		}

		/**
		 * Cached child views of one row, kept as the row's tag so findViewById runs only on
		 * inflation.
		 */
		public class ViewHolder {
			public ImageView imageview;
			public TextView textViewgrid;
		}
	}

	/**
	 * Same routing as the back arrow set up in onCreate; the two copies must change together.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReportsActivity.this);
		String usertype=preferences.getString("ut_type","");
		if(usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user")){
			finish();
			Intent intent = new Intent(ReportsActivity.this,HomeScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else if(usertype.toLowerCase().equalsIgnoreCase("fos")){
			finish();
			Intent intent = new Intent(ReportsActivity.this,FOSScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}else{
			finish();
			Intent intent = new Intent(ReportsActivity.this,DistributorScreenActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}

		}
	}
