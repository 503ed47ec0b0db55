/*
 * Checks the setup steps screen. Step one opens the system language settings, or falls back to the
 * input method settings action when that activity can't be resolved. Step two asks for the input
 * method picker. Step one is disabled on resume once this app's keyboard is among the enabled
 * input methods. PickerShadow records picker requests in a static flag that the picker test resets
 * before use.
 */
package com.rennolix.betterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstructionsTest.PickerShadow.class)
public class InstructionsTest {

	/** Robolectric's input method manager, which also tells when the picker was asked for. */
	@Implements(InputMethodManager.class)
	public static class PickerShadow extends ShadowInputMethodManager {
		/**
		 * The flag is static so a test can read it without holding the shadow instance Robolectric
		 * creates.
		 */
		static boolean pickerShown;

		@Implementation
		protected void showInputMethodPicker() {
			pickerShown = true;
		}
	}

	@Test
	public void stepsOpenLanguageSettingsAndThePicker() {
		// Reset first, because a static flag can carry a value over from an earlier test.
		PickerShadow.pickerShown = false;
		Instructions screen = Robolectric.buildActivity(Instructions.class).setup().get();
		screen.findViewById(R.id.step1).performClick();
		// Robolectric isn't checking activities here, so the explicit settings intent is recorded
		// even though no such activity is registered.
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.settings", settings.getComponent().getPackageName());
		assertEquals("com.android.settings.LanguageSettings", settings.getComponent().getClassName());

		screen.findViewById(R.id.step2).performClick();
		assertTrue(PickerShadow.pickerShown);
	}

	@Test
	public void stepOneFallsBackToInputMethodSettingsWhenLanguageSettingsIsMissing() {
		// checkActivities(true) makes starting an unresolvable intent fail, so the
		// LanguageSettings component can't be reached and the screen is expected to fall back.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName inputMethods = new ComponentName("com.android.settings", "com.android.settings.InputMethods");
		IntentFilter filter = new IntentFilter(Settings.ACTION_INPUT_METHOD_SETTINGS);
		// CATEGORY_DEFAULT is added because implicit activity intents are matched only against
		// filters that carry it.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(inputMethods);
		pm.addIntentFilterForActivity(inputMethods, filter);
		Instructions screen = Robolectric.buildActivity(Instructions.class).setup().get();
		screen.findViewById(R.id.step1).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void stepOneIsDisabledOnResumeOnceThisKeyboardIsEnabled() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowInputMethodManager imm = shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
		InputMethodInfo other = new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "Other", null);
		imm.setEnabledInputMethodInfoList(Collections.singletonList(other));
		ActivityController<Instructions> controller = Robolectric.buildActivity(Instructions.class).setup();
		// Only another keyboard is enabled, so step one stays available.
		assertTrue(controller.get().findViewById(R.id.step1).isEnabled());

		controller.pause();
		// An entry with this app's package and the keyboard's service class counts as this
		// keyboard being enabled.
		InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), "com.rennolix.betterkeyboard.Ime", "Better Keyboard", null);
		imm.setEnabledInputMethodInfoList(Arrays.asList(other, ours));
		// The check runs on resume, so the new list takes effect only after pausing and resuming.
		controller.resume();
		assertFalse(controller.get().findViewById(R.id.step1).isEnabled());

		controller.pause();
		// An empty list enables step one again, which shows the check is redone on every resume
		// and isn't one-way.
		imm.setEnabledInputMethodInfoList(Collections.<InputMethodInfo>emptyList());
		controller.resume();
		assertTrue(controller.get().findViewById(R.id.step1).isEnabled());
	}
}
