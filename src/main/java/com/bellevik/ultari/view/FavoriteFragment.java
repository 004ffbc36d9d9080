/*
 * Shows the favourites screen with two tabs: a personal tab whose ExpandableListView uses
 * FavoriteAdapter over groups and groupMembers, and a group tab that swaps in dataView and first
 * checks whether its content may be shown. onCreateView inflates the layout, wires every button to
 * onClick, registers two broadcast receivers and starts the first load, and onDestroy unregisters
 * those receivers. Loading runs on a background thread started by reloadData, while
 * FavoriteHandler, bound to the main looper, carries commands back onto the UI thread. The editing
 * and selecting flags and the layouts they toggle make up the screen's mode; resetSelection and
 * the cancel and unfavorite buttons return it to normal.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ContentItem;
import com.bellevik.ultari.subdata.FavoriteEntry;
import com.bellevik.ultari.subdata.FavoriteGroup;
import com.bellevik.ultari.subview.FavoriteGroupMakeView;
import com.bellevik.ultari.util.CallUtil;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements android.view.View.OnClickListener {

	/**
	 * Single shared fragment, created lazily by getInstance and cleared in onDestroy so the next
	 * call builds a fresh one.
	 */
	private static FavoriteFragment instance = null;
	
	static public FavoriteFragment getInstance()
	{
		if(instance == null)
		{
			instance = new FavoriteFragment();
		}
		return instance;
	}
	
	/**
	 * Unregisters the two receivers registered in onCreateView; getActivity() must still be
	 * attached here, or these calls throw.
	 */
	@Override
	public void onDestroy()
	{
    	super.onDestroy();
    	instance = null;
    	getActivity().unregisterReceiver(favoriteReceiver);
		getActivity().unregisterReceiver(partReceiver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		updateEmptyState();
	}
	
	/**
	 * Can run before onCreateView, which is why resetSelection and updateEmptyState check their
	 * views for null.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);

	    if(isVisibleToUser)
	    {
	    	updateEmptyState();
	    }
	    else
	    {
	    	// Leaving the tab drops any edit or selection mode, so the screen is back in normal
	    	// mode when the user returns.
	    	resetSelection();
	    }
	}
	
	public LayoutInflater inflater = null;

	private Button makeGroupButton = null;
	private Button editButton;
	private Button deleteGroupButton;
	private Button selectButton;
	
	ExpandableListView listView;
	/**
	 * editing shows editLayout; selecting shows the cancel and unfavorite buttons and
	 * selectLayout. onClick and resetSelection keep these flags in step with the views.
	 */
	public boolean editing = false;
    public boolean selecting = false;
    public FavoriteCardAdapter contactAdapter = null;
    private LinearLayout bottomLayout;
    
	Button unfavoriteButton;
	Button cancelButton;
	public boolean enabled = true;
	LinearLayout editLayout;
	private RelativeLayout normalLayout;
	private RelativeLayout selectLayout;
	private TextView titleView;
	RelativeLayout emptyLayout;
	
	public String currentValue = "";
	public String currentKey = "";
	private Button userTabButton = null;
	public Button groupTabButton = null;
	public View dataView = null;
	private LinearLayout tabContentLayout = null;
	
	/**
	 * True while the personal tab is shown; updateEmptyState only runs its checks when this is
	 * false.
	 */
	public boolean userTab = true;
	private static final String LOG_TAG = "AtSmart";
	
	private View rootView;
	/**
	 * Numbers offered by the call context menu; menu item ids are 500 plus an index into this
	 * list, and the list is cleared after a choice.
	 */
	public ArrayList<FavoriteEntry> selectedContacts = new ArrayList<FavoriteEntry>();
	/**
	 * Together with mode, decides in onContextItemSelected whether sendCall with an auto type or
	 * sendCallByType places the call.
	 */
	public int listType = 0;
	public int mode = 0;
	
	FavoriteAdapter listAdapter = null;
	
	ArrayList<FavoriteGroup> groups = null;
	ArrayList<ArrayList<ContentItem>> groupMembers = null;
	
	private static final String VALUE_ZERO = "0";
    private static final String VALUE_ONE = "1";
    private static final int DEFAULT_REQUEST_CODE = 100;
    
	/**
	 * Bound to the main looper so messages posted from any thread touch the views on the UI
	 * thread.
	 */
	public Handler handler = new FavoriteHandler(FavoriteFragment.this, Looper.getMainLooper());
	
	private BroadcastReceiver favoriteReceiver = new FavoriteReceiver(this);
	
	private BroadcastReceiver partReceiver = new NetworkChangeReceiver(this);
	
	private ArrayList<ContentItem> items = null; 
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;

    // Site code 23 gets its own layout; every other code uses the default one, and both must
    // contain the ids looked up below.
    switch(AppState.SITE_CODE)
    {
	    case 23:
		rootView = inflater.inflate(R.layout.activity_mfavorite, null);
	    	break;
	    default:
		rootView = inflater.inflate(R.layout.activity_favorite, null);
	    	break;
    }

    logMessage("[ExFavoriteView] ExFavoriteView onCreate", 0);
    	// Any missing view or failed setup step is logged, the remaining steps are skipped, and
    	// rootView is still returned.
    	try
    	{
    		makeGroupButton = (Button)rootView.findViewById(R.id.make_group_button);
    		makeGroupButton.setOnClickListener(this);
    		makeGroupButton.setTypeface(AppState.regularTypeface);
    		
	    	listView = (ExpandableListView)rootView.findViewById(R.id.groupList);

	    	deleteGroupButton = (Button)rootView.findViewById(R.id.delete_group_button);
    		deleteGroupButton.setOnClickListener(this);
    		deleteGroupButton.setTypeface(AppState.regularTypeface);
    		
	    	editButton = (Button)rootView.findViewById(R.id.edit_button);
			editButton.setOnClickListener(this);
			
	    	selectButton = (Button)rootView.findViewById(R.id.select_button);
    		selectButton.setOnClickListener(this);
    		selectButton.setTypeface(AppState.regularTypeface);
			
	    	unfavoriteButton = (Button)rootView.findViewById(R.id.unfavorite_button);
	    	unfavoriteButton.setOnClickListener(this);
	    	unfavoriteButton.setTypeface(AppState.regularTypeface);
			unfavoriteButton.setVisibility(android.view.View.GONE);

			cancelButton = (Button)rootView.findViewById(R.id.cancel_button);
	    	cancelButton.setOnClickListener(this);
	    	cancelButton.setTypeface(AppState.regularTypeface);
	    	cancelButton.setVisibility(android.view.View.GONE);
	    	
	    	editLayout = (LinearLayout)rootView.findViewById(R.id.edit_view);
	    	editLayout.setVisibility(android.view.View.GONE);
	    	
	    	titleView = (TextView)rootView.findViewById(R.id.title_text_view);
	    	titleView.setTypeface(AppState.mediumTypeface);
	    	
	    	normalLayout = (RelativeLayout)rootView.findViewById(R.id.normal_top_layout);
	    	selectLayout = (RelativeLayout)rootView.findViewById(R.id.select_layout);
		    
		    groupTabButton = (Button)rootView.findViewById(R.id.group_tab_button);
		    userTabButton = (Button)rootView.findViewById(R.id.user_tab_button);
			
			groupTabButton.setOnClickListener(this);
			userTabButton.setOnClickListener(this);
			
			groupTabButton.setTypeface(AppState.regularTypeface);
			userTabButton.setTypeface(AppState.regularTypeface);
			
			dataView = (View)rootView.findViewById(R.id.personal_list_view);
			tabContentLayout = (LinearLayout)rootView.findViewById(R.id.user_custom_layout);
			
			emptyLayout = (RelativeLayout)rootView.findViewById(R.id.favorite_empty_layout);
			bottomLayout = (LinearLayout)rootView.findViewById(R.id.bottom_layout);
	    	
			FavoritePartView.getInstance();
	    	
	    	items = new ArrayList<ContentItem>();
	    	items.clear();
	    	
	    	// Org-lock changes and newly added groups go to favoriteReceiver; connectivity and
	    	// network-mode changes go to partReceiver.
	    	IntentFilter filter = new IntentFilter();
	    	filter.addAction("msg_change_org_lock");
	    	filter.addAction("msg_favorite_group_add");
	    	getActivity().registerReceiver(favoriteReceiver, new IntentFilter(filter));
	    	
	    	filter = new IntentFilter();
	    	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    	filter.addAction("msg_change_network");
			getActivity().registerReceiver(partReceiver, filter);
	    	
	    	// The adapter is given these empty lists at once; the list shows nothing until
	    	// reloadData's background load runs.
	    	groups = new ArrayList<FavoriteGroup>();
	    	groupMembers = new ArrayList<ArrayList<ContentItem>>();
	    	
	    	listAdapter = new FavoriteAdapter(FavoriteFragment.this, getActivity(), groups, groupMembers);
	    	listView.setAdapter(listAdapter);
	    		
	    	reloadData();
    	}
    	catch(Exception e)
    	{
    		logError(e);
    	}
    	
    	return rootView;
	}
	
	/**
	 * Hides the empty layout first, then starts a new ResetDataRunner thread on each call; calls
	 * are not merged, so quick repeats start several threads.
	 */
	public void reloadData()
	{
		try
		{
			if(emptyLayout != null)
			{
				emptyLayout.setVisibility(View.GONE);
			}
			
			Thread resetDataThread = new Thread(new ResetDataRunner(FavoriteFragment.this));
	    	resetDataThread.start();
		}
		catch(Exception e)
		{
			logError(e);
		}
	}
	
	/**
	 * The item id minus 500 gives the index in selectedContacts set by onCreateContextMenu:
	 * choosing id 502 calls the third number. Any exception is logged and the super call still
	 * runs.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		try
		{
			if(selectedContacts.size() > 0)
			{
				if(selectedContacts.get(item.getItemId()-500) != null)
				{
					String number = selectedContacts.get(item.getItemId()-500).number;
					
					// Only with listType 0 and mode 1 is an auto type derived from the entry's
					// type: type 3 gives 1, type 0 gives 2, any other type gives 0.
					if(listType == 0 && mode == 1)
					{
						int auto_type = 0;
						if(selectedContacts.get(item.getItemId()-500).type == 3)
						{
							auto_type = 1;
						}
						else if(selectedContacts.get(item.getItemId()-500).type == 0)
						{
							auto_type = 2;
						}
						else
						{
							auto_type = 0;
						}
						
						CallUtil.sendCall(number, auto_type,listType, MainActivity.getInstance());	
					}
					else
					{
						CallUtil.sendCallByType(number, listType, MainActivity.getInstance());	
					}	
				}
			}
			
			// The list is emptied after every selection, so each context menu uses a fresh set of
			// numbers.
			if(selectedContacts.size() > 0)
			{
				selectedContacts.clear();
			}
		}
		catch(Exception e)
		{
			logError(e);
		}

		return super.onContextItemSelected(item);
	}
	
	/**
	 * Builds the menu from the view that was long-pressed or opened through handler message 105:
	 * the child-row and top-row number views list the numbers of selectedContacts, and the group
	 * name or image view gets the two group actions with ids 510 and 511.
	 */
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,	android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		try
		{
			if(v.getId() == R.id.call_child_number2 || v.getId() == R.id.call_child_button2)
			{
				menu.setHeaderTitle(getString(R.string.context_message));
				
				switch(AppState.SITE_CODE)
			    {
				    case 23:
				    	for(int i=0;i<selectedContacts.size();i++)
						{
							// For site 23, numbers starting with "010" are left out, but each
							// added item keeps id 500 plus its original index, so
							// onContextItemSelected still finds the right entry.
							if(!selectedContacts.get(i).number.startsWith("010"))
							{
								menu.add(0, 500+i, 0, PhoneNumberUtils.formatNumber(selectedContacts.get(i).number));
							}
						}
				    	break;
				    default:
				    	for(int i=0;i<selectedContacts.size();i++)
						{
							menu.add(0, 500+i, 0, PhoneNumberUtils.formatNumber(selectedContacts.get(i).number));
						}
				    	break;
			    }
			}
			else if(v.getId() == R.id.call_number2 || v.getId() == R.id.call_button2)
			{
				menu.setHeaderTitle(getString(R.string.context_message));
				
				switch(AppState.SITE_CODE)
			    {
				    case 23:
				    	for(int i=0;i<selectedContacts.size();i++)
						{
							if(!selectedContacts.get(i).number.startsWith("010"))
							{
								menu.add(0, 500+i, 0, PhoneNumberUtils.formatNumber(selectedContacts.get(i).number));
							}
						}
				    	break;
				    default:
				    	for(int i=0;i<selectedContacts.size();i++)
						{
							logMessage("[FavoriteGroupView] createContextMenu i:" + i + ", number:" + PhoneNumberUtils.formatNumber(selectedContacts.get(i).number), 0);
							menu.add(0, 500+i, 0, PhoneNumberUtils.formatNumber(selectedContacts.get(i).number));
						}
				    	break;
			    }
			}
			else if(v.getId() == R.id.ex_group_tv_group || v.getId() == R.id.ex_group_iv_image)
	        {
				menu.setHeaderTitle("그룹 메뉴 선택");
				menu.add(0, 510, 0, "그룹명 변경");
				menu.add(0, 511, 0, "그룹 삭제");
	        }
		}
		catch(Exception e)
		{
			logError(e);
		}
	}
	
	/**
	 * Returns the screen to normal mode: notifies MainActivity with message 101, unmarks every
	 * row, hides the selection buttons and edit layout, and clears both flags. Each view is
	 * null-checked because this can run before onCreateView.
	 */
	public void resetSelection()
	{
		try
		{
			if(MainActivity.mainHandler != null)
			{
				MainActivity.mainHandler.sendEmptyMessage(101);
			}
			
			if(contactAdapter != null)
			{
				for(int i=0;i<contactAdapter.getCount();i++)
				{
					// A row's selection mark is stored in its title as the text "true" or "false".
					if(contactAdapter.getItem(i).getTitle().equals("true"))
					{
						contactAdapter.getItem(i).setTitle("false");
					}
				}			
			}
			
			if(cancelButton != null)
			{
				cancelButton.setVisibility(android.view.View.GONE);
			}
			
			if(unfavoriteButton != null)
			{
				unfavoriteButton.setVisibility(android.view.View.GONE);
			}
			
			if(normalLayout != null)
			{
				normalLayout.setVisibility(android.view.View.VISIBLE);
			}
			
			if(selectLayout != null)
			{
				selectLayout.setVisibility(android.view.View.GONE);
			}
			
			selecting = false;
			editing = false;
			if(editLayout != null)
			{
				editLayout.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			logError(e);
		}
	}
	
	@Override
	public void onClick(View view) {
		try
		{
			
			logMessage("[ExFavoriteView] onClick", 0);
			// Toggles edit mode and always leaves selection mode, though rows already marked keep
			// their marks.
			if(view.getId() == R.id.edit_button)
			{
				editing = !editing;
				if(editing)
				{
					editLayout.setVisibility(android.view.View.VISIBLE);
				}
				else
				{
					editLayout.setVisibility(android.view.View.GONE);
				}
				
				cancelButton.setVisibility(android.view.View.GONE);
				unfavoriteButton.setVisibility(android.view.View.GONE);
				selecting = false;
			}
			else if(view.getId() == R.id.cancel_button)
			{
				// Same reset as resetSelection, but it also brings the bottom bar back and reloads
				// the list; contactAdapter is used without a null check here.
				if(MainActivity.mainHandler != null)
				{
					MainActivity.mainHandler.sendEmptyMessage(101);
				}
				
				for(int i=0;i<contactAdapter.getCount();i++)
				{
					if(contactAdapter.getItem(i).getTitle().equals("true"))
					{
						contactAdapter.getItem(i).setTitle("false");
					}
				}
				cancelButton.setVisibility(android.view.View.GONE);
				unfavoriteButton.setVisibility(android.view.View.GONE);
				editLayout.setVisibility(android.view.View.GONE);
				selecting = false;
				normalLayout.setVisibility(android.view.View.VISIBLE);
				selectLayout.setVisibility(android.view.View.GONE);
				
				bottomLayout.setVisibility(View.VISIBLE);
				reloadData();
			}
			else if(view.getId() == R.id.user_tab_button)
			{
				userTabButton.setBackgroundResource(R.drawable.custom_left_tab_on_bg);
				groupTabButton.setBackgroundResource(R.drawable.custom_right_tab_off_bg);
				
				userTabButton.setTextColor(-1497773);
				groupTabButton.setTextColor(Color.WHITE);
				tabContentLayout.setVisibility(android.view.View.VISIBLE);
				listView.setVisibility(android.view.View.VISIBLE);
				dataView.setVisibility(android.view.View.GONE);
				userTab = true;
				reloadData();
				
			}
			else if(view.getId() == R.id.group_tab_button)
			{
				resetSelection();
				
				switchToGroupTab();
			}
			else if(view.getId() == R.id.unfavorite_button)
			{
				if(MainActivity.mainHandler != null)
				{
					MainActivity.mainHandler.sendEmptyMessage(101);
				}
				
				for(int i=0;i<contactAdapter.getCount();i++)
				{
					if(contactAdapter.getItem(i).getTitle().equals("true"))
					{
						// Rows whose url is "Device" are unstarred in the system contacts by
						// display name, the row's summary, so every contact with that name loses
						// its star; other rows are removed from PreferenceStore by name.
						if(contactAdapter.getItem(i).getUrl().equals("Device"))
						{
							ContentValues contentValues = new ContentValues();
							String[] selectionArgs = new String[1];
							selectionArgs[0] = contactAdapter.getItem(i).getSummary();
							contentValues.put(ContactsContract.Contacts.STARRED, 0);
							AppState.appContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contentValues, "display_name= ?",selectionArgs);
						}
						else
						{
							PreferenceStore.getInstance(AppState.appContext).deleteFavorite(((ContentItem)contactAdapter.getItem(i)).name);
						}
					}
				}
				
				cancelButton.setVisibility(android.view.View.GONE);
				unfavoriteButton.setVisibility(android.view.View.GONE);
				editLayout.setVisibility(android.view.View.GONE);
				selecting = false;
				normalLayout.setVisibility(android.view.View.VISIBLE);
				selectLayout.setVisibility(android.view.View.GONE);
				
				bottomLayout.setVisibility(View.VISIBLE);
				
				reloadData();
			}
			else if(view.getId() == R.id.select_button)
			{
				
				// Enters selection mode with message 102 to MainActivity, shows cancel and
				// unfavorite, hides the bottom bar, then reloads the list.
				if(MainActivity.mainHandler != null)
				{
					MainActivity.mainHandler.sendEmptyMessage(102);
				}
				
				cancelButton.setVisibility(android.view.View.VISIBLE);
				unfavoriteButton.setVisibility(android.view.View.VISIBLE);
				editLayout.setVisibility(android.view.View.GONE);
				selecting = true;
				selectLayout.setVisibility(android.view.View.VISIBLE);
				normalLayout.setVisibility(android.view.View.GONE);
				bottomLayout.setVisibility(View.GONE);
				reloadData();
			}
			else if(view.getId() == R.id.make_group_button)
			{
				// The new-task flag is set because the intent is started from the fragment.
				Intent intent = new Intent(getActivity(), FavoriteGroupMakeView.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);	
			}
			else if(view.getId() == R.id.delete_group_button)
			{
				// The dialog is built on the MainActivity instance. The listeners get this
				// fragment, and the edit layout is hidden at once while the dialog is still open.
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
				builder.setTitle(AppState.appContext.getString(R.string.error_title));
                	
				builder.setMessage(AppState.appContext.getString(R.string.remove_favorite_titie))
						.setCancelable(false)
						.setPositiveButton(AppState.appContext.getString(R.string.access_button),
								new ClearStarredContactsListener(FavoriteFragment.this))
						.setNegativeButton(AppState.appContext.getString(R.string.cancel_button),
								new FavoriteClearCancelListener(FavoriteFragment.this));
				AlertDialog alert = builder.create();
				alert.show();
				
				editLayout.setVisibility(android.view.View.GONE);
			}
			
		}
		catch(Exception e)
		{
			logError(e);
		}
	}
	
	/**
	 * Decides, for the group tab only, whether emptyLayout covers its content, showing a toast
	 * that says why. Order of checks: org lock, then a saved part list, then the network mode
	 * against the active connection.
	 */
	final void updateEmptyState()
	{
		try
		{
			logMessage("[ExFavoriteView] isEmptyFavoritePartList isUserTab:" + userTab, 0);
			if(!userTab && emptyLayout != null)
			{
				String lock = PreferenceStore.getInstance(getActivity()).getConfig("LOCKORG");
				
				// A LOCKORG value of "0" blocks the tab; a null or any other value goes on to the
				// part list.
				if(lock != null && lock.equals(VALUE_ZERO))
				{
					emptyLayout.setVisibility(android.view.View.VISIBLE);
					View layout = getActivity().getLayoutInflater().inflate(R.layout.toast_layout,(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
					
					TextView text = (TextView) layout.findViewById(R.id.toast_text);
					text.setTypeface(AppState.regularTypeface);
					
					text.setText(getString(R.string.register_device_message));
					
					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
				else
				{
					ArrayList<ArrayList <String> > contents = PreferenceStore.getInstance(AppState.appContext).getPartList();
					if(contents != null && contents.size() != 0)
					{
						// "0" and "1" set networkMode to 0 or 1, "2" or an empty value sets 2, and
						// any other value leaves AppState.networkMode unchanged. A null config
						// value throws and is logged by the outer catch.
						String mode = PreferenceStore.getInstance(getActivity()).getConfig("NETWORKMODE");
						
						if(mode.equals(Integer.toString(0)))
						{
							AppState.networkMode = 0;
						}
						else if(mode.equals(Integer.toString(1)))
						{
							AppState.networkMode = 1;
						}
						else if(mode.equals(Integer.toString(2)) || mode.equals(""))
						{
							AppState.networkMode = 2;
						}
						
						ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
						
						if(activeNetwork != null && activeNetwork.isConnectedOrConnecting())
						{
							// Set to 1 when the current link is not allowed by the mode: Wi-Fi
							// while networkMode is 0, or mobile while it is 1. Mode 2 allows both,
							// so the tab is reset.
							int hideWifi = 0;
							if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
					           {
					        	   if(AppState.networkMode == 0)
					        	   {
					        		   hideWifi = 1;
					        	   }
					           }
					           else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
					           {
					        	   if(AppState.networkMode == 1)
					        	   {
					        		   hideWifi = 1;
					        	   }
					           }
							if(hideWifi == 0)
							{
								emptyLayout.setVisibility(android.view.View.GONE);
								// Only receivers registered at run time get this reset broadcast,
								// because of FLAG_RECEIVER_REGISTERED_ONLY.
								Intent intent = new Intent("msg_favorite_part_reset");
								intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
								getActivity().sendBroadcast(intent);
								
							}
							else
							{
								emptyLayout.setVisibility(android.view.View.VISIBLE);
								View layout = getActivity().getLayoutInflater().inflate(R.layout.toast_layout,(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
								
								TextView text = (TextView) layout.findViewById(R.id.toast_text);
								text.setText(getString(R.string.restarting_msg));
								text.setTypeface(AppState.regularTypeface);
								Toast toast = new Toast(getActivity());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setDuration(Toast.LENGTH_SHORT);
								toast.setView(layout);
								toast.show();
							}
						}
						else
						{
							// No active or connecting network: the content stays covered and the
							// user is told to fetch the org list again.
							emptyLayout.setVisibility(android.view.View.VISIBLE);
							View layout = getActivity().getLayoutInflater().inflate(R.layout.toast_layout,(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
							
							TextView text = (TextView) layout.findViewById(R.id.toast_text);
							text.setText(getString(R.string.get_org_list_again_msg));
							text.setTypeface(AppState.regularTypeface);
							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						}	
					}
					else
					{
						// An empty or missing part list covers the content without a toast.
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		catch(Exception e)
		{
			logError(e);
		}
	}
	
	/**
	 * Swaps the tab backgrounds, texts and colours, replaces the list with dataView and leaves
	 * edit mode.
	 */
	private void switchToGroupTab()
	{
		userTabButton.setBackgroundResource(R.drawable.custom_left_tab_off_bg);
		groupTabButton.setBackgroundResource(R.drawable.custom_right_tab_on_bg);
		userTabButton.setText(getString(R.string.department_button_2));
		groupTabButton.setText(getString(R.string.favorite_tab_button));	
		
		userTabButton.setTextColor(Color.WHITE);
		groupTabButton.setTextColor(-1497773);
		tabContentLayout.setVisibility(android.view.View.GONE);
		listView.setVisibility(android.view.View.GONE);
		dataView.setVisibility(android.view.View.VISIBLE);	
    	
		editing = false;
		editLayout.setVisibility(android.view.View.GONE);
		// userTab is cleared before updateEmptyState, which only checks the group tab when this
		// flag is false.
		userTab = false;
		updateEmptyState();
	}
	
	/**
	 * Uses AppState.appContext, falls back to MainActivity's application context, and drops the
	 * message when neither is available; logError picks its context the same way.
	 */
	public void logMessage(String message, int level)
	{
		Context context = null;
		if(AppState.appContext != null)
		{
			context = AppState.appContext;
		}
		else if(MainActivity.getInstance() != null)
		{
			context = MainActivity.getInstance().getApplicationContext();
		}
		
		if(context != null)
		{
			AppState.writeLog(context, LOG_TAG, message, level); 
		}
	}
	
    public void logError(Throwable e)
    {
    	Context context = null;
		if(AppState.appContext != null)
		{
			context = AppState.appContext;
		}
		else if(MainActivity.getInstance() != null)
		{
			context = MainActivity.getInstance().getApplicationContext();
		}
		
		if(context != null)
		{
			AppState.logThrowable(context, e);
		}
    }
}
