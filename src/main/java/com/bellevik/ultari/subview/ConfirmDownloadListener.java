/*
 * Handles the positive answer to the large-attachment prompt. It creates an AttachmentDownloader
 * for each attachment recorded as missing, passing the tag offset stored with it, and then has the
 * view check pending downloads. The dialog is dismissed whether or not anything was missing.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
   final MessageHandler handler;
   
   ConfirmDownloadListener(MessageHandler handler) {
       this.handler = handler;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
       if (handler.detailView.missingAttachments.size() > 0) {
           for (int i = 0; i < handler.detailView.missingAttachments.size(); i++) {
               new AttachmentDownloader(handler.detailView, handler.detailView.messageId, handler.detailView.missingAttachments.get(i).fileName, handler.detailView.missingAttachments.get(i).position);
           }
           handler.detailView.checkPendingDownloads();
       }
       dialog.dismiss();
   }
}
