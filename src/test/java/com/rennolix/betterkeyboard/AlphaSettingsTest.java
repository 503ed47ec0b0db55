/*
 * Drives the opacity screen through its activity lifecycle. Moving the seek bar updates the
 * percentage in the title, the value is stored under "alpha" only when the screen pauses, and a
 * THEME_CHANGE broadcast goes out when it stops. Progress values of 25 and below are expected to
 * be refused.
 */
package com.rennolix.betterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlphaSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void barSetsOpacityWhichIsStoredOnPauseAndAnnouncedOnLeaving() {
		ActivityController<AlphaSettings> controller = Robolectric.buildActivity(AlphaSettings.class).setup();
		AlphaSettings screen = controller.get();
		// With no stored "alpha", the screen starts at full opacity.
		assertEquals("Keyboard opaqueness: 100 %", screen.getTitle().toString());

		((SeekBar) screen.findViewById(R.id.brightness)).setProgress(128);
		// The title is the progress as a percentage of 255: 128 of 255 is about 50.2, shown as 50
		// %.
		assertEquals("Keyboard opaqueness: 50 %", screen.getTitle().toString());
		screen.findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());
		// "alpha" is read only after pause, because that is where the screen is expected to save
		// it.
		controller.pause();
		assertEquals(128, PreferenceManager.getDefaultSharedPreferences(app).getInt("alpha", -1));
		controller.stop();
		// The last broadcast is checked, since stop is where the change is announced and earlier
		// intents may also be in the list.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.rennolix.betterkeyboard.THEME_CHANGE", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void storedOpacityIsShownAndLevelsAtOrBelow25AreRefused() {
		// A stored 51 is 51 of 255, which gives the 20 % title checked below.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("alpha", 51).commit();
		ActivityController<AlphaSettings> controller = Robolectric.buildActivity(AlphaSettings.class).setup();
		AlphaSettings screen = controller.get();
		assertEquals("Keyboard opaqueness: 20 %", screen.getTitle().toString());
		SeekBar bar = (SeekBar) screen.findViewById(R.id.brightness);
		assertEquals(51, bar.getProgress());

		// At 25 the change is refused: the title stays at 20 % and the following pause keeps 51
		// stored.
		bar.setProgress(25);
		assertEquals("Keyboard opaqueness: 20 %", screen.getTitle().toString());
		controller.pause();
		assertEquals(51, PreferenceManager.getDefaultSharedPreferences(app).getInt("alpha", -1));

		// 26 is the lowest accepted value, and 26 of 255 is about 10.2, shown as 10 %.
		bar.setProgress(26);
		assertEquals("Keyboard opaqueness: 10 %", screen.getTitle().toString());
	}
}
