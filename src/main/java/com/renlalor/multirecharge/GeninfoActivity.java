/*
 * Shows the balancecode layout, and both its back arrow and the system back key finish it and open
 * OtherMenuActivity with a backward slide animation.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class GeninfoActivity extends Activity {

	private ImageView imageViewback; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balancecode);
		
		imageViewback = (ImageView) findViewById(R.id.imageViewback);
		
		imageViewback.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            // Finishing first removes this screen from the stack, so back never returns here from
            // the menu.
            finish();
            Intent intent = new Intent(GeninfoActivity.this, OtherMenuActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
            });
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(GeninfoActivity.this, OtherMenuActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	
}
