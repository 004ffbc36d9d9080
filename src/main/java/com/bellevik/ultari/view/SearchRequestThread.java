/*
 * Background thread that starts in its constructor, opens a socket to the configured host and
 * port, and sends one search request. It then reads the form-feed-delimited replies and hands each
 * frame's type and fields to the view. Reading stops at end of stream, on a SearchEnd frame, when
 * handleReceived returns false, or when the view's searching flag is set. It shares the view's
 * socket field and always posts message 7 at the end so the UI can finish.
 */
package com.bellevik.ultari.view;

import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.util.UltariSSLSocket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Timer;

class SearchRequestThread extends Thread {
    final FmcGroupSearchView searchView;
	String keyword = null;

	public SearchRequestThread(FmcGroupSearchView searchView, String query) {
		super();
		this.searchView = searchView;
		keyword = query;
		// start() is called last, after both fields are set, so run() sees them.
		start();
	}

	@Override
	public void run() {
		InputStreamReader reader = null;
		BufferedReader br = null;
		Timer httpsTimer = null;
		char buffer[] = new char[2048];
		StringBuffer responseData = new StringBuffer();
		searchView.socket = null;
		String query = searchView.searchInput.getText().toString();
		int startTag = 0;
		try {
			responseData.delete(0, responseData.length());
			Message msg = searchView.handler.obtainMessage(104, (Object)null);
			searchView.handler.sendMessage(msg);
			InputStreamReader rd;
			BufferedReader bufReader;
			Log.d("AtSmart", "[FmcGroupSearchView] ip:" + AppState.getNetworkModeLabel(searchView.getApplicationContext()) +
					", port:" + AppState.getNetworkModeLabelAlt(searchView.getApplicationContext()));
			searchView.socket = new UltariSSLSocket(searchView.getApplicationContext(), AppState.getNetworkModeLabel(searchView.getApplicationContext()),
					Integer.parseInt(AppState.getNetworkModeLabelAlt(searchView.getApplicationContext())));
			searchView.socket.setTimeout(30000);
			rd = new InputStreamReader(searchView.socket.getInputStream());
			bufReader = new BufferedReader(rd);
			br = bufReader;
			reader = rd;
			msg = searchView.handler.obtainMessage(6, (Object)null);
			searchView.handler.sendMessage(msg);
			int searchType = 0;
			// The search type is the index of the option label matching the dropdown text. The
			// scan runs from the last label down, so the highest matching index wins, and no match
			// leaves 0.
			for (int t = searchView.optionLabels.length - 1; t >= 0; t--) {
				if (searchView.dropdownButton.getText().equals(searchView.optionLabels[t])) {
					searchType = t;
					break;
				}
			}
			Log.d("AtSmart", "[FmcGroupSearchView] total Search Mode:" + AppState.totalSearchMode);
			// For example, type 2 and the query "kim" send "SearchRequest\t2\tkim". The request
			// name depends on total search mode first, then feature U.
			if (AppState.totalSearchMode)
				searchView.sendMessage("TotalSearchRequest" + "\t" + searchType + "\t" + query);
			else if (AppState.resolveFeatureU())
				searchView.sendMessage("UcSearchRequest" + "\t" + searchType + "\t" + query);
			else
				searchView.sendMessage("SearchRequest" + "\t" + searchType + "\t" + query);
			searchView.results.clear();
			while (!searchView.searching) {
				// Reads up to 2048 chars; a negative count means the stream ended.
				int readSize = br.read(buffer, 0, 2048);
				if (readSize < 0)
					break;
				responseData.append(new String(buffer, 0, readSize));
				int pos;
				// Part of a frame stays buffered until its form feed arrives. Each complete frame
				// is decoded, then removed together with its delimiter.
				while ((pos = responseData.indexOf("\f")) >= 0) {
					String tempData_rcvTemp = searchView.messageEncoder.decode(responseData.substring(0, pos));
					Log.d("AtSmart", "[FmcGroupSearchView] rcvStr:" + tempData_rcvTemp);
					responseData.delete(0, pos + 1);
					String tempData_type = "";
					String tempData_key = "";
					ArrayList<String> tempData_data = new ArrayList<String>();
					// The first token becomes the type and the later tokens become data. For
					// example, "A\tB\tC" gives type "A" and data [B, C]. A trailing tab adds no
					// empty last token.
					for (int t = 0; t < tempData_rcvTemp.length(); t++) {
						if (tempData_rcvTemp.charAt(t) == '\t') {
							if (tempData_type.equals(""))
								tempData_type = tempData_key;
							else
								tempData_data.add(tempData_key);
							tempData_key = "";
						} else if (t == tempData_rcvTemp.length() - 1) {
							tempData_key += tempData_rcvTemp.charAt(t);
							if (tempData_type.equals(""))
								tempData_type = tempData_key;
							else
								tempData_data.add(tempData_key);
							tempData_key = "";
						} else
							tempData_key += tempData_rcvTemp.charAt(t);
					}
					if (!searchView.handleReceived(tempData_type, tempData_data, query)) {
						startTag = 1;
						break;
					}
					if(tempData_type.equals("SearchEnd")) {
						startTag = 1;
						break;
					}
				}
				// startTag carries the inner loop's exit out to the read loop.
				if (startTag == 1)
					break;
			}
		} catch(SocketException e) {
			Log.d("AtSmart", e.getMessage());
		} catch(Exception e) {
			searchView.logException(e);
		} finally {
			// Closes the socket and clears the shared field so the view no longer holds a closed
			// socket.
			if (searchView.socket != null) {
				try {
					searchView.socket.close();
					searchView.socket = null;
				} catch(Exception  ex) {}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch(Exception ex) {}
			}
			if (br != null) {
				try {
					br.close();
				} catch(Exception ex) {}
			}
			if (httpsTimer != null)
				httpsTimer.cancel();
			Message msg = searchView.handler.obtainMessage(7, (Object)null);
			searchView.handler.sendMessage(msg);
		}
	}
}
