/*
 * Keeps ChatWindow.tabView in step with the ViewPager: each page selection selects the tab at the
 * same position, and scroll callbacks are ignored.
 */
package com.bellevik.ultari.view;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
   final ChatWindow chatWindow;

   PageChangeListener(ChatWindow window) {
      this.chatWindow = window;
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      this.chatWindow.tabView.selectTab(position);
   }

   public void onPageScrollStateChanged(int state) {
   }
}
