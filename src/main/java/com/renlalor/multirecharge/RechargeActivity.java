/*
 * Runs the prepaid recharge form. onCreate copies the stored username and PIN into shared AppUtils
 * fields that every later URL reads. It finds the operator saved in preferences and fetches the
 * balance. Proceed checks the number, the amount, the shown balance and the optional local PIN,
 * then builds the message "keyword operator number amount PIN". A confirm dialog shows that
 * message with the PIN masked. CONFIRM sends it either as a fast recharge, which answers with a
 * toast, or as a waited request whose reply appears in a dialog. Both paths refresh the balance
 * afterwards. Subclasses change the screen through the protected hooks below onCreate.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
 * Prepaid mobile recharge, opened by RechargeOperatorActivity; written like PostpaidActivity.
 * DTHActivity is the same screen for DTH: it overrides the protected methods below onCreate.
 */
public class RechargeActivity extends Activity {

	private ImageView iconop;
	private TextView input_op;
	private TextView textuserbalance;
	private CheckBox chkbxfastrech;
	private ImageView imgrefresh;
	/**
	 * Protected so that subclasses' lookup buttons can read the number and fill the amount.
	 */
	protected EditText rechedtnumber;
	protected EditText rechedtamount;
	private Button rechbtnproceed;
	private ImageView imageViewback;
	/**
	 * Holds et_defaultpin. It is shown only when the pin_yesno preference is on.
	 */
	private TableRow tableRowPINrech;
	private EditText et_defaultpin;

	/**
	 * The three arrays are parallel and indexed by opp_position. This one holds the names shown
	 * and sent in the message; mobileProvidersinfo holds the operator code for the R-Offer lookup.
	 * "BSNL" and "BSNL STV" share the code BSNL and one image.
	 */
	private final String[] mobileProviderArray	=	{"Airtel","BSNL","RelianceJio","Vi","BSNL STV"};
	private final String[] mobileProvidersinfo	=	{"Airtel","BSNL","Jio","Vodafone","BSNL"};
	private final Integer[] mobileProviderArrayImages	=	new Integer[]{R.drawable.airtel_rgh,
																	  R.drawable.bsnl_rgh,
																	  R.drawable.rel_jio,
																	  R.drawable.vi,
																	  R.drawable.bsnl_rgh};
	/**
	 * Stays -1 until onCreate matches operator_name against providers(). Every later array lookup
	 * relies on it being valid.
	 */
	protected int opp_position					=	-1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// layout() and numberField() let a subclass swap the screen and the number field before
		// any view is looked up.
		this.setContentView(layout());
		iconop					=	(ImageView)findViewById(R.id.iconop);
		input_op				=	(TextView)findViewById(R.id.input_op);
		textuserbalance			=	(TextView)findViewById(R.id.textuserbalance);
		chkbxfastrech			=	(CheckBox)findViewById(R.id.chkbxfastrech);
		rechedtnumber			=	(EditText)findViewById(numberField());
		rechedtamount			=	(EditText)findViewById(R.id.rechedtamount);
		rechbtnproceed			=	(Button)findViewById(R.id.rechbtnproceed);
		imageViewback			=	(ImageView)findViewById(R.id.imageViewback);
		imgrefresh				=	(ImageView)findViewById(R.id.imgrefresh);
		tableRowPINrech			=	(TableRow)findViewById(R.id.tableRowPINrech);
		et_defaultpin			=	(EditText)findViewById(R.id.et_defaultpin);
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		SharedPreferences	prefs				=	PreferenceManager.getDefaultSharedPreferences(this);
		// These must be set before showBalance and any request URL is built.
		AppUtils.RECHARGE_REQUEST_MOBILENO 		=	prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN 			=	prefs.getString("pin", "");
		boolean fstrch							=	prefs.getBoolean("fastrech", false);
		boolean isDefPin						=	prefs.getBoolean("pin_yesno", false);
		tableRowPINrech.setVisibility(isDefPin ? TableRow.VISIBLE : TableRow.GONE);

		String op_name	=	prefs.getString("operator_name", "");
		// The comparison ignores case and the first match wins, so an operator name stored in
		// another case still matches.
		for(int i=0;i<providers().length;i++)
		{
			if(providers()[i].equalsIgnoreCase(op_name))
			{
				opp_position	=	i;
				break;
			}
		}
		// An operator name that isn't listed sends the user back to the operator picker. The
		// return keeps the code below from indexing the arrays with -1.
		if(opp_position<0)
		{
			goBack();
			return;
		}
		iconop.setImageResource(providerImages()[opp_position]);
		input_op.setText(providers()[opp_position]);

		// mplanpref defaults to "true". Every value except "false", in any case, shows the lookup
		// buttons.
		setUpLookups(!prefs.getString("mplanpref", "true").equalsIgnoreCase("false"));

		chkbxfastrech.setChecked(fstrch);
		// The amount is limited to 8 characters.
		rechedtamount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		// The checkbox state is saved at once. The confirm dialog reads the preference, not the
		// checkbox.
		chkbxfastrech.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).edit();
				editor.putBoolean("fastrech", ((CheckBox) v).isChecked());
				editor.commit();
			}
		});

		rechbtnproceed.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String mob				=	rechedtnumber.getText().toString().trim();
				String amnt				=	rechedtamount.getText().toString().trim();

				// numberError returns null for a valid number. It is called a second time here to
				// get the toast text.
				if(numberError(mob)!=null)
				{
					Toast.makeText(RechargeActivity.this,numberError(mob), Toast.LENGTH_LONG).show();
					return;
				}
				if(amnt.length()<=0)
				{
					Toast.makeText(RechargeActivity.this,"Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				try
				{
					// Compares with the balance text set by DownloadBal. If either text isn't a
					// number, for example before the first balance reply arrives, the exception is
					// swallowed and the check is skipped. With a balance of 150.50 and an amount
					// of 199, the recharge is refused.
					double bal			=	Double.parseDouble(textuserbalance.getText().toString().trim());
					if(bal<Double.parseDouble(amnt))
					{
						Toast.makeText(RechargeActivity.this,"Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				catch(Exception e)
				{
				}

				SharedPreferences	prefs				=	PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this);
				// The local PIN is checked only when pin_yesno is on. The stored pin_security, or
				// AppUtils.DEFAULT_PIN when none is stored, is compared ignoring case.
				String sp_pin_security 					=	prefs.getString("pin_security", AppUtils.DEFAULT_PIN);
				if(prefs.getBoolean("pin_yesno", false))
				{
					String typedpin	=	et_defaultpin.getText().toString().trim();
					if(!typedpin.equalsIgnoreCase(sp_pin_security))
					{
						Toast.makeText(RechargeActivity.this,"PIN NOT MATCH.", Toast.LENGTH_LONG).show();
						return;
					}
				}

				// Spaces in the operator become underscores so that the message stays
				// space-separated. For example, BSNL STV with amount 199 gives "RC BSNL_STV
				// <number> 199 <PIN>". The PIN must stay last, because createConfirmDialog masks
				// the tail of the message.
				String message			=	keyword()+" "+providers()[opp_position].replace(" ","_")+" "+mob+" "+amnt+" "+AppUtils.RECHARGE_REQUEST_PIN;
				// The fields are cleared before the confirm dialog opens, so Cancel leaves the
				// form empty.
				rechedtnumber.setText("");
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

		// Fetches the balance when the screen opens. The refresh icon and every finished recharge
		// fetch it again.
		showBalance();
	}

	/** The message keyword of a prepaid recharge: "RC Operator Mobile Amount PIN". */
	protected String keyword()
	{
		return "RC";
	}

	protected int layout()
	{
		return R.layout.recharge_screen;
	}

	/** The field of the number that is recharged. */
	protected int numberField()
	{
		return R.id.rechedtmobile;
	}

	protected String[] providers()
	{
		return mobileProviderArray;
	}

	protected Integer[] providerImages()
	{
		return mobileProviderArrayImages;
	}

	/** The toast for a number that can't be recharged, or null. */
	protected String numberError(String number)
	{
		// Only the length is checked. The field is also limited to 10 characters in setUpLookups.
		return number.length()!=10 ? "Invalid Mobile Number." : null;
	}

	/** The title of the reply dialog. */
	protected String title()
	{
		return "Mobile Recharge";
	}

	/** The toast of a fast recharge. */
	protected String submitted()
	{
		return "Recharge Submitted Successfully.";
	}

	protected Class<?> operatorScreen()
	{
		return RechargeOperatorActivity.class;
	}

	/** The buttons that look up the number before paying: here R-Offer, shown unless mplanpref is "false". */
	protected void setUpLookups(boolean showInMenu)
	{
		// The number's 10-character limit is set here, together with the lookup buttons, rather
		// than in onCreate.
		rechedtnumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		Button rechbtnroffer	=	(Button)findViewById(R.id.rechbtnroffer);
		rechbtnroffer.setVisibility(showInMenu ? Button.VISIBLE : Button.GONE);
		rechbtnroffer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String mob		=	rechedtnumber.getText().toString().trim();
				if(mob.length()!=10)
				{
					Toast.makeText(RechargeActivity.this,"Invalid Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				// R-Offer is looked up with the operator code from mobileProvidersinfo, which is
				// aligned with the displayed names by opp_position.
				final String requrl	=	lookupUrl(AppUtils.ROFFER_URL, mob, mobileProvidersinfo[opp_position]);
				final Dialog progressDialog	=	AppUtils.showDialogProgressBarNew(RechargeActivity.this);
				new Thread()
				{
					String resp = "";
					// Created in the Thread's field initialiser on the UI thread, so showOffers
					// runs there. run sets resp before it sends the message.
					private Handler grpmessageHandler2 = new Handler()
					{
						@Override
						public void handleMessage(Message grpmsg2)
						{
							super.handleMessage(grpmsg2);
							progressDialog.dismiss();
							showOffers(resp);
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
							// An empty reply makes showOffers fail, and the user sees "R-Offer Not
							// Available".
							resp	=	"";
						}
						grpmessageHandler2.sendEmptyMessage(2);
					}
				}.start();
			}
		});
	}

	/** A lookup URL (ROFFER, DTH_CUSTOMER_INFO, DTH_Heavy) for the number and the operator's code. */
	protected String lookupUrl(String template, String number, String operator)
	{
		String url		=	template;
		// The number and operator are inserted as they are, while the account username and PIN are
		// URL-encoded.
		url				=	url.replaceAll("<mobi>",number);
		url				=	url.replaceAll("<optr>",operator);
		url				=	url.replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
		url				=	url.replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
		String IMEI		=	PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254");
		return url.replaceAll("<imei>", IMEI);
	}

	/** Lists the offers of an ROFFER reply; picking one fills the amount. */
	private void showOffers(String resp)
	{
		try
		{
			// The reply is wrapped in brackets and element 0 is read, so it must be a single JSON
			// object. Its "records" may be one object or an array. For example,
			// {"rs":"199","desc":"..."} becomes [{"rs":"199","desc":"..."}].
			String records	=	new JSONArray("["+resp+"]").getJSONObject(0).getString("records").trim();
			if(!records.contains("["))
			{
				records	=	"["+records+"]";
			}
			JSONArray jsonarr2		=	new JSONArray(records);
			final String[] amounts	=	new String[jsonarr2.length()];
			String[] items			=	new String[jsonarr2.length()];
			for(int j=0;j<jsonarr2.length();j++)
			{
				JSONObject jobj	=	jsonarr2.getJSONObject(j);
				amounts[j]		=	jobj.getString("rs").trim();
				items[j]		=	"Rs. "+amounts[j]+"\n"+jobj.optString("desc").trim();
			}
			// An empty records array is thrown so that it ends at the same toast as a parse
			// failure.
			if(items.length==0)
			{
				throw new Exception("no offers");
			}
			// Picking an offer only fills the amount; nothing is sent until Proceed.
			new AlertDialog.Builder(RechargeActivity.this)
				.setTitle("R-Offer")
				.setItems(items, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						rechedtamount.setText(amounts[which]);
					}
				})
				.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(RechargeActivity.this, "R-Offer Not Available",Toast.LENGTH_LONG).show();
		}
	}

	private void showBalance()
	{
		// DownloadBal runs the request and writes the result into textuserbalance, which the
		// Proceed balance check reads.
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
		final Dialog builderconfirm	=	new Dialog(RechargeActivity.this);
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
		// Builds one star per PIN character. An empty PIN gives no stars and leaves the message
		// unchanged.
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++)
		{
			jj+="*";
		}
		// Cuts the PIN off the end of the message and appends the stars. With PIN 1234, "RC Airtel
		// <number> 199 1234" is shown as "RC Airtel <number> 199 ****".
		String hiddenmessage	=	message.substring(0, message.length()-AppUtils.RECHARGE_REQUEST_PIN.length())+jj;
		// Read once when the dialog opens. Toggling the checkbox while the dialog is open has no
		// effect on this recharge.
		final boolean fstrch	=	PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this).getBoolean("fastrech", false);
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
				// A fast recharge shows a toast at once and the server's reply later as another
				// toast. A normal one blocks on a progress dialog and shows the reply in a dialog.
				if(fstrch)
				{
					fastrechargeMethod(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				}
				else
				{
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				}
				// The confirm dialog closes after the request has started. The unmasked message is
				// sent in both paths.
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
		// Only the message is URL-encoded. mobile is the account username, and the filled
		// parameters are appended to the base URL.
		String params	=	AppUtils.RECHARGE_REQUEST_URL_PARAMETERS;
		params	=	params.replaceAll("<message>",URLEncoder.encode(message));
		params	=	params.replaceAll("<mobile_number>",mobile);
		return AppUtils.RECHARGE_REQUEST_URL+params;
	}

	/**
	 * Returns the reply body, or the exception's message on failure, so the toast shows one or the
	 * other. The balance is fetched again either way.
	 */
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
			Toast.makeText(RechargeActivity.this, result,Toast.LENGTH_LONG).show();
			showBalance();
		}
	}

	private void fastrechargeMethod(String mobile, String message)
	{
		Toast.makeText(RechargeActivity.this, submitted(), Toast.LENGTH_SHORT).show();
		// Runs on the thread pool so that it doesn't wait behind other AsyncTasks on the default
		// serial executor, such as DownloadBal started with execute.
		new DofastRecharge().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestUrl(mobile, message));
	}

	private void doRequest(final String mobile, final String message)
	{
		final Dialog progressDialog	=	AppUtils.showDialogProgressBarNew(RechargeActivity.this);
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
					// A reply with several parts separated by "</br>" is shown with a dashed line
					// between the parts.
					res	=	res.replace("</br>", "\n------------------------\n");
					getInfoDialog(title(), res);
					// The balance is refreshed after every reply, including the error text.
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
					// This text replaces the reply when the request throws, so the dialog always
					// has something to show.
					res	=	"Error in sending request.";
				}
				grpmessageHandler2.sendEmptyMessage(2);
			}
		}.start();
	}

	//***********************************************************
	protected void getInfoDialog(String title, final String message)
	{
		final Dialog builder	=	new Dialog(RechargeActivity.this);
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
		// Scrolling lets a long reply fit in the dialog.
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
		// The operator screen is started anew rather than returned to, with the reverse slide
		// animation.
		finish();
		startActivity(new Intent(RechargeActivity.this,operatorScreen()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	@Override
	public void onBackPressed()
	{
		goBack();
	}

	/**
	 * Fetches the account balance off the UI thread and writes it into textuserbalance.
	 */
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
				// An empty result fails to parse in onPostExecute, so the balance text keeps its
				// previous value.
				return "";
			}
		}

		protected void onPostExecute(String result)
		{
			try
			{
				// Expects {"Status":"True","Data":...} where Data is a JSON object given as a
				// string. Each part is wrapped in brackets and element 0 is read. With any other
				// Status, or a parse failure, the balance text is left unchanged.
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
