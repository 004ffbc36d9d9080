/*
 * Receives completed caller-info lookups on the handler's thread and builds one shared CallerInfo
 * from the first result. That first completion reads the cursor, patches name and number from its
 * cookie, queues an end-of-queue marker (query type 3) and then fires its listener. The marker
 * passes through CallerInfoWorkerHandler without a resolver query, and when it comes back it makes
 * the owning CallerInfoAsyncQuery release itself.
 */
package com.bellevik.phone;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.bellevik.util.Utils;

/* package */ class CallerInfoQueryHandler extends AsyncQueryHandler 
{

    // The CallerInfoAsyncQuery this handler belongs to.
    final CallerInfoAsyncQuery owner; 

    Uri queryUri;

    Context context;

    /**
     * Built once by the first completion; listeners of later completions get this same object, not
     * one built from their own cursor.
     */
    CallerInfo callerInfo;

    CallerInfoQueryHandler(CallerInfoAsyncQuery owner, Context context) {
        // AsyncQueryHandler runs its resolver work against this context's content resolver.
        super(context.getContentResolver());
        this.owner = owner;
    }

    /**
     * Our own implementation of the AsyncQuery worker handler.
     */
    @Override
    protected Handler createHandler(Looper looper) {      
       // AsyncQueryHandler calls this when it builds its background worker; returning
       // CallerInfoWorkerHandler lets cookie types 2 to 5 skip the resolver.
       return new CallerInfoWorkerHandler(this, looper);
    }

    @Override
    protected void onQueryComplete
            (int token, Object cookie, Cursor cursor) {
        try
        {
        
            // A null cookie is ignored: nothing is built and no listener fires.
            CallerInfoCookie cc = (CallerInfoCookie) cookie;
            if (cc != null) {
    
                // Query type 3 marks the end of the queue.
                if (cc.queryType == 3) {
                    owner.release();
                } else {
                    if (callerInfo == null) {
                        // Without both context and queryUri the exception below is caught at the
                        // end, so no marker is queued and the listener is not called.
                        if (context != null && queryUri != null) {
                            callerInfo = CallerInfo.fromCursor(context, queryUri, cursor);                    
                        } else {
                            throw new BadQueryException("" +
                                    "Bad context or query uri, or CallerInfoAsyncQuery already released.");
                        }
                        
                        // update some fields from the cookie's number.
                        if (!TextUtils.isEmpty(cc.number)) {
                            // Example: the cursor gave no name, number is "5550100", fallbackName
                            // "Front desk", so name becomes "Front desk"; with fallbackName
                            // "5550100" name stays null.
                            if (callerInfo.name == null && !cc.number.equals(cc.fallbackName)) {
                                callerInfo.name  = cc.fallbackName;
                            }

                            // Update the phone number in the CallerInfo,
                            // regardless of the query results.
                            callerInfo.phoneNumber = PhoneNumberUtils.formatNumber(cc.number);
                        }
                        // Queue the end-of-queue marker.
                        CallerInfoCookie newcc = new CallerInfoCookie();
                        newcc.queryType = 3;
                        // The marker returns through the worker as a later call to this method,
                        // after the listener below has run.
                        startQuery(token, newcc, null, null, null, null, null);
                    }
                    
                    //fire listener
                    if ( cc.listener != null )
                    {
                    
                        cc.listener.onQueryComplete(token, cc.userData, callerInfo);
                    }
                }
            }
        } catch (Exception e ) {
            // Every error here, including BadQueryException, is only logged.
            e.printStackTrace();
            Utils.writeLog("[CallerInfoAsyncQuery] onQueryComplete error : "+e.toString(), 3);
        }                    
    }    
}
