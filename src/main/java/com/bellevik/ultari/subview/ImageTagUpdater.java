package com.bellevik.ultari.subview;

/**
 * Shows the image scanner's spannable text in the content view, posted through runOnUiThread.
 */
class ImageTagUpdater implements Runnable {
    final ImageTagScanner scanner;
    
    ImageTagUpdater(ImageTagScanner scanner) {
        this.scanner = scanner;
    }
    
    @Override
    public void run() {
        scanner.view.contentView.setText(scanner.view.spannableText);
    }
}
