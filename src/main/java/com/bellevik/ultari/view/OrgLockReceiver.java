/*
 * Reacts to the "msg_change_org_lock" broadcast for the favorites fragment. When the favorites tab
 * is the pager's current page, it shows a centered short custom toast saying the organization data
 * was received or locked, then calls updateEmptyState. Exceptions, such as a missing content extra
 * or a null activity, are passed to logError.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;

class OrgLockReceiver extends BroadcastReceiver {
    final FavoriteFragment2 favoriteView;

    OrgLockReceiver(FavoriteFragment2 favoriteView) {
        this.favoriteView = favoriteView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            if (action.equals("msg_change_org_lock")) {
                // A content extra of "0" selects the received message; a missing extra makes
                // equals throw, and the throw ends up in the catch.
                if (intent.getStringExtra("content").equals("0")) {
                    // Visibility is read from MainActivity's singleton pager, so broadcasts that
                    // arrive while another tab is showing produce neither a toast nor an
                    // empty-state update.
                    if (MainActivity.getInstance().viewPager.getCurrentItem() == AppState.favoriteTabIndex) {
                        // The toast layout is inflated with the activity's toast_layout_root as
                        // its parent, and both branches build the same toast, differing only in
                        // the string resource.
                        View inflate = favoriteView.getActivity().getLayoutInflater().inflate(R.layout.toast, (ViewGroup) favoriteView.getActivity().findViewById(R.id.toast_layout_root));
                        TextView textView = (TextView) inflate.findViewById(R.id.toast_text);
                        textView.setText(favoriteView.getString(R.string.message_org_recieved));
                        textView.setTypeface(AppState.regularTypeface);
                        Toast toast = new Toast(favoriteView.getActivity());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(inflate);
                        toast.show();
                        favoriteView.updateEmptyState();
                    }
                } else if (MainActivity.getInstance().viewPager.getCurrentItem() == AppState.favoriteTabIndex) {
                    View inflate2 = favoriteView.getActivity().getLayoutInflater().inflate(R.layout.toast, (ViewGroup) favoriteView.getActivity().findViewById(R.id.toast_layout_root));
                    TextView textView2 = (TextView) inflate2.findViewById(R.id.toast_text);
                    textView2.setText(favoriteView.getString(R.string.message_org_locked));
                    textView2.setTypeface(AppState.regularTypeface);
                    Toast toast2 = new Toast(favoriteView.getActivity());
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.setDuration(Toast.LENGTH_SHORT);
                    toast2.setView(inflate2);
                    toast2.show();
                    favoriteView.updateEmptyState();
                }
            }
        } catch (Exception e) {
            favoriteView.logError(e);
        }
    }
}
