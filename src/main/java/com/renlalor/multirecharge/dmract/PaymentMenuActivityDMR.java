/*
 * Shows a grid menu of payment actions whose labels and icons depend on the user type stored under
 * "ut_type" in the default shared preferences, and opens the matching screen when a tile is
 * tapped. The "Downline List" tile instead fetches child accounts with an HTTP GET on a worker
 * thread, then parses the JSON reply on the main thread through a Handler and shows it in a
 * full-screen dialog with a searchable list. Rows in that list can drill one level down through
 * doRequestChildTree, which repeats the same fetch, parse and display cycle for the chosen child
 * with a level one lower. The back arrow and the system back key both close this screen and open
 * HomeScreenDMRActivity.
 */
package com.renlalor.multirecharge.dmract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalor.multirecharge.AppUtils;
import com.renlalor.multirecharge.ChildBean;
import com.renlalor.multirecharge.CustomHttpClient;
import com.renlalor.multirecharge.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentMenuActivityDMR extends Activity {
	
	/**
	 * Labels of the grid tiles; the click listener reads this array by position, and it is the
	 * same array handed to the adapter, so tile i always maps to menuItems[i].
	 */
	private String[] menuItems = new String[] { };
	
    /**
     * Icon resource ids kept in the same order as menuItems.
     */
    private int[] mThumbIdsfinal = new int[] { };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_menu);
		 
		 ImageView imageback=(ImageView)findViewById(R.id.imageViewback);
		 TextView txtmenutitle=(TextView)findViewById(R.id.txtmenutitle);
		 GridView gridview = (GridView) findViewById(R.id.gridviewmobile);
		 
		 txtmenutitle.setText("Payment");
		 
		 // Seven-entry icon set for "fos" users, parallel to MENUITEM: icon i belongs with label
		 // i.
		 int[] mThumbIds = {
				 R.drawable.paymenttransfer, 
	     		 R.drawable.paymentrevart,
	     		 R.drawable.ic_user_req, 
	     		 R.drawable.ic_payrequest,
	     		 R.drawable.ic_add, 
	     		 R.drawable.ic_list,
	     		 R.drawable.payreq};
		 
		 String[] MENUITEM = new String[]{"Transfer", "Revert", "Payment Request", "My Request", "Create Downline", "Downline List", "Child Request"};
		 
		 // Icon and label set for any user type other than dealer, user or fos; it has the same
		 // seven entries as the fos set.
		 int[] mThumbIds1 = {
				 R.drawable.paymenttransfer, 
	     		 R.drawable.paymentrevart,
	     		 R.drawable.ic_user_req, 
	     		 R.drawable.ic_payrequest,
	     		 R.drawable.ic_add, 
	     		 R.drawable.ic_list,
	     		 R.drawable.payreq};
		 String[] MENUITEM1 = new String[]{"Transfer", "Revert", "Payment Request", "My Request", "Create Downline", "Downline List", "Child Request"};
		 
		 // Four-entry set for dealer and user types, parallel to menuItems2.
		 int[] mThumbIds2 = {
				 R.drawable.crdlist,
				 R.drawable.dblist,
				 R.drawable.ic_user_req, 
				 R.drawable.ic_payrequest};
		 
		 String[] menuItems2 = new String[]{"Credit List","Debit List","Payment Request", "My Request"};
		 
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivityDMR.this);
			
		 // A missing key yields "", which matches none of the named types and falls through to the
		 // seven-entry MENUITEM1 set.
		 String usetyp = prefs.getString("ut_type", "");
		
		 // Matching ignores case, so a stored "Dealer" or "USER" picks the short four-item menu.
		 if(usetyp.toLowerCase().equalsIgnoreCase("dealer")||usetyp.toLowerCase().equalsIgnoreCase("user"))
			{
			     menuItems = menuItems2;
			     mThumbIdsfinal = mThumbIds2;
			}
			else if(usetyp.toLowerCase().equalsIgnoreCase("fos"))
			{
				 menuItems = MENUITEM;
			     mThumbIdsfinal = mThumbIds;
			}
			else
			{
				 menuItems = MENUITEM1;
			     mThumbIdsfinal = mThumbIds1;
			}
		 
		    // The adapter keeps references to the chosen arrays, so the grid order and the click
		    // lookup stay in step.
		    AdapterOperatorArray1 adapter1 = new AdapterOperatorArray1(this, menuItems,  mThumbIdsfinal);
		    gridview.setAdapter(adapter1);
			adapter1.notifyDataSetChanged();
		 
		   gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				      // Dispatch is by label text rather than by position, so this one listener
				      // serves both the four-item and the seven-item menus.
				      final String slectopr =  menuItems[+position];
				      
				      if(slectopr.equalsIgnoreCase("Child Request")){
				    	  
				    	  // The menu is finished before the next screen starts, so it is not left
				    	  // in the back stack; each branch below follows this pattern.
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, PaymentreqlistActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				    	  
				    	  
				      }else if(slectopr.equalsIgnoreCase("My Request")){
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, PaymentreqlistmyActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				    	  
				      }else if(slectopr.equalsIgnoreCase("Create Downline")){
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, CreateDownlineActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				    	  
				      }else if(slectopr.equalsIgnoreCase("Downline List")){
				   	     // This branch does not finish the activity, because the downline dialog
				   	     // is shown on top of this screen.
				   	     DealerListMethod();
				   	     				   	     
				      }else if(slectopr.equalsIgnoreCase("Transfer")){
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, PaytransferActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				    	  
				      }else if(slectopr.equalsIgnoreCase("Revert")){
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, PayrevertActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				    	  
				      }else if(slectopr.equalsIgnoreCase("Payment Request")){
				    	  
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, PayRequestActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
				    	  
				      }else if(slectopr.equalsIgnoreCase("Debit List")){
				    	  
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, DebitTransActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				    	  
				      }else if(slectopr.equalsIgnoreCase("Credit List")){
				    	  
				    	  finish();
							Intent myIntent = new Intent(PaymentMenuActivityDMR.this, CreditTransActivityDMR.class);
							startActivity(myIntent);
							overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				    	}
				    }
				});
		   
		  // The back arrow repeats what onBackPressed does.
		  imageback.setOnClickListener(new OnClickListener() {		
		 			@Override
		 			public void onClick(View v) {
		 				finish();
		 				Intent myIntent = new Intent(PaymentMenuActivityDMR.this, HomeScreenDMRActivity.class);
		 				startActivity(myIntent);
		 				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
		 			}
		 		});
		 }
	
	
	/**
	 * Feeds the grid from parallel label and icon arrays, inflating menulist_row for each tile.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter{
		   
	    private LayoutInflater inflater;
	    private String[] labelArray;
	    private int[] imageArray;
	    
	    public AdapterOperatorArray1(Context c, String[] label1, int[] image1) {
	    	labelArray = label1;
	    	imageArray = image1;
	        inflater = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    /**
	     * Caches the row's views in the view tag so recycled rows skip findViewById.
	     */
	    public class ViewHolder{
	    	public ImageView imageview;
	    	public TextView textViewgrid;
	    }

		@Override
		public int getCount() {
			
			// The tile count follows the labels; an icon array shorter than the labels is handled
			// in getView.
			return labelArray.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, rather than a data object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			
			// Inflates only when no recycled view is supplied; otherwise the holder stored in the
			// tag is reused.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.menulist_row,parent, false);
				holder = new ViewHolder();
				holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid);
				holder.textViewgrid = (TextView) convertView.findViewById(R.id.textoptr);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			String mTextOpt = labelArray[+position];
			int mThumbIds = 0;
			
			
			// An index past the icon array or a bad resource id is caught and the noop drawable is
			// shown instead, for example 7 labels with 6 icons leaves position 6 showing noop.
			try{
				mThumbIds = imageArray[+position];
				holder.imageview.setImageResource(mThumbIds);
			}catch(Exception e){
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}
			
			// Concatenating with "" always gives setText a String.
			holder.textViewgrid.setText(""+mTextOpt);
			return convertView;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		finish();
		Intent myIntent = new Intent(PaymentMenuActivityDMR.this, HomeScreenDMRActivity.class);
		startActivity(myIntent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
	}
     
	/* Show the downline list of the current user */
	
	
	protected void DealerListMethod(){
		   
		   String URLString = null;
		   String URLString1 = null;
				
			// The template carries <mob>, <pin> and <imei> placeholders, while UserId and
			// UserMobileNo stay empty here, unlike the drill-down request, which fills both.
			URLString = "https://service.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";
			
			// replaceAll treats its second argument as a regex replacement, so a '$' or '\' inside
			// a substituted value is interpreted instead of copied literally.
			URLString1 = URLString.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
			URLString = URLString1.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
			// The device id is read from the "imeiprefrence" preference, with a fixed fallback
			// when it is absent.
			URLString1 = URLString.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivityDMR.this).getString("imeiprefrence", "12345678901254"));
			
			String URL_GETCHLIDTREE = URLString1;
  			
  			// Maps the user type to a numeric level: admin 4, masterdistributor 3, distributor 2,
  			// dealer 1, anything else 0. ChildAdapter shows the drill-down button only when the
  			// level is above 1, so a distributor (2) can open one level of children, and that next
  			// level (1) shows none.
  			int usertyp = 0;
  			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivityDMR.this);
  			
  			String usetyp = prefs.getString("ut_type", "");
  			// The user name is only used in the title of the child list dialog.
  			String username = prefs.getString("un_name", "");
  			
  			if(usetyp.toLowerCase().equalsIgnoreCase("admin"))
  			{
  				try {
  					usertyp = 4;
  					doRequestChild(URL_GETCHLIDTREE, usertyp, AppUtils.RECHARGE_REQUEST_MOBILENO, username);
  				} catch (Exception e) {
  				}
  			}
  			else if(usetyp.toLowerCase().equalsIgnoreCase("masterdistributor"))
  			{
  				try {
  					usertyp = 3;
  					doRequestChild(URL_GETCHLIDTREE, usertyp, AppUtils.RECHARGE_REQUEST_MOBILENO, username);
  				} catch (Exception e) {
  				}
  			}
  			else if(usetyp.toLowerCase().equalsIgnoreCase("distributor"))
  			{
  				try {
  					usertyp = 2;
  					doRequestChild(URL_GETCHLIDTREE, usertyp, AppUtils.RECHARGE_REQUEST_MOBILENO, username);
  				} catch (Exception e) {
  				}
  			}
  			else if(usetyp.toLowerCase().equalsIgnoreCase("dealer"))
  			{
  				try {
  					usertyp = 1;
  					doRequestChild(URL_GETCHLIDTREE, usertyp, AppUtils.RECHARGE_REQUEST_MOBILENO, username);
  				} catch (Exception e) {
  				}
  			}else
  			{
  				
  				try {
  					
  					usertyp = 0;
  					doRequestChild(URL_GETCHLIDTREE, usertyp, AppUtils.RECHARGE_REQUEST_MOBILENO, username);
  				} catch (Exception e) {
  				}
  			
  			}
	   }
	
	/**
	 * Shows a non-cancelable progress dialog, runs the GET on a new thread, and posts message code
	 * 2 to a Handler that parses the reply and shows either the child list dialog or an info
	 * dialog.
	 */
	private void doRequestChild(final String URL_USER_CHILD_LIST, final int usertyp, final String usermobileno, final String username) throws Exception {
		
			final Dialog progressDialog = new Dialog(PaymentMenuActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(PaymentMenuActivityDMR.this);
			View customView = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(customView);
			WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
			// Shifts the progress dialog down by a quarter of the screen height, for example 480
			// px on a 1920 px tall display.
			params.y = getResources().getDisplayMetrics().heightPixels / 4;
			progressDialog.getWindow().setAttributes(params);
			// Back presses cannot dismiss the progress dialog; only the handler closes it once the
			// reply has been processed.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			Thread thread = new Thread() {
				
			// Holds the raw reply; run writes it on the worker thread before sendMessage, and
			// handleMessage reads it after delivery on the main thread.
			String res = ""; 
			
			// This field initializer runs when the Thread object is constructed in doRequestChild
			// on the calling thread, not inside run, so the Handler binds to that thread's looper
			// and the dialogs are built there.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
			
					super.handleMessage(grpmsg2);
			
					if (grpmsg2.what == 2) {
						// The progress dialog is dismissed first, whether the reply parses or not.
						progressDialog.dismiss();
						
						List<ChildBean> items1 = new ArrayList<ChildBean>();
			    		items1.clear();
			    		
			    		try {
			    		
				    		if(res != null && !res.equals(""))
							{
				    			// The reply is wrapped in brackets so a single JSON object parses
				    			// as a one-element array, for example
				    			// {"Status":"True","Data":"[...]"} becomes [{...}]; the loop keeps
				    			// the Status and Data of the last element.
				    			res = "[" + res + "]"; JSONArray json1 = new JSONArray(res);
				    			
				    			String status = "", data="";
								for(int i=0;i<json1.length(); i++)
				    			{
				    				JSONObject msgobj = json1.getJSONObject(i);
				    				status = msgobj.getString("Status").trim();
				    				data = msgobj.getString("Data").trim();
				    			}
								
								// Only a Status of "True" (any case) fills the list; Data is a
								// string holding a JSON array, so it is parsed a second time.
								if(status.equalsIgnoreCase("True"))
								{
									items1.clear();
				    				JSONArray json = new JSONArray(data);
				    				
				    				for(int i=0;i<json.length(); i++)
				    	    		{
				    					JSONObject subobj = json.getJSONObject(i);
				    					
				    					ChildBean childbean = new ChildBean();
				    					childbean.setUserId(subobj.getString("UserId").trim());
				    					childbean.setUserName(subobj.getString("UserName").trim());
				    					childbean.setFirstName(subobj.getString("FirstName").trim());
				    					childbean.setLastName(subobj.getString("LastName").trim());
				    					childbean.setMobileNo(subobj.getString("MobileNo").trim());
				    					// DmrBalance is optional and defaults to "0"; a missing
				    					// UserId, UserName, FirstName, LastName or MobileNo throws
				    					// instead, and the outer catch empties the whole list.
				    					try{
				    						childbean.setBalance(subobj.getString("DmrBalance").trim());
				    					}catch(Exception e){
				    						childbean.setBalance("0");
				    					}
				    					items1.add(childbean);
				    	    		}
				    				
				    			}
								else
				    			{
									items1.clear();
				    			}
			    		
							}else
							{
								items1.clear();
							}
						} catch (Exception e) {
		    				items1.clear();
						}
			    		
						// An empty list, whether from no reply, a non-True status or a parse
						// error, ends with the "Child not available." info dialog.
						if(items1.size() > 0)
						{
							final Dialog viewDialog = new Dialog(PaymentMenuActivityDMR.this);
							viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View textEntryView = li.inflate(R.layout.contactsearchh, null);
							viewDialog.setContentView(textEntryView);
							// The list dialog fills the whole screen over a transparent
							// background.
							viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							try{
								viewDialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(android.graphics.Color.TRANSPARENT));
								viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							}catch (Exception e) {
							}
							viewDialog.show();
			    
							TextView texttitle110 = (TextView) textEntryView.findViewById(R.id.texttitle110);
							final EditText EditText01 = (EditText) textEntryView.findViewById(R.id.EditText01);
							Button rechbtnhghtariff = (Button) textEntryView .findViewById(R.id.rechbtnhghtariff);
							ListView ListView01 = (ListView) textEntryView.findViewById(R.id.ListView01);
							
							
							EditText01.setText("");
			
							texttitle110.setText(usermobileno+" - "+username);
			
							// The same list is passed as both the shown list and the backup;
							// filtering only swaps the shown-list reference, so the backup always
							// holds every child.
							final ChildAdapter adapterChild = new ChildAdapter(PaymentMenuActivityDMR.this, items1, items1, viewDialog, usertyp);
								ListView01.setAdapter(adapterChild);
								adapterChild.notifyDataSetChanged();
				    
								EditText01.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before,
												int count) {
										
										// An empty search box sends "-", which RecordFilter treats
										// as show everything; typing "-" itself therefore also
										// shows the full list.
										String search_msg = EditText01.getText().toString().trim();
										if(search_msg.length() > 0)
										{
										    adapterChild.getFilter().filter(search_msg);	
										}
										else
										{
											adapterChild.getFilter().filter("-");
										}
										
									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start,
											int count, int after) {
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {
										
									}
								});
						} else
						{
							getInfoDialog("Child not available.");
						}
					}
				}
			};
	    	
			@Override
			public void run() {
				try {
					// Any network failure leaves res empty, which the handler turns into the
					// "Child not available." dialog.
					res = CustomHttpClient.executeHttpGet(URL_USER_CHILD_LIST);
					
				}catch (Exception e) {
					res="";
			    e.printStackTrace();
				}
					
					// Code 2 is the only value the handler acts on; the "text" bundle entry is
					// never read by it.
					Message myMessage = Message.obtain();
					myMessage.what = 2;
					Bundle grpData = new Bundle(); grpData.putString("text",
					"done"); myMessage.setData(grpData);
					grpmessageHandler2.sendMessage(myMessage);	
				}
			};
			
			thread.start();
		}
	
	/**
	 * Works like doRequestChild but builds the URL inside run, filling UserId and UserMobileNo
	 * with the selected child's values; it is started from the drill-down button in ChildAdapter.
	 */
	private void doRequestChildTree(final int usertyp, final String UserId, final String usermobileno, final String username) throws Exception {
		
		final Dialog progressDialog = new Dialog(PaymentMenuActivityDMR.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(PaymentMenuActivityDMR.this);
		View customView = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(customView);
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread thread = new Thread() {
			
		// Written by run before sendMessage and read by the handler afterwards, exactly as in
		// doRequestChild.
		String res = ""; 
		
		// Created during Thread construction on the calling thread, so the list dialog is built on
		// that thread's looper.
		private Handler grpmessageHandler2 = new Handler() {
			@Override
			public void handleMessage(Message grpmsg2) {
		
				super.handleMessage(grpmsg2);
		
				if (grpmsg2.what == 2) {
					progressDialog.dismiss();
					
					List<ChildBean> items1 = new ArrayList<ChildBean>();
		    		items1.clear();
		    		
		    		try {
		    		
			    		if(res != null && !res.equals(""))
						{
			    			// Same bracket wrapping as in doRequestChild: the last element's
			    			// Status and Data are the ones used.
			    			res = "[" + res + "]"; JSONArray json1 = new JSONArray(res);
			    			
			    			String status = "", data="";
							for(int i=0;i<json1.length(); i++)
			    			{
			    				JSONObject msgobj = json1.getJSONObject(i);
			    				status = msgobj.getString("Status").trim();
			    				data = msgobj.getString("Data").trim();
			    			}
							
							if(status.equalsIgnoreCase("True"))
							{
								items1.clear();
			    				JSONArray json = new JSONArray(data);
			    				
			    				for(int i=0;i<json.length(); i++)
			    	    		{
			    					JSONObject subobj = json.getJSONObject(i);
			    					
			    					ChildBean childbean = new ChildBean();
			    					childbean.setUserId(subobj.getString("UserId").trim());
			    					childbean.setUserName(subobj.getString("UserName").trim());
			    					childbean.setFirstName(subobj.getString("FirstName").trim());
			    					childbean.setLastName(subobj.getString("LastName").trim());
			    					childbean.setMobileNo(subobj.getString("MobileNo").trim());
			    					// A missing DmrBalance shows as "0"; a missing required field
			    					// empties the list through the outer catch.
			    					try{
			    						childbean.setBalance(subobj.getString("DmrBalance").trim());
			    					}catch(Exception e){
			    						childbean.setBalance("0");
			    					}
			    					items1.add(childbean);
			    	    		}
			    				
			    			}
							else
			    			{
								items1.clear();
			    			}
		    		
						}else
						{
							items1.clear();
						}
					} catch (Exception e) {
	    				items1.clear();
					}
		    		
					if(items1.size() > 0)
					{
						final Dialog viewDialog = new Dialog(PaymentMenuActivityDMR.this);
						viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View textEntryView = li.inflate(R.layout.contactsearchh, null);
						viewDialog.setContentView(textEntryView);
						viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						try{
							viewDialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(android.graphics.Color.TRANSPARENT));
							viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
						}catch (Exception e) {
						}
						viewDialog.show();
		    
						TextView texttitle110 = (TextView) textEntryView.findViewById(R.id.texttitle110);
						final EditText EditText01 = (EditText) textEntryView.findViewById(R.id.EditText01);
						Button rechbtnhghtariff = (Button) textEntryView .findViewById(R.id.rechbtnhghtariff);
						ListView ListView01 = (ListView) textEntryView.findViewById(R.id.ListView01);
						
						EditText01.setText("");
		
						texttitle110.setText(usermobileno+" - "+username);
		
						// The level passed here is the decremented value from the tapped row's
						// adapter, which decides whether the new rows show a drill-down button.
						final ChildAdapter adapterChild = new ChildAdapter(PaymentMenuActivityDMR.this, items1, items1, viewDialog, usertyp);
							ListView01.setAdapter(adapterChild);
							adapterChild.notifyDataSetChanged();
			    
							EditText01.addTextChangedListener(new TextWatcher() {
								
								@Override
								public void onTextChanged(CharSequence s, int start, int before,
											int count) {
									
									String search_msg = EditText01.getText().toString().trim();
									if(search_msg.length() > 0)
									{
									    adapterChild.getFilter().filter(search_msg);	
									}
									else
									{
										adapterChild.getFilter().filter("-");
									}
									
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start,
										int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									
								}
							});
					} else
					{
						getInfoDialog("Child not available.");
					}
				}
			}
		};
    	
		@Override
		public void run() {
			try {
					
				String url = null, url1 = null;
		    	
		    	// Placeholders are replaced in the order pin, mob, uid, umob, imei; each
		    	// replaceAll result feeds the next one.
		    	url = "https://service.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>&ApiAuthKey=<imei>";
		    	
		    	url1 = url.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		    	url = url1.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		    	url1 = url.replaceAll("<uid>", UserId);
		    	url = url1.replaceAll("<umob>", usermobileno);
		    	url1 = url.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivityDMR.this).getString("imeiprefrence", "12345678901254"));
		    	
				// The URL is built inside the try block, so a failure while building it also ends
				// with an empty res and the info dialog.
				res = CustomHttpClient.executeHttpGet(url1);
				
			}catch (Exception e) {
				res="";
		    e.printStackTrace();
			}
				
				Message myMessage = Message.obtain();
				myMessage.what = 2;
				Bundle grpData = new Bundle(); grpData.putString("text",
				"done"); myMessage.setData(grpData);
				grpmessageHandler2.sendMessage(myMessage);	
			}
		};
		
		thread.start();
	}
		
	
	/**
	 * Shows a non-cancelable "Info" dialog with the given message; both of its buttons only
	 * dismiss it.
	 */
	private void getInfoDialog(final String message) {
			TextView textViewmsg1, textViewtitle1;
			Button BTN_SAVE1, BTN_CANCEL1;
			final Dialog dialog = new Dialog(PaymentMenuActivityDMR.this);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customdialog);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			try{
				 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				 dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			}catch (Exception e) {
			  }
			textViewtitle1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
			textViewtitle1.setText("Info");
			textViewmsg1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
			textViewmsg1.setText(message);
			// Long messages scroll inside the text view instead of stretching the dialog.
			textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
			BTN_SAVE1 = (Button) dialog.findViewById(R.id.BTN_OK1);
			BTN_CANCEL1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
			dialog.setCancelable(false);
			BTN_SAVE1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			BTN_CANCEL1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				} 
			});
				
			dialog.show();
	}
	
	/**
	 * Binds child accounts to childtreelistrow rows, supports case-insensitive search through
	 * RecordFilter, and starts a drill-down request for a row's child when the user level allows
	 * it.
	 */
	public class ChildAdapter extends BaseAdapter 
	{
			private Activity activity;
			/**
			 * childList is what the list shows and may be a filtered subset; childListBackup is
			 * the full set every search runs against.
			 */
			private List<ChildBean> childList, childListBackup;
			private LayoutInflater inflater;
			private Filter fRecords;
			/**
			 * The current tree level; it decides whether the drill-down button is visible and is
			 * lowered by one on each drill-down.
			 */
			private int usertyp;
			private Dialog viewDialog;
			
			public ChildAdapter(Activity activity, List<ChildBean> childList, List<ChildBean> childListBackup, Dialog dailog1, int usertyp1) 
			{
			    this.activity = activity;
			    this.childList = childList;
			    this.usertyp = usertyp1;
			    this.childListBackup = childListBackup;
			    this.viewDialog = dailog1;
			    inflater = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
			   return childList.size();
			}

			/**
			 * Rows are read from childList directly; getItem and getItemId carry no
			 * data.
			 */
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
			     return 0;
			}
				
			/**
			 * The filter is created on first use and reused afterwards.
			 */
			public Filter getFilter() 
			{
			    if (fRecords == null) 
			    {
			        fRecords = new RecordFilter();
			    }
			     return fRecords;
			}
				
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) 
			{
				     // Rows are recycled without a view holder, and the click listener is set
				     // again on every bind so a recycled row acts on its current item.
				     if (convertView == null) {
				    		convertView = inflater.inflate(R.layout.childtreelistrow, null);
				     }
				
				     TextView spinnerTarget1 = (TextView) convertView.findViewById(R.id.spinnerTarget1);
				     Button btntransfer = (Button) convertView.findViewById(R.id.btntransfer);
				     Button btnchild = (Button) convertView.findViewById(R.id.btnchild);
				    
				     final ChildBean item = childList.get(position);
				     // Rows read "UserName (FirstName LastName)", then the mobile number and the
				     // balance on separate lines, for example "u1 (A B)\n<mobile>\n0".
				     final String username = item.getUserName()+" ("+item.getFirstName()+" "+item.getLastName()+")";
					
				     spinnerTarget1.setText(username+"\n"+item.getMobileNo()+"\n"+item.getBalance());
				     // The transfer button is hidden at every level; the child button appears only
				     // at level 2 or above.
				     if(usertyp > 1)
				     {
				    	 btnchild.setVisibility(View.VISIBLE); 
				    	 btntransfer.setVisibility(View.GONE);
				     }else
				     {
				    	 btnchild.setVisibility(View.GONE);
				    	 btntransfer.setVisibility(View.GONE);
				     }
				     
				     	btnchild.setOnClickListener(new OnClickListener() {
			      			@Override
			     			public void onClick(View v) {
			     				// Lowers the adapter's level before the request, so the next
			     				// dialog starts one level lower: level 3 drills to rows at 2,
			     				// whose buttons show, and those drill to rows at 1, whose buttons
			     				// are hidden.
			     				usertyp = usertyp - 1;
			     				String usermobileno = item.getMobileNo();
			     				String UserId = item.getUserId();
			     				String username = item.getUserName();
			     				// The current list dialog closes before the next level loads; the
			     				// next level opens in a new dialog.
			     				viewDialog.dismiss();
			     				try {
			     					doRequestChildTree(usertyp, UserId, usermobileno, username);
			     				} catch (Exception e) {
			     				}
			     			}
			     		});
				     
				return convertView;
			}
				
			private class RecordFilter extends Filter 
			{
			    @Override
			    protected FilterResults performFiltering(CharSequence constraint) 
			    {
			     	   // Filters against the full backup list, so narrowing the search and then
			     	   // widening it recovers rows removed earlier.
			     	   FilterResults results = new FilterResults();
			
				     // "-" (or no constraint) shows the full list
				     if (constraint != null && !constraint.equals("-"))
				     {
				      	   List<ChildBean> nRecordList = new ArrayList<ChildBean>();
				      	   for (ChildBean record : childListBackup) 
				      	   {
				      	    	// A record matches when the text appears, ignoring case, in its
				      	    	// user name, first name, last name or mobile number; for example
				      	    	// "ab" matches a first name "Abe".
				      	    	if (record.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) || 
				      	    	    	 record.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
				      	    	    	 record.getLastName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
				      	    	    	 record.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase()))
				      	    	{
				      	      		nRecordList.add(record);
				      	     	}
				      	    }
				      	    results.values = nRecordList;
				      	    results.count = nRecordList.size();
				     	}else
				     	{
				     		results.values = childListBackup;
				    		results.count = childListBackup.size();
				     	}
				     
				    	return results;
			    }
			
			    @Override
			    protected void publishResults(CharSequence contraint,FilterResults results) 
			    {
			     	   // Both branches replace the shown list with the filter result and refresh
			     	   // the rows, so zero matches shows an empty list.
			     	   if (results.count == 0) 
			     	   {
			      	    	childList = (List<ChildBean>) results.values;
			      	   		notifyDataSetChanged();
			     	  }else 
			     	   {
			      	    	childList = (List<ChildBean>) results.values;
			      	   		notifyDataSetChanged();
			     	   }
			    }
			}
	}
}
