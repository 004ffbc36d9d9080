/*
 * Decides when to reveal the message body. While attachments are still missing, it waits three
 * seconds and rescans image tags. Otherwise it sends what=131, which makes the handler show the
 * content view and hide the loading view.
 */
package com.bellevik.ultari.subview;

class DelayedHideRunnable implements Runnable {
    final MessageDetailView view;
    
    DelayedHideRunnable(MessageDetailView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
         if (view.missingAttachments.size() > 0) {
             // Downloads still pending: wait and scan again
             try {
                 // This blocks the current thread. An interruption is only logged, and the rescan
                 // still follows.
                 Thread.sleep(3000);
             } catch (InterruptedException ex) {
                 view.logException(ex);
             }
             view.scanImageTags();
         } else {
             view.handler.sendEmptyMessage(131);
         }
    }
}
