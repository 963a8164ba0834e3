/*
 * Shows a searchable grid of insurance providers built from two parallel arrays, and saves the
 * tapped provider's name before opening the insurance payment screen. onCreate pairs each name
 * with its drawable in an OperatorBean, gives that list to the inner adapter, and sets the
 * "operator_name" preference to empty before any tap. Each edit of the search box runs the
 * adapter's filter, which replaces the list the grid shows. A tap writes the provider name to
 * default shared preferences and starts UtilityActivityInsurance. The back image and the hardware
 * back key both finish and open UtilityMenuActivityDMR.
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

public class UtilityInsuranceOperatorActivity extends Activity
{
	private ImageView imageViewback;
	private GridView gridviewmobile;
	private EditText input_search;
	/**
	 * Kept as a field because the search box's text watcher filters through it after onCreate
	 * returns.
	 */
	private AdapterOperatorArray1 maarech;

	/**
	 * Full, unfiltered list; the adapter gets this same list object as both its shown list and its
	 * filter source.
	 */
	private List<OperatorBean> opbean = new ArrayList<OperatorBean>();

	/**
	 * Parallel to providerImages, so entry i here pairs with drawable i there. Each name is
	 * stored exactly as written when tapped, so changing a spelling changes the saved value.
	 */
	private final String[] providers = new String[]{
			"ICICIPrudentialLifeInsurance",
			"TataAIALifeInsurance",
			"LIC",
			"AdityaBirlaSunLifeInsurence",
			"BajajAllianzLifeInsurence",
			"BhartiAXALifeInsurence",
			"CanaraHSBCOBCLifeInsurence",
			"EdelweissTokioLifeInsurence",
			"ExideLifeInsurence",
			"FutureGenraliIndiaLifeInsurenceCompanyLimited",
			"HDFCLifeInsurence",
			"IDBIFederalLifeInsurence",
			"IndiaFirstLifeInsurence",
			"MaxLifeInsurence",
			"PNBMetlifeInsurence",
			"PramericaLifeInsurence",
			"RelianceNipponLifeInsurence",
			"SBILifeInsurence",
			"ShriramLifeInsurenceCoLtd",
			"StarUnionDailchiLifeInsurence"};

	/**
	 * Must have at least as many entries as providers, or the building loop in onCreate throws
	 * on the missing index.
	 */
	private final int[] providerImages = new int[]{
			R.drawable.iciciprudentiallifeinsurance,
			R.drawable.tataaialifeinsurance,
			R.drawable.lic,
			R.drawable.birla	,
			R.drawable.bajajallianze,
			R.drawable.bhartiaxa,
			R.drawable.canarainsu,
			R.drawable.edelweiss,
			R.drawable.exide,
			R.drawable.futuregeneral,
			R.drawable.hdfclife,
			R.drawable.idbifedral,
			R.drawable.indiafirst,
			R.drawable.maxlife,
			R.drawable.pnbmetlife,
			R.drawable.pramerica,
			R.drawable.reliancenippon,
			R.drawable.sbilife,
			R.drawable.shriram,
			R.drawable.sudlife};

	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );
		setContentView ( R.layout.activity_mobileoperator );

		imageViewback = (ImageView) findViewById ( R.id.imageViewback );
		gridviewmobile = (GridView) findViewById ( R.id.gridviewmobile );
		input_search = (EditText) findViewById ( R.id.input_search );
		ImageView imgclearfilter = (ImageView) findViewById ( R.id.imgclearfilter );

		for (int i = 0; i < providers.length; i++)
		{
			OperatorBean beans_adapter = new OperatorBean ();
			beans_adapter.setOperatorName ( providers[i] );
			beans_adapter.setOperatorImage ( providerImages[i] );
			opbean.add ( beans_adapter );
		}

		maarech = new AdapterOperatorArray1 ( this , opbean );
		gridviewmobile.setAdapter ( maarech );
		// Asks the grid to redraw from the adapter's current list after it is attached.
		maarech.notifyDataSetChanged ();

		SharedPreferences getPrefs1 = PreferenceManager.getDefaultSharedPreferences ( getBaseContext () );
		SharedPreferences.Editor editor = getPrefs1.edit ();
		// Clears any earlier choice; apply writes in the background, while the tap handler uses
		// commit.
		editor.putString ( "operator_name" , "" );
		editor.apply ();

		// The text watcher is attached only below, so this reset does not run the filter.
		input_search.setText ( "" );

		imgclearfilter.setOnClickListener ( new View.OnClickListener ()
		{
			@Override
			public void onClick ( View v )
			{
				input_search.setText ( "" );
			}
		} );

		input_search.addTextChangedListener ( new TextWatcher ()
		{
			@Override
			public void onTextChanged ( CharSequence s , int start , int before , int count )
			{
				try
				{
					// Filter runs performFiltering off the UI thread and publishResults back on
					// it, so the grid updates a moment after the keystroke; any exception here is
					// dropped and the grid keeps its last list.
					maarech.getFilter ().filter ( s );
				}catch(Exception ex)
				{}
			}

			@Override
			public void beforeTextChanged ( CharSequence s , int start , int count , int after )
			{
			}

			@Override
			public void afterTextChanged ( Editable s )
			{
			}
		} );

		/*
		 * BACK TO UTILITY MENU
		 */
		imageViewback.setOnClickListener ( new View.OnClickListener ()
		{
			@Override
			public void onClick ( View v )
			{
				// Finishes this screen and starts a new menu instance instead of relying on the
				// back stack.
				finish ();
				Intent intentToMainAct = new Intent ( UtilityInsuranceOperatorActivity.this , UtilityMenuActivityDMR.class );
				startActivity ( intentToMainAct );
				overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
			}
		} );
	}

	/**
	 * Holds two lists: values1 is what the grid shows and values2 is the full source. Filtering
	 * reads values2 and replaces values1, so values2 must never be narrowed.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter
	{
		private List<OperatorBean> values1 = new ArrayList<OperatorBean> ();
		private List<OperatorBean> values2 = new ArrayList<OperatorBean> ();

		private LayoutInflater inflater;

		private Filter fRecords;

		public AdapterOperatorArray1 ( Context context , List<OperatorBean> opvalue )
		{
			values1 = opvalue;
			values2 = opvalue;
			inflater = (LayoutInflater) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		}

    /*
     * FILTER FOR RECORDS
     */

		public Filter getFilter ()
		{
			// Built lazily on first use and reused for every later search.
			if (fRecords == null)
			{
				fRecords = new RecordFilter ();
			}
			return fRecords;
		}

		@Override
		public int getCount ()
		{
			// Counts the shown list, so the grid shrinks and grows with each filter result.
			return values1.size ();
		}

		@Override
		public Object getItem ( int position )
		{
			// Returns the index, not the bean; code that needs the bean reads values1 directly, as
			// getView does.
			return position;
		}

		@Override
		public long getItemId ( int position )
		{
			return position;
		}

		public class ViewHolder
		{
			public TextView textViewgrid;
			public ImageView imageview;
			public LinearLayout linlaymain;
		}

		@Override
		public View getView ( final int position , View convertView , ViewGroup parent )
		{
			final ViewHolder holder;

			// A recycled cell already carries its ViewHolder as a tag, so findViewById runs only
			// when a cell is first inflated.
			if (convertView == null)
			{
				convertView = inflater.inflate ( R.layout.operatorlist_row , parent , false );
				holder = new ViewHolder ();

				holder.linlaymain = (LinearLayout) convertView.findViewById ( R.id.linlaymain );
				holder.imageview = (ImageView) convertView.findViewById ( R.id.image_grid );
				holder.textViewgrid = (TextView) convertView.findViewById ( R.id.textoptr );

				convertView.setTag ( holder );
			} else
			{
				holder = (ViewHolder) convertView.getTag ();
			}

			OperatorBean mobileoptr = values1.get ( position );

			try
			{
				// If the resource cannot be set, the placeholder drawable is shown instead.
				holder.imageview.setImageResource ( mobileoptr.getOperatorImage () );
			}catch(Exception ex)
			{
				ex.printStackTrace ();
				holder.imageview.setImageResource ( R.drawable.noop );
			}
			// String concatenation shows a null name as the text "null" rather than throwing.
			holder.textViewgrid.setText ( "" + mobileoptr.getOperatorName () );

			// The listener is set again on every bind, so a recycled cell acts on its current
			// position.
			holder.linlaymain.setOnClickListener ( new View.OnClickListener ()
			{
				@Override
				public void onClick ( View v )
				{
					OperatorBean mobileoptrs = values1.get ( position );

					SharedPreferences getPrefs1 = PreferenceManager.getDefaultSharedPreferences ( getBaseContext () );
					SharedPreferences.Editor editor = getPrefs1.edit ();
					editor.putString ( "operator_name" , mobileoptrs.getOperatorName () );
					// commit blocks until the value is stored, so the choice is saved before this
					// screen finishes.
					editor.commit ();

					finish ();
					Intent intentToMainAct = new Intent ( UtilityInsuranceOperatorActivity.this , UtilityActivityInsurance.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				}
			} );

			return convertView;
		}

		private class RecordFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering ( CharSequence constraint )
			{

				FilterResults results = new FilterResults ();
				// We implement here the filter logic
				if (constraint == null || constraint.equals ( "" ))
				{
					// No filter implemented we return all the list
					results.values = values2;
					results.count = values2.size ();
				} else
				{
					// We perform filtering operation
					List<OperatorBean> nPlanetList = new ArrayList<OperatorBean> ();

					for (OperatorBean p : values2)
					{
						// Case-insensitive substring match: typing "life" becomes "LIFE", which
						// keeps "TataAIALifeInsurance" and drops "LIC".
						if (p.getOperatorName ().toUpperCase ().contains ( constraint.toString ().toUpperCase () ))
							nPlanetList.add ( p );
					}

					results.values = nPlanetList;
					results.count = nPlanetList.size ();
				}
				return results;
			}

			@Override
			protected void publishResults ( CharSequence constraint , FilterResults results )
			{
				// Both branches make the result the shown list; with zero matches the grid is
				// simply empty, and clearing the search restores values2 itself.
				if (results.count == 0)
				{
					values1 = (List<OperatorBean>) results.values;
					notifyDataSetChanged ();
				} else
				{
					values1 = (List<OperatorBean>) results.values;
					notifyDataSetChanged ();
				}

			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Mirrors the back image's click handler, so any change to the destination belongs in both
		// places.
		finish ();
		Intent intentToMainAct = new Intent ( UtilityInsuranceOperatorActivity.this , UtilityMenuActivityDMR.class );
		startActivity ( intentToMainAct );
		overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
	}

}
