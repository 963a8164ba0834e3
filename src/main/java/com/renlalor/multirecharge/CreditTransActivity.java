/*
 * Loads the user's credit and debit transactions from a remote API, shows them in a list, and can
 * export the same rows to an .xls file that is then offered through a share chooser. onCreate
 * copies the stored mobile number and PIN into AppUtils, asks for storage or media permissions,
 * builds the request URL and calls doRequest. doRequest shows a modal dialog and fetches on a
 * worker thread. Its main-thread handler parses the JSON into detaillist and binds TansAdaptercrdr
 * to it. Both the export button and the adapter read that one shared list, and the back icon and
 * the back key route by the stored user type.
 */
package com.renlalor.multirecharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreditTransActivity extends Activity {

    private ListView ListViewcredit;
    private ImageView imgexcell,imageViewback;
    /**
     * Holds the only copy of the loaded rows; the handler clears and refills it, the adapter is
     * given this same instance, and the export button reads it, so an export before the first
     * response finds it empty.
     */
    private List<ModelClassCrDr> detaillist = new ArrayList<>();

    /**
     * Only logs the outcome; nothing else in the screen waits for or checks the grant.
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
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.credittrans_screen);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewcredit = (ListView)findViewById(R.id.ListViewcredit);
        imgexcell = (ImageView)findViewById(R.id.imgexcell);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this);
        // Missing preferences become empty strings, so the request is still sent, with blank
        // credentials.
        AppUtils.RECHARGE_REQUEST_MOBILENO= prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN= prefs.getString("pin", "");


        //------ Permission for READ AND WRITE Permisson---------------:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the three media permissions replace the legacy storage pair, and
            // isGranted is true only when every listed permission is held.
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
                // PERMISSION granted :--- All necessary permissions granted
                System.out.println("alll granted==============");
            }
            else {
                // didn't give permission:----
                System.out.println("notttt granted==============");
                // The permission request runs asynchronously; onCreate goes straight on to the
                // network request without waiting for the user's answer.
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }
        else {
            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // PERMISSION granted :--- All necessary permissions granted
                System.out.println("alll granted==============");
            }
            else {
                // didn't give permission:----
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }

        String initialurl =
                "https://api.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        // Each placeholder occurs once in the template; these patterns contain no regex
        // metacharacters, so they match literally.
        String fnlurl = initialurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        fnlurl = fnlurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        SharedPreferences prefs_imei = PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this);
        // When no value has been stored, the fixed default is sent in its place.
        String imeiprefrence = prefs_imei.getString("imeiprefrence", "12345678901254");
        fnlurl = fnlurl.replaceAll("<imei>", imeiprefrence);

        try {
            // Only failures while building the dialog or starting the thread reach this catch;
            // network and parsing errors are handled inside doRequest.
            doRequest(fnlurl);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(CreditTransActivity.this,"Error in sending request.", Toast.LENGTH_LONG).show();
        }

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this);
                final String userType = prefs.getString("ut_type","");
                // The comparison ignores case, so "Dealer" and "USER" both go to
                // PaymentMenuActivity; "fos", an empty value and every other type go to
                // ReportsActivity. finish() comes first so this screen is not left behind the next
                // one.
                if (userType.toLowerCase().equalsIgnoreCase("dealer")
                        || userType.toLowerCase().equalsIgnoreCase("user")) {
                    finish();
                    Intent intent = new Intent(CreditTransActivity.this, PaymentMenuActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
                else if(userType.toLowerCase().equalsIgnoreCase("fos")){
                    finish();
                    Intent intent = new Intent(CreditTransActivity.this, ReportsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
                else {
                    finish();
                    Intent intent = new Intent(CreditTransActivity.this, ReportsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
        imgexcell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Export needs at least one loaded row; otherwise only the toast is shown and
                    // no file is created.
                    if (detaillist.size() > 0) {
                        try {

                            // "HH" is the 24-hour field, so 14:07:09 is written as 140709 in the
                            // file name.
                            SimpleDateFormat df = new SimpleDateFormat("ddMMyy_HHmmss");


                            String formattedDate = df.format(new Date());
                            String xlfilename = "excel" + formattedDate + ".xls";
                            String filePath = "";
                            try {
                                // On API 30 and above the file goes under the public Downloads
                                // folder, and on older versions under the storage root; if the
                                // lookup throws, filePath stays empty and the path starts at
                                // "/ExampleApp".
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                                } else {
                                    filePath = Environment.getExternalStorageDirectory().toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            File file1 = new File(filePath + "/ExampleApp");
                            // The parent folder is created before the child, because mkdir makes
                            // only one level; its false result when a folder already exists is
                            // ignored.
                            file1.mkdir();
                            File file2 = new File(filePath + "/ExampleApp/" + "ReportFolder");
                            file2.mkdir();
                            String fn2 = filePath + "/ExampleApp/" + "ReportFolder/" + xlfilename;
                            ArrayList<ArrayList<String>> createList = new ArrayList<ArrayList<String>>();
                            ArrayList<String> headerColumn = new ArrayList<String>();
                            int totallogcount = detaillist.size();

                            // 1 Create the xls file object where we are going to store data.
                            File file = new File(fn2);


                            //2. Prepare the header row.
                            headerColumn.add("Amount");
                            // The order of these headers must match the order in which each row's
                            // values are added below, because cells are placed purely by position.
                            headerColumn.add("CurrentAmount");
                            headerColumn.add("Remark");
                            headerColumn.add("UserName");
                            headerColumn.add("RechargeId");
                            headerColumn.add("CreditTypeName");
                            headerColumn.add("PaymentTypeName");
                            headerColumn.add("CreatedDate");
                            headerColumn.add("Cr/Dr UserName");

                            //3. Adding data in List<List<String>> Objects
                            for (int i = 0; i < totallogcount; i++) {

                                ModelClassCrDr modelClassCrDr = detaillist.get(i);
                                ArrayList<String> _arrayCol = new ArrayList<String>();
                                // Concatenating with "" turns a null getter result into the text
                                // "null" instead of throwing.
                                _arrayCol.add("" + modelClassCrDr.getAmount());
                                _arrayCol.add("" + modelClassCrDr.getCurrentAmount());
                                _arrayCol.add("" + modelClassCrDr.getRemark());
                                _arrayCol.add("" + modelClassCrDr.getUserName());
                                _arrayCol.add("" + modelClassCrDr.getRechargeId());
                                _arrayCol.add("" + modelClassCrDr.getCreditTypeName());
                                _arrayCol.add("" + modelClassCrDr.getPaymentTypeName());
                                String createdDate = modelClassCrDr.getCreatedDate();
                                try {
                                    // The timestamp is taken from between the last "(" and the
                                    // last ")". For "/Date(1700000000000)/" that is substring(6,
                                    // 19), which gives 1700000000000 ms. A value such as
                                    // "(1700000000000+0530)" fails parseLong, and a value with no
                                    // brackets fails substring(0, -1); in both cases the raw text
                                    // is kept.
                                    int start = createdDate.lastIndexOf("(");
                                    int end = createdDate.lastIndexOf(")");
                                   long ts = Long.parseLong(createdDate.substring(start + 1, end));
                                    // Formatted in the device's default time zone on a 24-hour
                                    // clock. If the value can't be parsed, the raw string is
                                    // exported unchanged.
                                    createdDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(ts));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                _arrayCol.add("" + createdDate);
                                // This comes last, matching the final "Cr/Dr UserName" header.
                                _arrayCol.add(""+ modelClassCrDr.getCreditDebitUserName());

                                createList.add(_arrayCol);
                            }
                            //4. Now calling the exportToExcel() method for converting data to Xls.
                            exportToExcel("Test", headerColumn, createList, file);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                    else
                    {
                        Toast tstmsg = Toast.makeText(getApplication(), "No Data Found..!", Toast.LENGTH_LONG);
                        tstmsg.show();
                    }


            }
        });
    }


    /**
     * Row 0 holds the centred header labels, and data starts at row 1 in list order. The file is
     * written and then shared. A failure to write or share it shows a toast; any other failure is
     * only logged.
     */
    private void exportToExcel(String sheetName, ArrayList<String> columnHeaders,
                                 ArrayList<ArrayList<String>> createList,final File fileName)
    {
        try {
            // An HSSF workbook is the legacy binary .xls format, which matches the file extension
            // and the MIME type used when sharing.
            HSSFWorkbook wb = new HSSFWorkbook();

            HSSFSheet sheet = wb.createSheet(sheetName);

            /** Write label row. */
            HSSFRow labelRow = sheet.createRow(0);
            HSSFCellStyle style = wb.createCellStyle();
            //noinspection deprecation
            style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            // Column indexes are shorts; the nine headers fit easily.
            short labelCellIndex = 0;
            for (String col : columnHeaders) {
                HSSFCell cell = labelRow.createCell(labelCellIndex);
                cell.setCellStyle(style);
                cell.setCellValue(col);
                labelCellIndex++;
            }

            /** Write data rows. */
            int dataRowIndex = 1;
            for (ArrayList<String> rowData : createList) {
                HSSFRow dataRow = sheet.createRow(dataRowIndex);
                short dataCellIndex = 0;
                for (String dataVal : rowData) {
                    dataRow.createCell(dataCellIndex).setCellValue(dataVal);
                    dataCellIndex++;
                }
                dataRowIndex++;
            }
            /** Write workbook to file. */
            wb.setSheetName(0, sheetName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fileName);
                wb.write(fileOutputStream);
                // The file is shared only after the workbook has been fully written to it.
                if (fileName.exists()) {

                    // getUriForFile throws if no provider is registered under this authority, or
                    // if the file lies outside the provider's configured paths; that lands in the
                    // catch below and shows the error toast.
                    Uri path = FileProvider.getUriForFile(CreditTransActivity.this,
                            "com.renlalor.multirecharge.provider", fileName);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    // The read grant lets the receiving app open the content URI; without it, the
                    // target would be refused access to the file.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("application/vnd.ms-excel");
                    startActivity(Intent.createChooser(shareIntent, "Share with..."));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
            } finally {
                // The stream is closed even after a failed write or share; an exception from
                // close() escapes to the outer catch, which only logs it.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then fetches fnlurl off the main thread. The dialog
     * stays up until the handler has bound the list, so the user cannot act on the screen while a
     * request is pending. The throws clause covers failures in building or showing the dialog.
     */
    private void doRequest(final String fnlurl) throws  Exception {
        final Dialog dialog = new Dialog(CreditTransActivity.this,R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater li = LayoutInflater.from(CreditTransActivity.this);
        View layout = li.inflate(R.layout.remove_border_pdialog, null);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        int targetHeight = getResources().getDisplayMetrics().heightPixels;
        // set the progress-bar Y position
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // y is added to the window's position, so on a 2400-pixel-tall screen the dialog is
        // shifted 600 pixels.
        params.y = targetHeight / 4;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);

        dialog.show();
        // The Handler below is a field initializer, so it is built when the Thread object is
        // constructed, which happens on the calling UI thread. handleMessage therefore runs on the
        // main looper, where touching views is allowed.
        new Thread() {
            // Response shared between the worker thread and the handler
            String res = "";

            public void run() {
                try{

                    // If the call throws, res keeps its earlier value (empty on the first
                    // attempt), and the message is still sent so that the dialog is dismissed.
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println("res==" + res);

                }catch(Exception e){
                    e.printStackTrace();
                }

                Message msg = Message.obtain();
                // Code 2 is the only one the handler acts on; the "text" entry in the bundle is
                // never read.
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);

            } // end run
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
                    if (isDestroyed()) return;

                    if(msg.what == 2){
                        // The list is cleared before parsing, so a failed, empty or false-status
                        // response leaves an empty list rather than stale rows.
                        detaillist.clear();
                        if (res != null) {
                            if (!res.equalsIgnoreCase("")) {

                                // The response is a single object; wrapping it, for example
                                // {"Status":"True","Data":"[...]"} into [{...}], lets it be read
                                // as a one-element array. The loop keeps the values of its last
                                // element.
                                res = "[" + res + "]";
                                String statusquery = "";
                                String dataquery = "";
                                try {

                                    JSONArray jsonArray = new JSONArray(res);
                                    for(int l = 0; l < jsonArray.length(); l++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(l);
                                        statusquery = jsonObj.getString("Status").trim();
                                        dataquery = jsonObj.getString("Data").trim();
                                    }

                                } catch (Exception e) {
                                    // Malformed response: status stays empty and no rows are loaded
                                    Toast.makeText(CreditTransActivity.this, "Error in getting response.", Toast.LENGTH_LONG).show();
                                }

                                // Rows are loaded only when Status is "True" in any letter case;
                                // any other status, including the empty string left by a parse
                                // error, shows an empty list.
                                if(statusquery.equalsIgnoreCase("True")){

                                    try {
                                        System.out.println("Data1==" + dataquery);
                                        // Data is read as text and then parsed a second time as
                                        // the array of transaction objects.
                                        JSONArray rootJsonArray = new JSONArray(dataquery);
                                        for (int j = 0; j < rootJsonArray.length(); j++) {

                                            ModelClassCrDr modelClassCrDr = new ModelClassCrDr();
                                            JSONObject rootobjects = rootJsonArray.getJSONObject(j);
                                            // Every key is required; a missing key makes getString
                                            // throw, which stops the loop and keeps the rows
                                            // already added. A JSON null is returned as the text
                                            // "null".
                                            modelClassCrDr.setAmount(rootobjects.getString("Amount").trim());
                                            modelClassCrDr.setCurrentAmount(rootobjects.getString("CurrentAmount").trim());
                                            modelClassCrDr.setRemark(rootobjects.getString("Remark").trim());
                                            modelClassCrDr.setUserName(rootobjects.getString("UserName").trim());
                                            modelClassCrDr.setRechargeId(rootobjects.getString("RechargeId").trim());
                                            modelClassCrDr.setCreditTypeName(rootobjects.getString("CreditTypeName").trim());
                                            modelClassCrDr.setPaymentTypeName(rootobjects.getString("PaymentTypeName").trim());
                                            modelClassCrDr.setCreatedDate(rootobjects.getString("CreatedDate").trim());
                                            // The model's credit/debit user name is filled from
                                            // the "DebitUserName" key.
                                            modelClassCrDr.setCreditDebitUserName(rootobjects.getString("DebitUserName").trim());

                                            detaillist.add(modelClassCrDr);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                            }
                        }

                        // A new adapter is built over the same list instance after every response,
                        // so the rows shown are exactly those in detaillist.
                        TansAdaptercrdr crdradapter = new TansAdaptercrdr(CreditTransActivity.this, detaillist);
                        ListViewcredit.setAdapter(crdradapter);
                        crdradapter.notifyDataSetChanged();

                        // The dismiss happens only after the list is bound, so the dialog closes
                        // once per request.
                        dialog.dismiss();
                    } // if close
                }
            };
        }.start();
    }

    @Override
    public void onBackPressed()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CreditTransActivity.this);
        final String userType = prefs.getString("ut_type","");
        if (userType.toLowerCase().equalsIgnoreCase("dealer")
                || userType.toLowerCase().equalsIgnoreCase("user")) {
            finish();
            Intent intent = new Intent(CreditTransActivity.this, PaymentMenuActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else if(userType.toLowerCase().equalsIgnoreCase("fos")){
            finish();
            Intent intent = new Intent(CreditTransActivity.this, ReportsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else {
            finish();
            Intent intent = new Intent(CreditTransActivity.this, ReportsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }

    /**
     * Shows each ModelClassCrDr as one row. It keeps a reference to the list it was given, so its
     * count follows whatever is in that list when the ListView asks.
     */
    public class TansAdaptercrdr extends BaseAdapter {

        private Context context;

        private List<ModelClassCrDr> detaillist2;
        private LayoutInflater inflater;


        public TansAdaptercrdr(Context activity, List<ModelClassCrDr> datalist) {
            context = activity;
            detaillist2 = datalist;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {

            return detaillist2.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the model; callers that need the row must index the
            // list.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The view-holder pattern: a row layout is inflated and its views are looked up only
            // once, and recycled rows get their holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textTxnType);
                holder.textCrDrName = (TextView) convertView.findViewById(R.id.textCrDrName);
                holder.row22 = (TextView) convertView.findViewById(R.id.textUserName);
                holder.row33 = (TextView) convertView.findViewById(R.id.textPaymentType);
                holder.row44 = (TextView) convertView.findViewById(R.id.textCurrentAmt);
                holder.row55 = (TextView) convertView.findViewById(R.id.textamount);
                holder.row66 = (TextView) convertView.findViewById(R.id.textRemark);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelClassCrDr modelClass=  detaillist2.get(position);

            String createdDate = modelClass.getCreatedDate();
            // This uses the same bracket extraction as the export, formatted in the device's time
            // zone on a 24-hour clock.
            int start = createdDate.lastIndexOf("(");
            int end = createdDate.lastIndexOf(")");
            long ts = Long.parseLong(createdDate.substring(start + 1, end));
            createdDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(ts));


            holder.row00.setText(""+createdDate);
            // Shown as the credit type followed by the payment type in brackets, for example
            // "Credit (Cash)".
            holder.row11.setText(modelClass.getCreditTypeName()+" ("+modelClass.getPaymentTypeName()+")");
            holder.row22.setText(""+modelClass.getUserName());
            holder.textCrDrName.setText("DebitUserName : "+ modelClass.getCreditDebitUserName());
            holder.row33.setText("ID:" + modelClass.getRechargeId());
            holder.row44.setText("CurrAmt: \u20B9 " + modelClass.getCurrentAmount());
            holder.row55.setText("\u20B9 " + modelClass.getAmount());

            // A remark that is empty, or that is the text "null" (how a JSON null comes through
            // getString), hides the remark view so it takes no space.
            if(modelClass.getRemark().equalsIgnoreCase("null") || modelClass.getRemark().length() <=0){
                holder.row66.setVisibility(View.GONE);
                holder.row66.setText("" + modelClass.getRemark());
            }else{
                holder.row66.setVisibility(View.VISIBLE);
                holder.row66.setText("" + modelClass.getRemark());
            }

            return convertView;
        }

        /**
         * Caches the row's text views so getView can skip findViewById on recycled rows.
         */
        public class ViewHolder {

            public ImageView img00;
            public TextView row00;
            public TextView row11;
            public TextView textCrDrName;
            public TextView row33;
            public TextView row22;
            public TextView row44;
            public TextView row55;
            public TextView row66;

        }

    }
}
