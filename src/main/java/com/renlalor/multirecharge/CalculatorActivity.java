/*
 * Cash-counting screen where the user types how many notes of 500, 200, 100, 50, 20 and 10 they
 * hold, and every edit recalculates each line amount, the total note count and the total rupee
 * value. Six TextWatchers call calculateNoteTotal on each text change in a count field. That
 * method writes each line amount into the matching total field and the running sums into txt_note
 * and txt_total. The share row repeats the same parsing on its own and sends the result as plain
 * text through the system share chooser. Back navigation, by icon or button, finishes the screen
 * and opens HomeScreenActivity.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalculatorActivity  extends Activity {
    private ImageView imageViewback;
    /**
     * Each pair is a count field the user edits and a total field this class fills with the count
     * times the face value.
     */
    private EditText et_500_note,et_500_total;
    private EditText et_200_note,et_200_total;
    private EditText et_100_note,et_100_total;
    private EditText et_50_note,et_50_total;
    private EditText et_20_note,et_20_total;
    private EditText et_10_note,et_10_total;
    /**
     * txt_note shows the number of notes across all six denominations, and txt_total shows their
     * combined rupee value.
     */
    private TextView txt_note,txt_total;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator_screen);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        LinearLayout linlayshare = (LinearLayout) findViewById(R.id.linlayshare);

      et_500_note=(EditText)findViewById(R.id.et_500_note);
      et_500_total=(EditText)findViewById(R.id.et_500_total);

        et_200_note=(EditText)findViewById(R.id.et_200_note);
        et_200_total=(EditText)findViewById(R.id.et_200_total);

        et_100_note=(EditText)findViewById(R.id.et_100_note);
        et_100_total=(EditText)findViewById(R.id.et_100_total);

        et_50_note=(EditText)findViewById(R.id.et_50_note);
        et_50_total=(EditText)findViewById(R.id.et_50_total);

        et_20_note=(EditText)findViewById(R.id.et_20_note);
        et_20_total=(EditText)findViewById(R.id.et_20_total);

        et_10_note=(EditText)findViewById(R.id.et_10_note);
        et_10_total=(EditText)findViewById(R.id.et_10_total);

        txt_note=(TextView) findViewById(R.id.txt_note);
        txt_total=(TextView) findViewById(R.id.txt_total);

        // Stores the saved "username" and "pin" (empty string when absent) in static AppUtils
        // fields; nothing else in this class reads them.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(CalculatorActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = settings.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = settings.getString("pin", "");

        // The share text is rebuilt from the current field contents using the same parsing and
        // arithmetic as calculateNoteTotal, not read back from the displayed totals.
        linlayshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counters start at zero on every click, so repeated shares never add up
                // across clicks.
                int totalNote=0;
                int totalRs=0;
                String bankBalDetail="";

                try {
                    // Example: "3" in the 500 field gives 3 notes and 1500 and adds the line
                    // "rupee sign 500 X 3 = 1500". With "2" in the 100 field as well, the text
                    // ends with "Total Note = 5" and a rupee total of 1700.
                    String txtvalue500=et_500_note.getText().toString().trim();
                    if(txtvalue500.length()>0){
                        int ammount500 = Integer.parseInt(txtvalue500);
                        totalNote= totalNote+ammount500;
                    int rs500=500*ammount500;
                        totalRs=totalRs+rs500;
                    bankBalDetail=bankBalDetail+"\u20B9"+" 500"+" X "+ammount500+" = "+rs500+"\n";
                }else{
                        int ammount500 = 0;
                        totalNote=totalNote+ammount500;
                        int rs500=500*ammount500;
                        totalRs=totalRs+rs500;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    String txtvalue200=et_200_note.getText().toString().trim();
                    if(txtvalue200.length()>0){
                        int ammount200 = Integer.parseInt(txtvalue200);
                        totalNote= totalNote+ammount200;
                    int rs200=200*ammount200;
                        totalRs=totalRs+rs200;
                    bankBalDetail=bankBalDetail+"\u20B9"+" 200"+" X "+ammount200+" = "+rs200+"\n";
                }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    String txtvalue100=et_100_note.getText().toString().trim();
                    if(txtvalue100.length()>0){
                        int ammount100 = Integer.parseInt(txtvalue100);
                        totalNote= totalNote+ammount100;
                    int rs100=100*ammount100;
                        totalRs=totalRs+rs100;
                    bankBalDetail=bankBalDetail+"\u20B9"+" 100"+" X "+ammount100+" = "+rs100+"\n";
                }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    String txtvalue50=et_50_note.getText().toString().trim();
                    if(txtvalue50.length()>0){
                        int ammount50 = Integer.parseInt(txtvalue50);
                        totalNote= totalNote+ammount50;
                    int rs50=50*ammount50;
                        totalRs=totalRs+rs50;
                    bankBalDetail=bankBalDetail+"\u20B9"+" 50"+" X "+ammount50+" = "+rs50+"\n";
                }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    String txtvalue20=et_20_note.getText().toString().trim();
                    if(txtvalue20.length()>0){
                        int ammount20 = Integer.parseInt(txtvalue20);
                        totalNote= totalNote+ammount20;
                    int rs20=20*ammount20;
                        totalRs=totalRs+rs20;
                    bankBalDetail=bankBalDetail+"\u20B9"+" 20"+" X "+ammount20+" = "+rs20+"\n";
                }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    String txtvalue10=et_10_note.getText().toString().trim();
                    if(txtvalue10.length()>0){
                        int ammount10 = Integer.parseInt(txtvalue10);
                        totalNote= totalNote+ammount10;
                    int rs10=10*ammount10;
                        totalRs=totalRs+rs10;
                    bankBalDetail=bankBalDetail+"\u20B9"+" 10"+" X "+ammount10+" = "+rs10+"\n";
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The two summary lines come after the per-denomination lines; when every field is
                // empty the text holds only these totals, both zero.
                bankBalDetail=bankBalDetail+"Total Note = "+totalNote+"\nTotal \u20B9 = "+"\u20B9 "+totalRs;
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, bankBalDetail);
                    // The chooser lets the user pick the receiving app each time; if starting it
                    // throws, the catch logs the error and the screen stays open.
                    startActivity(Intent.createChooser(sendIntent, "Share with..."));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });



        // onTextChanged fires on each keystroke, deletion or paste, so the totals update live; the
        // other two callbacks are left empty.
        et_500_note.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    calculateNoteTotal();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same live recalculation as the 500 field. All six watchers call one method that re-reads
        // every field, so the position and length arguments are not needed.
        et_200_note.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    calculateNoteTotal();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        et_100_note.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    calculateNoteTotal();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        et_50_note.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    calculateNoteTotal();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        et_20_note.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    calculateNoteTotal();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        et_10_note.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    calculateNoteTotal();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The back icon does the same as onBackPressed: it finishes this screen and starts
        // HomeScreenActivity with the backward slide.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent j=new Intent(CalculatorActivity.this,HomeScreenActivity.class);
                startActivity(j);
                // overridePendingTransition comes right after startActivity so the Android
                // framework applies it to this switch.
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });


    }
    /**
     * Recomputes everything from scratch on each call by re-reading all six count fields in a
     * fixed order, from 500 down to 10. Each block adds its count and amount to the running sums,
     * then writes those sums to txt_note and txt_total, so after the last block they show the full
     * totals. Example: 2, 5 and 1 in the 500, 100 and 10 fields, with the rest empty, give line
     * amounts 1000, 500 and 10, a note total of 8 and a rupee total of 1510.
     */
    private void calculateNoteTotal(){
        int totalNote=0;
        int totalRs=0;
        try {
            String txtvalue500=et_500_note.getText().toString().trim();
            if(txtvalue500.length()>0){
            int ammount500 = Integer.parseInt(txtvalue500);
            totalNote= totalNote+ammount500;
            int rs500=500*ammount500;
            totalRs=totalRs+rs500;
            // The line amount is written next to its count as soon as the count parses.
            et_500_total.setText(""+rs500);
        }else{
                // The field is cleared rather than set to 0, so an empty count is paired with an
                // empty amount.
                et_500_total.setText("");
                int ammount500 = 0;
                totalNote=totalNote+ammount500;
                int rs500=500*ammount500;
                totalRs=totalRs+rs500;
            }
            txt_note.setText(""+totalNote);
            txt_total.setText(""+totalRs);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The remaining five blocks follow the same pattern with their own face value; only the
        // 500 block spells out the zero case, which leaves the sums unchanged.
        try {
            String txtvalue200=et_200_note.getText().toString().trim();
            if(txtvalue200.length()>0){
            int ammount200 = Integer.parseInt(txtvalue200);
            totalNote= totalNote+ammount200;
            int rs200=200*ammount200;
            totalRs=totalRs+rs200;
            et_200_total.setText(""+rs200);
            }else{ et_200_total.setText(""); }
            txt_note.setText(""+totalNote);
            txt_total.setText(""+totalRs);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String txtvalue100=et_100_note.getText().toString().trim();
            if(txtvalue100.length()>0){
            int ammount100 = Integer.parseInt(txtvalue100);
            totalNote= totalNote+ammount100;
            int rs100=100*ammount100;
            totalRs=totalRs+rs100;
            et_100_total.setText(""+rs100);
            }else{ et_100_total.setText(""); }
            txt_note.setText(""+totalNote);
            txt_total.setText(""+totalRs);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String txtvalue50=et_50_note.getText().toString().trim();
            if(txtvalue50.length()>0){
                int ammount50 = Integer.parseInt(txtvalue50);
                totalNote= totalNote+ammount50;
                int rs50=50*ammount50;
                totalRs=totalRs+rs50;
                et_50_total.setText(""+rs50);
            }else{ et_50_total.setText(""); }
            txt_note.setText(""+totalNote);
            txt_total.setText(""+totalRs);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String txtvalue20=et_20_note.getText().toString().trim();
            if(txtvalue20.length()>0){
                int ammount20 = Integer.parseInt(txtvalue20);
                totalNote= totalNote+ammount20;
                int rs20=20*ammount20;
                totalRs=totalRs+rs20;
                et_20_total.setText(""+rs20);
            }else{ et_20_total.setText(""); }
            txt_note.setText(""+totalNote);
            txt_total.setText(""+totalRs);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            String txtvalue10=et_10_note.getText().toString().trim();
            if(txtvalue10.length()>0){
                int ammount10 = Integer.parseInt(txtvalue10);
                totalNote= totalNote+ammount10;
                int rs10=10*ammount10;
                totalRs=totalRs+rs10;
                et_10_total.setText(""+rs10);
            }else{ et_10_total.setText(""); }
            txt_note.setText(""+totalNote);
            txt_total.setText(""+totalRs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * super is not called, so back opens a fresh HomeScreenActivity instead of only closing this
     * screen.
     */
    public void onBackPressed() {
        finish();
        Intent j=new Intent(CalculatorActivity.this,HomeScreenActivity.class);
        startActivity(j);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
}
