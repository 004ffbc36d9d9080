package com.bellevik.phone;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Contacts;

import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

/**
 * Caller information read from a contacts query.
 */
public class CallerInfo implements UIConstants {

    /**
     * Custom ringtone of the contact, or null.
     */
    public Uri ringtoneUri;

    /**
     * The caller's photo, or null.
     */
    public Drawable photo;

    /**
     * Always set to false by fromCursor, which does not load a photo.
     */
    public boolean hasPhoto;

    /**
     * Name of the caller. May be {@code null}.
     */
    public String name;

    /**
     * The phone number.
     */
    public String phoneNumber;

    /**
     * Custom label of the number as stored in the contact.
     */
    public String numberLabel;

    /**
     * Display label for the phone type and custom label.
     * 
     * @see #phoneType
     */
    public String phoneLabel;

    /**
     * Type ("MOBILE", "HOME", "CUSTOM", etc) of the number.
     * 
     * @see Contacts.Phones#getDisplayLabel(Context, int, CharSequence)
     */
    public int phoneType;

    /**
     * Contact ID, taken from the person column or else the row id.
     */
    public long personId;

    public Uri queryUri;

    /**
     * Whether the call should be sent directly to voicemail.
     */
    public boolean sendToVoicemail;

    /**
     * Always false after fromCursor.
     */
    public boolean isCached;

    public int infoFlags;

    /* Special caller id values. */
    public final static String PRIVATE_ID = "-2";
    
    public final static String INVALID_ID = "-1";
    
    /**
     * The query runs outside fromCursor's try block, so resolver exceptions reach the caller. A
     * null cursor yields default fields with only queryUri set.
     */
    public static CallerInfo fromUri(Context context, Uri contactUri) {
        Cursor cursor = 
            context.getContentResolver().query(contactUri,
                    null, null, null, null);             
        
        return fromCursor(context, contactUri, cursor);
    }
    
    /**
     * getCallerInfo given a Cursor. The cursor is closed afterwards.
     * 
     * @param context the context used to build the display label
     * @param contactRef the URI used to look up caller id
     * @param cursor The cursor pointed to the contactRef 
     * @return the caller information; never null
     */
    public static CallerInfo fromCursor(Context context, Uri contactRef, Cursor cursor) {      
        
        // Returned even when reading fails. Fields set before the failure keep their values and
        // the rest stay at their defaults.
        CallerInfo info = new CallerInfo();

        try {
            info.infoFlags = 0;
            info.phoneLabel = null;
            info.phoneType = 0;
            info.numberLabel = null;

            info.photo = null;
            info.hasPhoto = false;

            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves the defaults.
                if (cursor.moveToFirst()) {
                    // Look for the name
                    int columnIndex = cursor.getColumnIndex(Contacts.Phones.NAME);
                    if (columnIndex != -1) {
                        info.name = cursor.getString(columnIndex);
                    }
                    
                    columnIndex = cursor.getColumnIndex(Contacts.Phones.NUMBER);                    
                    if (columnIndex != -1) {
                        info.phoneNumber = cursor.getString(columnIndex);
                    }
                    
                    // Look for the type and label
                    columnIndex = cursor.getColumnIndex(Contacts.Phones.LABEL);                    
                    if (columnIndex != -1) {
                        // Type and label are taken only when both columns exist, and the display
                        // label is built from the pair.
                        int typeColumnIndex = cursor.getColumnIndex(Contacts.Phones.TYPE);                    
                        if (typeColumnIndex != -1) {
                            info.phoneType = cursor.getInt(typeColumnIndex);
                            info.numberLabel = cursor.getString(columnIndex);

                            info.phoneLabel = 
                                Contacts.Phones.getDisplayLabel(context, info.phoneType, 
                                        info.numberLabel).toString();
                        }
                    }
                    
                    // Look for the person ID
                    columnIndex = cursor.getColumnIndex(Contacts.Phones.PERSON_ID);                    
                    // Falls back to the row _ID when there is no person column.
                    if (columnIndex != -1) {
                        info.personId = cursor.getLong(columnIndex);
                    } else {
                        columnIndex = cursor.getColumnIndex(Contacts.Phones._ID);
                        if (columnIndex != -1) {
                            info.personId = cursor.getLong(columnIndex);
                        }
                    }
                    
                    columnIndex = cursor.getColumnIndex(Contacts.Phones.CUSTOM_RINGTONE);
                    // A null ringtone string gives a null Uri instead of a parsed one.
                    if ((columnIndex != -1) && (cursor.getString(columnIndex) != null)) {
                        info.ringtoneUri = Uri.parse(cursor.getString(columnIndex));
                    } else {
                        info.ringtoneUri = null;
                    }
                    
                    columnIndex = cursor.getColumnIndex(Contacts.Phones.SEND_TO_VOICEMAIL);
                    // Only the value 1 counts. 0, any other number or a missing column gives
                    // false.
                    info.sendToVoicemail = (columnIndex != -1) && ((cursor.getInt(columnIndex)) == 1);
                }
                cursor.close();
            }
            
            info.isCached = false;
            // An empty name becomes null, so callers need only test name == null.
            info.name = nullIfEmpty(info.name);

            info.queryUri = contactRef;
        } catch (Exception e){
            e.printStackTrace();
            Utils.writeLog("[CallerInfo] getCallerInfo error : "+e.toString(), 3);
        }        
        
        return info;
    }

    /**
     * Returns null for an empty string, otherwise the input.
     */
    private static String nullIfEmpty(String input_value) {
        // Example: "" gives null, " " stays " ", and null stays null.
        return ((input_value != null) && (input_value.length() <= 0)) ? null : input_value;
    }
}
