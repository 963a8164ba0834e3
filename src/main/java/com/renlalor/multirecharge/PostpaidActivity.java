/*
 * Runs a postpaid bill-payment screen for one carrier that was picked earlier and saved in
 * preferences. onCreate turns the saved carrier name into opp_position, and every handler uses
 * that index to read three parallel arrays. The proceed button checks the number, amount, balance
 * and optional PIN. It then builds a "PP" command, shows it masked in a confirm dialog, and sends
 * it through DofastRechargePP or doRequest, depending on the "fastrech" preference. DownloadBal
 * fills the balance label at start, on refresh and after each request. The customer-info button
 * fetches bill details on a plain thread and shows them through a Handler.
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

public class PostpaidActivity extends Activity {
	private ImageView iconop;
	private TextView input_op;
	private TextView textuserbalance;
	private CheckBox chkbxfastrechpp;
	private ImageView imgrefresh;
	private EditText rechedtmobile;
	private Button rechbtnphbook;
	private EditText rechedtamount;
	private Button rechbtnproceed;
	private ImageView imageViewback;
	private Button ppbtncustinfo;
	private TableRow tableRowPINrech;
	private EditText et_defaultpin;
	
	/**
	 * These three arrays are parallel and indexed by opp_position, so they must keep the same
	 * length and order. The first is matched against the "operator_name" preference and sent in
	 * the recharge message. The second is the operator code for the customer-info query. The third
	 * is the icon.
	 */
	private final String[] postpaidProviderArray	=	{"Vi","Airtel","BSNL","RelianceJio"};
	private final String[] postpaidProvidersinfo		=	{"Vodafone","Airtel","Bsnlpost","Jio"};
	private final Integer[] postpaidProviderArrayImages			=	new Integer[]{R.drawable.vi,
																		  R.drawable.airtel_rgh,
																		  R.drawable.bsnl_rgh,
																		  R.drawable.rel_jio};
	/**
	 * Stays -1 until onCreate finds a matching carrier name. A negative value makes onCreate close
	 * this screen and open the operator picker.
	 */
	private int opp_position					=	-1;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.postpaid_screen);
		iconop					=	(ImageView)findViewById(R.id.iconop);
		input_op				=	(TextView)findViewById(R.id.input_op);
		textuserbalance			=	(TextView)findViewById(R.id.textuserbalance);
    	chkbxfastrechpp			=	(CheckBox)findViewById(R.id.chkbxfastrechpp);
    	rechedtmobile			=	(EditText)findViewById(R.id.rechedtmobile);
    	rechbtnphbook			=	(Button)findViewById(R.id.rechbtnphbook);
    	rechedtamount			=	(EditText)findViewById(R.id.rechedtamount);
    	rechbtnproceed			=	(Button)findViewById(R.id.rechbtnproceed);
		imageViewback			=	(ImageView)findViewById(R.id.imageViewback);
		imgrefresh				=	(ImageView)findViewById(R.id.imgrefresh);
		ppbtncustinfo			=	(Button)findViewById(R.id.ppbtncustinfo);
		tableRowPINrech			= 	(TableRow)findViewById(R.id.tableRowPINrech);	
		et_defaultpin			=	(EditText)findViewById(R.id.et_defaultpin);
		// Numeric keypad with masked characters for the local PIN entry.
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		SharedPreferences	prefs				=	PreferenceManager.getDefaultSharedPreferences(this);
		// Login mobile and PIN go into static AppUtils fields. showBalance, the customer-info
		// query and the proceed message all read them, so they must be set before showBalance runs
		// at the end of onCreate.
		AppUtils.RECHARGE_REQUEST_MOBILENO 		=	prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN 			=	prefs.getString("pin", "");
		boolean fstrch							=	prefs.getBoolean("fastrech", false);
		boolean isDefPin						=	prefs.getBoolean("pin_yesno", false);
		
		// "pin_yesno" only shows or hides the PIN row here. The proceed handler re-reads the same
		// preference to decide whether to check the typed PIN.
		if(isDefPin)
		{
			tableRowPINrech.setVisibility(TableRow.VISIBLE);
		}
		else
		{
			tableRowPINrech.setVisibility(TableRow.GONE);
		}
		
		try
		{
			String op_name	=	prefs.getString("operator_name", "");
			// The match ignores case. For example, a saved "airtel" gives opp_position 1, so the
			// icon is airtel_rgh and the info code is "Airtel".
			for(int i=0;i<postpaidProviderArray.length;i++)
			{
				if(postpaidProviderArray[i].equalsIgnoreCase(op_name))
				{
					opp_position	=	i;
					break;
				}
			}
		}
		catch(Exception io)
		{
			io.printStackTrace();
			opp_position	=	-1;
		}
		// finish() does not stop the rest of onCreate, so the listeners below are still attached
		// and showBalance still runs before the screen closes.
		if(opp_position<0)
		{
			finish();
			startActivity(new Intent(this,PostpaidOperatorActivity.class));
			this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			String pp_Provider			=	postpaidProviderArray[opp_position];
			String pp_Provider_Codeinfo	=	postpaidProvidersinfo[opp_position];
			iconop.setImageResource(postpaidProviderArrayImages[opp_position]);
			input_op.setText(pp_Provider);
			// With the current codes, each one is longer than one character, so this branch always
			// makes the button visible. A code of zero or one character would hide it.
			if(pp_Provider_Codeinfo.length()<=1)
			{
				ppbtncustinfo.setVisibility(Button.GONE);
			}
			else
			{
				ppbtncustinfo.setVisibility(Button.VISIBLE);
			}	
		}

		// "mplanpref" defaults to "true". Only the value "false" (in any case) hides the button,
		// and it does so even after the line above made it visible.
		boolean showInMenu	= (prefs.getString("mplanpref", "true"))
				.equalsIgnoreCase("false")?false:true;
		if(!showInMenu)
		{
			ppbtncustinfo.setVisibility(Button.GONE);
		}
		
		chkbxfastrechpp.setChecked(fstrch);
		// The 10-character limit matches the exact-length check in both click handlers. The amount
		// is limited to 8 characters.
		rechedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    	rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    	rechbtnphbook.setVisibility(Button.GONE);
		chkbxfastrechpp.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Fast mode is saved at once. createConfirmDialog reads "fastrech" back from
				// preferences, not from this checkbox.
				boolean checked = ((CheckBox) v).isChecked();
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("fastrech", checked);
				editor.commit();
			}
		});	
		
		ppbtncustinfo.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String pp_Provider_name			=	postpaidProviderArray[opp_position];
				String ppprovidercode			=	postpaidProvidersinfo[opp_position];
				String mob							=	rechedtmobile.getText().toString().trim();
				// The number must be exactly 10 characters after trimming, or no request is made.
				if(mob.length()!=10)
				{
					Toast.makeText(PostpaidActivity.this,"Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				// Placeholders are joined by %7C, the URL-encoded pipe, so the whole field list
				// travels as the single Url query value.
				String parameter 				=	"clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<opt>";
				String infourl		=	"https://portal.example/ReCharge/SubMFetchService.asmx/BSNL?Url="+parameter;				
				String finalParameter			=	infourl;
				finalParameter					=	finalParameter.replaceAll("<mobi>",mob);
				finalParameter					=	finalParameter.replaceAll("<opt>",ppprovidercode);
				// Only the login name and PIN are URL-encoded here. The mobile number and operator
				// code are inserted as they are.
				finalParameter					=	finalParameter.replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				finalParameter					=	finalParameter.replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				SharedPreferences prefs			=	PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
				// The device key comes from the "imeiprefrence" preference, with a fixed fallback
				// when it is absent.
				String IMEI						=	prefs.getString("imeiprefrence", "12345678901254");
				finalParameter					=	finalParameter.replaceAll("<imei>", IMEI);

				final String finalParameter2	=	finalParameter;
				// The progress dialog cannot be cancelled and is lowered by a quarter of the
				// screen height. Only the handler below dismisses it.
				final Dialog progressDialog		=	new Dialog(PostpaidActivity.this, R.style.TransparentProgressDialogWithPngImage);
				LayoutInflater inflater					=	LayoutInflater.from(PostpaidActivity.this);
				View myprogr1dialog						=	inflater.inflate(R.layout.remove_border_pdialog,null);
				progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(myprogr1dialog);
				WindowManager.LayoutParams WMLP 		= 	progressDialog.getWindow().getAttributes();						
				WMLP.y 									= 	PostpaidActivity.this.getResources().getDisplayMetrics().heightPixels/4;
				progressDialog.getWindow().setAttributes(WMLP);
				progressDialog.setCancelable(false);
				progressDialog.show();
				// resp and the Message are fields of this anonymous Thread, so the handler can
				// read resp after run() ends. The Handler field is created while the thread object
				// is built on the UI thread, so handleMessage runs on the UI thread and can touch
				// views.
				new Thread() 
				{         
					String		resp				=	"";
					Message 	grpresp 			= 	Message.obtain();  
					public void run()
					{
						try
						{
							// what = 2 is the only value the handler acts on.
							grpresp.what 	= 	2; 
							
							resp =	CustomHttpClient.executeHttpGet(finalParameter2);
							System.out.println("oper=="+resp);	
							
							Bundle bundledata 	= 	new Bundle();
							bundledata.putString("text", "");
							grpresp.setData(bundledata); 
						}
						catch(Exception e1)
						{
							Bundle bundledata 	= 	new Bundle();
							bundledata.putString("text", "");
							grpresp.setData(bundledata); 
							e1.printStackTrace();
							// On failure resp is emptied, so the handler shows "Customer Info Not
							// Available".
							resp = "";
						}
						grpmessageHandler2.sendMessage(grpresp);
				   }
					
				   private Handler grpmessageHandler2 = new Handler() 
				   {
						@Override
						public void handleMessage(Message grpmsg2) 
						{
							super.handleMessage(grpmsg2);				

							if(grpmsg2.what==2)
							{ 
								progressDialog.dismiss();									
								if(!resp.equalsIgnoreCase(""))
								{
									try
									{			
										// Wrapping in brackets lets a single JSON object parse as
										// a one-element array. Each "records" value is wrapped the
										// same way unless it already contains '['. For example,
										// "{...}" becomes "[{...}]", while "[{..},{..}]" stays as
										// it is.
										resp="["+resp+"]";
										JSONArray	jsonarr	=	new JSONArray(resp);
										for(int j=0;j<jsonarr.length();j++)
										{
											String describe	=	(jsonarr.getJSONObject(j).getString("records")).trim();
											if(!describe.contains("["))
											{
												describe	=	"["+describe+"]";
											}
											// The header holds the carrier name and number. Each
											// field is appended inside its own try, so a missing
											// key just drops that line.
											String msg	=	pp_Provider_name+"\n"+mob+"\n";
											JSONArray	jsonarr2	=	new JSONArray(describe);
											for(int j2=0;j2<jsonarr2.length();j2++)
											{
												JSONObject	jobj	=	jsonarr2.getJSONObject(j2);
												try{
													msg+="CustomerName : "+(jobj.getString("CustomerName")).trim()+"\n";
												}catch(Exception ee){ee.printStackTrace();};
												try{
													msg+="BillNumber : "+(jobj.getString("BillNumber")).trim()+"\n";
												}catch(Exception ee){ee.printStackTrace();};
												try{
													msg+="Billamount : "+(jobj.getString("Billamount")).trim()+"\n";
												}catch(Exception ee){ee.printStackTrace();};
												try{
													msg+="Netamount : "+(jobj.getString("Netamount")).trim()+"\n";
												}catch(Exception ee){ee.printStackTrace();};
												try{
													msg+="Billdate : "+(jobj.getString("Billdate")).trim()+"\n";
												}catch(Exception ee){ee.printStackTrace();};
												try{
													msg+="Duedate : "+(jobj.getString("Duedate")).trim()+"\n";
												}catch(Exception ee){ee.printStackTrace();};
												try{
													// "desc" and "msg" are both labelled "Desc" and
													// appended without a newline.
													msg+="Desc : "+(jobj.getString("desc")).trim();
												}catch(Exception ee){ee.printStackTrace();};
												try{
													msg+="Desc : "+(jobj.getString("msg")).trim();
												}catch(Exception ee){ee.printStackTrace();};
												
												// This call sits inside the inner loop, and msg is
												// declared outside it. For two records, two dialogs
												// open, and the second shows the first record's
												// lines followed by its own.
												getInfoDialog(msg);	
											}											
										}									
									}
									catch(Exception e)
									{
										// A parse failure in the outer structure shows the toast,
										// but dialogs already opened for earlier records stay on
										// screen.
										e.printStackTrace();
										Toast.makeText(PostpaidActivity.this, "Customer Info Not Available",Toast.LENGTH_LONG).show();		
									}									
								}
								else
								{
									Toast.makeText(PostpaidActivity.this, "Customer Info Not Available",Toast.LENGTH_LONG).show();	
								}
							}
						}};
				}.start();
			}
		});	
		
		
		

		rechbtnproceed.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String mob				=	rechedtmobile.getText().toString().trim();
				String amnt				=	rechedtamount.getText().toString().trim();
				
				if(mob.length()!=10)
				{
					Toast.makeText(PostpaidActivity.this,"Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if(amnt.length()<=0)
				{
					Toast.makeText(PostpaidActivity.this,"Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				try
				{
					// The balance is read back from the label that DownloadBal fills. For example,
					// a balance of 150.5 and an amount of 200 stop the request here.
					double bal			=	Double.parseDouble(textuserbalance.getText().toString().trim());
					int rech_amt		=	Integer.parseInt(amnt);
					if(bal<rech_amt)
					{
						Toast.makeText(PostpaidActivity.this,"Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				catch(Exception e)
				{
				}
				
				SharedPreferences	prefs				=	PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
				// The typed PIN is compared, ignoring case, with "pin_security", or
				// AppUtils.DEFAULT_PIN when that preference is unset. The check runs only when
				// "pin_yesno" is true.
				String sp_pin_security 					=	prefs.getString("pin_security", AppUtils.DEFAULT_PIN);
				boolean isDefPin						=	prefs.getBoolean("pin_yesno", false);
				if(isDefPin)
				{
					String typedpin	=	PostpaidActivity.this.et_defaultpin.getText().toString().trim();
					if(!typedpin.equalsIgnoreCase(sp_pin_security))
					{
						Toast.makeText(PostpaidActivity.this,"PIN NOT MATCH.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				
				// The account PIN must stay last, because createConfirmDialog masks exactly that
				// many trailing characters. For example, "PP Airtel 9999999999 500 1234" is shown
				// as "PP Airtel 9999999999 500 ****".
				String message			=	"PP "+postpaidProviderArray[opp_position]+" "+mob+" "+amnt+" "+AppUtils.RECHARGE_REQUEST_PIN;
				// The inputs are cleared before the confirm dialog opens, so pressing Cancel means
				// typing them again.
				rechedtmobile.setText("");
			    rechedtamount.setText("");
			    PostpaidActivity.this.et_defaultpin.setText("");
				createConfirmDialog(message);
				
			}
			
		});				  
		
		imageViewback.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
				Intent	intent	=	new Intent(PostpaidActivity.this,PostpaidOperatorActivity.class);
				startActivity(intent);
				PostpaidActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);				
			}
		});	

		imgrefresh.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showBalance();
			}
		});
		
		showBalance();
	}
	
	private void showBalance()
	{
		// Unlike the customer-info query, the PIN and mobile number are inserted into this URL
		// without encoding.
		String param =  "https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
		param		=	param.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		param		=	param.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		SharedPreferences	prefs		=	PreferenceManager.getDefaultSharedPreferences(this);
		String IMEINUMBER				=	prefs.getString("imeiprefrence", "12345678901254");
	 	param		=	param.replaceAll("<imei>", IMEINUMBER);
		// The balance request uses plain execute(), so it runs on AsyncTask's default executor.
		new DownloadBal().execute(param);
	}
	
	//*****************************************************CONFIRM DIALOG************************************************
	private void createConfirmDialog(final String message)
	{
		final Dialog builderconfirm=new Dialog(PostpaidActivity.this );		
		Window windows 				= 		builderconfirm.getWindow();
		builderconfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		builderconfirm.setContentView(R.layout.customdialog);
		windows.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try
		{
			builderconfirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			builderconfirm.getWindow().getAttributes().windowAnimations 	= 	R.style.DialogAnimation_2;
		}catch (Exception e) {
		}
		TextView tt				=	(TextView)builderconfirm.findViewById(R.id.textViewtitle1);
		tt.setText("Confirm Details");
		String jj				=	"";
		// Builds one '*' for each character of the stored PIN.
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++)
		{
			jj+="*";
		}		
		// Cuts the PIN-length tail from the message and adds the stars. This relies on the message
		// ending with AppUtils.RECHARGE_REQUEST_PIN.
		String hiddenmessage	=	message.substring(0, message.length()-AppUtils.RECHARGE_REQUEST_PIN.length())+jj;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PostpaidActivity.this);
		// The fast-mode choice is read once, when the dialog is built, and used later by the
		// confirm button.
		boolean fstrch 		= prefs.getBoolean("fastrech", false);		
		TextView tv				=	(TextView)builderconfirm.findViewById(R.id.textViewmsg1);
		tv.setText(hiddenmessage);
		builderconfirm.setCancelable(false);
		Button addbtn			=	(Button)builderconfirm.findViewById(R.id.BTN_OK1);
		addbtn.setText("CONFIRM");
		addbtn.setOnClickListener(new OnClickListener() 
		 {
			@Override
			public void onClick(View v) 
			{				
				try
				{
					if(fstrch)
					{
						// The login mobile is sent as Mob. The number being recharged travels
						// inside the message.
						fastrechargeMethodPP(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
					}
					else
					{
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
					}
				}catch(Exception ww)
			    {
					ww.printStackTrace();
					Toast.makeText(PostpaidActivity.this, "Error in sending request.",Toast.LENGTH_LONG).show();
			    }
			   
				// The dialog closes after the request starts, and also after a failure toast.
				builderconfirm.dismiss();
			}
		});
		Button exitbtn		=	(Button)builderconfirm.findViewById(R.id.BTN_CANCEL1);
		exitbtn.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				builderconfirm.dismiss();
				
			}
		});
		builderconfirm.show();
	}
	/**
	 * Fire-and-forget sender: returns the last URL's reply text, or the exception message on
	 * failure.
	 */
	public class DofastRechargePP extends AsyncTask<String, Void, String>{
		/** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	   	protected String doInBackground(String... urls) 
	   	{
	   		String bal = "";
	   		for (String url : urls) 
	        {
	           try 
	           {   
	        	   bal = CustomHttpClient.executeHttpGet(url).toString();
	        	   System.out.println("bal="+bal);
	           }
	           catch (Exception e) 
	           {
	        	   bal = e.getMessage();
	        	   e.printStackTrace();
	           }
	        }
	   		return bal;
	   	}

	   
	   protected void onPostExecute(String result) 
		{
	   		try
	   		{
	   			// Shows the raw server reply as a toast.
	   			Toast.makeText(PostpaidActivity.this, result,Toast.LENGTH_LONG).show();
	   		}
	   		catch(Exception vv)
	   		{
	   			
	   		}
	   		try
	   		{
	   			// Refreshes the label so it reflects the debit.
	   			showBalance();
	   		}
	   		catch(Exception ee)
	   		{
	   			
	   		}
	   		
		}
	}
	
	//***************************************************************
	private void fastrechargeMethodPP(String mobile, String message)
	{
		// This is the same endpoint and parameter layout as doRequest, but the caller does not
		// wait for the reply.
		String url		=	"https://portal.example/ReCharge/APIs.aspx?";
		String params	=	"Mob=<mobile_number>&message=<message>&source=ANDROID";
		String msg		= 	message; 
		// The one-argument URLEncoder.encode turns spaces into '+', so "PP Vi ..." is sent as
		// "PP+Vi+...".
		msg	=	URLEncoder.encode(msg);
		params	=	params.replaceAll("<message>",msg);
		params	=	params.replaceAll("<mobile_number>",mobile);
		// The success toast appears before the request is sent. The server's actual reply is shown
		// later by onPostExecute.
		Toast.makeText(PostpaidActivity.this, "Postpaid Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
		DofastRechargePP df1	=	new DofastRechargePP();
	  	// On Honeycomb and later, the thread-pool executor lets this run in parallel with a
	  	// pending DownloadBal instead of queuing behind it.
	  	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
	  	{
	  		df1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url+params);
	  	}
	  	else
	  	{
	  		df1.execute(url+params);
	  	}
		
	}
	/**
	 * Sends the command on a background thread and shows the reply in a dialog. Exceptions thrown
	 * here are caught by the confirm button.
	 */
	private void doRequest(String mobile, String message) throws Exception
	{
		//***************************************************************************
		final Dialog progressDialog		=	new Dialog(PostpaidActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater					=	LayoutInflater.from(PostpaidActivity.this);
		View myprogr1dialog						=	inflater.inflate(R.layout.remove_border_pdialog,null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(myprogr1dialog);
		WindowManager.LayoutParams WMLP 		= 	progressDialog.getWindow().getAttributes();						
		WMLP.y 									= 	getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(WMLP);
		progressDialog.setCancelable(false);
		progressDialog.show();
		//***************************************************************************
		
				new Thread()
				{
					String 					res="";
					// This Handler is built while the thread object is constructed from the
					// confirm click on the UI thread, so the dialog work in handleMessage runs
					// there.
					private Handler grpmessageHandler2 = new Handler()
					{
						@Override
						public void handleMessage(Message grpmsg2)
						{
							super.handleMessage(grpmsg2);
							
							if(grpmsg2.what==2)
							{
								progressDialog.dismiss();	
								// Each "</br>" in the reply is turned into a dashed separator line
								// for the dialog text.
								res	=	res.replace("</br>", "\n------------------------\n");
								getInfoDialog(res);
								// Refreshes the balance after every reply, including the error
								// text.
								showBalance();
							}
						}};
						public void run()
						{
							try
							{
								String url		=	"https://portal.example/ReCharge/APIs.aspx?";
								String params	=	"Mob=<mobile_number>&message=<message>&source=ANDROID";
								String msg		= 	message; 
								msg	=	URLEncoder.encode(msg);
								params	=	params.replaceAll("<message>",msg);
								params	=	params.replaceAll("<mobile_number>",mobile);
								res	=	CustomHttpClient.executeHttpGet(url+params);
							}
							catch(Exception e)
							{
								e.printStackTrace();
								// The error text goes through the same path as a reply, so the
								// user sees it in the dialog.
								res	=	"Error in sending request.";
							}
							Message grpresp1 			= 	Message.obtain(); 
							grpresp1.what 	= 	2; 
							Bundle bundledata1 	= 	new Bundle();
							bundledata1.putString("text", "done");
							grpresp1.setData(bundledata1); 
							grpmessageHandler2.sendMessage(grpresp1);
			}}.start();
	}
	
	
	//***********************************************************
	private void getInfoDialog(final String message)
	{
		// Shared message dialog built on the customdialog layout. The title is always "Postpaid
		// Recharge", both for customer info and for recharge replies.
		final Dialog builder=new Dialog(PostpaidActivity.this );		
		Window windows 				= 		builder.getWindow();
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		builder.setContentView(R.layout.customdialog);
		windows.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try
		 {
			builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			builder.getWindow().getAttributes().windowAnimations 	= 	R.style.DialogAnimation_2;
		 }catch (Exception e) {
		    }
		TextView tt				=	(TextView)builder.findViewById(R.id.textViewtitle1);
		tt.setText("Postpaid Recharge");
		
		
		TextView tv				=	(TextView)builder.findViewById(R.id.textViewmsg1);
		tv.setText(message);
		// Scrolling lets long multi-record text fit inside the fixed-height message view.
		tv.setMovementMethod(new ScrollingMovementMethod());
		builder.setCancelable(false);
		Button addbtn			=	(Button)builder.findViewById(R.id.BTN_OK1);
		// Both buttons only dismiss, since the dialog just displays information.
		addbtn.setOnClickListener(new OnClickListener() 
		 {
			@Override
			public void onClick(View v) {
				
				builder.dismiss();
			}
		});
		Button exitbtn		=	(Button)builder.findViewById(R.id.BTN_CANCEL1);
		exitbtn.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				
				builder.dismiss();
			}
		});
		builder.show();
	}
	@Override
	public void onBackPressed() 
	{
		// Does the same as the back image: close this screen and reopen the operator picker with
		// the back-slide animation.
		finish();
		Intent	intent	=	new Intent(PostpaidActivity.this,PostpaidOperatorActivity.class);
		startActivity(intent);
		PostpaidActivity.this.overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);		
	}
	
	
	
	/**
	 * Fetches the balance and writes it to textuserbalance, which the proceed handler later
	 * parses.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String>{
		/** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	   	protected String doInBackground(String... urls) 
	   	{
	   		String bal = "";
	   		for (String url : urls) 
	        {
	           try 
	           {   
	        	   bal = CustomHttpClient.executeHttpGet(url).toString();
	        	   System.out.println("bal="+bal);
	           }
	           catch (Exception e) 
	           {
	        	   // Errors yield an empty string, so onPostExecute skips all parsing and the
	        	   // label keeps its previous text.
	        	   bal = "";
	        	   e.printStackTrace();
	           }
	        }
	   		return bal;
	   	}
	   
	   protected void onPostExecute(String result) 
		{
			if(result!=null&&!result.equals(""))
			  {
				// Wrapping lets a single object parse as an array. When there are several
				// elements, the last one's Status and Data win.
				result = "["+result+"]";
				  try
				  {
					  JSONArray jarr		=	new JSONArray(result);
					  String status		=	"";
					  String dataresp		= 	"";
					  for(int i=0;i<jarr.length();i++)
					  {
						  JSONObject  jObj		=	jarr.getJSONObject(i);
						  status		= 		jObj.getString("Status").trim();
						  dataresp		=		jObj.getString("Data").trim();
					  }
					  
					  // Only a Status of "True" (in any case) updates the label. For example,
					  // {"Status":"True","Data":"{\"Balance\":\"250.00\"}"} shows 250.00.
					  if(status.equalsIgnoreCase("True"))
					  {
						  // Data holds JSON as a string, so it is wrapped and parsed again, and
						  // the last Balance found is kept.
						  dataresp		= "["+dataresp+"]";						  
						  JSONArray		jarrr		=	new JSONArray(dataresp);
						  String balance			=	"";
						  for(int ii=0;ii<jarrr.length();ii++)
						  {
							  JSONObject  jObj		=	jarrr.getJSONObject(ii);
							  balance		= 		jObj.getString("Balance").trim();							  
						  }
						  textuserbalance.setText(""+balance);
					  }
				  }
				  catch(Exception e)
				  {
				  }
				  
			  }
		}
	}
}
