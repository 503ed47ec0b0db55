/*
 * Walks the user through setup in two steps: step 1 opens system settings so the keyboard can be
 * enabled, and step 2 shows the input method picker. onResume disables step 1 when any enabled
 * input method belongs to this app's package, so returning from settings updates the button. Both
 * steps use the InputMethodManager fetched in onCreate.
 */
package com.rennolix.betterkeyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class Instructions extends Activity implements View.OnClickListener {

	InputMethodManager imm = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bk);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		findViewById(R.id.step1).setOnClickListener(this);
		findViewById(R.id.step2).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 final List<InputMethodInfo> imis = imm.getEnabledInputMethodList();
		 boolean bkEnabled = false;
		 for (InputMethodInfo imi : imis) {
			 if (getPackageName().equals(imi.getPackageName())) {
				 bkEnabled = true;
			 }
		 }
		 View step1 = findViewById(R.id.step1);
		 step1.setEnabled(!bkEnabled);
		
	}

	/**
	 * Dispatches by view id; clicks on any other view do nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.step1) {
			Intent i = new Intent();
			// Names the settings activity directly by class; where the device lacks it, the
			// input method settings that every device offers are opened instead.
			i.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
			}
		} else if (v.getId() == R.id.step2) {
			imm.showInputMethodPicker();
		}
		
	}
}
