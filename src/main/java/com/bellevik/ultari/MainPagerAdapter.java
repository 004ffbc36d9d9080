/*
 * Supplies the main ViewPager's fragments by matching each position against tab index fields in
 * AppState. For the favorite and call log tabs it picks a site-specific variant by
 * AppState.SITE_CODE. Every fragment comes from its class's getInstance. The page count is read
 * from AppState.tabCount once, when the class is initialized.
 */
package com.bellevik.ultari;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellevik.ultari.view.ChatRoomManager;
import com.bellevik.ultari.view.BuddyView;
import com.bellevik.ultari.view.CallLogFragment;
import com.bellevik.ultari.view.CallLogFragment2;
import com.bellevik.ultari.view.ContactFragment;
import com.bellevik.ultari.view.FavoriteFragment;
import com.bellevik.ultari.view.FavoriteFragment2;
import com.bellevik.ultari.view.KeypadFragment;
import com.bellevik.ultari.view.MessageHub;
import com.bellevik.ultari.view.MessageListFragment;
import com.bellevik.ultari.view.NoticeBoardFragment2;
import com.bellevik.ultari.view.OrganizationView;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * This static initializer runs when the class is first used, so tabCount must be set before
     * then. Changing it afterwards does not change getCount.
     */
    private static int pageCount = AppState.tabCount;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;
        // The checks run in order and the first match wins, so if two index fields hold the same
        // value the earlier branch is used. A position that matches no field returns null.
        if (position == AppState.tabKeypad)
            fragment = KeypadFragment.getInstance();
        else if (position == AppState.tabContact)
            fragment = ContactFragment.getInstance();
        else if (position == AppState.buddyTabIndex)
            fragment = BuddyView.getInstance();
        else if (position == AppState.orgTabIndex)
            fragment = OrganizationView.getInstance();
        else if (position == AppState.chatTabIndex)
            fragment = ChatRoomManager.getInstance();
        else if (position == AppState.favoriteTabIndex) {
            // Site codes 19 and 23 get FavoriteFragment2; every other code gets FavoriteFragment.
            switch (AppState.SITE_CODE) {
                case 19:
                case 23:
                    fragment = FavoriteFragment2.getInstance();
                    break;
                default:
                    fragment = FavoriteFragment.getInstance();
                    break;
            }
        } else if (position == AppState.callTabIndex) {
            // These six site codes use CallLogFragment2, and CallLogObserver skips its reload for
            // the same codes.
            switch (AppState.SITE_CODE) {
                case 20:
                case 32:
                case 35:
                case 37:
                case 42:
                case 46:
                    fragment = CallLogFragment2.getInstance();
                    break;
                default:
                    fragment = CallLogFragment.getInstance();
                    break;
            }
        } else if (position == AppState.mailTabIndex)
            fragment = MessageListFragment.getInstance();
        else if (position == AppState.noticeTabIndex) {
            switch (AppState.SITE_CODE) {
                case 40:
                    fragment = NoticeBoardFragment2.getInstance();
                    break;
                default:
                    fragment = NoticeBoardFragment2.getInstance();
                    break;
            }
        } else if (position == AppState.tabMessageHub)
            fragment = MessageHub.getInstance();

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is a placeholder built from the position; for example, position 2 gives "Page
        // 2".
        return "Page " + position;
    }
}
