/*
 * Binds a list of RecordDatas into rows that show a title, summary and time, drawn in one of two
 * modes chosen at construction: general, with the time and clock icon shown, or delete, with those
 * hidden and a delete icon shown. getView reuses recycled rows and resets each view's text,
 * colours and icons on every bind. It takes each row's check mark from the parent ListView's
 * checked state, and it attaches new click, touch, long-click and checked listeners that hold this
 * adapter and the row's position.
 */
package com.bellevik.ui;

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

/**
 * View에 List 데이터를 표시하는 Adapter
 * 
 */
public class RecordListAdapter extends BaseAdapter implements UIConstants {
    /** Context */
    public Context mContext;   
    
    /** Layout */
    private int mLayout;
    
    /** List Item 데이터 */
    ArrayList<RecordDatas> mRecordDataList;
    
    /** LayoutInflater */
    private LayoutInflater mInflater;
    
    /**
     * Mode values checked in getView's switch; any other value skips both branches and leaves the
     * recycled row's visibility and title anchor unchanged.
     */
    public static final int MODE_GENERAL = 0;
    public static final int MODE_DELETE = 1;
    
    /**
     * Static, so the mode passed to the most recently constructed adapter is the one every
     * instance returns from getMode and uses in getView.
     */
    static int mMode = 0;

    /**
     * RecordListAdapter 생성자
     * 
     * @param   context				현재 선언된 context
     * @param   layout				item Layout, 화면에 생성될 Layout
     * @param   data	 			List Item 데이터
     * @param   mode				표시 모드
     */
    public RecordListAdapter(Context context, int layout, ArrayList<RecordDatas> data, int mode) {
        // Any failure here, such as a null context, is logged, and the adapter is left with fields
        // still null.
        try {           
            this.mContext = context;
            mLayout = layout;
            mRecordDataList = data;           
            mMode = mode;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RecordListAdapter] RecordListAdapter() error : " + e.toString(), 3);
        }
    }
    
    public int getMode()
    {
    	return mMode;
    }

    /**
     * 표시할 list 개수 반환
     * 
     * @return  int             ArrayList size
     */
    @Override
    public int getCount() {
        // Throws if the list passed in was null; the adapter reads the caller's list directly, so
        // changes to it show after the list refreshes.
        return mRecordDataList.size();
    }

    /**
     * list position의 item 데이터
     * 
     * @return  Object          RecordDatas Class
     */
    @Override
    public Object getItem(int position) {
        return mRecordDataList.get(position);
    }

    /**
     * list position의 rowid
     * 
     * @return  long          list position 값
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    /**
     * 데이터를 화면에 표시하는 테 이용되는 View
     * 
     * @return  View          View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field is set again below, because a recycled row still carries the previous item's
        // text and visibility.
        View v = convertView;
        try {           
            if (v == null) {
                //Inflates the list item xml
                v = mInflater.inflate(mLayout, parent, false);
            }
            
            View layoutLoading 				= (View)v.findViewById(R.id.layoutLoading);
            ViewGroup layoutName 			= (ViewGroup)v.findViewById(R.id.layoutName);
            layoutName.setBackgroundResource(R.drawable.img_list_bg_s);
            
            TextView tvTitle 				= (TextView)v.findViewById(R.id.tvTitle);
            tvTitle.setText(mRecordDataList.get(position).getTitle());
            tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTitle.setTextColor(mContext.getResources().getColorStateList(R.color.list_title_txt_color));    			//지정한 글자 색

            TextView tvSubTitle 			= (TextView)v.findViewById(R.id.tvSubTitle);
            tvSubTitle.setText(mRecordDataList.get(position).getSummary());
            tvSubTitle.setTextColor(mContext.getResources().getColorStateList(R.color.list_summary_txt_color));
            
            TextView tvDate 				= (TextView)v.findViewById(R.id.tvDate);
            tvDate.setText(mRecordDataList.get(position).getTime());
            tvDate.setTextColor(mContext.getResources().getColorStateList(R.color.list_time_txt_color));
            
            ImageView imgIcon 		= (ImageView)v.findViewById(R.id.imgAlarm);   
            imgIcon.setBackgroundResource(R.drawable.img_list_icon_clock);
            
            ImageView imgDel 			= (ImageView)v.findViewById(R.id.imgDel);
            imgDel.setBackgroundResource(R.drawable.del_icn);
            
            ImageView imgNext 			= (ImageView)v.findViewById(R.id.imgNext);
            imgNext.setBackgroundResource(R.drawable.btn_arrow);
            
            CheckBox cbNxt 		= (CheckBox)v.findViewById(R.id.cbNxt);
            // Set before the check mark, so a change on a recycled row is recorded under this
            // position, not the row's old one.
            cbNxt.setOnCheckedChangeListener(new RecordCheckedListener(this, layoutLoading, imgNext, position));
            // The ListView's checked state is the source of truth; the box only mirrors it on each
            // bind.
            cbNxt.setChecked(((ListView)parent).isItemChecked(position));
            // With the box neither focusable nor clickable, taps go to the row, and the click
            // listener gets cbNxt to act on.
            cbNxt.setFocusable(false);
            cbNxt.setClickable(false);            
            
            switch (mMode){
	            case MODE_GENERAL:
	            {
	            	tvDate.setVisibility(View.VISIBLE);
	            	imgIcon.setVisibility(View.VISIBLE);
	            	
	            	imgDel.setVisibility(View.GONE);
					// Delete mode never sets layoutLoading or imgNext, so they keep whatever a
					// recycled row or the check listener last set.
					layoutLoading.setVisibility(View.GONE);
					imgNext.setVisibility(View.INVISIBLE);

		            RelativeLayout.LayoutParams params=
					    (RelativeLayout.LayoutParams)tvTitle.getLayoutParams();
					// addRule keeps one anchor per verb, so switching modes replaces the LEFT_OF
					// target rather than adding a second one; the title then ends at the date here
					// and at imgNext in delete mode.
					params.addRule(RelativeLayout.LEFT_OF, R.id.tvDate);
					tvTitle.setLayoutParams(params);
	            		break;
	            }
	            case MODE_DELETE:
	            {
	            	tvDate.setVisibility(View.GONE);
	            	imgIcon.setVisibility(View.GONE);	            	
	            	imgDel.setVisibility(View.VISIBLE);
	            	
					RelativeLayout.LayoutParams params=
					    (RelativeLayout.LayoutParams)tvTitle.getLayoutParams();
					params.addRule(RelativeLayout.LEFT_OF, R.id.imgNext);
					tvTitle.setLayoutParams(params);

	            		break;
	            }
            }
            
            ViewGroup layoutItem = (ViewGroup) v;
            // New listeners are made on each bind so they carry this row's current position and
            // views, not those of the item the recycled row showed before.
            layoutItem.setOnClickListener(new RecordClickListener(this, position, cbNxt));
            layoutItem.setOnTouchListener(new RecordTouchListener(this, tvTitle));
            layoutItem.setOnLongClickListener(new RecordLongClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[RecordListAdapter] getView() error : " + e.toString(), 3);
        }

        // Returned even after a caught exception; if inflation failed on a null convertView this
        // is null.
        return v;
    }   
}
