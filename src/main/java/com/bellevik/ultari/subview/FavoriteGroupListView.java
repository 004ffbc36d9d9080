/*
 * Shows the favorite groups in a list dialog and adds users to a chosen group. onCreate reads the
 * caller's ID, NAME, NICK and MULTI extras, binds an adapter to an initially empty group list,
 * registers a receiver for the msg_favorite_group_add broadcast and then starts a background
 * thread to fill the list. insertUsers stores users who are not yet in a group, announces the
 * change with that same broadcast and closes the dialog. The plus button opens
 * FavoriteGroupMakeView, which also sends that broadcast after it creates a group.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.FavoriteGroup;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class FavoriteGroupListView extends MessengerActivity implements View.OnClickListener{
	
    /**
     * True whenever the caller put any MULTI extra, whatever its value; otherwise it stays false.
     */
    boolean multiMode = false;
    ArrayList<FavoriteGroup> groupItems;
    FavoriteGroupAdapter groupAdapter;
    private ListView groupListView;
    private Button addButton;
    
    String userId;
    String userName;
    String nickName;
    
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		Window w = getWindow();
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
        setContentView(R.layout.fav_list);
        if(getIntent() != null){
        	userId = getIntent().getStringExtra("ID");
        	userName = getIntent().getStringExtra("NAME");
        	nickName = getIntent().getStringExtra("NICK");
    		if(getIntent().hasExtra("MULTI")){
    			multiMode = true;
    		}
        }

        addButton = (Button)findViewById(R.id.fav_list_plus);
        addButton.setOnClickListener(this);
        
    	groupListView = (ListView)findViewById(R.id.list_send_user);
        groupItems = new ArrayList<FavoriteGroup>();
        groupAdapter = new FavoriteGroupAdapter(this, this, R.layout.fav_list_row, groupItems);
        groupListView.setAdapter(groupAdapter);
        groupListView.setSelector(R.drawable.list_selector);
        groupListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

    	// Registered before loadData, so a msg_favorite_group_add sent while this dialog is open
    	// reaches receiver. receiver already exists here because field initializers run before
    	// onCreate.
    	IntentFilter aFilter = new IntentFilter();
    	aFilter.addAction("msg_favorite_group_add");
    	registerReceiver(receiver, new IntentFilter(aFilter));

		Log.d("AtSmart", "test 그룹리스트 넘어온 user id:"+userId+", name:"+userName+", nick:"+nickName);

        loadData();
        
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
        	// Wrapped because unregisterReceiver throws if onCreate failed before it registered
        	// receiver.
        	unregisterReceiver(receiver);
        }catch(Exception e){}
    }

    /**
     * ids and names are comma-separated and paired by position, so ids "u1,u2" with names "Ann,Bo"
     * gives u1/Ann and u2/Bo. A user whose id already counts in groupId is skipped: with u2
     * already present, only u1 is inserted. The other stored fields are an empty string, "0" and
     * "0". Any exception jumps to the catch and skips the toast, the broadcast and finish, so the
     * dialog stays open.
     */
    final void insertUsers(String groupId, String groupName, String ids, String names){
    	try{

    		String aryId[] = ids.split(",");
    		String aryName[] = names.split(",");
    		
    		Log.d("AtSmart", "insertUserMulti ids:"+ids+", names:"+names+", groupId:"+groupId);

    		for(int index=0;index < aryId.length;index++){
    			if(PreferenceStore.getInstance(getApplicationContext()).countFavoriteUser(groupId, aryId[index]) == 0){
    				Log.d("AtSmart", "insertUserMulti insert id:"+aryId[index]+", name:"+aryName[index]);
    				PreferenceStore.getInstance(getApplicationContext()).insertFavoriteUser(aryId[index], groupId, aryName[index], "", "0", "0");
    			}
    			else
    				Log.d("AtSmart", "insertUserMulti exists id:"+aryId[index]+", name:"+aryName[index]);
    		}
    		
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.sel_toast, (ViewGroup)findViewById(R.id.selection_toast));
			TextView selText = (TextView)layout.findViewById(R.id.selection_message);
			selText.setTypeface(AppState.regularTypeface);
			selText.setText(getString(R.string.fav_list_success));
			Toast aToast = new Toast(this);
			aToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			aToast.setDuration(Toast.LENGTH_LONG);
			aToast.setView(layout);
			aToast.show();
			

			// FLAG_RECEIVER_REGISTERED_ONLY delivers only to receivers registered at runtime, such
			// as the one from onCreate; receivers declared in the manifest are not started.
			Intent aIntent = new Intent("msg_favorite_group_add");
			aIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(aIntent);

			finish();
    	}catch(Exception e){ e.printStackTrace(); }
    }    
    
    final void loadData(){
    	try{
        	// The refresher runs on its own thread, so it stays off the UI thread and onCreate
        	// returns without waiting for it.
        	Thread aThread = new Thread(new FavoriteGroupRefresher(this));
        	aThread.start();
    	}catch(Exception e){ e.printStackTrace(); }
    }
    
    private BroadcastReceiver receiver = new FavoriteGroupReceiver(this);
    
	@Override
	public void onClick(View v) {
		if(v == addButton){
			// After a successful create, FavoriteGroupMakeView sends msg_favorite_group_add, which
			// reaches receiver as long as this activity is still registered.
			Intent aIntn = new Intent(FavoriteGroupListView.this, FavoriteGroupMakeView.class);
			aIntn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(aIntn);
		}
	}	
}
