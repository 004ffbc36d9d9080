/*
 * Holds one grid cell's thumbnail and selection-number views, stored as the cell's tag by
 * GalleryDetailAdapter.
 */
package com.bellevik.ultari.image;

import android.widget.ImageView;
import android.widget.TextView;

public class DetailViewHolder
{
    final  GalleryDetailAdapter owner;
    public DetailViewHolder(GalleryDetailAdapter owner)
    {
        this.owner = owner;
    }

    ImageView thumbnail;
    TextView countView;
}
