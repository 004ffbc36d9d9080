/*
 * Runs the detail view's UI work on the looper it is given and dispatches on msg.what: 99 is
 * direct-download progress, 100 shows a message, 149 places a downloaded inline image, 129 and 131
 * switch between the loading and content views, and 102 asks before downloading large attachments.
 * The scanners and dialog listeners post to it. It works through the view's shared fields, such as
 * spannableText, downloadTask, progressDialog and missingAttachments. Any exception in a branch is
 * caught and logged, so it never reaches the looper.
 */
package com.bellevik.ultari.subview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;

import java.io.File;

import org.json.JSONObject;

class MessageHandler extends Handler {
   final MessageDetailView detailView;
   
   MessageHandler(MessageDetailView detailView, Looper looper) {
       super(looper);
       this.detailView = detailView;
   }
   
   @Override
   public void handleMessage(Message msg) {
        try {
            if (msg.what == 99) {
                // Download progress: negative means failure, 100 means finished
                if (msg.arg1 < 0) {
                    // On failure the dialog closes and the task reference is dropped without
                    // opening anything.
                    detailView.progressDialog.dismiss();
                    detailView.progressDialog = null;
                    detailView.downloadTask = null;
                } else if (msg.arg1 == 100) {
                    detailView.progressDialog.dismiss();
                    detailView.progressDialog = null;         
                    // downloadTask must still be set here; it is cleared only after its file has
                    // been used.
                    if (detailView.downloadTask.fileName.equals("default.png")) {
                        // "default.png" is loaded into imageView through Glide, which first shows
                        // a thumbnail at 10% size.
                        com.bumptech.glide.Glide.with(detailView.getApplicationContext()).load(detailView.downloadTask.file).thumbnail(0.1f).into(detailView.imageView);
                    } else {
                        try {
                            // A failure to resolve or open the path is logged, and downloadTask
                            // is still cleared.
                            detailView.openFile(detailView.downloadTask.file.getCanonicalPath());
                        } catch (Exception e) {
                            detailView.logException(e);
                        }
                    }
                    detailView.downloadTask = null;
                } else {
                    // Values 0 to 99 only move the progress bar.
                    detailView.progressDialog.setProgress(msg.arg1);
                }
            } else if (msg.what == 100) {
                String path = (String) msg.obj;
                detailView.showMessage(path);
            } else if (msg.what == 149) {
                // Only a finished inline download (arg1 100) is handled; other values are ignored.
                if (msg.arg1 == 100) {
                    try {
                        // obj carries FILE_PATH, FILE_NAME and INDEX, where INDEX is the tag
                        // offset recorded when the attachment was found missing.
                        JSONObject data = (JSONObject) msg.obj;
                        detailView.log("[MessageDetailView] image downlaod complete", 0);
                        detailView.log("[MessageDetailView] image downlaod complete json data:" + data, 0);
                        if (data != null) {
                            String filePath = data.getString("FILE_PATH");
                            String fileName = data.getString("FILE_NAME");
                            int index = data.getInt("INDEX");
                            File downloaded = new File(filePath);
                            detailView.log("[MessageDetailView] image downlaod complete file exists:" + downloaded.exists(), 0);
                            if (downloaded.exists()) {
                                try {
                                    // Same reference rule as the scan, so the span covers INDEX to
                                    // INDEX+nameLen+2. For "(a).jpg" at 12, that is 12 to 17.
                                    String ext = fileName.substring(0, fileName.indexOf(".", 1));
                                    int nameLen = ext.length();
                                    Bitmap image = detailView.loadBitmap(detailView.getApplicationContext(), filePath);
                                    // Wider images are scaled to display width minus
                                    // pxToDpHalf(40). The height is scaled by the same ratio.
                                    if (image.getWidth() > detailView.displaySize.x) {
                                         int scaledWidth = detailView.displaySize.x - AppState.pxToDpHalf(40);
                                         // Math.max keeps the height at least 1, because
                                         // createScaledBitmap rejects zero sizes. Example: a
                                         // 4000x2 image scaled to width 1000 gives 2*1000/4000 = 0
                                         // before the clamp.
                                         int scaledHeight = Math.max(1, (int) ((long) image.getHeight() * scaledWidth / image.getWidth()));
                                         Bitmap scaledImage = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true);
                                         detailView.spannableText.setSpan(new ImageSpan(detailView.getApplicationContext(), scaledImage), index, index + nameLen + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                         detailView.spannableText.setSpan(new ImageSpan(detailView.getApplicationContext(), image), index, index + nameLen + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                 } catch (Exception e2) {
                                     detailView.logException(e2);
                                 }
                            }
                            // The text is reset even when the file is missing, so the view shows
                            // every span set so far.
                            detailView.contentView.setText(detailView.spannableText);
                        }
                    } catch (Exception e) {
                        detailView.logException(e);
                    }
                }
            } else if (msg.what == 129) {
                 // The null checks let these messages arrive before the views are assigned.
                 if (detailView.contentView != null) {
                     detailView.contentView.setVisibility(View.GONE);
                 }
                 if (detailView.loadingView != null) {
                     detailView.loadingView.setVisibility(View.VISIBLE);
                 }
            } else if (msg.what == 131) {
                if (detailView.contentView != null) {
                    detailView.contentView.setVisibility(View.VISIBLE);
                }
                if (detailView.loadingView != null) {
                    detailView.loadingView.setVisibility(View.GONE);
                }
            } else if (msg.what == 102) {
                 // Ask before downloading large attachments
                 String prompt = detailView.getString(R.string.too_large_overall).replaceAll("%@", detailView.formatSize(msg.arg1));
                 // arg1 is the total size in bytes of the missing attachments from the image scan.
                 // Every "%@" in the string is replaced with that size, formatted.
                 AlertDialog.Builder builder = new AlertDialog.Builder(detailView);
                 builder.setTitle(detailView.getString(R.string.confirm));
                 // The dialog cannot be cancelled, so the user must choose. Yes starts the
                 // downloads; no turns the tags into placeholders. Both then call
                 // checkPendingDownloads.
                 builder.setMessage(prompt).setCancelable(false).setPositiveButton(detailView.getString(R.string.yes), new ConfirmDownloadListener(this))
                         .setNegativeButton(detailView.getString(R.string.no), new SkipAttachmentListener(this));
                 AlertDialog alert = builder.create();
                 alert.show();
            }
            // The base Handler handling runs after every branch.
            super.handleMessage(msg);
        } catch (Exception e) {
            detailView.logException(e);
       }
   }
}
