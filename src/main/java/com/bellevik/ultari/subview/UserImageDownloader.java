/*
 * Fetches one user image on its own thread, which the constructor starts, by writing a bare HTTP
 * GET to a socket from BitmapLoader and decoding the response body. When it finishes, it posts
 * itself to the result handler under code 0x36, with bitmap left null on failure. The handler can
 * then cache the image and reach the views that addView collected in the meantime.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.util.BitmapLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;

class UserImageDownloader extends Thread {
  public String imagePath = null;
  private Handler resultHandler = null;
  ArrayList<CircleImageView> views = null;
  public Bitmap bitmap = null;
  final ChatContext host;
  
  public UserImageDownloader(ChatContext contextValue, String strImage, Handler handle) {
   super();
   host = contextValue;
   strImage = AppState.stripConcurrentSuffix(AppState.appContext, strImage);
   Log.d("AtSmart", "[ChatItem] UserImageDownloader userId:" + strImage);
   imagePath = (strImage.indexOf( "[100:100]" ) < 0) ? "[100:100]"+ strImage : strImage;
   resultHandler = handle;
   views = new ArrayList<CircleImageView>();
   // Starting here means the download is already running when UserImageCache attaches the first
   // view.
   this.start();
  }

  public void addView(CircleImageView imgView) {
   views.add(imgView);
  }
  
  public void run() {
   Socket imageSocket = null;
   OutputStream os = null;
   InputStream in = null;
   OutputStreamWriter dos = null;       
   InputStreamReader dis = null;
   ByteArrayOutputStream buf = null;
   
   Bitmap imageBitmap = null;
   Log.d("AtSmart", "[ChatItem] \uc774\ubbf8\uc9c0 \ub2e4\uc6b4\ub85c\ub4dc \uc2dc\uc791 : " + imagePath);
   try {
    imageSocket = BitmapLoader.openSocket();
    in = imageSocket.getInputStream();
    os = imageSocket.getOutputStream();
          
    dis = new InputStreamReader(in,"EUC-KR");
    dos = new OutputStreamWriter(os,"EUC-KR");
     
    // The path is the normalised id, e.g. "GET /[100:100]abc HTTP/1.1" followed by a blank line.
    String command = "GET /" + imagePath + " HTTP/1.1\r\n\r\n";
          
    dos.write(command);
    dos.flush();
    StringBuffer sbBuffer = new StringBuffer();
     
    byte[] buffer = new byte[1024];//1K
     
    int ch;
     
    String chunk;
     
    buf = new ByteArrayOutputStream();
     
    long totalLength = 0;
    String tmp;
    long startIdx = 0;
    long contentLength = -1;
    // read until the end of the HTTP header; the body starts right after it
    while ( ( ch = in.read( buffer, 0, 1024 ) ) >= 0) {
     totalLength = totalLength + ch;
     buf.write(buffer, 0, ch);
     buf.flush();
     chunk = new String(buffer, 0, ch, "EUC-KR");
     sbBuffer.append(chunk);
     // The search covers all text read so far, so a header split across two reads is still found;
     // every raw byte, header included, also goes into buf.
     int headerEnd = sbBuffer.indexOf("\r\n\r\n");
     if (headerEnd >= 0) {
      tmp = sbBuffer.substring(sbBuffer.indexOf("Content-Length:") + 15);
      int idx = tmp.indexOf("\r\n");
      tmp = tmp.substring(0, idx).trim();
      // If the value does not parse, contentLength stays -1 and the body loop reads until the
      // stream ends.
      try { contentLength = Long.parseLong(tmp); } catch (NumberFormatException e) {}
      // The body starts just after the blank line, e.g. headerEnd 120 gives startIdx 124.
      startIdx = headerEnd + 4;
      break;
     }
    }
          
    // The body is read until Content-Length bytes have arrived, or until the server closes the stream when it is unknown.
    while ( (contentLength < 0 || totalLength - startIdx < contentLength) && ( ch = in.read( buffer, 0, 1024 ) ) >= 0) {
     totalLength = totalLength + ch;
     buf.write(buffer, 0, ch);
     buf.flush();
    }
        
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = false;
    // Decodes only the body slice of buf, e.g. totalLength 5124 with startIdx 124 gives 5000
    // bytes; undecodable data yields null, which makes the handler use its placeholder.
    imageBitmap = BitmapFactory.decodeByteArray( buf.toByteArray(), (int)startIdx, (int)(totalLength - startIdx));
          
    Message message = resultHandler.obtainMessage(0x36, this);
    
    // Set before the message is sent so the handler sees the result when it reads this object.
    bitmap = imageBitmap;          
    resultHandler.sendMessage(message);
   Log.d("AtSmart", "[ChatItem] \uc774\ubbf8\uc9c0 \ub2e4\uc6b4\ub85c\ub4dc \uc131\uacf5 : " + imagePath);
   } catch(Exception e) {
    e.printStackTrace();
    // The result is still posted with bitmap null, so the pending entry is cleared and the
    // placeholder is cached.
    Message message = resultHandler.obtainMessage(0x36, this);
    resultHandler.sendMessage(message);
    Log.d("AtSmart", "[ChatItem] \uc774\ubbf8\uc9c0 \ub2e4\uc6b4\ub85c\ub4dc \uc2e4\ud328 : " + imagePath);
   } finally {

    // Each close has its own guard, so a failure closing one stream does not skip the rest.
    try{if(imageSocket != null)imageSocket.close();  } catch(Exception e) {}
    try{if(in != null)in.close();   } catch(Exception e) {}
    try{if(os != null)os.close();   } catch(Exception e) {}
    try{if(dis != null)dis.close(); } catch(Exception e) {}
    try{if(dos != null)dos.close(); } catch(Exception e) {}
    
    try{if(buf != null)buf.close(); } catch(Exception e) {}
   }    
  }
 }
