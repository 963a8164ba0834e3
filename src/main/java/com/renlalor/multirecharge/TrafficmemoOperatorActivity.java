/*
 * Shows a searchable grid with one traffic-challan operator, and a tap on it saves the operator's
 * name and opens TrafficmemoActivity. onCreate pairs the providers and providerImages arrays into
 * OperatorBean objects and gives that list to the inner adapter. It also clears the operator_name
 * preference, so an earlier pick does not stay stored. Each change to the search text runs the
 * adapter's filter, which replaces the list the grid shows. The back icon and the back key both
 * finish this screen and open a home screen chosen by the stored ut_type value.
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

public class TrafficmemoOperatorActivity extends Activity {
    private ImageView imageViewback;
    private GridView gridviewmobile;

    /**
     * Parallel to providerImages: entry i here pairs with image i there. onCreate loops over
     * this array's length, so the image array must be at least as long and in the same order.
     */
    private final String[] providers = {"RajkotTrafficPoliceChallan"};
    private final int[] providerImages = {R.drawable.trafficrajkot};

    /**
     * Filled once in onCreate. The adapter keeps this same list object as both its full list and
     * its shown list.
     */
    private List<OperatorBean> opbean = new ArrayList<OperatorBean>();
    private EditText input_search;
    private AdapterOperatorArray1 maarech;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileoperator);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);
        input_search = (EditText) findViewById(R.id.input_search);
        ImageView imgclose=(ImageView)findViewById(R.id.imgclearfilter);
        // Builds one OperatorBean per provider index, taking the name and drawable from the same
        // index of each array.
        for (int i = 0; i < providers.length; i++) {
            OperatorBean sb = new OperatorBean();
            sb.setOperatorName(providers[i]);
            sb.setOperatorImage(providerImages[i]);
            opbean.add(sb);
        }
        maarech = new AdapterOperatorArray1(TrafficmemoOperatorActivity.this, opbean);
        gridviewmobile.setAdapter(maarech);
        maarech.notifyDataSetChanged();


        // Empties operator_name each time the screen is created, so the value is set again only by
        // a tap in getView. apply() writes to disk in the background.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("operator_name", "");
        editor.apply();

        // The text watcher is attached further down, so this reset does not start a filter pass.
        input_search.setText("");

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged. That filters with an empty constraint,
                // which matches every name and brings back the full grid.
                input_search.setText("");
            }
        });

        input_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Filter.filter runs performFiltering on a worker thread and publishResults on
                    // the UI thread. Any exception thrown here is swallowed, so the grid keeps its
                    // current contents.
                    maarech.getFilter().filter(s);
                } catch (Exception e) {

                }
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TrafficmemoOperatorActivity.this);
                // An empty string is the default when ut_type was never stored. It matches none of
                // the named types and so falls to the distributor branch.
                String utype = sharedPreferences.getString("ut_type", "");
                // The check ignores case. "User" or "DEALER" leads to HomeScreenActivity, "Fos"
                // leads to FOSScreenActivity, and any other value leads to
                // DistributorScreenActivity.
                if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
                    // finish() is called before the next screen starts, so this activity is not
                    // left behind it on the back stack.
                    finish();
                    Intent i = new Intent(TrafficmemoOperatorActivity.this, HomeScreenActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
                    finish();
                    Intent i = new Intent(TrafficmemoOperatorActivity.this, FOSScreenActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    finish();
                    Intent i = new Intent(TrafficmemoOperatorActivity.this, DistributorScreenActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
    }


    /**
     * Replaces the default back handling without calling super. It uses the same ut_type routing
     * as the back icon.
     */
    public void onBackPressed() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TrafficmemoOperatorActivity.this);
        String utype = sharedPreferences.getString("ut_type", "");
        if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
            finish();
            Intent i = new Intent(TrafficmemoOperatorActivity.this, HomeScreenActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
            finish();
            Intent i = new Intent(TrafficmemoOperatorActivity.this, FOSScreenActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            finish();
            Intent i = new Intent(TrafficmemoOperatorActivity.this, DistributorScreenActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }


    /**
     * Backs the grid with two list references and a filter that switches between them. getView
     * binds each cell and handles the tap that picks an operator.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {

        private LayoutInflater inflater;
        public class ViewHolder {
            public LinearLayout linlaymain;

            public TextView textViewgrid;
            public ImageView imageview;
        }

        // Currently shown (filtered) operators
        private List<OperatorBean> nlist = new ArrayList<OperatorBean>();

        public AdapterOperatorArray1(Context ctx, List<OperatorBean> pc) {
            // Both fields point at the caller's list at first, so the field initializers' empty
            // lists are discarded. Filtering later points nlist at a new list and leaves nlist1
            // unchanged.
            nlist = pc;
            nlist1 = pc;
            inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Full operator list the filter searches in
        private List<OperatorBean> nlist1 = new ArrayList<OperatorBean>();

        private Filter fRecords;

        /**
         * The filter is created on the first call and reused after that, so every keystroke goes
         * through the same instance.
         */
        public Filter getFilter() {
            if (fRecords == null)
                fRecords = new RecordFilter();
            return fRecords;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, or one equal to "", returns nlist1 itself rather than a copy.
                if (constraint != null && !constraint.equals("")) {
                    List<OperatorBean> filtered = new ArrayList<OperatorBean>();
                    for (OperatorBean record : nlist1) {
                        // The match ignores case and looks for a substring. Typing "pol" gives
                        // "POL", which is found inside the upper-cased name, so that operator
                        // stays in the grid.
                        if (record.getOperatorName().toUpperCase().contains(constraint.toString().toUpperCase()))
                            filtered.add(record);
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                } else {
                    results.values = nlist1;
                    results.count = nlist1.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Both branches do the same thing. The grid switches to the result list, and a
                // count of 0 leaves it with no cells.
                if (results.count == 0) {
                    nlist = (List<OperatorBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    nlist = (List<OperatorBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getCount() {
            return nlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean. Callers that need the bean read nlist
            // directly, as the click handler does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled cell already holds its ViewHolder in its tag, so the child lookups are
            // done only when a cell is inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.operatorlist_row, parent, false);
                holder = new ViewHolder();
                holder.linlaymain = (LinearLayout) view.findViewById(R.id.linlaymain);
                holder.imageview = (ImageView) view.findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) view.findViewById(R.id.textoptr);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            OperatorBean sb = nlist.get(position);
            // If setting the stored image resource throws, the cell falls back to the noop
            // drawable instead of failing to draw.
            try {
                holder.imageview.setImageResource(sb.getOperatorImage());
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }

            holder.textViewgrid.setText(sb.getOperatorName() + "");

            holder.linlaymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads nlist when the tap happens, not when the cell is bound. The name
                    // therefore comes from whichever list is current at that moment.
                    OperatorBean sb = nlist.get(position);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TrafficmemoOperatorActivity.this).edit();
                    editor.putString("operator_name", sb.getOperatorName());
                    // commit() writes the name synchronously before this screen finishes and
                    // TrafficmemoActivity starts.
                    editor.commit();
                    finish();
                    Intent intre=new Intent(TrafficmemoOperatorActivity.this,TrafficmemoActivity.class);
                    startActivity(intre);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            });

            return view;
        }
    }


}
