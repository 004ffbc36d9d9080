/*
 * Shows the recordings found in one fixed folder as a list and lets the user delete them, either
 * one at a time from a long-press menu or many at once in a selection mode. Loading is driven
 * through mHander: a START message shows a progress dialog, a LOAD message runs recordLoadRunnable
 * on a new thread, and setRecordFile rebuilds the list and posts LOAD_END to dismiss the dialog.
 * The adapter's mode tells the two screens apart: 0 is the plain list and 1 is selection mode with
 * Cancel and Delete in the action bar. In selection mode the static checkList holds the checked
 * row positions, which the delete button and the confirmation popup's result act on.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;

/**
 * The activity is its own click listener for the title-bar Cancel and Delete buttons, and its own
 * checked-change listener for the select-all checkbox.
 */
public class RecordScreen extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UIConstants{
	
	/**
	 * These are the message codes mHander handles; each is public, so a message can be posted from
	 * outside the class too.
	 */
	public static final int MSG_RECORD_LIST_LOAD_START = 100;
	public static final int MSG_RECORD_LIST_LOAD = 101;
	public static final int MSG_RECORD_LIST_LOAD_END = 102;
	public static final int MSG_RECORD_LIST_LOAD_DELAY_END = 103;
	
	/**
	 * This is the request code for RecordPopupActivity, matched in onActivityResult. It has the
	 * same value as MSG_RECORD_LIST_LOAD_START, but the two never meet because one is a request
	 * code and the other is a message code.
	 */
	private static final int START_POPUP  			 = 100;
	
	/**
	 * These item ids are shared by the options menu and the context menu. MENU_DELETE in the
	 * options menu enters selection mode; in the context menu it deletes the pressed row at once.
	 */
	private static final int MENU_REFRESH 			= 0;
	private static final int MENU_DELETE  			= 1;
	
	/**
	 * This holds the menu last prepared in onPrepareOptionsMenu. Entering selection mode clears
	 * it, and recordScreenNormalMode gives it back a Refresh item.
	 */
	private Menu mOptionsMenu = null;
	/**
	 * The progress dialog is created on first use by onCreateDialog and then reused for every
	 * later showDialog(0).
	 */
	ProgressDialog dialog = null;

	private ListView 	recordListView;
	private ViewGroup 	mRecListPanel;
	private ViewGroup 	mSelectListAllPanel;
	/**
	 * The delete button is static so that the static setEnableDeleteButton can reach it.
	 * initScreen sets it and initResource clears it.
	 */
	public  static ViewGroup btnDelete;
	
	/**
	 * Every adapter built here is given this same list, so clearing or filling it and then calling
	 * notifyDataSetChanged updates whichever adapter is current.
	 */
	private ArrayList<RecordDatas> 	   mRecordDataList;
	private RecordListAdapter 		   mRecordListAdapter;
	
	ImageView cbSelectAll;
	CheckBox  cbSelectFake;
	private ImageView ivSelectAll;
	ViewGroup mNoFilePanel;
	
	private ImageView ivNoFile;
	private TextView  tvNoFile;
	
	/**
	 * Keys are list positions that index mRecordDataList, and values are checked states. It starts
	 * empty, so the delete loops do nothing until selection mode replaces it with the ListView's
	 * checked positions. It is re-read from the ListView after each bulk change.
	 */
	public static SparseBooleanArray checkList = new SparseBooleanArray();
	private ViewGroup btnCancel;
	private ImageView ivCancel;
	private ImageView ivDelete;
	private TextView tvCancel;
	private TextView tvDelete;
	private View viewSpace;
	
	private LinearLayout mTitleMenuLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.writeLog("[RecordScreen] ############ onCreate ############ ", 0);
			setContentView(R.layout.record_layout);
			initScreen();
			// The first list load is started through the handler, behind the loading dialog that
			// LOAD_END dismisses.
			mHander.sendEmptyMessage(MSG_RECORD_LIST_LOAD_START);
			// Both messages queue in order on the main thread's looper, so the dialog is shown
			// before the loading thread starts.
			mHander.sendEmptyMessage(MSG_RECORD_LIST_LOAD);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] onCreate error : "+e.toString(), 3);
		}
	}
	
	/**
	 * Finds and styles the views. The custom title bar is registered but hidden by
	 * showActionMenu(false) until selection mode, and the select-all and no-file panels start
	 * GONE. If any lookup throws, the exception is only logged and the views after it stay unset.
	 */
	public void initScreen() {
		try {
			viewSpace = (View)this.findViewById(R.id.view_space);
			mTitleMenuLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.record_titlebar_menu,null);			
			getActionBar().setCustomView(mTitleMenuLayout); //액션바 커스텀모드 사용을 위한 커스텀 뷰 등록
			showActionMenu(false);
			mRecListPanel         = (ViewGroup) 	findViewById(R.id.record_list_panel);
			recordListView        = (ListView) 	findViewById(R.id.record_listview);

			
			ivCancel = (ImageView)mTitleMenuLayout.findViewById(R.id.iv_cancel);
			ivDelete = (ImageView)mTitleMenuLayout.findViewById(R.id.iv_delete);
			ivCancel.setBackgroundResource(R.drawable.icon_cancel);
			ivDelete.setBackgroundResource(R.drawable.icon_erase);
			
			mRecordDataList = new ArrayList<RecordDatas>();
            // The last argument is the mode later returned by getMode: 0 here for the plain list,
            // 1 when selection mode is entered.
            mRecordListAdapter = new RecordListAdapter(this, R.layout.record_list_item, mRecordDataList,0);
            
            recordListView.setAdapter(mRecordListAdapter);
			
			cbSelectAll           = (ImageView)  	findViewById(R.id.cb_select_all);
			// Despite its name, cbSelectAll is an ImageView that only shows a checkbox drawable.
			cbSelectAll.setBackgroundResource(R.drawable.bg_checkbox_selector);
			
			ivSelectAll = (ImageView)findViewById(R.id.iv_select_all);
			ivSelectAll.setBackgroundResource(R.drawable.bg_selectall_selector);
			
			cbSelectFake          = (CheckBox)   	findViewById(R.id.cb_select_fake);
			// Checking or unchecking this box runs onCheckedChanged, which applies the same state
			// to every row.
			cbSelectFake.setOnCheckedChangeListener(this);
			
			
			mSelectListAllPanel   = (ViewGroup) 	findViewById(R.id.record_select_list_all_panel);
			mSelectListAllPanel.setVisibility(ViewGroup.GONE);
			mSelectListAllPanel.setOnClickListener(new RecordSelectAllToggleListener(this));
			
			mNoFilePanel          = (ViewGroup)     findViewById(R.id.nofile_panel);
			mNoFilePanel.setVisibility(ViewGroup.GONE);
			ivNoFile = (ImageView)findViewById(R.id.iv_no_file);
			ivNoFile.setBackgroundResource(R.drawable.icon_no_file);
			
			tvNoFile = (TextView)findViewById(R.id.tv_no_file);
			tvNoFile.setText(R.string.nofile);
			
			btnDelete     = (ViewGroup) 			mTitleMenuLayout.findViewById(R.id.btn_delete);
			btnDelete.setOnClickListener(this);
			
			btnCancel     = (ViewGroup)             mTitleMenuLayout.findViewById(R.id.btn_cancel);
			btnCancel.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] initScreen error : "+e.toString(), 3);
		}
	}
	
	/**
	 * The handler is created without a Looper, so it runs on the thread that builds the activity,
	 * and its messages are handled one at a time in order. Dialog id 0 is the id onCreateDialog
	 * serves.
	 */
	Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_RECORD_LIST_LOAD_START:
					showDialog(0);
					break;
				case MSG_RECORD_LIST_LOAD:
					// Each LOAD message starts a new thread.
					new Thread(recordLoadRunnable).start();
					break;
				case MSG_RECORD_LIST_LOAD_END:
					dismissDialog(0);
					break;
				case MSG_RECORD_LIST_LOAD_DELAY_END:
					mSelectListAllPanel.setClickable(true);
					break;
				default:
					break;
			}
		}
		
	};
	
	/**
	 * Rebuilds the list from disk. It clears the list, then for each file builds a URI, reads the
	 * duration, and takes the date segment from the file name. It then sorts the list, notifies
	 * the adapter, posts LOAD_END, and sets the no-file panel to match. It is also called directly
	 * on the main thread after deletes.
	 */
	public void setRecordFile() {
		try {
			Utils.writeLog("[RecordScreen][JH_REC] setRecordFile [S]", 0);
			mRecordDataList.clear();
			File[] mRecFile = null ;
			Uri mUri = null ;
			MediaMetadataRetriever mMediaMetadataRetriever = null ;
			try {
				mRecFile = getRecordFile();
				if(mRecFile != null){
					for(File mFile : mRecFile){
						// On API 24 and later the URI comes from FileProvider under the authority
						// package name + ".provider"; earlier versions get a file URI. In both
						// branches the metadata is read from the plain file path. A null entry is
						// skipped only in the first branch.
						if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
							Utils.writeLog("[RecordScreen][JH_REC] setRecordFile for N OS", 1);
							if(mFile == null){
								Utils.writeLog("[RecordScreen][JH_REC] mFile is null!",2);
								continue;
							}
							mUri = FileProvider.getUriForFile(SmvMain.mContext,
																			SmvMain.mContext.getPackageName() + ".provider", mFile);
							mMediaMetadataRetriever = new MediaMetadataRetriever();
							mMediaMetadataRetriever.setDataSource(mFile.getPath());
						} else {
							Utils.writeLog("[RecordScreen][JH_REC] setRecordFile for Prev N OS", 1);
							mUri = Uri.fromFile(mFile);
							mMediaMetadataRetriever = new MediaMetadataRetriever();
							mMediaMetadataRetriever.setDataSource(mFile.getPath());        
						}   
						
						int mDuration = 0 ;
						try{
							// The duration metadata is a millisecond count stored as text. If it
							// is missing or not an integer, mDuration stays 0 and the row shows
							// "00:00:00".
							if(mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null){
								String durationToString   = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); 
								try{
									mDuration = Integer.valueOf(durationToString);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.writeLog("[RecordScreen][JH_REC] extractMetadata error: "+e.toString(), 3);
						}

						String mRecordDate = "";
						// File names are split on "_". With three parts the third is used and with
						// two parts the second; any other count leaves the date empty.
						// With a segment "12345678xyz" the summary becomes "1234.56.78"; a segment
						// shorter than 8 characters gives an empty date summary.
						String mFileName[] = mFile.getName().split("_");
						if(mFileName.length == 3){
							mRecordDate = mFileName[2];
						}
						if(mFileName.length == 2){
							mRecordDate = mFileName[1];
						}
						
						// Arguments are passed by position. The formatted date fills lRecDate, the
						// duration text fills lRecTime, and the raw name segment fills
						// lRecordNumber.
						addRecordList(mFile, mUri, 
									  mFile.getName(),
				     		 		  getSummaryType(mRecordDate), 
				     		 		  stringForTime(mDuration), 
				     		 		  mRecordDate);   
						// The retriever is released and nulled after each file, so the finally
						// block only releases one that an exception left open in the middle of the
						// loop.
						mMediaMetadataRetriever.release();
						mMediaMetadataRetriever = null;
					}
					setSortArrayList();
					mRecordListAdapter.notifyDataSetChanged();
				} else {
					Utils.writeLog("[RecordScreen] Record file does not exist",2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[RecordScreen][JH_REC] setRecordFile error: "+e.toString(),3);
			} finally {
				if (mMediaMetadataRetriever != null) {
					mMediaMetadataRetriever.release();
				}
			}
			// LOAD_END is posted even after a failed scan, so the progress dialog is still
			// dismissed.
			mHander.sendEmptyMessage(MSG_RECORD_LIST_LOAD_END);
			
			// The no-file panel is shown only while the list is empty.
			if ( mRecordDataList.size() == 0 ) {
				mNoFilePanel.setVisibility(ViewGroup.VISIBLE);
			} else {
				mNoFilePanel.setVisibility(ViewGroup.GONE);
			}
			Utils.writeLog("[RecordScreen][JH_REC] setRecordFile [E]", 0);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] setRecordFile error : "+e.toString(), 3);
		}
	}
	
	/**
	 * setSortArrayList sorts with this comparator and then reverses the result.
	 */
	private static final Comparator<RecordDatas> recordSortComparator = new RecordDateComparator();
	
	/**
	 * Lists the fixed record folder through RecordFileFilter. The result is null when listFiles
	 * returns null, as for a missing folder, or when an exception is caught. The options menu and
	 * onActivityResult also call it to count the files on disk.
	 */
	public File[] getRecordFile(){
		File[] mFileList  = null ;
		try {
			File mFileLoad = new File("/sdcard/smv/record/");
			mFileList = mFileLoad.listFiles(new RecordFileFilter(this));
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] getRecordFile error : "+e.toString(), 3);
		}
		Utils.writeLog("[RecordScreen][JH_REC] getRecordFile [E]", 0);
		return mFileList;	
	}
	
	public void addRecordList(File lFile, Uri lUri, String lFileName, String lRecDate, String lRecTime, String lRecordNumber) {
		try {
			mRecordDataList.add(new RecordDatas(lFile, lUri, lFileName, lRecDate, lRecTime, lRecordNumber));
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] addRecordList error : "+e.toString(), 3);
		}
	}
	
	 /**
	  * Converts milliseconds to a clock string, dropping any partial second. For example,
	  * 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s, or "01:02:05". 65,000 ms takes the
	  * else branch and gives "00:01:05". Hours are not wrapped at 24.
	  */
	 private String stringForTime(int timeMs) {
		 String lFormatStr = "";
		 try {
			int totalSeconds = timeMs / 1000;
			
			int seconds = totalSeconds % 60;
			int minutes = (totalSeconds / 60) % 60;
			int hours   = totalSeconds / 3600;
			
			Formatter lFormatter = new Formatter();
		
			if (hours > 0) {
				lFormatStr = lFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
			} else {
				lFormatStr = lFormatter.format("00:%02d:%02d", minutes, seconds).toString();
			}
			// A new Formatter is made for each call, so closing it here affects nothing else.
			lFormatter.close();
		 } catch (Exception e) {
			 e.printStackTrace();
			 Utils.writeLog("[RecordScreen] stringForTime error : "+e.toString(), 3);
		 }
         return lFormatStr;
	 }
	 
	 /**
	  * Any failure, along with null input or input under 8 characters, gives an empty string
	  * rather than null.
	  */
	 public String getSummaryType(String lRecord){
			String lFormatStrDate = "";
		 try {
			if (lRecord != null && lRecord.length() >= 8) {
					try{
						lFormatStrDate = lRecord.substring(0,4) + "." +	lRecord.substring(4,6)+ "." + lRecord.substring(6,8);
					} catch (Exception e) {
						e.printStackTrace();
						Utils.writeLog("[RecordScreen] getSummaryType error : "+e.toString(), 3);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] getSummaryType error : "+e.toString(), 3);
		}
	     return lFormatStrDate;
	 }
	
	 /**
	  * Deletes the file of every position marked true in checkList, then marks that position
	  * false; the key stays in the array. Positions refer to the current list order, so this must
	  * run before setRecordFile reorders the list, as it does in onActivityResult. The result of
	  * File.delete is ignored, so a file that fails to delete shows up again on the next reload.
	  */
	 public void deleteRecordFile(){
		 try {
			for(int i=0;i<=checkList.size()-1;i++){
				if(checkList.get(checkList.keyAt(i))==true){				
					mRecordDataList.get(checkList.keyAt(i)).getFile().delete();
					checkList.put(checkList.keyAt(i), false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] deleteRecordFile error : "+e.toString(), 3);
		}
	 }
	 
	 /**
	  * This single-row variant is used by the context menu, with the position taken from
	  * AdapterContextMenuInfo.
	  */
	 public void deleteRecordFile(int mNum){
		 try {
			 mRecordDataList.get(mNum).getFile().delete();
			 checkList.put(mNum, false);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] deleteRecordFile error : "+e.toString(), 3);
		}
	 }
    
	/**
	 * Drops view references and the data after destroy. btnDelete is static, so it is cleared only
	 * while it still points at this activity's own button; a button set by a newer instance is
	 * left in place.
	 */
	public void initResource() { 
		try {
			Utils.unbindDrawables(viewSpace);
			Utils.unbindDrawables(recordListView);
			Utils.unbindDrawables(mRecListPanel);
			Utils.unbindDrawables(mSelectListAllPanel);
			Utils.unbindDrawables(ivCancel);
			Utils.unbindDrawables(ivDelete);
			Utils.unbindDrawables(ivSelectAll);
			Utils.unbindDrawables(cbSelectAll);
			Utils.unbindDrawables(cbSelectFake);
			Utils.unbindDrawables(mNoFilePanel);
			Utils.unbindDrawables(ivNoFile);
			Utils.unbindDrawables(tvNoFile);
			Utils.unbindDrawables(btnDelete);
			Utils.unbindDrawables(btnCancel);
			Utils.unbindDrawables(tvCancel);
			Utils.unbindDrawables(tvDelete);
			if (mTitleMenuLayout != null && btnDelete == mTitleMenuLayout.findViewById(R.id.btn_delete)) {
				btnDelete = null;
			}
			mRecordDataList = null;
			mRecordListAdapter = null;
			dialog = null;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] initResource error : "+e.toString(), 3);
		}
	}
    
	@Override
	protected void onDestroy() {
    	super.onDestroy();
    	try {
        	Utils.writeLog("[RecordScreen] ############ onDestroy ############ ", 0);
        	initResource();
        } catch (Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[RecordScreen] onDestroy error : "+e.toString(), 3);
        }
	}
    
    
	/** 녹화 리스트스크린의 Option Menu 준비 메소드 */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	boolean result = false;
    	try {
			menu.clear();
			switch (mRecordListAdapter.getMode()) {
			case 0:
				menu.add(0, MENU_REFRESH, 0,getString(R.string.record_refresh)).setIcon(android.R.drawable.ic_menu_rotate);
				
				File[] mFile = getRecordFile();
				if(mFile != null) {
					if(mFile.length >= 1){
				     	menu.add(0, MENU_DELETE,  0, getString(R.string.del)).setIcon(android.R.drawable.ic_menu_delete);					
					} else {
						Utils.writeLog("[RecordScreen] Delete menu invisible(File list count 0)",2);
					}
				} else {
					Utils.writeLog("[RecordScreen] Delete menu invisible(File is null)",2);
				}
				break;
			default:
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] onCreateOptionsMenu error : "+e.toString(), 3);
		}
    	// This still runs after a caught exception, so a partly built menu is colored and kept.
    	Utils.setOptionMenuColor(menu, 1);  
    	this.mOptionsMenu = menu;
        result = super.onPrepareOptionsMenu(menu);
        return result;
    }
    
    /** 녹화 리스트스크린의 Option Menu의 ItemSelected 메소드 */
    @Override
	public boolean onOptionsItemSelected(MenuItem aMenuItem) {
   		try {
   			switch (aMenuItem.getItemId()) {
	   			// Refresh empties the list first so the old rows disappear. It then posts LOAD
	   			// without START, so no progress dialog is shown.
	   			case MENU_REFRESH:
	   				mRecordDataList.clear();
	   	            mRecordListAdapter.notifyDataSetChanged();
	   	            mHander.sendEmptyMessage(MSG_RECORD_LIST_LOAD);
	   				break;
	   			// Entering selection mode swaps in a new adapter in mode 1, turns on multiple
	   			// choice, and shows Cancel and Delete. Every row is unchecked before checkList is
	   			// re-read, so no old checks carry over.
	   			case MENU_DELETE:
	   				if (mOptionsMenu != null) {
	   					mOptionsMenu.clear();
	   				}
	   				viewSpace.setVisibility(ViewGroup.GONE);
	   				mSelectListAllPanel.setVisibility(ViewGroup.VISIBLE);
		            mRecordListAdapter = new RecordListAdapter(this, R.layout.record_list_item, mRecordDataList,1);
		            recordListView.setAdapter(mRecordListAdapter);
		            recordListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		            showActionMenu(true);
	   				cbSelectAll.setVisibility(ListView.INVISIBLE);
		 			for (int i=0; i<recordListView.getCount(); i++) {
						recordListView.setItemChecked(i,false);
		            }
		 			checkList = recordListView.getCheckedItemPositions();
	   	           
	   				break;
   			}
   		} catch (Exception e) {
   			e.printStackTrace();
   			Utils.writeLog("[RecordScreen] onOptionsItemSelected error : "+e.toString(), 3);
		}
		return super.onOptionsItemSelected(aMenuItem);
	}
 
    /**
     * true shows the custom Cancel/Delete bar in place of the home icon and title; false restores
     * the home icon and title.
     */
    private void showActionMenu(boolean flag) {
    	try {
    		// 메뉴 버튼 보이기설정
    		if(flag) {
    			getActionBar().setDisplayShowCustomEnabled(true);
    			getActionBar().setDisplayShowHomeEnabled(false);
    			getActionBar().setDisplayShowTitleEnabled(false);
    		} else {
    			getActionBar().setDisplayShowCustomEnabled(false);
    			getActionBar().setDisplayShowHomeEnabled(true);
    			getActionBar().setDisplayShowTitleEnabled(true);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog("[RecordScreen] changeActionBarMenu error : "+e.toString(), 3);
    	}
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	try {
    		if (this.dialog == null) {
        		this.dialog = new ProgressDialog(this);
    		}
    		
    		if (this.dialog != null) {
		        this.dialog.setMessage(SmvMain.mContext.getString(R.string.loading_file));
		        this.dialog.setIndeterminate(true);
		        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        this.dialog.setCancelable(false);
    		}
            dialog = this.dialog;
    	} catch(Exception e) {
    		e.printStackTrace();
    		Utils.writeLog("[RecordScreen] onCreateDialog() ERROR (reason : "+e.toString()+")", 3);
		}
        return dialog;
	}


	@Override
	public void onClick(View v) {
		try {
			// The popup opens only when at least one entry of checkList is true; otherwise the tap
			// does nothing.
			if(v == btnDelete){
				
				Boolean checkFlag = false;
				
				for(int i=0;i<=checkList.size()-1;i++){
					if(checkList.get(checkList.keyAt(i))==true){
						checkFlag = true;
						break;
					}
				}
				
				
				if(checkFlag == true){
					Intent popupRec = new Intent(this, RecordPopupActivity.class);
					startActivityForResult(popupRec,START_POPUP);
				} 					 
			} else if(v == btnCancel){
				recordScreenNormalMode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] onClick error : "+e.toString(), 3);
		}
	}

	
	/**
	 * Leaves selection mode: it shows the spacer again, hides the select-all panel, swaps in a
	 * mode-0 adapter, and hides the custom bar. Only Refresh is added back here;
	 * onPrepareOptionsMenu builds the full menu the next time it runs.
	 */
	private void recordScreenNormalMode(){
		try {
			viewSpace.setVisibility(ViewGroup.VISIBLE);
			mSelectListAllPanel.setVisibility(ViewGroup.GONE);
            mRecordListAdapter = new RecordListAdapter (this, R.layout.record_list_item, mRecordDataList,0);
            recordListView.setAdapter(mRecordListAdapter);
            showActionMenu(false);
            
            if(mOptionsMenu != null){
            	mOptionsMenu.add(0, MENU_REFRESH, 0,getString(R.string.record_refresh)).setIcon(android.R.drawable.ic_menu_rotate);
			}
            
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] normalMode error : "+e.toString(), 3);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode){
    		case START_POPUP:
    			switch(resultCode){				
    				case 1:
    					try {
    						deleteRecordFile();
    						setRecordFile();
    						
    						// setChecked fires onCheckedChanged only if the box was checked; in
    						// that case every row is unchecked.
    						cbSelectFake.setChecked(false); 
    			 			cbSelectAll.setVisibility(ListView.INVISIBLE);
    			 			checkList = recordListView.getCheckedItemPositions();
    			 			mRecordListAdapter.notifyDataSetChanged();
    			 			
    			 			File[] mFile = getRecordFile();
    			 			if(mFile != null){
    			 				if(mFile.length < 1){
    			 					recordScreenNormalMode();
    			 				}
    			 			} else {
    			 				recordScreenNormalMode();
    			 			}
    					} catch (Exception e) {
    						e.printStackTrace();
    					}

    					break;
    			}
    		break;
    	}
    }

	@Override
	public void onCheckedChanged(CompoundButton v, boolean b) {
		try {	
			for (int i=0; i<recordListView.getCount(); i++) {
				recordListView.setItemChecked(i,b);
			}
			checkList = recordListView.getCheckedItemPositions();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] onCheckedChanged error : "+e.toString(), 3);
		}
	}
	
	Runnable recordLoadRunnable = new RecordLoadRunnable(this);
	
	/**
	 * Counts the true values in checkList and enables Delete only if there is at least one. If
	 * btnDelete is null, the exception is caught and only logged.
	 */
	public static void setEnableDeleteButton(){
		try {
			int count = 0;
			for(int i=0;i<=checkList.size()-1;i++){
				if( checkList.valueAt(i) == true ) {
					count++;
				}
			}
			if(count == 0){
				btnDelete.setEnabled(false); 
			} else {
				btnDelete.setEnabled(true); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] setEnableDeleteButton error : "+e.toString(), 3);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		try {
			menu.add(0, MENU_DELETE, 0, R.string.del);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] onCreateContextMenu error : "+e.toString(), 3);
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			case MENU_DELETE:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                deleteRecordFile(info.position);
                setRecordFile();
				checkList = recordListView.getCheckedItemPositions();
				mRecordListAdapter.notifyDataSetChanged();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] onContextItemSelected error : "+e.toString(), 3);
		}
		return super.onContextItemSelected(item);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				try{
					if(mRecordListAdapter.getMode() == 1){
						recordScreenNormalMode();
						return ret;
					}
				}	catch (Exception e) {
						Utils.writeLog( e.toString(), 3 );
						e.printStackTrace();
				}			
				break;
			}
			default:
			{
				break;
			}
		}
		
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}

    /* Date 기준으로 Sort ArrayList */
	private void setSortArrayList() {
		try {
			Collections.sort( mRecordDataList, recordSortComparator );
			Collections.reverse( mRecordDataList );
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] setSortArrayList error : "+e.toString(), 3);
		}
	}
}
