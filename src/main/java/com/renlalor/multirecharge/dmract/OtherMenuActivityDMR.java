/*
 * Builds an "Other" menu grid whose entries depend on the user type saved in the default shared
 * preferences, and sends each tap to another screen or to a customer-care popup. onCreate picks a
 * matching pair of label and icon arrays, stores them in the fields and hands the same arrays to
 * the inner adapter. The click listener then reads the tapped label from menuItems, so what is
 * shown and what is acted on always come from one array. The back arrow and the back key both
 * close this screen and open the home screen with the same slide animation.
 */
package com.renlalor.multirecharge.dmract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlalor.multirecharge.R;

public class OtherMenuActivityDMR extends Activity {
    /**
     * Parallel arrays: the label at index i names the icon at index i, and the click handler
     * relies on menuItems being the very array given to the adapter.
     */
    private String menuItems[] = {};
    private int mThumbIdsfinal[] = {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ImageView imageBack = (ImageView) findViewById(R.id.imageViewback);
        TextView txtmntitle = (TextView) findViewById(R.id.txtmenutitle);
        GridView listView1 = (GridView) findViewById(R.id.gridviewmobile);

        txtmntitle.setText("Other");
        // Sets 1 and 3 hold the same five entries, while set 4 keeps only the two complaint
        // entries; every label here must match a string tested in the click handler, or tapping it
        // does nothing.
        int mThumbIds1[] = {R.drawable.lasttentransaction, R.drawable.searchmobileno, R.drawable.complist, R.drawable.compstatus,
                R.drawable.callcust};
        String mnoppr1[] = {"Last25", "Txn Enquiry", "Complaint", "Complaint Status", "Customer Care"};

        int mThumbIds3[] = {R.drawable.lasttentransaction, R.drawable.searchmobileno, R.drawable.complist, R.drawable.compstatus,
                R.drawable.callcust};
        String mnoppr3[] = {"Last25", "Txn Enquiry", "Complaint",  "Complaint Status", "Customer Care"};


        int mThumbIds4[] = {R.drawable.complist, R.drawable.compstatus};
        String mnoppr4[] = {"Complaint", "Complaint Status"};


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key gives an empty string, which matches no check below and so falls through
        // to the full five-item menu.
        String ut_type = pref.getString("ut_type", "");
        // Matching ignores case, so for example "Dealer" or "USER" both get only the complaint
        // pair, "FOS" gets set 3, and any other value gets set 1.
        if (ut_type.toLowerCase().equalsIgnoreCase("dealer") ||
                ut_type.toLowerCase().equalsIgnoreCase("user")) {
            menuItems = mnoppr4;
            mThumbIdsfinal = mThumbIds4;
        } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
            menuItems = mnoppr3;
            mThumbIdsfinal = mThumbIds3;
        } else {
            menuItems = mnoppr1;
            mThumbIdsfinal = mThumbIds1;
        }

        final AdapterOperatorArray1 adapterOperatorArray1 = new AdapterOperatorArray1(OtherMenuActivityDMR.this, menuItems,
                mThumbIdsfinal);
        listView1.setAdapter(adapterOperatorArray1);
        adapterOperatorArray1.notifyDataSetChanged();

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes menuItems directly, which lines up with the grid because
                // the adapter draws from this same array.
                final String selectedops = menuItems[position];
                if (selectedops.equalsIgnoreCase("Last25")) {
                    // finish is called before starting the next screen so this menu is not left on
                    // the back stack beneath it.
                    OtherMenuActivityDMR.this.finish();
                    Intent intent1 = new Intent(OtherMenuActivityDMR.this, LastTransActivityDMR.class);
                    startActivity(intent1);
                    OtherMenuActivityDMR.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (selectedops.equalsIgnoreCase("Txn Enquiry")) {
                    OtherMenuActivityDMR.this.finish();
                    Intent intent1 = new Intent(OtherMenuActivityDMR.this, RechEnqActivityDMR.class);
                    startActivity(intent1);
                    OtherMenuActivityDMR.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (selectedops.equalsIgnoreCase("Complaint")) {
                    OtherMenuActivityDMR.this.finish();
                    Intent intent1 = new Intent(OtherMenuActivityDMR.this, ComplaintActivityDMR.class);
                    startActivity(intent1);
                    OtherMenuActivityDMR.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (selectedops.equalsIgnoreCase("Complaint Status")) {
                    OtherMenuActivityDMR.this.finish();
                    Intent intent1 = new Intent(OtherMenuActivityDMR.this, ComplainListFragmentDMR.class);
                    startActivity(intent1);
                    OtherMenuActivityDMR.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (selectedops.equalsIgnoreCase("Customer Care")) {
                    // Customer Care is the only choice that keeps this screen open, showing a
                    // popup on top of it instead.
                    try {
                        Dialog dialog = new Dialog(OtherMenuActivityDMR.this);
                        Window window = dialog.getWindow();
                        // Window features must be requested before content is set, so this call
                        // has to come before setContentView.
                        window.requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custcarepopup);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Styling failures are caught separately so a problem with the background
                        // or animation still lets the dialog be shown.
                        try {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {
                        }
                        // Cancelable lets the back key dismiss the popup.
                        dialog.setCancelable(true);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OtherMenuActivityDMR.this.finish();
                Intent intent1 = new Intent(OtherMenuActivityDMR.this, HomeScreenDMRActivity.class);
                startActivity(intent1);
                OtherMenuActivityDMR.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back arrow's handler, so the system back key also lands on the home screen
        // instead of the previous activity.
        OtherMenuActivityDMR.this.finish();
        Intent intent1 = new Intent(OtherMenuActivityDMR.this, HomeScreenDMRActivity.class);
        startActivity(intent1);
        OtherMenuActivityDMR.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Grid adapter that draws one row per label, pairing each label with the icon at the same
     * index.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {

        private LayoutInflater inflater;
        private String values1[];
        private int valuesimages[];

        public AdapterOperatorArray1(Context context, String[] values,
                                     int mThumbIdsfinal[]) {
            values1 = values;
            valuesimages = mThumbIdsfinal;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from the labels alone; the icon array is expected to be at least as
            // long.
            return values1.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the label; callers here read labels straight
            // from menuItems instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // A new row is inflated only when the grid has none to recycle; the holder saved in
            // the tag spares repeated findViewById calls on reused rows.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.menulist_row, parent, false);
                holder = new ViewHolder();
                holder.imageview = (ImageView) vi.findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) vi.findViewById(R.id.textoptr);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final String prop = values1[position];
            // If the icon array is shorter than the labels or setting the resource throws, the row
            // falls back to the noop drawable instead of crashing.
            try {
                holder.imageview.setImageResource(valuesimages[position]);
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }

            // Concatenating with an empty string turns a null label into the text "null" rather
            // than failing.
            holder.textViewgrid.setText("" + prop);
            return vi;
        }

        public class ViewHolder {
            public ImageView imageview;
            public TextView textViewgrid;
        }
    }
}
