/*
 * Editor returned by the wrapper's edit(). It queues changes on the underlying store's editor and
 * turns float, int and long values into strings encrypted by the owner. It encrypts strings unless
 * their key is in the plain-text list. Nothing is written until apply or commit is called.
 */
package com.bellevik.util;

import android.content.SharedPreferences.Editor;

import java.util.Set;

/**
 * Editor that encrypts values before storing them.
 */
public class CustomSecureSharedPreferenceEditor implements Editor {

	final CustomSecureSharedPreference owner;
	protected Editor spEditor;

	public CustomSecureSharedPreferenceEditor( CustomSecureSharedPreference owner ) {
		this.owner = owner;
		// Each wrapper editor holds one underlying editor, so all puts made on this object go into
		// a single batch.
		spEditor = this.owner.sp.edit();
	}
	
	@Override
	public void apply() {
		spEditor.apply();
	}

	@Override
	public Editor clear() {
		spEditor.clear();
		return this;
	}

	@Override
	public boolean commit() {
		return spEditor.commit();
	}

	@Override
	public Editor putBoolean(String key, boolean value) {
		spEditor.putBoolean(key, value);
		return this;
	}

	@Override
	public Editor putFloat(String key, float value) {
		// Stored as an encrypted string; for example 1.5f is passed to encrypt as "1.5", and
		// getFloat reads it back through getString.
		spEditor.putString(key, owner.encrypt(key, Float.toString(value)));
		return this;
	}

	@Override
	public Editor putInt(String key, int value) {
		spEditor.putString(key, owner.encrypt(key, Integer.toString(value)));
		return this;
	}

	@Override
	public Editor putLong(String key, long value) {
		spEditor.putString(key, owner.encrypt(key, Long.toString(value)));
		return this;
	}

	@Override
	public Editor putString(String key, String value) {
		boolean bNoencrypt = false;
		for ( int i = 0; i < CustomSecureSharedPreference.PREF_NO_ENDEC_STRINGKRY.length; i++ ) {
			String item = CustomSecureSharedPreference.PREF_NO_ENDEC_STRINGKRY[i];
			if ( key.equals(item) ) {
				bNoencrypt = true;
				break;
			}
		}
		
		// A null value on an encrypted key goes through encrypt unchanged and is stored as null.
		if ( bNoencrypt ) 
			spEditor.putString(key, value);
		else 
			spEditor.putString(key, owner.encrypt(key, value));
		return this;
	}

	@Override
	public Editor putStringSet(String key, Set<String> values) {
		spEditor.putStringSet(key, values);
		return this;
	}

	@Override
	public Editor remove(String key) {
		spEditor.remove(key);
		return this;
	}

}
