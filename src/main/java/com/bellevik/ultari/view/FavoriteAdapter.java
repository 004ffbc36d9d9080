/*
 * Supplies the data and views for FavoriteFragment's expandable favourites list. Groups and their
 * members come from two lists passed in, and children.get(g) holds the members of groups.get(g).
 * getGroupView and getChildView inflate rows or reuse recycled ones through a FavoriteItemHolder
 * kept as the view tag. Each bind stamps the member with its group and child position so that
 * onClick can find it again. The adapter is the click listener for every child control: onClick
 * branches on the view id to place a call, toggle a check, open a detail dialog or confirm
 * removal. When a row has several numbers, it posts message 105 to the fragment's handler. Several
 * branches behave differently when AppState.SITE_CODE is 23.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.ContentItem;
import com.bellevik.ultari.subdata.FavoriteGroup;
import com.bellevik.ultari.util.CallUtil;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    final FavoriteFragment owner;
    /**
     * The constructor keeps the caller's list references, so changes the owner makes to those
     * lists appear after notifyDataSetChanged. groups and children must stay the same length and
     * index-aligned.
     */
    private ArrayList<FavoriteGroup> groups = null;
    private ArrayList<ArrayList<ContentItem>> children = null;
    private LayoutInflater inflater = null;
    /**
     * Scratch holder that every getGroupView and getChildView call reassigns. It points only at
     * the row being bound at that moment and carries no per-row state between calls.
     */
    private FavoriteItemHolder holder = null;

    public Object getChild(int groupPosition, int childPosition) {
        return this.childAt(groupPosition, childPosition);
    }

    public Object getGroup(int groupPosition) {
        return this.groupAt(groupPosition);
    }

    /**
     * No copies are made here, and the lists are not checked for equal length; getChildrenCount
     * indexes children by group position and throws if a group has no matching member list.
     */
    public FavoriteAdapter(FavoriteFragment owner, Context context, ArrayList groups, ArrayList children) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    public FavoriteGroup groupAt(int position) {
        return this.groups.get(position);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled row already carries its holder as its tag, so the findViewById lookups run
        // only when a new row is inflated.
        if(view == null) {
            this.holder = new FavoriteItemHolder(this);
            view = this.inflater.inflate(R.layout.favorite_group_row, parent, false);
            this.holder.nameText = (TextView)view.findViewById(R.id.ex_group_tv_group);
            this.holder.profileImage = (ImageView)view.findViewById(R.id.ex_group_iv_image);
            view.setTag(this.holder);
        } else {
            this.holder = (FavoriteItemHolder)view.getTag();
        }

        // Swaps the arrow drawable to match the expanded state passed in by the list, so it must
        // be set on every bind of a reused row.
        if(isExpanded) {
            this.holder.profileImage.setBackgroundResource(R.drawable.icon_tree_favorite_down);
        } else {
            this.holder.profileImage.setBackgroundResource(R.drawable.icon_tree_favorite_up);
        }

        int childCount = this.getChildrenCount(groupPosition);
        // Example: a group named A with 3 members shows A, then "(", then 3, then the people
        // string and ")". An empty group shows only its name.
        if(childCount > 0) {
            this.holder.nameText.setText(this.groupAt(groupPosition).name + "(" + childCount + this.owner.getString(R.string.people) + ")");
        } else {
            this.holder.nameText.setText(this.groupAt(groupPosition).name);
        }

        // A new FavoriteGroup is put on the name view as a snapshot of this bind. It holds the id,
        // name, current expanded state and position, not the stored group object.
        FavoriteGroup groupTag = new FavoriteGroup();
        groupTag.id = this.groupAt(groupPosition).id;
        groupTag.name = this.groupAt(groupPosition).name;
        groupTag.expanded = isExpanded;
        groupTag.position = groupPosition;
        this.holder.nameText.setTag(groupTag);
        // New listener objects are created on every bind and given this adapter. Clicks on the
        // group name go to them rather than to onClick below.
        this.holder.nameText.setOnClickListener(new GroupExpandClickListener(this));
        this.holder.nameText.setOnLongClickListener(new GroupLongClickListener(this));
        return view;
    }

    public ContentItem childAt(int groupPosition, int childPosition) {
        // Indexes children first by group, then by child. Either index out of range throws
        // IndexOutOfBoundsException.
        return (ContentItem)((ArrayList)this.children.get(groupPosition)).get(childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        return ((ArrayList)this.children.get(groupPosition)).size();
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View itemView = null;
        // A new row picks its layout by SITE_CODE: 23 uses the alternate child layout and every
        // other value uses the select-item layout. Both layouts must contain every id looked up
        // below, because findViewById returns null for a missing id.
        if(convertView == null) {
            this.holder = new FavoriteItemHolder(this);
            switch(AppState.SITE_CODE) {
                case 23:
                    // Inflated with no parent, so the row's root layout parameters from the XML
                    // are not applied.
                    itemView = this.inflater.inflate(R.layout.favorite_child_row_alt, (ViewGroup)null);
                    break;
                default:
                    itemView = this.inflater.inflate(R.layout.favorite_select_item, (ViewGroup)null);
            }

            this.holder.buttonBar = (LinearLayout)itemView.findViewById(R.id.favorite_titleicon);
            this.holder.contentLayout = (RelativeLayout)itemView.findViewById(R.id.favorite_fmc_call_layout);
            this.holder.swipeLayout = (RelativeLayout)itemView.findViewById(R.id.favorite_call_layout);
            this.holder.userImage = (UserImageView)itemView.findViewById(R.id.favorite_photo);
            this.holder.statusIcon = (ImageView)itemView.findViewById(R.id.favorite_line);
            this.holder.subText = (TextView)itemView.findViewById(R.id.favorite_name);
            this.holder.secondButton = (Button)itemView.findViewById(R.id.favorite_btncall);
            this.holder.thirdButton = (Button)itemView.findViewById(R.id.favorite_btncheck);
            this.holder.firstButton = (Button)itemView.findViewById(R.id.favorite_btnFmcCall);
            this.holder.optionButton = (Button)itemView.findViewById(R.id.favorite_btnDelete);
            this.holder.arrowIcon = (ImageView)itemView.findViewById(R.id.favorite_line2);
            this.holder.rootLayout = (RelativeLayout)itemView.findViewById(R.id.favorite_delete_layout);
            itemView.setTag(this.holder);
        } else {
            this.holder = (FavoriteItemHolder)convertView.getTag();
            itemView = convertView;
        }

        // Padding is applied on every bind, to new and reused rows alike, giving each child row a
        // 15 dp left indent.
        itemView.setPadding(AppState.dpToPx(15), 0, 0, 0);
        ContentItem item = this.childAt(groupPosition, childPosition);
        // index and count record the item's group and child positions on the item itself. onClick
        // uses them to look the member up in children again, so they are refreshed on every bind
        // as positions change.
        item.index = groupPosition;
        item.count = childPosition;
        // Only for SITE_CODE 23: an entry of type 3 sets the author and checked, and an entry of
        // type 0 sets the date and visible. A later entry of the same type overwrites an earlier
        // one. The flags are only ever set to true here, so they stay true if the same item object
        // is bound again. They decide below which call layouts show, and onClick reads the author
        // or date back for this site.
        switch(AppState.SITE_CODE) {
            case 23:
                this.owner.logMessage("[ExFavoriteView] FavoriteAdapter find array size:" + item.items.size(), 0);

                for (int i = 0; i < item.items.size(); ++i) {
                    if (item.items.get(i).type == 3) {
                        this.owner.logMessage("[ExFavoriteView] FavoriteAdapter find work Number:" + item.items.get(i).value, 0);
                        item.setAuthor(item.items.get(i).value);
                        item.checked = true;
                    } else if (item.items.get(i).type == 0) {
                        this.owner.logMessage("[ExFavoriteView] FavoriteAdapter find custom Number:" + item.items.get(i).value, 0);
                        item.setDate(item.items.get(i).value);
                        item.visible = true;
                    }
                }
                break;
            default:
                break;
        }

        // Each tappable control carries the row's ContentItem as its tag and this adapter as its
        // listener, so onClick recovers the row from whichever view was clicked.
        this.holder.subText.setTag(item);
        this.holder.secondButton.setTag(item);
        this.holder.secondButton.setOnClickListener(this);
        this.holder.firstButton.setTag(item);
        this.holder.firstButton.setOnClickListener(this);
        this.holder.contentLayout.setTag(item);
        this.holder.contentLayout.setOnClickListener(this);
        this.holder.swipeLayout.setTag(item);
        this.holder.swipeLayout.setOnClickListener(this);
        // The check button is hidden on every bind, and the delete layout and arrow are shown,
        // whatever kind of row follows.
        this.holder.thirdButton.setVisibility(View.GONE);
        this.holder.rootLayout.setVisibility(View.VISIBLE);
        this.holder.arrowIcon.setVisibility(View.VISIBLE);
        this.holder.optionButton.setTag(item);
        this.holder.optionButton.setOnClickListener(this);
        this.holder.subText.setOnClickListener(this);
        if(item != null) {
            // There are three kinds of row. An Organization item whose summary is OrgTitle is a
            // header: it shows the add-favourite text and the button bar, with the photo and all
            // call controls hidden. Any other Organization item is a member row. Items with any
            // other URL take the generic member branch further down.
            if(item.getUrl().equals("Organization")) {
                if(item.getSummary().equals("OrgTitle")) {
                    this.holder.subText.setTypeface(AppState.mediumTypeface);
                    this.holder.subText.setText(this.owner.getString(R.string.org_favorite_add));
                    this.holder.firstButton.setVisibility(View.GONE);
                    this.holder.secondButton.setVisibility(View.GONE);
                    this.holder.thirdButton.setVisibility(View.GONE);
                    this.holder.userImage.setVisibility(View.GONE);
                    this.holder.statusIcon.setVisibility(View.GONE);
                    this.holder.buttonBar.setVisibility(View.VISIBLE);
                    this.holder.contentLayout.setVisibility(View.GONE);
                    this.holder.swipeLayout.setVisibility(View.GONE);
                } else {
                    this.holder.subText.setTypeface(AppState.regularTypeface);
                    this.holder.subText.setText(item.getSummary());
                    this.holder.userImage.setVisibility(View.VISIBLE);
                    this.holder.statusIcon.setVisibility(View.VISIBLE);
                    this.holder.buttonBar.setVisibility(View.GONE);
                    // Outside selection mode, both call areas show. For SITE_CODE 23, though, each
                    // area shows only if the scan above found its number type. In selection mode
                    // the call controls are hidden, so only the name and photo remain.
                    if(!this.owner.selecting) {
                        this.holder.firstButton.setVisibility(View.VISIBLE);
                        this.holder.secondButton.setVisibility(View.VISIBLE);
                        this.holder.statusIcon.setVisibility(View.VISIBLE);
                        switch(AppState.SITE_CODE) {
                            case 23:
                                if(item.checked) {
                                    this.holder.contentLayout.setVisibility(View.VISIBLE);
                                } else {
                                    this.holder.contentLayout.setVisibility(View.GONE);
                                }

                                if(item.visible) {
                                    this.holder.swipeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    this.holder.swipeLayout.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                this.holder.contentLayout.setVisibility(View.VISIBLE);
                                this.holder.swipeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.holder.statusIcon.setVisibility(View.GONE);
                        this.holder.secondButton.setVisibility(View.GONE);
                        this.holder.firstButton.setVisibility(View.GONE);
                        this.holder.contentLayout.setVisibility(View.GONE);
                        this.holder.swipeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                this.holder.subText.setTypeface(AppState.regularTypeface);
                this.holder.subText.setText(item.getSummary());
                this.holder.userImage.setVisibility(View.VISIBLE);
                this.holder.buttonBar.setVisibility(View.GONE);
                // 8 and 0 are the values of View.GONE and View.VISIBLE, so selection mode hides
                // these five views together and normal mode shows them all.
                int memberVisibility = this.owner.selecting ? 8 : 0;
                this.holder.statusIcon.setVisibility(memberVisibility);
                this.holder.firstButton.setVisibility(memberVisibility);
                this.holder.secondButton.setVisibility(memberVisibility);
                this.holder.contentLayout.setVisibility(memberVisibility);
                this.holder.swipeLayout.setVisibility(memberVisibility);
            }

            // Organization rows load their photo through UserImageView using the member id held in
            // name. With no id they get the default profile image.
            if(item.getUrl().equals("Organization")) {
                if(item.name != null && !item.name.equals("")) {
                    this.holder.userImage.setUserIdAndLoad(item.name, false);
                } else {
                    this.holder.userImage.setImageResource(R.drawable.img_profile_190x190);
                }
            } else {
                // Appends the item's id to the contacts content URI. Glide loads it as a bitmap,
                // centre-cropped to 150 by 150 pixels, and shows the default profile image while
                // loading or on error.
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getId());
                if(contactUri != null && !contactUri.toString().equals("")) {
                    com.bumptech.glide.Glide.with(this.owner.getActivity()).load(contactUri).asBitmap().placeholder(R.drawable.img_profile_190x190).error(R.drawable.img_profile_190x190).centerCrop().override(150, 150).into(this.holder.userImage);
                } else {
                    this.holder.userImage.setImageResource(R.drawable.img_profile_190x190);
                }
            }
        }

        return itemView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Dispatches on the clicked view's id. Everything runs inside one try block, and any exception
     * is only logged through the owner, so a failing click shows nothing to the user.
     */
    public void onClick(View v) {
        try {
            String memberId = "";
            int childPosition = 0;
            this.owner.logMessage("[ExFavoriteView] FavoriteAdapter onClick", 0);
            // The favorite_btncall and favorite_call_layout ids skip to the last else branch.
            // favorite_btnFmcCall and favorite_fmc_call_layout take the middle else branch. Every
            // other id is tested one at a time in between.
            if(v.getId() != R.id.favorite_btncall && v.getId() != R.id.favorite_call_layout) {
                if(v.getId() != R.id.favorite_btnFmcCall && v.getId() != R.id.favorite_fmc_call_layout) {
                    if(v.getId() == R.id.favorite_btncheck) {
                        ContentItem checkedItem = (ContentItem)v.getTag();
                        // The checked state is stored in the item's title as the string "true" or
                        // "false", which ResetDataTask sets to "false". The button background is
                        // swapped to match on each click.
                        if(checkedItem.getTitle().equals("false")) {
                            checkedItem.setTitle("true");
                            v.setBackgroundResource(R.drawable.btn_blackbg_checked);
                        } else {
                            checkedItem.setTitle("false");
                            v.setBackgroundResource(R.drawable.btn_blackbg_uncheck);
                        }
                    } else if(v.getId() == R.id.favorite_name) {
                        ContentItem clickedItem = (ContentItem)v.getTag();
                        // The positions come from the index and count stamped in getChildView.
                        // name holds the member id and path holds the raw '#'-separated record.
                        String id = this.children.get(clickedItem.index).get(clickedItem.count).name;
                        String names = this.children.get(clickedItem.index).get(clickedItem.count).path;
                        this.owner.logMessage("[ExFavoriteView] FavoriteAdapter favorite_name click id:" + id + ", names:" + names, 0);
                        // The third '#' field of path goes to the detail dialog. Example: a path
                        // of a#b#c passes c. A path with fewer than three fields throws here, and
                        // the catch below only logs it.
                        String[] nameParts = names.split("#");
                        DialogHelper.showDetailDialog(this.owner.getActivity(), id, names, nameParts[2], "");
                    } else if(v.getId() == R.id.ex_group_tv_group) {
                        // Only logs the click. The tag is the FavoriteGroup snapshot made in
                        // getGroupView.
                        FavoriteGroup groupTag = (FavoriteGroup)v.getTag();
                        this.owner.logMessage("[ExFavoriteView] 그룹 이름 클릭:" + groupTag.name + ", 아이디:" + groupTag.id, 0);
                    } else if(v.getId() == R.id.favorite_btnDelete) {
                        ContentItem optionItem = (ContentItem)v.getTag();
                        // The stamped positions select both the member id and the group id that
                        // the confirm dialog hands on for removal.
                        int groupPosition = optionItem.index;
                        childPosition = optionItem.count;
                        this.owner.logMessage("[ExFavoriteView] 소속 그룹:" + groupPosition + ", 차일드:" + childPosition, 0);
                        memberId = this.children.get(groupPosition).get(childPosition).name;
                        String memberNames = this.children.get(groupPosition).get(childPosition).path;
                        String groupId = this.groups.get(groupPosition).id;
                        String groupName = this.groups.get(groupPosition).name;
                        this.owner.logMessage("[ExFavoriteView] 소속 그룹 이름:" + groupName + ", id:" + groupId + ", 차일드 롱클릭 ids:" + memberId + ", names:" + memberNames, 0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity());
                        builder.setTitle(this.owner.getString(R.string.del_favorite_title));
                        // Confirming passes the group id and member id to FavoriteMemberRemoveListener.
                        // Cancel only closes the dialog.
                        builder.setMessage(this.owner.getString(R.string.favorite_del)).setCancelable(false).setPositiveButton(this.owner.getString(R.string.ok), new FavoriteMemberRemoveListener(this, groupId, memberId)).setNegativeButton(this.owner.getString(R.string.cancel), new FavoriteMemberRemoveCancelListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    // selectedContacts is cleared first, so a list of several numbers never mixes
                    // in entries from an earlier click.
                    ContentItem callItem = (ContentItem)v.getTag();
                    this.owner.selectedContacts.clear();
                    Message message;
                    switch(AppState.SITE_CODE) {
                        case 23:
                            // For SITE_CODE 23 the number dialled is the date field filled in
                            // getChildView, and items is not consulted.
                            CallUtil.sendCall(callItem.getDate(), 3, 0, MainActivity.getInstance());
                            break;
                        default:
                            if(callItem.items != null && callItem.items.size() > 0) {
                                // mode is stored on the owner. It also decides below which
                                // CallUtil method places a call to a single number. An item with
                                // no numbers does nothing here.
                                if(callItem.getUrl().equals("Organization")) {
                                    this.owner.mode = 1;
                                } else {
                                    this.owner.mode = 0;
                                }

                                // A single usable number is dialled at once. A number counts as
                                // blank when removing dashes and trimming leaves nothing, as with
                                // "--" or "  ".
                                if(callItem.items.size() == 1 && callItem.items.get(0).value != null && !callItem.items.get(0).value.replaceAll("-", "").trim().equals("")) {
                                    String number = callItem.items.get(0).value;
                                    if(this.owner.mode == 1) {
                                        // callType is 1 for entry type 3 and 2 for entry type 0;
                                        // any other type leaves it at 0.
                                        byte callType = 0;
                                        if(callItem.items.get(0).type == 3) {
                                            callType = 1;
                                        } else if(callItem.items.get(0).type == 0) {
                                            callType = 2;
                                        }

                                        CallUtil.sendCall(number, callType, 0, MainActivity.getInstance());
                                    } else {
                                        CallUtil.sendCallByType(number, 0, MainActivity.getInstance());
                                    }
                                    // This break leaves the switch, so the list handling below is
                                    // skipped.
                                    break;
                                }

                                // Two or more numbers, or one blank number, go to the fragment.
                                // listType 0 and the full item list are set before message 105 is
                                // posted, with the clicked view as obj.
                                this.owner.listType = 0;
                                this.owner.selectedContacts.addAll(callItem.items);
                                message = this.owner.handler.obtainMessage(105);
                                message.obj = v;
                                this.owner.handler.sendMessage(message);
                            }
                    }
                }
            } else {
                // Unlike the branch above, this one sets mode before the items check, so mode
                // changes even for an item with no numbers.
                ContentItem messageItem = (ContentItem)v.getTag();
                this.owner.selectedContacts.clear();
                Message message;
                switch(AppState.SITE_CODE) {
                    case 23:
                        // For SITE_CODE 23 the number dialled is the author field filled in
                        // getChildView.
                        CallUtil.sendCall(messageItem.getAuthor(), 3, 0, MainActivity.getInstance());
                        break;
                    default:
                        if(messageItem.getUrl().equals("Organization")) {
                            this.owner.mode = 1;
                        } else {
                            this.owner.mode = 0;
                        }

                        if(messageItem.items != null && messageItem.items.size() > 0) {
                            // A single usable number is sent straight to sendCallByType with 1,
                            // where the other branch uses 0.
                            if(messageItem.items.size() == 1 && messageItem.items.get(0).value != null && !messageItem.items.get(0).value.replaceAll("-", "").trim().equals("")) {
                                CallUtil.sendCallByType(messageItem.items.get(0).value, 1, MainActivity.getInstance());
                                break;
                            }

                            // Custom-number entries (type 0) are left out here
                            for(int i = 0; i < messageItem.items.size(); ++i) {
                                if(messageItem.items.get(i).type != 0) {
                                    this.owner.selectedContacts.add(messageItem.items.get(i));
                                }
                            }

                            // After the type 0 entries are dropped, a single remaining usable
                            // number is also sent directly. Example: a phone, a work and a custom
                            // number leave two entries, which go to the fragment.
                            if(this.owner.selectedContacts.size() == 1 && this.owner.selectedContacts.get(0).value != null && !this.owner.selectedContacts.get(0).value.replaceAll("-", "").trim().equals("")) {
                                CallUtil.sendCallByType(this.owner.selectedContacts.get(0).value, 1, MainActivity.getInstance());
                                break;
                            }

                            // listType 1 marks this branch for the fragment, and selectedContacts
                            // already holds the filtered list. If filtering leaves no entries, the
                            // message is still posted with an empty list.
                            this.owner.listType = 1;
                            message = this.owner.handler.obtainMessage(105);
                            message.obj = v;
                            this.owner.handler.sendMessage(message);
                        }
                }
            }
        } catch (Exception e) {
            this.owner.logError(e);
        }

    }
}
