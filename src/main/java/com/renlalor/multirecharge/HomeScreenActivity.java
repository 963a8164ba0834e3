/*
 * Acts as the signed-in dashboard. It copies the stored login mobile number and PIN from the
 * default SharedPreferences into static AppUtils fields, shows the stored user type and name, then
 * starts two background GET requests whose URLs are built from those fields: one for a scrolling
 * news line and one for the wallet balance. The banner slider reads the static AppUtils.bannerlist
 * and seeds it with four bundled drawables when it is empty. Each menu tile and button ends this
 * screen and starts another activity, and on the first run with the stored preferences the device
 * is subscribed to push topics for the user's type.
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

public class HomeScreenActivity extends Activity {
    /**
     * Holds this activity as a Context; assigned in onCreate before anything else uses it.
     */
    private Context contt;
    /**
     * Menu tiles; each gets a click listener in onCreate that replaces this screen with one other
     * activity.
     */
    private LinearLayout fosmenurecharge,fosmenucustcare,fosmenupayment,fosmenureport,fosmenuprofile,fosmenuother,fosmenuutility,fosmenufinance,fosmenutraffic;
    private SliderView slider;
    /**
     * Header texts and the news ticker; balancetext is only written after a balance reply whose
     * Status is "True".
     */
    private TextView usertypetext, usernametext, balancetext,textnews;
    private Button btnbalrefresh, btnlogout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise every lookup
        // returns null.
        setContentView(R.layout.fragmentdashboarduser);
        contt = this;


        fosmenurecharge = (LinearLayout) findViewById(R.id.fosmenurecharge);
        fosmenucustcare = (LinearLayout) findViewById(R.id.fosmenucustcare);
        fosmenupayment = (LinearLayout) findViewById(R.id.fosmenupayment);
        fosmenureport = (LinearLayout) findViewById(R.id.fosmenureport);
        fosmenuprofile = (LinearLayout) findViewById(R.id.fosmenuprofile);
        fosmenuother = (LinearLayout) findViewById(R.id.fosmenuother);
        fosmenuutility = (LinearLayout) findViewById(R.id.fosmenuutility);
        fosmenufinance = (LinearLayout) findViewById(R.id.fosmenufinance);
        fosmenutraffic = (LinearLayout) findViewById(R.id.fosmenutraffic);

        slider = (SliderView) findViewById(R.id.banner_slider1);

        usertypetext = (TextView) findViewById(R.id.usertypetext);
        usernametext = (TextView) findViewById(R.id.usernametext);
        balancetext = (TextView) findViewById(R.id.balancetext);
        btnbalrefresh = (Button) findViewById(R.id.btnbalrefresh);

btnlogout = (Button) findViewById(R.id.btnlogout);
        // Declared final so the anonymous click listener further down can refer to it.
        final Button btnrechdmr = (Button) findViewById(R.id.btnrechdmr);

        textnews = (TextView) findViewById(R.id.textnews);

        // The static request fields must be filled here, before updatenews() and balanceMethod(),
        // because both build their URLs from them; with no stored login they become empty strings.
        SharedPreferences chkprefrence = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO= chkprefrence.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = chkprefrence.getString("pin", "");

        String ut_type = chkprefrence.getString("ut_type", "");
        String un_name = chkprefrence.getString("un_name", "");


        usertypetext.setText("" + ut_type);
        usernametext.setText("" + un_name);

        // Both calls only start background tasks and return at once; the views are filled later in
        // onPostExecute on the main thread.
        updatenews();
        balanceMethod();

        // Each tap starts a new DownloadBal; the shown balance changes only when a successful
        // reply arrives.
        btnbalrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceMethod();
            }
        });

        try {
            // bannerlist is static, so once seeded it stays filled for the rest of the process,
            // and later openings of this screen skip the fallback branch.
            if(AppUtils.bannerlist.size()>0){
                try {
                    SliderAdapterExample adapter = new SliderAdapterExample(this);
                    slider.setSliderAdapter(adapter);
                    // The adapter has to be set before auto cycling starts so the slider has
                    // slides to rotate.
                    slider.startAutoCycle();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                try {
                    // No banners loaded yet: fall back to the bundled drawables
                    BannerBean bean= new BannerBean();
                    bean.setId("1");
                    // The banner name carries a drawable resource id, which the slider adapter
                    // loads through Integer.valueOf as the image to show.
                    bean.setBannerName(R.drawable.bannerone);
                    bean.setBannerUrl("");
                    bean.setImageName("");
                    bean.setIsActive("true");
                    AppUtils.bannerlist.add(bean);

                    bean= new BannerBean();
                    bean.setId("2");
                    bean.setBannerName(R.drawable.bannertwo);
                    bean.setBannerUrl("");
                    bean.setImageName("");
                    bean.setIsActive("true");
                    AppUtils.bannerlist.add(bean);

                    bean= new BannerBean();
                    bean.setId("3");
                    bean.setBannerName(R.drawable.bannerthree);
                    bean.setBannerUrl("");
                    bean.setImageName("");
                    bean.setIsActive("true");
                    AppUtils.bannerlist.add(bean);

                    bean= new BannerBean();
                    bean.setId("4");
                    bean.setBannerName(R.drawable.bannerfour);
                    bean.setBannerUrl("");
                    bean.setImageName("");
                    bean.setIsActive("true");
                    AppUtils.bannerlist.add(bean);
                    if(AppUtils.bannerlist.size()>0){
                        try {
                            SliderAdapterExample adapter = new SliderAdapterExample(this);
                            slider.setSliderAdapter(adapter);
                            slider.startAutoCycle();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears operator_name every time this screen is created; commit() writes synchronously,
        // so the empty value is stored before any tile can be tapped.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("operator_name","");
        edt.commit();

        btnrechdmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The DMR login type is committed before switching, so it is already stored
                    // when HomeScreenDMRActivity starts.
                    SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this).edit();
                    edt.putString("logintype_pref", "dmr");
                    edt.commit();

                    // finish() only marks this activity to close, so the intent below still
                    // starts; this screen leaves the back stack and Back from the target does not
                    // return here.
                    finish();
                    Intent in1 = new Intent(HomeScreenActivity.this, HomeScreenDMRActivity.class);
                    startActivity(in1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this).edit();
                    // Only the rememberme flag is cleared; the stored username, pin and other
                    // entries stay in preferences.
                    edt.putBoolean("rememberme", false);
                    edt.commit();


                    finish();
                    Intent in1 = new Intent(HomeScreenActivity.this, LoginActivity.class);
                    startActivity(in1);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each tile below follows the same pattern: finish, start the target, play the slide
        // animation. The target is the class in the Intent, which does not always match the tile's
        // field name; this tile opens CalculatorActivity.
        fosmenucustcare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, CalculatorActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenurecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, RechargeMenuActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenupayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, PaymentMenuActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenureport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, ReportsActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, ProfileMenuActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, OtherMenuActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        fosmenuutility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, UtilityMenuActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // This tile opens RechargeExpressOperatorActivity.
        fosmenufinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, RechargeExpressOperatorActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // This tile opens TrafficmemoOperatorActivity.
        fosmenutraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent in1 = new Intent(HomeScreenActivity.this, TrafficmemoOperatorActivity.class);
                startActivity(in1);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });



            SharedPreferences prefs =
                 PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);

        // A missing flag reads as "no", so a fresh install or cleared preferences runs the
        // subscription block below.
        String user_subscribe = prefs.getString("subscribepref", "no");
        String utType = prefs.getString("ut_type", "");

        // Subscribe once to the push topic matching the user type
        try {
            // The flag is committed as "yes" before any subscribe call, so this block runs only
            // once for the stored preferences, whatever those calls do and even if ut_type changes
            // later.
            if (user_subscribe.equalsIgnoreCase("no")) {
                SharedPreferences.Editor edtSub = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this).edit();
                edtSub.putString("subscribepref", "yes");
                edtSub.commit();


                try {
                    // Every user type is subscribed to Admin; a ut_type that matches none of the
                    // branches below gets only this topic.
                    FirebaseMessaging.getInstance().subscribeToTopic("Admin");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Matching ignores case. For example, ut_type "Distributor" leads to Admin and
                    // Distributor subscriptions and unsubscribes MasterDistributor, Dealer and
                    // User. Each call has its own try, so one exception does not skip the rest.
                    if (utType.equalsIgnoreCase("user")) {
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
                    } else if (utType.equalsIgnoreCase("masterdistributor")) {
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
                    } else if (utType.equalsIgnoreCase("distributor")) {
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
                    } else if (utType.equalsIgnoreCase("dealer")) {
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
                    } else if (utType.equalsIgnoreCase("admin")) {
                        // Admin was already subscribed above; in this branch the effect comes from
                        // removing the other four topics.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void updatenews() {
            // A TextView marquee only animates while selected or focused, so setSelected(true),
            // together with single line and MARQUEE ellipsize, is what starts the scroll.
            textnews.setSelected(true);
            textnews.setSingleLine(true);
            textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textnews.setMarqueeRepeatLimit(-1 /* repeat forever */);
            textnews.setHorizontallyScrolling(true);
            textnews.setFocusableInTouchMode(true);
            // Cleared first so old text does not scroll while the request is running.
            textnews.setText("");
            // Example: PIN "1234" gives "news 1234", which URLEncoder.encode turns into
            // "news+1234" for the message parameter.
            String msgstr = "news " + AppUtils.RECHARGE_REQUEST_PIN;
            // The replaceAll calls apply only to the query-string literal, and the base address is
            // prepended afterwards; the result is the same full URL with both placeholders filled.
            String parameters = "https://recharge.example/ReCharge/APIs.aspx?"+"Mob=<mobile_number>&message=<message>&source=ANDROID".replaceAll("<message>", URLEncoder.encode(msgstr)).
                    replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            DownloadNews taskfr = new DownloadNews();
            // On HONEYCOMB and later, the thread pool executor lets this task run alongside the
            // balance task instead of queueing behind it on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                taskfr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{parameters});
            } else {
                taskfr.execute(new String[]{parameters});
            }
    }

    public class DownloadNews extends AsyncTask<String, Void, String> {
        /**
         * Runs off the main thread. With several URLs only the last response is kept, and any
         * exception turns that response into "".
         */
        protected String doInBackground(String... urls) {
            String result = "";
            for (String url : urls) {
                try {
                    result = CustomHttpClient.executeHttpGet(url);
                    System.out.println("news="+result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
            }
            return result;
        }

        protected void onPostExecute(String result) {
            try {
                if(result!=null) {
                    if (!result.equals("")) {
                        String resstr = result.trim();
                        // The trimmed text is repeated three times with runs of spaces between, so
                        // the marquee shows a longer repeating strip; Html.fromHtml renders any
                        // HTML markup in the reply.
                        textnews.setText(Html.fromHtml(resstr+"                           "+
                                resstr+"                                  "+resstr));
                    } else {
                        textnews.setText("");
                    }
                } else {
                    // An empty or null reply leaves the ticker blank, as does any exception while
                    // setting the text.
                    textnews.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textnews.setText("");
            }
        }
    }

    private void balanceMethod() {
        SharedPreferences chkprefrence = PreferenceManager.getDefaultSharedPreferences(this);
        // When no key has been stored, the fixed default string is sent as ApiAuthKey.
        String imeiprefrence = chkprefrence.getString("imeiprefrence", "12345678901254");
        // The three placeholders are filled with the PIN, the mobile number and the stored key
        // before the request starts.
        String parameters = "https://recharge.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>"
                .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replaceAll("<imei>",imeiprefrence);
            // Uses the same executor choice as updatenews(), so both requests can be in flight
            // together.
            DownloadBal taskfr = new DownloadBal();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                taskfr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{parameters});
            } else {
                taskfr.execute(new String[]{parameters});
            }
    }

    public class DownloadBal extends AsyncTask<String, Void, String> {
        /**
         * Same fetch pattern as DownloadNews: the last URL's response, or "" on any exception.
         */
        protected String doInBackground(String... urls) {
            String result = "";
            for (String url : urls) {
                try {
                    result = CustomHttpClient.executeHttpGet(url);
                    System.out.println("bal="+result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
            }
            return result;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("")) {
                    // Wrapping in brackets lets a single JSON object reply parse as a one-element
                    // array; the loop keeps the Status and Data of the last element.
                    String userString = "[" + result + "]";
                    try {
                        JSONArray jsonarray = new JSONArray(userString);
                        String resStatus = "";
                        String balancemsg = "";
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // getString throws when the key is missing; the catch below then
                            // leaves the balance text as it was.
                            resStatus = jsonobject.getString("Status").trim();
                            balancemsg = jsonobject.getString("Data").trim();
                        }
                        // Any status other than "True", compared without case, leaves the balance
                        // text unchanged.
                        if(resStatus.equalsIgnoreCase("True")){
                            // "Data" holds a nested JSON object with the balance
                            String dataString = "[" + balancemsg + "]";
                            // getString on a nested object returns its JSON text, so Data parses
                            // whether it was sent as an object or as a string holding JSON.
                            JSONArray jsonarrayS = new JSONArray(dataString);
                            String balance = "";
                            for (int i = 0; i < jsonarrayS.length(); i++) {
                                JSONObject jsonobject = jsonarrayS.getJSONObject(i);
                                // Example: Data {"Balance":"150.50"} becomes
                                // [{"Balance":"150.50"}], giving balance "150.50".
                                balance = jsonobject.getString("Balance").trim();
                            }
                            // Shows the currency symbol, a space, then the balance, for example
                            // the symbol followed by "150.50".
                            balancetext.setText("\u20b9 " + balance);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Feeds the slider library from the static banner list, binding one slide per list entry by
     * position.
     */
    public class SliderAdapterExample extends
            SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

        private Context context;
        /**
         * Keeps a reference to the same list object, not a copy, so getCount and binding see any
         * entries added to AppUtils.bannerlist later.
         */
        private List<BannerBean> mSliderItems = AppUtils.bannerlist;

        public SliderAdapterExample(Context context) {
            this.context = context;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.customsliderimage, null);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

            // position runs from 0 to getCount() - 1 as supplied by the slider.
            final BannerBean bn = mSliderItems.get(position);
            // Glide loads the drawable id asynchronously and scales the bitmap to fit inside the
            // image view.
            Glide.with(context)
                    .asBitmap()
                    .load(Integer.valueOf(bn.getBannerName()))
                    .fitCenter()
                    .into(viewHolder.imageViewBackground);

        }

        @Override
        public int getCount() {
            // The slide count follows the shared list's current size.
            return mSliderItems.size();
        }

        /**
         * Holds the inflated slide and its image view so binding needs no repeated lookup.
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
    @Override
    public  void onBackPressed() {
        // finish() closes this screen and moveTaskToBack(true) sends the whole task to the
        // background, so Back leaves the app instead of returning to an earlier screen.
        finish();

        moveTaskToBack(true);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

}
