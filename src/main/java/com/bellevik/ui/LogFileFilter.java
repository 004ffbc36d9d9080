/*
 * Accepts a file only if its name ends in ".log", case-sensitive, whatever the directory: "a.log"
 * passes, "a.LOG" and "a.log.bak" do not.
 */
package com.bellevik.ui;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {

	final AmcUserPreference preference;

	LogFileFilter(AmcUserPreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean accept(File dir, String name) {
		return (name.endsWith(".log"));
	}

}
