/*
 * Shows the signed-in user's DMR credit/debit statement. onCreate reads credentials from default
 * shared preferences, builds the report URL and calls doRequest, whose worker thread fetches the
 * response and hands it to a UI-thread Handler that parses it into detaillist and binds a new
 * Creditadapter. detaillist is the shared state: the Handler fills it, the adapter lists and
 * filters it, and the Excel button reads it to build an .xls file that exportToExcel saves and
 * offers through a share chooser. The search box drives the adapter's filter, and both back paths
 * finish this screen and reopen ReportsActivityDMR.
 */
package com.renlalor.multirecharge.dmract;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class CreditReportsActivityDMR extends Activity{
	
	private Context contfrgcrdr;
	private ImageView imageViewback,imgexcell;
	private ListView ListViewcrdr;
	/**
	 * Stays null until the first response is handled, which is why the search listener returns
	 * early while it is null.
	 */
	private Creditadapter cradapter;
	/**
	 * Rows of the current report; the Handler clears and refills it, the adapter wraps this same
	 * list, and the Excel export reads it.
	 */
	private List<ModelClassCrDrReport> detaillist = new ArrayList<ModelClassCrDrReport>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_statement);
		contfrgcrdr=this;

		imageViewback = (ImageView)findViewById(R.id.imageViewback);
		ListViewcrdr = (ListView)findViewById(R.id.ListViewCrDr);
		imgexcell = (ImageView)findViewById(R.id.imgexcell);

		final EditText EditText01 = (EditText)findViewById(R.id.EditText01);


		// Missing keys give empty strings; the values go into AppUtils' static fields, from which
		// the report URL below is built.
		SharedPreferences sharedPrefrence = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefrence.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPrefrence.getString("pin", "");

		// On API 33 and later the media read permissions are requested, otherwise the external
		// storage pair; either way the outcome is only logged by permissionlistener, so neither
		// the report nor the export waits on it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			boolean isAllPermissionsGranted = TedPermissionUtil.isGranted
					(Manifest.permission.READ_MEDIA_IMAGES,
							Manifest.permission.READ_MEDIA_AUDIO,
							Manifest.permission.READ_MEDIA_VIDEO);
			if (isAllPermissionsGranted) {
				System.out.println("alll granted==============");
			}
			else{
				System.out.println("notttt granted==============");
				TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_VIDEO)
						.check();
			}
		}
		else{
			boolean isAllPermissionsGranted = TedPermissionUtil.isGranted
					(Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE);
			if (isAllPermissionsGranted) {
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

		EditText01.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String filterStr = EditText01.getText().toString().trim();
				// Until the report answers there is no list to filter.
				if(cradapter==null){
					return;
				}
				// Empty search text is sent as the "-" sentinel, which RecordFilter treats as
				// "show every row"; typing a lone "-" therefore also shows all rows.
				if(filterStr.length()<=0){
					cradapter.getFilter().filter("-");
				}
				else{
					cradapter.getFilter().filter(filterStr);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});



		// Each placeholder is replaced with the stored pin, mobile number and device key before
		// the request is sent.
		String MainURL="https://topup.example/ReCharge/AndroidApi.asmx/MyTopUpDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR&ApiAuthKey=<imei>";
		MainURL = MainURL.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
		MainURL = MainURL.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		// When "imeiprefrence" has never been saved, the fixed default string is used in its
		// place.
		MainURL = MainURL.replaceAll("<imei>", PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254"));
		try {
			doRequest(MainURL);
		} catch (Exception e3) {
			e3.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
		}

		//==========button Back press==============
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen is finished before ReportsActivityDMR is started, so going back
				// replaces this screen instead of stacking a new one; onBackPressed repeats the
				// same steps.
				finish();
				Intent dmrintent=new Intent(CreditReportsActivityDMR.this,ReportsActivityDMR.class);
				startActivity(dmrintent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});

		//==========Excel download Report============
		imgexcell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With no rows, nothing is written and only a toast is shown.
				if(detaillist.size()>0) {
					try {
						// The name has one-second resolution, so two exports within the same
						// second produce the same path and the later one overwrites the earlier.
						String excellname = "excel" + new SimpleDateFormat("ddMMyy_HHmmss").format(new Date())+".xls" ;
						String sdcardPath = "";
						try{
							// API 30 and later write into the public Downloads folder; older
							// versions write under the external storage root.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								sdcardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
							} else {
								sdcardPath = Environment.getExternalStorageDirectory().toString();
							}
						} catch(Exception e){
							e.printStackTrace();
						}
						// The parent folder is created before the child; mkdir returns false when
						// a folder already exists, and that result is ignored.
						File appFolder = new File(sdcardPath + "/TopupApp"); //folder name
						appFolder.mkdir();
						File reportFolder = new File(sdcardPath + "/TopupApp/ReportFolder"); //folder name
						reportFolder.mkdir();
						String filePath = sdcardPath + "/TopupApp/ReportFolder/" + excellname;

						ArrayList<ArrayList<Object>> listcsv = new ArrayList<ArrayList<Object>>();
						ArrayList<String> listHead = new ArrayList<String>();
						int lenn = detaillist.size();
						File savedir = new File(filePath);
						// The header order must match the order in which each row's values are
						// added below, one column per entry, nine in total.
						listHead.add("Amount");
						listHead.add("CurrentAmount");
						listHead.add("Remark");
						listHead.add("UserName");
						listHead.add("PayTrfId");
						listHead.add("CreditTypeName");
						listHead.add("PaymentTypeName");
						listHead.add("CreatedDate");
						listHead.add("Cr/Dr UserName");

						for (int i = 0; i < lenn; i++) {
							ModelClassCrDrReport mdlreport = detaillist.get(i);
							ArrayList<Object> listrowdata = new ArrayList<Object>();
							// Concatenating with "" turns every value into a String, including a
							// null getter result, which becomes "null"; exportToExcel relies on
							// this when it casts each cell to String.
							listrowdata.add("" + mdlreport.getAmount());
							listrowdata.add("" + mdlreport.getCurrentAmount());
							listrowdata.add("" + mdlreport.getRemark());
							listrowdata.add("" + mdlreport.getUserName());
							listrowdata.add("" + mdlreport.getRechargeId());
							listrowdata.add("" + mdlreport.getCreditTypeName());
							listrowdata.add("" + mdlreport.getPaymentTypeName());
							String xcdate = "" + mdlreport.getCreatedDate();
							String timestamp = xcdate;
							try {
								// CreatedDate was already formatted by the response handler, for
								// example "dd-MM-yyyy HH:mm:ss" text; stripping leaves it
								// unchanged, Long.parseLong then fails on the dashes, and the
								// string is exported as it is.
								String dateddd = xcdate.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").trim();
								timestamp = dateddd;
								if (timestamp.length() > 8) {
									try {
										DateFormat simple22 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
										try {
											long milisecond = Long.parseLong(timestamp);
											Calendar calendar = Calendar.getInstance();
											calendar.setTimeInMillis(milisecond);
											xcdate = simple22.format(calendar.getTime());
											timestamp = xcdate;
										} catch (Exception eeee) {
										}
									} catch (Exception de) {
									}
								}
							} catch (Exception ee22) {
								ee22.printStackTrace();
							}
							listrowdata.add("" + timestamp);
							listrowdata.add("" + mdlreport.getCrDrUserName());
							listcsv.add(listrowdata);
						}
						// The sheet is always named "Test".
						exportToExcel("Test", listHead, listcsv, savedir);
					} catch (Exception ae) {
						ae.printStackTrace();
					}
				}
				else{
					Toast.makeText(getApplication(), "No Data Found..!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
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
	 * Builds an HSSF (.xls) workbook with one sheet: row 0 holds the centred headers and each list
	 * in listcsv becomes the next row, one cell per value in order. The workbook is written to
	 * savedir and the file is offered through a share chooser; a failure while writing or sharing
	 * shows a toast, while a failure while building the sheet is only logged.
	 */
	private void exportToExcel(String sheetName, ArrayList<String> listHead, ArrayList<ArrayList<Object>> listcsv, File savedir) {

		try {
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet firstSheet = workbook.createSheet(sheetName);
			HSSFRow headerRow = null;
			final HSSFCellStyle centerStyle = workbook.createCellStyle();
			// Only the header cells get this centred style; data cells keep the default style.
			centerStyle.setAlignment(CellStyle.ALIGN_CENTER);
			int headerNum = 0;
			headerRow = firstSheet.createRow(headerNum);
			short cellPosit = 0;
			for (String titile : listHead) {
				HSSFCell cell = headerRow.createCell(cellPosit);
				cell.setCellStyle(centerStyle);
				cell.setCellValue(titile);
				cellPosit++;
			}
			// Data rows begin at 1, directly below the header row.
			int rowCount = 1;
			for (ArrayList<Object> prlist : listcsv) {
				HSSFRow row = firstSheet.createRow(rowCount++);
				cellPosit = 0;
				for (Object name : prlist) {
					HSSFCell cell_recv = row.createCell(cellPosit);
					// Every value must already be a String; the click handler guarantees this by
					// building each one with "" + value.
					cell_recv.setCellValue((String) name);
					cellPosit++;
				}
			}
			workbook.setSheetName(0, sheetName);
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(savedir);
				workbook.write(outputStream);

				if (savedir.exists()) {
					// FileProvider turns the file into a content URI that other apps can read; the
					// authority string must match the provider declared for this app, or
					// getUriForFile throws and the error toast is shown.
					Uri urlll = FileProvider.getUriForFile(this, "com.renlalor.multirecharge.provider", savedir);
					Intent intentattach = new Intent(Intent.ACTION_SEND);
					intentattach.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentattach.putExtra(Intent.EXTRA_STREAM, urlll);
					// Without the read grant, the receiving app could not open the content URI.
					intentattach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intentattach.setType("application/vnd.ms-excel");
					startActivity(Intent.createChooser(intentattach, "Share with..."));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
			} finally {
				// The stream is closed whether or not writing or sharing failed.
				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (Exception de) {
			de.printStackTrace();
		}
	}
	@SuppressLint("ResourceType")
	private void getInfoDialog(String msg123) {
		final Dialog dialog2 = new Dialog(contfrgcrdr);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		try {
			dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams wmlp = dialog2.getWindow().getAttributes();
			wmlp.windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception ee) {
		}
		TextView tvtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		tvtitle.setText("Info");
		final TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(msg123);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		// Back presses and outside touches cannot close it, so the user must press one of the two
		// buttons.
		dialog2.setCancelable(false);
		final Button btnok = (Button) dialog2.findViewById(R.id.BTN_OK1);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		final Button btncancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}
	/**
	 * Shows a blocking progress dialog, then runs the HTTP GET on a new thread and posts message 2
	 * to a Handler that parses the JSON, fills detaillist, binds a new adapter and dismisses the
	 * dialog. Network errors are caught inside the thread, so the caller only sees exceptions from
	 * setting up the dialog.
	 */
	private void doRequest(final String fnlurl) throws Exception {

		final Dialog dprogress = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater factoryy = LayoutInflater.from(this);
		View progressView = factoryy.inflate(R.layout.remove_border_pdialog, null);
		dprogress.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dprogress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dprogress.setContentView(progressView);
		WindowManager.LayoutParams wmlp = dprogress.getWindow().getAttributes();
		// Moves the dialog down by a quarter of the screen height; on a 2000-pixel-high screen, y
		// is 500.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4; // dialog top
		dprogress.getWindow().setAttributes(wmlp);
		// The dialog cannot be dismissed by the user; it is closed only when the Handler processes
		// message 2.
		dprogress.setCancelable(false);
		dprogress.show();
		Thread t = new Thread() {
			// Stays "" if executeHttpGet throws, and the Handler then skips parsing and shows the
			// "not available" dialog.
			String res = "";
			// created while the thread object is built, so the response is handled on the UI thread
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					// A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
					if (isDestroyed()) return;
					if (grpmsg2.what == 2) {
						// The list is cleared first, so rows from an earlier load never remain
						// when the new response is empty or fails to parse.
						detaillist.clear();
						if (res != null && !res.equals("")) {
							try {
								// Wrapping in brackets lets a single top-level object be read as a
								// one-element array.
								res = "[" + res + "]";
								JSONArray jarrqq = new JSONArray(res);
								String StatusSTR = "", Message = "", Data = "";
								// If several objects arrive, only the last one's Status, Message
								// and Data are kept.
								for (int i = 0; i < jarrqq.length(); i++) {
									JSONObject jdd = jarrqq.getJSONObject(i);
									StatusSTR = jdd.getString("Status").trim();
									Message = jdd.getString("Message").trim();
									Data = jdd.getString("Data").trim();
								}
								if (StatusSTR.equalsIgnoreCase("True")) {

									// Data holds the rows as JSON array text, so it is parsed a
									// second time.
									JSONArray jarrverify = new JSONArray(Data);
									for (int j = 0; j < jarrverify.length(); j++) {
										JSONObject jdata = jarrverify.getJSONObject(j);

										// These eight fields are required; if any is missing,
										// getString throws, the outer catch clears the list, and
										// the "not available" dialog appears.
										String Amount = jdata.getString("Amount").trim();
										String CurrentAmount = jdata.getString("CurrentAmount").trim();
										String Remark = jdata.getString("Remark").trim();
										String UserName = jdata.getString("UserName").trim();
										String PayTrfId = jdata.getString("PayTrfId").trim();
										String CreditTypeName = jdata.getString("CreditTypeName").trim();
										String PaymentTypeName = jdata.getString("PaymentTypeName").trim();
										String CreatedDate = jdata.getString("CreatedDate").trim();
										String InvoiceName = "";
										try {
											InvoiceName = jdata.getString("InvoiceName").trim();
										} catch (Exception re) {
										}
										// A JSON null is read as the text "null"; removing every
										// "null" occurrence turns it into an empty string, which
										// in turn hides the invoice icon in getView.
										InvoiceName = InvoiceName.replace("null", "").trim();
										String InvoiceUrl = "";
										try {
											InvoiceUrl = jdata.getString("InvoiceUrl").trim();
										} catch (Exception ae) {
										}
										InvoiceUrl = InvoiceUrl.replace("null", "").trim();
										String timestamp = CreatedDate;
										try {
											// A value such as "/Date(123456789012)/" loses its
											// backslashes, slashes, "Date", brackets and spaces to
											// leave "123456789012"; since that is longer than 8
											// characters, it is read as epoch milliseconds and
											// formatted in the device's time zone. Text that will
											// not parse as a long keeps its stripped form.
											String dateddd = CreatedDate.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ", "").trim();
											timestamp = dateddd;
											if (timestamp.length() > 8) {
												try {
													DateFormat simple22 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
													try {
														long milisecond = Long.parseLong(timestamp);
														Calendar calendar = Calendar.getInstance();
														calendar.setTimeInMillis(milisecond);
														timestamp = simple22.format(calendar.getTime());
													} catch (Exception eeee) {
													}
												} catch (Exception de) {
												}

											}
										} catch (Exception ee22) {
											ee22.printStackTrace();
										}
										ModelClassCrDrReport mdlcheckstatus = new ModelClassCrDrReport();

										// DebitUserName is optional; when it is absent the row
										// shows "NA".
										try {
											String Dname = jdata.getString("DebitUserName").trim();
											mdlcheckstatus.setCrDrUserName(Dname);
										} catch (Exception ew) {
											mdlcheckstatus.setCrDrUserName("NA");
										}
										mdlcheckstatus.setAmount(Amount);
										mdlcheckstatus.setCreatedDate(timestamp);
										mdlcheckstatus.setCreditTypeName(CreditTypeName);
										mdlcheckstatus.setCurrentAmount(CurrentAmount);
										mdlcheckstatus.setInvoiceName(InvoiceName);
										mdlcheckstatus.setInvoiceUrl(InvoiceUrl);
										mdlcheckstatus.setPaymentTypeName(PaymentTypeName);
										// PayTrfId is stored through setRechargeId; the filter,
										// the "ID:" column and the export all read it back with
										// getRechargeId.
										mdlcheckstatus.setRechargeId(PayTrfId);
										mdlcheckstatus.setRemark(Remark);
										mdlcheckstatus.setUserName(UserName);

										detaillist.add(mdlcheckstatus);
									}
								} else {
									detaillist.clear();
									Toast.makeText(contfrgcrdr, "" + Message, Toast.LENGTH_LONG).show();
								}
							} catch (Exception ew) {
								detaillist.clear();
							}
						}
						// Covers an empty response, a failed status, a parse error and an empty
						// Data array alike.
						if(detaillist.size()<=0){
							getInfoDialog("Credit Report not available.");
						}
						// A fresh adapter wraps the refilled detaillist; the search listener reads
						// cradapter on each keystroke, so it uses this new instance from then on.
						cradapter = new Creditadapter(contfrgcrdr, detaillist);
						ListViewcrdr.setAdapter(cradapter);
						cradapter.notifyDataSetChanged();
						// This is the only place the progress dialog is closed.
						dprogress.dismiss();
					}
				}
			};

			public void run() {
				try {
					// Runs on the worker thread; the body is printed to standard output.
					res = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(res);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				// The message is sent whether or not the request succeeded, so the Handler always
				// runs and can close the progress dialog.
				Message grpmsg2 = Message.obtain();
				grpmsg2.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				grpmsg2.setData(bundle);
				grpmessageHandler2.sendMessage(grpmsg2);
			}
		};
		t.start();
	}
	/**
	 * Lists report rows and filters them by search text. data is what getCount and getView show,
	 * while items22 keeps the full list; both start as the same list object passed in.
	 */
	public class Creditadapter extends BaseAdapter{
		private LayoutInflater inflater=null;
		private List<ModelClassCrDrReport> data=new ArrayList<ModelClassCrDrReport>();
		private List<ModelClassCrDrReport> items22=new ArrayList<ModelClassCrDrReport>();
		private Filter fRecords;
		private Context conttt;

		public Creditadapter(Context contfrggcminbox, List<ModelClassCrDrReport> d) {
			data=d;
			items22=d;
			conttt=contfrggcminbox;
			inflater = (LayoutInflater)contfrggcminbox.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return data.size();
		}
		/**
		 * Returns the position, not the row model; getView reads the model from data directly.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		private class RecordFilter extends Filter {
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null constraint or the "-" sentinel returns the full list held in items22.
				if (constraint != null && ! constraint.equals("-")) {
					List<ModelClassCrDrReport> filterdItems22 = new ArrayList<ModelClassCrDrReport>();
					for (ModelClassCrDrReport data : items22) {
						// A row matches when the upper-cased text occurs in its user name,
						// transfer ID, remark, payment type, amount or credit type; for example,
						// "ab" matches the user name "Abhi". Date and debit user name are not
						// searched.
						if (data.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) || data.getRechargeId().toUpperCase().contains(constraint.toString().toUpperCase()) || data.getRemark().toUpperCase().contains(constraint.toString().toUpperCase())
								|| data.getPaymentTypeName().toUpperCase().contains(constraint.toString().toUpperCase()) || data.getAmount().toUpperCase().contains(constraint.toString().toUpperCase()) || data.getCreditTypeName().toUpperCase().contains(constraint.toString().toUpperCase())) {
							filterdItems22.add(data);
						}
					}
					results.count = filterdItems22.size();
					results.values = filterdItems22;
				} else {
					results.count = items22.size();
					results.values = items22;
				}
				return results;
			}
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.count==0){
					// Replacing data changes what getCount and getView read, and
					// notifyDataSetChanged redraws the list.
					data=(List<ModelClassCrDrReport>) results.values;
					notifyDataSetChanged();
				}
				else {
					data=(List<ModelClassCrDrReport>) results.values;
					notifyDataSetChanged();
				}
			}
		}
		public Filter getFilter() {
			// A single RecordFilter instance is created on first use and reused for every later
			// search.
			if (fRecords == null) {
				fRecords= new RecordFilter();
			}
			return fRecords;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when no recycled view is available; the holder
			// caches its child views in the tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.creditdebitlistrownew, null);
				holder = new ViewHolder();

				holder.row00=(TextView) convertView.findViewById(R.id.textdatetime);
				holder.row11=(TextView) convertView.findViewById(R.id.textTxnType);
				holder.row22=(TextView) convertView.findViewById(R.id.textUserName);
				holder.row33=(TextView) convertView.findViewById(R.id.textPaymentType);
				holder.textCrDrName=(TextView) convertView.findViewById(R.id.textCrDrName);
				holder.row44=(TextView) convertView.findViewById(R.id.textCurrentAmt);
				holder.row55=(TextView) convertView.findViewById(R.id.textamount);
				holder.row66=(TextView) convertView.findViewById(R.id.textRemark);
				holder.img00=(ImageView) convertView.findViewById(R.id.imageinvdown);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position indexes the filtered list, not the full one.
			final ModelClassCrDrReport  mlt= data.get(position);
			final String uiurl=mlt.getInvoiceUrl();

			holder.row00.setText(""+mlt.getCreatedDate());
			holder.row11.setText(""+mlt.getCreditTypeName()+" ("+mlt.getPaymentTypeName()+")");
			holder.row22.setText(""+mlt.getUserName());
			holder.row33.setText("ID:"+mlt.getRechargeId());
			holder.textCrDrName.setText("Debit UserName : "+mlt.getCrDrUserName());
			holder.row44.setText("CurrAmt: \u20B9 "+mlt.getCurrentAmount());
			holder.row55.setText("\u20B9 "+mlt.getAmount());
			holder.row66.setText(""+mlt.getRemark());

			// An invoice URL longer than five characters shows the download icon; empty URLs,
			// including those cleared of "null", hide it.
			if(uiurl.length()>5){
				holder.img00.setVisibility(View.VISIBLE);
			}
			else{
				holder.img00.setVisibility(View.GONE);
			}
			holder.img00.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try{
						String urldata1=mlt.getInvoiceUrl();
						System.out.println("urldata1=="+urldata1);
						// Opens the invoice URL in whatever app handles ACTION_VIEW; if none can,
						// the exception is caught and only logged.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urldata1)));
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}
		/**
		 * Caches the row's text and image views so that recycled rows are refilled without
		 * searching the layout again.
		 */
		public class ViewHolder {

			public TextView row00,row11,row22,row33,row44,row55,row66,textCrDrName;
			public ImageView img00;

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this,ReportsActivityDMR.class));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

}
