/*
 * Shows version details for the app and offers a manual update check. onCreate fills the labels,
 * hides the notice rows in non-standard builds, and builds the package and server version strings.
 * A tap on the update button or row starts a VersionUpdateTask on a background thread, guarded by
 * canCheckUpdate. checkVersion compares the app version with AppState.clientVersion. It then
 * either releases any chat session and opens the update popup, or shows a centered toast.
 * updateHandler is bound to the main looper and holds this activity.
 */
package com.bellevik.ultari.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.MessageHub;
import com.bellevik.ultari.view.MessengerActivity;
import com.bellevik.ultari.view.UpdateUltariPopupActivity;
import com.bellevik.util.Version;

@SuppressLint("HandlerLeak")
public class ConfigVersion extends MessengerActivity implements View.OnClickListener {
	private Button closeButton;
	
	private RelativeLayout updateRow;
	private RelativeLayout noticeRow;
	private LinearLayout noticeLayout;
	
	private TextView appLabel;
	private TextView headerText;
	private TextView versionText;
	private TextView serverLabel;
	private TextView updateButton;
	private TextView checkLabel;
	private TextView packageText;
	
	/**
	 * Set in onCreate so checkVersion can start the update popup from this activity.
	 */
	private Context activityContext = null;
	private String versionInfo = null;
	private String packageVersion = null;
	
	/**
	 * Guards the manual update check; see onClick.
	 */
	boolean canCheckUpdate = true;

	/**
	 * Bound to the main looper, so messages sent to it are handled on the UI thread whatever
	 * thread sends them.
	 */
	public Handler updateHandler = new VersionHandler(this, Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.configversion);
		
		activityContext = this;
		
		log("[ConfigVersion] ############ onCreate ############", 0);
		try {
			updateRow = (RelativeLayout)findViewById(R.id.configversion_relUpdate);
			updateRow.setOnClickListener(this);
			
			noticeRow = (RelativeLayout)findViewById(R.id.configversion_relNotice);
			noticeLayout = (LinearLayout)findViewById(R.id.configversion_linNotice);
			if(!AppState.isStandardBuild()){
				noticeRow.setVisibility(View.GONE);
				noticeLayout.setVisibility(View.GONE);
			}
			
			closeButton = (Button)findViewById(R.id.configversion_btnClose);
			closeButton.setOnClickListener(this);
			
			appLabel = (TextView)findViewById(R.id.configversion_appName);
			serverLabel = (TextView)findViewById(R.id.configversion_serverName);
			updateButton = (TextView)findViewById(R.id.configversion_btnUpdate);
			checkLabel = (TextView)findViewById(R.id.configversion_btnCheck);
			packageText = (TextView)findViewById(R.id.configversion_packageVersion);
			headerText = (TextView)findViewById(R.id.configversion_text_box_header);
			versionText = (TextView)findViewById(R.id.configversion_serverVersion);
			
			String headerString = getString(R.string.configinfo_box_header);
			// the app type is fixed at build time; only type 16 renames the header
			switch(AppState.SITE_CODE){
				case 16:
					headerString = headerString.replace("FMC", "FMX");
					headerText.setText(headerString);
					break;
					
				default:
					break;
			}
			updateButton.setOnClickListener(this);
			
			appLabel.setTypeface(AppState.mediumTypeface);
			serverLabel.setTypeface(AppState.mediumTypeface);
			updateButton.setTypeface(AppState.mediumTypeface);
			checkLabel.setTypeface(AppState.mediumTypeface);
			packageText.setTypeface(AppState.mediumTypeface);
			headerText.setTypeface(AppState.mediumTypeface);
			versionText.setTypeface(AppState.mediumTypeface);
			
			// The first argument is the version with its dots removed, so "1.2.3" becomes "123".
			// Both values fill placeholders in the configversion_serverinfo string.
			versionInfo = getString(R.string.configversion_serverinfo, new Version().getVersion(getApplicationContext()).replace(".", ""),new Version().getVersionString());
			// Joins the app name, APP_VERSION_NAME and the fixed suffix XA25 with underscores, and
			// the next line turns every space into an underscore. A name "A B" with version "3.0"
			// gives "A_B_3.0_XA25".
			packageVersion = getString(R.string.common_ultari) + "_" + AppState.APP_VERSION_NAME + "_" + "XA25";
			packageVersion = packageVersion.replace(" ", "_");
			packageText.setText(packageVersion);
			versionText.setText(versionInfo);

			log("[ConfigVersion] onCreate PackageVersion:"+packageVersion, 0);

		} catch (Exception ex) {
			this.logException(ex);
		}
	}

	@Override
	public void onClick(View v){
		try{
			if(v == closeButton){
				this.finish();
				
			}else if(v == updateButton || v == updateRow){
				log("[ConfigVersion] onClick update isCheck:"+canCheckUpdate, 0);

				// The flag is cleared before the thread starts, so further taps are ignored while
				// it stays false and at most one check thread is started from them.
				if(canCheckUpdate){
					canCheckUpdate = false;
					(new Thread(new VersionUpdateTask(this))).start();
				}
			}
		} catch (Exception ex){
			this.logException(ex);
		}
	}
	
	/**
	 * Touches views and shows a Toast, so it has to run on the main thread. An update is offered
	 * only when TextUtil.isNewerVersion returns true for the app and server versions and updateUrl
	 * is not empty.
	 */
	public void checkVersion(){
		try{
			log("[ConfigVersion] versionCheck App version:"+AppState.APP_VERSION_NAME+", server version:"+AppState.clientVersion, 0);
			
			if(TextUtil.isNewerVersion(AppState.APP_VERSION_NAME, AppState.clientVersion) && !AppState.updateUrl.equals("")){
				// An open chat session is released before the update popup is started.
				if(MessageHub.getInstance().chatSession!=null){					
					MessageHub.getInstance().release();
				}
				
				Intent intent = new Intent(activityContext, UpdateUltariPopupActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing popup instead of stacking a second
				// copy, and CLEAR_TOP also removes any activities above it. NEW_TASK lets the
				// start go into a new task when needed.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				activityContext.startActivity(intent);
				
			}else{
				// Otherwise the user is told there is no update, through a toast built from a
				// custom layout.
				LayoutInflater inflater = getLayoutInflater();
				
				View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout));
	
				TextView toast_text = (TextView) layout.findViewById(R.id.toast_text);
				toast_text.setTypeface(AppState.regularTypeface);
				toast_text.setText(getString(R.string.configversion_nonupdate));
	
				// The custom view is shown centered for the short duration.
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			}
		} catch (Exception ex){
			this.logException(ex);
		}
	}
}
