/*
 * Builds GalleryView's folder list from one MediaStore query of external images, sorted by bucket
 * name and then newest first. It first adds one entry that holds every image, then one entry per
 * bucket. It counts rows in the owner's shared processedCount and writes each bucket's final count
 * back through updateFolderCount. Each entry takes its path from its first row, so a bucket's
 * thumbnail is its newest image.
 */
package com.bellevik.ultari.image;

import android.database.Cursor;
import android.provider.MediaStore;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.FolderItem;

class FolderLoader implements Runnable {
    final GalleryView owner;

    FolderLoader(GalleryView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Cursor cursor = null;
        try
        {
            // Reset because processedCount is compared with the cursor's row count to detect the
            // last row.
            owner.processedCount = 0;
            cursor = owner.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryView.PROJECTION, null, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "," + MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

            if(cursor != null && cursor.moveToFirst())
            {
                int name_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int path_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int time_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

                String recent_name = "";
                String last_name = "";
                int count = 0;

                // Rows are sorted by bucket; a folder's count is written once the next bucket starts or the last row is reached
                do
                {
                    String name = cursor.getString(name_index);
                    String path = cursor.getString(path_index);

                    // The first entry is the "recent" folder holding all images
                    if(recent_name.equals(""))
                    {
                        String recent_folder = owner.getString(R.string.str_txt_recently);
                        recent_name = recent_folder;

                        // The all-images entry takes the first row's path and the total row count.
                        owner.folders.add(new FolderItem(recent_name, path, cursor.getCount()));
                    }
                    if(last_name.equals(name) && last_name != null && !last_name.equals(""))
                    {
                        owner.processedCount++;
                        count++;

                        // Only a bucket that ends the cursor writes its count here; every other
                        // bucket is written when the next name appears.
                        if(cursor.getCount() == owner.processedCount)
                        {
                            owner.updateFolderCount(last_name, count);
                        }
                    }
                    else
                    {
                        owner.processedCount++;
                        if(!last_name.equals(name))
                        {
                            // Writes the finished bucket's count. With rows A, A, B: row 1 adds A
                            // with 1, row 2 raises count to 2, and row 3 writes A as 2 and adds B
                            // with 1.
                            owner.updateFolderCount(last_name, count);
                        }
                        count = 1;
                        owner.folders.add(new FolderItem(name, path, 1));
                        last_name = name;
                    }
                }
                while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            owner.logException(e);
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }
}
