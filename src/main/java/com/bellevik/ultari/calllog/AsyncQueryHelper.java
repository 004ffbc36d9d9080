/*
 * Runs content-provider queries off the calling thread through the platform AsyncQueryHandler and
 * passes each finished cursor to a listener. The listener is held only through a weak reference,
 * so this handler does not keep it alive. If no listener is set, or it has been collected, the
 * cursor is closed here instead of being left open.
 */
package com.bellevik.ultari.calllog;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class AsyncQueryHelper extends AsyncQueryHandler {
	private WeakReference<NotifyingAsyncQueryListener> listenerRef;

	public interface NotifyingAsyncQueryListener {
		void onQueryComplete(int token, Object cookie, Cursor cursor);
	}

	public AsyncQueryHelper(ContentResolver cr, NotifyingAsyncQueryListener listener) {
		super(cr);
		setListener(listener);
	}

	public void setListener(NotifyingAsyncQueryListener listener) {
		listenerRef = (null == listener) ? null : new WeakReference<NotifyingAsyncQueryListener>(listener);
	}

	public void clearListener() {
		listenerRef = null;
	}

	public void query(Uri uri, String[] columns) {
		// Both query helpers pass token -1 and a null cookie, so a listener cannot tell concurrent
		// queries apart by token or cookie.
		startQuery(-1, null, uri, columns, null, null, null);
	}

	public void queryWithSortOrder(Uri uri, String[] columns, String sortOrder) {
		startQuery(-1, null, uri, columns, null, null, sortOrder);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A missing reference (never set or cleared) and a collected referent are handled the same
		// way.
		NotifyingAsyncQueryListener listener = (null == listenerRef) ? null : listenerRef.get();
		if (listener != null)
			listener.onQueryComplete(token, cookie, cursor);
		else if (cursor != null)
			cursor.close();
	}
}
