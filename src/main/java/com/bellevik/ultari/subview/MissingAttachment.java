package com.bellevik.ultari.subview;

/**
 * An attachment whose "/stem/" tag sits at position in the note but whose file is not here yet.
 */
class MissingAttachment {
	final MessageDetailView view;
	final String fileName;
	final int position;

	MissingAttachment(MessageDetailView view, String fileName, int position) {
		this.view = view;
		this.fileName = fileName;
		this.position = position;
	}
}
