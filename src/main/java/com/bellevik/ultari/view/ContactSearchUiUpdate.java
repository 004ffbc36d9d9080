/*
 * Applies a ContactSearchTask's results to the keypad screen on the UI thread. It first drops the
 * run if the field text no longer equals the task's searchKey, since a newer entry has made it
 * stale. With results, it shows the first entry of keypadDialog.searchResults, highlights the
 * matched characters, shows the run's result count and loads the contact photo. With none, it
 * switches between the no-match layout and the idle layout.
 */
package com.bellevik.ultari.view;

import android.content.ContentUris;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ContactRecord;

class ContactSearchUiUpdate implements Runnable
{
	final ContactSearchTask searchTask;

	ContactSearchUiUpdate(ContactSearchTask searchTask)
	{
		super();
		this.searchTask = searchTask;
	}

	public void run()
	{
		try
		{
			// Uses the same normalisation as the task (trim, strip dashes), so formatting alone
			// never makes a result stale.
			if(!searchTask.searchKey.equals(searchTask.keypadDialog.numberText.getText().toString().trim().replaceAll("-", "")))
				return;
			int resultCount = searchTask.results.size();
			if(resultCount > 0)
			{
				// Appended, not replaced; the shown record is index 0 of this combined list.
				searchTask.keypadDialog.searchResults.addAll(searchTask.results);

				ContactRecord record = searchTask.keypadDialog.searchResults.get(0);
				String name = record.name;
				String phone = record.phone;
				searchTask.contactId = record.id;
				searchTask.keypadDialog.contactNameText.setVisibility(View.VISIBLE);
				searchTask.keypadDialog.resultNumberText.setVisibility(View.VISIBLE);
				searchTask.keypadDialog.contactTypeText.setVisibility(View.VISIBLE);
				searchTask.keypadDialog.contactPhoto.setVisibility(View.VISIBLE);
				searchTask.keypadDialog.resultsButton.setVisibility(View.VISIBLE);
				searchTask.keypadDialog.contactNameText.setText(name);
				String number = phone.replaceAll("-", "");
				searchTask.keypadDialog.resultNumberText.setText(number);
				try
				{
					int matchOffset = record.type;
					if(matchOffset >= 0)
					{
						if(searchTask.matchedByName)
						{
							SpannableString highlightedName = new SpannableString(searchTask.keypadDialog.contactNameText.getText().toString());
							// The span covers searchKey.length() characters from the offset: key
							// "1234" at offset 3 in "01012345678" colours characters 3 to 6 blue.
							highlightedName.setSpan(new ForegroundColorSpan(Color.BLUE), matchOffset, matchOffset + searchTask.searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							searchTask.keypadDialog.contactNameText.setText(highlightedName);
						} else
						{
							SpannableString highlightedNumber = new SpannableString(searchTask.keypadDialog.resultNumberText.getText().toString());
							highlightedNumber.setSpan(new ForegroundColorSpan(Color.BLUE), matchOffset, matchOffset + searchTask.searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							searchTask.keypadDialog.resultNumberText.setText(highlightedNumber);
						}
					}
				}
				catch(Exception exception)
				{
					// A span outside the text throws; catching it here keeps the remaining views
					// updated.
					Log.e("AtSmart", (new StringBuilder("[ContactResultDialog] searchNumberData SpannableString Exception : ")).append(exception.toString()).toString());
				}
				// Shows this run's count, not the size of the combined searchResults list.
				searchTask.keypadDialog.contactTypeText.setText(Integer.toString(resultCount));
				searchTask.keypadDialog.hiddenLayout.setVisibility(View.GONE);
				searchTask.keypadDialog.copyNumberLayout.setVisibility(View.VISIBLE);
				searchTask.keypadDialog.organizationLayout.setVisibility(View.GONE);
				// Clears the previous contact's image before the new load starts.
				searchTask.keypadDialog.contactPhoto.setImageResource(0);
				searchTask.keypadDialog.contactPhoto.setImageBitmap(null);
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, searchTask.contactId);
				// Glide loads the photo for contactId as a bitmap, showing the profile drawable
				// while loading and on error, cropped to 150 by 150 pixels.
				if(uri != null && !uri.toString().equals(""))
					com.bumptech.glide.Glide.with(searchTask.keypadDialog.getActivity()).load(uri).asBitmap().placeholder(R.drawable.img_profile_190x190).error(R.drawable.img_profile_190x190).centerCrop().override(150, 150).into(searchTask.keypadDialog.contactPhoto);
				else
					searchTask.keypadDialog.contactPhoto.setImageResource(R.drawable.img_profile_190x190);
			} else
			{
				// A non-empty entry with no match shows hiddenLayout. An empty entry shows the
				// idle layout, with organizationLayout visible only when organization is enabled.
				if(!searchTask.searchKey.equals(""))
				{
					searchTask.keypadDialog.hiddenLayout.setVisibility(View.VISIBLE);
					searchTask.keypadDialog.copyNumberLayout.setVisibility(View.GONE);
					searchTask.keypadDialog.organizationLayout.setVisibility(View.GONE);
				} else
				{
					searchTask.keypadDialog.hiddenLayout.setVisibility(View.GONE);
					searchTask.keypadDialog.copyNumberLayout.setVisibility(View.GONE);
					if(AppState.isOrganizationEnabled())
						searchTask.keypadDialog.organizationLayout.setVisibility(View.VISIBLE);
					else
						searchTask.keypadDialog.organizationLayout.setVisibility(View.INVISIBLE);
				}
				// INVISIBLE keeps the result views' space, so the layout does not shift.
				searchTask.keypadDialog.contactNameText.setVisibility(View.INVISIBLE);
				searchTask.keypadDialog.resultNumberText.setVisibility(View.INVISIBLE);
				searchTask.keypadDialog.contactTypeText.setVisibility(View.INVISIBLE);
				searchTask.keypadDialog.contactPhoto.setVisibility(View.INVISIBLE);
				searchTask.keypadDialog.resultsButton.setVisibility(View.INVISIBLE);
			}
		}
		catch(Exception exception1)
		{
			// Any other failure is logged; views already changed stay changed.
			searchTask.keypadDialog.logException(exception1);
		}
	}
}
