/*
 * Carries out the positive answer of the add-to-group dialog for the user held by
 * FavoriteGroupListView. In multiMode the work is handed to listView.insertUsers. Otherwise
 * FavoriteDb is checked for an existing entry, the user is inserted if absent, a centered custom
 * toast reports the outcome, and a successful insert also broadcasts msg_favorite_group_add and
 * closes the list screen. The dialog is dismissed at the end in both modes.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.FavoriteDb;
import com.bellevik.ultari.subdata.FavoriteGroup;

class FavoriteGroupAddListener implements android.content.DialogInterface.OnClickListener
{

    final FavoriteGroupAdapter adapter;

    public void onClick(DialogInterface dialog, int which)
    {
        // In multiMode the database and toast steps here are skipped.
        if (adapter.listView.multiMode)
        {
            adapter.listView.insertUsers(group.path, group.name, adapter.listView.userId, adapter.listView.userName);
        }
        else
        {
            // A count of 0 for this group path and user means the user is not yet in the group.
            // Adding the same user a second time finds 1 and shows the FavoriteGroupAddFailed1
            // toast instead.
            if (FavoriteDb.getInstance(adapter.listView.getApplicationContext()).getFavoriteUserCount(group.path, adapter.listView.userId) == 0)
            {
                FavoriteDb.getInstance(adapter.listView.getApplicationContext()).insertFavoriteUser(adapter.listView.userId, group.path, adapter.listView.userName, adapter.listView.nickName, "0", "0");
                View myToast;
                TextView toastMsg;
                Toast toast;
                // The toast uses a custom view inflated from toast_layout, with its text in the
                // app's regular typeface.
                myToast = adapter.listView.getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) adapter.listView.findViewById(R.id.toast_layout_root));
                toastMsg = (TextView) myToast.findViewById(R.id.toast_text);
                toastMsg.setTypeface(AppState.regularTypeface);
                toastMsg.setText(adapter.listView.getString(R.string.FavoriteGroupAddSuccess));

                toast = new Toast(adapter.listView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(myToast);
                toast.show();
                Intent intent = new Intent("msg_favorite_group_add");
                // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
                // runtime, such as FavoriteGroupReceiver, which reloads its list on this action.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                adapter.listView.sendBroadcast(intent);
                // The list screen closes only after a successful insert; on the duplicate path it
                // stays open.
                adapter.listView.finish();
            }
            else
            {
                View myToast;
                TextView toastMsg;
                Toast toast;
                myToast = adapter.listView.getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) adapter.listView.findViewById(R.id.toast_layout_root));
                toastMsg = (TextView) myToast.findViewById(R.id.toast_text);
                toastMsg.setTypeface(AppState.regularTypeface);
                toastMsg.setText(adapter.listView.getString(R.string.FavoriteGroupAddFailed1));

                toast = new Toast(adapter.listView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(myToast);
                toast.show();
            }
        }
        dialog.dismiss();
    }
	
	/**
	 * Group chosen in FavoriteGroupAdapter.onClick; its path and name are what get stored or
	 * passed on.
	 */
	private final FavoriteGroup group;
	
	FavoriteGroupAddListener(final FavoriteGroupAdapter adapter, final FavoriteGroup group)
	{
		super();
		this.adapter = adapter;
		this.group = group;
	}
}
