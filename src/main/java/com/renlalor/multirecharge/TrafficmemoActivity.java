/*
 * Collects traffic challan details (vehicle number, mobile number, licence number, optional email
 * and amount), checks them, and builds a space-separated "BP" command that is shown with the PIN
 * masked in a confirmation dialog. On confirm, the "fastrech" preference picks the path:
 * DofastRechargetrf sends the command by HTTP GET and toasts the reply, while doRequest shows a
 * progress dialog and then the reply in an info dialog. onCreate and both send paths call
 * showBalance, whose DownloadBal task writes the server balance into textuserbalance; the proceed
 * handler reads that text for its balance check. The AppUtils credential fields are loaded from
 * preferences in onCreate, before showBalance or any submission uses them.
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
import android.util.DisplayMetrics;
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

public class TrafficmemoActivity extends Activity{

	private ImageView imageViewback,iconop;
	private Button rechbtnphbookalt,rechbtnproceed;
	private EditText rechedtmobile,rechedtmobilealt,rechedtamount;
	private EditText rechedtname,rechedtemailid,et_defaultpin;
	private TableRow tableRowPINrech;
	private TextView textuserbalance,input_op;
	private CheckBox chkbxfastrechff;
	/**
	 * This array and providerArrayImages are parallel: an index into one must pick the
	 * matching entry in the other.
	 */
	private final String[] providerArray={
			"RajkotTrafficPoliceChallan"};
	
	private final Integer[] providerArrayImages={			
			R.drawable.trafficrajkot
		};


	/**
	 * -1 means the saved operator_name matched no entry in providerArray.
	 */
	private int opp_position=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficmemo_screen);		

		iconop=(ImageView) findViewById(R.id.iconop);		
		input_op=(TextView) findViewById(R.id.input_op);
		
		textuserbalance=(TextView) findViewById(R.id.textuserbalance);
		chkbxfastrechff=(CheckBox) findViewById(R.id.chkbxfastrechff);
		rechedtmobile=(EditText) findViewById(R.id.rechedtmobile);
		rechedtmobilealt=(EditText) findViewById(R.id.rechedtmobilealt);
		rechbtnphbookalt=(Button) findViewById(R.id.rechbtnphbookalt);
		rechedtname =(EditText) findViewById(R.id.rechedtname);
		rechedtemailid=(EditText) findViewById(R.id.rechedtemailid);
		rechedtamount=(EditText) findViewById(R.id.rechedtamount);
		rechbtnproceed=(Button) findViewById(R.id.rechbtnproceed);
		imageViewback=(ImageView) findViewById(R.id.imageViewback);	
		
		tableRowPINrech=(TableRow) findViewById(R.id.tableRowPINrech);
		et_defaultpin=(EditText) findViewById(R.id.et_defaultpin);
		
		// The PIN field takes digits and is masked; it is only read when the pin_yesno preference
		// is on.
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// Credentials come from the default SharedPreferences into static AppUtils fields and fall
		// back to "" when absent. showBalance and the command builder both read these fields.
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);	
		AppUtils.RECHARGE_REQUEST_MOBILENO=settings.getString("username","");
		AppUtils.RECHARGE_REQUEST_PIN=settings.getString("pin","");
		
		boolean fstrch2f=settings.getBoolean("fastrech", false);	
		
		// The same pin_yesno flag is read again at submit, so the visible row and the PIN check
		// stay in step.
		boolean pinval=settings.getBoolean("pin_yesno",false);
		if(pinval){
			tableRowPINrech.setVisibility(TableRow.VISIBLE);
		}else{
			tableRowPINrech.setVisibility(TableRow.GONE);
		}

		// The match ignores case and the first hit wins, so a saved "rajkottrafficpolicechallan"
		// gives index 0.
		try{
			String opp_name= settings.getString("operator_name","");
			for(int i=0;i<providerArray.length;i++){
				if(providerArray[i].equalsIgnoreCase(opp_name)){
					opp_position=i;
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			opp_position=-1;
		}

		// finish() does not stop this method, so the rest of onCreate still runs, including the
		// listeners and showBalance, while the operator chooser opens.
		if(opp_position<0){
			finish();
			Intent serviceintent = new Intent(this, TrafficmemoOperatorActivity.class);
			startActivity(serviceintent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			String opname=providerArray[opp_position];
			iconop.setImageResource(providerArrayImages[opp_position]);
			input_op.setText(opname);
		}	
		
		chkbxfastrechff.setChecked(fstrch2f);

		// The length filter allows at most 8 characters, so "99999999" is the largest amount that
		// can be typed. That still fits an int for the parse below.
		rechedtamount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

		rechbtnphbookalt.setVisibility(View.GONE);
		
		// commit() writes the choice at once. createConfirmDialog reads the saved value, not the
		// checkbox.
		chkbxfastrechff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean fstrch2f= chkbxfastrechff.isChecked();
				SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(TrafficmemoActivity.this);	
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("fastrech",fstrch2f);
				editor.commit();
			}
		});

		// Checks run in order, and the first failure shows a toast and returns. Email is optional
		// and becomes "NA" when empty.
		rechbtnproceed.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String vehiclenum = rechedtmobile.getText().toString().trim();
				String mobno = rechedtmobilealt.getText().toString().trim();
				String licenceno = rechedtname.getText().toString().trim();
				String emailno = rechedtemailid.getText().toString().trim();
				String amount = rechedtamount.getText().toString().trim();

				if(vehiclenum.length()<=0){
					Toast.makeText(TrafficmemoActivity.this, "Invalid Vehicle Number.", Toast.LENGTH_LONG).show();
					return;
				}

				// Only the length is checked here: any 10 characters pass.
				if(mobno.length()!=10){
					Toast.makeText(TrafficmemoActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(licenceno.length()<=0){
					Toast.makeText(TrafficmemoActivity.this, "Invalid License Number.", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(emailno.length()<=0){
					emailno="NA";
				}

				if(amount.length()<=0){
					Toast.makeText(TrafficmemoActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}

				// If the amount does not parse as an int or the displayed balance as a number, for
				// example before the balance has loaded, the balance check is skipped and submission
				// goes on.
				try{
					int amt = Integer.parseInt(amount);
					double balance=Double.parseDouble(textuserbalance.getText().toString().trim());	
					if(balance<amt){
						Toast.makeText(TrafficmemoActivity.this, "Insufficient Balance. Pay Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}	
				}catch(Exception e){
				}			

				// The typed PIN is compared without regard to case against pin_security, which
				// falls back to AppUtils.DEFAULT_PIN when unset.
				SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(TrafficmemoActivity.this);
				String dflpin = settings.getString("pin_security",AppUtils.DEFAULT_PIN);
				boolean pinval=settings.getBoolean("pin_yesno",false);
				if(pinval){
					String str=et_defaultpin.getText().toString().trim();					
					if(!str.equalsIgnoreCase(dflpin)){
						Toast.makeText(TrafficmemoActivity.this, "PIN NOT MATCH.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				// Tokens are separated by spaces, so spaces inside the vehicle and licence values
				// become underscores first. For vehicle "GJ 03 AB 1234", licence "DL 1", no email,
				// mobile 9876543210 and amount 500, this gives "BP RajkotTrafficPoliceChallan
				// GJ_03_AB_1234-DL_1-NA-NA-9876543210 500 " plus the PIN. The PIN must stay last
				// because createConfirmDialog masks the tail by the PIN's length.
				String msg="BP "+providerArray[opp_position]
						+" "+URLEncoder.encode(vehiclenum.replace(" ","_"))
						+"-"+URLEncoder.encode(licenceno.replace(" ","_"))
						+"-"+URLEncoder.encode(emailno)
						+"-"+"NA"
						+"-"+mobno
						+" "+amount
						+" "+AppUtils.RECHARGE_REQUEST_PIN;

				// The inputs are cleared before the dialog appears, so cancelling the dialog also
				// discards what was typed.
				rechedtmobile.setText("");
				rechedtmobilealt.setText("");
				rechedtname.setText("");
				rechedtamount.setText("");
				rechedtemailid.setText("");
				et_defaultpin.setText("");
				
				createConfirmDialog(msg);

			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				Intent serviceintent = new Intent(TrafficmemoActivity.this, TrafficmemoOperatorActivity.class);
				startActivity(serviceintent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});	

		showBalance();
	}

	private void showBalance(){
		// replaceAll treats "$" and "\" in its replacement argument specially, so the substituted
		// values go through regex replacement rules.
		String url="https://recharge-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
		url=url.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		url=url.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);	
		// When imeiprefrence is unset, a fixed default string is sent as the key.
		String imeino=settings.getString("imeiprefrence","12345678901254");
		url=url.replaceAll("<imei>",imeino);
		DownloadBal task = new DownloadBal();
		// From Honeycomb on, the thread pool lets this task run alongside other AsyncTasks; older
		// releases use execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){            
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
        }else{             
        	task.execute(url);           
        }
	}











	private void createConfirmDialog(final String message){	
		final Dialog  dialog=new Dialog(this);	
		Window w=dialog.getWindow();
		// requestFeature must come before setContentView, or Android throws.
		w.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception ev){}
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);	
		title.setText("Confirm Details");	

		// Hide the PIN in the text shown to the user
		String maskpin="";
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++){
			maskpin+="*";
		}

		// For a message ending "... 500 1234" with a stored PIN of length 4, the last 4 characters
		// become "****". Only the displayed copy is masked; the confirm button sends the full
		// message.
		String maskedmessage=message.substring(0, message.length()-AppUtils.RECHARGE_REQUEST_PIN.length())+maskpin;

		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
		// The path is fixed when the dialog is built; changing the checkbox while the dialog is
		// open has no effect on it.
		final boolean fstrch2f=settings.getBoolean("fastrech", false);	

		TextView text = (TextView) dialog.findViewById(R.id.textViewmsg1);
		text.setText(maskedmessage);	

		dialog.setCancelable(false);
		
		Button okbtn = (Button) dialog.findViewById(R.id.BTN_OK1);		
		okbtn.setText("CONFIRM");
		okbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If dispatch throws, a toast reports it. The dialog is dismissed in both cases.
				try{
					if(fstrch2f){					
						fastrechargeMethodtrf(AppUtils.RECHARGE_REQUEST_MOBILENO,message);						
					}else{
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,message);	
					}
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(TrafficmemoActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();		
			}
		});
		Button cancelbtn = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();			
	}



	/**
	 * Builds the same GET URL as doRequest. The success toast appears before the request is even
	 * sent, and the server reply arrives later as a second toast from DofastRechargetrf.
	 */
	private void fastrechargeMethodtrf(String mobileno,String message){	

		String defurl="https://recharge-api.example/ReCharge/APIs.aspx?";
		String pathurl="Mob=<mobile_number>&message=<message>&source=ANDROID";	
		// The whole message is encoded again here, so parts already encoded in the proceed handler
		// are encoded twice: "@" in an email becomes "%40" in the message and "%2540" in the URL.
		pathurl=pathurl.replaceAll("<message>", URLEncoder.encode(message));
		pathurl=pathurl.replaceAll("<mobile_number>", mobileno);
		Toast.makeText(this, "Traffic Memo Submitted Successfully.", Toast.LENGTH_SHORT).show();
		DofastRechargetrf task = new DofastRechargetrf();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){            
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,defurl+pathurl);
        }else{             
			task.execute(defurl+pathurl);           
        }
	}





	/**
	 * doInBackground returns the text of the last URL's response, or the exception's message on
	 * failure. onPostExecute toasts that text and then refreshes the balance.
	 */
	public class DofastRechargetrf extends AsyncTask<String, Void, String> {	

		@Override
		protected String doInBackground(String... urls) {

			String text="";
			for(String url:urls){
				try {
					text=CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+text);
				} catch (Exception e) {	
					text=e.getMessage();
					e.printStackTrace();
				}				
			}
			return text;
		}

		@Override
		protected void onPostExecute(final String result) {

			try{				
				Toast.makeText(TrafficmemoActivity.this, result, Toast.LENGTH_LONG).show();	
			}catch(Exception ev){							
			}
			try{				
				showBalance();
			}catch(Exception ev){							
			}
		}
	}























	/**
	 * Shows a non-cancelable progress dialog, performs the GET on a plain worker thread, and hands
	 * the result back through a Handler. The handler dismisses the dialog, shows the reply and
	 * refreshes the balance.
	 */
	private void doRequest(final String mobileno,final String msg)throws Exception{

		final Dialog progressDialog1 = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);              
		LayoutInflater inflater1 = LayoutInflater.from(this);
		View dialogLayout1 = inflater1.inflate(R.layout.remove_border_pdialog,null);		
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		progressDialog1.setContentView(dialogLayout1);
		WindowManager.LayoutParams wmlp1 = progressDialog1.getWindow().getAttributes();
		int height = 0;
		DisplayMetrics metrics = getResources().getDisplayMetrics();		
		height = metrics.heightPixels;
		// The dialog is shifted down by a quarter of the screen height; on a 1920-pixel-tall
		// display that is a 480-pixel offset.
		wmlp1.y = height/4;
		progressDialog1.getWindow().setAttributes(wmlp1); 
		progressDialog1.setCancelable(false);   
		progressDialog1.show();

		// res is written on this worker thread and read in the handler only after sendMessage,
		// which orders the two. If the request fails, res holds "Error in sending request.",
		// which the info dialog shows.
		new Thread() {				

			String res="";

			public void run() {

				try {									
					String defurl="https://recharge-api.example/ReCharge/APIs.aspx?";
					String pathurl="Mob=<mobile_number>&message=<message>&source=ANDROID";
					pathurl=pathurl.replaceAll("<message>", URLEncoder.encode(msg));
					pathurl=pathurl.replaceAll("<mobile_number>", mobileno);						
					res=CustomHttpClient.executeHttpGet(defurl+pathurl);
				} catch(Exception e) {
					e.printStackTrace();
					res="Error in sending request.";
				}
				Message grpmsg2 = Message.obtain();
				// The handler acts only on what == 2; any other code would leave the progress
				// dialog showing.
				grpmsg2.what=2; 
				Bundle bundle = new Bundle();
				bundle.putString("text","done");
				grpmsg2.setData(bundle);
				grpmessageHandler2.sendMessage(grpmsg2);
			}

			// Created with the thread object on the UI thread, so results are handled there
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if (grpmsg2.what == 2) {	
						progressDialog1.dismiss();
						// Each "</br>" in the reply becomes a dashed separator line, so a
						// multi-part reply shows as separate blocks.
						res=res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						showBalance();
					}
				}			
			};            

		}.start();

	}








	/**
	 * Shows a server reply in the custom dialog under a fixed title. Both buttons only dismiss it.
	 */
	private void getInfoDialog(final String message){	

		final Dialog  dialog=new Dialog(this);	
		Window w=dialog.getWindow();
		w.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);		
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception ev){}
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);	
		title.setText("Finance Bill Payment");	

		TextView text = (TextView) dialog.findViewById(R.id.textViewmsg1);
		text.setText(message);
		// Lets a long reply scroll inside the text view instead of stretching the dialog.
		text.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		Button okbtn = (Button) dialog.findViewById(R.id.BTN_OK1);		

		okbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});
		Button cancelbtn = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});

		dialog.show();	
	}


	
	/**
	 * Fetches the balance off the UI thread and, only when the reply parses and reports success,
	 * writes the Balance value into textuserbalance.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
		
			String text="";
			for(String url:urls){
				try {
					text=CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("bal="+text);
				} catch (Exception e) {	
					e.printStackTrace();
					// A failure yields "", which onPostExecute ignores, so the balance text shown
					// before stays.
					text="";
				}				
			}
			return text;
		}

        @Override
        protected void onPostExecute(String result) {

			if(result!=null && !result.equals("")){				

				// The response is a single JSON object; wrap it so it parses as an array
				result="["+result+"]";
				try {
					
					JSONArray rootarry=new JSONArray(result);
					String status="",Data="";				
					// With the wrapping above there is one element; if there were several, the
					// last one's Status and Data would win.
					for(int s=0;s<rootarry.length();s++){
						JSONObject c = rootarry.getJSONObject(s);
						status=c.getString("Status").trim();
						Data=c.getString("Data").trim();
					}

					// Status must equal "True", ignoring case; otherwise the shown balance is left
					// as it was. Data is wrapped and parsed the same way, so a reply like
					// {"Status":"True","Data":{"Balance":"150.00"}} sets the text to "150.00". Any
					// parse error is swallowed and leaves the balance unchanged.
					if(status.equalsIgnoreCase("True")){
						String bal="";
						Data="["+Data+"]";
						JSONArray arry=new JSONArray(Data);
						for(int a=0;a<arry.length();a++){
							JSONObject obj = arry.getJSONObject(a);
							bal=obj.getString("Balance").trim();
						}						
						textuserbalance.setText(bal+"");
					}

				} catch (Exception e) {
				}
			}
        }
    }



	/**
	 * Back does what the back image does: close this screen and open the operator chooser with the
	 * slide-back animation.
	 */
	@Override
	public void onBackPressed() {	
		finish();			
		Intent serviceintent = new Intent(TrafficmemoActivity.this, TrafficmemoOperatorActivity.class);
		startActivity(serviceintent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);		
		return;
	}
}
