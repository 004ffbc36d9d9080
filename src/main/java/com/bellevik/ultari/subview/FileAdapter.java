/*
 * Labels each File row of a simple_list_item_1 list. The entry equal to the file given to
 * setParentFile reads "..", folders end with "/", and files show their byte count.
 * setSelectedPosition redraws the list so only that row is gray.
 */
package com.bellevik.ultari.subview;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevik.ultari.view.FileBrowser;

import java.io.File;

/**
 * The files of the folder FileBrowser shows: ".." for the parent folder, folders with a "/",
 * files with their size; the picked file is highlighted.
 */
public class FileAdapter extends ArrayAdapter<File> {

	private File parentFile;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public FileAdapter(FileBrowser browser) {
		super(browser, android.R.layout.simple_list_item_1);
	}

	public void setParentFile(File parentFile) {
		this.parentFile = parentFile;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the item layout, whose root is a TextView; the text it
		// puts there is replaced below.
		TextView view = (TextView) super.getView(position, convertView, parent);
		File file = getItem(position);
		if (parentFile != null && file.equals(parentFile)) {
			view.setText("..");
		} else if (file.isDirectory()) {
			view.setText(file.getName() + "/");
		} else {
			// E.g. a 1536-byte file named notes.txt reads "notes.txt  (1536 B)".
			view.setText(file.getName() + "  (" + file.length() + " B)");
		}
		// The background is set on every call because rows are recycled, and a reused row would
		// otherwise keep its old highlight.
		view.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
		return view;
	}
}
