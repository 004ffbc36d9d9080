/*
 * Shows the emoji scanner's spannable text in the content view, posted through runOnUiThread.
 */
package com.bellevik.ultari.subview;

class EmojiTagUpdater implements Runnable {
    final EmojiTagScanner scanner;
    
    EmojiTagUpdater(EmojiTagScanner scanner) {
        this.scanner = scanner;
    }
    
    @Override
    public void run() {
        scanner.view.contentView.setText(scanner.view.spannableText);
    }
}
