/*
 * Background worker for CallerInfoQueryHandler that decides from each cookie whether a request
 * reaches the content resolver or is echoed straight back as a reply.
 */
package com.bellevik.phone;

import android.content.AsyncQueryHandler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.util.Utils;

public class CallerInfoWorkerHandler extends AsyncQueryHandler.WorkerHandler {

    final CallerInfoQueryHandler queryHandler;
    
    public CallerInfoWorkerHandler
    (CallerInfoQueryHandler queryHandler, Looper looper) {
        // WorkerHandler is an inner class of AsyncQueryHandler, so it must be created bound to the
        // enclosing query handler instance.
        queryHandler.super(looper);
        this.queryHandler = queryHandler;
    }

    /**
     * Runs the query for query type 1; types 2 to 5 are passed straight back
     * to the reply handler without a query.
     */
    @Override
    public void handleMessage(Message msg) {
        try
        {
            AsyncQueryHandler.WorkerArgs args = (AsyncQueryHandler.WorkerArgs) msg.obj;
    
            CallerInfoCookie cc = (CallerInfoCookie) args.cookie;
            if (cc == null) {
                super.handleMessage(msg);
            } else {
                // Query types outside 1 to 5 get no reply, so onQueryComplete never runs for them.
                switch (cc.queryType) {
                    case 1:
                        super.handleMessage(msg);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // The reply keeps the token (what) and operation (arg1) and returns the
                        // same args, so onQueryComplete runs without a cursor from the resolver.
                        Message reply = args.handler.obtainMessage(msg.what);
                        reply.obj = args;
                        reply.arg1 = msg.arg1;  
                        reply.sendToTarget();  
                        break;
                    default:
                }
            }
        } catch (Exception e ) {
            e.printStackTrace();
            Utils.writeLog("[CallerInfoAsyncQuery] handleMessage error : "+e.toString(), 3);
        }                            
    }
}
