/*
 * Renders a custom settings row that summarises the usage-time schedule. Each bind reads two
 * enablement flags from PreferenceUtils and shows one of three layouts, hiding the other two: the
 * per-day panel when both flags are on, the "set enable" layout when only the main switch is on,
 * and the "set disable" layout when the main switch is off. In the per-day panel the seven day
 * labels are tinted from the stored per-day booleans. invalidate() lets the owning screen make
 * that evaluation run again after the stored settings change.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class UsageTimePreference extends Preference{

	private final static String TAG_PREFIX = "[UsageTimePreference] ";
		
	public UsageTimePreference(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onBindView(View view) {
		
		try{
			
			SharedPreferences usersp = AmcCommonManager.getUserSp();

			boolean isMainServiceEnabled = PreferenceUtils.isMainUsageTimeServiceEnabled();
			boolean isDayPolicyEnabled = PreferenceUtils.isUsageTimeServicePolicySetEnabled();

			// Every branch sets all three views, so none keeps a visibility left over from an
			// earlier bind of the same row.
			if(isMainServiceEnabled){
				if(isDayPolicyEnabled){
					view.findViewById(R.id.usage_time_day_achieve_outer_wrapper).setVisibility(View.VISIBLE);
					view.findViewById(R.id.usage_time_set_disable_layout).setVisibility(View.GONE);
					view.findViewById(R.id.usage_time_set_enable_layout).setVisibility(View.GONE);

					TextView sun_achieve = (TextView) view.findViewById(R.id.usage_time_day_achieve_item1);
					TextView mon_achieve = (TextView) view.findViewById(R.id.usage_time_day_achieve_item2);
					TextView tue_achieve = (TextView) view.findViewById(R.id.usage_time_day_achieve_item3);
					TextView wed_achieve = (TextView) view.findViewById(R.id.usage_time_day_achieve_item4);
					TextView thu_achieve = (TextView) view.findViewById(R.id.usage_time_day_achieve_item5);
					TextView fri_achieve = (TextView) view.findViewById(R.id.usage_time_day_achieve_item6);
					TextView sat_achieve = (TextView) view.findViewById(R.id.usage_time_day_achieve_item7);

					// A day whose stored policy flag is true is drawn in the blue shade. Any other
					// day, including one whose key is missing and so reads as false, is drawn in
					// gray.
					final int colorDarkBlue = Color.parseColor("#8d9dd8");
					final int colorGray = Color.parseColor("#dedede");

					// day indexes run from Sunday (0) to Saturday (6)
					sun_achieve.setTextColor( usersp.getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[0], false) ? colorDarkBlue : colorGray );
					mon_achieve.setTextColor( usersp.getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[1], false) ? colorDarkBlue : colorGray );
					tue_achieve.setTextColor( usersp.getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[2], false) ? colorDarkBlue : colorGray );
					wed_achieve.setTextColor( usersp.getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[3], false) ? colorDarkBlue : colorGray );
					thu_achieve.setTextColor( usersp.getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[4], false) ? colorDarkBlue : colorGray );
					fri_achieve.setTextColor( usersp.getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[5], false) ? colorDarkBlue : colorGray );
					sat_achieve.setTextColor( usersp.getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[6], false) ? colorDarkBlue : colorGray );
				}else{
					view.findViewById(R.id.usage_time_day_achieve_outer_wrapper).setVisibility(View.GONE);
					view.findViewById(R.id.usage_time_set_disable_layout).setVisibility(View.GONE);
					view.findViewById(R.id.usage_time_set_enable_layout).setVisibility(View.VISIBLE);
				}
			}else{
				view.findViewById(R.id.usage_time_day_achieve_outer_wrapper).setVisibility(View.GONE);
				view.findViewById(R.id.usage_time_set_disable_layout).setVisibility(View.VISIBLE);
				view.findViewById(R.id.usage_time_set_enable_layout).setVisibility(View.GONE);
			}

		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "onBindView() error : "+ e.toString(), 3);
		}
		
		super.onBindView(view);
	}
	
	/**
	 * notifyChanged asks the preference hierarchy to rebind this row, which runs onBindView again
	 * against the current stored flags.
	 */
	public void invalidate(){
		try{
			notifyChanged();
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX + "invalidate() error : "+ e.toString(), 3);
		}
	}
	
}
