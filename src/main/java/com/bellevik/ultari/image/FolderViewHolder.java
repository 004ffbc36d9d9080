/*
 * Holds one folder row's thumbnail and name views, stored as that row's tag by FolderAdapter.
 */
package com.bellevik.ultari.image;

import android.widget.ImageView;
import android.widget.TextView;

public class FolderViewHolder
{
    public FolderViewHolder(FolderAdapter owner)
    {
        this.owner = owner;
    }

    final FolderAdapter owner;

    ImageView thumbnail;
    TextView nameView;
}
