/*
 * CheckBoxPreference variant whose row ToggleButton (R.id.toggle) is wired to a
 * TogglePreferenceCheckViewListener and synced to the stored checked value on each bind.
 * setSummary logs every summary before applying it. onClick is emptied, so tapping the row does
 * nothing to the checked value.
 */
package com.bellevik.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.bellevik.util.Utils;

/**
 *
 * AmCallManager 환경설정 Preference View 를 customize 하기위해 만든 클래스이다.
 *
 */
public class TogglePreferenceCheckView extends CheckBoxPreference {
    private static final String LOG_PREFIX = "[TogglePreferenceCheckView] ";
    /**
     * Created once per preference and reattached on every bind.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new TogglePreferenceCheckViewListener(TogglePreferenceCheckView.this);

    /**
     * Every summary change is logged before being passed to the superclass.
     */
    @Override
    public void setSummary(CharSequence summary) {
        Utils.writeLog(LOG_PREFIX + "setSummary : " + summary, 1);
        super.setSummary(summary);
    }

    public TogglePreferenceCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        try {
            // A missing toggle view or a wrong view type throws here, and the catch only logs it.
            ToggleButton checkableToggleButton = (ToggleButton) view.findViewById(R.id.toggle);
            checkableToggleButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
            // Because the listener is already attached, a recycled toggle with a different state
            // fires it during binding.
            checkableToggleButton.setChecked(isChecked());
            checkableToggleButton.setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "onBindView() error : " + e.toString(), 3);
        }
    }


    /**
     * super.onClick is not called, so a row tap neither flips nor persists the checked value.
     */
    @Override
    protected void onClick() {
        // 항목 클릭으로는 체크 상태를 바꾸지 않는다.
    }
}
