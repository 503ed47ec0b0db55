/*
 * Lets the user set keyboard opacity on a seek bar ranging from 0 to 255. onCreate loads the
 * stored "alpha" value (255 when unset), places the bar there and shows the percentage in the
 * title. Bar moves go through setBrightness, which accepts only values above a tenth of full.
 * onPause saves the accepted value, onStop broadcasts a theme-change intent named after the
 * package, and the OK button only finishes.
 */
package com.rennolix.betterkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

public class AlphaSettings extends Activity implements View.OnClickListener {

	
	private View  set;
	private int currentBrightness=0;
	SeekBar sb = null;
	
	

	@Override
	protected void onStop() {
		super.onStop();
        Intent i = new Intent(getPackageName()+".THEME_CHANGE");
        sendBroadcast(i);

	}
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		sp.edit().putInt("alpha", currentBrightness).commit();
	}

	/**
	 * Values up to 25 give a level of 0.1 or less and are ignored, so the last accepted value
	 * stays; 26 gives 0.102 and is kept, and 128 gives 0.502, titled "50 %".
	 */
	private void setBrightness(int brightness) {
		float level = brightness/(float)255;
		if (level >0.1){
			currentBrightness = brightness;
			setTitle("Keyboard opaqueness: "+ Math.round(100*level)+" %");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		currentBrightness = sp.getInt("alpha", 255);
		
		setContentView(R.layout.brightness);
		set =findViewById(R.id.ok);
		set.setOnClickListener(this);
		
		
		
		sb = (SeekBar) findViewById(R.id.brightness);
		sb.setMax(255);
		setQuickProgress(currentBrightness/(float)255);
		setTitle("Keyboard opaqueness: "+ Math.round((currentBrightness/(float)255)*100)+" %");
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				setBrightness(progress);
			}
		});
		
	}
	/**
	 * Runs before the listener is attached, so setBrightness is called directly; a stored 255 maps
	 * back to 1.0 and then to progress 255.
	 */
	private void setQuickProgress(float f) {
		int progress = (int) (f *255);
		setBrightness(progress);
		sb.setProgress(progress);
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	
}
