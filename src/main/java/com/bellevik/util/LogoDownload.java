/*
 * Holds the server settings for one logo image and turns a stored logo file into a Bitmap sized
 * for display. loadLogoImage hands this object to a LogoLoadRunnable on a new thread. The file
 * helpers look in the "logo/" folder under the app data path. getLogoFile clamps the requested
 * size; decodeFileImage then reads the image bounds, decodes at a sample size from
 * InCallScreen.calculateInSampleSize, and has resizeBitmapImage scale the result to the target
 * height while keeping its aspect ratio.
 */
package com.bellevik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bellevik.ui.InCallScreen;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;

import java.io.File;

public class LogoDownload implements UIConstants{
	/**
	 * Connection settings are stored as given; only the URL is changed, so that it starts with a
	 * slash.
	 */
	int nLogoType = 0;
	String strLogoFileIP = null;
	String strLogoFileURL = null;
	String strLogoProtocol = null;
	String strLogoPort = null;
	String strLogoId;
	String strLogoPw;
	
	public static final int PRIVATE_LOGO_TYPE = 10;
	public static final int PUBLIC_LOGO_TYPE = 11;
	
	public LogoDownload() { }
	
	public LogoDownload(int logoType, String logoIp, String logoURL, 
			String logoProtocol, String logoPort, String logoID, String logoPw) {
		try{
			nLogoType = logoType;
			strLogoFileIP = logoIp;
			strLogoProtocol = logoProtocol;
			strLogoPort = logoPort;
			strLogoId = logoID;
			strLogoPw = logoPw;
			
			// E.g. "logo.png" becomes "/logo.png". A null URL throws here and is logged;
			// strLogoFileURL stays null while the fields set above keep their values.
			if (!logoURL.startsWith("/"))
				logoURL = "/" + logoURL;
			strLogoFileURL = logoURL;
			
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[LogoDownload] LogoDownload error : " + e.toString(), 3);
		}
	}
	
	/**
	 * Returns at once; the load runs on a new thread that is given this object.
	 */
	public void loadLogoImage() {
		final LogoLoadRunnable lr = new LogoLoadRunnable(this);
		Thread t = new Thread(lr);
		t.start();
	}

	public boolean isLogoFileExists(String filename){
		boolean isfile = false;
		try{
			File logofile = new File(SmvMain.PACKAGE_DATA_PATH + "logo/" + filename);
			isfile = logofile.exists();
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[LogoDownload] isLogoFileExists error : " + e.toString(), 3);
		}
		return isfile;
	}
	
	public Bitmap getLogoFile(String filename, int width, int height){
		Bitmap bitmap = null;
		try{
			Utils.writeLog("[LogoDownload] getLogoFile(" + filename + ", " + width + "," + height + ")", 1);
			
			// A width under 400 or a height under 68 resets both values to 800x136, e.g. 300x200
			// becomes 800x136, so the size used is either the caller's pair or that default.
			if (width < 400) {
				width = 800;
				height = 136;
				Utils.writeLog("[LogoDownload] changed width value : " + width , 2);
			}
			if (height < 68) {
				width = 800;
				height = 136;
				Utils.writeLog("[LogoDownload] changed height value : " + height , 2);
			}
			
			bitmap = decodeFileImage(SmvMain.PACKAGE_DATA_PATH + "logo/" + filename, width, height);
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[LogoDownload] getLogoFile error : " + e.toString(), 3);
		}
		return bitmap;
	}
	



	/**
	 * Scales uniformly so that the height matches the target; the target width is not used. E.g.
	 * 1600x272 with target height 136 gives scale 0.5 and 800x136. When the heights already match,
	 * the same bitmap is returned unscaled.
	 */
	public Bitmap resizeBitmapImage(Bitmap bitmap, int width, int height){
		Bitmap resizeBitmap = bitmap;
		
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Utils.writeLog("[LogoDownload] resized image input size : " + bitmapWidth + "x" + bitmapHeight, 1);
		Utils.writeLog("[LogoDownload] resized image target size : " + width + "x" + height, 1);
	

		if (bitmapHeight == height) {
			return resizeBitmap;
		}

		float imageScaleWidth = 0;
		float imageScaleHeight = 0;
		int resizeWidth = 0;
		int resizeHeight = 0;
		
		if (bitmapHeight < height) {
			imageScaleHeight = (float)height / bitmapHeight;
			resizeHeight = (int)(bitmapHeight * imageScaleHeight);
		} else {
			imageScaleHeight = (float)height / bitmapHeight;
			resizeHeight = height;
		}
		imageScaleWidth = imageScaleHeight;
		
		resizeWidth = (int)(bitmapWidth * imageScaleWidth); 
		Utils.writeLog("[LogoDownload] resized image size : " + resizeWidth + "x" + resizeHeight, 1);
	
		resizeBitmap = Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, true);
		return resizeBitmap;
	}

	
	/**
	 * Returns null for an empty path or a missing file. If the full decode yields null,
	 * resizeBitmapImage throws, the error is caught and logged, and null is returned.
	 */
	private Bitmap decodeFileImage(String filepath, int width, int height) {
	    Bitmap bitmap = null;
	    
	    if (TextUtils.isEmpty(filepath) || !(new File(filepath)).exists()) {
	        return bitmap;
        }
	    
		try {
				// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			
			BitmapFactory.decodeFile(filepath, options);
			Utils.writeLog("[LogoDownload] original image size : " + options.outWidth + "x" + options.outHeight, 1);
	
				// Find the correct scale value.
			options.inSampleSize = InCallScreen.calculateInSampleSize(options, width, height);
	
			// Must be cleared before the second decode, or that decode would again fill only the
			// bounds and return no pixels.
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filepath, options);
	
			bitmap = resizeBitmapImage(bitmap, width, height);
			Utils.writeLog("[LogoDownload] resized image size : " + bitmap.getWidth() + "x" + bitmap.getHeight(), 1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[LogoDownload] decodeFileImage() error : " + e.toString(), 3);
		}
		
		return bitmap;
	}
	
	/**
	 * Returns File.delete's result, which is false when the file is absent or cannot be removed.
	 */
	public boolean deleteLogoFile(String filename){
		boolean bRet = false;
		try{
			File logofile = new File(SmvMain.PACKAGE_DATA_PATH + "logo/" + filename);
			bRet = logofile.delete();
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[LogoDownload] deleteLogoFile error : " + e.toString(), 3);
		}
		return bRet;
		
	}
}
