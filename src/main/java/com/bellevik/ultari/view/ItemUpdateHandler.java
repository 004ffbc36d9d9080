/*
 * Updates visible call-log rows from message 114, whose obj is a string list of number, uri and an
 * optional raw name. Only rows between the first and last visible positions are checked, each is
 * matched by exact number, and each match is redrawn through refreshRow.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.subdata.ContactInfo;

import java.util.ArrayList;

class ItemUpdateHandler extends Handler {
    final CallLogFragment2 owner;
    ItemUpdateHandler(CallLogFragment2 owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 114) {
                ArrayList<String> data = (ArrayList<String>) msg.obj;
                if (data != null) {
                    for (int i = owner.listView.getFirstVisiblePosition(); i <= owner.listView.getLastVisiblePosition(); i++) {
                        ContactInfo contactInfo = (ContactInfo) owner.listView.getItemAtPosition(i);
                        // A list with fewer than two entries changes no row. [number, uri] sets
                        // only uri, and a third entry also sets rawName.
                        if (data.size() <= 1) continue;

                        if (contactInfo.getNumber().equals(data.get(0))) {
                            contactInfo.uri = data.get(1);
                            if (data.size() == 3) {
                                contactInfo.rawName = data.get(2);
                            }
                            owner.refreshRow(i);
                        }
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        } catch (Exception e) {
            owner.logError(e);
        }
    }
}
