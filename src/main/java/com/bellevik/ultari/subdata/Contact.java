/*
 * Holds one address-book contact, with some values set directly by callers and others read lazily
 * from the Android contacts provider on first access. The photo, e-mail, organization and phone
 * getters use contactId as the Contacts row id, and all provider queries go through the
 * application context from AppState. The e-mail, organization and phone loaders query only when
 * contactFlag is above zero, so setContactId and setContactFlag need to be called before the first
 * getter. Each loader stores a non-null marker (photoLoaded, or an empty string) before querying,
 * so a lookup that finds nothing is not repeated.
 */
package com.bellevik.ultari.subdata;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.bellevik.ultari.AppState;

import java.io.InputStream;
import java.util.ArrayList;

public class Contact {
    /**
     * Contacts provider row id as a decimal string; it is the key of every lazy query, and
     * getPhoto returns null while it is null.
     */
    public  String contactId = null;
    public  String photoUri = null;
    private Bitmap photo = null;
    /**
     * Becomes true on the first getPhoto call that has a contactId, even when no photo exists, so
     * a missing photo is never looked up again.
     */
    private boolean photoLoaded = false;

    /**
     * -1 until setId or setContactId stores a value; setContactId fills it from the parsed
     * contactId.
     */
    private long id = -1;
    private String company = null;
    private String sortKey = null;
	private String mobilePhone = "";
    private String contactStatus = "0";
	
	private String pagerPhone = null;
	public  String fullName = null;

	private String nameSuffix = null;

    /**
     * null means the e-mails were never loaded; getEmails and a non-null setLastEmail both make it
     * non-null, which stops any later provider query.
     */
    private String lastEmail = null;
    public  ArrayList<String>	emails = new ArrayList<String>();
    private String homePhone = "";

    private String jobTitle = null;
    private String department = null;
    private String displayLabel = "";
    
    private String address = "";
    private String postal = "";
    private String website;
    private boolean starred = false;
    private String nickname = "";
    private String ringtone;
    private String im = "";
    private String birthday = "";
    private String anniversary = "";
    private String event = "";
    private String relation = "";
    private String group = "";

    /**
     * The default of -1 keeps the lazy e-mail, organization and phone loaders at their
     * empty-string results without querying.
     */
    private int contactFlag = -1;
    public ArrayList<FavoriteEntry>  dataItems = new ArrayList<FavoriteEntry>();
    /** For an organisation member: the messenger user id, the part (team) name and its note. */
    public String userId = "";
    private String partName = "";
    private String orgNote = "";

    /**
     * Synchronized so two threads cannot open the photo stream at once; because the flag is set
     * before decoding, a decode failure returns null now and the cached null on every later call.
     */
    public synchronized Bitmap getPhoto() {
        if (photoLoaded) {
            return photo;
        }

        if (contactId != null) {
            if (!photoLoaded) {
                Uri contactUri;
                InputStream input;
                long    add_time;

                photoLoaded = true;
                // A non-numeric contactId throws NumberFormatException here, after photoLoaded is
                // already true.
                add_time = Long.parseLong(contactId);

                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, add_time);
                // Returns null when the contact has no photo, which leaves photo as null.
                input = ContactsContract.Contacts.openContactPhotoInputStream(AppState.getAppContext().getContentResolver(), contactUri);
                if (input != null) {
                    try {
                        photo = BitmapFactory.decodeStream(input);
                    } catch (Exception e) {
                        return null;
                    } finally {
                        // The stream is closed on both the success path and the exception path; a
                        // failure to close is only logged.
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (Exception e) {
                            Log.e("AtSmart", "[Contact] getBitmap", e);
                        }
                    }
                }
            }
            return photo;
        }

        return null;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public void setContactFlag(int mark) {
        this.contactFlag = mark;
    }

    /**
     * Keeps the string and numeric ids in step; a non-numeric string throws NumberFormatException
     * after contactId has already been replaced.
     */
    public void setContactId(String contact_id) {
        this.contactId = contact_id;
        setId(Long.parseLong(contactId));
    }

    public String getContactId() {
        return contactId;
    }


    public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

    public String getPartName() {
        return partName;
    }

    public String getOrgNote() {
        return orgNote;
    }

    public String getSourceId() {
        return displayLabel;
    }

    public void setSourceId(String now_label) {
        displayLabel = now_label;
    }

    /**
     * May run a provider query on the calling thread the first time.
     */
    public String getDepartment() {
        loadOrganization();
        return department;
    }

    /**
     * A department set here survives only if jobTitle is also non-null; otherwise the next
     * getter's loadOrganization resets both fields to empty strings.
     */
    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJobTitle() {
        loadOrganization();
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Loads the contact's e-mail rows once, skipping blank addresses, and returns the field
     * itself, so a caller that changes the list changes this contact.
     */
    public ArrayList<String> getEmails() {
        if (lastEmail == null) {
            lastEmail = "";

            if (contactFlag > 0) {
                ContentResolver cr = AppState.getAppContext().getContentResolver();

                String where = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
                String[] selectionArgs = {contactId};
                Cursor emails = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        where,
                        selectionArgs,
                        null
                );

                while (emails.moveToNext()) {
                    lastEmail = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    if (lastEmail != null && !lastEmail.trim().equals("")) {
                        this.emails.add(lastEmail);
                    }
                }
                emails.close();
            } else {
                lastEmail = "";
            }
        }

        return this.emails;
	}

	/**
	 * A null or blank address is not added to the list but still becomes lastEmail; passing null
	 * lets a later getEmails query the provider.
	 */
	public void setLastEmail(String emailAddr) {
        if (emailAddr != null && !emailAddr.trim().equals("")) {
            emails.add(emailAddr);
        }
        lastEmail = emailAddr;
	}

    public String getHomePhone() {
        loadPhones();
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }
    
	public String getNameSuffix() {
		return nameSuffix;
	}

	public void setNameSuffix(String nameSuffix) {
		this.nameSuffix = nameSuffix;
	}

	public String getMobilePhone() {
        return pagerPhone;
    }

	public void setPagerPhone(String pagerPhone) {
		this.pagerPhone = pagerPhone;
	}

	public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Runs when either field is null and resets both to empty first, so a contact without an
     * Organization row is not queried again; only the first matching row is read.
     */
    private void loadOrganization() {
        if (jobTitle == null || department == null) {
            jobTitle = department = "";
            if (contactFlag > 0) {
                Cursor cursor = null;
                ContentResolver cr = AppState.getAppContext().getContentResolver();
                // Filters the generic Data table by contact id and the Organization MIME type.
                cursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
                        ContactsContract.Data.CONTACT_ID + " = ? AND " +
                                ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE},
                        null);

                if (cursor.moveToFirst()) {
                    department = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
                    jobTitle = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                }

                cursor.close();
            }
        }
    }

    public String getPagerPhoneNumber() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Example: "Kim#Minsu#x" gives firstPart "Kim" and secondPart "Minsu#x", which is cut at its
     * '#' to "Minsu", returning "Kim Minsu"; a null fullName falls back to company.
     */
    public String getDisplayName() {
        if (fullName == null) {
            return company;
        } else {
            // The test is greater than zero, so a name starting with '#' is returned unchanged.
            if (fullName.indexOf('#') > 0) {
                String firstPart = "";
                String secondPart = "";

                firstPart = fullName.substring(0, fullName.indexOf('#'));
                secondPart = fullName.substring(fullName.indexOf('#') + 1);
                if (secondPart.indexOf('#') > 0) {
                    secondPart = secondPart.substring(0, secondPart.indexOf('#'));
                }
                return firstPart + " " + secondPart;
            } else {
                return fullName;
            }
        }
    }

    public void setContactStatus(String status) {
        contactStatus = status;
    }

    public String getContactStatus() {
        return contactStatus;
    }

    public void setWebsite(String html) {
        this.website = html;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }


    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ring_name) {
        this.ringtone = ring_name;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    /**
     * Fills homePhone and mobilePhone from the contact's Phone rows; when several rows share a
     * type, the last one read wins. It queries only when both fields are null and contactFlag is
     * above zero.
     */
    private void loadPhones() {
        if (mobilePhone == null && homePhone == null) {
            mobilePhone = homePhone = "";
            if (contactFlag > 0) {
                ContentResolver cr = AppState.getAppContext().getContentResolver();
                String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                String[] selectionArgs = {contactId};
                Cursor phones = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        where,
                        selectionArgs,
                        null
                );

                while (phones.moveToNext()) {
                    String type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String nowPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // "1" and "2" are the provider's TYPE_HOME and TYPE_MOBILE codes; every other
                    // type, such as work, is ignored.
                    if(type.equals("1")) {
                        homePhone = nowPhone;
                    } else if(type.equals("2")) {
                        mobilePhone = nowPhone;
                    }
                }
                phones.close();
            }
        }
    }

    public String getMobileNumber() {
        loadPhones();
        return mobilePhone;
    }

    /**
     * This writes the same field that loadPhones fills.
     */
    public void setMobileNumber(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

}
