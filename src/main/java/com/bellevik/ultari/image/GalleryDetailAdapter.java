/*
 * Backs the image grid of GalleryDetailView and keeps the pick state: each ImageItem carries a
 * selected flag and an order number shown in the cell's badge. DetailItemClickListener calls
 * toggleSelection, which adds or removes an item, caps picks at maxSelection and renumbers on
 * removal through resetSelection. getDataPathById turns a MediaStore _ID into a file path with a
 * synchronous query. It is used both on a tap and when getSelectedImages builds the result list.
 */
package com.bellevik.ultari.image;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ImageItem;
import com.bellevik.ultari.subdata.PickedFile;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryDetailAdapter extends BaseAdapter
{
    private Context context;
    /**
     * items is the activity's list, shared by reference; selectedItems holds the picked items in
     * the order getSelectedImages returns them.
     */
    private ArrayList<ImageItem> items, selectedItems;
    private LayoutInflater inflater;

    public DisplayMetrics displayMetrics;

    /**
     * selectedCount must match the number of items with selected set, because a new pick takes it
     * as its order number.
     */
    private int maxSelection = 5, selectedCount = 0;

    public GalleryDetailAdapter(Context context, ArrayList<ImageItem> items)
    {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItems = new ArrayList<ImageItem>();
        displayMetrics = this.context.getResources().getDisplayMetrics();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DetailViewHolder holder = null;
        View gridView = null;
        try
        {
            gridView = convertView;
            if(convertView != null)
            {
                holder = (DetailViewHolder)convertView.getTag();
            }
            else
            {
                gridView = inflater.inflate(R.layout.element_gallery_detail, null);
                holder = new DetailViewHolder(this);
                holder.thumbnail = (ImageView)gridView.findViewById(R.id.imageview_gallery_detail);
                // Sized only when a cell is first inflated, as a square one third of the screen
                // width (360 px on a 1080 px wide screen); recycled cells keep this size.
                holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 3, displayMetrics.widthPixels / 3));
                holder.thumbnail.setPadding(8, 8, 8, 8);
                holder.countView = (TextView)gridView.findViewById(R.id.textview_gallery_detail_count);
                gridView.setTag(holder);
            }

            ImageItem currentItem = items.get(position);

            // The badge text is set in both branches so a recycled cell shows this item's number;
            // only the visibility differs.
            if(currentItem.selected)
            {
                holder.countView.setText(String.valueOf(currentItem.order));
                holder.countView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.countView.setText(String.valueOf(currentItem.order));
                holder.countView.setVisibility(View.GONE);
            }

            // 100 dp in pixels, for example 300 at a density of 3.0, used as the decode size.
            int size = Math.round((100 * displayMetrics.density));
            // Loads by a content URI built from the _ID rather than by file path.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(currentItem.id));

            holder.thumbnail.setImageBitmap(null);

            // thumbnail(0.1f) first shows a tenth-size version while the full request decodes.
            Glide.with(context).load(uri).asBitmap().dontAnimate().thumbnail(0.1f).override(size, size).into(new DetailThumbnailTarget(this, holder.thumbnail));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return gridView;
    }

    /**
     * Returns the DATA path of the image row with this _ID, or null when no row matches.
     * loadInBackground runs the query synchronously on the calling thread.
     */
    public String getDataPathById(String pA_ID)
    {
        String path = null;
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
        CursorLoader loader;
        Cursor cursor;

        loader = new CursorLoader(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "_ID" + "=?",
                new String[] { String.valueOf(pA_ID) },
                null);

        cursor = loader.loadInBackground();

        if(cursor != null && cursor.moveToFirst() && cursor.getCount() > 0)
        {
            int index_thumb = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(index_thumb);
        }
        cursor.close();

        return path;
    }
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void toggleSelection(int position, View view)
    {
        try
        {
            ImageItem item = items.get(position);
            DetailViewHolder holder = (DetailViewHolder)view.getTag();

            if(item.selected)
            {
                selectedCount--;
                item.order = 0;
                item.selected = false;
                selectedItems.remove(item);

                holder.countView.setText(String.valueOf(item.order));
                holder.countView.setVisibility(View.GONE);
                // Deselecting renumbers every remaining pick, so the orders stay 1 to n without
                // gaps.
                resetSelection();
            }
            else
            {
                // A new pick is refused once selectedCount reaches maxSelection, which is 5.
                if(item.selected || selectedCount != maxSelection)
                {
                    selectedCount++;
                    selectedItems.add(item);
                    item.selected = true;
                    // The new pick gets the next number, so the third pick shows 3.
                    item.order = selectedCount;
                    holder.countView.setText(String.valueOf(item.order));
                    holder.countView.setVisibility(View.VISIBLE);
                }
                else
                {
                    String msg = context.getString(R.string.str_only_10_image_picker);

                    // The /w marker in the message resource is replaced by the limit.
                    msg = msg.replace("/w", String.valueOf(maxSelection));
                    Toast tst = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    tst.show();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Renumbers the remaining selected images in list order
    public void resetSelection()
    {
        try
        {
            if(selectedItems != null)
                selectedItems.clear();

            // Order follows list position, not pick time. Picks at positions 4, 1 and 7 are
            // numbered 1, 2 and 3; removing position 1 renumbers 4 and 7 as 1 and 2 and rebuilds
            // selectedItems in that list order.
            int count = 0;
            for(int i = 0;i < items.size();i++)
            {
                if(items.get(i).selected)
                {
                    count++;
                    Log.d("AtSmart", "[AlbumAdapter] resetSelecteCount: " + items.get(i).order);
                    items.get(i).order = count;
                    selectedItems.add(items.get(i));
                }
            }
            // Redraws all cells so each badge shows its new number.
            notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Paths come in selectedItems order. Each id is looked up again, so an id with no row passes
     * null to PickedFile.
     */
    public ArrayList<PickedFile> getSelectedImages()
    {
        ArrayList<PickedFile> imageList = new ArrayList<PickedFile>();
        for(int i = 0;i < selectedItems.size();i++)
        {
            imageList.add(new PickedFile(getDataPathById(selectedItems.get(i).id)));
        }
        return imageList;
    }
}
