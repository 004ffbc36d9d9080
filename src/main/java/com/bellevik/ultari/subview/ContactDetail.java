/*
 * Shows one directory contact's details in a list and can copy a contact into, or remove one from,
 * the device address book. onCreate reads the contact id from the launching intent, fetches that
 * Contact from AppState.itemMap and copies its values into this activity's fields. It then builds
 * detailItems, a sequence of section headings and value rows (numbers, birth date, email, part,
 * other site-specific fields), which ContactDetailAdapter draws in the ListView;
 * AppState.SITE_CODE decides which rows, labels and row layout appear. checkFavorite, saveUserInfo
 * and setContactPhoto read fields that onCreate fills (name, numberList, orgId, contact), so they
 * rely on onCreate having run. saveUserInfo and saveContact each write one
 * ContentProviderOperation batch whose data rows point back at the raw contact inserted first;
 * deleteContact removes raw contacts by display name.
 */
package com.bellevik.ultari.subview;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.subdata.ContactItem;
import com.bellevik.ultari.subdata.FavoriteEntry;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public class ContactDetail extends MessengerActivity {
	private static final int REQUEST_PICK_CONTACT = 100;
	private static final int REQUEST_EDIT_CONTACT = 101;
	private ListView detailList;
	private DisplayMetrics displayMetrics;
	/**
	 * Rows in display order. Entries built with true and one title string open a section, and
	 * entries built with false carry a label, a value and a kind string such as "Number" or
	 * "Email".
	 */
	private ArrayList<ContactItem> detailItems;
	ContactDetailAdapter adapter;

	String name;
	ArrayList<String> emailList;
	ArrayList<FavoriteEntry> numberList;

	String partName = "";
	private String jobName = "";
	/**
	 * "1" makes onCreate show masked "****" rows instead of the contact's real numbers.
	 */
	String secretFlag = "0";
	private String birthDate = "";
	String posName = "";
	private String leaveAbsence = "";
	private String vacation = "";
	
	String memoText = "";
	private String workInfo = "";

	/**
	 * Set in onCreate only when AppState.isFavoriteEnabled() is true; any positive favorite count
	 * makes it true.
	 */
	boolean isFavorite = false;

	/**
	 * "Org" marks an organisation contact. onCreate calls equals on it many times, so a null value
	 * throws and ends list building in the outer catch.
	 */
	String contactType;
	String orgSection = "";
	String orgId = "";
	String orgOffice = "";

	String orgNote = "";

	String emailAddress = "";

	private String formattedName;
	String contactUserId;
	String fullName;
	String sortKey;

	Contact contact = null;
	boolean dirty;
	boolean isOptionShown = false;

	String primaryLabel;
	String secondaryLabel;
	String tertiaryLabel = "";
	String extraInfo = "";
	
	/**
	 * Bound to the main looper, so messages posted here are handled on the UI thread.
	 */
	public Handler mainHandler = new ContactDetailHandler(this, Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so whatever lies behind the window shows
		// around the layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		setContentView(R.layout.contact_detail);

		// Every step of list building sits in this one try, so any exception is logged and the
		// remaining steps, including setting the adapter, are skipped.
		try {
			if (getIntent() != null) {
				String contactId = getIntent().getStringExtra("contactId");
				formattedName = AppState.lookupRawIdByContactId(contactId);
				// Everything below reads from this Contact, so the id passed in the intent must be
				// a key in AppState.itemMap.
				contact = AppState.itemMap.get(contactId);
				name = contact.getPagerPhoneNumber();
				emailList = contact.getEmails();
				contactType = contact.getMobilePhone();
				contactUserId = contact.userId;
				fullName = contact.fullName;
				sortKey = contact.getNameSuffix();
				secretFlag = contact.getContactStatus();
				// Site 4 leaves extraInfo empty; every other site copies the contact's website
				// value.
				switch (AppState.SITE_CODE) {
				case 4:
					extraInfo = "";
					break;
				default:
					extraInfo = contact.getWebsite();
					break;
				}
				
				emailAddress = contact.getNickname();

				// This is the Contact's own list object, not a copy, so the sort and the
				// clear/addAll below also change the list held by the Contact.
				numberList = contact.dataItems;

				// Only organisation contacts fill the org fields; for other contacts they keep
				// their "" defaults, and the favorite check below uses orgId only for "Org".
				if (contactType.equals("Org")) {
					orgId = contact.getDepartment();
					orgOffice = contact.getJobTitle();
					partName = contact.getPartName();
					orgSection = contact.getSourceId();
					orgNote = contact.getOrgNote();
				}

				// The intent value replaces contact.userId only when it is present and non-empty.
				String contactUserId = getIntent().getStringExtra(
						"contactUserId");
				if (contactUserId != null && !contactUserId.equals("")) {
					this.contactUserId = contactUserId;
				}
				
				jobName = contact.getIm();
				birthDate = contact.getPostal();
				posName = contact.getBirthday();
				leaveAbsence = contact.getAnniversary();
				vacation = contact.getEvent();
				memoText = contact.getRelation();
				workInfo = contact.getGroup();

			}
			dirty = false;
			detailItems = new ArrayList<ContactItem>();

			// The list always starts with this entry at index 0, which is why the number heading
			// is later inserted at index 1.
			detailItems.add(new ContactItem(true, "USERINFO"));

			// Organisation contacts count favorites in the app's favorite store keyed by orgId;
			// other contacts are looked up among starred device contacts through checkFavorite,
			// which returns 1 or 0.
			if (AppState.isFavoriteEnabled()) {

				int isFavoriteCheck = 0;

				if(contactType.equals("Org")){
					isFavoriteCheck = PreferenceStore.getFavoriteDb(getApplicationContext()).getFavoriteCount(orgId);
				}else{
					isFavoriteCheck = checkFavorite();
				}

				Log.d("AtSmart", "[ContactDetail] isFavoriteCheck:"+isFavoriteCheck+", type:"+contactType+", orgId:"+orgId);

				isFavorite = false;

				if(isFavoriteCheck > 0){
					isFavorite = true;
				}
				
			}
			
			// Each site gets its own mobile, office and third-number labels; the default case sets
			// only the first two, so tertiaryLabel keeps its "" default.
			switch (AppState.SITE_CODE) {
			case 3:
				primaryLabel = getString(R.string.phone_mobile);
				secondaryLabel = getString(R.string.phone_office);
				tertiaryLabel = getString(R.string.contacts_mvoip_kbs);
				break;
			case 12:
				primaryLabel = getString(R.string.contacts_person_uuh);
				secondaryLabel = getString(R.string.contacts_work_uuh);
				tertiaryLabel = getString(R.string.contacts_mvoip_uuh);
				break;
			case 18:
				primaryLabel = getString(R.string.phone_mobile);
				secondaryLabel = getString(R.string.phone_office);
				tertiaryLabel = getString(R.string.contacts_mvoip_goyang);
				break;
			case 23:
				primaryLabel = getString(R.string.phone_mobile);
				if (contactType.equals("Org"))
					secondaryLabel = getString(R.string.contacts_work_seoulcity);
				else
					secondaryLabel = getString(R.string.phone_office);
				tertiaryLabel = getString(R.string.person_seoulcity);
				break;
			case 25:
				primaryLabel = getString(R.string.phone_mobile);
				secondaryLabel = getString(R.string.contacts_work_jei);
				tertiaryLabel = getString(R.string.contacts_fmx_jei);
				break;
			case 28:
				primaryLabel = getString(R.string.contacts_mobile_boeun);
				if (contactType.equals("Org"))
					secondaryLabel = getString(R.string.contacts_work_boeun);
				else
					secondaryLabel = getString(R.string.phone_office);
				tertiaryLabel = getString(R.string.contacts_fmx_boeun);
				break;
			case 30:
			case 31:
				primaryLabel = getString(R.string.phone_mobile);
				secondaryLabel = getString(R.string.contacts_office_psnm);
				tertiaryLabel = getString(R.string.contacts_fmx_psnm);
				break;
			case 32:
				primaryLabel = getString(R.string.phone_mobile);
				secondaryLabel = getString(R.string.phone_office);
				tertiaryLabel = getString(R.string.contacts_fmx_guro);
				break;
			case 35:
				primaryLabel = getString(R.string.person_kepco);
				secondaryLabel = getString(R.string.contacts_work_kepco);
				tertiaryLabel = getString(R.string.contacts_fmx_kepco);
				break;
			case 43:
				primaryLabel = getString(R.string.contacts_mobile_yuseong);
				if(contactType.equals("Org")){
					secondaryLabel = getString(R.string.contacts_work_yuseong);
				}else{
					secondaryLabel = getString(R.string.phone_office);
				}
				tertiaryLabel = getString(R.string.contacts_fmx_yuseong);
				break;
			case 46:
				primaryLabel = getString(R.string.phone_mobile);
				secondaryLabel = getString(R.string.contacts_work_arisu);
				tertiaryLabel = getString(R.string.contacts_fmx_arisu);
				break;

			default:
				primaryLabel = getString(R.string.phone_mobile);
				secondaryLabel = getString(R.string.phone_office);
				break;
			}

			// Masked path: the heading is appended right after USERINFO, then sites 3 and 18 add
			// three masked rows (third, office), site 12 adds office then third, and all other
			// sites add only mobile and office.
			if (secretFlag.equals("1")) {
				detailItems.add(new ContactItem(true, getString(R.string.contact_number)));
				detailItems.add(new ContactItem(false, primaryLabel, "****",
						"Number"));

				switch (AppState.SITE_CODE) {
				case 3:
				case 18:
					detailItems.add(new ContactItem(false, tertiaryLabel,
							"****", "Number"));
					detailItems.add(new ContactItem(false, secondaryLabel,
							"****", "Number"));
					break;
				case 12:
					detailItems.add(new ContactItem(false, secondaryLabel,
							"****", "Number"));
					detailItems.add(new ContactItem(false, tertiaryLabel,
							"****", "Number"));
					break;

				default:
					detailItems.add(new ContactItem(false, secondaryLabel,
							"****", "Number"));
					break;
				}

			} else {
				boolean isNumberExist = false;

				// Real numbers path: rows are appended first and the heading is inserted above
				// them afterwards, only if at least one number counted.
				if (numberList.size() > 0) {

					if (contactType.equals("Org")) {
						// Organisation numbers are ordered with ContactDetailComparator before
						// normalising, so the rows follow that order.
						Collections.sort(numberList,
								new ContactDetailComparator(this));
					}

					AppState.writeLog(AppState.appContext, "AtSmart", "ContactDetail before mNumberList size:" + numberList.size(), 0);

					// The contact's list is replaced only when normalising yields a non-null,
					// non-empty list; otherwise the original entries are kept.
					ArrayList<FavoriteEntry> uNumberList = TextUtil.normalizeNumbers(numberList);

					if ((uNumberList != null) && (uNumberList.size() > 0)) {
						numberList.clear();
						numberList.addAll(uNumberList);
						AppState.writeLog(AppState.appContext, "AtSmart", "ContactDetail after mNumberList size:" + numberList.size() + ", uNumberList size:" + uNumberList.size(), 0);
					}

					for (int a = 0; a < numberList.size(); a++) {

						String value = numberList.get(a).number;
						boolean isFound = false;

						// Numbers that are empty once dashes and whitespace are removed produce no
						// row, e.g. "--" becomes "" and is skipped.
						if (value != null && !value.replaceAll("-", "").trim().equals("")) {
							int type = numberList.get(a).type;
							String label = numberList.get(a).label;

							// Site 35 shows numbers exactly as stored; other sites apply
							// PhoneNumberUtils.formatNumber first.
							switch (AppState.SITE_CODE) {
								case 35:
									break;
								default:
									value = PhoneNumberUtils.formatNumber(value);
									break;
							}

							if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
								detailItems.add(new ContactItem(false, primaryLabel, value, "Number"));
								isNumberExist = true;
							} else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {

								// For site 18 organisation contacts an extra third-label row is
								// added: the formatted value loses its dashes and gets "10" in
								// front, e.g. "02-123-4567" becomes "021234567" and then
								// "10021234567". The office row after it also shows the dash-free
								// value, because value was reassigned.
								switch (AppState.SITE_CODE) {
									case 18:
										if (contactType.equals("Org")) {
											value = value.replaceAll("-", "").trim();
											detailItems.add(new ContactItem(false, tertiaryLabel, "10" + value, "Number"));
										}
										detailItems.add(new ContactItem(false, secondaryLabel, value, "Number"));
										isNumberExist = true;
										break;
									default:
										detailItems.add(new ContactItem(false, secondaryLabel, value, "Number"));
										isNumberExist = true;
										break;
								}

							} else {
								// Numbers of other types show under the third label only when the
								// site uses it and the entry's label equals it; except for site 35
								// their dashes are removed.
								if (AppState.usesTertiaryLabel() && (label != null && label.equals(tertiaryLabel))) {

									switch (AppState.SITE_CODE) {
										case 35:
											break;
										default:
											value = value.replaceAll("-", "").trim();
											break;
									}

									detailItems.add(new ContactItem(false, tertiaryLabel, value, "Number"));
									isFound = true;
								}

								// Non-organisation entries that did not match the third label keep
								// their own label; organisation entries of other types add no row
								// here.
								if (!contactType.equals("Org")) {
									if (!isFound) {
										detailItems.add(new ContactItem(false, label, value, "Number"));
									}
								}
								isNumberExist = true;
							}
						}

					}
				} else {
					isNumberExist = false;
				}
				// Inserting at index 1 places the number heading directly under USERINFO and above
				// the number rows appended in the loop.
				if (isNumberExist) {
					detailItems.add(1,
							new ContactItem(true, getString(R.string.contact_number)));
				}
			}

			// Dots are inserted into dates of length 8, 6 or 4; any other length is shown
			// unchanged. For "19900215", index 4 gives a dot at 4 ("1990.0215") and then at 7
			// ("1990.02.15"). For "900215" it gives "90.02.15", and for "0215" it gives "02.15".
			if (birthDate != null && !birthDate.trim().equals("")) {
				birthDate = birthDate.trim();
				StringBuffer sb = new StringBuffer(birthDate);
				log("[ContactDetail] birthDate:" + birthDate
						+ ", length:" + birthDate.length(), 0);

				boolean isAdd = false;
				int index = 0;

				if (birthDate.length() == 8) {
					// year,month,day
					index = 4;
				} else if (birthDate.length() == 6) {
					// month, day
					index = 2;
				} else if (birthDate.length() == 4) {
					// month, day
					index = 2;
				}

				if (index != 0) {
					int a = index;

					// The loop bound uses the original length while sb grows, and after the first
					// dot the insert uses a + 1 to skip that added character.
					while (a < birthDate.length()) {
						if (!isAdd) {
							sb.insert(a, ".");
							isAdd = true;
						} else {
							sb.insert(a + 1, ".");
						}
						a = a + 2;
					}
				}

				detailItems.add(new ContactItem(true,
						getString(R.string.contact_birth)));
				detailItems
						.add(new ContactItem(false, "", sb.toString(), "BirthDate"));
			}

			// Site 8 shows a single virtual-number row made of a fixed prefix plus the nickname
			// value; every other site lists each email under an email heading.
			switch (AppState.SITE_CODE) {
			case 8:
				if (emailAddress != null
						&& !emailAddress.replaceAll("-", "").trim()
								.equals("")) {
					detailItems.add(new ContactItem(true, getString(R.string.phone_virtual)));

					detailItems.add(new ContactItem(false, "", "070-7448-"
							+ emailAddress, "Email"));
				}
				break;

			default:
				if (emailList != null && emailList.size() > 0) {
					detailItems.add(new ContactItem(true, getString(R.string.contact_email)));

					for (int a = 0; a < emailList.size(); a++) {
						detailItems.add(new ContactItem(false, "", emailList.get(a),
								"Email"));
					}
				}
				break;
			}
			
			// Site 16 uses a different heading for the part row, site 33 hides it, and all others
			// show it under the team heading.
			if (partName != null && !partName.equals("")) {

				switch (AppState.SITE_CODE) {
				case 16:
					detailItems.add(new ContactItem(true,
							getString(R.string.contact_newcustnotify)));
					detailItems.add(new ContactItem(false, "", partName, "Part"));
					break;
				case 33:
					break;
				default:
					detailItems.add(new ContactItem(true,
							getString(R.string.contact_team)));
					detailItems.add(new ContactItem(false, "", partName, "Part"));
					break;
				}
			}

			if (jobName != null && !jobName.trim().equals("")) {
				log("[ContactDetail] onCreate Job:" + jobName, 0);
				if (jobName != null && !jobName.trim().equals("")) {
					// Site 9 titles this row as memo information; all other sites use the generic
					// "other" heading.
					switch (AppState.SITE_CODE) {
					case 9:
						detailItems.add(new ContactItem(true, getString(R.string.contact_memoinfo)));
						break;

					default:
						detailItems.add(new ContactItem(true, getString(R.string.phone_other)));
						break;
					}
					detailItems.add(new ContactItem(false, "", jobName, "Job"));
				}

			}
			
			// Site 20 adds the leave and vacation rows even when their values are empty, while the
			// formal-title row appears only when non-blank. Sites 30 and 31 add a work-notice row
			// when it has text.
			switch (AppState.SITE_CODE) {
			case 20:
				if (posName != null && !posName.trim().equals("")) {
					posName = posName.trim();
					StringBuffer sb = new StringBuffer(posName);
					log("[ContactDetail] posName:" + posName
							+ ", length:" + posName.length(), 0);

					detailItems.add(new ContactItem(true,
							getString(R.string.contact_formal)));
					detailItems
							.add(new ContactItem(false, "", sb.toString(), "PosName"));
				}

				detailItems.add(new ContactItem(true,
						getString(R.string.contact_leave)));
				detailItems.add(new ContactItem(false, "", leaveAbsence,
						"LeaveAbsence"));

				detailItems.add(new ContactItem(true,
						getString(R.string.contact_vacation)));
				detailItems.add(new ContactItem(false, "", vacation,
						"Vacation"));
				break;
			case 30:
			case 31:
				if (workInfo != null && !workInfo.trim().equals("")) {
					detailItems.add(new ContactItem(true, getString(R.string.contact_worknoticeinfo)));
					detailItems
							.add(new ContactItem(false, "", workInfo, "WorkInfo"));
				}
				break;
			default:
				break;
			}

			displayMetrics = getResources().getDisplayMetrics();

			detailList = (ListView) findViewById(R.id.contact_detail_list);

			// Sites 33 and 35 use their own row layouts; the adapter receives the same detailItems
			// list either way.
			switch (AppState.SITE_CODE) {
			case 33:
				adapter = new ContactDetailAdapter(this, this,
						R.layout.contact_detail_list_item_16, detailItems);
				break;
			case 35:
				adapter = new ContactDetailAdapter(this, this,
						R.layout.contact_detail_list_item_18, detailItems);
				break;
			default:
				adapter = new ContactDetailAdapter(this, this,
						R.layout.contact_detail_list_item, detailItems);
				break;
			}

			detailList.setAdapter(adapter);

			// Reached only when every earlier step succeeded, because any exception jumps to the
			// catch below.
			PreferenceStore.getFavoriteDb(getBaseContext()).setValue("ISHOMEMODE", "N");

		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Returns 1 when a starred device contact whose display name equals the name field has a phone
	 * number that, with dashes and outer whitespace removed, equals one of numberList's numbers
	 * treated the same way; otherwise, or on any exception, returns 0. For example "010-1234-5678"
	 * matches a stored "01012345678".
	 */
	public int checkFavorite(){

		try {
			String where = ContactsContract.Contacts.DISPLAY_NAME + "= ?";
			String[] params = new String[] { name };
			String sortOrder = null;

			// The name is passed as a selection argument for the "= ?" placeholder, so only
			// contacts with exactly that display name are returned.
			Cursor cursor = AppState.appContext.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, where, params,
					sortOrder);
			try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String contactId = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String displayName = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String isFavoriteCheck = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.STARRED));
					Log.d("AtSmart", "[ContactDetail] selectFavorite name:"+displayName+", isFavoriteCheck:"+isFavoriteCheck);

					// Only starred contacts are examined, and the number query below runs only
					// when HAS_PHONE_NUMBER parses to a value above 0.
					if (isFavoriteCheck.equals("1")) {

						if (Integer
								.parseInt(cursor
										.getString(cursor
												.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
							// Phone rows of this one contact, selected by its contact id.
							Cursor ccur = AppState.appContext
									.getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = " + contactId, null,
											null);

							try {
							while (ccur.moveToNext()) {
								String number = ccur
										.getString(
												ccur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
										.replaceAll("-", "").trim();

								// Compares with the activity's numberList field, which onCreate
								// has already sorted and normalised.
								if(numberList.size() > 0){
									for (int a = 0; a < numberList.size(); a++) {
										FavoriteEntry favoriteEntry = numberList.get(a);

										if (favoriteEntry != null && favoriteEntry.number != null && !favoriteEntry.number.equals("")) {

											String temp1 = favoriteEntry.number.replaceAll("-", "").trim();

											if (temp1.equals(number)) {
												// Returning from here still runs both finally
												// blocks, so the number cursor and the contact
												// cursor are both closed.
												return 1;
											}
										}
									}
								}
							}
							} finally {
								ccur.close();
							}
						}
					}
				}
			}
			} finally {
				cursor.close();
			}
		}catch(Exception e){
			logException(e);
		}

		return 0;
	}

	/**
	 * Adds a new device contact with the given name, numbers, emails, department and position,
	 * unless a contact with the same display name already exists, in which case it shows a toast
	 * and writes nothing.
	 */
	final void saveUserInfo(String userName, ArrayList<FavoriteEntry> numberList, ArrayList<String> emailList, String departName, String position) {

		switch (AppState.SITE_CODE) {
		case 35:
			// Site 35 appends the position to the name, e.g. "Name" and "Lead" become "Name Lead",
			// so both the duplicate check and the stored name use the combined text.
			if (position != null && !position.equals("")) {
				try {
					userName += " " + position;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

		// 연락처 조회
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, null);

		boolean isExist = false;

		// 조회된 연락처의 갯수만큼 반복
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String existName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				log("[ContactDetail] saveUserInfo existName:" + existName, 0);
				log("[ContactDetail] saveUserInfo displayName:" + userName, 0);

				// The first exact display-name match sets isExist, shows the "already exists"
				// toast and stops the scan.
				if (existName != null && existName.equals(userName)) {
					isExist = true;

					View outer = getLayoutInflater().inflate(
							R.layout.status_messenger_toast,
							(ViewGroup) findViewById(R.id.toast_layout_root));
					TextView text = (TextView) outer.findViewById(R.id.toast_text);
					text.setText(getString(R.string.contact_existinfo));
					text.setTypeface(AppState.regularTypeface);
					Toast toast = new Toast(this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(outer);
					toast.show();
					break;
				}

			}
		}

		cursor.close();

		if (!isExist) {
			// This raw-contact insert must stay at index 0: every later operation calls
			// withValueBackReference(..., 0) to take its raw contact id from this insert's result.
			// The null account type and name leave the contact without an account.
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

			// The whole name, including any appended position, is stored as the given name.
			if (userName != null) {
				ops.add(ContentProviderOperation
						.newInsert(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								android.provider.ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
								0)
						.withValue(
								android.provider.ContactsContract.Data.MIMETYPE,
								android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(
								android.provider.ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
								userName).build());				
			}

			if (numberList != null && numberList.size() > 0) {
				for (int a = 0; a < numberList.size(); a++) {
					log("[ContactDetail] contact save numberList Number:"
							+ numberList.get(a).number + ", type:" + numberList.get(a).type, 0);
					// Masked numbers and empty numbers are skipped; equals is called on the
					// number, so each entry's number must be non-null.
					if (numberList.get(a).number.equals("***-****-****") || numberList.get(a).number.equals("")) {
						continue;
					}
			        // Each listed phone type becomes one Phone row of the same type; TYPE_CUSTOM
			        // also keeps the entry's label. Custom and work numbers are left out when
			        // AppState.skipsOfficeNumbers() is true, and types not listed add nothing.
			        switch (numberList.get(a).type) {
					case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
						if(!AppState.skipsOfficeNumbers()) {
							ops.add(ContentProviderOperation
									.newInsert(
											android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(
											android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
											0)
									.withValue(
											android.provider.ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Phone.NUMBER,
											numberList.get(a).number)
									.withValue(
											android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
											ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
									.withValue(
											ContactsContract.CommonDataKinds.Phone.LABEL,
											numberList.get(a).label).build());
						}
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
						ops.add(ContentProviderOperation
								.newInsert(
										ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
										0)
								.withValue(
										ContactsContract.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										numberList.get(a).number)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
								.build());
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
						ops.add(ContentProviderOperation
								.newInsert(
										ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
										0)
								.withValue(
										ContactsContract.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										numberList.get(a).number)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
								.build());
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
						if(!AppState.skipsOfficeNumbers()) {
							ops.add(ContentProviderOperation
									.newInsert(
											android.provider.ContactsContract.Data.CONTENT_URI)
									.withValueBackReference(
											android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
											0)
									.withValue(
											android.provider.ContactsContract.Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
									.withValue(
											ContactsContract.CommonDataKinds.Phone.NUMBER,
											numberList.get(a).number)
									.withValue(
											android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
											ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
									.build());
						}
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
						ops.add(ContentProviderOperation
								.newInsert(
										ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
										0)
								.withValue(
										ContactsContract.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										numberList.get(a).number)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
								.build());
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
						ops.add(ContentProviderOperation
								.newInsert(
										ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
										0)
								.withValue(
										ContactsContract.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										numberList.get(a).number)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME)
								.build());
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
						ops.add(ContentProviderOperation
								.newInsert(
										ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
										0)
								.withValue(
										ContactsContract.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										numberList.get(a).number)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_PAGER)
								.build());
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
						ops.add(ContentProviderOperation
								.newInsert(
										ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
										0)
								.withValue(
										ContactsContract.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										numberList.get(a).number)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
								.build());
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
						ops.add(ContentProviderOperation
								.newInsert(
										ContactsContract.Data.CONTENT_URI)
								.withValueBackReference(
										ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
										0)
								.withValue(
										ContactsContract.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										numberList.get(a).number)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK)
								.build());
						break;
					default:
						break;
					}
				}
			}

			// Every email is stored with the work email type.
			if (emailList != null && emailList.size() > 0) {
				for (int a = 0; a < emailList.size(); a++) {
					ops.add(ContentProviderOperation
							.newInsert(
									android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									android.provider.ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
									0)
							.withValue(
									android.provider.ContactsContract.Data.MIMETYPE,
									android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									android.provider.ContactsContract.CommonDataKinds.Email.DATA,
									emailList.get(a))
							.withValue(
									android.provider.ContactsContract.CommonDataKinds.Email.TYPE,
									android.provider.ContactsContract.CommonDataKinds.Email.TYPE_WORK)
							.build());
				}
			}

			// The organisation row is added even when departName or position is null or empty.
			ops.add(ContentProviderOperation
					.newInsert(
							android.provider.ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							android.provider.ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
							0)
					.withValue(
							android.provider.ContactsContract.Data.MIMETYPE,
							android.provider.ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(
							android.provider.ContactsContract.CommonDataKinds.Organization.COMPANY,
							departName)
					.withValue(
							android.provider.ContactsContract.CommonDataKinds.Organization.TITLE,
							position)
					.withValue(
							android.provider.ContactsContract.CommonDataKinds.Organization.TYPE,
							android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.build());

			// The photo is looked up by orgId and stored as JPEG at quality 100, marked
			// super-primary for the new contact.
			Bitmap bm = AppState.getUserImage(orgId);
			if (bm != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				ops.add(ContentProviderOperation
						.newInsert(
								android.provider.ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(
								ContactsContract.Data.IS_SUPER_PRIMARY, 1)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
						.withValue(
								android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO,
								stream.toByteArray()).build());
			}

			// All rows are written in one applyBatch call. The success toast is shown only after
			// it returns, and a failure is logged without a toast.
			try {
				log("[ContactDetail] contact save DisplayName:"
						+ userName, 0);
				getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				View outer = getLayoutInflater().inflate(
						R.layout.status_messenger_toast,
						(ViewGroup) findViewById(R.id.toast_layout_root));
				TextView text = (TextView) outer.findViewById(R.id.toast_text);
				text.setText(getString(R.string.contact_saveinfo));
				text.setTypeface(AppState.regularTypeface);
				Toast toast = new Toast(this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(outer);
				toast.show();

			} catch (Exception e) {
				logException(e);
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to filePath + fileName, creating the folder first
	 * if needed. The two strings are joined directly, so filePath needs a trailing separator, e.g.
	 * "/x/y/" and "a.jpg".
	 */
	public void saveBitmap(Bitmap bitmap, String filePath, String fileName) {

		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File fileCacheItem = new File(filePath + fileName);
		FileOutputStream out = null;
		try {
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			logException(e);
		} finally {
			try {
				out.close();
			} catch (Exception e) {
				logException(e);
			}
		}
	}

	/**
	 * Stores bytes as the photo of the given raw contact: it looks for an existing photo data row,
	 * updates it by _ID if found and inserts a new row otherwise, then gives the bitmap to the
	 * in-memory contact.
	 */
	public void setContactPhoto(ContentResolver cr, byte[] bytes,
			long rawContactId, Bitmap bitmap) {
		int version = Build.VERSION.SDK_INT;
		final ContentValues values = new ContentValues();
		// -1 means no photo row was found; any row id of 0 or more makes the update branch run.
		int photoRow = -1;
		String where = android.provider.ContactsContract.Data.RAW_CONTACT_ID
				+ " = " + rawContactId + " AND "
				+ android.provider.ContactsContract.Data.MIMETYPE
				+ "=='" + android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
		Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, where,
				null, null);
		int idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
		if (cursor.moveToFirst()) {
			photoRow = cursor.getInt(idIdx);
		}
		log("[ContentDetail] setContactPhoto photoRow:"
				+ photoRow + ", rawContactId:" + rawContactId
				+ ", bytes length:" + bytes.length + " ,", 0);
		cursor.close();
		// The same values serve the update and the insert, so the raw contact id and mimetype are
		// set even when an existing row is updated.
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
		values.put(
				android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO,
				bytes);
		values.put(
				android.provider.ContactsContract.Data.MIMETYPE,
				android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		if (photoRow >= 0) {
			cr.update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + "=" + photoRow,
					null);
		} else {
			cr.insert(ContactsContract.Data.CONTENT_URI, values);
		}

		// Uses the contact loaded in onCreate, so this must run after onCreate has set it.
		contact.setPhoto(bitmap);

	}

	/**
	 * Saves this organisation member to the device's address book: name, mobile and office
	 * numbers, and the part and position as the company fields.
	 */
	void saveContact(String name, String mobile, String office, String part, String position) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates the raw contact; each following insert takes its id through the back
		// reference to index 0, so this must remain first. Unlike saveUserInfo, nothing here
		// checks for an existing contact with the same name.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		// The two arrays are paired by index: mobile is stored as TYPE_MOBILE and office as
		// TYPE_WORK, and a null or empty entry adds no row.
		String[] numbers = { mobile, office };
		int[] types = { ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK };
		for (int i = 0; i < numbers.length; i++) {
			if (numbers[i] != null && !numbers[i].equals("")) {
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers[i])
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, types[i]).build());
			}
		}
		// The part is stored as the department and the position as the title of one work
		// organisation row.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, part)
				.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, position).build());
		// A failed batch is only logged; the caller gets no result and no toast is shown.
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			logException(e);
		}
	}

	// lets other classes of this package reach the private deleteContact
	static void removeContact(ContactDetail detail, String name) {
		detail.deleteContact(name);
	}

	/**
	 * Deletes the raw contacts matched by the display-name selection in one batch, then shows the
	 * delete-complete toast.
	 */
	private void deleteContact(String name) {

		ContentResolver cr = getContentResolver();

		String DisplayName = name;
		// The name is bound as a selection argument, so it is matched as exact text.
		String whereName = ContactsContract.Data.DISPLAY_NAME + " = ? ";
		String[] whereNameParams = new String[] { DisplayName };
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation
				.newDelete(ContactsContract.RawContacts.CONTENT_URI)
				.withSelection(whereName, whereNameParams).build());
		try {
			cr.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

		View outer = getLayoutInflater().inflate(
				R.layout.status_messenger_toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) outer.findViewById(R.id.toast_text);
		text.setTypeface(AppState.regularTypeface);
		text.setText(getString(R.string.dialog_message_deletecomplete));
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(outer);
		toast.show();
	}

}
