/*
 * Accepts only file names ending in ".amr" or ".wav"; the match is case-sensitive, so "talk.WAV"
 * is rejected.
 */
package com.bellevik.ui;

import java.io.File;
import java.io.FilenameFilter;

class RecordFileFilter implements FilenameFilter {

	final RecordScreen screen;

	RecordFileFilter(RecordScreen screen) {
		super();

		this.screen = screen;
	}

	@Override
	public boolean accept(File file, String name) {

		if (name.endsWith(".amr") || name.endsWith(".wav"))
			return true;

		return false;
	}
}
