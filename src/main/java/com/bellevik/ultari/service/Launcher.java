/*
 * Upgrade screen that shows the current and latest version strings. A background thread downloads
 * the APK from AppState.apkDownloadUrl into the public Downloads folder and reports percent
 * progress to LauncherHandler on the main looper. When the download ends, the file goes to the
 * package installer. Equal version strings skip the download, report 100 and finish. A failure
 * sends MSG_DONE, and Back is ignored until installApk has run.
 */
package com.bellevik.ultari.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class Launcher extends Activity implements Runnable {

    public Launcher activity;

    public String currentVersion;
    public String latestVersion;
    ProgressBar progressBar = null;

    /**
     * Bound to the main looper, so progress messages sent from the download thread are handled on
     * the UI thread.
     */
    public Handler handler = new LauncherHandler(this, Looper.getMainLooper());
    /**
     * MSG_PROGRESS carries the percent in arg1. MSG_DONE is sent by run only after an exception.
     */
    public int MSG_PROGRESS = 1;
    public int MSG_DONE = 2;

    private Thread downloadThread;

    private static final String LOG_TAG = "/AtSmart/Launcher";

    /**
     * Set by installApk. Until then onBackPressed swallows Back.
     */
    public boolean installing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.upgrade);
        activity = this;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both versions are read before the thread starts, so run sees them set. currentVersion
        // must be non-null for the equals check in run.
        currentVersion = getCurrentVersion();
        latestVersion = getLatestVersion();

        TextView currView = (TextView)findViewById(R.id.launcher_current_version);
        TextView lastView = (TextView)findViewById(R.id.launcher_last_version);

        if(currView != null) {
            currView.setText(getString(R.string.label_launcher_current_version) + ": " + currentVersion);
        }
        if(lastView != null) {
            lastView.setText(getString(R.string.label_launcher_latest_version) + ": " + latestVersion);
        }

        progressBar = (ProgressBar)findViewById(R.id.progress);

        // onStart runs each time the activity comes back to the foreground. The null check keeps
        // one download thread per activity instance.
        if (downloadThread == null) {
            downloadThread = new Thread(this);
            downloadThread.start();
        }
    }

    public String getCurrentVersion() {
        return AppState.APP_VERSION_NAME;
    }

    public String getLatestVersion() {
        return AppState.clientVersion;
    }

    public void installApk() {
        installing = true;

        // Same Downloads path and file name that run writes to, so the installer opens the file
        // just downloaded.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppState.getApkFileName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
    }

    @Override
    public void run() {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;

        log("run()");

        try {

            // Equal strings mean no upgrade is needed. Progress 100 is posted, and the activity
            // closes without any network access.
            if(currentVersion.equals(latestVersion)) {
                Message msg = handler.obtainMessage(MSG_PROGRESS);
                msg.arg1 = 100;
                handler.sendMessage(msg);
                finish();
                return;
            }

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppState.getApkFileName());

            url = new URL(AppState.apkDownloadUrl);
            connection = (HttpURLConnection)url.openConnection();

            // getContentLength returns -1 when the server sends no length, and progress is
            // computed from this value.
            int size = connection.getContentLength();

            inputStream = connection.getInputStream();

            fos = new FileOutputStream(file);

            byte[] buf = new byte[4096];
            int totalLen=0;
            int readLen;
            int currentProgress = 0;

            // read returns -1 only at end of stream, so a zero-byte read loops again. Each chunk
            // is flushed before progress is posted.
            while ((readLen = inputStream.read(buf, 0, buf.length)) >= 0) {
                fos.write(buf, 0, readLen);
                fos.flush();

                totalLen+=readLen;
                // Example: 2048 of 8192 bytes gives 0.25 times 100, which is 25. The cast
                // truncates, so 8191 of 8192 gives 99.
                currentProgress = (int)(((double)totalLen / (double)size) * 100d);

                // Keeps the bar below 100 while bytes remain, so 100 appears only when totalLen
                // reaches size.
                if(currentProgress == 100 && totalLen < size) {
                    // 100% 되었지만 아직 다 받지 못함
                    currentProgress = 99;
                }

                Message msg = handler.obtainMessage(MSG_PROGRESS);
                msg.arg1 = currentProgress;
                handler.sendMessage(msg);
            }

            // Reached only after the whole stream is written. The installer is started and this
            // activity closes.
            installApk();
            finish();

        } catch (Exception e) {
            logError(e);
            // On failure the handler receives MSG_DONE, and any partly written file stays in
            // Downloads.
            handler.sendEmptyMessage(MSG_DONE);
        } finally {
            // Each resource is released in its own try, so a failed disconnect or close does not
            // stop the others.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shows a non-cancelable error dialog whose only button uses FinishOnClickListener with this
     * activity. It must run on a looper thread such as the UI thread.
     */
    public void showErrorDialog(String msg) {
        try {
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);

            b.setTitle(getString(R.string.title_alert_dialog_error));
            b.setIcon(R.drawable.icon);
            b.setMessage(msg);
            b.setCancelable(false);

            b.setPositiveButton(getString(R.string.button_check), new FinishOnClickListener(this));
            b.show();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Empty body, so log calls in this class produce no output.
     */
    public void log(String msg) {
    }

    public void logError(Throwable t) {
        Log.e(LOG_TAG, t.getMessage(), t);
    }

    /**
     * Back is swallowed during the download and the version check. After installApk it behaves as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if(installing)
            super.onBackPressed();
    }
}
