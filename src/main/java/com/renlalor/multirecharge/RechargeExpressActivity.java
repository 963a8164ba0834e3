/*
 * Collects a finance bill payment for one provider, shows the user's balance, and sends the
 * payment as a space-separated command string over HTTP GET. onCreate loads the saved login into
 * AppUtils statics, maps the saved provider name to an index into three parallel arrays, and wires
 * the buttons. The proceed button validates the fields and builds the message, and
 * createConfirmDialog shows it with the PIN masked. CONFIRM sends it either through
 * fastrechargeMethodff (an AsyncTask whose reply is toasted) or through doRequest (a thread with a
 * progress dialog and a result dialog), chosen by the "fastrech" preference. showBalance refreshes
 * textuserbalance on creation and after each send, and the customer info button can prefill name
 * and amount from a bill lookup.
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
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

/**
 * Every handler that indexes the provider arrays reads opp_position, which onCreate sets once from
 * preferences.
 */
public class RechargeExpressActivity extends Activity {
	private TextView textuserbalance,input_op;
	/**
	 * Entries are matched case-insensitively against the "operator_name" preference and sent
	 * verbatim as the second word of the command; index i must refer to the same provider here, in
	 * mobileProviderArrayinfo and in providerArrayImages.
	 */
	private final String[] providerArray     = { "BajajFinserv", "HomeCredit", "CapitalFinance", "LnTFinancialServices", "IDFCFirstBankLtd" };
	/**
	 * Operator code for the customer info lookup, by provider index; an empty entry hides the info
	 * button, so only index 1 (HomeCredit) offers the lookup.
	 */
	private final String[] mobileProviderArrayinfo = { "", "Homecredit", "", "", ""};
	private final Integer[] providerArrayImages = { R.drawable.bajaj, R.drawable.homefirst, R.drawable.capitalfinance,
		                                                  R.drawable.lnt, R.drawable.idfcfirst };
	/**
	 * Stays -1 when no provider name matches, which sends the user back to the operator screen.
	 */
	private int opp_position  = -1;
	private ImageView iconop;
	private EditText rechedtmobile,rechedtmobilealt,rechedtname,rechedtamount;
	private Button rechbtnproceed,ffbtncustinfo,rechbtnphbook,rechbtnphbookalt;
	private ImageView imageViewback;

	/**
	 * Security PIN input, shown only when the "pin_yesno" preference is true and checked in the
	 * proceed handler.
	 */
	private EditText et_defaultpin;
	private CheckBox chkbxfastrechff;
	private TableRow tableRowPINrech;
	//-----------------------------------------------------------------------
	
	//------------------------------<< Function to Load Screen >>-----------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargeexpress_screen);
		
		iconop              = (ImageView)findViewById(R.id.iconop);
		input_op            = (TextView)findViewById(R.id.input_op);
		textuserbalance     = (TextView)findViewById(R.id.textuserbalance);
		chkbxfastrechff     = (CheckBox)findViewById(R.id.chkbxfastrechff);
		
		rechedtmobile       = (EditText)findViewById(R.id.rechedtmobile);
		rechbtnphbook       = (Button)findViewById(R.id.rechbtnphbook);
		rechedtmobilealt    = (EditText)findViewById(R.id.rechedtmobilealt);
		rechbtnphbookalt    = (Button)findViewById(R.id.rechbtnphbookalt);
		rechedtname         = (EditText)findViewById(R.id.rechedtname);
		rechedtamount       = (EditText)findViewById(R.id.rechedtamount);
		rechbtnproceed      = (Button)findViewById(R.id.rechbtnproceed);
		imageViewback       = (ImageView)findViewById(R.id.imageViewback);
		ffbtncustinfo       = (Button)findViewById(R.id.ffbtncustinfo);
		
		tableRowPINrech     = (TableRow)findViewById(R.id.tableRowPINrech);
		et_defaultpin       = (EditText)findViewById(R.id.et_defaultpin);
		// Numeric keyboard, but the typed digits are masked like a password.
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		//--------------------------------------------
		SharedPreferences grpprefs = PreferenceManager.getDefaultSharedPreferences(RechargeExpressActivity.this);
		// These statics feed every request URL and form the PIN at the end of each command, so
		// they must be set before any network call below.
		AppUtils.RECHARGE_REQUEST_MOBILENO = grpprefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN      = grpprefs.getString("pin", "");
		
		boolean fstrch2f = grpprefs.getBoolean("fastrech", false);
		boolean pinreq   = grpprefs.getBoolean("pin_yesno", false);
		
		if( pinreq ){
			tableRowPINrech.setVisibility(View.VISIBLE);
		}else{
			tableRowPINrech.setVisibility(View.GONE);
		}
		
		// Linear scan where the first case-insensitive match wins, e.g. a saved "homecredit" gives
		// index 1; an empty or unknown name matches nothing and leaves -1.
		try{
			String selachnl = grpprefs.getString("operator_name", "");	
	        for(int i=0; i<providerArray.length; i++){
	        	if( providerArray[i].equalsIgnoreCase(selachnl)){
	        		opp_position = i;
	        		break;
	        	}
	        }
		}catch(Exception efg){
			efg.printStackTrace();
			opp_position = -1;
		}

		// There is no return after finish(), so the rest of onCreate still runs, including the
		// listeners and showBalance.
		if( opp_position < 0 ){
			finish();
			startActivity(new Intent(RechargeExpressActivity.this,RechargeExpressOperatorActivity.class));
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			String opname   = providerArray[opp_position];
			String opnamein = mobileProviderArrayinfo[opp_position];
			
			iconop.setImageResource(providerArrayImages[opp_position]);
			input_op.setText(opname);
			
			// BajajFinserv gets a text keyboard; every other provider gets a numeric one.
			if( opname.equalsIgnoreCase("BajajFinserv") ){
				rechedtmobile.setInputType(InputType.TYPE_CLASS_TEXT);
			}else{
				rechedtmobile.setInputType(InputType.TYPE_CLASS_NUMBER);
			}

			if( opnamein.equalsIgnoreCase("") ){
				ffbtncustinfo.setVisibility(View.GONE);
			}else{
				ffbtncustinfo.setVisibility(View.VISIBLE);
			}
		}
		
		chkbxfastrechff.setChecked(fstrch2f);
		
		// A "mplanpref" value of "false" hides the info button whatever the provider; the default
		// "true" leaves the earlier choice in place.
		String mp = grpprefs.getString("mplanpref", "true");
		if( mp.equalsIgnoreCase("false") ){
			ffbtncustinfo.setVisibility(View.GONE);
		}
		
		// Both phone book buttons are always hidden on this screen.
		rechbtnphbook.setVisibility(View.GONE);
		rechbtnphbookalt.setVisibility(View.GONE);
		
		rechedtmobile.setHint("Loan/Mobile Number");
		ffbtncustinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String opcode   = mobileProviderArrayinfo[opp_position];
				// Template with placeholders replaced one at a time; %7C is a percent-encoded '|'
				// that separates the key=value pairs packed into the Url parameter.
				String spurl    = ("https://api.example/ReCharge/SubMFetchService.asmx/BSNL?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<opt>"); 
						           
				String rechrgmobileno = rechedtmobile.getText().toString().trim();
				// The number and operator code go in as typed, while the username and PIN below
				// are URL-encoded first.
				spurl = spurl.replaceAll("<mobi>", rechrgmobileno);
				spurl = spurl.replaceAll("<opt>", opcode);

				String gformrechargeno = AppUtils.RECHARGE_REQUEST_MOBILENO;
				spurl = spurl.replaceAll("<usrnm>", URLEncoder.encode(gformrechargeno));

				String gformrechrgpin = AppUtils.RECHARGE_REQUEST_PIN;
				spurl = spurl.replaceAll("<pin>", URLEncoder.encode(gformrechrgpin));

				SharedPreferences grpprefs = PreferenceManager.getDefaultSharedPreferences(RechargeExpressActivity.this);
				// Device key saved in preferences, with a fixed fallback when none is stored.
				String IMEI = grpprefs.getString("imeiprefrence", "12345678901254");
				spurl       = spurl.replaceAll("<imei>", IMEI);
				final String requrl = spurl;
				
				// Non-cancelable progress dialog, offset by a quarter of the screen height (480 px
				// on a 1920 px display); only the handler's case 2 dismisses it.
				final Dialog progressDialog = new Dialog(RechargeExpressActivity.this,R.style.TransparentProgressDialogWithPngImage);
				LayoutInflater inflater = LayoutInflater.from(RechargeExpressActivity.this);
				View view               = inflater.inflate(R.layout.remove_border_pdialog, null);
				progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(view);
				WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
				params.y = (getResources().getDisplayMetrics().heightPixels / 4);
				progressDialog.getWindow().setAttributes(params);
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				// The Handler is built in a field initializer, so it is created on the UI thread
				// when this Thread object is constructed, and handleMessage therefore runs on the
				// UI thread where dialogs and views may be touched.
				new Thread() {
					String resp = "";
					// resp and grpresp are fields shared by run() on the worker thread and
					// handleMessage on the UI thread; run() fills both before sending.
					Message grpresp = Message.obtain(); 
					private Handler grpmessageHandler2 = new Handler(){ 
						public void handleMessage(Message grpmsg2){
							super.handleMessage(grpmsg2);
							switch (grpmsg2.what){
								case 2:
									  progressDialog.dismiss();
									  // An empty resp covers both a failed call and an empty
									  // reply, and both end in the same "not available" toast.
									  if( !resp.equalsIgnoreCase("") ){
										   try{
											   // Wrapping in brackets turns a single JSON object
											   // reply into a one-element array, so the loop below
											   // handles one or many objects the same way.
											   resp = "["+resp+"]";
											   JSONArray commarray = new JSONArray(resp);
												
												String tel              = "";
												String operator         = "";
												String records          = "";
												
												for(int i=0;i<commarray.length();i++){
											 		JSONObject commObj = commarray.getJSONObject(i);
											 		
											 		tel              = commObj.getString("tel").trim();             
											 		operator         = commObj.getString("operator").trim();
											 		records          = commObj.getString("records").trim();
											 		String status    = commObj.getString("status").trim();
											 		
											 		// Only status "1" carries records; any other status
											 		// toasts once for that object.
											 		if( status.equalsIgnoreCase("1") ){
											 			try{
												 			// "records" may hold one object or an array; text
												 			// with no '[' anywhere is treated as a single object
												 			// and wrapped.
												 			if( !records.contains("[") ){
												 				records = ("["+records+"]");
												 			}
											 			}catch(Exception edf){
											 				edf.printStackTrace();
											 			}
											 			
											 			// One dialog opens per record, so several records
											 			// stack several dialogs, and each overwrites the
											 			// name and amount fields, leaving the last record's
											 			// values.
											 			JSONArray rechdetail = new JSONArray(records);
											 			for(int n=0;n<rechdetail.length();n++){
											 				JSONObject commObj2   = rechdetail.getJSONObject(n);
											 				
											 				String Billamount     = "";
											 				// Each record field is optional; a missing key is
											 				// logged and becomes an empty string.
											 				try{	Billamount = commObj2.getString("Billamount").trim(); }catch(Exception eww){   Billamount = "";  eww.printStackTrace();	} 
											 				String customerName   = "";
											 				try{	customerName = commObj2.getString("customerName").trim(); }catch(Exception eww){   customerName = "";  eww.printStackTrace();	} 
											 				String Netamount      = "";
											 				try{	Netamount = commObj2.getString("Netamount").trim(); }catch(Exception eww){   Netamount = "";  eww.printStackTrace();	} 
											 				String DistributorName = "";
											 				try{	DistributorName = commObj2.getString("DistributorName").trim(); }catch(Exception eww){   DistributorName = "";  eww.printStackTrace();	} 
											 				String desc           = "";
											 				try{	desc = commObj2.getString("desc").trim(); }catch(Exception eww){   desc = "";  eww.printStackTrace();	} 

											 				final Dialog dialog = new Dialog(RechargeExpressActivity.this); 
															dialog.getWindow();
															dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
															dialog.setContentView(R.layout.dthcustinfodialog);
															dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
															try{
																dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
																dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
															}catch(Exception ds){}
															dialog.setCancelable(true);   
															
															TextView textcustinfottl = (TextView)dialog.findViewById(R.id.textcustinfottl);
															TextView textdthoperator = (TextView)dialog.findViewById(R.id.textdthoperator);
															TextView textdthcustname = (TextView)dialog.findViewById(R.id.textdthcustname);
															TextView textdthstatus   = (TextView)dialog.findViewById(R.id.textdthstatus);
															TextView textdthmonthrech = (TextView)dialog.findViewById(R.id.textdthmonthrech);
															TextView textdthbalance = (TextView)dialog.findViewById(R.id.textdthbalance);
															TextView textdthplan = (TextView)dialog.findViewById(R.id.textdthplan);
															TextView textdthnextrech = (TextView)dialog.findViewById(R.id.textdthnextrech);
    														Button textdthcustclose = (Button)dialog.findViewById(R.id.textdthcustclose);
    														
    														textcustinfottl.setText("Customer Info");
															textdthoperator.setText(tel+" - "+operator);
															textdthcustname.setText("Name : "+customerName);
															textdthstatus.setText("");
															
															try{
																// Cuts from the last '.', e.g. "1,250.00" becomes
																// "1,250"; with no '.' the index is -1, substring
																// throws, and the value is kept unchanged.
																Billamount = Billamount.substring(0,Billamount.lastIndexOf(".")).trim();
															}catch(Exception sdf){
																sdf.printStackTrace();
															}
															
															// Non-breaking spaces and commas are removed for
															// display, e.g. "1,250" is shown as "1250".
															textdthmonthrech.setText("Bill Amount : "+Billamount.replace("\u00a0", "").replace(",", ""));
															textdthbalance.setText("Distributor Name : "+DistributorName);
															textdthplan.setText("Net Amount : "+Netamount);
															textdthnextrech.setText(""+desc);
															
															rechedtname.setText(""+customerName.trim());
															// Also strips "Rs." so the amount field holds bare
															// digits that Integer.parseInt can read when the
															// user proceeds.
															rechedtamount.setText(""+Billamount.replace("\u00a0", "").replace(",", "").replace("Rs.","").trim());
															
															textdthcustclose.setOnClickListener(new View.OnClickListener(){
																public void onClick(View arg0){
																	dialog.dismiss();
																}
															});
															dialog.show();
											 			}
											 		}else{
											 			Toast.makeText(RechargeExpressActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
											 		}
												}
											}catch(Exception sdw){
												sdw.printStackTrace();
												Toast.makeText(RechargeExpressActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
											}
										}else{
											Toast.makeText(RechargeExpressActivity.this,"Customer Info Not Available",Toast.LENGTH_LONG).show();
										}
										break;
							}
						}
			        };
			        // Runs on the worker thread; what is set to 2 first so the handler reaches
			        // case 2 on success and failure alike.
			        public void run(){  
			        	  try {
			        		     grpresp.what = 2;
			        		     resp      = CustomHttpClient.executeHttpGet(requrl);
			        		     System.out.println("oper=="+resp);
								 Bundle grpbundle = new Bundle();
								 grpbundle.putString("text", "");
								 grpresp.setData(grpbundle); 
	        		      } catch (Exception e) {
	        		    	 Bundle grpbundle = new Bundle();
							 grpbundle.putString("text", "");
							 grpresp.setData(grpbundle); 
	        		    	 e.printStackTrace();
	        		    	 resp = "";
	        		      }
	        		      // Sent on both paths so the progress dialog is always dismissed.
	        		      grpmessageHandler2.sendMessage(grpresp);
					}
				}.start();
			}
		});

		// The checkbox state is saved at once, and createConfirmDialog reads it when the confirm
		// dialog is built.
		chkbxfastrechff.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				boolean checked = chkbxfastrechff.isChecked();
				SharedPreferences grpprefs = PreferenceManager.getDefaultSharedPreferences(RechargeExpressActivity.this);
				SharedPreferences.Editor grpeditor = grpprefs.edit();	
				grpeditor.putBoolean("fastrech", checked);
				grpeditor.commit();
			}
		});
		
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String mobileNumber = rechedtmobile.getText().toString().trim();
				String altmobileNumber = rechedtmobilealt.getText().toString().trim();
				String name = rechedtname.getText().toString().trim();
				String amount = rechedtamount.getText().toString().trim();
				
				// Checks run in this order and stop at the first failure, showing one toast at a
				// time.
				if (mobileNumber.length() <= 0) {
					Toast.makeText(RechargeExpressActivity.this, "Invalid Loan/Mobile Number.",Toast.LENGTH_LONG).show();
					return;
				}
				// Only the length is checked, e.g. "98765" is rejected and any 10 characters pass.
				if (altmobileNumber.length() != 10) {
					Toast.makeText(RechargeExpressActivity.this,"Invalid Alt Mobile Number.",Toast.LENGTH_LONG).show();
					return;
				}
				if (name.length() <= 0) {
					Toast.makeText(RechargeExpressActivity.this,"Invalid Name.",Toast.LENGTH_LONG).show();
					return;
				}
				if (amount.length() <= 0) {
					Toast.makeText(RechargeExpressActivity.this, "Invalid Amount.",Toast.LENGTH_LONG).show();
					return;
				}

				// Blocks only when both parses succeed and the balance is lower; an amount like
				// "12.5" or non-numeric balance text throws and the check is skipped silently.
				try{
					int amt = Integer.parseInt(amount);
					double balance = Double.parseDouble(textuserbalance.getText().toString().trim());
					if( balance < amt ){
						Toast.makeText(RechargeExpressActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.",Toast.LENGTH_LONG).show();
						return;
					}			
				}catch(Exception dertw){}
				
				SharedPreferences grpprefs = PreferenceManager.getDefaultSharedPreferences(RechargeExpressActivity.this);
				// The local security PIN from preferences is compared case-insensitively with the
				// typed one; it is separate from RECHARGE_REQUEST_PIN, which is appended to the
				// command.
				String PIN = grpprefs.getString("pin_security", AppUtils.DEFAULT_PIN);
				boolean pinreq = grpprefs.getBoolean("pin_yesno", false);
				
				if( pinreq ){
					String enteredPIN = et_defaultpin.getText().toString().trim();
					if( !enteredPIN.equalsIgnoreCase(PIN) ){
						Toast.makeText(RechargeExpressActivity.this, "PIN NOT MATCH.",Toast.LENGTH_LONG).show();
						return;
					}
				}
				String opname = providerArray[opp_position];
				// Spaces in the name become underscores so the command keeps its space-separated
				// words, e.g. "BP HomeCredit 123456-NA-NA-A_B-9876543210 500 " plus the PIN;
				// createConfirmDialog relies on the PIN being the tail.
				String message = "BP "+opname+" "+mobileNumber+"-NA-NA-"+name.replace(" ","_")+"-"+altmobileNumber+" "+amount+" "+AppUtils.RECHARGE_REQUEST_PIN;
				
				// Fields are cleared before confirmation, so cancelling the dialog discards the
				// entered values.
				rechedtmobile.setText("");
				rechedtmobilealt.setText("");
				rechedtname.setText("");
				rechedtamount.setText("");
				et_defaultpin.setText("");
				//--------------------------------------------
				createConfirmDialog(message); 
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(RechargeExpressActivity.this,RechargeExpressOperatorActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		// Balance is fetched on every creation, including when onCreate has already redirected to
		// the operator screen.
		showBalance();
	}
	//------------------------------------------------------------------------------
	
	//---------------<< Function to make Balance text >>------------
	private void showBalance(){
		SharedPreferences grpprefs = PreferenceManager.getDefaultSharedPreferences(RechargeExpressActivity.this);
		String IMEI = grpprefs.getString("imeiprefrence","12345678901254"); 
		
		// PIN, mobile number and device key are inserted here without URL encoding.
		String urlr  = ("https://api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>");
		String pin   = AppUtils.RECHARGE_REQUEST_PIN;
		String mobno = AppUtils.RECHARGE_REQUEST_MOBILENO;
		urlr = urlr.replaceAll("<pin>",pin);
		urlr = urlr.replaceAll("<mob>",mobno);
		urlr = urlr.replaceAll("<imei>",IMEI);
		DownloadBal dwldbal = new DownloadBal();
		// Runs asynchronously; textuserbalance changes only when onPostExecute gets a usable
		// reply.
		dwldbal.execute(urlr); 
	}
	
	public class DownloadBal extends AsyncTask<String, Void, String>{
		protected String doInBackground(String... urls){
			String response = "";
			   // With several URLs only the last response is kept; a failure yields an empty
			   // string.
			   for(String url:urls){
				   try{
					   response = CustomHttpClient.executeHttpGet(url).toString();
					   System.out.println("bal="+response);
			       }catch(Exception e){
				   	response = "";
				   	e.printStackTrace();
			       }
			   }
		   return response;
		}
	
		protected void onPostExecute(String result){
			// Expects an object with "Status" and "Data", where Data is itself JSON text for an
			// object holding "Balance"; both layers are wrapped in brackets and parsed as arrays,
			// and the last element wins.
			if( result != null && !result.equals("") ){
				result = ("["+result+"]");
				try{
					JSONArray jArray = new JSONArray(result);
					
					String status = "";
					String data = "";
					
					for(int i=0;i<jArray.length();i++){
				 		JSONObject json_data = jArray.getJSONObject(i);
				 		status = json_data.getString("Status").trim();
				 		data   = json_data.getString("Data").trim();
					}
				
					// Only a "True" status updates the text; other statuses and any parse error
					// leave the previous balance shown.
					if( status.equalsIgnoreCase("True") ){
						data = "["+data+"]";
						JSONArray balarray = new JSONArray(data);
						String balance = "";
						
						for(int i=0;i<balarray.length();i++){
							JSONObject json_data = balarray.getJSONObject(i);
							balance = json_data.getString("Balance").trim();
						}
						
						textuserbalance.setText(""+balance);
					}
				}catch(Exception sd){
					
				}
			}
		}
	}//-----------  End Of Class  --------
	
	//------------------<< Function to make Custom Dialog >>-----------------
	private void createConfirmDialog(final String message){
		final Dialog dialog = new Dialog(RechargeExpressActivity.this); 
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		try{
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception ds){}
		
		TextView textViewtitle = (TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Confirm Details");
		
		// One asterisk per PIN character, e.g. a 4-digit PIN gives "****".
		String maskpin = "";
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++ ){
			maskpin = maskpin + "*";
		}
		
		// Replaces the last PIN-length characters of the command with the mask, which works
		// because the proceed handler puts the PIN at the very end.
		String dispmsg = message.substring(0, message.length()-AppUtils.RECHARGE_REQUEST_PIN.length())+maskpin;
		//--------------------
		SharedPreferences grpprefs = PreferenceManager.getDefaultSharedPreferences(RechargeExpressActivity.this);
		// Read once while the dialog is built; the final copy decides the send path when CONFIRM
		// is pressed.
		final boolean fstrch2f = grpprefs.getBoolean("fastrech", false);
		
		TextView textViewmsg = (TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(dispmsg);
		
		dialog.setCancelable(false);  
    	
		Button BTN_OK = (Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK.setText("CONFIRM");
		BTN_OK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// An exception thrown while starting either send path shows an error toast, and
				// the dialog is dismissed in both cases.
				try{	
					if( fstrch2f ){
						fastrechargeMethodff(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
					}else{
					    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
					}
				}catch(Exception sd){
					sd.printStackTrace();
					Toast.makeText(RechargeExpressActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		
		Button BTN_CANCEL = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
        dialog.show();
	}//-----------------  End Of Method  ---------------
	
	//---------------<< Method to do request of Fast Recharge >>--------------
	private void fastrechargeMethodff(final String gformrechargeno,final String gformrechrgmessage){
		String url = "https://api.example/ReCharge/APIs.aspx?"; 
		String url2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
		
		// The command is URL-encoded because it contains spaces; the account mobile number is
		// inserted as is.
		url2 = url2.replaceAll("<message>", URLEncoder.encode(gformrechrgmessage));
		url2 = url2.replaceAll("<mobile_number>", gformrechargeno);
		
		// This success toast appears before the request is sent; the server's actual reply is
		// toasted later by DofastRechargeff.
		Toast.makeText(RechargeExpressActivity.this,"Finance Recharge Submitted Successfully.",Toast.LENGTH_SHORT).show();
		DofastRechargeff getf = new DofastRechargeff();
		// On API 11 and later the thread pool executor lets this run alongside other AsyncTasks
		// such as DownloadBal instead of waiting behind them on the serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			getf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url+url2);
		}else{
			getf.execute(url+url2);
		}
	}//------------------ END OF METHOD -------------
	//-----------------<< Method to send the Recharge request >>---------------
	private void doRequest(final String gformrechargeno,final String gformrechrgmessage) throws Exception{
		// Same non-cancelable progress dialog as the info lookup, dismissed only by the handler
		// below.
		final Dialog progressDialog = new Dialog(RechargeExpressActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(RechargeExpressActivity.this);
		View view               = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view);
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.y = (getResources().getDisplayMetrics().heightPixels / 4);
		progressDialog.getWindow().setAttributes(params);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		new Thread() {
			String res = "";
			// Created during Thread construction on the UI thread, so the result dialog and
			// balance refresh run on the UI thread.
			private Handler grpmessageHandler2 = new Handler(){ 
				public void handleMessage(Message grpmsg2){
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what){
						case 2:
							  progressDialog.dismiss();
							  // Each "</br>" in the reply becomes a newline and dashed separator,
							  // because the plain TextView shows the tags as literal text.
							  res = res.replace("</br>", "\n------------------------\n");
							  getInfoDialog(res);
							  // The balance is refreshed after every request, whether it succeeded
							  // or failed.
							  showBalance();
							break;
					}
				}
			};
			public void run(){	
				try{
					String url = "https://api.example/ReCharge/APIs.aspx?"; 
					String url2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
					url2 = url2.replaceAll("<message>", URLEncoder.encode(gformrechrgmessage));
					url2 = url2.replaceAll("<mobile_number>", gformrechargeno);
					res = CustomHttpClient.executeHttpGet(url+url2);
				}catch(Exception e){
					e.printStackTrace();
					// A failed call still reaches the result dialog, with this text in place of
					// the reply.
					res = "Error in sending request.";
				}
				// The message is sent after the try block, so the progress dialog closes whatever
				// the outcome.
				Message grpresp = Message.obtain();
				grpresp.what    = 2;
			    Bundle grpbundle = new Bundle();
			    grpbundle.putString("text", "done");
			    grpresp.setData(grpbundle);
			    grpmessageHandler2.sendMessage(grpresp);
			}
	    }.start();
	}//----------------- END OF METHOD ------------------
	
	//---------------<< Method to show Message received >>-----------------
	private void getInfoDialog(final String message){
		// Shows a server reply in the shared custom dialog; OK and Cancel both just dismiss it.
		final Dialog dialog = new Dialog(RechargeExpressActivity.this); 
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception de){}
	
		TextView textViewtitle = (TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Finance Bill Payment");
	
		TextView textViewmsg = (TextView)dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(message);
		// Lets long replies scroll inside the TextView instead of being cut off.
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		
		dialog.setCancelable(false);  
	
		Button BTN_OK = (Button)dialog.findViewById(R.id.BTN_OK1);
		BTN_OK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});	
		Button BTN_CANCEL = (Button)dialog.findViewById(R.id.BTN_CANCEL1);
		BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}//------------------------- End Of Method -------------------------
	
	//-----------------<< Function to Goto Previous Screen >>--------------
	@Override
	public void onBackPressed() {
		// Back always finishes this screen and opens the operator screen with the same slide
		// animation as the back image.
		finish();
		Intent intent = new Intent(RechargeExpressActivity.this,RechargeExpressOperatorActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	//----------------------------------------------------------------------
	
	//---------------<< CLASS TO DO FAST RECHARGE >>------------
	public class DofastRechargeff extends AsyncTask<String, Void, String>{
		protected String doInBackground(String... urls){
			String response = "";
			   for(String url:urls){
				   try{
					   response = CustomHttpClient.executeHttpGet(url).toString();
					   System.out.println("bal="+response);
			       }catch(Exception e){
				   	// On failure the exception's message becomes the result text that is toasted.
				   	response = e.getMessage();
				   	e.printStackTrace();
			       }
			   }
			 return response;
		}
		
		protected void onPostExecute(String result){
			  // The toast and the balance refresh are guarded separately, so a failing toast does
			  // not skip the refresh.
			  try{
				 Toast.makeText(RechargeExpressActivity.this,result,Toast.LENGTH_LONG).show();
			  }catch(Exception ef){

			  }
			  try{
				  showBalance();
			  }catch(Exception adse){
				  
			  }
		}
	}//-------------------------------------------------------------

}
