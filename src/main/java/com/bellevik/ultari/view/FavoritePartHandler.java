/*
 * Runs on the given looper and dispatches each message by its what code to update the favorite
 * part view. Code 2 adds a part row, 54 adds a user, and 8 syncs row selection with the selection
 * panel and the bottom bar buttons. Other codes update icons, phone state, nicknames, progress,
 * reset and logout. FavoritePartReceiver and DataResetThread post these messages, and their
 * ArrayList<String> payloads carry positional fields. Every exception is caught and logged through
 * the view, so a bad payload drops only that message.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

/**
 * FavoritePartView 메시지 핸들러
 */
class FavoritePartHandler extends Handler {
	final FavoritePartView view;
	FavoritePartHandler(FavoritePartView partView, Looper looper) {
		// handleMessage runs on this looper's thread, which lets the worker thread and the
		// receiver post here instead of touching views themselves.
		super(looper);
		view = partView;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if(msg.what == 2) { // MSG_PART
				// The payload comes from DataResetThread or the am_msg_part broadcast and holds
				// key, high, users and names at indexes 0 to 3.
				ArrayList<String> params = (ArrayList<String>)
						msg.obj;

				// Shorter lists are ignored without logging.
				if(params.size() >= 4) {
					String m_key = params.get(0);
					String m_high = params.get(1);
					String m_users = params.get(2);
					String m_names = params.get(3);

					// An empty high becomes "0": ["k1","","3","A"] reaches updatePart with high
					// "0". The check runs before trim, so " " passes as "".
					if(m_high.equals("")) {
						m_high = "0";
					}

					view.updatePart(m_key, m_high.trim(), m_users, m_names, false);

					// The part counts as present only when the favorite store holds at least one
					// user for this key; null or empty means absent.
					ArrayList<ArrayList<String>> data = PreferenceStore.getFavoriteDb(AppState.appContext).loadUsers(m_key);
					if (data == null || data.size() == 0) {
						view.setPartPresent(m_key, false);
					} else {
						view.setPartPresent(m_key, true);
					}
				}

			} else if(msg.what == 54) { //MSG_USER
				// Fields by position: 0 key, 1 high, 2 users, 3 name, 4 nick, 5 status, 6 icon, 8
				// phone state, and an optional 9 call state.
				ArrayList<String> params = (ArrayList<String>)
						msg.obj;

				if(params.size() >= 5) {
					// Padding to nine entries makes indexes 5 to 8 readable. A five-entry list
					// gains four empty strings, so m_status, m_icon and m_phone are all "".
					while(params.size() < 9) {
						params.add("");
					}
					String m_key = params.get(0);
					String m_high = params.get(1);
					String m_users = params.get(2);
					String m_name = params.get(3);
					String m_nick = params.get(4);
					String m_status = params.get(5);
					String m_icon = params.get(6);
					String m_phone = params.get(8);

					AppState.writeLog(view.context, "AtSmart", "[FavoritePartView] AM_ADD_FAVORITE_USER -> id:"+ m_key + ", high:" + m_high + ", name:" + m_name + " ,mobile:" + m_phone, 0);
					// m_users must parse as an integer. m_phone is the state addFavoriteUser takes;
					// when it was only padded it counts as 0, as in BaseTabView.updateBuddyStatus.
					view.addFavoriteUser(m_key, m_high, m_name, m_icon, Integer.parseInt(m_users), m_nick, m_phone.equals("") ? 0 : Integer.parseInt(m_phone));

					// Call state is read only when the feature flag is on and a tenth entry
					// exists. An empty entry is skipped, and a non-number throws after the user
					// was already added.
					if(AppState.callStateEnabled) {
						if(params.size() > 9) {
							String callState = params.get(9);
							if(callState != null && !callState.equals("")) {
								int state = Integer.parseInt(callState);
								view.setCallState(m_key, state);
							}
						}
					}
				}

			} else if(msg.what == 8) { // AM_CHANGE_PART_STATUS
				// Rows absent from the selection panel are refreshed and their keys are removed
				// from the selection lists; rows present in it are marked selected.
				for(int i = 0;i < view.itemList.size();i++) {
					if(!view.selectedView.containsUser(view.itemList.get(i).id)) {
						view.itemList.get(i).refresh();
						String key = view.itemList.get(i).id;
						// Keys are compared up to CONCURRENT_SEPARATOR_VALUE, so
						// "u1"+separator+"2" compares as "u1". With ind > 0, a separator at
						// position 0 leaves the key whole.
						int ind = key.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
						if(ind > 0) {
							key = key.substring(0, ind);
						}
						// The loop walks backwards so that removing index ii does not shift
						// entries still to be checked. Keys and values are removed at the same
						// index to keep the two lists parallel.
						for(int ii = view.selectedKeys.size()-1;ii >= 0;ii--) {
							String keyvalue = view.selectedKeys.get(ii);
							ind = keyvalue.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
							if(ind > 0) {
								keyvalue = keyvalue.substring(0, ind);
							}

							if(keyvalue.equals(key)) {
								view.selectedKeys.remove(ii);
								view.selectedValues.remove(ii);
							}
						}
						view.countText.setText(view.selectedKeys.size() + "");

						try {
							if(view.selectedKeys.size() > 0) {
								view.showBottomBar();
								boolean showphone = false;
								// showphone is true for a single key that TextUtil.isValidTarget
								// accepts, or for any selection of two or more keys.
								if(view.selectedKeys.size() == 1) {
									if(TextUtil.isValidTarget(view.getAppContext(), view.selectedKeys.get(0))) {
										showphone = true;
									}
								} else if(view.selectedKeys.size() > 1) {
									showphone = true;
								}

								// 고정값 14: 아래 switch 는 항상 default 로 간다
								if(showphone) {
									// With showphone true, SITE_CODE decides which buttons to
									// hide. Code 3 hides phone and call. Codes 23 and 46 show
									// phone only for a single key and hide call, and 46 also hides
									// group. Any other code hides phone.
									switch(AppState.SITE_CODE) {
									case 3:
										view.btnPhone.setVisibility(View.GONE);
										view.btnCall.setVisibility(View.GONE);
										break;
									case 23:
										if(view.selectedKeys.size() > 1) {
											view.btnPhone.setVisibility(View.GONE);
										} else if(view.selectedKeys.size() == 1) {
											view.btnPhone.setVisibility(View.VISIBLE);
										}
										view.btnCall.setVisibility(View.GONE);
										break;
									case 46:
										if(view.selectedKeys.size() > 1) {
											view.btnPhone.setVisibility(View.GONE);
										} else if(view.selectedKeys.size() == 1) {
											view.btnPhone.setVisibility(View.VISIBLE);
										}
										view.btnCall.setVisibility(View.GONE);
										view.btnGroup.setVisibility(View.GONE);
										break;
									default:
										view.btnPhone.setVisibility(View.GONE);
										break;
									}
								} else {
									// With showphone false the phone button starts visible; codes
									// 23 and 46 then parse the first selected key's entry from
									// userDataMap.
									view.btnPhone.setVisibility(View.VISIBLE);
									switch(AppState.SITE_CODE) {
									case 3:
										view.btnCall.setVisibility(View.VISIBLE);
										break;
									case 23: {
										// For 23, field 3 decides the call button; when the parsed
										// data is null, call is shown.
										String[] fields = TextUtil.parseUserData(view.userDataMap.get(view.selectedKeys.get(0)));
										if(fields != null) {
											String phoneLabel = "#7" + fields[3];
											String phoneValue = fields[3];
											if(phoneLabel.equals("")) {
												view.btnPhone.setVisibility(View.GONE);
											} else {
												view.btnPhone.setVisibility(View.VISIBLE);
											}
											if(phoneValue.equals("")) {
												view.btnCall.setVisibility(View.GONE);
											} else {
												view.btnCall.setVisibility(View.VISIBLE);
											}
										} else {
											view.btnCall.setVisibility(View.VISIBLE);
										}
										break;
									}
									// For 46, field 3 drives phone and field 4 drives call. Null
									// data leaves both as they were, while group is shown either
									// way.
									case 46: {
										String[] fields = TextUtil.parseUserData(view.userDataMap.get(view.selectedKeys.get(0)));
										if(fields != null) {
											String phoneValue = fields[3];
											String callValue = fields[4];
											if(phoneValue.isEmpty()) {
												view.btnPhone.setVisibility(View.GONE);
											} else {
												view.btnPhone.setVisibility(View.VISIBLE);
											}
											if(callValue.isEmpty()) {
												view.btnCall.setVisibility(View.GONE);
											} else {
												view.btnCall.setVisibility(View.VISIBLE);
											}
										}
										view.btnGroup.setVisibility(View.VISIBLE);
										break;
									}
									default:
										break;
									}
								}
							} else { // 선택된 것 없음.
								view.hideBottomBar();
							}
						} catch(Exception e) { view.logError(e); }
					} else {
						view.itemList.get(i).select();
					}
				}

			} else if(msg.what == 6) { // REPAINT
				view.refreshView();

			} else if(msg.what == 100) { // Reset
				Log.d("AtSmart", "[FavoritePartView] reset part");
				// The thread starts in its constructor, and its rows come back here as what-2
				// messages.
				new DataResetThread(view);

			} else if(msg.what == 113) {
				ArrayList<String> params = (ArrayList<String>)
						msg.obj;

				// Payloads for 113, 66 and 103 are [key, integer]. A non-numeric second entry
				// throws, and the message is only logged.
				view.setMobileIcon(params.get(0), Integer.parseInt(params.get(1)));

			} else if(msg.what == 66) { // AM_UPDATE_ICON
				ArrayList<String> params = (ArrayList<String>)
						msg.obj;

				view.setIcon(params.get(0), Integer.parseInt(params.get(1)));

			} else if(msg.what == 103) { // AM_MESSAGE_UPDATE_PHONE
				ArrayList<String> params = (ArrayList<String>)
						msg.obj;

				view.setPhoneStatus(params.get(0), Integer.parseInt(params.get(1)));

			} else if(msg.what == 40) { // AM_UPDATE_NICK
				ArrayList<String> params = (ArrayList<String>)
						msg.obj;

				// A payload holding just the key clears the nickname by passing "".
				if(params.size() > 1) {
					view.updateNick(params.get(0), params.get(1));
				} else {
					view.updateNick(params.get(0), "");
				}
			} else if(msg.what == 65) { // AM_MESSAGE_ORGANIZATION_END
				if(view.progressDialog != null && view.progressDialog.isShowing()) {
					view.setProgressVisible(false);
				}

			} else if(msg.what == 130) { // Not network
				// The toast appears only when the progress dialog was showing, the app is in the
				// foreground and the pager is on the favorite part page.
				if(view.progressDialog != null && view.progressDialog.isShowing()) {
					view.setProgressVisible(false);

					boolean isBackground = AppState.isAppInBackground(view.getActivity());
					AppState.writeLog(view.getActivity(), "AtSmart", "[FavoritePartView] handler AM_NOT_NETWORK isBackground:" + isBackground, 0);

					if(!isBackground && MainActivity.getInstance().viewPager.getCurrentItem() == AppState.favoritePartPageIndex) {
						// 서버에서 데이터 요청 실패시 폴백 처리로직.
						LayoutInflater inflater = view.getActivity().getLayoutInflater();
						View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) view.getActivity().findViewById(R.id.toastLayout));

						TextView text = (TextView) layout.findViewById(R.id.txtToastMessage);
						text.setText(view.getString(R.string.can_not_data_from_server));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(view.getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
				}

			} else if(msg.what == 52) {
				Log.d("AtSmart", "[FavoritePartView] restart service");
				// noop is called only after the view is created and a user id is stored.
				if(view.isCreated && !AppState.getUserId(view.context).equals("")) {
					view.noop();
				}

			} else if(msg.what == 67) { // AM_CLOSE_LOGIN
				// The view is marked destroyed before the socket closes. Close errors are
				// swallowed, and the socket is nulled only when close returns normally.
				view.isDestroyed = true;

				if (view.socket != null) {
					try {
						view.socket.close();
						view.socket = null;
					} catch (Exception ex) {
					}
				}
				// Selection state is cleared behind null checks, the bar is hidden, the view
				// repaints, and the fragment gets 129, the same code DataResetThread and the
				// receiver send.
				try {
					if (view.selectedView != null) {
						view.selectedView.clearAll();
					}
					if (view.selectedKeys != null && view.selectedKeys.size() > 0) {
						view.selectedKeys.clear();
					}
					if (view.selectedValues != null && view.selectedValues.size() > 0) {
						view.selectedValues.clear();
					}
					if (view.countText != null) {
						view.countText.setText("");
					}
					view.hideBottomBar();
					view.refreshView();

					Log.d("AtSmart", "[FavoritePartView] Stop Service");
					FavoriteFragment2.getInstance().messageHandler.sendEmptyMessage(129);
				} catch (Exception e) {
					view.logError(e);
				}

			} else if(msg.what == 105) {
				Log.d("AtSmart", "[FavoritePartView] AM_CALL_POPUP");
				// obj must be a View. It is recorded as the popup target before the context menu
				// and the popup open on it.
				final View targetView = (View)msg.obj;
				view.setPopupView(targetView);
				view.getActivity().openContextMenu(targetView);

				view.showPopup(targetView);

			} else {
				// Unknown codes fall through to Handler's default handling.
				super.handleMessage(msg);
			}
		} catch(Exception e) {
			view.logError(e);
		}
	}
}
