/*
 * Builds a dashboard for the logged-in account from values in the default shared preferences: the
 * stored username, PIN and user type are read, the name and type are shown, and two background
 * HTTP GETs run, one for a scrolling news line and one for the balance. The user type decides
 * whether the dealer panel is visible, where the recharge button leads, and which push topics are
 * subscribed on first run. Banners come from the static AppUtils.bannerlist, which gets four
 * bundled drawables when empty, and an inner slider adapter reads that same list. Each menu tile,
 * the recharge button and logout finish this screen before starting the next one.
 */
package com.renlalor.multirecharge.dmract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.BannerBean;
import com.renlalor.multirecharge.CustomHttpClient;
import com.renlalor.multirecharge.DistributorScreenActivity;
import com.renlalor.multirecharge.FOSScreenActivity;
import com.renlalor.multirecharge.HomeScreenActivity;
import com.renlalor.multirecharge.LoginActivity;
import com.renlalor.multirecharge.R;
import com.renlalor.multirecharge.dmr24.FragmentDMTValidateGo;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeScreenDMRActivity extends Activity {


    /**
     * Six menu tiles, each wired in onCreate to finish this screen and open one other screen.
     */
    private LinearLayout fosmenuutility, fosmenucustcare, fosmenureport, fosmenupayment, fosmenuprofile, fosmenuother;
    private SliderView slider;
    /**
     * balancetext is written only by DownloadBal.onPostExecute, and textnews only by updatenews
     * and DownloadNews.
     */
    private TextView usertypetext, usernametext, balancetext, textnews;
    private Button btnbalrefresh, btnlogout;
    private Context contt;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentdashboarduserdmr);

        contt = this;


        fosmenuutility = (LinearLayout) findViewById(R.id.fosmenuutility);
        fosmenucustcare = (LinearLayout) findViewById(R.id.fosmenucustcare);
        fosmenupayment = (LinearLayout) findViewById(R.id.fosmenupayment);
        fosmenureport = (LinearLayout) findViewById(R.id.fosmenureport);
        fosmenuprofile = (LinearLayout) findViewById(R.id.fosmenuprofile);
        fosmenuother = (LinearLayout) findViewById(R.id.fosmenuother);

        LinearLayout dealerLayout = (LinearLayout) findViewById(R.id.dealerlinlay);

        slider = (SliderView) findViewById(R.id.banner_slider1);

        usertypetext = (TextView) findViewById(R.id.usertypetext);
        usernametext = (TextView) findViewById(R.id.usernametext);
        balancetext = (TextView) findViewById(R.id.balancetext);

        btnbalrefresh = (Button) findViewById(R.id.btnbalrefresh);
        btnlogout = (Button) findViewById(R.id.btnlogout);
        Button btnrech = (Button) findViewById(R.id.btnrechdmr);


        textnews = (TextView) findViewById(R.id.textnews);

        // The mobile number and PIN are copied into static AppUtils fields before updatenews and
        // balanceMethod run, because both build their request URLs from those fields; calling them
        // earlier would send empty values.
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(HomeScreenDMRActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = spref.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = spref.getString("pin", "");
        String ut_type = spref.getString("ut_type", "");
        String un_name = spref.getString("un_name", "");

        // Prefixing with an empty string turns the stored values into plain text; a missing
        // preference shows as blank.
        usertypetext.setText("" + ut_type);
        usernametext.setText("" + un_name);


        // The dealer panel is shown only when the user type is "dealer" or "user" in any letter
        // case; every other type, including an empty one, hides it.
        if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
            dealerLayout.setVisibility(View.VISIBLE);
        } else {
            dealerLayout.setVisibility(View.GONE);
        }

        // Both requests start here and run in parallel on the thread pool, so the news line and
        // the balance can fill in either order.
        updatenews();
        balanceMethod();

        try {

            // AppUtils.bannerlist is static, so once the fallback entries below have been added
            // they persist for the process and a later onCreate takes this first branch.
            if (AppUtils.bannerlist.size() > 0) {
                try {
                    SliderAdapterExample adapter = new SliderAdapterExample(HomeScreenDMRActivity.this);

                    slider.setSliderAdapter(adapter);

                    slider.startAutoCycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No banners loaded yet: fall back to the bundled drawables
                try {
                    // Each fallback entry stores a drawable resource id as its banner name, which
                    // the adapter loads directly; URL and image name stay empty.
                    BannerBean b = new BannerBean();
                    b.setId("1");
                    b.setBannerName(R.drawable.bannerone);
                    b.setBannerUrl("");
                    b.setImageName("");
                    b.setIsActive("true");
                    AppUtils.bannerlist.add(b);

                    b = new BannerBean();
                    b.setId("2");
                    b.setBannerName(R.drawable.bannertwo);
                    b.setBannerUrl("");
                    b.setImageName("");
                    b.setIsActive("true");
                    AppUtils.bannerlist.add(b);


                    b = new BannerBean();
                    b.setId("3");
                    b.setBannerName(R.drawable.bannerthree);
                    b.setBannerUrl("");
                    b.setImageName("");
                    b.setIsActive("true");
                    AppUtils.bannerlist.add(b);

                    b = new BannerBean();
                    b.setId("4");
                    b.setBannerName(R.drawable.bannerfour);
                    b.setBannerUrl("");
                    b.setImageName("");
                    b.setIsActive("true");
                    AppUtils.bannerlist.add(b);


                    if (AppUtils.bannerlist.size() > 0) {
                        SliderAdapterExample adapter = new SliderAdapterExample(HomeScreenDMRActivity.this);
                        slider.setSliderAdapter(adapter);
                        slider.startAutoCycle();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // Refresh re-runs the same balance request; every tap starts a new task, and each one that
        // succeeds overwrites the label.
        btnbalrefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                balanceMethod();
            }
        });


        // Clears the stored operator name every time this screen is created.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenDMRActivity.this);
        SharedPreferences.Editor editpref = settings.edit();
        editpref.putString("operator_name", "");
        editpref.commit();


        btnrech.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Marks the login type as "recharge" before routing, so the screen opened next
                    // can read it from preferences.
                    SharedPreferences settings22 = PreferenceManager.getDefaultSharedPreferences(HomeScreenDMRActivity.this);
                    SharedPreferences.Editor editpref22 = settings22.edit();
                    editpref22.putString("logintype_pref", "recharge");
                    editpref22.commit();


                    String ut_type = settings22.getString("ut_type", "");

                    // Routing by stored user type: "dealer" or "user" opens HomeScreenActivity,
                    // "fos" opens FOSScreenActivity, and anything else, including an empty type,
                    // opens DistributorScreenActivity.
                    if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
                        // Finishing first removes this screen from the back stack, so Back on the
                        // next screen does not return here; startActivity still works after finish
                        // because the activity is not yet destroyed.
                        finish();
                        HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, HomeScreenActivity.class));
                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
                        finish();
                        HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, FOSScreenActivity.class));
                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    } else {
                        finish();
                        HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, DistributorScreenActivity.class));

                        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            }
        });


        btnlogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Logout only turns off the remember-me flag; username, PIN and user type stay
                    // in preferences.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenDMRActivity.this);
                    SharedPreferences.Editor editpref = settings.edit();
                    editpref.putBoolean("rememberme", false);
                    editpref.commit();

                    finish();
                    HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, LoginActivity.class));

                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });


        fosmenucustcare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, FragmentDMTValidateGo.class));
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuutility.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, UtilityMenuActivityDMR.class));
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenupayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, PaymentMenuActivityDMR.class));
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenureport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, ReportsActivityDMR.class));
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuprofile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, ProfileMenuActivityDMR.class));
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuother.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                HomeScreenDMRActivity.this.startActivity(new Intent(HomeScreenDMRActivity.this, OtherMenuActivityDMR.class));
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });


        // Topic setup runs once per stored preferences: the flag is written as "yes" before any
        // subscription call, so a failed call is not retried, and a later change of user type is
        // not picked up here.
        try {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String subscribepref = preferences.getString("subscribepref", "no");
            // Reuses the local ut_type from above, re-read from the same preference.
            ut_type = preferences.getString("ut_type", "");


            // Subscribe to the push topics for this user type only once
            if (subscribepref.equalsIgnoreCase("no")) {

                SharedPreferences settings3 = PreferenceManager.getDefaultSharedPreferences(HomeScreenDMRActivity.this);
                SharedPreferences.Editor editpref3 = settings3.edit();
                editpref3.putString("subscribepref", "yes");
                editpref3.commit();


                try {
                    // Every account is subscribed to the "Admin" topic first, whatever its type;
                    // types matched by none of the branches below, such as "fos", end with only
                    // this topic.
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each branch subscribes to the topic for its own type and unsubscribes from the
                // other role topics. Every call has its own try, so one failure does not stop the
                // rest.
                if (ut_type.equalsIgnoreCase("user")) {

                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ut_type.equalsIgnoreCase("masterdistributor")) {

                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ut_type.equalsIgnoreCase("distributor")) {


                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ut_type.equalsIgnoreCase("dealer")) {

                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (ut_type.equalsIgnoreCase("admin")) {

                    // An admin account subscribes to "Admin" a second time here and leaves every
                    // role topic.
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Feeds the slider from AppUtils.bannerlist; the page count and the image for each position
     * come straight from that shared list.
     */
    public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

        /**
         * Holds a reference to the static list, not a copy, so entries added to
         * AppUtils.bannerlist later change what the adapter reports.
         */
        private List<BannerBean> mSliderItems = AppUtils.bannerlist;

        private Context context;

        public SliderAdapterExample(Context context) {
            this.context = context;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            // Inflates with a null parent, so layout parameters from the root of the item layout
            // are not applied against the slider.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
            return new SliderAdapterVH(inflate);
        }


        @Override
        public void onBindViewHolder(final SliderAdapterVH viewHolder, final int position) {

            // Position is assumed to be below getCount; the list must not shrink between a count
            // and a bind.
            BannerBean sliderItem = mSliderItems.get(position);

            // Loads the stored resource id as a bitmap, scaled with fitCenter to fit inside the
            // image view without cropping.
            Glide.with(context)
                    .asBitmap()
                    .load(Integer.valueOf(sliderItem.getBannerName()))
                    .fitCenter()
                    .into(viewHolder.imageViewBackground);
        }


        @Override
        public int getCount() {

            // Read on each call, so the count follows the current size of the shared list.
            return mSliderItems.size();
        }

        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

            View itemView;
            ImageView imageViewBackground;

            public SliderAdapterVH(View itemView) {
                super(itemView);
                // The item layout must contain an ImageView with id iv_auto_image_slider, or
                // binding fails on a null view.
                imageViewBackground = (ImageView) itemView.findViewById(R.id.iv_auto_image_slider);

                this.itemView = itemView;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and moves the whole task to the background instead of returning to
        // an earlier screen.
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }


    private void updatenews() {

        // A marquee only scrolls while the view is selected, on a single line, with marquee
        // ellipsizing; a repeat limit of -1 makes it scroll without end.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);

        textnews.setFocusableInTouchMode(true);
        // Clears old text so only the fresh reply is shown; on a failed request the line stays
        // empty.
        textnews.setText("");

        // The request message is the word "news" followed by the stored PIN; it is URL-encoded
        // before being placed in the query.
        String message = "news " + AppUtils.RECHARGE_REQUEST_PIN;


        String myurl = "https://topup.example/ReCharge/APIs.aspx?" + "Mob=<mobile_number>&message=<message>&source=ANDROID";

        // replaceAll treats its second argument as a replacement pattern, in which '$' and '\' are
        // special, so the inserted values must not contain them. The mobile number is inserted
        // without encoding.
        myurl = myurl.replaceAll("<message>", URLEncoder.encode(message));
        myurl = myurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);


        DownloadNews downloadwebpageNews = new DownloadNews();
        // From Honeycomb on, plain execute runs tasks one after another; the thread pool executor
        // lets this task run alongside the balance request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            downloadwebpageNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myurl);
        else
            downloadwebpageNews.execute(myurl);
    }


    //news
    public class DownloadNews extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // With several URLs only the last reply is kept, and a failure on any URL resets data
            // to empty.
            String data = "";
            for (String url : urls) {
                try {

                    data = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news=" + data);

                } catch (Exception e) {
                    e.printStackTrace();
                    data = "";
                }
            }
            return data;

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            try {
                String textdata;
                // A null or empty reply blanks the line. Otherwise the trimmed text is shown three
                // times, parsed as HTML and separated by long runs of spaces, so the marquee has
                // more content to scroll.
                if (result != null && !result.equals("")) {
                    textdata = result.trim();
                    textnews.setText(Html.fromHtml(textdata + "                           " + textdata + "                                  " + textdata));
                } else {
                    textnews.setText("");
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
                // A parse or display error also leaves the news line empty.
                textnews.setText("");
            }
        }
    }

    private void balanceMethod() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HomeScreenDMRActivity.this);
        // The ApiAuthKey sent with the balance request is the stored "imeiprefrence" value, or a
        // built-in default string when that preference is missing.
        String IMEI_pref = settings.getString("imeiprefrence", "12345678901254");


        // Query values are filled in by placeholder replacement; the PIN and mobile number are
        // inserted without URL encoding.
        String myurl = "https://topup.example/ReCharge/AndroidApi.asmx/" + "BalanceDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
        myurl = myurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        myurl = myurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        myurl = myurl.replaceAll("<imei>", IMEI_pref);


        DownloadBal downloadBal = new DownloadBal();
        // Same executor choice as updatenews, so both requests can be in flight together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            downloadBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myurl);
        else
            downloadBal.execute(myurl);

    }


    public class DownloadBal extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {
            // Returns the body of the last URL fetched, or an empty string when the fetch throws.
            String data = "";
            for (String url : urls) {
                try {

                    data = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("bal=" + data);

                } catch (Exception e) {
                    e.printStackTrace();
                    data = "";
                }
            }
            return data;

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            String status = "";
            String data = "";

            try {

                // A null or empty reply leaves the balance label unchanged, keeping whatever it
                // showed before.
                if (result != null) {
                    if (!result.equals("")) {

                        // Wrapping the reply in brackets lets one JSON object be parsed as a
                        // one-element array. For example, a reply with Status "True" and Data
                        // holding the string {"Balance":"250"} becomes a one-element array, and
                        // status is "True". A reply that is already an array fails at
                        // getJSONObject and is ignored.
                        String mainjson = "[" + result + "]";

                        JSONArray arrayobj = new JSONArray(mainjson);

                        // If several objects were present, the loop keeps the Status and Data of
                        // the last one.
                        for (int i = 0; i < arrayobj.length(); i++) {
                            JSONObject jsonloginObject = arrayobj.getJSONObject(i);
                            status = jsonloginObject.getString("Status").trim();
                            data = jsonloginObject.getString("Data").trim();
                        }

                        // Only a status of "True", in any letter case, updates the label; any
                        // other status leaves the old balance shown.
                        if (status.equalsIgnoreCase("True")) {

                            String balencevalue = "";

                            // Data is parsed the same way, as a one-object array. Continuing the
                            // example, Balance "250" is trimmed and shown as "₹ 250".
                            String detailmainjson11 = "[" + data + "]";

                            JSONArray arrayobj11 = new JSONArray(detailmainjson11);

                            for (int i = 0; i < arrayobj11.length(); i++) {
                                JSONObject jsonloginObject = arrayobj11.getJSONObject(i);
                                balencevalue = jsonloginObject.getString("Balance").trim();
                            }

                            balancetext.setText("₹ " + balencevalue);

                        }

                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
