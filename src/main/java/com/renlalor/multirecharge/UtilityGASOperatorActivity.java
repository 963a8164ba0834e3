/*
 * Shows a searchable grid of 14 gas operators, and a tap on one saves its name and opens
 * UtilityGASActivity. onCreate builds OperatorBean objects from two index-paired arrays and gives
 * them to the inner adapter. It also clears the operator_name preference. Each change to the
 * search text calls the adapter's filter, which returns a subset of names matched regardless of
 * case and sets it as the grid's list. The back icon and the back key both finish this screen and
 * open UtilityMenuActivityDMR.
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

public class UtilityGASOperatorActivity extends Activity {
    private ImageView imageViewback;
    private GridView gridviewmobile;

    /**
     * Names pair by index with providerImages (14 entries each). Adding, removing or
     * reordering an entry here needs the same change there, or the loop in onCreate misaligns or
     * goes out of bounds.
     */
    private final String[] providers = {
            "ADANIGAS",
            "MahanagarGasLimited",
            "IndraprastGas",
            "GujaratGascompanyLimited",
            "HaryanaCitygas",
            "SitiEnergyGas",
            "BharatGas",
            "TripuraNaturalGasCompanyLtd",
            "SabarmatiGasLimited",
            "UniqueCentralPipedGasesPvtLtd",
            "VadodaraGasLimited",
            "AavantikaGasLtd",
            "HPGas",
            "IndaneGas"};
    private final int[] providerImages = {
            R.drawable.adani,
            R.drawable.mgas,
            R.drawable.igl,
            R.drawable.ggas,
            R.drawable.hcg,
            R.drawable.sitigas,
            R.drawable.bharatgas,
            R.drawable.tngcl,
            R.drawable.sabarmatigas,
            R.drawable.ucpgl,
            R.drawable.vadogas,
            R.drawable.avantikagas,
            R.drawable.hpgas,
            R.drawable.indanegas
    };
    /**
     * A single list built in onCreate. The adapter uses it as both the list it searches and the
     * list it first shows.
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
        ImageView imgclose = (ImageView) findViewById(R.id.imgclearfilter);
        // Index i of providers becomes the bean's name and index i of providerImages becomes its
        // image. This is why the two arrays must stay in step.
        for (int i = 0; i < providers.length; i++) {
            OperatorBean sb = new OperatorBean();
            sb.setOperatorName(providers[i]);
            sb.setOperatorImage(providerImages[i]);
            opbean.add(sb);
        }
        maarech = new AdapterOperatorArray1(UtilityGASOperatorActivity.this, opbean);
        gridviewmobile.setAdapter(maarech);
        maarech.notifyDataSetChanged();

        // Resets the selected operator each time the screen opens. Only a tap in getView stores a
        // new value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("operator_name", "");
        editor.apply();

        // This runs before the watcher below is added, so it triggers no filtering.
        input_search.setText("");

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text reaches onTextChanged, and the filter then returns every
                // operator.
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
                    // Filtering runs off the UI thread and results are applied on it. An exception
                    // from this call is ignored, and the grid is left as it was.
                    maarech.getFilter().filter(s);
                } catch (Exception e) {

                }
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishes this activity before opening the menu, so going back from the menu does
                // not return here.
                finish();
                Intent i = new Intent(UtilityGASOperatorActivity.this, UtilityMenuActivityDMR.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }


    /**
     * Overrides the back key without calling super and does exactly what the back icon does.
     */
    public void onBackPressed() {

        finish();
        Intent i = new Intent(UtilityGASOperatorActivity.this, UtilityMenuActivityDMR.class);
        startActivity(i);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }


    /**
     * Keeps a displayed list and a full list, plus a lazily created filter that rebuilds the
     * displayed one. getView draws each cell and saves the tapped operator.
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
            // Both references start as the same list object passed in, which replaces the empty
            // lists from the field initializers.
            nlist = pc;
            nlist1 = pc;
            inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Full operator list the filter searches in
        private List<OperatorBean> nlist1 = new ArrayList<OperatorBean>();

        private Filter fRecords;

        /**
         * Creates the RecordFilter once and returns the same instance on later calls.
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
                // A null constraint, or one equal to "", gives back the full list object
                // unchanged.
                if (constraint != null && !constraint.equals("")) {
                    List<OperatorBean> filtered = new ArrayList<OperatorBean>();
                    for (OperatorBean record : nlist1) {
                        // Both sides are upper-cased before the substring test. Typing "gas"
                        // becomes "GAS" and keeps every name that contains "Gas", "GAS" or "gas".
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
                // Either way, nlist becomes the result list and the grid redraws. A count of 0
                // shows an empty grid.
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
            // Returns the position, not the OperatorBean. getItemId likewise returns the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a new cell only when there is no recycled view, and caches its child views
            // in a ViewHolder stored as the tag.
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
            // An image id that cannot be set makes the cell show the noop drawable instead.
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
                    // The bean is looked up when the tap happens, using the list shown at that
                    // time.
                    OperatorBean sb = nlist.get(position);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UtilityGASOperatorActivity.this).edit();
                    editor.putString("operator_name", sb.getOperatorName());
                    // commit() saves the name synchronously before UtilityGASActivity is started.
                    editor.commit();
                    finish();
                    Intent intre = new Intent(UtilityGASOperatorActivity.this, UtilityGASActivity.class);
                    startActivity(intre);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            });

            return view;
        }
    }


}
