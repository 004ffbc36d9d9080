/*
 * Holds one contact entry keyed by a phone number, with display fields that callers set directly.
 * If no contactId was given, getPhoto and getId resolve one lazily by passing the formatted number
 * to AppState.lookupContactName and cache the result in contactId, where an empty string means no
 * matching contact. getPhoto then reads that contact's photo from the Android contacts provider
 * once, and getId converts the id to a long, using 0 when there is no match.
 */
package com.bellevik.ultari.subdata;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.bellevik.ultari.AppState;

import java.io.InputStream;

public class ContactInfo {
    private Bitmap photo = null;
    private boolean photoLoaded = false;
    public  String uri = null;
    private String label;
    private String type;
    private String number;
    private String name;
    public  String rawName = null;
    private String subtitle;
    private String organization;
    private String title;
    private String email;
    /**
     * -1 means unresolved; getId fills it from contactId, using 0 when no contact matches.
     */
    private long id = -1L;
    /**
     * Shared by getPhoto and getId, so whichever runs first does the lookup for both; an empty
     * string records that no contact matched.
     */
    private String contactId = null;
    private String note = "";
    private boolean selected = false;
    private String address;
    private String department;
    private String sortKey;

    /**
     * Synchronized, and photoLoaded is set before the lookup, so no match, a missing photo or a
     * decode failure each return null now and the cached null on every later call.
     */
    public synchronized Bitmap getPhoto() {
        long    add_time;

        if (!photoLoaded) {
            Uri contactUri;
            InputStream input;

            if (!photoLoaded) {
                photoLoaded = true;
                if (contactId == null) {
                    contactId = AppState.lookupContactName(PhoneNumberUtils.formatNumber(number));
                }

                if (contactId.equals("")) {
                    return null;
                }

                // A non-empty, non-numeric lookup result throws NumberFormatException here.
                add_time = Long.parseLong(contactId);

                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, add_time);
                input = ContactsContract.Contacts.openContactPhotoInputStream(AppState.getAppContext().getContentResolver(), contactUri);
                if (input != null) {
                    try {
                        photo = BitmapFactory.decodeStream(input);
                    } catch (Exception e) {
                        return null;
                    } finally {
                        // The stream is closed on both the success path and the failure path; a
                        // failure to close is only logged.
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (Exception e) {
                            Log.e("/AtSmart/Contact", "getBitmap", e);
                        }
                    }
                }
            }
        }

        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Example: with contactId unset and a number that matches no contact, the lookup returns "",
     * id becomes 0, and later calls return 0 without another lookup.
     */
    public long getId() {
        if (id < 0) {
            if (contactId == null) {
                contactId = AppState.lookupContactName(PhoneNumberUtils.formatNumber(number));
            }
            if (contactId.equals("")) {
                setId(0);
            } else {
                setId(Long.parseLong(contactId));
            }
        }

        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Uses the same '#' splitting as Contact.getDisplayName, so "A#B#C" gives "A B" and a leading
     * '#' is kept; a null rawName falls back to name.
     */
    public String getDisplayName() {
        if (rawName == null) {
            return name;
        } else {
            if (rawName.indexOf('#') > 0) {
                String firstPart = "";
                String secondPart = "";

                firstPart = rawName.substring(0, rawName.indexOf('#'));
                secondPart = rawName.substring(rawName.indexOf('#') + 1);
                if (secondPart.indexOf('#') > 0) {
                    secondPart = secondPart.substring(0, secondPart.indexOf('#'));
                }
                return firstPart + " " + secondPart;
            } else {
                return rawName;
            }
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
