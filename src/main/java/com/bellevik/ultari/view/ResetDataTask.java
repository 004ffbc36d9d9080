/*
 * Rebuilds FavoriteFragment's groups and groupMembers lists from the favourites store, then tells
 * the list adapter to redraw. The fixed default group comes first, followed by each stored group
 * in the order getGroups returns them. Each group gets exactly one member list at the same index,
 * which is how FavoriteAdapter finds a group's members. Every member row becomes a ContentItem
 * whose items are the usable numbers parsed from its '#'-separated record, sorted by each entry's
 * order field. The task runs on the UI thread, because ResetDataRunner posts it there.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ContentItem;
import com.bellevik.ultari.subdata.EntryExtra;
import com.bellevik.ultari.subdata.FavoriteEntry;
import com.bellevik.ultari.subdata.FavoriteGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class ResetDataTask implements Runnable {
    final ResetDataRunner owner;

    ResetDataTask(ResetDataRunner owner) {
        this.owner = owner;
    }

    public void run() {
        // Both lists are emptied together and refilled in step, so groups.get(i) and
        // groupMembers.get(i) always describe the same group.
        this.owner.owner.groups.clear();
        this.owner.owner.groupMembers.clear();
        // The fixed group "0" is always added first, even with no members, so position 0 is
        // always this group.
        FavoriteGroup defaultGroup = new FavoriteGroup();
        defaultGroup.id = "0";
        defaultGroup.name = "기본그룹";
        this.owner.owner.groups.add(defaultGroup);
        ArrayList defaultMembers = new ArrayList();
        // Its members are the favourites stored without a group, which the tabs add under "0".
        ArrayList defaultRows = PreferenceStore.getFavoriteDb(this.owner.owner.getActivity()).getFavoritesByGroup("0");
        this.owner.owner.logMessage("[ExFavoriteView] ResetData child list size:" + defaultRows.size() + ", groupId:" + "0" + ", groupName:" + "기본그룹", 0);
        ContentItem item;
        if(defaultRows != null && defaultRows.size() > 0) {
            Iterator rowIterator = defaultRows.iterator();

            while(rowIterator.hasNext()) {
                // Each stored row is a list: index 0 is the member id, kept in name, and index 2
                // is the '#'-separated record, kept in path and parsed below.
                ArrayList row = (ArrayList)rowIterator.next();
                item = new ContentItem();
                // Field 0 is the display name, field 3 the work number and field 5 the phone
                // number. A record with fewer fields leaves the missing numbers empty; for
                // example, a record with four fields has a work number but no phone number.
                String[] fields = ((String)row.get(2)).split("#");
                if(fields != null) {
                    ArrayList entries = new ArrayList();
                    entries.clear();
                    String workNumber = "";
                    String phoneNumber = "";
                    if(fields.length > 3) {
                        workNumber = fields[3];
                    }

                    if(fields.length > 5) {
                        phoneNumber = fields[5];
                    }

                    // Only the last four characters of the work number are kept. For example,
                    // 12345678 becomes 5678, while shorter values stay as they are.
                    if(workNumber.length() > 4) {
                        workNumber = workNumber.substring(workNumber.length() - 4);
                    }

                    // A number is added only if something is left after removing dashes and
                    // trimming, so a value such as "--" adds no entry.
                    if(phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("")) {
                        entries.add(new FavoriteEntry(phoneNumber, 2, "", 1));
                    }

                    if(workNumber != null && !workNumber.replaceAll("-", "").trim().equals("")) {
                        entries.add(new FavoriteEntry(workNumber, 3, "", 3));
                    }

                    // The custom number is "#7" followed by the shortened work number. The prefix
                    // alone already passes the blank test, so this entry is added even when the
                    // work number is empty.
                    if(AppState.isCustomNumberEnabled()) {
                        String customNumber = "#7" + workNumber;
                        if(customNumber != null && !customNumber.replaceAll("-", "").trim().equals("")) {
                            entries.add(new FavoriteEntry(customNumber, 0, this.owner.owner.getString(R.string.contacts_mvoip_ex), 2));
                        }
                    }

                    if(entries != null && entries.size() > 0) {
                        // The entries were added in the order phone, work, custom; this sort by
                        // the order field decides their final order in the item.
                        Collections.sort(entries, new ChildSortComparator(this));
                    }

                    item.items.addAll(entries);
                    // The URL "Organization" makes FavoriteAdapter treat the item as a member row
                    // and load its photo by the member id in name. The title "false" is the
                    // unchecked state that the adapter's check toggle reads.
                    item.setSummary((String)fields[0]);
                    item.name = (String)row.get(0);
                    item.path = (String)row.get(2);
                    item.setOwner((EntryExtra)null);
                    item.setUrl("Organization");
                    item.setTitle("false");
                } else {
                    item.setSummary("");
                    item.name = "";
                    item.path = "";
                    item.setOwner((EntryExtra)null);
                    item.setUrl("");
                    item.setTitle("false");
                    this.owner.owner.logMessage("[ExFavoriteView] ResetData list is null", 0);
                }

                defaultMembers.add(item);
            }
        }

        // Added even when the default group has no members, which keeps its list at index 0 next
        // to the default group.
        this.owner.owner.groupMembers.add(defaultMembers);
        ArrayList groupRows = PreferenceStore.getFavoriteDb(this.owner.owner.getActivity()).getGroups();
        if(groupRows != null && groupRows.size() > 0) {
            this.owner.owner.logMessage("[ExFavoriteView] ResetData group list size:" + groupRows.size(), 0);
            Iterator groupIterator = groupRows.iterator();

            while(groupIterator.hasNext()) {
                ArrayList groupRow = (ArrayList)groupIterator.next();
                FavoriteGroup group = new FavoriteGroup();
                // Group rows keep the id at index 0 and the name at index 2. The id is also the
                // key used to fetch that group's members.
                group.id = (String)groupRow.get(0);
                group.name = (String)groupRow.get(2);
                this.owner.owner.groups.add(group);
                this.owner.owner.logMessage("[ExFavoriteView] ResetData list add id:" + (String)groupRow.get(0) + ", name:" + (String)groupRow.get(2), 0);
                ArrayList members = new ArrayList();
                ArrayList memberRows = PreferenceStore.getFavoriteDb(this.owner.owner.getActivity()).getFavoritesByGroup((String)groupRow.get(0));
                this.owner.owner.logMessage("[ExFavoriteView] ResetData child list size:" + memberRows.size() + ", groupId:" + (String)groupRow.get(0) + ", groupName:" + (String)groupRow.get(2), 0);
                if(memberRows != null && memberRows.size() > 0) {
                    Iterator memberIterator = memberRows.iterator();

                    while(memberIterator.hasNext()) {
                        ArrayList memberRow = (ArrayList)memberIterator.next();
                        this.owner.owner.logMessage("[FavoriteView] tmp:" + memberRow, 0);
                        ContentItem member = new ContentItem();
                        // Members of stored groups are parsed exactly like default-group members
                        // above: the same field positions, the four-character work number, the
                        // "#7" custom number and the blank test. Only the comparator class
                        // differs.
                        String[] memberFields = ((String)memberRow.get(2)).split("#");
                        if(memberFields != null) {
                            ArrayList memberEntries = new ArrayList();
                            memberEntries.clear();
                            String workNumber = "";
                            String phoneNumber = "";
                            if(memberFields.length > 3) {
                                workNumber = memberFields[3];
                            }

                            if(memberFields.length > 5) {
                                phoneNumber = memberFields[5];
                            }

                            if(workNumber.length() > 4) {
                                workNumber = workNumber.substring(workNumber.length() - 4);
                            }

                            if(phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("")) {
                                memberEntries.add(new FavoriteEntry(phoneNumber, 2, "", 1));
                            }

                            if(workNumber != null && !workNumber.replaceAll("-", "").trim().equals("")) {
                                memberEntries.add(new FavoriteEntry(workNumber, 3, "", 3));
                            }

                            if(AppState.isCustomNumberEnabled()) {
                                String customNumber = "#7" + workNumber;
                                if(customNumber != null && !customNumber.replaceAll("-", "").trim().equals("") && customNumber != null && !customNumber.replaceAll("-", "").trim().equals("")) {
                                    memberEntries.add(new FavoriteEntry(customNumber, 0, this.owner.owner.getString(R.string.contacts_mvoip_ex), 2));
                                }
                            }

                            if(memberEntries != null && memberEntries.size() > 0) {
                                Collections.sort(memberEntries, new GroupChildSortComparator(this));
                            }

                            member.items.addAll(memberEntries);
                            member.setSummary((String)memberFields[0]);
                            member.name = (String)memberRow.get(0);
                            member.path = (String)memberRow.get(2);
                            member.setOwner((EntryExtra)null);
                            member.setUrl("Organization");
                            member.setTitle("false");
                        } else {
                            member.setSummary("");
                            member.name = "";
                            member.path = "";
                            member.setOwner((EntryExtra)null);
                            member.setUrl("");
                            member.setTitle("false");
                            this.owner.owner.logMessage("[ExFavoriteView] ResetData list is null", 0);
                        }

                        members.add(member);
                    }
                }

                // Added even when the group has no members, so the two lists keep the same length
                // and alignment.
                this.owner.owner.groupMembers.add(members);
            }
        }

        // Runs last, after both lists are complete, so the adapter never redraws from a half-built
        // list.
        this.owner.owner.listAdapter.notifyDataSetChanged();
    }
}
