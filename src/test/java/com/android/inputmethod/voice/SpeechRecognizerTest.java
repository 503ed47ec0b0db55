/*
 * Checks under Robolectric that the package's SpeechRecognizer wrapper passes start, results,
 * cancel and destroy through to Android's recognizer. It also checks that the two availability
 * queries follow the registered recognition services and the "systemspeech" preference. Each test
 * works on the fresh Robolectric application and its empty package manager.
 */
package com.android.inputmethod.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void wrapperDrivesAndroidsRecognizer() {
		// A one-slot array lets the lambda, which may only capture effectively final locals, hand
		// the received bundle back to the test.
		final Bundle[] heard = new Bundle[1];
		SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(app);
		// A dynamic proxy implements every RecognitionListener callback at once, and all but
		// onResults are ignored; returning null is enough because each callback returns void.
		recognizer.setRecognitionListener((RecognitionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RecognitionListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onResults")) {
						heard[0] = (Bundle) args[0];
					}
					return null;
				}));
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizer.startListening(intent);
		// The newest platform recognizer is the one the wrapper created, and assertSame requires
		// the very intent object to reach it.
		ShadowSpeechRecognizer platform = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertSame(intent, platform.getLastRecognizerIntent());

		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("hello")));
		// Results are fired from the platform side, so "hello" at index 0 must travel back through
		// the wrapper to the proxy listener.
		platform.triggerOnResults(results);
		assertEquals("hello", heard[0].getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));

		recognizer.cancel();
		recognizer.destroy();
		assertTrue(platform.isDestroyed());
	}

	@Test
	public void availabilityFollowsAndroidUnlessSystemSpeechIsChosen() {
		// No recognition service is registered yet, so both checks start false.
		assertFalse(SpeechRecognizer.hasRecognizer(app));
		assertFalse(SpeechRecognizer.isRecognitionAvailable(app));

		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName service = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
		pm.addServiceIfNotPresent(service);
		// Registers a fake service whose filter answers RecognitionService.SERVICE_INTERFACE,
		// which makes both checks turn true.
		pm.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
		assertTrue(SpeechRecognizer.hasRecognizer(app));
		assertTrue(SpeechRecognizer.isRecognitionAvailable(app));

		// commit writes the value before the next read. After that, hasRecognizer is expected to
		// turn false while isRecognitionAvailable still follows the registered service.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("systemspeech", true).commit();
		assertFalse(SpeechRecognizer.hasRecognizer(app));
		assertTrue(SpeechRecognizer.isRecognitionAvailable(app));
	}
}
