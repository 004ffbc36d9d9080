/*
 * Shows a popup with the installed and client version values from AppState, and when the download
 * button is pressed it hands the work to an AutoUpdateHandler running on the main looper. onCreate
 * inflates the layout, stores the application context in a static field, binds the views with the
 * start layout showing, and computes apkPath under the public Downloads directory. The static
 * showNotification posts or cancels progress and completion notifications and depends on
 * appContext having been set by an earlier onCreate. Each step catches and logs its own exceptions
 * instead of passing them to the caller.
 */
package com.bellevik.ultari.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

import java.io.File;

public class UpdateUltariPopupActivity extends MessengerActivity implements View.OnClickListener {
	
	/**
	 * Static so that showNotification, which has no instance, can reach the system services; it
	 * stays null until the first onCreate, and a call made before that throws inside
	 * showNotification's try and is only logged.
	 */
	static Context appContext;
			 
	/**
	 * Sent by onClick to the handler; the handler, not this class, acts on it.
	 */
	static final int MSG_START_DOWNLOAD = 101;	
	/**
	 * Each value is both a notification type for showNotification and the id it passes to
	 * NotificationManager, so each type has at most one notification showing and a later call
	 * replaces the earlier one.
	 */
	static final int NOTIFICATION_PROGRESS = 10006;
	static final int NOTIFICATION_COMPLETE = 10007;		
	
	ImageView iconView;
	TextView titleView;
	ViewGroup headerLayout;
	ViewGroup startLayout;
	ViewGroup progressLayout;
	Button downloadButton;
	ProgressBar progressBar;
	TextView progressText;
	TextView statusText;
	TextView firstInfoView;
	TextView secondInfoView;
	
	public String firstInfo;
	public String secondInfo;	
	
	String pendingMessage;
	
	/**
	 * Stays empty if onCreate throws before it is computed.
	 */
	public String apkPath = "";
	
	int progressState = 0;
	int iconResId = R.drawable.update_download_anim;	
	
	/**
	 * Built with the main looper, so its messages run on the UI thread whichever thread sends
	 * them; it is given this activity.
	 */
	Handler handler = new AutoUpdateHandler(this, Looper.getMainLooper());	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	Log.d("AtSmart", "[UpdateUltariPopupActivity] ############ onCreate ############");
		
		try {
			setContentView(R.layout.update_ultari_popup);
			
	    	appContext = getApplicationContext();
			
			initScreen();
			
	    	// The target is the file named by AppState.getApkFileName() in the shared public
	    	// Downloads directory, not in app-private storage.
	    	apkPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppState.getApkFileName()).getPath();
	    	
	    	Log.e("AtSmart", "[UpdateUltariPopupActivity] onCreate apk_path " + apkPath);		    						
		} catch(Exception e) {
			Log.e("AtSmart", "[UpdateUltariPopupActivity] onCreate Exception " + e.toString());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
    	Log.d("AtSmart", "[UpdateUltariPopupActivity] ############ onResume ############");
	}
	
	/**
	 * Only the two info views are null-checked; if any other view is missing, the exception is
	 * logged and the fields after it stay unset.
	 */
	private void initScreen() {
		try {
			iconView = (ImageView) findViewById(R.id.iconView);
			iconView.setBackgroundResource(R.drawable.icon);
			
			titleView = (TextView) findViewById(R.id.titleView);
			titleView.setText(R.string.app_name);
			
			headerLayout = (ViewGroup) findViewById(R.id.header_layout);
			headerLayout.setBackgroundResource(R.drawable.update_popup_img);
			
			startLayout = (ViewGroup) findViewById(R.id.start_layout);
			progressLayout = (ViewGroup) findViewById(R.id.progress_layout);
			
			downloadButton = (Button) findViewById(R.id.download_btn);
			downloadButton.setBackgroundResource(R.drawable.select_btn_update);
			downloadButton.setOnClickListener(this);
			
			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			progressText = (TextView) findViewById(R.id.progress_txt);
			statusText = (TextView) findViewById(R.id.status_txt);				
			
			// The start layout shows first and onClick swaps the two; INVISIBLE keeps the hidden
			// layout's space in the layout.
			startLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);			
			
			firstInfo = getFirstInfo();
			secondInfo = getSecondInfo();			
			
			firstInfoView = (TextView) findViewById(R.id.first_info);
			secondInfoView = (TextView) findViewById(R.id.second_info);
			
			if(firstInfoView != null) {
				firstInfoView.setText(getString(R.string.oldVersion) + ": " + firstInfo);
			}
			if(secondInfoView != null) {
				secondInfoView.setText(getString(R.string.newVersion) + ": " + secondInfo);
			}			
		} catch(Exception e) {
			Log.e("AtSmart", "[UpdateUltariPopupActivity] initScreen Exception " + e.toString());
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The layouts swap before the message is sent, so the progress area is already visible
			// when the handler runs the message.
			if(v == downloadButton) {
				startLayout.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.VISIBLE);
				
				handler.sendEmptyMessage(MSG_START_DOWNLOAD);
			}
		} catch(Exception e) {
			Log.e("AtSmart", "[UpdateUltariPopupActivity] onClick Exception " + e.toString());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {		
		super.onStop();		
	}	
	
	@Override
	protected void onDestroy() {
		
		Log.d("AtSmart", "[UpdateUltariPopupActivity] ############ onDestroy ############");
		
		super.onDestroy();
	}
	
    /**
     * Empty and without a super call, so the back key does not close this popup.
     */
    @Override
    public void onBackPressed() {
    }	 
    
    /**
     * Static and synchronized on the class, so calls from different threads post their
     * notifications one at a time. A null msg cancels the notification of that type instead of
     * posting one; any other type does nothing.
     */
    @SuppressWarnings({ "deprecation", "static-access" })	
	public synchronized static void showNotification(int notiType, String msg, int resId, int progress, int max) {
    	try {
    		Log.i("AtSmart", "[UpdateUltariPopupActivity] onText Notification type : " + notiType);
    		
    		NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        	switch(notiType) {
        		case NOTIFICATION_PROGRESS:	{				 
        			if(msg != null) {        				
        				// Fields are set directly on the built Notification rather than through
        				// the builder; FLAG_AUTO_CANCEL removes it when the user taps it.
        				Notification notification = new Notification.Builder(appContext).getNotification();
        				notification.icon = resId;
        				notification.flags |= Notification.FLAG_AUTO_CANCEL;
		       			
        				RemoteViews customviewSm = null;
        				String pkg = appContext.getPackageName();
        				customviewSm = new RemoteViews(pkg, R.layout.update_notification_small);  
		        		// Lollipop and later use the alternate layout with black text, while older
		        		// versions use the default layout with white text.
		        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        			customviewSm = new RemoteViews(pkg, R.layout.update_notification_small_alt);
		        			
		        			customviewSm.setTextColor(R.id.title, Color.BLACK);
		        			customviewSm.setTextColor(R.id.titleView, Color.BLACK);
		               	} else {
		               		customviewSm = new RemoteViews(pkg, R.layout.update_notification_small);
		        			
		        			customviewSm.setTextColor(R.id.title, Color.WHITE);
		        			customviewSm.setTextColor(R.id.titleView, Color.WHITE);
		               	}				        		
				        		
				        customviewSm.setImageViewResource(R.id.icon, notification.icon);
				        // Truncated percentage. For example, 37 of 150 gives 24.66, shown as 24%.
				        // A max of 0 makes the float division produce NaN or infinity, which
				        // the cast turns into 0 or Integer.MAX_VALUE.
				        String percent = String.valueOf((int) ((((float) (progress) / (float) (max))) * 100));
				        customviewSm.setTextViewText(R.id.title, percent + "%");				        
				        // A determinate bar.
				        customviewSm.setProgressBar(R.id.progress, max, progress, false);  
				        
				        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
						     // Older platforms: put the custom view inside the default notification content
						     int imageId = appContext.getResources().getSystem().getIdentifier(
						     "status_bar_latest_event_content", "id", "android");
						     
						     notification.contentView.removeAllViews(imageId);
						     notification.contentView.addView(imageId, customviewSm);
				        } else {
				        	// From Android N on, the custom view becomes the whole content view.
				        	notification.contentView = customviewSm;
				        }				         
		       			 	 
		       			// Kept in its own try so that the notification is still posted, without a
		       			// content intent, if creating the PendingIntent throws. The empty Intent
		       			// names no target activity.
		       			try {
		       				notification.contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(), 0);    						        				
		        		} catch(Exception e) {
	    					Log.e("AtSmart", "[UpdateUltariPopupActivity] PendingIntent setting error : " + e.toString());
	    					e.printStackTrace();        					
		        		}		       			
				         
		       			notificationManager.notify(notiType, notification);
        			} else {
        				notificationManager.cancel(notiType);
        			}
        			
        			break;
        		}
        		case NOTIFICATION_COMPLETE:	{ 						 
        			// A non-null msg is posted here only when it equals the download-complete
        			// string; any other text neither posts nor cancels, so an existing completion
        			// notification stays.
        			if(msg != null) {        				
        				Notification notification = new Notification();
        				notification.icon = resId;
        				notification.flags |= Notification.FLAG_AUTO_CANCEL;
		       			
        				if(msg.equals(appContext.getString(R.string.update_file_downlaod_complete))) {
        					Log.d("AtSmart", "[UpdateUltariPopupActivity] download complete notification !!!");
        					RemoteViews customviewLg = null;
        					String pkg = appContext.getPackageName();
        					// Same version split as the progress view: black and dark gray text on
        					// Lollipop and later, white and a lighter custom color on older
        					// versions.
        					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        						customviewLg = new RemoteViews(pkg, R.layout.update_notification_large_alt);
        						
        						customviewLg.setTextColor(R.id.title3, Color.BLACK);
        						customviewLg.setTextColor(R.id.title4, Color.DKGRAY);
        					} else {
        						customviewLg = new RemoteViews(pkg, R.layout.update_notification_large);
        						
        						customviewLg.setTextColor(R.id.title3, Color.WHITE);
        						customviewLg.setTextColor(R.id.title4, Color.rgb(179, 198, 210));
        					}
        					
        					customviewLg.setImageViewResource(R.id.icon, notification.icon);
        					customviewLg.setTextViewText(R.id.title3, msg);
        					
        					// The large view replaces the whole content view on every version,
        					// with no special case for versions before N.
        					notification.contentView = customviewLg;				       			 	 
					       			
        					try {
        						notification.contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(), 0);
				        	} catch(Exception e) {
        						Log.e("AtSmart", "[UpdateUltariPopupActivity] PendingIntent setting error : " + e.toString());
        						e.printStackTrace();        					
				        	}
				         
        					notificationManager.notify(notiType, notification);		       			        					
        				}
        			} else {
        				notificationManager.cancel(notiType);
        			}
        			
        			break;
        		}		        		
        	}
    	} catch(Exception e) {
			Log.e("AtSmart", "[UpdateUltariPopupActivity] onText Error : " + e.toString());
			e.printStackTrace();    		
    	}
    	
		Log.d("AtSmart", "[UpdateUltariPopupActivity] onText Notification[E]");
    }	
    
    /**
     * The installed version, shown on the old version line.
     */
    public String getFirstInfo() {
    	return AppState.APP_VERSION_NAME;
    }
    
    /**
     * The client version held in AppState, shown on the new version line.
     */
    public String getSecondInfo() {
    	return AppState.clientVersion;
    }
    
}
