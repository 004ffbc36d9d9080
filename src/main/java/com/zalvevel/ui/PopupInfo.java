/*
 * Holds contact details for one popup entry: identity, contact and address fields, photo data and
 * free text. The second constructor copies the contact fields, photo URL, app id and image time
 * from a PCIDInfoValue. popupId, the bitmap, the cached path, the memo and the employee fields
 * keep their defaults.
 */
package com.zalvevel.ui;

import android.graphics.Bitmap;

import com.bellevik.util.Utils;
import com.zalvevel.https.PCIDInfoValue;

public class PopupInfo {

	public String	popupId			= "";
	public boolean	read			= false;

	public String	realName		= "";
	public String	position		= "";
	public String	company			= "";
	public String	department		= "";
	public String	mobile			= "";
	public String	addressHome		= "";
	public String	addressOffice	= "";
	public String	email			= "";
	public Bitmap	photoBitmap		= null;
	public String	cachedImagePath = "";
	public String	extraInfo		= "";
	public String	memo			= "";
	public String	text			= "";
	public String	photoUrl		= "";
	/**
	 * appId, content and title start as null, while the other strings start empty.
	 */
	public String	appId			= null;
	public String	imageName		= "";
	public String	imageChangedTime		= "";
	
	// Employee id, sub-department and head-office names of the caller, from the PCID server.
	public String strEmpid = "";
	public String strSubpartname = "";
	public String strHocnname = "";

	public String content;
	public String title;

	public PopupInfo() {
	}

	public PopupInfo(PCIDInfoValue pcid) {
		// A null pcid throws at the first copy, which is caught and logged, so every field keeps
		// its default.
		try {
			// set popup info
			this.realName = pcid.str_realname;
			this.position = pcid.str_position;
			this.company = pcid.str_company;
			this.department = pcid.str_department;
			this.mobile = pcid.str_mobile;
			this.addressHome = pcid.str_address_home;
			this.addressOffice = pcid.str_address_office;
			this.email = pcid.str_email;
			this.photoUrl = pcid.str_photo_url;
			this.appId = pcid.str_app_id;
			this.imageChangedTime = pcid.str_image_changed_time;
		} catch (Exception ex) {
			ex.printStackTrace();
			Utils.writeLog("[PopupInfo] Constructor() error : " + ex.toString(), 3);
		}
	}
}
