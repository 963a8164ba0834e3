/*
 * Shows a grid of four recharge categories and, on a tap, closes itself and opens the activity for
 * that category. The back arrow and the system back key share one rule: they read "ut_type" from
 * the default shared preferences and open a home, FOS or distributor screen from it. The inner
 * adapter draws each tile from two arrays matched by index, one of titles and one of drawables.
 */
package com.renlalor.multirecharge;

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

public class RechargeMenuActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        ImageView back = (ImageView) findViewById(R.id.imageViewback);
        TextView menutitle = (TextView) findViewById(R.id.txtmenutitle);
        GridView gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);

        menutitle.setText("Recharge");

        // These titles are both the tile labels and the keys that onItemClick matches. If a label
        // here changes and its branch below does not, that tile stops doing anything.
        final String[] titledist = {"Recharge", "DTH", "Postpaid", "DTH Booking"};
        // Paired with titledist by index. An entry missing here does not crash: the adapter
        // catches the index error and shows the noop image.
        int[] mThumbIdsfinal = {R.drawable.ic_prepaid, R.drawable.ic_dth, R.drawable.ic_postpaid, R.drawable.dthbook};

        // The adapter keeps references to both arrays. getCount follows titledist, so titledist
        // alone sets how many tiles appear.
        final AdapterOperatorArray1 maarech = new AdapterOperatorArray1(this, titledist, mThumbIdsfinal);
        gridviewmobile.setAdapter(maarech);
        maarech.notifyDataSetChanged();

        gridviewmobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the adapter drew from, so the tapped tile and
                // the name always match.
                String selectedMenuName = titledist[position];

                if (selectedMenuName.equalsIgnoreCase("Recharge")) {
                    // finish() runs before startActivity, so this screen leaves the back stack.
                    // The next screen has to reopen it explicitly, as RechargeOperatorActivity
                    // does on back.
                    finish();
                    Intent mainIntent = new Intent(RechargeMenuActivity.this, RechargeOperatorActivity.class);
                    startActivity(mainIntent);
                    // Called right after startActivity so the slide animation applies to this
                    // transition and not the default one.
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (selectedMenuName.equalsIgnoreCase("DTH")) {
                    finish();
                    Intent mainIntent = new Intent(RechargeMenuActivity.this, DTHOperatorActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (selectedMenuName.equalsIgnoreCase("Postpaid")) {
                    finish();
                    Intent mainIntent = new Intent(RechargeMenuActivity.this, PostpaidOperatorActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (selectedMenuName.equalsIgnoreCase("DTH Booking")) {
                    finish();
                    Intent mainIntent = new Intent(RechargeMenuActivity.this, DTHBookingActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing preference gives "", which matches no branch and falls through to
                // DistributorScreenActivity. Example: "FOS" compares equal to "fos" and opens
                // FOSScreenActivity; "Dealer" opens HomeScreenActivity.
                String ut_type = PreferenceManager.getDefaultSharedPreferences(RechargeMenuActivity.this).getString("ut_type", "");
                if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
                    finish();
                    Intent mainIntent = new Intent(RechargeMenuActivity.this, HomeScreenActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
                    finish();
                    Intent mainIntent = new Intent(RechargeMenuActivity.this, FOSScreenActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    finish();
                    Intent mainIntent = new Intent(RechargeMenuActivity.this, DistributorScreenActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Same routing as the back arrow. super.onBackPressed is never called, so back always
        // leads to a role screen rather than just closing this one.
        String ut_type = PreferenceManager.getDefaultSharedPreferences(RechargeMenuActivity.this).getString("ut_type", "");
        if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
            finish();
            Intent mainIntent = new Intent(RechargeMenuActivity.this, HomeScreenActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
            finish();
            Intent mainIntent = new Intent(RechargeMenuActivity.this, FOSScreenActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            finish();
            Intent mainIntent = new Intent(RechargeMenuActivity.this, DistributorScreenActivity.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }


    /**
     * Grid adapter over a title array and a drawable array that share indexes. Each cell inflates
     * menulist_row and shows one image and one label.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {

        private LayoutInflater inflater;
        private String[] values1;
        private int[] valuesimages;

        /*constructor*/
        public AdapterOperatorArray1(Context context, String[] values, int[] mThumbIdsfinal) {
            this.values1 = values;
            this.valuesimages = mThumbIdsfinal;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            return values1.length;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not the title. Any caller of getItem gets an Integer
            // back.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A row is inflated only when no recycled view is offered. The ViewHolder stored in
            // the tag saves the two findViewById lookups when a view is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menulist_row, parent, false);
                holder = new ViewHolder();

                holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String text = values1[position];

            // If position runs past valuesimages, the index exception is caught here and the noop
            // drawable is shown instead.
            try {

                holder.imageview.setImageResource(valuesimages[position]);

            } catch (Exception ex) {
                ex.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }


            // Concatenating with "" turns a null title into the text "null" instead of throwing.
            holder.textViewgrid.setText("" + text);

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageview;
            public TextView textViewgrid;
        }

    }

}
