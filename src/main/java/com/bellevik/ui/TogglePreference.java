/*
 * CheckBoxPreference whose bound row holds a ToggleButton (R.id.toggle). On each bind, the toggle
 * gets a ToggleSwitchListener made for this preference, is set to the stored checked value, and is
 * made non-focusable. notifyChanged is overridden so package classes can call it.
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
public class TogglePreference extends CheckBoxPreference {
    private static final String LOG_PREFIX = "[TogglePreference] ";
    /**
     * Built once per preference and reattached on every bind, so a recycled row view always ends
     * up pointing at this preference.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new ToggleSwitchListener(TogglePreference.this);

    public TogglePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        try {
            // A missing or non-ToggleButton view throws here, and the failure is logged with the
            // row left as the superclass bound it.
            ToggleButton checkableToggleButton = (ToggleButton) view.findViewById(R.id.toggle);
            checkableToggleButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
            // The listener is attached before this call, so a recycled toggle whose state differs
            // from isChecked() fires the listener during binding.
            checkableToggleButton.setChecked(isChecked());
            // Keeping the toggle non-focusable leaves focus and row clicks with the list item.
            checkableToggleButton.setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "onBindView() error : " + e.toString(), 3);
        }
    }

    /** Open to ToggleSwitchListener, which refreshes the row when the switch is flipped. */
    @Override
    protected void notifyChanged() {
        super.notifyChanged();
    }
}
