/*
 * Adapter that shows ContextCidInfo rows in a list view. It works directly on the list passed in,
 * so changes made through clear, add and remove also change the caller's list. None of these three
 * calls notifyDataSetChanged, so the caller must call it for the view to update. getView reuses
 * recycled row views and sets each row's icons from the item's state and emergency flag.
 */
package com.bellevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.util.ArrayList;

public class ContextListAdapter extends BaseAdapter implements UIConstants
{
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayout;
	private ArrayList<ContextCidInfo> arrList;
	
	public ContextListAdapter(Context context, int alayout, ArrayList<ContextCidInfo> aarrList)
	{
		mContext = context;
		mLayout = alayout;
		arrList = aarrList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void clear()
	{
		arrList.clear();
	}
	
	public void add(ContextCidInfo cInfo)
	{
		arrList.add(cInfo);
	}
	
	/**
	 * An out-of-range position throws from ArrayList.remove; no check is made here.
	 */
	public void remove(int position)
	{
		arrList.remove(position);
	}
	
	@Override
	public int getCount() 
	{
		return arrList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are positions, so an item's id changes when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View adapterView = convertView;
		
		try
		{
			// A null convertView means there is no recycled row, so a new one is inflated without
			// attaching it to the parent.
			if(adapterView == null)
	        {
				adapterView = mInflater.inflate(mLayout, parent, false);
	        }
	        
			ContextCidInfo cInfo = (ContextCidInfo)getItem(position);
			ImageView ivRightArrow = (ImageView)adapterView.findViewById(R.id.context_list_iv_right_arrow);
			ImageView ivCheckboxCheck = (ImageView)adapterView.findViewById(R.id.context_list_iv_checkbox_check);
			ImageView ivCheckbox = (ImageView)adapterView.findViewById(R.id.context_list_iv_checkbox);
			ImageView ivEmergency = (ImageView)adapterView.findViewById(R.id.context_list_iv_emergency);
	        TextView tvTitle = (TextView)adapterView.findViewById(R.id.context_list_tv_title);
	        TextView tvDday = (TextView)adapterView.findViewById(R.id.context_list_tv_dday);
	        
	        // A recycled view keeps its earlier icon visibility unless one of the three cases
	        // resets it; a state value other than the three constants leaves the icons unchanged.
	        switch(cInfo.nState)
	        {
	        case ContextCidInfo.RIGHT_ARROW:
	        	ivRightArrow.setVisibility(View.VISIBLE);
	        	ivCheckbox.setVisibility(View.INVISIBLE);
	        	ivCheckboxCheck.setVisibility(View.INVISIBLE);
	        	break;
	        case ContextCidInfo.CHECKBOX:
	        	ivRightArrow.setVisibility(View.INVISIBLE);
	        	ivCheckbox.setVisibility(View.VISIBLE);
	        	ivCheckboxCheck.setVisibility(View.INVISIBLE);
	        	break;
	        case ContextCidInfo.CHECKBOX_CHECK:
	        	ivRightArrow.setVisibility(View.INVISIBLE);
	        	ivCheckbox.setVisibility(View.VISIBLE);
	        	ivCheckboxCheck.setVisibility(View.VISIBLE);
	        	break;
	        }
	        
	        tvTitle.setText(cInfo.strTitle);
	        if(cInfo.isEmergency)
	        {
	        	ivEmergency.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	// INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across
	        	// rows.
	        	ivEmergency.setVisibility(View.INVISIBLE);
	        }
	        
	        tvDday.setText(cInfo.strDday);
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[ContextListAdapter] getView error : "+e.toString(), 3);
		}
		
		return adapterView;
	}
}
