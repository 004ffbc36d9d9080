/*
 * Background loader that collects favorite contacts and hands them to FavoriteFragment2 one at a
 * time through its messageHandler. It first claims the fragment's enabled flag, so overlapping
 * loads return early. It then optionally reads starred device contacts, then reads organization
 * favorites from DatabaseManager, sending each built ContactItem as message 112. It ends by
 * sending 129 or 131, depending on whether both sources were empty, then sends 97 and releases the
 * flag.
 */
package com.bellevik.ultari.view;

import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.Global;
import com.bellevik.ultari.R;
import com.bellevik.ultari.database.DatabaseManager;
import com.bellevik.ultari.subdata.ContactItem;
import com.bellevik.ultari.subdata.PhoneItem;

import java.util.ArrayList;
import java.util.Collections;

class FavoriteLoadThread2 extends Thread
{
	final FavoriteFragment2 favoriteView;
	
	public FavoriteLoadThread2(FavoriteFragment2 favoriteView)
    {
		super();
		this.favoriteView = favoriteView;
        // start() runs inside the constructor, so favoriteView must be assigned before it;
        // creating the object is enough to begin loading.
        start();
    }

	  public void run()
	    {
	      // Stays false when the device branch is skipped, so then only the database list decides
	      // between 129 and 131.
	      boolean noDeviceFavorites = false;
	      ArrayList<ArrayList<String>> favoriteList = null;
	      Log.d("AtSmart", (new StringBuilder("[FavoriteView] isLoadComplete :")).append(favoriteView.enabled).toString());
	      // Check-and-clear happens under the fragment's lock, so two threads cannot both see
	      // enabled as true; a load started meanwhile returns here without sending anything, and
	      // the last finally block sets the flag back.
	      synchronized(favoriteView)
	      {
	          if(!favoriteView.enabled)
	              return;
	          favoriteView.enabled = false;
	      }
	      // Message 54 is sent before any data is read, ahead of every 112 message.
	      Message message = favoriteView.messageHandler.obtainMessage(54);
	      favoriteView.messageHandler.sendMessage(message);
	      // Starred device contacts are read only when both of these settings hold.
	      if(Global.isContactTabHidden() && Global.isDeviceContactsEnabled())
	      {
	          Global.writeLog(favoriteView.getActivity(), "AtSmart", "[KeypadView] not use contactTab. search continue", 0);
	          Cursor cursor = null;
			try {
				// Selects contacts whose starred column equals '1', with all columns and default
				// order.
				cursor = Global.appContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, (new StringBuilder("starred='")).append(1).append("'").toString(), null, null);
		          if(cursor.getCount() > 0)
		          {
		              while(cursor.moveToNext())
		              {
		                  String contactId = cursor.getString(cursor.getColumnIndex("_id"));
		                  String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
		                  ArrayList numbers = new ArrayList();
		                  numbers.clear();
		                  // A contact whose has_phone_number parses to 0 skips the phone query and
		                  // is still sent, with no numbers.
		                  if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0)
		                  {
		                      // One phone query per starred contact, filtered by its _id; the
		                      // finally below closes it even if handling a row throws.
		                      Cursor phoneCursor = Global.appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
		                      try {
		                      while(phoneCursor.moveToNext()) 
		                      {
		                          // data1, data2 and data3 hold the number, type code and custom
		                          // label of a phone row.
		                          String label = phoneCursor.getString(phoneCursor.getColumnIndex("data3"));
		                          String typeString = phoneCursor.getString(phoneCursor.getColumnIndex("data2"));
		                          String number = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
		                          // Missing or blank numbers are skipped; for example, "  " trims
		                          // to empty.
		                          if(number == null || number.trim().equals(""))
		                              continue;
		                          if(label == null)
		                          {
		                              // Without a custom label, the platform label for the type
		                              // code is used, with the given text as fallback.
		                              label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(Global.appContext.getResources(), Integer.parseInt(typeString), "기타").toString();// "Other"
		                          }
		                          // If the type code is null or not numeric, parseInt throws
		                          // NumberFormatException, which leaves the phone loop and reaches
		                          // the outer catch, ending the whole device pass. Type codes with
		                          // no case here, such as TYPE_MAIN, add nothing; continue and
		                          // break both just move on to the next row.
		                          switch(Integer.parseInt(typeString))
		                          {
		                          case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
		                          {
		                              boolean added;
		                              // constant selector; only the default branch applies in this build
		                              switch(AppState.SITE_CODE)
		                              {
		                              case 3:
		                                  // getString returns the localized resource, so this
		                                  // label match depends on the current locale.
		                                  if(label != null && label.equals(favoriteView.getString(R.string.contacts_mvoip_kbs)))
		                                  {
		                                      numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 2));
		                                      added = true;
		                                      break;
		                                  }
		                                  added = false;
		                                  break;

		                              case 12:
		                                  if(label != null && label.equals(favoriteView.getString(R.string.contacts_mvoip_uuh)))
		                                  {
		                                      numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 4));
		                                      added = true;
		                                      break;
		                                  }
		                                  added = false;
		                                  break;

		                              default:
		                                  added = false;
		                                  break;
		                              }
		                              // A custom-labelled number not matched by a site case still
		                              // gets a PhoneItem, with 13 as its last argument.
		                              if(!added)
		                                  numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 13));
		                              continue;
		                          }

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 6));
		                              continue;

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 1));
		                              break;

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 3));
		                              break;

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 8));
		                              break;

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 9));
		                              break;

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 10));
		                              break;

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 11));
		                              break;

		                          case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
		                              numbers.add(new PhoneItem(number, Integer.parseInt(typeString), label, 12));
		                              break;
		                          }
		                      
		                      }
		                      } finally {
		                          phoneCursor.close();
		                      }
		                  }
		                  ContactItem item = new ContactItem();
		                  if(numbers != null && numbers.size() > 0)
		                      Collections.sort(numbers, new ContactSortComparator(this));
		                  item.items.addAll(numbers);
		                  item.setSummary(displayName);
		                  item.setUrl("Device");
		                  item.setId(Long.parseLong(contactId));
		                  item.setTitle("false");
		                  // Each contact is posted on its own as message 112, with the ContactItem
		                  // as obj, so entries reach the fragment as they are built.
		                  Message message1 = favoriteView.messageHandler.obtainMessage(112, item);
		                  favoriteView.messageHandler.sendMessage(message1);
		              }
		          }

			} catch (Exception e) {
				favoriteView.logError(e);
			} finally {
				// Set when the query gave no cursor or no rows, including an exception before rows
				// were read; a failure after rows existed leaves it false.
				if (cursor == null || cursor.getCount() <= 0) {
					noDeviceFavorites = true;
				}
				if (cursor != null) {
					cursor.close();
				}
			}
	      }
	          
			try {
				// Each entry holds the user id at index 0 and a '#'-separated field string at
				// index 2.
				favoriteList = DatabaseManager.getInstance(Global.appContext).getFavoriteList();
				if (favoriteList != null) {
					for (ArrayList<String> entry : favoriteList) {
						ContactItem item = new ContactItem();
						// The -1 limit keeps trailing empty fields, so "n#a#b#c##" still yields an
						// empty index 5. A string with fewer than six fields throws
						// ArrayIndexOutOfBoundsException, which is caught below and stops the
						// remaining entries.
						String[] users = entry.get(2).split("#", -1);
						if (users != null) {
							ArrayList numbers = new ArrayList();
							numbers.clear();
							String mobile = users[5];
							String userId = entry.get(0);
							switch (AppState.SITE_CODE) {
							case 35: {
								// mask the mobile number of users on the private list
								String privateList = Global.getPrivateMobileList(favoriteView.getActivity());
								boolean hidden = false;
								if (privateList != null && !privateList.isEmpty()) {
									// The list holds comma-separated user ids matched exactly; for
									// example, "u1,u2" hides the mobile of user u2 but not of u22.
									String[] ids = privateList.split(",");
									if (ids != null && ids.length > 0) {
										for (String id : ids) {
											if (id.equals(userId)) {
												hidden = true;
												break;
											}
										}
									}
								}
								if (hidden)
									mobile = "***-****-****";
								break;
							}
							default:
								break;
							}
							String office = users[3];
							// A number counts as blank after removing hyphens and trimming, so
							// "--" is skipped; the masked site-35 value is not blank and is still
							// listed.
							if (mobile != null && !mobile.replaceAll("-", "").trim().equals(""))
								numbers.add(new PhoneItem(mobile, 2, "", 1));
							if (office != null && !office.replaceAll("-", "").trim().equals(""))
								numbers.add(new PhoneItem(office, 3, "", 3));
							if (Global.useExtraNumber()) {
								String extra = users[4];
								switch (AppState.SITE_CODE) {
								case 25: {
									// A non-zero index from Global.getMobileIndex replaces
									// users[4] with users[index]; an index past the last field
									// throws and ends the list.
									int index = Global.getMobileIndex(favoriteView.getActivity());
									if (index != 0)
										extra = users[index];
									break;
								}
								default:
									break;
								}
								if (extra != null && !extra.replaceAll("-", "").trim().equals("")) {
									// The extra number gets type argument 0 and a site-specific
									// label; for sites without a case here it is dropped even when
									// present.
									switch (AppState.SITE_CODE) {
									case 3:
										numbers.add(new PhoneItem(extra, 0, favoriteView.getString(R.string.contacts_mvoip_kbs), 2));
										break;

									case 12:
										numbers.add(new PhoneItem(extra, 0, favoriteView.getString(R.string.contacts_mvoip_uuh), 4));
										break;

									case 25:
										numbers.add(new PhoneItem(extra, 0, favoriteView.getString(R.string.contacts_work_jei), 4));
										break;

									case 30:
									case 31:
										numbers.add(new PhoneItem(extra, 0, favoriteView.getString(R.string.contacts_fmx_psnm), 2));
										break;

									case 32:
										numbers.add(new PhoneItem(extra, 0, favoriteView.getString(R.string.contacts_fmx_kepco), 4));
										break;

									case 35:
										numbers.add(new PhoneItem(extra, 0, favoriteView.getString(R.string.contacts_fmx_kepco), 2));
										break;

									case 46:
										numbers.add(new PhoneItem(extra, 0, favoriteView.getString(R.string.contacts_fmx_arisu), 4));
										break;

									default:
										break;
									}
								}
							}
							if (numbers != null && numbers.size() > 0)
								Collections.sort(numbers, new OrganizationSortComparator(this));
							item.items.addAll(numbers);
							item.setSummary(users[0]);
							// name keeps the user id and path the unsplit field string, so the raw
							// entry travels with the item.
							item.name = entry.get(0);
							item.path = entry.get(2);
							item.setOwner(null);
							// url is "Organization" here and "Device" on the device path, marking
							// where each 112 item came from.
							item.setUrl("Organization");
							item.setTitle("false");
						} else {
							item.setSummary("");
							item.name = "";
							item.path = "";
							item.setOwner(null);
							item.setUrl("");
							item.setTitle("false");
							Log.d("AtSmart", "Favorite list is null");
						}
						Message message1 = favoriteView.messageHandler.obtainMessage(112, item);
						favoriteView.messageHandler.sendMessage(message1);
					}
				}
			}
            catch(Exception exception1)
            {
            	// A failure here ends the database pass, but favoriteList keeps whatever was
            	// already loaded, and the empty check below still uses it.
            	favoriteView.logError(exception1);
            }
	          
	      try
	      {
	          // 129 is sent only when the device pass found nothing and the database list is null
	          // or empty. For example, if the device branch is skipped and the list is empty, 131
	          // is still sent.
	          if(noDeviceFavorites && (favoriteList == null || favoriteList.size() <= 0))
	        	  favoriteView.messageHandler.sendEmptyMessage(129);
	          else
	          	  favoriteView.messageHandler.sendEmptyMessage(131);

	          // Message 97 follows 129 or 131 in every run that reaches this point.
	          Message message2 = favoriteView.messageHandler.obtainMessage(97);
	          favoriteView.messageHandler.sendMessage(message2);
	      }
	      catch(Exception exception2)
	      {
	          favoriteView.logError(exception2);
	      }
	      finally
	      {
	          // Reopening the guard in finally, under the same lock, lets a later load run even if
	          // sending the final messages threw.
	          synchronized(favoriteView)
	          {
	              favoriteView.enabled = true;
	          }
	      }
	}

}
