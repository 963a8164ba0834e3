/*
 * Fetches the signed-in user's DMR credit transactions from a web service, shows them in a list,
 * and can export them to an .xls file that is then offered through a share chooser. onCreate loads
 * the mobile number and PIN from default shared preferences into static AppUtils fields, asks for
 * media or storage permissions depending on the SDK level, fills the request URL and calls
 * doRequest. doRequest runs the GET on a background thread and posts the result to a main-thread
 * Handler, which parses it into detaillist and binds a TansAdaptercrdr to the list view. The
 * export button reads that same detaillist, so it only has rows after a response has been parsed,
 * and exportToExcel writes the sheet and shares the file.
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
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreditTransActivityDMR extends Activity{
    private ImageView imageViewback;
    private ListView ListViewcredit;
    private ImageView imgexcell;
    /**
     * Shared by the response handler (which fills it), the adapter (which holds this same list)
     * and the export click. The handler clears it before parsing, so a failed or non-"True"
     * response leaves it empty, and export then shows "No Data Found..!".
     */
    private List<ModelClassCrDr> detaillist = new ArrayList<ModelClassCrDr>();

    /**
     * Only logs the outcome. onCreate does not wait for it, so the request and the export button
     * proceed whether or not permission is granted.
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
        imageViewback=(ImageView)findViewById(R.id.imageViewback);
        ListViewcredit=(ListView)findViewById(R.id.ListViewcredit);
        imgexcell=(ImageView)findViewById(R.id.imgexcell);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CreditTransActivityDMR.this);
        // Stored in static AppUtils fields that other screens can read. A missing key gives an
        // empty string, so the placeholder is replaced with nothing.
        AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");

        // Android 13 and newer use the granular media permissions; older versions use the storage
        // pair. The request dialog appears only when isGranted reports a permission as missing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }else {
            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        }
        String credittransurl="https://topup-portal.example/ReCharge/AndroidApi.asmx/CreditListDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";

        // The patterns "<pin>" and "<mob>" contain no regex metacharacters, so replaceAll matches
        // them literally.
        String fnlcredittransurl = credittransurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
                .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(CreditTransActivityDMR.this);
        // A fixed default is used when the "imeiprefrence" key was never stored.
        String imei = setting.getString("imeiprefrence", "12345678901254");

        fnlcredittransurl=fnlcredittransurl.replaceAll("<imei>",imei);

        try {
            // Network and parse errors are caught inside doRequest's thread and handler, so this
            // toast only covers failures while the progress dialog is being set up.
            doRequest(fnlcredittransurl);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        imageViewback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Back leaves this screen and starts HomeScreenDMRActivity explicitly, the same as
                // onBackPressed.
                finish();
                Intent intent = new Intent(CreditTransActivityDMR.this, HomeScreenDMRActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }

        });

        imgexcell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The list is empty until a "True" response with at least one row has been parsed.
                if(detaillist.size()>0) {
                    try {
                        // HH is the 24-hour field, so 02:00 and 14:00 on the same day give
                        // different names.
                        SimpleDateFormat dateformater = new SimpleDateFormat("ddMMyy_HHmmss");
                        Date mDate = new Date();
                        String curentdatetime = dateformater.format(mDate);

                        // The name has the shape "excel" + six date digits + "_" + six time digits
                        // + ".xls".
                        String filename = "excel" + curentdatetime + ".xls";
                        String root = "";
                        try {
                            // Android 11 and newer write under the public Downloads directory;
                            // older versions write under the external storage root.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            }else{
                                root = Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        File myDir = new File(root + "/TopupPortal");
                        // mkdir creates one level only, so the parent folder must be made before
                        // ReportFolder. Its result is ignored, so folders that already exist are
                        // fine.
                        myDir.mkdir();

                        myDir = new File(root + "/TopupPortal/ReportFolder");
                        myDir.mkdir();

                        root = root + "/TopupPortal/ReportFolder/" + filename;
                        // al gets one ArrayList of Strings per transaction, with the columns in
                        // the same order as coloumnHeader; exportToExcel casts each cell back to
                        // String.
                        ArrayList al = new ArrayList();
                        ArrayList coloumnHeader = new ArrayList();

                        int dsize = detaillist.size();
                        File file = new File(root);
                        coloumnHeader.add("Amount");
                        coloumnHeader.add("CurrentAmount");
                        coloumnHeader.add("Remark");
                        coloumnHeader.add("UserName");
                        coloumnHeader.add("RechargeId");
                        coloumnHeader.add("CreditTypeName");
                        coloumnHeader.add("PaymentTypeName");
                        coloumnHeader.add("CreatedDate");
                        coloumnHeader.add("Cr/Dr UserName");


                        for (int k = 0; k < dsize; k++) {

                            ModelClassCrDr ppm = detaillist.get(k);
                            ArrayList ar = new ArrayList();
                            // Appending "" keeps every cell a String for those casts, and turns a
                            // null getter result into the text "null".
                            ar.add(ppm.getAmount() + "");
                            ar.add(ppm.getCurrentAmount() + "");
                            ar.add(ppm.getRemark() + "");
                            ar.add(ppm.getUserName() + "");
                            ar.add(ppm.getRechargeId() + "");
                            ar.add(ppm.getCreditTypeName() + "");
                            ar.add(ppm.getPaymentTypeName() + "");

                            String action_date = ppm.getCreatedDate();

                            long timestamp = 0L;

                            try {
                                // CreatedDate is read as milliseconds since the epoch between the
                                // last "(" and the last ")": "/Date(1500)/" gives 1500. If that
                                // text is not a plain long, the catch keeps the raw string as the
                                // cell value.
                                timestamp = Long.parseLong(action_date.substring(action_date.lastIndexOf("(") + 1, action_date.lastIndexOf(")")));

                                Date createdDate = new Date(timestamp);

                                // Formatted in the device's default time zone and locale.
                                String pattern = "yyyy/MM/dd HH:mm:ss";
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

                                action_date = simpleDateFormat.format(createdDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ar.add(action_date + "");
                            // Ninth value, matching the "Cr/Dr UserName" header.
                            ar.add(ppm.getCreditDebitUserName() + "");
                            al.add(ar);
                        }

                        // Every export gets a single sheet named "Test".
                        exportToExcel("Test", coloumnHeader, al, file);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getApplication(),"No Data Found..!",Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Row 0 holds the headers and content starts at row 1. Every cell is written as a string. A
     * failure to write or share the file shows a toast; any other failure is only printed.
     */
    private void exportToExcel(String sheetName, ArrayList al_Header, ArrayList al_Content, File Fileobject) {
        // Create a Workbook for XLS file.
        try {
            HSSFWorkbook hwb = new HSSFWorkbook();
            HSSFSheet sheet = hwb.createSheet(sheetName);
            HSSFRow rowhead = sheet.createRow(0);

            HSSFCellStyle boldStyle = hwb.createCellStyle();
            // The header style only centres the text; nothing in it sets a bold font.
            boldStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

            // createCell is called with this short counter as the column index; it is reset to 0
            // for each content row.
            short columncounter = 0;
            for (Object obstring : al_Header) {
                HSSFCell c = rowhead.createCell(columncounter);
                c.setCellStyle(boldStyle);
                c.setCellValue((String) obstring);
                columncounter++;
            }

            // Content starts at row 1 because row 0 holds the headers.
            int rowcounter = 1;
            for (Object obArraylist : al_Content) {
                ArrayList ardata = (ArrayList) obArraylist;
                HSSFRow row = sheet.createRow(rowcounter);
                columncounter = 0;
                for (Object obstrdata : ardata) {
                    HSSFCell c = row.createCell(columncounter);
                    String strdata = (String) obstrdata;
                    c.setCellValue(strdata);
                    columncounter++;
                }
                rowcounter++;
            }

            hwb.setSheetName(0, sheetName);
            FileOutputStream fileOut = null;
            try {
                fileOut = new FileOutputStream(Fileobject);
                hwb.write(fileOut);

                // The file exists at this point if write succeeded, so the share intent is
                // normally sent.
                if (Fileobject.exists()) {

                    // getUriForFile throws IllegalArgumentException when the file's path is not
                    // covered by the provider's configured paths; the catch below turns that into
                    // the export error toast.
                    Uri contentUri = FileProvider.getUriForFile(this, "com.renlalor.multirecharge.provider", Fileobject);

                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // The read grant lets the app picked in the chooser open the content URI
                    // without storage permission.
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentShareFile.setType("application/vnd.ms-excel");
                    startActivity(Intent.createChooser(intentShareFile, "Share with..."));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
            } finally {
                // Closed in finally whether or not sharing succeeded. An IOException from close
                // reaches the outer catch and is only printed.
                if (fileOut != null) {
                    fileOut.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shows a non-cancellable progress dialog, then fetches the URL on a new thread. The result
     * goes back through a Handler that is built when the Thread object is constructed, on the
     * calling main thread, so handleMessage can touch views and dismiss the dialog.
     */
    private void doRequest(final String fnlcommurl) throws Exception {
        final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(this);
        View progressView = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(progressView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

        // Offsets the dialog by a quarter of the screen height: 2000 px gives 500.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;

        progressDialog.getWindow().setAttributes(wmlp);
        // The dialog is only dismissed by the handler once the response is processed, so the user
        // cannot cancel it while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread() {
            // Assigned in run before the message is sent, so handleMessage sees the final
            // response. Stays "" if the GET throws.
            String res = "";
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
                    if (isDestroyed()) return;
                    // run only ever sends what == 2, once, even after a failed request.
                    if (grpmsg2.what == 2) {
                        detaillist.clear();
                        // An empty response skips parsing. The cleared list is still bound and the
                        // dialog is still dismissed, so the screen shows no rows.
                        if (res != null && !res.equalsIgnoreCase("")) {
                            String Status="";
                            String Data="";
                            try {
                                // The response is a single object; wrap it so it parses as an array.
                                res = "[" + res + "]";
                                JSONArray jarr = new JSONArray(res);
                                // The wrapped array has one element, so Status and Data come from
                                // that single object.
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject jobjnew = jarr.getJSONObject(i);
                                    Status = jobjnew.getString("Status").trim();
                                    Data = jobjnew.getString("Data").trim();
                                }
                            } catch (Exception e) {
                                // On a parse failure Status stays "", so the branch that fills the
                                // list is skipped.
                                Toast.makeText(CreditTransActivityDMR.this, "Error in getting response.", Toast.LENGTH_LONG).show();
                            }
                            if(Status.equalsIgnoreCase("True")) {

                                try {
                                    System.out.println("Data1==" + Data);

                                    // Data is taken as a string and parsed again. This works
                                    // whether the service sends an embedded array or JSON text,
                                    // because getString on an array returns its JSON text.
                                    JSONArray data = new JSONArray(Data);
                                    for (int i = 0; i < data.length(); i++){
                                        ModelClassCrDr cldata = new ModelClassCrDr();

                                        JSONObject jobj=data.getJSONObject(i);

                                        cldata.setAmount(jobj.getString("Amount").trim());
                                        cldata.setCurrentAmount(jobj.getString("CurrentAmount").trim());
                                        cldata.setRemark(jobj.getString("Remark").trim());
                                        cldata.setUserName(jobj.getString("UserName").trim());
                                        cldata.setRechargeId(jobj.getString("RechargeId").trim());
                                        cldata.setCreditTypeName(jobj.getString("CreditTypeName").trim());
                                        cldata.setPaymentTypeName(jobj.getString("PaymentTypeName").trim());
                                        cldata.setCreatedDate(jobj.getString("CreatedDate").trim());
                                        // The model's CreditDebitUserName comes from the
                                        // "DebitUserName" key.
                                        cldata.setCreditDebitUserName(jobj.getString("DebitUserName").trim());

                                        detaillist.add(cldata);
                                    }

                                }catch (Exception e){
                                    // A missing key throws and ends the loop, but the rows added
                                    // before it stay in detaillist and are shown.
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A new adapter is built for each response and shares detaillist, so it
                        // shows exactly what was parsed.
                        TansAdaptercrdr adapter = new TansAdaptercrdr(CreditTransActivityDMR.this,detaillist);
                        ListViewcredit.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                    }
                }
            };

            public void run() {
                try {
                    // Log only the endpoint; the query carries the PIN and auth key.
                    System.out.println("fnlurl=="+fnlcommurl.split("\\?")[0]);
                    // Any exception is caught, leaving res as "" so the handler takes the
                    // empty-response path.
                    res = CustomHttpClient.executeHttpGet(fnlcommurl);
                    System.out.println("res=="+res);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Sent even after a failure, so the dialog always reaches the dismiss path unless
                // the activity is destroyed.
                Message msg = Message.obtain();

                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);
            }
        }.start();

    }
    /**
     * Hardware back goes through the same explicit return to HomeScreenDMRActivity as the back
     * image.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(CreditTransActivityDMR.this, HomeScreenDMRActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    /**
     * Binds each ModelClassCrDr to a creditdebitrownew row. getItem and getItemId both return the
     * position rather than the model.
     */
    public class TansAdaptercrdr extends BaseAdapter {
        private Context context;
        private List<ModelClassCrDr> detaillist2;
        private LayoutInflater inflater;
        /**
         * Keeps a reference to the caller's list, so getCount follows its current size.
         */
        public TansAdaptercrdr(Context context, List<ModelClassCrDr> detaillist) {

            this.context = context;
            this.detaillist2 = detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row inflates the layout once and stores its views in a ViewHolder tag; a
            // recycled row reuses that holder instead of calling findViewById again.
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

            final ModelClassCrDr ppm = detaillist2.get(position);
            String action_date = ppm.getCreatedDate();
            // Uses the same "(...)" millisecond format as the export: "/Date(1500)/" gives 1500.
            long timestamp = Long.parseLong(action_date.substring(action_date.lastIndexOf("(") + 1, action_date.lastIndexOf(")")));
            Date createdDate = new Date(timestamp);
            String pattern = "yyyy/MM/dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            action_date = simpleDateFormat.format(createdDate);
            holder.row00.setText(action_date + "");
            // Shows the credit type with the payment type in brackets, for example "X (Y)".
            holder.row11.setText(ppm.getCreditTypeName() + " ("+ppm.getPaymentTypeName()+")");
            holder.row22.setText(ppm.getUserName() + "");
            holder.textCrDrName.setText("DebitUserName : "+ppm.getCreditDebitUserName());
            holder. row33.setText("ID:"+ppm.getRechargeId());
            holder. row44.setText("CurrAmt: \u20B9 "+ppm.getCurrentAmount());
            holder.row55.setText("\u20B9 "+ppm.getAmount());

            // The remark is hidden when it is empty or the text "null", which is what org.json's
            // getString returns for a JSON null. Both branches set the text, so a recycled row
            // never keeps an earlier row's remark.
            if(!ppm.getRemark().equalsIgnoreCase("null") && ppm.getRemark().length()>0) {
                holder. row66.setVisibility(View.VISIBLE);
                holder.row66.setText("" + ppm.getRemark());
            }else{
                holder.row66.setVisibility(View.GONE);
                holder.row66.setText("" + ppm.getRemark());
            }


            return convertView;
        }

        public class ViewHolder {
            public TextView row00;
            public TextView row11;
            public TextView row22;
            public TextView row33;
            public TextView row44;
            public TextView row55;
            public TextView row66;
            public TextView textCrDrName;
            public ImageView img00;
        }
    }
}
