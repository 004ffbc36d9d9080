/*
 * Read-only wrapper that keeps the source text's length but reports '*' at every index.
 */
package com.bellevik.ultari.view;

class MaskedCharSequence implements CharSequence {
	final MaskTransformationMethod transformationMethod;
    private CharSequence source;      
    public MaskedCharSequence(MaskTransformationMethod m, CharSequence s)
    {
    	transformationMethod = m;
        source = s;
    }      
    public char charAt(int index)
    {
        return '*';
    }     
    public int length()
    {
        return source.length();
    }     
    /**
     * Returns the unmasked slice of the source, so a caller copying a range gets the real
     * characters rather than asterisks.
     */
    public CharSequence subSequence(int start, int end)
    {
        return source.subSequence(start, end);
    }      
}
