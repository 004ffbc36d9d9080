/*
 * A dialog click listener that starts an ImageUploadTask for the given rows and then dismisses the
 * dialog.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.bellevik.ultari.util.ImageUploadTask;

import java.util.ArrayList;

class RunTaskOnClickListener implements DialogInterface.OnClickListener
{
   final ChatWindow chatWindow;
   private final ArrayList rows;

   RunTaskOnClickListener(ChatWindow chatWindow, ArrayList rows)
   {
    super();
    this.chatWindow = chatWindow;
    this.rows = rows;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // From Honeycomb on, the task runs on the thread pool executor rather than the default, so it
    // can run alongside other AsyncTasks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      new ImageUploadTask(chatWindow, rows).executeOnExecutor(
    		  AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }
    else
    {
      new ImageUploadTask(chatWindow, rows).execute(new Integer[0]);
    }
    dialog.dismiss();
  }
}
