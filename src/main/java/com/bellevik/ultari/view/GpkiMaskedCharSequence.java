/*
 * Masks text for display by reporting the source's length while returning '*' for each index, so
 * the masked text lines up with the real input.
 */
package com.bellevik.ultari.view;

// Shows every character of the source as '*'.
class GpkiMaskedCharSequence implements CharSequence {
    private CharSequence source;
    final GpkiPasswordTransformation transformation;

    public GpkiMaskedCharSequence(GpkiPasswordTransformation transformation, CharSequence source) {
        this.transformation = transformation;
        this.source = source;
    }

    public char charAt(int index) {
        return '*';
    }

    public int length() {
        return this.source.length();
    }

    public CharSequence subSequence(int start, int end) {
        return this.source.subSequence(start, end);
    }
}
