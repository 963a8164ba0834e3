package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

/** DTH recharge, opened by DTHOperatorActivity; written like PostpaidActivity. */
public class DTHActivity extends Activity {
	/** The message keyword of a DTH recharge: "DTHRC Operator CustomerId Amount PIN". */
	private static final String DTH_RECHARGE_KEYWORD = "DTHRC";

	private ImageView iconop;
	private TextView input_op;
	private TextView textuserbalance;
	private CheckBox chkbxfastrech;
	private ImageView imgrefresh;
	private EditText rechedtcustid;
	private EditText rechedtamount;
	private Button dthbtncustinfo;
	private Button dthbtnheavyrefresh;
	private Button rechbtnproceed;
	private ImageView imageViewback;
	private TableRow tableRowPINrech;
	private EditText et_defaultpin;

	private final String[] dthProviderArray	=	{"AirtelDTH","DishTV","SunDirect","TataSky","VideoconD2H"};
	private final String[] dthProvidersinfo	=	{"Airteldth","Dishtv","Sundirect","TataSky","Videocon"};
	private final Integer[] dthProviderArrayImages	=	new Integer[]{R.drawable.airtel_dth,
																	  R.drawable.dishtv_dth,
																	  R.drawable.sun_dth,
																	  R.drawable.tatasky_dth,
																	  R.drawable.videocon_dth};
	private int opp_position					=	-1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dth_screen);
		iconop					=	(ImageView)findViewById(R.id.iconop);
		input_op				=	(TextView)findViewById(R.id.input_op);
		textuserbalance			=	(TextView)findViewById(R.id.textuserbalance);
		chkbxfastrech			=	(CheckBox)findViewById(R.id.chkbxfastrech);
		rechedtcustid			=	(EditText)findViewById(R.id.rechedtcustid);
		rechedtamount			=	(EditText)findViewById(R.id.rechedtamount);
		dthbtncustinfo			=	(Button)findViewById(R.id.dthbtncustinfo);
		dthbtnheavyrefresh		=	(Button)findViewById(R.id.dthbtnheavyrefresh);
		rechbtnproceed			=	(Button)findViewById(R.id.rechbtnproceed);
		imageViewback			=	(ImageView)findViewById(R.id.imageViewback);
		imgrefresh				=	(ImageView)findViewById(R.id.imgrefresh);
		tableRowPINrech			=	(TableRow)findViewById(R.id.tableRowPINrech);
		et_defaultpin			=	(EditText)findViewById(R.id.et_defaultpin);
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		SharedPreferences	prefs				=	PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO 		=	prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN 			=	prefs.getString("pin", "");
		boolean fstrch							=	prefs.getBoolean("fastrech", false);
		boolean isDefPin						=	prefs.getBoolean("pin_yesno", false);
		tableRowPINrech.setVisibility(isDefPin ? TableRow.VISIBLE : TableRow.GONE);

		String op_name	=	prefs.getString("operator_name", "");
		for(int i=0;i<dthProviderArray.length;i++)
		{
			if(dthProviderArray[i].equalsIgnoreCase(op_name))
			{
				opp_position	=	i;
				break;
			}
		}
		if(opp_position<0)
		{
			goBack();
			return;
		}
		iconop.setImageResource(dthProviderArrayImages[opp_position]);
		input_op.setText(dthProviderArray[opp_position]);

		boolean showInMenu	= !prefs.getString("mplanpref", "true").equalsIgnoreCase("false");
		dthbtncustinfo.setVisibility(showInMenu ? Button.VISIBLE : Button.GONE);
		dthbtnheavyrefresh.setVisibility(showInMenu ? Button.VISIBLE : Button.GONE);

		chkbxfastrech.setChecked(fstrch);
		rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		chkbxfastrech.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).edit();
				editor.putBoolean("fastrech", ((CheckBox) v).isChecked());
				editor.commit();
			}
		});

		dthbtncustinfo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fetchInfo(AppUtils.DTH_INFO_URL, true);
			}
		});

		dthbtnheavyrefresh.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fetchInfo(AppUtils.DTH_HEAVYREFRESH_URL, false);
			}
		});

		rechbtnproceed.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String mob				=	rechedtcustid.getText().toString().trim();
				String amnt				=	rechedtamount.getText().toString().trim();

				if(mob.length()<=0)
				{
					Toast.makeText(DTHActivity.this,"Invalid Customer ID.", Toast.LENGTH_LONG).show();
					return;
				}
				if(amnt.length()<=0)
				{
					Toast.makeText(DTHActivity.this,"Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				try
				{
					double bal			=	Double.parseDouble(textuserbalance.getText().toString().trim());
					if(bal<Double.parseDouble(amnt))
					{
						Toast.makeText(DTHActivity.this,"Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				catch(Exception e)
				{
				}

				SharedPreferences	prefs				=	PreferenceManager.getDefaultSharedPreferences(DTHActivity.this);
				String sp_pin_security 					=	prefs.getString("pin_security", AppUtils.DEFAULT_PIN);
				if(prefs.getBoolean("pin_yesno", false))
				{
					String typedpin	=	et_defaultpin.getText().toString().trim();
					if(!typedpin.equalsIgnoreCase(sp_pin_security))
					{
						Toast.makeText(DTHActivity.this,"PIN NOT MATCH.", Toast.LENGTH_LONG).show();
						return;
					}
				}

				String message			=	DTH_RECHARGE_KEYWORD+" "+dthProviderArray[opp_position]+" "+mob+" "+amnt+" "+AppUtils.RECHARGE_REQUEST_PIN;
				rechedtcustid.setText("");
				rechedtamount.setText("");
				et_defaultpin.setText("");
				createConfirmDialog(message);
			}
		});

		imageViewback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goBack();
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

	/** Fetches DTH_CUSTOMER_INFO (info) or DTH_Heavy for the typed customer id and shows the reply. */
	private void fetchInfo(String template, final boolean info)
	{
		String custid	=	rechedtcustid.getText().toString().trim();
		if(custid.length()<=0)
		{
			Toast.makeText(DTHActivity.this,"Invalid Customer ID.", Toast.LENGTH_LONG).show();
			return;
		}
		String url		=	template;
		url				=	url.replaceAll("<mobi>",custid);
		url				=	url.replaceAll("<optr>",dthProvidersinfo[opp_position]);
		url				=	url.replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		url				=	url.replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
		String IMEI		=	PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getString("imeiprefrence", "12345678901254");
		url				=	url.replaceAll("<imei>", IMEI);
		final String requrl	=	url;
		final Dialog progressDialog	=	showProgress();
		new Thread()
		{
			String resp = "";
			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					progressDialog.dismiss();
					try
					{
						JSONObject reply	=	new JSONArray("["+resp+"]").getJSONObject(0);
						String records		=	reply.getString("records").trim();
						if(!records.contains("["))
						{
							records	=	"["+records+"]";
						}
						JSONObject jobj		=	new JSONArray(records).getJSONObject(0);
						if(!info)
						{
							getInfoDialog("Heavy Refresh", jobj.getString("desc").trim());
						}
						else if(reply.getString("status").trim().equalsIgnoreCase("1"))
						{
							showCustomerInfo(reply.getString("tel"), dthProviderArray[opp_position], jobj);
						}
						else
						{
							Toast.makeText(DTHActivity.this, "Customer Info Not Available",Toast.LENGTH_LONG).show();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Toast.makeText(DTHActivity.this, "Customer Info Not Available",Toast.LENGTH_LONG).show();
					}
				}
			};
			public void run()
			{
				try
				{
					resp	=	CustomHttpClient.executeHttpGet(requrl);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					resp	=	"";
				}
				grpmessageHandler2.sendEmptyMessage(2);
			}
		}.start();
	}

	/** Shows one DTH_CUSTOMER_INFO record in the dthcustinfodialog popup and fills the amount. */
	private void showCustomerInfo(String tel, String operator, JSONObject jobj)
	{
		final Dialog dialog = new Dialog(DTHActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dthcustinfodialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		((TextView)dialog.findViewById(R.id.textcustinfottl)).setText("Customer Info");
		((TextView)dialog.findViewById(R.id.textdthoperator)).setText(tel+" - "+operator);
		((TextView)dialog.findViewById(R.id.textdthcustname)).setText("Name : "+jobj.optString("customerName"));
		((TextView)dialog.findViewById(R.id.textdthstatus)).setText("Status : "+jobj.optString("status"));
		((TextView)dialog.findViewById(R.id.textdthmonthrech)).setText("Monthly Recharge : "+jobj.optString("MonthlyRecharge"));
		((TextView)dialog.findViewById(R.id.textdthbalance)).setText("Balance : "+jobj.optString("Balance"));
		((TextView)dialog.findViewById(R.id.textdthplan)).setText("Plan : "+jobj.optString("planname"));
		((TextView)dialog.findViewById(R.id.textdthnextrech)).setText("Next Recharge Date : "+jobj.optString("NextRechargeDate"));
		rechedtamount.setText(jobj.optString("MonthlyRecharge").trim());
		((Button)dialog.findViewById(R.id.textdthcustclose)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private Dialog showProgress()
	{
		final Dialog progressDialog		=	new Dialog(DTHActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View myprogr1dialog				=	LayoutInflater.from(DTHActivity.this).inflate(R.layout.remove_border_pdialog,null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(myprogr1dialog);
		WindowManager.LayoutParams WMLP	=	progressDialog.getWindow().getAttributes();
		WMLP.y							=	getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(WMLP);
		progressDialog.setCancelable(false);
		progressDialog.show();
		return progressDialog;
	}

	private void showBalance()
	{
		String param	=	AppUtils.BALANCE_URL;
		param		=	param.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		param		=	param.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		String IMEINUMBER	=	PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254");
		param		=	param.replaceAll("<imei>", IMEINUMBER);
		new DownloadBal().execute(param);
	}

	//*****************************************************CONFIRM DIALOG************************************************
	private void createConfirmDialog(final String message)
	{
		final Dialog builderconfirm	=	new Dialog(DTHActivity.this);
		Window windows 				= 	builderconfirm.getWindow();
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
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++)
		{
			jj+="*";
		}
		String hiddenmessage	=	message.replace(" "+AppUtils.RECHARGE_REQUEST_PIN, " "+jj);
		final boolean fstrch	=	PreferenceManager.getDefaultSharedPreferences(DTHActivity.this).getBoolean("fastrech", false);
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
				if(fstrch)
				{
					fastrechargeMethod(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				}
				else
				{
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				}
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

	private String requestUrl(String mobile, String message)
	{
		String params	=	AppUtils.RECHARGE_REQUEST_URL_PARAMETERS;
		params	=	params.replaceAll("<message>",URLEncoder.encode(message));
		params	=	params.replaceAll("<mobile_number>",mobile);
		return AppUtils.RECHARGE_REQUEST_URL+params;
	}

	public class DofastRecharge extends AsyncTask<String, Void, String>{
		protected String doInBackground(String... urls)
		{
			try
			{
				return CustomHttpClient.executeHttpGet(urls[0]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return e.getMessage();
			}
		}

		protected void onPostExecute(String result)
		{
			Toast.makeText(DTHActivity.this, result,Toast.LENGTH_LONG).show();
			showBalance();
		}
	}

	private void fastrechargeMethod(String mobile, String message)
	{
		Toast.makeText(DTHActivity.this, "DTH Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
		new DofastRecharge().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl(mobile, message));
	}

	private void doRequest(final String mobile, final String message)
	{
		final Dialog progressDialog	=	showProgress();
		new Thread()
		{
			String res = "";
			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2)
				{
					super.handleMessage(grpmsg2);
					progressDialog.dismiss();
					res	=	res.replace("</br>", "\n------------------------\n");
					getInfoDialog("DTH Recharge", res);
					showBalance();
				}
			};
			public void run()
			{
				try
				{
					res	=	CustomHttpClient.executeHttpGet(requestUrl(mobile, message));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				grpmessageHandler2.sendEmptyMessage(2);
			}
		}.start();
	}

	//***********************************************************
	private void getInfoDialog(String title, final String message)
	{
		final Dialog builder	=	new Dialog(DTHActivity.this);
		Window windows 			= 	builder.getWindow();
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
		tt.setText(title);
		TextView tv				=	(TextView)builder.findViewById(R.id.textViewmsg1);
		tv.setText(message);
		tv.setMovementMethod(new ScrollingMovementMethod());
		builder.setCancelable(false);
		OnClickListener close	=	new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				builder.dismiss();
			}
		};
		((Button)builder.findViewById(R.id.BTN_OK1)).setOnClickListener(close);
		((Button)builder.findViewById(R.id.BTN_CANCEL1)).setOnClickListener(close);
		builder.show();
	}

	private void goBack()
	{
		finish();
		startActivity(new Intent(DTHActivity.this,DTHOperatorActivity.class));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	@Override
	public void onBackPressed()
	{
		goBack();
	}

	public class DownloadBal extends AsyncTask<String, Void, String>{
		protected String doInBackground(String... urls)
		{
			try
			{
				return CustomHttpClient.executeHttpGet(urls[0]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return "";
			}
		}

		protected void onPostExecute(String result)
		{
			try
			{
				JSONObject jObj	=	new JSONArray("["+result+"]").getJSONObject(0);
				if(jObj.getString("Status").trim().equalsIgnoreCase("True"))
				{
					String dataresp	=	jObj.getString("Data").trim();
					textuserbalance.setText(new JSONArray("["+dataresp+"]").getJSONObject(0).getString("Balance").trim());
				}
			}
			catch(Exception e)
			{
			}
		}
	}
}
