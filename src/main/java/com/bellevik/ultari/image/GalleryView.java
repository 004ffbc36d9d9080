/*
 * Lists the device's image folders and is the entry point of the picker. onCreate binds an empty
 * folders list to a FolderAdapter and runs FolderLoader, which fills that list and sets counts
 * through updateFolderCount and the shared processedCount. Tapping a folder opens
 * GalleryDetailView with request code 100. That activity's OK result is passed straight on to this
 * activity's caller.
 */
package com.bellevik.ultari.image;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.FolderItem;
import com.bellevik.ultari.subdata.PickedFile;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class GalleryView extends MessengerActivity implements View.OnClickListener{
    /**
     * Bucket name, file path and date taken: the columns FolderLoader reads and sorts on.
     */
    static final String[] PROJECTION = { MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN };

    public Button closeButton;
    public ListView listView;
    public ArrayList<FolderItem> folders;
    public FolderAdapter folderAdapter;

    /**
     * Rows handled so far by FolderLoader, which is the only code that writes it.
     */
    public int processedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        try
        {
            folders = new ArrayList<FolderItem>();
            folders.clear();

            closeButton = (Button)findViewById(R.id.button_gallery_close);
            closeButton.setOnClickListener(this);

            folderAdapter = new FolderAdapter(getApplicationContext(), folders);

            listView = (ListView)findViewById(R.id.listview_gallery);
            listView.setAdapter(folderAdapter);
            listView.setOnItemClickListener(new FolderItemClickListener(this));
            loadFolders();
        }
        catch(Exception e)
        {
            logException(e);
        }
    }

    public void loadFolders()
    {
        // Called from onCreate on the UI thread, so runOnUiThread runs the loader at once, before
        // onCreate returns.
        runOnUiThread(new FolderLoader(this));
    }

    public void updateFolderCount(String name, int value)
    {
        int i = 0;
        try
        {
            // Every folder with a matching name gets the value; a miss changes nothing but still
            // notifies the adapter.
            for(i = 0;i < folders.size();i++)
            {
                if(folders.get(i).name.equals(name))
                {
                    folders.get(i).count = value;
                }
            }
            folderAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Intent intent = null;
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && requestCode == 100)
        {
            try
            {
                // Only request code 100 with RESULT_OK is forwarded, and the PickedFile list keeps
                // its OBJECT key.
                ArrayList<PickedFile> data_imageList = (ArrayList<PickedFile>)data.getSerializableExtra("OBJECT");
                intent = new Intent();
                intent.putExtra("OBJECT", data_imageList);
                setResult(RESULT_OK, intent);
                finish();
            }
            catch(Exception e)
            {
                logException(e);
            }
        }
    }
    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.button_gallery_close)
        {
            finish();
        }
    }
}
