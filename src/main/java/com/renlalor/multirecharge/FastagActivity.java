/*
 * Runs the FASTag top-up screen for the provider chosen on the operator screen, and sends the user
 * back to that screen when the saved choice is not one of the known providers. onCreate finds the
 * provider's index in three parallel arrays, wires the buttons and starts a balance fetch.
 * Customer lookup and the payment request each make an HTTP GET off the main thread and post their
 * result back to it. The proceed button validates the form, builds a text request that ends in the
 * PIN and opens a confirm dialog. Confirming sends it either by the fast AsyncTask path or by the
 * thread-and-dialog path, as the "fastrech" preference says; both refresh the balance afterwards.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastagActivity extends Activity {
	private TextView input_op,textuserbalance;
	private ImageView iconop,imgrefresh;
	private EditText rechedtmobile,rechedtmobilealt,rechedtname,rechedtamount,et_defaultpin;
	private CheckBox chkbxfastrechff;
	private Button rechbtnphbookalt,rechbtncustinfo,rechbtnproceed;
	private ImageView imageViewback;
	/**
	 * Provider display names. The info codes and logos below line up with these by index, 20
	 * entries each, so any entry added or reordered here must be mirrored in both.
	 */
	private final String[] fastagProviderArray = 
		{"HDFCBank-Fastag","BankOfBaroda-Fastag","CanaraBank-Fastag","ICICIBank-Fastag","IDBIBank-Fastag","IndusladBank-Fastag",
			"EquitasBank-Fastag","KotakMahindraBank-Fastag","IDFCFIRSTBank-Fastag","IndianHighwaysManagementCompanyLtd-Fastag","PaulMerchants-Fastag",
			"Paytm-Fastag","FedralBank-Fastag","AirtelPaymentBank-Fastag","CityUnionBank-Fastag",
			"KVBBank-Fastag","PunjabNationalBank-Fastag","SouthIndianBank-Fastag","SBI-Fastag","AxisBank-Fastag"};
	/**
	 * Lookup codes sent as the operator in the customer-info URL; an empty code hides the info
	 * button and blocks the lookup.
	 */
	private final String[] fastagProviderArrayinfo = 
		{"HDFC","BOBF","","ICIC","IDBI","INDU","EQUI","KOTB","IDFC","IHMC","","PAYTM","FEDF","","","","","","",""};
	/**
	 * Logo for each provider, in the same order as the names above.
	 */
	private final Integer[] fastagProviderArrayImages = {R.drawable.fthdfc,R.drawable.ftbob,R.drawable.fcanara,R.drawable.fticici,
		R.drawable.fidbi,R.drawable.ftindusind,R.drawable.ftequitas,R.drawable.ftkotak,R.drawable.ftidfc,R.drawable.ftindusind,
		R.drawable.fpaulmerch,R.drawable.ftpaytm,R.drawable.ftfedral,R.drawable.ftairtel,R.drawable.ftcityunion,R.drawable.ftkvb,R.drawable.ftpunjab,R.drawable.ftsouthib,
		R.drawable.ftsbi,R.drawable.ftaxis};
	private TableRow tableRowPINrech;
	/**
	 * Index into the three provider arrays; -1 means the saved operator matched none of them.
	 */
	private int opp_position=-1;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastag_screen);
		iconop=(ImageView)findViewById(R.id.iconop);input_op=(TextView)findViewById(R.id.input_op);imgrefresh=(ImageView)findViewById(R.id.imgrefresh);textuserbalance=(TextView)findViewById(R.id.textuserbalance);
		chkbxfastrechff=(CheckBox)findViewById(R.id.chkbxfastrechff);rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
		rechedtmobilealt=(EditText)findViewById(R.id.rechedtmobilealt);rechbtnphbookalt=(Button)findViewById(R.id.rechbtnphbookalt);rechedtname=(EditText)findViewById(R.id.rechedtname);
		rechedtamount=(EditText)findViewById(R.id.rechedtamount);rechbtncustinfo=(Button)findViewById(R.id.rechbtncustinfo);rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
		imageViewback=(ImageView)findViewById(R.id.imageViewback);tableRowPINrech=(TableRow)findViewById(R.id.tableRowPINrech);et_defaultpin=(EditText)findViewById(R.id.et_defaultpin);et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Login number and PIN are copied into AppUtils statics, which the balance URL, the info
		// URL and every request string read later.
		final SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);AppUtils.RECHARGE_REQUEST_MOBILENO=sp.getString("username", "");AppUtils.RECHARGE_REQUEST_PIN=sp.getString("pin","");
		final boolean fstrch2f=sp.getBoolean("fastrech", false);final boolean autopin_yesno=sp.getBoolean("pin_yesno",false) ;
		// The PIN row is shown only when "pin_yesno" is set; the proceed handler enforces the PIN
		// under the same flag.
		if(autopin_yesno){tableRowPINrech.setVisibility(View.VISIBLE);}else{tableRowPINrech.setVisibility(View.GONE);}
		try{
			final String selectedOperator=sp.getString("operator_name", "");
			// Case-insensitive match of the saved "operator_name" against the display names; the
			// first hit wins.
			for(int x=0;x<fastagProviderArray.length;x++){
				if(fastagProviderArray[x].equalsIgnoreCase(selectedOperator)){
					opp_position=x;
					break;
				}
			}
		}catch(Exception e){e.printStackTrace();opp_position=-1;}
		// An unknown provider closes this screen and opens the operator chooser, but the rest of
		// onCreate still runs and attaches the listeners.
		if(opp_position<0){
			this.finish();
			startActivity(new Intent(FastagActivity.this,FastagOperatorActivity.class));
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			final String selectedop=fastagProviderArray[opp_position];
			final String selectedopinfo=fastagProviderArrayinfo[opp_position];
			iconop.setImageResource(fastagProviderArrayImages[opp_position]);
			input_op.setText(selectedop);
			// The info button shows only for a code longer than one character, so the empty codes
			// hide it.
			if(selectedopinfo.length()<=1){rechbtncustinfo.setVisibility(Button.GONE);}else{rechbtncustinfo.setVisibility(Button.VISIBLE);}
		}
		chkbxfastrechff.setChecked(fstrch2f);
		// The alternate mobile is capped at 10 characters; together with the exact-10 check in
		// proceed it must be exactly 10 digits.
		rechedtmobilealt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		rechbtnphbookalt.setVisibility(Button.GONE);
		// Stores the fast-path choice at once; createConfirmDialog reads it again each time it
		// builds a dialog.
		chkbxfastrechff.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				boolean chk=chkbxfastrechff.isChecked();
				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(FastagActivity.this);
				SharedPreferences.Editor ed = sp.edit();
				ed.putBoolean("fastrech",chk);
				ed.commit();
			}
		});
		
		rechbtncustinfo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String mobileno=rechedtmobile.getText().toString().trim();
				// A vehicle number needs more than 7 characters after trimming; the same rule
				// gates the proceed button.
				if(mobileno.length()>7){
					final String selectedop=fastagProviderArray[opp_position];
					final String selectedopinfo=fastagProviderArrayinfo[opp_position];
					if(selectedopinfo.length()>1){
						// Fills the URL template: vehicle number, login number and PIN are
						// URL-encoded; the provider code and the stored "imeiprefrence" value go
						// in as they are.
						String infourl="https://portal.example/ReCharge/SubMFetchService.asmx/FasTag?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<polno>%7Coperator=<optr>"
								.replaceAll("<polno>", URLEncoder.encode(mobileno)).replaceAll("<optr>", selectedopinfo)
								.replaceAll("<usrnm>",URLEncoder.encode( AppUtils.RECHARGE_REQUEST_MOBILENO))
								.replaceAll("<pin>",URLEncoder.encode( AppUtils.RECHARGE_REQUEST_PIN))
								.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(FastagActivity.this).getString("imeiprefrence","12345678901254"));
						// Non-cancellable borderless progress dialog, moved a quarter of the
						// screen height down; only the handler below dismisses it.
						final Dialog progressDialog =   new Dialog(FastagActivity.this,R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater inflater = LayoutInflater.from(FastagActivity.this);final View rowView = inflater.inflate(R.layout.remove_border_pdialog, null);
						progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setContentView(rowView);WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
						params.y = getResources().getDisplayMetrics().heightPixels/4;progressDialog.getWindow().setAttributes(params);progressDialog.setCancelable(false);progressDialog.show();
						// The Handler field is set up while this Thread object is being built on
						// the UI thread, so it binds to the main looper. run() does the GET in the
						// background, and its message lands back on the UI thread where views can
						// be touched.
						new Thread() {
							String resp = "";Message grpresp = Message.obtain();
							@Override
							public void run(){
								try{
									grpresp.what=2;
						            resp= CustomHttpClient.executeHttpGet(infourl);
						            System.out.println("oper=="+resp);
								  	Bundle bundle = new Bundle();
								  	bundle.putString("text", "");
								  	grpresp.setData(bundle);
								}catch (Exception e) {
									Bundle bundle = new Bundle();
									bundle.putString("text", "");
									grpresp.setData(bundle);
									e.printStackTrace();
									resp="";
								}
								// Sent on success and on failure alike; on failure resp is empty,
								// which the handler reports as no info.
								grpmessageHandler2.sendMessage(grpresp);
							}
							private Handler grpmessageHandler2 = new Handler(){ 
							@Override  
							   public void handleMessage(Message grpmsg2){  
							    super.handleMessage(grpmsg2);
							    if(grpmsg2.what==2){
							    	progressDialog.dismiss();
							    	if(!resp.equalsIgnoreCase("")){
										try{
											String operr="";
											 // The reply is one JSON object, so it is wrapped in
											 // brackets to parse as an array; the loop body then
											 // runs once.
											 resp="["+resp+"]";
											 JSONArray jArray = new JSONArray(resp);
										 	 for(int j=0;j<jArray.length();j++){
											 		JSONObject jsonObject = jArray.getJSONObject(j);
											 		String topup_records = jsonObject.getString("records").trim();
										 			// "records" may be a single object or an array; a
										 			// lone object is wrapped so both parse the same way.
										 			if (!topup_records.contains("[")){topup_records="["+topup_records+"]";}
										 			// The summary restarts with provider and vehicle
										 			// number; each record's fields are then added to it.
										 			operr=""+selectedop+"\n"+mobileno+"\n";
										 			JSONArray jArray1 = new JSONArray(topup_records);
										 			for(int r1=0;r1<jArray1.length();r1++){
										 				JSONObject jsonObject1=jArray1.getJSONObject(r1);
										 				// Each field is optional and read in its own try, so
										 				// a missing key skips only that line. CustomerName
										 				// also fills the name field for the payment form.
										 				try{
															String CustomerName=jsonObject1.getString("CustomerName").trim();
															operr=operr+"CustomerName : "+CustomerName+"\n";rechedtname.setText(""+CustomerName);
														}catch(Exception ek){ek.printStackTrace();}
										 				try{
															String Balance=jsonObject1.getString("Balance").trim();
															operr=operr+"Balance : "+Balance+"\n";
														}catch(Exception ek){ek.printStackTrace();}
										 				try{
															String Desc=jsonObject1.getString("desc").trim();
															operr=operr+"Desc : "+Desc+"";
														}catch(Exception ek){ek.printStackTrace();}
										 				// A "msg" value is added under the same "Desc" label
										 				// as "desc", straight after it with no newline.
										 				try{
															String Desc=jsonObject1.getString("msg").trim();
															operr=operr+"Desc : "+Desc+"";
														}catch(Exception ek){ek.printStackTrace();}
										 		 	}
										 			// Shows the summary, even when no record gave a
										 			// field.
										 			getInfoDialog(operr);
										 	 }
										}catch(Exception e){e.printStackTrace();
											Toast.makeText(FastagActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
										}
										
							    	}else{
							    		Toast.makeText(FastagActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
							    	}
							    }
							 }};
							
						}.start();
						
						
					}else{
						Toast.makeText(FastagActivity.this,""+selectedop+" - Customer Info Not Available From Admin.",Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(FastagActivity.this,"Invalid Vehicle Number.",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		rechbtnproceed.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String mobileno=rechedtmobile.getText().toString().trim();
				String mobnoalt=rechedtmobilealt.getText().toString().trim();
				String rechargename=rechedtname.getText().toString().trim();
				String amount=rechedtamount.getText().toString().trim();
				// Checks run in order (vehicle, alternate mobile, name, amount) and stop at the
				// first failure with its own toast.
				if(mobileno.length()>7){
					if(mobnoalt.length()==10){
						if(rechargename.length()>0){
							if(amount.length()>0){
								int amountr=0;boolean bal_yesno=true;
								// Blocks payment only when both amount and the shown balance parse
								// and the balance is lower. If either parse fails, for example
								// while the balance text is not yet numeric, the check is skipped
								// and the request goes ahead.
								try{amountr=Integer.parseInt(amount);double bal=Double.parseDouble(textuserbalance.getText().toString().trim());if(bal<amountr){Toast.makeText(FastagActivity.this,"Insufficient Balance. Pay Amount is more than Balance.",Toast.LENGTH_LONG).show();bal_yesno=false;}}catch(Exception ee){}if(bal_yesno){
								SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(FastagActivity.this);String pin_security=sp.getString("pin_security", AppUtils.DEFAULT_PIN);
								// When the PIN row is enabled, the typed PIN must match
								// "pin_security", which falls back to AppUtils.DEFAULT_PIN.
								if(sp.getBoolean("pin_yesno",false) && !et_defaultpin.getText().toString().trim().equalsIgnoreCase(pin_security)){
									Toast.makeText(FastagActivity.this,"PIN NOT MATCH.",Toast.LENGTH_LONG).show();
								}else{
									final String selectedop=fastagProviderArray[opp_position];
									// Builds "BP <provider> <vehicle>-NA-NA-<name>-<alt> <amount>
									// <pin>", with spaces in vehicle and name turned into
									// underscores. For example SBI-Fastag, "KA01 AB1234", "Test
									// User", 9876543210, 500 and PIN 1234 give "BP SBI-Fastag
									// KA01_AB1234-NA-NA-Test_User-9876543210 500 1234".
									StringBuilder sb = new StringBuilder();
									sb.append("BP ").append(selectedop).append(" ");
									sb.append(URLEncoder.encode(""+mobileno.replace(" ", "_")));
									sb.append("-NA-NA-");
									sb.append(URLEncoder.encode(""+rechargename.replace(" ", "_")));
									sb.append("-");sb.append(mobnoalt);
									sb.append(" ");sb.append(amount);
									sb.append(" ");sb.append(AppUtils.RECHARGE_REQUEST_PIN);
									// The form is cleared before the confirm dialog opens, so
									// cancelling means typing everything again.
									rechedtmobile.setText("");rechedtmobilealt.setText("");rechedtname.setText("");rechedtamount.setText("");et_defaultpin.setText("");
									final String reqString=""+sb.toString();createConfirmDialog(reqString);
								}
								}
							}else{Toast.makeText(FastagActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();}
						}else{Toast.makeText(FastagActivity.this,"Invalid Customer Name.",Toast.LENGTH_LONG).show();}
					}else{Toast.makeText(FastagActivity.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();}
				}else{
					Toast.makeText(FastagActivity.this,"Invalid Vehicle Number.",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		imageViewback.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				FastagActivity.this.finish();
				final Intent intent = new Intent(FastagActivity.this,FastagOperatorActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}});
		
		imgrefresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showBalance();
			}
		});
		
		showBalance();
	
	}
	
	/**
	 * Builds the balance URL from the stored login number, PIN and "imeiprefrence" value, and
	 * fetches it in the background; DownloadBal writes the result into the balance text.
	 */
	private void showBalance(){
		String balanceurl = "https://portal.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>".replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(FastagActivity.this).getString("imeiprefrence","12345678901254"));
		// On API 11 and up the task uses the thread pool so it can overlap other AsyncTasks; older
		// devices use plain execute.
		DownloadBal downloader = new DownloadBal();if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{balanceurl});}else{downloader.execute(new String[]{balanceurl});}
	}
	
	/**
	 * Background balance fetch. Any network or parse failure leaves the shown balance unchanged.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... urls){
        	String cm="";
        	// Only one URL is passed; with more, only the last response would be returned.
        	for(String build_urk : urls){
        		try{
        			cm=CustomHttpClient.executeHttpGet(build_urk).toString();System.out.println("bal="+cm);
        		}catch(Exception e){e.printStackTrace();cm="";}
        	}
        	return cm;
        }
        @Override
        protected void onPostExecute(String cm){
        	String strStatus="";
        	String data="";
        	if(cm!=null && !cm.equals("")){
        		// the response is a single JSON object; wrap it to parse as an array
        		cm="["+cm+"]";
        		try{
        			JSONArray jsonmainArr = new JSONArray(cm);
	        		for(int i = 0; i < jsonmainArr.length(); i++){
	        			JSONObject jsonObject = jsonmainArr.getJSONObject(i);
	        			// With the single wrapped object, these hold that object's Status and its
	        			// Data string.
	        			strStatus = jsonObject.getString("Status").trim();data=jsonObject.getString("Data").trim();
	        		}
	        		// Data is itself a JSON object in a string, wrapped the same way to pull out
	        		// "Balance"; a Status other than "True" leaves the text as it was.
	        		if(strStatus.equalsIgnoreCase("True")){
	        			data="["+data+"]";JSONArray data_Arr = new JSONArray(data);
	        			String balance="";
	        			for(int j=0;j<data_Arr.length();j++){
	        				JSONObject jsonObject_data = data_Arr.getJSONObject(j);
	        				balance = jsonObject_data.getString("Balance").trim();
	        			}
	        			textuserbalance.setText(""+balance);
	        		}
        		}catch(Exception e){}
        	}
        }
    }
	
	
	/**
	 * Shows the request for confirmation with the PIN masked, then sends the unmasked string by
	 * the path the fast-recharge flag picks.
	 */
	private void createConfirmDialog(final String reqString){
		final Dialog dialog=new Dialog(FastagActivity.this);
		dialog.getWindow();dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);dialog.setContentView(R.layout.customdialog);dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		final TextView tv = (TextView)dialog.findViewById(R.id.textViewtitle1);tv.setText("Confirm Details");
		final StringBuilder sbr = new StringBuilder();
		for(int xz=0;xz<AppUtils.RECHARGE_REQUEST_PIN.length();xz++){sbr.append("*");}
		// Relies on reqString ending with the PIN. With PIN 1234, the last four characters are cut
		// and "****" is added, so the dialog shows "... 500 ****".
		final String hiddenmessage=reqString.substring(0,reqString.length()-AppUtils.RECHARGE_REQUEST_PIN.length())+sbr.toString();
		// The fast-recharge flag is read once here, when the dialog is built.
		final SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(FastagActivity.this);final boolean fstrch2f=sp.getBoolean("fastrech", false);
		final TextView tv1 = (TextView)dialog.findViewById(R.id.textViewmsg1);tv1.setText(hiddenmessage);dialog.setCancelable(false);
		final Button btnok = (Button)dialog.findViewById(R.id.BTN_OK1);btnok.setText("CONFIRM");
		btnok.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				try{
					// Fast path: a toast plus an AsyncTask result toast. Otherwise a blocking
					// progress dialog and a result dialog. Either way the dialog then closes.
					if(fstrch2f){fastrechargeMethodtrf(AppUtils.RECHARGE_REQUEST_MOBILENO,reqString);}else{doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,reqString);}
				}catch(Exception e){e.printStackTrace();Toast.makeText(FastagActivity.this, "Error in sending request.",Toast.LENGTH_LONG).show();}
				dialog.dismiss();
			}
		});
		final Button btncancel = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new OnClickListener(){public void onClick(View v){dialog.dismiss();}});
		dialog.show();
	}
	
	/**
	 * Sends the request as the message query parameter, URL-encoded, with the login number
	 * inserted as it is.
	 */
	private void fastrechargeMethodtrf(String mob,String requestmessage){
		String mainurl= "https://portal.example/ReCharge/APIs.aspx?";
		String subURL = "Mob=<mobile_number>&message=<message>&source=ANDROID".replaceAll("<message>", URLEncoder.encode(requestmessage))
					.replaceAll("<mobile_number>", mob);
		subURL = mainurl + subURL;
		// This toast appears before the request has gone out; the real server reply comes later as
		// a second toast.
		Toast.makeText(FastagActivity.this,"FasTAG Request Submitted Successfully.",Toast.LENGTH_SHORT).show();
		DofastRechargetrf dogroups = new DofastRechargetrf();if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){dogroups.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{subURL});}else{dogroups.execute(new String[]{subURL});}
	}
	
	/**
	 * Runs the fast-path GET and shows the raw server reply as a toast, then refreshes the
	 * balance.
	 */
	public class DofastRechargetrf extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... urls){
        	String cm="";
    		for(String build_urk : urls){
    			try{
    				// On failure the exception's message takes the place of the reply, so the user
    				// sees the error text in the toast.
    				cm=CustomHttpClient.executeHttpGet(build_urk).toString();System.out.println("bal="+cm);
    			}catch(Exception e){e.printStackTrace();cm=e.getMessage();}
    		}
        	return cm;
        }
        @Override
        protected void onPostExecute(String cm){
        	try{
        		Toast.makeText(FastagActivity.this,cm,Toast.LENGTH_LONG).show();
        	}catch(Exception e){}
        	try{
        		showBalance();
        	}catch(Exception e){}
        }
    }
	
	
	/**
	 * Same GET as the fast path, but behind a non-cancellable progress dialog, with the reply
	 * shown in a scrollable info dialog.
	 */
	private void doRequest(final String mobilenoo,final String requestmessage)throws Exception {
		final Dialog progressDialog =   new Dialog(FastagActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(FastagActivity.this);final View rowView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(rowView);WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.y = getResources().getDisplayMetrics().heightPixels/4;progressDialog.getWindow().setAttributes(params);progressDialog.setCancelable(false);progressDialog.show();
		// res is written by run() and read by the handler only after the message is posted, so the
		// dialog always shows this call's reply or the error text.
		new Thread() {String res="";
			@Override
			public void run(){
				try{
					String mainurl= "https://portal.example/ReCharge/APIs.aspx?";
					String subURL = "Mob=<mobile_number>&message=<message>&source=ANDROID".replaceAll("<message>", URLEncoder.encode(requestmessage))
								.replaceAll("<mobile_number>", mobilenoo);
					subURL = mainurl + subURL;
					res = CustomHttpClient.executeHttpGet(subURL);
				}catch(Exception e){e.printStackTrace();res="Error in sending request.";}
				Message grpresp= Message.obtain();
				grpresp.what=2;
			  	Bundle bundle = new Bundle();
			  	bundle.putString("text", "done");
			  	grpresp.setData(bundle);
				grpmessageHandler2.sendMessage(grpresp);
			}
			private Handler grpmessageHandler2 = new Handler(){ 
			@Override  
			   public void handleMessage(Message grpmsg2){  
			    super.handleMessage(grpmsg2);
			    if(grpmsg2.what==2){
			    	progressDialog.dismiss();
			    	// Each "</br>" in the reply becomes a newline and divider, so the plain
			    	// TextView shows it as separate entries.
			    	res=res.replace("</br>", "\n------------------------\n");
					getInfoDialog(res);showBalance();
			    }
			 }};
		}.start();
	}
	
	/**
	 * Shared result dialog for the customer lookup and the request reply; both buttons just close
	 * it, and the text scrolls for long replies.
	 */
	private void getInfoDialog(final String msg){
		final Dialog dialog = new Dialog(FastagActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception e){}
		final TextView tv = (TextView)dialog.findViewById(R.id.textViewtitle1);
		tv.setText("Fastag Load Balanace");
		final TextView tv1 = (TextView)dialog.findViewById(R.id.textViewmsg1);
		tv1.setText(msg);
		tv1.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		final Button btnok = (Button)dialog.findViewById(R.id.BTN_OK1);
		btnok.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dialog.dismiss();
			}
		});
		final Button btncancel = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		btncancel.setOnClickListener(new OnClickListener(){public void onClick(View v){dialog.dismiss();}});
		dialog.show();
	}
	
	/**
	 * Back goes to the operator chooser, just like the on-screen back arrow.
	 */
	@Override
    public void onBackPressed() {
        finish();
		final Intent intent = new Intent(FastagActivity.this,FastagOperatorActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
	
	
	
	
}
