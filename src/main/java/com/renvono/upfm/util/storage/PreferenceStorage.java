/*
 * Keeps typed values in the private SharedPreferences file "up_fm_sp" behind a singleton.
 * initialize must run first, since the getters and setters use preferences and editor without null
 * checks.
 */
package com.renvono.upfm.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStorage implements Storage{
	private static Storage instance;
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor = null;
	private String preferenceName = "up_fm_sp";
	private Boolean initialized = false;
	private PreferenceStorage(Context context){
		this.context = context;
	}
	public static synchronized Storage getInstance(Context context){
		if(null == instance){
			instance = new PreferenceStorage(context);
		}
		return instance;
	}

	@Override
	public void initialize() {
		// This runs only while either of them is missing, so repeat calls keep the same editor.
		if(null == preferences || null == editor){
			try {
				preferences = context.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
				editor = preferences.edit();
				initialized = true;
			}catch (Exception e){
				initialized = false;
			}
		}
	}

	@Override
	public void putInt(String key, int value) {
		editor.putInt(key,value);
		// commit writes synchronously on each put, so the value is stored before the method
		// returns.
		editor.commit();
	}

	@Override
	public void putObject(String key, Object value) {

	}

	@Override
	public void putString(String key, String value) {
		editor.putString(key,value);
		editor.commit();
	}

	@Override
	public void putBoolean(String key, Boolean value) {
		editor.putBoolean(key,value);
		editor.commit();
	}

	@Override
	public boolean getBoolean(String key, Boolean defValue) {
		// A missing key gives defValue.
		return preferences.getBoolean(key,defValue);
	}

	@Override
	public int getInt(String key, int defValue) {
		return preferences.getInt(key,defValue);
	}

	@Override
	public Object getObject(String key, Object defValue) {
		return null;
	}

	@Override
	public String getString(String key, String defValue) {
		return preferences.getString(key,defValue);
	}
}
