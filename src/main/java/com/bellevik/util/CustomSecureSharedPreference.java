/*
 * Wraps an Android SharedPreferences store so that numbers and most strings are kept as ciphertext
 * strings and turned back into plain values on read. getPreference builds a new wrapper over the
 * application context's named store, and edit hands out an editor that calls encrypt on this same
 * wrapper. The typed getters call decrypt. Both cipher methods load their key from another
 * preference through Utils on every call, so values written under an earlier key will not decrypt
 * under a later one. Keys in PREF_NO_ENDEC_STRINGKRY are written and read as plain text on both
 * sides.
 */
package com.bellevik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.sample.https.CryptoUtil;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences wrapper that stores values encrypted.
 */
public class CustomSecureSharedPreference implements SharedPreferences, UIConstants{
	//This pref string value("WESEC-PREF-Key") is used as a preference key of encryption / decryption.
	//!!!!!!!!!!!!!!!!NEVER CHANGE VALUE!!!!!!!!!!!!!!!!!!!!

	public static boolean decryptionErrorFlag = false;
	
	protected SharedPreferences sp;
	protected Context context;
	private static CustomSecureSharedPreference customPrefs = null;

	//non encript string key
	public static final String[] PREF_NO_ENDEC_STRINGKRY = new String[] {
		"pbx_type_setting", 
		"charset_setting",
		"registar_server_1_protocol",
		"registar_server_1_tls_mode",
		"registar_pub_server_1_protocol",
		"registar_pub_server_1_tls_mode",
		"registar_node1_server_1_protocol",
		"registar_node1_server_1_tls_mode",
		"transferred_callloginfo_modeString",
		"tls_cert_type",
		"echo_mode",
		"ns_level",
		"dtmf_inoutband",
		"mvs_port_setting",
		"mvs_pub_port_setting",
		"pcc_protocol_type",
		"pcc_pub_protocol_type",
		"pcc_operation_type",
		"multi_frame_mode",
		"multi_frame_silene_level",
		"multi_frame_silene_sample",
		"device_wifi_blacklist",
		"fmc_pcid_photo_size",
		"location_node_1_configure_service_time",
		"profilename",
		"profile_date",
		"package_version",
		"admin_useroption_policy_overwrite",
		"admin_useroption_network_private",
		"admin_useroption_network_wifihotspot",
		"admin_useroption_network_lte",
		"admin_useroption_network_forcedlte",
		"admin_useroption_call_outgoing_calltype",
		"admin_useroption_call_gain_rx_handset",
		"admin_useroption_call_gain_rx_speaker",
		"admin_useroption_call_gain_rx_earset",
		"admin_useroption_call_gain_rx_bluetooth"
	};

	
	public CustomSecureSharedPreference() {}

	public CustomSecureSharedPreference( Context c, SharedPreferences s ) {
		sp = s;
		context = c;
	}
	
	/**
	 * Builds a new wrapper on every call and stores it in customPrefs; wrappers returned by
	 * earlier calls still work over their own store. The application context is used both for the
	 * store and as the wrapper's context.
	 */
	public static synchronized CustomSecureSharedPreference getPreference(Context context, String preferenceName, int mode) {
		
		if (customPrefs != null) customPrefs = null;
		
		customPrefs = new CustomSecureSharedPreference(
				context.getApplicationContext(), context.getApplicationContext()
				.getSharedPreferences(preferenceName, mode));
		
		return customPrefs;
	}

	
	@Override
	public boolean contains(String key) {
		return sp.contains(key);
	}

	@Override
	public CustomSecureSharedPreferenceEditor edit() {
		return new CustomSecureSharedPreferenceEditor(this);
	}

	@Override
	public Map<String, ?> getAll() {
		// Throws on every call, so callers must read each key through a typed getter, which does
		// the decryption.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		// The editor stores booleans unencrypted, so they are read straight through.
		return sp.getBoolean(key, defaultValue);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		float result = defaultValue;
		float tempResult = 0;
		String cipher;
		
		// Encrypted floats are stored as strings. A ClassCastException means the key holds a
		// native float, which is returned as it is.
		try {
			cipher = sp.getString(key, null);
		} catch(ClassCastException cce) {
			return sp.getFloat(key, defaultValue);
		}
		if (cipher == null) return defaultValue;
		// For example, ciphertext that decrypts to "2.5" gives 2.5f. If decryptAes throws, decrypt
		// returns the ciphertext itself, parseFloat fails, and the default is returned with
		// decryptionErrorFlag set.
		try {
			tempResult = Float.parseFloat(decrypt(key, cipher));
			result = tempResult;
		} catch(NumberFormatException ex) {
			decryptionErrorFlag = true;
			Utils.writeLog("[" + getClass().getName() + "] Warning, could not decrypt the value.  Possible incorrect key.  " + ex.getMessage(), 3);
		}
		
		return result;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		
		int result = defaultValue;
		int tempResult = 0;
		String cipher;

		// Reads the stored string first, as getFloat does, and falls back to the native int path
		// when the value is not a string.
		try {
			cipher = sp.getString(key, null);
		} catch(ClassCastException cce) {
			return sp.getInt(key, defaultValue);
		}

		try {
			tempResult = Integer.parseInt(decrypt(key, cipher));
			result = tempResult;
		} catch(NumberFormatException ex) {
			decryptionErrorFlag = true;
			Utils.writeLog("[" + getClass().getName() + "] Warning, could not decrypt the value.  Possible incorrect key.  " + ex.getMessage(), 3);
		}
		
		return result;
	}

	@Override
	public long getLong(String key, long defaultValue) {
		long result = defaultValue;
		long tempResult = 0;
		String cipher;

		try {
			cipher = sp.getString(key, null);
		} catch(ClassCastException cce) {
			return sp.getLong(key, defaultValue);
		}

		try {
			// A decrypted value outside the long range also fails to parse and leaves the default
			// in place.
			tempResult = Long.parseLong(decrypt(key, cipher));
			result = tempResult;
		} catch (NumberFormatException ex) {
			decryptionErrorFlag = true;
			Utils.writeLog("[" + getClass().getName() + "] Warning, could not decrypt the value.  Possible incorrect key.  " + ex.getMessage(), 3);
		}
		
		return result;
	}

	@Override
	public String getString(String key, String defaultValue) {
		String result = defaultValue;
		String cipher = sp.getString(key, null);
		
		boolean bNoencrypt = false;
		// Linear scan of the plain-text key list. The scan in the editor's putString must match
		// this one, so that reads and writes use the same form.
		for ( int i = 0; i < PREF_NO_ENDEC_STRINGKRY.length; i++ ) {
			String item = PREF_NO_ENDEC_STRINGKRY[i];
			if ( key.equals(item) ) {
				bNoencrypt = true;
				break;
			}
		}
		
		if ( bNoencrypt ) {
			if(cipher != null)
				result = cipher;
		} else {
			// A missing key returns defaultValue without any decryption. Text that makes
			// decryptAes throw comes back unchanged, because decrypt returns its input in that
			// case.
			if(cipher != null)
				result = decrypt(key, cipher);
		}
		
		return result;
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> defaultValue) {
		// The editor's putStringSet stores string sets unencrypted.
		return sp.getStringSet(key, defaultValue);
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		sp.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		sp.unregisterOnSharedPreferenceChangeListener(listener);
	}

	
	/**
	 * Encryption Method
	 */
	public String encrypt(String key, String value) {
		// Null and empty values are returned unchanged, and the key argument does not take part in
		// the result. On any exception the value is logged and returned in plain form, so it gets
		// stored unencrypted.
		String encVal = value;
		
		try {
			
			if ( value != null && !value.isEmpty() ) {
				Utils util = new Utils(SmvMain.mContext);
				String wesecPrefKey = util.getCustomPreference("WESEC-PREF-Key");
				CryptoUtil cryptoUtil = new CryptoUtil(wesecPrefKey);
				encVal = cryptoUtil.encryptAesHex(value);
			}
		} catch (Exception e) {
			Utils.writeLog("[" + getClass().getName() + "] encrypt Exception : " + e.toString(), 3);
		}

		
		return encVal;
	}

	/**
	 * Decrypting Method
	 */
	public String decrypt(String key, String cipher) {
		// Pairs with encrypt: encryptAesHex writes the values and decryptAes reads them. Null,
		// empty or failing input is returned as given, and the numeric getters detect that through
		// their parse step.
		String decVal = cipher;

		try {
			
			if ( cipher != null && !cipher.isEmpty() ) {
				Utils util = new Utils(SmvMain.mContext);
				String wesecPrefKey = util.getCustomPreference("WESEC-PREF-Key");
				CryptoUtil cryptoUtil = new CryptoUtil(wesecPrefKey);
				decVal = cryptoUtil.decryptAes(cipher);
			}
		} catch (Exception e) {
			Utils.writeLog("[" + getClass().getName() + "] decrypt Exception : " + e.toString(), 3);
		}
		return decVal;
	}
}
