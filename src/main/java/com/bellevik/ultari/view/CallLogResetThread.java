/*
 * Rebuilds the call list of a CallLogFragment on a background thread that its own constructor
 * starts. It queries the call log and builds a fingerprint from the first and last rows' number
 * and date, the row count and the current filter. If that fingerprint matches the values stored on
 * the fragment from the previous load, it returns without rebuilding. Otherwise it stores the new
 * fingerprint, clears allItems and walks the cursor, adding a day header item before each new day
 * and one item per call that passes the filter. The UI learns of results only through messages on
 * the fragment's uiHandler.
 */
package com.bellevik.ultari.view;

import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

class CallLogResetThread
        extends Thread {
    /**
     * Building the object is enough to launch the reload, so callers need not call start().
     */
    public CallLogResetThread(com.bellevik.ultari.view.CallLogFragment view) {

        super();
        callView = view;
        // start() comes last so that callView is assigned before run() reads it.
        start();
    }

    /**
     * The fragment whose list, fingerprint fields, flags and handler this thread reads and writes.
     */
    final com.bellevik.ultari.view.CallLogFragment callView;

    @Override
    public void run() {

        android.database.Cursor cursor;
        android.os.Message message;
        android.os.Message message4;

        Log.d("AtSmart", "[CallView] resetCallLog:" + callView.loadComplete);
        // A reset runs only after the previous load has finished. The flag is checked and cleared
        // here under a lock and set back to true on every way out of this branch.
        boolean claimed;
        synchronized (callView) {
            claimed = callView.loadComplete;
            if (claimed) {
                callView.loadComplete = false;
            }
        }
        if (claimed) {
            // 14 is a fixed setting, so only the default branch runs
            switch (AppState.SITE_CODE) {
                default:
                    break;
                case 30:
                case 31:
                    // The map is emptied and refilled from the stored call log, keyed by date
                    // text, so the name lookup further down sees only the current rows.
                    com.bellevik.ultari.AppState.sessionMap.clear();
                    // The cache is filled only when this preference holds "Y"; otherwise the map
                    // stays empty and every row keeps its call-log name.
                    if (callView.getActivity().getSharedPreferences("PSNM_CALLLOG_PCID", 0).getString("text", "").equals("Y")) {
                        java.util.ArrayList curCallLog = ((com.bellevik.ultari.chat.PreferenceStore) (com.bellevik.ultari.chat.PreferenceStore.getFavoriteDb(callView.getActivity()))).selectCallLog();
                        int selectCallLogCount = curCallLog.size();
                        Log.d("AtSmart", "[CallView] resetCallLog selectCallLog. getCount:" + selectCallLogCount);
                        if ((curCallLog != null) && (curCallLog.size() > 0)) {
                            java.util.Iterator rowIterator = curCallLog.iterator();
                            String cinumber;
                            String ciname;
                            String cidate;
                            while (rowIterator.hasNext()) {
                                java.util.ArrayList row = (java.util.ArrayList) rowIterator.next();
                                // Each stored row is a list read by position: index 1 is the
                                // number, 2 the name and 4 the date.
                                cinumber = (String) row.get(1);
                                ciname = (String) row.get(2);
                                cidate = (String) row.get(4);
                                // A row with any empty field is skipped, so it can never override
                                // a name.
                                if ((!cinumber.equals("")) && (!ciname.equals("")) && (!cidate.equals(""))) {
                                    com.bellevik.ultari.subdata.CallLogItem item = new com.bellevik.ultari.subdata.CallLogItem();
                                    item.setNumber(cinumber);
                                    item.setName(ciname);
                                    item.setOrganization(cidate);
                                    Log.d("AtSmart", "[CallView] resetCallLog callLogArray add number:" + cinumber + ", name:" + ciname + ", date:" + cidate);
                                    // The date goes into the organization field and also serves as
                                    // the key, matching how the rows below store their formatted
                                    // date.
                                    com.bellevik.ultari.AppState.sessionMap.put(cidate, item);
                                }
                            }
                        }
                    }
                    break;
            }
            callView.loadComplete = false;
            cursor = null;
            int curCount = 0;
            Long mFilter = Long.valueOf(0L);

            try {
                cursor = callView.queryCallLog(callView.getActivity());
                String tmpFirstPhoneNumber;
                String tmpFirstCallTime;
                String tmpLastPhoneNumber;
                String tmpLastCallTime;
                // Even on this early return the finally block runs, so a cursor that is non-null
                // but empty still gets message 129 and is closed.
                if ((cursor == null) || (cursor.getCount() <= 0)) {
                    Log.d("AtSmart", "[CallView] resetCallLog curCallLog return true");
                    message4 = callView.uiHandler.obtainMessage(54);
                    callView.uiHandler.sendMessage(message4);
                    callView.loadComplete = true;
                    callView.allItems.clear();
                    return;
                } else {
                    Log.d("AtSmart", "[CallView] resetCallLog getCount:" + cursor.getCount() + ", isCheckShow:" + callView.checkShow);
                    // The first and last rows are read before the walk, which is why the walk
                    // below moves back to the first row.
                    cursor.moveToFirst();
                    tmpFirstPhoneNumber = cursor.getString(cursor.getColumnIndex("number"));
                    tmpFirstCallTime = cursor.getString(cursor.getColumnIndex("date"));
                    cursor.moveToLast();
                    tmpLastPhoneNumber = cursor.getString(cursor.getColumnIndex("number"));
                    tmpLastCallTime = cursor.getString(cursor.getColumnIndex("date"));
                    Log.d("AtSmart", "[CallView] resetCallLog oldFirstPhoneNumber:" + callView.selectedText + ", tmpFirstPhoneNumber:" + tmpFirstPhoneNumber);
                    Log.d("AtSmart", "[CallView] resetCallLog oldLastPhoneNumber:" + callView.sortOrder + ", tmpLastPhoneNumber:" + tmpLastPhoneNumber);
                    Log.d("AtSmart", "[CallView] resetCallLog oldFirstCallTime:" + callView.sortKey + ", tmpFirstCallTime:" + tmpFirstCallTime);
                    Log.d("AtSmart", "[CallView] resetCallLog oldLastCallTime:" + callView.startDate + ", tmpLastCallTime:" + tmpLastCallTime);
                    Log.d("AtSmart", "[CallView] resetCallLog curCallLog getCount:" + cursor.getCount() + ", oldCount:" + callView.selectedIndex);
                    Log.d("AtSmart", "[CallView] resetCallLog selectMode:" + callView.currentFilter + ", oldSelect:" + callView.endDate);
                    Log.d("AtSmart", "[CallView] resetCallLog isCheckShow:" + callView.checkShow);
                    // All six values must match to skip the rebuild, with endDate holding the
                    // filter of the last load. An unchanged log viewed with the same filter is not
                    // reloaded, while a new call that changes either end row or the count, or a
                    // switch of filter, forces a full rebuild.
                    if ((callView.selectedText.equals(tmpFirstPhoneNumber)) && (callView.sortOrder.equals(tmpLastPhoneNumber)) && (callView.sortKey.equals(tmpFirstCallTime)) && (callView.startDate.equals(tmpLastCallTime)) && (cursor.getCount() == callView.selectedIndex) && (callView.currentFilter.equals(callView.endDate))) {
                        callView.loadComplete = true;
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Nulling the cursor keeps the finally block from sending 129 or closing
                        // it a second time.
                        cursor = null;
                        return;
                    } else {
                        // The old items are dropped and the fingerprint is saved before any row is
                        // read, so the next run compares against this load.
                        callView.allItems.clear();
                        callView.selectedText = tmpFirstPhoneNumber;
                        callView.sortOrder = tmpLastPhoneNumber;
                        callView.sortKey = tmpFirstCallTime;
                        callView.startDate = tmpLastCallTime;
                        callView.selectedIndex = cursor.getCount();
                        callView.endDate = callView.currentFilter;
                        message = callView.uiHandler.obtainMessage(54);
                        callView.uiHandler.sendMessage(message);
                        // Cleared so the day-header check starts from no previous day rather than
                        // the last day of the prior load.
                        callView.lastLoadKey = "";
                    }
                }
                // The cursor was left on the last row while the fingerprint was read, so it must
                // be moved back to the first.
                if ((cursor.moveToFirst()) && (cursor.getCount() > 0)) {
                    for (int i = 0; !cursor.isAfterLast(); i++) {
                        StringBuffer temporary = new StringBuffer();
                        String type;
                        String name;
                        String categoryKeyTime;
                        String categoryMakeTime;
                        String logTime;
                        String logDate;
                        String tmpNumber;
                        String logName;
                        // These are the platform call-log type codes: 1 incoming, 2 outgoing, 3
                        // missed; any other code is shown with the reject label.
                        if (cursor.getString(cursor.getColumnIndex("type")).equals("1")) {
                            type = callView.getString(R.string.call_in);
                        } else if (cursor.getString(cursor.getColumnIndex("type")).equals("2")) {
                            type = callView.getString(R.string.call_out);
                        } else if (cursor.getString(cursor.getColumnIndex("type")).equals("3")) {
                            type = callView.getString(R.string.call_missed);
                        } else {
                            type = callView.getString(R.string.call_reject);
                        }
                        // A call with no cached contact name is labelled with its number.
                        if (cursor.getString(cursor.getColumnIndex("name")) == null) {
                            name = cursor.getString(cursor.getColumnIndex("number"));
                        } else {
                            name = cursor.getString(cursor.getColumnIndex("name"));
                        }
                        // The filter holds a display label, so it is compared with the label just
                        // chosen. With the missed-call filter, only type "3" rows pass. Rows that
                        // fail skip both the header and the item.
                        if ((callView.currentFilter.equals(callView.getString(R.string.call_all))) || (callView.currentFilter.equals(type))) {
                            try {
                                categoryKeyTime = CallLogFragment.formatDay(CallLogFragment.now());
                                // The call's time in milliseconds is formatted, parsed and
                                // formatted again to get a day key in the same form as today's
                                // key.
                                categoryMakeTime = CallLogFragment.formatDay(CallLogFragment.parseDay(callView.formatDateTime(Long.valueOf(cursor.getLong(cursor.getColumnIndex("date"))))));
                                // A header is added only when this row's day differs from the last
                                // header's day, so calls on one day share a single header.
                                if (!CallLogFragment.equalsIgnoreCaseNonEmpty(callView.lastLoadKey, categoryMakeTime)) {
                                    // A call made today gets the "today" label; any other day gets
                                    // its formatted date. The header's key is stored either way.
                                    if (CallLogFragment.equalsIgnoreCaseNonEmpty(categoryKeyTime, categoryMakeTime)) {
                                        com.bellevik.ultari.subdata.CallLogItem item = new com.bellevik.ultari.subdata.CallLogItem();
                                        item.setNote(callView.getString(R.string.call_today));
                                        item.setSelected(true);
                                        callView.allItems.add(item);
                                        callView.lastLoadKey = categoryKeyTime;
                                    } else {
                                        com.bellevik.ultari.subdata.CallLogItem item = new com.bellevik.ultari.subdata.CallLogItem();
                                        item.setNote(CallLogFragment.formatDay(CallLogFragment.parseDay(categoryMakeTime)));
                                        item.setSelected(true);
                                        callView.allItems.add(item);
                                        callView.lastLoadKey = categoryMakeTime;
                                    }
                                }
                            } catch (Exception e) {
                                // A failed date step loses only the header; the call item is still
                                // added below.
                                Log.e("AtSmart", "[CallView] add CategoryDate Exception : " + e.toString());
                            }
                        } else {
                            cursor.moveToNext();
                            continue;
                        }
                        com.bellevik.ultari.subdata.CallLogItem temp = new com.bellevik.ultari.subdata.CallLogItem();
                        temp.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        // The formatted date is kept in the organization field and reused as the
                        // key into the cached names.
                        temp.setOrganization(callView.formatDateTime(Long.valueOf(cursor.getLong(cursor.getColumnIndex("date")))));
                        temp.setEmail(type);
                        logTime = cursor.getString(cursor.getColumnIndex("number"));
                        logDate = temp.getOrganization();
                        try {
                            boolean digit = false;
                            // Only numbers shorter than three characters are tested. For example,
                            // "" and "-1" are flagged as not a phone number, "12" is kept, and
                            // short text that isNumeric rejects after dashes are stripped is kept
                            // as it is.
                            if (logTime.toString().length() < 3) {
                                try {
                                    if ((!logTime.equals("")) && (!CallLogFragment.isNumeric(logTime.replaceAll("-", "")))) {
                                        digit = false;
                                    } else if ((logTime.equals("")) || (Integer.parseInt(logTime) < 0)) {
                                        digit = true;
                                    }
                                } catch (Exception e) {
                                    // not a plain number: shown as it is
                                }
                            }
                            if (digit) {
                                temp.setName(callView.getString(R.string.not_phone_number));
                                temp.setNumber("");
                            } else {
                                // 14 is a fixed setting, so only the default branch runs
                                switch (AppState.SITE_CODE) {
                                    default:
                                        temp.setName(name);
                                        break;
                                    case 30:
                                    case 31:
                                        // The cached name is used only when both the date and the
                                        // number match; otherwise the call-log name stays.
                                        if (com.bellevik.ultari.AppState.sessionMap.containsKey(logDate)) {
                                            com.bellevik.ultari.subdata.CallLogItem cachedItem = com.bellevik.ultari.AppState.sessionMap.get(logDate);
                                            tmpNumber = cachedItem.getNumber();
                                            logName = cachedItem.getName();
                                            if (tmpNumber.equals(logTime)) {
                                                temp.setName(logName);
                                            } else {
                                                temp.setName(name);
                                            }
                                        } else {
                                            temp.setName(name);
                                        }
                                        break;
                                }
                                temp.setNumber(logTime);
                            }
                        } catch (Exception e) {
                            // A failure here leaves the item's name and number unset, but the row
                            // is still added.
                            Log.e("AtSmart", e.getMessage(), e);
                        }
                        // The duration goes in the title field, as the detail view and its history
                        // read it; type holds the row's check state, unchecked.
                        temp.setTitle(cursor.getString(cursor.getColumnIndex("duration")));
                        temp.setType("false");
                        // Each item carries the current search text, so the list can match rows
                        // against it.
                        temp.setLabel(callView.searchText);
                        callView.allItems.add(temp);
                        // Only call items are counted, not day headers, so a load whose rows are
                        // all filtered out counts zero.
                        curCount++;
                        cursor.moveToNext();
                    }

                }

            } catch (Exception e) {
                // An error stops the walk, but the finally block still posts whatever items were
                // collected.
                callView.logError(e);
            } finally {
                // No message is sent when the cursor is null. Zero items gives 129; otherwise 112
                // hands over the allItems list itself, followed by 131.
                if (null != cursor) {
                    if (curCount <= 0) {
                        callView.uiHandler.sendEmptyMessage(129);
                    } else {
                        message4 = callView.uiHandler.obtainMessage(112, callView.allItems);
                        callView.uiHandler.sendMessage(message4);
                        callView.uiHandler.sendEmptyMessage(131);
                    }
                    cursor.close();
                }
            }
            Log.d("AtSmart", "[CallView] callViewHandler adapter finish");

            // Reached after a full walk or a caught error, which lets the next reset run.
            callView.loadComplete = true;

        } else {
            // A load is already running, so this run does nothing.
            Log.d("AtSmart", "[CallView] resetCallLog isLoadComplete:" + callView.loadComplete + " return true");
        }
    }
}
