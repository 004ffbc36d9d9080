/*
 * Looks up the contact list stored under the typed digits and shows it through
 * ContactResultAdapter. A missing query, a missing cache or no entry for the query all give an
 * empty list, and a tap on a row goes to ContactResultItemClickListener.
 */
package com.bellevik.ultari.subview;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ContactRecord;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

/**
 * The contacts the keypad found for the typed digits ("findStr"), kept for it in
 * AppState.groupedUserCache; a tap hands the chosen number back to the keypad.
 */
public class ContactResultDialog extends MessengerActivity {

	/**
	 * Length of the typed query, 0 when the extra is absent.
	 */
	int queryLength = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_result_dialog);
		String query = getIntent().getStringExtra("findStr");
		queryLength = query == null ? 0 : query.length();
		((TextView) findViewById(R.id.contact_result_title)).setText(query);
		ArrayList<ContactRecord> results = null;
		// Both checks are needed: the cache may not exist yet, and a null query cannot be looked
		// up.
		if (AppState.groupedUserCache != null && query != null) {
			results = AppState.groupedUserCache.get(query);
		}
		if (results == null) {
			results = new ArrayList<ContactRecord>();
		}
		ListView list = (ListView) findViewById(R.id.contact_result_list);
		list.setAdapter(new ContactResultAdapter(this, this, R.layout.contact_result_row, results));
		list.setOnItemClickListener(new ContactResultItemClickListener(this));
	}

	/**
	 * Forwards to logException for callers that hold this dialog.
	 */
	void writeException(Exception e) {
		logException(e);
	}
}
