/*
 * Lists a fixed set of mobile operators in a grid that a search box narrows by case-insensitive
 * substring. Tapping an operator saves its name as "operator_name" in the default shared
 * preferences, then closes this screen and opens RechargeActivity. Each onCreate blanks that
 * preference, so a choice from an earlier visit does not carry over. The adapter keeps two lists:
 * the full list and the one currently shown. RecordFilter rebuilds the shown list from the full
 * one on every keystroke. Back returns to RechargeMenuActivity.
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

public class RechargeOperatorActivity extends Activity {

    private ImageView imageViewback;
    private GridView gridviewmobile;
    private EditText input_search;

    //Static Operator List
    private final String[] providers = {"Airtel", "BSNL", "RelianceJio", "Vi", "BSNL STV"};
    /**
     * Parallel to providers and read with the same index, so it must be at least as long. BSNL
     * and BSNL STV share one image.
     */
    private final int[] providerImages = {R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio, R.drawable.vi, R.drawable.bsnl_rgh};

    //Mobile Recharge Operator list
    private List<OperatorBean> opbean = new ArrayList<OperatorBean>();

    //Adapter Mobile Recharge
    private AdapterOperatorArray1 maarech;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobileoperator);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);
        input_search = (EditText) findViewById(R.id.input_search);
        ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);


        /*Build Static Operator List*/
        for (int i = 0; i < providers.length; i++) {
            OperatorBean beanData = new OperatorBean();
            beanData.setOperatorName(providers[i]);
            beanData.setOperatorImage(providerImages[i]);

            opbean.add(beanData);
        }


        /*Set Static Mobile Operator*/
        maarech = new AdapterOperatorArray1(this, opbean);
        gridviewmobile.setAdapter(maarech);
        maarech.notifyDataSetChanged();

        /*Clear Operator Name From SharedPreference*/
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor mEdit1 = settings.edit();
        mEdit1.putString("operator_name", "");
        mEdit1.apply();

        //Clear EditText
        input_search.setText("");

        /*Clear Filter*/
        imgclearfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box fires onTextChanged with an empty sequence, which RecordFilter
                // treats as "show everything".
                input_search.setText("");
            }
        });

        /*Filter Adapter Data*/
        input_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                try {
                    // Filter.filter runs performFiltering on a worker thread and publishResults on
                    // the UI thread. Fast typing can therefore leave only the latest request's
                    // result shown.
                    maarech.getFilter().filter(cs);
                } catch (Exception ex) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        //Back Event
        imageViewback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Reopens the menu explicitly, because the menu finished itself before starting
                // this screen.
                finish();
                Intent mainIntent = new Intent(RechargeOperatorActivity.this, RechargeMenuActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

    }

    /*Back Event*/
    @Override
    public void onBackPressed() {
        finish();
        Intent mainIntent = new Intent(RechargeOperatorActivity.this, RechargeMenuActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /*Mobile Operator Gridview*/
    public class AdapterOperatorArray1 extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * values1 is what the grid shows. RecordFilter reassigns it but never changes values2.
         */
        private List<OperatorBean> values1 = new ArrayList<OperatorBean>();
        /**
         * The full list. The constructor points both fields at the same list, and filtering never
         * mutates it, so clearing the search restores every operator.
         */
        private List<OperatorBean> values2 = new ArrayList<OperatorBean>();

        private Filter fRecords;

        /*constructor*/
        public AdapterOperatorArray1(Context context, List<OperatorBean> opvalue) {
            this.values1 = opvalue;
            this.values2 = opvalue;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /*FILTER THE VALUE*/
        public Filter getFilter() {
            // Built lazily on first use and reused afterwards, so every search goes through one
            // RecordFilter.
            if (fRecords == null)
                fRecords = new RecordFilter();
            return fRecords;
        }

        @Override
        public int getCount() {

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

            final ViewHolder holder;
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

            // Get the current value
            final OperatorBean opvalue = values1.get(position);

            try {

                holder.imageview.setImageResource(opvalue.getOperatorImage());
            } catch (Exception ex) {

                ex.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }

            holder.textViewgrid.setText("" + opvalue.getOperatorName());

            // A listener is set on every bind, replacing the one on a recycled row. This keeps the
            // captured position tied to the row's current content.
            holder.linlaymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads values1 at click time with the position captured when the row was
                    // bound. Each filter change calls notifyDataSetChanged, which rebinds the rows
                    // so the two stay in step.
                    OperatorBean opv = values1.get(position);

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RechargeOperatorActivity.this);
                    SharedPreferences.Editor mEdit1 = settings.edit();
                    mEdit1.putString("operator_name", opv.getOperatorName());
                    // commit writes synchronously, unlike the apply in onCreate, so operator_name
                    // is stored before RechargeActivity starts.
                    mEdit1.commit();

                    finish();
                    Intent mainIntent = new Intent(RechargeOperatorActivity.this, RechargeActivity.class);
                    startActivity(mainIntent);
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

        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // A null or empty constraint skips matching and returns the full list.
                if (constraint != null && !constraint.equals("")) {

                    List<OperatorBean> tempList = new ArrayList<OperatorBean>();

                    // search content in operator list
                    for (OperatorBean user : values2) {

                        // Both sides are uppercased before contains. Example: "bsnl" becomes
                        // "BSNL" and matches "BSNL" and "BSNL STV"; "jio" matches "RelianceJio".
                        if (user.getOperatorName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            tempList.add(user);
                        }
                    }

                    results.values = tempList;
                    results.count = tempList.size();

                } else {
                    // Returns values2 itself rather than a copy, so values1 points at the original
                    // full list again.
                    results.values = values2;
                    results.count = values2.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // With zero matches, values1 becomes an empty list and the grid goes blank; no
                // fallback list is shown.
                if (results.count == 0) {

                    values1 = (List<OperatorBean>) results.values;
                    notifyDataSetChanged();

                } else {
                    values1 = (List<OperatorBean>) results
                            .values;
                    notifyDataSetChanged();
                }

            }

        }

    }

}
