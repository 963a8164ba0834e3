/*
 * Lists offers from one server call. onCreate fills the account into OFFER_URL, and a worker
 * thread fetches the reply. A Handler built on the main thread parses Data into the shared offers
 * list and sets a fresh adapter that reads that list. When parsing yields no rows, including after
 * a failed request, only the no-offer text shows.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers from OfferList, each with its text and its image (OFFER_IMAGE_URL followed by the
 * image path of the reply).
 */
public class OffersActivity extends Activity {

    private ListView listoffers;
    private TextView txtnooffer;
    /**
     * Each array is [offer text, image path], and OfferAdapter reads index 0 for the text and
     * index 1 for the image.
     */
    private List<String[]> offers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offers_screen);
        ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
        listoffers = (ListView) findViewById(R.id.listoffers);
        txtnooffer = (TextView) findViewById(R.id.txtnooffer);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OffersActivity.this);
        // The slot names here (<mob>, <pin>) differ from MyProfile's (<mobile_number>,
        // <pinnumber>), so each must match its own template.
        String url = AppUtils.OFFER_URL.replace("<mob>", prefs.getString("username", ""))
                .replace("<pin>", prefs.getString("pin", ""))
                .replace("<imei>", prefs.getString("imeiprefrence", "12345678901254"));
        doRequest(url);

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void doRequest(final String url) {
        final Dialog progress = AppUtils.showDialogProgressBarNew(OffersActivity.this);
        new Thread() {
            // Starts empty, so a failed GET makes new JSONObject("") throw in the handler, leaving
            // the list empty and the no-offer text visible.
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The handler ignores what, so the 2 carries no meaning.
                handler.sendEmptyMessage(2);
            }

            // Built while the Thread object is constructed on the main thread, so handleMessage
            // runs on the main looper and may touch the views.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progress.dismiss();
                    // Cleared before parsing so that a repeated request replaces the rows instead
                    // of adding to them.
                    offers.clear();
                    try {
                        JSONObject reply = new JSONObject(res);
                        if (reply.getString("Status").equalsIgnoreCase("True")) {
                            JSONArray rows = new JSONArray(reply.getString("Data"));
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                // A row missing Offer or Image throws and ends the loop; rows
                                // already added stay and are shown.
                                offers.add(new String[]{row.getString("Offer"), row.getString("Image")});
                            }
                        } else {
                            Toast.makeText(OffersActivity.this, reply.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set even when parsing failed, so the list always matches the current
                    // contents of offers.
                    listoffers.setAdapter(new OfferAdapter(OffersActivity.this));
                    txtnooffer.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
                }
            };
        }.start();
    }

    /** Only ProfileMenuActivity opens this screen; back goes there. */
    @Override
    public void onBackPressed() {
        // Finishes first, so going back replaces this screen with a new ProfileMenuActivity and
        // doesn't leave it on the stack.
        finish();
        startActivity(new Intent(OffersActivity.this, ProfileMenuActivity.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /** One row an offer: its image and its text. */
    public class OfferAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public OfferAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the shared list live, which is why the handler builds a new adapter after
            // every change to offers.
            return offers.size();
        }

        @Override
        public Object getItem(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates offer_row only when there is
            // none.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.offer_row, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.textoffer)).setText(offers.get(position)[0]);
            ImageView imageoffer = (ImageView) convertView.findViewById(R.id.imageoffer);
            // The image URL is OFFER_IMAGE_URL with the row's path appended, with no separator
            // added. Loading into a recycled ImageView replaces that view's earlier load, so rows
            // don't keep stale images.
            Glide.with(OffersActivity.this).load(AppUtils.OFFER_IMAGE_URL + offers.get(position)[1]).fitCenter().into(imageoffer);
            return convertView;
        }
    }
}
