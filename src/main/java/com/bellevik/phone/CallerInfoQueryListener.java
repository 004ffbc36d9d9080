/*
 * Receives finished caller-info lookups and stores each result on the connection passed as the
 * cookie, logging failures instead of throwing them.
 */
package com.bellevik.phone;

import com.bellevik.util.Utils;

class CallerInfoQueryListener implements CallerInfoAsyncQuery.OnQueryCompleteListener {
	
	@Override
	public void onQueryComplete(int token, Object cookie, CallerInfo info) {
		try {
			((Connection2) cookie).setUserData(info);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[PhoneUtils] onQueryComplete error : " + e.toString(), 3);
		}
    }
}
