/*
 * Shows the postpaid operators as a searchable grid and stores the tapped operator's name in
 * default shared preferences under "operator_name" before opening PostpaidActivity. onCreate
 * builds one OperatorBean per provider, binds the list through the inner adapter and blanks that
 * preference key. Text typed in the search box goes to the adapter's filter, which swaps the list
 * the grid shows. Taps read from that visible list, so positions match what is on screen. The back
 * icon and the back key both finish this screen and open RechargeMenuActivity.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class PostpaidOperatorActivity extends Activity {
	/**
	 * Parallel to providerImages: entry i of each forms one operator, so both arrays need the
	 * same length and order. A shorter image array makes the loop in onCreate throw.
	 */
	private final String[] providers = { "Vi", "Airtel", "BSNL", "RelianceJio" };

	private final int[] providerImages = { R.drawable.vi, R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio};

	/**
	 * Backing list for the adapter, which also keeps this same list as its unfiltered source.
	 */
	private List<OperatorBean> opbean = new ArrayList<OperatorBean>();
	private ImageView imageViewback;
	private GridView gridviewmobile;
	private EditText input_search;
	/**
	 * Kept as a field so the search watcher, created later in onCreate, can reach the adapter's
	 * filter.
	 */
	private AdapterOperatorArray1 maarech;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileoperator);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);
		input_search = (EditText) findViewById(R.id.input_search);
		ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);

		for (int i = 0; i < providers.length; i++) {
			OperatorBean ebean = new OperatorBean();
			ebean.setOperatorName(providers[i]);
			ebean.setOperatorImage(providerImages[i]);
			opbean.add(ebean);
		}

		AdapterOperatorArray1 ulistadapter = new AdapterOperatorArray1(this, opbean);
		gridviewmobile.setAdapter(ulistadapter);
		maarech = ulistadapter;
		maarech.notifyDataSetChanged();

		// The key is blanked each time this screen is created, so it holds "" until a tile is
		// tapped. apply writes it in the background.
		final Editor editor = PreferenceManager.getDefaultSharedPreferences(PostpaidOperatorActivity.this).edit();
		editor.putString("operator_name", "");
		editor.apply();

		input_search.setText("");

		imgclearfilter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				input_search.setText("");
			}
		});

		input_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any exception from starting the filter is swallowed, leaving the grid as it was
				// last filtered.
				try {
					maarech.getFilter().filter(s);
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		imageViewback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish runs before the menu starts, so this screen does not stay in the back
				// stack. onBackPressed repeats the same steps.
				finish();
				Intent intmain = new Intent(PostpaidOperatorActivity.this, RechargeMenuActivity.class);
				startActivity(intmain);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intmain = new Intent(PostpaidOperatorActivity.this, RechargeMenuActivity.class);
		startActivity(intmain);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	public class AdapterOperatorArray1 extends BaseAdapter {

		/**
		 * values1 is what the grid shows and is replaced by each filter result. values2 stays the
		 * full list passed in, so every search runs against all operators rather than the previous
		 * result. Both start as the same list object.
		 */
		private List<OperatorBean> values1 = new ArrayList<OperatorBean>();
		private List<OperatorBean> values2 = new ArrayList<OperatorBean>();
		private LayoutInflater inflater;
		private Filter fRecords;

		public AdapterOperatorArray1(Context context, List<OperatorBean> opvalue) {
			values1 = opvalue;
			values2 = opvalue;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Created once on first use and reused, so every search goes through one Filter.
		 */
		public Filter getFilter() {
			if (fRecords == null)
				fRecords = new RecordFilter();
			return fRecords;
		}

		public class ViewHolder {
			public LinearLayout linlaymain;
			public ImageView imageview;
			public TextView textViewgrid;
		}

		@Override
		public int getCount() {
			return values1.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; code here reads beans from values1 directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.operatorlist_row, parent, false);
				holder = new ViewHolder();
				holder.linlaymain = (LinearLayout) convertView.findViewById(R.id.linlaymain);
				holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Indexed into values1, the filtered list, so the row matches the current search.
			OperatorBean opbean = values1.get(position);
			try {
				// If setting the image throws, the stack trace is logged and the noop drawable is
				// shown instead.
				holder.imageview.setImageResource(opbean.getOperatorImage());
			} catch (Exception e) {
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}
			// Concatenating with "" shows a null name as the text "null" instead of throwing.
			holder.textViewgrid.setText("" + opbean.getOperatorName());

			holder.linlaymain.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OperatorBean bean = values1.get(position);
					final Editor editor = PreferenceManager.getDefaultSharedPreferences(PostpaidOperatorActivity.this).edit();
					editor.putString("operator_name", bean.getOperatorName());
					// commit writes synchronously, so the name is stored before this screen
					// finishes and PostpaidActivity starts.
					editor.commit();
					finish();
					Intent intmain = new Intent(PostpaidOperatorActivity.this, PostpaidActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			});

			return convertView;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				if (constraint != null && !constraint.equals("")) {
					ArrayList<OperatorBean> searchResults = new ArrayList<OperatorBean>();

					for (OperatorBean rk : values2) {

						String plancode = rk.getOperatorName();

						if (plancode.toUpperCase().contains(constraint.toString().toUpperCase())) {
							searchResults.add(rk);
						}
					}
					results.values = searchResults;
					results.count = searchResults.size();

				} else {
					results.values = values2;
					results.count = values2.size();
				}
				return results;
			}

			@Override
			protected void publishResults(final CharSequence constraint,
										  FilterResults results) {

				if (results.count == 0) {
					values1 = (List<OperatorBean>) results.values;
					notifyDataSetChanged();
				} else {
					values1 = (List<OperatorBean>) results.values;
					notifyDataSetChanged();
				}

			}
		}

	}

}
