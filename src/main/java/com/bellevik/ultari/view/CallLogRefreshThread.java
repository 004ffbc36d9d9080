/*
 * Rebuilds the call-log list shown by CallLogFragment2 on a background thread that starts itself
 * as soon as it is constructed. The run reads rows from FavoriteDb and compares a snapshot of the
 * first and last rows, the row count and the filter with the one saved on the fragment. On a match
 * it does nothing; otherwise it refills the fragment's allItems with header and call entries.
 * Results go back to the UI through the fragment's callLogHandler as message codes 54, 112, 129
 * and 131. With XML sync on, today's rows with no value at index 6 are grouped by number in
 * xmlInfoMap, and one PcidParserUtil is created per number.
 */
package com.bellevik.ultari.view;

import android.database.CursorIndexOutOfBoundsException;
import android.util.Log;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ultari.AppConfig;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.FavoriteDb;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.util.CommonUtil;
import com.bellevik.ultari.util.PcidParserUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

class CallLogRefreshThread extends Thread {
    /**
     * Fragment whose fields this thread reads and writes directly from the background, including
     * the snapshot fields, allItems and xmlInfoMap.
     */
    final CallLogFragment2 callLogView;

    public CallLogRefreshThread(CallLogFragment2 view) {
        super();
        this.callLogView = view;
        // Constructing the object is enough to launch a run; a second instance created while one
        // is running does nothing, because of the hasMore check in run.
        start();
    }

    @Override
    public void run() {
        // hasMore works as a busy flag: it is cleared here and set back to true on the exit paths
        // below.
        if (this.callLogView.hasMore) {
            this.callLogView.hasMore = false;
            int counter = 0;
            // set when the call log has not changed; no result message is sent then
            boolean unchanged = false;
            try {
                // Each row is a list of strings; index 0 is used as the row id, 1 as the number, 2
                // as the display name, 3 as the direction code, 4 as the call time, 5 as the
                // title, and 6 to 8 are optional.
                ArrayList<ArrayList<String>> curCallLog = FavoriteDb.getInstance(this.callLogView.getActivity()).getCallLogList();
                Log.d("AtSmart", "[CallLogView] resetCallLog getCount:" + (curCallLog == null ? 0 : curCallLog.size()) + ", isCheckShow:" + this.callLogView.editMode);
                // For an empty log, code 54 is sent and the list cleared; the finally block then
                // also sends 129 because counter is still 0.
                if (curCallLog == null || curCallLog.size() == 0) {
                    Log.d("AtSmart", "[CallLogView] resetCallLog curCallLog return true");
                    this.callLogView.callLogHandler.sendMessage(this.callLogView.callLogHandler.obtainMessage(54));
                    this.callLogView.hasMore = true;
                    this.callLogView.allItems.clear();
                    return;
                }
                String tmpFirstPhoneNumber = (String) ((ArrayList) curCallLog.get(0)).get(1);
                String tmpFirstCallTime = (String) ((ArrayList) curCallLog.get(0)).get(4);
                String tmpLastPhoneNumber = (String) ((ArrayList) curCallLog.get(curCallLog.size() - 1)).get(1);
                String tmpLastCallTime = (String) ((ArrayList) curCallLog.get(curCallLog.size() - 1)).get(4);
                Log.d("AtSmart", "[CallLogView] resetCallLog oldFirstPhoneNumber:" + this.callLogView.searchText + ", tmpFirstPhoneNumber:" + tmpFirstPhoneNumber);
                Log.d("AtSmart", "[CallLogView] resetCallLog oldLastPhoneNumber:" + this.callLogView.pendingName + ", tmpLastPhoneNumber:" + tmpLastPhoneNumber);
                Log.d("AtSmart", "[CallLogView] resetCallLog oldFirstCallTime:" + this.callLogView.pendingNumber + ", tmpFirstCallTime:" + tmpFirstCallTime);
                Log.d("AtSmart", "[CallLogView] resetCallLog oldLastCallTime:" + this.callLogView.pendingPart + ", tmpLastCallTime:" + tmpLastCallTime);
                Log.d("AtSmart", "[CallLogView] resetCallLog curCallLog getCount:" + curCallLog.size() + ", oldCount:" + this.callLogView.selectedIndex);
                Log.d("AtSmart", "[CallLogView] resetCallLog selectMode:" + this.callLogView.currentFilter + ", oldSelect:" + this.callLogView.pendingPosition);
                Log.d("AtSmart", "[CallLogView] resetCallLog isCheckShow:" + this.callLogView.editMode);
                // The stored fields act as the snapshot: searchText holds the first number,
                // pendingName the last number, pendingNumber the first time, pendingPart the last
                // time, selectedIndex the count and pendingPosition the filter. Any difference,
                // even a filter change alone, forces a rebuild.
                if (this.callLogView.searchText.equals(tmpFirstPhoneNumber) && this.callLogView.pendingName.equals(tmpLastPhoneNumber) && this.callLogView.pendingNumber.equals(tmpFirstCallTime) && this.callLogView.pendingPart.equals(tmpLastCallTime) && curCallLog.size() == this.callLogView.selectedIndex && this.callLogView.currentFilter.equals(this.callLogView.pendingPosition)) {
                    Log.d("AtSmart", "[CallLogView] resetCallLog aleardy return");
                    this.callLogView.hasMore = true;
                    // With unchanged set, the finally block sends no message, so the UI keeps its
                    // current list.
                    unchanged = true;
                    return;
                }
                this.callLogView.allItems.clear();
                // The new snapshot is saved before the rows are built, so the next run compares
                // against this pass.
                this.callLogView.searchText = tmpFirstPhoneNumber;
                this.callLogView.pendingName = tmpLastPhoneNumber;
                this.callLogView.pendingNumber = tmpFirstCallTime;
                this.callLogView.pendingPart = tmpLastCallTime;
                this.callLogView.selectedIndex = curCallLog.size();
                this.callLogView.pendingPosition = this.callLogView.currentFilter;
                // Code 54 goes out before any rows are added; the filled list follows in the
                // finally block.
                this.callLogView.callLogHandler.sendMessage(this.callLogView.callLogHandler.obtainMessage(54));
                Log.d("AtSmart", "[CallLogView] resetCallLog handler refresh send");
                // Only the first eight characters are kept, to match the eight-character callDate
                // built below.
                String strNowDate = CommonUtil.getNowDate().substring(0, 8);
                if (AppConfig.isXmlSyncEnabled()) {
                    // The map is emptied or created on every rebuild, so it only holds rows from
                    // this pass.
                    if (this.callLogView.xmlInfoMap != null) {
                        this.callLogView.xmlInfoMap.clear();
                    } else {
                        this.callLogView.xmlInfoMap = new ConcurrentHashMap<>();
                    }
                    AppConfig.writeLog(this.callLogView.getActivity(), "AtSmart", "[CallLogView] resetCallLog use XmlSync. xmlInfoMap clear", 0);
                }
                // selectedValue holds the key of the last header added; it is reset for each
                // rebuild.
                this.callLogView.selectedValue = "";
                if (curCallLog.size() > 0) {
                    for (ArrayList<String> itemList : curCallLog) {
                        String directionLabel = "";
                        String direction = itemList.get(3);
                        // Any other code leaves the label empty, so such rows only pass the filter
                        // when it is all_call or equals the empty label.
                        if (direction.equals("1")) {
                            directionLabel = this.callLogView.getString(R.string.missed_call);
                        } else if (direction.equals("2")) {
                            directionLabel = this.callLogView.getString(R.string.in_call);
                        } else if (direction.equals("3")) {
                            directionLabel = this.callLogView.getString(R.string.out_call);
                        } else if (direction.equals("5")) {
                            directionLabel = this.callLogView.getString(R.string.callback);
                        }
                        String displayName = itemList.get(2);
                        if (this.callLogView.currentFilter.equals(this.callLogView.getString(R.string.all_call)) || this.callLogView.currentFilter.equals(directionLabel)) {
                            ContactInfo category;
                            try {
                                String MyNumber = CommonUtil.formatNumber(CommonUtil.getMyNumber());
                                // The header key is derived from index 4, the same column stored
                                // as the call time.
                                String number = CommonUtil.formatNumber(CommonUtil.normalizeNumber(itemList.get(4)));
                                // A header is added only when the key differs from the previous
                                // header's. For example, keys A, A, B give header A, two entries,
                                // header B, one entry.
                                if (!CommonUtil.isSameNumber(this.callLogView.selectedValue, number)) {
                                    // A key matching the user's own number gets the my_card note,
                                    // and MyNumber becomes the stored key.
                                    if (CommonUtil.isSameNumber(MyNumber, number)) {
                                        category = new ContactInfo();
                                        category.setNote(this.callLogView.getString(R.string.my_card));
                                        category.setSelected(true);
                                        this.callLogView.allItems.add(category);
                                        this.callLogView.selectedValue = MyNumber;
                                    } else {
                                        category = new ContactInfo();
                                        category.setNote(CommonUtil.formatNumber(CommonUtil.normalizeNumber(number)));
                                        category.setSelected(true);
                                        this.callLogView.allItems.add(category);
                                        this.callLogView.selectedValue = number;
                                    }
                                }
                            } catch (Exception e) {
                                // A failed header is only logged; the call entry below is still
                                // added.
                                Log.e("AtSmart", "[CallLogView] add CategoryDate Exception : " + e.toString());
                            }
                            ContactInfo info = new ContactInfo();
                            info.setSubtitle(itemList.get(0));
                            info.setOrganization(itemList.get(4));
                            info.setEmail(directionLabel);
                            String callTime = itemList.get(1);
                            boolean isBlocked = false;
                            try {
                                // a short value that is empty or a negative number gets the blocked-number label
                                if (callTime.toString().length() < 3) {
                                    try {
                                        // Only values shorter than three characters reach here. ""
                                        // is blocked, a value that parses to a non-negative number
                                        // such as "7" is not, and a non-numeric value such as "ab"
                                        // is not. Parse errors are swallowed, leaving isBlocked
                                        // false.
                                        if (!callTime.equals("") && !CallLogFragment2.isNumeric(callTime.replaceAll("-", ""))) {
                                            isBlocked = false;
                                        } else if (callTime.equals("") || Integer.parseInt(callTime) < 0) {
                                            isBlocked = true;
                                        }
                                    } catch (Exception e2) {
                                    }
                                }
                                if (isBlocked) {
                                    // Blocked rows show the blocknum label in place of the name
                                    // and carry an empty number.
                                    info.setName(this.callLogView.getString(R.string.blocknum));
                                    info.setNumber("");
                                } else {
                                    info.setName(displayName);
                                    info.setNumber(callTime);
                                }
                            } catch (Exception e) {
                                Log.e("AtSmart", e.getMessage(), e);
                            }
                            info.setTitle(itemList.get(5));
                            // Call entries carry type "false", while header entries are the ones
                            // marked selected.
                            info.setType("false");
                            info.setLabel(this.callLogView.extraText);
                            // Columns 6 to 8 are read only when the row is long enough, so shorter
                            // rows leave those fields unset.
                            if (itemList.size() > 6) {
                                info.setAddress(itemList.get(6));
                            }
                            if (itemList.size() > 7) {
                                info.setDepartment(itemList.get(7));
                            }
                            if (itemList.size() > 8) {
                                info.setSortKey(itemList.get(8));
                            }
                            this.callLogView.allItems.add(info);
                            // counter counts call entries only; headers never raise it.
                            counter++;
                            if (AppConfig.isXmlSyncEnabled()) {
                                String pcId = info.getAddress();
                                String rowId = info.getSubtitle();
                                // Only entries without a value at index 6 are tracked for lookup.
                                if (pcId == null || pcId.equals("")) {
                                    // The number becomes the map key with dashes removed, so
                                    // "12-34" and "1234" share one list of row ids.
                                    callTime = callTime.replaceAll("-", "").trim();
                                    String callDate = info.getOrganization().replaceAll("-", "").replaceAll(" ", "");
                                    // Dashes and spaces are stripped and the first eight
                                    // characters are kept, so the value can be compared with
                                    // strNowDate.
                                    if (callDate.length() >= 8) {
                                        callDate = callDate.substring(0, 8);
                                    }
                                    AppConfig.writeLog(this.callLogView.getActivity(), "AtSmart", "[CallLogView] resetCallLog - empId is empty. date:" + callDate + ", nowDate:" + strNowDate + ", number:" + callTime + ", callRowId:" + rowId, 0);
                                    // Only calls whose date matches the current date are
                                    // collected.
                                    if (strNowDate.equals(callDate) && this.callLogView.xmlInfoMap != null) {
                                        if (this.callLogView.xmlInfoMap.containsKey(callTime)) {
                                            ((ArrayList) this.callLogView.xmlInfoMap.get(callTime)).add(rowId);
                                        } else {
                                            ArrayList<String> newRowIds = new ArrayList<>();
                                            newRowIds.add(rowId);
                                            this.callLogView.xmlInfoMap.put(callTime, newRowIds);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (CursorIndexOutOfBoundsException e3) {
                // Both exception types are handled the same way; the finally block still reports
                // whatever was built before the failure.
                this.callLogView.logError(e3);
            } catch (Exception e4) {
                this.callLogView.logError(e4);
            } finally {
                if (!unchanged) {
                    // When no call entry was added, only code 129 is sent.
                    if (counter <= 0) {
                        this.callLogView.callLogHandler.sendEmptyMessage(129);
                    } else {
                        // Code 112 carries allItems itself, the same list a later run clears and
                        // refills; code 131 follows it.
                        this.callLogView.callLogHandler.sendMessage(this.callLogView.callLogHandler.obtainMessage(112, this.callLogView.allItems));
                        this.callLogView.callLogHandler.sendEmptyMessage(131);
                    }
                }
            }
            // Reached after a full rebuild or a caught exception; the early returns above already
            // reset the flag themselves.
            this.callLogView.hasMore = true;
            if (AppConfig.isXmlSyncEnabled()) {
                // Read from the user preferences, defaulting to an empty string.
                String myPhoneNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
                // Runs only after a rebuild. Each distinct number gets one parser; its row ids are
                // only logged.
                for (String pnumber : this.callLogView.xmlInfoMap.keySet()) {
                    ArrayList<String> rowIdList = (ArrayList) this.callLogView.xmlInfoMap.get(pnumber);
                    if (rowIdList != null && rowIdList.size() > 0) {
                        for (String rowId2 : rowIdList) {
                            AppConfig.writeLog(this.callLogView.getActivity(), "AtSmart", "[CallLogView] resetCallLog - not found pcid. number:" + pnumber + ", array linked rowId:" + rowId2 + ", myPhoneNumber:" + myPhoneNumber, 0);
                        }
                    }
                    // Each parser is handed the number, the user's own number and the fragment's
                    // handler.
                    new PcidParserUtil(pnumber, myPhoneNumber, this.callLogView.callLogHandler);
                }
            }
        }
    }
}
