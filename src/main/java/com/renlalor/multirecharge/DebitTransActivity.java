/*
 * Shows the signed-in user's debit transactions, fetched from a web service, in a list, and can
 * export them to an .xls file that is offered through a share chooser. onCreate copies the stored
 * credentials into static AppUtils fields, asks for storage or media permissions, builds the
 * request URL and calls doRequest. doRequest runs the HTTP GET on a worker thread, then passes
 * control to a Handler on the UI thread, which parses the JSON into detaillist and binds
 * TansAdaptercrdr. The export icon reads that same detaillist, so it has rows only after a
 * response has been parsed; exportToExcel builds the workbook, writes it and sends the share
 * intent. The back icon and the system back key both pick the next screen from the stored user
 * type.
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
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class DebitTransActivity extends Activity
{

    private ListView ListViewdebit;
    /**
     * Shared list: the response handler clears and refills it, the adapter keeps this same
     * instance, and the export click handler reads it.
     */
    private List<ModelClassCrDr> detaillist = new ArrayList<ModelClassCrDr>();
    private ImageView imgexcell,imageViewback;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debittrans_screen);

        imageViewback=(ImageView)findViewById(R.id.imageViewback);
        ListViewdebit=(ListView)findViewById(R.id.ListViewdebit);
        imgexcell=(ImageView)findViewById(R.id.imgexcell);


        // Credentials are read from the default preferences under "username" and "pin", defaulting
        // to empty, and are stored in static AppUtils fields that any other code reading AppUtils
        // will see.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

        // From API 33 (TIRAMISU) storage access is split into per-media permissions, so those
        // three are checked; older versions check the legacy external storage pair instead. The
        // request is asynchronous and its result is only logged, so loading goes on whether or not
        // it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
            )) {
                System.out.println("alll granted==============");
            }else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        }else {

            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )) {
                System.out.println("alll granted==============");
            }
            else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .check();
            }
        }



        // Placeholders in this template are replaced below. replaceAll reads its second argument
        // as a replacement pattern, so a '$' or '\' inside the pin, mobile number or key is not
        // copied literally.
        String fnlurl = "https://service.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
        fnlurl = fnlurl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        fnlurl = fnlurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        // The device key comes from the "imeiprefrence" preference, with a fixed fallback when
        // nothing is stored.
        String imeiprefrence = PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254");
        fnlurl = fnlurl.replaceAll("<imei>", imeiprefrence);

        // Network failures are caught on the worker thread inside doRequest, so this toast only
        // covers exceptions thrown here, such as while the progress dialog is being set up or
        // shown.
        try
        {

            doRequest(fnlurl,1);

        }
        catch(Exception E)
        {
            E.printStackTrace();
            Toast.makeText(this,"Error in sending request.", Toast.LENGTH_LONG).show();
        }




        imgexcell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The list is empty before any response arrives, after a failed request and when
                // the service returned no rows; in each of those cases only the toast is shown and
                // no file is written.
                if(detaillist.size() > 0)
                {

                    try
                    {
                        // The file name is "excel", then the pattern ddMMyy_HHmmss, then ".xls"; a
                        // time of 14:05:09 ends the name in "_140509.xls", so each second gives a
                        // new file.
                        String excelfilename = "excel" + new SimpleDateFormat("ddMMyy_HHmmss").format(new Date()) + ".xls";


                        String path = "";

                        try {
                            // From API 30 (R) the public Downloads directory is used, and below
                            // that the root of external storage. If the lookup throws, path stays
                            // empty and the folders below resolve to "/SampleApp".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();


                            } else {
                                path = Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The parent folder has to be created before its child because mkdir makes
                        // only one level; the boolean results are ignored, so folders that already
                        // exist cause no error.
                        File f = new File(path + "/SampleApp");
                        f.mkdir();
                        File f1 = new File(path + "/SampleApp/ReportFolder");
                        f1.mkdir();
                        path = path + "/SampleApp/ReportFolder/" + excelfilename;
                        // Each inner list is one sheet row, and its values are in the same order
                        // as the titles.
                        ArrayList<ArrayList<String>> usersList = new ArrayList<>(); // holds values of Rows of Excel Sheet
                        ArrayList<String> toitle = new ArrayList<>(); // holds Titles of Columns of Excel Sheet


                        int i = 0;
                        int len = detaillist.size();

                        String mFileName = path;
                        File myFile = new File(mFileName);



                        //To Add All Titles
                        toitle.add("Amount");
                        toitle.add("CurrentAmount");
                        toitle.add("Remark");
                        toitle.add("UserName");
                        toitle.add("RechargeId");
                        toitle.add("CreditypeName");
                        toitle.add("PaymentTypeName");
                        toitle.add("CreatedDate");
                        toitle.add("Cr/Dr UserName");

                        // Each ModelClassCrDr becomes one row of nine strings, which must be added
                        // in the same order as the nine titles so that every value lands under its
                        // own column.
                        for (; i < len; i++)
                        {
                            ArrayList<String> users1 = new ArrayList<>();
                            ModelClassCrDr modelClassCrDr = detaillist.get(i);

                            // Concatenating with "" turns a null getter result into the text
                            // "null" instead of throwing.
                            users1.add(modelClassCrDr.getAmount()+"");
                            users1.add(modelClassCrDr.getCurrentAmount()+"");
                            users1.add(modelClassCrDr.getRemark()+"");
                            users1.add(modelClassCrDr.getUserName()+"");
                            users1.add(modelClassCrDr.getRechargeId()+"");
                            users1.add(modelClassCrDr.getCreditTypeName()+"");
                            users1.add(modelClassCrDr.getPaymentTypeName()+"");

                            // CreatedDate carries epoch milliseconds between parentheses
                            String createDate = modelClassCrDr.getCreatedDate();
                            // The digits between the last '(' and the last ')' are parsed as epoch
                            // milliseconds and formatted in the device time zone. If there are no
                            // parentheses, the digits are not numeric or the value is null, the
                            // exception is caught and the raw string is written unchanged.
                            try {
                                long createTime = Long.parseLong(createDate.substring(createDate.lastIndexOf("(") + 1, createDate.lastIndexOf(")")));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                createDate = sdf.format(new Date(createTime));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            users1.add(createDate + "");
                            users1.add(modelClassCrDr.getCreditDebitUserName()+"");


                            usersList.add(users1);
                        }
                        // All rows go into one sheet named "Test".
                        exportToExcel("Test", toitle, usersList, myFile);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(getApplication(), "No Data Found..!", Toast.LENGTH_LONG).show();
                }
            }

        });



        // Dealer and user accounts return to PaymentMenuActivity; fos, an empty type and any other
        // value go to ReportsActivity. finish() only schedules this screen to close, so the
        // startActivity call that follows still runs. The comparison ignores case either way, even
        // with the toLowerCase call.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences pref11 = PreferenceManager.getDefaultSharedPreferences(DebitTransActivity.this);
                String userTypeCheck = pref11.getString("ut_type", "");

                if (userTypeCheck.toLowerCase().equalsIgnoreCase("dealer") ||
                        userTypeCheck.toLowerCase().equalsIgnoreCase("user")) {
                    DebitTransActivity.this.finish();
                    Intent intent = new Intent(DebitTransActivity.this, PaymentMenuActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (userTypeCheck.toLowerCase().equalsIgnoreCase("fos")) {
                    DebitTransActivity.this.finish();
                    Intent intent = new Intent(DebitTransActivity.this, ReportsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    DebitTransActivity.this.finish();
                    Intent intent = new Intent(DebitTransActivity.this, ReportsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });


    }



    /**
     * One listener serves both permission requests. It only logs, so a denial blocks neither
     * loading nor export; without access, writing the file fails later and reaches the catch
     * blocks in exportToExcel.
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
     * Builds a single-sheet HSSF (.xls) workbook with the headers centred in row 0 and one row of
     * string cells per entry, writes it to mFile and, if the file exists, offers it through a
     * share chooser. The row index is a short, so it counts up to 32767; a 32768th data row would
     * wrap to a negative index, createRow would throw, and the outer catch would end the export
     * with no file.
     */
    private void exportToExcel(String sheetName, ArrayList<String> header, ArrayList<ArrayList<String>> users, final File mFile) {

        try {
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = wb.createSheet(sheetName); // creates a new sheet with sheetName
            HSSFRow rowhead = sheet.createRow((short) 0); // creates the header Row, (short)0 specifies that the row should be created at the 0 position
            HSSFCellStyle cellStyle = wb.createCellStyle(); // for the header Row
            cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);//aligns alignment to center
            short i = 0;

            // Header cells take column indexes 0, 1, 2 and so on, in list order, all sharing one
            // centred style.
            for (String aHeader : header) {
                HSSFCell cell1 = rowhead.createCell(i);// creates a column in the header Row
                cell1.setCellStyle(cellStyle);// applies the cell style to the header cell
                cell1.setCellValue(aHeader);// sets the value of the column i.e. header
                i++;
            }





            // Data rows start at index 1 so the header row at index 0 is not overwritten.
            i = 1; // index starts with 1, 0 being the header,
            ArrayList<String> user;
            HSSFRow row;
            // The raw iterators need casts back to the element types; the row index i advances
            // once per user list.
            for (Iterator rowIterator = users.iterator(); rowIterator.hasNext(); ++i) {
                user = (ArrayList) rowIterator.next();
                row = sheet.createRow(i);
                short t = 0;
                Iterator cellIterator = user.iterator();
                while (cellIterator.hasNext()) {
                    String aUser = (String) cellIterator.next();

                    HSSFCell cell = row.createCell(t);
                    cell.setCellValue(aUser);
                    t++;
                }
            }

            // Index 0 is the only sheet in the workbook, so this sets that sheet's name again.
            wb.setSheetName(0, sheetName); // sets the sheetname, takes 2 arguments, first an index of the sheets inside excel file, and a string
            FileOutputStream outputStream = null;
            try {
                // FileOutputStream creates or overwrites the file; if the folder could not be made
                // it throws FileNotFoundException, which leads to the error toast.
                outputStream = new FileOutputStream(mFile);
                wb.write(outputStream);
                if (mFile.exists()) {

                    // The authority must match a FileProvider declared for the app, and the file
                    // must lie under one of its configured paths; otherwise getUriForFile throws
                    // IllegalArgumentException and the error toast is shown.
                    Uri fileUri = FileProvider.getUriForFile(this, "com.renlalor.multirecharge.provider", mFile);
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    // setFlags replaces every flag, so it has to come before addFlags; in the
                    // other order the read grant that lets the receiving app open the content URI
                    // would be wiped out.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.setType("application/vnd.ms-excel");
                    startActivity(Intent.createChooser(intent2, "Share with..."));

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
            } finally {
                // Exceptions from close() fall through to the outer catch and are only printed.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a progress dialog that cannot be cancelled, runs the GET on a new thread and reports
     * back through a Handler. That Handler is a field initializer of the anonymous Thread
     * subclass, so it is created when the Thread object is constructed here on the UI thread and
     * is bound to the main looper. For that reason handleMessage can touch views; creating the
     * Handler inside run() would fail because the worker thread has no looper.
     */
    private void doRequest( final String fnlurl, final int menuid) throws Exception
    {

        final Dialog myprog = new Dialog(DebitTransActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater factory = LayoutInflater.from(DebitTransActivity.this);
        View progalert = factory.inflate(R.layout.remove_border_pdialog, null);
        myprog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        myprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myprog.setContentView(progalert);
        WindowManager.LayoutParams wmlp = myprog.getWindow().getAttributes();

        // Moves the dialog down by a quarter of the screen height; on a display 2400 px tall that
        // is 600 px.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        myprog.getWindow().setAttributes(wmlp);
        // Because the dialog cannot be cancelled, only the handler's dismiss call removes it.
        myprog.setCancelable(false);
        myprog.show();

        Thread dl = new Thread()
        {
            // res is written on the worker thread and read in handleMessage; sending and handling
            // the message orders those two steps. If the GET throws, res stays empty and an empty
            // list is shown.
            String res="";

            public void run()
            {
                try
                {

                    res = CustomHttpClient.executeHttpGet(fnlurl);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent on success and on failure alike, so the handler always runs
                // and dismisses the dialog unless the screen has been destroyed.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bun = new Bundle();
                bun.putString("text", "done");
                msg.setData(bun);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2= new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
                    if (isDestroyed()) return;

                    if(msg.what == 2 )
                    {

                        // Clearing first means a new response replaces the old rows instead of
                        // adding to them; after a failure the list ends up empty.
                        detaillist.clear();

                        JSONArray jsonMainArr;
                        String result="",data="";

                        if((res != null) && (!res.equalsIgnoreCase("")))
                        {
                            try
                            {
                                // The response is one JSON object, so wrapping it in brackets lets
                                // it parse as a one-element array; the loop keeps the last
                                // object's Status and Data. For example,
                                // {"Status":"True","Data":"[...]"} gives result "True" and Data as
                                // a string that is parsed a second time below.
                                res = "["+res+"]";
                                jsonMainArr = new JSONArray(res);
                                for (int i = 0; i < jsonMainArr.length(); i++)
                                {
                                    JSONObject json_data = jsonMainArr.getJSONObject(i);
                                    result = json_data.getString("Status").trim();
                                    data = json_data.getString("Data").trim();

                                }
                            }
                            catch (Exception e)
                            {
                                // After a parse error result stays empty, so the row-building step
                                // below is skipped and the list is empty.
                                Toast.makeText(DebitTransActivity.this, "Error in getting response.", Toast.LENGTH_LONG).show();
                            }

                            // Status is compared to "True" ignoring case; any other value leaves
                            // the list empty.
                            if (result.equalsIgnoreCase("True"))
                            {
                                try
                                {
                                    JSONArray jsonMainArr2;
                                    // Data is parsed as an array with one object per transaction.
                                    // A missing key makes getString throw; the empty catch keeps
                                    // the rows added before that point and drops the rest.
                                    jsonMainArr2 = new JSONArray(data);
                                    for (int i = 0; i < jsonMainArr2.length(); i++)
                                    {
                                        ModelClassCrDr modelClassCrDr = new ModelClassCrDr();

                                        JSONObject json_data = jsonMainArr2.getJSONObject(i);
                                        result = json_data.getString("Amount").trim();
                                        modelClassCrDr.setAmount(result);

                                        result = json_data.getString("CurrentAmount").trim();
                                        modelClassCrDr.setCurrentAmount(result);

                                        result = json_data.getString("Remark").trim();
                                        modelClassCrDr.setRemark(result);

                                        result = json_data.getString("UserName").trim();
                                        modelClassCrDr.setUserName(result);

                                        result = json_data.getString("RechargeId").trim();
                                        modelClassCrDr.setRechargeId(result);

                                        // DebitTypeName is stored in the creditTypeName field and
                                        // CreditUserName in creditDebitUserName; the adapter and
                                        // the export read them under those names.
                                        result = json_data.getString("DebitTypeName").trim();
                                        modelClassCrDr.setCreditTypeName(result);

                                        result = json_data.getString("PaymentTypeName").trim();
                                        modelClassCrDr.setPaymentTypeName(result);

                                        result = json_data.getString("CreatedDate").trim();
                                        modelClassCrDr.setCreatedDate(result);

                                        result = json_data.getString("CreditUserName").trim();
                                        modelClassCrDr.setCreditDebitUserName(result);

                                        detaillist.add(modelClassCrDr);

                                    }


                                }
                                catch (Exception e)
                                {
                                }
                            }

                        }


                        // A new adapter is created for each response, wrapping the same detaillist
                        // instance.
                        TansAdaptercrdr tansAdaptercrdr = new TansAdaptercrdr(DebitTransActivity.this, detaillist);
                        ListViewdebit.setAdapter(tansAdaptercrdr);
                        tansAdaptercrdr.notifyDataSetChanged();

                        // The dialog is dismissed only after the list has been bound, so it covers
                        // the whole parse.
                        myprog.dismiss();

                    }
                }
            };


        };
        dl.start();

    }




    /**
     * Shows each ModelClassCrDr in the creditdebitrownew layout and reuses row views through a
     * ViewHolder stored in the view's tag.
     */
    public class TansAdaptercrdr extends BaseAdapter
    {

        private Context context;
        private LayoutInflater inflater = null;
        private List<ModelClassCrDr> detaillist2 = null;


        public TansAdaptercrdr(Context context, List<ModelClassCrDr> x)
        {
            this.context = context;
            // The adapter keeps a reference to the list, not a copy, so later changes to
            // detaillist show up once the list view refreshes.
            this.detaillist2 = x;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A row is inflated and its views are looked up only when there is no recycled view;
            // recycled rows get their holder back from the tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.creditdebitrownew, parent, false);
                holder = new ViewHolder();
                holder.row00 = convertView.findViewById(R.id.textdatetime);
                holder.row11 = convertView.findViewById(R.id.textTxnType);
                holder.row22 = convertView.findViewById(R.id.textUserName);
                holder.row33 = convertView.findViewById(R.id.textPaymentType);
                holder.row44 = convertView.findViewById(R.id.textCurrentAmt);
                holder.row55 = convertView.findViewById(R.id.textamount);
                holder.row66 = convertView.findViewById(R.id.textRemark);
                holder.textCrDrName = convertView.findViewById(R.id.textCrDrName);


                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }


            ModelClassCrDr modelClass = detaillist2.get(position);

            String createDate = modelClass.getCreatedDate();

            // CreatedDate is parsed in the same form as in the export, but there is no catch here,
            // so each value must hold digits between its last '(' and ')' or getView throws.
            long createTime = Long.parseLong(createDate.substring(createDate.lastIndexOf("(") + 1, createDate.lastIndexOf(")")));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String result = sdf.format(new Date(createTime));

            holder.row00.setText("" + result);
            // Shows the type name followed by the payment type name in parentheses.
            holder.row11.setText(modelClass.getCreditTypeName() + " (" + modelClass.getPaymentTypeName() + ")");
            holder.row22.setText("" + modelClass.getUserName());
            holder.textCrDrName.setText("CreditUserName : " + modelClass.getCreditDebitUserName());
            holder.row33.setText("ID:" + modelClass.getRechargeId());
            holder.row44.setText("CurrAmt: \u20B9 " + modelClass.getCurrentAmount());
            holder.row55.setText("\u20B9 " + modelClass.getAmount());

            String remarkCheck = modelClass.getRemark();
            // The remark is hidden when it is empty or the literal text "null", which is what
            // org.json getString returns for a JSON null. The text is set in both branches so a
            // recycled row never keeps an earlier remark.
            if((!remarkCheck.equalsIgnoreCase("null")) && (remarkCheck.length()>0))
            {
                holder.row66.setVisibility(View.VISIBLE);
                holder.row66.setText("" + modelClass.getRemark());
            }
            else
            {
                holder.row66.setVisibility(View.GONE);
                holder.row66.setText("" + modelClass.getRemark());
            }


            return convertView;
        }

        /**
         * Holds the row's views so that getView skips findViewById on recycled rows.
         */
        public class ViewHolder
        {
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


    /**
     * System back follows the same routing as the back icon: dealer and user go to
     * PaymentMenuActivity, every other type goes to ReportsActivity, and this screen is finished
     * in each case.
     */
    @Override
    public void onBackPressed()
    {
        SharedPreferences pref11 = PreferenceManager.getDefaultSharedPreferences(this);
        String userTypeCheck = pref11.getString("ut_type", "");

        if (userTypeCheck.toLowerCase().equalsIgnoreCase("dealer") || userTypeCheck.toLowerCase().equalsIgnoreCase("user"))
        {
            DebitTransActivity.this.finish();
            Intent intent = new Intent(DebitTransActivity.this, PaymentMenuActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else if(userTypeCheck.toLowerCase().equalsIgnoreCase("fos"))
        {
            DebitTransActivity.this.finish();
            Intent intent = new Intent(DebitTransActivity.this, ReportsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else
        {
            DebitTransActivity.this.finish();
            Intent intent = new Intent(DebitTransActivity.this, ReportsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }


}
