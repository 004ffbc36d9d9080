/*
 * Handles the negative answer to the large-attachment prompt. Each missing image's tag in the
 * displayed text becomes "(ScreenShot)", the result replaces spannableText, and the missing list
 * is emptied before pending downloads are checked.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

class SkipAttachmentListener implements DialogInterface.OnClickListener {
   final MessageHandler handler;
   
   SkipAttachmentListener(MessageHandler handler) {
       this.handler = handler;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
       if (handler.detailView.missingAttachments.size() > 0) {
           // toString drops all spans, so the rebuilt text keeps none of the images or emoji
           // placed earlier.
           String text = handler.detailView.contentView.getText().toString();
           for (int i = 0; i < handler.detailView.missingAttachments.size(); i++) {
               String attachRef = handler.detailView.missingAttachments.get(i).fileName.substring(0, handler.detailView.missingAttachments.get(i).fileName.indexOf(".", 1));
               // Example: for "(a).jpg" the reference is "(a)", and the text "/(a)/" becomes
               // "(ScreenShot)".
               if (attachRef != null && !attachRef.equals("")) {
                   // Replace the image tag with a plain placeholder
                   text = text.replace("/" + attachRef + "/", "(ScreenShot)");
               }
           }
           handler.detailView.spannableText = new SpannableStringBuilder(text);
           // Once the list is emptied, DelayedHideRunnable finds no missing attachments and shows
           // the content.
           handler.detailView.missingAttachments.clear();
       }
       handler.detailView.checkPendingDownloads();
       dialog.dismiss();
   }
}
