/*
 * Shows a searchable grid of provider tiles built from two parallel arrays, and each tap saves the
 * tapped provider's name for the next screen. onCreate pairs each name with its drawable in
 * opbean, hands that list to AdapterOperatorArray1 and clears the saved name under "operator_name"
 * in the default SharedPreferences. Typing in the search box runs the adapter's Filter, which
 * swaps the displayed list. A tap writes that name back under "operator_name" and opens
 * FastagActivity, while both back paths finish and open UtilityMenuActivityDMR.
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

import com.renlalor.multirecharge.dmract.UtilityMenuActivityDMR;

import java.util.ArrayList;
import java.util.List;

public class FastagOperatorActivity extends Activity {

	private ImageView imageViewback;
	private GridView gridviewmobile;
	private EditText input_search;
	private AdapterOperatorArray1 maarech;
	
	/**
	 * Each name is shown on its tile, searched by the filter and stored when picked. The order and
	 * length must match providerImages.
	 */
	private final String[] providers = { 
			
			"HDFCBank-Fastag",
			"BankOfBaroda-Fastag",
			"CanaraBank-Fastag",
			"ICICIBank-Fastag",
			"IDBIBank-Fastag",			
			"IndusladBank-Fastag",
			"EquitasBank-Fastag",
			"KotakMahindraBank-Fastag",		
			"IDFCFIRSTBank-Fastag",			
			"IndianHighwaysManagementCompanyLtd-Fastag",		
			"PaulMerchants-Fastag",			
			"Paytm-Fastag",		
			"FedralBank-Fastag",
			"AirtelPaymentBank-Fastag",
			"CityUnionBank-Fastag",
			"KVBBank-Fastag",
			"PunjabNationalBank-Fastag",
			"SouthIndianBank-Fastag",
			"SBI-Fastag",
			"AxisBank-Fastag",
			
	};

	/**
	 * Drawable for the providers entry at the same index. onCreate walks both arrays with one
	 * counter, so a shorter array here throws ArrayIndexOutOfBoundsException.
	 */
	private final int[] providerImages = { 
			R.drawable.fthdfc, R.drawable.ftbob, R.drawable.fcanara, R.drawable.fticici, R.drawable.fidbi,
			R.drawable.ftindusind, R.drawable.ftequitas, R.drawable.ftkotak, R.drawable.ftidfc, R.drawable.ftindusind,
			R.drawable.fpaulmerch, R.drawable.ftpaytm, R.drawable.ftfedral,R.drawable.ftairtel,R.drawable.ftcityunion,R.drawable.ftkvb,R.drawable.ftpunjab,R.drawable.ftsouthib,R.drawable.ftsbi,R.drawable.ftaxis
			
	};
	/**
	 * Full, unfiltered list filled once in onCreate; the adapter takes this same list object as
	 * both its displayed and its source list.
	 */
	private List<OperatorBean> opbean = new ArrayList<OperatorBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileoperator);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);
		input_search=(EditText)findViewById(R.id.input_search);	 
		ImageView imgclearfilter=(ImageView)findViewById(R.id.imgclearfilter);

		// One counter indexes both arrays, so index i pairs providers[i] with providerImages[i] in
		// a single bean.
		for (int i = 0; i < providers.length; i++) {
			OperatorBean bean = new OperatorBean();
			bean.setOperatorName(providers[i]);
			bean.setOperatorImage(providerImages[i]);
			opbean.add(bean);
		}
		
		 maarech = new AdapterOperatorArray1(
				FastagOperatorActivity.this, opbean);
		gridviewmobile.setAdapter(maarech);
		maarech.notifyDataSetChanged(); 
		 // The stored name is reset to "" each time this screen is created, so a name from an
		 // earlier pick does not stay saved when the user leaves without choosing; apply writes it
		 // in the background.
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		    SharedPreferences.Editor editor = settings.edit();
	    	
	    	editor.putString("operator_name", "");
 
	        editor.apply();
	        input_search.setText("");
	        imgclearfilter.setOnClickListener(new View.OnClickListener() {  
	        	@Override  
	        public void onClick(View v) {  
	        	 
	        	input_search.setText("");
	          }  
	        }); 
	        
	         input_search.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
	                
	                // Any exception from starting the filter is ignored, and the grid keeps
	                // showing its last list.
	                try {
	                         
	                    maarech.getFilter().filter(s);
	                } catch (Exception ex) {
	                }
	            }

	    		public void afterTextChanged(Editable s) {
	              
	            }

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	                
	            }
	        });
		 
		imageViewback.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            // Finishing and then starting the menu means back always lands on
            // UtilityMenuActivityDMR, not on whatever activity was below this one.
            finish();
            Intent intent = new Intent(FastagOperatorActivity.this, UtilityMenuActivityDMR.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
            });
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(FastagOperatorActivity.this, UtilityMenuActivityDMR.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	
	 public class AdapterOperatorArray1 extends BaseAdapter {
			private LayoutInflater inflater;
			/**
			 * values1 is the list the grid shows and can be replaced by filtering; values2 stays
			 * the full list that every search runs against.
			 */
			private List<OperatorBean> values1=new ArrayList<OperatorBean>();
			private List<OperatorBean> values2=new ArrayList<OperatorBean>();

			public AdapterOperatorArray1(Context context, List<OperatorBean> opvalue) {
				// Both fields start as the same list object; only publishResults later points
				// values1 at a different list.
				values1 = opvalue;
				values2 = opvalue;

				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			/**
			 * 
			 * Class to Store the References of Various Views Used In
			 * AdapterOperatorArray1
			 */
			public class ViewHolder {

				public LinearLayout linlaymain;
				public TextView textViewgrid;		 
				public ImageView imageview;
			}

			@Override
			public int getCount() {
				// Counting values1 makes the grid shrink and grow with the current search result.
				return values1.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position as an Integer, not the bean; the bean is read from values1
				// instead.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// A recycled row already carries its ViewHolder in the tag, so findViewById runs
				// only when a row is first inflated.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.operatorlist_row, parent, false);

					holder = new ViewHolder();
					holder.linlaymain= (LinearLayout) convertView.findViewById(R.id.linlaymain);
					holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
					
					holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);	

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// position indexes the current filtered list values1, not the providers array.
				final OperatorBean bean = values1.get(position);
				
				try {
					// An unknown resource id throws, and the row then shows the noop drawable in
					// its place.
					holder.imageview.setImageResource(bean.getOperatorImage());
				} catch (Exception e) {
					e.printStackTrace();
					
					holder.imageview.setImageResource(R.drawable.noop);
				}
				
				holder.textViewgrid.setText(""+bean.getOperatorName());

		     		holder.linlaymain.setOnClickListener(new View.OnClickListener() {  
		     			
						@Override
		     			public void onClick(View v) {  
		     				
		     				// The bean is looked up again when the tap happens, from the values1
		     				// that is current at that moment.
		     				final OperatorBean bean =  values1.get(position);
		     	
		     				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FastagOperatorActivity.this);
		     			    SharedPreferences.Editor editor = settings.edit();
		     		    	
		     		    	editor.putString("operator_name", bean.getOperatorName());
		     	 
		     		        // commit writes synchronously, so the name is saved before this
		     		        // activity finishes and FastagActivity starts.
		     		        editor.commit(); 
		     		        finish();
		     		        Intent intent = new Intent(FastagOperatorActivity.this, FastagActivity.class);
		     				startActivity(intent);
		     				FastagOperatorActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		     			}  
		     		});  
				
				return convertView;

			}

		 
			/**
			 * Created on first use and then reused, so each keystroke goes through the same Filter
			 * instance.
			 */
			public Filter getFilter() {
				 if (fRecords == null)
					  fRecords = new RecordFilter();
				  return fRecords;
				 }//Method getFilter

				 private Filter fRecords;
				 private class RecordFilter extends Filter {
				  @Override
				  protected FilterResults performFiltering(CharSequence constraint) {
				   // We implement here the filter logic
				   if (constraint == null || constraint.equals("")) {
				    // No filter implemented we return all the list
				    FilterResults results = new FilterResults();
					    // A null or empty search hands back values2 itself, so clearing the box
					    // (for example with imgclearfilter) shows every tile again.
					    results.values = values2;
					    results.count = values2.size();
					    return results;
				   }//FIf no filter applied
				   else {
				    // We perform filtering operation
					   List<OperatorBean> nRecordsList = new ArrayList<OperatorBean>();
				    
				    // The match is a case-insensitive substring test: typing "bank" becomes
				    // "BANK", which keeps "HDFCBank-Fastag" and drops "Paytm-Fastag".
				    for (OperatorBean s: values2) {
				     if (s.getOperatorName().toUpperCase().contains(constraint.toString().toUpperCase()))
				      
				    	 nRecordsList.add(s);
				    }
				    FilterResults results = new FilterResults();
				    results.values = nRecordsList;
				    results.count = nRecordsList.size();
				    return results;
				   }
				  }//EPerformFiltering
 
				  @SuppressWarnings("unchecked")
					@Override
				  protected void publishResults(CharSequence constraint,
				    FilterResults result) {
				    
				   // A count of 0 still installs the empty result list, so a search with no match
				   // shows an empty grid instead of the previous tiles.
				   if (result.count == 0) {
					   values1=(List<OperatorBean>)result.values;
					   notifyDataSetChanged();
				   }
				   else {
					   values1 = (List<OperatorBean>) result.values; //Because result.values is the filtered List implement by performFiltering
				    notifyDataSetChanged();
				   }
				  }//epublishResults
				 
			}
			
	 }

}
