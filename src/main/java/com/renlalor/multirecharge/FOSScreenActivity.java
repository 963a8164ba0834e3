/*
 * Dashboard screen that reads the signed-in user's type, name, username and pin from default
 * SharedPreferences, shows them, and starts two background HTTP fetches: a scrolling news line
 * (DownloadNews) and the wallet balance (DownloadBal). onCreate copies username and pin into
 * static AppUtils fields before calling updatenews and balanceMethod, and both build their request
 * URLs from those fields, so that order must be kept. A banner slider pages through the shared
 * static AppUtils.bannerlist, which is seeded with four bundled drawables when it is empty. Each
 * menu tile or button finishes this activity before opening its target screen. On the first launch
 * only, the user is subscribed to Firebase Cloud Messaging topics that match the stored user type.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are bound once in onCreate. The AsyncTask callbacks write into textnews and balancetext,
 * so those fields must be set before updatenews or balanceMethod is called.
 */
public class FOSScreenActivity extends Activity {
    /**
     * Same object as this activity; getInfoDialogapp uses it as the Dialog's context.
     */
    private Context contt;
    private SliderView slider;
    private LinearLayout fosmenupayment, fosmenureport,fosmenuprofile,fosmenuother;
    private TextView textnews,usertypetext,usernametext,balancetext;
    private Button btnbalrefresh, btnlogout;
    /**
     * Setup order matters: the layout is inflated, the views are bound, the credentials are loaded
     * into AppUtils, then the network fetches start, then listeners are attached and the topic
     * subscription runs. Every step is wrapped so a failure is printed rather than crashing the
     * screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentdashboardfos);
        contt = FOSScreenActivity.this;

        fosmenupayment = (LinearLayout) this.findViewById(R.id.fosmenupayment);
        fosmenureport = (LinearLayout) this.findViewById(R.id.fosmenureport);
        fosmenuprofile = (LinearLayout) this.findViewById(R.id.fosmenuprofile);
        fosmenuother = (LinearLayout) this.findViewById(R.id.fosmenuother);
        slider = (SliderView) this.findViewById(R.id.banner_slider1);
        usertypetext = (TextView) this.findViewById(R.id.usertypetext);
        usernametext = (TextView) this.findViewById(R.id.usernametext);
        balancetext = (TextView) this.findViewById(R.id.balancetext);
        btnbalrefresh = (Button) this.findViewById(R.id.btnbalrefresh);
        btnlogout = (Button) this.findViewById(R.id.btnlogout);
        textnews = (TextView) this.findViewById(R.id.textnews);

        Button btndmr = (Button) this.findViewById(R.id.btnrechdmr);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);

        // Missing preferences fall back to "", so the news and balance URLs are still built, but
        // with empty Mob, MobileNo and PinNo values.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");


        String ut_type = sharedPreferences.getString("ut_type", "");
        String un_name = sharedPreferences.getString("un_name", "");
        usertypetext.setText(ut_type + "");
        usernametext.setText(un_name + "");

        updatenews();
        balanceMethod();

        // bannerlist is static and shared, so it survives across visits. On the first entry it is
        // empty, four banners are added and its size becomes 4. On the next entry the size is 4,
        // the seeding is skipped and nothing is duplicated. If the list already holds banners from
        // elsewhere, those are shown instead.
        try {
            if (AppUtils.bannerlist.size() > 0) {

                try {
                    SliderAdapterExample adapter = new SliderAdapterExample(this);
                    slider.setSliderAdapter(adapter);
                    slider.startAutoCycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    // Each banner stores a drawable resource id as its banner name;
                    // onBindViewHolder reads only that field, so the empty URL and image name do
                    // not affect what is displayed.
                    BannerBean bb = new BannerBean();
                    bb.setId("1");
                    bb.setBannerName(R.drawable.bannerone);
                    bb.setBannerUrl("");
                    bb.setImageName("");
                    bb.setIsActive("true");
                    AppUtils.bannerlist.add(bb);

                    BannerBean bb2 = new BannerBean();
                    bb2.setId("2");
                    bb2.setBannerName(R.drawable.bannertwo);
                    bb2.setBannerUrl("");
                    bb2.setImageName("");
                    bb2.setIsActive("true");
                    AppUtils.bannerlist.add(bb2);
                    BannerBean bb3 = new BannerBean();
                    bb3.setId("3");
                    bb3.setBannerName(R.drawable.bannerthree);
                    bb3.setBannerUrl("");
                    bb3.setImageName("");
                    bb3.setIsActive("true");
                    AppUtils.bannerlist.add(bb3);
                    BannerBean bb4 = new BannerBean();
                    bb4.setId("4");
                    bb4.setBannerName(R.drawable.bannerfour);
                    bb4.setBannerUrl("");
                    bb4.setImageName("");
                    bb4.setIsActive("true");
                    AppUtils.bannerlist.add(bb4);

                    // Reached only when every add above succeeded; an exception partway through
                    // jumps to the catch and leaves the slider without an adapter.
                    if (AppUtils.bannerlist.size() > 0) {

                        try {
                            SliderAdapterExample adapter = new SliderAdapterExample(this);
                            slider.setSliderAdapter(adapter);
                            slider.startAutoCycle();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records "dmr" as the login type with commit(), which writes synchronously, so the value
        // is stored before the DMR home screen starts and can read it.
        btndmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("logintype_pref", "dmr");
                    edit.commit();

                    // finish() before startActivity keeps this dashboard from staying underneath
                    // the new screen in the back stack; the same pattern is used by every
                    // navigation listener below.
                    finish();
                    Intent i = new Intent(FOSScreenActivity.this, HomeScreenDMRActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left,
                            R.anim.backslide_out_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Logout clears only the "rememberme" flag. The stored username, pin and other preferences
        // remain, and the static AppUtils credentials keep their values.
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this).edit();
                    edit.putBoolean("rememberme", false);
                    edit.commit();

                    finish();
                    Intent i = new Intent(FOSScreenActivity.this, LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left,
                            R.anim.backslide_out_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The four menu tiles share one pattern: close the dashboard, open the section activity,
        // and play the same slide-in/slide-out animation pair.
        fosmenupayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(FOSScreenActivity.this, PaymentMenuActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);
            }
        });

        fosmenureport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(FOSScreenActivity.this, FOSstatementsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);
            }
        });

        fosmenuprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(FOSScreenActivity.this,  ProfileMenuActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);
            }
        });

        fosmenuother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(FOSScreenActivity.this,  OtherMenuActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left,
                        R.anim.backslide_out_left);
            }
        });

        // Each tap starts a new DownloadBal. On the thread pool, several taps can run at once, and
        // whichever finishes last sets the displayed balance.
        btnbalrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceMethod();
            }
        });
        SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        String subscribe_pref = sharedPreferences2.getString("subscribepref", "no");
        String ut_type1 = sharedPreferences2.getString("ut_type", "");
        // Subscribe once to the notification topics that match the user type
        try{
            // The flag is written before any subscription call, so a subscription that fails is
            // not retried on later launches. Every user type is subscribed to "Admin". The
            // matching branch then subscribes one role topic and unsubscribes the other roles.
            // Example: ut_type "Dealer" matches "dealer" case-insensitively, subscribes Dealer and
            // unsubscribes MasterDistributor, Distributor and User. An unknown or empty type gets
            // only Admin.
            if (subscribe_pref.equalsIgnoreCase("no")) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this).edit();
                edit.putString("subscribepref", "yes");
                edit.commit();
               // Each topic call has its own try so that one failing call does not stop the calls
               // after it.
               try{
                   FirebaseMessaging.getInstance().subscribeToTopic("Admin");
               }
               catch (Exception e){
                   e.printStackTrace();
               }

                if (ut_type1.equalsIgnoreCase("user")) {
                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("User");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if (ut_type1.equalsIgnoreCase("masterdistributor")) {
                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                } else if (ut_type1.equalsIgnoreCase("distributor")) {

                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                } else if (ut_type1.equalsIgnoreCase("dealer")) {

                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                } else if (ut_type1.equalsIgnoreCase("admin")) {

                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }
        }

        catch (Exception e){
            e.printStackTrace();
        }




    }



    /**
     * Shows a non-cancelable "Update New Version" dialog whose body text is the given string,
     * scrollable when it is long. UPDATE finishes this activity and opens the app's store page
     * through a market: URI. NOT NOW only dismisses the dialog.
     */
    private void getInfoDialogapp(final String url) {
        try {
            final Dialog dialog = new Dialog(contt);
            dialog.getWindow();
            // requestWindowFeature must come before setContentView; Android throws if a window
            // feature is requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            // Called after setContentView so the window uses full width and wraps its content
            // height instead of the default dialog size.
            dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT);
            try {
                // A transparent window background lets the custom layout's own background show;
                // any failure here leaves the default styling.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            }
            catch (Exception e){

            }
            TextView textTitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
            textTitle.setText("Update New Version");
            TextView textdesc = (TextView) dialog.findViewById(R.id.textViewmsg1);
            textdesc.setText(url);
            textdesc.setMovementMethod(new ScrollingMovementMethod());
            // With cancelable false, the back key and outside taps do not close the dialog; only
            // the two buttons do.
            dialog.setCancelable(false);
            Button btnyes = (Button) dialog.findViewById(R.id.BTN_OK1);
            btnyes.setText("UPDATE");
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If no app handles the market: URI, startActivity throws; the exception is
                    // printed and the dialog is still dismissed below.
                    try {
                        finish();
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.renlalor.multirecharge"));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }
            });

            Button btncan = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
            btncan.setText("NOT NOW");
            btncan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    
    /**
     * Adapter for the banner slider. It keeps the list reference taken from AppUtils.bannerlist at
     * construction, so getCount reports the list's current size, including banners added after the
     * adapter was created.
     */
    public  class SliderAdapterExample extends
            SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

        private Context context;
        private List<BannerBean> mSliderItems = AppUtils.bannerlist;

        public SliderAdapterExample(Context context) {
            this.context = context;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            // Inflated with a null parent, so each page uses the slider's layout params rather
            // than the root attributes of customsliderimage.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            // Integer.valueOf turns the stored banner name into the drawable resource id that
            // Glide decodes as a bitmap, scaled with fitCenter into the page's image view.
            BannerBean sliderItem = mSliderItems.get(position);
            Glide.with(context)
                    .asBitmap()
                    .load(Integer.valueOf(sliderItem.getBannerName()))
                    .fitCenter()
                    .into(viewHolder.imageViewBackground);
        }

        @Override
        public int getCount() {
            return mSliderItems.size();
        }

        /**
         * Caches the page's image view so binding does not repeat the findViewById lookup.
         */
        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

            View itemView;
            ImageView imageViewBackground;

            public SliderAdapterVH(View itemView) {
                super(itemView);
                imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
                this.itemView = itemView;
            }
        }



    }


    
    /**
     * Marquee scrolling needs single-line text, MARQUEE ellipsizing and a selected view. A repeat
     * limit of -1 makes it scroll forever. The text is cleared until the fetch completes.
     */
    private void updatenews(){
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);
        textnews.setText("");

        // Request text is "news " followed by the pin. For pin 1234, URLEncoder turns it into
        // "news+1234".
        String message = "news "+ AppUtils.RECHARGE_REQUEST_PIN;
        String web_service_maincall = "https://portal.example/ReCharge/APIs.aspx?";
        // The replaceAll calls apply to the query-string literal before it is concatenated to the
        // base URL. replaceAll treats "$" and backslash in a replacement value as special
        // characters, so a mobile number containing them would be substituted differently.
        String url2 = web_service_maincall
                + "Mob=<mobile_number>&message=<message>&source=ANDROID"
                .replaceAll("<message>", URLEncoder.encode(message))
                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        DownloadNews downloadNews = new DownloadNews();
        // From Honeycomb on, execute() runs tasks one at a time on a single serial executor. The
        // thread pool lets the news and balance requests run side by side.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            downloadNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url2 });
        else
            downloadNews.execute(new String[] { url2 });

    }

    /**
     * Fetches each given URL on a background thread and keeps only the last response body. Any
     * exception turns that response into "".
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("news=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    textnews.setText(Html.fromHtml(result.trim()
                            + "                           "
                            + result.trim()
                            + "                                  "
                            + result.trim()));
                }
                else {
                    textnews.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textnews.setText("");
            }
        }
    }



    /**
     * Builds the balance request from the static mobile number and pin plus the "imeiprefrence"
     * preference as ApiAuthKey. When that preference is missing, a fixed fallback string is sent
     * instead. Like updatenews, it substitutes with replaceAll and runs on the thread pool.
     */
    private void balanceMethod() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FOSScreenActivity.this);
        String imeipref = sharedPreferences.getString("imeiprefrence", "12345678901254");

        String web_service_maincall = "https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        web_service_maincall = web_service_maincall.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        web_service_maincall = web_service_maincall.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        web_service_maincall = web_service_maincall.replaceAll("<imei>", imeipref);

        DownloadBal downloadBal = new DownloadBal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            downloadBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { web_service_maincall });
            else
        downloadBal.execute(new String[] { web_service_maincall });

    }


    /**
     * Same fetch pattern as DownloadNews; the response is parsed in onPostExecute on the UI
     * thread.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("bal=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Wrapping the body in brackets lets one JSON object be parsed as a one-element array.
            // If several were returned, the loop keeps the last Status and Data.
            if (result != null && !result.equals("")) {
                String complete_response = "[" + result + "]";
                try {
                    JSONArray jobj = new JSONArray(complete_response);

                    String Sstatus = "";
                    String SData = "";
                    for (int i = 0; i < jobj.length(); i++) {
                        JSONObject jborder = jobj
                                .getJSONObject(i);
                        Sstatus = jborder.getString("Status").trim();
                        SData = jborder.getString("Data").trim();
                    }

                    // Data is read with getString, which turns a nested object into its JSON text,
                    // so Data may be either an object or a string that contains one. Example:
                    // {"Status":"True","Data":{"Balance":"150.00"}} ends up showing "₹ 150.00".
                    if(Sstatus.equalsIgnoreCase("True")){
                        String Sdata = "["+SData+"]";
                        String Sbal="";
                        jobj = new JSONArray(Sdata);
                        for (int i = 0; i < jobj.length(); i++) {
                            JSONObject jborder = jobj
                                    .getJSONObject(i);
                            Sbal=jborder.getString("Balance").trim();
                        }
                        balancetext.setText("\u20b9 "+ Sbal);
                    }


                } catch (Exception ff) {
                }
            }
        }
    }

    /**
     * Back finishes the dashboard and moves the whole task to the background instead of returning
     * to an earlier screen, because the screens before it were already finished when this one was
     * started.
     */
    @Override
    public void onBackPressed() {
        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left,
                R.anim.backslide_out_left);
    }


}
