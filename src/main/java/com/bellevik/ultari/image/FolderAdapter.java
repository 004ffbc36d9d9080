/*
 * Feeds the folder list in GalleryView, where each row shows a folder's thumbnail and its name
 * with an image count. Rows are recycled through a FolderViewHolder kept in the view's tag, and
 * Glide loads thumbnails asynchronously into a FolderThumbnailTarget. The list is held by
 * reference, so changes the activity makes appear after notifyDataSetChanged.
 */
package com.bellevik.ultari.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.FolderItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<FolderItem> folders;
    private LayoutInflater inflater;

    public DisplayMetrics displayMetrics;

    public FolderAdapter(Context context, ArrayList<FolderItem> folders)
    {
        this.context = context;
        this.folders = folders;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        displayMetrics = this.context.getResources().getDisplayMetrics();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View folderView = null;
        FolderViewHolder holder = null;
        try
        {
            folderView = convertView;
            if(convertView != null)
            {
                holder = (FolderViewHolder)convertView.getTag();
            }
            else
            {
                folderView = inflater.inflate(R.layout.element_folder, null);
                holder = new FolderViewHolder(this);
                holder.thumbnail = (ImageView)folderView.findViewById(R.id.imageview_gallery_detail);
                holder.nameView= (TextView)folderView.findViewById(R.id.textview_folder);
                folderView.setTag(holder);
            }

            FolderItem folder = folders.get(position);

            // Clears the old bitmap first so a recycled row does not show the previous folder's
            // picture while Glide loads.
            holder.thumbnail.setImageBitmap(null);

            if(folder.path != null)
            {
                // Glide is started only for a path that still exists on disk; otherwise the row
                // stays blank.
                if(new File(folder.path).exists())
                {
                    // Decoded at 200 by 200 pixels and center-cropped; dontAnimate drops Glide's
                    // fade-in on recycled rows.
                    Glide.with(context).load(folder.path).asBitmap().override(200, 200).dontAnimate().centerCrop().into(new FolderThumbnailTarget(this, holder.thumbnail));
                }
            }
            if(folder.name != null)
                holder.nameView.setText(folder.name + " (" + folder.count + ")");
        }
        catch (Exception e)
        {
            // Errors are only printed, and the row view is returned as far as it was set up.
            e.printStackTrace();
        }
        return folderView;
    }

    @Override
    public int getCount()
    {
        return folders.size();
    }

    @Override
    public Object getItem(int position)
    {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
