/*
 * Shows the user's commission rates per service in a searchable list. onCreate copies the stored
 * username and PIN into AppUtils, fills them and the stored device key into the request URL, and
 * calls doRequest. doRequest shows a progress dialog, fetches the report on a background thread
 * and passes control back to the UI thread through a Handler. There the JSON reply is parsed into
 * detaillist, sorted and bound to a CommsimpleAdapter, whose filter the search box then drives.
 * The back arrow and the back key both close this screen and open ReportsActivity.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionReportsActivity extends Activity 
{
	private ImageView imageViewback;
	/**
	 * Holds this activity; used as the Context for preferences, toasts and the info dialog.
	 */
	private Context contfrgcrdr;
	/**
	 * The response handler clears and refills this list in place, and the adapter keeps a
	 * reference to it as its unfiltered source.
	 */
	private List<ModelClassCommsimple> detaillist = new ArrayList<ModelClassCommsimple>();
	/**
	 * Stays null until the first response has been handled, and is replaced by a new adapter on
	 * each response.
	 */
	private CommsimpleAdapter adapterDailyStmt;
	private EditText EditText01;
	private ListView ListViewcrdr;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_commreportsimple);
		
		contfrgcrdr = this;
		
		//VIEW
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		EditText01 = (EditText) findViewById(R.id.EditText01);
		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);

		//SHARED PREFERENCES
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		// These static AppUtils values are what the URL below is built from, so they must be set
		// before it.
		AppUtils.RECHARGE_REQUEST_MOBILENO=prefs.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN=prefs.getString("pin", "");
		
		EditText01.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				String strFltr=EditText01.getText().toString().trim();
				// Until the report answers there is no list to filter.
				if(adapterDailyStmt==null)
				{
					return;
				}
				// An empty box is sent as "-", which RecordFilter treats as "show every row"
				// rather than as text to match.
				if(strFltr.length()<=0)
				{
					adapterDailyStmt.getFilter().filter("-");
				}
				else
				{
					adapterDailyStmt.getFilter().filter(strFltr);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				
			}
		});
		
		// The placeholders <mob>, <pin> and <imei> are swapped for the stored values below;
		// Balance is sent empty.
		String strUrlRqst = "https://api.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&Balance=";
		strUrlRqst = strUrlRqst.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);  
		strUrlRqst = strUrlRqst.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		
		SharedPreferences imeiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When no device key has been stored, a fixed default is sent instead.
		String imeiNo=imeiPrefs.getString("imeiprefrence", "12345678901254");

		strUrlRqst = strUrlRqst.replaceAll("<imei>",imeiNo);
		
		
		try 
		{
			// The empty filter lets every row through once the list is loaded, since every service
			// name contains "".
			doRequest(strUrlRqst,"");
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			Toast.makeText(contfrgcrdr,"Error in sending request.", Toast.LENGTH_LONG).show();
		}
		
		imageViewback.setOnClickListener(new View.OnClickListener() 
		{
            	@Override
            	public void onClick(View v)
            	{
            		finish();
                	// Back navigation always reopens ReportsActivity rather than returning to
                	// whatever screen came before.
                	Intent i=new Intent(CommissionReportsActivity.this,ReportsActivity.class);
                	startActivity(i);
                	overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
            	}
        });
    }
	/**
	 * Shows inputmsg in a non-cancelable dialog titled "Info"; both buttons only dismiss it, so no
	 * choice is passed back to the caller.
	 */
	private void getInfoDialog(final String inputmsg)
	{

		final Dialog	dialog2 = new Dialog(contfrgcrdr);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		// Full screen width, height sized to the content.
		dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

		try
		{
			// A transparent window, so only the custom layout's own background is drawn.
			dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		catch(Exception e)
		{
		}

		TextView alerttitle=(TextView)dialog2.findViewById(R.id.textViewtitle1);
		alerttitle.setText("Info");

		TextView	alertmsg = (TextView)dialog2.findViewById(R.id.textViewmsg1);
		alertmsg.setText(inputmsg);
		// Long messages scroll inside the text view instead of stretching the dialog.
		alertmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog2.setCancelable(false);

		Button	alertbuttonok=(Button)dialog2.findViewById(R.id.BTN_OK1);
		alertbuttonok.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				dialog2.dismiss();
			}
		});

		Button	alertbuttoncancel=(Button)dialog2.findViewById(R.id.BTN_CANCEL1);
		alertbuttoncancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog2.dismiss();

			}
		});
		dialog2.show();
	}
	/**
	 * Fetches fnlurl, rebuilds detaillist from the reply, and then applies fnlfilter to the new
	 * adapter; the method returns at once while the work continues on another thread.
	 */
	private void doRequest(final String fnlurl, final String fnlfilter) throws Exception
	{
		//******PROGRESS BAR GRAPHICS*******************************************************************************
		final Dialog progressDialog1 = new Dialog(CommissionReportsActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(CommissionReportsActivity.this);
		View vw = inflater.inflate(R.layout.remove_border_pdialog,null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(vw);
		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		// Moves the spinner down by a quarter of the display height, e.g. 480 px on a display 1920
		// px high.
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
		progressDialog1.getWindow().setAttributes(wmlp);

		// Not cancelable, so it stays on screen until the handler dismisses it.
		progressDialog1.setCancelable(false);
		progressDialog1.show();

		//******PROGRESS BAR GRAPHICS*******************************************************************************

		Thread t2 = new Thread() 
		{
			// response body, written by run() and read by the handler
			String responseBody = "";

			// responseBody is written here before sendMessage, so the handler always reads the
			// finished body, or "" after a failed request.
			public void run() 
			{
				try 
				{
					// This network call runs on the worker thread, keeping it off the UI thread.
					responseBody =CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(responseBody);

				} 
				catch (Exception e1)
				{
					responseBody="";
					e1.printStackTrace();
				}

				Message msg2 = Message.obtain();
				// The handler acts only on what == 2; the "done" text in the bundle is never read.
				msg2.what = 2;

				Bundle b2 = new Bundle();
				b2.putString("text", "done");

				msg2.setData(b2);
				grpmessageHandler2.sendMessage(msg2);
			}

			// As a field initializer, this Handler is built while the thread object is being
			// constructed on the UI thread. The no-argument Handler therefore binds to that
			// thread's Looper, and handleMessage runs there, where views and toasts may be
			// touched.
			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message msg2) 
				{
					super.handleMessage(msg2);
					// A screen destroyed (e.g. rotated) while the request ran has lost its dialogs.
					if (isDestroyed()) return;

					if (msg2.what == 2)
					{
						// The dialog is dismissed before parsing, so it closes whatever the
						// outcome.
						progressDialog1.dismiss();
						String res = responseBody;

						if(res!=null)
						{
							if (!res.equals(""))
							{
								try
								{
									// Wrapping the body in brackets lets a single top-level object
									// be read as a one-element array, e.g. {"Status":"True",...}
									// becomes [{"Status":"True",...}].
									res="["+res+"]";
									JSONArray arr=new JSONArray(res);
									String Status="",Message="",rData="";

									// If the array holds several objects, only the last one's
									// Status, Message and Data survive the loop.
									for (int i=0;i<arr.length ();i++)
									{
										JSONObject obj=arr.getJSONObject(i);
										Status = obj.getString("Status").trim();
										Message = obj.getString("Message").trim();
										rData = obj.getString("Data").trim();
									}

									// The comparison ignores case, so "true" and "TRUE" also count
									// as success.
									if(Status.equalsIgnoreCase("True"))
									{
										detaillist.clear();
										// The Data text is parsed as an array of rows; if it is
										// not a valid array, the outer catch leaves the list
										// empty.
										JSONArray arr11=new JSONArray(rData);

										for (int i=0;i<arr11.length ();i++)
										{
											JSONObject obj=arr11.getJSONObject(i);
											// Only ServiceName and Commission are read from the
											// row; the other fields get fixed values. A missing
											// ServiceName becomes "" and a missing Commission
											// becomes "0", and the row is still added either way.
											ModelClassCommsimple pdatalst = new ModelClassCommsimple();
											try
											{
												pdatalst.setRechargeType("");
											}
											catch (Exception e)
											{
												e.printStackTrace();
												pdatalst.setRechargeType("");
											}
											try
											{
												pdatalst.setServiceName(obj.getString("ServiceName").trim());
											}
											catch (Exception e)
											{
												pdatalst.setServiceName("");
												e.printStackTrace();
											}
											try
											{
												pdatalst.setCommissionType("");
											}
											catch (Exception e)
											{
												e.printStackTrace();
												pdatalst.setCommissionType("");
											}
											try
											{
												pdatalst.setCommission(obj.getString("Commission").trim());
											}
											catch (Exception e)
											{
												e.printStackTrace();
												pdatalst.setCommission("0");
											}
											try
											{
												pdatalst.setSurCharge("0");
											}
											catch (Exception e)
											{
												e.printStackTrace();
												pdatalst.setSurCharge("0");
											}

											detaillist.add(pdatalst);
										}

									}
									else
									{
										// On a status other than true the list is emptied and the
										// server's Message is toasted; the empty-list dialog below
										// then appears as well.
										detaillist.clear();
										Toast.makeText(CommissionReportsActivity.this,""+Message, Toast.LENGTH_LONG).show();
									}
								}
								catch(Exception e)
								{
									detaillist.clear();
								}
							}
						}

						// Reached with an empty list after an empty body, a failed request, a
						// false status or a parse error.
						if(detaillist.size()<=0)
						{
							getInfoDialog("Commission Report not available.");
						}
						
						// Comparing pm2 with pm1 gives reverse alphabetical order ignoring case,
						// e.g. "Water" comes before "Gas". Names are never null here, because each
						// one is set either from trim() or to "".
						Collections.sort(detaillist,new Comparator<ModelClassCommsimple>() 
						{
							     @Override
							     public int compare(ModelClassCommsimple pm1, ModelClassCommsimple pm2) 
							     {
							    	 return (pm2.getServiceName().compareToIgnoreCase(pm1.getServiceName()));
							     }
						});
						
						// The TextWatcher reads this field on every keystroke, so it always
						// filters the newest adapter.
						adapterDailyStmt = new CommsimpleAdapter(CommissionReportsActivity.this,detaillist);
						ListViewcrdr.setAdapter(adapterDailyStmt);
						adapterDailyStmt.notifyDataSetChanged();
						adapterDailyStmt.getFilter().filter(fnlfilter);
						
					} //end if (msg2.what == 2) {
				} //end handleMessage(Message msg2) {
			}; //end  Handler grpmessageHandler2=new Handler()
		};
		t2.start();
	} //end doRequest()

	@Override
	public void onBackPressed()
	{
		finish();
		Intent i=new Intent(CommissionReportsActivity.this,ReportsActivity.class);
    	startActivity(i);
    	overridePendingTransition(R.anim.backslide_in_left,R.anim.backslide_out_left);
	}

    /**
     * Adapter showing one row per commission entry, with a filter on service name.
     */
    public class CommsimpleAdapter extends BaseAdapter 
    {
		private Activity activity;
		private List<ModelClassCommsimple> items;
		private List<ModelClassCommsimple> items22;
		private LayoutInflater inflater;

		public CommsimpleAdapter(Activity activity,List<ModelClassCommsimple> detaillist)
		{
			this.activity = activity;
			this.items = detaillist;
			// Both fields start out as the same list. items22 remains the full source, while the
			// filter replaces items with the rows that match.
			this.items22 = detaillist;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		  private Filter fRecords;

			/**
			 * The filter is created on first use and the same instance is reused afterwards.
			 */
			public Filter getFilter()
		     {
		         if (fRecords == null) 
		         {
		        	 fRecords=new RecordFilter();
		         }
		         return fRecords;
		     }

		     private class RecordFilter extends Filter 
		     {
		         @Override
		         protected FilterResults performFiltering(CharSequence constraint) 
		         {
		        	 FilterResults results = new FilterResults();
		             if (constraint != null && !constraint.equals("-")) 
		             {
		            	 System.out.println("filter constraint==="+constraint);
		            	 
		            	 List<ModelClassCommsimple> filterList = new ArrayList<ModelClassCommsimple>();
		            	 for (ModelClassCommsimple f : items22) 
		            	 {
				            if (f.getServiceName().toUpperCase().contains(constraint.toString().toUpperCase())) 
				            {
				                filterList.add(f);
				            }
		            	 }
		            	 
		                results.values = filterList;
		                results.count=filterList.size();
		        		
		             } 
		             else 
		             {
		            	 System.out.println("constraint==="+constraint);
		            	 results.values = items22;
		            	 results.count =items22.size();
		             }
		             return results;
		         }

		         @Override
		         protected void publishResults(CharSequence constraint,
		                 FilterResults results)
		         {
		        	 if(results.count==0)
		        	 {
		        		 items=(List<ModelClassCommsimple>)results.values;
		        		 notifyDataSetChanged();
		        	 }
		        	 else
		        	 {
		        		 items=(List<ModelClassCommsimple>)results.values;
		        		 notifyDataSetChanged(); 
		        	 }
		         }
		     }
		       
		@Override
		public int getCount() 
		{
			// The count comes from items, so it reflects the current filter rather than the full
			// list.
			return items.size();
		}

		@Override
		public Object getItem(int location) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

			@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled row views are reused, and only the inflation is skipped; both texts are set
			// again on every call.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.activity_commsimple,null);
			}
			TextView txtRefId=(TextView) convertView.findViewById(R.id.txtCompayIn);
			TextView txtCommission=(TextView) convertView.findViewById(R.id.txtBookingIn);
			ModelClassCommsimple m = items.get(position);
			
			// The first text view shows the service name and the second shows the commission value
			// as received.
			txtRefId.setText(""+m.getServiceName());
			txtCommission.setText(""+m.getCommission());
			
			return convertView;
		}
    }  //end public class CommsimpleAdapter extends BaseAdapter {
}
