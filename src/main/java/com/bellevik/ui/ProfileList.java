/*
 * Lists the stored profiles and opens AmcPreference to edit one or to add a new one. Each onResume
 * rebuilds profileList from AmcPreference.getProfileList() and binds a fresh ProfileListAdapter.
 * Before the editor opens, the static fields originProfile and selectedProfile record which
 * profile was active and which was picked. If the user comes back while AmcPreference.bSave is
 * false, onResume copies the origin profile file back over the manager preference file. The
 * receiver lives from onCreate to onDestroy, and onStop queues FINISH_PROFILELIST on the handler.
 */
package com.bellevik.ui;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ProfileList extends ListActivity implements View.OnClickListener,UIConstants
{	
	/**
	 * Name of the active profile, read from the "profilename" key; it is sent to the editor as the
	 * origin extra and copied in onRegistering.
	 */
	public String sCurrent;
	/**
	 * Reset to an empty string on every onResume.
	 */
	public String sNumber;
	/**
	 * Opened in onCreate; onResume reads it only when it is non-null, so sCurrent keeps its
	 * previous value (null at first) if opening failed.
	 */
	CustomSecureSharedPreference spSecureMgt;
	Button btnAdd;
	List<ProfileItem> profileList;
	/**
	 * A second list holding the same items as profileList; updateList uses it to refill
	 * profileList when that list is empty.
	 */
	List<ProfileItem> tempList;
	ListView accountsListView;
	ProfileListAdapter adapter;
	/**
	 * Snapshot of profile file names from the last onResume; importProfile indexes into it, so the
	 * index must be in range.
	 */
	private String[] profileFiles;
	/**
	 * Created with the instance, so it already exists when onCreate registers it;
	 * initProfileListResources sets it to null only after onDestroy has unregistered it.
	 */
	BroadcastReceiver br = new ProfileListReceiver(this);
	final static String selectExtra = "profile_replace";
	final static String originExtra = "profile_origin";
	/**
	 * Static, so the values survive the activity being destroyed while the editor runs; onResume
	 * compares them to decide on a restore.
	 */
	static String selectedProfile;
	static String originProfile;
	Handler handler = new ProfileListHandler(this);
	/**
	 * Handler message codes; of these, only FINISH_PROFILELIST is sent from this class.
	 */
	private static final int NEED_LIST_UPDATE  = 1;
	private static final int FINISH_PROFILELIST = 2;
	private static final int REGISTERING = 3;
	private static final int LOGOUT = 4;
	Vector<ProfileViewHolder> holderList = new Vector<ProfileViewHolder>();
	int rowIndex = 0;	
	
	/**
	 * Drops references held by the activity; it is called from onDestroy after unregisterReceiver,
	 * because it clears br.
	 */
	public void initProfileListResources()
	{
		Utils.writeLog("[ProfileList] ---- initProfileListResources ----", 0);
		try
		{
			spSecureMgt = null;
			btnAdd = null;
			if(profileList != null)
			{		
				profileList = null;
			}
			if(tempList != null)
			{		
				tempList = null;
			}	
			accountsListView = null;
	        adapter = null;
			profileFiles = null;
			br = null;
			System.gc();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Utils.writeLog("[ProfileList] initProfileListResources error : " + e.toString(), 3);
		}
	}	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);      
        Utils.writeLog("[ProfileList] ############ onCreate ############", 0);
        try
        {
            // Must come before setContentView, since Android rejects window feature requests once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(R.string.preference_setting);            
            setContentView(R.layout.profile_list_activity);
            Utils.writeLog("[ProfileList] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            // Opened with the shared SmvMain.mContext and MODE_MULTI_PROCESS, so values written by
            // other processes are visible here.
            spSecureMgt = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            btnAdd = (Button)findViewById(R.id.btnAdd);
            btnAdd.setOnClickListener(this);
    		// Only the "toggle_off" and "profile_activity_finish" broadcasts reach the receiver.
    		IntentFilter filter = new IntentFilter();
            filter.addAction("toggle_off");
            filter.addAction("profile_activity_finish");
            registerReceiver(br, filter);
    	    Utils.writeLog("[ProfileList] registerReceiver(Broadcastreceiver at ProfileList)", 1);
    	    PreferenceUtils.setPrefExitManual(false);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        	Utils.writeLog("[ProfileList] onCreate error : " + e.toString(), 3);
    	}    
    }	
	@Override
    protected void onStart() 
    {
        super.onStart();  
        Utils.writeLog("[ProfileList] ############ onStart ############", 0);
    }	
	@Override
    protected void onResume()
    {
        super.onResume(); 
        Utils.writeLog("[ProfileList] ############ onResume ############", 0);
        try
        {
        	// Marks this screen as current; onPause resets the value only while it still equals
        	// 1005, so a value set by another screen is left alone.
        	AmcCommonManager.current_screen = 1005;
            Utils.writeLog("[ProfileList] register state : " + SmvMain.m_bRegister, 1);
            String[] tempFiles = AmcPreference.getProfileList();           
            if(spSecureMgt != null)
            {
            	sCurrent = spSecureMgt.getString("profilename", "");
            }
            Utils.writeLog("[ProfileList] current profile : " + sCurrent, 1);
            sNumber = ""; 
            profileList = new ArrayList<ProfileItem>();
            tempList = new ArrayList<ProfileItem>();
            profileFiles = tempFiles;
        	// Restore case: the editor returned without saving. Example: origin "A", user opened
        	// "B" and backed out, so A's file is copied back; if origin and selection are both
        	// "A", nothing is copied.
        	if(!AmcPreference.bSave)
        	{
        		if(originProfile != null)
    			{
        			if(tempFiles != null && tempFiles.length > 0)
        			{
	        			Utils.writeLog("[ProfileList] Recovery the profile : " + originProfile, 1);
	        			Utils.writeLog("[ProfileList] selectedProfile : " + selectedProfile, 1);
	        			try 
	        			{
	        				recoveryOriginProfile(originProfile, selectedProfile);
						}
	        			catch (Exception e) 
	        			{
	        				Utils.writeLog(e.toString(), 3);
	        				e.printStackTrace();
	        			}	   
        			}
    			}
        	}
        	// The thrown messages "null" and "sNumber" only pick a log line; with no profile
        	// files, profileList stays empty and an empty adapter is still bound below.
        	try
        	{
        		if(tempFiles == null)
        		{
        			throw new Exception("null");
        		}
        		if(sNumber == null)
        		{
        			throw new Exception("sNumber");
        		}
 	    		for (String feed : tempFiles) 
	    		{
	    			// Each item gets the current profile name along with its own file name.
	    			ProfileItem item = new ProfileItem(ProfileList.this, feed, sCurrent, "");
	    			this.profileList.add(item);
	    		} 
        		tempList.addAll(profileList);
        	}
        	catch (Exception e) 
        	{
        		if(e.getMessage().equals("null"))
        		{
        			Utils.writeLog("[ProfileList] Have no profile!!!!", 3);        			
        		}
        		else if(e.getMessage().equals("sNumber"))
        		{
        			Utils.writeLog("[ProfileList] Current Number is null!!!!", 3);        			
        			sNumber = "";
        		}
			}
        	Utils.writeLog("[ProfileList] profileList size : " + profileList.size(), 1);
	        adapter = new ProfileListAdapter(this,ProfileList.this, profileList);
	        // Automatic notifications are off; updateList calls notifyDataSetChanged itself once
	        // it has refilled the adapter.
	        adapter.setNotifyOnChange(false);
	        accountsListView = (ListView)findViewById(android.R.id.list);
	        accountsListView.setAdapter(adapter);
		 	Utils.writeLog("[ProfileList] m_bRegistering : " + SmvMain.m_bRegister, 1);        		 	
        }
        catch (Exception e) 
        {
			e.printStackTrace();
        	Utils.writeLog("[ProfileList] onResume error : " + e.toString(), 3);        	
		}
    }	
	@Override
    protected void onPause() 
    {
        super.onPause();  
        Utils.writeLog("[ProfileList] ############ onPause ############", 0);
        try
        {
        	if(AmcCommonManager.current_screen == 1005)
        	{
            	AmcCommonManager.current_screen = -1;
        	}
        	profileList.clear();
        	tempList.clear();
        	holderList.removeAllElements();
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        	Utils.writeLog("[ProfileList] onPause error : " + e.toString(), 3);
		}
    }
	@Override
	protected void onStop() 
	{
		super.onStop();
        Utils.writeLog("[ProfileList] ############ onStop ############", 0);
		try
		{
			// The finish request is queued on the handler instead of being handled inside onStop.
			handler.sendEmptyMessage(FINISH_PROFILELIST);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Utils.writeLog("[ProfileList] onStop error : " + e.toString(), 3);
		}
	}	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
        Utils.writeLog("[ProfileList] ############ onDestroy ############", 0);
		try
		{
	    	// Must run before initProfileListResources, which sets br to null.
	    	unregisterReceiver(br);
	    	Utils.writeLog("[ProfileList] registerReceiver(Broadcastreceiver at ProfileList)", 1);
	    	initProfileListResources();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Utils.writeLog("[ProfileList] onDestroy error : " + e.toString(), 3);		
		}		
	}
	public void onClick(View v) 
	{        
		try 
    	{
    		// A repeat index of -1 plays the vibration pattern once.
    		AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
    	} 
		catch (Exception e)	
    	{
			Utils.writeLog(e.toString(),3);
			e.printStackTrace();
		}
		try
		{
	    	if(v==btnAdd)
	    	{
	    		// The origin is refreshed from preferences and selectedProfile is cleared. On
	    		// return without saving, onResume then restores the origin, because
	    		// "A".equals(null) is false.
	    		sCurrent = spSecureMgt.getString("profilename","");
	    		originProfile = sCurrent;
	    		selectedProfile = null;
	        	Utils.writeLog("[ProfileList] sCurrent when click add : " + sCurrent, 1);
	        	Utils.writeLog("[ProfileList] originProfile when click add : " + originProfile, 1);
	    		try
	    		{
	    			Intent intent = new Intent(ProfileList.this, AmcPreference.class);
	    			// "addnew" true tells the editor to create a profile rather than edit one.
	    			intent.putExtra("addnew", true);
	    			intent.putExtra(originExtra, sCurrent);
	    			startActivity(intent);
	    			Utils.writeLog("[ProfileList] ---- finish by btnAdd ----", 2);
	    		}
	    		catch (ActivityNotFoundException e) 
	    		{
	    			Utils.writeLog(e.toString(),3);
					e.printStackTrace();	
				}
	    	}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Utils.writeLog("[ProfileList] onClick error : " + e.toString(), 3);			
		}
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		try 
    	{
    		AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
    	} 
		catch (Exception e)	
    	{
			Utils.writeLog(e.toString(),3);
			e.printStackTrace();
		}
		if(v != null)
		{
			try
			{
				Utils.writeLog("[ProfileList] Current Profile : " + sCurrent, 1);
				Utils.writeLog("[ProfileList] Selected Profile : " + profileList.get(position).getName(), 1);
				try
				{   
					 Intent intent = new Intent(ProfileList.this, AmcPreference.class);
					 intent.putExtra("addnew", false);
					 intent.putExtra(originExtra, sCurrent);
					 // Recording both names lets onResume restore the origin if the edit is not
					 // saved; choosing the active profile makes the two equal, so no restore
					 // follows.
					 originProfile = sCurrent;
					 intent.putExtra(selectExtra, profileList.get(position).getName());
					 selectedProfile = profileList.get(position).getName();
					 // The row position is passed as "which" next to the profile name.
					 intent.putExtra("which", position);				
					 startActivity(intent);
					 Utils.writeLog("[ProfileList] ---- finish by onListItemClick ----", 2);
				}
				catch (ActivityNotFoundException e) 
				{
					Utils.writeLog(e.toString(),3);
					e.printStackTrace();	
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				Utils.writeLog("[ProfileList] onListItemClick error : " + e.toString(), 3);					
			}
		}
	}
	/**
	 * Scans profileFiles for every entry equal to the origin name and imports each match by index;
	 * with duplicate names the last copy made wins.
	 */
	private void recoveryOriginProfile(String originProfile, String selectProfile)
	{
		try
		{
			// Equal names mean the profile that was opened is the active one, so there is nothing
			// to put back.
			if(!originProfile.equals(selectProfile))
			{
		    	Utils.writeLog("[ProfileList] Recovery origin profile [S]", 0);
				int i = 0;
				for(String file : profileFiles)
				{
					if(file.equals(originProfile))
					{
						Utils.writeLog("[ProfileList] profile index : " + i, 1);
						importProfile(i);
					}
					i++;
				}
		    	Utils.writeLog("[ProfileList] Recovery origin profile [E]", 0);
			}
		}
		catch (Exception e) 
		{
			Utils.writeLog(e.toString(),3);
			e.printStackTrace();
		}		
	}	
	/**
	 * Copies PROFILE_DATA_PATH plus the profile name over the manager preference file at
	 * managerPrefFileFullPath; returns false only if the copy throws.
	 */
	private boolean exportProfile(String profileName)
	{
		boolean result = true;
		Utils.writeLog("[ProfileList] ---- exportProfile ----", 0);
		try
		{
			Utils.writeLog("[ProfileList] file = " + SmvMain.PROFILE_DATA_PATH + profileName, 1);
			Utils.writeLog("[ProfileList] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
			Utils utils = new Utils(SmvMain.mContext);
			// The path is built by plain string concatenation, so PROFILE_DATA_PATH must already
			// end with a separator.
			utils.copyFile(new File(SmvMain.PROFILE_DATA_PATH+profileName), new File(SmvMain.managerPrefFileFullPath));
		}
		catch(Exception e)
		{	
			Utils.writeLog(e.toString(),3);
			e.printStackTrace();
			result = false;
		}		
		return result;
	}
	/**
	 * Same copy as exportProfile, but the source name is profileFiles[which]; an index out of
	 * range throws and returns false.
	 */
	private boolean importProfile(int which)
	{
		boolean result = true;
		Utils.writeLog("[ProfileList] ---- importProfile ----", 0);
		try
		{
			Utils.writeLog("[ProfileList] file : " + SmvMain.PROFILE_DATA_PATH+profileFiles[which], 1);
			Utils.writeLog("[ProfileList] SmvMain.managerPrefFileFullPath : " + SmvMain.managerPrefFileFullPath, 1);
			Utils utils = new Utils(SmvMain.mContext);
			utils.copyFile(new File(SmvMain.PROFILE_DATA_PATH+profileFiles[which]), new File(SmvMain.managerPrefFileFullPath));
		}
		catch(Exception e)
		{	
			Utils.writeLog(e.toString(),3);
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	/**
	 * Clears m_bRegisteringNow and copies the current profile into the manager file. If not
	 * registered, it runs a register check. Otherwise it stops RegisterService, sets m_bRetry,
	 * sends onCommandSIP(1, line) for each registered line and stops the alive service.
	 */
	final void onRegistering()
	{
		Utils.writeLog("[ProfileList] ######## onRegistering() [S] ########", 0);
		// Read once on entry, so the branch below uses the registration state from before this
		// method ran.
		boolean b_register = SmvMain.m_bRegister;
		SmvMain.m_bRegisteringNow = false;
		Utils.writeLog("[ProfileList] m_bRegistering : " + b_register, 1);
		Utils.writeLog("[ProfileList] m_bRegisteringNow : " + SmvMain.m_bRegisteringNow, 1);
		try
		{
			exportProfile(sCurrent);
			if(!b_register)
			{
				AmcCommonManager.onCheckRegister(ProfileList.this, false, 2);
			}
			else
			{
		    	Utils.writeLog("[ProfileList] Already Registered [S]", 0);
		    	SmvMain.m_bRestartCommand = false;
				SmvMain.mContext.stopService(new Intent(SmvMain.mContext, RegisterService.class));
				AmcCommonManager.m_bRetry = true;
				if(SmvMain.m_bPrimary_Register)
				{
					AmcCommonManager.onCommandSIP(1,0);
				}
				if(SmvMain.m_bSecondary_Register)
				{
					AmcCommonManager.onCommandSIP(1,1);
				}
				Utils utils = new Utils(SmvMain.mContext);
				utils.StopAliveService();
		    	Utils.writeLog("[ProfileList] Already Registered [E]", 0);
			}
		}
		catch(Exception e)
		{	
			Utils.writeLog(e.toString(),3);
			e.printStackTrace();
		}	
		Utils.writeLog("[ProfileList] ######## onRegistering() [E] ########", 0);
	}
	/**
	 * Clears m_bRetry, sends onCommandSIP(1, line) for the primary and secondary lines that are
	 * registered, then unregisters.
	 */
	final void onLogout()
	{
		Utils.writeLog("[ProfileList] ######## onLogout [S] ########", 0);	
		try
		{
			AmcCommonManager.m_bRetry = false;
			if(SmvMain.m_bPrimary_Register)
			{
				AmcCommonManager.onCommandSIP(1,0);
			}
			if(SmvMain.m_bSecondary_Register)
			{
				AmcCommonManager.onCommandSIP(1,1);
			}
			AmcCommonManager.unRegister(SmvMain.mContext);
		}
		catch(Exception e)
		{	
			Utils.writeLog(e.toString(),3);
			e.printStackTrace();
		}	
		Utils.writeLog("[ProfileList] ######## onLogout [E] ########", 0);
	}
	/**
	 * Synchronized so two callers cannot interleave the clear and the re-add on the same adapter.
	 */
	final synchronized void updateList()
	{
		Utils.writeLog("[ProfileList] ######## updateList [S] ########", 0);		
		try
		{
	    	if(adapter != null)
	    	{
	    		Utils.writeLog("[ProfileList] updateList() adapter != null !!!!", 2);
		    	Utils.writeLog("profile count1 : " + profileList.size(), 1);
	    		adapter.clear();
		    	Utils.writeLog("profile count2 : " + profileList.size(), 1);	
		    	Utils.writeLog("tempList count : " + tempList.size(), 1);	
	    		// If profileList is empty after the clear, it is refilled from tempList. Example:
	    		// three profiles and clear leaves zero, so all three are added back from tempList
	    		// before the adapter is filled.
	    		if(profileList.size() == 0)
	    		{
	    			profileList.addAll(tempList);
	    		}
	    		for (ProfileItem item : profileList) 
		    	{
	    			adapter.add(item);
	    		}
		    	adapter.notifyDataSetChanged();
	    	}	
	    	else
	    	{
	    		Utils.writeLog("[ProfileList] updateList() adapter == null !!!!", 3);	
	    		// Only creates the adapter; it is bound to the ListView in onResume.
	    		adapter = new ProfileListAdapter(this,ProfileList.this, profileList);
	    		adapter.setNotifyOnChange(false);
	    	}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Utils.writeLog("[ProfileList]  error : " + e.toString(), 3);     	
		}
		Utils.writeLog("[ProfileList] ######## updateList [E] ########", 0);
	}
}
