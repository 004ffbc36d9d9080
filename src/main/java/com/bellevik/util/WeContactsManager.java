package com.bellevik.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.sec.wecontacts.service.IWEContactsService;

/**
 * WE contact manager class
 */
public class WeContactsManager {
	/**
	 * Static state shared by the whole process. Service calls require both mServiceBound and a
	 * non-null mWeContactsService.
	 */
	static IWEContactsService mWeContactsService = null;
	public static final String WE_CONTACTS_PACKAGE_NAME = "com.sec.wecontacts";
	public static final String KEY_INSTALL_GUIDE_SHOW_FLAG = "install_guide_show_flag";
	private static final String WE_CONTACTS_MARKET_URL = "https://play.google.com/store/apps/details?id=com.sec.wecontacts";
	private static final String WE_CONTACTS_MARKET_SUB_URL = "market://details?id=com.sec.wecontacts";

	private static final String LOG_PREFIX = "[WeContactsManager] ";

	static DialogClickListener mDialogClickListener;
	private static boolean mServiceBound = false;
	private static ServiceConnection mServiceConn = new WeContactsServiceConnection();
	
	/**
	 * Check if the package is installed
	 * @param context   the context to get PackageManager object.
	 * @param packageName a package name which is checked
	 * @return true if installed
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean is_installed;
		try {
			// Any exception, not only NameNotFoundException, is treated as not installed.
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			is_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			Utils.writeLog(LOG_PREFIX + packageName + " is Not Installed : " + e.toString(), 3);
			is_installed = false;

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + packageName + " isPackageInstalled() error  : " + e.toString(), 3);
			is_installed = false;
		}
		Utils.writeLog(LOG_PREFIX + packageName + " Installed : " + is_installed, 0);
		return is_installed;
	}
	
	/**
	 * Start we contacts application.
	 * 
	 * @param context   the context to start activity.
	 * @return true if starting activity success
	 */
	public static boolean startWeContanctsApps(Context context) {
		boolean ret = false;
		try {
			// Returns null when the package has no launch intent. The resulting
			// NullPointerException is caught, so this method returns false.
			Intent apps_intent = context.getPackageManager().getLaunchIntentForPackage(WE_CONTACTS_PACKAGE_NAME);
			apps_intent.setAction(Intent.ACTION_MAIN);
			apps_intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK allows starting from a non-Activity context. CLEAR_TOP with SINGLE_TOP
			// reuses an existing instance instead of stacking a new one.
			apps_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(apps_intent);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "startWeContancts() error  : " + e.toString(), 3);
		}
		return ret;
	}
	
	/**
	 * Show 'install guide' dialog
	 * @param context   the context to get layout inflater and build the dialog
	 * @param is_support_version  if true, 'dont remind me' checkbox is shown
	 */
	public static void showInstallGuideDialog(final Context context, final boolean is_support_version) {
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popup_view = inflater.inflate(R.layout.we_contacts_install_popup, null);
			// When false, the checkbox is left hidden and no listener is attached, so the stored
			// flag cannot change from this dialog.
			if (is_support_version) {
				// set 'dont remind me' check box is visible
				popup_view.findViewById(R.id.popup_divider).setVisibility(View.VISIBLE);
				CheckBox checkbox = (CheckBox) popup_view.findViewById(R.id.remind_me_checkbox);
				// The checkbox reflects the stored flag from the user preferences.
				checkbox.setChecked(isUserWantsDontShowDialog(AmcCommonManager.getUserSp()));
				checkbox.setOnCheckedChangeListener(new DontShowCheckListener());
			}

			AlertDialog.Builder alert_dlg_builder = new AlertDialog.Builder(context);
			alert_dlg_builder.setTitle(R.string.we_contacts_we_contacts);
			alert_dlg_builder.setView(popup_view);
			alert_dlg_builder.setPositiveButton(android.R.string.ok, new InstallGuideOkListener(context));
			alert_dlg_builder.setNegativeButton(android.R.string.cancel, new InstallGuideCancelListener());
			alert_dlg_builder.show();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "showInstallGuideDialog() error  : " + e.toString(), 3);
		}
	}

	/**
	 * Starting activity for installation we contacts
	 * this method first opens the play store web page of we contacts. <br>
	 * # if no activity can handle it, that is, ActivityNotFoundException occurs, the market url is tried
	 * # if that fails as well, a toast is shown.
	 * @param context   the context to get start activity
	 */
	public static void startInstallWeContacts(Context context) {
		// Only ActivityNotFoundException triggers the fallback; any other exception propagates to
		// the caller.
		try {
			Intent market_intent = new Intent(Intent.ACTION_VIEW);
			market_intent.setData(Uri.parse(WE_CONTACTS_MARKET_URL));
			market_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(market_intent);
		} catch (ActivityNotFoundException e) {
			// fall back to the market url
			try {
				Intent market_intent = new Intent(Intent.ACTION_VIEW);
				market_intent.setData(Uri.parse(WE_CONTACTS_MARKET_SUB_URL));
				market_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(market_intent);
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
				Utils.writeLog(LOG_PREFIX
						+ "the play store is not installed or cannot use it now. it needs update maybe",
						3);
				// The toast appears only when both the web URL and the market URL fail.
				new Utils(context).showToastById(R.string.we_contacts_we_contacts_install, Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * 
	 * @param listener the listener object for dialog click
	 */
	public static void setDialogClickListener(DialogClickListener listener) {
		mDialogClickListener = listener;
	}
	
	/**
	 * Set flag, not to show the install guide popup
	 * @param sp the preference to set the 'dont show' flag
	 * @param dont_show     if true, dont show an install guide popup
	 */
	public static void setUserWantsDontShowDialog(SharedPreferences sp, boolean dont_show) {
		try {
			if (sp != null) {
				// A stored true means the guide is not shown. commit() writes synchronously; a
				// null sp is ignored.
				sp.edit().putBoolean(KEY_INSTALL_GUIDE_SHOW_FLAG, dont_show).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "setUserWantsDontShowDialog() error : " + e.toString(), 3);
		}
	}
	
	/**
	 * 
	 * @param sp the preference to get the 'dont show' flag
	 * @return true if the user does not want to see the install guide popup
	 */
	public static boolean isUserWantsDontShowDialog(SharedPreferences sp) {
		boolean is_user_wants_dont_show = false;
		try {
			if (sp != null) {
				// Defaults to false, so the guide is shown until the user sets the flag; a null sp
				// also gives false.
				is_user_wants_dont_show = sp.getBoolean(KEY_INSTALL_GUIDE_SHOW_FLAG, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "isUserWantsDontShowDialog() error : " + e.toString(), 3);
		}
		return is_user_wants_dont_show;
	}
	
	/**
	 * this ver depends on WeContactsService. 
	 * so the version check job should be postponed until service is bounded 
	 * @param context   not used
	 * @return the version of installed we contacts.
	 */
	public static String getVersion(Context context) {
		// The default text comes from SmvMain.mContext, not the context argument, so
		// SmvMain.mContext must be set.
		String version = SmvMain.mContext.getResources().getString(R.string.we_contacts_unknown);
		try {
			if (mServiceBound && mWeContactsService != null) {
				try {
					version = mWeContactsService.getWEContactsVersion();
					Utils.writeLog(LOG_PREFIX + "WEContactsVersion : " + version, 0);
				} catch (RemoteException e) {
					e.printStackTrace();
					Utils.writeLog(LOG_PREFIX + "getVersion() error : " + e.toString(), 3);
				}
			} else {
				Utils.writeLog(LOG_PREFIX + "service is not bounded yet!. mServiceBound flag : " + mServiceBound
						+ ", mWeContactsService : " + mWeContactsService, 0);
			}


		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getVersion() error : " + e.toString(), 3);
		}
		return version;
	}
	
	/**
	 * Get profile image from we contacts
	 * @param context   must not be null
	 * @param sec_id   the sec id
	 * @param file_name the name of file in the streaming profile image server.
	 * @param image_changed_tm   the time stamp (The time at which the image was changed.)
	 * @return the profile image bitmap  from we contacts
	 */
	public static Bitmap getProfileImage(final Context context, final String sec_id, final String file_name,
			final String image_changed_tm) {
		Bitmap bitmap = null;

		Utils.writeLog(LOG_PREFIX + "getProfileImage() request appId : " + sec_id, 1);
		Utils.writeLog(LOG_PREFIX + "getProfileImage() filename : " + file_name + ", imgchgtm : " + image_changed_tm,
				1);

		try {
			// A null context or an empty sec_id returns null, as does an unbound service or a
			// RemoteException.
			if (context != null && !TextUtils.isEmpty(sec_id)) {
				if (mServiceBound && mWeContactsService != null) {
					try {
						bitmap = mWeContactsService.getProfileImageWithTime(sec_id, file_name, image_changed_tm);
					} catch (RemoteException e) {
						e.printStackTrace();
						Utils.writeLog(LOG_PREFIX + "getProfileImage() error : " + e.toString(), 3);
					}
				} else {
					Utils.writeLog(LOG_PREFIX + "service is not bounded yet!. mServiceBound flag : " + mServiceBound
							+ ", mWeContactsService : " + mWeContactsService, 0);
				}
			} else {
				Utils.writeLog(LOG_PREFIX + "getProfileImage() skip! Caused by context or appId is null", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "getProfileImage() error : " + e.toString(), 3);
		}
		return bitmap;
	}

	/**
	 * send binding request to we contacts service.
	 * call unbindService() after bindService() to prevent MEM LEAK.
	 * 
	 * @param context where to bind service from (maybe Activity)
	 */
	public static void bindService(final Context context) {
		try {
			if (context != null) {
				if (mServiceConn == null) {
					Utils.writeLog(LOG_PREFIX + "mServiceConn is null! cannot bind service", 3);
				} else {
					// Binds again when the flag is set but no service object has arrived yet.
					// Binding is asynchronous, so the reference may still be null just after this
					// call.
					if (!mServiceBound || mWeContactsService == null) {
						// The flag takes bindService's result, which is false when no service
						// matches the intent.
						mServiceBound = context.bindService(new Intent(IWEContactsService.class.getName()).setPackage(WE_CONTACTS_PACKAGE_NAME),
								mServiceConn, Context.BIND_AUTO_CREATE);
						Utils.writeLog(LOG_PREFIX + "try to bindService()", 0);
					} else if (mServiceBound && mWeContactsService != null) {
						Utils.writeLog(LOG_PREFIX + "bindService() skip! service already bounded. mServiceBound : "
								+ mServiceBound + ", mWeContactsService : " + mWeContactsService, 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "bindService() error : " + e.toString(), 3);
		}
	}
	
	/**
	 * this call is to prevent MEM LEAK.
	 * @param context   where to unbind service to
	 */
	public static void unbindService(final Context context) {
		try {
			if (context != null) {
				// Unbinds only when the flag is set. The flag is then cleared, so service calls
				// are skipped until the next bind.
				if (mServiceBound) {
					context.unbindService(mServiceConn);
					mServiceBound = false;
					Utils.writeLog(LOG_PREFIX + "try to unbindService()", 0);
				} else {
					Utils.writeLog(LOG_PREFIX + "unbindService() skip! service is not bounded", 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(LOG_PREFIX + "unbindService() error : " + e.toString(), 3);
		}
	}

	/**
	 * Interface for popup checkbox
	 */
	public interface DialogClickListener {
		/**
		 * 
		 * @param is_checked
		 */
		void onClick(boolean is_checked);
	}
}
