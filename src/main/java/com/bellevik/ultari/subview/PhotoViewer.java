/*
 * Shows a user's photo, either decoded at once from an "image" byte-array extra or fetched on a
 * background thread. For the fetch, onCreate builds the request path from the converted user id
 * and starts run(). run() sends a bare HTTP GET over a socket from BitmapLoader.openSocket, reads
 * up to the header end to locate the body and its Content-Length, reads the body and decodes it
 * into the bitmap field. It then sends message 54 to PhotoLoadHandler on the main looper whether
 * the fetch succeeded or not, so the UI thread hears back in both cases.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellevik.ultari.Globals;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class PhotoViewer 
	extends MessengerActivity
	implements Runnable
{
	ProgressBar progressBar = null;
	ImageView imageView = null;
	
    private String requestPath = null;
	
	/**
	 * Written by run() on the worker thread before the message is sent; stays null when decoding
	 * fails.
	 */
	Bitmap bitmap = null;
	/**
	 * Bound to the main looper so messages sent from run() are handled on the UI thread.
	 */
	Handler handler = new PhotoLoadHandler(this, Looper.getMainLooper());	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoviewer);

		progressBar = (ProgressBar) findViewById(R.id.photoprogressbar);
		imageView  = (ImageView) findViewById(R.id.photoimageview);

		progressBar.setProgress(0);
	
		int MIN_SIZE = 200;
		
		byte[] image = getIntent().getByteArrayExtra("image");
		if (image != null)
		{
			bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			
			progressBar.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			requestPath = getIntent().getStringExtra("userId");
			requestPath = Globals.convertUserId(Globals.userIdKey, requestPath);
			Log.d("/AtSmart/PhotoViewer", "PhotoViewer userId:"+requestPath);
			// Example: a converted id abc becomes [200:200]abc.
			requestPath = "[" + MIN_SIZE + ":" + MIN_SIZE + "]" + requestPath;
			new Thread(this).start();
		}
	}
	
	@Override
	public void run()
	{
		OutputStream outputStream = null;
		ByteArrayOutputStream stream = null;
	    InputStream inStream = null;
	    Socket socket = null;
	    try
	    {
	    		socket = com.bellevik.ultari.util.BitmapLoader.openSocket();
	    		inStream = socket.getInputStream();

		    	outputStream = socket.getOutputStream();
		
				OutputStreamWriter osw = new OutputStreamWriter(outputStream, "EUC-KR");
				osw.write("GET /" + requestPath + " HTTP/1.1\r\n\r\n");
				osw.flush();
				
				StringBuffer sb = new StringBuffer();
				byte[] buf = new byte[1024];
				int binaryStart = 0;
				long totalread = 0;
				
				stream = new ByteArrayOutputStream();
				int len;
				int sepIndex;
				long contentLength = -1;
				// Read until the end of the response header
				while( (len=inStream.read( buf, 0, 1024))>=0)
				{
					totalread += len;
					stream.write(buf, 0, len);
					stream.flush();
					// Header text accumulates across reads so a separator split between two chunks
					// is still found; the same bytes also go to stream, keeping any body bytes
					// that arrived with the header.
					sb.append(new String(buf, 0, len, "EUC-KR"));
					sepIndex=sb.indexOf("\r\n\r\n");
					if(sepIndex>=0)
					{
						int keyIndex = sb.indexOf("Content-Length:");
						String temp = sb.substring(keyIndex+15);
						int lenIdx = temp.indexOf("\r\n");
						// A length that does not parse leaves contentLength at -1, and the body is
						// then read until the connection closes.
						try { contentLength = Long.parseLong(temp.substring(0, lenIdx).trim()); } catch (NumberFormatException e) {}
						binaryStart = sepIndex + 4;
						break;
					}
				}					
				
	            // The body is read until Content-Length bytes have arrived, or until the server
	            // closes the connection when it is unknown.
	            while( (contentLength < 0 || totalread - binaryStart < contentLength) && (len=inStream.read( buf, 0, 1024))>=0)
	            {
	                	totalread += len;
					stream.write(buf, 0, len);
					stream.flush();
	            }
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				// Decodes from the body start to the last byte read. Example: 5120 bytes read with
				// a 200-byte header decodes 4920 bytes.
				bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), binaryStart, (int) (totalread-binaryStart));

		        Message msg = handler.obtainMessage( 54, (Runnable) this );
	        		handler.sendMessage(msg);
	    }
	    catch(Exception e)
	    {
	    		e.printStackTrace();
	        Message msg = handler.obtainMessage( 54, (Runnable) this );
	        handler.sendMessage(msg);
	    }
		finally
		{
			// All four resources are closed on every path, and close errors are ignored.
			if (socket != null)
			{
				try
				{
					socket.close();
				} catch (Exception e1)
				{
				}
			}
			if (inStream != null)
			{
				try
				{
					inStream.close();
				} catch (Exception e1)
				{
				}
			}
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				} catch (Exception e1)
				{
				}
			}
			if (stream != null)
			{
				try
				{
					stream.close();
				} catch (Exception e1)
				{
				}
			}
		}
	}
}
