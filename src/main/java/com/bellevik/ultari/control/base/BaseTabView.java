/*
 * Tree data enters through addPart, addUser and the buddy and favourite wrappers, which fill
 * treeItems, index rows by id in itemMap, and either nest a row in its group or keep it sorted
 * among the top rows. Rows reach the screen as flat children of treeContainer, each placed after
 * the visible subtree of the rows before it. Rows added before setRootView stay off screen until
 * it runs. Server state setters find rows by id, and selection lives in selectedIds and
 * selectedNames.
 */
package com.bellevik.ultari.control.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.SimpleOrganizationItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the tree tabs (organisation, buddies, favourite parts): keeps the rows of the tree
 * (TreeItem views) in a vertical container of the tab's layout, the selection lists and the
 * user info of the rows, and answers the TreeItem callbacks. Subclasses inflate their layout,
 * hand its root to setRootView, and override the on... hooks.
 */
public class BaseTabView extends Fragment implements View.OnClickListener {

	// row art drawn by TreeItem; plain solid placeholders made once
	public static Bitmap toggleOnIcon, toggleOffIcon, openGroupIcon, closedGroupIcon, openTypedGroupIcon,
			closedTypedGroupIcon, levelIcon1, levelIcon2, levelIcon3, levelIcon4, levelIcon5, levelIconDefault,
			styleIcon1, styleIcon2, styleIcon3, styleIcon4, styleIcon5, styleIconDefault, statusIcon0, statusIcon1,
			statusIcon2, altStatusIcon0, altStatusIcon1, altStatusIcon2, statusBaseIcon, groupCheckOnIcon,
			groupCheckOffIcon, actionIcon, defaultPhoto;

	public int layoutId;
	public View rootView;
	public ViewGroup treeContainer;

	/**
	 * onAttach sets all four to the attaching activity.
	 */
	public Context context, hostContext, viewContext, ownerContext;

	/**
	 * Created on the main looper, so its messages are handled on the UI thread.
	 */
	public Handler messageHandler = new TreeMessageHandler(this, Looper.getMainLooper());

	/** every row of the tree, groups and users, in the order they came */
	public ArrayList<SimpleOrganizationItem> treeItems = new ArrayList<SimpleOrganizationItem>();
	/**
	 * userItems, buddyItems, itemList and items are the same list object as treeItems, so adding
	 * to or clearing any one changes all of them.
	 */
	public ArrayList<SimpleOrganizationItem> userItems = treeItems;
	public ArrayList<SimpleOrganizationItem> buddyItems = treeItems;
	public ArrayList<SimpleOrganizationItem> itemList = treeItems;
	public ArrayList<? extends TreeItem> items = treeItems;
	/**
	 * Rows with no group parent, in ascending sortKey order; rows with equal keys keep their
	 * arrival order.
	 */
	final ArrayList<SimpleOrganizationItem> rootItems = new ArrayList<SimpleOrganizationItem>();
	/**
	 * Row by id. addPart and addUser update a row already here instead of adding another, so each
	 * id maps to one row.
	 */
	final HashMap<String, SimpleOrganizationItem> itemMap = new HashMap<String, SimpleOrganizationItem>();

	public ArrayList<String> selectedIds = new ArrayList<String>();
	public ArrayList<String> selectedNames = new ArrayList<String>();
	/**
	 * selectedKeys is the same list as selectedIds, and selectedDetails and selectedValues are the
	 * same list as selectedNames.
	 */
	public ArrayList<String> selectedDetails = selectedNames;
	public ArrayList<String> selectedKeys = selectedIds;
	public ArrayList<String> selectedValues = selectedNames;

	/** user id to its info line, as the server sent it */
	public HashMap<String, String> userInfoMap = new HashMap<String, String>();
	/**
	 * userDataMap and userMap are the same map as userInfoMap.
	 */
	public HashMap<String, String> userDataMap = userInfoMap;
	public HashMap<String, String> userMap = userInfoMap;

	public ArrayList<String> cachedNameList = new ArrayList<String>(), cachedIconList = new ArrayList<String>(),
			cachedMobileList = new ArrayList<String>(), cachedPhoneList = new ArrayList<String>(),
			cachedStatusList = new ArrayList<String>();
	public View cachedView, cachedParent, firstCachedView, secondCachedView, thirdCachedView, fourthCachedView,
			cacheOne, cacheTwo, cacheThree, cacheFour, popupView;
	public Object cachedItem;
	public String clickedItemId;
	public boolean gotBuddy = false;
	public Handler layoutHandler;

	public String imagePath, pendingKey, selectedUserId, targetUserId, targetName;
	public int selectedIndex = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = hostContext = viewContext = ownerContext = activity;
		// The icons are static, so every tab shares the one set made by the first attach.
		makeIcons();
	}

	static void makeIcons() {
		// A non-null toggleOnIcon shows the set is already made.
		if (toggleOnIcon != null) return;
		toggleOnIcon = icon(Color.rgb(0, 120, 215));
		toggleOffIcon = icon(Color.LTGRAY);
		openGroupIcon = icon(Color.rgb(240, 180, 40));
		closedGroupIcon = icon(Color.rgb(190, 130, 20));
		// The typed group icons and the style icons reuse the group and level bitmaps rather than
		// making new ones.
		openTypedGroupIcon = openGroupIcon;
		closedTypedGroupIcon = closedGroupIcon;
		levelIcon1 = icon(Color.rgb(60, 60, 160));
		levelIcon2 = icon(Color.rgb(60, 110, 160));
		levelIcon3 = icon(Color.rgb(60, 160, 160));
		levelIcon4 = icon(Color.rgb(60, 160, 110));
		levelIcon5 = icon(Color.rgb(60, 160, 60));
		levelIconDefault = icon(Color.GRAY);
		styleIcon1 = levelIcon1;
		styleIcon2 = levelIcon2;
		styleIcon3 = levelIcon3;
		styleIcon4 = levelIcon4;
		styleIcon5 = levelIcon5;
		styleIconDefault = levelIconDefault;
		statusIcon0 = icon(Color.GRAY);
		statusIcon1 = icon(Color.GREEN);
		statusIcon2 = icon(Color.RED);
		altStatusIcon0 = icon(Color.DKGRAY);
		altStatusIcon1 = icon(Color.rgb(0, 160, 0));
		altStatusIcon2 = icon(Color.rgb(160, 0, 0));
		statusBaseIcon = icon(Color.WHITE);
		groupCheckOnIcon = icon(Color.rgb(0, 120, 215));
		groupCheckOffIcon = icon(Color.LTGRAY);
		actionIcon = icon(Color.rgb(0, 150, 136));
		defaultPhoto = icon(Color.rgb(200, 200, 200));
	}

	static Bitmap icon(int color) {
		// Each icon is a 24 by 24 bitmap filled with one colour.
		Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	public Context getContext() {
		// Before onAttach the activity is used instead, and that can be null.
		return context != null ? context : getActivity();
	}

	public Context getViewContext() {
		return getContext();
	}

	public Context getResourceContext() {
		return getContext();
	}

	public Context getAppContext() {
		// With no context at all, the application context kept in AppState is used.
		return getContext() != null ? getContext().getApplicationContext() : AppState.appContext;
	}

	public FragmentActivity getHostActivity() {
		return getActivity();
	}

	public String getStringRes(int id) {
		return getString(id);
	}

	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	/** the tab's layout root; its view with id treeLayout holds the rows */
	public void setRootView(View v) {
		rootView = v;
		// The treeLayout view is preferred. Otherwise the root itself holds the rows if it is a
		// ViewGroup; if neither is, treeContainer keeps its former value.
		View c = v.findViewById(R.id.treeLayout);
		if (c instanceof ViewGroup) {
			treeContainer = (ViewGroup) c;
		} else if (v instanceof ViewGroup) {
			treeContainer = (ViewGroup) v;
		}
		// Top rows added before a layout existed are shown now; attachRoot skips any already on
		// screen.
		for (SimpleOrganizationItem item : rootItems) attachRoot(item);
	}

	public void setupView(View v) {
		setRootView(v);
	}

	public void setContentView(View v) {
		setRootView(v);
	}

	// ---- hooks of the subclasses

	public void onClick(View v) {
		onViewClick(v);
	}

	public void onViewClick(View v) {
		handleClick(v);
	}

	public void handleClick(View v) {
	}

	public void onChangeSelected(String itemId, boolean checked) {
		// Only the id is recorded. The checked flag is not passed on, and subclasses override this
		// to read the state themselves.
		clickedItemId = itemId;
		onChangeSelectedFavorite(false);
	}

	public void onChangeSelectedFavorite(boolean needUpdateAll) {
	}

	public boolean isUserSelected(String id) {
		return isSelected(id);
	}

	public boolean isSelected(String id) {
		return selectedIds.contains(id);
	}

	public void onFirstExpand(String groupId) {
	}

	public void onTreeItemLongClick(String partId) {
	}

	/** redraws every row with the selection state of the subclass */
	public void refreshList() {
		for (SimpleOrganizationItem item : treeItems) {
			// Each row's mark follows isUserSelected, which subclasses can override; by default it
			// is membership in selectedIds.
			if (isUserSelected(item.id)) item.select();
			else item.deselect();
		}
	}

	public void requestRefresh() {
		refreshList();
	}

	public void refreshView() {
		refreshList();
	}

	/** message 4 of a first expand: the group's members are asked for */
	public void showMessage(String groupId) {
		onFirstExpand(groupId);
	}

	public void showProgress() {
	}

	// ---- rows

	public void addPart(String id, String parentId, String name, String sortKey, boolean expanded) {
		// A known id is only renamed, and its parent, sort key and expanded state stay as they
		// were.
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) {
			item.name = name;
			item.setTitle(name);
			return;
		}
		// The level is one below the parent's, or 0 when the parent is not known yet. For example,
		// a parent at indent 1 gives 2.
		addItem(new SimpleOrganizationItem(this, id, 6, name, "", parentId, levelOf(parentId), sortKey, expanded, 0,
				false));
	}

	public void addUser(String id, String parentId, String name, String info, int iconIndex, String sortKey, int state) {
		// The info line is stored even when the row already exists.
		userInfoMap.put(id, info);
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) {
			item.name = name;
			item.info = info;
			item.setTitle(name);
			item.setStatus(state);
			return;
		}
		// An icon index outside 0 to 5 becomes 0, so 7 and -1 both give 0.
		item = new SimpleOrganizationItem(this, id, iconIndex >= 6 || iconIndex < 0 ? 0 : iconIndex, name, info,
				parentId, levelOf(parentId), sortKey, false, 0, false);
		item.info = info;
		item.iconState = state;
		addItem(item);
	}

	/** a buddy folder: id, name, its parent folder and its image; a folder that names itself as parent is a top folder */
	public void addBuddyEntry(String id, String name, String parentId, String image, boolean expanded) {
		// A folder naming itself as parent gets an empty parent and so becomes a top row. Its name
		// doubles as its sort key, so folders order by name.
		addPart(id, id.equals(parentId) ? "" : parentId, name, name, expanded);
	}

	public void updatePart(String id, String parentId, String name, String sortKey, boolean expanded) {
		addPart(id, parentId, name, sortKey, expanded);
	}

	public void addFavoriteUser(String id, String parentId, String name, String info, int iconIndex, String sortKey,
			int state) {
		addUser(id, parentId, name, info, iconIndex, sortKey, state);
	}

	/** a buddy: id, name, info line, status, the index of its folder, mobile icon and mobile state */
	public void updateBuddyStatus(String id, String name, String info, String status, int folder, String mobileIcon,
			int mobileOn) {
		int state = 0;
		try {
			// A non-numeric status leaves the state at 0.
			state = Integer.parseInt(status);
		} catch (NumberFormatException e) {
		}
		// The folder index, as a string, is the parent id, and the name is the sort key.
		addUser(id, String.valueOf(folder), name, info, 0, name, state);
	}

	int levelOf(String parentId) {
		SimpleOrganizationItem parent = itemMap.get(parentId);
		return parent == null ? 0 : parent.indent + 1;
	}

	void addItem(SimpleOrganizationItem item) {
		treeItems.add(item);
		itemMap.put(item.id, item);
		// Each row gets its own click listener bound to it.
		item.setOnClickListener(new RowClickListener(item));
		SimpleOrganizationItem parent = itemMap.get(item.parentId);
		// A row nests only under a known group. Otherwise it joins the top rows, even when its
		// parent id names a user or an id not yet seen.
		if (parent != null && parent.group) {
			parent.insertSorted(item);
			// It is shown only when the group is expanded and on screen; attachChild checks the
			// rest.
			if (parent.expanded && parent.getParent() != null) attachChild(item, parent);
		} else {
			int i = 0;
			while (i < rootItems.size() && rootItems.get(i).sortKey.compareTo(item.sortKey) <= 0) i++;
			rootItems.add(i, item);
			attachRoot(item);
		}
		// rows that came before their group
		if (item.group) {
			// A group arriving after its rows adopts every top row naming it as parent. The loop
			// walks a copy because rows are removed from rootItems inside it.
			for (SimpleOrganizationItem orphan : new ArrayList<SimpleOrganizationItem>(rootItems)) {
				if (orphan != item && item.id.equals(orphan.parentId)) {
					rootItems.remove(orphan);
					if (orphan.getParent() != null) ((ViewGroup) orphan.getParent()).removeView(orphan);
					// Only the adopted row's indent is reset here; it is then shown only if the
					// new group is expanded.
					orphan.indent = item.indent + 1;
					item.insertSorted(orphan);
					if (item.expanded) attachChild(orphan, item);
				}
			}
		}
	}

	void attachRoot(SimpleOrganizationItem item) {
		// With no container yet, or when already attached, nothing happens; setRootView attaches
		// the row later.
		if (treeContainer == null || item.getParent() != null) return;
		int index = 0;
		// The index passes the whole visible subtree of each earlier attached root. If root A sits
		// at 0 with children at 1 and 2, the next root goes to 3.
		for (SimpleOrganizationItem r : rootItems) {
			if (r == item) break;
			if (r.getParent() == treeContainer) index = lastAttachedIndex(r) + 1;
		}
		treeContainer.addView(item, index, rowParams());
		item.relayout();
	}

	LinearLayout.LayoutParams rowParams() {
		// The height is AppState.rowHeight converted by AppState.dpToPxScaled.
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AppState.dpToPxScaled(getViewContext(), AppState.rowHeight));
	}

	int lastAttachedIndex(TreeItem item) {
		// This walks expanded groups down through their attached children and returns the highest
		// container index in the subtree, or the row's own index when nothing below it shows.
		int last = treeContainer.indexOfChild(item);
		if (item.group && item.expanded && item.children != null) {
			for (TreeItem c : item.children) {
				if (c.getParent() == treeContainer) last = Math.max(last, lastAttachedIndex(c));
			}
		}
		return last;
	}

	/** shows child under its expanded parent, after the siblings before it */
	public void attachChild(TreeItem child, TreeItem parent) {
		// The child is added only when it is off screen and its parent sits directly in the
		// container.
		if (treeContainer == null || child.getParent() != null || parent.getParent() != treeContainer) return;
		// It starts just below the parent and moves past each earlier sibling's visible subtree. A
		// parent at 4 with one bare sibling at 5 puts the child at 6.
		int index = treeContainer.indexOfChild(parent) + 1;
		for (TreeItem s : parent.children) {
			if (s == child) break;
			if (s.getParent() == treeContainer) index = lastAttachedIndex(s) + 1;
		}
		treeContainer.addView(child, index, rowParams());
	}

	public void detachChild(TreeItem child) {
		// Only this row is removed; rows below it are not touched here.
		if (child.getParent() != null) ((ViewGroup) child.getParent()).removeView(child);
	}

	public SimpleOrganizationItem findTreeItem(String id) {
		// A null id gives null without a lookup.
		return id == null ? null : itemMap.get(id);
	}

	/** the group with this key; the row whose parent is not a group gets an empty stand-in group */
	public TreeItem findGroup(String id) {
		SimpleOrganizationItem g = itemMap.get(id);
		if (g != null && g.group) return g;
		// The new row is added to neither treeItems nor itemMap, so changes to it reach no shown
		// row.
		return new SimpleOrganizationItem(this, id == null ? "" : id, 6, "", "", "", 0, "", false, 0, false);
	}

	public ArrayList<TreeItem> findGroups(String id) {
		ArrayList<TreeItem> groups = new ArrayList<TreeItem>();
		for (SimpleOrganizationItem item : treeItems) {
			// Only group rows with an equal id are returned; user rows are skipped.
			if (item.group && item.id.equals(id)) groups.add(item);
		}
		return groups;
	}

	public void clearTree() {
		// The selection lists survive. Clearing userInfoMap also empties userDataMap and userMap.
		if (treeContainer != null) treeContainer.removeAllViews();
		treeItems.clear();
		rootItems.clear();
		itemMap.clear();
		userInfoMap.clear();
	}

	/** the rows lose their selection marks; the tree itself stays */
	public void resetView() {
		for (SimpleOrganizationItem item : treeItems) {
			// Group rows keep their marks, unlike resetState, which clears the selection lists and
			// unchecks every row.
			if (!item.group) item.uncheck();
		}
	}

	public void resetState() {
		selectedIds.clear();
		selectedNames.clear();
		for (SimpleOrganizationItem item : treeItems) item.uncheck();
	}

	/** a tap on a user row's action area checks or unchecks the user */
	public void onActionTap(TreeItem item) {
		// Every row this class builds is a SimpleOrganizationItem; any other TreeItem fails this
		// cast.
		SimpleOrganizationItem row = (SimpleOrganizationItem) item;
		// The row's mark flips first, so onChangeSelected reads the new state.
		if (row.checked) row.uncheck();
		else row.markChecked();
		clickedItemId = row.id;
		onChangeSelected(row.id, row.checked);
	}

	/** a group's check box checks or unchecks all its users */
	public void onGroupCheckTap(TreeItem group) {
		// Clearing touched keeps the click that follows from being skipped as an action-area tap.
		group.touched = false;
		// check is the state being set. With toggled false, every unchecked direct user child gets
		// checked and reported.
		boolean check = !group.toggled;
		group.toggleToggled();
		for (TreeItem c : group.children) {
			SimpleOrganizationItem row = (SimpleOrganizationItem) c;
			// Subgroups and rows already in the target state are skipped, and nested groups' users
			// are not reached.
			if (row.group || row.checked == check) continue;
			if (check) row.markChecked();
			else row.uncheck();
			onChangeSelected(row.id, check);
		}
	}

	class RowClickListener implements View.OnClickListener {
		final SimpleOrganizationItem item;

		RowClickListener(SimpleOrganizationItem item) {
			this.item = item;
		}

		public void onClick(View v) {
			// a tap on the action area was already handled by the row's touch listener
			if (item.touched) {
				// The flag is used up by this one click, so the next plain tap acts normally.
				item.touched = false;
				return;
			}
			if (item.group) {
				// Groups expand or collapse, while user rows toggle their check through
				// onActionTap.
				if (item.expanded) item.collapse();
				else item.expand();
			} else {
				onActionTap(item);
			}
		}
	}

	// ---- row state from the server

	public void setChecked(String id, boolean on) {
		SimpleOrganizationItem item = itemMap.get(id);
		// Unknown ids are ignored here and in the other state setters.
		if (item == null) return;
		if (on) item.markChecked();
		else item.uncheck();
	}

	public void setIcon(String id, int icon) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) item.setStatus(icon);
	}

	public void setUserState(String id, int state) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) item.setStatusAndRefresh(state);
	}

	public void setPhoneStatus(String id, int status) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) item.setStatusCode(status);
	}

	public void setUserStatus(String id, int status) {
		setPhoneStatus(id, status);
	}

	public void setCallState(String id, int status) {
		setPhoneStatus(id, status);
	}

	public void setMobileIcon(String id, int on) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) item.setAltIcon(on != 0);
	}

	public void setGroupStatus(String id, int style) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) item.iconStyle = style;
		// The style is set directly, so the row is invalidated to redraw with it.
		if (item != null) item.invalidate();
	}

	public void setUserFlag(String id, int style) {
		setGroupStatus(id, style);
	}

	public void setOrder(String id, int rank) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) item.setRank(rank);
	}

	public void changeNick(String id, String nick) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item != null) item.setSubtitle(nick);
	}

	public void setNickName(String id, String nick) {
		changeNick(id, nick);
	}

	public void updateNick(String id, String nick) {
		changeNick(id, nick);
	}

	public void setChildrenVisible(String id, boolean visible) {
		SimpleOrganizationItem item = itemMap.get(id);
		if (item == null) return;
		if (visible) item.setToggledOn();
		else item.setToggledOff();
	}

	public void setPartPresent(String id, boolean present) {
		setChildrenVisible(id, present);
	}

	// ---- context menu of a row

	public void prepareContextMenu(View v) {
		registerForContextMenu(v);
	}

	public void afterContextMenu(View v) {
		unregisterForContextMenu(v);
	}

	public void setPopupView(View v) {
		popupView = v;
	}

	public void showPopup(View v) {
		popupView = v;
		if (v != null) v.setVisibility(View.VISIBLE);
	}

	// ---- requests

	/** sends a folder request of the given kind to the messenger service */
	public void sendRequest(int kind, String userId, String target, String selected, String extra, String flag) {
		Intent intent = new Intent("am_request_organization");
		// The fields are tab-separated in a fixed order, and a null argument appears as the text
		// "null".
		intent.putExtra("content", "MyFolderRequest\t" + kind + "\t" + userId + "\t" + target + "\t" + selected
				+ "\t" + extra + "\t" + flag);
		// Only receivers registered at runtime get this broadcast; receivers declared in the
		// manifest are not started.
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		getAppContext().sendBroadcast(intent);
	}

	/** stores a photo for the raw contact */
	public void saveAvatar(ContentResolver resolver, byte[] photo, long rawContactId) {
		try {
			// Each call inserts a new super-primary photo data row for the raw contact. A failure
			// is logged and not thrown.
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
			values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
			values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		} catch (Exception e) {
			Log.e("AtSmart", "[BaseTabView] saveAvatar", e);
		}
	}
}
