package com.bellevik.ultari.subview;

import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

/**
 * 연락처 목록의 항목을 나타내는 보여지는 view를 연결하는 클래스
 * 실제 데이터는 ContactListAdapter에서 set함
 */
public class ContactListViewHolder {

	final ContactListAdapter adapter;

	TextView title;
	
	// 부제목
	TextView subtitle;
	
	ImageView icon;
	
	// image avatar
	UserImageView avatar;
	
	/**
	 * Created once per inflated row and stored as its tag, so view lookups happen only at
	 * inflation.
	 */
	public ContactListViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
