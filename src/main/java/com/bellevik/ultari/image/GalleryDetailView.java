/*
 * Shows in a grid every image of one MediaStore bucket, or of all buckets for the recent entry,
 * lets the user pick some and returns them to the caller. onCreate reads the FolderTitle extra,
 * wires the grid to a GalleryDetailAdapter that shares the items list, and fills that list
 * synchronously through loadImages. Taps go to DetailItemClickListener, which reaches the adapter
 * through the public adapter field. Done sends the adapter's picks back as the OBJECT extra with
 * RESULT_OK.
 */
package com.bellevik.ultari.image;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ImageItem;
import com.bellevik.ultari.subdata.PickedFile;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class GalleryDetailView extends MessengerActivity implements View.OnClickListener{

    public String folderTitle;
    public TextView titleView;
    public GridView gridView;
    public Button cancelButton;
    public Button doneButton;
    public Handler handler;
    /**
     * Shared with the adapter: loadImages appends here and the grid reads the same list.
     */
    public ArrayList<ImageItem> items;
    public GalleryDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        try
        {
            if(getIntent() != null)
                folderTitle = getIntent().getStringExtra("FolderTitle");

            // If the FolderTitle extra is absent, folderTitle stays null.
            titleView = (TextView)findViewById(R.id.textview_gallery_detail_title);
            titleView.setText(folderTitle);

            gridView = (GridView)findViewById(R.id.gridview_gallery_detail);
            items = new ArrayList<ImageItem>();
            adapter = new GalleryDetailAdapter(this, items);
            gridView.setAdapter(adapter);
            // The listener receives this activity so it can reach the adapter and show its toast.
            gridView.setOnItemClickListener(new DetailItemClickListener(this));

            cancelButton = (Button)findViewById(R.id.button_galery_detail_cancel);
            doneButton = (Button)findViewById(R.id.button_galery_detail_done);
            cancelButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);

            handler =  new Handler(Looper.getMainLooper());
            // Called after setAdapter; loadImages fills items on the UI thread before onCreate
            // returns.
            loadImages(folderTitle);
        }
        catch(Exception e)
        {
            logException(e);
        }
    }

    private void loadImages(String title)
    {
        try
        {
            String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
            CursorLoader loader;
            Cursor cursor;

            // The "recent" entry shows all images, any other entry only its own bucket
            if(title.equals(getString(R.string.str_txt_recently)))
            {
                loader = new CursorLoader(
                        getApplicationContext(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        "datetaken DESC");
            }
            else
            {
                // A title of Camera queries the rows whose bucket_display_name is Camera, newest
                // first.
                loader = new CursorLoader(
                        getApplicationContext(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        "bucket_display_name" + "=?",
                        new String[] { title },
                        "datetaken DESC");
            }

            // loadInBackground runs the query synchronously here.
            cursor = loader.loadInBackground();

            int index_id;
            int index_thumb;
            String id;
            String path;

            if(cursor != null && cursor.moveToFirst())
            {
                // 이미지 ID 를 가져온다.
                index_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                index_thumb = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                do
                {
                    // Both values are read as strings; the _ID string later keys getDataPathById.
                    id = cursor.getString(index_id);
                    path = cursor.getString(index_thumb);
                    // Every image starts unselected with order 0.
                    ImageItem item = new ImageItem(id, path, false, 0);
                    items.add(item);
                }
                while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception e)
        {
            logException(e);
        }
    }

    @Override
    public void onClick(View v)
    {
        try {
            if(v.getId() == R.id.button_galery_detail_cancel)
            {
                // Finishing without setResult leaves the result as RESULT_CANCELED, so GalleryView
                // forwards nothing.
                finish();
            }
            else if(v.getId() == R.id.button_galery_detail_done)
            {
                Intent intent = new Intent();
                // One PickedFile per selected image, holding its file path looked up again by _ID.
                ArrayList<PickedFile> imageList = adapter.getSelectedImages();

                // OBJECT is the key GalleryView.onActivityResult reads and passes on under the
                // same name.
                intent.putExtra("OBJECT", imageList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        catch(Exception e)
        {
            logException(e);
        }
    }
}
