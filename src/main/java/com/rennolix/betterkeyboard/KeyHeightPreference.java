/*
 * Dialog preference that edits two key heights, one for portrait and one for landscape, each on
 * its own seek bar. onBindDialogView loads the stored values into the bars, using 50 when a value
 * is unset. onDialogClosed writes both back only when the positive button closed the dialog.
 */
package com.rennolix.betterkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import java.util.UUID;

public class KeyHeightPreference extends DialogPreference {
	

	public static final String PREF_KLANDSCAPE = "klandscape";
	public static final String PREF_KPORTRAIT = "kportrait";
	private SeekBar portrait;
	private SeekBar landscape;

	public KeyHeightPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		setDialogLayoutResource(R.layout.keyheight_dialog);
		setPositiveButtonText(Utils.getString(res, android.R.string.ok, "OK"));
		setNegativeButtonText(Utils.getString(res, android.R.string.cancel, "Cancel"));
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		portrait = (SeekBar) view.findViewById(R.id.seekbar1);
		landscape = (SeekBar) view.findViewById(R.id.seekbar2);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		portrait.setProgress(pref.getInt(PREF_KPORTRAIT, 50));
		landscape.setProgress(pref.getInt(PREF_KLANDSCAPE, 50));
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel leaves the stored values untouched; the bars read here were set in
		// onBindDialogView.
		if (positiveResult) {
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			edit.putInt(PREF_KPORTRAIT, portrait.getProgress());
			edit.putInt(PREF_KLANDSCAPE, landscape.getProgress());
			// A fresh random string makes "keyheight" differ after every save, even when both
			// heights are unchanged, so anything watching that key sees a change each time.
			edit.putString("keyheight", UUID.randomUUID().toString());
			edit.commit();
		}
	}
}
