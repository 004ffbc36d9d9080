/*
 * Caches one contact row's views so ContactResultAdapter looks them up once per inflated row and
 * reuses them afterwards.
 */
package com.bellevik.ultari.subview;

import android.widget.TextView;

import com.bellevik.ultari.control.CircleImageView;

class ContactViewHolder
{
    TextView subText;
    TextView phoneText;
    CircleImageView photo;
    TextView nameText;
    final ContactResultAdapter adapter;

    ContactViewHolder(ContactResultAdapter adapter)
    {
        this.adapter = adapter;
    }
}
