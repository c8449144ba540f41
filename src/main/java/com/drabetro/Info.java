/*
 * Shows the info layout with no title bar; the feature is requested before setContentView because
 * Android refuses feature requests once content has been set.
 */
package com.drabetro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * The info screen, opened from the main screen's info icon or a left-to-right swipe.
 */
public class Info extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info);
	}
}
