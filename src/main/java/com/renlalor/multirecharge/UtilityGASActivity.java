/*
 * Takes a bill payment for the provider saved under "operator_name" by finding its index in
 * providers(), and sends the user back to picker() when no name matches. Subclasses swap the
 * provider lists, picker, labels and info URL through the protected hooks, and share the rest of
 * the flow. onCreate wires the views. The info button fetches bill records into showInfo, which
 * prefills name and amount. Proceed validates the form and builds the "BP" message for
 * createConfirmDialog. On confirm the message goes out fast through DofastRechargeut or through
 * doRequest, and both paths end in showBalance, which refreshes the balance through DownloadBal.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Bill-payment screen for one gas provider, chosen in UtilityGASOperatorActivity and saved as
 * "operator_name". Modelled on UtilityActivity's plain branch: consumer number, name, WhatsApp
 * mobile and amount, a customer-info lookup that fills name and amount, the DMR balance, and the
 * "BP" payment message. UtilityActivityInsurance is the same screen for insurers.
 */
public class UtilityGASActivity extends Activity
{
	/**
	 * textuserbalance is both display and input: proceed parses its text to compare with the
	 * amount, so the balance check only runs while it holds a number.
	 */
	private TextView input_op,textuserbalance;
	private CheckBox chkbxfastrechut;
	private EditText rechedtmobile,rechedtname,rechedtamount,rechedtmobilecust,et_defaultpin;
	private Button rechbtnproceed,utbtncustinfo;
	private ImageView imageViewback,iconop,imgrefresh;
	private TableRow tableRowPINrech;

	/** The names UtilityGASOperatorActivity saves, parallel to gasProvidersImages. */
	private final String[] gasProviders = {
			"ADANIGAS","MahanagarGasLimited","IndraprastGas","GujaratGascompanyLimited","HaryanaCitygas",
			"SitiEnergyGas","BharatGas","TripuraNaturalGasCompanyLtd","SabarmatiGasLimited",
			"UniqueCentralPipedGasesPvtLtd","VadodaraGasLimited","AavantikaGasLtd","HPGas","IndaneGas"};
	/**
	 * Must match gasProviders in length and order, since onCreate uses the same index opp_position
	 * in both arrays.
	 */
	private final Integer[] gasProvidersImages = {
			R.drawable.adani,R.drawable.mgas,R.drawable.igl,R.drawable.ggas,R.drawable.hcg,
			R.drawable.sitigas,R.drawable.bharatgas,R.drawable.tngcl,R.drawable.sabarmatigas,
			R.drawable.ucpgl,R.drawable.vadogas,R.drawable.avantikagas,R.drawable.hpgas,R.drawable.indanegas};

	/**
	 * Index into providers() of the saved operator; it stays -1 when no name matches, and in that
	 * case onCreate finishes the activity.
	 */
	private int opp_position=-1;

	/** The provider names this screen accepts; parallel to providerImages(). */
	protected String[] providers(){
		return gasProviders;
	}

	/**
	 * Must be at least as long as providers() and indexed the same way, or the icon lookup at
	 * opp_position can go out of range.
	 */
	protected Integer[] providerImages(){
		return gasProvidersImages;
	}

	/** The picker that opens this screen; back and an unknown provider return to it. */
	protected Class<?> picker(){
		return UtilityGASOperatorActivity.class;
	}

	/** What the number field holds, for its hint and its toasts. */
	protected String numberName(){
		return "Consumer Number";
	}

	/**
	 * Heading shown at the top of the showInfo popup.
	 */
	protected String infoTitle(){
		return "Gas Customer Info";
	}

	/**
	 * The customer-info request for a provider and number. BharatGas is looked up through the
	 * BSNL method (BHARATGAS_INFO_URL), every other provider through GAS_INFO. The provider name
	 * is sent as the operator.
	 */
	protected String infoUrl(String oppname, String number, String mobile){
		// The name check ignores case, so "bharatgas" also takes the first URL. The two templates
		// use different operator placeholders (<opt> and <optr>), and the caller fills the user,
		// PIN and device placeholders afterwards.
		if(oppname.equalsIgnoreCase("BharatGas"))
			return AppUtils.BHARATGAS_INFO_URL.replaceAll("<mobi>", number).replaceAll("<opt>", URLEncoder.encode(oppname));
		return AppUtils.GAS_INFO_URL.replaceAll("<mobi>", number).replaceAll("<optr>", URLEncoder.encode(oppname));
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilitybill_screen);
		iconop=(ImageView)this.findViewById(R.id.iconop);
		input_op=(TextView)this.findViewById(R.id.input_op);
		textuserbalance=(TextView)this.findViewById(R.id.textuserbalance);
		chkbxfastrechut=(CheckBox)this.findViewById(R.id.chkbxfastrechut);
		rechedtmobile=(EditText)this.findViewById(R.id.rechedtmobile);
		rechedtname=(EditText)this.findViewById(R.id.rechedtname);
		rechedtmobilecust=(EditText)this.findViewById(R.id.rechedtmobilecust);
		rechedtamount=(EditText)this.findViewById(R.id.rechedtamount);
		utbtncustinfo=(Button) this.findViewById(R.id.utbtncustinfo);
		rechbtnproceed=(Button) this.findViewById(R.id.rechbtnproceed);
		imageViewback=(ImageView)this.findViewById(R.id.imageViewback);
		imgrefresh=(ImageView)this.findViewById(R.id.imgrefresh);
		tableRowPINrech=(TableRow) this.findViewById(R.id.tableRowPINrech);
		et_defaultpin=(EditText) this.findViewById(R.id.et_defaultpin);
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		rechedtmobile.setHint(numberName());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Copies the login and PIN into AppUtils statics, which showBalance, the info lookup and
		// the payment message read later; a missing key gives an empty string.
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		boolean fastrech2u = prefs.getBoolean("fastrech", false);

		// The PIN row shows only when "pin_yesno" is on, and proceed checks the entered PIN under
		// the same condition.
		if(prefs.getBoolean("pin_yesno", false))
			tableRowPINrech.setVisibility(View.VISIBLE);
		else
			tableRowPINrech.setVisibility(View.GONE);

		String op1 = prefs.getString("operator_name", "");
		// Case-insensitive linear search where the first match wins, so a duplicate name would
		// resolve to the earlier index.
		for(int i=0;i<providers().length;i++){
			if(providers()[i].equalsIgnoreCase(op1)){
				opp_position=i;
				break;
			}
		}

		// No saved name matched, so the screen closes and the picker opens again with the
		// back-slide animation.
		if(opp_position<0){
			this.finish();
			startActivity(new Intent(this,picker()));
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			iconop.setImageResource(providerImages()[opp_position]);
			input_op.setText(providers()[opp_position]);
		}

		// Only "false", in any case, hides the info button.
		if(prefs.getString("mplanpref", "true").equalsIgnoreCase("false"))
			utbtncustinfo.setVisibility(View.GONE);

		chkbxfastrechut.setChecked(fastrech2u);
		chkbxfastrechut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so createConfirmDialog, which reads "fastrech"
				// when it opens, sees the new value at once.
				SharedPreferences.Editor edit=PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).edit();
				edit.putBoolean("fastrech", chkbxfastrechut.isChecked());
				edit.commit();
			}
		});

		utbtncustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here, while proceed requires more than two characters.
				String konumber = rechedtmobile.getText().toString().trim();
				if(konumber.length()<=0){
					Toast.makeText(UtilityGASActivity.this, "Invalid "+numberName()+".", Toast.LENGTH_LONG).show();
					return;
				}
				// The customer mobile is passed as entered, even when empty; the insurance
				// subclass appends it to its URL.
				String baseurl = infoUrl(providers()[opp_position], konumber, rechedtmobilecust.getText().toString().trim());
				String imeino = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this).getString("imeiprefrence", "12345678901254");
				// User and PIN are URL-encoded, but the device id goes in as stored; a missing
				// "imeiprefrence" falls back to a fixed default string.
				baseurl=baseurl.replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
				baseurl=baseurl.replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
				baseurl=baseurl.replaceAll("<imei>", imeino);
				final String infourl = baseurl;

				final Dialog pdialog = AppUtils.showDialogProgressBarNew(UtilityGASActivity.this);
				new Thread(){
					// The reply is kept on the thread object so the handler below reads the value
					// run() wrote.
					String resp="";
					public void run(){
						try{
							resp = CustomHttpClient.executeHttpGet(infourl);
						}catch(Exception ex){
							ex.printStackTrace();
							resp="";
						}
						// The handler ignores the code 2, so any message starts the parse.
						grpmessageHandler2.sendEmptyMessage(2);
					}
					// The field initializer runs on the UI thread when the thread object is
					// constructed, so this Handler binds to the main looper and can touch views
					// and dialogs.
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							pdialog.dismiss();
							try{
								// Brackets turn a single-object reply into a one-element array. An
								// empty reply becomes an empty array, so no popup or toast
								// appears.
								JSONArray jArray = new JSONArray("["+resp+"]");
								for (int i=0; i < jArray.length(); i++){
									JSONObject json = jArray.getJSONObject(i);
									// All three keys are read before the status check, so a reply
									// missing any of them throws into the catch toast whatever its
									// status.
									String tel = json.getString("tel").trim();
									String operator = json.getString("operator").trim();
									String records = json.getString("records").trim();
									// Any status other than "1" shows a toast and moves on to the
									// next element without a popup.
									if(!json.getString("status").trim().equalsIgnoreCase("1")){
										Toast.makeText(UtilityGASActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										continue;
									}
									// "records" may come as an array or as a single object.
									if(!records.contains("["))
										records = "["+records+"]";
									JSONArray jArray1 = new JSONArray(records);
									// Each record opens its own popup and overwrites the name and
									// amount fields, so with several records the last one fills
									// the form.
									for (int j=0; j < jArray1.length(); j++){
										showInfo(tel+" - "+operator, jArray1.getJSONObject(j));
									}
								}
							}catch(Exception ex){
								ex.printStackTrace();
								Toast.makeText(UtilityGASActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						}
					};
				}.start();
			}
		});

		// Caps the number at 16 characters and the amount at 8.
		rechedtmobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
		rechedtamount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

		rechbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobileno=rechedtmobile.getText().toString().trim();
				String amt=rechedtamount.getText().toString().trim();
				String mobi2u=rechedtmobilecust.getText().toString().trim();
				String custname=rechedtname.getText().toString().trim();

				// Checks run in a fixed order and stop at the first failure: amount, a customer
				// mobile of exactly 10 characters, name, balance, PIN, then number length.
				if(amt.length()<=0){
					Toast.makeText(UtilityGASActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				if(mobi2u.length()!=10){
					Toast.makeText(UtilityGASActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}
				if(custname.length()<=0){
					Toast.makeText(UtilityGASActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
					return;
				}
				// Skipped when either value is not a whole number, as in UtilityActivity.
				try{
					// For example, balance "250.75" and amount "300" give 250.75 < 300, so the
					// payment stops; an amount equal to the balance passes.
					if(Double.parseDouble(textuserbalance.getText().toString().trim())<Integer.parseInt(amt)){
						Toast.makeText(UtilityGASActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				}catch(Exception ex){}

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityGASActivity.this);
				// The entered PIN is compared, ignoring case, with "pin_security", or with
				// AppUtils.DEFAULT_PIN when that is unset. This local gate is separate from the
				// login PIN added to the message.
				if(prefs.getBoolean("pin_yesno", false)
						&& !et_defaultpin.getText().toString().trim().equalsIgnoreCase(prefs.getString("pin_security",AppUtils.DEFAULT_PIN))){
					Toast.makeText(UtilityGASActivity.this, "PIN NOT MATCH.", Toast.LENGTH_LONG).show();
					return;
				}
				// Needs at least three characters, stricter than the info lookup's non-empty
				// check.
				if(mobileno.length()<=2){
					Toast.makeText(UtilityGASActivity.this, "Invalid "+numberName()+".", Toast.LENGTH_LONG).show();
					return;
				}

				// Spaces in the name become underscores because the message is space-separated.
				// For example, IndaneGas, number "12345", name "A B", mobile "0000000000" and
				// amount "500" give "BP IndaneGas 12345-NA-NA-A_B-0000000000 500 " and then the
				// PIN, which must stay last for the masking in createConfirmDialog.
				String message = "BP "+providers()[opp_position]+" "+mobileno+"-NA-NA-"+custname.replace(" ", "_")+"-"+mobi2u+" "+amt+" "+AppUtils.RECHARGE_REQUEST_PIN;

				// The form is cleared before the confirm dialog opens, so cancelling means
				// entering everything again.
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtname.setText("");
				rechedtmobilecust.setText("");
				et_defaultpin.setText("");
				createConfirmDialog(message);
			}
		});

		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		imgrefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBalance();
			}
		});
		// First balance load; textuserbalance keeps its layout text until a reply parses.
		showBalance();
	}

	/** One bill record in the info popup; it fills the name and the amount. */
	private void showInfo(String heading, JSONObject record){
		// optString gives "" for a missing key, so an absent field shows blank and clears the
		// matching form field instead of throwing.
		String billamt=record.optString("Billamount").trim();
		String custname=record.optString("CustomerName").trim();
		// Cut at the last dot, e.g. "1234.50" gives "1234"; with no dot the value is kept.
		if(billamt.lastIndexOf(".")>=0)
			billamt=billamt.substring(0,billamt.lastIndexOf(".")).trim();
		// Then commas and the "Rs." prefix are removed: "Rs. 1,234.50" is cut to "Rs. 1,234" and
		// becomes "1234".
		billamt=billamt.replace(",", "").replace("Rs.", "").trim();

		final Dialog dialog = new Dialog(UtilityGASActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dthcustinfodialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		dialog.setCancelable(true);
		((TextView)dialog.findViewById(R.id.textcustinfottl)).setText(infoTitle());
		((TextView)dialog.findViewById(R.id.textdthoperator)).setText(heading);
		((TextView)dialog.findViewById(R.id.textdthcustname)).setText("Name : "+custname);
		((TextView)dialog.findViewById(R.id.textdthmonthrech)).setText("Bill Amount : "+billamt);
		((TextView)dialog.findViewById(R.id.textdthbalance)).setText("Bill Date : "+record.optString("Billdate"));
		((TextView)dialog.findViewById(R.id.textdthplan)).setText("Due Date : "+record.optString("Duedate"));
		// Prefills the form from the record; the user can still edit both fields before
		// proceeding.
		rechedtname.setText(custname);
		rechedtamount.setText(billamt);
		dialog.findViewById(R.id.textdthcustclose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Fetches the DMR balance into textuserbalance. */
	private void showBalance(){
		String imeino = PreferenceManager.getDefaultSharedPreferences(this).getString("imeiprefrence", "12345678901254");
		// Placeholders here get the raw values, without the URL encoding the info lookup applies.
		String serverurl = AppUtils.BALANCE_URLDMR.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN)
				.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<imei>",imeino);
		// Runs on AsyncTask's default executor; onPostExecute updates the view on the UI thread.
		new DownloadBal().execute(serverurl);
	}

	/** Shows the message with the PIN masked; confirm sends it, fast or behind a progress dialog. */
	private void createConfirmDialog(final String message) {
		// Masks the trailing PIN: with a four-character PIN the last four characters become
		// "****". This relies on the message ending with the PIN, and an empty PIN masks nothing.
		final Dialog dialog = messageDialog("Confirm Details", message.substring(0, message.length()-AppUtils.RECHARGE_REQUEST_PIN.length())+AppUtils.RECHARGE_REQUEST_PIN.replaceAll(".", "*"));
		// Read once when the dialog opens, so toggling the checkbox afterwards doesn't change this
		// send.
		final boolean fstrch2u = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fastrech", false);
		Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
		dialogButton.setText("CONFIRM");
		// Replaces the dismiss-only listener messageDialog set on BTN_OK1; cancel keeps its
		// dismiss-only listener.
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is URL-encoded into <message>, and the login number is inserted
				// unencoded.
				String url = AppUtils.RECHARGE_REQUEST_URL+AppUtils.RECHARGE_REQUEST_URL_PARAMETERS
						.replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				if(fstrch2u){
					// The success toast appears before the request is made; the server reply
					// follows in a second toast from DofastRechargeut.
					Toast.makeText(UtilityGASActivity.this, "Utility Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
					// The thread pool executor lets this run without waiting behind a DownloadBal
					// on the default serial executor.
					new DofastRechargeut().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
				}else{
					doRequest(url);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Sends the payment behind a progress dialog, then shows the reply and refreshes the balance. */
	private void doRequest(final String url) {
		final Dialog pdialog = AppUtils.showDialogProgressBarNew(UtilityGASActivity.this);
		new Thread(){
			String res="";
			public void run(){
				try{
					res = CustomHttpClient.executeHttpGet(url);
				}catch(Exception ex){ex.printStackTrace();res="Error in sending request.";}
				grpmessageHandler2.sendEmptyMessage(2);
			}
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					pdialog.dismiss();
					// Each "</br>" in the reply becomes a line break with a dashed separator.
					messageDialog("Utility Bill Payment", res.replace("</br>", "\n------------------------\n")).show();
					showBalance();
				}
			};
		}.start();
	}

	/** A customdialog with a title and a scrolling message; both buttons dismiss it. */
	private Dialog messageDialog(String titletext, String message) {
		final Dialog dialog = new Dialog(UtilityGASActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		((TextView) dialog.findViewById(R.id.textViewtitle1)).setText(titletext);
		TextView messagetxt = (TextView) dialog.findViewById(R.id.textViewmsg1);
		messagetxt.setText(message);
		messagetxt.setMovementMethod(new ScrollingMovementMethod());
		// Not cancelable, so only its buttons close it.
		dialog.setCancelable(false);
		OnClickListener dismiss = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog.findViewById(R.id.BTN_OK1).setOnClickListener(dismiss);
		dialog.findViewById(R.id.BTN_CANCEL1).setOnClickListener(dismiss);
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// Finishing before starting the picker drops this screen from the back stack.
		this.finish();
		startActivity(new Intent(this,picker()));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}

	/** Fast payment: toasts the reply, or the error, and refreshes the balance. */
	public class DofastRechargeut extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			try {
				return CustomHttpClient.executeHttpGet(urls[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the exception message becomes the output that onPostExecute toasts.
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String output) {
			Toast.makeText(UtilityGASActivity.this, output, Toast.LENGTH_LONG).show();
			showBalance();
		}
	}

	/** Balance request: {"Status":"True","Data":{"Balance":..}}, Data an object or a string of one. */
	public class DownloadBal extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			try {
				return CustomHttpClient.executeHttpGet(urls[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// An empty result makes the parse in onPostExecute throw; the exception is
				// swallowed and the old balance stays on screen.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String output) {
			try{
				JSONObject json = new JSONArray("["+output+"]").getJSONObject(0);
				// Any other Status leaves the balance unchanged.
				if(json.getString("Status").trim().equalsIgnoreCase("True")){
					// Data is read as a string and reparsed inside brackets, which yields the
					// object whether it arrived nested or as a JSON string.
					JSONObject data = new JSONArray("["+json.getString("Data").trim()+"]").getJSONObject(0);
					textuserbalance.setText(data.getString("Balance").trim());
				}
			}catch(Exception ex){}
		}
	}
}
