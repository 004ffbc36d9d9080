/*
 * Finds inline image tags in the message text, puts attachment images that are already on disk
 * over them, and records the rest as missing. Each "/" followed by "(" is compared with every
 * attachment's file name, cut at its first dot after index 0. After the scan, the text is posted
 * to the UI thread. Missing images are then downloaded straight away, or, if any of them is over 1
 * MB, a what=102 message carrying their total size asks the user first.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.bellevik.ultari.AppState;

import java.io.File;

class ImageTagScanner implements Runnable {
    final MessageDetailView view;
    
    ImageTagScanner(MessageDetailView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
         // Total bytes of the missing attachments, sent as arg1 of the confirmation message.
         int overallAttachmentSize = 0;
         boolean bigImageFound = false;
         // Look for "/(name)/" tags and replace them with downloaded images
         for (int i = 0; i < view.spannableText.length(); i++) {
             String s = Character.toString(view.spannableText.charAt(i));
             if (s.equals("/")) {
                 if (i + 1 < view.spannableText.length()) {
                     s = Character.toString(view.spannableText.charAt(i + 1));
                     if (s.equals("(")) {
                         // Sent for each "/(" found; what=129 hides the content and shows the
                         // loading view until a later 131.
                         view.handler.sendEmptyMessage(129);
                         for (int j = 0; j < view.attachments.size(); j++) {
                             int dotPos = view.attachments.get(j).fileName.indexOf(".", 1);
                             // A file name with no dot after its first character cannot form a
                             // reference, so it is skipped.
                             if (dotPos < 0) continue;
                             // Example: file "(a).jpg" gives reference "(a)" with nameLen 3. Text
                             // "/(a)/" at i matches because the comparison starts at the "(" just
                             // after the slash.
                             String attachRef = view.attachments.get(j).fileName.substring(0, dotPos);
                             int nameLen = attachRef.length();
                             // Keeps the compared substring inside the text bounds.
                             if (i + nameLen + 1 <= view.spannableText.length()) {
                                 String extractedString = view.spannableText.subSequence(i + 1, i + nameLen + 1).toString();
                                 if (extractedString.equals(attachRef)) {
                                     // The local copy is looked for under the public Downloads
                                     // folder in AtSmart/MessageAttach/<messageId>/<fileName>.
                                     String attachPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "AtSmart"
                                            + File.separator + "MessageAttach" + File.separator + view.messageId + File.separator + view.attachments.get(j).fileName;
                                     File downloaded = new File(attachPath);
                                     if (downloaded.exists()) {
                                         try {
                                             Bitmap image = view.loadBitmap(view.getApplicationContext(), attachPath);
                                             view.log("[MessageDetailView] display width:" + view.displaySize.x + ", image width:" + image.getWidth(), 0);
                                             // The long cast keeps height times width from
                                             // overflowing int. Example: a 2000x1000 image with a
                                             // scaled width of 1000 gets height 1000*1000/2000 =
                                             // 500.
                                             if (image.getWidth() > view.displaySize.x) {
                                                  int scaledWidth = view.displaySize.x - AppState.pxToDpHalf(40);
                                                  Bitmap scaledImage = Bitmap.createScaledBitmap(image, scaledWidth, (int) ((long) image.getHeight() * scaledWidth / image.getWidth()), true);
                                                  // The span runs from i to i+nameLen+2, covering the
                                                  // slash, the reference and one more character, so
                                                  // "/(a)/" is replaced entirely by the image.
                                                  view.spannableText.setSpan(new ImageSpan(view.getApplicationContext(), scaledImage), i, i + nameLen + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                             } else {
                                                  view.spannableText.setSpan(new ImageSpan(view.getApplicationContext(), image), i, i + nameLen + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                             }
                                          } catch (Exception e) {
                                              // If loading or scaling fails, the error is logged
                                              // and the tag stays as text.
                                              view.logException(e);
                                          }
                                     } else {
                                         view.missingAttachments.add(new MissingAttachment(view, view.attachments.get(j).fileName, i));
                                         // Attachments over 1 MB need confirmation before downloading
                                         if (view.attachments.get(j).size > 1024 * 1024) bigImageFound = true;
                                         // The file name and tag offset are kept together, and the
                                         // offset is later handed to the downloader.
                                         overallAttachmentSize += view.attachments.get(j).size;
                                     }
                                     // With the loop's i++, scanning resumes at i+nameLen. The
                                     // break stops checking other attachments against this tag.
                                     i += nameLen - 1;
                                     break;
                                 }
                             }
                         }
                     }
                 }
             }
         }
         
         // Shows the spans set so far. Images that arrive later are placed when the handler
         // receives what=149.
         view.runOnUiThread(new ImageTagUpdater(this));
         
         if (view.missingAttachments.size() > 0) {
             // When every missing image is 1 MB or less, they are downloaded without asking.
             if (!bigImageFound) {
                 for (int i = 0; i < view.missingAttachments.size(); i++) {
                     new AttachmentDownloader(view, view.messageId, view.missingAttachments.get(i).fileName, view.missingAttachments.get(i).position);
                 }
                 view.checkPendingDownloads();
             } else {
                 Message msg = view.handler.obtainMessage(102);
                 msg.arg1 = overallAttachmentSize;
                 view.handler.sendMessage(msg);
             }
         } else {
             // checkPendingDownloads runs on every path that does not stop for confirmation. On
             // the confirmation path, the dialog listeners call it instead.
             view.checkPendingDownloads();
         }
    }
}
