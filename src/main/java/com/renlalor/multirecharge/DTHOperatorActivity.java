/*
 * Shows a searchable grid of five DTH providers and records the one the user taps. onCreate pairs
 * two parallel arrays by index into OperatorBean rows, hands that list to the inner adapter, and
 * resets the "operator_name" entry in default shared preferences to an empty string. Typing in the
 * search box runs the adapter's filter, which narrows the shown rows by case-insensitive substring
 * match against the full list. Tapping a tile saves its name under "operator_name", closes this
 * screen and opens DTHActivity, while the back arrow and the back key open RechargeMenuActivity
 * instead.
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

import java.util.ArrayList;
import java.util.List;

public class DTHOperatorActivity extends Activity {
    private ImageView imageViewback;
    private GridView gridviewmobile;
    private EditText input_search;
    private AdapterOperatorArray1 maarech;
    /**
     * These names are both the grid labels and the value saved on tap; entry i is paired with
     * entry i of dthProvidersImages.
     */
    private final String[] dthProviders = {
            "AirtelDTH",
            "DishTV",
            "SunDirect",
            "TataSky",
            "VideoconD2H"
    };
    /**
     * Must have at least as many entries as dthProviders, in the same order, or the loop in
     * onCreate throws ArrayIndexOutOfBoundsException.
     */
    private final int[] dthProvidersImages = {
            R.drawable.airtel_dth,
            R.drawable.dishtv_dth,
            R.drawable.sun_dth,
            R.drawable.tatasky_dth,
            R.drawable.videocon_dth
    };
    /**
     * The full, unfiltered provider list; the adapter keeps this same list object as the source it
     * searches.
     */
    private List<OperatorBean> opbean = new ArrayList<OperatorBean>();

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileoperator);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);
        input_search = (EditText) findViewById(R.id.input_search);
        ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);

        for (int i = 0; i < dthProviders.length; i++) {
            OperatorBean ob = new OperatorBean();
            ob.setOperatorName(dthProviders[i]);
            ob.setOperatorImage(dthProvidersImages[i]);
            opbean.add(ob);
        }

        maarech = new AdapterOperatorArray1(DTHOperatorActivity.this, opbean);
        gridviewmobile.setAdapter(maarech);
        maarech.notifyDataSetChanged();

        // Each creation of the screen clears any earlier choice to an empty string; only a tile
        // tap writes a name again.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(DTHOperatorActivity.this).edit();
        prefs.putString("operator_name", "");
        prefs.apply();
        // The text watcher is attached further down, so this clear does not run the filter.
        input_search.setText("");

        imgclearfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This change does reach the watcher, and an empty constraint makes the filter
                // restore the full list.
                input_search.setText("");
            }
        });

        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Android's Filter runs performFiltering off the main thread and
                    // publishResults on it; any exception here is ignored and the grid stays as it
                    // was.
                    DTHOperatorActivity.this.maarech.getFilter().filter(s);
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

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished before the menu starts, so it is not left on the back
                // stack.
                finish();
                Intent older = new Intent(DTHOperatorActivity.this, RechargeMenuActivity.class);
                startActivity(older);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent in = new Intent(DTHOperatorActivity.this, RechargeMenuActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    public class AdapterOperatorArray1 extends BaseAdapter {
        private LayoutInflater inflater;
        private Filter fRecords;
        private List<OperatorBean> values1 = new ArrayList<OperatorBean>();
        private List<OperatorBean> values2 = new ArrayList<OperatorBean>();

        /**
         * Both fields start as the same list; filtering later replaces only values1, so values2
         * keeps every provider.
         */
        public AdapterOperatorArray1(Context c, List<OperatorBean> opvalue) {
            this.values1 = opvalue;
            this.values2 = opvalue;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Created on first use and reused after that, so every search goes through one
         * RecordFilter.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        @Override
        public int getCount() {
            // Follows the filtered list, so the grid shrinks while a search is active.
            return values1.size();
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
            ViewHolder holder;
            // Only new cells are inflated; a recycled cell reuses the views cached in its
            // ViewHolder tag.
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
            // Position indexes the current filtered list: with "sun" typed, values1 holds only
            // SunDirect, so position 0 is SunDirect.
            OperatorBean ob = values1.get(position);
            try {
                // If setting the drawable throws, the cell falls back to the noop image.
                holder.imageview.setImageResource(ob.getOperatorImage());
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }

            holder.textViewgrid.setText("" + ob.getOperatorName());
            holder.linlaymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The row is read again at click time from values1, using the position
                    // captured when the cell was bound.
                    OperatorBean ob = values1.get(position);
                    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(DTHOperatorActivity.this).edit();
                    String sendValue = ob.getOperatorName();
                    prefs.putString("operator_name", sendValue);
                    // commit writes synchronously, so the name is stored before this screen
                    // finishes and DTHActivity starts.
                    prefs.commit();
                    finish();
                    Intent in = new Intent(DTHOperatorActivity.this, DTHActivity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public LinearLayout linlaymain;
            public ImageView imageview;
            public TextView textViewgrid;
        }

        @SuppressWarnings("rawtypes")
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Both sides are upper-cased before matching: "tata" becomes "TATA" and matches
                // "TATASKY".
                if (constraint != null && !constraint.equals("")) {
                    List ivalues = new ArrayList();
                    for (OperatorBean recs : values2) {
                        if (recs.getOperatorName().toUpperCase().contains(constraint.toString().toUpperCase()))
                            ivalues.add(recs);
                    }
                    results.values = ivalues;
                    results.count = ivalues.size();
                } else {
                    // A null or empty search returns the full list.
                    results.values = values2;
                    results.count = values2.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    // The shown list becomes the filter result, possibly empty, and the grid
                    // redraws.
                    values1 = (List) results.values;
                    notifyDataSetChanged();
                } else {
                    values1 = (List) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }
}
