/*
 * Feeds SSID strings to a ListView in general or delete mode. getView reuses or inflates a row,
 * shows the SSID with marquee truncation and links a hidden-input checkbox to the ListView's
 * checked state. Taps and touches on the row go to PublicSsidClickListener and
 * PublicSsidTouchListener, which receive this adapter. Mode is a static field, so the most
 * recently constructed adapter sets the mode for all instances.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.util.ArrayList;

public class PublicSSIDListAdapter extends BaseAdapter implements UIConstants
{
	public static final int MODE_GENERAL = 0;
    public static final int MODE_DELETE = 1;
    
    /**
     * Static and overwritten by every constructor call, so getMode reports the most recent
     * adapter's mode.
     */
    static int mMode= 0;
    private Activity mActivity = null;
    private LayoutInflater mInflater = null;
    private int mLayout;
    private ArrayList<PublicSSIDItem> mSSIDDataList = null;
    public Context mContext = null;

    public PublicSSIDListAdapter(Context context, int alayout, ArrayList<PublicSSIDItem> StrList, int aMode)
    {
    	Utils.writeLog("[PublicSSIDListAdapter] PublicSSIDListAdapter ",0);
        mContext = context;
        mLayout = alayout;
        mSSIDDataList = StrList;
        mMode = aMode;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getMode()
    {
    	return mMode;
    }
    public int getCount()
    {
        return mSSIDDataList.size();
    }
    
    public PublicSSIDItem getItem(int position)
    {
        return mSSIDDataList.get(position);
    }
    
    public long getItemId(int position)
    {
        // The position doubles as the item id, so ids change when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	View v = convertView;
    	try
    	{
    		Utils.writeLog("[PublicSSIDListAdapter] getView position : " + position, 0);
    		if (v == null)
    		{
    			// A recycled convertView is reused as is; only a null one is inflated.
    			v = mInflater.inflate(mLayout, parent, false);
    		}
    		((ViewGroup)v.findViewById(R.id.ssid_item_root)).setBackgroundResource(R.drawable.list_selector_background);
    		TextView title = (TextView)v.findViewById(R.id.ssid_item_name);
    		String sSSID = mSSIDDataList.get(position).getSSID();
    		Utils.writeLog("[PublicSSIDListAdapter] getView Title position : " + position + ", SSID : " + sSSID, 0);
    		title.setText(sSSID);    		
    		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    		title.setTextColor(mContext.getResources().getColorStateList(R.color.list_item_nick));
          	ImageView arrow = (ImageView)v.findViewById(R.id.arrow);
          	arrow.setBackgroundResource(R.drawable.arrow);
          	ImageView check = (ImageView)v.findViewById(R.id.check);
          	check.setBackgroundResource(R.drawable.ic_delete);
    		CheckBox cb = (CheckBox)v.findViewById(R.id.chk_delete_ssid);
    		// The listener is attached before setChecked, so restoring the state from the ListView
    		// can trigger it; parent must be a ListView or the cast throws and is caught below.
    		cb.setOnCheckedChangeListener(new PublicSsidCheckedListener(this, check, position));
    		cb.setChecked(((ListView)parent).isItemChecked(position));
    		// The checkbox neither takes focus nor clicks, so row taps reach the row's own click
    		// listener.
    		cb.setFocusable(false);
    		cb.setClickable(false);
    		switch(mMode)
    		{
    			case MODE_GENERAL:
    			{
    				// General mode hides the arrow and makes the delete icon invisible, so it
    				// still takes up layout space.
    				arrow.setVisibility(View.GONE);
    				check.setVisibility(View.INVISIBLE);
    				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)title.getLayoutParams();
           		    title.setLayoutParams(params);           		    
    			}
    			break;
    			case MODE_DELETE:
    			{
    				arrow.setVisibility(View.VISIBLE);
           		    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)title.getLayoutParams();
           		    // Delete mode keeps the title to the left of the delete icon so the two do not
           		    // overlap.
           		    params.addRule(RelativeLayout.LEFT_OF, R.id.check);
           		    title.setLayoutParams(params);
    			}
    			break;
    		}
    		((ViewGroup)v).setOnClickListener(new PublicSsidClickListener(this,cb));
    		((ViewGroup)v).setOnTouchListener(new PublicSsidTouchListener(this, title));
    	}
    	catch(Exception e)
        {
    		e.printStackTrace();
    		Utils.writeLog("[PublicSSIDListAdapter] getView() error : " + e.toString(), 3);
        }
		return v;
    }
}
