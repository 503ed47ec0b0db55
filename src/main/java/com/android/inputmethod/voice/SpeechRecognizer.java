/*
 * Wraps the platform speech recognizer through reflection, so the keyboard calls it without
 * linking to that class directly. A static block looks up the platform class and its methods once.
 * createSpeechRecognizer stores a platform instance in a static field and returns the single
 * shared wrapper, whose instance methods forward to that stored instance. Calls made before
 * createSpeechRecognizer, or after a lookup failed, end in their catch blocks and do nothing.
 * hasRecognizer and isRecognitionAvailable both ask the platform whether recognition exists, but
 * they fall back to opposite answers on failure.
 */
package com.android.inputmethod.voice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;

import java.lang.reflect.Method;

public class SpeechRecognizer {

	    public static final String RESULTS_RECOGNITION = "results_recognition";

	    public static final int ERROR_NETWORK_TIMEOUT = 1;

	    /** Other network related errors */
	    public static final int ERROR_NETWORK = 2;

	    /** Audio recording error */
	    public static final int ERROR_AUDIO = 3;

	    /** Server sends error status */
	    public static final int ERROR_SERVER = 4;

	    /** Other client side errors */
	    public static final int ERROR_CLIENT = 5;

	    /** No speech input */
	    public static final int ERROR_SPEECH_TIMEOUT = 6;

	    /** No recognition result matched */
	    public static final int ERROR_NO_MATCH = 7;

	    /** RecognitionService busy */
	    public static final int ERROR_RECOGNIZER_BUSY = 8;

	    /** Insufficient permissions */
	    public static final int ERROR_INSUFFICIENT_PERMISSIONS = 9;
    
	/**
	 * Filled by the static block; if a lookup throws, that method and all later ones stay null,
	 * and if the class lookup throws, every one stays null.
	 */
	private static Class<?> recognizerClass;
	private static Method createSpeechRecognizer;
	private static Method isRecognitionAvailable;
	private static Method setRecognitionListener;
	private static Method startListening;
	private static Method destroy;
	private static Method cancel;
	/**
	 * Shared by all callers: each createSpeechRecognizer call replaces it, so the one wrapper
	 * always drives the platform instance created last.
	 */
	private static Object mRecognizer;
	/**
	 * The only wrapper instance; it holds no state of its own and only forwards to mRecognizer.
	 */
	private static final SpeechRecognizer RECOGNIZER = new SpeechRecognizer();
	
	static {
	try {
        
        recognizerClass = Class.forName("android.speech.SpeechRecognizer");
        createSpeechRecognizer = recognizerClass.getDeclaredMethod("createSpeechRecognizer", Context.class);
        
        isRecognitionAvailable = recognizerClass.getDeclaredMethod("isRecognitionAvailable", Context.class);
        
        setRecognitionListener = recognizerClass.getDeclaredMethod("setRecognitionListener", RecognitionListener.class);
        
        startListening = recognizerClass.getDeclaredMethod("startListening", Intent.class);
        
        destroy = recognizerClass.getDeclaredMethod("destroy");
        cancel = recognizerClass.getDeclaredMethod("cancel");



} catch (Exception e) {
        e.printStackTrace();
}
}
    	
	
	public static SpeechRecognizer createSpeechRecognizer(Context applicationContext) {
		// Locking on the class keeps concurrent creations from interleaving the field write; a
		// failed creation leaves the previous instance in place.
		synchronized (SpeechRecognizer.class) {
			try {
				mRecognizer = createSpeechRecognizer.invoke(null, applicationContext);
			} catch (Exception ignore) {
			} 
		}
		return RECOGNIZER;
	}

	public void setRecognitionListener(RecognitionListener mRecognitionListener) {
		try {
			setRecognitionListener.invoke(mRecognizer, mRecognitionListener);
		} catch (Exception ignore) {
		} 		
	}

	public void startListening(Intent recognizerIntent) {
		try {
			startListening.invoke(mRecognizer,recognizerIntent);
		} catch (Exception ignore) {
		} 		
	}

	public void destroy() {
		try {
			destroy.invoke(mRecognizer);
		} catch (Exception ignore) {
		} 				
	}

	public void cancel() {
		try {
			cancel.invoke(mRecognizer);
		} catch (Exception ignore) {
		} 						
	}

	/**
	 * Returns false when the "systemspeech" preference is set, when the method lookup failed, or
	 * when the call throws; otherwise it returns the platform's own answer.
	 */
	public static boolean hasRecognizer(Context applicationContext) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		boolean systemSpeech = sp.getBoolean("systemspeech", false);
		if (systemSpeech) return false;
		boolean hasRecognizer = false;
		if (isRecognitionAvailable == null) return hasRecognizer;
		try {
			hasRecognizer = (Boolean) isRecognitionAvailable.invoke(null, applicationContext);
		} catch (Exception e) {
		} 
		return hasRecognizer;
	}

	/**
	 * Unlike hasRecognizer, this ignores the preference and returns true when the call fails,
	 * including when the method lookup left it null.
	 */
	public static boolean isRecognitionAvailable(Context latinIME) {
	        boolean hasRecognizer = true;
	        
	        try {
	                hasRecognizer = (Boolean) isRecognitionAvailable.invoke(null, latinIME);
	        } catch (Exception e) {}
	        return hasRecognizer;
	}

}
