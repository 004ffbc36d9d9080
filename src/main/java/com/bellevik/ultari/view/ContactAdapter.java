/*
 * Binds Contact entries to list rows that have two tap targets each, and supplies a fast-scroll
 * section index. getView reuses view holders, sets this adapter as the click listener for each
 * tappable part with the Contact stored in its tag, and loads the contact photo with Glide.
 * onClick reads the tag back and either places a call through CallUtil, shows an alert, or fills
 * the owning ContactFragment's contextMenuItems and opens a context menu. Sections come from
 * sectionLetters: '#' for digits, the Hangul initial consonants, and 'Z' for the end of the list.
 * Row styling and click handling both vary by AppState.SITE_CODE.
 */
package com.bellevik.ultari.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as adapter, click listener for every row control, and section indexer all in one object, so
 * the owning fragment's fields mode, filter, menuType and contextMenuItems are written from here.
 */
class ContactAdapter extends ArrayAdapter<Contact> implements View.OnClickListener, SectionIndexer {
    private Context context;
    /**
     * Holds the same list handed to ArrayAdapter, so getView's items.get and getItem read the same
     * entries; a List that is not an ArrayList throws ClassCastException in the constructor.
     */
    private ArrayList<Contact> items;
    private LayoutInflater inflater;
    private int layoutId;

    /**
     * Sixteen sections: index 0 is '#', indexes 1 to 14 are Hangul initial consonants, and index
     * 15 is 'Z'.
     */
    private String sectionLetters = "#ㄱㄴㄷㄹㅁㅂㅅㅇㅈㅊㅋㅌㅍㅎZ";

    final ContactFragment owner;

    public ContactAdapter(ContactFragment fragment, Context context, int layoutId, List list) {
        super(context, layoutId, list);

        owner = fragment;

        this.context = context;
        this.layoutId = layoutId;
        this.items = ((ArrayList) list);

        // The context must be an Activity or this cast throws.
        this.inflater = ((LayoutInflater) ((Activity) context)
                .getSystemService("layout_inflater"));
    }

    public View getView(int position, View convertView,
            ViewGroup parent) {
        ContactItemViewHolder holder;
        View view = convertView;
        try {
            // A recycled row already carries its holder as a tag, so the findViewById lookups run
            // only once per inflated view.
            if (convertView != null) {
                holder = (ContactItemViewHolder) convertView
                        .getTag();
            } else {
                view = inflater.inflate(layoutId, null);
                holder = new ContactItemViewHolder(this);
                holder.rightLayout = ((LinearLayout) view
                        .findViewById(R.id.contact_quick_layout));
                holder.leftLayout = ((LinearLayout) view
                        .findViewById(R.id.contact_layout));
                holder.topLayout = ((RelativeLayout) view
                        .findViewById(R.id.list_top_layout));
                holder.bottomLayout = ((RelativeLayout) view
                        .findViewById(R.id.list_bottom_layout));
                holder.typeText = ((TextView) view
                        .findViewById(R.id.contact_type_text));
                holder.nameText = ((TextView) view
                        .findViewById(R.id.contact_name_text));
                holder.numberText = ((TextView) view
                        .findViewById(R.id.contact_number));
                holder.profileImage = ((CircleImageView) view
                        .findViewById(R.id.contact_image_view));
                holder.badgeImage = ((ImageView) view
                        .findViewById(R.id.contact_badge));
                holder.firstButton = ((Button) view
                        .findViewById(R.id.contact_calllist_fmc_button));
                holder.secondButton = ((Button) view
                        .findViewById(R.id.contact_calllist_fmc_button2));

                view.setTag(holder);
            }
            // Everything below rebinds the reused holder to the current position, so every
            // listener, tag and icon has to be reset here, not only when the row is first created.
            Contact contact = this.items.get(position);
            holder.topLayout.setTag(contact);
            holder.topLayout.setOnClickListener(this);

            holder.bottomLayout.setTag(contact);
            holder.bottomLayout.setOnClickListener(this);

            holder.firstButton.setTag(contact);
            holder.firstButton.setOnClickListener(this);
            // Non-focusable buttons let the list row itself keep focus and receive item clicks.
            holder.firstButton.setFocusable(false);

            holder.secondButton.setTag(contact);
            holder.secondButton.setOnClickListener(this);
            holder.secondButton.setFocusable(false);

            // The default icons are restored on each bind, because a recycled row may still carry
            // the off and share icons set for a previous contact.
            holder.firstButton.setBackgroundResource(R.drawable.bt_phone);
            holder.secondButton.setBackgroundResource(R.drawable.bt_chat);

            switch (AppState.SITE_CODE) {
                case 5:
                    try {
                        Resources resources = owner.getResources();
                        DisplayMetrics metrics = resources
                                .getDisplayMetrics();
                        // Sizes in dp are converted to pixels; at density 2.0 this gives a 26 px
                        // right margin and a 50 by 60 px button.
                        int i = Math.round(13.0F * metrics.density);
                        int j = Math.round(25.0F * metrics.density);
                        int k = Math.round(30.0F * metrics.density);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                j, k);
                        layoutParams.rightMargin = i;
                        // The value -1 equals RelativeLayout.TRUE, so the rule centres the button
                        // in its parent.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                                -1);
                        holder.secondButton.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 42:
                    try {
                        // On site 42, a non-standard build hides the second button and the badge;
                        // they are never set back to visible for other builds in this branch.
                        if (AppState.isStandardBuild()) {
                            holder.secondButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.secondButton.setVisibility(View.INVISIBLE);
                            holder.badgeImage.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            if (contact != null) {
                // Starred entries show only the left layout, with the display name in the type
                // text; all other entries show the name, number, buttons and photo.
                if (!contact.isStarred()) {
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    holder.leftLayout.setVisibility(View.GONE);

                    holder.nameText
                            .setTypeface(AppState.regularTypeface);
                    holder.numberText
                            .setTypeface(AppState.regularTypeface);

                    if (contact.photoUri == null) {
                        holder.nameText.setText(contact.getDisplayName());
                    } else {
                        holder.nameText.setText(contact.getDisplayName());
                    }

                    // Only the first data item's value is shown, formatted with PhoneNumberUtils;
                    // a contact without data items shows an empty number.
                    if (contact.dataItems != null && contact.dataItems.size() > 0) {
                        holder.numberText.setText(PhoneNumberUtils.formatNumber(contact.dataItems.get(0).value));
                    } else {
                        holder.numberText.setText("");
                    }

                    // The null and size checks come before get(0), so short-circuiting prevents an
                    // index error. The off icons are used when the name is "NoName", there are no
                    // data items, or the first value is "-1".
                    if (((contact.getDisplayName() != null) && contact
                            .getDisplayName().equals("NoName"))
                            || (contact.dataItems == null)
                            || (contact.dataItems.size() == 0)
                            || (contact.dataItems.get(0).value
                                    .equals("-1"))) {
                        holder.firstButton.setBackgroundResource(R.drawable.bt_phone_off);
                        holder.secondButton.setBackgroundResource(R.drawable.bt_share);
                    }
                    // The previous image is cleared so a recycled row does not show another
                    // contact's photo while Glide loads.
                    holder.profileImage.setImageResource(0);
                    holder.profileImage.setImageBitmap(null);

                    // contactId must parse as a long; a non-numeric ID throws, and the catch below
                    // logs it and returns the partly bound view.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            Long.parseLong(contact.contactId));
                    if ((uri != null) && (!uri.toString().equals(""))) {
                        // Glide loads the contact's photo as a 150 by 150 centre-cropped bitmap,
                        // with the default contact icon as both placeholder and error image.
                        com.bumptech.glide.Glide.with(this.owner.getActivity())
                            .load(uri)
                            .asBitmap()
                            .placeholder(R.drawable.ic_contact_photo)
                            .error(R.drawable.ic_contact_photo)
                            .centerCrop().override(150, 150)
                            .into(holder.profileImage);
                    } else {
                        holder.profileImage.setImageResource(R.drawable.ic_contact_photo);
                    }
                } else {
                    holder.rightLayout.setVisibility(View.GONE);
                    holder.leftLayout.setVisibility(View.VISIBLE);
                    holder.typeText.setText(contact.getDisplayName());
                }
            }
            return view;
        }
        catch (Exception e) {
            owner.logException(e);
        }
        return view;
    }

    public void onClick(View v) {
        try {
            // The tag is the Contact that getView stored on every clickable part, so all four
            // targets know their row.
            Contact contact = (Contact) v.getTag();
            // The second button and the top layout share one action path, and the first button and
            // the bottom layout share the other.
            if (v.getId() == R.id.contact_calllist_fmc_button2
             || v.getId() == R.id.list_top_layout) {
                owner.logMessage(
                        "[ContactView] fmc btn click mobileNum:"
                                + owner.mode + ", Company Num:"
                                + owner.filter, 0);

                switch (AppState.SITE_CODE) {
                    case 3:

                        // Site 3 uses the first type-3 value that is not blank once hyphens are
                        // removed. For example, "--" counts as blank and the scan goes on. Without
                        // one, an alert is shown instead of a call.
                        owner.mode = "";
                        owner.filter = "";

                        if (contact.dataItems != null
                                && contact.dataItems.size() > 0) {
                            for (int i = 0; i < contact.dataItems.size(); i++) {
                                switch (contact.dataItems.get(i).type) {
                                    case 3:
                                        owner.filter = contact.dataItems.get(i).value;
                                        break;
                                }

                                if (owner.filter != null
                                        && (owner.filter.replaceAll("-", "")
                                                .trim().equals("") == false)) {
                                    break;
                                }
                            }
                        }

                        if (owner.filter != null
                                && (owner.filter.replaceAll("-", "")
                                        .trim().equals("") == false)) {
                            CallUtil.sendCallByType(
                                    owner.filter, 0,
                                    MainActivity.getInstance());
                        } else {
                            // The alert is built on MainActivity's instance, not on the adapter's
                            // context, and it cannot be cancelled except through its confirm
                            // button.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MainActivity.getInstance());
                            builder.setTitle(context
                                    .getString(R.string.name));
                            builder.setMessage(
                                    context.getString(R.string.not_connect))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            context
                                                    .getString(R.string.alert_dialog_confirm),
                                            new DialogDismissListener(this));
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        break;

                    case 23:

                        if (contact.dataItems != null
                                && contact.dataItems.size() > 0) {
                            // Site 23 dials directly only when there is exactly one data item with
                            // a usable value; otherwise all data items become context-menu
                            // entries.
                            if ((contact.dataItems.size() == 1)
                                    && (contact.dataItems.get(0).value != null)
                                    && (!contact.dataItems.get(0).value
                                            .replaceAll("-", "").trim().equals(
                                                    ""))) {
                                CallUtil
                                        .dialNumber(
                                                contact.dataItems.get(0).value,
                                                3, 0,
                                                MainActivity.getInstance());

                                return;
                            }
                            owner.menuType = 0;
                            owner.contextMenuItems.clear();
                            owner.contextMenuItems.addAll(TextUtil
                                    .toMenuItems(contact.dataItems));
                            // The view is registered only for this one open and unregistered at
                            // once, so long-pressing the row later does not open the menu.
                            // menuType records which button opened it: 0 here, 1 for the call
                            // button.
                            owner.registerForContextMenu(v);
                            owner.getActivity().openContextMenu(v);
                            owner.unregisterForContextMenu(v);
                            return;
                        }

                        // With no data items, site 23 does nothing on this tap.
                        break;

                    default:

                        // The default sites follow the same single-number-or-menu rule as site 23,
                        // but place the call with sendCallByType type 0.
                        if (contact.dataItems != null
                                && contact.dataItems.size() > 0) {
                            if ((contact.dataItems.size() == 1)
                                    && (contact.dataItems.get(0).value != null)
                                    && (!contact.dataItems.get(0).value
                                            .replaceAll("-", "").trim().equals(
                                                    ""))) {
                                CallUtil
                                        .sendCallByType(
                                                contact.dataItems.get(0).value,
                                                0,
                                                MainActivity.getInstance());

                                return;
                            }
                            owner.menuType = 0;
                            owner.contextMenuItems.clear();
                            owner.contextMenuItems.addAll(TextUtil
                                    .toMenuItems(contact.dataItems));
                            owner.registerForContextMenu(v);
                            owner.getActivity().openContextMenu(v);
                            owner.unregisterForContextMenu(v);
                        }
                        break;
                }
            } else if (v.getId() == R.id.contact_calllist_fmc_button
                    || v.getId() == R.id.list_bottom_layout) {
                owner.logMessage(
                        "[ContactView] call btn click mobileNum:"
                                + owner.mode, 0);

                switch (AppState.SITE_CODE) {
                    case 3:

                        // The call button on site 3 scans for a type-2 value instead of type 3,
                        // calls with type 1 using the adapter's context, and otherwise shows the
                        // no-mobile-number alert.
                        owner.mode = "";
                        owner.filter = "";

                        if (contact.dataItems != null
                                && contact.dataItems.size() > 0) {
                            for (int i = 0; i < contact.dataItems.size(); i++) {
                                switch (contact.dataItems.get(i).type) {
                                    case 2:
                                        owner.mode = contact.dataItems.get(i).value;
                                        break;
                                }

                                if (owner.mode != null
                                        && (owner.mode.replaceAll("-", "")
                                                .trim().equals("") == false)) {
                                    break;
                                }
                            }
                        }

                        if (owner.mode != null
                                && (owner.mode.replaceAll("-", "")
                                        .trim().equals("") == false)) {
                            CallUtil.sendCallByType(
                                    owner.mode, 1,
                                    context);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MainActivity.getInstance());
                            builder.setTitle(context
                                    .getString(R.string.name));
                            builder.setMessage(
                                    context.getString(R.string.no_mobile_number))
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            context
                                                    .getString(R.string.alert_dialog_confirm),
                                            new DialogDismissListener(this));
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        break;

                    default:

                        // With a single usable number, the call is placed with type 1; with
                        // several, menuType 1 marks the menu as opened from the call button.
                        if (contact.dataItems != null
                                && contact.dataItems.size() > 0) {
                            if ((contact.dataItems.size() == 1)
                                    && (contact.dataItems.get(0).value != null)
                                    && (!contact.dataItems.get(0).value
                                            .replaceAll("-", "").trim().equals(
                                                    ""))) {
                                CallUtil
                                        .sendCallByType(
                                                contact.dataItems.get(0).value,
                                                1, context);

                                return;
                            }

                            owner.menuType = 1;
                            owner.contextMenuItems.clear();

                            owner.contextMenuItems.addAll(TextUtil
                                    .toMenuItems(contact.dataItems));
                            owner.registerForContextMenu(v);
                            owner.getActivity().openContextMenu(v);
                            owner.unregisterForContextMenu(v);
                        }
                        break;
                }
            }
        } catch (Exception localException) {
            owner.logException(localException);
        }
    }

    /**
     * Walks from the requested section back toward section 0, and within each section returns the
     * first item whose display name starts with that letter. For example, asking for ㄷ when no
     * names start with ㄷ returns the first ㄴ name, then the first ㄱ name. Section 'Z' returns the
     * last position, and an empty list or no match at all returns 0.
     */
    public int getPositionForSection(int section) {
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    if (com.woozzu.android.util.StringMatcher.match(String.valueOf(getItem(j).getDisplayName().charAt(0)),
                            String.valueOf(sectionLetters.charAt(i))))
                        return j;
                    // Names starting with a digit belong to the '#' section
                    for (int k = 0; k <= 9; k++) {
                        if (com.woozzu.android.util.StringMatcher.match(String.valueOf(getItem(j).getDisplayName().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (sectionLetters.charAt(i) == 'Z') {
                        return getCount() - 1;
                    } else {
                        if (com.woozzu.android.util.StringMatcher.match(String.valueOf(getItem(j).getDisplayName().charAt(
                                0)), String.valueOf(sectionLetters.charAt(i))))
                            return j;
                    }
                }
            }
        }
        return 0;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Returns one single-character string per entry of sectionLetters, in the same order, so the
     * array index equals the section number used by getPositionForSection.
     */
    public Object[] getSections() {
        String[] sections = new String[sectionLetters.length()];
        for (int i = 0; i < sectionLetters.length(); i++)
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        return sections;
    }

}
