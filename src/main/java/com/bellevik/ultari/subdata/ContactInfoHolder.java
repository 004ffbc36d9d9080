/*
 * Groups a list position, the ContactInfo shown at that position, and the View built for it into
 * one holder.
 */
package com.bellevik.ultari.subdata;

import android.view.View;

public class ContactInfoHolder
{
    public int          position;
    public ContactInfo  info;
    public View         view;

    public ContactInfoHolder(int position, ContactInfo info, View view)
    {
        this.position = position;
        this.info     = info;
        this.view     = view;
    }
}
