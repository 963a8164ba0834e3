/*
 * Shows the bundled privacy policy once and records acceptance before moving on to LoginActivity.
 * If the default SharedPreferences key "isprivacypref" already holds "true" (compared ignoring
 * case), onCreate finishes at once and opens LoginActivity without loading the page. Otherwise
 * LoadData reads the HTML asset into the WebView and only then reveals the checkbox row and the
 * Accept button. Accept saves "true" and continues only when the checkbox is ticked, and shows a
 * short toast otherwise.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;

public class WebViewActivity extends Activity {

    private WebView webView;
    private LinearLayout linlaycheck;
    private CheckBox checkbox;
    private Button btnAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        linlaycheck = (LinearLayout) findViewById(R.id.linlaycheck);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        btnAccept = (Button) findViewById(R.id.btnAccept);

        webView = (WebView) findViewById(R.id.webview);
        // Both stay hidden until LoadData has read and loaded the policy; if the asset cannot be
        // read they are never shown, so the policy cannot be accepted.
        linlaycheck.setVisibility(View.GONE);
        btnAccept.setVisibility(View.GONE);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(WebViewActivity.this).edit();
                    editor.putString("isprivacypref", "true");
                    // commit writes the flag synchronously, so the next launch of this screen
                    // already sees "true".
                    editor.commit();
                    finish();
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);

                }else {
                    Toast.makeText(WebViewActivity.this, "Accept Privacy Policy.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        // Reads "false" when the key was never written, which leads to the policy being shown.
        String isPrivacyPref = PreferenceManager.getDefaultSharedPreferences(WebViewActivity.this).getString("isprivacypref", "false");
        checkbox.setChecked(false);

        if (isPrivacyPref.equalsIgnoreCase("true")) {
            finish();
            Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            LoadData("MasterPrivacyPolicychoco.html");
        }
    }

    /**
     * Reads the whole asset into a byte array sized by available(), decodes it with the platform
     * default charset and loads it as HTML. The base URL "./" is the root for relative links in
     * the page. Any exception is printed and leaves the controls hidden.
     */
    private void LoadData(String inFile) {
        String tContents = "";
        try {
            InputStream stream = getResources().getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
            webView.loadDataWithBaseURL("./", tContents, "text/html", "UTF-8", null);
            try {
                linlaycheck.setVisibility(View.VISIBLE);
                btnAccept.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
