/*
 * Runs the buddy view's UI work on the looper it is given, choosing the work by each message's
 * what code. Codes 1 and 112 add and update buddy entries from the string lists built by
 * BuddyBroadcastReceiver; they also set gotBuddy and cancel the pending no-network code 130. Other
 * codes apply single icon, phone-status and nick changes, rebuild the selection after a list
 * change, stop or restart the service, show toasts and drive the progress dialog. Unknown codes go
 * to Handler's default, and any exception is logged through the view so the looper keeps running.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

class BuddyMessageHandler extends Handler {
	final BuddyView buddyView;
	
	BuddyMessageHandler(BuddyView view, Looper looper) {
		super(looper);
		buddyView = view;
	}
	
	public void handleMessage(Message m) {
		try {
			// Any received entry counts as having the buddy list: this stops RestartBuddyThread
			// from retrying and removes the delayed 130 that would report no network.
			if (m.what == 1) {
				buddyView.gotBuddy = true;
				buddyView.uiHandler.removeMessages(130);
				
				ArrayList<String> param = (ArrayList<String>)m.obj;
				//param 0:userid 1:name 2:index 3:status 4:profile image
				
				if (param.size() >= 5) {
					String subindex = param.get(0);
					String username = param.get(1);					
					String state = param.get(3);
					String profileimage = param.get(4);
					
					buddyView.addBuddyEntry(subindex, username, state, profileimage, false);
				}
			} 
			else if (m.what == 112) {
				buddyView.gotBuddy = true;
				buddyView.uiHandler.removeMessages(130);
				
				ArrayList<String> param = (ArrayList<String>)m.obj;
				//param 0:userid 1:name 2:groupstatus 3:phonestatus 4:mobileicon(data1) 5:buddyicon(callstate) 6:smartphonestatus 7:summary(no use) 8:mobileOn 9:groupStatus
				if (param.size() >= 5) {
					// Padding to nine fields lets get(5) through get(8) run on a short list. For
					// example, a six-field list gains three empty strings, so field 8 is "",
					// isMobileOn becomes null and updateBuddyStatus gets 0.
					while(param.size() < 9){
		            	param.add("");
		            }
					String subindex = param.get(0);
					String username = param.get(1);
					String groupstatus = param.get(2);
					String phonestatus = param.get(3);
					String mobileIcon = param.get(4);
					String buddyIcon = param.get(5);
					String smartphonestatus = param.get(6);
					String isMobileOn = param.get(8).equals("") ? null : param.get(8);
					
					// An empty or non-numeric group status, or a non-numeric mobile status, makes parseInt throw. The
					// outer catch logs it, and the icon and group-status steps below are skipped.
					buddyView.updateBuddyStatus(subindex, username, phonestatus, smartphonestatus, Integer.parseInt(groupstatus), 
							mobileIcon, isMobileOn == null ? 0 : Integer.parseInt(isMobileOn)
						);
					
					if(isMobileOn != null){
						buddyView.logMessage("[BuddyView] setMobileOn id :" + param.get(0) + " , " + Integer.parseInt(isMobileOn), 0 );
					}
					
					if (isMobileOn != null) {
						buddyView.setMobileIcon(param.get(0), Integer.parseInt(isMobileOn));
					}
					
					// Padding stops at nine, so field 9 exists only when the service sent ten or
					// more fields; an empty value leaves the group status unchanged.
					if (AppState.groupStatusEnabled && param.size() > 9) {
						String tempStatus =  param.get(9);
						if (tempStatus !=  null && !tempStatus.equals("")) {
							buddyView.setGroupStatus( param.get(0), Integer.parseInt(tempStatus) );
						}
					}					
				}
			} 
			else if (m.what == 6) {
				// Clears the selected view, both selection lists and the count text, then resets
				// the view state and hides the action buttons; the null checks let this run before
				// those fields are set.
				if (buddyView.selectedView != null)
					buddyView.selectedView.clearAll();
				if (buddyView.selectedIds != null && buddyView.selectedIds.size() > 0)
					buddyView.selectedIds.clear();
				if (buddyView.selectedNames != null && buddyView.selectedNames.size() > 0)
					buddyView.selectedNames.clear();
				if (buddyView.selectedCountView != null)
					buddyView.selectedCountView.setText("");
				buddyView.resetState();
				buddyView.hideActionButtons();
			} else if (m.what == 113) {
				// Codes 113, 66 and 103 expect [id, number]; a non-numeric second field throws,
				// and the outer catch logs it.
				ArrayList<String> param = (ArrayList<String>)m.obj;
				buddyView.setMobileIcon(param.get(0), Integer.parseInt(param.get(1)));
			} else if (m.what == 66) {
				ArrayList<String> param = (ArrayList<String>)m.obj;
				buddyView.setIcon(param.get(0), Integer.parseInt(param.get(1)));
			} else if (m.what == 103) {
				ArrayList<String> param = (ArrayList<String>)m.obj;
				buddyView.setPhoneStatus(param.get(0), Integer.parseInt(param.get(1)));
			} else if (m.what == 40) {
				ArrayList<String> param = (ArrayList<String>)m.obj;
				// A nick list holding only an id sets the nick to an empty string.
				if (param.size() > 1) {
					buddyView.setNickName( param.get(0), param.get(1) );
				} else {
					buddyView.setNickName( param.get(0), "" );
				}
			} else if (m.what == 54) {
				LayoutInflater inflater = buddyView.getActivity().getLayoutInflater();
				View layout = inflater.inflate(R.layout.simple_toast,(ViewGroup) buddyView.getActivity().findViewById(R.id.toast_root));
				TextView text = (TextView) layout.findViewById(R.id.toast_textview);
				text.setText(buddyView.getString(R.string.uc_stop_buddy));
				text.setTypeface(AppState.regularTypeface);
				Toast toast = new Toast(buddyView.getActivity());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			} else if (m.what == 8) {
				// Walks every buddy item. Items that selectedView contains are reset; for the
				// others, update() is called and any selected id with the same base id is dropped
				// from the selection.
				for ( int i = 0; i < buddyView.buddyItems.size(); i++ ) {
					if (!buddyView.selectedView.containsUser(buddyView.buddyItems.get(i).key)){
						buddyView.buddyItems.get(i).update();
						String tempIndex = buddyView.buddyItems.get(i).key;
						// Keys are compared up to CONCURRENT_SEPARATOR_VALUE; because the test is
						// sep > 0, a key that starts with the separator is compared whole.
						int sep = tempIndex.indexOf( AppState.CONCURRENT_SEPARATOR_VALUE );
						if (sep > 0) {
							tempIndex = tempIndex.substring(0, sep);
						}
						// The loop runs backwards so removals do not shift unvisited indexes, and
						// the same j is removed from selectedIds and selectedNames, which
						// therefore must stay in the same length and order.
						for (int j = buddyView.selectedIds.size() - 1; j >= 0; j--) {
							String tempIndex2 = buddyView.selectedIds.get(j);
							sep = tempIndex2.indexOf( AppState.CONCURRENT_SEPARATOR_VALUE );
							if (sep > 0) {
								tempIndex2 = tempIndex2.substring(0, sep);
							}
							if(tempIndex2.equals(tempIndex)){
								buddyView.selectedIds.remove(j);
								buddyView.selectedNames.remove(j);
							}
						}
						buddyView.selectedCountView.setText("" + buddyView.selectedIds.size());
						try {
							if (buddyView.selectedIds.size() > 0){
								buddyView.showActionButtons();
								// If the single selected id is the user's own, or more than one id
								// is selected, the fmc button is hidden, and for site code 3 the
								// note button too; one other user shows them.
								if ((buddyView.selectedIds.size() == 1 && TextUtil.isMyId(buddyView.getAppContext(), buddyView.selectedIds.get(0))) || buddyView.selectedIds.size() > 1 ) {
									buddyView.fmcButton.setVisibility(View.GONE);
									switch (AppState.SITE_CODE) {
									case 3:
										buddyView.noteButton.setVisibility(View.GONE);
										break;
									default:
										break;
									}
								} else {
									buddyView.fmcButton.setVisibility(View.VISIBLE);
									switch (AppState.SITE_CODE) {
									case 3:
										buddyView.noteButton.setVisibility(View.VISIBLE);
										break;
									default:
										break;
									}
								}
							} else {
								buddyView.hideActionButtons();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}			
					}else{
						buddyView.buddyItems.get(i).reset();
					}
				}
			}
			else if (m.what == 67) {
				buddyView.logMessage("[BuddyView] Buddy Stop Service", 0 );
				// The stop acts only while firstTreeLoad is set. Errors from closing the socket
				// are ignored so that the selection clearing and the warning layout still follow.
				if(buddyView.firstTreeLoad){
					if ( buddyView.socket != null ) {
						try {
							buddyView.socket.close();
							buddyView.socket = null;
						} catch ( Exception e ) {
						}
					}
					buddyView.workerThread = null;
					
					try{
						if (buddyView.selectedView != null)
							buddyView.selectedView.clearAll();
						if (buddyView.selectedIds != null && buddyView.selectedIds.size() > 0)
							buddyView.selectedIds.clear();
						if (buddyView.selectedNames != null && buddyView.selectedNames.size() > 0) 
							buddyView.selectedNames.clear();
						if (buddyView.selectedCountView != null)
							buddyView.selectedCountView.setText("");
						buddyView.hideActionButtons();
						buddyView.resetState();
						if(buddyView.warningLayout != null)
							buddyView.warningLayout.setVisibility(View.VISIBLE);
						buddyView.logMessage("[BuddyView] Buddy Stop Service finish", 0 );
					} catch (Exception e) {
						buddyView.logError(e);
					}
				}
			}
			else if(m.what == 52){
				buddyView.logMessage("[BuddyView] Buddy RESTART SERVICE", 0 );
				// A restart needs a created view and a non-empty user id. On another tab,
				// firstTreeLoad is cleared instead; on the buddy tab, startProcess runs only if
				// firstTreeLoad and gotBuddy are both set and the app is in the foreground.
				if (buddyView.created && !AppState.getUserId(buddyView.context).equals("") ){
					buddyView.logMessage("[BuddyView] Buddy RESTART SERVICE tab:" + MainActivity.getInstance().tabHost.getCurrentTab() + ", buddy tab:" + AppState.buddyTabIndex, 0 );
					if (MainActivity.getInstance().tabHost.getCurrentTab() != AppState.buddyTabIndex) {
						buddyView.firstTreeLoad = false;
					} else {
						boolean isBackground = AppState.isAppInBackground(buddyView.getActivity());
						buddyView.logMessage("[BuddyView] Buddy RESTART SERVICE isFirstTreeLoad:" + buddyView.firstTreeLoad + ", gotBuddy check:" + buddyView.gotBuddy + ", isBackground:" + isBackground, 0 );
						if(buddyView.firstTreeLoad && buddyView.gotBuddy && !isBackground){
							buddyView.startProcess();
						}
					}
				}
			}
			else if (m.what == 105) {
				// For the view posted as m.obj, the menu is prepared, opened, then passed to
				// afterContextMenu, in that order.
				View v = (View)m.obj;
				buddyView.prepareContextMenu(v);
				buddyView.getActivity().openContextMenu(v);
				buddyView.afterContextMenu(v);
			} else if (m.what == 65) {
				if (buddyView.progressDialog != null && buddyView.progressDialog.isShowing() ) {
					buddyView.toggleProgress( false );
				}
			} else if (m.what == 130) {
				// The no-network notice does nothing unless a progress dialog is showing, and its
				// toast appears only in the foreground on the buddy tab.
				if (buddyView.progressDialog != null && buddyView.progressDialog.isShowing() ){
					buddyView.toggleProgress( false );
					boolean isBackground = AppState.isAppInBackground(buddyView.getActivity());
					AppState.writeLog(buddyView.getActivity(), "AtSmart", "[BuddyView] handler AM_NOT_NETWORK isBackground:" + isBackground, 0 );
					if (!isBackground) {
						if ( MainActivity.getInstance().tabHost.getCurrentTab() == AppState.buddyTabIndex ) {
							LayoutInflater inflater = buddyView.getActivity().getLayoutInflater();
							View layout = inflater.inflate(R.layout.simple_toast,(ViewGroup) buddyView.getActivity().findViewById(R.id.toast_root));
							TextView text = (TextView) layout.findViewById(R.id.toast_textview);
							text.setText(buddyView.getString(R.string.ic_not_network_connected ));
							text.setTypeface(AppState.regularTypeface);
							Toast toast = new Toast(buddyView.getActivity());
							toast.setGravity(Gravity.CENTER,0, 0);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(layout);
							toast.show();
						}
					}
				}
			} else if (m.what == 145 ) {
				// Any showing progress dialog is closed before toggleProgress(true) is called
				// again.
				if (buddyView.progressDialog != null && buddyView.progressDialog.isShowing() ){
					buddyView.toggleProgress( false );
				}
				buddyView.toggleProgress( true );
			}			
			else{
				super.handleMessage(m);
			}
		} catch (Exception e) {
			buddyView.logError(e);
		}
	}
}
