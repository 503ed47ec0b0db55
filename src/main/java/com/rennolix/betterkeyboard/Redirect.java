package com.rennolix.betterkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry: brings up Main and closes. Main disables this component to hide the app from
 * the home screen.
 */
public class Redirect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Main is started before this entry finishes, so the launch always hands over to Main.
		startActivity(new Intent(this, Main.class));
		// Finishing keeps this entry off the back stack, so Back from Main leaves the app.
		finish();
	}
}
