/*
 * Looks up contacts matching the keypad entry on whatever thread runs it, then hands itself to
 * ContactSearchUiUpdate on the UI thread. Entries of three characters or fewer are matched as name
 * keys against each contact's getPagerPhoneNumber() text. Longer entries are matched as digit
 * substrings of each data item's id. Every match becomes a ContactRecord whose type holds the
 * match offset. The UI update later reads the fields set here (searchKey, results, matchedByName),
 * so they describe the latest run.
 */
package com.bellevik.ultari.view;

import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.subdata.ContactRecord;
import com.bellevik.ultari.util.NameUtil;

import java.util.ArrayList;
import java.util.Iterator;

class ContactSearchTask implements Runnable
{
    final KeypadFragment keypadDialog;
    /**
     * True after a name-key run, telling the UI update to highlight the name rather than the
     * number.
     */
    boolean matchedByName;
    /**
     * The entry this run searched for; the UI update compares it with the current field text to
     * drop outdated results.
     */
    public String searchKey;
    /**
     * Reused list, cleared at the start of each run.
     */
    ArrayList<ContactRecord> results;
    /**
     * Reset to 0 here; the UI update sets it from the first shown record and builds the photo URI
     * from it.
     */
    long contactId;

    ContactSearchTask(KeypadFragment keypadDialog)
    {
        super();
        this.keypadDialog = keypadDialog;
        searchKey = "";
        results = new ArrayList<ContactRecord>();
    }

    public void run()
    {
        try
        {
            matchedByName = false;
            contactId = 0L;
            results.clear();
            // Spaces at the ends and every dash are removed, so "010-12" becomes "01012".
            searchKey = keypadDialog.numberText.getText().toString().trim().replaceAll("-", "");
            // Length 3 or less, including an empty entry, takes the name branch.
            if(searchKey.length() <= 3)
            {
                String keys[] = NameUtil.getSearchKeys(searchKey);
                Iterator iterator = AppState.itemList.iterator();
                while(iterator.hasNext())
                {
                    Contact contact = (Contact)iterator.next();
                    String searchText = NameUtil.toSearchText(contact.getPagerPhoneNumber()).toUpperCase();
                    for(int i = 0; i < keys.length; i++)
                    {
                        // A contact whose text is shorter than a key is skipped for all remaining
                        // keys.
                        if(contact.getPagerPhoneNumber().length() < keys[i].length())
                        {
                            Log.d("AtSmart", "[keypadView] SearchValue length is shorter than Keyvalue length ... skip");
                            break;
                        }
                        // The UI starts its highlight at this offset in the uppercased search
                        // text.
                        int matchOffset = searchText.indexOf(keys[i]);
                        if(matchOffset >= 0)
                        {
                            if(contact.dataItems != null && contact.dataItems.size() > 0)
                            {
                                // Each data item with a non-empty id yields one record; items with
                                // an empty id are left out.
                                for(int j = 0; j < contact.dataItems.size(); j++)
                                {
                                    String email = contact.dataItems.get(j).phone;
                                    String phone = contact.dataItems.get(j).id;
                                    if(phone.length() > 0)
                                    {
                                        ContactRecord record = new ContactRecord();
                                        record.id = contact.getId();
                                        record.name = contact.getPagerPhoneNumber();
                                        record.email = email;
                                        record.phone = phone.replaceAll("-", "");
                                        record.type = matchOffset;
                                        results.add(record);
                                    }
                                }

                            }
                            // Only the first key that matches is used for a contact.
                            break;
                        }
                    }

                }
                matchedByName = true;
            } else
            {

                Iterator iterator1 = AppState.itemList.iterator();
                do
                {
                    if(!iterator1.hasNext())
                        break;
                    Contact contact1 = (Contact)iterator1.next();
                    if(contact1 != null && contact1.getMobilePhone() != null && contact1.dataItems != null && contact1.dataItems.size() > 0)
                    {
                        for(int k = 0; k < contact1.dataItems.size(); k++)
                        {
                            String useremail = contact1.dataItems.get(k).phone;
                            String userphone = contact1.dataItems.get(k).id;
                            int matchOffset = 0;
                            // The offset is measured in the dash-free id: id "010-1234-5678" with
                            // key "1234" gives "01012345678" and offset 3.
                            matchOffset = userphone.replaceAll("-", "").indexOf(searchKey);
                            if(matchOffset >= 0)
                            {
                                ContactRecord record = new ContactRecord();
                                record.id = contact1.getId();
                                record.name = contact1.getPagerPhoneNumber();
                                record.email = useremail;
                                record.phone = userphone.replaceAll("-", "");
                                record.type = matchOffset;
                                results.add(record);
                            }
                        }

                    }
                } while(true);
            }
        }
        catch(Exception exception)
        {
            // On any exception the UI update is not posted, so the screen keeps its previous
            // result.
            keypadDialog.logException(exception);
            return;
        }
        keypadDialog.getActivity().runOnUiThread(new ContactSearchUiUpdate(this));
    }
}
