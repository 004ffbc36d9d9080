/*
 * Keeps AppState's current page in step with the ViewPager and asks the activity to select the
 * matching tab. The scroll callbacks do nothing.
 */
package com.bellevik.ultari;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is computed before currentPage is overwritten. For example, moving from page 1 to 3
        // sets it true, and moving from 3 to 1 sets it false.
        AppState.pageMovedForward = AppState.currentPage < position;
        AppState.currentPage = position;
        activity.selectTab(activity.viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
