/*
 * Shows a searchable grid of electricity providers and passes the chosen provider's name on to
 * UtilityActivity through the default SharedPreferences key "operator_name". onCreate pairs each
 * name in providers with the drawable at the same index in providerImages, wraps the pairs in
 * OperatorBean objects and hands that list to the inner adapter. Each edit of the search box runs
 * the adapter's filter, which swaps the adapter's shown list for a narrowed copy while keeping the
 * full list. Tapping a tile writes the name and opens UtilityActivity; the back icon and the back
 * key both return to UtilityMenuActivityDMR.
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

public class UtilityOperatorActivity extends Activity {
    /**
     * Grid of provider tiles that the adapter fills.
     */
    private GridView gridviewmobile;
    /**
     * Search box; each change of its text re-runs the adapter filter.
     */
    private EditText input_search;
    private ImageView imageViewback;

    /**
     * These names are shown on the tiles and are also the exact value saved under "operator_name"
     * when a tile is tapped, so renaming an entry changes what is passed on. Keep the order in
     * step with providerImages.
     */
    private final String[] providers =
            {
                    "PaschimGujaratVijCompanyLimited",
                    "MadhyaGujaratVijCompanyLimited",
                    "DakshinGujaratVijCompanyLimited",
                    "UttarGujaratVijCompanyLimited",
                    "TorrentPower",
                    "BSESRajdhaniPowerLimitedDelhi",
                    "BSESYamunaPowerLimitedDelhi",
                    "northdelhipowerlimited",
                    "SouthernPowerDistributionCompanyofTelanganaLimited",
                    "BrihanMumbaiElectricSupplyandTransportUndertaking",
                    "SouthernpowerDistributionCompanyLtdofAndhraPradesh",
                    "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany",
                    "MSEDCLimited",
                    "NoidaPowerCompanyLimited",
                    "MadhyaPradeshPaschimKshetraVidyutVitaran",
                    "CalcuttaElectricitySupplyLtd",
                    "ChhattisgarhStateElectricityBoard",
                    "IndiaPowerCorporationLimited",
                    "BangaloreElectricitySupplyCompany",
                    "RAssamPowerDistributionCompanyLtd",
                    "AssamPowerDistributionCompanyLtd",
                    "BharatpurElectricityServicesLtd",
                    "BikanerElectricitySupplyLimited",
                    "ChamundeshwariElectricitySupplyCorpLtd",
                    "DamanandDiuElectricityDepartment",
                    "DakshinHaryanaBijliVitranNigam",
                    "DNHPowerDistributionCompanyLimited",
                    "EasternPowerDistributionCompanyofAndhraPradeshLimited",
                    "GulbargaElectricitySupplyCompanyLimited",
                    "HubliElectricitySupplyCompanyLtd",
                    "JamshedpurUtilitiesandServicesCompanyLimited",
                    "JaipurandAjmerViyutVitranNigam",
                    "JodhpurVidyutVitranNigamLtd",
                    "JharkhandBijliVitranNigamLimited",
                    "KotaElectricityDistributionLtd",
                    "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
                    "MeghalayaPowerDistributionCorporationLtd",
                    "NorthBiharPowerDistributionCompanyLtd",
                    "ODISHADiscoms",
                    "PunjabStatePowerCorporationLtd",
                    "AdaniElectricityMumbaiLimited",
                    "RajasthanVidyutVitranNigamLimited",
                    "SouthBiharPowerDistributionCompanyLtd",
                    "SNDLNagpur",
                    "TripuraStateElectricityCorporationLtd",
                    "TamilNaduElectricityBoard",
                    "TPAjmerDistributionLtd",
                    "TataPowerMumbai",
                    "UttarHaryanaBijliVitranNigam",
                    "UttarakhandPowerCorporationLimited",
                    "UttarPradeshPowerCorpLtd-URBAN",
                    "UttarPradeshPowerCorpLtd-RURAL",
                    "WestBengalStateElectricity"
            };

    /**
     * Needs exactly one drawable per entry in providers, in the same order, because onCreate
     * reads both arrays with the same index. A shorter array throws
     * ArrayIndexOutOfBoundsException, and a reordered one pairs logos with the wrong names.
     * Several providers share a drawable.
     */
    private final int[] providerImages = {
            R.drawable.paschimgujvij,
            R.drawable.madhyagujvij,
            R.drawable.dgvcl, R.drawable.uttargujvij,
            R.drawable.torrent,
            R.drawable.bsesrajdhani,
            R.drawable.bsesyamuna,
            R.drawable.ndpl,
            R.drawable.southernpower,
            R.drawable.bestele,
            R.drawable.southernpower,
            R.drawable.madhyaele,
            R.drawable.msedc,
            R.drawable.noida,
            R.drawable.madhyaele,
            R.drawable.cesce,
            R.drawable.chattis,
            R.drawable.indiapower,
            R.drawable.bescom, R.drawable.apdcl, R.drawable.apdcl,
            R.drawable.cesce,
            R.drawable.cesce,
            R.drawable.cesce,
            R.drawable.ddl,
            R.drawable.dhbvn,
            R.drawable.dnhpdcl,
            R.drawable.apepdcl,
            R.drawable.gescom,
            R.drawable.hescom,
            R.drawable.jamshedpur,
            R.drawable.avvnl,
            R.drawable.jovvnl,
            R.drawable.jbvnl,
            R.drawable.kedl,
            R.drawable.madhyaele,
            R.drawable.megapower,
            R.drawable.northbihar,
            R.drawable.odisha,
            R.drawable.pspcl,
            R.drawable.adani,
            R.drawable.rajele,
            R.drawable.southernpower,
            R.drawable.sndl,
            R.drawable.tsecl,
            R.drawable.tneb,
            R.drawable.tpadl, R.drawable.tatapower,
            R.drawable.uhbvn,
            R.drawable.upcl, R.drawable.uppcl, R.drawable.uppcl,
            R.drawable.wbsedcl
    };

    /**
     * Adapter built once in onCreate over opbean; its filter replaces only the list it shows,
     * never opbean.
     */
    private AdapterOperatorArray1 maarech;
    /**
     * Full list of provider beans in providers order, filled once in onCreate.
     */
    private List<OperatorBean> opbean = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileoperator);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        gridviewmobile = (GridView) findViewById(R.id.gridviewmobile);
        input_search = (EditText) findViewById(R.id.input_search);

        ImageView imgclearfilter = (ImageView) findViewById(R.id.imgclearfilter);

        // Loops over providers.length and indexes providerImages with the same i, so the image
        // array must be at least as long as the name array.
        for (int i = 0; i < providers.length; i++) {
            OperatorBean bean = new OperatorBean();
            bean.setOperatorName(providers[i]);
            bean.setOperatorImage(providerImages[i]);
            opbean.add(bean);
        }

        // Passes opbean itself, so the adapter's full list and this field are the same list
        // object.
        maarech = new UtilityOperatorActivity.AdapterOperatorArray1(this, opbean);
        gridviewmobile.setAdapter(maarech);
        maarech.notifyDataSetChanged();

        // Until a tile is tapped, "operator_name" holds an empty string rather than a choice made
        // on an earlier visit.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UtilityOperatorActivity.this).edit();
        editor.putString("operator_name", "");
        editor.apply();

        // Starts with an empty search, so the grid opens with every provider shown.
        input_search.setText("");
        imgclearfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_search.setText("");
            }
        });


        // Only onTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filtering is asynchronous: the match runs off the UI thread and the grid
                    // updates when publishResults runs, so rapid typing may show a result a moment
                    // late.
                    maarech.getFilter().filter(s);
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen before starting the menu, so the menu is not stacked on top
                // of it.
                finish();
                Intent intent = new Intent(UtilityOperatorActivity.this, UtilityMenuActivityDMR.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }

    /**
     * Grid adapter with two lists: values is what the grid shows and values1 is the full set the
     * filter searches. Both start as the same list; a non-empty search points values at a new list
     * and an empty one points it back at values1.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {
        private LayoutInflater inflater;
        // Currently shown (filtered) entries
        private List<OperatorBean> values = new ArrayList<>();
        // Full, unfiltered entries
        private List<OperatorBean> values1 = new ArrayList<>();
        /**
         * Created on the first getFilter call and reused after that.
         */
        private Filter fRecords;


        public AdapterOperatorArray1(Context context, List<OperatorBean> opvalue) {
            values = opvalue;
            values1 = opvalue;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns the same RecordFilter each time, so repeated searches share one filter object.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        @Override
        public int getCount() {
            // Counts the shown list, so the grid shrinks to the current matches.
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the bean; code that needs the bean reads
            // values directly, as getView does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            UtilityOperatorActivity.AdapterOperatorArray1.ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.operatorlist_row, parent, false);

                holder = new UtilityOperatorActivity.AdapterOperatorArray1.ViewHolder();

                holder.linlaymain = (LinearLayout) convertView.findViewById(R.id.linlaymain);
                holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
                convertView.setTag(holder);
            } else {
                holder = (UtilityOperatorActivity.AdapterOperatorArray1.ViewHolder) convertView.getTag();
            }

            // Reads from the shown list, so position 0 after a search for "tata" is
            // TataPowerMumbai, not the first provider overall.
            OperatorBean bean = values.get(position);

            // If the stored drawable id cannot be set, the tile falls back to the noop drawable
            // instead of the row failing.
            try {
                holder.imageview.setImageResource(bean.getOperatorImage());
            } catch (Exception ex) {
                ex.printStackTrace();
                holder.imageview.setImageResource(R.drawable.noop);
            }

            holder.textViewgrid.setText("" + bean.getOperatorName());

            // A new listener is set on every bind, because a recycled row may now stand for a
            // different position.
            holder.linlaymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the bean up again when the tap happens, using the shown list at that
                    // moment.
                    OperatorBean bean = values.get(position);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UtilityOperatorActivity.this).edit();
                    editor.putString("operator_name", bean.getOperatorName());
                    // commit writes the preference synchronously before the next screen is
                    // started.
                    editor.commit();

                    finish();
                    Intent intent = new Intent(UtilityOperatorActivity.this, UtilityActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            });

            return convertView;
        }

        /**
         * Holds the three child views of one row so a recycled row is not searched again with
         * findViewById.
         */
        public class ViewHolder {
            public LinearLayout linlaymain;
            public ImageView imageview;
            public TextView textViewgrid;
        }

        /**
         * Case-insensitive substring search over provider names, always scanning the full list
         * values1.
         */
        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null && !constraint.equals("")) {
                    // A fresh list for each search, so values1 is never changed by filtering.
                    List<OperatorBean> tempList = new ArrayList<>();

                    for (OperatorBean user : values1) {
                        if (user.getOperatorName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            tempList.add(user);
                        }
                    }

                    filterResults.values = tempList;
                    filterResults.count = tempList.size();
                } else {
                    filterResults.values = values1;
                    filterResults.count = values1.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                if (filterResults.count == 0) {
                    values = (List<OperatorBean>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    values = (List<OperatorBean>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, UtilityMenuActivityDMR.class);
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
