/*
 * Fetches the signed-in user's debit payment report from a web service and lists it with a live
 * search box. It can also export the report to an .xls file and offer that file through a share
 * chooser. onCreate reads the saved credentials, asks for storage or media permissions and calls
 * doRequest. doRequest's worker thread performs the HTTP GET and hands the reply to a main-thread
 * Handler, which parses the JSON into detaillist. That one list is shared by the export button,
 * the search box and Debitadapter, so both export and search depend on the handler having run.
 */
package com.renlalor.multirecharge;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class DebitReportsActivity extends Activity
{
	/**
	 * The activity itself, stored in onCreate and used for toasts, dialogs and the adapter.
	 */
	private Context contfrgcrdr;
	 /**
	  * Rows of the current report: the response handler clears and refills it, the adapter shows
	  * it and the export copies from it. It is only cleared and added to, never reassigned, so
	  * every adapter built on it sees the same rows.
	  */
	 private List<ModelClassCrDrReport> detaillist = new ArrayList<ModelClassCrDrReport>();
	 /**
	  * Null until the first response has been handled, which the search watcher checks for.
	  */
	 private  Debitadapter dbadapter;
	 private ListView ListViewcrdr;
	 private ImageView imageViewback,imgexcell;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debit_statement);
        contfrgcrdr = this;
        
		 imageViewback = (ImageView) findViewById(R.id.imageViewback);
		 ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
		 imgexcell = (ImageView) findViewById(R.id.imgexcell);
		 final EditText EditText01 = (EditText) findViewById(R.id.EditText01);
		
		SharedPreferences pref11 = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		// These static fields are filled before doRequest is called, because the request URL just
		// below is built from them.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref11.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref11.getString("pin", "");
		
		// From Android 13 (TIRAMISU) storage access is asked as per-media permissions, so each
		// branch requests its own set. The listener only logs the outcome, and the request and the
		// export go ahead either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (TedPermissionUtil.isGranted(android.Manifest.permission.READ_MEDIA_IMAGES,
					android.Manifest.permission.READ_MEDIA_AUDIO,
					android.Manifest.permission.READ_MEDIA_VIDEO)) {
				System.out.println("alll granted==============");
			} else {
				System.out.println("notttt granted==============");
				TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_MEDIA_AUDIO,
								android.Manifest.permission.READ_MEDIA_VIDEO)
						.check();
			}
		}
		else {
			if(TedPermissionUtil.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.READ_EXTERNAL_STORAGE)){
				System.out.println("alll granted==============");
			}
			else{
				System.out.println("notttt granted==============");
				TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
						.check();
			}
		}

		// replaceAll reads the placeholder as a regular expression; these placeholders hold no
		// metacharacters, so they match literally, while '$' and '\' in a substituted value follow
		// replaceAll's replacement rules.
		String finalAPIURLDR = "https://api.example/ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<imei>".replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
		
		String finalAPIURLDR11 = finalAPIURLDR.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
		
		SharedPreferences imeiprefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to a fixed default when nothing has been saved under "imeiprefrence".
		String imeiCode =imeiprefs2.getString("imeiprefrence", "12345678901254");
		
		String finalAPIURLGIVECRDR = finalAPIURLDR11.replaceAll("<imei>", imeiCode);
		// Only errors thrown while doRequest builds the dialog and starts the thread land here;
		// failures of the request itself are handled on the worker thread.
		try
		{
			doRequest(finalAPIURLGIVECRDR);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
// The back icon closes this screen and starts ReportsActivity with a slide animation, the same as
// onBackPressed.
imageViewback.setOnClickListener(new View.OnClickListener()
  {
    public void onClick(  View v)
    {
       finish();
       Intent intent=new Intent(DebitReportsActivity.this,ReportsActivity.class);
       startActivity(intent);
       overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
  });
imgexcell.setOnClickListener(new View.OnClickListener() 
{

	@Override
	public void onClick(View v) 
	{
		// The export reads detaillist, not the adapter's filtered view, so it always writes every
		// row of the last response whatever the search text is.
		if(detaillist.size()>0)
		{
			try 
			{
				// HH is the 24-hour hour, so exports 12 hours apart get different names.
				SimpleDateFormat sdff = new SimpleDateFormat("ddMMyy_HHmmss");
				String currentDateandTimess = sdff.format(new Date());

				// For example, an export made at 14:30:05 gets a name ending in "_143005.xls",
				// after the day, month and year digits.
				String filename ="excel"+currentDateandTimess+ ".xls";
				
				String pathh = "";
	       		try {
					// From Android 11 (R) the file goes under the public Downloads directory, and
					// earlier under the root of external storage. If the lookup throws, pathh
					// stays "" and the paths below start at "/ReportApp".
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						pathh = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
					}
					else {
						pathh = Environment.getExternalStorageDirectory().toString();

					}
				}
				catch (Exception e11)
				{
					e11.printStackTrace();
				}
	       		
	       		File dir22 = new File(pathh+"/ReportApp");
	       		// mkdir creates a single level only, so the parent has to exist before
	       		// ReportFolder is made; on a folder that already exists the call just returns
	       		// false.
	       		dir22.mkdir();
	       		
	       		File dir32 = new File(pathh+"/ReportApp/ReportFolder");
	       		dir32.mkdir();
	       		
	       		String attachmt = pathh+"/ReportApp/ReportFolder/"+filename;

				
				// The nine header names and the nine values added per row below must keep the same
				// order, because exportToExcel places both by position.
				ArrayList<String> sectionName = new ArrayList<String>();
				ArrayList<ArrayList<String>> detailList = new ArrayList<ArrayList<String>>();
				sectionName.add("Amount");
				sectionName.add("CurrentAmount");
				sectionName.add("Remark");
				sectionName.add("UserName");
				sectionName.add("PayTrfId");
				sectionName.add("CreditypeName");
				sectionName.add("PaymentTypeName");
				sectionName.add("CreatedDate");
				sectionName.add("Cr/Dr UserName");

				
				// Each value is prefixed with "", so a null getter result becomes the text "null"
				// instead of failing.
				for (int crdind = 0; crdind <detaillist.size(); crdind++)
				{
					ArrayList<String> detailDetails = new ArrayList<String>();

					ModelClassCrDrReport cred = detaillist.get(crdind);
					
					detailDetails.add(""+cred.getAmount());
					detailDetails.add(""+cred.getCurrentAmount());
					detailDetails.add(""+cred.getRemark());
					detailDetails.add(""+cred.getUserName());
					detailDetails.add(""+cred.getRechargeId());
					detailDetails.add(""+cred.getCreditTypeName());
					detailDetails.add(""+cred.getPaymentTypeName());
					
					String cretdtime1 = cred.getCreatedDate();

					try {

						// Strip the "/Date(...)/" wrapper to get the epoch milliseconds. The space
						// stays: a date the response handler already formatted goes in as shown.
						cretdtime1 = cretdtime1.replace("\\", "");
						cretdtime1 = cretdtime1.replace("/", "");
						cretdtime1 = cretdtime1.replace("Date", "");
						cretdtime1 = cretdtime1.replace("(", "");
						cretdtime1 = cretdtime1.replace(")", "");
						cretdtime1 = cretdtime1.trim();

						// Only strings longer than 8 characters are parsed as milliseconds.
						// "123456789012" (12 digits) is formatted, while "12345" is kept as it is.
						// A date the handler already formatted makes parseLong throw, and the
						// catch keeps the text.
						if (cretdtime1.length() > 8) 
						{
							DateFormat sdform = new SimpleDateFormat(
									"dd-MM-yyyy HH:mm:ss");
							long millisecond3 = Long.parseLong(cretdtime1);
							Calendar calendar22 = Calendar.getInstance();
							calendar22.setTimeInMillis(millisecond3);
							String dt = sdform.format(calendar22.getTime());
							cretdtime1 = dt;
						}
						
					} catch (Exception e22) {
						e22.printStackTrace();
					}
					
					detailDetails.add(""+cretdtime1);
					detailDetails.add(""+cred.getCrDrUserName());

					detailList.add(detailDetails);
					
				}
				
				File file = new File(attachmt); 
				
				// "Test" becomes the sheet name, and file is the full path built above.
				exportToExcel("Test", sectionName, detailList, file); 

			}
			catch (Exception e22)
			{
				e22.printStackTrace();
			}
			
		}
		else
		{
			Toast.makeText(DebitReportsActivity.this.getApplication(), "No Data Found..!", Toast.LENGTH_LONG).show();
		}
		
	}
});
// Each keystroke filters the whole report again rather than the previous result, because
// RecordFilter always searches the adapter's unfiltered list.
EditText01.addTextChangedListener(new TextWatcher()
{
	  public void afterTextChanged(Editable s) {}
	
	
	
	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	    String str = EditText01.getText().toString().trim();
	    // Until the report answers there is no list to filter.
	    if (dbadapter == null)
	    {
	    	return;
	    }
	    if (str.length() <= 0)
	    {
	    	// "-" tells the filter to show the full list
	    	dbadapter.getFilter().filter("-");
	    }
	    else
	    {
	    	// Any other text is matched ignoring case; text that trims to "-" is treated like an
	    	// empty box and shows every row.
	    	dbadapter.getFilter().filter(str);
	    } 
	  }
});
	}
	
	
	/**
	 * Writes one sheet: row 0 holds sectionName as centred headers, and each entry of detailList
	 * becomes the next row, with cells placed by position. The file is then offered through an
	 * ACTION_SEND chooser via the app's FileProvider. Write errors show a toast, while an error
	 * from closing the stream reaches the outer catch and is only logged.
	 */
	private void exportToExcel(String sheetName, ArrayList<String> sectionName, ArrayList<ArrayList<String>> detailList, final File file) 
	{

	  try 
	  {
	   HSSFWorkbook workbook = new HSSFWorkbook();
	   HSSFSheet sheet = workbook.createSheet(sheetName);

	   HSSFRow rowA = sheet.createRow((short) 0);
	   HSSFCellStyle style = workbook.createCellStyle();
	   style.setAlignment(HSSFCellStyle.ALIGN_CENTER);

	   // A single column counter serves the header, and it is reset to 0 for every data row.
	   short j = 0;
	   for (String obj : sectionName) 
	    {
	     HSSFCell cellD = rowA.createCell(j);
	     cellD.setCellStyle(style);
	     cellD.setCellValue(obj);

	    j++;
	   }

	   // Data rows start at 1, directly under the header; for example, the third report entry
	   // lands in row 3.
	   int i = 1;
	   for (ArrayList<String> rowData : detailList) 
	    {
	     HSSFRow rowB = sheet.createRow(i);
	     j = 0;
	     for(String obj : rowData) 
	      {
	      HSSFCell cell = rowB.createCell(j);
	      cell.setCellValue(obj);
	      j++;
	     }
	     i++;
	    }
	   workbook.setSheetName(0, sheetName);
	   FileOutputStream outputstream = null;
	   try {
		   outputstream = new FileOutputStream(file);
		   workbook.write(outputstream);
		   // The chooser opens only when the workbook was written without an exception and the
		   // file is present.
		   if(file.exists()) 
		   {
		   // The authority must match the FileProvider the app declares, otherwise getUriForFile
		   // throws and the error toast appears.
		   Uri uri=FileProvider.getUriForFile(this, "com.renlalor.multirecharge.provider", file);
		   	Intent intentt=new Intent(Intent.ACTION_SEND);
			intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentt.putExtra(Intent.EXTRA_STREAM,uri);
			// The read grant lets the receiving app open the content URI without holding a storage
			// permission of its own.
			intentt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intentt.setType("application/vnd.ms-excel");
			startActivity(Intent.createChooser(intentt, "Share with..."));
		   }
		  } catch (Exception e) {
		   e.printStackTrace();
		   Toast.makeText(getApplication(), "Error in exporting report.", Toast.LENGTH_LONG).show();
		  } finally {
		   if (outputstream != null) {
		    outputstream.close();
		   }
		  }


	  } catch (Exception ex) {
	   ex.printStackTrace();
	  }

	 }
	
	
	/**
	 * Binds report rows to list rows and supports search. data is what the list currently shows
	 * and items22 is the full report. Both start as the list passed in, and only data is replaced
	 * by filter results, so clearing the search restores every row.
	 */
	public class Debitadapter extends BaseAdapter
	{
	    private Context conttt;
	    private List<ModelClassCrDrReport> data;
	    private Filter fRecords;
	    private LayoutInflater inflater;
	    private List<ModelClassCrDrReport> items22;
	    
	    public Debitadapter(Context context, List<ModelClassCrDrReport> items)
	    {
	     this.inflater = null;
	      this.data = items;
	      this.items22 = items;
	      this.conttt = context;
	      this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	    }
	    
	    public class ViewHolder
	    {
	    	public ImageView img00;
			public TextView	row00;
			public TextView	row11;
			public TextView	row22;
			public TextView	row33,textCrDrName;
			public TextView	row44;
			public TextView	row55;
			public TextView	row66 ;
	    }
	    
	    public int getCount()
	    {
	      return this.data.size();
	    }
	    
	    /**
	     * Returns the position itself, not the report row.
	     */
	    public Object getItem(int position)
	    {
	      return position;
	    }
	    
	    /**
	     * One RecordFilter is created on first use and reused for every later filter call.
	     */
	    public Filter getFilter()
	    {
	      if (this.fRecords == null) 
	        this.fRecords = new RecordFilter();
	      
	      return this.fRecords;
	    }
	    
	    public long getItemId(int position)
	    {
	      return position;
	    }
	    
	    /**
	     * A recycled row reuses its ViewHolder, so findViewById runs only when a row is first
	     * inflated. Every field is set again on each call, because a recycled row still shows its
	     * previous entry.
	     */
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	      ViewHolder holder;
	      if (convertView == null)
	      {
	        convertView = this.inflater.inflate(R.layout.creditdebitlistrownew, null);
	        holder = new ViewHolder();
	      
	        holder.row00 = (TextView)convertView.findViewById(R.id.textdatetime);
	    	holder.row11 = (TextView)convertView.findViewById(R.id.textTxnType);
	    	holder.row22 = (TextView)convertView.findViewById(R.id.textUserName);
	    	holder.row33 = (TextView)convertView.findViewById(R.id.textPaymentType);
	    	holder.textCrDrName = (TextView)convertView.findViewById(R.id.textCrDrName);
	    	holder.row44 = (TextView)convertView.findViewById(R.id.textCurrentAmt);
	    	holder.row55 = (TextView)convertView.findViewById(R.id.textamount);
	    	holder.row66 = (TextView)convertView.findViewById(R.id.textRemark);
	    	  holder.img00 = (ImageView)convertView.findViewById(R.id.imageinvdown);
	    	  
	        convertView.setTag(holder);
	      }
	      else
	      {
	        holder = (ViewHolder)convertView.getTag();
	      }
	      final ModelClassCrDrReport item = this.data.get(position);
	      final String urldata1 = item.getInvoiceUrl();
	      holder.row00.setText(""+item.getCreatedDate());
	      holder.row11.setText(item.getCreditTypeName()+" ("+item.getPaymentTypeName()+")");
	      holder.row22.setText(""+item.getUserName());
	      holder.textCrDrName.setText("Credit UserName : "+item.getCrDrUserName());
	      holder.row33.setText("ID:"+item.getRechargeId());
	      holder.row44.setText("CurrAmt:"+item.getCurrentAmount());
	      holder.row55.setText(""+item.getAmount());
	      holder.row66.setText(""+item.getRemark());
	      // The icon is shown only for URLs longer than 5 characters; the handler stores "" when
	      // no InvoiceUrl came back, which hides it. Both branches are needed because rows are
	      // recycled.
	      if(urldata1.length()>5)
	      {
	    	  holder.img00.setVisibility(View.VISIBLE);
	      }
	      else
	      {
	    	  holder.img00.setVisibility(View.GONE);
	      }
	      
	      // A new listener is set on each bind, so a click opens the URL of the row shown now, not
	      // the row the view was recycled from. If no app can view the URL, the exception is
	      // caught and only logged.
	      holder.img00.setOnClickListener(new View.OnClickListener() 
	      {
			
			@Override
			public void onClick(View v) 
			{
				try  
				{
				      System.out.println("urldata1=="+urldata1);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urldata1));
					startActivity(intent);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		});
	      
	      return convertView;
	    }
	    
	    private class RecordFilter extends Filter
	    {
	    	/**
	    	 * Runs on Filter's worker thread. For null or "-" it returns the full list. Otherwise
	    	 * it returns each row whose user name, amount, payment type, remark, transaction id,
	    	 * cr/dr user name or type name contains the text, ignoring case; for example, "abc"
	    	 * matches the UserName "Mr ABC".
	    	 */
	    	protected Filter.FilterResults performFiltering(CharSequence constraint)
	        {
	          Filter.FilterResults results = new Filter.FilterResults();
	          if ((constraint != null) && (!constraint.equals("-")))
	          {
	            ArrayList filteredList = new ArrayList();
	            
	            for (ModelClassCrDrReport objdtr : items22)
	            {
	              String str1 = objdtr.getUserName().toUpperCase();
	              
	              String str3 = objdtr.getAmount().toUpperCase();
	              
	              String str4 = objdtr.getPaymentTypeName().toUpperCase();
	        	  
	              String str5 = objdtr.getRemark().toUpperCase();
	              
	              String str6 = objdtr.getRechargeId().toUpperCase();
	              
	              String str7 = objdtr.getCrDrUserName().toUpperCase();
	              
	              String str7tsy = objdtr.getCreditTypeName().toUpperCase();
	              
	              
	              
	              if ((str1.contains(constraint.toString().toUpperCase())) 
	            		  || (str3.contains(constraint.toString().toUpperCase())) 
	            		 || (str4.contains(constraint.toString().toUpperCase()))
	            		  || (str5.contains(constraint.toString().toUpperCase())) ||
	            		 (str6.contains(constraint.toString().toUpperCase())) ||
	            		 (str7.contains(constraint.toString().toUpperCase())) ||
	            		 (str7tsy.contains(constraint.toString().toUpperCase())))
	              {
	                filteredList.add(objdtr);
	              }
	            }
	            results.values = filteredList;
	            results.count = filteredList.size();
	            return results;
	          }
	          


	          // The null and "-" cases return the full list object itself, not a copy.
	          List allItems = items22;
	          results.values = allItems;
	          results.count = allItems.size();
	          return results;

	        }
	    
	      /**
	       * Runs on the UI thread. An empty result is applied like any other, so a search with no
	       * match shows an empty list instead of keeping the old rows.
	       */
	      protected void publishResults(CharSequence constraint, Filter.FilterResults results)
	      {
	        if (results.count == 0)
	        {          
	          data = (List)results.values;
	          Debitadapter.this.notifyDataSetChanged();
	        }
	        else
	        {
	          data = (List)results.values;
	          Debitadapter.this.notifyDataSetChanged();
	        }
	      }
	    }
	  }
	
	/**
	 * Shows a non-cancelable box titled "Info", whose OK and Cancel buttons both just dismiss it;
	 * a long message scrolls inside its view.
	 */
	private void getInfoDialog(String message)
	{
	final Dialog dialog = new Dialog(contfrgcrdr);
	   dialog.getWindow();
	   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   dialog.setContentView(R.layout.customdialog);
	   Window dialogWindow = dialog.getWindow();
	   int i = WindowManager.LayoutParams.MATCH_PARENT;
	   int j = WindowManager.LayoutParams.WRAP_CONTENT;
	   dialogWindow.setLayout(i, j);
	 // Styling failures are ignored, so the dialog still appears with the default look.
	 try
	  {
		 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	   dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
	  }
	  catch (Exception e)
	  {
	  }
	   
	 TextView  textViewtitle1 = (TextView)dialog.findViewById(R.id.textViewtitle1);
	  textViewtitle1.setText("Info");
	  TextView textViewmsg11 = (TextView)dialog.findViewById(R.id.textViewmsg1);
	  textViewmsg11.setText(message);
	  textViewmsg11.setMovementMethod(new ScrollingMovementMethod());
	  dialog.setCancelable(false);
	
	  ((Button)dialog.findViewById(R.id.BTN_OK1)).setOnClickListener(new View.OnClickListener()
	  {
	     public void onClick( View view)
	     {
	    	dialog.dismiss();
	    }
	 });
	  ((Button)dialog.findViewById(R.id.BTN_CANCEL1)).setOnClickListener(new View.OnClickListener()
	  {
	     public void onClick( View view)
	     {
	    	dialog.dismiss();
	    }
	 });
	  dialog.show();
	}

	
	/**
	 * An instance field, so it already exists when onCreate passes it to TedPermission. Both
	 * callbacks only log, and nothing in this screen waits for the result.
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

	/**
	 * Shows a non-cancelable progress dialog, runs the GET on a new thread and passes the outcome
	 * to a Handler that parses it and fills the list. The dialog stays up until that handler
	 * dismisses it.
	 */
	private void doRequest(final String fnlurl) throws Exception
	  
	  {		 
		  final Dialog mDialog = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
		  LayoutInflater mInflater = LayoutInflater.from(this);

		  View mView = mInflater.inflate(R.layout.remove_border_pdialog, null);

		  mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		  mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  mDialog.setContentView(mView);
		  WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		  // Moves the dialog down by a quarter of the screen height; for example, a 2000 px tall
		  // display gives an offset of 500.
		  params.y = getResources().getDisplayMetrics().heightPixels / 4;
		  mDialog.getWindow().setAttributes(params);
		  mDialog.setCancelable(false);
		  mDialog.show();
		  
		 // run and the Handler both live in this anonymous Thread, and res carries the response
		 // from one to the other.
		 Thread allrequest = new Thread() 
		 {
		  // Stays "" when the GET throws, which the handler treats as an empty report.
		  String res="";
		  
		   public void run()
		   {
		    try
		    {
		    	 String grpreponsestring = CustomHttpClient.executeHttpGet(fnlurl);
		    	 
		    	 System.out.println(grpreponsestring);
		    	
		    	 res = grpreponsestring;

		        }
		        catch (Exception e)
		        {
		         e.printStackTrace();
		        }

		      // The message is sent whether or not the request succeeded, so the handler also runs
		      // after a failure.
		      Message grpmsg2 = Message.obtain();
		        grpmsg2.what = 2;
		        Bundle grpb2 = new Bundle();
		        grpb2.putString("text", "done");
		        grpmsg2.setData(grpb2);
		        grpmessageHandler2.sendMessage(grpmsg2);
		     
		     
		   }
		  
		  // This field is initialised while the Thread object is constructed inside doRequest on
		  // the main thread, so the Handler is bound to the main looper and may touch views.
		  // Creating it inside run would throw, because the worker thread has no Looper.
		  private Handler grpmessageHandler2 = new Handler()
		  {
		   @Override
		   public void handleMessage(Message grpmsg2)
		   {
		    super.handleMessage(grpmsg2);
		    // A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
		    if (isDestroyed()) return;
		   
		    
		    if(grpmsg2.what==2)
		    {
		    	// Clearing first means a failed or rejected response leaves no rows from an
		    	// earlier report.
		    	detaillist.clear();
			    if(res!=null && !res.equals("")){
			    
			    
			    try  
		    	{
			    	// The brackets turn the single response object into a one-element array. If
			    	// several objects were present, the loop would keep the Status, Message and
			    	// Data of the last one.
			    	String reponsejsondr = "["+res+"]";
			    	
			    	JSONArray  jarrdr = new JSONArray(reponsejsondr);
			    	
			    	String statusdr ="";
			    	String messagedr="";
			    	String datadr = "";
			    	
			    	 for(int i=0;i<jarrdr.length();i++)
			    	   {
			    	    JSONObject jsondr = jarrdr.getJSONObject(i);
			    	    
			    	     statusdr = jsondr.getString("Status").trim();
			    	     messagedr = jsondr.getString("Message").trim();
			    	    datadr = jsondr.getString("Data").trim();
			    	    
			    	   }
			    	 
			    	 // Any other status clears the list and shows the server's Message as a toast,
			    	 // and the empty list then also raises the info dialog below.
			    	 if(statusdr.equalsIgnoreCase("True"))
			    	 {
			    	
			    	 
			    	 detaillist.clear();
					 
			    		// Data is read as a string and parsed again, which works whether the
			    		// service sends the array itself or a string holding it.
			    		JSONArray  jarrdr2 = new JSONArray(datadr);
			 	    		for(int j=0;j<jarrdr2.length();j++)
			 	    	{
			 	    			JSONObject jsondr2=jarrdr2.getJSONObject(j);
			 	    			ModelClassCrDrReport crmodel = new ModelClassCrDrReport();
			 	    			
			 	    			// These eight fields are required: a missing one makes getString
			 	    			// throw, and the outer catch then empties the whole list instead
			 	    			// of skipping the row.
			 	    			String Amount = jsondr2.getString("Amount").trim();
			 	    			String CurrentAmount = jsondr2.getString("CurrentAmount").trim();
			 	    			String Remark = jsondr2.getString("Remark").trim();
			 	    			String UserName = jsondr2.getString("UserName").trim();
			 	    			String PayTrfId = jsondr2.getString("PayTrfId").trim();
			 	    			String DebitTypeName = jsondr2.getString("DebitTypeName").trim();
			 	    			String PaymentTypeName = jsondr2.getString("PaymentTypeName").trim();
			 	    			String CreatedDate = jsondr2.getString("CreatedDate").trim();
			 	    			
			 	    			String InvoiceName ="";
			 	    			// InvoiceName and InvoiceUrl are optional and default to "".
			 	    			try {
									InvoiceName = jsondr2.getString("InvoiceName").trim();
								} catch (Exception e11) {
								}
			 	    			
			 	    			// org.json returns a JSON null as the text "null", which replace
			 	    			// removes wherever it occurs in the value.
			 	    			InvoiceName = InvoiceName.replace("null", "").trim();
			 	    			
			 	    			String InvoiceUrl ="";
			 	    			try {
									InvoiceUrl = jsondr2.getString("InvoiceUrl").trim();
								} catch (Exception e11) {
								}
			 	    			
			 	    			InvoiceUrl =InvoiceUrl.replace("null", "").trim();
			 	    			
			 	    				String cretdtime1 = CreatedDate;
			 	    				try 
			 	    				{

										// Strip the "/Date(...)/" wrapper to get the epoch milliseconds
										cretdtime1 = cretdtime1.replace("\\", "");
										cretdtime1 = cretdtime1.replace("/", "");
										cretdtime1 = cretdtime1.replace("Date", "");
										cretdtime1 = cretdtime1.replace("(", "");
										cretdtime1 = cretdtime1.replace(")", "");
										// Unlike the export, spaces are removed here as well, so a
										// padded raw value still parses; the result is formatted
										// in the device's time zone.
										cretdtime1 = cretdtime1.replace(" ", "");
										cretdtime1 = cretdtime1.trim();

										// Values of 8 characters or fewer are stored as stripped,
										// and a parse failure also keeps the stripped text; for
										// example, "/Date(12345)/" is stored as "12345".
										if (cretdtime1.length() > 8) 
										{
											DateFormat sdform = new SimpleDateFormat(
													"dd-MM-yyyy HH:mm:ss");
											long millisecond3 = Long.parseLong(cretdtime1);
											Calendar calendar22 = Calendar.getInstance();
											calendar22.setTimeInMillis(millisecond3);
											String dt = sdform.format(calendar22.getTime());
											cretdtime1 = dt;
										}
										
									}
			 	    				catch (Exception e2) {
									}
			 	    				// A missing CreditUserName does not reject the row; it is
			 	    				// stored as "NA".
			 	    				try {
			 	    					String crdrusername = jsondr2.getString("CreditUserName").trim();
			 	    					crmodel.setCrDrUserName(crdrusername);
									}
			 	    				catch (Exception e2) 
			 	    				{
			 	    					crmodel.setCrDrUserName("NA");
									}

					 	    			crmodel.setAmount(Amount);
					 	    			crmodel.setCreatedDate(cretdtime1);
					 	    			// DebitTypeName goes into the model's credit-type field,
					 	    			// which the list row, the search and the export all read.
					 	    			crmodel.setCreditTypeName(DebitTypeName);
					 	    			crmodel.setCurrentAmount(CurrentAmount);
					 	    			crmodel.setInvoiceName(InvoiceName);
					 	    			crmodel.setInvoiceUrl(InvoiceUrl);
					 	    			crmodel.setPaymentTypeName(PaymentTypeName);
					 	    			crmodel.setRechargeId(PayTrfId);
					 	    			crmodel.setRemark(Remark);
					 	    			crmodel.setUserName(UserName);
					 	    			
					 	    			detaillist.add(crmodel);
			 	    			
			 	    	}
			 	    
			    	 }
			    	 else 
			    	 {

			    		 detaillist.clear();
						Toast.makeText(contfrgcrdr, ""+messagedr, Toast.LENGTH_LONG).show();
					}
			    	
				}
			    catch (Exception e)
			    {
			    	// Any parsing error, including a missing required field, drops every row
			    	// parsed so far.
			    	detaillist.clear();
				}

			    }else
		   		detaillist.clear();
				
			    
			    // Reached alike for an empty reply, a rejected status, a parse failure and a valid
			    // but empty Data array.
			    if(detaillist.size()<=0)
				{
    				getInfoDialog("Debit Report not available.");
				}
		
			    
			    
	 	    	// Each response gets a new adapter over the same detaillist, which drops any
	 	    	// active filter while the search box keeps its text.
	 	    	dbadapter = new Debitadapter(contfrgcrdr, detaillist);
				ListViewcrdr.setAdapter(dbadapter);
		    	
				dbadapter.notifyDataSetChanged();
			
				
			    // The progress dialog is dismissed last, once the list is in place.
			    mDialog.dismiss();
		    }
		 
		 
		   }
		  };
		 };

		  allrequest.start();
		   }

	/**
	 * Hardware back behaves like the back icon: it closes this screen and starts ReportsActivity
	 * with the slide animation.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		startActivity(new Intent(this,ReportsActivity.class));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		 
		}
	
}
