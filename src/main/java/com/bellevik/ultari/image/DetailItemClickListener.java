/*
 * Handles a tap on a grid cell in GalleryDetailView. It resolves the tapped image's _ID to a file
 * path through the owner's adapter, and toggles selection only when that file exists and is not
 * empty. An existing zero-length file shows a short, centered custom toast instead, and a missing
 * file does nothing. Any exception is passed to the owner's logException.
 */
package com.bellevik.ultari.image;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ImageItem;

import java.io.File;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryDetailView owner;

    DetailItemClickListener(GalleryDetailView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            ImageItem item = (ImageItem) parent.getItemAtPosition(position);
            // getDataPathById runs a synchronous MediaStore query on this thread. A null path
            // makes the File constructor throw, which ends in the catch below.
            String path = owner.adapter.getDataPathById(item.id);
            File f = new File(path);
            if(f != null && f.exists())
            {
                if(f.length() > 0)
                {
                    // The clicked view is passed so the adapter can update that cell's count badge
                    // in place.
                    owner.adapter.toggleSelection(position, v);
                }
                else
                {
                    // Empty files cannot be selected
                    LayoutInflater inflater = owner.getLayoutInflater();
                    View toastView = inflater.inflate(R.layout.element_txt_toast, (ViewGroup) owner.findViewById(R.id.toast_layout_root));
                    TextView msg = (TextView) toastView.findViewById(R.id.text_toast);

                    msg.setText(owner.getString(R.string.str_file_size_zero));
                    msg.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(owner.getApplicationContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();
                }
            }
        }
        catch(Exception e)
        {
            owner.logException(e);
        }
    }
}
