/*
 * Shows a grid of secondary actions chosen by the stored "ut_type" preference. Each tile tap goes
 * to another screen, a customer-care popup, or an account-deletion flow. onCreate picks one of
 * three parallel label/icon array pairs and stores them in the menuItems and mThumbIdsfinal
 * fields; the inner AdapterOperatorArray1 draws them, and the click listener reads menuItems again
 * to turn a tapped position back into its label. Deletion goes through a confirmation dialog, then
 * doRequestDeleteAcc, which runs an HTTP GET on a background thread and returns to the main thread
 * through a Handler to parse the JSON reply. The back arrow and the system back key both use the
 * same user-type rule to pick the home screen to return to.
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
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherMenuActivity extends Activity {
    /**
     * Labels of the tiles now shown. The adapter and the click listener both index this array by
     * grid position, so it must stay the same array that was handed to the adapter.
     */
    private String[] menuItems = {};
    /**
     * Icon resource ids, parallel to menuItems: index i holds the icon for label i.
     */
    private int[] mThumbIdsfinal = {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_menu);
        final ImageView backImage = (ImageView) findViewById(R.id.imageViewback);
        final android.widget.TextView textViewcustlabel = (android.widget.TextView) findViewById(R.id.txtmenutitle);
        final GridView grid = (GridView) findViewById(R.id.gridviewmobile);
        textViewcustlabel.setText("Other");
        // menu sets per user type
        final int[] mThumbIdsMobile1FOS = {
                R.drawable.lasttentransaction, R.drawable.searchmobileno,
                R.drawable.complist, R.drawable.compstatus,
                R.drawable.ic_contact, R.drawable.deleteaccount, R.drawable.privacypolicy};

        // Must line up one-to-one with mThumbIdsMobile1FOS; both have seven entries, and this set
        // leaves out Outstanding.
        final String[] menuItemsMobile1FOS = new String[]{
                "Last25", "Txn Enquiry", "Complaint", "Complaint Status", "Customer Care", "Delete Account", "Privacy Policy"
        };

        // Default set, used when ut_type matches none of the named types, including when the
        // preference is unset.
        final int[] mThumbIdsMobile1 = {
                R.drawable.lasttentransaction, R.drawable.searchmobileno,
                R.drawable.complist, R.drawable.compstatus, R.drawable.outstanding,
                R.drawable.ic_contact, R.drawable.deleteaccount, R.drawable.privacypolicy};

        final String[] menuItemsMobile1 = new String[]{
                "Last25", "Txn Enquiry", "Complaint", "Complaint Status", "Outstanding", "Customer Care", "Delete Account", "Privacy Policy"
        };

        // Dealer/user set drops Last25 and Txn Enquiry and adds the two toll-free entries; eight
        // labels against eight icons.
        final int[] mThumbIdsMobile1D = {
                R.drawable.complist, R.drawable.compstatus, R.drawable.outstanding, R.drawable.mobiletollfree, R.drawable.dthtollfree,
                R.drawable.ic_contact, R.drawable.deleteaccount, R.drawable.privacypolicy};

        final String[] menuItemsMobile1D = new String[]{
                "Complaint", "Complaint Status", "Outstanding", "Mobile TollFree", "DTH TollFree", "Customer Care", "Delete Account", "Privacy Policy"};

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when the key is missing, which lands in the final else
        // branch below.
        final String utype = settings.getString("ut_type", "");
        // Matching ignores case, so "Dealer" or "USER" both select the dealer/user set.
        if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
            menuItems = menuItemsMobile1D;
            mThumbIdsfinal = mThumbIdsMobile1D;
        } else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
            menuItems = menuItemsMobile1FOS;
            mThumbIdsfinal = mThumbIdsMobile1FOS;
        } else {
            menuItems = menuItemsMobile1;
            mThumbIdsfinal = mThumbIdsMobile1;
        }

        // The adapter keeps references to the arrays just chosen, so cell i shows menuItems[i]
        // with mThumbIdsfinal[i].
        final AdapterOperatorArray1 adapt = new AdapterOperatorArray1(this, menuItems, mThumbIdsfinal);
        grid.setAdapter(adapt);

        adapt.notifyDataSetChanged();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v,
                                    int position, long id) {
                // A tile is identified by its label text, not its position. Each string tested
                // below must match a label in the arrays (ignoring case); a label with no matching
                // branch does nothing on tap.
                String menuItem = menuItems[position];
                if (menuItem.equalsIgnoreCase("Last25")) {
                    // Finishing before starting the next screen removes this menu from the back
                    // stack, so going back from the target does not return here.
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, LastTransActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuItem.equalsIgnoreCase("Txn Enquiry")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, RechEnqActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuItem.equalsIgnoreCase("Complaint")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, ComplaintActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuItem.equalsIgnoreCase("Complaint Status")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, ComplainListFragment.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuItem.equalsIgnoreCase("Outstanding")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, OutstandingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuItem.equalsIgnoreCase("Mobile TollFree")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, GeninfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuItem.equalsIgnoreCase("DTH TollFree")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, GeninfoActivityDTH.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (menuItem.equalsIgnoreCase("Delete Account")) {
                    // Deletion is never sent directly from the tile; it only happens from the
                    // DELETE button of this confirmation dialog.
                    try {
                        final Dialog dialog = new Dialog(OtherMenuActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.customdialog);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        // Styling sits in its own try so a failure here only loses the transparent
                        // background and animation, and the dialog is still shown.
                        try {
                            // set to be transparent
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            // set the window animation
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {

                        }

                        final TextView lbltitle = (TextView) dialog
                                .findViewById(R.id.textViewtitle1);
                        lbltitle.setText("Delete Account?");
                        TextView lblmsg = (TextView) dialog
                                .findViewById(R.id.textViewmsg1);
                        lblmsg.setText("Are you sure want to delete this account?");
                        lblmsg.setMovementMethod(new ScrollingMovementMethod());
                        // Not cancelable, so the back key and outside taps leave it open; only the
                        // two buttons close it.
                        dialog.setCancelable(false);

                        Button dialogButton = (Button) dialog
                                .findViewById(R.id.BTN_OK1);
                        dialogButton.setText("DELETE");
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirmation is dismissed first, so the progress dialog
                                // opened by doRequestDeleteAcc is the only one on screen.
                                dialog.dismiss();
                                try {
                                    doRequestDeleteAcc();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Button dialogButtoncancel = (Button) dialog
                                .findViewById(R.id.BTN_CANCEL1);
                        dialogButtoncancel.setText("CANCEL");
                        dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (menuItem.equalsIgnoreCase("Privacy Policy")) {
                    // Unlike the other navigation branches, no transition override is applied
                    // here, so the default window animation plays.
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, WebViewActivityMenu.class);
                    startActivity(intent);
                } else if (menuItem.equalsIgnoreCase("Customer Care")) {
                    // Customer Care only shows the custcarepopup layout as a popup; no text or
                    // listeners are set on it here.
                    try {
                        final Dialog dialog = new Dialog(OtherMenuActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custcarepopup);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        try {
                            // set to be transparent
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            // set the window animation
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {

                        }

                        // Unlike the delete confirmation, this popup can be closed with the back
                        // key or an outside tap.
                        dialog.setCancelable(true);

                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // The on-screen back arrow follows the same routing as onBackPressed.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read again at tap time rather than reusing the value captured
                // in onCreate.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(OtherMenuActivity.this);
                final String utype = settings.getString("ut_type", "");
                if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, HomeScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, FOSScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    OtherMenuActivity.this.finish();
                    Intent intent = new Intent(OtherMenuActivity.this, DistributorScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
    }

    /**
     * Grid adapter that builds one cell per label, pairing it with the icon at the same index.
     */
    public class AdapterOperatorArray1 extends BaseAdapter {

        private String[] values1;
        private LayoutInflater inflater;
        private int[] valuesimages;

        public AdapterOperatorArray1(Context context, String[] values,
                                     int[] mThumbIdsfinal) {
            this.values1 = values;
            this.valuesimages = mThumbIdsfinal;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The cell count comes from the labels only; the icon array is consulted per position
            // in getView.
            return values1.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as a boxed Integer; no item object is exposed.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new cell is inflated only when none is recycled; its holder is stored in the view
            // tag so reused cells skip the findViewById lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.menulist_row, parent,
                        false);
                holder = new ViewHolder();
                holder.imageview = (ImageView) convertView
                        .findViewById(R.id.image_grid);
                holder.textViewgrid = (TextView) convertView
                        .findViewById(R.id.textoptr);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String m = values1[position];
            // If the icon array is shorter than the labels, the out-of-range index is caught and
            // the noop placeholder is shown. For example, with 8 labels and 7 icons, position 7
            // gets noop.
            try {
                holder.imageview.setImageResource(valuesimages[position]);
            } catch (Exception e1) {
                e1.printStackTrace();
                holder.imageview
                        .setImageResource(R.drawable.noop);
            }

            // Concatenating with "" turns a null label into the text "null" instead of failing.
            holder.textViewgrid.setText(m + "");
            return convertView;
        }

        public class ViewHolder {
            public TextView textViewgrid;
            public ImageView imageview;
        }
    }

    /**
     * Back does not simply pop this screen: it opens a home screen by user type. Dealer or user
     * goes to HomeScreenActivity, fos to FOSScreenActivity, and anything else, including an unset
     * type, to DistributorScreenActivity.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(OtherMenuActivity.this);
        final String utype = settings.getString("ut_type", "");
        if (utype.toLowerCase().equalsIgnoreCase("dealer") || utype.toLowerCase().equalsIgnoreCase("user")) {
            OtherMenuActivity.this.finish();
            Intent intent = new Intent(OtherMenuActivity.this, HomeScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (utype.toLowerCase().equalsIgnoreCase("fos")) {
            OtherMenuActivity.this.finish();
            Intent intent = new Intent(OtherMenuActivity.this, FOSScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            OtherMenuActivity.this.finish();
            Intent intent = new Intent(OtherMenuActivity.this, DistributorScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }

    }

    /**
     * Shows a blocking progress dialog, sends the delete request on a worker thread, and lets the
     * handler built below close the dialog and act on the reply.
     */
    private void doRequestDeleteAcc() throws Exception {
        Dialog progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(customView);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
        // Shifts the window vertically by a quarter of the screen height. For example, a
        // 2000-pixel-tall display gives an offset of 500.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // The user cannot dismiss it; only the handler closes it once the worker thread reports
        // back.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        Thread thread = new Thread() {
            // Written by the worker thread and read by the handler after the message arrives. It
            // starts empty, so a failed request looks the same as an empty reply.
            String res = "";

            @Override
            public void run() {
                String deleteAccountUrl = "https://service.example/ReCharge/AndroidAPI.asmx/RemoveUserAccount?MobileNo=<mob>&PinNo=<pin>";
                try {
                    // Fills the two placeholders with the stored mobile number and pin from
                    // AppUtils.
                    deleteAccountUrl = deleteAccountUrl.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    try {
                        // Network errors are only logged; res keeps its empty value.
                        res = CustomHttpClient.executeHttpGet(deleteAccountUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The message is sent on every path, success or failure, so the progress dialog is
                // always closed.
                Message grpmsg = Message.obtain();
                grpmsg.what = 2;
                Bundle b1 = new Bundle();
                b1.putString("text", "done");
                grpmsg.setData(b1);
                grpmessageHandler.sendMessage(grpmsg);

            }

            // This field initializer runs when the Thread object is constructed inside
            // doRequestDeleteAcc, on the calling main thread. The no-argument Handler therefore
            // binds to the main looper, so handleMessage can touch dialogs, toasts and activities.
            private Handler grpmessageHandler = new Handler() {
                @Override
                public void handleMessage(final Message grpmsg) {
                    super.handleMessage(grpmsg);
                    if (grpmsg.what == 2) {
                        // The dialog is dismissed before the reply is checked; with an empty reply
                        // nothing else happens and no message is shown.
                        progressDialog1.dismiss();
                        if (res != null && !res.equals("")) {
                            // Wrapping lets a single-object reply parse as an array. For example,
                            // {"Status":"True","Message":"Removed"} becomes a one-element array,
                            // and the loop reads that element.
                            res = "[" + res + "]";
                            try {
                                JSONArray array = new JSONArray(res);
                                String status = "";
                                String message = "";
                                // If the reply holds several objects, the Status and Message of
                                // the last one are the ones used.
                                for (int i = 0; i < array.length(); i++) {
                                    final JSONObject jobj = array.getJSONObject(i);
                                    status = jobj.getString("Status").trim();
                                    message = jobj.getString("Message").trim();
                                }
                                // Only "True", ignoring case, counts as success; any other status
                                // shows the server's Message as a toast.
                                if (status.equalsIgnoreCase("True")) {
                                    // Clears the saved username and pin and turns remember-me off,
                                    // committing synchronously before the user is sent to the
                                    // login screen.
                                    SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(OtherMenuActivity.this).edit();
                                    prefEditor.putString("username", "");
                                    prefEditor.putString("pin", "");
                                    prefEditor.putBoolean("rememberme", false);
                                    prefEditor.commit();

                                    OtherMenuActivity.this.finish();
                                    Intent intent1 = new Intent(OtherMenuActivity.this, LoginActivity.class);
                                    startActivity(intent1);
                                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                } else {
                                    Toast.makeText(OtherMenuActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Reached when the reply is not valid JSON or an object lacks the
                                // Status or Message key, since getString throws for a missing key.
                                Toast.makeText(OtherMenuActivity.this, "Error in getting response.", Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                }
            };

        };

        // Started only after the anonymous Thread and its handler are fully constructed, so the
        // reply message always has a handler to reach.
        thread.start();
    }

}
