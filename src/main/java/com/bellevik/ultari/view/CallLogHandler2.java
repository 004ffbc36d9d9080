/*
 * Applies UI changes to a CallLogFragment2 from messages on the looper it is given, which the
 * fragment sets to the main looper. Messages 54 and 112 clear and fill the adapter, and 129 and
 * 131 switch between the list and the empty layout. Message 37 carries a JSON record whose number
 * is matched against the fragment's xmlInfoMap; each linked row is then updated in PreferenceStore
 * and forwarded to the adapter's own handler. Any exception, including a missing JSON key, is
 * logged through the owner rather than thrown.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ContactInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class CallLogHandler2 extends Handler {
    final CallLogFragment2 owner;
    CallLogHandler2(CallLogFragment2 owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 54) {
                owner.adapter.clear();
            } else if (msg.what == 112) {
                // msg.obj must be an ArrayList of ContactInfo. At most pageSize rows are appended
                // after the current ones: with 95 items and pageSize 40, only items 0 to 39 are
                // added.
                ArrayList<ContactInfo> items = (ArrayList<ContactInfo>) msg.obj;
                int limit = items.size() < owner.pageSize ? items.size() : owner.pageSize;

                for (int i = 0; i < limit; i++) {
                    ContactInfo contactInfo = items.get(i);
                    owner.adapter.insert(contactInfo, owner.adapter.getCount());
                }
                owner.adapter.notifyDataSetChanged();

            } else if (msg.what == 97) {
            } else if (msg.what == 129) {
                //데이터가 없는경우
                if (owner.listView != null) owner.listView.setVisibility(View.GONE);
                if (owner.emptyLayout != null) owner.emptyLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == 131) {
                //데이터가 있는경우
                if (owner.listView != null) owner.listView.setVisibility(View.VISIBLE);
                if (owner.emptyLayout != null) owner.emptyLayout.setVisibility(View.GONE);
            } else if (msg.what == 37) {
                JSONObject jo_inside = (JSONObject) msg.obj;

                String number = jo_inside.getString("number");
                // Dashes are removed only for the map key and the logs, while the stored update
                // and the forwarded row keep the number as received. For example, "010-12-34" is
                // looked up as "0101234".
                String modiNumber = number.replaceAll("-","");
                String name = jo_inside.getString("name");
                String subPartName = jo_inside.getString("subpart");
                String empId = jo_inside.getString("empid");
                String position = jo_inside.getString("position");

                owner.log("[CallLogView] XML get number:" + modiNumber + ", name:" + name + ", subPartName:" + subPartName + ", empId:" + empId + ", position:" + position, 0);

                // For each row id linked to the number, the row is updated in PreferenceStore and
                // then sent to the adapter as message 83. The ContactInfo carries the row id in
                // subtitle and empId in address.
                if (owner.xmlInfoMap.get(modiNumber) != null) {
                    ArrayList<String> rowids = owner.xmlInfoMap.get(modiNumber);
                    if (rowids != null && rowids.size() > 0) {
                        for (String rowid : rowids) {
                            PreferenceStore.getInstance(owner.getActivity()).updateContactInfo(rowid, number, name, empId, subPartName, position);
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setSubtitle(rowid);
                            contactInfo.setName(name);
                            contactInfo.setNumber(number);
                            contactInfo.setDepartment(subPartName);
                            contactInfo.setAddress(empId);
                            Message xmlMsg = new Message();
                            xmlMsg.what = 83;
                            xmlMsg.obj = contactInfo;
                            if (owner.adapter != null) {
                                owner.adapter.handler.sendMessage(xmlMsg);
                            }
                            owner.log("[CallLogView] XML get number:" + modiNumber + ", linked rowId:" + rowid, 0);
                        }
                    } else {
                        owner.log("[CallLogView] XML get number:" + modiNumber + ", not found linked rowId", 0);
                    }
                } else {
                    owner.log("[CallLogView] XML get number:" + modiNumber + ", not found xmlInfoMap", 0);
                }

            } else {
                // Any other message code goes to the default Handler handling.
                super.handleMessage(msg);
            }
        } catch (Exception e) {
            owner.logError(e);
        }
    }

}
