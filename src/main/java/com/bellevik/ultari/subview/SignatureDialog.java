/*
 * Password dialog for one certificate taken by index from GpkiAccountView.certificates. Confirm
 * with a non-empty password starts a SignatureTestThread and closes the dialog at once. The thread
 * reports its result through the main-looper handler, which is given message code 100 or 101.
 * logMessage writes diagnostics both to logcat and to a daily file on external storage.
 */
package com.bellevik.ultari.subview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.GpkiAccountView;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class SignatureDialog extends Dialog
  implements View.OnClickListener
{
  private static final String TAG = "SignatureDialog";
  /**
   * Message codes shared with SignatureDialogHandler and SignatureTestThread. They must stay in
   * step across all three.
   */
  static final int MSG_LOGIN_SUCCESS = 100;
  static final int MSG_SHOW_ERROR = 101;
  private TextView titleView;
  private TextView infoView;
  private EditText passwordInput;
  private Button confirmButton;
  private Button cancelButton;
  /**
   * Set on confirm before the test thread is created. The thread reads it together with
   * certificate.
   */
  String password;
  CertificateInfo certificate = null;
  private int certIndex;
  Context context;
  Activity activity = null;

  /**
   * Bound to the main looper so the background test thread can post results that touch views.
   */
  public Handler handler = new SignatureDialogHandler(this, Looper.getMainLooper());

  /**
   * index must be valid for GpkiAccountView.certificates, or the list lookup below throws during
   * construction.
   */
  public SignatureDialog(Activity activityIn, Context mycontext, int index)
  {
    super(mycontext);
    this.certIndex = index;

    this.activity = activityIn;
    this.context = mycontext;

    // requestWindowFeature must come before setContentView. 1 is Window.FEATURE_NO_TITLE,
    // and background 0 is transparent.
    requestWindowFeature(1);
    // Setting the window background removes the default dialog frame so the layout's own shape
    // shows.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getWindow().setGravity(Gravity.CENTER);
    setContentView(R.layout.signature_dialog);
    this.titleView = (TextView)findViewById(R.id.sign_title);
    this.infoView = (TextView)findViewById(R.id.sign_info);
    this.titleView.setTypeface(AppState.mediumTypeface);
    this.infoView.setTypeface(AppState.regularTypeface);
    this.passwordInput = ((EditText)findViewById(R.id.sign_password));
    this.confirmButton = ((Button)findViewById(R.id.btn_sign_ok));
    this.confirmButton.setOnClickListener(this);
    this.cancelButton = ((Button)findViewById(R.id.btn_sign_cancel));
    this.cancelButton.setOnClickListener(this);

    StringBuffer certInfoStr = new StringBuffer();
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

    certificate = GpkiAccountView.certificates.get(this.certIndex);
    // Shows the subject CN, then the issuer and the expiry date formatted as yyyy-MM-dd, each on
    // its own line.
    this.infoView.setText(certInfoStr
            .append(certificate.subjectCN)
            .append("\n " + this.context.getString(R.string.certDlgIssued) + ": ")
            .append(certificate.issuerName)
            .append("\n " + this.context.getString(R.string.certDlgExpired) + ": ")
            .append(dateformat.format(certificate.notAfter)).toString());
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.confirmButton)
    {
      this.password = this.passwordInput.getText().toString();
      // An empty password shows a centred custom toast and leaves the dialog open so the user can
      // retry.
      if (this.password.equals(""))
      {
        LayoutInflater inflater = getLayoutInflater();
        View toastView = inflater.inflate(R.layout.toast_layout, (ViewGroup)findViewById(R.id.toast_layout_root));
        TextView toastTextView = (TextView)toastView.findViewById(R.id.toast_text_msg);
        toastTextView.setTypeface(AppState.regularTypeface);
        toastTextView.setText(this.context.getString(R.string.mmsempty));
        Toast toast = new Toast(this.activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
      }
      else
      {
        try
        {
          // The thread starts itself in its constructor. The dialog is dismissed straight after,
          // so the result always arrives after it has closed.
          new SignatureTestThread(this);

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        dismiss();
      }
    }
    else if (view == this.cancelButton)
    {
      dismiss();
    }
  }

  /**
   * Logs to logcat first. A failure in the file write is then logged as an error and not rethrown.
   */
  public void logMessage(String message)
  {
    Log.d(TAG, message);
    try
    {
      writeLogFile(message);
      return;
    }
    catch (Exception e)
    {
      Log.e(TAG, e.getMessage());
    }
  }

  /**
   * Synchronized so that calls from several threads do not open the same log file at once.
   */
  public synchronized void writeLogFile(String message)
  {
    try
    {
      if ((AppState.isExternalStorageReady()) && (AppState.isExternalMemoryAvailable()))
      {
        String logDir = Environment.getExternalStorageDirectory().getPath() + "/" + "AtSmart";
        Calendar calendar = Calendar.getInstance();
        String dateStr = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
        File logDirFile = new File(logDir);
        // Creates the log directory on first use.
        if (!logDirFile.exists())
          logDirFile.mkdirs();
        // One file name per day. The "%g" placeholder is the FileHandler generation number, which
        // is always 0 here because the count is 1.
        String logPath = logDir + "/" + "GPKILog" + dateStr + "%g" + ".log";
        FileHandler fileHandler = null;
        try
        {
          // The limit is 1048576 bytes with a single generation. Append mode adds each record to
          // the day's existing file.
          fileHandler = new FileHandler(logPath, 1048576, 1, true);
          fileHandler.setFormatter(new LogFormatter(this));
          fileHandler.publish(new LogRecord(Level.ALL, message));
        }
        catch (Exception e)
        {
          Log.e("AtSmart", "[" + TAG + "]" + " TextFileWriter FileHandler exception", e);
        }
        finally
        {
          // Closing after every record releases the handler's lock file, so the next call can open
          // the same path again.
          if (fileHandler != null)
            fileHandler.close();
        }
        return;
      }
      // When storage is unusable, this logs which of the two checks failed and writes nothing.
      if (!AppState.isExternalStorageReady())
      {
        Log.e("AtSmart", "[" + TAG + "]" + " TextFileWriter isExternalStorageAvailable : false");
      }
      else if (!AppState.isExternalMemoryAvailable())
      {
        Log.e("AtSmart", "[" + TAG + "]" + " TextFileWriter isAvailableExternalMemory : false");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
