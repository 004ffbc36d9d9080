package com.bellevik.ultari.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellevik.ultari.subdata.ContactInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The whole call history of one number: one row a call, with its date, type and duration (the
 * call-log values that ContactInfo carries as organization, email and title).
 */
public class ItemListDialog extends Dialog {

	public ItemListDialog(Context context, ArrayList<ContactInfo> items, String title) {
		super(context);
		setTitle(title);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd a hh:mm");
		ArrayList<String> rows = new ArrayList<String>();
		for (ContactInfo item : items) {
			String type = item.getEmail() == null ? "" : item.getEmail();
			rows.add(format.format(TextUtil.parseDate(item.getOrganization())) + "  " + type + "  " + item.getTitle() + "s");
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
