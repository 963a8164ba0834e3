/*
 * Shows a fixed four-entry utility grid (electricity, gas, FasTAG, insurance) with its own copy of
 * the icon-and-label adapter. A tap finishes this activity and starts the operator screen for the
 * chosen utility; the back arrow and the back button both finish it and start
 * HomeScreenDMRActivity, each with the same slide animation.
 */
package com.renlalor.multirecharge.dmract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalor.multirecharge.FastagOperatorActivity;
import com.renlalor.multirecharge.R;
import com.renlalor.multirecharge.UtilityGASOperatorActivity;
import com.renlalor.multirecharge.UtilityInsuranceOperatorActivity;
import com.renlalor.multirecharge.UtilityOperatorActivity;

public class UtilityMenuActivityDMR extends Activity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		ImageView back = (ImageView)findViewById(R.id.imageViewback);
		
		TextView title = (TextView)findViewById(R.id.txtmenutitle);
		
		GridView gridview =  (GridView)findViewById(R.id.gridviewmobile);   
		
		
		title.setText("Utilities");
		
		
		// Labels, paired by index with the icons in mThumbIdsfinal; both arrays must keep the same
		// order and length.
		final String[] titledist = {"Electricity", "GAS", "FasTAG", "Insurance"
              };
		
		final int[] mThumbIdsfinal = {
				
				R.drawable.ic_elect, R.drawable.ic_gas, R.drawable.ic_fastag, R.drawable.insuranceicon
				};
		
		
		
		AdapterOperatorArray1 adapter = new AdapterOperatorArray1(UtilityMenuActivityDMR.this, titledist, mThumbIdsfinal);
		
		gridview.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
		
		
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				
				// The tapped position is mapped back to its label, and the label text picks the
				// branch.
				String select_item = titledist[position];
				
				
				
				// "Fastag" matches the label "FasTAG" only because the comparison ignores case.
				if(select_item.equalsIgnoreCase("Fastag")){
					UtilityMenuActivityDMR.this.finish();
					Intent i = new Intent(UtilityMenuActivityDMR.this, FastagOperatorActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				} 
			
				else if(select_item.equalsIgnoreCase("Insurance")){
					UtilityMenuActivityDMR.this.finish();
					Intent i = new Intent(UtilityMenuActivityDMR.this, UtilityInsuranceOperatorActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				} 
				
				
				
				else if(select_item.equalsIgnoreCase("Electricity")){
					
					UtilityMenuActivityDMR.this.finish();
					Intent i = new Intent(UtilityMenuActivityDMR.this, UtilityOperatorActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				} 
				
				
				else if(select_item.equalsIgnoreCase("GAS")){
					
					UtilityMenuActivityDMR.this.finish();
					Intent i = new Intent(UtilityMenuActivityDMR.this, UtilityGASOperatorActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
					
				} 
				
				
				
			}
		});
		
		
		// Same action as onBackPressed, triggered from the on-screen arrow.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				UtilityMenuActivityDMR.this.finish();
				
				Intent i = new Intent(UtilityMenuActivityDMR.this, HomeScreenDMRActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				
			}
		});
		
		
		
	}
	
	
	

	/**
	 * Overrides default back so it always lands on HomeScreenDMRActivity instead of the previous
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		
		
		UtilityMenuActivityDMR.this.finish();
		
		Intent i = new Intent(UtilityMenuActivityDMR.this, HomeScreenDMRActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
		
	}



	/**
	 * Adapter identical to the one in ReportsActivityDMR: one cell per label with the icon at the
	 * same index.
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
			// Cell count follows the label array only.
			return values1.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row only when no recycled view is offered, caching its child views in a
			// ViewHolder tag.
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
			
		
			
			// A missing icon for a position is caught and replaced by the noop drawable, so a
			// short icon array still renders every label.
			try {
				holder.imageview.setImageResource(valuesimages[position]);
				
			} catch (Exception e) {


				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}


			holder.textViewgrid.setText(""+item);


			return convertView;
		}

		/**
		 * Caches the row's image and text views so recycled rows avoid repeated lookups.
		 */
		public class ViewHolder {

			public ImageView imageview;
			public TextView textViewgrid;
		}
	}
	
	
	

}
