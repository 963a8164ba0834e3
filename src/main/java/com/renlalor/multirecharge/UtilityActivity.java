/*
 * Lets the user pay an electricity bill for a provider chosen earlier and saved in preferences as
 * operator_name. If no saved name matches, it sends the user back to UtilityOperatorActivity.
 * onCreate finds the provider's index, which selects from three parallel arrays the display name,
 * the code sent to the customer-info lookup and the logo, and it decides which extra input rows
 * are visible. The info button fetches bill details on a worker thread and prefills the name and
 * amount, while the proceed button validates the form, builds a space-separated BP command ending
 * in the account PIN and passes it to createConfirmDialog. On confirm the command goes through
 * DofastRechargeut (toast only) or doRequest (progress and reply dialog), and both then refresh
 * the balance through showBalance and DownloadBal, with AppUtils.RECHARGE_REQUEST_MOBILENO and
 * RECHARGE_REQUEST_PIN shared by every request URL and message.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityActivity extends Activity
{
	/**
	 * textuserbalance holds the last balance DownloadBal parsed; the proceed handler reads that
	 * text back as a number for its balance check.
	 */
	private TextView input_op,textuserbalance;
	private CheckBox chkbxfastrechut;
	private EditText rechedtmobile,rechedtname,rechedtamount,rechedtcycle,
	rechedtmobilecust, rechedtbillunit, rechedtbillgroup,et_defaultpin;
	private Button rechbtnphbook,rechbtnproceed,rechbtnphbookcust, utbtncustinfo;
	private ImageView imageViewback, iconop, imgrefresh;
	private Spinner rechspincity;
	/**
	 * Rows shown or hidden per provider in onCreate; tableRowPINrech instead follows the pin_yesno
	 * preference.
	 */
	private TableRow tablerowcity,tablerowcycle, tablerowbillgroup, tablerowbillunit, tableRowPINrech;
	/**
	 * Display names matched case-insensitively against the saved operator_name. Index i here lines
	 * up with index i in eleProvidersinfo1 and eleProvidersImages1, so any entry added or removed
	 * must change all three arrays at the same position.
	 */
	private final String[] eleProviders1 = {
			"PaschimGujaratVijCompanyLimited", "MadhyaGujaratVijCompanyLimited","DakshinGujaratVijCompanyLimited",
			"UttarGujaratVijCompanyLimited","TorrentPower","BSESRajdhaniPowerLimitedDelhi", "BSESYamunaPowerLimitedDelhi",
			"northdelhipowerlimited","SouthernPowerDistributionCompanyofTelanganaLimited","BrihanMumbaiElectricSupplyandTransportUndertaking",
			"SouthernpowerDistributionCompanyLtdofAndhraPradesh","MadhyaPradeshMadhyaKshetraVidyutVitaranCompany","MSEDCLimited",
			"NoidaPowerCompanyLimited", "MadhyaPradeshPaschimKshetraVidyutVitaran",
			"CalcuttaElectricitySupplyLtd","ChhattisgarhStateElectricityBoard","IndiaPowerCorporationLimited",
			"BangaloreElectricitySupplyCompany","RAssamPowerDistributionCompanyLtd","AssamPowerDistributionCompanyLtd",
			"BharatpurElectricityServicesLtd","BikanerElectricitySupplyLimited","ChamundeshwariElectricitySupplyCorpLtd",
			"DamanandDiuElectricityDepartment","DakshinHaryanaBijliVitranNigam","DNHPowerDistributionCompanyLimited",
			"EasternPowerDistributionCompanyofAndhraPradeshLimited","GulbargaElectricitySupplyCompanyLimited","HubliElectricitySupplyCompanyLtd",
			"JamshedpurUtilitiesandServicesCompanyLimited","JaipurandAjmerViyutVitranNigam","JodhpurVidyutVitranNigamLtd",
			"JharkhandBijliVitranNigamLimited","KotaElectricityDistributionLtd","MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
			"MeghalayaPowerDistributionCorporationLtd","NorthBiharPowerDistributionCompanyLtd","ODISHADiscoms",
			"PunjabStatePowerCorporationLtd","AdaniElectricityMumbaiLimited","RajasthanVidyutVitranNigamLimited",
			"SouthBiharPowerDistributionCompanyLtd","SNDLNagpur","TripuraStateElectricityCorporationLtd",
			"TamilNaduElectricityBoard","TPAjmerDistributionLtd","TataPowerMumbai",
			"UttarHaryanaBijliVitranNigam","UttarakhandPowerCorporationLimited","UttarPradeshPowerCorpLtd-URBAN",
			"UttarPradeshPowerCorpLtd-RURAL","WestBengalStateElectricity"
			};

	/**
	 * Code sent as the operator parameter of the customer-info request. An empty entry hides the
	 * info button in onCreate and makes its click show a not-available toast. Codes may repeat
	 * across providers, e.g. indices 11 and 14 share one value.
	 */
	private String[] eleProvidersinfo1 = {
			"PGVCL", "MGVCL","DGVCL","UGVCL","TorrentPower","BSESR", "BSESY","","","BESTMUMBAI","APEPDCL","MPPKVVCL","MSEDCL","",
			"MPPKVVCL",
			"CESC","CSPDCL","","BESCOM","RAPDR","NRAPDR","KEDL","KEDL","CESCOM","DNDE","DHBVN","DNHPDCL","APSPDCL","GESCOM","HESCOM","","JVVNL"
			,"JDVVNL","","KEDL","MPPKVVCLPUU","","NBPDCL","","PSPCL","","","SBPDCL","","","TNEB","TPADL","TATA","UHBVN","","UPPCL","UPPCLR",
			"WBSEEDCL"
			};

	/**
	 * Logo resource per provider, by the same index; each trailing comment names the display entry
	 * that line pairs with.
	 */
	private final Integer[] eleProvidersImages1 = {
	R.drawable.paschimgujvij,   //PaschimGujaratVijCompanyLimited
	R.drawable.madhyagujvij,    //MadhyaGujaratVijCompanyLimited
	R.drawable.dgvcl,              //DakshinGujaratVijCompanyLimited
	R.drawable.uttargujvij,        //UttarGujaratVijCompanyLimited
	R.drawable.torrent,               //TorrentPower
	R.drawable.bsesrajdhani,         //BSESRajdhaniPowerLimitedDelhi
	R.drawable.bsesyamuna,          //BSESYamunaPowerLimitedDelhi
	R.drawable.ndpl,              //northdelhipowerlimited
	R.drawable.southernpower,       //SouthernPowerDistributionCompanyofTelanganaLimited
	R.drawable.bestele,             //BrihanMumbaiElectricSupplyandTransportUndertaking
	R.drawable.southernpower,       //SouthernpowerDistributionCompanyLtdofAndhraPradesh
	R.drawable.madhyaele,            //MadhyaPradeshMadhyaKshetraVidyutVitaranCompany
	R.drawable.msedc,               //MSEDCLimited
	R.drawable.noida,               //NoidaPowerCompanyLimited
	R.drawable.madhyaele,            //MadhyaPradeshPaschimKshetraVidyutVitaran
	R.drawable.cesce,                //CalcuttaElectricitySupplyLtd
	R.drawable.chattis,                //ChhattisgarhStateElectricityBoard
	R.drawable.indiapower,          //IndiaPowerCorporationLimited
	R.drawable.bescom,              //BangaloreElectricitySupplyCompany
	R.drawable.apdcl,              //RAssamPowerDistributionCompanyLtd
	R.drawable.apdcl,              //AssamPowerDistributionCompanyLtd
	R.drawable.cesce,              //BharatpurElectricityServicesLtd
	R.drawable.cesce,              //BikanerElectricitySupplyLimited
	R.drawable.cesce,              //ChamundeshwariElectricitySupplyCorpLtd
	R.drawable.ddl,                 //DamanandDiuElectricityDepartment
	R.drawable.dhbvn,               //DakshinHaryanaBijliVitranNigam
	R.drawable.dnhpdcl,          //DNHPowerDistributionCompanyLimited
	R.drawable.apepdcl,          //EasternPowerDistributionCompanyofAndhraPradeshLimited
	R.drawable.gescom,           //GulbargaElectricitySupplyCompanyLimited
	R.drawable.hescom,              //HubliElectricitySupplyCompanyLtd
	R.drawable.jamshedpur,          //JamshedpurUtilitiesandServicesCompanyLimited
	R.drawable.avvnl,               //JaipurandAjmerViyutVitranNigam
	R.drawable.jovvnl,              //JodhpurVidyutVitranNigamLtd
	R.drawable.jbvnl,               //JharkhandBijliVitranNigamLimited
	R.drawable.kedl,                //KotaElectricityDistributionLtd
	R.drawable.madhyaele,           //MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur
	R.drawable.megapower,          //MeghalayaPowerDistributionCorporationLtd
	R.drawable.northbihar,          //NorthBiharPowerDistributionCompanyLtd
	R.drawable.odisha,       //ODISHADiscoms
	R.drawable.pspcl,         //PunjabStatePowerCorporationLtd
	R.drawable.adani,      //AdaniElectricityMumbaiLimited
	R.drawable.rajele,         //RajasthanVidyutVitranNigamLimited
	R.drawable.southernpower,        //SouthBiharPowerDistributionCompanyLtd
	R.drawable.sndl,        //SNDLNagpur
	R.drawable.tsecl,               //TripuraStateElectricityCorporationLtd
	R.drawable.tneb,               //TamilNaduElectricityBoard
	R.drawable.tpadl,               //TPAjmerDistributionLtd
	R.drawable.tatapower,           //TataPowerMumbai
	R.drawable.uhbvn,               //UttarHaryanaBijliVitranNigam
	R.drawable.upcl,     //UttarakhandPowerCorporationLimited
	R.drawable.uppcl,               //UttarPradeshPowerCorpLtd-URBAN
	R.drawable.uppcl,               //UttarPradeshPowerCorpLtd-RURAL
	R.drawable.wbsedcl           //WestBengalStateElectricity
	};

	/**
	 * City choices for the provider that needs one. Position 0 is a prompt row, so the proceed
	 * handler rejects a selection of 0 and the info lookup builds no operator code for it.
	 * cityarrayImages pairs with it by index for CustomAdapter.
	 */
	private final String[] cityarray = new String[]{"Select City...","Agra", "Ahmedabad","Bhiwandi","Surat"};
	private final Integer[] cityarrayImages = new Integer[]{
			R.drawable.selectopt,R.drawable.aaa, R.drawable.aaa, R.drawable.bbb, R.drawable.sss};

	/**
	 * Index into the three provider arrays, or -1 until onCreate finds the saved operator; the
	 * click handlers index the arrays with it directly.
	 */
	private int opp_position=-1;

	/**
	 * Binds views, loads the account mobile and PIN into AppUtils, resolves the provider and its
	 * input layout, then wires the listeners and starts the first balance fetch.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utility_screen);
		iconop=(ImageView)this.findViewById(R.id.iconop);
		input_op=(TextView)this.findViewById(R.id.input_op);
		textuserbalance=(TextView)this.findViewById(R.id.textuserbalance);
		chkbxfastrechut=(CheckBox)this.findViewById(R.id.chkbxfastrechut);
		rechedtmobile=(EditText)this.findViewById(R.id.rechedtmobile);
		rechbtnphbook=(Button) this.findViewById(R.id.rechbtnphbook);
		rechedtname=(EditText)this.findViewById(R.id.rechedtname);
		rechedtamount=(EditText)this.findViewById(R.id.rechedtamount);
		utbtncustinfo=(Button) this.findViewById(R.id.utbtncustinfo);
		rechbtnproceed=(Button) this.findViewById(R.id.rechbtnproceed);
		imageViewback=(ImageView)this.findViewById(R.id.imageViewback);
		imgrefresh=(ImageView)this.findViewById(R.id.imgrefresh);
		
		tablerowcity=(TableRow) this.findViewById(R.id.tablerowcity);
		rechspincity=(Spinner) this.findViewById(R.id.rechspincity);
		
		tablerowcycle=(TableRow) this.findViewById(R.id.tablerowcycle);
		rechedtcycle=(EditText) this.findViewById(R.id.rechedtcycle);

		tablerowbillunit=(TableRow) this.findViewById(R.id.tablerowbillunit);
		rechedtbillunit=(EditText) this.findViewById(R.id.rechedtbillunit);
		
		tablerowbillgroup=(TableRow) this.findViewById(R.id.tablerowbillgroup);
		rechedtbillgroup=(EditText) this.findViewById(R.id.rechedtbillgroup);
		
		
		rechedtmobilecust=(EditText)this.findViewById(R.id.rechedtmobilecust);
		rechbtnphbookcust=(Button) this.findViewById(R.id.rechbtnphbookcust);

		tableRowPINrech=(TableRow) this.findViewById(R.id.tableRowPINrech);
		et_defaultpin=(EditText) this.findViewById(R.id.et_defaultpin);
		// Numeric keyboard with masked echo for the optional transaction PIN.
		et_defaultpin.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_defaultpin.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// username and pin become the account mobile and PIN used in every server request and at
		// the end of each payment message; missing keys give empty strings.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
		boolean fastrech2u = prefs.getBoolean("fastrech", false);
		boolean ispinyesno = prefs.getBoolean("pin_yesno", false);

		// The PIN row appears only when pin_yesno is set, and the proceed handler checks the same
		// flag before it compares the typed PIN.
		if(ispinyesno)
			tableRowPINrech.setVisibility(View.VISIBLE);
		else
			tableRowPINrech.setVisibility(View.GONE);

		// Case-insensitive linear search in which the first match wins; an empty or unknown saved
		// name leaves opp_position at -1.
		try {
			String op1 = prefs.getString("operator_name", "");

			for(int i=0;i<eleProviders1.length;i++){
				if(eleProviders1[i].equalsIgnoreCase(op1)){
					opp_position=i;
					break;
				}
			}
		}catch(Exception ex){ex.printStackTrace();opp_position=-1;}

		// With no provider there is nothing to pay, so the screen closes and the operator picker
		// opens; the rest of onCreate still runs to its end.
		if(opp_position<0){
			this.finish();
			Intent it = new Intent(this,UtilityOperatorActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else{
			String oppname = eleProviders1[opp_position];
			String oppinfo = eleProvidersinfo1[opp_position];
			iconop.setImageResource(eleProvidersImages1[opp_position]);
			input_op.setText(oppname);

			// The info button is hidden for providers without a lookup code, and the mplanpref
			// check further down can hide it again.
			if(oppinfo.equalsIgnoreCase("")){
				utbtncustinfo.setVisibility(View.GONE);
			}else{
				utbtncustinfo.setVisibility(View.VISIBLE);
			}

			// Three layouts. The city-spinner provider asks for a service number and a city, the
			// two names in the next test ask for an account number plus cycle and bill unit, and
			// every other provider asks only for a consumer number. The proceed handler tests the
			// same names to pick the matching message format.
			if(oppname.equalsIgnoreCase("TorrentPower")){
				rechedtmobile.setHint("Service Number");
				tablerowcity.setVisibility(View.VISIBLE);
				tablerowcycle.setVisibility(View.GONE);
				tablerowbillunit.setVisibility(View.GONE);
				tablerowbillgroup.setVisibility(View.GONE);
			}else  if(oppname.equalsIgnoreCase("RelianceEnergyMumbai") || oppname.equalsIgnoreCase("MSEDCLimited")){
				rechedtmobile.setHint("Account Number");
				tablerowcity.setVisibility(View.GONE);
				tablerowcycle.setVisibility(View.VISIBLE);
				tablerowbillunit.setVisibility(View.VISIBLE);
				tablerowbillgroup.setVisibility(View.GONE);
			}else{
				rechedtmobile.setHint("Consumer Number");
				tablerowcity.setVisibility(View.GONE);
				tablerowcycle.setVisibility(View.GONE);
				tablerowbillunit.setVisibility(View.GONE);
				tablerowbillgroup.setVisibility(View.GONE);
			}
			
			SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
			// Stored as a string, not a boolean: only the text false, in any case, hides the info
			// button, and a missing key counts as true.
			String mplanprefs=prefs1.getString("mplanpref", "true");
			
			if(mplanprefs.equalsIgnoreCase("false"))
			{
				utbtncustinfo.setVisibility(View.GONE);	
			}
			
		}

		// Reflects the saved choice. The checkbox listener below writes each change back, and
		// createConfirmDialog reads the saved value again when it opens.
		chkbxfastrechut.setChecked(fastrech2u);
		
		
		
		// Spinner rows come from cityarray, with matching icons from cityarrayImages.
		CustomAdapter customAdapter=new CustomAdapter(this,R.layout.spinner,cityarray,cityarrayImages);
		rechspincity.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        
        
		// commit writes synchronously, so the preference is already current when the next confirm
		// dialog reads it.
		chkbxfastrechut.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				boolean fastrech2u = chkbxfastrechut.isChecked();

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
				SharedPreferences.Editor edit=prefs.edit();
				edit.putBoolean("fastrech", fastrech2u); edit.commit();
			}
		});

		utbtncustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number typed in the main field is the lookup key; blank input only shows a
				// toast.
				String konumber = rechedtmobile.getText().toString().trim();
				String oppname = eleProviders1[opp_position];
				String oppinfo = eleProvidersinfo1[opp_position];
				
				if(konumber.length()>0)
				{	
					// Template whose angle-bracket tokens are replaced one by one below. The %7C
					// sequences are already URL-encoded separators, so values are inserted into
					// the finished template rather than encoding the whole string afterwards.
					String baseurl = "https://billpay.example/ReCharge/SubMFetchService.asmx/ELECTRICITY_INFO?Url=clientmob=<usrnm>%7Cclientpin=<pin>%7CApiAuthKey=<imei>%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
					baseurl=baseurl.replaceAll("<mobi>", konumber);
					if(oppinfo.equalsIgnoreCase("")){
						Toast.makeText(UtilityActivity.this, "Customer Info not available for "+oppname, Toast.LENGTH_LONG).show();
					}else{
						
						// For the city-spinner provider the operator code comes from the chosen
						// city rather than eleProvidersinfo1, with one code per city.
						if(oppname.equalsIgnoreCase("TorrentPower")){
							int kocity = rechspincity.getSelectedItemPosition();
							// The spinner position indexes cityarray directly, since the adapter
							// was built from that array.
							String torrentcity = cityarray[kocity];
							
							if(torrentcity.equalsIgnoreCase("Agra")){
								baseurl=baseurl.replaceAll("<optr>", URLEncoder.encode("TORRENTAGRA"));
							}else if(torrentcity.equalsIgnoreCase("Ahmedabad")){
								baseurl=baseurl.replaceAll("<optr>", URLEncoder.encode("TORRENTAHME"));
							}else if(torrentcity.equalsIgnoreCase("Bhiwandi")){
								baseurl=baseurl.replaceAll("<optr>", URLEncoder.encode("TORRENTBHIVA"));
							}
							else if(torrentcity.equalsIgnoreCase("Surat")){
								baseurl=baseurl.replaceAll("<optr>", URLEncoder.encode("TORRENTSURAT"));
							}else{
								// no city chosen: nothing to fetch
								baseurl="";
							}
						}else{
							baseurl=baseurl.replaceAll("<optr>", URLEncoder.encode(oppinfo));
						}
						
						
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);

						// Device key read from preferences, with a built-in fallback when the key
						// is unset.
						String imeino = prefs.getString("imeiprefrence", "12345678901254");

						// The account mobile and PIN are URL-encoded, while the device key and the
						// typed number go in as they are.
						baseurl=baseurl.replaceAll("<usrnm>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_MOBILENO));
						baseurl=baseurl.replaceAll("<pin>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
						baseurl=baseurl.replaceAll("<imei>", imeino);
						final String infourl = baseurl;

						// Non-cancelable progress dialog shifted down by a quarter of the screen
						// height; it stays up until the handler receives message 2.
						final Dialog pdialog = new Dialog(UtilityActivity.this, R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater inflater = LayoutInflater.from(UtilityActivity.this);
						View v1 = inflater.inflate(R.layout.remove_border_pdialog, null);
						pdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						pdialog.setContentView(v1);
						WindowManager.LayoutParams wmlp = pdialog.getWindow().getAttributes();						
						wmlp.y=getResources().getDisplayMetrics().heightPixels/4;
						pdialog.getWindow().setAttributes(wmlp);
						pdialog.setCancelable(false);
						pdialog.show();
						// Field initialisers of this anonymous Thread run in its constructor on
						// the UI thread, so the Handler below is bound to the main looper and its
						// handleMessage may touch views. resp carries the reply from run to the
						// handler.
						new Thread(){
							Message grpresp=Message.obtain();
							String resp="";
							public void run(){
								try{
									// what is set before the call, so after a failure the message
									// still reaches the handler's branch; there resp is empty and
									// a not-available toast follows.
									grpresp.what = 2;
									resp = CustomHttpClient.executeHttpGet(infourl);
									System.out.println("oper=="+resp);
									Bundle b = new Bundle();
									b.putString("text", "");
									grpresp.setData(b);
								}catch(Exception ex){
									Bundle b = new Bundle();
									b.putString("text", "");
									grpresp.setData(b);
									ex.printStackTrace();
									resp="";
								}
								// Sent on both paths, so the progress dialog is dismissed in every
								// case.
								grpmessageHandler2.sendMessage(grpresp);
							}
							private Handler grpmessageHandler2 = new Handler() {    			  
								@Override
								public void handleMessage(Message grpmsg2) {
									super.handleMessage(grpmsg2);
									if(grpmsg2.what==2){
										pdialog.dismiss();
										if(!resp.equalsIgnoreCase("")){
											try{
												// Wrapping in brackets lets a single JSON object
												// parse as a one-element array, e.g. {...} becomes
												// [{...}]. A reply that is already an array becomes
												// nested, getJSONObject(0) throws, and the catch
												// shows the not-available toast.
												resp = "["+resp+"]";
												
												JSONArray jArray = new JSONArray(resp);
												for (int i=0; i < jArray.length(); i++)
												{
													JSONObject json = jArray.getJSONObject(i);
													// tel, operator, records and status are required; a
													// missing one throws and the whole reply ends in the
													// not-available toast.
													String tel = json.getString("tel").trim();
													String operator = json.getString("operator").trim();
													String records = json.getString("records").trim();
													String grpstatus = json.getString("status").trim();
													// Only status 1 counts as success; any other value
													// shows the not-available toast for that element.
													if(grpstatus.equalsIgnoreCase("1")){
														
														try{
															// records may arrive as one object or as an array.
															// Text without a bracket is wrapped, so both forms
															// parse the same way.
															if(!records.contains("[")){
																records = "["+records+"]";
															}
														}catch(Exception ex){ex.printStackTrace();}
														
														JSONArray jArray1 = new JSONArray(records);
														
														// One dialog per record, so several records open
														// stacked dialogs. Each record overwrites the name
														// and amount fields, which end up holding the last
														// record's values.
														for (int j=0; j < jArray1.length(); j++)
														{
															JSONObject json1 = jArray1.getJSONObject(j);
															
															// Each bill field is optional; a missing key leaves
															// it empty instead of dropping the record.
															String billamt="";
															try{
																billamt = json1.getString("Billamount").trim();
															}catch(Exception ex){ex.printStackTrace();}
															String custname="";
															try{
																custname = json1.getString("CustomerName").trim();
															}catch(Exception ex){ex.printStackTrace();}
															String duedate="";
															try{
																duedate = json1.getString("Duedate").trim();					
															}catch(Exception ex){ex.printStackTrace();}
															String billdate="";
															try{
																billdate = json1.getString("Billdate").trim();					
															}catch(Exception ex){ex.printStackTrace();}
															
															// Full-screen, cancelable dialog with a transparent
															// background and slide animation.
															final Dialog dialog = new Dialog(UtilityActivity.this);
															dialog.getWindow();
															dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
															dialog.setContentView(R.layout.dthcustinfodialog);
															dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
															try{
																dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
																WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();					        
																wmlp.windowAnimations = R.style.DialogAnimation_2;
															}catch(Exception ex){}
															dialog.setCancelable(true);
															TextView textcustinfottl = (TextView)dialog.findViewById(R.id.textcustinfottl);
															TextView textdthoperator = (TextView)dialog.findViewById(R.id.textdthoperator);
															TextView textdthcustname = (TextView)dialog.findViewById(R.id.textdthcustname);
															TextView textdthstatus = (TextView)dialog.findViewById(R.id.textdthstatus);
															TextView textdthmonthrech = (TextView)dialog.findViewById(R.id.textdthmonthrech);
															TextView textdthbalance = (TextView)dialog.findViewById(R.id.textdthbalance);
															TextView textdthplan = (TextView)dialog.findViewById(R.id.textdthplan);
															TextView textdthnextrech = (TextView)dialog.findViewById(R.id.textdthnextrech);
															
															Button textdthcustclose = (Button)dialog.findViewById(R.id.textdthcustclose);
															// The views keep their layout ids but are relabelled
															// for a bill: the balance row shows the bill date
															// and the plan row the due date, while the status
															// and next-recharge rows are cleared.
															textcustinfottl.setText("Electricity Customer Info");
															textdthoperator.setText(tel+" - "+operator);
															textdthcustname.setText("Name : "+custname);
															textdthstatus.setText("");
															
															try{
																// Drops a "Rs." prefix, then cuts at the last dot, e.g. "1234.50" gives
																// "1234". With no dot, lastIndexOf returns -1, substring
																// throws, and the value is kept.
																billamt=billamt.replace("Rs.", "").substring(0,billamt.replace("Rs.", "").lastIndexOf(".")).trim();
															}catch(Exception ex){ex.printStackTrace();}
															
															// Non-breaking spaces and thousands commas are
															// removed, e.g. 1,234 shows as 1234.
															textdthmonthrech.setText("Bill Amount : "+billamt.replace("\u00a0", "").replace(",", ""));
															textdthbalance.setText("Bill Date : "+billdate);
															textdthplan.setText("Due Date : "+duedate);
															textdthnextrech.setText("");

															
															// Prefills the payment form so proceed can use the
															// fetched name and amount.
															rechedtname.setText(""+custname.trim());
															// Same cleanup as the displayed amount plus removal
															// of any remaining Rs. text, so the amount field
															// gets a plain value such as 1234 for the balance
															// check to parse.
															rechedtamount.setText(""+billamt.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim());
															
															
															textdthcustclose.setOnClickListener(new OnClickListener() {												
																@Override
																public void onClick(View v) {
																	dialog.dismiss();
																}
															});												
															dialog.show();
														
														}
														
														
														
													}else{
														Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
													}											
												}
												
												
											}catch(Exception ex){ex.printStackTrace();Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();}                  
										}else{
											Toast.makeText(UtilityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}
									}
								}
							};    		  
						}.start();
					}
				}else{
					Toast.makeText(UtilityActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Length caps: 16 characters for the consumer or account number and 8 for the amount.
		rechedtmobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
		rechedtamount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
		// The contact-picker buttons are not used on this screen.
		rechbtnphbook.setVisibility(View.GONE);
		rechbtnphbookcust.setVisibility(View.GONE);

		rechbtnproceed.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {				
				// Checks run in this order: amount, customer mobile, name, balance, PIN, then the
				// provider's own fields. The first failure shows a toast and stops the handler.
				String mobileno=rechedtmobile.getText().toString().trim();
				String amt=rechedtamount.getText().toString().trim();
				String mobi2u=rechedtmobilecust.getText().toString().trim();
				String custname=rechedtname.getText().toString().trim();

				if(amt.length()<=0){
					Toast.makeText(UtilityActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
					return;
				}

				// The customer mobile must be exactly 10 characters long; its content is not
				// checked further.
				if(mobi2u.length()!=10){
					Toast.makeText(UtilityActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
					return;
				}

				if(custname.length()<=0){
					Toast.makeText(UtilityActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
					return;
				}

				// If either value fails to parse, e.g. an amount of "100.50", the check is skipped
				// and the request continues.
				try{
					int amts = Integer.parseInt(amt);
					double bal = Double.parseDouble(textuserbalance.getText().toString().trim());

					// Example: balance text 450.75 and amount 500 give 450.75 < 500, so the
					// request stops here.
					if(bal<amts){
						Toast.makeText(UtilityActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
						return;
					}
				}catch(Exception ex){}

				String message = "";

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
				// The typed PIN is compared with pin_security, falling back to
				// AppUtils.DEFAULT_PIN. This PIN is separate from the account PIN that ends the
				// message.
				String default_pin = prefs.getString("pin_security",AppUtils.DEFAULT_PIN);
				boolean ispinyesno = prefs.getBoolean("pin_yesno", false);

				String gotpinstr="";

				if(ispinyesno){  
					gotpinstr=et_defaultpin.getText().toString().trim();
					if(!gotpinstr.equalsIgnoreCase(default_pin)){
						Toast.makeText(UtilityActivity.this, "PIN NOT MATCH.", Toast.LENGTH_LONG).show();
						return;
					}
				}

				String finaloppname = eleProviders1[opp_position];

				// Every branch builds the same shape: BP, provider name, a hyphen-joined payload,
				// amount and account PIN, separated by single spaces. Example for the last branch:
				// number 12345, name A B, mobile 9876543210, amount 500 and PIN 4321 give BP
				// <name> 12345-NA-NA-A_B-9876543210 500 4321.
				if(finaloppname.equalsIgnoreCase("TorrentPower")){
					// More than two characters are required; together with the 16-character
					// filter, the number must be 3 to 16 characters long.
					if(mobileno.length()<=2){
						Toast.makeText(UtilityActivity.this, "Invalid Service Number.", Toast.LENGTH_LONG).show();
						return;
					}

					int kocity = rechspincity.getSelectedItemPosition();
					// Position 0 is the prompt row, so it counts as no city chosen.
					if(kocity<=0){
						Toast.makeText(UtilityActivity.this, "Invalid City.", Toast.LENGTH_LONG).show();
						return;
					}
					String torrentcity = cityarray[kocity];
					// Spaces in the name become underscores, so the name stays inside the single
					// space-free payload field; NA fills the unused subfield.
					message = "BP "+finaloppname+" "+mobileno+"-"+torrentcity+"-NA-"+custname.replace(" ", "_")+"-"+mobi2u+" "+amt+" "+AppUtils.RECHARGE_REQUEST_PIN;
				}else  if(finaloppname.equalsIgnoreCase("RelianceEnergyMumbai") || finaloppname.equalsIgnoreCase("MSEDCLimited")){

					String cyclemob = rechedtcycle.getText().toString().trim();
					String unitmob = rechedtbillunit.getText().toString().trim();

					if(mobileno.length()<=2){
						Toast.makeText(UtilityActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
						return;
					}

					if(cyclemob.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Cycle.", Toast.LENGTH_LONG).show();
						return;
					}

					if(unitmob.length()<=0){
						Toast.makeText(UtilityActivity.this, "Invalid Bill Unit.", Toast.LENGTH_LONG).show();
						return;
					}

					// Cycle and bill unit take the two middle payload slots that the other
					// branches fill with NA.
					message = "BP "+finaloppname+" "+mobileno+"-"+cyclemob+"-"+unitmob+"-"+custname.replace(" ", "_")+"-"+mobi2u+" "+amt+" "+AppUtils.RECHARGE_REQUEST_PIN;
				}else{
					if(mobileno.length()<=2){
						Toast.makeText(UtilityActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
						return;
					}

					message = "BP "+finaloppname+" "+mobileno+"-NA-NA-"+custname.replace(" ", "_")+"-"+mobi2u+" "+amt+" "+AppUtils.RECHARGE_REQUEST_PIN;

				}

				// The form is cleared before the confirm dialog opens, so cancelling that dialog
				// leaves the fields empty; the message already holds every value.
				rechedtmobile.setText("");
				rechedtamount.setText("");
				rechedtname.setText("");
				rechedtcycle.setText("");
				rechedtmobilecust.setText("");
				rechedtbillgroup.setText("");
				rechedtbillunit.setText("");
				et_defaultpin.setText("");
				rechspincity.setSelection(0);
				
				createConfirmDialog(message);
			}
		});

		// The back arrow behaves like onBackPressed: it closes this screen and returns to the
		// operator picker.
		imageViewback.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				UtilityActivity.this.finish();
				Intent it = new Intent(UtilityActivity.this,UtilityOperatorActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
		imgrefresh.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				showBalance();
			}
		});
		// First balance fetch; both confirm paths and the refresh icon repeat it.
		showBalance();

	}

	/**
	 * Builds the balance URL from the account mobile, PIN and device key, inserted without URL
	 * encoding, and fetches it on a DownloadBal task, which writes the result into
	 * textuserbalance.
	 */
	private void showBalance(){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
		String imeino = prefs.getString("imeiprefrence", "12345678901254");
		String serverurl = "https://billpay.example/ReCharge/AndroidApi.asmx/BalanceDMR?MobileNo=<mob>&PinNo=<pin>&Balance=DMR&ApiAuthKey=<imei>";
		serverurl =  serverurl.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		serverurl =  serverurl.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		serverurl =  serverurl.replaceAll("<imei>",imeino);

		DownloadBal downloader = new DownloadBal();  
		downloader.execute(serverurl);  	
	}
	
	/**
	 * Shows the message with its trailing PIN masked. On CONFIRM it sends the message by the fast
	 * path or the dialog path, according to the fastrech preference read when the dialog opens.
	 */
	private void createConfirmDialog(final String message) {
		final Dialog dialog = new Dialog(UtilityActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();					        
			wmlp.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception ex){}
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);

		title.setText("Confirm Details");
		String maskpin="";
		// One asterisk per PIN character.
		for(int i=0;i<AppUtils.RECHARGE_REQUEST_PIN.length();i++){
			maskpin=maskpin+"*";
		}
		// Every message built by the proceed handler ends with RECHARGE_REQUEST_PIN, so cutting
		// that many characters off the end and appending the stars hides exactly the PIN, e.g. ...
		// 500 4321 becomes ... 500 ****. With an empty PIN nothing is cut and nothing is masked.
		String maskedmessage = message.substring(0, message.length()-AppUtils.RECHARGE_REQUEST_PIN.length())+maskpin;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UtilityActivity.this);
		// Read once when the dialog opens and kept final so the click handler can use it.
		final boolean fstrch2u = prefs.getBoolean("fastrech", false);


		TextView messagetxt = (TextView) dialog.findViewById(R.id.textViewmsg1);

		messagetxt.setText(maskedmessage);
		dialog.setCancelable(false);

		Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
		Button dialogButtonCan = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		dialogButton.setText("CONFIRM");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A synchronous failure while starting either path shows a toast; the dialog is
				// dismissed either way.
				try{

					if(fstrch2u)
						fastrechargeMethodut(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
					else
						doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
				}catch(Exception ex1){
					ex1.printStackTrace();
					Toast.makeText(UtilityActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		dialogButtonCan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Fire-and-forget path. The success toast appears before the request is sent, and the server
	 * reply later shows only as a toast from DofastRechargeut.
	 */
	private void fastrechargeMethodut(String mobile, String message)
	{	
		String finalurlString = "https://billpay.example/ReCharge/APIs.aspx?";
		String params = "Mob=<mobile_number>&message=<message>&source=ANDROID";

		// Only the message is URL-encoded; spaces become +, e.g. BP X becomes BP+X in the query.
		params = params.replaceAll("<message>", URLEncoder.encode(message));
		params = params.replaceAll("<mobile_number>", mobile);

		finalurlString = finalurlString + params;
		Toast.makeText(UtilityActivity.this, "Utility Recharge Submitted Successfully.", Toast.LENGTH_SHORT).show();
		DofastRechargeut dofastrecharge = new DofastRechargeut();  
		// From that API level a plain execute runs tasks one at a time. The thread pool lets this
		// request run alongside a balance fetch instead of queueing behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			dofastrecharge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalurlString);
		else
			dofastrecharge.execute(finalurlString);
	}
	
	/**
	 * Shows a progress dialog and sends the message on a worker thread, then on the UI thread
	 * shows the server reply in getInfoDialog and refreshes the balance. Request errors are caught
	 * inside the thread and replaced by an error text.
	 */
	private void doRequest(String mobile, String message) throws Exception {
		final Dialog pdialog = new Dialog(UtilityActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(UtilityActivity.this);
		View v1 = inflater.inflate(R.layout.remove_border_pdialog, null);
		pdialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdialog.setContentView(v1);
		WindowManager.LayoutParams wmlp = pdialog.getWindow().getAttributes();						
		wmlp.y=getResources().getDisplayMetrics().heightPixels/4;

		pdialog.getWindow().setAttributes(wmlp);
		pdialog.setCancelable(false);
		pdialog.show();
		// As in the info lookup, the Handler field is created on the UI thread when this Thread is
		// constructed, so its callback runs there; res carries the reply or the error text.
		new Thread(){
			String res="";
			public void run(){
				try{
					String apiurl = "https://billpay.example/ReCharge/APIs.aspx?";
					String params = "Mob=<mobile>&message=<msg>&source=ANDROID";

					// Same URL shape as fastrechargeMethodut: the message is encoded and the
					// mobile is inserted as it is.
					params = params.replaceAll("<msg>",URLEncoder.encode(message));
					params = params.replaceAll("<mobile>", mobile);

					String finalurl = apiurl+params;
					res = CustomHttpClient.executeHttpGet(finalurl);
				}catch(Exception ex){ex.printStackTrace();res="Error in sending request.";}
				// Sent even after a failure, which the info dialog then tells.
				Message msg=Message.obtain();
				msg.what=2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
			private Handler grpmessageHandler2 = new Handler() {    			  
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					if(grpmsg2.what==2){
						pdialog.dismiss();
						// HTML line breaks in the reply become a dashed separator line for the
						// plain text view.
						res = res.replace("</br>", "\n------------------------\n");
						getInfoDialog(res);
						showBalance();
					}
				}
			};    		  
		}.start();
	}
	
	/**
	 * Shows a server reply in the custom dialog. Both buttons only dismiss it, and the text view
	 * scrolls for long replies.
	 */
	private void getInfoDialog(final String message) {
		final Dialog dialog = new Dialog(UtilityActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();					        
			wmlp.windowAnimations = R.style.DialogAnimation_2;
		}catch(Exception ex){}
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);

		title.setText("Utility Bill Payment");

		TextView messagetxt = (TextView) dialog.findViewById(R.id.textViewmsg1);

		messagetxt.setText(message);
		messagetxt.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();							
			}
		});

		Button dialogButtonCan = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		dialogButtonCan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Back always closes this screen and opens the operator picker with the backward slide
	 * animation, instead of returning to whatever screen was below.
	 */
	@Override
	public void onBackPressed() {
		UtilityActivity.this.finish();
		Intent it = new Intent(UtilityActivity.this,UtilityOperatorActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	/**
	 * Sends each given URL in the background and returns the last reply, or the exception's
	 * message on failure; onPostExecute shows that text as a toast and refreshes the balance.
	 */
	public class DofastRechargeut extends AsyncTask<String, Void, String> { 
	     @Override  
	     protected String doInBackground(String... urls) {  
	             String output = "";

	             for (String url : urls) {  
	                     try {  
	                    	 output = CustomHttpClient.executeHttpGet(url).toString();
	                    	 System.out.println("bal="+output);
	                     } catch (Exception e) { 
	                    	 // On failure the exception text replaces the reply, so the toast
	                    	 // shows the error.
	                    	 output =  e.getMessage();
	                             e.printStackTrace();  
	                     }  
	             }  
	             return output;  
	     }
	
	     @Override                                                                                           
	     protected void onPostExecute(String output) { 
	    	 // Each step has its own catch, so a failure in the toast still lets the balance
	    	 // refresh run.
	    	 try{
	     		Toast.makeText(UtilityActivity.this, output, Toast.LENGTH_LONG).show();
	         }catch(Exception ex){}
	          		    
	         try{
				showBalance();
			}catch(Exception ex){} 
																			
	   	 }	 
	 }
	/**
	 * Fetches the balance reply and, on the UI thread, parses a Status/Data envelope whose Data
	 * holds a Balance value. An empty reply or any parse error leaves the shown balance unchanged.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {  
	     @Override  
	     protected String doInBackground(String... urls) {  
	             String output = "";  
	             for (String url : urls) {  
	                     try {  
	                    	 output = CustomHttpClient.executeHttpGet(url).toString();
	                    	 System.out.println("bal="+output);
	                     } catch (Exception e) { 
	                             e.printStackTrace();  
	                             // A failed fetch returns empty text, which onPostExecute skips.
	                             output="";
	                     }  
	             }  
	             return output;  
	     }  
	     @Override 
	     protected void onPostExecute(String output) { 
	    	 try{
	    		 if(output!=null && !output.equals("")){
	    		 
		    		 String data = "";
		    		 String dmrstatus = "";
		    		 
		    		 // Wrapped so a single object parses as a one-element array; if there are
		    		 // several elements, the last Status and Data win.
		    		 String grpinfo = "["+output+"]";
	
						JSONArray jArray = new JSONArray(grpinfo);
						for (int i=0; i < jArray.length(); i++)
						{
							JSONObject json = jArray.getJSONObject(i);
							dmrstatus = json.getString("Status").trim();
							data = json.getString("Data").trim();
							 
						}
						
						// Only Status True, in any case, updates the view.
						if(dmrstatus.equalsIgnoreCase("True")){
	
							// Data is read as text and parsed again, wrapped the same way, to
							// reach Balance; the last element's Balance wins.
							grpinfo = "["+data+"]";
						
							jArray = new JSONArray(grpinfo);
							String dmrbal="";
							for (int i=0; i < jArray.length(); i++)
							{
								JSONObject json = jArray.getJSONObject(i);
								dmrbal = json.getString("Balance").trim();	
							}
		
							// The proceed handler parses this text with parseDouble, so only a
							// number enables its balance check.
							textuserbalance.setText(""+dmrbal);
						}
	    		 }  
	         }catch(Exception ex){}
	   	 }  
	}
}
