/*
 * Renders ContactResultDialog's contact matches as list rows, inflating each row once and reusing
 * its views through a ContactViewHolder kept as the view's tag. Each row shows the name, the email
 * or a blank, and a dash-free formatted phone number. The matched part is painted blue, in the
 * name or in the number, depending on the dialog's current queryLength. The contact photo is
 * loaded asynchronously by Glide. Errors are reported through the dialog's writeLog and
 * writeException, so the dialog must outlive the adapter.
 */
package com.bellevik.ultari.subview;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.subdata.ContactRecord;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class ContactResultAdapter extends ArrayAdapter<ContactRecord>
{
    /**
     * Supplies the current queryLength, the logging calls and the application context used for
     * photo loads.
     */
    final ContactResultDialog dialog;
    private Context context;
    private ArrayList<ContactRecord> contacts;
    private int layoutResId;
    private LayoutInflater inflater;

    public ContactResultAdapter(ContactResultDialog dialog, Context context, int layoutResId, List<ContactRecord> objects)
    {
        super(context, layoutResId, objects);
        this.dialog = dialog;
        this.context = context;
        this.layoutResId = layoutResId;
        // The cast means callers must pass an ArrayList; any other List implementation fails here
        // with ClassCastException. getView indexes this same list that the superclass counts.
        this.contacts = (ArrayList<ContactRecord>) objects;
        // Casting to Activity means the adapter can only be built with an Activity context.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ContactViewHolder box = null;
        try
        {
            // A recycled row already carries its holder as its tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (view != null)
            {
                box = (ContactViewHolder) view.getTag();
            }
            else
            {
                view = inflater.inflate(layoutResId, null);
                box = new ContactViewHolder(this);
                box.nameText = (TextView) view.findViewById(R.id.main_contact_entry_list_item_name_text);
                box.subText = (TextView) view.findViewById(R.id.main_contact_entry_list_item_sub_text);
                box.phoneText = (TextView) view.findViewById(R.id.main_contact_entry_list_item_phone_text);
                box.photo = (CircleImageView) view.findViewById(R.id.main_contact_entry_list_item_photo);
                view.setTag(box);
            }
            ContactRecord contact = contacts.get(position);
            if (contact != null)
            {
                box.nameText.setTypeface(AppState.regularTypeface);
                box.phoneText.setTypeface(AppState.regularTypeface);
                box.nameText.setText(contact.name);

                // An absent or empty email writes an empty string, so a recycled row does not keep
                // a previous contact's email.
                if (contact.email != null && !contact.email.equals(""))
                    box.subText.setText(contact.email);
                else
                    box.subText.setText("");

                if (contact.phone != null && !contact.phone.equals(""))
                {
                    // The number is formatted by PhoneNumberUtils and then every dash is removed.
                    // For example, a formatted 010-1234-5678 displays as 01012345678.
                    box.phoneText.setText(PhoneNumberUtils.formatNumber(contact.phone).replaceAll("-", ""));

                    try
                    {
                        Spannable wordToSpan;
                        String phone = contact.name;
                        String number = contact.phone.replaceAll("-", "");
                        // contact.type serves as the start offset of the match, and
                        // dialog.queryLength as its length.
                        int idx = contact.type;

                        // Short queries are highlighted in the name, longer ones in the number
                        if (dialog.queryLength <= 3)
                        {
                            // Example: with queryLength 3 and type 2, a name abcdefgh gets
                            // characters 2 to 4, cde, in blue, since the end offset is exclusive.
                            wordToSpan = new SpannableString(phone);
                            wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), idx, idx + dialog.queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            box.nameText.setText(wordToSpan);
                        }
                        else
                        {
                            // Example: number 01012345678 with type 3 and queryLength 4 colours
                            // 1234. The span is applied to the dash-free number, so the offset
                            // must refer to that form.
                            wordToSpan = new SpannableString(number);
                            wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), idx, idx + dialog.queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            box.phoneText.setText(wordToSpan);
                        }

                    }
                    catch (Exception e)
                    {
                        // An offset past the end of the text makes setSpan throw. The error is
                        // logged at level 3, and the row keeps the plain name and number set
                        // above.
                        dialog.writeLog("[ContactResultDialog] searchNumberData SpannableString Exception : " + e.toString(), 3);
                    }
                }

                // Both calls clear whatever image the recycled row showed, so the previous
                // contact's photo does not linger while the new load runs.
                box.photo.setImageResource(0);
                box.photo.setImageBitmap(null);
                Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.id);

                if (contactUri == null || (contactUri != null && contactUri.toString().equals("")))
                {
                    box.photo.setImageResource(R.drawable.ic_contact_picture);
                }
                else
                {
                    // Glide's into cancels any earlier request bound to the same ImageView, so a
                    // recycled row does not receive a late photo for its old contact. The
                    // placeholder shows while loading and also on failure. The bitmap is decoded
                    // at 150 by 150 pixels and center-cropped.
                    com.bumptech.glide.Glide.with(dialog.getApplicationContext())
                            .load(contactUri)
                            .asBitmap()
                            .placeholder(R.drawable.ic_contact_picture)
                            .error(R.drawable.ic_contact_picture)
                            .centerCrop()
                            .override(150, 150)
                            .into(box.photo);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while binding goes to writeException and the row view is still returned,
            // so one bad record does not stop the list from drawing.
            dialog.writeException(e);
        }
        return view;
    }

    private Bitmap openContactPhoto(long id)
    {
        dialog.writeLog("[ContactResultDialog] openPhoto contactid:" + id, 0);
        Bitmap bitmap = null;
        Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
        InputStream input = Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
        if (input != null)
            bitmap = BitmapFactory.decodeStream(input);
        return bitmap;
    }
}
