/*
 * Applies a search result to one call-log row on the adapter's main looper. A message with what 83
 * carries a ContactInfo whose subtitle is the call id to match. The first unselected entry in the
 * adapter's items with that subtitle gets the result's name, number, department and address, and
 * then the adapter redraws. Other message codes go to the default Handler behavior.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.subdata.ContactInfo;

class CallLogHandler extends Handler {
	
	/**
	 * Gives the handler access to the shared items list and, through owner, the activity used for
	 * logging.
	 */
	final CallLogAdapter adapter;
	
	CallLogHandler(CallLogAdapter adapter, Looper looper){
		super(looper);
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
    	// AM_SEARCH_REDRAW: 검색 결과로 목록 항목 갱신 처리
    	if (msg.what == 83) {
        try {
        		// 메시지로 전달받은 검색 결과
        		ContactInfo item = (ContactInfo) msg.obj;
        		
        		// 검색 대상 id값 설정(통화 id 사용)
        		String rowId = item.getSubtitle();
        		String name = item.getName();
        		String phone = item.getNumber();
        		String subPart = item.getDepartment();
        		String empId = item.getAddress();
        		
	    		AppState.writeLog(adapter.owner.getActivity(), "AtSmart", "[CallLogView] itemHandler1 - AM_SEARCH_REDRAW target rowId:" + rowId +
	    				", set name:" + name + ", phone:" + phone + ", subPart:" + subPart + ", empId:" + empId , 0);
	    				
        		// rowId 가 같은 대상을 찾아서 이름, 번호, 조직, 계정명을 설정 후 어댑터를 갱신 함
        		AppState.writeLog(adapter.owner.getActivity(), "AtSmart", "[CallLogView] itemHandler1 - AM_SEARCH_REDRAW target rowId:" + rowId + ", contactList size:" + adapter.items.size(),  0);
        		// Selected entries are skipped, and the loop stops at the first match. When
        		// nothing matches, no entry changes and no redraw happens.
        		for (ContactInfo itemEntry : adapter.items) {
                	if (!itemEntry.isSelected()) {
                		// 현재 선택되지 않은 목록에 대해서만 수행
                		AppState.writeLog(adapter.owner.getActivity(), "AtSmart", "[CallLogView] itemHandler1 - AM_SEARCH_REDRAW target rowId:" + rowId + ", contactList size:" + adapter.items.size() + ", target name:" + itemEntry.getName() + ", target date:" +itemEntry.getOrganization() + ", loop callId:" + itemEntry.getSubtitle(),  0);
                		if (itemEntry.getSubtitle().equals(rowId)) {
		    				// 대상이면
	        				itemEntry.setName(name);
	        				itemEntry.setNumber(phone);
	        				itemEntry.setDepartment(subPart);
	        				itemEntry.setAddress(empId);
	        	    		AppState.writeLog(adapter.owner.getActivity(), "AtSmart", "[CallLogView] itemHandler2 - AM_SEARCH_REDRAW target rowId:" + rowId + ", set name:" + name + ", phone:" + phone + ", subPart:" + subPart + ", empId:" + empId , 0);
	        				// 검색 목록 갱신
	        				adapter.notifyDataSetChanged();
	        				break;
	        			}
                	} // if (!itemEntry.isSelected()) 
	    		} // for (ContactInfo itemEntry : adapter.items) 
        		
        		return;
        } catch (Exception e) {
        	// Exceptions from a malformed message are printed and otherwise ignored.
        	e.printStackTrace();
        }
    	} else {
        super.handleMessage(msg);
    	}
	}
	
	
}
