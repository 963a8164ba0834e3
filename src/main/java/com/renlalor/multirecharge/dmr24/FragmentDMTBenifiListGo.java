/*
 * Runs a money-transfer screen for one sender: it lists that sender's saved beneficiaries with the
 * sender's limits, adds, verifies and deletes beneficiaries, sends transfers, lists past
 * transactions and turns a receipt into a shareable PDF. Each remote call is an HTTP GET built by
 * filling angle-bracket placeholders in a URL template with the login mobile and PIN held in
 * AppUtils, the sender mobile stored under "valimob" and the value stored under "imeiprefrence".
 * Requests run in an AsyncTask or in a plain Thread whose Handler parses the JSON reply on the UI
 * thread and updates views there. Shared fields connect the parts: benbeanlist and transbeanlist
 * feed the list adapters, intbalance gates transfers, and splitlist with splitparts carry a
 * transfer that is cut into 5000 chunks sent one after another. onCreate loads the stored login
 * into AppUtils before it starts any request, because the URL templates read those statics.
 */
package com.renlalor.multirecharge.dmr24;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.CustomHttpClient;
import com.renlalor.multirecharge.R;
import com.renlalor.multirecharge.dmract.HomeScreenDMRActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that holds three panels in one layout, switched by tab headers: the beneficiary list
 * with its search box, the add-beneficiary form and the transaction list. The adapters are
 * non-static inner classes, so their row click handlers can reach this activity's views, dialogs,
 * fields and request methods directly.
 */
public class FragmentDMTBenifiListGo extends Activity {

    /**
     * Set to this activity in onCreate and used as the Context for the dialogs, toasts, adapters
     * and preference reads, so it has to be assigned before any of those run.
     */
    private Context contfrginquiry;
    /**
     * Beneficiary list view; its adapter is replaced each time doRequest finishes.
     */
    private ListView lvbenilist;
    /**
     * Container of the beneficiary list and search box; shown or hidden as a whole when the tabs
     * change.
     */
    private LinearLayout lvbenilistlinlay;
    private ListView lvtranslist;
    /**
     * Replaced by a fresh BenAdapter each time doRequest finishes; the search box listener reads
     * this field on every keystroke, so it filters whichever adapter was set last.
     */
    private BenAdapter adapterbb;
    /**
     * Replaced by a new TransAdapter when the transaction tab opens and again when doRequestTrans
     * finishes.
     */
    private TransAdapter adaptertrans;
    /**
     * Balance and limit labels; DownloadBal sets balancetext and DownloadRemain sets the other
     * three.
     */
    private TextView usedtext,totaltext,remainingtext,balancetext;
    private ScrollView scrollViewaddbene;
    /**
     * Add-beneficiary form fields, plus edtsearchbene, the search box over the beneficiary list.
     */
    private EditText dmtedtmobilenoaddbb,dmtedtaccnobb,dmtedtaccnamebbf,dmtedtaccnamebbl,dmtedtifscbb1,edtsearchbene;
    private ImageView imagesearchspinnerbb;
    /**
     * Bank spinner of the add form; its positions line up with AppUtils.allbanklist because the
     * adapter is built on that list.
     */
    private Spinner dmtspinbankbb;
    private Button dmtbtnsubmitaddbb;
    /**
     * Underline markers of the three tabs; the active tab's marker is VISIBLE and the other two
     * are INVISIBLE, so the header keeps its layout.
     */
    private TextView txtlinestvbb,txtlinetrbb,txtlinerechargebb;
    /**
     * Result lines of the current transfer, one per sent part in sending order; cleared when
     * Proceed is pressed, then read both to decide whether the next part may go and to build the
     * final summary dialog.
     */
    private List<String> splitlist = new ArrayList<>();
    /**
     * Queue of SendMoneyNew calls waiting to be sent for a transfer above 5000; the first is taken
     * off and run at once, and each reply that reads success or pending takes off and runs the
     * next.
     */
    private List<Runnable> splitparts = new ArrayList<>();
    /**
     * Backing list for the beneficiary adapter; doRequest clears and refills it on the UI thread
     * before building a new adapter over it.
     */
    private List<BenBean> benbeanlist = new ArrayList<>();
    /**
     * Backing list for the transaction adapter; cleared when the transaction tab opens and
     * refilled by doRequestTrans.
     */
    private List<DMTTransBean> transbeanlist = new ArrayList<>();
    /**
     * PIN dialog of the latest transfer, kept in a field so the send and cancel handlers created
     * inside it can dismiss it.
     */
    private Dialog viewDialog112bb;
    /**
     * intbalance is the whole-number part of the last balance DownloadBal read, and Proceed
     * refuses any amount above it; it starts at 0, so no transfer passes before a balance has been
     * read. intremain is the whole-number part of the remaining limit, set by DownloadRemain and
     * doRequest.
     */
    private int intbalance = 0,intremain = 0;

    /**
     * Callbacks for the storage or media permission request made in onCreate; both only print the
     * outcome to standard output and change nothing on screen.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");

        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied=============="+deniedPermissions.toString());

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls below, which return null without
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtbenlistgo);
        // On any release after Gingerbread, installs a thread policy that permits everything, so
        // disk or network work on the UI thread is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        contfrginquiry = FragmentDMTBenifiListGo.this;
        ImageView backImage = (ImageView) findViewById(R.id.imageViewback);
        lvbenilist = (ListView) findViewById(R.id.lvbenilist);
        lvbenilistlinlay = (LinearLayout) findViewById(R.id.lvbenilistlinlay);
        lvtranslist = (ListView) findViewById(R.id.lvtranslist);
        edtsearchbene = (EditText)findViewById(R.id.edtsearchbene);
        remainingtext = (TextView)findViewById(R.id.remainingtext);
        usedtext= (TextView)findViewById(R.id.usedtext);
        totaltext= (TextView)findViewById(R.id.totaltext);
        balancetext= (TextView)findViewById(R.id.balancetext);
        Button balanceRefreshButton = (Button) findViewById(R.id.btnbalrefreshdmr);
        LinearLayout linlayhrzrechargebb = (LinearLayout) findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb = (LinearLayout) findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb = (LinearLayout) findViewById(R.id.linlayhrztrbb);
        txtlinerechargebb = (TextView) findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) findViewById(R.id.txtlinetrbb);
        scrollViewaddbene = (ScrollView) findViewById(R.id.scrollViewaddbene);
        dmtedtmobilenoaddbb=(EditText)findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb=(EditText)findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebbf=(EditText)findViewById(R.id.dmtedtaccnamebbf);
        dmtedtaccnamebbl=(EditText)findViewById(R.id.dmtedtaccnamebbl);
        dmtspinbankbb=(Spinner)findViewById(R.id.dmtspinbankbb);
        imagesearchspinnerbb=(ImageView)findViewById(R.id.imagesearchspinnerbb);
        dmtedtifscbb1=(EditText)findViewById(R.id.dmtedtifscbb);
        dmtbtnsubmitaddbb=(Button)findViewById(R.id.dmtbtnsubmitaddbb);



        // Starts on the beneficiary tab: its marker and list are shown, the other two markers are
        // INVISIBLE and the form and transaction list are GONE, taking no space.
        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);
        lvtranslist.setVisibility(View.GONE);
        lvbenilistlinlay.setVisibility(View.VISIBLE);
        scrollViewaddbene.setVisibility(View.GONE);

        // Copies the stored login into AppUtils statics; the URL templates of this class read
        // those values, so this has to run before the balance, limit and beneficiary requests
        // started below.
        SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences1.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences1.getString("pin", "");
        // Sender mobile stored under "valimob", read once here and reused by the add form and its
        // submit handler for the life of the screen; an absent key gives an empty string.
        String valdmob=sharedPreferences1.getString("valimob","");
        // storage / media permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the three per-media read permissions stand in for the broad storage
            // ones, so which set is checked depends on the SDK level.
            boolean ifgranted = TedPermissionUtil.isGranted(
                    Manifest.permission.READ_MEDIA_IMAGES
                    ,Manifest.permission.READ_MEDIA_AUDIO
                    ,Manifest.permission.READ_MEDIA_VIDEO);

            if(ifgranted){
                System.out.println("alll granted==============");
            }
            else{
                System.out.println("notttt granted==============");
                // Asks only when at least one of the three is not yet granted; the library reports
                // the answer to permissionlistener.
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES
                                ,Manifest.permission.READ_MEDIA_AUDIO
                                ,Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }
        else{
            // Before Android 13 the storage write and read permissions are checked and, when
            // either is missing, requested the same way.
            boolean igrant = TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
            if(igrant){
                System.out.println("alll granted==============");
            }
            else{
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }
        try {
            //try adapter
            benbeanlist.clear();
            // Installs an adapter over the still-empty list right away, so the search listener has
            // a non-null adapter to filter before doRequest's reply arrives.
            adapterbb = new BenAdapter(contfrginquiry,benbeanlist);
            lvbenilist.setAdapter(adapterbb);
            adapterbb.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Balance and limits are fetched at the same time on the AsyncTask thread pool; each task
        // updates only its own labels, in whatever order the replies come back.
        try {
            //call balance
            balanceMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //call remaning
            remainingMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

        edtsearchbene.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Each change to the search text filters the current adapter by account number, bank,
            // name or IFSC; Filter does the matching on a worker thread and publishes the result
            // on the UI thread.
            public void onTextChanged(CharSequence s, int start, int before, int count){
                try {
                    adapterbb.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        balanceRefreshButton.setOnClickListener(new View.OnClickListener() {

            // The refresh button reloads only the balance and limit labels; the beneficiary list
            // stays as it is.
            public void onClick(View v) {
                try {
                    //call balance
                    balanceMethod();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    //call remaning
                    remainingMethod();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // call benificiary list
        try {
            // Loads beneficiaries and limits; doRequest only starts a thread, so this catch sees
            // just failures while starting it, and reply errors are reported by its handler.
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
        }

        //load blank data
        try {
            // Prefills the add form with the sender mobile and clears the other fields.
            dmtedtmobilenoaddbb.setText(valdmob);
            dmtedtaccnobb.setText("");
            dmtedtaccnamebbf.setText("");
            dmtedtaccnamebbl.setText("");
            dmtedtifscbb1.setText("");
        } catch (Exception e) {e.printStackTrace();}

        //load bank list
        try {
            // The bank list lives in a static in AppUtils, so a list already filled is reused here
            // and only an empty one triggers a download; its first entry is the "Select"
            // placeholder that DownloadBanksbb inserts.
            if(AppUtils.allbanklist.size()>0){
                System.out.println("AppUtils.allbanklist.size()=="+AppUtils.allbanklist.size());
                BankAdapter dataAdapterfinal = new BankAdapter(contfrginquiry, R.layout.spinner, AppUtils.allbanklist);
                dmtspinbankbb.setAdapter(dataAdapterfinal);
                dataAdapterfinal.notifyDataSetChanged();
            }
            else{
                //call
                loadBanks();
            }
        } catch (Exception e) {e.printStackTrace();}

        //backclick
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes this screen and opens the DMR home screen explicitly with a reverse
                // slide, the same as onBackPressed.
                finish();
                Intent intentl = new Intent(FragmentDMTBenifiListGo.this,HomeScreenDMRActivity.class);
                startActivity(intentl);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        //search bank
        imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //listview diaoog
                if(AppUtils.allbanklist.size()>0){
                    // Full-screen, dimmed dialog with a search box over a list of bank names.
                    final Dialog viewDialog = new Dialog(contfrginquiry);
                    viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater =  (LayoutInflater)contfrginquiry.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View borderview = inflater.inflate(R.layout.contactsearchh, null);
                    viewDialog.setContentView(borderview);
                    viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    try {
                        viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {}
                    viewDialog.show();
                    final ListView ListView011 =(ListView) borderview.findViewById(R.id.ListView01);
                    EditText EditText0111 =(EditText) borderview.findViewById(R.id.EditText01);
                    // Shown and full lists both start as the same static bank list; filtering only
                    // swaps the shown one, so the full list stays intact for later searches.
                    final BankAdapterlstbb adapterbnk = new BankAdapterlstbb(contfrginquiry,AppUtils.allbanklist,AppUtils.allbanklist,viewDialog);
                    ListView011.setAdapter(adapterbnk);
                    ListView011.setTextFilterEnabled(true);
                    adapterbnk.notifyDataSetChanged();
                    TextWatcher txtwatcher = new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                        }
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try{
                                // Filters the dialog list by bank name as the user types.
                                adapterbnk.getFilter().filter(s);
                            }catch(Exception e){e.printStackTrace();}
                        }};
                    EditText0111.addTextChangedListener(txtwatcher);
                }
            }
        });

        // bank item selected
        dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Spinner positions map one to one onto AppUtils.allbanklist, so the bank's IFSC is
            // copied into the form; choosing the "Select" entry at index 0 clears the field, since
            // its IFSC is empty.
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {
                try {
                    if(AppUtils.allbanklist.size()>0){
                        String ifsc = AppUtils.allbanklist.get(position).getIfsc().trim();
                        dmtedtifscbb1.setText(""+ifsc);
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        //click submit add beneficiary
        dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
            // The checks run in form order and stop at the first failure with a toast, so one
            // problem is reported per tap and nothing is sent.
            public void onClick(View v) {
                String mobstr=dmtedtmobilenoaddbb.getText().toString().trim();
                // The mobile must be exactly 10 characters after trimming; a 9- or 11-character
                // entry is rejected.
                if(mobstr.length()!=10){
                    Toast.makeText(contfrginquiry,"Invalid Mobile No.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String accno=dmtedtaccnobb.getText().toString().trim();
                // The account number needs at least 6 characters after trimming; 5 or fewer are
                // rejected.
                if(accno.length()<=5){
                    Toast.makeText(contfrginquiry,"Invalid Account Number.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String fname=dmtedtaccnamebbf.getText().toString().trim();
                // First and last names each need at least 2 characters; a single letter is
                // rejected.
                if(fname.length()<=1){
                    Toast.makeText(contfrginquiry,"Invalid First Name.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String lname=dmtedtaccnamebbl.getText().toString().trim();
                if(lname.length()<=1){
                    Toast.makeText(contfrginquiry,"Invalid Last Name.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String ifsc=dmtedtifscbb1.getText().toString().trim();
                // The IFSC needs at least 8 characters after trimming.
                if(ifsc.length()<=7){
                    Toast.makeText(contfrginquiry,"Invalid IFSC Code.",Toast.LENGTH_SHORT).show();
                    return;
                }
                int selpos = dmtspinbankbb.getSelectedItemPosition();
                // Position 0 is the "Select" placeholder and -1 means nothing is selected, so only
                // a real bank passes.
                if(selpos<=0){
                    Toast.makeText(contfrginquiry,"Please Select Proper Bank.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Bank name comes from the same static list the spinner is built on, at the
                // selected index.
                String bknmfinal = AppUtils.allbanklist.get(selpos).getBankName().trim();
                String fnlurladdben="https://api.example/Recharge/DMR242DMRTransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&BankName=<bknm>&BenfName=<bnfnm>&BenLname=<bnlnm>&AccountNo=<accno>&IFSC=<ifsc>&ApiAuthKey=<imei>";
                // Fills each placeholder with replaceAll; the typed fields and the bank name are
                // URL-encoded first, while the login values and the sender mobile go in as stored.
                String fnlurladdbennn = fnlurladdben.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<validation_mobileno>",valdmob)
                        .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<bnfnm>", URLEncoder.encode(fname))
                        .replaceAll("<bnlnm>", URLEncoder.encode(lname))
                        .replaceAll("<accno>", URLEncoder.encode(accno))
                        .replaceAll("<ifsc>", URLEncoder.encode(ifsc))
                        .replaceAll("<bknm>", URLEncoder.encode(bknmfinal))
                        .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
                try {
                    // doRequestBB sends the request and, on the reply, returns to the list tab and
                    // reloads beneficiaries and balance.
                    doRequestBB(fnlurladdbennn);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                }
            }
        });

        //addbene click
        linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
            // Switches to the add form and resets it: the spinner goes back to the "Select" entry,
            // the sender mobile is restored from valdmob and the other fields are cleared.
            public void onClick(View v) {
                try {
                    txtlinerechargebb.setVisibility(View.INVISIBLE);
                    txtlinestvbb.setVisibility(View.VISIBLE);
                    lvbenilistlinlay.setVisibility(View.GONE);
                    scrollViewaddbene.setVisibility(View.VISIBLE);
                    txtlinetrbb.setVisibility(View.INVISIBLE);
                    lvtranslist.setVisibility(View.GONE);

                    dmtspinbankbb.setSelection(0);
                    dmtedtmobilenoaddbb.setText(valdmob);
                    dmtedtaccnobb.setText("");
                    dmtedtaccnamebbf.setText("");
                    dmtedtaccnamebbl.setText("");
                    dmtedtifscbb1.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //click beneficiary
        linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
            // Back to the beneficiary tab: reloads the list and the balance; doRequest also stores
            // the limits and intremain, but leaves the limit labels untouched.
            public void onClick(View v) {
                try {
                    txtlinerechargebb.setVisibility(View.VISIBLE);
                    txtlinestvbb.setVisibility(View.INVISIBLE);
                    lvbenilistlinlay.setVisibility(View.VISIBLE);
                    scrollViewaddbene.setVisibility(View.GONE);
                    txtlinetrbb.setVisibility(View.INVISIBLE);
                    lvtranslist.setVisibility(View.GONE);

                    // call benificiary list
                    try {
                        doRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                    }
                    try {
                        //call balance
                        balanceMethod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });

        // click transaction list
        linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
            // Opens the transaction tab with an empty adapter first, so rows from an earlier load
            // vanish while doRequestTrans is in flight.
            public void onClick(View v) {
                try {
                    txtlinerechargebb.setVisibility(View.INVISIBLE);
                    txtlinestvbb.setVisibility(View.INVISIBLE);
                    lvbenilistlinlay.setVisibility(View.GONE);
                    scrollViewaddbene.setVisibility(View.GONE);
                    txtlinetrbb.setVisibility(View.VISIBLE);
                    lvtranslist.setVisibility(View.VISIBLE);

                    transbeanlist.clear();
                    adaptertrans = new TransAdapter(contfrginquiry,transbeanlist);
                    lvtranslist.setAdapter(adaptertrans);
                    adaptertrans.notifyDataSetChanged();

                    //call transocation
                    try {
                        doRequestTrans();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });
    }

    /**
     * Sends ValidateCustomer for the stored sender and lets DownloadRemain update only the limit
     * figures; doRequest calls the same endpoint and also reads the beneficiaries.
     */
    private void remainingMethod() {
        try {
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
            String valdmob=sharedPreferences1.getString("valimob","");
            // Sender mobile is read again from preferences here, so a value stored after onCreate
            // is used.
            String urlremaining = "https://api.example/Recharge/DMR242DMRTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&ApiAuthKey=<imei>"
                    .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                            replaceAll("<validation_mobileno>",valdmob)
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
            try {
                DownloadRemain ncert = new DownloadRemain();
                // From Honeycomb, plain execute runs tasks one at a time on a serial executor; the
                // thread pool lets this task run alongside the balance and bank tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ncert.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlremaining);
                } else {
                    ncert.execute(urlremaining);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Builds the BalanceDMR request with Balance=DMR from the AppUtils login and runs DownloadBal,
     * which sets balancetext and intbalance.
     */
    private void balanceMethod() {
        try {
            String baln="https://api.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
            String fnlbal = baln.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                    .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
            try {
                DownloadBal dbl = new DownloadBal();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dbl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fnlbal);
                }else {
                    dbl.execute(fnlbal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Back leaves this screen the same way as the back icon: finish, open the DMR home screen,
     * reverse slide.
     */
    public void onBackPressed() {
        finish();
        Intent intentl = new Intent(FragmentDMTBenifiListGo.this,HomeScreenDMRActivity.class);
        startActivity(intentl);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Starts DownloadBanksbb with no arguments; the task builds its own URL in the background from
     * the AppUtils login.
     */
    private void loadBanks() {
        try {
            DownloadBanksbb ab = new DownloadBanksbb();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ab.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ab.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner adapter over the bank list: the closed spinner shows the bank name in black through
     * the base ArrayAdapter view, while drop-down rows use the spinnertitle layout.
     */
    public class BankAdapter extends ArrayAdapter<BankBean> {
        LayoutInflater flater;
        private Context activity;
        private List<BankBean> data;
        public BankAdapter(Context context, int spinnertxt,
                           List<BankBean> values) {
            super(context,spinnertxt,values);
            activity = context;
            data = values;
            flater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates R.layout.spinner and fills its TextView with the bean's
            // toString, so the text is then overwritten with the bank name.
            TextView labelh = (TextView) super.getView(position, convertView, parent);
            labelh.setTextColor(Color.parseColor("#000000"));
            labelh.setText(data.get(position).getBankName());
            return labelh;
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every drop-down item; convertView is not reused.
            View row = flater.inflate(R.layout.spinnertitle, parent, false);
            BankBean bcls =data.get(position);
            String ansh = bcls.getBankName();
            TextView txtright = (TextView) row.findViewById(R.id.spinnerTargetttl);
            txtright.setText(ansh);
            return row;
        }
    }

    /**
     * List adapter for the bank search dialog: shows bank names, filters them by substring, and on
     * a tap selects that bank in the form spinner and closes the dialog.
     */
    public class BankAdapterlstbb extends BaseAdapter {
        private Context context;
        private List<BankBean> shownBanks; private List<BankBean> allBanks;
        private LayoutInflater inflater;
        private ViewHolder holder;
        private Filter fRecords;
        private Dialog viewDialog11;
        public  BankAdapterlstbb(Context context, List<BankBean> banks, List<BankBean> allBanks, Dialog viewDialog) {

            this.context = context;
            this.shownBanks = banks;
            this.allBanks = allBanks;
            this.viewDialog11 = viewDialog;
            inflater =  (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Counts the shown, possibly filtered, list.
         */
        public int getCount() {
            return shownBanks.size();
        }

        /**
         * Returns the index itself, not the bean.
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * The filter is created once and reused for every query on this adapter.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        public long getItemId(int position) {
            return position;
        }

        public  class ViewHolder
        {

            public TextView                 row00;

        }



        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused: a new one gets its holder stored as tag, a recycled one gives
            // its holder back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent,false);
                holder = new ViewHolder();
                holder.row00=(TextView) convertView.findViewById(R.id.spinnerTargetttl);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BankBean bb = shownBanks.get(position);
            String bankName = bb.getBankName();

            holder.row00.setText(bankName);

            // The bank is looked up by name in the full static list rather than by row position,
            // because after filtering the row position no longer matches the spinner's positions;
            // with repeated names the last match is the one left selected.
            holder.row00.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String bnknm= bb.getBankName();
                    for (int i = 0; i < AppUtils.allbanklist.size(); i++) {
                        if(AppUtils.allbanklist.get(i).getBankName().equalsIgnoreCase(bnknm)){
                            viewDialog11.dismiss();
                            // When the selection changes, the spinner's listener fills the IFSC
                            // field for that index.
                            dmtspinbankbb.setSelection(i);
                        }

                    }
                }
            });
            return convertView;
        }
        private class RecordFilter extends Filter {
            /**
             * Case-insensitive substring match on the bank name over the full list; for example
             * "nat" keeps every bank whose name contains "NAT" in any case. A null or empty query
             * returns the full list object itself.
             */
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                System.out.println("filter text===="+constraint);
                if (constraint != null && constraint.length() != 0) {
                    List<BankBean> recordList = new ArrayList<BankBean>();
                    for (BankBean record :allBanks) {
                        if(record.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())){
                            recordList.add(record);
                        }
                    }
                    results.values = recordList;
                    results.count = recordList.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    results.values = allBanks;
                    results.count = allBanks.size();
                }
                return results;
            }
            /**
             * Both branches do the same thing: swap in the result list and redraw, so a query with
             * no match shows an empty list.
             */
            protected void publishResults(CharSequence constraint,FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    shownBanks = (List<BankBean>) results.values;
                    notifyDataSetChanged();
                }else{
                    System.out.println("else results.count == 0");
                    shownBanks = (List<BankBean>) results.values;
                    notifyDataSetChanged();
                }

            }
        }

    }

    /**
     * Renders each transaction as an HTML text block and gives each row two actions: build a PDF
     * receipt to share, and ask the service for the status of that recharge id.
     */
    public class TransAdapter extends BaseAdapter {
        private Context context;
        private List<DMTTransBean> transactions;
        private LayoutInflater inflater;
        private ViewHolder holder;
        /**
         * Holds the list it is given; doRequestTrans passes transbeanlist.
         */
        public  TransAdapter(Context context, List<DMTTransBean> transList) {
            this.context = context;
            this.transactions = transList;
            inflater =  (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return transactions.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public  class ViewHolder
        {

            public TextView                 row00;
            public ImageView imageprint,imagechkst;
        }



        public View getView(final int position, View convertView, ViewGroup parent) {
            // Same holder reuse as the other adapters: inflate and tag once, then read the tag
            // back for recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.transrowdmt, parent,false);
                holder = new ViewHolder();
                holder.row00=(TextView) convertView.findViewById(R.id.transTarget1);
                holder.imagechkst=(ImageView) convertView.findViewById(R.id.imagechkst);
                holder.imageprint=(ImageView) convertView.findViewById(R.id.imageprint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DMTTransBean bb = transactions.get(position);

            String recipient_name = bb.getRecipient_name().toUpperCase();
            String recipient_mobile = bb.getRecipient_mobile();
            String bankName = bb.getBankName().toUpperCase();
            String dtjm = bb.getCreatedDate();
            String ifsc = bb.getIfsc().toUpperCase();
            String accountno = bb.getAccountno();
            String servicename = bb.getServiceName().toUpperCase();
            String amount = bb.getAmount();
            String rechargeId = bb.getRechargeId();
            String transactionId = bb.getTransactionId();
            String bankRefrenceNo = bb.getBankRefrenceNo();
            String transactionStatus = bb.getTransactionStatus();

            //call status
            String sucfailfnl = "";
            // Status codes from the reply: "5" is Pending, "6" Fail, "7" Success; anything else,
            // including the "NA" default, shows Unknown.
            if(transactionStatus.equalsIgnoreCase("5")){
                sucfailfnl = "Pending";
            }else if(transactionStatus.equalsIgnoreCase("6")){
                sucfailfnl = "Fail";
            }else if(transactionStatus.equalsIgnoreCase("7")){
                sucfailfnl = "Success";
            }else{
                sucfailfnl = "Unknown";
            }

            if((sucfailfnl.equalsIgnoreCase("Request Rejected"))){
                holder.imagechkst.setVisibility(View.GONE);
            }else{
                holder.imagechkst.setVisibility(View.VISIBLE);
            }

            // Strips a date such as "/Date(123456789012)/" down to its digits "123456789012" by
            // removing backslashes, slashes, the word Date, brackets and spaces.
            dtjm = dtjm.replace("\\", "");
            dtjm = dtjm.replace("/", "");
            dtjm = dtjm.replace("Date", "");
            dtjm = dtjm.replace("(", "");
            dtjm = dtjm.replace(")", "");
            dtjm = dtjm.replace(" ", "");
            dtjm = dtjm.trim();

            int lendtjm = dtjm.length();
            // Only strings longer than 8 characters are tried as epoch milliseconds and formatted
            // as day-month-year with time in the device's time zone; "NA", or anything
            // Long.parseLong rejects, is shown as left after stripping.
            if(lendtjm>8){
                try {
                    String String_Date = "dd-MM-yyyy HH:mm:ss";
                    SimpleDateFormat mSDF = new SimpleDateFormat(String_Date);
                    long mymillis = Long.parseLong(dtjm);
                    Calendar mCAL = Calendar.getInstance();
                    mCAL.setTimeInMillis(mymillis);
                    dtjm = mSDF.format(mCAL.getTime());
                } catch (Exception e) {}
            }

            // Each server value is HTML-escaped before Html.fromHtml, so a name holding a
            // less-than sign or ampersand shows as text instead of being read as markup; only the
            // labels carry colour tags.
            holder.row00.setText(Html.fromHtml(""+TextUtils.htmlEncode(dtjm)+"<br>" +
                    "<font color=#0000ff>Status: </font>"+sucfailfnl+"<br>" +
                    "<font color=#0000ff>Amount: </font>"+TextUtils.htmlEncode(amount)+"<br>" +
                    "<font color=#0000ff>Name: </font>"+TextUtils.htmlEncode(recipient_name)+"<br>" +
                    "<font color=#0000ff>Mobile: </font>"+TextUtils.htmlEncode(recipient_mobile)+"<br>" +
                    "<font color=#0000ff>Bank: </font>"+TextUtils.htmlEncode(bankName)+" ("+TextUtils.htmlEncode(ifsc)+")<br>" +
                    "<font color=#0000ff>Acc: </font>"+TextUtils.htmlEncode(accountno)+" ("+TextUtils.htmlEncode(servicename)+")<br>" +
                    "<font color=#0000ff>RechargeId: </font>"+TextUtils.htmlEncode(rechargeId)+"<br>" +
                    "<font color=#0000ff>TransactionId: </font>"+TextUtils.htmlEncode(transactionId)+"<br>" +
                    "<font color=#0000ff>BankRefrenceNo: </font>"+TextUtils.htmlEncode(bankRefrenceNo)));

            holder.imageprint.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try{
                        // Reads the row again by position inside the click, so the bean is the one
                        // at that index when tapped.
                        DMTTransBean transaction = transactions.get(position);

                        String receiptIdpt = transaction.getReceiptId();
                        // Timestamp of the tap in ddMMyyyy_HHmmss form, 15 characters, keeps
                        // repeated receipts from sharing a file name.
                        String date = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());

                        // Name is the service name lowercased with spaces turned into underscores,
                        // then the transaction mobile, an underscore, the timestamp and ".pdf"; a
                        // service "Money Transfer" gives a name beginning "money_transfer".
                        String finalname = transaction.getServiceName().toLowerCase().replace(" ", "_")+transaction.getMobileNo()+"_"+date+".pdf";
                        String homepath = "";
                        try {
                            // From Android 11 the base is the public Downloads folder, earlier the
                            // external storage root; if the lookup throws, homepath stays empty
                            // and the folders below resolve from the filesystem root.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                homepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            } else {
                                homepath = Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        File folder = new File(homepath + "/MoneyApp");
                        // mkdir makes one level at a time, so the parent folder is created before
                        // the receipt folder; either call returns false when the folder already
                        // exists, and the results are not used.
                        boolean success = folder.mkdir();
                        File folder1 = new File(homepath + "/MoneyApp/ReceiptFolder");
                        boolean success1 = folder1.mkdir();
                        String myfileurl = homepath + "/MoneyApp/ReceiptFolder/" + finalname;

                        // get only receipt list for pdf
                        List<DMTTransBean> lsttxnpdf = new ArrayList<>();
                        System.out.println("rcid=="+receiptIdpt);
                        // A receipt id longer than 5 characters groups rows: every transaction
                        // with the same id, ignoring case, goes into one PDF. Shorter ids,
                        // including the empty one set when the key is absent, print only the
                        // tapped row.
                        if(receiptIdpt.length()>5){
                            for (int i = 0; i < transactions.size(); i++) {
                                DMTTransBean bb99 = transactions.get(i);
                                String rcid99 = bb99.getReceiptId();
                                System.out.println("rcid66=="+rcid99);
                                if(receiptIdpt.equalsIgnoreCase(rcid99)){
                                    lsttxnpdf.add(bb99);
                                }
                            }
                        }else{
                            lsttxnpdf.add(transaction);
                        }

                        if(lsttxnpdf.size()>0){
                            try {
                                // generatePDFhtml only opens a preview; the file is written when
                                // the user presses Share in it.
                                generatePDFhtml(myfileurl, lsttxnpdf);
                            } catch (Exception e) {
                                e.printStackTrace();}
                        }

                    }catch (Exception e){e.printStackTrace();}

                }
            });

            holder.imagechkst.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Status is checked by recharge id, URL-encoded into the StatusCheck template;
                    // the reply is shown in an info dialog by doRequestCheckStatus.
                    String rechargeId = bb.getRechargeId();
                    String stsurl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&RechargeId=<rid>&ApiAuthKey=<imei>";
                    String fnlsusurll = stsurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<rid>", URLEncoder.encode(rechargeId))
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
                    try {
                        doRequestCheckStatus(fnlsusurll);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                    }
                }
            });

            return convertView;
        }



    }

    /**
     * Adapter for the beneficiary list with search; each row shows the beneficiary and offers
     * verify (only for unverified ones), transfer and delete.
     */
    public class BenAdapter extends BaseAdapter {
        private Context context;
        private List<BenBean> shownBeneficiaries; private List<BenBean> allBeneficiaries;
        private LayoutInflater inflater;
        private ViewHolder holder;
        private Filter fRecords;
        public  BenAdapter(Context context, List<BenBean> beneficiaries) {

            this.context = context;
            // Both fields start as the same list; filtering only replaces shownBeneficiaries, so
            // clearing the query brings back the list doRequest filled.
            this.shownBeneficiaries = beneficiaries;
            this.allBeneficiaries = beneficiaries;
            inflater =  (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Counts the shown, possibly filtered, list, so row positions below refer to visible rows.
         */
        public int getCount() {
            return shownBeneficiaries.size();
        }

        public Object getItem(int position) {
            return position;
        }

        /**
         * The filter is created once per adapter; doRequest builds a new adapter, and with it a
         * new filter, on each reload.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        public long getItemId(int position) {
            return position;
        }

        public  class ViewHolder
        {

            public TextView                 row00;
            public Button btntransfer,btnverify;
            public ImageView imagedeletebene;
        }

        private class RecordFilter extends Filter {
            /**
             * A beneficiary matches when the query, ignoring case, appears in its account number,
             * bank name, name or IFSC; for example "0012" keeps any account number containing
             * those digits. A null or empty query returns the full list object.
             */
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                System.out.println("filter text===="+constraint);
                if (constraint != null && constraint.length() != 0) {
                    List<BenBean> recordList = new ArrayList<BenBean>();
                    for (BenBean record :allBeneficiaries) {
                        if(record.getAccountNumber().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getBenName().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getIFSC().toUpperCase().contains(constraint.toString().toUpperCase())){
                            recordList.add(record);
                        }


                    }
                    results.values = recordList;
                    results.count = recordList.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    results.values = allBeneficiaries;
                    results.count = allBeneficiaries.size();
                }
                return results;
            }
            /**
             * Both branches swap in the result and redraw, so a query with no match shows an empty
             * list.
             */
            protected void publishResults(CharSequence constraint,FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    shownBeneficiaries = (List<BenBean>) results.values;
                    notifyDataSetChanged();
                }else{
                    System.out.println("else results.count == 0");
                    shownBeneficiaries = (List<BenBean>) results.values;
                    notifyDataSetChanged();
                }

            }
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.benelistrow, parent,false);
                holder = new ViewHolder();
                holder.row00=(TextView) convertView.findViewById(R.id.spinnerTarget1);
                holder.btntransfer=(Button) convertView.findViewById(R.id.btntransfer);
                holder.imagedeletebene=(ImageView) convertView.findViewById(R.id.imagedeletebene);
                holder.btnverify=(Button) convertView.findViewById(R.id.btnverify);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row data comes from the filtered list, so the position is a visible-row index.
            final BenBean bb = shownBeneficiaries.get(position);
            String verifyStatus = bb.getVerifyStatus();
            // Anything other than "false", ignoring case, counts as verified; only unverified rows
            // show the verify button.
            String txtverify = "Yes";
            if(verifyStatus.equalsIgnoreCase("false")){
                txtverify="No";
                holder.btnverify.setVisibility(View.VISIBLE);
            }else{
                holder.btnverify.setVisibility(View.GONE);
            }
            String BenName = bb.getBenName();
            String BankName = bb.getBankName();
            String AccountNumber = bb.getAccountNumber();
            String IFSC = bb.getIFSC();

            // Plain text block, not HTML, so values appear exactly as received.
            holder.row00.setText("Verified: "+txtverify+"\nName: "+BenName+"\nBank: "+BankName+"\nAcc No: "+AccountNumber+"\nIFSC Code: "+IFSC);

            holder.btnverify.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reads the beneficiary again by position when tapped, from the list shown at
                    // that moment.
                    BenBean bb0 = shownBeneficiaries.get(position);
                    String benname=bb0.getBenName();
                    String bnknm=bb0.getBankName();
                    String accnm=bb0.getAccountNumber();
                    String ifsc=bb0.getIFSC();
                    String benid=bb0.getId();

                    // Reloads the login into AppUtils and reads the sender mobile; verification
                    // needs a sender mobile of exactly 10 characters.
                    SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    String valdmob=sharedPreferences1.getString("valimob","");
                    AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences1.getString("username", "");
                    AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences1.getString("pin", "");
                    if(valdmob.length()!=10){
                        Toast.makeText(contfrginquiry,"Invalid Mobile No.",Toast.LENGTH_LONG).show();
                        return;
                    }

                    //call verify
                    String fnvefiyurl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/Validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&sndrMobileNo=<validation_mobileno>&BenName=<bnnm>&BenID=<bid>&BenAccountNo=<accno>&BenIFSC=<ifsc>&BankName=<bknm>&ApiAuthKey=<imei>";
                    // Fills the Validatebeneficiary template; name, id, account, IFSC and bank are
                    // URL-encoded, while login values and sender mobile go in as stored.
                    String fnlymurl = fnvefiyurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valdmob)
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<bnnm>", URLEncoder.encode(benname))
                            .replaceAll("<bid>", URLEncoder.encode(benid))
                            .replaceAll("<accno>", URLEncoder.encode(accnm))
                            .replaceAll("<ifsc>", URLEncoder.encode(ifsc))
                            .replaceAll("<bknm>",URLEncoder.encode(bnknm))
                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
                    try {
                        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        // The Handler field below is initialized when this Thread object is built,
                        // which happens here on the UI thread, so the Handler is tied to the main
                        // looper and handleMessage may touch views. res is written by run on the
                        // worker and read only after the message arrives.
                        new Thread() {
                            String res = "";
                            @SuppressWarnings("deprecation")
                            public void run() {
                                try {
                                    // On any exception res keeps its initial empty string, which
                                    // the handler reports as "Response not available".
                                    res = CustomHttpClient.executeHttpGet(fnlymurl);
                                    System.out.println("res==" + res);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Message msg = Message.obtain();
                                // what = 2 is the only code the handler acts on; the "done" bundle
                                // is not read.
                                msg.what = 2;
                                Bundle b = new Bundle();
                                b.putString("text", "done");
                                msg.setData(b);
                                grpmessageHandler2.sendMessage(msg);
                            }// ,End of run

                            private Handler grpmessageHandler2 = new Handler() {

                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A non-empty reply is wrapped in brackets so a single
                                        // JSON object parses as a one-element array, and each
                                        // object's Message is toasted; a reply that fails to parse
                                        // is toasted raw.
                                        if (res != null && !res.equals("")) {
                                            try {

                                                res = "[" + res + "]";
                                                JSONArray jarrmu = new JSONArray(res);
                                                for (int i = 0; i < jarrmu.length(); i++) {
                                                    JSONObject jb = jarrmu.getJSONObject(i);
                                                    String STATUS = jb.getString("Message");
                                                    STATUS = STATUS.trim();
                                                    Toast.makeText(contfrginquiry, STATUS, Toast.LENGTH_LONG).show();

                                                }
                                            }catch (Exception e1){
                                                Toast.makeText(contfrginquiry, res, Toast.LENGTH_LONG).show();
                                            }
                                        }else {
                                            Toast.makeText(contfrginquiry, "Response not available", Toast.LENGTH_LONG).show();
                                        }
                                        // call beneficiary list
                                        try {
                                            // The list is reloaded whatever the outcome, so a
                                            // changed verify status shows up.
                                            doRequest();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                                        }

                                    }// ,End of if
                                }// ,End of handleMessage
                            };// ,End of messageHandler2

                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Full-screen transfer dialog for one beneficiary with amount, IMPS or NEFT
                    // choice, a charges button, Proceed and Cancel.
                    final Dialog transferDialog = new Dialog(contfrginquiry);
                    Window window = transferDialog.getWindow();
                    transferDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    transferDialog.setContentView(R.layout.frgmntdmttransfer);
                    transferDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    try {
                        transferDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        transferDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    // Not cancelable: back or an outside touch does not close it, only Cancel or a
                    // successful Proceed.
                    transferDialog.setCancelable(false);

                    RadioButton radioButtonimps = (RadioButton) transferDialog.findViewById(R.id.radioButtonimps1);
                    RadioButton radioButtonneft = (RadioButton) transferDialog.findViewById(R.id.radioButtonneft1);
                    TextView textbankdet = (TextView) transferDialog.findViewById(R.id.textbankdet);
                    EditText dmtedtamnt = (EditText) transferDialog.findViewById(R.id.dmtedtamnt);
                    Button dmtbtntfrproceed = (Button) transferDialog.findViewById(R.id.dmtbtntfrproceed);
                    Button dmtbtntfrcancel = (Button) transferDialog.findViewById(R.id.dmtbtntfrcancel);
                    Button dmtbtntdmrcharge = (Button) transferDialog.findViewById(R.id.dmtbtntdmrcharge);

                    // Beneficiary fields are captured as finals so the nested button handlers can
                    // use them after the list changes.
                    final BenBean bb0 = shownBeneficiaries.get(position);
                    final String strbennm=bb0.getBenName();
                    final String strbnknm=bb0.getBankName();
                    final String stracno=bb0.getAccountNumber();
                    final String strifsc=bb0.getIFSC();
                    final String strid=bb0.getId();
                    textbankdet.setText("Name: "+strbennm+"\nBank: "+strbnknm+"\nAcc No: "+stracno+"\nIFSC Code: "+strifsc);

                    // dmtbtntdmrcharge
                    dmtbtntdmrcharge.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Parses the amount as a whole number, so "100.50" fails and counts as
                            // 0, giving "Invalid Amount."; a valid entry is sent exactly as typed.
                            String fnlamt = dmtedtamnt.getText().toString().trim();
                            int fnlintamnt = 0;
                            try {
                                fnlintamnt = Integer.parseInt(fnlamt);
                            } catch (Exception e) {
                                fnlintamnt = 0;
                            }
                            if(fnlintamnt<=0){
                                Toast.makeText(contfrginquiry,"Invalid Amount."
                                        ,Toast.LENGTH_LONG).show();
                                return;
                            }
                            String fnlchargeurl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&ApiAuthKey=<imei>";
                            // Fills the DMRCharges template with the login values and the typed
                            // amount.
                            String fnlchargeurlurl = fnlchargeurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                                    replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).
                                    replaceAll("<amnt>", fnlamt+"").
                                    replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));


                            try {
                                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                new Thread() {
                                    String res = "";
                                    @SuppressWarnings("deprecation")
                                    public void run() {
                                        try {
                                            res = CustomHttpClient.executeHttpGet(fnlchargeurlurl);
                                            System.out.println("res==" + res);
                                        } catch (Exception e) {
                                            res = "";
                                            e.printStackTrace();
                                        }
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        Bundle b = new Bundle();
                                        b.putString("text", "done");
                                        msg.setData(b);
                                        grpmessageHandler2.sendMessage(msg);
                                    }// ,End of run

                                    private Handler grpmessageHandler2 = new Handler() {

                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.what == 2) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                String msg2 = "";
                                                if (res != null && res.length() > 0) {
                                                    try {
                                                        // The reply is parsed as one JSON object, not
                                                        // wrapped; on Status "True" the dialog shows the
                                                        // DMRCharge value, otherwise the Message. A missing
                                                        // key or non-JSON reply gives the fixed error text,
                                                        // and an empty reply leaves the dialog text empty.
                                                        JSONObject jb = new JSONObject(res);
                                                        String STATUS = jb.getString("Status");
                                                        STATUS = STATUS.trim();
                                                        msg2 = jb.getString("Message");
                                                        msg2 = msg2.trim();
                                                        if(STATUS.equalsIgnoreCase("True")){
                                                            msg2 = jb.getString("DMRCharge");
                                                            msg2 = msg2.trim();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        msg2 = "Error to get DMR Charge.";
                                                    }


                                                }

                                                // Shown on every reply, including the empty one.
                                                getInfoDialog(msg2);

                                            }// ,End of if
                                        }// ,End of handleMessage
                                    };// ,End of messageHandler2

                                }.start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrginquiry, "Error to get DMR Charge.",Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                    //click transfer
                    dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // splitlist is cleared before anything else, so the chaining check in
                            // doRequestTransferbb starts from an empty history for this transfer.
                            splitlist.clear();
                            // NEFT is sent whenever the IMPS button is not checked.
                            String transferMode = radioButtonimps.isChecked() ? "IMPS" : "NEFT";
                            String fnlamtnew = dmtedtamnt.getText().toString().trim();
                            int fnlintamnt = 0;
                            try {
                                // Drops everything from the last dot on, so "1500.75" becomes
                                // 1500; an entry that still isn't a whole number gives 0 and is
                                // rejected below.
                                if(fnlamtnew.contains(".")){fnlamtnew = fnlamtnew.substring(0,fnlamtnew.lastIndexOf(".")).trim();}
                                fnlintamnt = Integer.parseInt(fnlamtnew);
                            } catch (Exception e) {
                                fnlintamnt = 0;
                            }
                            if(fnlintamnt<=0){
                                Toast.makeText(contfrginquiry,"Invalid Amount."
                                        ,Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Compared with intbalance, the whole part of the last balance read;
                            // it is 0 until a balance has been read, which refuses every transfer.
                            if(intbalance<fnlintamnt){
                                Toast.makeText(contfrginquiry,"Balance is lower than transfer amount."
                                        ,Toast.LENGTH_LONG).show();
                                return;
                            }
                            // split the amount into 5000 chunks plus a remainder
                            int forloopamount = 5000;
                            // Splits into 5000 chunks: for 12000, lastPartAmount becomes 7000 with
                            // fullParts 1, then 2000 with fullParts 2, giving 5000, 5000 and 2000.
                            // For 10000 it stops at lastPartAmount 5000 with fullParts 1, giving
                            // two parts of 5000, since the loop runs only while the rest exceeds
                            // 5000. At 5000 or less nothing changes and fullParts stays 0.
                            int lastPartAmount = fnlintamnt;
                            int fullParts = 0;
                            try {
                                System.out.println(fnlintamnt+"==0");
                                if(fnlintamnt>forloopamount){
                                    lastPartAmount = fnlintamnt - forloopamount;
                                    System.out.println(lastPartAmount+"==1");
                                    fullParts = 1;
                                    while(lastPartAmount>forloopamount){
                                        lastPartAmount = lastPartAmount - forloopamount;
                                        fullParts = fullParts + 1;
                                        System.out.println(lastPartAmount+"=="+fullParts);
                                    }
                                }


                            } catch (Exception e) {}

                            System.out.println(lastPartAmount+"*==*"+fullParts);

                            // send money
                            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            // Reloads the login into AppUtils so the part URLs use the current
                            // stored values.
                            AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences1.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences1.getString("pin", "");

                            // The transfer dialog closes here; from now on the PIN dialog decides
                            // whether anything is sent.
                            transferDialog.dismiss();

                            // Header of the final summary, for example "Transfer Total Amount =
                            // 12000".
                            String fnlsplitmsg = "Transfer Total Amount = "+fnlintamnt;

                            try {

                                // PIN dialog, not cancelable, so it closes only through its two
                                // buttons.
                                viewDialog112bb = new Dialog(contfrginquiry);
                                viewDialog112bb.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog112bb.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater =  (LayoutInflater)contfrginquiry.getSystemService(LAYOUT_INFLATER_SERVICE);
                                View borderview1 = inflater.inflate(R.layout.pindialog, null);
                                viewDialog112bb.setContentView(borderview1);
                                viewDialog112bb.setCancelable(false);
                                viewDialog112bb.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                                try {
                                    viewDialog112bb.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    viewDialog112bb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                } catch (Exception e) {}
                                viewDialog112bb.show();

                                EditText edtotpfrframe = (EditText) borderview1.findViewById(R.id.edtotp);
                                Button btnotpsend = (Button) borderview1.findViewById(R.id.btnotpsend);
                                Button btnotpcancel = (Button) borderview1.findViewById(R.id.btnotpcancel);
                                TextView txtttlamount = (TextView) borderview1.findViewById(R.id.txtttlamount);
                                txtttlamount.setText(""+fnlsplitmsg);

                                // Effectively final copies let the send handler below capture
                                // these values.
                                int finalLastPartAmount = lastPartAmount;
                                int finalintamnt = fnlintamnt;
                                int finalCountforloop = fullParts;
                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                        // Reloads the stored PIN so the check compares against the
                                        // current value, ignoring case; a wrong PIN leaves the
                                        // dialog open for another try.
                                        AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences1.getString("pin", "");
                                        String valiMobile=sharedPreferences1.getString("valimob","");

                                        // check pin
                                        if (!edtotpfrframe.getText().toString().trim().equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                                            Toast.makeText(contfrginquiry, "Incorrect PIN.", Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        // Closes the PIN dialog only after the PIN has matched.
                                        viewDialog112bb.dismiss();

                                        // print id
                                        String printIdpre = generateOrderId();

                                        // One print id is made per confirmed transfer and every
                                        // part carries it as PrintId. Above 5000 the transfer is
                                        // queued as fullParts+1 calls; at 5000 or less it goes as
                                        // one call.
                                        if(finalintamnt>forloopamount){
                                            int si = 0;
                                            int ei = finalCountforloop;
                                            // Drops any parts still queued from an earlier
                                            // transfer before the new ones are added.
                                            splitparts.clear();
                                            // Builds parts 0 to ei inclusive, ei+1 in all: each
                                            // part before ei sends 5000 and part ei sends the
                                            // remainder; for 12000, ei is 2 and the queue holds
                                            // 5000, 5000 and 2000.
                                            for (int j = si; j <= ei; j++) {
                                                final int part = j;
                                                if(j==ei){
                                                    String partAmount = finalLastPartAmount+"";
                                                    // Both sndrmobile and benmobile get the stored
                                                    // sender mobile; the mode, print id and beneficiary
                                                    // fields are URL-encoded.
                                                    String partUrl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/SendMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&sndrmobile=<validation_mobileno>&servicename=<imnf>&benid=<bid>&benmobile=<bnmob>&benname=<bnnm>&benbankname=<bknm>&benaccountno=<accno>&ifsc=<ifsc>&ApiAuthKey=<imei>&PrintId=<spid>"
                                                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                            .replaceAll("<amnt>", ""+partAmount)
                                                            .replaceAll("<spid>", URLEncoder.encode(printIdpre))
                                                            .replaceAll("<validation_mobileno>", valiMobile)
                                                            .replaceAll("<imnf>", URLEncoder.encode(transferMode))
                                                            .replaceAll("<bid>", URLEncoder.encode(strid))
                                                            .replaceAll("<bnmob>", valiMobile)
                                                            .replaceAll("<bnnm>", URLEncoder.encode(strbennm))
                                                            .replaceAll("<bknm>", URLEncoder.encode(strbnknm))
                                                            .replaceAll("<accno>", URLEncoder.encode(stracno))
                                                            .replaceAll("<ifsc>",URLEncoder.encode(strifsc))
                                                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
                                                    // call transfer
                                                    try {
                                                        // Wrapped in a Runnable so this part is sent only
                                                        // when the previous reply allows; it passes its
                                                        // index, the last index and its amount for the
                                                        // result line.
                                                        splitparts.add(new Runnable() {
                                                            public void run() {
                                                                doRequestTransferbb(partUrl, fnlsplitmsg, part, ei, finalLastPartAmount);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    // Every part before the last sends a fixed 5000.
                                                    String partAmount = "5000";
                                                    String partUrl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/SendMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&sndrmobile=<validation_mobileno>&servicename=<imnf>&benid=<bid>&benmobile=<bnmob>&benname=<bnnm>&benbankname=<bknm>&benaccountno=<accno>&ifsc=<ifsc>&ApiAuthKey=<imei>&PrintId=<spid>"
                                                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                            .replaceAll("<amnt>", ""+partAmount)
                                                            .replaceAll("<spid>", URLEncoder.encode(printIdpre))
                                                            .replaceAll("<validation_mobileno>", valiMobile)
                                                            .replaceAll("<imnf>", URLEncoder.encode(transferMode))
                                                            .replaceAll("<bid>", URLEncoder.encode(strid))
                                                            .replaceAll("<bnmob>", valiMobile)
                                                            .replaceAll("<bnnm>", URLEncoder.encode(strbennm))
                                                            .replaceAll("<bknm>", URLEncoder.encode(strbnknm))
                                                            .replaceAll("<accno>", URLEncoder.encode(stracno))
                                                            .replaceAll("<ifsc>",URLEncoder.encode(strifsc))
                                                            .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
                                                    // call transfer
                                                    try {
                                                        splitparts.add(new Runnable() {
                                                            public void run() {
                                                                doRequestTransferbb(partUrl, fnlsplitmsg, part, ei, forloopamount);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Starts the chain: part 0 runs now, and its reply
                                            // handler takes the next Runnable from splitparts.
                                            splitparts.remove(0).run();
                                        }else{
                                            // The whole amount goes as one call with index 0 and
                                            // last index fullParts, which is 0 here, so the
                                            // summary appears after this single reply.
                                            String fnltxanmount = finalintamnt+"";
                                            String urlfnltxn = "https://api.example/Recharge/DMR242DMRTransfer.asmx/SendMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&sndrmobile=<validation_mobileno>&servicename=<imnf>&benid=<bid>&benmobile=<bnmob>&benname=<bnnm>&benbankname=<bknm>&benaccountno=<accno>&ifsc=<ifsc>&ApiAuthKey=<imei>&PrintId=<spid>"
                                                    .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                                    .replaceAll("<amnt>", fnltxanmount)
                                                    .replaceAll("<spid>", URLEncoder.encode(printIdpre))
                                                    .replaceAll("<validation_mobileno>", valiMobile)
                                                    .replaceAll("<imnf>", transferMode)
                                                    .replaceAll("<bid>", URLEncoder.encode(strid))
                                                    .replaceAll("<bnmob>", valiMobile)
                                                    .replaceAll("<bnnm>", URLEncoder.encode(strbennm))
                                                    .replaceAll("<bknm>", URLEncoder.encode(strbnknm))
                                                    .replaceAll("<accno>", URLEncoder.encode(stracno))
                                                    .replaceAll("<ifsc>",URLEncoder.encode(strifsc))
                                                    .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
                                            // call transfer
                                            try {
                                                doRequestTransferbbsingletxn(urlfnltxn, fnlsplitmsg,0,finalCountforloop,finalintamnt);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });

                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Cancelling the PIN sends nothing; the entered amount is
                                        // gone because the transfer dialog already closed.
                                        viewDialog112bb.dismiss();
                                        return;
                                    }});
                            } catch (Exception e) {e.printStackTrace();}

                        }
                    });

                    dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Closes the transfer dialog without sending anything.
                            transferDialog.dismiss();
                            return;
                        }});
                    transferDialog.show();

                }
            });

            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Confirmation dialog before a beneficiary is deleted; not cancelable, so one
                    // of its two buttons has to be pressed.
                    final Dialog messageDialog = new Dialog(contfrginquiry);
                    Window window = messageDialog.getWindow();
                    messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    messageDialog.setContentView(R.layout.customdialog);
                    messageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                    try {
                        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        messageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {}

                    TextView myDialogTitle1 = (TextView) messageDialog.findViewById(R.id.textViewtitle1);
                    myDialogTitle1.setText("Delete!!!");
                    TextView myDialogText1 = (TextView) messageDialog.findViewById(R.id.textViewmsg1);
                    myDialogText1.setText("Are you sure want to delete?");
                    myDialogText1.setMovementMethod(new ScrollingMovementMethod());
                    messageDialog.setCancelable(false);

                    Button btnok1 = (Button) messageDialog.findViewById(R.id.BTN_OK1);
                    btnok1.setText("Delete");
                    btnok1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Beneficiary is read again by position when Delete is pressed, from
                            // the list shown at that moment.
                            BenBean bb0 = shownBeneficiaries.get(position);
                            String recipientId=bb0.getId();
                            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                            String valdmob=sharedPreferences1.getString("valimob","");
                            AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences1.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences1.getString("pin", "");
                            // Deletion needs a 10-character sender mobile and a non-empty
                            // beneficiary id; either failure keeps the dialog open.
                            if(valdmob.length()!=10){
                                Toast.makeText(contfrginquiry,"Invalid Mobile No.",Toast.LENGTH_LONG).show();
                                return;
                            }
                            if(recipientId.length()<=0){
                                Toast.makeText(contfrginquiry,"Invalid Recipient Id.",Toast.LENGTH_LONG).show();
                                return;
                            }
                            String urlbendelete="https://api.example/Recharge/DMR242DMRTransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&BenId=<bid>&SenderMobile=<validation_mobileno>&ApiAuthKey=<imei>";
                            // Fills the DeleteBeneficiary template; only the beneficiary id is
                            // URL-encoded.
                            String fnlplace = urlbendelete.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                    .replaceAll("<validation_mobileno>",valdmob)
                                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                                    .replaceAll("<bid>", URLEncoder.encode(recipientId))
                                    .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));

                            try {
                                doRequestDeletebb(fnlplace);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The confirmation closes as soon as the request is started, not when
                            // its reply comes back.
                            messageDialog.dismiss();
                        }
                    });
                    Button btncancel1 = (Button) messageDialog.findViewById(R.id.BTN_CANCEL1);
                    btncancel1.setText("Cancel");
                    btncancel1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
            });

            return convertView;
        }



    }

    //bank fetch
    public class DownloadBanksbb extends AsyncTask<String, Void, String> {

        /**
         * Builds the Banklist URL on the background thread from the AppUtils login; any failure
         * returns an empty string.
         */
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                String bnkurl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/Banklist?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<imei>"
                        .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                        .replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254"));
                response = CustomHttpClient.executeHttpGet(bnkurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onPostExecute(String result) {
            String Status="";String Message="";String Data="";String errorstr="";

            // Wrapping makes a single JSON object parse as an array of one; an empty reply becomes
            // "[]", leaves Status empty and ends in the generic error toast below.
            result = "[" + result + "]";
            if (result != null && result.length()>0) {
                try {
                    JSONArray jarrmu = new JSONArray(result);
                    // When the array holds more than one object, the last one's Status, Message
                    // and data are kept.
                    for (int i = 0; i < jarrmu.length(); i++) {
                        JSONObject jb = jarrmu.getJSONObject(i);
                        Status = jb.getString("Status").trim();
                        Message = jb.getString("Message").trim();
                        Data = jb.getString("data").trim();
                    }
                } catch (Exception e1) {
                    Status = "";
                    errorstr = "Error!!! " + result;
                    Toast.makeText(contfrginquiry, errorstr, Toast.LENGTH_LONG).show();
                }
            }else {
                errorstr = "Error to get response.";
                Toast.makeText(contfrginquiry, errorstr, Toast.LENGTH_LONG).show();
            }



            // Rebuilds the static bank list from scratch with the "Select" placeholder at index 0,
            // which the submit check and the spinner positions depend on.
            if(Status.equalsIgnoreCase("True")){

                try {
                    AppUtils.allbanklist.clear();
                    BankBean selbb = new BankBean();
                    selbb.setBankName("Select");
                    selbb.setBankId("");
                    selbb.setIfsc("");
                    AppUtils.allbanklist.add(selbb);

                    JSONArray jarrmu = new JSONArray(Data);
                    for (int i = 0; i < jarrmu.length(); i++) {
                        JSONObject jb = jarrmu.getJSONObject(i);
                        String BankID = jb.getString("BankId");
                        BankID = BankID.trim();
                        String BankName = jb.getString("BankName");
                        BankName = BankName.trim();
                        String IFSC = jb.getString("Ifsc");
                        IFSC = IFSC.trim();

                        BankBean bb = new BankBean();
                        bb.setBankId(BankID);
                        bb.setBankName(BankName);
                        bb.setIfsc(IFSC);

                        AppUtils.allbanklist.add(bb);
                    }
                }catch (Exception e){
                    // A parse error here shows the exception message, but the spinner is still
                    // rebuilt with the entries read before it.
                    String msg = e.getMessage();
                    Toast.makeText(contfrginquiry,msg,Toast.LENGTH_LONG).show();
                }

                // New spinner adapter over the rebuilt list.
                BankAdapter dataAdapterfinal = new BankAdapter(contfrginquiry, R.layout.spinner, AppUtils.allbanklist);
                dmtspinbankbb.setAdapter(dataAdapterfinal);
                dataAdapterfinal.notifyDataSetChanged();

            }else if(Status.equalsIgnoreCase("False")){
                // A "False" status shows the service's own Message.
                Toast.makeText(contfrginquiry, ""+Message, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
            }

        }
    }

    //bal download
    public class DownloadBal extends AsyncTask<String, Void, String> {

        /**
         * Sends each given URL in turn and returns the last reply; a failure turns that reply into
         * an empty string.
         */
        protected String doInBackground(String... urls) {


            String response = "";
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

        protected void onPostExecute(String result) {

            String bal="";
            try {
                if (result != null) {
                    if(!result.equals("")){
                        // The reply is wrapped and parsed; the last object's Status and Data are
                        // kept.
                        String mystatus11 = "[" + result + "]";
                        JSONArray jarrmu = new JSONArray(mystatus11);
                        String Status = "";
                        String Data = "";
                        for (int i = 0; i < jarrmu.length(); i++) {
                            JSONObject jb = jarrmu.getJSONObject(i);
                            Status = jb.getString("Status");
                            Status = Status.trim();
                            Data = jb.getString("Data");
                            Data = Data.trim();
                        }

                        // Any other status leaves balancetext and intbalance as they were.
                        if(Status.equalsIgnoreCase("True")){
                            // Data holds a JSON string that is wrapped and parsed again; the last
                            // object's Balance is used.
                            String mystatus = "[" + Data + "]";
                            JSONArray jardata = new JSONArray(mystatus);
                            for (int i = 0; i < jardata.length(); i++) {
                                JSONObject jb = jardata.getJSONObject(i);
                                bal = jb.getString("Balance");
                                bal = bal.trim();
                            }

                            // Shows the balance text as received, after the rupee sign.
                            balancetext.setText("Balance\n\u20B9 "+bal);

                            //convert int
                            String fnlamtnew = bal;
                            try {
                                // Keeps only what comes before the last dot, so "2500.75" gives
                                // 2500; a value with grouping commas fails to parse and sets 0.
                                if(fnlamtnew.contains(".")){fnlamtnew = fnlamtnew.substring(0,fnlamtnew.lastIndexOf(".")).trim();}
                                intbalance = Integer.parseInt(fnlamtnew);
                            } catch (Exception e) {
                                e.printStackTrace();
                                intbalance =0;
                            }


                        }

                    }
                }
            } catch (Exception e) {
                // a balance that can't be read is not kept: no transfer goes ahead on the earlier one
                balancetext.setText("");
                intbalance = 0;
                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the ValidateCustomer reply for the three limit figures only; the beneficiaries in the
     * same reply are read by doRequest.
     */
    public class DownloadRemain extends AsyncTask<String, Void, String> {

        /**
         * Sends each given URL in turn and returns the last reply, or an empty string on failure.
         */
        protected String doInBackground(String... urls) {


            String response = "";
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

        protected void onPostExecute(String res) {

            try {
                if (res != null) {
                    if(!res.equals("")){

                        // Three layers of JSON: the reply object, its "data" field holding a JSON
                        // string, and inside that a "JsonResult" string holding the limits object.
                        res = "[" + res + "]";
                        JSONArray jarrmu = new JSONArray(res);
                        for (int i = 0; i < jarrmu.length(); i++) {
                            JSONObject jb = jarrmu.getJSONObject(i);
                            String data = jb.getString("data");
                            data = data.trim();
                            JSONObject jb1 = new JSONObject(data);
                            String jsonResult = jb1.getString("JsonResult");
                            jsonResult = jsonResult.trim();

                            JSONObject jb2 = new JSONObject(jsonResult);
                            String TotalLimit = jb2.getString("TotalLimit");
                            TotalLimit = TotalLimit.trim();
                            String UsedLimit = jb2.getString("UsedLimit");
                            UsedLimit = UsedLimit.trim();
                            String RemainingLimit = jb2.getString("RemainingLimit");
                            RemainingLimit = RemainingLimit.trim();

                            // Stores the three limits as strings under the *_limitpref keys; apply
                            // writes them to disk in the background.
                            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this);
                            SharedPreferences.Editor editor5 = sharedPreferences1.edit();
                            editor5.putString("used_limitpref", UsedLimit + "");
                            editor5.putString("total_limitpref", TotalLimit + "");
                            editor5.putString("remain_limitpref", RemainingLimit + "");
                            editor5.apply();

                            // Limits are shown as received, after the rupee sign.
                            remainingtext.setText("Remain\n\u20B9 "+RemainingLimit);
                            usedtext.setText("Used\n\u20B9 "+UsedLimit);
                            totaltext.setText("Total\n\u20B9 "+TotalLimit);

                            //convert int
                            String fnlamtnew = RemainingLimit;
                            try {
                                // Same whole-number cut as the balance: "4999.50" gives 4999 and a
                                // value that fails to parse gives 0.
                                if(fnlamtnew.contains(".")){fnlamtnew = fnlamtnew.substring(0,fnlamtnew.lastIndexOf(".")).trim();}
                                intremain = Integer.parseInt(fnlamtnew);
                            } catch (Exception e) {
                                e.printStackTrace();
                                intremain =0;
                            }


                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches TransactionList for the stored sender on a worker thread, then on the UI thread
     * rebuilds transbeanlist and sets a new TransAdapter over it.
     */
    private void doRequestTrans() throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            @SuppressWarnings("deprecation")
            public void run() {
                String fnlurl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>&ApiAuthKey=<imei>";
                // Sender mobile and key are read from preferences inside run, on the worker
                // thread.
                SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                String valiMobile=sharedPreferences1.getString("valimob","");
                String imei = PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254");
                String fnlurlurl = fnlurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",valiMobile).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", imei);
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurlurl);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }// ,End of run
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty reply becomes "[]", which parses to no rows and ends in the
                        // "Data Not Available." toast.
                        res = "[" + res + "]";
                        // Cleared before parsing, so a failed load shows an empty list rather than
                        // old rows.
                        transbeanlist.clear();
                        if (res != null && res.length()>0) {

                            try {
                                JSONArray jsonagain1 = new JSONArray(res);
                                for (int j = 0; j < jsonagain1.length(); j++) {
                                    JSONObject jsonagain = jsonagain1.getJSONObject(j);
                                    // Each outer object carries "bONTransactionListDTO" as a JSON
                                    // string holding the array of transaction rows.
                                    String all = jsonagain.getString("bONTransactionListDTO");
                                    all = all.trim();
                                    JSONArray jsonArrayCommoncorres = new JSONArray(all);
                                    for (int i = 0; i < jsonArrayCommoncorres.length(); i++) {
                                        JSONObject jsonObjectCommoncorres = jsonArrayCommoncorres.getJSONObject(i);
                                        DMTTransBean transactionBean = new DMTTransBean();
                                        // Every field is read in its own try, so a missing key
                                        // gives a default instead of losing the row: "0" for Id
                                        // and Amount, "NA" for most text fields and an empty
                                        // string for the receipt id.
                                        try {
                                            String Id = jsonObjectCommoncorres.getString("Id");
                                            Id = Id.trim();
                                            System.out.println("Id=="+Id);
                                            transactionBean.setId(Id);
                                        } catch (Exception e) {
                                            System.out.println("error to get id-------------");
                                            transactionBean.setId("0");
                                        }
                                        try {
                                            String MobileNo = jsonObjectCommoncorres.getString("MobileNo");
                                            MobileNo = MobileNo.trim();
                                            transactionBean.setMobileNo(MobileNo);
                                        } catch (Exception e) {
                                            transactionBean.setMobileNo("NA");
                                        }
                                        try {
                                            String RecipientId = jsonObjectCommoncorres.getString("RecipientId");
                                            RecipientId = RecipientId.trim();
                                            transactionBean.setRecipientId(RecipientId);
                                        } catch (Exception e) {
                                            transactionBean.setRecipientId("NA");
                                        }
                                        try {
                                            String recipient_mobile = jsonObjectCommoncorres.getString("recipient_mobile");
                                            recipient_mobile = recipient_mobile.trim();
                                            transactionBean.setRecipient_mobile(recipient_mobile);
                                        } catch (Exception e) {
                                            transactionBean.setRecipient_mobile("NA");
                                        }
                                        try {
                                            String recipient_name = jsonObjectCommoncorres.getString("recipient_name");
                                            recipient_name = recipient_name.trim();
                                            transactionBean.setRecipient_name(recipient_name);
                                        } catch (Exception e) {
                                            transactionBean.setRecipient_name("NA");
                                        }
                                        try {
                                            String accountno = jsonObjectCommoncorres.getString("accountno");
                                            accountno = accountno.trim();
                                            transactionBean.setAccountno(accountno);
                                        } catch (Exception e) {
                                            transactionBean.setAccountno("NA");
                                        }
                                        try {
                                            String bankName = jsonObjectCommoncorres.getString("bankName");
                                            bankName = bankName.trim();
                                            transactionBean.setBankName(bankName);
                                        } catch (Exception e) {
                                            transactionBean.setBankName("NA");
                                        }
                                        try {
                                            String ifsc = jsonObjectCommoncorres.getString("ifsc");
                                            ifsc = ifsc.trim();
                                            transactionBean.setIfsc(ifsc);
                                        } catch (Exception e) {
                                            transactionBean.setIfsc("NA");
                                        }
                                        try {
                                            String Amount = jsonObjectCommoncorres.getString("Amount");
                                            Amount = Amount.trim();
                                            System.out.println("Amount=="+Amount);
                                            transactionBean.setAmount(Amount);
                                        } catch (Exception e) {
                                            System.out.println("error to get amount----------");
                                            transactionBean.setAmount("0");
                                        }
                                        try {
                                            String ServiceName = jsonObjectCommoncorres.getString("ServiceName");
                                            ServiceName = ServiceName.trim();
                                            transactionBean.setServiceName(ServiceName);
                                        } catch (Exception e) {
                                            transactionBean.setServiceName("NA");
                                        }
                                        try {
                                            String MDSName = jsonObjectCommoncorres.getString("MDSName");
                                            MDSName = MDSName.trim();
                                            transactionBean.setMDSName(MDSName);
                                        } catch (Exception e) {
                                            transactionBean.setMDSName("NA");
                                        }
                                        try {
                                            String DistName = jsonObjectCommoncorres.getString("DistName");
                                            DistName = DistName.trim();
                                            transactionBean.setDistName(DistName);
                                        } catch (Exception e) {
                                            transactionBean.setDistName("NA");
                                        }
                                        try {
                                            String CreateByUserName = jsonObjectCommoncorres.getString("CreateByUserName");
                                            CreateByUserName = CreateByUserName.trim();
                                            transactionBean.setCreateByUserName(CreateByUserName);
                                        } catch (Exception e) {
                                            transactionBean.setCreateByUserName("NA");
                                        }
                                        try {
                                            String CreatedDate = jsonObjectCommoncorres.getString("CreatedDate");
                                            CreatedDate = CreatedDate.trim();
                                            transactionBean.setCreatedDate(CreatedDate);
                                        } catch (Exception e) {
                                            transactionBean.setCreatedDate("NA");
                                        }
                                        try {
                                            String RechargeId = jsonObjectCommoncorres.getString("RechargeId");
                                            RechargeId = RechargeId.trim();
                                            transactionBean.setRechargeId(RechargeId);
                                        } catch (Exception e) {
                                            transactionBean.setRechargeId("NA");
                                        }
                                        try {
                                            String TransactionId = jsonObjectCommoncorres.getString("TransactionId");
                                            TransactionId = TransactionId.trim();
                                            transactionBean.setTransactionId(TransactionId);
                                        } catch (Exception e) {
                                            transactionBean.setTransactionId("NA");
                                        }
                                        try {
                                            String BankRefrenceNo = jsonObjectCommoncorres.getString("BankRefrenceNo");
                                            BankRefrenceNo = BankRefrenceNo.trim();
                                            transactionBean.setBankRefrenceNo(BankRefrenceNo);
                                        } catch (Exception e) {
                                            transactionBean.setBankRefrenceNo("NA");
                                        }
                                        try {
                                            String TransactionStatus = jsonObjectCommoncorres.getString("TransactionStatus");
                                            TransactionStatus = TransactionStatus.trim();
                                            transactionBean.setTransactionStatus(TransactionStatus);
                                        } catch (Exception e) {
                                            transactionBean.setTransactionStatus("NA");
                                        }

                                        try {
                                            // The key is read as "ReciptId"; when it is absent the
                                            // empty default makes the print action treat this row
                                            // on its own.
                                            String ReciptId = jsonObjectCommoncorres.getString("ReciptId");
                                            ReciptId = ReciptId.trim();
                                            transactionBean.setReceiptId(ReciptId);
                                        } catch (Exception e) {
                                            transactionBean.setReceiptId("");
                                        }

                                        transbeanlist.add(transactionBean);
                                    }
                                }
                            } catch (Exception e) {
                                // Any structural parse failure throws away the rows read so far.
                                transbeanlist.clear();
                            }
                        }

                        if(transbeanlist.size()<=0){
                            Toast.makeText(contfrginquiry, "Data Not Available.",Toast.LENGTH_LONG).show();
                        }
                        // A new adapter is set even when the list is empty, replacing the one made
                        // when the tab opened.
                        adaptertrans = new TransAdapter(contfrginquiry,transbeanlist);
                        lvtranslist.setAdapter(adaptertrans);
                        adaptertrans.notifyDataSetChanged();
                    }// ,End of if
                }// ,End of handleMessage
            };// ,End of messageHandler2

        }.start();
    }

    /**
     * Shows a preview dialog with the receipt filled into the index.html asset; on Share it
     * renders the WebView into a bitmap and hands it to createPdf. The first bean supplies the
     * header fields, and every bean in the list adds its amount and ids.
     */
    private void generatePDFhtml(final String filename, List<DMTTransBean> myList) {

        try {
            DMTTransBean bean = myList.get(0);
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
            // Reloads the login; the login mobile is printed on the receipt.
            AppUtils.RECHARGE_REQUEST_MOBILENO=sharedPreferences1.getString("username", "");
            AppUtils.RECHARGE_REQUEST_PIN=sharedPreferences1.getString("pin", "");
            String un_name=sharedPreferences1.getString("un_name", "");
            final Dialog dialog1 = new Dialog(contfrginquiry);
            Window window = dialog1.getWindow();
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.resultchart);
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            try {
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e) {}
            dialog1.setCancelable(true);
            WebView webViewresult = (WebView) dialog1.findViewById(R.id.webViewresult);
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);
            Button BTN_ShareChart = (Button) dialog1.findViewById(R.id.BTN_ShareChart);
            Button BTN_Cancel = (Button) dialog1.findViewById(R.id.BTN_ChartCancel);


            // Empty if the asset can't be read, in which case every replacement below works on an
            // empty string and the preview is blank.
            String ReportFile = LoadData("index.html");

            String BankName = bean.getBankName().toUpperCase();
            String CreatedDate = bean.getCreatedDate();
            String IFSC = bean.getIfsc().toUpperCase();
            String Accountno = bean.getAccountno();
            String transpdfsatus = bean.getTransactionStatus();
            String sucfailfnl = "";
            // Same status codes as the list rows: "5" Pending, "6" Fail, "7" Success, anything
            // else Unknown.
            if(transpdfsatus.equalsIgnoreCase("5")){
                sucfailfnl = "Pending";
            }else if(transpdfsatus.equalsIgnoreCase("6")){
                sucfailfnl = "Fail";
            }else if(transpdfsatus.equalsIgnoreCase("7")){
                sucfailfnl = "Success";
            }else{
                sucfailfnl = "Unknown";
            }

            // Same stripping and millisecond conversion as the list rows, for the header date.
            CreatedDate = CreatedDate.replace("\\", "");
            CreatedDate = CreatedDate.replace("/", "");
            CreatedDate = CreatedDate.replace("Date", "");
            CreatedDate = CreatedDate.replace("(", "");
            CreatedDate = CreatedDate.replace(")", "");
            CreatedDate = CreatedDate.replace(" ", "");
            CreatedDate = CreatedDate.trim();
            int lenoffulltxn = CreatedDate.length();
            if(lenoffulltxn>8){
                try {
                    String dateFormat ="dd-MM-yyyy HH:mm:ss";
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    long timestamp = Long.parseLong(CreatedDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(timestamp);
                    CreatedDate = sdf.format(calendar.getTime());
                }catch(Exception e){}
            }
            //reaplce bank
            String custmsg1 = "";
            try {
                // Bank, IFSC and account lines are escaped before they enter the HTML.
                custmsg1 = "Bank Name : "+TextUtils.htmlEncode(BankName);
            }catch (Exception e){}
            String custmsg2 = "";
            try {
                custmsg2 =  "IFSC Code : "+TextUtils.htmlEncode(IFSC);
            }catch (Exception e){}

            String custmsg3 = "";
            try {
                custmsg3 =  "Account No : "+TextUtils.htmlEncode(Accountno);
            }catch (Exception e){}

            String amounts = "";String rechargeIds = "";String bankReferenceNos="";String transactionIds="";double totalAmount = 0.0;
            // Joins each part's values with a comma and a break tag except after the last; amounts
            // 5000, 5000 and 2000 give three stacked entries and totalAmount 12000.0, shown as
            // "Total Amount = 12000.0". An amount that is not a number is still listed but left
            // out of the total.
            int lastIndex = myList.size() -1;
            try {
                for (int i = 0; i < myList.size(); i++) {
                    DMTTransBean bb99 = myList.get(i);
                    String amount = bb99.getAmount().trim();
                    try {
                        totalAmount = totalAmount + Double.parseDouble(amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(i==lastIndex){
                        amounts = amounts + TextUtils.htmlEncode(amount);
                        rechargeIds = rechargeIds + TextUtils.htmlEncode(bb99.getRechargeId().trim());
                        bankReferenceNos = bankReferenceNos + TextUtils.htmlEncode(bb99.getBankRefrenceNo().trim());
                        transactionIds = transactionIds + TextUtils.htmlEncode(bb99.getTransactionId().toUpperCase().trim());
                    }else{
                        amounts = amounts + TextUtils.htmlEncode(amount) +",</br>";
                        rechargeIds = rechargeIds + TextUtils.htmlEncode(bb99.getRechargeId().trim()) +",</br>";
                        bankReferenceNos = bankReferenceNos + TextUtils.htmlEncode(bb99.getBankRefrenceNo().trim()) +",</br>";
                        transactionIds = transactionIds + TextUtils.htmlEncode(bb99.getTransactionId().toUpperCase().trim()) +",</br>";
                    }
                }
            } catch (Exception e) {
                // A failure blanks all four joined lists, while totalAmount keeps what was summed
                // before it.
                amounts = "";
                rechargeIds = "";
                bankReferenceNos = "";
                transactionIds = "";
            }

            // title
            String optr = TextUtils.htmlEncode(""+bean.getServiceName());
            String accpr = TextUtils.htmlEncode(bean.getRecipient_name().toUpperCase()+" - "+bean.getRecipient_mobile());
            // Despite the name, this holds the uppercased status and fills the "sucfail"
            // placeholder.
            String amntt = ""+sucfailfnl.toUpperCase();
            String username = TextUtils.htmlEncode(""+un_name);
            String mobile = TextUtils.htmlEncode(""+AppUtils.RECHARGE_REQUEST_MOBILENO);
            CreatedDate = TextUtils.htmlEncode(CreatedDate);
            // Placeholders are replaced in sequence over the whole template; "ttlamnt" is replaced
            // before "amnt" because "amnt" sits inside "ttlamnt" and would otherwise break it. The
            // pairing is deliberate: "cust2" takes the account line, "cust3" the IFSC line, and
            // "accno" the recipient name with mobile.
            webViewresult.loadDataWithBaseURL("./",ReportFile.replace("cust1", custmsg1).replace("cust2", custmsg3).replace("cust3", custmsg2)
                            .replace("optr", optr).replace("accno", accpr).replace("sucfail", amntt)
                            .replace("date", CreatedDate).replace("refid", rechargeIds)
                            .replace("ttlamnt", "Total Amount = " + totalAmount).replace("amnt", amounts).replace("txnid", transactionIds)
                            .replace("bnkid", bankReferenceNos)
                            .replace("username", "" + username)
                            .replace("mobile", "" + mobile)
                    ,"text/html","UTF-8",null);

            BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The preview closes first; the WebView object is still held and its content
                    // is captured below.
                    dialog1.dismiss();

                    try {
                        // capturePicture records the whole page, not just the visible part, so the
                        // bitmap covers the full receipt; a zero width or height makes
                        // createBitmap throw, which is only printed.
                        final Picture picture = webViewresult.capturePicture();
                        int width = picture.getWidth();
                        int height = picture.getHeight();
                        System.out.println("w="+width+", h="+height);

                        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b);
                        picture.draw(canvas);
                        createPdf(b, filename,dialog1,height,width);
                    } catch (Exception e) {
                        System.out.println("error in cpmpress bitmap");
                        e.printStackTrace();
                    }


                }
            });

            BTN_Cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closes the preview without writing a file.
                    dialog1.dismiss();
                }
            });



            dialog1.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a one-page PDF at filename, then offers the file to other apps through
     * a share chooser.
     */
    private void createPdf(Bitmap bitmap, String filename, Dialog viewDialog, int height, int width) {
        try {
            PdfDocument document = new PdfDocument();
            // One page sized in PDF points to the bitmap's pixel size, page number 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width,height, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            // Paints the page white first so transparent pixels of the bitmap come out white.
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            // Scales to the page size; as both come from the same picture, the size stays the
            // same.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            canvas.drawBitmap(bitmap, 0, 0f , null);
            document.finishPage(page);


            final File file = new File(filename);
            FileOutputStream pdfout = null;
            try {
                // Stream is closed in finally whether or not writeTo succeeds.
                pdfout = new FileOutputStream( file);
                document.writeTo(pdfout);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            } finally {
                try { if (pdfout != null) pdfout.close(); } catch (Exception e) {}
            }

            // close the document
            document.close();
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            viewDialog.dismiss();
            // Sharing happens only when the file exists on disk.
            if (file.exists()) {
                String authority = "com.renlalor.multirecharge.provider";
                // FileProvider turns the path into a content URI; the authority must match a
                // provider declared for the app and the file must sit in one of its configured
                // paths, or getUriForFile throws.
                Uri dataUri = FileProvider.getUriForFile(contfrginquiry, authority, file);

                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                // The read grant lets the app chosen in the chooser open the content URI.
                intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShareFile.putExtra(Intent.EXTRA_STREAM, dataUri);
                intentShareFile.setType("application/pdf");
                startActivity(Intent.createChooser(intentShareFile, "Share with..."));
            }
            else {
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the whole asset in one read sized by available(), decoding with the platform default
     * charset; returns an empty string when the asset can't be opened.
     */
    private String LoadData(String inFile) {
        String tContents = "";

        try {
            InputStream stream = getResources().getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return tContents;
    }

    //call refund
    private void doRequestRefund(final String fnlurlstr) throws Exception {
        // Sends the given URL and toasts the Message of the last reply object; a reply that
        // doesn't parse is toasted raw after "Error!!! ".
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!",
                "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            @SuppressWarnings("deprecation")
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurlstr);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }// ,End of run
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty reply becomes "[]", which parses to no objects and toasts an
                        // empty message.
                        res = "[" + res + "]";
                        if (res != null && res.length()>0) {

                            try {
                                JSONArray jsonagain1 = new JSONArray(res);
                                String mess="";
                                for (int j = 0; j < jsonagain1.length(); j++) {
                                    JSONObject jsonagain = jsonagain1.getJSONObject(j);
                                    mess = jsonagain.getString("Message");
                                    mess = mess.trim();
                                }
                                Toast.makeText(contfrginquiry, mess, Toast.LENGTH_LONG).show();
                            }catch (Exception e1){
                                Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                    }// ,End of if
                }// ,End of handleMessage
            };// ,End of messageHandler2

        }.start();
    }


    // call check status
    private void doRequestCheckStatus(final String fnlurlstr) throws Exception {
        // Sends a StatusCheck URL and shows each reply object's Message in its own info dialog; a
        // reply that doesn't parse is shown as the bracket-wrapped raw text.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!",
                "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            @SuppressWarnings("deprecation")
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurlstr);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }// ,End of run
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Wrapped so a single JSON object parses as an array of one.
                        res = "[" + res + "]";
                        if (res != null && res.length()>0) {

                            try {
                                JSONArray jsonagain1 = new JSONArray(res);
                                String mess="";
                                for (int j = 0; j < jsonagain1.length(); j++) {
                                    JSONObject jsonagain = jsonagain1.getJSONObject(j);
                                    mess = jsonagain.getString("Message");
                                    mess = mess.trim();
                                    getInfoDialog(mess);
                                }
                            }catch (Exception e1){
                                e1.printStackTrace();
                                getInfoDialog(res);
                            }
                        }else {
                            Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                    }// ,End of if
                }// ,End of handleMessage
            };// ,End of messageHandler2

        }.start();
    }

    /**
     * Info dialog for one message: not cancelable, so back or an outside touch does not close it,
     * and both buttons only dismiss it.
     */
    private void getInfoDialog(String stringdata)
    {
        final Dialog viewDialog = new Dialog(contfrginquiry);
        Window window = viewDialog.getWindow();
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog.setContentView(R.layout.customdialog);
        viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        TextView myDialogTitle = (TextView) viewDialog.findViewById(R.id.textViewtitle1);
        myDialogTitle.setText("Info");
        TextView myDialogText = (TextView) viewDialog.findViewById(R.id.textViewmsg1);
        myDialogText.setText(stringdata);
        // Scrolling movement lets long messages, such as a multi-part transfer summary, be
        // scrolled inside the text view.
        myDialogText.setMovementMethod(new ScrollingMovementMethod());
        viewDialog.setCancelable(false);
        Button btnok = (Button) viewDialog.findViewById(R.id.BTN_OK1);
        btnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewDialog.dismiss();

            }
        });
        Button btncancel = (Button) viewDialog.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }


    /**
     * Sends the add-beneficiary URL; for each reply object it toasts the Message, switches back to
     * the list tab and reloads beneficiaries and balance, whatever the message says.
     */
    private void doRequestBB(final String urldownload) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!",
                "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            @SuppressWarnings("deprecation")
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(urldownload);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }// ,End of run
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty reply becomes "[]", which parses to no objects, so nothing is
                        // toasted and the tab stays on the form.
                        res = "[" + res + "]";
                        if (res != null && res.length()>0) {

                            try {
                                JSONArray jsonagain1 = new JSONArray(res);
                                for (int j = 0; j < jsonagain1.length(); j++) {
                                    JSONObject jsonagain = jsonagain1.getJSONObject(j);
                                    String mess = jsonagain.getString("Message");
                                    mess = mess.trim();
                                    Toast.makeText(contfrginquiry, mess, Toast.LENGTH_LONG).show();


                                    try {
                                        txtlinerechargebb.setVisibility(View.VISIBLE);
                                        txtlinestvbb.setVisibility(View.INVISIBLE);
                                        lvbenilistlinlay.setVisibility(View.VISIBLE);
                                        scrollViewaddbene.setVisibility(View.GONE);
                                        txtlinetrbb.setVisibility(View.INVISIBLE);
                                        lvtranslist.setVisibility(View.GONE);

                                        // call benificiary list
                                        try {
                                            doRequest();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {e.printStackTrace();}
                                    try {
                                        //call balance
                                        balanceMethod();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }catch (Exception e1){
                                // A reply that doesn't parse shows the parser's message after
                                // "Error!!! ".
                                Toast.makeText(contfrginquiry, "Error!!! "+e1.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }else {
                            Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                    }// ,End of if
                }// ,End of handleMessage
            };// ,End of messageHandler2

        }.start();
    }


    /**
     * Builds a 14-digit local timestamp followed by the login mobile, with spaces turned into
     * underscores; a 10-character login gives a 24-character id. If formatting throws, the id is
     * an empty string.
     */
    private String generateOrderId() {
        String txnid = "";
        try {
            txnid = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime()) + AppUtils.RECHARGE_REQUEST_MOBILENO;
        } catch (Exception e) {
        }
        txnid = txnid.replace(" ", "_");
        return txnid;
    }


    /**
     * Sends one transfer, records its result line in splitlist and, when intcount equals
     * countforloop, shows every recorded line under fnlsplitmsg in an info dialog whose buttons
     * refresh balance and limits. Unlike doRequestTransferbb it adds no wait and starts no further
     * parts.
     */
    private void doRequestTransferbbsingletxn(final String urldownload, final String fnlsplitmsg, final int intcount, final int countforloop, final int amountini)
    {
        // Custom progress dialog with a transparent background, not cancelable.
        final Dialog progressDialog11 = new Dialog(contfrginquiry,R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflaterProgeess11 = LayoutInflater.from(contfrginquiry);
        View vProgrerss11 = inflaterProgeess11.inflate(R.layout.remove_border_pdialog, null);
        progressDialog11.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog11.setContentView(vProgrerss11);
        WindowManager.LayoutParams attributes = progressDialog11.getWindow().getAttributes();
        // Moves the dialog down from its default position by a quarter of the screen height.
        attributes.y =getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog11.getWindow().setAttributes(attributes);
        progressDialog11.setCancelable(false);
        progressDialog11.show();

        new Thread() {
            String res = "";
            @SuppressWarnings("deprecation")
            public void run() {
                try {
                    // On an exception res stays empty, which produces the "No Response" line
                    // below.
                    res = CustomHttpClient.executeHttpGet(urldownload);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle(); b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            progressDialog11.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            String msg2 = "";
                            try {
                                // Result line format, for example "0). Transfer Amount = Rs.3000
                                // [message]"; the raw reply replaces the bracketed message when it
                                // is not JSON or has no Message, and "No Response" replaces it
                                // when the reply is empty.
                                if (res != null && res.length() > 0) {
                                    res = "[" + res + "]";
                                    try {
                                        JSONArray replyArray = new JSONArray(res);
                                        for (int m = 0; m < replyArray.length(); m++) {
                                            JSONObject reply = replyArray.getJSONObject(m);
                                            try {
                                                msg2 = reply.getString("Message").trim();

                                                msg2 = intcount + "). Transfer Amount = Rs." + amountini + " [" + msg2 + "]";


                                            } catch (Exception e) {
                                                msg2 = intcount + "). Transfer Amount = Rs." + amountini + " " + res;
                                            }
                                        }
                                    } catch (Exception e) {
                                        msg2 = intcount + "). Transfer Amount = Rs." + amountini + " " + res;
                                    }
                                } else {
                                    msg2 = intcount + "). Transfer Amount = Rs." + amountini + " No Response";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // The line is added to the shared history read by the summary.
                                splitlist.add(msg2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Returns without a summary unless this call is the last one
                                // expected; for a single transfer both values are 0.
                                if ((intcount != countforloop)) {
                                    return;
                                }
                            } catch (Exception e) {
                                return;
                            }
                            //original mess show
                            String fnlsplitmsg9 = fnlsplitmsg;
                            // Summary is the header followed by each recorded line, each after a
                            // separator; for one transfer of 3000 that is "Transfer Total Amount =
                            // 3000", a dashed rule and the single result line.
                            try {
                                for (int i = 0; i < splitlist.size(); i++) {
                                    String msgttl = splitlist.get(i);
                                    msgttl = "\n" + "----------------------------" + "\n" + msgttl;
                                    fnlsplitmsg9 = fnlsplitmsg9 + msgttl;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Result dialog, not cancelable, so one of its buttons closes it.
                                final Dialog messageDialog = new Dialog(contfrginquiry);
                                Window window = messageDialog.getWindow();
                                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                messageDialog.setContentView(R.layout.customdialog);
                                messageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                try {
                                    messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    messageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                } catch (Exception e) {
                                }

                                TextView myDialogTitle1 = (TextView) messageDialog.findViewById(R.id.textViewtitle1);
                                myDialogTitle1.setText("Info");
                                TextView myDialogText1 = (TextView) messageDialog.findViewById(R.id.textViewmsg1);
                                myDialogText1.setText(fnlsplitmsg9);
                                myDialogText1.setMovementMethod(new ScrollingMovementMethod());
                                messageDialog.setCancelable(false);

                                Button btnok1 = (Button) messageDialog.findViewById(R.id.BTN_OK1);
                                // Both buttons close the dialog and then refresh balance and
                                // limits, so the labels reflect the transfer.
                                btnok1.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        messageDialog.dismiss();
                                        try {
                                            //call balance
                                            balanceMethod();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            //call remaning
                                            remainingMethod();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                Button btncancel1 = (Button) messageDialog.findViewById(R.id.BTN_CANCEL1);
                                btncancel1.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        messageDialog.dismiss();

                                        try {
                                            //call balance
                                            balanceMethod();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            //call remaning
                                            remainingMethod();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                messageDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }// ,End of handleMessage
            };// ,End of messageHandler2

        }.start();
    }

    // only continues a split transfer while the previous part succeeded or is pending
    private void doRequestTransferbb(final String urldownload,final String fnlsplitmsg,final int intcount,final int countforloop,final int amountini)
    {
        // With history present, this part is sent only if the latest result line mentions
        // "success" or "pending" in any case; otherwise the call returns without a request or a
        // summary.
        if(splitlist.size()>0){
            int splsize = splitlist.size()-1;
            String sucessfailmessageshow = splitlist.get(splsize).trim();
            if(((sucessfailmessageshow.toLowerCase()).contains("success")) || ((sucessfailmessageshow.toLowerCase()).contains("pending"))){
                try {
                    final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!",
                            "Please Wait...");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    // Same Thread and Handler pattern as the other requests: the Handler is built
                    // here on the UI thread, so the reply is handled there.
                    new Thread() {
                        // Starts as "Error" but is always replaced: by the reply, or by an empty
                        // string when the call throws.
                        String res = "Error";
                        @SuppressWarnings("deprecation")
                        public void run() {

                            try {
                                res = CustomHttpClient.executeHttpGet(urldownload);
                                System.out.println("res==" + res);
                            } catch (Exception e) {
                                res = "";
                                e.printStackTrace();
                            }

                            try {
                                // Waits 4500 ms (2000 plus 2500) after the reply before handing it
                                // to the UI thread, so consecutive parts go out at least that far
                                // apart while the progress dialog stays up.
                                Thread.sleep(2000*1+2500*1);
                            } catch (Exception e) {
                                System.out.println("thread error==========");
                                e.printStackTrace();
                            }

                            System.out.println("res==" + res);
                            Message msg = Message.obtain();
                            msg.what = 2;
                            Bundle b = new Bundle();
                            b.putString("text", "done");
                            msg.setData(b);
                            grpmessageHandler2.sendMessage(msg);
                        }// ,End of run
                        private Handler grpmessageHandler2 = new Handler() {

                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    String msg2="";
                                    try {

                                        if (res != null && res.length() > 0) {
                                            res = "[" + res + "]";
                                            try {
                                                JSONArray replyArray = new JSONArray(res);
                                                for (int m = 0; m < replyArray.length(); m++) {
                                                    JSONObject reply = replyArray.getJSONObject(m);
                                                    try {
                                                        msg2 = reply.getString("Message").trim();

                                                        // For the second part of 12000 this gives "1).
                                                        // Transfer Amount = Rs.5000 [message]"; the index is
                                                        // zero-based.
                                                        msg2 = intcount + "). Transfer Amount = Rs."+amountini+" ["+msg2+"]";


                                                    } catch (Exception e) {
                                                        msg2 =intcount+"). Transfer Amount = Rs."+amountini+" "+res;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                msg2 =intcount+"). Transfer Amount = Rs."+amountini+" "+res;
                                            }
                                        } else {
                                            msg2 = intcount+"). Transfer Amount = Rs."+amountini+" No Response";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        // Recorded before the chaining test, so the next part's
                                        // check and the summary both see it.
                                        splitlist.add(msg2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Chains only from a part that is not the last and whose
                                        // own line says success or pending; the test reads the
                                        // whole line, so words in the service message decide it.
                                        // Otherwise it falls through to the summary of the lines
                                        // gathered so far, and any parts still queued are dropped
                                        // by the clear at the start of the next split transfer.
                                        if ((intcount != countforloop) && (msg2.toLowerCase().contains("success") || msg2.toLowerCase().contains("pending"))) {
                                            splitparts.remove(0).run();
                                            return;
                                        }
                                    }catch (Exception e){
                                        // An exception here, such as an empty queue, returns
                                        // without a summary.
                                        return;
                                    }
                                    //original mess show
                                    String fnlsplitmsg999 = fnlsplitmsg;
                                    try {
                                        for (int i = 0; i < splitlist.size(); i++) {
                                            String msgttl = splitlist.get(i);
                                            msgttl = ""+"\n"+"----------------------------"+"\n"+ msgttl;
                                            fnlsplitmsg999 = fnlsplitmsg999 + msgttl;
                                        }
                                    }catch (Exception e){e.printStackTrace();}

                                    try {
                                        // Result dialog with both buttons closing it and
                                        // refreshing balance and limits.
                                        final Dialog messageDialog = new Dialog(FragmentDMTBenifiListGo.this);
                                        Window window = messageDialog.getWindow();
                                        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        messageDialog.setContentView(R.layout.customdialog);
                                        messageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        try {
                                            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            messageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                        } catch (Exception e) {
                                        }

                                        TextView myDialogTitle1 = (TextView) messageDialog.findViewById(R.id.textViewtitle1);
                                        myDialogTitle1.setText("Info");
                                        TextView myDialogText1 = (TextView) messageDialog.findViewById(R.id.textViewmsg1);
                                        myDialogText1.setText(fnlsplitmsg999);
                                        myDialogText1.setMovementMethod(new ScrollingMovementMethod());
                                        messageDialog.setCancelable(false);

                                        Button btnok1 = (Button) messageDialog.findViewById(R.id.BTN_OK1);
                                        btnok1.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                messageDialog.dismiss();
                                                try {
                                                    //call balance
                                                    balanceMethod();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    //call remaning
                                                    remainingMethod();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        Button btncancel1 = (Button) messageDialog.findViewById(R.id.BTN_CANCEL1);
                                        btncancel1.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                messageDialog.dismiss();

                                                try {
                                                    //call balance
                                                    balanceMethod();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    //call remaning
                                                    remainingMethod();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        messageDialog.show();
                                    }catch (Exception e){e.printStackTrace();}

                                }// ,End of if
                            }// ,End of handleMessage
                        };// ,End of messageHandler2

                    }.start();
                } catch (Exception e) {e.printStackTrace();
                }
            }
        }else{
            // Empty history means this is the first part of the transfer, sent with no check; the
            // rest of this branch does the same as the one above.
            try {
                final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!",
                        "Please Wait...");
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                new Thread() {
                    String res = "Error";
                    @SuppressWarnings("deprecation")
                    public void run() {

                        try {
                            res = CustomHttpClient.executeHttpGet(urldownload);
                            System.out.println("res==" + res);
                        } catch (Exception e) {
                            res = "";
                            e.printStackTrace();
                        }

                        try {
                            // Same 4500 ms wait before the reply is handed to the UI thread.
                            Thread.sleep(2000*1+2500*1);
                        } catch (Exception e) {
                            System.out.println("thread error==========");
                            e.printStackTrace();
                        }

                        System.out.println("res==" + res);
                        Message msg = Message.obtain();
                        msg.what = 2;
                        Bundle b = new Bundle();
                        b.putString("text", "done");
                        msg.setData(b);
                        grpmessageHandler2.sendMessage(msg);
                    }// ,End of run
                    private Handler grpmessageHandler2 = new Handler() {

                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                progressDialog.dismiss();
                                String msg2="";
                                try {

                                    if (res != null && res.length() > 0) {
                                        res = "[" + res + "]";
                                        try {
                                            JSONArray replyArray = new JSONArray(res);
                                            for (int m = 0; m < replyArray.length(); m++) {
                                                JSONObject reply = replyArray.getJSONObject(m);
                                                try {
                                                    msg2 = reply.getString("Message").trim();

                                                    msg2 = intcount + "). Transfer Amount = Rs."+amountini+" ["+msg2+"]";


                                                } catch (Exception e) {
                                                    msg2 =intcount+"). Transfer Amount = Rs."+amountini+" "+res;
                                                }
                                            }
                                        } catch (Exception e) {
                                            msg2 =intcount+"). Transfer Amount = Rs."+amountini+" "+res;
                                        }
                                    } else {
                                        msg2 = intcount+"). Transfer Amount = Rs."+amountini+" No Response";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                try {
                                    splitlist.add(msg2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Same chaining rule as above: the next part runs only while
                                    // this is not the last and its line says success or pending.
                                    if ((intcount != countforloop) && (msg2.toLowerCase().contains("success") || msg2.toLowerCase().contains("pending"))) {
                                        splitparts.remove(0).run();
                                        return;
                                    }
                                }catch (Exception e){
                                    return;
                                }
                                //original mess show
                                String fnlsplitmsg999 = fnlsplitmsg;
                                try {
                                    for (int i = 0; i < splitlist.size(); i++) {
                                        String msgttl = splitlist.get(i);
                                        msgttl = ""+"\n"+"----------------------------"+"\n"+ msgttl;
                                        fnlsplitmsg999 = fnlsplitmsg999 + msgttl;
                                    }
                                }catch (Exception e){e.printStackTrace();}

                                try {
                                    final Dialog messageDialog = new Dialog(FragmentDMTBenifiListGo.this);
                                    Window window = messageDialog.getWindow();
                                    messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    messageDialog.setContentView(R.layout.customdialog);
                                    messageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    try {
                                        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        messageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                    } catch (Exception e) {
                                    }

                                    TextView myDialogTitle1 = (TextView) messageDialog.findViewById(R.id.textViewtitle1);
                                    myDialogTitle1.setText("Info");
                                    TextView myDialogText1 = (TextView) messageDialog.findViewById(R.id.textViewmsg1);
                                    myDialogText1.setText(fnlsplitmsg999);
                                    myDialogText1.setMovementMethod(new ScrollingMovementMethod());
                                    messageDialog.setCancelable(false);

                                    Button btnok1 = (Button) messageDialog.findViewById(R.id.BTN_OK1);
                                    btnok1.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            messageDialog.dismiss();
                                            try {
                                                //call balance
                                                balanceMethod();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                //call remaning
                                                remainingMethod();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    Button btncancel1 = (Button) messageDialog.findViewById(R.id.BTN_CANCEL1);
                                    btncancel1.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            messageDialog.dismiss();

                                            try {
                                                //call balance
                                                balanceMethod();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                //call remaning
                                                remainingMethod();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    messageDialog.show();
                                }catch (Exception e){e.printStackTrace();}

                            }// ,End of if
                        }// ,End of handleMessage
                    };// ,End of messageHandler2

                }.start();
            } catch (Exception e) {e.printStackTrace();
            }
        }
    }



    /**
     * Sends the DeleteBeneficiary URL, toasts the reply's lowercase "message" field (the raw reply
     * when it doesn't parse), then returns to the list tab and reloads beneficiaries and balance.
     */
    private void doRequestDeletebb(final String urldownload) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            @SuppressWarnings("deprecation")
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(urldownload);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }// ,End of run
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty reply becomes "[]", leaving mess empty, so an empty toast is
                        // shown.
                        res = "[" + res + "]";
                        String mess="";
                        if (res != null && res.length()>0) {

                            try {
                                JSONArray jsonagain1 = new JSONArray(res);
                                for (int j = 0; j < jsonagain1.length(); j++) {
                                    JSONObject jsonagain = jsonagain1.getJSONObject(j);
                                    // This endpoint's reply is read with the lowercase "message"
                                    // key.
                                    mess = jsonagain.getString("message");
                                    mess = mess.trim();
                                }


                            }catch (Exception e1){
                                mess = res;
                                e1.printStackTrace();
                            }
                        }else {
                            mess = "Error to get response.";
                        }

                        Toast.makeText(contfrginquiry, mess, Toast.LENGTH_LONG).show();

                        txtlinerechargebb.setVisibility(View.VISIBLE);
                        txtlinestvbb.setVisibility(View.INVISIBLE);
                        lvbenilistlinlay.setVisibility(View.VISIBLE);
                        scrollViewaddbene.setVisibility(View.GONE);
                        txtlinetrbb.setVisibility(View.INVISIBLE);
                        lvtranslist.setVisibility(View.GONE);

                        // call benificiary list
                        try {
                            doRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrginquiry, "Error in sending request.",Toast.LENGTH_LONG).show();
                        }
                        try {
                            //call balance
                            balanceMethod();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }// ,End of if
                }// ,End of handleMessage
            };// ,End of messageHandler2

        }.start();
    }

    // beneficiary list and limits
    private void doRequest() throws Exception {
        // Loads the beneficiaries and limits for the stored sender from ValidateCustomer on a
        // worker thread, then on the UI thread refills benbeanlist, stores the limits and sets a
        // new BenAdapter.
        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            @SuppressWarnings("deprecation")
            public void run() {
                // URL and sender values are built inside run, so preferences are read on the
                // worker thread at the time of the call.
                String fnlurl = "https://api.example/Recharge/DMR242DMRTransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&ApiAuthKey=<imei>";
                SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                String valiMobile=sharedPreferences1.getString("valimob","");
                String imei = PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).getString("imeiprefrence","12345678901254");
                String fnlurlurl = fnlurl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",valiMobile).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<imei>", imei);

                try {
                    res = CustomHttpClient.executeHttpGet(fnlurlurl);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }// ,End of run
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Wrapping makes a single JSON object parse as an array of one; an empty
                        // reply becomes "[]" and leaves the list empty.
                        res = "[" + res + "]";
                        // Cleared before parsing, so a failed load ends with an empty list instead
                        // of old rows.
                        benbeanlist.clear();
                        if (res != null && res.length()>0) {

                            try {
                                JSONArray jsonArrayCommoncorres = new JSONArray(res);
                                for (int i = 0; i < jsonArrayCommoncorres.length(); i++) {
                                    JSONObject jsonObjectCommoncorres = jsonArrayCommoncorres.getJSONObject(i);
                                    String Status = jsonObjectCommoncorres.getString("Status").trim();
                                    String Message = jsonObjectCommoncorres.getString("Message").trim();
                                    // Only a "True" status is read further; any other status
                                    // leaves the list empty and shows nothing.
                                    if(Status.equalsIgnoreCase("True")){
                                        try {
                                            String data = jsonObjectCommoncorres.getString("data").trim();
                                            // The "data" field holds JSON text that is wrapped and
                                            // parsed again, and each object's "JsonResult" is a
                                            // further JSON string holding the limits and the
                                            // beneficiary list.
                                            data = "[" + data + "]";
                                            JSONArray jsonArrayData = new JSONArray(data);
                                            for (int j = 0; j < jsonArrayData.length(); j++) {
                                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(j);
                                                String JsonResult = jsonObjectData.getString("JsonResult");
                                                JsonResult = JsonResult.trim();

                                                JSONObject jb2 = new JSONObject(JsonResult);
                                                String TotalLimit = jb2.getString("TotalLimit");
                                                TotalLimit = TotalLimit.trim();
                                                String UsedLimit = jb2.getString("UsedLimit");
                                                UsedLimit = UsedLimit.trim();
                                                String RemainingLimit = jb2.getString("RemainingLimit");
                                                RemainingLimit = RemainingLimit.trim();

                                                // Same limit keys as DownloadRemain, so the stored
                                                // limits stay current from either call.
                                                SharedPreferences.Editor editor5 = PreferenceManager.getDefaultSharedPreferences(FragmentDMTBenifiListGo.this).edit();
                                                editor5.putString("used_limitpref", UsedLimit + "");
                                                editor5.putString("total_limitpref", TotalLimit + "");
                                                editor5.putString("remain_limitpref", RemainingLimit + "");
                                                editor5.apply();

                                                //convert int
                                                String fnlamtnew = RemainingLimit;
                                                try {
                                                    // Same whole-number cut as the balance: "4999.50"
                                                    // gives 4999 and a value that fails to parse gives
                                                    // 0.
                                                    if(fnlamtnew.contains(".")){fnlamtnew = fnlamtnew.substring(0,fnlamtnew.lastIndexOf(".")).trim();}
                                                    intremain = Integer.parseInt(fnlamtnew);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    intremain =0;
                                                }

                                                //beneficiary details load
                                                try {
                                                    // Each beneficiary needs all seven keys; a row
                                                    // missing one throws, ends this loop and keeps only
                                                    // the rows read before it.
                                                    String BeneficiaryList = jb2.getString("BeneficiaryList");
                                                    BeneficiaryList = BeneficiaryList.trim();

                                                    JSONArray beneficiaryArray = new JSONArray(BeneficiaryList);
                                                    for (int m = 0; m < beneficiaryArray.length(); m++) {
                                                        JSONObject beneficiaryObject = beneficiaryArray.getJSONObject(m);

                                                        String Id = beneficiaryObject.getString("Id").trim();
                                                        String BenName = beneficiaryObject.getString("BenName").trim();
                                                        String BankName = beneficiaryObject.getString("BankName").trim();
                                                        String AccountNumber = beneficiaryObject.getString("AccountNumber").trim();
                                                        String IFSC = beneficiaryObject.getString("IFSC").trim();
                                                        String VerifyStatus = beneficiaryObject.getString("VerifyStatus").trim();
                                                        String CreatedDate = beneficiaryObject.getString("CreatedDate").trim();


                                                        BenBean beneficiary = new BenBean();
                                                        beneficiary.setId(Id);
                                                        beneficiary.setBenName(BenName);
                                                        beneficiary.setBankName(BankName);
                                                        beneficiary.setAccountNumber(AccountNumber);
                                                        beneficiary.setIFSC(IFSC);
                                                        beneficiary.setVerifyStatus(VerifyStatus);
                                                        beneficiary.setCreatedDate(CreatedDate);
                                                        benbeanlist.add(beneficiary);

                                                    }
                                                }catch(Exception e){e.printStackTrace();}

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A failure reading "data" or "JsonResult" shows the
                                            // reply's Message instead.
                                            Toast.makeText(contfrginquiry, ""+Message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }catch (Exception e1){
                                // A reply that doesn't parse at the top level shows the parser's
                                // message after "Error!!! ".
                                Toast.makeText(contfrginquiry, "Error!!! "+e1.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }else {
                            Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                        // A new adapter is set over the refilled list, so any earlier filter is
                        // dropped and all rows show.
                        adapterbb = new BenAdapter(contfrginquiry,benbeanlist);
                        lvbenilist.setAdapter(adapterbb);
                        adapterbb.notifyDataSetChanged();

                    }// ,End of if
                }// ,End of handleMessage
            };// ,End of messageHandler2

        }.start();
    }

}
