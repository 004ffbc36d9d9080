/*
 * Receives the service's buddy broadcasts for a BuddyView and turns them into messages on its
 * uiHandler, so that the view changes run on the handler's thread. Folder entries arrive one
 * broadcast at a time and wait in the view's two myFolder lists until an end broadcast flushes
 * them, primary entries first, as codes 1 and 112. Icon, mobile icon, phone status and nick
 * broadcasts are passed on one to one. Lock, network-loss and restart broadcasts set view flags,
 * show or hide the warning layout, and post stop, restart or no-network codes.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

import java.util.ArrayList;

/**
 * Holds only the view it feeds; the buffered folder lists and flags live in BuddyView.
 */
class BuddyBroadcastReceiver extends BroadcastReceiver {
	final BuddyView buddyView;
	
	BuddyBroadcastReceiver(BuddyView view) {
		super();
		buddyView = view;
	}
	
	/**
	 * Every broadcast is logged first, and the action branches form one if-else chain, so each
	 * intent takes at most one branch.
	 */
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		try {
			ArrayList<String> result = null;
			if(intent.hasExtra("content")){
				result = bundle.getStringArrayList("content");
			}
			
			// Folder entries are logged by action name only, while other actions that carry a
			// content list also log the list.
			if(result != null && !action.equals("am_msg_myfolder")){
				buddyView.logMessage("[BuddyView] Broadcast rcv action:"+action+", param:"+result.toString(), 0);
			}else{
				buddyView.logMessage("[BuddyView] Broadcast rcv action:"+action, 0);
			}
			// Entries whose third field is "6" go to the primary buffer; for example
			// ["u1","n1","6",...] is later posted as code 1, and the same entry with any other
			// third field as code 112.
			if (action.equals("am_msg_myfolder")) {
				if (!result.get(2).equals("6")) {
					buddyView.myFolderSecondary.add(result);
				} else {
					buddyView.myFolderPrimary.add(result);
				}
			} 
			else if (action.equals("am_msg_icon")) {
				Message m = buddyView.uiHandler.obtainMessage(66, result);
				buddyView.uiHandler.sendMessage(m);
			} 
			else if (action.equals("am_msg_mobile_icon")) {
				Message m = buddyView.uiHandler.obtainMessage(113, result);
				buddyView.uiHandler.sendMessage(m);
			} 
			else if (action.equals("am_msg_phonestatus")) {
				Message m = buddyView.uiHandler.obtainMessage(103, result);
				buddyView.uiHandler.sendMessage(m);
			} 
			else if (action.equals("am_msg_nick")) {
				Message m = buddyView.uiHandler.obtainMessage(40, result);
				buddyView.uiHandler.sendMessage(m);
			} 
			else if (action.equals("am_msg_myfolderend")) {
				// Primary entries are posted before secondary ones on the same handler, so every
				// code 1 (addBuddyEntry) is handled before any code 112 (updateBuddyStatus) from
				// this round.
				for(ArrayList<String> r : buddyView.myFolderPrimary)
				{
					Message m = buddyView.uiHandler.obtainMessage(1, r);
					buddyView.uiHandler.sendMessage(m);
				}
				for(ArrayList<String> r : buddyView.myFolderSecondary)
				{
					Message m = buddyView.uiHandler.obtainMessage(112, r);
					buddyView.uiHandler.sendMessage(m);
				}
				// Clearing both buffers lets the next folder round start empty; without it, this
				// round's entries would be posted again on the next end broadcast.
				buddyView.myFolderPrimary.clear();
				buddyView.myFolderSecondary.clear();
				
				// Removing pending code 130 cancels the delayed no-network message that
				// RestartBuddyThread schedules, and code 65 closes the progress dialog if one is
				// showing.
				buddyView.uiHandler.removeMessages(130);
				buddyView.uiHandler.sendEmptyMessage(65);
				
				return;
			} 
			else if(action.equals("msg_change_buddy_lock")){
				// Here "content" is read as a plain string extra, not a list: "0" posts code 67 to
				// stop the service and shows the warning, and any other value posts code 52 to
				// restart and hides it.
				if(intent.getStringExtra("content").equals("0")){
					buddyView.logMessage("[BuddyView] Buddy Lock", 0 );
					buddyView.uiHandler.sendEmptyMessage(67);
					if(buddyView.warningLayout != null)
						buddyView.warningLayout.setVisibility(View.VISIBLE);
					// The lock and unlock toasts appear only while firstTreeLoad is set.
					if(buddyView.firstTreeLoad){
						LayoutInflater inflater = buddyView.getActivity().getLayoutInflater();
						View layout = inflater.inflate(R.layout.simple_toast,(ViewGroup) buddyView.getActivity().findViewById(R.id.toast_root));
						TextView text = (TextView) layout.findViewById(R.id.toast_textview);
						text.setText(buddyView.getString(R.string.uc_buddy_block));
						text.setTypeface(AppState.regularTypeface);
						Toast toast = new Toast(buddyView.getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
				}else{
					buddyView.logMessage("[BuddyView] Buddy unLock", 0 );
					buddyView.uiHandler.sendEmptyMessage(52);
					if(buddyView.warningLayout != null)
						buddyView.warningLayout.setVisibility(View.GONE);
					if(buddyView.firstTreeLoad){
						LayoutInflater inflater = buddyView.getActivity().getLayoutInflater();
						View layout = inflater.inflate(R.layout.simple_toast,(ViewGroup) buddyView.getActivity().findViewById(R.id.toast_root));
						TextView text = (TextView) layout.findViewById(R.id.toast_textview);
						text.setText(buddyView.getString(R.string.uc_enable_buddy));
						text.setTypeface(AppState.regularTypeface);
						Toast toast = new Toast(buddyView.getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
				}
			}
			else if(action.equals("am_msg_not_network")){
				// Setting gotBuddy stops RestartBuddyThread from starting another retry; code 130
				// then closes a showing progress dialog and may show the no-network toast.
				buddyView.gotBuddy = true;
				buddyView.uiHandler.sendEmptyMessage(130);
				if(buddyView.warningLayout != null)
					buddyView.warningLayout.setVisibility(View.VISIBLE);
			}
			else if(action.equals("msg_buddy_restart_service")){
				buddyView.uiHandler.sendEmptyMessage(52);
			}
			
		} catch(Exception e){
			// An exception from any branch, including a read from an absent content list, is
			// logged and not rethrown, so later broadcasts are still handled.
			buddyView.logError(e);
		}
	}
}
