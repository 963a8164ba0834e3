/*
 * Shows a scrollable list of credit and debit entries fetched from a remote endpoint, lets the
 * user narrow it with a search box, and exports it to an .xls workbook that is then offered for
 * sharing. onCreate loads the stored login values, requests storage or media permissions, builds
 * the request URL and calls doRequest. doRequest runs the HTTP GET on a worker thread and hands
 * the response to a Handler on the main thread, which parses the JSON into detaillist and then
 * creates the Creditadapter. detaillist is shared by the handler that fills it, the adapter that
 * displays it and the export click that reads it. The search box and the export only act once that
 * handler has run.
 */
package com.renlalor.multirecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreditReportsActivity extends Activity {

    /**
     * Rows parsed from the last response. The adapter is given this same list instance, so
     * clearing it in the response handler also empties what the previous adapter points at, until
     * a new adapter is set.
     */
    private List<ModelClassCrDrReport> detaillist = new ArrayList<ModelClassCrDrReport>();
    /**
     * This activity, kept as the Context for toasts, dialogs and the adapter.
     */
    private Context contfrgcrdr;
    /**
     * Null until the first response is handled; the search watcher checks for that before
     * filtering.
     */
    private Creditadapter cradapter;
    private ListView ListViewcrdr;
    private ImageView imageViewback,imgexcell;

    /**
     * Wires the views, stores the saved username and pin in static fields on AppUtils, checks
     * permissions, starts the report request and sets the back and export click handlers. The
     * request starts here on every creation, so a recreated screen fetches the report again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_statement);

        contfrgcrdr=this;
        imageViewback=(ImageView) findViewById(R.id.imageViewback);
        ListViewcrdr=(ListView) findViewById(R.id.ListViewCrDr);
        imgexcell=(ImageView) findViewById(R.id.imgexcell);
        EditText src=(EditText) findViewById(R.id.EditText01);

        // The saved username and pin go into the URL below; if none were saved they are empty
        // strings and the request is still sent.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
        AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

        // From API 33 the media read permissions are requested, and below that external storage
        // read and write. The listener only logs the outcome, so the export button is not blocked
        // when permission is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isGranted1 = TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO);
            if (isGranted1) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO)
                        .check();

            }
        } else {
            boolean isGranted = TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (isGranted) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();

            }
        }

        // Filters the list on every keystroke instead of waiting for the user to finish typing.
        src.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = src.getText().toString().trim();
                // cradapter is only assigned when the response handler runs, so until the report
                // has loaded there is nothing to filter.
                if (cradapter == null) {
                    return;
                }
                // An empty search box sends the "-" sentinel, which RecordFilter treats as "show
                // every row".
                if (text.length() <= 0) {
                    cradapter.getFilter().filter("-");
                } else {
                    cradapter.getFilter().filter(text);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Template whose mobile number, pin and key placeholders are filled in below with
        // replaceAll before the request is sent.
        String urlfnl="https://topup-service.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>";
        urlfnl=urlfnl.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
        urlfnl=urlfnl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(CreditReportsActivity.this);
        // If no key was ever saved under "imeiprefrence", a fixed fallback value is sent instead.
        String imeino=prefs1.getString("imeiprefrence", "12345678901254");

        urlfnl=urlfnl.replaceAll("<imei>", imeino);


        // doRequest only throws while building the progress dialog; network and parsing errors are
        // handled inside its worker thread and handler.
        try {
            doRequest(urlfnl);
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        // Closes this screen and opens ReportsActivity with the reverse slide animation, the same
        // as onBackPressed.
        imageViewback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                Intent mainIntent = new Intent(CreditReportsActivity.this, ReportsActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        imgexcell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list, which includes the time before the report has loaded, only shows
                // a toast and writes no file.
                if(detaillist.size()>0) {
                    try {
                        // The file name is "excel" + ddMMyy_HHmmss + ".xls", on a 24-hour clock.
                        SimpleDateFormat curFormatter1 = new SimpleDateFormat("ddMMyy_HHmmss");
                        String DateToStr1 = curFormatter1.format(new Date());
                        String filename="excel"+DateToStr1+".xls";

                        String root="";
                        try {
                            // On API 30 and later the file goes under the public Downloads folder,
                            // and below that under the external storage root. If looking up either
                            // one throws, root stays empty and the path starts at "/TopupApp".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                root=Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).toString();
                            }else{
                                root=Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // mkdir creates only one level at a time, so the TopupApp parent has to be
                        // created before ReportFolder. The return values are ignored, and a folder
                        // that already exists is not an error.
                        File myDir = new File(root + "/TopupApp");
                        myDir.mkdir();
                        File myDir1 = new File(root + "/TopupApp/ReportFolder");
                        myDir1.mkdir();
                        String pathfnl=root + "/TopupApp/ReportFolder/"+filename;



                        // Each entry is one ArrayList of cell strings for a row; exportToExcel
                        // casts the entries back to List<String>.
                        ArrayList<Object> datatable = new ArrayList<Object>();
                        ArrayList<String> list = new ArrayList<String>();

                        int range=detaillist.size();

                        File file=new File(pathfnl);
                        // The header order has to match the order in which rowlist is filled
                        // below, or values end up under the wrong column.
                        list.add("Amount");
                        list.add("CurrentAmount");
                        list.add("Remark");
                        list.add("UserName");
                        list.add("PayTrfId");
                        list.add("CreditTypeName");
                        list.add("PaymentTypeName");
                        list.add("CreatedDate");
                        list.add("DebitUserName");


                        for (int i = 0; i < range; i++) {
                            ModelClassCrDrReport pojoss=detaillist.get(i);
                            ArrayList<String> rowlist = new ArrayList<String>();
                            rowlist.add(""+pojoss.getAmount());
                            rowlist.add(""+pojoss.getCurrentAmount());
                            rowlist.add(""+pojoss.getRemark());
                            rowlist.add(""+pojoss.getUserName());
                            // The PayTrfId column is filled from getRechargeId, because the
                            // response handler stores PayTrfId through setRechargeId.
                            rowlist.add(""+pojoss.getRechargeId());
                            rowlist.add(""+pojoss.getCreditTypeName());
                            rowlist.add(""+pojoss.getPaymentTypeName());

                            String crdatedt="" + pojoss.getCreatedDate();

                            String frdtm="" + pojoss.getCreatedDate();
                            try{
                                // The response handler's stripping rule, but keeping the space:
                                // CreatedDate was already formatted there, parseLong fails on it
                                // and it goes into the cell as shown. Only a value still holding
                                // raw milliseconds is converted here.
                                crdatedt=crdatedt.replace("\\", "");
                                crdatedt=crdatedt.replace("/", "");
                                crdatedt=crdatedt.replace("Date", "");
                                crdatedt=crdatedt.replace("(", "");
                                crdatedt=crdatedt.replace(")", "");
                                frdtm=""+crdatedt.trim();
                                // Only strings longer than 8 characters are tried as milliseconds.
                                // For example, a raw "/Date(1700000000000)/" becomes
                                // "1700000000000" with 13 digits and is formatted as dd-MM-yyyy
                                // HH:mm:ss.
                                if(frdtm.length()>8) {
                                    try {
                                        //Define a new date format
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                        //Convert your string which is in milliseconds to a long
                                        long milliSeconds = Long.parseLong(frdtm);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTimeInMillis(milliSeconds);
                                        frdtm = "" + sdf.format(cal.getTime());
                                    } catch (Exception e) {
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            rowlist.add(""+frdtm);

                            rowlist.add(""+pojoss.getCrDrUserName());

                            datatable.add(rowlist);

                        }
                        // Every export uses the same sheet name; only the file name changes from
                        // one export to the next.
                        String namext="Test";
                        exportToExcel(namext,list,datatable,file);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getApplication(), "No Data Found..!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Result callback for both permission requests in onCreate. It only prints whether permission
     * was granted or denied and does not change the screen.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };

    /**
     * Writes a header row and one row per entry into a single-sheet workbook, saves it to
     * file_path and offers it for sharing. A failure to write or share the file shows a toast; any
     * other error is only printed.
     */
    private void exportToExcel(String sheetName, ArrayList<String> P0_List, ArrayList<Object> datatable, final File file_path)
    {
        try {

            // HSSF writes the older binary .xls format, which matches the file extension and the
            // MIME type used when sharing.
            HSSFWorkbook hwb = new HSSFWorkbook();

            HSSFSheet Sheet = hwb.createSheet(sheetName);

            // Row 0 holds the headers and is the only row given the centred style. The data cells
            // keep the default style.
            HSSFRow rowA = Sheet.createRow((short) 0);
            HSSFCellStyle cellStyle = hwb.createCellStyle();
            cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

            short i = 0;
            for (String a0Heading : P0_List) {
                HSSFCell cellA = rowA.createCell(i);
                cellA.setCellStyle(cellStyle);
                cellA.setCellValue(a0Heading);
                i++;
            }

            // Data rows start at index 1, directly below the header. Row j therefore holds
            // datatable entry j-1.
            int j = 1;
            for (Object dataArray : datatable) {
                i=0;
                rowA = Sheet.createRow(j);
                // The entries were added as ArrayList<String> by the export click handler, so this
                // unchecked cast relies on that caller.
                List<String> datas = (List<String>) dataArray;

                for (String data : datas) {
                    HSSFCell cellB = rowA.createCell(i);
                    cellB.setCellValue(data);
                    i++;
                }
                j++;
            }


            hwb.setSheetName(0, sheetName);
            FileOutputStream fileOut = null;
            try {
                fileOut = new FileOutputStream(file_path);
                hwb.write(fileOut);

                // The file is shared through the FileProvider authority. That authority has to
                // match a provider declared for this app, or getUriForFile throws and the error
                // toast is shown.
                if (file_path.exists()) {
                    final Uri U_path = FileProvider.getUriForFile(this, "com.renlalor.multirecharge.provider",
                            file_path);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, U_path);
                    // Lets the app chosen in the chooser read the content URI without any storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("application/vnd.ms-excel");
                    startActivity(Intent.createChooser(shareIntent,
                            "Share with..."));
                }
            }

            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
            } finally {
                if (fileOut != null) {
                    fileOut.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msgfnl in a borderless dialog with the title "Info". Both of its buttons only dismiss
     * it, and the message text scrolls when it is long.
     */
    private void getInfoDialog(final String msgfnl) {
        final Dialog dialog = new Dialog(contfrgcrdr);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);//customdialog
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        try{
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        }catch(Exception e){}


        TextView titleTv = (TextView) dialog.findViewById(R.id.textViewtitle1);
        titleTv.setText("Info" );

        TextView msgTv = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msgTv.setText(msgfnl);
        msgTv.setMovementMethod(new ScrollingMovementMethod());
        // Back and outside taps are ignored, so the dialog closes only through one of its two
        // buttons.
        dialog.setCancelable(false);
        ((Button) dialog.findViewById(R.id.BTN_OK1)).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.BTN_CANCEL1)).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Shows a blocking progress dialog, fetches fnlurl on a new thread and then rebuilds the list
     * on the main thread. The progress dialog is dismissed only at the end of the response
     * handler.
     */
    private void doRequest(final String fnlurl) throws Exception{

        // Not cancelable, so the screen stays blocked until the response handler dismisses it.
        final Dialog progressDialog = new Dialog(CreditReportsActivity.this, R.style.TransparentProgressDialogWithPngImage);

        View view = LayoutInflater.from(CreditReportsActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        LayoutParams WMLP = progressDialog.getWindow().getAttributes();
        // The dialog's y offset is a quarter of the screen height. For example, a 2000-pixel-tall
        // display gives y = 500.
        int height = getResources().getDisplayMetrics().heightPixels;
        int fnlhght=height/4;
        WMLP.y = fnlhght;
        progressDialog.getWindow().setAttributes(WMLP);
        progressDialog.setCancelable(false);
        progressDialog.show();


        // The network call runs off the main thread. The result is carried back in the res field,
        // which the handler reads after sendMessage.
        new Thread() {
            String res="";
            public void run() {


                try{
                    // If the call throws, res keeps its empty initial value, and the handler
                    // treats that as "no data".
                    res= CustomHttpClient.executeHttpGet(fnlurl);

                    System.out.println(res);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // The message is sent whether the call succeeded or failed, so the progress dialog
                // is always closed. The "done" text in the bundle is not read by the handler.
                Message msgobj=Message.obtain();
                msgobj.what=2;
                Bundle datatemp=new Bundle();
                datatemp.putString("text", "done");
                msgobj.setData(datatemp);
                grpmessageHandler2.sendMessage(msgobj);
            }
            // A field initializer runs while the thread object is being constructed inside
            // doRequest, on the calling thread. The no-argument Handler therefore binds to that
            // thread's Looper, which is the main thread when doRequest is called from onCreate.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
                    if (isDestroyed()) return;
                    switch (grpmsg2.what) {

                        case 2:
                            // Old rows are removed first, so a failed or empty response leaves an
                            // empty list instead of stale data.
                            detaillist.clear();
                            if(res==null || res.equals("")){

                            }else{
                                try{
                                    // Wrapping the body in brackets turns a single JSON object
                                    // into a one-element array.
                                    res="[" + res + "]";
                                    JSONArray jsarayfnl = new JSONArray(res);
                                    String statusfnl = "";
                                    String msgfnl="";
                                    String resultdata="";

                                    // If the array holds more than one object, only the last one's
                                    // Status, Message and Data are kept.
                                    for (int i = 0; i < jsarayfnl.length(); i++) {

                                        JSONObject jsdata = jsarayfnl.getJSONObject(i);//result
                                        statusfnl = jsdata.getString("Status")
                                                .trim();
                                        msgfnl = jsdata.getString("Message")
                                                .trim();
                                        resultdata = jsdata.getString("Data")
                                                .trim();
                                    }

                                    boolean istrue=false;
                                    // Status is compared without regard to case, so "true" and
                                    // "TRUE" also pass. Any other value shows the server's Message
                                    // as a toast.
                                    if(statusfnl.equalsIgnoreCase("True")){
                                        istrue=true;
                                    }else{
                                        istrue=false;
                                    }
                                    if (istrue) {

                                        try{
                                            // Data holds a JSON array of entries, and each entry
                                            // becomes one ModelClassCrDrReport.
                                            JSONArray Array22 = new JSONArray(resultdata);

                                            for (int i = 0; i < Array22.length(); i++) {
                                                JSONObject json_data22 = Array22.getJSONObject(i);
                                                ModelClassCrDrReport tpj=new ModelClassCrDrReport();

                                                String Amount=json_data22.getString("Amount").trim();
                                                String CurrentAmount=json_data22.getString("CurrentAmount").trim();
                                                String Remark=json_data22.getString("Remark").trim();
                                                String UserName=json_data22.getString("UserName").trim();
                                                String PayTrfId=json_data22.getString("PayTrfId").trim();
                                                String CreditTypeName=json_data22.getString("CreditTypeName").trim();
                                                String PaymentTypeName=json_data22.getString("PaymentTypeName").trim();
                                                String CreatedDate=json_data22.getString("CreatedDate").trim();


                                                // InvoiceName and InvoiceUrl are optional: a missing
                                                // key leaves an empty string instead of failing the
                                                // whole row.
                                                String InvoiceName="";
                                                try{
                                                    InvoiceName=json_data22.getString("InvoiceName").trim();
                                                }catch(Exception e){}
                                                // Removes every "null" substring, so a JSON null
                                                // read as text becomes an empty string. getView
                                                // hides the invoice icon for these.
                                                InvoiceName=InvoiceName.replace("null", "");
                                                InvoiceName=InvoiceName.trim();

                                                String InvoiceUrl="";
                                                try{
                                                    InvoiceUrl=json_data22.getString("InvoiceUrl").trim();
                                                }catch(Exception e){}
                                                InvoiceUrl=InvoiceUrl.replace("null", "");
                                                InvoiceUrl=InvoiceUrl.trim();


                                                String crdatedt=CreatedDate;

                                                String date=crdatedt;

                                                try{
                                                    // Removes the wrapper and all spaces. For example,
                                                    // "/Date(1700000000000)/" becomes "1700000000000".
                                                    crdatedt=crdatedt.replace("\\", "");
                                                    crdatedt=crdatedt.replace("/", "");
                                                    crdatedt=crdatedt.replace("Date", "");
                                                    crdatedt=crdatedt.replace("(", "");
                                                    crdatedt=crdatedt.replace(")", "");
                                                    crdatedt=crdatedt.replace(" ", "");
                                                    date=crdatedt.trim();
                                                    // Strings of 8 characters or fewer are kept as
                                                    // stripped. Longer ones are parsed as epoch
                                                    // milliseconds and formatted in the device's default
                                                    // time zone. If parsing fails, the stripped string
                                                    // is kept.
                                                    if(date.length()>8) {
                                                        try {
                                                            //Define a new date format
                                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                                            //Convert your string which is in milliseconds to a long
                                                            long milliSeconds = Long.parseLong(date);
                                                            Calendar cal = Calendar.getInstance();
                                                            cal.setTimeInMillis(milliSeconds);
                                                            date = "" + sdf.format(cal.getTime());
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }catch(Exception e){
                                                }
                                                // A missing DebitUserName is stored as "NA" instead
                                                // of failing the row.
                                                try {
                                                    String DebitUserName = json_data22.getString("DebitUserName").trim();
                                                    tpj.setCrDrUserName(DebitUserName);
                                                }catch (Exception e){
                                                    tpj.setCrDrUserName("NA");
                                                }

                                                tpj.setAmount(Amount);
                                                tpj.setCreatedDate(date);
                                                tpj.setCreditTypeName(CreditTypeName);
                                                tpj.setCurrentAmount(CurrentAmount);
                                                tpj.setInvoiceName(InvoiceName);
                                                tpj.setInvoiceUrl(InvoiceUrl);
                                                tpj.setPaymentTypeName(PaymentTypeName);
                                                tpj.setRechargeId(PayTrfId);
                                                tpj.setRemark(Remark);
                                                tpj.setUserName(UserName);

                                                detaillist.add(tpj);

                                            }//for close


                                        }catch(Exception e){
                                            // A bad field in any entry discards all the rows
                                            // parsed so far, not just that one entry.
                                            detaillist.clear();
                                        }


                                    }else{
                                        detaillist.clear();
                                        // contfrgcrdr is this activity, so the toast shows the
                                        // server's Message here.
                                        Toast.makeText(contfrgcrdr,""+msgfnl, Toast.LENGTH_LONG).show();
                                    }

                                }catch(Exception e){
                                    detaillist.clear();
                                }
                            }

                            // Covers every failure path above, because each of them leaves
                            // detaillist empty.
                            if(detaillist.size()<=0){
                                getInfoDialog("Credit Report not available.");
                            }
                            // A new adapter is built on every response, which also resets any
                            // filter the search box had applied. Text already in the search box is
                            // not applied again until it changes.
                            cradapter=new Creditadapter(contfrgcrdr, detaillist);
                            ListViewcrdr.setAdapter(cradapter);
                            cradapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                            break;
                        default:

                            break;
                    }
                }
            };
        }.start();//final thread end
    }


    /**
     * Binds ModelClassCrDrReport rows to list items and filters them through RecordFilter. It is
     * an inner class so that the invoice click can call the activity's startActivity.
     */
    public class Creditadapter extends BaseAdapter  {
        private Context conttt;

        /**
         * items22 is the full set that filtering searches, while data is the set currently shown
         * and is replaced on each filter result.
         */
        private List<ModelClassCrDrReport> items22;
        private List<ModelClassCrDrReport> data;
        private LayoutInflater inflater = null;


        public class ViewHolder {
            public TextView row00,row11,row22,row55,row66,row44,row33,textCrDrName;
            public ImageView img00;

        }

        /**
         * Both fields start as the same list that was passed in, with no copy made, so the full
         * set and the shown set are equal until the first filter.
         */
        public Creditadapter(Context context,List<ModelClassCrDrReport> d) {
            data=d;
            items22=d;
            conttt=context;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position itself, not the record; getView reads records straight from data.
         */
        public Object getItem(int position) {
            return position;
        }
        private Filter fRecords;
        /**
         * Created on first use and then reused, so all filter requests go through one Filter
         * instance.
         */
        public Filter getFilter() {

            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;


        }
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults result = new FilterResults();
                // A null constraint or the "-" sentinel skips matching and restores every row.
                if ( constraint != null && !constraint.equals("-") ) {


                    List<ModelClassCrDrReport> filteredItems = new ArrayList<ModelClassCrDrReport>();
                    // A row matches when the text appears, ignoring case, in the user name, ID,
                    // remark, payment type, amount or credit type. For example, "cash" matches a
                    // PaymentTypeName of "Cash". The date, current amount and debit user name are
                    // not searched.
                    for(ModelClassCrDrReport record : items22){
                        if ( record.getUserName().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getRechargeId().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getRemark().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getPaymentTypeName().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getAmount().toUpperCase().contains(constraint.toString().toUpperCase())
                                || record.getCreditTypeName().toUpperCase().contains(constraint.toString().toUpperCase()) )
                        {
                            filteredItems.add(record);
                        }
                    }
                    result.values = filteredItems;
                    result.count = filteredItems.size();
                }
                else {
                    // The full list itself is returned, not a copy.
                    result.values = items22;
                    result.count = items22.size();

                }

                return result;
            }

            /**
             * Runs on the main thread; it swaps the shown list and redraws the ListView. An empty
             * result shows an empty list.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count==0){
                    data =(List<ModelClassCrDrReport>) results.values;
                    notifyDataSetChanged();
                }
                else{
                    data =(List<ModelClassCrDrReport>) results.values;
                    notifyDataSetChanged();
                }
            }
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View vi, ViewGroup parent)
        {
            ViewHolder holder;
            // A recycled row reuses the views found when it was first inflated, stored in its tag,
            // so findViewById runs only once per row view.
            if (vi==null)
            {
                vi = inflater.inflate(R.layout.creditdebitlistrownew, null);

                holder=new ViewHolder();
                holder.row00=(TextView) vi.findViewById(R.id.textdatetime);
                holder.row11=(TextView) vi.findViewById(R.id.textTxnType);
                holder.row22=(TextView) vi.findViewById(R.id.textUserName);
                holder.row33=(TextView) vi.findViewById(R.id.textPaymentType);
                holder.textCrDrName=(TextView) vi.findViewById(R.id.textCrDrName);
                holder.row44=(TextView) vi.findViewById(R.id.textCurrentAmt);
                holder.row55=(TextView) vi.findViewById(R.id.textamount);
                holder.row66=(TextView) vi.findViewById(R.id.textRemark);

                holder.img00=(ImageView) vi.findViewById(R.id.imageinvdown);

                vi.setTag(holder);
            }
            else
                holder=(ViewHolder)vi.getTag();

            // Reads from data, the filtered set, so positions match getCount after each filter.
            final ModelClassCrDrReport mlt=data.get(position);

            final String invoiceUrl = mlt.getInvoiceUrl();

            holder.row00.setText(""+mlt.getCreatedDate());
            holder.row11.setText(mlt.getCreditTypeName()+" ("+mlt.getPaymentTypeName()+")");
            holder.row22.setText(""+mlt.getUserName());
            holder.row33.setText("ID:"+mlt.getRechargeId());
            holder.textCrDrName.setText("Debit UserName : "+mlt.getCrDrUserName());
            holder.row44.setText("CurrAmt: \u20b9 "+mlt.getCurrentAmount());
            holder.row55.setText("\u20b9 "+mlt.getAmount());
            holder.row66.setText(""+mlt.getRemark());

            // The invoice icon is shown only when the URL is longer than 5 characters. An empty
            // URL, or one that was "null" before cleanup, hides it.
            if(invoiceUrl.length()>5){
                holder.img00.setVisibility(View.VISIBLE);
            }else{
                holder.img00.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row opens the invoice of the
            // record it now shows. The URL is opened with ACTION_VIEW, and any failure is only
            // printed.
            holder.img00.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        String urldata1 = mlt.getInvoiceUrl();
                        System.out.println("urldata1=="+urldata1);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urldata1)));

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });


            return vi;
        }

    }//creditadapter end class


    /**
     * Back does not simply pop this screen; it finishes it and starts ReportsActivity with the
     * reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent mainIntent = new Intent(CreditReportsActivity.this, ReportsActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
