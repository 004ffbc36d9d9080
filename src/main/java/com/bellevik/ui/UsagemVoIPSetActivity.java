/*
 * Preference screen for the LTE data mode and the mVoIP codec setting, stored in the shared user
 * preference file named by SmvMain.userPrefFileName. onCreate loads the XML, registers this
 * activity as a change listener, writes back current or default values and fills the LTE summary;
 * onResume and onPause register and unregister that listener again. A codec change shows a toast
 * and, during a type-3 registration, re-applies the audio codec. Choosing LTE mode "1" or "2"
 * posts a message to show a confirmation dialog, kept in a static field so onStop can reset the
 * mode to "0" while that field still holds it.
 */
package com.bellevik.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

/**
 * Preference screen for the mVoIP LTE data usage settings.
 */
public class UsagemVoIPSetActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener, UIConstants {
    private static final String TAG_PREFIX = "[UsagemVoIPSetActivity] ";

    public static final String KEY_PREF = "preference_key";
    public static final String KEY_USE_MODE_OPTION = "use_mode_option";

    /**
     * What codes for messages to m_PrefHandler; only MSG_SHOW_DATACHECK_DIALOG is sent within this
     * class.
     */
    static final int MSG_SHOW_DATACHECK_DIALOG = 400;
    static final int MSG_REMOVE_DATACHECK_DIALOG = 401;

    /**
     * Static, so the reference outlives this instance; onCreateDialog sets it and onStop checks
     * and clears it.
     */
    static AlertDialog lteDataCheckAlertDialog = null;
    EditTextPreference prefSmsContentSetting = null;

    // Msg Handler.
    static Handler m_PrefParentHandler = null;
    /**
     * Receives the show-dialog messages posted from onSharedPreferenceChanged; it is built with
     * this activity as its argument.
     */
    Handler m_PrefHandler = new UsagemVoIPPrefHandler( this );

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Utils.writeLog(TAG_PREFIX + "onCreate() ", 1);
            // Mode and name must be set before addPreferencesFromResource so the inflated
            // preferences read and write that named file instead of the default one.
            getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
            getPreferenceManager().setSharedPreferencesName(SmvMain.userPrefFileName);
            addPreferencesFromResource(R.xml.setting_voip_lte_preference);
            // The listener is registered before setDefaultValues commits, and updateSummary runs
            // last so it reads the values just written.
            setInitPreference();
            setDefaultValues();
            updateSummary();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + "onCreate() error : " + e.toString(), 3);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The switch has only a default branch, so every item goes to the superclass; the call
            // after the catch runs only if the first one threw.
            switch (item.getItemId()) {
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + "onOptionsItemSelected() error : " + e.toString(), 3);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Managed-dialog hook reached through showDialog(id, args); only DIALOG_MOBILE_DATA_USE_CHECK
     * builds a dialog, and any other id or a build failure returns null.
     */
    @Override protected Dialog onCreateDialog(int id, Bundle args) {
        try {
            Utils.writeLog(TAG_PREFIX + "onCreateDialog", 1);
            switch (id) {
                case DIALOG_MOBILE_DATA_USE_CHECK:
                    lteDataCheckAlertDialog = getDataCheckAlertDialog(args);
                    return lteDataCheckAlertDialog;
                default:
                    break;
            }
        } catch (Exception e) {
            Utils.writeLog(TAG_PREFIX + " onCreateDialog Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        return null;
    }

    @Override protected void onPause() {
        try {
            Utils.writeLog(TAG_PREFIX + " ############ onPause ############", 0);
            // Stops change callbacks while the screen is not in front; onResume registers the
            // listener again.
            AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener( this );
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " onPause error : " + e.toString(), 3);
        }
        super.onPause();
    }

    @Override protected void onResume() {
        try {
            Utils.writeLog(TAG_PREFIX + " ############ onResume ############", 0);
            AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener( this );
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " onResume error : " + e.toString(), 3);
        }
        super.onResume();
    }

    @Override protected void onStop( ) {
        super.onStop();
        try {
            Utils.writeLog(TAG_PREFIX + " [AmcUserPreference] ############ onStop ############", 0);
            // A dialog still referenced when the activity stops counts as not confirmed: the LTE
            // mode is forced back to "0" and the reference is dropped.
            if (lteDataCheckAlertDialog != null) {
                Utils.writeLog("[AmcUserPreference] lte dialog exit", 2);

                SharedPreferences.Editor editor = AmcCommonManager.getUserSp().edit();
                editor.putString("setting_lte_network_use_mode", "0");
                // This activity's listener was removed in onPause, so this write does not reach
                // its own onSharedPreferenceChanged.
                editor.commit();

                lteDataCheckAlertDialog = null;
            }
        } catch (Exception e) {
            Utils.writeLog(TAG_PREFIX + " [AmcUserPreference] onStop Error : " + e.toString(), 3);
            e.printStackTrace();
        }

    }

    @Override protected void onDestroy() {
        Utils.writeLog(TAG_PREFIX + " ############ onDestroy ############", 0);
        try {
            AmcCommonManager.getUserSp().unregisterOnSharedPreferenceChangeListener( this );
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " onDestroy error : " + e.toString(), 3);
        }
        super.onDestroy();
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences userSp, String key) {
        Utils.writeLog(TAG_PREFIX + "onSharedPreferenceChanged Key :" + key, 1);
        // Codec key: a toast reports the new choice, and the codec is re-applied only while
        // SmvMain reports a registration of type 3.
        if (key.equals("mvoip_codec_setting")) {
            boolean newVal = userSp.getBoolean(key, false);// true : g729 enabled

            if (newVal) {
                new Utils(SmvMain.mContext).showToastById(R.string.setting_mvoip_settings_lte_data_codec_auto_check, Toast.LENGTH_LONG);
            } else {
                new Utils(SmvMain.mContext).showToastById(R.string.setting_mvoip_settings_lte_data_codec_g729_check, Toast.LENGTH_LONG);
            }

            if (SmvMain.m_bRegister && SmvMain.m_nRegisterType == 3) {
                // The DTMF mode comes from the global preferences, "o" when unset; codec and ptime
                // for type 3 are read from the same file.
                String dtmf = AmcCommonManager.getGlobalSp().getString("dtmf_inoutband", "o");

                String mGSPref = PreferenceUtils.getCodecPtime(3, AmcCommonManager.getGlobalSp());

                // Only a result of 0 is logged as success; either way SetPriorityG729 still runs
                // with the new flag.
                int nResult = SmvMain.rs.SetAudioCodec(AmcCommonManager.getCodecInfo(mGSPref, 3), dtmf);
                if (nResult == 0) {
                    Utils.writeLog(TAG_PREFIX + " SetAudioCodec success", 1);
                } else {
                    Utils.writeLog(TAG_PREFIX + " SetAudioCodec failed", 3);
                }
                RegisterService.sipManager.SetPriorityG729(newVal);
            }
        } else if (key.equals("setting_lte_network_use_mode")) {
            // LTE mode key: "0" applies at once, while "1" and "2" go through the confirmation
            // dialog; any other value only refreshes the summary below.
            String value = userSp.getString(key, DEFAULT_SETTING_LTE_NETWORK);
            if (value.equals("0")) {
                new Utils(SmvMain.mContext).showToastById(R.string.setting_mvoip_settings_lte_data_check_register_phone_key_indicator, Toast.LENGTH_LONG);

                // Unregistration is requested through the main handler, and only when the current
                // registration is of type 3.
                if (SmvMain.m_nRegisterType == 3) {
                    SmvMain.mMainHandler.sendEmptyMessage(MSG_UNREGISTER);
                } else {
                    Utils.writeLog(TAG_PREFIX + " unRegister() skip(Type is not mVoIP register)", 2);
                }

                updateUserPreference();

                // The parent handler is optional; it is set through InitUserPrefHandler and may be
                // null.
                if (UsagemVoIPSetActivity.m_PrefParentHandler != null) {
                    UsagemVoIPSetActivity.m_PrefParentHandler.sendEmptyMessage(AmcUserPreference.MSG_PREF_UPDATE_LTE_NETOPTION);
                }
            } else if (value.equals("1")) {
                // The bundle carries the preference key and the chosen mode;
                // getDataCheckAlertDialog reads them back under the same keys.
                Bundle args = new Bundle();
                args.putString(KEY_PREF, key);
                args.putString(KEY_USE_MODE_OPTION, value);

                Message msg = new Message();
                msg.what = MSG_SHOW_DATACHECK_DIALOG;
                msg.obj = args;
                m_PrefHandler.sendMessage(msg);
            } else if (value.equals("2")) {
                Bundle args = new Bundle();
                args.putString(KEY_PREF, key);
                args.putString(KEY_USE_MODE_OPTION, value);

                Message msg = new Message();
                msg.what = MSG_SHOW_DATACHECK_DIALOG;
                msg.obj = args;
                m_PrefHandler.sendMessage(msg);
            }
        }
        // Runs for every key, handled or not: the summary is refreshed and the listener registered
        // again.
        updateSummary();
        setInitPreference();
    }

    @Override public boolean onPreferenceClick(Preference preference) {
        // Returning false leaves the click to the default preference behaviour.
        return false;
    }

    /**
     * Static, so one handler is shared by every instance and must be set before a switch to mode
     * "0" can notify the parent; passing null clears it and is logged.
     */
    public static void InitUserPrefHandler(Handler handler) {
        try {
            m_PrefParentHandler = handler;
            if (m_PrefParentHandler == null) {
                Utils.writeLog(TAG_PREFIX + " m_PrefParentHandler isn't initialize", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " InitUserPrefHandler error : " + e.toString(), 3);
        }
    }

    private void setInitPreference() {
        try {
            Utils.writeLog(TAG_PREFIX + " ---- setInitPreference ----", 0);

            AmcCommonManager.getUserSp().registerOnSharedPreferenceChangeListener(this);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + "setInitPreference() error : " + e.toString(), 3);
        }
    }

    final void setReloadPreference() {
        try {
            Utils.writeLog(TAG_PREFIX + " ---- setReloadPreference ----", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + "setReloadPreference() error : " + e.toString(), 3);
        }
    }

    /**
     * Only the LTE mode preference gets a summary here; the codec preference's summary is not
     * touched.
     */
    public void updateSummary() {
        try {
            Utils.writeLog(TAG_PREFIX + " ---- updateSummary ----", 0);
            //lte data setting
            fill("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK, R.array.setting_lte_data_options_key, R.array.setting_lte_data_options_value);
        } catch (Exception e) {
            Utils.writeLog(TAG_PREFIX + " updateSummary Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }

    // Sets the summary of the given key's preference to the label matching its stored value.
    void fill(String key, String def, int keyId, int valueId) {
        try {
            // The two arrays are parallel: index j of keyId holds a stored value and the same
            // index of valueId its label. If the stored value equals the third entry of keyId, j
            // is 2 and the summary becomes the third entry of valueId. With no match the summary
            // stays as it was; a shorter label array or a missing preference throws and is only
            // logged.
            for (int j = 0; j < getResources().getStringArray(keyId).length; j++) {
                if (AmcCommonManager.getUserSp().getString(key, def).equals(getResources().getStringArray(keyId)[j])) {
                    getPreferenceScreen().findPreference(key).setSummary(getResources().getStringArray(valueId)[j]);
                }
            }
        } catch (Exception e) {
            Utils.writeLog(TAG_PREFIX + " fill Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Reads each setting with its default and writes it straight back, so afterwards both keys
     * exist in the file while values already stored stay unchanged.
     */
    private void setDefaultValues() {
        try {
            Utils.writeLog(TAG_PREFIX + " setDefaultValues() SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);

            SharedPreferences.Editor editor = AmcCommonManager.getUserSp().edit();
            // Data setting
            editor.putString("setting_lte_network_use_mode", AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode", DEFAULT_SETTING_LTE_NETWORK));
            editor.putBoolean("mvoip_codec_setting", AmcCommonManager.getUserSp().getBoolean("mvoip_codec_setting", false));
            editor.commit();

            updateUserPreference();
        } catch (Exception e) {
            Utils.writeLog(TAG_PREFIX + " setDefaultValues Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Makes the list redraw so preference views show changed values; the cast expects the root
     * adapter to be a BaseAdapter, and a failure is only logged.
     */
    private void updateUserPreference() {
        try {
            Utils.writeLog(TAG_PREFIX + " updateUserPreferenc ", 1);
            ((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " updateUserPreference error : " + e.toString(), 3);
        }
    }

    /**
     * Hands the toast to the main handler: the string resource id travels in arg1 and the duration
     * in arg2.
     */
    private void showToastByHandler(int resId, int duration) {
        try {
            Message messages = new Message();
            messages.what = MSG_SHOW_TOAST_ID;
            messages.arg1 = resId;
            messages.arg2 = duration;
            SmvMain.mMainHandler.sendMessage(messages);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " showToastByHandler() Error : " + e.toString(), 3);
        }
    }

    /**
     * Builds the LTE confirmation dialog from the bundle posted by onSharedPreferenceChanged; here
     * value holds the preference key and dialogmsg the chosen mode. OK receives the mode, while
     * Cancel and the key listener receive the key. Returns null if any step throws, for example
     * when params is null.
     */
    public AlertDialog getDataCheckAlertDialog(Bundle params) {
        AlertDialog dialog = null;
        try {
            String value = params.getString(KEY_PREF);
            String dialogmsg = params.getString(KEY_USE_MODE_OPTION);

            StringBuffer buffer = new StringBuffer();
            buffer.append(SmvMain.mContext.getString(R.string.service_mvoip_lte_data_check_register_phone_number_warning_content));

            // Modes "1" and "2" each add one line after the common warning; any other mode shows
            // only the common text.
            if (dialogmsg.equals("1")) { // WiFi Only mode
                buffer.append("\n");
                buffer.append(SmvMain.mContext.getString(R.string.service_mvoip_lte_data_nouse_wifi_only_count_option));
            } else if (dialogmsg.equals("2")) { // All Data Always On mode
                buffer.append("\n");
                buffer.append(SmvMain.mContext.getString(R.string.service_mvoip_lte_data_nouse_all_data_always_option));
            }

            dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.warning)
                    .setMessage(buffer.toString())
                    .setPositiveButton(R.string.ok, new LteDataCheckOkListener(this, dialogmsg))
                    .setNegativeButton(R.string.cancel, new PreferenceResetClickListener(this, value))
                    .setOnKeyListener(new PreferenceResetKeyListener(this, value))
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG_PREFIX + " getDataCheckAlertDialog error : " + e.toString(), 3);
        }
        return dialog;
    }

}
