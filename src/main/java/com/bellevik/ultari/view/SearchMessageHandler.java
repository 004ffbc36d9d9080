/*
 * Handles messages for the group search view on the looper it is given, choosing work by msg.what:
 * 3 turns one received record into result rows, 104 and 130 show and hide the progress dialog, 7
 * finishes a search and 6 clears old results. The search request thread sends 104, then 6, then
 * always 7. The record and finish branches catch and log their own errors, and an outer catch logs
 * the rest, so a bad message never reaches the looper.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.FmcGroupMember;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

class SearchMessageHandler extends Handler {
    final FmcGroupSearchView searchView;

	SearchMessageHandler(FmcGroupSearchView searchView, Looper looper) {
		super(looper);
		this.searchView = searchView;
	}

	@SuppressLint("NewApi") @Override
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 3) {
				// The list's last element is the query the record was received for; it is compared
				// with the current input so that records for an earlier query are dropped.
				ArrayList<String> data = (ArrayList<String>)msg.obj;
				if (searchView.searchInput.getText().toString().equals(data.get(data.size() - 1))) {
					// After the query is removed, element 0 is the member id and element 3 is the
					// raw record text.
					data.remove(data.size() - 1);
					// If any existing row already has this id, the whole record is skipped, so one
					// member's rows are added only once.
					for (int i = 0; i < searchView.resultAdapter.getCount(); i++) {
						if (((FmcGroupMember)searchView.resultAdapter.getItem(i)).id != null &&
								((FmcGroupMember)searchView.resultAdapter.getItem(i)).id.equals(data.get(0))) {
							return;
						}
					}
					
					Log.d("AtSmart", "[FmcGroupSearchView] send msg:" + data.get(3));
					String[] msgData = TextUtil.splitFields(data.get(3));
					boolean isHidden = false;
					boolean isBlank = false;
					// Hidden takes priority over blank. Under feature L a record is blank only if
					// fields 3, 4 and 5 are all null or empty; otherwise only fields 3 and 5 are
					// checked.
					if (AppState.isFeatureC() && msgData[7] != null && msgData[7].trim().equals("1"))
						isHidden = true;
					else if (AppState.isFeatureL()) {
						if ((msgData[3] == null || msgData[3].equals("")) && (msgData[4] == null || msgData[4].equals("")) &&
								(msgData[5] == null || msgData[5].equals("")))
							isBlank = true;
					} else {
						if ((msgData[3] == null || msgData[3].equals("")) && (msgData[5] == null || msgData[5].equals("")))
							isBlank = true;
					}
					try {
						// A hidden or blank record gives one row of type 0 holding a placeholder
						// value.
						if (isHidden)
							searchView.resultAdapter.add(new FmcGroupMember(data.get(0), TextUtil.extractName(data.get(3)), msgData[2], "****", 0));
						else if (isBlank)
							searchView.resultAdapter.add(new FmcGroupMember(data.get(0), TextUtil.extractName(data.get(3)), msgData[2], searchView.getString(R.string.fmc_search_nodata), 0));
						else {
							// Otherwise each non-empty field adds its own row: field 3 with type
							// 1, field 5 with type 0, and field 4 with type 2 under feature L
							// only, so one record can add up to three rows.
							if (msgData[3] != null && !msgData[3].trim().equals(""))
								searchView.resultAdapter.add(new FmcGroupMember(data.get(0), TextUtil.extractName(data.get(3)), msgData[2], msgData[3], 1));
							if (msgData[5] != null && !msgData[5].trim().equals("")) {
								String remoteId = data.get(0);
								boolean isSensitive = false;
								// The do-while(false) body runs exactly once.
								do {
									// constant condition: private-number masking is disabled
									if (AppState.SITE_CODE == 35) {
										String privateMobileList = AppState.getPrivateMobileList(searchView.context);
										if (privateMobileList != null && !privateMobileList.isEmpty()) {
											// For example, the list "a,b" splits into two entries,
											// and each is compared by exact equality with the
											// member id.
											String[] mobileArr = privateMobileList.split(",");
											if (mobileArr != null && mobileArr.length > 0) {
												int len = mobileArr.length;
												for (int i = 0; i < len; i++) {
													String mobile = mobileArr[i];
													if (mobile.equals(remoteId)) {
														isSensitive = true;
														break;
													}
												}
											}
										}
									}
								} while (false);
								// A matching id replaces field 5 with a fixed mask in the row.
								if (isSensitive)
									searchView.resultAdapter.add(new FmcGroupMember(data.get(0), TextUtil.extractName(data.get(3)), msgData[2], "***-****-****", 0));
								else
									searchView.resultAdapter.add(new FmcGroupMember(data.get(0), TextUtil.extractName(data.get(3)), msgData[2], msgData[5], 0));
							}
							if (AppState.isFeatureL() && msgData[4] != null && !msgData[4].trim().equals(""))
								searchView.resultAdapter.add(new FmcGroupMember(data.get(0), TextUtil.extractName(data.get(3)), msgData[2], msgData[4], 2));
						}
					} catch (Exception e) {
						searchView.logException(e);
					}
				}
			} else if (msg.what == 104) {
				// Progress is shown only when no dialog exists yet, so repeated messages do not
				// stack dialogs.
				if (searchView.progressDialog == null)
					searchView.showProgress(true);
			} else if (msg.what == 130) {
				// Does nothing unless the progress dialog is showing, so the toast below appears
				// only once for each dialog.
				if (searchView.progressDialog == null || !searchView.progressDialog.isShowing())
					return;
				searchView.showProgress(false);
				LayoutInflater inflater = searchView.getLayoutInflater();
				// The toast uses a custom inflated layout so its text can get the app's regular
				// typeface.
				View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup)searchView.findViewById(R.id.toast_layout_root));
				TextView text = (TextView)layout.findViewById(R.id.toast_text);
				text.setText(searchView.getString(R.string.fmc_search_key_str));
				text.setTypeface(AppState.regularTypeface);
				Toast toast = new Toast(searchView);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			} else if (msg.what == 7) {
				DialogHelper.dismiss();
				// Refreshes the list once, after all rows for the search have been added.
				searchView.resultAdapter.notifyDataSetChanged();
				if (searchView.progressDialog != null && searchView.progressDialog.isShowing()) {
					searchView.showProgress(false);
				}
				try {
					// The empty-result toast appears only when the search left no rows in the
					// adapter.
					if (searchView.resultAdapter.getCount() == 0) {
						LayoutInflater inflater = searchView.getLayoutInflater();
						View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup)searchView.findViewById(R.id.toast_layout_root));
						TextView text = (TextView)layout.findViewById(R.id.toast_text);
						text.setText(searchView.getString(R.string.fmc_search_result_empty));
						text.setTypeface(AppState.regularTypeface);
						Toast toast = new Toast(searchView);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
				} catch (Exception e) {
					searchView.logException(e);
				}
			} else if (msg.what == 6) {
				searchView.clearResults();
			}
		} catch (Exception e) {
			searchView.logException(e);
		}
	}
}
