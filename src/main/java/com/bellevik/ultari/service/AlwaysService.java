/*
 * Shows a small floating overlay near the top of the screen with the title, message and profile
 * picture from the starting intent, then removes it after three seconds. While the overlay is
 * showing, each new start reuses the same view and window and cancels the pending hide, so the
 * timer restarts for the newest message. The rootView and windowManager fields together mark
 * whether the overlay is attached. dismiss clears both fields and stops the service. The profile
 * picture comes from a cached thumbnail or a background load, and updateHandler applies
 * profileBitmap once it is set.
 */
package com.bellevik.ultari.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.util.TextUtil;

import java.util.Iterator;
import java.util.Map;

public class AlwaysService extends Service {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private LayoutInflater inflater;
	private View rootView;
	private TextView titleView;
	private TextView messageView;
	String userId = "";
	CircleImageView profileImage;
	Bitmap profileBitmap = null;
	
	Html.ImageGetter imageGetter = new EmoticonImageGetter(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void loadProfileImage() {
		AsyncTask.execute(new LoadProfileRunnable(this));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			
			// Cancels the hide scheduled by an earlier start so the new message gets its full
			// three seconds.
			if(rootView != null && windowManager != null)
				hideHandler.removeMessages(0);
			
			if(rootView == null) {
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rootView = inflater.inflate(R.layout.always_layout, null);			
				rootView.setOnTouchListener(new DismissTouchListener(this));
			}
			
			// These are rebuilt on every start but take effect only when the view is first added.
			// verticalMargin 0.1 places the overlay a tenth of the screen height below the top.
			layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			layoutParams.gravity = Gravity.TOP;
			layoutParams.verticalMargin = 0.1f;
			// A null windowManager means the view is not attached, so the view is added once per
			// showing.
			if(windowManager == null) {
				windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
				windowManager.addView(rootView, layoutParams);
			}
			
			AppState.appContext = getApplicationContext();
			
			messageView = (TextView)rootView.findViewById(R.id.alwaysMessage);
			String title = intent.getStringExtra("TITLE");
			String message = intent.getStringExtra("MESSAGE");
			String roomId = intent.getStringExtra("RoomId");
			
			// For site code 8 the text is replaced by a fixed string, so the checks below test
			// that string instead.
			switch (AppState.SITE_CODE) {
				case 8:
					try {
						message = getString(R.string.info_attached_files);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			
			if(message.indexOf("ATTACH://") == 0) {
				message = TextUtil.extractThirdToken(message) + " " + getString(R.string.info_attach_file);
			}
			
			userId = intent.getStringExtra("userId");
			
			profileImage = (CircleImageView) rootView.findViewById(R.id.HotNewImage);
			if(AppState.getThumbnail(userId) == null) {
				if("note".equals(roomId)) {
					profileImage.setImageResource(R.drawable.memo_img);
				} else {
					loadProfileImage();
				}
			} else {
				if (Build.VERSION.SDK_INT >= 16) {
					profileImage.setImageDrawable(bitmapToDrawable(AppState.getThumbnail(userId)));
				} else {
					profileImage.setImageDrawable(bitmapToDrawable(AppState.getThumbnail(userId)));
				}
			}
			
			title = title.replaceAll("<br />", " ").replaceAll("\n", " ");
			
			// The command check runs only for real rooms: a null or empty roomId, "message" and
			// "note" are skipped.
			if((AppState.isCommandCheckEnabled()) && (roomId != null) && !roomId.equals("") && 
					!roomId.equals("message") && !roomId.equals("note")) {
				
				if(AppState.errorMessageMap.size() <= 0)
					AppState.loadErrorMessages(this.getApplicationContext());

				// a message of the form "/command/" that matches a known command shows the guide instead
				if(message != null && !message.equals("") && !message.trim().equals("")) {				
					String checker = Character.toString(message.charAt(0));
					if(checker.equals("/")) {
						// For example, "/help/" gives lastIdx 5 and length 6, so the whole text is
						// looked up among the map's values. "/help/x" fails because its second
						// slash is not the last character.
						int lastIdx = message.indexOf("/", 1);
						if(lastIdx > 0) {
							if(lastIdx + 1 == message.length()) {
								String command = message.subSequence(0, lastIdx+1).toString();
								if(command != null) {
									if(AppState.errorMessageMap.containsValue(command)) {
										message = getString(R.string.ERROR_COMMAND_GUIDE);
									}
								}
							}
						}
					}
				}
			}
			
			messageView.setText(message);
			titleView = (TextView)rootView.findViewById(R.id.alwaysTitle);
			titleView.setText(title);
			hideHandler.sendEmptyMessageDelayed(0, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return START_NOT_STICKY;
	}
	
	public Drawable bitmapToDrawable(Bitmap bitmap) {
	    // wraps the bitmap using this service's resources
	    return new BitmapDrawable(getResources(), bitmap);
	}
	
	/**
	 * Returns the key of the first entry whose value equals the argument, or "" if there is none.
	 */
	private String findKeyByValue(String value) {
		Iterator it = AppState.errorMessageMap.entrySet().iterator();
		Map.Entry entry;
		while(it.hasNext()) {
			entry = (Map.Entry) it.next();
			if(entry.getValue().equals(value)) {
				return (String) entry.getKey();
			}
		}
		return "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		dismiss();
	}
	
	/**
	 * Runs on the main looper so the image view is changed only on the UI thread. It does nothing
	 * while profileBitmap is null.
	 */
	public Handler updateHandler = new Handler(Looper.getMainLooper()) {
		@Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        
	        if(profileBitmap == null) return;
	        
	        if (Build.VERSION.SDK_INT >= 16) {
				profileImage.setImageDrawable(new BitmapDrawable(getResources(), profileBitmap));
	        } else {
				profileImage.setImageDrawable(new BitmapDrawable(profileBitmap));
	        }
	    }
	};
	
	public Handler hideHandler = new Handler(Looper.getMainLooper()) {
		@Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        dismiss();
	    }
	};

	/**
	 * The guard makes repeated calls harmless. When onDestroy follows a timed hide, it finds both
	 * fields null and returns.
	 */
	public void dismiss() {
		if(rootView != null && windowManager != null) {
			windowManager.removeView(rootView);
			windowManager = null;
			rootView = null;
			stopSelf();
		}
	}
}
