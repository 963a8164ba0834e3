/*
 * Books a DTH connection: the user picks an operator, then one of that operator's schemes, fills
 * in customer details and submits the form. On creation the screen fetches the operator list with
 * command DSM, and each operator pick fetches that operator's schemes with command DSN. Both GETs
 * run through getOnThread, and their replies are parsed on the UI thread into the lists behind the
 * two spinners. Picking a scheme copies its amount and offer into the form, and proceed validates
 * the form, posts it with command DTHBook on a worker thread and shows the reply in an info
 * dialog. Index 0 of each list is a placeholder, so spinner position 0 means nothing chosen.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class DTHBookingActivity extends Activity {

	/**
	 * Operator spinner; dpadapter wraps listdp, so a spinner position indexes listdp directly.
	 */
	private Spinner rechspinoperator1;

	/**
	 * Holds the placeholder at index 0, followed by the parsed DSM reply in reply order.
	 */
	private ArrayList<DthPayBean> listdp = new ArrayList<DthPayBean>();

	private DthPayAdapter dpadapter;

	private EditText rechedtmobile, rechedtamount, rechedtcustname,
			rechedtmobilealt, rechedtaddress, rechedtpincode;

	private Button rechbtnproceed, rechbtnproceedcancel, rechbtnphbook,
			rechbtnphbookalt;

	private SchemeAdapter sadapter;

	/**
	 * Schemes of the operator currently picked, with the placeholder at index 0; it is rebuilt on
	 * each operator pick and read by position when a scheme is chosen or the form is submitted.
	 */
	private ArrayList<SchemeBean> listscheme = new ArrayList<SchemeBean>();

	private Spinner spindthscheme;

	/**
	 * Offer text of the picked scheme; proceed rejects an empty one, so a real scheme must be
	 * chosen first.
	 */
	private TextView rechedtoffername;

	private ImageView imageViewback;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dthbooking_screen);

		rechspinoperator1 = (Spinner) findViewById(R.id.rechspinoperator);
		spindthscheme = (Spinner) findViewById(R.id.spindthscheme);
		rechedtamount = (EditText) findViewById(R.id.rechedtamount);
		rechedtoffername = (TextView) findViewById(R.id.rechedtoffername);
		rechedtcustname = (EditText) findViewById(R.id.rechedtcustname);
		rechedtmobile = (EditText) findViewById(R.id.rechedtmobile);
		rechbtnphbook = (Button) findViewById(R.id.rechbtnphbook);
		rechedtmobilealt = (EditText) findViewById(R.id.rechedtmobilealt);
		rechbtnphbookalt = (Button) findViewById(R.id.rechbtnphbookalt);
		rechedtaddress = (EditText) findViewById(R.id.rechedtaddress);
		rechedtpincode = (EditText) findViewById(R.id.rechedtpincode);
		rechbtnproceed = (Button) findViewById(R.id.rechbtnproceed);
		rechbtnproceedcancel = (Button) findViewById(R.id.rechbtnproceedcancel);
		imageViewback = (ImageView) findViewById(R.id.imageViewback);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(DTHBookingActivity.this);

		// Credentials go into static AppUtils fields, so every request built on this screen (the
		// GET query strings and the POST form) reads the same values; missing preferences give
		// empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = pref.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = pref.getString("pin", "");

		// The placeholder goes in first, so the spinner shows a prompt before the operator reply
		// arrives.
		listdp.clear();
		DthPayBean data = new DthPayBean();
		data.setDpid("");
		data.setDpname("Select Operator...");
		listdp.add(data);

		dpadapter = new DthPayAdapter(DTHBookingActivity.this,
				android.R.layout.simple_spinner_item, listdp);
		rechspinoperator1.setAdapter(dpadapter);
		dpadapter.notifyDataSetChanged();

		rechspinoperator1.setSelection(0);

		try {
			String url1 = "https://topup-service.example/ReCharge/APIAndroid.aspx";

			String url2 =
					"?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
			// Each angle-bracket placeholder in the template is replaced in turn; DSM asks for the
			// operator list.
			url2 = url2.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
			url2 = url2.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
			url2 = url2.replaceAll("<comm>", "DSM");
			
			SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(DTHBookingActivity.this);
			String mynum = pref1.getString("imeiprefrence","12345678901254");
			url2 = url2.replaceAll("<imei>", mynum);
			
			System.out.println("url==" + url1);

			// The Handler is created here on the UI thread, so handleMessage runs there and may
			// update views. If the GET failed, the bundle has no "text", data1 is null, and split
			// throws into the catch that shows "Error".
			getOnThread(url1 + url2, new Handler() { // handling data from thread.
				@Override
				public void handleMessage(Message msg) {
					try {
						String data1 = msg.getData().getString("text");
						System.out.println("dth==" + data1);
						// The reply is '#'-separated "id,name" entries; for example
						// "12,Alpha#13,Beta" appends ids 12 and 13 named Alpha and Beta after the
						// placeholder. An entry with no comma makes substring throw, which stops
						// parsing and shows Error while keeping the entries already added.
						String str[] = data1.split("#");
						for (int master = 0; master < str.length; master++) {

							String dpid = str[master].substring(0,
									str[master].indexOf(",")).trim();
							String dpname = str[master].substring(
									str[master].indexOf(",") + 1, str[master].length())
									.trim();

							System.out.println("----------------------");
							System.out.println("ID--" + dpid);
							System.out.println("nmm--" + dpname);
							System.out.println("----------------------");

							DthPayBean dgdata = new DthPayBean();
							dgdata.setDpid(dpid);
							dgdata.setDpname(dpname);
							listdp.add(dgdata);
						}

						// A new adapter over the same list makes the spinner redraw with the
						// parsed entries, and the selection goes back to the placeholder.
						dpadapter = new DthPayAdapter(DTHBookingActivity.this,
								android.R.layout.simple_spinner_item, listdp);
						rechspinoperator1.setAdapter(dpadapter);
						dpadapter.notifyDataSetChanged();

						rechspinoperator1.setSelection(0);
					} catch (Exception e) {
						e.printStackTrace();
						getInfoDialog("Error");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The scheme list holds only its placeholder until an operator is picked.
		listscheme.clear();
		SchemeBean schdata = new SchemeBean();
		schdata.setSname("Select Scheme...");
		schdata.setSamount("");
		schdata.setSoffer("");
		listscheme.add(schdata);

		sadapter = new SchemeAdapter(DTHBookingActivity.this, R.layout.spinnerwhite, listscheme);
		spindthscheme.setAdapter(sadapter);
		sadapter.notifyDataSetChanged();

		spindthscheme.setSelection(0);
		rechedtamount.setText("");
		rechedtoffername.setText("");

		rechspinoperator1
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {

						int pos = rechspinoperator1.getSelectedItemPosition();
						System.out.println("Pos --- Provider: " + pos);
						// Position 0 is the placeholder, so no scheme request is sent until a real
						// operator is chosen.
						if (pos > 0) {

							// The listdp index matches the spinner position because both start
							// with the placeholder.
							String one = listdp.get(pos).getDpid();

							System.out.println("listtttt id== " + one);

							// Old schemes are dropped at once, so a scheme of the previous
							// operator can't stay selectable while the new reply is pending.
							listscheme.clear();

							SchemeBean oschdata = new SchemeBean();
							oschdata.setSname("Select Scheme...");
							oschdata.setSamount("");
							oschdata.setSoffer("");
							listscheme.add(oschdata);

							try {
								String url1 = "https://topup-service.example/ReCharge/APIAndroid.aspx";

								String url2 =
										"?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";
								url2 = url2.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
								url2 = url2.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
								url2 = url2.replaceAll("<comm>", "DSN");
								// DSN with ServiceId asks for the schemes of the picked operator
								// id.
								url2 = url2.replaceAll("<serviceid>", one);
								
								SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(DTHBookingActivity.this);
								String mynum = pref1.getString("imeiprefrence","12345678901254");
								url2 = url2.replaceAll("<imei>", mynum);
								
								System.out.println("url==" + url1);

								getOnThread(url1 + url2, new Handler() { // handling data from thread.
									@Override
									public void handleMessage(Message msg) {
										// a reply for an operator no longer picked is dropped; one for the picked operator replaces the schemes listed so far
										if (pos != rechspinoperator1.getSelectedItemPosition()) {
											return;
										}
										// Everything after the placeholder is removed, so a second
										// reply for the same pick replaces the earlier schemes
										// instead of adding to them.
										listscheme.subList(1, listscheme.size()).clear();
										try {
											String data1 = msg.getData().getString("text");
											System.out.println("dth==" + data1);
											String str[] = data1.split("#");
											for (int master = 0; master < str.length; master++) {

												// Trace "Gold,299,Monthly pack": key "Gold", value
												// "299,Monthly pack", parts ["299","Monthly pack"],
												// amount "299". The offer is the value with "299,"
												// removed, giving "Monthly pack", so an offer that
												// contains commas stays whole. An entry like
												// "Gold,299" has no parts[1], throws and shows
												// Error.
												String key = str[master].substring(0,
														str[master].indexOf(",")).trim();
												String value = str[master].substring(
														str[master].indexOf(",") + 1,
														str[master].length()).trim();

												String parts[] = value.split(",");

												System.out.println("Amount: " + parts[0]
														+ ", OfferName:" + parts[1]);

												String amt = parts[0];
												String offer = value
														.replaceAll(parts[0] + ",", "");

												SchemeBean schdata = new SchemeBean();
												schdata.setSname(key);
												schdata.setSamount(amt);
												schdata.setSoffer(offer);

												listscheme.add(schdata);
											}
										} catch (Exception e) {
											e.printStackTrace();
											getInfoDialog("Error");
										}
										// This call sits outside the try, so schemes parsed before
										// a failure still show. sadapter is the adapter set below
										// when the request was sent, and it wraps this same list.
										sadapter.notifyDataSetChanged();
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}

							// A new adapter over listscheme makes the scheme spinner show just the
							// placeholder while the reply is pending.
							sadapter = new SchemeAdapter(
									DTHBookingActivity.this,
									android.R.layout.simple_spinner_item,
									listscheme);
							spindthscheme.setAdapter(sadapter);
							sadapter.notifyDataSetChanged();
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		spindthscheme.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int post, long id) {

				// The placeholder clears both fields, so proceed's amount and offer checks reject
				// the form.
				if (post == 0) {
					rechedtamount.setText("");
					rechedtoffername.setText("");
				} else {

					SchemeBean mydata = listscheme.get(post);
					String amount = mydata.getSamount();
					String offer = mydata.getSoffer();

					// The picked scheme's amount and offer are copied into the form, and these are
					// the values proceed submits.
					rechedtamount.setText("" + amount);
					rechedtoffername.setText("" + offer);
					System.out.println("offf===" + offer);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The length filters cap input at 10, so the later "exactly 10" checks fail only on
		// shorter numbers.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		rechedtmobilealt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		rechbtnphbook.setVisibility(View.GONE);
		rechbtnphbookalt.setVisibility(View.GONE);

		rechbtnproceed.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The values are read into finals because the fields are cleared right after the
				// worker thread starts, before it sends them.
				final String mob = rechedtmobile.getText().toString().trim();
				final String mobalt = rechedtmobilealt.getText().toString()
						.trim();
				final String amnt = rechedtamount.getText().toString().trim();
				final String offr = rechedtoffername.getText().toString().trim();
				final String custnm = rechedtcustname.getText().toString().trim();
				final String addrs = rechedtaddress.getText().toString().trim();
				final String pincd = rechedtpincode.getText().toString().trim();

				int pos1 = rechspinoperator1.getSelectedItemPosition();
				int spos = spindthscheme.getSelectedItemPosition();

				// The checks run in order and only the first failure is reported. The pincode must
				// be at least 6 characters, so "56001" fails and "560001" passes.
				if (pos1 == 0) {
					Toast.makeText(DTHBookingActivity.this, "Invalid Operator.",Toast.LENGTH_LONG).show();
				} else if (spos == 0) {
					Toast.makeText(DTHBookingActivity.this, "Invalid Scheme.",
							Toast.LENGTH_LONG).show();
				} else if (mob.length() != 10) {
					Toast.makeText(DTHBookingActivity.this,"Invalid Customer Mobile Number.", Toast.LENGTH_LONG).show();
				} else if (mobalt.length() != 10) {
					Toast.makeText(DTHBookingActivity.this,"Invalid Customer Alternate Mobile Number.",Toast.LENGTH_LONG).show();
				} else if (amnt.length() <= 0) {
					Toast.makeText(DTHBookingActivity.this, "Invalid Amount.",Toast.LENGTH_LONG).show();
				} else if (offr.length() <= 0) {
					Toast.makeText(DTHBookingActivity.this, "Invalid Offer Name.",Toast.LENGTH_LONG).show();
				} else if (custnm.length() <= 0) {
					Toast.makeText(DTHBookingActivity.this, "Invalid Customer Name.",Toast.LENGTH_LONG).show();
				} else if (addrs.length() <= 0) {
					Toast.makeText(DTHBookingActivity.this, "Invalid Address.",Toast.LENGTH_LONG).show();
				} else if (pincd.length() <= 5) {
					Toast.makeText(DTHBookingActivity.this, "Invalid Pincode.",Toast.LENGTH_LONG).show();
				} else {

					// The operator id and scheme name are taken by spinner position, which works
					// because both lists keep their placeholder at index 0.
					final String dthcode = listdp.get(pos1).getDpid();
					final String schmnm = listscheme.get(spos).getSname();

					// The progress dialog stays up until the reply handler dismisses it.
					final ProgressDialog pd = ProgressDialog.show(DTHBookingActivity.this, "Sending Request!!!", "Please Wait...");

					Thread rechthreadproceed = new Thread() { // sending data to
																// server.

						@Override
						public void run() {

							final Message receivedgrpmsg2 = Message.obtain();
							// The value 2 tags the message, so the handler acts only on this
							// reply.
							receivedgrpmsg2.what = 2;
							try {
								ArrayList<NameValuePair> datatopass2 = new ArrayList<NameValuePair>(
										1);
								datatopass2.add(new BasicNameValuePair("Mob",
										AppUtils.RECHARGE_REQUEST_MOBILENO));
								datatopass2.add(new BasicNameValuePair("pin",
										AppUtils.RECHARGE_REQUEST_PIN));
								datatopass2.add(new BasicNameValuePair(
										"ReqMobileno", mob));
								datatopass2.add(new BasicNameValuePair(
										"AltMobileno", mobalt));
								datatopass2.add(new BasicNameValuePair("Name",
										custnm));
								datatopass2.add(new BasicNameValuePair(
										"Address", addrs));
								datatopass2.add(new BasicNameValuePair(
										"offerddetails", offr));
								datatopass2.add(new BasicNameValuePair(
										"Amount", amnt));
								datatopass2.add(new BasicNameValuePair(
										"SchemeName", schmnm));
								datatopass2.add(new BasicNameValuePair("Cmd",
										"DTHBook"));
								datatopass2.add(new BasicNameValuePair(
										"ServiceId", dthcode));
								datatopass2.add(new BasicNameValuePair("source",
										"ANDROID"));
								datatopass2.add(new BasicNameValuePair("pincode", pincd));

								String customerreply2 = CustomHttpClient
										.executeHttpPost("https://topup-service.example/ReCharge/APIAndroid.aspx", datatopass2);

								System.out.println("url----" + customerreply2);

								Bundle replybundle2 = new Bundle();
								replybundle2.putString("text", customerreply2);
								receivedgrpmsg2.setData(replybundle2);

							} catch (Exception e) {

								// A failed POST still sends a message, carrying "Error", so the
								// progress dialog is dismissed and the user sees the failure.
								Bundle replybundle2 = new Bundle();
								replybundle2.putString("text", "Error");
								receivedgrpmsg2.setData(replybundle2);
								e.printStackTrace();

							}
							grpmessageHandler2.sendMessage(receivedgrpmsg2);
						}

						// This Handler is a field initializer of the thread object, so it is built
						// when the thread is constructed on the UI thread, and handleMessage runs
						// there.
						private Handler grpmessageHandler2 = new Handler() { // handling data from thread.
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 2) {
									pd.dismiss();

									String recdata2 = msg.getData()
											.getString("text").trim();
									getInfoDialog(recdata2);
								}
							}
						};
					};
					rechthreadproceed.start();

					// The form is cleared as soon as the request starts, without waiting for the
					// reply.
					rechedtmobile.setText("");
					rechedtmobilealt.setText("");
					rechedtamount.setText("");
					rechedtoffername.setText("");
					rechedtcustname.setText("");
					rechedtaddress.setText("");
					rechedtpincode.setText("");

					rechspinoperator1.setSelection(0);
					spindthscheme.setSelection(0);
				}
			}
		});

		// Cancel clears only the mobile and amount fields and returns both spinners to their
		// placeholders.
		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				rechedtmobile.setText("");
				rechedtamount.setText("");

				rechspinoperator1.setSelection(0);
				spindthscheme.setSelection(0);
			}
		});
		
		// The back arrow works like the back key: it closes this screen and opens
		// RechargeMenuActivity with the slide-back animation.
		imageViewback.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{	
				finish();	
				Intent i = new Intent(DTHBookingActivity.this,RechargeMenuActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
	}

	/** Sends a GET on a thread and hands its reply to the handler as the message's "text". */
	private void getOnThread(final String url, final Handler handler) {
		// The message is sent even when the GET throws; its bundle is then empty, so handlers read
		// null for "text".
		new Thread() {

			@Override
			public void run() {

				final Message receivedgrpmsg = Message.obtain();
				Bundle replybundle = new Bundle();
				try {
					replybundle.putString("text", CustomHttpClient.executeHttpGet(url));
				} catch (Exception e) {
					e.printStackTrace();
				}
				receivedgrpmsg.setData(replybundle);
				handler.sendMessage(receivedgrpmsg);
			}
		}.start();
	}

	/**
	 * Shows the message in a non-cancelable dialog titled "Info", so only its buttons close it,
	 * and each button just dismisses it. Scrolling lets long server replies be read.
	 */
	private void getInfoDialog(String message) {

		final Dialog dialog = new Dialog(DTHBookingActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
		title.setText("Info");

		TextView text = (TextView) dialog.findViewById(R.id.textViewmsg1);
		text.setText(message);
		text.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		Button dialogOkButton = (Button) dialog.findViewById(R.id.BTN_OK1);
		dialogOkButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		Button dialogCancelButton = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		dialogCancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();
	}
	
	/**
	 * Instead of the default back behavior, this finishes and explicitly starts
	 * RechargeMenuActivity, the same as the back arrow.
	 */
	@Override
	public void onBackPressed() {

		finish();
		Intent i = new Intent(DTHBookingActivity.this, RechargeMenuActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	}
	
	/**
	 * Adapter for the scheme spinner. It keeps the caller's list, so changes to listscheme
	 * followed by notifyDataSetChanged show up without a new adapter.
	 */
	public class SchemeAdapter extends ArrayAdapter<SchemeBean> {
		private Context activity;
		private List<SchemeBean> data;
		LayoutInflater inflater;

		public SchemeAdapter(Context context, int textViewResourceId,
				List<SchemeBean> objects) {
			super(context, textViewResourceId, objects);
			activity = context;
			this.data = objects;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates the layout passed to the constructor, and the cast requires
			// that layout to be a single TextView. The closed spinner shows the scheme name in
			// black.
			TextView v = (TextView) super.getView(position, convertView, parent);
			v.setPadding(0, 5, 0, 5);
			v.setTextColor(Color.parseColor("#000000"));

			String op = data.get(position).getSname();

			v.setText(op);
			return v;

		}

		// Builds one drop-down row showing the scheme name.
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			// Inflates a new spinnerdth row on each call instead of reusing convertView.
			View row = inflater.inflate(R.layout.spinnerdth, parent, false);

			String op = data.get(position).getSname();

			TextView stateSpinnerTarget = (TextView) row
					.findViewById(R.id.spinnerTarget1);

			stateSpinnerTarget.setText(op);

			return row;
		}
	}

	/**
	 * Adapter for the operator spinner, following the same pattern as SchemeAdapter but showing
	 * dpname.
	 */
	public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

		private Context activity;

		private List<DthPayBean> data;

		LayoutInflater inflater;

		public DthPayAdapter(Context context, int textViewResourceId,
				List<DthPayBean> objects) {

			super(context, textViewResourceId, objects);

			activity = context;
			this.data = objects;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// As in SchemeAdapter, the constructor's layout must be a single TextView for this
			// cast to work.
			TextView v = (TextView) super.getView(position, convertView, parent);

			v.setPadding(0, 5, 0, 5);

			v.setTextColor(Color.parseColor("#000000"));

			String op = data.get(position).getDpname();

			v.setText(op);
			return v;

		}

		// Builds one drop-down row showing the operator name.
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			// Inflates a new spinnerdth row on each call, so drop-down rows share the scheme
			// spinner's row layout.
			View row = inflater.inflate(R.layout.spinnerdth, parent, false);

			String op = data.get(position).getDpname();

			TextView stateSpinnerTarget = (TextView) row
					.findViewById(R.id.spinnerTarget1);

			stateSpinnerTarget.setText(op);

			return row;
		}
	}
}
