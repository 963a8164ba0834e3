/*
 * Shows a searchable grid of five loan providers and, when one is tapped, stores its name under
 * "operator_name" in default shared preferences and opens RechargeExpressActivity. onCreate builds
 * OperatorBean items from two parallel arrays and binds them to an inner BaseAdapter. It also
 * clears any earlier "operator_name" and wires the search box so that each text change runs the
 * adapter's filter. The filter narrows the shown list by a case-insensitive substring match on the
 * name and keeps the full list for later searches. Back navigation goes to a home screen picked
 * from the stored "ut_type".
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RechargeExpressOperatorActivity extends Activity {

	private ImageView imageViewback;
	private GridView gridviewmobile;
	private EditText input_search;
	private AdapterOperatorArray1 maarech;

	/**
	 * Names and drawables are parallel arrays matched by index. The build loop runs over
	 * providers.length, so providerImages needs at least as many entries.
	 */
	private final String[] providers = new String[]{
			"BajajFinserv",
			"HomeCredit",
			"CapitalFinance",
			"LnTFinancialServices",
			"IDFCFirstBankLtd"
	};

	private final int[] providerImages = new int[]{
			R.drawable.bajaj,
			R.drawable.homefirst,
			R.drawable.capitalfinance,
			R.drawable.lnt,
			R.drawable.idfcfirst

	};
	/**
	 * Full list of grid items; the adapter keeps a reference to this same list as its unfiltered
	 * source.
	 */
	private List<OperatorBean> opbean = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileoperator);


		imageViewback= (ImageView) findViewById(R.id.imageViewback);
		gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);
		input_search = (EditText) findViewById(R.id.input_search);
		final ImageView imgclearfilter= (ImageView) findViewById(R.id.imgclearfilter);

		OperatorBean item;
		for (int ctr = 0; ctr < providers.length; ctr++) {
			item = new OperatorBean();
			item.setOperatorName(providers[ctr]);
			item.setOperatorImage(providerImages[ctr]);
			opbean.add(item);
		}

		maarech = new AdapterOperatorArray1(RechargeExpressOperatorActivity.this, opbean);
		gridviewmobile.setAdapter(maarech);
		maarech.notifyDataSetChanged();


		// operator_name is reset to empty on every creation, so it holds a value only after a tile
		// on this screen is tapped.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RechargeExpressOperatorActivity.this);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("operator_name", "");
		editor.apply();
		input_search.setText("");


		// Clearing the text also fires the TextWatcher, which filters again with an empty query
		// and restores all providers.
		imgclearfilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				input_search.setText("");
			}
		});


		input_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Filtering is asynchronous: performFiltering runs on a worker thread and
					// publishResults on the UI thread. Exceptions thrown by this call are ignored.
					maarech.getFilter().filter(s);
				} catch (Exception e) {

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});



		// Same routing as onBackPressed: "dealer" or "user" goes to HomeScreenActivity, "fos" to
		// FOSScreenActivity, and anything else to DistributorScreenActivity.
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String UsType =
						PreferenceManager.getDefaultSharedPreferences(RechargeExpressOperatorActivity.this)
								.getString("ut_type", "");
				if (UsType.toLowerCase().equalsIgnoreCase("dealer") ||
						UsType.toLowerCase().equalsIgnoreCase("user")
				) {

					finish();
					Intent recharge = new Intent(RechargeExpressOperatorActivity.this, HomeScreenActivity.class);
					startActivity(recharge);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

				}
				else   if (UsType.toLowerCase().equalsIgnoreCase("fos")) {
					finish();
					Intent recharge = new Intent(RechargeExpressOperatorActivity.this, FOSScreenActivity.class);
					startActivity(recharge);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else
				{

					finish();
					Intent recharge = new Intent(RechargeExpressOperatorActivity.this, DistributorScreenActivity.class);
					startActivity(recharge);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});







	}



	/**
	 * Grid adapter whose visible rows come from values1, which the filter replaces, while values2
	 * stays the unfiltered source that every search starts from.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter {

		private java.util.List<OperatorBean> values1 = new ArrayList<>();
		private List<OperatorBean> values2 = new ArrayList<>();
		private Filter fRecords;
		private LayoutInflater inflater;

		public AdapterOperatorArray1(Context context,java.util.List<OperatorBean> opvalue) {
			super();
			// Both fields start as the same list object. Filtering only reassigns values1, so
			// values2 keeps the full list.
			this.values1 = opvalue;
			this.values2 = opvalue;
			inflater      = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The filter is created on first use and reused for every query.
		 */
		public Filter getFilter() {

			if (fRecords == null)
				fRecords = new RecordFilter();

			return fRecords;
		}

		private class RecordFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A case-insensitive substring test: "fin" keeps BajajFinserv, CapitalFinance and
				// LnTFinancialServices. An empty query yields every provider, either through the
				// else branch or because every name contains the empty string.
				if (constraint != null && !constraint.equals("")) {
					List<OperatorBean> tempList = new ArrayList<OperatorBean>();
					for (OperatorBean user : values2) {
						if (user.getOperatorName().toUpperCase().contains(constraint.toString().toUpperCase())) {
							tempList.add(user);
						}
					}
					results.values = tempList;
					results.count = tempList.size();
				} else {
					results.values = values2;
					results.count = values2.size();

				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Any result, even an empty list, replaces the shown list and redraws the grid;
				// with no matches the grid is empty.
				if (results.count == 0) {
					values1 = (List<OperatorBean>) results.values;
					notifyDataSetChanged();
				} else {
					values1 = (List<OperatorBean>) results.values;
					notifyDataSetChanged();
				}
			}

		}

		@Override
		public int getCount() {
			// The row count follows the current filtered list, so getView positions index into
			// values1.
			return values1.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled view carries its ViewHolder as its tag, so views are looked up by id only
			// when a row is first inflated.
			final ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.operatorlist_row, parent, false);
				mViewHolder = new ViewHolder();

				mViewHolder.linlaymain = (LinearLayout) convertView.findViewById(R.id.linlaymain);
				mViewHolder.imageview     = (ImageView) convertView.findViewById(R.id.image_grid);

				mViewHolder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}


			OperatorBean optrbean = values1.get(position);
			// If the stored drawable id cannot be set, the row falls back to the noop image.
			try {
				mViewHolder.imageview.setImageResource(optrbean.getOperatorImage());
			}catch (Exception e){
				e.printStackTrace();
				mViewHolder.imageview.setImageResource(R.drawable.noop);
			}
			mViewHolder.textViewgrid.setText(optrbean.getOperatorName() + "");



			// The listener is set again on every bind and reads values1 at click time, so the
			// tapped position maps to the current filtered list.
			mViewHolder.linlaymain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OperatorBean optrbean1 = values1.get(position);
					SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(RechargeExpressOperatorActivity.this);
					SharedPreferences.Editor editor = preference.edit();
					editor.putString("operator_name",optrbean1.getOperatorName());
					// commit() writes synchronously, so the chosen name is stored before this
					// screen finishes and RechargeExpressActivity starts.
					editor.commit();


					finish();
					Intent mobilerecharge = new Intent(RechargeExpressOperatorActivity.this, RechargeExpressActivity.class);
					startActivity(mobilerecharge);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);



				}
			});

			return convertView;
		}

		public class ViewHolder {

			public LinearLayout linlaymain;
			public ImageView imageview;

			public TextView textViewgrid;

		}
	}


	/**
	 * Hardware back uses the same user-type routing as the back arrow instead of the default
	 * finish.
	 */
	@Override
	public void onBackPressed() {

		String UsType =
				PreferenceManager.getDefaultSharedPreferences(RechargeExpressOperatorActivity.this)
						.getString("ut_type", "");
		if (UsType.toLowerCase().equalsIgnoreCase("dealer") ||
				UsType.toLowerCase().equalsIgnoreCase("user")
		) {

			finish();
			Intent recharge = new Intent(RechargeExpressOperatorActivity.this, HomeScreenActivity.class);
			startActivity(recharge);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

		}
		else   if (UsType.toLowerCase().equalsIgnoreCase("fos")) {
			finish();
			Intent recharge = new Intent(RechargeExpressOperatorActivity.this, FOSScreenActivity.class);
			startActivity(recharge);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{

			finish();
			Intent recharge = new Intent(RechargeExpressOperatorActivity.this, DistributorScreenActivity.class);
			startActivity(recharge);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}

}
