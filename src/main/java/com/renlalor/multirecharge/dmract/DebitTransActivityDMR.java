/*
 * Loads the current user's DMR debit transactions from a web API, shows them in a list, and can
 * export them to an .xls file that is handed to a share chooser. onCreate copies the saved mobile
 * number and PIN into AppUtils, asks for storage or media permissions, and starts doRequest.
 * doRequest runs the HTTP GET on a worker thread and hands the response to a main-thread Handler,
 * which parses it into detaillist and attaches a TansAdaptercrdr. The export button reads that
 * same detaillist, builds one string row per entry and passes them to exportToExcel. Both back
 * paths finish this screen and reopen HomeScreenDMRActivity.
 */
package com.renlalor.multirecharge.dmract;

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
import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.CustomHttpClient;
import com.renlalor.multirecharge.ModelClassCrDr;
import com.renlalor.multirecharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class DebitTransActivityDMR extends Activity {
    private ImageView imageViewback;
    /**
     * Shared by the response handler (which clears and refills it), the export click listener and
     * the list adapter; it stays empty until the first response has been parsed.
     */
    private List<ModelClassCrDr> detaillist = new ArrayList<ModelClassCrDr>();

    private ListView ListViewdebit;
    private ImageView imgexcell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debittrans_screen);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ListViewdebit = (ListView) findViewById(R.id.ListViewdebit);
        imgexcell = (ImageView) findViewById(R.id.imgexcell);


        // *************************  Store the saved mobile number & PIN in AppUtils *******************************
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string is stored when nothing was saved under "username" or "pin"; these static
        // fields are read below to build the request URL.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");

        // Android 13 and later use the granular media permissions, and older versions use the
        // storage permissions; in both cases the dialog appears only when at least one permission
        // is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES
                    ,Manifest.permission.READ_MEDIA_AUDIO
                    , Manifest.permission.READ_MEDIA_VIDEO)){
                System.out.println("alll granted==============");
            }
            else{
                System.out.println("notttt granted==============");
                // The check runs asynchronously and does not block the request below, and the
                // listener only logs, so loading and exporting go ahead whatever the user chooses.
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }
        else{
            if(TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ,Manifest.permission.READ_EXTERNAL_STORAGE)){
                System.out.println("alll granted==============");
            }
            else{
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }

        int menuid = 1;
        // The placeholders <mob>, <pin> and <imei> are replaced with stored values before the
        // request is sent.
        String url = "https://service.example/Api/AndroidApi.asmx/DebitListDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
        // replaceAll takes each placeholder as a regex and each stored value as replacement text,
        // so a '$' or '\' inside a value is read as replacement syntax, and values are inserted
        // without URL encoding.
        String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(DebitTransActivityDMR.this).getString("imeiprefrence", "12345678901254"));
        try {
            // Returns as soon as the progress dialog is shown and the worker thread is started;
            // the list is filled later on the main thread.
            doRequest(fnlurl, menuid);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        imgexcell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty list (including before the response arrives) only a toast is shown
                // and no file is created.
                if (detaillist.size() > 0) {
                    try {
                        // The stamp is day, month, two-digit year, an underscore, then hours,
                        // minutes and seconds, so two exports in the same second get the same name
                        // and the second overwrites the first.
                        String filename = "excel" + new SimpleDateFormat("ddMMyy_HHmmss").format(new Date()) + ".xls";
                        String extStore = "";
                        try {
                            // From Android 11 the public Downloads folder is used; earlier
                            // versions write under the external storage root.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                extStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            } else {
                                extStore = Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception nopermission) {
                            nopermission.printStackTrace();
                        }
                        // Create a myFolder folder
                        File myFolder = new File(extStore + "/ExampleApp");
                        // mkdir creates only one level, so the parent folder has to be made before
                        // ReportFolder; a false result for an existing folder is ignored.
                        myFolder.mkdir();
                        // create myFolder1 in myFolder
                        File myFolder1 = new File(extStore + "/ExampleApp/ReportFolder");
                        myFolder1.mkdir();
                        // filename is Name to given to the excel file
                        extStore = extStore + "/ExampleApp/ReportFolder/";
                        String url = extStore + filename;
                        ArrayList arlist = new ArrayList();
                        ArrayList arrHead = new ArrayList();
                        int count = detaillist.size();
                        // "file" is the excell file

                        File file = new File(url);
                        // Nine headers whose order must match the indices 0 to 8 used for each
                        // data row below, or cells end up under the wrong heading.
                        arrHead.clear();
                        arrHead.add("Amount");
                        arrHead.add("CurrentAmount");
                        arrHead.add("Remark");
                        arrHead.add("UserName");
                        arrHead.add("RechargeId");
                        arrHead.add("CreditypeName");
                        arrHead.add("PaymentTypeName");
                        arrHead.add("CreatedDate");
                        arrHead.add("Cr/Dr UserName");
                        for (int i = 0; i < count; i++) {
                            // Get single object of ModelClassCrDr class
                            ModelClassCrDr Obj = detaillist.get(i);
                            // Create an arr data type to store string values
                            ArrayList arr = new ArrayList();
                            // Prefixing with "" turns a null getter result into the text "null"
                            // instead of a null cell value.
                            arr.add(0, "" + Obj.getAmount());//to add value
                            arr.add(1, "" + Obj.getCurrentAmount());
                            arr.add(2, "" + Obj.getRemark());
                            arr.add(3, "" + Obj.getUserName());
                            arr.add(4, "" + Obj.getRechargeId());
                            arr.add(5, "" + Obj.getCreditTypeName());
                            arr.add(6, "" + Obj.getPaymentTypeName());
                            String datetime = Obj.getCreatedDate();
                            try {
                                // Takes the digits between the last '(' and the last ')' as epoch
                                // milliseconds; for example "Date(86400000)" gives 86400000 ms,
                                // one day after the epoch, formatted in the device's default time
                                // zone.
                                String temp = datetime.substring(datetime.lastIndexOf("(") + 1,
                                        datetime.lastIndexOf(")"));
                                Long timestamp = Long.parseLong(temp);
                                Date date = new Date(timestamp.longValue());
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                datetime = sdf.format(date);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            arr.add(7, "" + datetime);//to add value
                            arr.add(8, "" + Obj.getCreditDebitUserName());
                            arlist.add(arr);
                        }
                        // Every export uses the sheet name "Test" and a new file; the sheet and
                        // its rows are built from the rows assembled above.
                        exportToExcel("Test", arrHead, arlist, file);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(DebitTransActivityDMR.this.getApplication(),
                            "No Data Found..!", Toast.LENGTH_LONG).show();
                }
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home screen is started explicitly after finish, so going back always lands
                // on HomeScreenDMRActivity, whatever screen opened this one.
                finish();
                Intent intent = new Intent(DebitTransActivityDMR.this, HomeScreenDMRActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });


    }

    /**
     * Both callbacks only log; no screen state depends on the outcome.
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
     * Writes one header row from arrHead and one row per inner list of listData, with cells taken
     * in list order as strings, then saves the workbook to file and opens a share chooser for it
     * through a FileProvider URI. Every element must be a String, because each is cast before use.
     * Failures show a toast and are logged; nothing is rethrown to the caller.
     */
    private void exportToExcel(String sheetName, ArrayList arrHead, ArrayList listData, File file) {
        try {
            // Create a work book
            HSSFWorkbook hssfWorkbook = new HSSFWorkbook();

            // Create a sheet in work book
            HSSFSheet hssfSheet = hssfWorkbook.createSheet(sheetName);

            HSSFRow row = hssfSheet.createRow(0);

            HSSFCell cell = null;

            HSSFCellStyle cellstyle = hssfWorkbook.createCellStyle();
            // This centred style is applied only to the header cells; body cells keep the default
            // style.
            cellstyle.setAlignment(cellstyle.ALIGN_CENTER);


            // ======================================================================================
            //  header output
            short sk = 0;
            // Column indices are shorts counted from 0, so header i lands in column i, the same
            // column index the body loop gives value i.
            Iterator iterator = arrHead.iterator();
            while (iterator.hasNext()) {
                String arr2 = (String) iterator.next();
                cell = row.createCell(sk);// one header cell per column
                cell.setCellStyle(cellstyle);
                cell.setCellValue(arr2.toString());
                sk++;
            }

            // =====================================================================================
            //  body output
            int rowPosition = 1;
            // Body rows start at index 1, directly under the header; an empty listData produces a
            // sheet with only the header.
            Iterator i = listData.iterator();
            while (i.hasNext()) {
                ArrayList arr1 = new ArrayList();
                arr1 = (ArrayList) i.next();
                // The post-increment gives this entry the current index and moves the next entry
                // one row down.
                HSSFRow row1 = hssfSheet.createRow(rowPosition++);
                short r1 = 0;
                Iterator iterator1 = arr1.iterator();
                while (iterator1.hasNext()) {
                    String arr21 = (String) iterator1.next();
                    row1.createCell(r1).setCellValue(arr21.toString());
                    r1++;
                }
            }

            // Applies the same name that createSheet already gave sheet 0.
            hssfWorkbook.setSheetName(0, sheetName);

            FileOutputStream fileOut = null;
            try {
                // Opening the stream creates the file, or truncates an existing file with the same
                // name.
                fileOut = new FileOutputStream(file);

                // Write workbook to outputstream
                hssfWorkbook.write(fileOut);

                //===================================================================
                if (file.exists()) {

                    // The authority string must match a FileProvider declared by the app,
                    // otherwise getUriForFile throws and the error toast below is shown.
                    Uri uri = FileProvider.getUriForFile(DebitTransActivityDMR.this,
                            "com.renlalor.multirecharge.provider",
                            file);

                    // NEW_TASK is set first with setFlags, which replaces any existing flags; the
                    // read grant is then added with addFlags so both flags are kept.
                    Intent intentshareFile = new Intent(Intent.ACTION_SEND);
                    intentshareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentshareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI without holding storage
                    // permission itself.
                    intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentshareFile.setType("application/vnd.ms-excel");
                    startActivity(Intent.createChooser(intentshareFile, "Share with..."));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
            } finally {
                // Runs on success and on failure; an exception thrown by close reaches the outer
                // catch and is only logged.
                if (fileOut != null) {
                    fileOut.close();
                }
            }
        } catch (Exception e) {
            // Catches failures while building the workbook and from close; these are only logged,
            // with no toast.
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable progress dialog, fetches fnlurl on a new thread, then parses the
     * reply and refreshes the list on the main thread. The worker sends the message whether or not
     * the GET succeeded, so the handler always runs and dismisses the dialog unless the screen was
     * destroyed first. menuid is not read in this method.
     */
    private void doRequest(final String fnlurl, final int menuid) throws Exception {
        // =========================================================================================
        final Dialog progressDialog = new Dialog(DebitTransActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(DebitTransActivityDMR.this);
        View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
        // A transparent window background and no title leave only the inflated progress layout
        // visible.
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialogView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down from its gravity position by a quarter of the screen height; for
        // example, a 2000-pixel-high display gives an offset of 500 pixels.
        wmlp.y = DebitTransActivityDMR.this.getResources().getDisplayMetrics().heightPixels / 4;  //y position
        progressDialog.getWindow().setAttributes(wmlp);
        // The dialog cannot be dismissed by the back key, so the screen stays blocked until the
        // handler dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // =========================================================================================


        new Thread() {
            // Written by the worker thread and read in the handler; it is assigned before
            // sendMessage, and the message queue makes that value visible on the main thread.
            String res = "";
            // The field is initialised while the Thread object is built in doRequest, which runs
            // on the main thread, so this no-argument Handler is bound to the main looper and may
            // touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
                    if (isDestroyed()) return;
                    // Only what == 2 is handled; the worker never sends any other value.
                    switch (msg.what) {
                        case 2:
                            // Clears the list before parsing, so an empty, null or failed response
                            // leaves an empty list on screen rather than old rows.
                            detaillist.clear();
                            if (res != null) {
                                if (!res.equalsIgnoreCase("")) {
                                    String status = "";
                                    String data = "";
                                    try {
                                        // The reply is one JSON object; wrapping it in brackets
                                        // lets it be parsed as a one-element array.
                                        res = "[" + res + "]";
                                        JSONArray jr = new JSONArray(res);
                                        // If the array ever held several objects, only the last
                                        // Status and Data would be kept.
                                        for (int i = 0; i < jr.length(); i++) {
                                            JSONObject v = jr.getJSONObject(i);
                                            status = v.getString("Status").trim();
                                            data = v.getString("Data").trim();
                                        }
                                    } catch (Exception e) {
                                        // After a parse failure status stays empty, so the check
                                        // below fails and no entries are added.
                                        Toast.makeText(DebitTransActivityDMR.this, "Error in getting response.", Toast.LENGTH_LONG).show();
                                    }
                                    // Data is itself a JSON array string, parsed only when Status
                                    // is "True" (case-insensitive).
                                    if (status.equalsIgnoreCase("True")) {
                                        try {
                                            JSONArray jr1 = new JSONArray(data);
                                            for (int i = 0; i < jr1.length(); i++) {
                                                ModelClassCrDr entry = new ModelClassCrDr();
                                                JSONObject v1 = jr1.getJSONObject(i);
                                                entry.setAmount(v1.getString("Amount").trim());
                                                entry.setCurrentAmount(v1.getString("CurrentAmount").trim());
                                                entry.setRemark(v1.getString("Remark").trim());
                                                entry.setUserName(v1.getString("UserName").trim());
                                                entry.setRechargeId(v1.getString("RechargeId").trim());
                                                // The server's DebitTypeName and CreditUserName
                                                // fields are stored in the model's credit-type and
                                                // Cr/Dr user-name slots, which the adapter and
                                                // export then show.
                                                entry.setCreditTypeName(v1.getString("DebitTypeName").trim());
                                                entry.setPaymentTypeName(v1.getString("PaymentTypeName").trim());
                                                entry.setCreatedDate(v1.getString("CreatedDate").trim());
                                                entry.setCreditDebitUserName(v1.getString("CreditUserName").trim());
                                                // If any field is missing, the exception is
                                                // swallowed and the entries parsed before it stay in
                                                // the list.
                                                detaillist.add(entry);
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            }

                            // A new adapter is built on each response and holds this same list
                            // object, not a copy.
                            TansAdaptercrdr adapter = new TansAdaptercrdr(DebitTransActivityDMR.this, detaillist);
                            ListViewdebit.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // This is the only place the progress dialog is dismissed.
                            progressDialog.dismiss();

                            break;
                    }
                }
            };

            @Override
            public void run() {
//==========================================================
                try {
                    // On a network error the exception is logged and res keeps its initial empty
                    // value, which the handler treats as having no data.
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

//==========================================================
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                // Posts to the main thread; the handler's isDestroyed check covers a screen that
                // has closed in the meantime.
                grpmessageHandler2.sendMessage(msg);

            }

        }.start();
    }

    /**
     * Mirrors the back-arrow click: finishes this screen, opens the home screen and applies the
     * same slide animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(DebitTransActivityDMR.this, HomeScreenDMRActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Binds each ModelClassCrDr to a creditdebitrownew row and reuses recycled rows through a
     * ViewHolder stored in the view tag.
     */
    public class TansAdaptercrdr extends BaseAdapter {
        private final Context context;
        private final List<ModelClassCrDr> detaillist2;
        private final LayoutInflater inflater;

        public TansAdaptercrdr(Context context, List<ModelClassCrDr> detaillist) {
            this.context = context;
            // Holds the list it is given, so changes to detaillist show up here without a copy.
            this.detaillist2 = detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model entry, so callers of getItem
            // receive an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The row is inflated and its TextViews looked up only when nothing is recycled; a
            // reused row takes its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textTxnType);
                holder.row22 = (TextView) convertView.findViewById(R.id.textUserName);
                holder.row33 = (TextView) convertView.findViewById(R.id.textPaymentType);
                holder.row44 = (TextView) convertView.findViewById(R.id.textCurrentAmt);
                holder.row55 = (TextView) convertView.findViewById(R.id.textamount);
                holder.row66 = (TextView) convertView.findViewById(R.id.textRemark);
                holder.textCrDrName = (TextView) convertView.findViewById(R.id.textCrDrName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelClassCrDr obj = detaillist2.get(position);

            // CreatedDate holds the epoch milliseconds between parentheses
            String datetime = obj.getCreatedDate();
            // Unlike the export, there is no fallback here: CreatedDate must hold a number between
            // its last '(' and last ')', otherwise building the row throws.
            String temp = datetime.substring(datetime.lastIndexOf("(") + 1,
                    datetime.lastIndexOf(")"));
            Long timestamp = Long.parseLong(temp);
            Date date = new Date(timestamp.longValue());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            datetime = sdf.format(date);

            holder.row00.setText("" + datetime);
            // Shows the type and payment names as, for example, "Debit (Wallet)" when those are
            // the two values.
            holder.row11.setText("" + obj.getCreditTypeName() + " (" + obj.getPaymentTypeName() + ")");
            holder.row22.setText("" + obj.getUserName());
            holder.textCrDrName.setText("CreditUserName : " + obj.getCreditDebitUserName());
            holder.row33.setText("ID:" + obj.getRechargeId());
            holder.row44.setText("CurrAmt: \u20b9 " + obj.getCurrentAmount());
            holder.row55.setText("\u20b9 " + obj.getAmount());

            // The remark is hidden when it is empty or the literal text "null"; the text is set in
            // both cases so a recycled row never keeps another entry's remark.
            if (!obj.getRemark().equalsIgnoreCase("null") && obj.getRemark().length() > 0) {
                holder.row66.setVisibility(View.VISIBLE);
                holder.row66.setText("" + obj.getRemark());
            } else {
                holder.row66.setVisibility(View.GONE);
                holder.row66.setText("" + obj.getRemark());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView img00;
            public TextView row00, row11, row22, row33, row44, row55, row66, textCrDrName;
        }

    }
}
