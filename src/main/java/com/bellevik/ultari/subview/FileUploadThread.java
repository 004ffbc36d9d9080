/*
 * Background thread that uploads a list of files one at a time. Each file goes over its own
 * socket, opened through BitmapLoader. Progress goes to the given handler as message 24 with arg1
 * as a percent of the combined size of all files: -1 on any failure, and 100 once the loop ends.
 * The thread starts itself from the constructor. The socket field is shared with cancel(), which
 * another thread may call.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.util.BitmapLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;

class FileUploadThread extends Thread
{
  final SendMessageView messageView;
  private boolean useDefaultImage = false;
  private volatile boolean cancelled = false;
  /**
   * Holds the socket in current use so cancel() can close it. It is volatile because cancel() runs
   * on a different thread than run().
   */
  private volatile Socket socket = null;
  private ArrayList<File> files = new ArrayList();
  private String targetId;
  private Handler handler;

  /**
   * defaultImagePath must be non-null and filePaths must hold Strings. The thread starts at the
   * end of this constructor, so callers must not call start() again.
   */
  public FileUploadThread(SendMessageView sendMessageView, String targetId, String defaultImagePath, ArrayList filePaths, Handler handler)
  {
    this.messageView = sendMessageView;
    this.handler = handler;
    // An empty path means there is no default image. Otherwise that file goes first in the list,
    // and run() uploads it under the name default.png.
    if (!defaultImagePath.equals(""))
    {
      this.files.add(new File(defaultImagePath));
      this.useDefaultImage = true;
    }
    // All files are added before start(), so run() never sees a partly filled list.
    for (int i = 0; ; i++)
    {
      if (i >= filePaths.size())
      {
        this.targetId = targetId;
        start();
        return;
      }
      this.files.add(new File((String)filePaths.get(i)));
    }
  }

  /**
   * Sets the flag first, then closes the live socket so that a blocked read or write in run()
   * fails at once. Errors from close are ignored.
   */
  public void cancel()
  {
    this.cancelled = true;
    Socket current = this.socket;
    if (current != null)
    {
      try
      {
        current.close();
        this.socket = null;
      }
      catch (Exception e)
      {
      }
    }
  }

  @Override
  public void run()
  {
    long totalSize = 0L;
    long sentSize = 0L;
    int lastPercent = 0;
    byte[] buffer = new byte[4096];
    char[] response = new char[1024];
    // The combined length is summed up front so that one percent covers every file. A missing file
    // adds 0.
    for (int i = 0; i < this.files.size(); i++)
      totalSize += this.files.get(i).length();

    for (int i = 0; i < this.files.size(); i++)
    {
      // Once cancelled, the remaining files are skipped without opening a socket.
      if (this.cancelled)
        continue;
      String name = this.files.get(i).getName();
      Socket uploadSocket = null;
      InputStream in = null;
      OutputStream out = null;
      OutputStreamWriter writer = null;
      InputStreamReader reader = null;
      FileInputStream fileIn = null;
      try
      {
        fileIn = new FileInputStream(this.files.get(i));
        long length = this.files.get(i).length();
        uploadSocket = BitmapLoader.openSocket();
        // The socket is published before the flag is checked again. A cancel() that comes in
        // between either sees this socket and closes it, or is caught by the check just below.
        this.socket = uploadSocket;
        if (this.cancelled)
          throw new Exception("cancelled");
        in = uploadSocket.getInputStream();
        out = uploadSocket.getOutputStream();
        writer = new OutputStreamWriter(out, "EUC-KR");
        reader = new InputStreamReader(in, "EUC-KR");
        // The header is tab-separated: "PUTA", the target id, the file name and "M". trim removes
        // only whitespace at the ends.
        writer.write((this.useDefaultImage && i == 0 ? "PUTA\t" + this.targetId + "\tdefault.png\tM"
                : "PUTA\t" + this.targetId + "\t" + name + "\tM").trim());
        writer.flush();
        int read = reader.read(response, 0, 1024);
        // the server has to answer "ready" before the file data is sent
        if (read < 0 || new String(response, 0, read).indexOf("ready") < 0)
          throw new Exception("server not ready");
        while (true)
        {
          int count = fileIn.read(buffer, 0, 4096);
          if (count < 0)
            break;
          sentSize += (long) count;
          out.write(buffer, 0, count);
          out.flush();
          Log.d(SendMessageView.logTag, "Upload : " + sentSize + "/" + length);
          // The percent is cumulative across files and truncated. For example, 4096 of 10000 bytes
          // gives 40.96, so 40 is sent.
          int percent = (int) ((double) sentSize / totalSize * 100.0);
          if (lastPercent != percent)
          {
            // A message goes out only when the whole percent changes. 100 is held back here, so
            // only the final message after the loop reports completion.
            if (percent != 100)
            {
              Message message = this.handler.obtainMessage(24, null);
              message.arg1 = percent;
              this.handler.sendMessage(message);
            }
            lastPercent = percent;
          }
        }
        // Marks the end of the file data, then waits for one reply whose content is not examined.
        writer.write("finish\f");
        writer.flush();
        reader.read(response, 0, 1024);
      }
      catch (Exception e)
      {
        // Any failure, including a socket closed by cancel(), reports -1 and ends the thread, so
        // later files are not sent.
        e.printStackTrace();
        Message message = this.handler.obtainMessage(24, null);
        message.arg1 = -1;
        this.handler.sendMessage(message);
        return;
      }
      finally
      {
        if (fileIn != null)
        {
          try
          {
            fileIn.close();
          }
          catch (Exception e)
          {
          }
        }
        if (uploadSocket != null)
        {
          try
          {
            uploadSocket.close();
          }
          catch (Exception e)
          {
          }
        }
        if (in != null)
        {
          try
          {
            in.close();
          }
          catch (Exception e)
          {
          }
        }
        if (out != null)
        {
          try
          {
            out.close();
          }
          catch (Exception e)
          {
          }
        }
        if (reader != null)
        {
          try
          {
            reader.close();
          }
          catch (Exception e)
          {
          }
        }
        if (writer != null)
        {
          try
          {
            writer.close();
          }
          catch (Exception e)
          {
          }
        }
        // Cleared after each file so that cancel() never closes a socket from a finished upload.
        this.socket = null;
      }
    }
    // Reached after every file, including the skipped ones, has gone through the loop without an
    // exception.
    Message message = this.handler.obtainMessage(24, null);
    message.arg1 = 100;
    this.handler.sendMessage(message);
  }
}
