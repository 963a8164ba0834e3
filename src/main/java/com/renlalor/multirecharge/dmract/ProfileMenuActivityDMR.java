/*
 * Shows the profile menu as an icon grid. onCreate chooses a label array and a matching icon array
 * from the "ut_type" preference, hands both to AdapterOperatorArray1, and the click listener opens
 * a screen chosen by the tapped label's text. In the shown code both choices hold the same five
 * entries. Each navigation finishes this screen first, and back leads to HomeScreenDMRActivity.
 */
package com.renlalor.multirecharge.dmract;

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

import com.renlalor.multirecharge.AboutusActivity;
import com.renlalor.multirecharge.BankinfoActivity;
import com.renlalor.multirecharge.ChangepinActivity;
import com.renlalor.multirecharge.FCMmessageActivity;
import com.renlalor.multirecharge.MyProfile;
import com.renlalor.multirecharge.R;

public class ProfileMenuActivityDMR extends Activity {

	/**
	 * Replaced in onCreate; the click listener indexes this array, so it must be the same one the
	 * adapter displays.
	 */
	private String[] menuItems = {};
	private int[] mThumbIdsfinal = {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
		TextView txtmenutitle = (TextView) findViewById(R.id.txtmenutitle);
		GridView listProduct = (GridView) findViewById(R.id.gridviewmobile);

		txtmenutitle.setText("Profile");
		// Icons and labels are parallel arrays: the label at index i is drawn with the icon at
		// index i.
		int mThumbIds[] = { R.drawable.alert, R.drawable.ic_key, R.drawable.businessman, R.drawable.ic_bank, R.drawable.ic_contact };
		String mobileArray[] = { "Notification", "Change PIN", "My Profile", "Bank Info", "About Us" };

		int mThumbIdsDealer[] = { R.drawable.alert, R.drawable.ic_key, R.drawable.businessman, R.drawable.ic_bank, R.drawable.ic_contact };
		String mobileArrayDealer[] = { "Notification", "Change PIN", "My Profile", "Bank Info", "About Us" };

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ProfileMenuActivityDMR.this);
		String ut_type = pref.getString("ut_type", "");
		// Either "dealer" or "user" in any case picks the dealer arrays; every other value,
		// including the empty default for a missing key, picks the other pair.
		if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
			menuItems = mobileArrayDealer;
			mThumbIdsfinal = mThumbIdsDealer;
		} else {
			menuItems = mobileArray;
			mThumbIdsfinal = mThumbIds;
		}
		AdapterOperatorArray1 objRecharge = new AdapterOperatorArray1(ProfileMenuActivityDMR.this, menuItems, mThumbIdsfinal);
		listProduct.setAdapter(objRecharge);
		objRecharge.notifyDataSetChanged();

		listProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes the same array the adapter shows, so position 2 is "My
				// Profile".
				String myItem = menuItems[position];

				// Routing compares label text, ignoring case, so a label renamed in the arrays
				// must also be renamed here; a label with no match does nothing.
				if (myItem.equalsIgnoreCase("Notification")) {
					ProfileMenuActivityDMR.this.finish();
					Intent intent = new Intent(ProfileMenuActivityDMR.this, FCMmessageActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (myItem.equalsIgnoreCase("Change PIN")) {
					ProfileMenuActivityDMR.this.finish();
					Intent intent = new Intent(ProfileMenuActivityDMR.this, ChangepinActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (myItem.equalsIgnoreCase("My Profile")) {
					ProfileMenuActivityDMR.this.finish();
					Intent intent = new Intent(ProfileMenuActivityDMR.this, MyProfile.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (myItem.equalsIgnoreCase("Bank Info")) {
					ProfileMenuActivityDMR.this.finish();
					Intent intent = new Intent(ProfileMenuActivityDMR.this, BankinfoActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (myItem.equalsIgnoreCase("About Us")) {
					ProfileMenuActivityDMR.this.finish();
					Intent intent = new Intent(ProfileMenuActivityDMR.this, AboutusActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});

		// Back Button

		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as onBackPressed: this menu is finished and the home screen is
				// started in its place.
				ProfileMenuActivityDMR.this.finish();
				Intent intent = new Intent(ProfileMenuActivityDMR.this, HomeScreenDMRActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
	}

	@Override
	public void onBackPressed() {
		ProfileMenuActivityDMR.this.finish();
		Intent intent = new Intent(ProfileMenuActivityDMR.this, HomeScreenDMRActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/**
	 * Adapter for the label and icon grid; getItem and getItemId both return the position itself.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter {
		private int[] thumbIds;
		private String[] labels;
		private LayoutInflater inflater;

		public AdapterOperatorArray1(Context context, String[] labels, int[] thumbIds) {
			this.labels = labels;
			this.thumbIds = thumbIds;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The count comes from labels alone, so a shorter icon array is handled in getView.
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cached on the row with setTag so that a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder {
			public ImageView imageview;
			public TextView textViewgrid;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			if (convertView == null) {
				// Passing the parent with attach false gives the row the grid's layout params
				// without adding it twice.
				vi = inflater.inflate(R.layout.menulist_row, parent, false);
				holder = new ViewHolder();
				holder.imageview = (ImageView) vi.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) vi.findViewById(R.id.textoptr);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			final String icontext = labels[position];
			// An icon lookup that throws, such as position 4 when there are five labels but four
			// icons, falls back to the noop drawable instead of failing the row.
			try {

				holder.imageview.setImageResource(thumbIds[position]);

			} catch (Exception e) {
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}
			holder.textViewgrid.setText("" + icontext);
			return vi;
		}
	}

}
