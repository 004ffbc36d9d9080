/*
 * Shows a favorites tree, built on BaseTabView, with a bottom bar of actions that work on the
 * checked users: open a chat room, place a call, send a note, or open group lists or toggle a
 * favorite. Selection lives in the parallel selectedIds and selectedNames lists from the base
 * class and in the SelectedUserView strip. onChangeSelectedFavorite keeps both in step, updates
 * the count and picks the visible buttons. Most actions in onViewClick first collapse ids with
 * dedupeSelected, then uncheck the tree and call resetSelection. Button layout and call routing
 * depend on AppState.SITE_CODE and feature flags, and cross-thread work goes through a main-looper
 * handler and a broadcast receiver.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.SelectedUserView;
import com.bellevik.ultari.control.UserButton;
import com.bellevik.ultari.control.base.BaseTabView;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subview.FavoriteGroupListView;
import com.bellevik.ultari.subview.SendMessageView;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.SimpleDialog;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.util.UltariSSLSocket;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The class is its own SelectedUserView listener: onRecalcHeight resizes the strip and
 * onDeleteUser refreshes the tree through the handler. The HandlerLeak lint warning is suppressed
 * for the handler held in a field.
 */
@SuppressLint("HandlerLeak")
public class FavoritePartView extends BaseTabView implements SelectedUserView.OnRecalcHeightListener, UserButton.OnDeleteUserListener {
	/**
	 * Set only in onDestroy, which also drops the singleton, so a true value marks an instance
	 * that getInstance will no longer return.
	 */
	boolean isDestroyed = false;
	
	/**
	 * Static, so it is shared by every instance; onCreateView resets it to false and nothing in
	 * this class sets it to true.
	 */
	public static boolean isRunning = false;

    /**
     * Inflated in onCreateView from one of two layouts chosen by SITE_CODE, and handed to
     * BaseTabView.setupView before any child is looked up.
     */
    public View rootView;

    /**
     * Found in onCreateView. onViewClick tells these buttons apart by object identity, except the
     * phone button, which it matches by its view id.
     */
    private Button btnSearch;
	private Button btnAction1;
	private Button btnAction2;
	private Button btnAction3;
    private ImageButton btnAddOrg;
    private ImageButton btnNote;
    ImageButton btnCall;
    ImageButton btnPhone;
    ImageButton btnGroup;

    /**
     * Shows the number of users in selectedView. Tapping it unchecks every tree item and clears
     * the selection.
     */
    TextView countText;

	/**
	 * Visible while at least one id is selected; showBottomBar and hideBottomBar are the only
	 * places that change it.
	 */
	private LinearLayout bottomBar;
	/**
	 * Shown only when feature O or N is on, the same test that turns on multi-select in
	 * onChangeSelectedFavorite.
	 */
	private RelativeLayout bottomContainer;
	/**
	 * Parent of selectedView, which onCreateView adds with a starting height of zero.
	 */
	private LinearLayout selectedContainer;

	/**
	 * Only closed here, in onDestroy. If close throws, the exception is swallowed and the field
	 * keeps its value.
	 */
	UltariSSLSocket socket = null;

	public String currentId = null;
	/**
	 * Emptied by resetPartList together with the tree.
	 */
	public Vector<String> partIds = new Vector<String>();
	public SelectedUserView selectedView = null;
	public boolean isCreated = false;
	/**
	 * Non-null exactly while setProgressVisible(true) has shown a dialog that has not been hidden
	 * yet; onFirstExpand uses it to avoid stacking a second dialog.
	 */
	SimpleDialog progressDialog = null;

	/**
	 * These three are filled from fields 3, 5 and 4 of the selected user's info when the phone or
	 * call button is clicked. They are fields, so each keeps its last value until another click
	 * overwrites it.
	 */
	public String phoneNumber = "";
	public String telNumber = "";
	public String extraNumber = "";
	/**
	 * Parallel lists: entry i of phoneTypes is the type passed to CallUtil for number i (0 for
	 * telNumber, 1 for phoneNumber, 2 for extraNumber). The context menu gives item i the id 600 +
	 * i so onContextItemSelected can index back into both.
	 */
	private ArrayList<String> phoneNumbers = new ArrayList<String>();
	public ArrayList<Integer> phoneTypes = new ArrayList<Integer>();
	
	/**
	 * Posted by resetPartList 200 ms after the tree is cleared.
	 */
	private static final int MSG_RESET_LIST = 100;
	private static final int MSG_REFRESH = 101;
	
	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
	 * Besides MSG_RESET_LIST this class posts codes 8, 105 and 130 to it, and onDestroy removes
	 * all that are still pending.
	 */
	public Handler handler = new FavoritePartHandler(this, Looper.getMainLooper());
	/**
	 * Registered in onCreateView for the listed actions and unregistered in onDestroy; it receives
	 * this view so it can call back into it.
	 */
	private BroadcastReceiver receiver = new FavoritePartReceiver(this);
	
	/**
	 * Shared singleton, set by getInstance and cleared in onDestroy.
	 */
	private static FavoritePartView instance = null;

	/**
	 * Built lazily with the normal layout id. onDestroy() sets instance back to null, so the next call
	 * builds a fresh view.
	 */
	public static FavoritePartView getInstance() {
		if(instance == null) {
			instance = new FavoritePartView();
			instance.layoutId = R.layout.favorite_part_view_normal;
		}
		return instance;
	}

	/**
	 * Marks the view as created before the base class runs its own onActivityCreated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		isCreated = true;
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Tears down in a set order: mark destroyed, close the socket, hide the progress dialog, drop
	 * pending handler messages, release the singleton, then unregister the receiver.
	 */
	@Override
	public void onDestroy() {
		isDestroyed = true;
		if(socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception e) {}
		}
		// setProgressVisible(false) dismisses progressDialog without a null check, so it is only
		// called when a dialog exists.
		if(progressDialog != null) {
			setProgressVisible(false);
		}
		// Drops every pending message, including the delayed 130 queued by setProgressVisible and
		// the delayed MSG_RESET_LIST, so none of them runs against a destroyed view.
		handler.removeCallbacksAndMessages(null);
		// The next getInstance call builds a new view rather than returning this destroyed one.
		instance = null;
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Inflates the layout and finds the buttons, then sets each button's visibility, background
	 * and listener from the feature flags and SITE_CODE. It then adds the selected-user strip and
	 * registers the broadcast receiver. It returns the root even when registration fails.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The selector is the constant 14, which matches no case label, so the default branch is
		// the one taken here and in the other switch(AppState.SITE_CODE) statements.
		switch(AppState.SITE_CODE) {
		case 23:
			rootView = inflater.inflate(R.layout.favorite_part_view_23, null);
			break;
		default:
			rootView = inflater.inflate(R.layout.favorite_part_view_normal, null);
			break;
		}
                
		super.setupView(rootView);

		btnAction1 = (Button)rootView.findViewById(R.id.fav_btnAction1);
		btnAction2 = (Button)rootView.findViewById(R.id.fav_btnAction2);
		btnAction3 = (Button)rootView.findViewById(R.id.fav_btnAction3);

		btnSearch = (Button)rootView.findViewById(R.id.fav_btnSearch);

		btnSearch.setTypeface(AppState.regularTypeface);
		btnSearch.clearFocus();
		
		// The view itself is the click listener for every button, and onViewClick tells the
		// buttons apart.
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		btnAction3.setOnClickListener(this);

		btnSearch.setOnClickListener(this);

		bottomBar = (LinearLayout)rootView.findViewById(R.id.frabBottomBarContainer);
		bottomContainer = (RelativeLayout)rootView.findViewById(R.id.fabSelectedContainer);
		
		// Only the multi-select features show the selected-user area below the tree.
		if(AppState.isFeatureO() || AppState.isFeatureN()) {
			bottomContainer.setVisibility(View.VISIBLE);
		} else {
			bottomContainer.setVisibility(View.GONE);
		}

		btnAddOrg = (ImageButton)rootView.findViewById(R.id.fav_ibAddOrg);

		// With feature O the button is shown and enabled. Without it, site 3 shows it disabled
		// with another background and every other site hides it. Its click listener is still
		// attached further down in every case.
		if(AppState.isFeatureO()) 
			btnAddOrg.setVisibility(View.VISIBLE);
		else {
			switch(AppState.SITE_CODE) {
			case 3:
				btnAddOrg.setVisibility(View.VISIBLE);
				btnAddOrg.setEnabled(false);
				btnAddOrg.setBackgroundResource(R.drawable.popup_person_menu2);
				break;
			default:
				btnAddOrg.setVisibility(View.GONE);
				break;
			}
		}

            // Shown only with feature T. Its background is chosen in the next block, and only for
            // standard builds.
            btnGroup = (ImageButton) rootView.findViewById(R.id.fav_ibGroup);
            btnGroup.setOnClickListener(this);
            if (AppState.isFeatureT()) {
                btnGroup.setVisibility(View.VISIBLE);
            } else {
                btnGroup.setVisibility(View.GONE);
            }

            btnPhone = (ImageButton) rootView.findViewById(R.id.fav_ibPhone);
            // Standard builds choose the phone and group backgrounds by site, with sites 23 and 46
            // sharing one pair. Other builds set only the phone background and leave the group
            // button as the layout defines it.
            if (AppState.isStandardBuild()) {
                switch (AppState.SITE_CODE) {
                    case 23:
                        btnPhone.setBackgroundResource(R.drawable.popup_group_menu2);
                        btnGroup.setBackgroundResource(R.drawable.popup_patient_menu3);
                        break;
                    case 46:
                        btnPhone.setBackgroundResource(R.drawable.popup_group_menu2);
                        btnGroup.setBackgroundResource(R.drawable.popup_patient_menu3);
                        break;
                    default:
                        btnPhone.setBackgroundResource(R.drawable.btn_org_fmc);
                        btnGroup.setBackgroundResource(R.drawable.popup_patient_menu);
                        break;
                }
            } else {
                btnPhone.setBackgroundResource(R.drawable.btn_org_call);
            }

		btnCall = (ImageButton)rootView.findViewById(R.id.fav_ibCall);

		// Only sites 3, 23 and 46 get a visible call button with a click listener; site 3 keeps
		// the layout's background. Every other site hides it and never attaches a listener.
		switch(AppState.SITE_CODE) {
		case 3:
                    btnCall.setOnClickListener(this);
                    btnCall.setVisibility(View.VISIBLE);
                    break;
		case 23:
		case 46:
                    btnCall.setBackgroundResource(R.drawable.popup_group_menu);
                    btnCall.setOnClickListener(this);
                    btnCall.setVisibility(View.VISIBLE);
                    break;
		default:
                    btnCall.setVisibility(View.GONE);
                    break;
		}
		
        btnNote = (ImageButton) rootView.findViewById(R.id.fav_ibNote);

        // Feature N shows the note button. Without it, site 3 shows it disabled with another
        // background and every other site hides it.
        if (AppState.isFeatureN()) {
            btnNote.setVisibility(View.VISIBLE);
        } else {
            switch (AppState.SITE_CODE) {
                case 3:
                    btnNote.setVisibility(View.VISIBLE);
                    btnNote.setEnabled(false);
                    btnNote.setBackgroundResource(R.drawable.popup_person_message2);
                    break;
                default:
                    btnNote.setVisibility(View.GONE);
                    break;
            }
        }

        countText = (TextView) rootView.findViewById(R.id.fav_selectedCount);
        countText.setOnClickListener(this);

        // Listeners are set even on buttons hidden above, so only visibility and enabled state
        // decide whether a click can reach onViewClick.
        btnAddOrg.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
        btnNote.setOnClickListener(this);

        selectedContainer = (LinearLayout) rootView.findViewById(R.id.fab_selectedContainer);

        // The strip is built on the application context rather than the activity, with a second
        // argument of 1.
        selectedView = new SelectedUserView(getActivity().getApplicationContext(), 1);

        // Full width but zero height at first. onRecalcHeight later supplies the real height once
        // the strip reports it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        lp.setMargins(0, 0, 0, 0);
        selectedView.setLayoutParams(lp);
        selectedContainer.addView(selectedView);

        // Removing a user from the strip calls onDeleteUser, and a change in its size calls
        // onRecalcHeight.
        selectedView.setDeleteListener(this);
        selectedView.setRecalcHeightListener(this);

        selectedContainer.setBackgroundColor(Color.BLACK);
        selectedView.setBackgroundColor(Color.BLACK);

        Log.d("AtSmart", "[FavoritePartView] onCreate");
        // Resets the shared static flag each time a view is created.
        isRunning = false;

        // Listens for the favorite reset action and the am_msg_* updates. The filter is copied
        // into a new IntentFilter for registration, and any failure is only logged.
        try {
            IntentFilter ift = new IntentFilter();
            ift.addAction("msg_favorite_part_reset");
            ift.addAction("am_msg_part");
            ift.addAction("am_msg_user");
            ift.addAction("am_msg_organizationend");
            ift.addAction("am_msg_icon");
            ift.addAction("am_msg_phonestatus");
            ift.addAction("am_msg_nick");
            ift.addAction("am_msg_mobile_icon");
            ift.addAction("am_msg_not_network");
            ift.addAction("am_msg_voip_state");

            // From API 33 on, the receiver is registered as not exported. Older versions instead
            // require the sender to hold AtSmartService.COMMAND_PERMISSION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(receiver, new IntentFilter(ift), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, new IntentFilter(ift), AtSmartService.COMMAND_PERMISSION, null);
            }
        } catch (Exception e) {
            logError(e);
        }

        return rootView;
    }

    /**
     * Ignores its argument and only queues handler message 8 each time the hint changes.
     */
    @Override
    public void setUserVisibleHint(boolean destroy) {
		Message msg = handler.obtainMessage(8);
		handler.sendMessage(msg);
    }

	/**
	 * Applies a tree click to the selection. needUpdateAll true adds the item matching
	 * clickedItemId and false removes it. It then refreshes the count, queues message 8 and sets
	 * bottom-bar and button visibility from how many users are selected and whether the only one
	 * is the current user.
	 */
	@Override
	public void onChangeSelectedFavorite(boolean needUpdateAll) {
		try {
        	boolean isMySelected = false;
            // Multi-select is on only with feature O or N; otherwise a new click replaces the
            // previous choice.
            boolean multiSelectMode = (AppState.isFeatureO() || AppState.isFeatureN()) ? true : false;
            // In single-select mode, with one user already chosen, everything is cleared before
            // the loop adds the new user. For example, with u1 selected, clicking u2 leaves only
            // u2. With zero users nothing is cleared, so the first pick still works.
            if (!multiSelectMode && selectedView != null && selectedView.selectedUsers.size() == 1) {
                selectedIds.clear();
                selectedNames.clear();

                selectedView.clearAll();
            }

            // Every tree item whose id equals clickedItemId is handled, so an id that occurs more
            // than once is added or removed once per occurrence.
            for (int i = 0; i < treeItems.size(); i++) {
                if (clickedItemId != null && treeItems.get(i).id.equals(clickedItemId)) {
                    if (needUpdateAll == true) {
                        // Remembers that the current user was added, which later hides the call
                        // buttons when that is the only selection.
                        if(treeItems.get(i).id.equals(AppState.getCachedUserId()))
                            isMySelected = true;
                        
                        String id = treeItems.get(i).id;
                        String name = treeItems.get(i).name;
                        selectedIds.add(treeItems.get(i).id);
                        selectedNames.add(treeItems.get(i).name);
                        selectedView.addUser(id, TextUtil.formatName(name));

                        Log.d("AtSmart", "[FavoritePartView] onChangeSelectedFavorite() ass id:" + id + ", name:" + TextUtil.formatName(name));
                    } else {
                        // On removal the flag stays false whether or not the removed item was the
                        // current user.
                        if(treeItems.get(i).id.equals(AppState.getCachedUserId()))
                            isMySelected = false;

                        String id = treeItems.get(i).id;

                        // Removes the name at the same index to keep the two lists parallel. An id
                        // that was never selected is skipped here but still passed to removeUser.
                        int index = selectedIds.indexOf(id);
                        if (index >= 0) {
                            selectedIds.remove(index);
                            selectedNames.remove(index);
                        }

                        selectedView.removeUser(id);

                        Log.d("AtSmart", "[FavoritePartView] onChangeSelectedFavorite() remove id:" + treeItems.get(i).id + ", name:" + treeItems.get(i).name);
                    }
                }
            }

            // The count comes from the strip's user list, not from selectedIds.
            countText.setText("" + selectedView.selectedUsers.size());

            Message msg = handler.obtainMessage(8);
            handler.sendMessage(msg);

			// Any selection shows the bottom bar; an empty one hides it.
			if (selectedIds.size() > 0) {
			    Log.d("AtSmart", "[FavoritePartView] onChangeSelectedFavorite() selected size:" + selectedIds.size() + ", My Exist:" + isMySelected);
				showBottomBar();
				
                // Hides the calling buttons when several users are chosen or when only the current
                // user is. For example, at site 3 selecting only yourself, or two other users,
                // hides both btnPhone and btnCall.
                if ((selectedIds.size() == 1 && isMySelected) || selectedIds.size() > 1) {
                    switch (AppState.SITE_CODE) {
                        case 3:
                            btnPhone.setVisibility(View.GONE);
                            btnCall.setVisibility(View.GONE);
                            break;
                        case 23:
                            // Sites 23 and 46 reach this branch with one user only when that user
                            // is the current one, and they still show btnPhone in that case.
                            if (selectedIds.size() > 1) {
                                btnPhone.setVisibility(View.GONE);
                            } else if (selectedIds.size() == 1) {
                                btnPhone.setVisibility(View.VISIBLE);
                            }
                            btnCall.setVisibility(View.GONE);
                            break;
                        case 46:
                            if (selectedIds.size() > 1) {
                                btnPhone.setVisibility(View.GONE);
                            } else if (selectedIds.size() == 1) {
                                btnPhone.setVisibility(View.VISIBLE);
                            }
                            btnCall.setVisibility(View.GONE);
                            btnGroup.setVisibility(View.GONE);
                            break;
                        // Other sites hide only btnPhone here; btnCall and btnGroup keep their
                        // earlier state.
                        default:
                            btnPhone.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // Exactly one user other than the current user is selected. btnPhone is shown
                    // first, and some sites then adjust it from that user's info fields.
                    btnPhone.setVisibility(View.VISIBLE);
                    switch (AppState.SITE_CODE) {
                        case 3:
                            btnCall.setVisibility(View.VISIBLE);
                            break;
                        // Site 23 reads the user's info string and bases btnPhone on "#7" plus
                        // field 3 and btnCall on field 3 alone. If the string cannot be split,
                        // btnCall is simply shown.
                        case 23: {
                            String name = userInfoMap.get(selectedIds.get(0));
                            String tmp[] = TextUtil.splitUserInfo(name);
                            if (tmp != null) {
                                String phoneNumber = "#7" + tmp[3];
                                String extensionNumber = tmp[3];

                                if (phoneNumber.equals("")) {
                                    btnPhone.setVisibility(View.GONE);
                                } else {
                                    btnPhone.setVisibility(View.VISIBLE);
                                }

                                if (extensionNumber.equals("")) {
                                    btnCall.setVisibility(View.GONE);
                                } else {
                                    btnCall.setVisibility(View.VISIBLE);
                                }
                            } else {
                                btnCall.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        // Site 46 hides btnPhone when field 3 is empty and btnCall when field 4 is
                        // empty, then always shows btnGroup. If the string cannot be split, both
                        // call buttons keep their current state.
                        case 46: {
                            String name = userInfoMap.get(selectedIds.get(0));
                            String tmp[] = TextUtil.splitUserInfo(name);
                            if (tmp != null) {
                                String phoneNumber = tmp[3];
                                String mobileNumber = tmp[4];

                                if (phoneNumber.isEmpty()) {
                                    btnPhone.setVisibility(View.GONE);
                                } else {
                                    btnPhone.setVisibility(View.VISIBLE);
                                }

                                if (mobileNumber.isEmpty()) {
                                    btnCall.setVisibility(View.GONE);
                                } else {
                                    btnCall.setVisibility(View.VISIBLE);
                                }
                            }
                            btnGroup.setVisibility(View.VISIBLE);
                            break;
                        }
                        default:
                            break;
                    }
                }
            } else {
                hideBottomBar();
            }
        } catch (Exception e) {
            // An exception stops the method part way, so the lists, strip and buttons may be left
            // partly updated; it is only logged.
            logError(e);
        }
    }
    
	public void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
	}

	public void hideBottomBar() {
		bottomBar.setVisibility(View.GONE);
	}
	
	public void noop() {
		
	}

    /**
     * Clears the selection, the tree and partIds, then asks FavoriteFragment to react with message
     * 48. It reloads the list through MSG_RESET_LIST 200 ms later.
     */
    public void resetPartList() {
        try {
            Log.d("AtSmart", "[FavoritePartView] resetPartList");

            resetSelection();
            clearTree();
            partIds.clear();

            // FavoriteFragment.getInstance() is not checked for null here. An exception on this
            // line is logged and skips the delayed reset below.
            FavoriteFragment.getInstance().handler.sendEmptyMessage(48);

            handler.sendEmptyMessageDelayed(MSG_RESET_LIST, 200);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Empties both selection lists, unchecks every tree item that is not a part node and removes
     * it from the strip, then refreshes the count and the bottom bar. Part nodes keep their check
     * state.
     */
    private void resetSelection() {
        try {
            selectedIds.clear();
            selectedNames.clear();

            for (int i = 0; i < treeItems.size(); i++) {
                if (!treeItems.get(i).isPart) {
                    treeItems.get(i).clearCheck();
                    selectedView.removeUser(treeItems.get(i).id);
                }
            }

            // Users left in the strip whose ids match no current tree item are not removed, so the
            // count can stay above zero.
            countText.setText("" + selectedView.selectedUsers.size());

            if (selectedIds.size() > 0) {
                showBottomBar();
            } else {
                hideBottomBar();
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    // 선택된 ID에서 "/" 앞부분을 떼어내고 중복을 제거한다.
    private void dedupeSelected() {
        try {
            // Each selected id is keyed by the text after its first slash, or by the whole id when
            // it has none. Duplicates collapse, and a later entry's name overwrites an earlier
            // one's. For example, ids A/u1, u1, u2 with names Kim, Kim2, Lee become u1→Kim2 and
            // u2→Lee. A null id or name makes ConcurrentHashMap throw before the lists are
            // touched, so they stay unchanged.
            ConcurrentHashMap<String, String> temp_select = new ConcurrentHashMap<String, String>();

            for (int i = 0; i < selectedIds.size(); i++) {
                if (selectedIds.get(i).indexOf("/") >= 0)
                    temp_select.put(selectedIds.get(i).substring(selectedIds.get(i).indexOf("/") + 1), selectedNames.get(i));
                else {
                    temp_select.put(selectedIds.get(i), selectedNames.get(i));
                }
            }

            // The lists are cleared only after the whole map is built, so a failure above leaves
            // the old selection in place.
            selectedIds.clear();
            selectedNames.clear();

            // Rebuilt from the map's key order, which does not follow the selection order, but ids
            // and names stay index-aligned.
            for (Object id : temp_select.keySet()) {
                selectedIds.add((String) id);
                selectedNames.add(temp_select.get(id));
            }
        } catch (Exception e) {
            logError(e);
        }
    }
    
    /**
     * Does nothing unless feature S is on. A user with a stored favorite count above zero is
     * deleted from favorites, and any other non-null id is added. A short centered toast confirms
     * either change. FavoriteFragment then gets message 145 when it exists.
     */
    private void toggleFavorite(String orgId, String orgName) {
        if (AppState.isFeatureS()) {
            View layout;
            TextView txt;
            Toast toast = null;
            int isFavoriteCheck = PreferenceStore.getInstance(getActivity().getApplicationContext())
                    .getFavoriteCount(orgId);

            Log.d("AtSmart", "[OrganizationView] isFavoriteCheck:" + isFavoriteCheck
                    + ", orgId:" + orgId + ", name:" + orgName);

            // Removing the current user from favorites is refused with a dialog, and the method
            // returns before FavoriteFragment is notified. The add branch has no such check.
            if (isFavoriteCheck > 0) {
                if (orgId != null
                        && orgId.equals(AppState.getCachedUserId())) {
                    DialogHelper.showMessage(
                            getActivity(),
                            getString(R.string.myself_is_not_favorite_users));
                    return;
                } else {
                    PreferenceStore.getInstance(
                            getActivity().getApplicationContext()).deleteFavorite(orgId);

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    layout = inflater.inflate(
                            R.layout.custom_toast,
                            (ViewGroup) getActivity().findViewById(
                                    R.id.toast_layout_root));

                    txt = (TextView) layout.findViewById(R.id.text);
                    txt.setTypeface(AppState.regularTypeface);
                    txt.setText(getString(R.string.favorite_delete));
                    toast = new Toast(getActivity());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            } else {
                if (orgId != null) {
                    // Adds the entry with the given name and fixed values for the other fields.
                    PreferenceStore.getInstance(getActivity()).addFavorite(orgId, "0", orgName, "","0", "0");

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    layout = inflater.inflate(
                            R.layout.custom_toast,
                            (ViewGroup) getActivity().findViewById(
                                    R.id.toast_layout_root));

                    txt = (TextView) layout.findViewById(R.id.text);
                    txt.setText(getString(R.string.favorite_save));
                    txt.setTypeface(AppState.regularTypeface);
                    toast = new Toast(getActivity());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            }

            if(FavoriteFragment.getInstance()!=null) {
                FavoriteFragment.getInstance().handler.sendEmptyMessage(145);
            }
        }
    }

    /**
     * Dispatches a bottom-bar click. Every branch except search works on the current selection and
     * normally ends by unchecking the tree and calling resetSelection. The early returns skip that
     * cleanup and leave the selection in place. Any exception is logged.
     */
    @Override
	public void onViewClick(View v) {
		try {
            // Opens GroupSearchView with type "organization"; the selection is left as it is.
            if (v == btnSearch) {
                /* 즐겨찾기 검색 */
                Bundle bundle = new Bundle();
                bundle.putString("type", "organization");

                Intent intent = new Intent(viewContext, GroupSearchView.class);
                intent.putExtras(bundle);
			
                startActivity(intent);
            } else if (v == btnAddOrg) {
                /* 선택된 사용자로 대화방을 연다 */
                boolean containSelf = false;

                dedupeSelected();

                // A lone selection of the current user is refused with a toast unless feature P is
                // on.
                if (selectedIds.size() == 1) {
                    if (selectedIds.get(0).indexOf("/") >= 0) {
                        String userId = selectedIds.get(0).substring(selectedIds.get(0).indexOf("/") + 1);

                        if ((!AppState.isFeatureP() && TextUtil.isMyId(getAppContext(), userId))) {
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.talk_yourself));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }
                    } else {
                        if (!AppState.isFeatureP() && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.talk_yourself));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }
                    }
                }
                
                // Joins the ids with commas, using the part after the first slash when there is
                // one, and notes whether the current user is among them.
                String userIds = "";
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (!userIds.equals("")) {
                        userIds += ",";
                    }

                    if (selectedIds.get(i).indexOf("/") >= 0) {
                        String userId = selectedIds.get(i).substring(selectedIds.get(i).indexOf("/") + 1);
                        userIds += userId;

                        if (TextUtil.isMyId(getAppContext(), userId))
                            containSelf = true;
                    } else {
                        userIds += selectedIds.get(i);

                        if (TextUtil.isMyId(getAppContext(), selectedIds.get(i)))
                            containSelf = true;
                    }
                }

                // The current user is always a member of the room. For example, selecting u1 and
                // u2 as user me gives "u1,u2,me", and the names below get the user's own name in
                // the same position.
                if (!containSelf) {
                    if (!userIds.equals("")) {
                        userIds += ",";
                    }
                    userIds += AppState.getCachedUserId();
                }

                // The normalized id list is what openRoom and addRoom receive as the members.
                String userNames = TextUtil.normalizeIds(userIds);

                String userNamesView = "";
                for (int i = 0; i < selectedNames.size(); i++) {
                    if (!userNamesView.equals("")) {
                        userNamesView += ",";
                    }

                    userNamesView += selectedNames.get(i);
                }

                if (!containSelf) {
                    if (!userNamesView.equals("")) {
                        userNamesView += ",";
                    }

                    userNamesView += AppState.getUserName();
                }

                // Pairs the display names with the ids from userIds for the room's member view.
                String userIdsView = TextUtil.joinNamesWithIds(userNamesView, userIds);
                String id = "";

                // Counts the selected ids that are not the current user, so a room with one other
                // person differs from a group.
                int groupCount = 0;
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (TextUtil.isMyId(getAppContext(), selectedIds.get(i))) {
                        continue;
                    } else
                        groupCount++;
                }

                // With one other person the room id is the normalized member list with underscores
                // for commas. With more, it is "GROUP_" plus the current time string. With none,
                // id stays as initialized.
                if (groupCount == 1) {
                    id = userNames.replace(",", "_");
                } else if (groupCount > 1) {
                    id = "GROUP_" + TextUtil.currentTimeString();
                }

                // When a stored room matches the id, its first column replaces the id, so the
                // existing room is reopened instead of a second one being added.
                ArrayList<ArrayList<String>> result = PreferenceStore
                        .getInstance(viewContext).findRoom(id);

                if (result.size() == 0) {
                    PreferenceStore.getInstance(viewContext).addRoom(id, userNames,
                            userIdsView, TextUtil.currentTimeString(), getString(R.string.newRoom));
                }
                else {
                    id = result.get(0).get(0);
                }

                DialogHelper.openRoom(viewContext, id, userNames, userIdsView);

                /* 선택 해제 */
                for (int i = 0; i < treeItems.size(); i++) {
                    if (treeItems.get(i).isChecked) {
                        treeItems.get(i).clearCheck();
                    }
                }

                resetSelection();
            } else if (v.getId() == R.id.fav_ibPhone) {
                dedupeSelected();
                Log.d("AtSmart", "[FaviritePartView] selectedId size:" + selectedIds.size());

                if (selectedIds.size() == 1) {
                    Log.d("AtSmart", "[FaviritePartView] selectedId size:" + selectedIds.get(0).indexOf("/"));

                    if (selectedIds.get(0).indexOf("/") >= 0) {
                        String id = selectedIds.get(0).substring(selectedIds.get(0).indexOf("/") + 1);

                        // Sites 23 and 46 allow the phone action on the current user; other sites
                        // refuse it with a toast.
                        switch(AppState.SITE_CODE) {
                        case 23:
                        case 46:
                            break;
                        default:
                            if (TextUtil.isMyId(getAppContext(), id)) {
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View layout = inflater.inflate(R.layout.custom_toast,
                                        (ViewGroup) getActivity().findViewById(
                                                R.id.toast_layout_root));

                                TextView txt = (TextView) layout.findViewById(R.id.text);
                                txt.setText(getString(R.string.private_phone_mobile_myself_not_favorite));
                                txt.setTypeface(AppState.regularTypeface);
                                Toast toast = new Toast(getActivity());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                                return;
                            }
                            break;
                        }

                        // The full selected id is the key into userInfoMap. A missing entry or a
                        // short split array throws, and the exception is logged at the end without
                        // clearing the selection.
                        String name = userInfoMap.get(selectedIds.get(0));
                        Log.d("AtSmart", "[FaviritePartView] name :" + name);

                        String tmp[] = TextUtil.splitUserInfo(name);

                        telNumber = tmp[5];

                        switch(AppState.SITE_CODE) {
                            // At site 35, telNumber is masked as "***-****-****" when the selected
                            // id appears in the comma-separated private mobile list.
                            case 35: {
                                String privateMobileList = AppState.getPrivateMobileList(viewContext);
                                boolean containSelf = false;
                                if (privateMobileList != null && !privateMobileList.isEmpty()) {
                                    String[] privateItems = privateMobileList.split(",");
                                    if (privateItems != null && privateItems.length > 0) {
                                        for (String item : privateItems) {
                                            if (item.equals(selectedIds.get(0))) {
                                                containSelf = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (containSelf)
                                    telNumber = "***-****-****";
                                break;
                            }
                        }

                        phoneNumber = tmp[3];

                        // Without feature L, extraNumber is not refreshed here and keeps the value
                        // the field already holds, which is empty until it has been set once.
                        if (AppState.isFeatureL()) {
                            extraNumber = tmp[4];
                        }

                        // With feature C, field 7 equal to "1" blocks the call with a toast. The
                        // length check keeps a shorter array from throwing.
                        if (AppState.isFeatureC() && tmp.length > 7
                                && tmp[7].equals("1")) {
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.no_use_outer_number_phone_mobile));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }

                        switch(AppState.SITE_CODE) {
                        // Site 3 prefers extraNumber over phoneNumber, each tested with dashes
                        // removed and trimmed but dialed as stored. If both are blank, a notice
                        // dialog is shown.
                        case 3:
                            if (extraNumber != null && !extraNumber.replaceAll("-", "").trim().equals("")) {
                                CallUtil.call(extraNumber, 0, MainActivity.getInstance());
                            } else if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("")) {
                                CallUtil.call(phoneNumber, 0, MainActivity.getInstance());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();                            }
                            break;
                        // Site 23 dials "#7" plus the last four characters with flag 3. For
                        // example, 02-123-4567 becomes #74567. The length test counts dashes, so a
                        // four-character value such as 1-23 becomes #71-23.
                        case 23:
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("") && phoneNumber.length() >= 4) {
                                phoneNumber = "#7" + phoneNumber.substring(phoneNumber.length() - 4);
                                CallUtil.callWithFlag(phoneNumber, 3, 0, MainActivity.getInstance());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        // Site 46 dials phoneNumber unchanged with flag 3, and shows a different
                        // notice string when there is none.
                        case 46:
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("") && phoneNumber.length() >= 4) {
                                CallUtil.callWithFlag(phoneNumber, 3, 0, MainActivity.getInstance());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number2)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        default:
                            // Other sites collect every non-blank number in the order telNumber,
                            // phoneNumber, extraNumber, with types 0, 1 and 2.
                            phoneNumbers.clear();
                            phoneTypes.clear();

                            if (telNumber != null && !telNumber.replaceAll("-", "").trim().equals("")) {
                                phoneNumbers.add(telNumber);
                                phoneTypes.add(0);
                            }
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("")) {
                                phoneNumbers.add(phoneNumber);
                                phoneTypes.add(1);
                            }
                            if (extraNumber != null && !extraNumber.replaceAll("-", "").trim().equals("")) {
                                phoneNumbers.add(extraNumber);
                                phoneTypes.add(2);
                            }

                            // With two or more numbers, message 105 is queued with the clicked
                            // view as obj; one number is dialed at once; with none the method
                            // returns without clearing the selection.
                            if (phoneNumbers.size() > 1) {
                                Message msg = handler.obtainMessage(105);
                                msg.obj = v;
                                handler.sendMessage(msg);
                            } else if (phoneNumbers.size() == 1) {
                                CallUtil.callWithFlag(phoneNumbers.get(0), phoneTypes.get(0), 0, MainActivity.getInstance());
                            } else {
                                return;
                            }
                            break;
                        }
                    } else {
                        // Same flow as above for an id with no slash, using the id as stored. Only
                        // the site 3 checks differ.
                        Log.d("AtSmart", "[FaviritePartView] userid :" + selectedIds.get(0));

                        switch(AppState.SITE_CODE) {
                        case 23:
                        case 46:
                            break;
                        default:
                            if (TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View layout = inflater.inflate(R.layout.custom_toast,
                                        (ViewGroup) getActivity().findViewById(
                                                R.id.toast_layout_root));

                                TextView txt = (TextView) layout.findViewById(R.id.text);
                                txt.setText(getString(R.string.private_phone_mobile_myself_not_favorite));
                                txt.setTypeface(AppState.regularTypeface);
                                Toast toast = new Toast(getActivity());
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout);
                                toast.show();
                                return;
                            }
                            break;
                        }

                        String name = userInfoMap.get(selectedIds.get(0));
                        Log.d("AtSmart", "[FaviritePartView] name :" + name);

                        String tmp[] = TextUtil.splitUserInfo(name);

                        telNumber = tmp[5];

                        switch(AppState.SITE_CODE) {
                            case 35: {
                                String privateMobileList = AppState.getPrivateMobileList(viewContext);
                                boolean containSelf = false;
                                if (privateMobileList != null && !privateMobileList.isEmpty()) {
                                    String[] privateItems = privateMobileList.split(",");
                                    if (privateItems != null && privateItems.length > 0) {
                                        for (String item : privateItems) {
                                            if (item.equals(selectedIds.get(0))) {
                                                containSelf = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (containSelf)
                                    telNumber = "***-****-****";
                                break;
                            }
                        }
                        phoneNumber = tmp[3];

                        if (AppState.isFeatureL()) {
                            extraNumber = tmp[4];
                        }

                        if (AppState.isFeatureC() && tmp.length > 7
                                && tmp[7].equals("1")) {
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.no_use_outer_number_phone_mobile));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }

                        switch(AppState.SITE_CODE) {
                        case 3:
                            // Here the site 3 checks compare with the empty string directly, so a
                            // value made only of dashes still counts as a number.
                            if (extraNumber != null && !extraNumber.equals("")) {
                                CallUtil.call(extraNumber, 0, MainActivity.getInstance());
                            } else if (phoneNumber != null && !phoneNumber.equals("")) {
                                CallUtil.call(phoneNumber, 0, MainActivity.getInstance());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();                            }
                            break;
                        case 23:
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("") && phoneNumber.length() >= 4) {
                                phoneNumber = "#7" + phoneNumber.substring(phoneNumber.length() - 4);
                                CallUtil.callWithFlag(phoneNumber, 3, 0, MainActivity.getInstance());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        case 46:
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("") && phoneNumber.length() >= 4) {
                                CallUtil.callWithFlag(phoneNumber, 3, 0, MainActivity.getInstance());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number2)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        default:
                            phoneNumbers.clear();
                            phoneTypes.clear();

                            if (telNumber != null && !telNumber.replaceAll("-", "").trim().equals("")) {
                                phoneNumbers.add(telNumber);
                                phoneTypes.add(0);
                            }
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("")) {
                                phoneNumbers.add(phoneNumber);
                                phoneTypes.add(1);
                            }
                            if (extraNumber != null && !extraNumber.replaceAll("-", "").trim().equals("")) {
                                phoneNumbers.add(extraNumber);
                                phoneTypes.add(2);
                            }

                            if (phoneNumbers.size() > 1) {
                                Message msg = handler.obtainMessage(105);
                                msg.obj = v;
                                handler.sendMessage(msg);
                            } else if (phoneNumbers.size() == 1) {
                                CallUtil.callWithFlag(phoneNumbers.get(0), phoneTypes.get(0), 0, MainActivity.getInstance());
                            } else {
                                return;
                            }
                            break;
                        }
                    }
                } else {
                    /* 즐겨찾기가 하나만 선택되지 않았을 때 */
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            (ViewGroup) getActivity().findViewById(
                                    R.id.toast_layout_root));

                    TextView txt = (TextView) layout.findViewById(R.id.text);
                    txt.setText(getString(R.string.unselect_favorites));
                    txt.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(getActivity());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }

                for (int i = 0; i < treeItems.size(); i++) {
                    if (treeItems.get(i).isChecked) {
                        treeItems.get(i).clearCheck();
                    }
                }

                resetSelection();
            } else if (v == btnNote) {
                Log.d("AtSmart", "[FaviritePartView] ibNote selectedId size:"
                        + selectedIds.size());

                // Checked on the raw id before dedupeSelected, so a prefixed id of the current
                // user is not caught here. The loop below skips it instead.
                if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            (ViewGroup) getActivity().findViewById(
                                    R.id.toast_layout_root));

                    TextView txt = (TextView) layout.findViewById(R.id.text);
                    txt.setText(getString(R.string.myself_is_not_send_message));
                    txt.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(getActivity());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                    return;
                }

                String senderInfo = "";

                dedupeSelected();

                // Builds the receiver list as id, a backslash, then the name, with entries joined
                // by "/" and the current user left out. For example, u1 Kim and u2 Lee give
                // u1\Kim/u2\Lee.
                for (int i = 0; i < selectedIds.size(); i++) {
                    Log.d("AtSmart", "[FaviritePartView] ibNote select id:"
                            + selectedIds.get(i));

                    if (selectedIds.get(i).indexOf("/") >= 0) {
                        String id = selectedIds.get(i).substring(
                                selectedIds.get(i).indexOf("/") + 1);
                        if (!TextUtil.isMyId(getAppContext(), id)) {
                            if (!senderInfo.equals("")) {
                                senderInfo += "/";
                            }

                            senderInfo += id + "\\" + selectedNames.get(i);
                        }
                    } else {
                        if (!TextUtil.isMyId(getAppContext(), selectedIds.get(i))) {
                            if (!senderInfo.equals("")) {
                                senderInfo += "/";
                            }

                            senderInfo += selectedIds.get(i) + "\\" + selectedNames.get(i);
                        }
                    }
                }

                Log.d("AtSmart", "[FaviritePartView] ibNote select senderInfo1:"
                        + senderInfo);

                // SendMessageView opens only when at least one receiver remains. The selection is
                // cleared either way.
                if (!senderInfo.equals("")) {
                    Log.d("AtSmart", "[FaviritePartView] ibNote select senderInfo2:"
                            + senderInfo);

                    Intent mainIntent = new Intent(viewContext, SendMessageView.class);
                    mainIntent.putExtra("receivers", senderInfo);
                    startActivity(mainIntent);
                }

                for (int i = 0; i < treeItems.size(); i++) {
                    if (treeItems.get(i).isChecked) {
                        treeItems.get(i).clearCheck();
                    }
                }

                resetSelection();
            } else if (v == btnCall) {
                dedupeSelected();
                Log.d("AtSmart", "[FaviritePartView] selectedId size:"
                        + selectedIds.size());

                if (selectedIds.size() == 1) {
                    Log.d("AtSmart", "[FaviritePartView] selectedId size:"
                            + selectedIds.get(0).indexOf("/"));

                    if (selectedIds.get(0).indexOf("/") >= 0) {
                        String id = selectedIds.get(0).substring(
                                selectedIds.get(0).indexOf("/") + 1);

                        if (TextUtil.isMyId(getAppContext(), id)) {
                            /* 자신에게는 전화를 걸 수 없습니다. */
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.private_phone_mobile_myself_not_favorite));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }

                        String name = userInfoMap.get(selectedIds.get(0));
                        Log.d("AtSmart", "[FaviritePartView] name :" + name);

                        String tmp[] = TextUtil.splitUserInfo(name);
                        phoneNumber = tmp[3];
                        telNumber = tmp[5];
                        String outerNumber = tmp[4];

                        // The same feature C check on field 7 as in the phone branch.
                        if (AppState.isFeatureC() && tmp.length > 7
                                && tmp[7].equals("1")) {
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.no_use_outer_number_phone_mobile));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }

                        switch(AppState.SITE_CODE) {
                        // Site 23 dials only the last four characters of phoneNumber, without the
                        // "#7" prefix the phone button adds, using flag 3.
                        case 23:
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("") && phoneNumber.length() >= 4) {
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 4);
                                CallUtil.callWithFlag(phoneNumber, 3, 0, MainActivity.getInstance());
                            }  else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number3)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        // Site 46 dials field 4 with flag 3 and shows its own notice string when
                        // that field is blank.
                        case 46:
                            if (outerNumber != null && !outerNumber.replaceAll("-", "").trim().equals("")) {
                                CallUtil.callWithFlag(outerNumber, 3, 0, MainActivity.getInstance());
                            }  else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number4)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        // Other sites dial telNumber with CallUtil.call and type 1; the masking
                        // and extraNumber rules of the phone button do not apply here.
                        default:
                            if (telNumber != null && !telNumber.replaceAll("-", "").trim().equals("")) {
                                CallUtil.call(telNumber, 1, MainActivity.getInstance());
                            }  else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number3)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        }
                    } else {
                        // Same flow for an id with no slash, reading userInfoMap with the id as
                        // stored.
                        Log.d("AtSmart", "[FaviritePartView] userid :"
                                + selectedIds.get(0));

                        if (TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
                            /* 자신에게는 전화를 걸 수 없습니다. */
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.private_phone_mobile_myself_not_favorite));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }

                        String name = userInfoMap.get(selectedIds.get(0));
                        Log.d("AtSmart", "[FaviritePartView] name2 :" + name);

                        String tmp[] = TextUtil.splitUserInfo(name);
                        phoneNumber = tmp[3];
                        telNumber = tmp[5];
                        String outerNumber = tmp[4];

                        if (AppState.isFeatureC() && tmp.length > 7
                                && tmp[7].equals("1")) {
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) getActivity().findViewById(
                                            R.id.toast_layout_root));

                            TextView txt = (TextView) layout.findViewById(R.id.text);
                            txt.setText(getString(R.string.no_use_outer_number_phone_mobile));
                            txt.setTypeface(AppState.regularTypeface);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layout);
                            toast.show();
                            return;
                        }

                        switch(AppState.SITE_CODE) {
                        case 23:
                            if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("") && phoneNumber.length() >= 4) {
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 4);
                                CallUtil.callWithFlag(phoneNumber, 3, 0, MainActivity.getInstance());
                            }  else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number3)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        case 46:
                            if (outerNumber != null && !outerNumber.replaceAll("-", "").trim().equals("")) {
                                CallUtil.callWithFlag(outerNumber, 3, 0, MainActivity.getInstance());
                            }  else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number4)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        default:
                            if (telNumber != null && !telNumber.replaceAll("-", "").trim().equals("")) {
                                CallUtil.call(telNumber, 1, MainActivity.getInstance());
                            }  else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());

                                builder.setTitle(viewContext.getString(R.string.notice));
                                builder.setMessage(viewContext.getString(R.string.no_have_phone_number3)).setCancelable(
                                        false).setPositiveButton(viewContext.getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                alert.show();
                            }
                            break;
                        }
                    }
                } else {
                    /* 즐겨찾기가 하나만 선택되지 않았을 때 */
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            (ViewGroup) getActivity().findViewById(
                                    R.id.toast_layout_root));

                    TextView txt = (TextView) layout.findViewById(R.id.text);
                    txt.setText(getString(R.string.unselect_favorites));
                    txt.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(getActivity());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }

                for (int i = 0; i < treeItems.size(); i++) {
                    if (treeItems.get(i).isChecked) {
                        treeItems.get(i).clearCheck();
                    }
                }

                resetSelection();
            } else if (v == btnGroup) {
                switch(AppState.SITE_CODE) {
                case 46:
                    // Selecting only yourself shows a toast. The break leaves the switch, so
                    // resetSelection still runs.
                    if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_toast,
                                (ViewGroup) getActivity().findViewById(
                                        R.id.toast_layout_root));

                        TextView txt = (TextView) layout.findViewById(R.id.text);
                        txt.setText(getString(R.string.myself_is_not_favorite_users));
                        txt.setTypeface(AppState.regularTypeface);
                        Toast toast = new Toast(getActivity());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        break;
                    }

                    // Only a single selection is toggled; with several users this site does
                    // nothing before the selection is cleared.
                    if (selectedIds.size() == 1) {
                        String userName = userInfoMap.get(selectedIds.get(0));
                        toggleFavorite(selectedIds.get(0), userName);
                    }
                    break;
                default:
                    if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_toast,
                                (ViewGroup) getActivity().findViewById(
                                        R.id.toast_layout_root));

                        TextView txt = (TextView) layout.findViewById(R.id.text);
                        txt.setText(getString(R.string.myself_is_not_favorite_users));
                        txt.setTypeface(AppState.regularTypeface);
                        Toast toast = new Toast(getActivity());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        break;
                    }

                    // A single user opens the group list with its id and info string. An id
                    // missing from userInfoMap returns early and keeps the selection.
                    if (selectedIds.size() == 1) {
                        String name = userInfoMap.get(selectedIds.get(0));

                        if(name != null) {
                            Intent myIntent = new Intent(AppState.getAppContext(),FavoriteGroupListView.class);
                            // The activity is started from the application context, which Android
                            // allows only with FLAG_ACTIVITY_NEW_TASK.
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myIntent.putExtra("ID",selectedIds.get(0));
                            myIntent.putExtra("NAME",name);
                            myIntent.putExtra("NICK","");
                            AppState.getAppContext().startActivity(myIntent);
                        } else {
                            return;
                        }
                    } else if(selectedIds.size() > 1) {
                        // Joins the ids of all users except the current one with commas. For
                        // example, selecting me, u1 and u2 gives "u1,u2".
                        String result = "";

                        for(int i = 0; i < selectedIds.size(); i++) {
                            if(TextUtil.isMyId(getAppContext(),selectedIds.get(i))) {
                                continue;
                            }

                            if(!result.equals("")) {
                                result += ",";
                            }

                            result += selectedIds.get(i);
                        }
                        String ids[] = result.split(",");
                        if (ids != null) {
                            String names = "";
                            // Names are looked up per id and joined in the same order. An unknown
                            // id leaves an empty slot, so u1 known as Kim and u2 unknown give
                            // "Kim,".
                            for (int i = 0; i < ids.length; i++) {
                                if(!names.equals("")) {
                                    names += ",";
                                }
                                String name = userInfoMap.get(ids[i]);
                                if(name != null) {
                                    names += name;
                                }
                            }

                            if(result.equals("") && names.equals("")) {
                                return;
                            } else {
                                Intent myIntent = new Intent(AppState.getAppContext(),FavoriteGroupListView.class);
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                myIntent.putExtra("ID",result);
                                myIntent.putExtra("NAME",names);
                                myIntent.putExtra("NICK","");
                                // MULTI set to "Y" tells the group list that ID and NAME are
                                // comma-separated lists.
                                myIntent.putExtra("MULTI", "Y");
                                AppState.getAppContext().startActivity(myIntent);
                            }
                        } else {
                            return;
                        }
                    }
                    break;
                }

                resetSelection();
            } else if (v == countText) {
                for (int i = 0; i < treeItems.size(); i++) {
                    if (treeItems.get(i).isChecked) {
                        treeItems.get(i).clearCheck();
                    }
                }

                resetSelection();
            }
		} catch(Exception e) {
			logError(e);
		}
	}

	/**
	 * Called when a tree node is expanded for the first time. It shows the progress dialog unless
	 * one is up, then broadcasts a request for that node's children.
	 */
	@Override
	public void onFirstExpand(String id) {
		try {
			if(progressDialog == null) {
				setProgressVisible(true);
			}
			
			Log.d("AtSmart", "[FavoritePartView] OnFirstExpand:" + id);
	
	        // The flagAc setting chooses between the two request commands; either way the content
	        // is the command name, a tab, and the node id.
	        if (AppState.flagAc) {
	            Intent msg = new Intent("am_request_organization");
	            msg.putExtra("content", "UcSubOrganizationRequest\t" + id);
	            // Only receivers registered at runtime get this broadcast; manifest-declared
	            // receivers do not.
	            msg.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	            getActivity().sendBroadcast(msg);
	        } else {
	            Intent msg = new Intent("am_request_organization");
	            msg.putExtra("content", "SubOrganizationRequest\t" + id);
	            msg.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	            getActivity().sendBroadcast(msg);
	        }
		} catch (Exception e) {
			// A failure is reported by queueing handler message 130 instead of logging.
			handler.sendEmptyMessage(130);
		}
	}

	/**
	 * Drops the base class's cached parent, item, view and clicked id, so the next
	 * onChangeSelectedFavorite call matches no tree item until clickedItemId is set again.
	 */
	public void clearCachedState() {
		cachedParent = null;
		cachedItem = null;
		clickedItemId = null;
		cachedView = null;
	}

	/**
	 * Keeps the strip full width and applies the height it reports, replacing the zero height set
	 * in onCreateView.
	 */
	@Override
	public void onRecalcHeight(int height) {
		selectedView
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, height));
	}

	/**
	 * Ignores the view and id and only queues message 8; selectedIds is not changed here.
	 */
	@Override
	public void onDeleteUser(View view, String id) {
		Message msg = handler.obtainMessage(8);
		handler.sendMessage(msg);
	}
	
	/**
	 * Dials the number behind the chosen context-menu item, then empties phoneNumbers so a second
	 * pick cannot dial again. The base class still gets the item afterward.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			// Flag 0 for standard builds and 1 otherwise, passed to CallUtil with the number and
			// its type.
			int flag = AppState.isStandardBuild() ? 0 : 1;

			if(phoneNumbers.size() > 0) {
			    // The item id minus 600 is the list index. For example, item 602 dials
			    // phoneNumbers[2] with phoneTypes[2]. An id outside the list throws, and the
			    // exception is logged before the list is cleared.
			    if(phoneNumbers.get(item.getItemId() - 600) != null) {
                    CallUtil.callWithFlag(phoneNumbers.get(item.getItemId() - 600), phoneTypes.get(item.getItemId() - 600), flag, MainActivity.getInstance());
                }
			}

			// phoneTypes is not cleared here; the next phone click clears both lists before
			// refilling them.
			if(phoneNumbers.size() > 0) {
				phoneNumbers.clear();
			}
		} catch(Exception e) {
			logError(e);
		}
		
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Builds the dialing menu only for the phone button and only when phoneNumbers holds entries,
	 * giving item i the id 600 + i.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View View,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, View, menuInfo);

        int id = View.getId();
        try {
			if (id == R.id.fav_ibPhone) {
				menu.setHeaderTitle(getString(R.string.dailed));

				if(phoneNumbers.size() > 0) {
					switch(AppState.SITE_CODE) {
					// Site 35 lists the numbers exactly as stored, so a masked telNumber appears
					// as "***-****-****".
					case 35:
						for(int i=0;i<phoneNumbers.size();i++) {
							menu.add(0, 600 + i, 0, phoneNumbers.get(i));
						}
						break;
					// Site 23 leaves out numbers starting with "010". The others keep their
					// original index, so their ids still map back to the right entry.
					case 23:
						for(int i=0;i<phoneNumbers.size();i++) {
							if(phoneNumbers.get(i).startsWith("010"))
								continue;

							menu.add(0, 600 + i, 0, PhoneNumberUtils.formatNumber(phoneNumbers.get(i)));
						}
						break;
					// Other sites list every number formatted with PhoneNumberUtils.formatNumber.
					default:
						for(int i=0;i<phoneNumbers.size();i++) {
							menu.add(0, 600 + i, 0, PhoneNumberUtils.formatNumber(phoneNumbers.get(i)));
						}
						break;
					}
				}
			}
		} catch(Exception e) {
			logError(e);
		}
	}
	
	/**
	 * true shows a new non-cancelable dialog with a transparent background and a light dim behind
	 * it, and queues message 130 after 11 seconds. false dismisses the dialog and clears the
	 * field. Errors are logged.
	 */
	void setProgressVisible(boolean isShow) {
		try {
			if(isShow) {
				progressDialog = new SimpleDialog(getActivity());
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				WindowManager.LayoutParams layoutparams = progressDialog.getWindow().getAttributes();
				layoutparams.dimAmount = 0.1f;

				progressDialog.getWindow().setAttributes(layoutparams);
				progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				// The hide path does not remove this delayed message; only onDestroy drops it.
				handler.sendEmptyMessageDelayed(130, 11000);
			} else {
				// progressDialog is dereferenced without a check, so hiding when no dialog exists
				// throws and is only logged.
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch(Exception e) {
			logError(e);
		}
	}
	
	public void logDebug(String data, int loglevel) {
		Context context = null;
		
		// Prefers AppState.appContext and falls back to the application context of
		// MainActivity.getInstance(). When both are null nothing is written.
		if(AppState.appContext != null)
			context = AppState.appContext;
		else if(MainActivity.getInstance() != null)
			context = MainActivity.getInstance().getApplicationContext();
		if (context != null)
			AppState.writeLog(context, "AtSmart", data, loglevel);
	}
	
	/**
	 * Uses the same context fallback as logDebug. When neither context is available, the throwable
	 * is dropped without being recorded.
	 */
	public void logError(Throwable th) {
		Context context = null;
		
		if(AppState.appContext != null)
			context = AppState.appContext;
		else if(MainActivity.getInstance() != null)
			context = MainActivity.getInstance().getApplicationContext();
		if (context != null)
			AppState.logThrowable(context, th);
	}
	
	public Context getAppContext() {
		Context context = null;
		
		// Returns null when neither AppState.appContext nor MainActivity.getInstance() is available. Callers
		// such as TextUtil.isMyId receive that null as is.
		if(AppState.appContext != null)
			context = AppState.appContext;
		else if(MainActivity.getInstance() != null)
			context = MainActivity.getInstance().getApplicationContext();
		
		return context;
	}

	/**
	 * Answers from the selected-user strip rather than from selectedIds, so the two can disagree
	 * after dedupeSelected or a removal made through the strip.
	 */
	@Override
	public boolean isUserSelected(String id) {
		return selectedView.containsUser(id);
	}

}
