/*
 * Collects a name and a number in two fields and, on Save, inserts them into the device contacts
 * as one applyBatch of three operations. Cancel finishes without writing anything, and handler
 * message 135 is sent only after a successful batch.
 */
package com.bellevik.ultari.subview;

import android.content.ContentProviderOperation;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

/**
 * Adds a contact to the device's address book: a name and the number handed in as "number"
 * (from the keypad, the contact list or a call log entry). Saving writes a raw contact with its
 * name and mobile number, then closes (handler message 135).
 */
public class ContactAddView extends MessengerActivity implements View.OnClickListener {

	ImageView photoView;
	Bitmap photoBitmap;
	EditText nameInput;
	EditText numberInput;
	Button saveButton;
	Button cancelButton;
	/**
	 * Created on the main looper, so message 135 is handled on the UI thread.
	 */
	public Handler handler = new ContactAddHandler(this, Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_add_view);
		photoView = (ImageView) findViewById(R.id.contact_add_photo);
		nameInput = (EditText) findViewById(R.id.contact_add_name);
		numberInput = (EditText) findViewById(R.id.contact_add_number);
		saveButton = (Button) findViewById(R.id.contact_add_save);
		saveButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.contact_add_cancel);
		cancelButton.setOnClickListener(this);
		// Without a "number" extra the field starts empty.
		String number = getIntent().getStringExtra("number");
		numberInput.setText(number == null ? "" : number);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finish();
		} else if (v == saveButton) {
			if (save()) {
				// A failed save sends nothing, so the screen stays open for the user to correct
				// the input.
				handler.sendEmptyMessage(135);
			}
		}
	}

	/** Writes the contact; false (and nothing written) without a name or a number. */
	boolean save() {
		String name = nameInput.getText().toString().trim();
		String number = numberInput.getText().toString().trim();
		// Both values are trimmed first, so input of only spaces counts as missing.
		if (name.equals("") || number.equals("")) {
			Toast.makeText(getApplicationContext(), getString(R.string.contact_add_missing), Toast.LENGTH_SHORT).show();
			return false;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A raw contact with a null account type and name belongs to no account on the device.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// The back reference fills RAW_CONTACT_ID with the id produced by operation 0 of this
		// batch, so the raw-contact insert must stay first.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		try {
			// Any failure of the batch is logged and reported as false.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			logException(e);
			return false;
		}
	}
}
