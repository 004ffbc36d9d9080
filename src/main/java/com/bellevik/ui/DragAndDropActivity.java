/*
 * Lets the user reorder the audio codec list by dragging, then saves the new order. The list
 * starts from the codec name and payload strings in the secure preferences, or from the current
 * settings when nothing is saved. Each pair becomes one row in data, which backs the
 * SimpleAdapter. The list view calls drag and then drop, and drop moves the row and refreshes the
 * list. Back joins the rows into two ";"-separated strings and writes them back, and the menu item
 * restores the current settings.
 */
package com.bellevik.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragAndDropActivity extends ListActivity implements View.OnClickListener, DragAndDropListView.DragListener, DragAndDropListView.DropListener, UIConstants {
	private static final String NAME = "name";
	private static final String PAYLOAD = "payload";
	private static final int INITIALIZE = 0;

	private DragAndDropListView listInfoType;
	/**
	 * Row order here is the order that gets saved; each map holds a codec name and its payload.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;

	/**
	 * Set by drag and cleared by a drop that moves a row, so a drop with no drag before it does
	 * nothing.
	 */
	private boolean	isDnd = false;
	CustomSecureSharedPreference spSecureTemp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.dragndrop);
			new Utils(SmvMain.mContext).showToastById(R.string.txt_dragndrop_msg, Toast.LENGTH_LONG);
			
			spSecureTemp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.tempPrefFileName ,Context.MODE_MULTI_PROCESS);
			
			String audio_codec = SmvMain.rs.getCodecName();
			String audio_codec_payload = SmvMain.rs.getCodecPayload();
			// The current settings are the fallbacks, so with nothing saved the saved values equal
			// the current ones and the branch below changes nothing.
			String saved_codec = spSecureTemp.getString("audio_codec", audio_codec);
			String saved_codec_payload = spSecureTemp.getString("audio_codec_payload", audio_codec_payload);
			
			// 저장된 값이 있으면 그것을 사용
			if(!saved_codec.equals("")){
				audio_codec = saved_codec;
				audio_codec_payload = saved_codec_payload;
			}
			
			// Names and payloads are paired by index, for example "A;B" with "0;8" gives rows A/0
			// and B/8.
			String[] strCodecArr = audio_codec.split(";");
			String[] strCodecPayloadArr = audio_codec_payload.split(";");
			
			for(int i=0; i < strCodecArr.length; i++)	{
				// A slot empty in both strings is skipped, and a name with no payload gets its
				// payload looked up from the name.
				if(strCodecArr[i].equals("") && strCodecPayloadArr[i].equals("")){	// 값이 없다
					continue;
				} else if(!strCodecArr[i].equals("") && strCodecPayloadArr[i].equals("")) {	// codec name 값만 있다
					Utils mUtil = new Utils(SmvMain.mContext);
					strCodecPayloadArr[i] = mUtil.getCodecPayload(strCodecArr[i]);
				}
				Map<String, String> item = new HashMap<String, String>(2);
				item.put(NAME, strCodecArr[i]);
				item.put(PAYLOAD, strCodecPayloadArr[i]);
				data.add(item);
			}
			
			listInfoType = (DragAndDropListView) findViewById(android.R.id.list);
			mAdapter =	new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, new String[] {NAME, PAYLOAD}, new int[] {android.R.id.text1, android.R.id.text2});
			setListAdapter(mAdapter);

			listInfoType.setDragListener(this);
			listInfoType.setDropListener(this); 
			
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DragAndDropActivity] onCreate error : " + e.toString(), 3);
		}
	}

	@Override
	public void onClick(View v) {	}

	@Override
	public void drag(int from, int to) {
		try {
			// Only records that a drag has begun; the row itself moves in drop.
			if (!isDnd) {
				isDnd = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DragAndDropActivity] drag error : " + e.toString(), 3);
		}
	}

	@Override
	public void drop(int from, int to) {
		try {
			// Removing first, then inserting at to, moves the row; with rows A,B,C, from 0 to 2
			// gives B,C,A.
			if (isDnd && from !=to) {
				Map<String, String> item = data.remove(from);
				data.add(to, item);
				isDnd = false;
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DragAndDropActivity] drop error : " + e.toString(), 3);
		}
	}

	@Override
	public void onBackPressed() {
		// The preferences are written after super.onBackPressed, which already finishes the
		// activity.
		super.onBackPressed();
		try {
			int arraySize = data.size();
			
			// 빈 리스트 추가
			for(int i=arraySize-1; i<=3; i++){
				Map<String, String> item = new HashMap<String, String>(2);
				item.put(NAME, "");
				item.put(PAYLOAD, "");
				data.add(item);
			}
			
			String save_name = "", save_payload = "";
			
			// Joins with ";" only when something is already collected, so rows A and B plus three
			// blanks give "A;B;;;", and on the next load split drops those trailing blanks again.
			for(int i=0; i<data.size(); i++){
				save_name += (save_name.equals("")? "" : ";") + data.get(i).get(NAME);
				save_payload += (save_payload.equals("")? "" : ";") + data.get(i).get(PAYLOAD);
			}
			
			// set 하고 닫고. 
			SharedPreferences.Editor e = spSecureTemp.edit();
			e.putString("audio_codec", save_name);
			e.putString("audio_codec_payload", save_payload);
			e.commit();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DragAndDropActivity] onBackPressed error : " + e.toString(), 3);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the single reset entry, handled under INITIALIZE below.
		menu.add(0, INITIALIZE, 0, getString(R.string.txt_dragndrop_initialize)); // 초기화
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try{
			switch (item.getItemId()) {
				case INITIALIZE: //메뉴 선택시 item id로 구분
					String audio_codec = SmvMain.rs.getCodecName();
					String audio_codec_payload = SmvMain.rs.getCodecPayload();
					
					// Overwrites the saved order with the current settings, so reading it back
					// just below returns those same values.
					SharedPreferences.Editor e = spSecureTemp.edit();
					e.putString("audio_codec", audio_codec);
					e.putString("audio_codec_payload", audio_codec_payload);
					e.commit();
					
					// Emptied before refilling, so the reset list holds no rows from the old
					// order.
					data.clear();
					
					audio_codec = spSecureTemp.getString("audio_codec", audio_codec);
					audio_codec_payload = spSecureTemp.getString("audio_codec_payload", audio_codec_payload);
					
					String[] strCodecArr = audio_codec.split(";");
					String[] strCodecPayloadArr = audio_codec_payload.split(";");
					
					for(int i=0; i < strCodecArr.length; i++)	{
						if(strCodecArr[i].equals("") && strCodecPayloadArr[i].equals("")){	// 값이 없다
							continue;
						} else if(!strCodecArr[i].equals("") && strCodecPayloadArr[i].equals("")) {	// codec name 값만 있다
							Utils mUtil = new Utils(SmvMain.mContext);
							strCodecPayloadArr[i] = mUtil.getCodecPayload(strCodecArr[i]);
						}
						Map<String, String> item2 = new HashMap<String, String>(2);
						item2.put(NAME, strCodecArr[i]);
						item2.put(PAYLOAD, strCodecPayloadArr[i]);
						data.add(item2);
					}
					
					listInfoType = (DragAndDropListView) findViewById(android.R.id.list);
					// A new adapter over the refilled list replaces the old one, which showed the
					// rows from before the reset.
					mAdapter =	new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, new String[] {NAME, PAYLOAD}, new int[] {android.R.id.text1, android.R.id.text2});
					setListAdapter(mAdapter);
					break;
			}
		} catch (Exception e){
			e.printStackTrace();
			Utils.writeLog("[DragAndDropActivity] onOptionsItemSelected error : " + e.toString(), 3);
		}
		// Called for every item, whether or not it was handled above.
		return super.onOptionsItemSelected(item);
	}
}
