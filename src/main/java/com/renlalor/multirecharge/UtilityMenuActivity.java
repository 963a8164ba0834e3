/*
 * Shows a four-item Utilities menu and opens the operator screen for the tapped utility. Back
 * navigation goes to a home screen chosen by the stored user type. Names and icons sit in parallel
 * local arrays that the inner adapter and the click listener both index by position. The back
 * image and the hardware back key share the same three-way choice on "ut_type" from default shared
 * preferences: "dealer" or "user" goes to HomeScreenActivity, "fos" goes to FOSScreenActivity, and
 * anything else, including a missing value, goes to DistributorScreenActivity. Every navigation
 * finishes this screen before starting the next.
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

public class UtilityMenuActivity extends Activity
{
	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );
		setContentView ( R.layout.activity_menu );

		ImageView imageViewback = (ImageView) findViewById ( R.id.imageViewback );
		TextView txtmenutitle = (TextView) findViewById ( R.id.txtmenutitle );
		final GridView gridviewmobile = (GridView) findViewById ( R.id.gridviewmobile );

		txtmenutitle.setText ( "Utilities" );

		// Entry i here is the icon for entry i of titledist.
		final int titleimg[] = {R.drawable.ic_elect,
				R.drawable.ic_gas,
				R.drawable.ic_fastag,
				R.drawable.insuranceicon};

		// The strings also act as routing keys in the click listener, so renaming an entry changes
		// which branch a tap reaches.
		final String titledist[] = {"Electricity",
				"GAS",
				"FasTAG",
				"Insurance"};

		AdapterOperatorArray1 maarech = new AdapterOperatorArray1 ( this , titledist , titleimg );

		gridviewmobile.setAdapter ( maarech );
		maarech.notifyDataSetChanged ();

		gridviewmobile.setOnItemClickListener ( new AdapterView.OnItemClickListener ()
		{
			@Override
			public void onItemClick ( AdapterView<?> parent , View view , final int position , long id )
			{
				// The position indexes titledist directly, because the adapter's count is
				// titledist's length.
				String dist = titledist[position];

				// equalsIgnoreCase lets "Fastag" match the "FasTAG" entry; a name matching none of
				// the four branches does nothing on tap.
				if (dist.equalsIgnoreCase ( "Fastag" ))
				{
					finish ();
					Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , FastagOperatorActivity.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				} else if (dist.equalsIgnoreCase ( "Insurance" ))
				{
					finish ();
					Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , UtilityInsuranceOperatorActivity.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				} else if (dist.equalsIgnoreCase ( "Electricity" ))
				{
					finish ();
					Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , UtilityOperatorActivity.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				} else if (dist.equalsIgnoreCase ( "GAS" ))
				{
					finish ();
					Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , UtilityGASOperatorActivity.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				}
			}
		} );

		/*
		 * MOVE TO HOME SCREEN
		 */
		imageViewback.setOnClickListener ( new View.OnClickListener ()
		{
			@Override
			public void onClick ( View v )
			{
				SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences ( getBaseContext () );
				// With no stored value this is "", which falls through to the distributor branch.
				String utype = prefs1.getString ( "ut_type" , "" );

				// The comparison ignores case, so a stored "Dealer" or "USER" also leads to the
				// home screen.
				if (utype.toLowerCase ().equalsIgnoreCase ( "dealer" ) || utype.toLowerCase ().equalsIgnoreCase ( "user" ))
				{
					finish ();
					Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , HomeScreenActivity.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				} else if (utype.toLowerCase ().equalsIgnoreCase ( "fos" ))
				{
					finish ();
					Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , FOSScreenActivity.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				} else
				{
					finish ();
					Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , DistributorScreenActivity.class );
					startActivity ( intentToMainAct );
					overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
				}
			}
		} );
	}

	@Override
	public void onBackPressed()
	{
		// Same routing as the back image's handler; keep the two in step when user types change.
		SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences ( getBaseContext () );
		String utype = prefs1.getString ( "ut_type" , "" );

		if (utype.toLowerCase ().equalsIgnoreCase ( "dealer" ) || utype.toLowerCase ().equalsIgnoreCase ( "user" ))
		{
			finish ();
			Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , HomeScreenActivity.class );
			startActivity ( intentToMainAct );
			overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
		} else if (utype.toLowerCase ().equalsIgnoreCase ( "fos" ))
		{
			finish ();
			Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , FOSScreenActivity.class );
			startActivity ( intentToMainAct );
			overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
		} else
		{
			finish ();
			Intent intentToMainAct = new Intent ( UtilityMenuActivity.this , DistributorScreenActivity.class );
			startActivity ( intentToMainAct );
			overridePendingTransition ( R.anim.backslide_in_left , R.anim.backslide_out_left );
		}

	}

	/**
	 * Reads names and icons by the same index from two parallel arrays.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter
	{
		private String[] values1;
		private int[] valuesimages;
		private LayoutInflater inflater;

		public AdapterOperatorArray1 ( Context context , String[] values , int[] images )
		{
			values1 = values;
			valuesimages = images;
			inflater = (LayoutInflater) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		}

		@Override
		public int getCount ()
		{
			// Only the names array sets the count, so the images array needs at least as many
			// entries.
			return values1.length;
		}

		@Override
		public Object getItem ( int position )
		{
			// Returns the index, not the name; the click listener reads titledist itself.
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
		}

		@Override
		public View getView ( final int position , View convertView , ViewGroup parent )
		{
			final ViewHolder holder;

			// Inflates and tags a new cell only when the grid has none to recycle.
			if (convertView == null)
			{
				convertView = inflater.inflate ( R.layout.menulist_row , parent , false );
				holder = new ViewHolder ();

				holder.imageview = (ImageView) convertView.findViewById ( R.id.image_grid );
				holder.textViewgrid = (TextView) convertView.findViewById ( R.id.textoptr );

				convertView.setTag ( holder );
			} else
			{
				holder = (ViewHolder) convertView.getTag ();
			}

			String mobileoptr = values1[position];
			try
			{
				// An index past the images array throws, is caught, and shows the placeholder
				// drawable instead.
				holder.imageview.setImageResource ( valuesimages[position] );
			}catch(Exception ex)
			{
				ex.printStackTrace ();
				holder.imageview.setImageResource ( R.drawable.noop );
			}
			// Concatenation turns a null name into the text "null" instead of throwing.
			holder.textViewgrid.setText ( "" + mobileoptr );

			return convertView;
		}
	}
}
