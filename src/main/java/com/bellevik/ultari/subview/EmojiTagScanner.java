/*
 * Replaces emoji codes in the message text with drawable images, shows the result on the UI
 * thread, and then starts the image-tag scan. Each "/" that is not the last character is compared
 * with every value in AppState.errorMessageMap. The values are the code texts and the keys are
 * drawable names.
 */
package com.bellevik.ultari.subview;

import android.text.Spannable;
import android.text.style.ImageSpan;

import com.bellevik.ultari.AppState;

import java.util.Iterator;
import java.util.Map;

class EmojiTagScanner implements Runnable {
    final MessageDetailView view;
    
    EmojiTagScanner(MessageDetailView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
         for (int i = 0; i < view.spannableText.length(); i++) {
             String s = Character.toString(view.spannableText.charAt(i));
             if (s.equals("/")) {
                 if (i + 1 < view.spannableText.length()) {
                     Iterator<Map.Entry<String, String>> iterator = AppState.errorMessageMap.entrySet().iterator();
                     while (iterator.hasNext()) {
                         Map.Entry<String, String> entry = iterator.next();
                         int entryLen = entry.getValue().length();
                         // Codes that would run past the end of the text are skipped rather than
                         // cut off.
                         if (i + entryLen > view.spannableText.length()) continue;
                         String extractedString = view.spannableText.subSequence(i, i + entryLen).toString();
                         if (extractedString.equals(entry.getValue())) {
                             // Only the first matching code is considered
                             int embedImgResId = view.getResources().getIdentifier(entry.getKey(), "drawable", "com.bellevik.ui");
                             // The drawable is looked up by the entry key in package
                             // com.bellevik.ui. An id of 0 means no such drawable, so no span is
                             // set, but the break below still ends the search at this position.
                             if (embedImgResId != 0) {
                                 view.spannableText.setSpan(new ImageSpan(view.getApplicationContext(), embedImgResId), i, i + entryLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                 // Together with the loop's i++, scanning resumes just after the
                                 // code: a 4-character code found at index 10 makes the next index
                                 // 14.
                                 i += entryLen - 1;
                             }
                             break;
                         }
                     }
                 }
             }
         }
         view.runOnUiThread(new EmojiTagUpdater(this));
         // Chains the next stage, so image tags are scanned only after the emoji spans are in
         // place.
         view.scanImageTags();
    }
}
