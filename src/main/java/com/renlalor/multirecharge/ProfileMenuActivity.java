/*
 * Shows the profile menu as a grid of labelled icons and sends each tap to the matching screen by
 * its label text. onCreate reads the user type stored under "ut_type" in default shared
 * preferences to pick the label and icon arrays, then hands them to the inner adapter. The click
 * listener looks up the label at the tapped position in the chosen array, and each match finishes
 * this screen before starting its target. The back icon and the back key share one rule: the same
 * user type picks HomeScreenActivity, FOSScreenActivity or DistributorScreenActivity as the screen
 * to return to.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

// Menu list
public class ProfileMenuActivity extends Activity {

	/**
	 * Labels and icons actually shown, paired by index, and empty until onCreate fills them. The
	 * click listener reads menuItems at tap time.
	 */
	private String[] menuItems = new String[0];
	private int[] mThumbIdsfinal = new int[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
		TextView txtmenutitle = (TextView) findViewById(R.id.txtmenutitle);
		GridView gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);

		txtmenutitle.setText("Profile");

		// Each icon array pairs by index with the label array beside it. Both pairs hold the same
		// six labels and icons in the same order.
		int strIds[] = { R.drawable.spoffer, R.drawable.alert, R.drawable.ic_key, R.drawable.businessman, R.drawable.ic_bank, R.drawable.ic_contact };
		String menuItemslist[] = { "Special Offer", "Notification", "Change PIN", "My Profile", "Bank Info", "About Us" };

		int strIdsadmin[] = { R.drawable.spoffer, R.drawable.alert, R.drawable.ic_key, R.drawable.businessman, R.drawable.ic_bank, R.drawable.ic_contact };
		String menuItemsadmin[] = { "Special Offer", "Notification", "Change PIN", "My Profile", "Bank Info", "About Us" };

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ProfileMenuActivity.this);
		String user_type = prefs.getString("ut_type", "");

		// Dealer and user types get the admin pair; every other type gets the list pair, including
		// a missing one read as "". equalsIgnoreCase also lets "Dealer" or "USER" select the admin
		// pair.
		if (user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")) {
			menuItems = menuItemsadmin;
			mThumbIdsfinal = strIdsadmin;
		} else {
			menuItems = menuItemslist;
			mThumbIdsfinal = strIds;
		}

		AdapterOperatorArray1 ulistadapter = new AdapterOperatorArray1(ProfileMenuActivity.this, menuItems, mThumbIdsfinal);
		gridviewmobile.setAdapter(ulistadapter);
		ulistadapter.notifyDataSetChanged();

		gridviewmobile.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatch goes by label text, so renaming a label in the arrays needs the same
				// change here. A label with no branch is ignored and the screen stays open.
				String menuname = menuItems[position];

				if (menuname.equalsIgnoreCase("Special Offer")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, OffersActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (menuname.equalsIgnoreCase("Notification")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, FCMmessageActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (menuname.equalsIgnoreCase("Change PIN")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, ChangepinActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (menuname.equalsIgnoreCase("My Profile")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, MyProfile.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (menuname.equalsIgnoreCase("Bank Info")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, BankinfoActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (menuname.equalsIgnoreCase("About Us")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, AboutusActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});

		imageViewback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ProfileMenuActivity.this);
				String user_type = prefs.getString("ut_type", "");

				// "dealer" or "user" go to HomeScreenActivity and "fos" in any case goes to
				// FOSScreenActivity. Anything else, including an unset type read as "", goes to
				// DistributorScreenActivity. onBackPressed repeats this choice, so the two must be
				// changed together.
				if (user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, HomeScreenActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (user_type.toLowerCase().equalsIgnoreCase("fos")) {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, FOSScreenActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else {
					finish();
					Intent intmain = new Intent(ProfileMenuActivity.this, DistributorScreenActivity.class);
					startActivity(intmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// The user type is read again at press time rather than reused from onCreate.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ProfileMenuActivity.this);
		String user_type = prefs.getString("ut_type", "");

		if (user_type.toLowerCase().equalsIgnoreCase("dealer") || user_type.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent intmain = new Intent(ProfileMenuActivity.this, HomeScreenActivity.class);
			startActivity(intmain);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else if (user_type.toLowerCase().equalsIgnoreCase("fos")) {
			finish();
			Intent intmain = new Intent(ProfileMenuActivity.this, FOSScreenActivity.class);
			startActivity(intmain);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else {
			finish();
			Intent intmain = new Intent(ProfileMenuActivity.this, DistributorScreenActivity.class);
			startActivity(intmain);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}

	public class AdapterOperatorArray1 extends BaseAdapter {
		/**
		 * Parallel arrays from the activity; the grid's size comes from the label array alone.
		 */
		private String[] values1;
		private int[] valuesimages;
		private LayoutInflater inflater;

		public AdapterOperatorArray1(Context context, String[] opvalue, int[] mThumbIdsfinal) {

			values1 = opvalue;
			valuesimages = mThumbIdsfinal;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public class ViewHolder {
			public ImageView imageview;
			public TextView textViewgrid;
		}

		@Override
		public int getCount() {
			// Counts labels only, so a label without a matching icon still gets a row.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.menulist_row, parent, false);
				holder = new ViewHolder();
				holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String label = values1[position];

			try {
				// An icon array shorter than the labels throws ArrayIndexOutOfBoundsException
				// here, and the catch shows the noop drawable instead. With six labels and five
				// icons, for example, the sixth row shows noop.
				holder.imageview.setImageResource(valuesimages[position]);
			} catch (Exception e) {
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}

			// Concatenating with "" shows a null label as the text "null".
			holder.textViewgrid.setText("" + label);

			return convertView;
		}
	}
}
