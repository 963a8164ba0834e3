/*
 * Shows the bundled privacy policy for reading only, with no accept step. The HTML asset is read
 * into a string and loaded into a WebView with JavaScript and zoom enabled. The icon and the back
 * key lead to the same place, chosen from the "ut_type" value in the default SharedPreferences.
 * "dealer" or "user" opens HomeScreenActivity, "fos" opens FOSScreenActivity, and any other value,
 * including an empty or missing one, opens DistributorScreenActivity. Both paths finish this
 * screen first and use the same slide animation.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.InputStream;

public class WebViewActivityMenu extends Activity {

    private WebView webView;
    private ImageView ivicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewmenu);
        ivicon = (ImageView) findViewById(R.id.ivicon);
        webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // If reading the asset fails, LoadData returns an empty string and the WebView shows a
        // blank page.
        String policyHtml = LoadData("MasterPrivacyPolicychoco.html");
        webView.loadDataWithBaseURL("./", policyHtml, "text/html", "UTF-8", null);

        // The routing here is repeated in onBackPressed; a change to one needs the same change in
        // the other.
        ivicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads an empty string when the key is missing, which falls through to the
                // distributor screen.
                String ut_type = PreferenceManager.getDefaultSharedPreferences(WebViewActivityMenu.this).getString("ut_type", "");
                if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
                    finish();
                    Intent intent = new Intent(WebViewActivityMenu.this, HomeScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
                    finish();
                    Intent intent = new Intent(WebViewActivityMenu.this, FOSScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    finish();
                    Intent intent = new Intent(WebViewActivityMenu.this, DistributorScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
    }

    /**
     * Reads the whole asset into a byte array sized by available() and decodes it with the
     * platform default charset. Unlike the version in WebViewActivity, it only returns the text;
     * it does not touch the WebView. It returns an empty string when opening or reading throws.
     */
    private String LoadData(String inFile) {
        String tContents = "";
        try {
            InputStream stream = getResources().getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tContents;
    }

    @Override
    public void onBackPressed() {
        String ut_type = PreferenceManager.getDefaultSharedPreferences(WebViewActivityMenu.this).getString("ut_type", "");
        if (ut_type.toLowerCase().equalsIgnoreCase("dealer") || ut_type.toLowerCase().equalsIgnoreCase("user")) {
            finish();
            Intent intent = new Intent(WebViewActivityMenu.this, HomeScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else if (ut_type.toLowerCase().equalsIgnoreCase("fos")) {
            finish();
            Intent intent = new Intent(WebViewActivityMenu.this, FOSScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            finish();
            Intent intent = new Intent(WebViewActivityMenu.this, DistributorScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }
}
