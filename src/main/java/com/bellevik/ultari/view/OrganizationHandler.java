/*
 * Main-thread handler that applies organisation-tree events to its OrganizationView, choosing the
 * action by msg.what. It adds parts and users, updates order, state, flags and nicknames, and
 * opens a part. It also clears or re-syncs the selection, shows or hides progress and a
 * disconnected toast, and handles service restart and stop. Parts (2) and users (54) set
 * treeEnabled and cancel a pending 130, which otherwise hides the progress dialog and may show the
 * disconnected toast. Parameters mostly arrive as ArrayList<String> in msg.obj, and an exception
 * such as a bad number or a short list is caught and logged through owner.logError.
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
import com.bellevik.ultari.control.base.TreeItem;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

class OrganizationHandler extends Handler {
	final OrganizationView owner;

	OrganizationHandler(OrganizationView owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 2) {
				owner.treeEnabled = true;
				// Cancelling 130 keeps the disconnected toast from appearing once tree data is
				// arriving.
				owner.handler.removeMessages(130);

				ArrayList<String> param = (ArrayList<String>) msg.obj;
				
				Log.d("AtSmart", "[OrganizationView] ADD PART OrgPartParam size::" + param.size());

				// Fields are id, order, name and sync time; a list with fewer than 4 is ignored,
				// and an empty order becomes "0".
				if (param.size() >= 4) {
					String id = param.get(0);
					String orderStr = param.get(1);
					String name = param.get(2);
					String syncTime = param.get(3);

					if (orderStr.equals("")) {
						orderStr = "0";
					}

					Log.d("AtSmart", "[OrganizationView] ADD PART name::" + name + ", order:" + syncTime);

					owner.addPart(id, orderStr, name, syncTime, false);

					// With part checking on, the part's children are shown only when the store
					// holds a non-empty part list for this id.
					if (AppState.isPartCheckEnabled()) {
						ArrayList<ArrayList<String>> pList = PreferenceStore
								.getInstance(AppState.appContext).getPartList(
										id);
						if (pList == null || pList.size() == 0)
							owner.setChildrenVisible(id, false);
						else
							owner.setChildrenVisible(id, true);
					}
				}

			} else if (msg.what == 54) {
				// Adds a user and also cancels the pending 130. Needs at least 5 fields, padded
				// with "" to 9 so indexes 5 to 8 can be read. Index 7 is never read. Position (2)
				// must parse as an integer; otherwise the outer catch logs the error and no user is
				// added. A state (8) that was only padded counts as 0, as in
				// BaseTabView.updateBuddyStatus.
				owner.treeEnabled = true;
				owner.handler.removeMessages(130);

				ArrayList<String> param = (ArrayList<String>) msg.obj;
				if (param.size() >= 5) {
					while (param.size() < 9) {
						param.add("");
					}

					String id = param.get(0);
					String areaId = param.get(1);
					String position = param.get(2);
					String display = param.get(3);
					String datetime = param.get(4);
					String phone = param.get(5);
					String userid = param.get(6);
					String state = param.get(8);

					int positionValue = Integer.parseInt(position);
					int stateValue = state.equals("") ? 0 : Integer.parseInt(state);
					owner.addUser(id, areaId, display, userid, positionValue, datetime, stateValue);
					
					if (state != null) {
						owner.setOrder(param.get(0), stateValue);
					}
					
					// Padding only fills up to index 8, so a nickname sequence at index 9 exists
					// only if the sender sent at least 10 fields; an empty value there is skipped.
					if (AppState.nickSeqEnabled && param.size() > 9) {
						String nickSeq = param.get(9);
						if (nickSeq != null && !nickSeq.equals("")) 
							owner.setUserStatus(param.get(0), Integer.parseInt(nickSeq));
					}
				}

			} else if (msg.what == 274) {
				String openId = (String) msg.obj;
				Log.d("AtSmart", "[OrganizationView] TOP PART OPEN Request topId:" + openId);

				// A null or blank id is ignored, as is an id with no tree item; otherwise that
				// item is selected.
				if (openId != null && !openId.trim().equals("")) {
					TreeItem item = owner.findTreeItem(openId);
					if (item != null) {
						item.select();
					}
				}

			} else if (msg.what == 6) {
				// Clears the whole selection: the selected-user view, the parallel id and name
				// lists and the count text, then resets the tree and hides the action buttons.
				if (owner.selectedUserView != null)
					owner.selectedUserView.clearAll();
				if (owner.selectedIds != null && owner.selectedIds.size() > 0)
					owner.selectedIds.clear();
				if (owner.selectedNames != null && owner.selectedNames.size() > 0)
					owner.selectedNames.clear();
				if (owner.countText != null)
					owner.countText.setText("");
				owner.resetView();
				owner.hideActions();

			} else if (msg.what == 113) {
				// Branches 113, 66 and 103 expect [id, integer]; a missing entry or a non-numeric
				// value throws and is logged by the outer catch.
				ArrayList<String> param = (ArrayList<String>) msg.obj;
				owner.setOrder(param.get(0), Integer.parseInt(param.get(1)));

			} else if (msg.what == 66) {
				ArrayList<String> param = (ArrayList<String>) msg.obj;
				owner.setUserState(param.get(0), Integer.parseInt(param.get(1)));

			} else if (msg.what == 103) {
				ArrayList<String> param = (ArrayList<String>) msg.obj;
				owner.setUserFlag(param.get(0), Integer.parseInt(param.get(1)));

			} else if (msg.what == 40) {
				ArrayList<String> param = (ArrayList<String>) msg.obj;
				// A one-element list changes the nickname to the empty string; an empty list
				// throws at get(0) and is logged.
				if (param.size() > 1) {
					owner.logMessage("[OragizationView] NICK CHANGE param size:" + param.size() + ", id:" + (param.get(0)) + ", info:" + param.get(1), 0);
					owner.changeNick(param.get(0), param.get(1));
				} else {
					owner.logMessage("[OragizationView] NICK CHANGE param size:" + param.size() + ", id:" + (param.get(0)), 0);
					owner.changeNick(param.get(0), "");
				}

			} else if (msg.what == 65) {
				// the end of the organisation: the rows that came are redrawn, as in the favourite
				// part handler
				owner.refreshView();
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing())
					owner.showProgress(false);

			} else if (msg.what == 130) {
				// Acts only while the progress dialog is still showing. The disconnected toast
				// appears only in the foreground and when viewPager.getCurrentItem() equals
				// AppState.orgTabIndex. Branches 2 and 54 cancel this message.
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing()) {
					owner.showProgress(false);
					boolean bgstate = AppState.isAppInBackground(owner.getActivity());
					AppState.writeLog(owner.getActivity(), "AtSmart",
							"[OrganizationView] handler AM_NOT_NETWORK isBackground:"
									+ bgstate, 0);
					if (!bgstate
							&& MainActivity.getInstance().viewPager.getCurrentItem() == AppState.orgTabIndex) {
						LayoutInflater inflater = owner.getActivity().getLayoutInflater();;
						View toastLayout = inflater.inflate(R.layout.toast_view, (ViewGroup) owner.getActivity().findViewById(R.id.toast_root));
						TextView text = (TextView) toastLayout.findViewById(R.id.toast_view_text);
						text.setText(owner.getString(R.string.network_state_dosconnected));
						text.setTypeface(AppState.regularTypeface);
						Toast toast = new Toast(owner.getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(toastLayout);
						toast.show();
					}
				}

			} else if (msg.what == 145) {
				// A showing progress dialog is hidden before showProgress(true), which runs
				// whether or not one was showing.
				if (owner.progressDialog != null
						&& owner.progressDialog.isShowing())
					owner.showProgress(false);
				owner.showProgress(true);

			} else if (msg.what == 105) {
				// msg.obj must be the View the menu is for; prepareContextMenu and
				// afterContextMenu run on either side of openContextMenu for that same view.
				View tag_v = (View) msg.obj;

				owner.prepareContextMenu(tag_v);
				owner.getActivity().openContextMenu(tag_v);
				owner.afterContextMenu(tag_v);

			} else if (msg.what == 258) {
				// Mode comes from arg1: 0 hides the part's children, 1 shows them, and any other
				// value does nothing. Errors here are printed rather than logged through logError.
				try {
					String partId = (String) msg.obj;
					int mode = msg.arg1;
					if (mode == 0) {
						owner.setChildrenVisible(partId, false);

					} else if (mode == 1) {
						owner.setChildrenVisible(partId, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 52) {
				owner.logMessage("[OrganizationView] ORG RESTART SERVICE", 0);

				// Acts only after the owner's activity was created and while a user id is stored.
				if (owner.activityCreated && !AppState.getUserId(owner.context).equals("")) {
					owner.logMessage("[OrganizationView] ORG RESTART SERVICE tab:" + MainActivity.getInstance().viewPager.getCurrentItem() + ", org tab:" + AppState.orgTabIndex, 0);
					
					// When another tab is in front, firstTreeLoaded is cleared instead of
					// refreshing; while it stays false, branch 67 does nothing and this branch
					// does not refresh.
					if (MainActivity.getInstance().viewPager.getCurrentItem() != AppState.orgTabIndex) {
						owner.firstTreeLoaded = false;
					} else {
						boolean isBackground = AppState.isAppInBackground(owner.getActivity());
						owner.logMessage("[OrganizationView] ORG RESTART SERVICE isFirstTreeLoad:" + owner.firstTreeLoaded + ", gotOrg check:" + owner.treeEnabled + ", isBackground:" + isBackground, 0);
						// 기존 트리를 갖고 있을때만...
						if (owner.firstTreeLoaded && owner.treeEnabled && !isBackground) {
							owner.refreshNetworkState();
						}
					}
				}

			} else if (msg.what == 8) {
				// Re-syncs the tree with selectedUserView: items still in that view are selected
				// again, and each item missing from it is deselected and its entries are removed
				// from selectedIds and selectedNames.
				for (int i = 0; i < owner.treeItems.size(); i++) {
					if (!owner.selectedUserView.containsUser(owner.treeItems.get(i).itemKey)) {
						owner.treeItems.get(i).deselect();
						String key = owner.treeItems.get(i).itemKey;
						// Keys are compared on the text before CONCURRENT_SEPARATOR_VALUE when it
						// appears after position 0, so a key "u1" plus separator and suffix
						// matches a selected id "u1" with or without a suffix.
						int k = key.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);

						if (k > 0) {
							key = key.substring(0, k);
						}

						// Walking backwards lets remove(j) drop entries without skipping the next
						// index, and removing the same index from both lists keeps ids and names
						// aligned.
						for (int j = owner.selectedIds.size() - 1; j >= 0; j--) {
							String v = owner.selectedIds.get(j);
							k = v.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
							if (k > 0)
								v = v.substring(0, k);

							if (v.equals(key)) {
								owner.selectedIds.remove(j);
								owner.selectedNames.remove(j);
							}

						}

						// The count shown is the number of ids left after this item's removals.
						owner.countText.setText(owner.selectedIds.size() + "");

						try {
							if (owner.selectedIds.size() > 0) {
								owner.showActions();
								// 14 is the fixed site code, so only the default branches run
								if (owner.selectedIds.size() == 1 && TextUtil.isGroupTarget(owner.getAppContext(), owner.selectedIds.get(0)) || owner.selectedIds.size() > 1) {
									switch (AppState.SITE_CODE) {
									case 3:
										owner.fmcButton.setVisibility(View.GONE);
										owner.mobileButton.setVisibility(View.GONE);
										break;
									case 23:
										if (owner.selectedIds.size() > 1) {
											owner.fmcButton.setVisibility(View.GONE);
										} else if (owner.selectedIds.size() == 1) {
											owner.fmcButton.setVisibility(View.VISIBLE);
										}
										owner.mobileButton.setVisibility(View.GONE);
										break;
									case 46:
										if (owner.selectedIds.size() > 1) {
											owner.fmcButton.setVisibility(View.GONE);
										} else if (owner.selectedIds.size() == 1) {
											owner.fmcButton.setVisibility(View.VISIBLE);
										}
										owner.mobileButton.setVisibility(View.GONE);
										owner.favoriteButton.setVisibility(View.GONE);
										break;
									default:
										owner.fmcButton.setVisibility(View.GONE);
										break;
									}
								} else {
									// With a single individual selected, the FMC button is shown
									// before the site-specific cases run.
									owner.fmcButton.setVisibility(View.VISIBLE);
									switch (AppState.SITE_CODE) {
									case 3:
										owner.mobileButton.setVisibility(View.VISIBLE);
										break;
									case 23:
										// The userInfoMap entry for the one selected id is split,
										// and index 3 feeds both numbers.
										String[] userInfo = TextUtil.splitUserInfo(owner.userInfoMap.get(owner.selectedIds.get(0)));

										if (userInfo != null) {
											String fmcNumber = "#7" + userInfo[3];
											String phoneNumber = userInfo[3];

											if (fmcNumber.equals("")) {
												owner.fmcButton.setVisibility(View.GONE);
											} else {
												owner.fmcButton.setVisibility(View.VISIBLE);
											}
											if (phoneNumber.equals("")) {
												owner.mobileButton.setVisibility(View.GONE);
											} else {
												owner.mobileButton.setVisibility(View.VISIBLE);
											}
										} else {
											owner.mobileButton.setVisibility(View.VISIBLE);
										}
										break;

									case 46:
										String[] easiUserInfo = TextUtil.splitUserInfo(owner.userInfoMap.get(owner.selectedIds.get(0)));

										if (easiUserInfo != null) {
											// Here index 3 is the FMC number and index 4 the
											// mobile number; each button is shown only when its
											// number is non-empty.
											String fmcNumber = easiUserInfo[3];
											String phoneNumber = easiUserInfo[4];

											if (fmcNumber.isEmpty()) {
												owner.fmcButton.setVisibility(View.GONE);
											} else {
												owner.fmcButton.setVisibility(View.VISIBLE);
											}
											if (phoneNumber.isEmpty()) {
												owner.mobileButton.setVisibility(View.GONE);
											} else {
												owner.mobileButton.setVisibility(View.VISIBLE);
											}
										}

										owner.favoriteButton.setVisibility(View.VISIBLE);
										break;
									default:
										break;
									}
								}
							} else {
								// With no selection left, the action buttons are hidden.
								owner.hideActions();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						owner.treeItems.get(i).select();
					}
				}

			} else if (msg.what == 67) {
				// Stopping acts only once the first tree load has happened: it closes the socket
				// while ignoring close errors, drops the worker, clears the selection and shows
				// the lock layout over the reset tree.
				if (owner.firstTreeLoaded) {
					owner.logMessage("[OrganizationView] Org Stop Service", 0);

					if (owner.socket != null) {
						try {
							owner.socket.close();
							owner.socket = null;
						} catch (Exception e) {
						}
					}

					owner.worker = null;

					try {
						if (owner.selectedUserView != null)
							owner.selectedUserView.clearAll();
						if (owner.selectedIds != null && owner.selectedIds.size() > 0)
							owner.selectedIds.clear();
						if (owner.selectedNames != null && owner.selectedNames.size() > 0)
							owner.selectedNames.clear();
						if (owner.countText != null)
							owner.countText.setText("");

						owner.hideActions();

						owner.resetView();
						if (owner.lockLayout != null) {
							owner.lockLayout.setVisibility(View.VISIBLE);
						}

						owner.logMessage("[OrganizationView] Buddy Stop Service finish", 0);

					} catch (Exception e) {
						owner.logError(e);
					}
				}
			} else if (msg.what == 1111) {
				// consumed without further handling
			} else {
				// Any code not listed here goes to Handler's default handling.
				super.handleMessage(msg);
			}
		} catch (Exception e) {
			owner.logError(e);
		}
	}

}
