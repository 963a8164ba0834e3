/*
 * Supplies DTH values to RechargeActivity's hooks (keyword, layout, number field, operator lists,
 * validation text, titles and operator screen), so the base class drives the recharge itself. Its
 * own part is the two lookup buttons. fetchInfo checks the customer id, builds the URL with
 * lookupUrl for the selected operator and fetches it on a background thread, then parses the reply
 * on the UI thread. Heavy Refresh shows the record's desc; Customer Info opens showCustomerInfo,
 * which also fills the amount.
 */
package com.renlalor.multirecharge;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/** DTH recharge, opened by DTHOperatorActivity: RechargeActivity's screen with a customer id, Customer Info and Heavy Refresh. */
public class DTHActivity extends RechargeActivity {
	/**
	 * The three arrays are parallel and indexed by opp_position. This one is what providers()
	 * returns and what the info popup shows; dthProvidersinfo supplies the operator code for
	 * lookup URLs. Reordering one without the others pairs the wrong operator.
	 */
	private final String[] dthProviderArray	=	{"AirtelDTH","DishTV","SunDirect","TataSky","VideoconD2H"};
	private final String[] dthProvidersinfo	=	{"Airteldth","Dishtv","Sundirect","TataSky","Videocon"};
	private final Integer[] dthProviderArrayImages	=	new Integer[]{R.drawable.airtel_dth,
																	  R.drawable.dishtv_dth,
																	  R.drawable.sun_dth,
																	  R.drawable.tatasky_dth,
																	  R.drawable.videocon_dth};

	/** The message keyword of a DTH recharge: "DTHRC Operator CustomerId Amount PIN". */
	@Override
	protected String keyword()
	{
		return "DTHRC";
	}

	@Override
	protected int layout()
	{
		return R.layout.dth_screen;
	}

	@Override
	protected int numberField()
	{
		return R.id.rechedtcustid;
	}

	@Override
	protected String[] providers()
	{
		return dthProviderArray;
	}

	@Override
	protected Integer[] providerImages()
	{
		return dthProviderArrayImages;
	}

	@Override
	protected String numberError(String number)
	{
		// Only emptiness is checked, so any non-empty text passes as a customer id.
		return number.length()<=0 ? "Invalid Customer ID." : null;
	}

	@Override
	protected String title()
	{
		return "DTH Recharge";
	}

	@Override
	protected String submitted()
	{
		return "DTH Recharge Submitted Successfully.";
	}

	@Override
	protected Class<?> operatorScreen()
	{
		return DTHOperatorActivity.class;
	}

	/** Customer Info and Heavy Refresh, shown unless mplanpref is "false". */
	@Override
	protected void setUpLookups(boolean showInMenu)
	{
		Button dthbtncustinfo		=	(Button)findViewById(R.id.dthbtncustinfo);
		Button dthbtnheavyrefresh	=	(Button)findViewById(R.id.dthbtnheavyrefresh);
		// Both buttons share the flag, so they are shown or hidden together.
		dthbtncustinfo.setVisibility(showInMenu ? Button.VISIBLE : Button.GONE);
		dthbtnheavyrefresh.setVisibility(showInMenu ? Button.VISIBLE : Button.GONE);
		dthbtncustinfo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// true selects the Customer Info path of the reply handler.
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
	}

	/** Fetches DTH_CUSTOMER_INFO (info) or DTH_Heavy for the typed customer id and shows the reply. */
	private void fetchInfo(String template, final boolean info)
	{
		String custid	=	rechedtnumber.getText().toString().trim();
		// The same rule as the recharge itself: an empty id stops with a toast before any request
		// is made.
		if(numberError(custid)!=null)
		{
			Toast.makeText(DTHActivity.this,numberError(custid), Toast.LENGTH_LONG).show();
			return;
		}
		// opp_position picks the operator code for the template.
		final String requrl	=	lookupUrl(template, custid, dthProvidersinfo[opp_position]);
		final Dialog progressDialog	=	AppUtils.showDialogProgressBarNew(DTHActivity.this);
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
						// Wrapping the reply in brackets and taking element 0 parses it as one
						// object. An empty reply gives "[]", whose element 0 throws and lands in
						// the catch.
						JSONObject reply	=	new JSONArray("["+resp+"]").getJSONObject(0);
						String records		=	reply.getString("records").trim();
						// records may arrive as one object or as an array; getString gives an
						// array's JSON text, so bracketing makes both an array. {"desc":"ok"}
						// becomes [{"desc":"ok"}], and its first record is used.
						if(!records.contains("["))
						{
							records	=	"["+records+"]";
						}
						JSONObject jobj		=	new JSONArray(records).getJSONObject(0);
						// Heavy Refresh shows desc whatever the status; Customer Info needs status
						// "1".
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
						// Any failure on either path, Heavy Refresh included, ends in this same
						// toast.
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
					// Reset so a failed GET takes the empty-reply failure path above.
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
		// Back or a touch outside closes it as well as the close button.
		dialog.setCancelable(true);
		((TextView)dialog.findViewById(R.id.textcustinfottl)).setText("Customer Info");
		((TextView)dialog.findViewById(R.id.textdthoperator)).setText(tel+" - "+operator);
		((TextView)dialog.findViewById(R.id.textdthcustname)).setText("Name : "+jobj.optString("customerName"));
		((TextView)dialog.findViewById(R.id.textdthstatus)).setText("Status : "+jobj.optString("status"));
		((TextView)dialog.findViewById(R.id.textdthmonthrech)).setText("Monthly Recharge : "+jobj.optString("MonthlyRecharge"));
		((TextView)dialog.findViewById(R.id.textdthbalance)).setText("Balance : "+jobj.optString("Balance"));
		((TextView)dialog.findViewById(R.id.textdthplan)).setText("Plan : "+jobj.optString("planname"));
		((TextView)dialog.findViewById(R.id.textdthnextrech)).setText("Next Recharge Date : "+jobj.optString("NextRechargeDate"));
		// The amount is prefilled with the monthly recharge. optString gives "" when the key is
		// missing, which clears the field.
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
}
