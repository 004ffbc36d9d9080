package com.zalvevel.ui;

import android.util.Log;

import java.util.Vector;

public class PopupInfoList {

	public static String TAG = "SMV";

	Vector<PopupInfo> popupInfos = new Vector<PopupInfo>();

	/**
	 * constructor
	 */
	public PopupInfoList() {

	}

	/**
	 * get current info list count 현재 info list 개수
	 */
	public int size() {
		return popupInfos.size();
	}

	/**
	 * add PopupInfo item 하나의 PopupInfo를 리스트에 추가한다. add single popup info into popup
	 * info list
	 * 
	 * @param info
	 *            PopupInfo
	 */
	public boolean add(PopupInfo info) {

		boolean ret = false;

		if (info != null) {
			info.popupId = info.popupId.trim();
			Log.d(TAG, "[PopupInfoList] add PopupInfo:" + info.popupId);
			ret = popupInfos.add(info);
		} else {
			Log.e(TAG, "[PopupInfoList] add PopupInfo is null!");
		}

		return ret;
	}

	/**
	 * get a PopupInfo item from list Info list의 해당 index의 PopupInfo객체를 얻는다.
	 * 
	 * @param index
	 *            index number of PopupInfo
	 * @return Info list의 해당 index의 PopupInfo객체, null if not contained
	 */
	public PopupInfo get(int index) {
		int nSize = popupInfos.size();
		PopupInfo ret = null;
		for (int i = 0; i < nSize; i++) {
			ret = popupInfos.get(i);
			if (i == index && ret != null) {
				return ret;
			}
		}

		return null;
	}

	/**
	 * get a PopupInfo item from list with popup id User ID값으로 해당 PopupInfo 아이템을 얻는다.
	 * 
	 * @param userid
	 *            id of PopupInfo
	 * @return userid에 해당하는 PopupInfo 아이템, null if not contained
	 */
	public PopupInfo findById(String userid) {
		int nSize = popupInfos.size();
		PopupInfo ret = null;
		for (int i = 0; i < nSize; i++) {
			PopupInfo item = popupInfos.get(i);
			if (item.popupId.equals(userid)) {
				ret = item;
				break;
			}
		}

		return ret;
	}

	/**
	 * remove a PopupInfo which has a same user id item from list User ID값과 일치하는
	 * PopupInfo 아이템을 리스트에서 삭제한다.
	 */
	public boolean removeById(String userid) {
		boolean ret = false;

		int nSize = popupInfos.size();
		PopupInfo item = null;
		for (int i = 0; i < nSize; i++) {
			item = popupInfos.get(i);
			if (item.popupId.equals(userid)) {
				popupInfos.remove(i);
				Log.e(TAG, "[PopupInfoList] Removed a popup info id [" + userid + "]");
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * clear popup info list 저장된 popup info list를 모두 지운다.
	 */
	public void clear() {
		try {
			Log.w(TAG, "[PopupInfoList] remove all popup info.");
			popupInfos.removeAllElements();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Check info list has same UserID vector에 string이 있는지 검사한다.
	 * 
	 * @param userid
	 *            check string
	 * @return 리스트내에 해당 스트링이 있는지 여부
	 */
	public boolean containsId(String userid) {
		if (userid != null) {
			userid = userid.trim();

			int nSize = popupInfos.size();
			for (int i = 0; i < nSize; i++) {
				PopupInfo info = popupInfos.get(i);
				if (info.popupId.equals(userid)) {
					return true;
				}
			}
		}
		return false;
	}
}
