/*
 * Shows a grid of payment actions whose labels and icons depend on the "ut_type" preference, and
 * sends each tapped label to another screen, finishing this one first. The back arrow and the back
 * key both return to a home screen chosen by that same preference. "Downline List" fetches child
 * accounts over HTTP on a worker thread. A main-thread Handler then parses the JSON and lists the
 * accounts in a full-screen searchable dialog backed by ChildAdapter. A row's child button reopens
 * the list one level deeper through doRequestChildTree, and an empty or failed response ends in an
 * info dialog.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentMenuActivity extends Activity {
	/**
	 * menuItems and thumbIds are parallel arrays: index i holds the label and icon of grid cell i.
	 * onCreate assigns both, and the click listener reads menuItems[position], so the two must
	 * keep the same order as the adapter's data.
	 */
	private String[] menuItems={};
	private int[] thumbIds={};
	
	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		ImageView imgcancel=(ImageView)findViewById(R.id.imageViewback);
		TextView tvmenutitile=(TextView)findViewById(R.id.txtmenutitle);
		GridView gridLayouRoot = (GridView)findViewById(R.id.gridviewmobile);
		
		tvmenutitile.setText("Payment");
		
		// Three label/icon sets exist: the "fos" set and the default set hold the same eight
		// entries, and the dealer/user set holds five. Each label must match a string in the click
		// listener's equalsIgnoreCase chain, otherwise tapping it does nothing.
		int[]	thumbIdsFos={R.drawable.paymenttransfer,R.drawable.paymentrevart,R.drawable.ic_user_req,R.drawable.ic_payrequest,R.drawable.ic_add,R.drawable.ic_list,R.drawable.payreq,R.drawable.upiicon};
		String[] menuItemsFos={"Transfer","Revert","Payment Request","My Request","Create Downline","Downline List","Child Request","Load Manually"};
		
		int[]	thumbIds1={R.drawable.paymenttransfer,R.drawable.paymentrevart,R.drawable.ic_user_req,R.drawable.ic_payrequest,R.drawable.ic_add,R.drawable.ic_list,R.drawable.payreq,R.drawable.upiicon};
		String[] menuItems1={"Transfer","Revert","Payment Request","My Request","Create Downline","Downline List","Child Request","Load Manually"};
		
		
		int[]	thumbIds2={R.drawable.crdlist,R.drawable.dblist,R.drawable.ic_user_req,R.drawable.ic_payrequest,R.drawable.upiicon};
		String[] menuItems2={"Credit List","Debit List","Payment Request","My Request","Load Manually"};
		
		
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivity.this);
		// When the preference is absent the value is "", which matches neither test below and
		// selects the default eight-item set.
		String userType=pref.getString("ut_type","");
		
		// The comparison ignores case, so a stored "DEALER" or "User" also selects the five-item
		// set.
		if(userType.toLowerCase().equalsIgnoreCase("dealer") || userType.toLowerCase().equalsIgnoreCase("user"))
		{
			menuItems=menuItems2;
			thumbIds=thumbIds2;
			
		}else if(userType.toLowerCase().equalsIgnoreCase("fos"))
		{
			menuItems=menuItemsFos;
			thumbIds=thumbIdsFos;
		}else
		{
			menuItems=menuItems1;
			thumbIds=thumbIds1;
		}
		
		
		// The adapter receives the same arrays held in the fields, which is what lets a grid
		// position be used directly as an index into menuItems.
		AdapterOperatorArray1 adapterOperato =new AdapterOperatorArray1(this,menuItems,thumbIds);
		gridLayouRoot.setAdapter(adapterOperato);
        adapterOperato.notifyDataSetChanged();
        
        gridLayouRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				// Because the grid was built from this array, position 0 is the first label, e.g.
				// "Transfer" for the default set or "Credit List" for dealer/user.
				String item=menuItems[position];
				
				if(item.equalsIgnoreCase("Child Request"))
				{
					// finish() only schedules teardown, so startActivity still runs afterwards;
					// this screen is not left on the back stack, which is why the target screens
					// cannot simply return here.
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, PaymentreqlistActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}else 	if(item.equalsIgnoreCase("My Request"))
				{
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, PaymentreqlistmyActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}else if(item.equalsIgnoreCase("Create Downline"))
				{
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, CreateDownlineActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
				else if(item.equalsIgnoreCase("Downline List"))
				{
					// This branch does not finish the activity; the progress dialog and the child
					// list are shown on top of this screen.
					DealerListMethod();
					
				} else if(item.equalsIgnoreCase("Transfer"))
				{
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, PaytransferActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}else if(item.equalsIgnoreCase("Revert"))
				{
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, PayrevertActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}else if(item.equalsIgnoreCase("Payment Request"))
				{
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, PayRequestActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}else if(item.equalsIgnoreCase("Load Manually"))
				{
					PaymentMenuActivity.this.finish();
					startActivity(new Intent(PaymentMenuActivity.this, QrcodeManuallyActivity.class));
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(item.equalsIgnoreCase("Debit List"))
				{
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, DebitTransActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}else if(item.equalsIgnoreCase("Credit List"))
				{
					PaymentMenuActivity.this.finish();
					Intent i=new Intent(PaymentMenuActivity.this, CreditTransActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
					
				}
				
				
				
			}
        	
		});
        // Uses the same role mapping as onBackPressed: dealer or user goes to HomeScreenActivity,
        // "fos" to FOSScreenActivity, and anything else, including an empty value, to
        // DistributorScreenActivity.
        imgcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivity.this);
				String userType=pref.getString("ut_type","");
				
				if(userType.toLowerCase().equalsIgnoreCase("dealer") || userType.toLowerCase().equalsIgnoreCase("user"))
				{
					PaymentMenuActivity.this.finish();
					Intent startmain = new Intent(PaymentMenuActivity.this, HomeScreenActivity.class);
					startActivity(startmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else if(userType.toLowerCase().equalsIgnoreCase("fos"))
				{
					PaymentMenuActivity.this.finish();
					Intent startmain = new Intent(PaymentMenuActivity.this, FOSScreenActivity.class);
					startActivity(startmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}else
				{
					PaymentMenuActivity.this.finish();
					Intent startmain = new Intent(PaymentMenuActivity.this, DistributorScreenActivity.class);
					startActivity(startmain);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			
					
			}
		});
        
	}
	
	
	

	@Override
	public void onBackPressed() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivity.this);
		String userType=pref.getString("ut_type","");

		if(userType.toLowerCase().equalsIgnoreCase("dealer") || userType.toLowerCase().equalsIgnoreCase("user"))
		{
			PaymentMenuActivity.this.finish();
			Intent startmain = new Intent(PaymentMenuActivity.this, HomeScreenActivity.class);
			startActivity(startmain);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else if(userType.toLowerCase().equalsIgnoreCase("fos"))
		{
			PaymentMenuActivity.this.finish();
			Intent startmain = new Intent(PaymentMenuActivity.this, FOSScreenActivity.class);
			startActivity(startmain);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}else
		{
			PaymentMenuActivity.this.finish();
			Intent i=new Intent( PaymentMenuActivity.this,DistributorScreenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}




	/**
	 * Grid adapter that pairs label i with icon i; getCount follows values.length, so the label
	 * array decides how many cells are drawn.
	 */
	public class AdapterOperatorArray1 extends BaseAdapter  
	{
		private final String[] values;
		private  final int[] imageid;
		private LayoutInflater inflater;
		/**
		 * Holds the two child views in the row's tag so that recycled rows skip the findViewById
		 * lookups.
		 */
		public class ViewHolder {
			public TextView textViewgrid;
			public ImageView imageview;
		}

		public AdapterOperatorArray1(Context context,String[] values,int[] imageid){

			this.values=values;
			this.imageid=imageid;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount(){
			return values.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, rather than the label.
			return position;
		}

	

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			View vi = convertView;
			String resname="";
			// Inflating with the parent and false applies the GridView's layout params without
			// attaching the row, which the adapter must not do itself.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.menulist_row, parent,false);
				holder = new ViewHolder();
				holder.imageview=(ImageView)vi.findViewById(R.id.image_grid);
				holder.textViewgrid=(TextView)vi.findViewById(R.id.textoptr);

				vi.setTag(holder);
			}
			else
				holder = (ViewHolder) vi.getTag();

			resname=values[position];
			// If imageid is shorter than values (for example five labels but four icons), cell 4
			// throws ArrayIndexOutOfBoundsException; it is caught here and the cell shows the noop
			// drawable instead. An invalid resource id is handled the same way.
			try{
				holder.imageview.setImageResource(imageid[position]);
			}catch (Exception e) {
				e.printStackTrace();
				holder.imageview.setImageResource(R.drawable.noop);
			}

			holder.textViewgrid.setText(""+resname);
			return vi;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}

	/**
	 * Builds the top-level downline URL and maps the role to a starting level: admin 4,
	 * masterdistributor 3, distributor 2, dealer 1, anything else 0. The level travels to
	 * ChildAdapter, which shows the drill-down button only above 1, so admin can go three levels
	 * down and dealer none.
	 */
	protected void DealerListMethod()
	{
		// UserId and UserMobileNo are left empty here; only doRequestChildTree fills them, for a
		// specific child.
		String uri="https://payments.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>&UserId=&UserMobileNo=";
		 // replaceAll treats its first argument as a regex and gives '$' and '\' in the
		 // replacement special meaning, so the substituted values are taken literally only when
		 // they contain neither.
		 uri = uri.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
		 uri = uri.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
		 // The device key comes from the "imeiprefrence" preference and falls back to a fixed
		 // default when that preference has never been written.
		 uri = uri.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivity.this).getString("imeiprefrence","12345678901254"));
			 
		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivity.this);
	     String sUsertype=pref.getString("ut_type","");
	     String username=pref.getString("un_name","");
	     
	     if(sUsertype.toLowerCase().equalsIgnoreCase("admin"))
			{
	    	 // Any exception while setting up the dialog or thread is swallowed, leaving the user
	    	 // with no message.
	    	 try{
	    		 doRequestChild(uri, 4,AppUtils.RECHARGE_REQUEST_MOBILENO,username);
	    		 }catch (Exception e) {
				}
	    	 
			}else if(sUsertype.toLowerCase().equalsIgnoreCase("masterdistributor"))
			{
				try{
		    		 doRequestChild(uri, 3,AppUtils.RECHARGE_REQUEST_MOBILENO,username);
		    		 }catch (Exception e) {
					}
			}
			else if(sUsertype.toLowerCase().equalsIgnoreCase("distributor"))
			{
				try{
		    		 doRequestChild(uri, 2,AppUtils.RECHARGE_REQUEST_MOBILENO,username);
		    		 }catch (Exception e) {
					}
			}else if(sUsertype.toLowerCase().equalsIgnoreCase("dealer"))
			{
				try{
		    		 doRequestChild(uri, 1,AppUtils.RECHARGE_REQUEST_MOBILENO,username);
		    		 }catch (Exception e) {
					}
			}else
			{
				try{
		    		 doRequestChild(uri, 0,AppUtils.RECHARGE_REQUEST_MOBILENO,username);
		    		 }catch (Exception e) {
					}
			}
	   
		
	}
	
	/**
	 * Shows a blocking progress dialog, runs the GET on a new thread and hands the body to a
	 * Handler that builds the child list. Callers must be on the main thread, both for the dialog
	 * and so the Handler binds to the main looper.
	 */
	private void doRequestChild(final String uri,  final int usertyp,final String usermob,final String uname) throws Exception
	{
		// The dialog cannot be cancelled and is dismissed only when the Handler receives message
		// 2, so the worker must always send that message.
		final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(PaymentMenuActivity.this);
		View iview = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(iview);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		int height = getResources().getDisplayMetrics().heightPixels;
		// Pushes the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
		// display.
		wmlp.y = height / 4; 
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		
		
		
			// res is written by run() on the worker thread before sendMessage and read only inside
			// handleMessage afterwards, so the message queue orders the write before the read.
			Thread tt = new Thread()
			{
				String res="";
				
				// The no-argument Handler binds to the looper of the thread running this field
				// initialiser, which is the calling main thread, so handleMessage can touch
				// dialogs and views.
				private Handler messageHandler = new Handler() 
				{ 
					@Override 
					public void handleMessage(Message msg) 
					{ 
			       
						super.handleMessage(msg); 
			            switch (msg.what) { 
			       		// run() always sends what = 2, so this case covers both success and
			       		// failure.
			       		case 2: 
			       				progressDialog.dismiss();
			       				List<ChildBean> detaillistTemp=new ArrayList<ChildBean>();
			       			
			       				// A network failure leaves res as "", which skips parsing and
			       				// leads to the "Child not available." dialog.
			       				if (res !=null && !res.equals("")) 
			       				{
			       					try {
			       						
			       						// the response is a single object; wrap it so it parses as an array
			       						res="["+res+"]";
			       						
			       						JSONArray jsonArray = new JSONArray(res);
			    			       		
			    			       		String sStatus="";
			    			       		String sData="";
			    			       		// The wrapped array has one element, so sStatus and sData
			    			       		// end up holding that object's values. If Status or Data
			    			       		// is missing, getString throws and the catch below empties
			    			       		// the list.
			    			       		for (int i=0;i<jsonArray.length();i++) 
			    			       		{
			    			       			JSONObject jsonObject=jsonArray.getJSONObject(i);
			    			       			sStatus = jsonObject.getString("Status").trim();
			    			       			// Data is read as text and parsed again as an array at
			    			       			// the next step; getString also returns the text form
			    			       			// when the value is a nested array.
			    			       			sData = jsonObject.getString("Data").trim();
			    			       		}
			    			       		
			    			       	
			    			       		 
			    			       		// Any Status other than "True" (case ignored) gives an
			    			       		// empty list.
			    			       		if (sStatus.equalsIgnoreCase("True")) 
			    			       		{
			    			       			detaillistTemp.clear();
			    			       		JSONArray jsonArray1 = new JSONArray(sData);
			    			     	         for (int j=0;j<jsonArray1.length();j++) 
			    			     	         {
			    			     	        	JSONObject jsonObject1=jsonArray1.getJSONObject(j);
			    			     	        	ChildBean bn=new ChildBean();
			    			     	        	
				    	   		       			// These five fields are required: if any record
				    	   		       			// lacks one, the JSONException reaches the outer
				    	   		       			// catch, which clears the list, so a single bad
				    	   		       			// record drops every child.
				    	   		       			bn.setUserId(jsonObject1.getString("UserId").trim());
				    	   		       			bn.setUserName(jsonObject1.getString("UserName").trim());
				    	   		       			bn.setFirstName(jsonObject1.getString("FirstName").trim());
				    	   		       			bn.setLastName(jsonObject1.getString("LastName").trim());
				    	   		       			bn.setMobileNo(jsonObject1.getString("MobileNo").trim());
				    	   		       			
				    	   		       			// Balance is optional; a missing or unreadable value
				    	   		       			// is shown as "0".
				    	   		       			try{
				    	   		       				bn.setBalance(jsonObject1.getString("Balance").trim());
				    	   		       			}catch (Exception e) {
				    	   		       				bn.setBalance("0");
				    	   		       			}
				    	   		       		
				    	   		       		
				    	   		       		detaillistTemp.add(bn);
			    			     	        }
			    			       		}
			    			       		else
			    			       		{
			    			       		detaillistTemp.clear();
			    		       		
			    			       		}
			    					} catch (Exception e) 
			    					{
			    						detaillistTemp.clear();
			    					}
			   		} 
			       		else
			       		{
			       			detaillistTemp.clear();
					}
			       				
			       		
			       			if(detaillistTemp.size()<=0)
			    			{
			       				getInfoDialog("Child not available.");
			       				
			    			}else
			    			{
			    				
			    				
			    				
			    				// Plain Dialog stretched to match_parent in both directions,
			    				// dimming whatever is behind it.
			    				final Dialog dialog=new Dialog(PaymentMenuActivity.this);
			    				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND) ;
			    				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    				final View dialogview = inflater.inflate(R.layout.contactsearchh,null);
			    				dialog.setContentView(dialogview);
			    				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			    				
			    				
			    				try {

			    					 // Background and animation are cosmetic, so a failure here is
			    					 // ignored and the dialog still opens.
			    					 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				   		                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				   				} catch (Exception e) {
				   				}

			    				
			    		         // The row views come from dialogview, which is already inflated,
			    		         // so looking them up after show() still finds them.
			    		         dialog.show();
			    		   			    		          
			    		         final TextView textdetail = (TextView)dialogview.findViewById(R.id.texttitle110);
			    		         final EditText mobileNumber = (EditText)dialogview.findViewById(R.id.EditText01);
			    		         Button btRECH = (Button)dialogview.findViewById(R.id.rechbtnhghtariff);
			    		         final ListView list=(ListView)dialogview.findViewById(R.id.ListView01);
			    		         mobileNumber.setText("");
			    		         
			    		         // For the top-level list this header shows the logged-in mobile
			    		         // number and stored user name; doRequestChildTree shows the
			    		         // tapped child's instead.
			    		         textdetail.setText(usermob+" - "+uname);
			    		         
			    		         // The same list is passed as both the visible and the full data.
			    		         // Filtering later replaces the visible reference with a new list
			    		         // and leaves the full list untouched, so clearing the search
			    		         // brings back every child.
			    		         final ChildAdapter child=new ChildAdapter(PaymentMenuActivity.this, detaillistTemp, detaillistTemp, dialog,usertyp);
			    		         
			    		        
			    		         list.setAdapter(child);
			                     child.notifyDataSetChanged();
			                     
			                     
			                     mobileNumber.addTextChangedListener(new TextWatcher()
		                			{
		            					   @Override
		            					   public void onTextChanged(CharSequence s, int start, int before, int count) 
		            					   {
		            						
		            						   String number="";
		            						   number=mobileNumber.getText().toString().trim();
		            						   // The text is trimmed, so input that is only spaces
		            						   // counts as empty and takes the full-list branch.
		            						   // Typing a lone "-" also shows the full list,
		            						   // because it equals the sentinel.
		            						   if(number.length()>0)
		            						   {
		            								   child.getFilter().filter(number);
			            						}
		            						else
		            						{
		            							// "-" makes the filter show the full list
		            							String op="-";
		            							   child.getFilter().filter(op);
		            						}
		            					
		            					   }
		            					 
		            					   @Override
		            					   public void afterTextChanged(Editable s) {

		            					   }
		            					 
		            					   @Override
		            					   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            					 
		            					   }
		            					   
		            	});
			                     
			    		         
			    		       

			    		
			    			}
			   		break; 
			   		
			       			}
			           
			    		 
			    		 
			    	 } 
					}; 
				 
					 // Any exception from the GET turns into "", so the message is always sent and
					 // the progress dialog is always dismissed.
					 public void run() 
				    { 
							try {
								
								res = CustomHttpClient.executeHttpGet(uri);
								
							} catch (Exception e) {
								res="";
								
								e.printStackTrace();
							}
							
							Message m = Message.obtain(); 
			                m.what = 2; 
			                Bundle b = new Bundle(); 
			                b.putString("text", "done"); 
			                m.setData(b); 
			                messageHandler.sendMessage(m);        	
			    
					 
					}
					};
					// Started only after the Handler field exists, since field initialisers run in
					// the constructor before start() is reached.
					tt.start();
	}
	
	    

	    /**
	     * Same flow as doRequestChild, except that the URL names the tapped child's UserId and
	     * mobile, and usertyp arrives already decremented by ChildAdapter.
	     */
	    private void doRequestChildTree(final int usertyp,final String uid, final String usermob,final String uname) throws Exception
		{
		
	    	final Dialog progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater.from(PaymentMenuActivity.this);
			View iview = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(iview);
			WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
			int height = getResources().getDisplayMetrics().heightPixels;
			wmlp.y = height / 4; 
			progressDialog.getWindow().setAttributes(wmlp);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			
			
			
				Thread tt = new Thread()
				{
					String res="";
					
					
					private Handler messageHandler = new Handler() 
					{ 
						@Override 
						public void handleMessage(Message msg) 
						{ 
				       
							super.handleMessage(msg); 
				            switch (msg.what) { 
				       		case 2: 
				       				progressDialog.dismiss();
				       				List<ChildBean> detaillistTemp=new ArrayList<ChildBean>();
				       			
				       				if (res !=null && !res.equals("")) 
				       				{
				       					try {
				       						
				       						// the response is a single object; wrap it so it parses as an array
				       						res="["+res+"]";
				       						
				       						JSONArray jsonArray = new JSONArray(res);
				    			       		
				    			       		String sStatus="";
				    			       		String sData="";
				    			       		
				    			       		for (int i=0;i<jsonArray.length();i++) 
				    			       		{
				    			       			JSONObject jsonObject=jsonArray.getJSONObject(i);
				    			       			sStatus = jsonObject.getString("Status").trim();
				    			       			sData = jsonObject.getString("Data").trim();
				    			       		}
				    			       		
				    			       	
				    			       		 
				    			       		if (sStatus.equalsIgnoreCase("True")) 
				    			       		{
				    			       			detaillistTemp.clear();
				    			       		JSONArray jsonArray1 = new JSONArray(sData);
				    			     	         for (int j=0;j<jsonArray1.length();j++) 
				    			     	         {
				    			     	        	JSONObject jsonObject1=jsonArray1.getJSONObject(j);
				    			     	        	ChildBean bn=new ChildBean();
				    			     	        	
					    	   		       			bn.setUserId(jsonObject1.getString("UserId").trim());
					    	   		       			bn.setUserName(jsonObject1.getString("UserName").trim());
					    	   		       			bn.setFirstName(jsonObject1.getString("FirstName").trim());
					    	   		       			bn.setLastName(jsonObject1.getString("LastName").trim());
					    	   		       			bn.setMobileNo(jsonObject1.getString("MobileNo").trim());
					    	   		       			
					    	   		       			try{
					    	   		       				bn.setBalance(jsonObject1.getString("Balance").trim());
					    	   		       			}catch (Exception e) {
					    	   		       				bn.setBalance("0");
					    	   		       			}
					    	   		       		
					    	   		       		
					    	   		       		detaillistTemp.add(bn);
				    			     	        }
				    			       		}
				    			       		else
				    			       		{
				    			       		detaillistTemp.clear();
				    		       		
				    			       		}
				    					} catch (Exception e) 
				    					{
				    						detaillistTemp.clear();
				    					}
				   		} 
				       		else
				       		{
				       			detaillistTemp.clear();
						}
				       				
				       		
				       			if(detaillistTemp.size()<=0)
				    			{
				       				getInfoDialog("Child not available.");
				       				
				    			}else
				    			{
				    				
				    					
				    				
				    			final Dialog dialog=new Dialog(PaymentMenuActivity.this);
			    				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND) ;
			    				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    				final View dialogview = inflater.inflate(R.layout.contactsearchh,null);
			    				dialog.setContentView(dialogview);
			    				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			    				
			    				
			    				try {

			    					 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				   		                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				   				} catch (Exception e) {
				   				}

			    				
			    		         dialog.show();
			    		   			    		          
			    		         final TextView textdetail = (TextView)dialogview.findViewById(R.id.texttitle110);
			    		         final EditText mobileNumber = (EditText)dialogview.findViewById(R.id.EditText01);
			    		         Button btRECH = (Button)dialogview.findViewById(R.id.rechbtnhghtariff);
			    		         final ListView list=(ListView)dialogview.findViewById(R.id.ListView01);
			    		         mobileNumber.setText("");
			    		         
			    		         textdetail.setText(usermob+" - "+uname);
			    		         
			    		         final ChildAdapter child=new ChildAdapter(PaymentMenuActivity.this, detaillistTemp, detaillistTemp, dialog,usertyp);
			    		         
			    		        
			    		         list.setAdapter(child);
			                     child.notifyDataSetChanged();
			                     
			                     
			                     mobileNumber.addTextChangedListener(new TextWatcher()
		                			{
		            					   @Override
		            					   public void onTextChanged(CharSequence s, int start, int before, int count) 
		            					   {
		            						
		            						   String number="";
		            						   number=mobileNumber.getText().toString().trim();
		            						   if(number.length()>0)
		            						   {
		            								   child.getFilter().filter(number);
			            						}
		            						else
		            						{
		            							// "-" makes the filter show the full list
		            							String op="-";
		            							   child.getFilter().filter(op);
		            						}
		            					
		            					   }
		            					 
		            					   @Override
		            					   public void afterTextChanged(Editable s) {

		            					   }
		            					 
		            					   @Override
		            					   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            					 
		            					   }
		            					   
		            	});
			    				
			    			}
			   		break; 
			   		
				       			}
				           
				    		 
				    		 
				    	 } 
						}; 
					 
						 public void run() 
					    { 
								try {
									
									// The URL is built inside run(), so the preference read and
									// the five regex-based substitutions happen on the worker
									// thread. uid and usermob come from the server response and
									// follow the same '$' and '\' rule as the other values.
									res = CustomHttpClient.executeHttpGet("https://payments.example/ReCharge/AndroidApi.asmx/GetchiledTree?MobileNo=<mob>&PinNo=<pin>&UserId=<uid>&UserMobileNo=<umob>&ApiAuthKey=<imei>"
								    .replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN)
								    .replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
								    .replaceAll("<uid>", uid).replaceAll("<umob>", usermob)
											.replaceAll("<imei>",PreferenceManager.getDefaultSharedPreferences(PaymentMenuActivity.this).getString("imeiprefrence","12345678901254")));
									
								} catch (Exception e) {
									res="";
									
									e.printStackTrace();
								}
								
								Message m = Message.obtain(); 
				                m.what = 2; 
				                Bundle b = new Bundle(); 
				                b.putString("text", "done"); 
				                m.setData(b); 
				                messageHandler.sendMessage(m);        	
				    
						 
						}
						};
						tt.start();
	   
			
		
	    }
	    
	    
	    /**
	     * List adapter for one level of children. It draws name, mobile and balance per row,
	     * offers the drill-down button by level, and filters by a search string through
	     * RecordFilter.
	     */
	    public class ChildAdapter extends BaseAdapter 
	  	{
	  		
	  		private Activity _activity; 
	  		private List<ChildBean> _items;
	  		/**
	  		 * _itemsall stays the full, unfiltered source; _items is what the list currently shows
	  		 * and is replaced on every publishResults.
	  		 */
	  		private List<ChildBean> _itemsall;
	  		private  LayoutInflater inflater;
	  		private Filter filter; 
	  		private Dialog viewDialog;
	  		/**
	  		 * Current level; each drill-down tap lowers it by one before the next request is made.
	  		 */
	  		private int usertyp;
	  		
	  		
	  		public ChildAdapter(Activity activity,List<ChildBean> items,List<ChildBean> itemsall,Dialog viewDialog,int type)
	  		{
	  		this._activity = activity;
	  		this._items = items;
	  		this.usertyp=type;
	  		this._itemsall = itemsall;
	  		this.viewDialog=viewDialog;
	  		
	  		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  		}

	  		/**
	  		 * Created lazily, so each adapter has a single RecordFilter.
	  		 */
	  		public Filter getFilter() 
	  		{
	  		if (filter == null)

	  		filter = new RecordFilter();

	  		return filter;
	  		}

	  		
	  		@Override
	  		public View getView(int position, View convertView, ViewGroup parent)
			{
				
				// A recycled row keeps its inflated views, but the text, the visibility and the
				// click listener are reset on every bind, so nothing from its previous position
				// remains.
				if (convertView == null)
				{
					convertView = inflater.inflate(R.layout.childtreelistrow, null);
					
				}
				final TextView txtDetails = (TextView)convertView.findViewById(R.id.spinnerTarget1);
				final Button btnAdd=(Button)convertView.findViewById(R.id.btntransfer);
				Button btnchild=(Button)convertView.findViewById(R.id.btnchild);
				
				
				
				final ChildBean bean = _items.get(position);
				
				String name = bean.getUserName()+" ("+bean.getFirstName()+" "+bean.getLastName()+")";
					txtDetails.setText(name+"\n"+bean.getMobileNo()+"\n"+bean.getBalance());
					
					
					// Levels 2 and up show the child button and level 1 or below hide it; the
					// transfer button is hidden in both cases.
					if(usertyp>1)
					{
						btnchild.setVisibility(View.VISIBLE);
						btnAdd.setVisibility(View.GONE);
					}else
					{
						btnchild.setVisibility(View.GONE);
						btnAdd.setVisibility(View.GONE);
					}
					
					
					// The listener is set again on every bind so that it captures the bean at this
					// position, not at the row's previous one.
					btnchild.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Starting from 3, a tap sends 2 and the next dialog still shows the
							// button (2 > 1); tapping there sends 1, and the dialog after that
							// hides it.
							usertyp=usertyp-1;
							
							String mob=bean.getMobileNo();
							String uid=bean.getUserId();
							String uname=bean.getUserName();
							// Closes the current list first; the next request opens its own
							// progress dialog and then a new list dialog.
							viewDialog.dismiss();
							try{
								doRequestChildTree(usertyp,uid,mob,uname);
							}catch (Exception e) {
							}
						}
					});
					
	  		return convertView;
	  		}




			@Override
			public int getCount() 
			{
	  		 // Follows _items, so after a search only the matching rows are counted and drawn.
	  		 return _items.size();
			}




			@Override
			public Object getItem(int position) {
			return null;
			}




			@Override
			public long getItemId(int position) {
			return 0;
			}
	  	
	  	
	  	
	  	
	  		
	  		private class RecordFilter extends Filter 
	  		{
	  		@Override
	  		protected FilterResults performFiltering(CharSequence constraint) 
	  		{
	  		FilterResults filterResults = new FilterResults();

	  		// null or the "-" sentinel returns the full list; the equals works because the text
	  		// watcher passes a String.
	  		if (constraint == null || constraint.equals("-")) 
	  		{
	  		filterResults.values = _itemsall;
	  		filterResults.count = _itemsall.size();
	  		} else 
	  		{

	  			List<ChildBean> cl = new ArrayList<ChildBean>();
	  		for (ChildBean record : _itemsall) 
	  		{
	 

	  		// Case-insensitive substring match on four fields, e.g. "98" keeps any child whose
	  		// mobile number contains 98, and "ram" matches a user name "RAMESH". This runs on the
	  		// Filter's background thread and only reads _itemsall.
	  		if (   record.getUserName().toUpperCase().contains(constraint.toString().toUpperCase())
	  				|| record.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase())
	  				|| record.getLastName().toUpperCase().contains(constraint.toString().toUpperCase())
	  				|| record.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) 
	  		{
	  		cl.add(record);
	  		}
	  		}

	  		filterResults.values = cl;
	  		filterResults.count = cl.size();
	  		}

	  		return filterResults;
	  		}

	  		// Invoked in the UI thread to publish the filtering results in the
	  		// user interface.
	  		@Override
	  		protected void publishResults(CharSequence contraint, FilterResults results) 
	  		{
	  			// With zero matches the empty list is still installed, so the ListView shows no
	  			// rows rather than the previous results.
	  			if(results.count==0)
	  			{
	  				_items = (List<ChildBean>) results.values; 
	  				notifyDataSetChanged();
	  			}else
	  			{
	  				_items = (List<ChildBean>) results.values; 
	  				notifyDataSetChanged();
	  			
	  			}
	  		}
	  	}

	  	} 

	    
	/**
	 * Modal message box with the fixed title "Info". It cannot be cancelled by back or an outside
	 * tap, and either button closes it.
	 */
	private void getInfoDialog(final String sMsg) 
	{
		final Dialog dialog1 = new Dialog(this); 
		dialog1.getWindow();
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		try {

			 dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {
		}

		// Set dialog title
		TextView tvtitle = (TextView)dialog1.findViewById(R.id.textViewtitle1);
		tvtitle.setText("Info");
		
		TextView tvmessage = (TextView)dialog1.findViewById(R.id.textViewmsg1);
		tvmessage.setText(sMsg);
		// Lets a long message scroll inside its TextView instead of being cut off.
		tvmessage.setMovementMethod(new ScrollingMovementMethod());

		dialog1.setCancelable(false);


		Button btnyes = (Button)dialog1.findViewById(R.id.BTN_OK1);
		Button btnno = (Button)dialog1.findViewById(R.id.BTN_CANCEL1);

		btnyes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog1.dismiss();
				}
		});
		btnno.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			dialog1.dismiss();
		}
		});

		// now that the dialog is set up, it's time to show it
		dialog1.show();

	}

	
	
}
