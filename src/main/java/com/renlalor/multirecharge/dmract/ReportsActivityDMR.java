/*
 * Shows a grid of report screens and opens the one the user taps. onCreate picks one of two
 * label/icon list pairs from the "ut_type" value in default shared preferences, stores the pair in
 * menuItems and mThumbIdsfinal, and hands it to the inner adapter, which draws one icon-and-text
 * cell per label. The click listener reads the tapped label back from menuItems and compares it
 * against fixed strings to choose the target activity. Every route, including both back paths,
 * finishes this activity and then starts its target with the same slide animation.
 */
package com.renlalor.multirecharge.dmract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.renlalor.multirecharge.R;

public class ReportsActivityDMR extends Activity {
	
	
	
	/**
	 * Labels of the menu on screen. The array starts empty and is replaced in onCreate, and the
	 * click listener indexes it by grid position, so it must be the same array given to the
	 * adapter.
	 */
	private String[] menuItems =new String[0];
	
	
	/**
	 * Icon resource ids for menuItems, matched by index; an entry at position n is the icon for
	 * label n.
	 */
	private int[]  mThumbIdsfinal =new int[0];
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		ImageView back = (ImageView)findViewById(R.id.imageViewback);
		
		TextView title = (TextView)findViewById(R.id.txtmenutitle);
		
		GridView gridview =  (GridView)findViewById(R.id.gridviewmobile);   
		
		
		title.setText("Report");
		
		
		
		// Full menu for any other role: ten icons paired in order with the ten labels below.
		final int[] mThumbIdsmain = {
				
				
				R.drawable.ic_tv, R.drawable.searchmobileno, R.drawable.walletsummary, 
				
				
				R.drawable.txnreport, R.drawable.rechreport, R.drawable.crdlist, R.drawable.dblist, R.drawable.upiicon, R.drawable.downlinereport, R.drawable.refundreport};
		
		
		
		final String[] menuItemsmain = {
				
				"Dashboard", "Txn Enquiry", "Daily Report", "Transaction Report", "Recharge Report", "Credit List", 
                 "Debit List", "Topup Report", "Downline Report", "Refund Report"};
		
		
		
		// Reduced menu: eight icons paired in order with the eight labels below.
		final int[] mThumbIdsdealer = {
				
		 					R.drawable.lasttentransaction, R.drawable.searchmobileno, R.drawable.ic_tv, R.drawable.walletsummary,
		 					R.drawable.txnreport,  R.drawable.rechreport, R.drawable.upiicon, R.drawable.refundreport};
		
		
		
		
		final String[] menuItemsdealer = {
	
			    "Last25", "Txn Enquiry", "Dashboard", "Daily Report", "Transaction Report", "Recharge Report", 
			    "Topup Report", "Refund Report"};
		
		
		// A missing key yields "", which matches neither role, so that user gets the full
		// ten-entry menu; the check is case-insensitive, so "Dealer" or "USER" also select the
		// reduced one.
		String my_type = PreferenceManager.getDefaultSharedPreferences(ReportsActivityDMR.this).getString("ut_type", "");
			
		
		// dealers and users get the reduced menu
		if(my_type.toLowerCase().equalsIgnoreCase("dealer") || my_type.toLowerCase().equalsIgnoreCase("user")){

			menuItems = menuItemsdealer;
			mThumbIdsfinal = mThumbIdsdealer;
			
		}
		
		else{

			menuItems = menuItemsmain;
			mThumbIdsfinal = mThumbIdsmain;
			
		}
		
		
		
		// The adapter keeps references to these two arrays and sizes the grid from the label
		// array.
		AdapterOperatorArray1 adapter = new AdapterOperatorArray1(ReportsActivityDMR.this, menuItems, mThumbIdsfinal);
		
		gridview.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
		
		
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				
				// The label, not the position, selects the target, so reordering a list is
				// harmless, but renaming a label also needs the matching string in the branches
				// below; a label with no branch does nothing.
				String select_item = menuItems[position];
				
				
				// "Last25" exists only in the reduced list.
				if(select_item.equalsIgnoreCase("Last25")){
					
					// Finishing before starting leaves this menu off the back stack under the
					// report screen.
					ReportsActivityDMR.this.finish();
					
					Intent i = new Intent(ReportsActivityDMR.this, LastTransActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				} 
				
				
				else if(select_item.equalsIgnoreCase("Txn Enquiry")){
					
					ReportsActivityDMR.this.finish();
					
					Intent i = new Intent(ReportsActivityDMR.this, RechEnqActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				} 
				
				else if(select_item.equalsIgnoreCase("Daily Report")){
					
					ReportsActivityDMR.this.finish();
					Intent i = new Intent(ReportsActivityDMR.this, DailyStatementReportsActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				} 
				
				
				else if(select_item.equalsIgnoreCase("Transaction Report")){
					
					
					ReportsActivityDMR.this.finish();
					Intent i = new Intent(ReportsActivityDMR.this, StatementReportActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				} 
				
				else if(select_item.equalsIgnoreCase("Recharge Report")){
					
					
					ReportsActivityDMR.this.finish();
					Intent i = new Intent(ReportsActivityDMR.this, RechargeReportActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				} 
				
				
				else if(select_item.equalsIgnoreCase("Debit List")){

					ReportsActivityDMR.this.finish();

					Intent i = new Intent(ReportsActivityDMR.this, DebitTransActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				}
				
				else if(select_item.equalsIgnoreCase("Credit List")){

					ReportsActivityDMR.this.finish();

					Intent i = new Intent(ReportsActivityDMR.this, CreditTransActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				}
				
				else if(select_item.equalsIgnoreCase("Topup Report")){

					ReportsActivityDMR.this.finish();

					// The label "Topup Report" opens CreditReportsActivityDMR; the branch is
					// chosen by label text, not by class name.
					Intent i = new Intent(ReportsActivityDMR.this, CreditReportsActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				}
				
				
				else if(select_item.equalsIgnoreCase("Downline Report")){

					ReportsActivityDMR.this.finish();

					// Likewise "Downline Report" opens DebitReportsActivityDMR, and that label
					// exists only in the full list.
					Intent i = new Intent(ReportsActivityDMR.this, DebitReportsActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				}
				
				else if(select_item.equalsIgnoreCase("Refund Report")){

					ReportsActivityDMR.this.finish();

					Intent i = new Intent(ReportsActivityDMR.this, RefundReportsActivityDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
					
				}
				
				else if(select_item.equalsIgnoreCase("Dashboard")){
					
					ReportsActivityDMR.this.finish();
					Intent i = new Intent(ReportsActivityDMR.this, DashboardSummaryDMR.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				}
				
			}
		});
		
		
		// The on-screen back arrow does the same as the system back button in onBackPressed.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ReportsActivityDMR.this.finish();
				
				Intent i = new Intent(ReportsActivityDMR.this, HomeScreenDMRActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				
			}
		});
		
		
		
	}
	
	
	

	/**
	 * Replaces the default back behaviour: rather than returning to whatever was below, it closes
	 * this menu and starts HomeScreenDMRActivity explicitly.
	 */
	@Override
	public void onBackPressed() {
		
		
		ReportsActivityDMR.this.finish();
		
		Intent i = new Intent(ReportsActivityDMR.this, HomeScreenDMRActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
		
	}



	/**
	 * Grid adapter that pairs each label with the icon at the same index and reuses row views
	 * through a ViewHolder.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter {
		
	
		private String[] values1;
		private int[] valuesimages;
		private LayoutInflater inflater;


		public AdapterOperatorArray1(Context context, String[] values, int[] mThumbIdsfinal) {
			
			this.values1 = values;
			this.valuesimages = mThumbIdsfinal;
			
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}


		@Override
		public int getCount() {
			// The cell count comes from the labels alone; an icon array shorter than that is
			// handled in getView.
			return values1.length;
		}


		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the label; callers needing the label read the array
			// directly.
			return position;
		}


		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when there is no recycled view, and its holder is kept as the
			// view's tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.menulist_row, parent, false);

				holder = new ViewHolder();
				
				holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
				
				convertView.setTag(holder);


			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String item = values1[position];
			
		
			
			// If the icon array is shorter than the labels, the index error is caught and the noop
			// icon is shown instead; with 8 labels and 7 icons, position 7 gets noop.
			try {
				holder.imageview.setImageResource(valuesimages[position]);
				
			} catch (Exception e) {


				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}


			// String concatenation turns a null label into the text "null" rather than throwing.
			holder.textViewgrid.setText(""+item);


			return convertView;
		}

		public class ViewHolder {

			public ImageView imageview;
			public TextView textViewgrid;
		}
	}
	
	
	

}
