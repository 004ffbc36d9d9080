/*
 * Groups a list position, the Contact shown at that position, and the View built for it into one
 * holder.
 */
package com.bellevik.ultari.subdata;

import android.view.View;

public class ContactHolder
{
    public int          position;
    public Contact      contact;
    public View         view;

    public ContactHolder(int position, Contact contact, View view)
    {
        this.position = position;
        this.contact  = contact;
        this.view     = view;
    }
}
