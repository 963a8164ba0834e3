/*
 * Loads the signed-in user's debit report from a web endpoint, shows it in a searchable list, and
 * can export it as an .xls file that is offered through a share chooser. onCreate reads the stored
 * credentials, asks for storage or media permissions, builds the request URL and calls doRequest.
 * doRequest fetches the reply on a worker thread and hands it to a main-thread Handler, which
 * parses the records into detaillist and installs a new Debitadapter over that list. The search
 * field drives the adapter's filter, and the export icon turns detaillist into rows for
 * exportToExcel. dbadapter stays null until the first reply has been handled.
 */
package com.renlalor.multirecharge.dmract;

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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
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
import com.renlalor.multirecharge.ModelClassCrDrReport;
import com.renlalor.multirecharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Keeps the report list and adapter across the request, search and export callbacks; these fields
 * are set in onCreate and in the response handler, both on the main thread.
 */
public class DebitReportsActivityDMR extends Activity {
    /**
     * The activity itself, kept as the Context for toasts, dialogs and the adapter.
     */
    private Context contfrgcrdr;
    private ListView ListViewcrdr;
    private ImageView imgexcell, imageViewback;
    /**
     * Full, unfiltered report records, filled only by the response handler and read by the export;
     * the adapter holds this same list object as its unfiltered source.
     */
    private List<ModelClassCrDrReport> detaillist = new ArrayList<ModelClassCrDrReport>();
    /**
     * Null until the response handler builds it, which is why the search watcher checks it before
     * filtering.
     */
    private Debitadapter dbadapter;
    /**
     * Receives the result of the permission prompt; both callbacks only log, so a denial stops
     * neither the request nor the export.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debit_statement);

        contfrgcrdr = DebitReportsActivityDMR.this;

        imgexcell = (ImageView) findViewById(R.id.imgexcell);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);

        ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);

        final EditText EditText01 = (EditText) findViewById(R.id.EditText01);

        // Missing keys become empty strings; the values are written into the static AppUtils
        // fields before the URL below is built from them.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("pin", "");

        // Android 13 and later ask for the per-media read permissions, and older versions ask for
        // the external storage read and write pair; the prompt appears only when isGranted reports
        // false for the set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                        .check();
            }
        } else {
            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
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

        // Each of the three placeholders is filled from preferences below; the device key falls
        // back to a fixed default when its preference is unset.
        String url = "https://api.acmetopup.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR&ApiAuthKey=<imei>";
        url = url.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
        url = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        url = url.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
        // doRequest shows a progress dialog and returns at once, and the list is filled later on
        // the main thread; network errors are handled inside the worker, so this catch only sees
        // failures while the dialog is set up.
        try {
            doRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        EditText01.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the field itself rather than s and trims it, so input made only of spaces
                // counts as empty, and typing a lone - also resets to the full list.
                String str = EditText01.getText().toString().trim();
                // Until the report answers there is no list to filter.
                if (dbadapter == null) {
                    return;
                }
                if (str.length() <= 0) {
                    // "-" resets the filter to the full list
                    dbadapter.getFilter().filter("-");
                } else {
                    // Filter runs asynchronously, and a newer request replaces an earlier one that
                    // has not started yet.
                    dbadapter.getFilter().filter(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imgexcell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export reads detaillist, the full result, so an active search does not
                // narrow the spreadsheet; an empty report shows only a toast.
                if (detaillist.size() > 0) {
                    try {
                        // The name carries the time to the second, for example a click at 14:05:09
                        // ends in _140509.xls, so two exports in the same second target the same
                        // path.
                        String mFileName = "excel" + new SimpleDateFormat("ddMMyy_HHmmss").format(new Date());
                        mFileName = mFileName + ".xls";
                        String root = "";
                        try {
                            // Android 11 and later write into the public Downloads folder, earlier
                            // versions into the storage root; if the lookup throws, root stays
                            // empty and the folders resolve from the filesystem root.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                            } else {
                                root = Environment.getExternalStorageDirectory().toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File appFolder = new File(root + "/AcmeTopup");
                        // mkdir creates one level only, so the app folder has to be made before
                        // the report subfolder; both calls just return false when the folder
                        // already exists.
                        appFolder.mkdir();

                        File reportFolder = new File(root + "/AcmeTopup/ReportFolder");
                        reportFolder.mkdir();
                        root = root + "/AcmeTopup/ReportFolder/";
                        mFileName = root + mFileName;
                        // One inner list per record holding nine strings in the same order as the
                        // titles below; exportToExcel writes them cell by cell without checking
                        // that the counts match.
                        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
                        ArrayList<String> titlearray = new ArrayList<String>();
                        ModelClassCrDrReport mlt;

                        int sizevarlist = detaillist.size();
                        final File file = new File(mFileName);
                        String sheetName = "Test";

                        titlearray.add("Amount");
                        titlearray.add("CurrentAmount");
                        titlearray.add("Remark");
                        titlearray.add("UserName");
                        titlearray.add("PayTrfId");
                        titlearray.add("CreditypeName");
                        titlearray.add("PaymentTypeName");
                        titlearray.add("CreatedDate");
                        titlearray.add("Cr/Dr UserName");
                        for (int i = 0; i < sizevarlist; i++) {
                            ArrayList<String> valuearray = new ArrayList<String>();
                            mlt = detaillist.get(i);
                            // The "" + prefix turns a null getter result into the text null
                            // instead of throwing.
                            valuearray.add("" + mlt.getAmount());
                            valuearray.add("" + mlt.getCurrentAmount());
                            valuearray.add("" + mlt.getRemark());
                            valuearray.add("" + mlt.getUserName());
                            valuearray.add("" + mlt.getRechargeId());
                            valuearray.add("" + mlt.getCreditTypeName());
                            valuearray.add("" + mlt.getPaymentTypeName());
                            String createddate = mlt.getCreatedDate();
                            try {
                                // strip the "/Date(...)/" wrapper to get epoch millis
                                createddate = createddate.replace("\\", "");
                                createddate = createddate.replace("/", "");
                                createddate = createddate.replace("Date", "");
                                createddate = createddate.replace("(", "");
                                createddate = createddate.replace(")", "");
                                createddate = createddate.trim();
                                // Only values longer than eight characters are parsed, e.g.
                                // /Date(1234567890123)/ strips to 1234567890123 (13 digits) and is
                                // formatted; records from the response handler already hold
                                // formatted text, so parseLong throws and the catch keeps that
                                // text unchanged.
                                if (createddate.length() > 8) {
                                    DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    long l = Long.parseLong(createddate);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(l);
                                    createddate = sdf.format(calendar.getTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            valuearray.add("" + createddate);
                            valuearray.add("" + mlt.getCrDrUserName());
                            rows.add(valuearray);
                        }

                        // Errors while building the rows are only logged, and the user sees no
                        // message for them.
                        exportToExcel(sheetName, titlearray, rows, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(DebitReportsActivityDMR.this.getApplication(), "No Data Found..!", Toast.LENGTH_LONG).show();
                }
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and starts the reports menu with the back slide animation,
                // the same steps as onBackPressed.
                finish();
                Intent ii = new Intent(DebitReportsActivityDMR.this, ReportsActivityDMR.class);
                startActivity(ii);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }

    /**
     * Writes a one-sheet .xls workbook with titlearray as row 0 and each entry of rows on the
     * following rows, then offers the file through a share chooser; write errors show a toast,
     * other errors are only logged.
     */
    private void exportToExcel(final String sheetName, ArrayList<String> titlearray,
                                 ArrayList<ArrayList<String>> rows, final File file) {
        try {
            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFSheet sheet = workbook.createSheet(sheetName);

            int rowIndex = 0;

            HSSFRow row = sheet.createRow(rowIndex);
            // This centered style is applied to header cells only; data cells keep the default
            // style.
            HSSFCellStyle cellStyle = workbook.createCellStyle();
            cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

            // The column index is a short, the type this POI cell call takes; nine columns are far
            // inside its range.
            short indexcell = 0;
            Iterator<String> stringIterator = titlearray.iterator();
            while (stringIterator.hasNext()) {
                HSSFCell cell = row.createCell(indexcell);
                String columnTitle = stringIterator.next();
                cell.setCellStyle(cellStyle);
                cell.setCellValue(columnTitle);
                indexcell++;
            }

            Iterator<ArrayList<String>> iterator = rows.iterator();
            while (iterator.hasNext()) {
                ArrayList<String> strArrayList = iterator.next();
                // Incrementing before createRow keeps data below the header: the first record
                // lands in row 1, the tenth in row 10.
                rowIndex++;
                row = sheet.createRow(rowIndex);
                short indexcellnew = 0;

                Iterator<String> stringIteratornew = strArrayList.iterator();
                while (stringIteratornew.hasNext()) {
                    HSSFCell cell = row.createCell(indexcellnew);
                    String str = stringIteratornew.next();
                    cell.setCellValue(str);
                    indexcellnew++;
                }
            }

            // The sheet was created with this name already, so this sets index 0 to the same
            // value.
            workbook.setSheetName(0, sheetName);
            FileOutputStream out = null;
            try {
                // FileOutputStream replaces any existing file at this path.
                out = new FileOutputStream(file);
                workbook.write(out);

                if (file.exists()) {
                    // The file is exposed as a content URI under this provider authority, and the
                    // read grant added below lets the chosen app open it.
                    Uri contentUri = FileProvider.getUriForFile(this, "com.renlalor.multirecharge.provider", file);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("application/vnd.ms-excel");
                    startActivity(Intent.createChooser(shareIntent, "Share with..."));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
            } finally {
                // Closing runs after both success and failure; an exception from close falls to
                // the outer catch and is only logged.
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds two list references: items22, the full list given at construction, and data, the list
     * currently shown. Filtering always reads items22 and replaces data, so the full list survives
     * any number of searches.
     */
    public class Debitadapter extends BaseAdapter {
        private List<ModelClassCrDrReport> data;
        private LayoutInflater inflater = null;
        private List<ModelClassCrDrReport> items22;
        private Filter fRecords;
        private Context conttt;

        public Debitadapter(Context contfrggcminbox, List<ModelClassCrDrReport> d) {
            data = d;
            items22 = d;
            conttt = contfrggcminbox;
            inflater = (LayoutInflater) contfrggcminbox.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts the shown list, so after a search only the matching rows are laid out.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Built on first use and reused, so every keystroke goes through one Filter, which lets
         * newer requests replace pending ones.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        /**
         * Inflates a row only when the ListView offers no recycled view; otherwise the ViewHolder
         * stored in the tag avoids repeated findViewById calls.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.creditdebitlistrownew, null);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textTxnType);
                holder.row22 = (TextView) convertView.findViewById(R.id.textUserName);
                holder.row33 = (TextView) convertView.findViewById(R.id.textPaymentType);
                holder.textCrDrName = (TextView) convertView.findViewById(R.id.textCrDrName);
                holder.row44 = (TextView) convertView.findViewById(R.id.textCurrentAmt);
                holder.row55 = (TextView) convertView.findViewById(R.id.textamount);
                holder.row66 = (TextView) convertView.findViewById(R.id.textRemark);
                holder.img00 = (ImageView) convertView.findViewById(R.id.imageinvdown);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position indexes data, the filtered list, not the full one.
            final ModelClassCrDrReport mlt = data.get(position);
            String invoiceurl = mlt.getInvoiceUrl();

            holder.row00.setText("" + mlt.getCreatedDate());
            holder.row11.setText(mlt.getCreditTypeName() + " (" + mlt.getPaymentTypeName() + ")");
            holder.row22.setText("" + mlt.getUserName());
            // The shown name comes from CreditUserName in the reply, or NA when that key was
            // absent.
            holder.textCrDrName.setText("Credit UserName : " + mlt.getCrDrUserName());
            holder.row33.setText("ID:" + mlt.getRechargeId());
            holder.row44.setText("CurrAmt:" + mlt.getCurrentAmount());
            holder.row55.setText("" + mlt.getAmount());
            holder.row66.setText("" + mlt.getRemark());

            // The invoice icon shows only for URLs longer than five characters, so an empty value
            // hides it; both branches set visibility because a recycled row keeps the state of the
            // record it showed before.
            if (invoiceurl.length() > 5) {
                holder.img00.setVisibility(View.VISIBLE);
            } else {
                holder.img00.setVisibility(View.GONE);
            }

            // The listener is reattached on every bind so a recycled row opens the invoice of its
            // current record, not the one it first displayed.
            holder.img00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        String urlstring = mlt.getInvoiceUrl();
                        System.out.println("urldata1==" + urlstring);
                        // Opens the URL in whichever app handles ACTION_VIEW; a failure, such as
                        // no app to handle it, is only logged.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlstring));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches a row's views in the tag of its inflated layout.
         */
        public class ViewHolder {
            public TextView row00, row11, row22, row33, row44, row55, row66, textCrDrName;
            public ImageView img00;
        }

        private class RecordFilter extends Filter {
            private RecordFilter() {
            }

            /**
             * Runs on a worker thread managed by Filter. A null constraint or the reset marker -
             * returns the full list; otherwise a record is kept when any of seven text fields
             * contains the query ignoring case, e.g. cash matches a PaymentTypeName of Cash. The
             * created date and current amount are not searched.
             */
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                if ((constraint == null) || (constraint.equals("-"))) {
                    results.values = Debitadapter.this.items22;
                    results.count = Debitadapter.this.items22.size();
                } else {
                    List<ModelClassCrDrReport> filteredItems = new ArrayList<ModelClassCrDrReport>();
                    Iterator<ModelClassCrDrReport> mlttt = Debitadapter.this.items22.iterator();
                    while (mlttt.hasNext()) {
                        ModelClassCrDrReport totflter = mlttt.next();
                        // Written as all fields not containing the query, then continue: a record
                        // is skipped only when none of the seven fields match.
                        if ((!totflter.getUserName().toUpperCase().contains(constraint.toString().toUpperCase())) && (!totflter.getAmount().toUpperCase().contains(constraint.toString().toUpperCase())) && (!totflter.getPaymentTypeName().toUpperCase().contains(constraint.toString().toUpperCase()))
                                && (!totflter.getRemark().toUpperCase().contains(constraint.toString().toUpperCase())) && (!totflter.getRechargeId().toUpperCase().contains(constraint.toString().toUpperCase()))
                                && (!totflter.getCrDrUserName().toUpperCase().contains(constraint.toString().toUpperCase())) && (!totflter.getCreditTypeName().toUpperCase().contains(constraint.toString().toUpperCase()))) {
                            continue;
                        }
                        filteredItems.add(totflter);
                    }
                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }
                return results;
            }

            /**
             * Runs on the main thread, swaps in the result list and redraws; an empty result
             * leaves the list blank rather than restoring all rows.
             */
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                if (results.count == 0) {
                    Debitadapter.this.data = ((List<ModelClassCrDrReport>) results.values);
                    Debitadapter.this.notifyDataSetChanged();
                } else {
                    Debitadapter.this.data = ((List<ModelClassCrDrReport>) results.values);
                    Debitadapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shows a message dialog titled Info that cannot be cancelled, so back and outside taps do
     * nothing and only its two buttons, both of which just dismiss it, close it.
     */
    private void getInfoDialog(final String message) {
        final Dialog dialog2 = new Dialog(contfrgcrdr);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Styling failures are swallowed so the dialog still appears with the default look.
        try {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {
        }
        final TextView headertext = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        final TextView text = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        headertext.setText("Info");
        text.setText(message);
        // Long messages scroll inside the text view instead of growing the dialog.
        text.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        final Button yes = (Button) dialog2.findViewById(R.id.BTN_OK1);
        final Button no = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog2.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Shows a progress dialog, fetches fnlurl on a new thread and passes the outcome to a Handler
     * that parses the reply, fills detaillist and installs the adapter; the dialog is dismissed
     * only at the end of that handler.
     */
    private void doRequest(final String fnlurl) throws Exception {
        final Dialog progressDialog3 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        final LayoutInflater inflater3 = LayoutInflater.from(this);
        final View cnvert3 = inflater3.inflate(R.layout.remove_border_pdialog, null);
        progressDialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog3.setContentView(cnvert3);

        WindowManager.LayoutParams wmlp3 = progressDialog3.getWindow().getAttributes();
        DisplayMetrics metrics3 = getResources().getDisplayMetrics();
        // Moves the dialog down by a quarter of the screen height, e.g. a screen 2000 pixels tall
        // gives y = 500.
        wmlp3.y = (metrics3.heightPixels) / 4;
        progressDialog3.getWindow().setAttributes(wmlp3);

        // Not cancelable, so the screen stays blocked until the handler dismisses it.
        progressDialog3.setCancelable(false);
        progressDialog3.show();
        new Thread() {
            // Written by the worker and read by the handler; it stays empty when the request
            // throws, which the handler treats as no data.
            String res = "";

            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // The message is posted whether or not the request succeeded, so the handler runs
                // either way and can dismiss the dialog.
                final Message grpmessage = Message.obtain();
                grpmessage.what = 2;
                final Bundle bundle2 = new Bundle();
                bundle2.putString("text", "done");
                grpmessage.setData(bundle2);
                grpmessageHandler2.sendMessage(grpmessage);
            }

            // Field initializers run when new Thread() is constructed, on the main thread inside
            // onCreate, so this Handler is bound to the main looper and handleMessage may touch
            // views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(final Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
                    if (isDestroyed()) return;
                    if (grpmsg2.what == 2) {
                        // Cleared first, so a failed or empty reply leaves an empty list rather
                        // than stale rows.
                        detaillist.clear();
                        if (res != null && !res.equals("")) {
                            try {
                                // the response is a single object; wrap it to parse as an array
                                res = "[" + res + "]";
                                JSONArray arrayParent = new JSONArray(res);
                                String status = "", data = "", msg = "";
                                JSONObject jsonobject;
                                // One object is expected after wrapping; if more appear, the last
                                // one's values are the ones used.
                                for (int parent = 0; parent < arrayParent.length(); parent++) {
                                    jsonobject = arrayParent.getJSONObject(parent);
                                    status = jsonobject.getString("Status").trim();
                                    msg = jsonobject.getString("Message").trim();
                                    // Data is read as a string and parsed again below as its own
                                    // JSON array.
                                    data = jsonobject.getString("Data").trim();
                                }
                                // Any other status shows the server's Message in a toast and then
                                // reaches the empty-report dialog below.
                                if (status.equalsIgnoreCase("True")) {
                                    detaillist.clear();
                                    JSONArray arrayParent22 = new JSONArray(data);
                                    for (int i = 0; i < arrayParent22.length(); i++) {
                                        // Required keys throw when absent, and the catch below
                                        // then clears the list and stops, so one malformed record
                                        // empties the whole report.
                                        try {
                                            jsonobject = arrayParent22.getJSONObject(i);
                                            ModelClassCrDrReport crdrobj = new ModelClassCrDrReport();
                                            String Amount = jsonobject.getString("Amount").trim();
                                            String CurrentAmount = jsonobject.getString("CurrentAmount").trim();
                                            String Remark = jsonobject.getString("Remark").trim();
                                            String UserName = jsonobject.getString("UserName").trim();
                                            String PayTrfId = jsonobject.getString("PayTrfId").trim();
                                            String DebitTypeName = jsonobject.getString("DebitTypeName").trim();
                                            String PaymentTypeName = jsonobject.getString("PaymentTypeName").trim();
                                            String CreatedDate = jsonobject.getString("CreatedDate").trim();
                                            String InvoiceName = "";
                                            try {
                                                InvoiceName = jsonobject.getString("InvoiceName").trim();
                                            } catch (Exception e) {
                                                // optional field
                                            }
                                            // A JSON null comes back from getString as the text
                                            // null; removing it leaves an empty string.
                                            InvoiceName = InvoiceName.replace("null", "");
                                            InvoiceName = InvoiceName.trim();
                                            String InvoiceUrl = "";
                                            try {
                                                InvoiceUrl = jsonobject.getString("InvoiceUrl").trim();
                                            } catch (Exception e) {
                                                // optional field
                                            }
                                            InvoiceUrl = InvoiceUrl.replace("null", "");
                                            InvoiceUrl = InvoiceUrl.trim();
                                            // strip the "/Date(...)/" wrapper to get epoch millis
                                            CreatedDate = CreatedDate.replace("\\", "");
                                            CreatedDate = CreatedDate.replace("/", "");
                                            CreatedDate = CreatedDate.replace("Date", "");
                                            CreatedDate = CreatedDate.replace("(", "");
                                            CreatedDate = CreatedDate.replace(")", "");
                                            // Unlike the export path, spaces are also removed here
                                            // before the length check.
                                            CreatedDate = CreatedDate.replace(" ", "");
                                            CreatedDate = CreatedDate.trim();
                                            // More than eight characters are parsed as epoch
                                            // milliseconds and formatted as dd-MM-yyyy HH:mm:ss in
                                            // the device time zone; shorter text, or a failed
                                            // parse, keeps the stripped value.
                                            if (CreatedDate.length() > 8) {
                                                try {
                                                    DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                                    long l = Long.parseLong(CreatedDate);
                                                    Calendar calendar = Calendar.getInstance();
                                                    calendar.setTimeInMillis(l);
                                                    CreatedDate = sdf.format(calendar.getTime());
                                                } catch (Exception e) {

                                                }
                                            }
                                            try {
                                                // A missing CreditUserName falls back to NA.
                                                crdrobj.setCrDrUserName(jsonobject.getString("CreditUserName").trim());
                                            } catch (Exception e) {
                                                try {
                                                    crdrobj.setCrDrUserName("NA");
                                                } catch (Exception ee) {
                                                    ee.printStackTrace();
                                                    detaillist.clear();
                                                    break;
                                                }
                                            }
                                            crdrobj.setAmount(Amount);
                                            crdrobj.setCreatedDate(CreatedDate);
                                            // The debit type name is stored in the model's credit
                                            // type field, which both the row and the export read.
                                            crdrobj.setCreditTypeName(DebitTypeName);
                                            crdrobj.setCurrentAmount(CurrentAmount);
                                            crdrobj.setInvoiceName(InvoiceName);
                                            crdrobj.setInvoiceUrl(InvoiceUrl);
                                            crdrobj.setPaymentTypeName(PaymentTypeName);
                                            crdrobj.setRechargeId(PayTrfId);
                                            crdrobj.setRemark(Remark);
                                            crdrobj.setUserName(UserName);
                                            detaillist.add(crdrobj);
                                        } catch (final Exception ex) {
                                            ex.printStackTrace();
                                            detaillist.clear();
                                            break;
                                        }
                                    }
                                } else {
                                    detaillist.clear();
                                    Toast.makeText(contfrgcrdr, "" + msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (final Exception ex) {
                                ex.printStackTrace();
                                detaillist.clear();
                            }
                        }
                        // The adapter is built even for an empty report, so the search watcher
                        // always finds one once a reply has been handled.
                        if (detaillist.size() <= 0) {
                            getInfoDialog("Debit Report not available.");
                        }
                        // A new adapter is made for each reply, holding detaillist by reference as
                        // its full list.
                        dbadapter = new Debitadapter(contfrgcrdr, detaillist);
                        ListViewcrdr.setAdapter(dbadapter);
                        dbadapter.notifyDataSetChanged();
                        progressDialog3.dismiss();
                    }
                }
            };
        }.start();
    }

    /**
     * Back returns to the reports menu by finishing this screen and starting that one afresh, with
     * the same slide animation as the back icon.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent ii = new Intent(this, ReportsActivityDMR.class);
        startActivity(ii);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
