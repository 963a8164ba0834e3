/*
 * Builds the dashboard for a logged-in account. It copies the stored mobile number and PIN from
 * default SharedPreferences into AppUtils static fields, shows the stored user type and name, and
 * starts two background HTTP GETs: one for the news ticker and one for the wallet balance. Each
 * result is written into a TextView on the UI thread. A banner slider is filled from the shared
 * AppUtils.bannerlist, with four local drawables added when that list is empty. The menu tiles and
 * buttons close this screen and open another one. When the subscribepref flag is still "no", it
 * also sets Firebase topic subscriptions that follow the stored user type.
 */
package com.renlalor.multirecharge;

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
import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inner AsyncTask and adapter classes are non-static, so they read and write this activity's
 * views directly, such as balancetext and textnews.
 */
public class DistributorScreenActivity extends Activity {

    /**
     * Four dashboard tiles. Each one finishes this screen and opens a separate menu activity.
     */
    private LinearLayout fosmenupayment,fosmenureport,fosmenuprofile,fosmenuother;

    private SliderView slider;
    private TextView usertypetext,usernametext,balancetext,textnews;
    private Button btnbalrefresh,btnlogout;
    private Context contt;



    private final int[] walletMenuImages = {R.drawable.balanceinquiry,R.drawable.qrcodenew,R.drawable.walletsummary,R.drawable.moneytrfr,
            R.drawable.upiicon};
    private final String[] walletMenuNames = {"Load Wallet","My QR","Summary","DMT","Load Manually"};



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentdashboard);
        contt = this;
        fosmenupayment = (LinearLayout)findViewById(R.id.fosmenupayment);
        fosmenureport = (LinearLayout)findViewById(R.id.fosmenureport);
        fosmenuprofile = (LinearLayout)findViewById(R.id.fosmenuprofile);
        fosmenuother = (LinearLayout)findViewById(R.id.fosmenuother);
        slider = (SliderView) findViewById(R.id.banner_slider1);
        usertypetext = (TextView) findViewById(R.id.usertypetext);
        usernametext = (TextView) findViewById(R.id.usernametext);
        balancetext = (TextView) findViewById(R.id.balancetext);
        btnbalrefresh = (Button) findViewById(R.id.btnbalrefresh);
        btnlogout = (Button) findViewById(R.id.btnlogout);
        textnews = (TextView) findViewById(R.id.textnews);

        Button btnrechdmr = (Button)findViewById(R.id.btnrechdmr);


        // The credentials must be copied into AppUtils before updatenews and balanceMethod run,
        // because both build their request URLs from these static fields. A key that is missing
        // gives an empty string.
        final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreference.getString("username","");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPreference.getString("pin","");

        String utname = sharedPreference.getString("ut_type","");
        String name = sharedPreference.getString("un_name","");


        usertypetext.setText(""+utname);
        usernametext.setText(""+name);


        // The news request and the balance request run at the same time, so either one may finish
        // first. Each one updates only its own TextView.
        updatenews();

        balanceMethod();

        try{
            // bannerlist is static and lives longer than this activity. On a later visit it
            // already holds entries, so the default banners are not added a second time.
            if(AppUtils.bannerlist.size()>0){
                try{
                    //slider

                    SliderAdapterExample adapter = new SliderAdapterExample(DistributorScreenActivity.this);
                    slider.setSliderAdapter(adapter);
                    slider.startAutoCycle();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                try{
                    // The banner name holds a drawable resource id, which the slider adapter later
                    // loads through Glide. The URL and image name are left empty for these local
                    // defaults.
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setId("1");
                    bannerBean.setBannerName(R.drawable.bannerone);
                    bannerBean.setBannerUrl("");
                    bannerBean.setImageName("");
                    bannerBean.setIsActive("true");
                    AppUtils.bannerlist.add(bannerBean);

                    BannerBean bannerBean2 = new BannerBean();
                    bannerBean2.setId("2");
                    bannerBean2.setBannerName(R.drawable.bannertwo);
                    bannerBean2.setBannerUrl("");
                    bannerBean2.setImageName("");
                    bannerBean2.setIsActive("true");
                    AppUtils.bannerlist.add(bannerBean2);

                    BannerBean bannerBean3 = new BannerBean();
                    bannerBean3.setId("3");
                    bannerBean3.setBannerName(R.drawable.bannerthree);
                    bannerBean3.setBannerUrl("");
                    bannerBean3.setImageName("");
                    bannerBean3.setIsActive("true");
                    AppUtils.bannerlist.add(bannerBean3);

                    BannerBean bannerBean4 = new BannerBean();
                    bannerBean4.setId("4");
                    bannerBean4.setBannerName(R.drawable.bannerfour);
                    bannerBean4.setBannerUrl("");
                    bannerBean4.setImageName("");
                    bannerBean4.setIsActive("true");
                    AppUtils.bannerlist.add(bannerBean4);

                    // After four successful adds the size is 4, so this branch runs unless one of
                    // the adds above throws.
                    if(AppUtils.bannerlist.size()>0){
                        //slider
                        SliderAdapterExample adapter = new SliderAdapterExample(DistributorScreenActivity.this);
                        slider.setSliderAdapter(adapter);
                        slider.startAutoCycle();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Switches to the DMR home screen. commit writes logintype_pref synchronously, so the
        // value is stored before the next activity can read it.
        btnrechdmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
                    SharedPreferences.Editor ed = sharedPreference.edit();
                    ed.putString("logintype_pref","dmr");
                    ed.commit();

                    // finish only marks this activity for closing, so startActivity still works
                    // after it. The dashboard is not kept on the back stack.
                    finish();
                    Intent in = new Intent(DistributorScreenActivity.this, HomeScreenDMRActivity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Logout clears only the rememberme flag. The stored username, pin and other preferences
        // stay as they are.
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
                    SharedPreferences.Editor ed = sharedPreference.edit();
                    ed.putBoolean("rememberme",false);
                    ed.commit();

                    finish();
                    Intent i = new Intent(DistributorScreenActivity.this,LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


        // Every tile follows the same order: finish, start the target screen, then apply the slide
        // animation. overridePendingTransition has to come after startActivity to take effect.
        fosmenupayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(DistributorScreenActivity.this,PaymentMenuActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenureport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(DistributorScreenActivity.this,ReportsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(DistributorScreenActivity.this,ProfileMenuActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(DistributorScreenActivity.this,OtherMenuActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // Each press starts a new DownloadBal task and does not cancel earlier ones. Whichever
        // task finishes last sets the shown balance.
        btnbalrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceMethod();
            }
        });


        // subscribepref defaults to "no" when it has never been written, so the block below runs
        // once until something resets that key.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
        String subscribepreff = sharedPref.getString("subscribepref","no");
        String ut_type = sharedPref.getString("ut_type","");
        try{
            if(subscribepreff.equalsIgnoreCase("no")){
                SharedPreferences subscribePreference = PreferenceManager.getDefaultSharedPreferences(DistributorScreenActivity.this);
                SharedPreferences.Editor ed = subscribePreference.edit();
                // The flag is set to "yes" before any topic call. If a subscription throws, it is
                // not tried again on later visits.
                ed.putString("subscribepref","yes");
                ed.commit();

                try{
                    // Every user type, including an empty or unknown one, is subscribed to the
                    // Admin topic on this first pass.
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                }catch(Exception e){
                    e.printStackTrace();
                }

                // ut_type is compared without regard to case. Each branch subscribes to its own
                // role topic and unsubscribes from the other role topics. A type that matches no
                // branch keeps only the Admin subscription above.
                if(ut_type.equalsIgnoreCase("user")){
                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("User");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else if(ut_type.equalsIgnoreCase("masterdistributor")){

                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else if(ut_type.equalsIgnoreCase("distributor")){

                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else if(ut_type.equalsIgnoreCase("dealer")){

                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else if(ut_type.equalsIgnoreCase("admin")){

                    try{
                        FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets up textnews as an endlessly scrolling marquee and clears it. It then starts
     * DownloadNews, which fills in the text when the request completes.
     */
    private void updatenews() {

        // A marquee only animates when the TextView is selected or focused, so it is selected here
        // without needing focus.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);	//scroll from right to left
        textnews.setMarqueeRepeatLimit(-1);     // -1 FOR REPEATING THE TEXT.
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);
        textnews.setText("");

        String Message = "";
        // The request text is "news " followed by the PIN. For example, PIN 1234 gives "news
        // 1234", which URLEncoder.encode turns into "news+1234".
        Message = "news "+AppUtils.RECHARGE_REQUEST_PIN;

        // The method call binds tighter than +, so both replacements apply only to the second
        // literal before it is joined to the base URL. replaceAll treats $ and \ in a replacement
        // string specially, so the inserted values must not contain them. The mobile number is
        // inserted without URL encoding.
        String newsUrl ="https://mobiletopup.example/ReCharge/APIs.aspx?"+
                "Mob=<mobile_number>&message=<message>&source=ANDROID".replaceAll("<message>", URLEncoder.encode(Message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        DownloadNews dh = new DownloadNews();
        // From Honeycomb on, plain execute runs tasks one at a time on a serial executor. The
        // thread pool lets this request run alongside the balance request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newsUrl);
        }else{
            dh.execute(newsUrl);
        }

    }

    /**
     * Builds the balance URL from the static mobile number and PIN plus the imeiprefrence value,
     * with a fixed default when that key is absent. It then fetches the balance off the UI thread
     * with DownloadBal.
     */
    private void balanceMethod() {

        String balancerequestUrl = "https://mobiletopup.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>".
                replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
        DownloadBal dh = new DownloadBal();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, balancerequestUrl);
        }else{
            dh.execute(balancerequestUrl);
        }

    }



    /**
     * Back closes the dashboard and sends the whole task to the background. It does not return to
     * an earlier screen.
     */
    @Override
    public void onBackPressed() {

        finish();
        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }

    /**
     * Feeds the slider from AppUtils.bannerlist. mSliderItems refers to that shared list rather
     * than a copy, so getCount reflects entries added after the adapter is built.
     */
    public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

        private Context context;
        private List<BannerBean> mSliderItems = AppUtils.bannerlist;

        public SliderAdapterExample(Context context) {
            this.context = context;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            // The view is inflated without a parent, so layout parameters on the root of
            // customsliderimage are not applied from a container.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

            // position is between 0 and getCount() - 1, so it indexes the shared banner list
            // directly.
            final BannerBean sliderItem = mSliderItems.get(position);

            // Integer.valueOf turns the stored banner value into an Integer, and Glide loads an
            // Integer as a resource id. fitCenter scales the image to fit inside the view.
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
     * Fetches the balance response in the background and parses it on the UI thread. Only a
     * response whose Status is true changes the displayed balance.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {

            String response="";
            // If several URLs are passed, each is requested in turn and only the last response is
            // kept. A failed request leaves an empty string, which onPostExecute ignores.
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("bal="+response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }



        @Override
        protected void onPostExecute(String result) {

            JSONArray objArr = null,objArrData = null;
            if (result != null) {
                if (!result.equals("")) {

                    String msgtype = "",msgdata="";
                    // Wrapping the body in brackets lets a single JSON object be parsed as a
                    // one-element JSONArray. If several objects come back, the loop keeps the
                    // Status and Data of the last one.
                    String resultString = "[" + result + "]";

                    try {
                        objArr = new JSONArray(resultString);

                        for (int j = 0; j < objArr.length(); j++) {
                            JSONObject jObj = objArr.getJSONObject(j);

                            msgtype = jObj.getString("Status").trim();
                            msgdata = jObj.getString("Data").trim();
                        }

                        // For example, {"Status":"True","Data":"{\"Balance\":\"150.00\"}"} yields
                        // the Data text {"Balance":"150.00"}. That text is parsed the same way and
                        // shown as "₹ 150.00". Any other status, or a parse error caught below,
                        // leaves the previous balance on screen.
                        if(msgtype.equalsIgnoreCase("True")){
                            String resultStringData = "[" + msgdata + "]";

                            objArrData = new JSONArray(resultStringData);
                            String balancees = "";
                            for (int j = 0; j < objArrData.length(); j++) {
                                JSONObject jObj = objArrData.getJSONObject(j);

                                balancees = jObj.getString("Balance").trim();

                            }

                            //display account balance to the text view
                            balancetext.setText("\u20b9 " + balancees);

                        }

                    } catch (Exception e) {

                    }

                }
            }

        }

    }

    /**
     * Fetches the news text in the background and puts it into the marquee. An empty or null
     * result, or a failure, clears the ticker.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {

            String response="";
            // Same fetch pattern as DownloadBal. Only the last URL's response is returned, and an
            // exception yields an empty string.
            for (String url : urls) {
                try {

                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("news="+response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }



        @Override
        protected void onPostExecute(String result) {

            try{
                if (result != null) {
                    if (!result.equals("")) {
                        // The trimmed response is repeated three times with blank runs between the
                        // copies, then parsed as HTML. Markup in the response is rendered as
                        // styled text rather than shown literally.
                        textnews.setText(Html.fromHtml(result.trim()+"                           "
                                            +result.trim()+"                                  "+result.trim()));
                    }else{
                        textnews.setText("");
                    }
                }else{
                    textnews.setText("");
                }
            }catch (Exception e){
                // If the HTML parse or setText throws, the ticker is cleared.
                e.printStackTrace();
                textnews.setText("");
            }
        }

    }

}
