/*
 * Activity for choosing a chat background from fifteen preset colors or a gallery photo. onCreate
 * wires the buttons, loads the saved backgroundMode from PreferenceStore into AppState.imageKey,
 * and previews either the stored temp JPEG or AppState.backgroundColor. A photo pick goes through
 * a storage-permission check (request 1052), the system picker (REQUEST_PICK_IMAGE) and
 * onActivityResult. That step decodes the photo into pickedBitmap and posts message 48 to the
 * main-looper handler one second later. Tapping a preset puts its color in selectedColor and
 * previews it, and separate listener objects handle saving and cancelling.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.BitmapUtil;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class backgroundDialog extends MessengerActivity implements View.OnClickListener{
    /**
     * onActivityResult handles request code 0 by decoding the fixed temp JPEG path rather than
     * reading data from the returned intent.
     */
    private static final int REQUEST_CODE_FIRST = 0;
    private static final int RESULT_CODE_FIRST = 0;
    private static final int REQUEST_CODE_SECOND = 1;
    /**
     * File name under the public Pictures directory; onCreate and request 0 decode it, and
     * getTempImageFile creates it.
     */
    private static final String TEMP_IMAGE_NAME = "AtTalkTemp.jpg";
    
    private static final int REQUEST_PICK_IMAGE = 1000;
    /**
     * BUTTON_IDS and BUTTON_COLORS are parallel arrays, so index i of one pairs with index i of
     * the other; both must keep the same length and order when a sample is added or removed.
     */
    private static final int[] BUTTON_IDS = {
    	R.id.bg_sample_1, R.id.bg_sample_2, R.id.bg_sample_3,
    	R.id.bg_sample_5, R.id.bg_sample_6, R.id.bg_sample_7,
    	R.id.bg_sample_9, R.id.bg_sample_10, R.id.bg_sample_11,
    	R.id.bg_sample_13, R.id.bg_sample_14, R.id.bg_sample_15,
    	R.id.bg_sample_16, R.id.bg_sample_17, R.id.bg_sample_18};
    private static final int[] BUTTON_COLORS = {
    	Color.rgb(0xc3, 0xe0, 0xf2),	// bg_sample_1
    	Color.rgb(0xc7, 0xd1, 0xe1), 	// bg_sample_2
    	Color.rgb(0xae, 0xd6, 0xdf), 	// bg_sample_3
    	Color.rgb(0xbb, 0xd9, 0xcf), 	// bg_sample_5
    	Color.rgb(0xbe, 0xdf, 0xae), 	// bg_sample_6
    	Color.rgb(0xe7, 0xde, 0x6e), 	// bg_sample_7
    	Color.rgb(0xff, 0xdf, 0xd4), 	// bg_sample_9
    	Color.rgb(0xff, 0xb7, 0xc0), 	// bg_sample_10
    	Color.rgb(0xff, 0xdc, 0xe0), 	// bg_sample_11
    	Color.rgb(0xda, 0xc2, 0xc7), 	// bg_sample_13
    	Color.rgb(0xed, 0xed, 0xed), 	// bg_sample_14
    	Color.rgb(0xbd, 0xbd, 0xbd), 	// bg_sample_15
    	Color.rgb(0xdd, 0xde, 0xfa), 	// bg_sample_16
    	Color.rgb(0xe4, 0xf3, 0xca), 	// bg_sample_17
    	Color.rgb(0xb2, 0xc9, 0xd9)};	// bg_sample_18
    
    LinearLayout emptyLayout;
    ImageView imageView;
    
    private TextView messageView;
    
    /**
     * Starts at 0 and is set to 1 each time the gallery picker is launched.
     */
    int pickMode = 0;
    /**
     * Holds the last preset color tapped; stays 0 until a preset is chosen.
     */
    int selectedColor = 0;
    /**
     * Filled by onActivityResult just before message 48 is posted.
     */
    Bitmap pickedBitmap = null;
    
    /**
     * Bound to the main looper, so the delayed message 48 is handled on the UI thread.
     */
    public Handler handler = new BackgroundHandler(this, Looper.getMainLooper());
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// requestWindowFeature has to come before setContentView, which the platform enforces by
    	// throwing.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	
    	setContentView(R.layout.activity_background);
    	// FLAG_SECURE in release builds blocks screenshots and keeps the window off non-secure
    	// displays.
    	if(AppState.IS_RELEASE_BUILD) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    	
    	log("[backgroundDialog] ############ onCreate ############", 0);
    	
    	try {
    				    				
    		emptyLayout = (LinearLayout) findViewById(R.id.layout_image_empty);
    		emptyLayout.setVisibility(View.GONE);    		
    						
    		imageView = (ImageView) findViewById(R.id.chat_image_picked);
    		imageView.setVisibility(View.VISIBLE);
    		
    		messageView = (TextView) findViewById(R.id.chat_empty_message);
            messageView.setTypeface(AppState.mediumTypeface);    		

    		// Every preset button routes to this activity's onClick, which matches the clicked id
    		// against BUTTON_IDS.
    		for (int i : BUTTON_IDS) {
	    		Button button = (Button) findViewById(i);
	    		button.setOnClickListener(this);
    		}    		    			        

    		AppState.imageKey = PreferenceStore.getFavoriteDb(getApplicationContext()).getString("backgroundMode");
    		    		
    		// A null, "0" or empty saved mode falls back to IMAGE, so the temp-photo preview path
    		// is used.
    		if(AppState.imageKey == null || AppState.imageKey.equals("0") || AppState.imageKey.equals("")) {
    			
    			AppState.imageKey = "IMAGE";
    		}

    		if(AppState.imageKey.equals("IMAGE")){
    			
    			// This local shadows the pickedBitmap field, so the preview decoded here is not
    			// stored on the activity.
    			Bitmap pickedBitmap = null;
    			String pickedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + TEMP_IMAGE_NAME; 
        		File imageFile = new File(pickedImagePath);
        		
        		if (imageFile.exists()) {
        			pickedBitmap = BitmapFactory.decodeFile(pickedImagePath);
        		}
        		
        		// With no temp file, or one that fails to decode, a fixed fallback color is shown
        		// instead.
        		if(pickedBitmap == null) {
        			
        			imageView.setBackgroundColor(Color.rgb(190, 209, 221));
        			
        		} else {
        		
        			// setBackground exists from API 16; older devices get the same drawable
        			// through setBackgroundDrawable.
        			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
        	        	
        				imageView.setBackground(createBackgroundDrawable(pickedBitmap));
   	        		    		        	   	             	
        	        } else {
        	        	
        	        	imageView.setBackgroundDrawable(createBackgroundDrawable(pickedBitmap));
        	        	
        	        }
        		}
        		
    		} else {
    			
    			imageView.setBackgroundColor(AppState.backgroundColor);
    	        
			}

    		// The pick, basic, save and cancel buttons each get a listener holding this activity;
    		// the cancel button keeps its default font.
    		Button button = (Button) findViewById(R.id.button_bg_image_pick);
	    	button.setTypeface(AppState.regularTypeface);
	    	button.setOnClickListener(new ImagePickClickListener(this));
	    	
	    	Button button1 = (Button) findViewById(R.id.button_bg_basic);
	    	button1.setTypeface(AppState.regularTypeface);
	    	button1.setOnClickListener(new BackgroundModeClickListener(this));
	    	
	    	Button button2 = (Button) findViewById(R.id.button_bg_save);
	    	button2.setTypeface(AppState.regularTypeface);
	    	button2.setOnClickListener(new BackgroundSaveClickListener(this));
	    	
	    	Button button3 = (Button) findViewById(R.id.button_bg_cancel);
	    	button3.setOnClickListener(new BackgroundCancelClickListener(this));
	    	
    	} catch(Exception e) {
    		// A failure while finding or wiring views is logged, and the screen stays open in
    		// whatever state it reached.
    		logException(e);
    	}
	}
    
    /**
     * Only request 1052 is acted on. The picker opens only if both storage permissions, requested
     * together in pickImageFromGallery, are granted; otherwise a long, centered toast with a
     * custom layout shows a fixed retry message.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int grantResults[]) {
    	
    	switch(requestCode) {
    	case 1052:
    		
    		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
    			
            	pickMode = 1;
            	startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
           	
    		} else {

        	    LayoutInflater inflater = getLayoutInflater();
        	    View Mayout = inflater.inflate(R.layout.popupalat, (ViewGroup) findViewById(R.id.popup_layout1));
        	    
        	    TextView textView = (TextView) Mayout.findViewById(R.id.popuptext);
        	    textView.setTypeface(AppState.regularTypeface);
        	    textView.setText("갤러리 접근 권한이 필요합니다. 다시 시도해 주십시오.");
        		
        		Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(Mayout);
                toast.show();     			
    		}
    	
    	}
    }
    
    /**
     * Opens the picker at once when read and write storage are both held; otherwise it requests
     * them with code 1052, so handlePermissionResult can open it after a grant.
     */
    final void pickImageFromGallery() {
    	
		if(checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			
        	pickMode = 1;
        	startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
    	
       	} else {
    		
    		requestPermissions(new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1052);
    		
    	}	
    }
    
    /**
     * Passing the activity's resources sets the drawable's density from the current display.
     */
    public Drawable createBackgroundDrawable(Bitmap backgroundBitmap) {
    	
    	Drawable draw = null;
    	draw = new BitmapDrawable(getResources(), backgroundBitmap);
    	return draw;
    	
    }
    
	private Uri getTempImageUri() {
		
		return Uri.fromFile(getTempImageFile());
		
	}
	
	/**
	 * Returns null when external storage is not mounted; otherwise it makes sure the file exists,
	 * ignoring a failed create, and returns it.
	 */
	private File getTempImageFile() {
		
		File image = null;
		
		if (isExternalStorageMounted()) {
			
			File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			image = new File(storage, TEMP_IMAGE_NAME);
			
			try {
				
				image.createNewFile();
				
			} catch (IOException e) { }
		}
		
		return image;
	}
	
	private boolean isExternalStorageMounted() {
		
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only media returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) return true;
		
		return false;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        
    	super.onActivityResult(requestCode, resultCode, intent);
        
        // Both handled codes set pickedBitmap and post message 48 after 1000 ms; other request
        // codes, and any result other than RESULT_OK, change nothing.
        switch (requestCode) {
            
        	case REQUEST_CODE_FIRST:
                if (resultCode == RESULT_OK && null != intent) {
                	try {
                		
                        String photoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + TEMP_IMAGE_NAME;
                        pickedBitmap = BitmapFactory.decodeFile(photoPath);
                        handler.sendEmptyMessageDelayed(48, 1000);
                        
                    } catch (Exception e) { 
                    	
                    	logException(e);
                    	
                    }
                }
                break;

            case REQUEST_PICK_IMAGE:
                
            	if (resultCode == RESULT_OK) {
                
            		try {
                		
                		// Let's read picked image path using content resolver
                        Uri choosenImageUri = intent.getData();
                        // The DATA column holds the image's file path, read from the first row of
                        // the query result.
                        String[] filePath = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(choosenImageUri, filePath, null, null, null);
                        cursor.moveToFirst();
                        String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                        
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // A photo larger than the screen is decoded at a power-of-two fraction whose sides fit the screen's longer side.
                        options.inSampleSize = BitmapUtil.getScaledImageSize(imagePath, Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels))[0];
                    	                                        
                        // inSampleSize shrinks each side by that factor, so a 4000x3000 photo
                        // decoded with 4 becomes 1000x750.
                        pickedBitmap = BitmapFactory.decodeFile(imagePath, options);
                        
                        handler.sendEmptyMessageDelayed(48, 1000);
                        
                        cursor.close();

                    } catch (Exception e) { 
                    	
                    	logException(e);
                    }
                }             
                break;
        }
    }    
        
	/**
	 * Writes the bitmap as a quality-100 JPEG to the external storage root plus /folder/name,
	 * creating the folder first; file errors are logged at level 3 and not thrown.
	 */
	public void saveBitmapToJpeg(Bitmap bitmap, String folder, String name) {
		
	    String ex_storage = Environment.getExternalStorageDirectory().getAbsolutePath();
	    // Get Absolute Path in External Sdcard
	    String foler_name = "/" + folder + "/";
	    String file_name = name;
	    String string_path = ex_storage + foler_name;
	 
	    File file_path;
	    try {
	        file_path = new File(string_path);
	        if(!file_path.isDirectory()) {
	            file_path.mkdirs();
	        }
	        FileOutputStream out = new FileOutputStream(string_path + file_name);
	 
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        out.close();
	 
	    } catch (FileNotFoundException exception) {
	    	
	    	log("[backgroundDialog] saveBitmaptoJpeg FileNotFoundException:" + exception.getMessage(), 3);
	    	
	    } catch (IOException exception) {
	    	
	    	log("[backgroundDialog] saveBitmaptoJpeg IOException:" + exception.getMessage(), 3);
	    }
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean eventHandled = false;
    	
    	// Back finishes the screen without running the save listener; other keys go to the
    	// superclass.
    	if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) { 
    		
			finish();
			eventHandled = true;
			
    	} else {
    		
    		eventHandled = super.onKeyDown(keyCode, event);
    	}
    	return eventHandled;
    }

	@Override
	public void onClick(View selectedSample) {
		
		try {			
			// Every id is scanned, and a match previews BUTTON_COLORS at the same index and hides
			// the empty-image layout. A view whose id is not in the list changes nothing.
			for(int i=0; i<BUTTON_IDS.length; i++) {
				
				if(selectedSample.getId() == BUTTON_IDS[i]) {
					
					selectedColor = BUTTON_COLORS[i];
					imageView.setBackgroundColor(selectedColor);
					
					emptyLayout.setVisibility(View.GONE);
		    		imageView.setVisibility(View.VISIBLE);
				}				
			}								
		} catch (Exception e) {
			
			logException(e);
		}		
	}
}
