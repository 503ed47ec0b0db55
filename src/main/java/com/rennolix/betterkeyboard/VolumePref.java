/*
 * A volume preference dialog with a slider and a checkbox. Binding the dialog creates a
 * SeekBarVolumizer on the notification stream and restores the saved slider and checkbox values.
 * Pressing OK stores them. Closing the dialog any other way calls revertVolume. Closing the dialog
 * or stopping the activity runs cleanup, which stops the volumizer and drops it.
 */
package com.rennolix.betterkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

public class VolumePref extends VolumePreference {

	private SeekBarVolumizer mNotificationSeekBarVolumizer;
	private CheckBox adjustfordroid;

	public VolumePref(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The preference's stream type is the ring stream, while the slider built in
		// onBindDialogView drives the notification stream.
		setStreamType(AudioManager.STREAM_RING);
		setDialogLayoutResource(R.layout.volume);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// On OK the slider position and checkbox are stored under "volume" and "adjustfordroid";
		// every button then goes to the base handler, which records it for onDialogClosed.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
			final SharedPreferences.Editor edit = pref.edit();
			edit.putInt("volume", mNotificationSeekBarVolumizer.getSeekBar().getProgress());
			edit.putBoolean("adjustfordroid", adjustfordroid.isChecked());
			edit.commit();
		}
		super.onClick(dialog, which);
	}

	@Override
	protected void onBindDialogView(View view) {
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.notification_volume_seekbar);
		adjustfordroid = (CheckBox) view.findViewById(R.id.adjustfordroid);
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		// A new volumizer is created every time the dialog view is bound, because cleanup discards
		// the previous one.
		mNotificationSeekBarVolumizer = new SeekBarVolumizer(getContext(), seekBar, AudioManager.STREAM_NOTIFICATION);
		adjustfordroid.setChecked(pref.getBoolean("adjustfordroid", false));
		// With nothing saved, the slider starts at 5. The progress is set after the volumizer is
		// attached to the seek bar.
		seekBar.setProgress(pref.getInt("volume", 5));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// The null check is needed because onActivityStop may already have run cleanup.
		if (!positiveResult && mNotificationSeekBarVolumizer != null) {
			mNotificationSeekBarVolumizer.revertVolume();
		}
		cleanup();
	}

	@Override
	public void onActivityStop() {
		super.onActivityStop();
		cleanup();
	}

	@Override
	protected void onSampleStarting(SeekBarVolumizer volumizer) {
		super.onSampleStarting(volumizer);
		// Another volumizer starting its sample stops this one's sample. This volumizer's own
		// start leaves it playing.
		if (mNotificationSeekBarVolumizer != null && volumizer != mNotificationSeekBarVolumizer) {
			mNotificationSeekBarVolumizer.stopSample();
		}
	}

	private void cleanup() {
		if (mNotificationSeekBarVolumizer != null) {
			final Dialog dialog = getDialog();
			if (dialog != null && dialog.isShowing()) {
				// Stopped while dialog was showing, revert changes
				mNotificationSeekBarVolumizer.revertVolume();
			}
			mNotificationSeekBarVolumizer.stop();
			// Clearing the field makes later cleanup calls do nothing, and makes onDialogClosed
			// and onSampleStarting skip the volumizer.
			mNotificationSeekBarVolumizer = null;
		}
	}

}
