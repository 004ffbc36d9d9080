/*
 * Opens GalleryDetailView for the tapped folder, passing its name as the FolderTitle extra, and
 * waits for a result.
 */
package com.bellevik.ultari.image;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bellevik.ultari.subdata.FolderItem;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryView owner;

    FolderItemClickListener(GalleryView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            FolderItem item = (FolderItem) parent.getItemAtPosition(position);
            Intent intent = new Intent(owner.getApplicationContext(), GalleryDetailView.class);
            intent.putExtra("FolderTitle", item.name);
            // Request code 100 is the one GalleryView.onActivityResult checks before forwarding
            // the picked files.
            owner.startActivityForResult(intent, 100);
        }
        catch(Exception e)
        {
            owner.logException(e);
        }
    }
}
