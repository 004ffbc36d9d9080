/*
 * Lets the user crop and rotate a stored photo and writes the result back over the same file.
 * onCreate picks the server photo path if that file exists, else the user photo path, and stores
 * it in outFilePath, which initImage, rotateBitmap and writeImage read afterwards. initImage
 * decodes a downsampled, EXIF-rotated bitmap and sets the cropper zoom so the image's shorter side
 * covers the crop area. On save, cropBitmap renders the cropper view, cuts out the region under
 * the crop edges and applies the user's rotation, and writeImage stores the result as JPEG. Cancel
 * and back instead delete the server photo and reset the global user photo path.
 */
package com.bellevik.ultari.subview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import boommba.com.apps.prototypes.customphoto.cropoverlay.CropOverlayView;
import boommba.com.apps.prototypes.customphoto.cropoverlay.bounds.CropEdge;
import boommba.com.apps.prototypes.customphoto.cropoverlay.utils.BoundsUtils;
import boommba.com.apps.prototypes.customphoto.cropoverlay.utils.ImageUtils;
import boommba.com.apps.prototypes.customphoto.customcropper.CropperView;

import com.bellevik.ultari.Globals;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoEdit extends MessengerActivity 
	implements View.OnClickListener
{
	private ContentResolver resolver;
	private Button saveButton, cancelButton, rotateButton;
	private CropperView cropper;
	private CropOverlayView overlay;
	private TextView titleView;

    /**
     * Longest-side threshold in pixels: loadBitmap downsamples only when the source height or
     * width exceeds it.
     */
    private final int maxSize = 1024;

    /**
     * Zoom at which the image's shorter side just covers the crop area, computed in initImage.
     */
    private float scale = 1;

    /**
     * User rotation in degrees, kept to 0, 90, 180 or 270; it turns the cropper on screen and is
     * applied again to the cut-out bitmap in cropBitmap.
     */
    private int rotation = 0;
    
    /**
     * Both source and destination of the edit: the file decoded in initImage and read for EXIF is
     * the one writeImage overwrites.
     */
    private String outFilePath = null;
    private static final String TAG_PATH = "/AtSmart/PhotoEdit";
    
    public void logMessage(String messages)
    {
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// Window features must be requested before setContentView adds content, so these calls
			// come first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			setContentView(R.layout.activity_crop_image);

			cropper = (CropperView) findViewById(R.id.cropper);
			overlay = (CropOverlayView) findViewById(R.id.overlay);
			
			titleView = (TextView) findViewById(R.id.TitleView);
			titleView.setTypeface(Globals.titleTypeface);

			saveButton = (Button) findViewById(R.id.save_button);
			cancelButton = (Button) findViewById(R.id.cancel_button);
			rotateButton = (Button) findViewById(R.id.rotation_button);

			saveButton.setTypeface(Globals.defaultTypeface);
			cancelButton.setTypeface(Globals.defaultTypeface);
			rotateButton.setTypeface(Globals.defaultTypeface);
			
			saveButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			rotateButton.setOnClickListener(this);

			cropper.setBoundsProvider(new CropBoundsProvider(this));

			resolver = this.getContentResolver();       	            	
	    	
			// Prefer the server photo, fall back to the user photo
			File file = null;
	    		File serverFile = new File(Globals.serverPhotoPath);
	    		File userFile = new File(Globals.userPhotoPath);
	    		// The server photo wins when both files exist.
	    		if (serverFile != null && serverFile.exists())
	    			file = serverFile;
	    		else if (userFile != null && userFile.exists())
	    			file = userFile;
	    		
	        // outFilePath has to be set here, before initImage, because initImage and rotateBitmap
	        // read it.
	        outFilePath = file.getPath();

        // If the bitmap cannot be loaded, initImage finishes the activity as canceled, but the
        // layout steps below still run before it closes.
        initImage();
        
        RelativeLayout cropperPanel = (RelativeLayout)findViewById(R.id.cropperview_panel);
        Display display = getWindowManager().getDefaultDisplay();

        	Point size = new Point();
        	display.getSize(size);

        int width = size.x;
        // Example: a display 1080 px wide gives a 1080 x 1080 panel.
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(width, width);   // 가로세로를 정확하게 설정해서 ImageView에 맞게 함.
        cropperPanel.setLayoutParams(pl);

        findViewById(R.id.overlay_panel).setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			logException(e);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			Intent intent = new Intent();
			if (cancelButton == v)
			{
				try	{
			    	File file = null;
			    	
					// Cancel points the global user photo path at myPhoto2.jpg in an AtSmart
					// folder on external storage and deletes any server photo, then reports
					// RESULT_CANCELED; onBackPressed repeats the same cleanup.
					Globals.userPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AtSmart" + File.separator + "myPhoto2" + ".jpg";
			    	
					file = new File(Globals.serverPhotoPath);
					if( file!=null && file.exists())
					{
						file.delete();
					}				
				}
				catch(Exception e)
				{
					logException(e);
				}				

				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
			else if (saveButton == v)
			{
				// saveImage catches its own errors; the editor stays open when the write failed.
				if (saveImage())
				{
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			else if (rotateButton == v)
			{
	            // Each press adds 90 degrees and wraps around, so 270 becomes 0.
	            rotation = (rotation + 90) % 360;

	            if (cropper != null)
	                cropper.setRotation(rotation);

			}
		}
		catch (Exception e)
		{
			logException(e);
		}
	}

    private void initImage()
    {
    		Log.d("AtSmart", "[PhotoEdit] init outFilePath:"+outFilePath);
        // loadBitmap gives null when opening or decoding fails or the EXIF rotation step throws;
        // that case closes the editor as canceled.
        Bitmap rotated = loadBitmap (ImageUtils.getImageUri(outFilePath));

    		Log.d("AtSmart", "[PhotoEdit] init bitmap:"+rotated);
        if (rotated == null)
        {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        Drawable image = new BitmapDrawable(getResources(), rotated);

        int height = image.getIntrinsicHeight();
        int width = image.getIntrinsicWidth();
        
        Log.d("AtSmart", "[PhotoEdit] init image Width:"+width);
        Log.d("AtSmart", "[PhotoEdit] init image Height:"+height);
            
        float c_width = CropEdge.getCropWidth();
        float c_height = CropEdge.getCropHeight();

        // The two branches cover every case: the shorter side is matched to the crop side on the
        // same axis, plus one pixel. Example: an 800 x 600 image with a 300 px crop height gives
        // scale = 301 / 600, about 0.50.
        if (height <= width)
			scale = (c_height + 1) / height;
		else if (width < height)
			scale = (c_width + 1) / width;

		// The fit scale becomes the minimum zoom, with 6 and 9 times it as the medium and maximum.
		cropper.setMaximumScale(scale * 9);
		cropper.setMediumScale(scale * 6);
		cropper.setMinimumScale(scale);
		
		cropper.setImageDrawable(image);
		// The image opens at the minimum zoom.
		cropper.setScale(scale);
		cropper.setVisibility(View.VISIBLE);
    }
    
    private Bitmap loadBitmap(Uri url)
    {
        Bitmap bm = null;
        InputStream is = null;

    		Log.d("AtSmart", "[PhotoEdit] getBitmap url:"+url.toString());
        try {
            is = resolver.openInputStream(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass decodes only the dimensions; the stream is closed and reopened because
            // this pass has consumed it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            // Downsample large images by a power of two
            int scale = 1;
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                // inSampleSize is 2 raised to the rounded log2 of longest side / maxSize. Example:
                // 3000 x 2000 gives log2(3000 / 1024) = 1.55, rounded to 2, so a factor of 4 and a
                // 750 x 500 bitmap; a 1400 px side gives 0.45, rounded to 0, so no downsampling.
                scale = (int)Math.pow(2, (int) Math.round(Math.log(maxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            is = resolver.openInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            
            // EXIF orientation is applied after decoding, so the bitmap is upright before
            // initImage measures it.
            bm = rotateBitmap (bitmap);
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return bm;

    }
    
	/**
	 * Returns the bitmap unchanged when EXIF reports no rotation, a rotated copy otherwise, and
	 * null if any step throws.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap)
	{
		Bitmap rotatedBitmap = bitmap;
	    	try
	    	{
	    		if (getExifRotation (this, Uri.parse(outFilePath)) != 0)
	    		{
				 Matrix matrix = new Matrix();
				 matrix.postRotate (getExifRotation (this, Uri.parse(outFilePath)));
				 // A 90 or 270 degree turn swaps width and height; the filter flag smooths the
				 // resampled pixels.
				 rotatedBitmap = Bitmap.createBitmap (bitmap, 0, 0, bitmap.getWidth (), bitmap.getHeight (), matrix, true);
	    		}
	    	}
	    	catch(Exception e)
		{
	    		e.printStackTrace();
			rotatedBitmap = null;
		}
	    	
	    	return rotatedBitmap;
	}


    /**
     * Maps the EXIF orientation of the file at uri.getPath() to degrees; mirrored orientations, a
     * missing tag or any exception give 0.
     */
    public static int getExifRotation(@NonNull Context context, Uri uri) 
    {
        int angle = 0;
        try {
            context.getContentResolver().notifyChange(uri, null);
            ExifInterface exif = new ExifInterface(uri.getPath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * Turns any exception, including one thrown by cropBitmap, into a logged false.
     */
    private boolean saveImage()
    {
    	try
    	{
    		// Save the cropped image
    		boolean saved = writeImage();
    		log("[PhotoEdit] savaImage save :"+ saved, 0);
    		return saved;
    	}
    	catch(Exception e)
    	{
    		logException(e);
    		return false;
    	}
    }

    /**
     * Returns false when opening or compressing throws, when openOutputStream gives null, or when
     * compression reports failure. The bitmap is recycled on every path.
     */
    private boolean writeImage() {
        // cropBitmap runs outside the try, so its exceptions reach saveImage's catch rather than
        // this one.
        Bitmap bitmap = cropBitmap();

        OutputStream outputStream = null;
        try {
        		outputStream = resolver.openOutputStream(ImageUtils.getImageUri(outFilePath));
            // JPEG at quality 80; returning from inside the try still runs the finally block,
            // which closes the stream and recycles the bitmap.
            if (outputStream == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
                return false;
            }
        } catch (Exception e) {
        		logException(e);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable e) {
                }
            }

            // Recycle
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return true;
    }
	
	/**
	 * Renders the cropper at its current zoom and pan into a new bitmap of the view's size;
	 * RGB_565 keeps no alpha channel.
	 */
	private Bitmap captureView() {
        // New Instance
        Bitmap b = Bitmap.createBitmap(cropper.getWidth(), cropper.getHeight(), Bitmap.Config.RGB_565);

        // Draw the view to canvas
        Canvas c = new Canvas(b);
        cropper.draw(c);

        return b;
    }

    public Bitmap cropBitmap() {
        Bitmap view = captureView();
        // The code treats these bounds as the area the image occupies in the view, and the two
        // factors convert crop-edge offsets from it into pixels of the capture. Example: bounds
        // equal to a 1080 x 1080 view give factors of 1, so a crop left edge at 100 starts the cut
        // at x = 100.
        Rect bounds = BoundsUtils.getBitmapBounds(view, cropper);

        float scaleWidth = view.getWidth() / (float) bounds.width();
        float scaleHeight = view.getHeight() / (float) bounds.height();
        float x = CropEdge.LEFT.getPosition() - bounds.left;
        float y = CropEdge.TOP.getPosition() - bounds.top;
        float width = CropEdge.getCropWidth();
        float height = CropEdge.getCropHeight();

        Matrix matrix = new Matrix();
        // The cut-out is turned by the user's rotation so the saved image matches the rotated
        // view.
        matrix.postRotate(rotation);

        // createBitmap throws IllegalArgumentException if the rectangle reaches outside the
        // capture; saveImage then returns false and the editor stays open.
        Bitmap rotated = Bitmap.createBitmap(view, (int)(x * scaleWidth), (int)(y * scaleHeight), (int)(width * scaleWidth), (int)(height * scaleHeight), matrix, true);

        return rotated;
    }
	
	/**
	 * Does the same cleanup as Cancel; the default handling then finishes without a set result,
	 * which Android reports as RESULT_CANCELED.
	 */
	@Override
    public void onBackPressed()
    {
		try
		{
	    	File file = null;
	    	
			Globals.userPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AtSmart" + File.separator + "myPhoto2" + ".jpg";
	    	
			file = new File(Globals.serverPhotoPath);
			if( file!=null && file.exists())
			{
				file.delete();
			}				
		}
		catch(Exception e)
		{
			logException(e);
		}		
		
		super.onBackPressed();
    }	
}
