/*
 * Loads favorites in the background and posts them to favoriteView.handler as one ContentItem per
 * entry. The thread starts itself in the constructor and claims favoriteView.enabled as a run-once
 * flag. It turns each starred device contact into a "Device" item with ranked phone numbers, then
 * each favorite group from PreferenceStore into an "Organization" item. Messages go out in order:
 * 54 first, one 112 per item, then 129 or 131, then 97. enabled is restored at the end so a later
 * thread can run.
 */
package com.bellevik.ultari.view;

import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ContentItem;
import com.bellevik.ultari.subdata.FavoriteEntry;

import java.util.ArrayList;
import java.util.Collections;

class FavoriteLoadThread extends Thread 
{
	final FavoriteFragment favoriteView;	
		
	public FavoriteLoadThread(FavoriteFragment favoriteView)
	{
		super();
		this.favoriteView = favoriteView;		
		// start() runs inside the constructor, so creating the object launches the load; calling
		// start() again would throw IllegalThreadStateException.
		start();
	}
	
	@Override
	public void run() 
	{
		boolean isLoadComplete = true;
		Cursor cursor = null;
        ArrayList<ArrayList<String>> list = null;              
        
        favoriteView.logMessage("[ExFavoriteView] isLoadComplete :" + favoriteView.enabled, 0);

		boolean acquired;
		// Test-and-clear under the favoriteView monitor: only a thread that finds enabled true
		// goes on, and it leaves the flag false, so a concurrent load posts nothing and returns.
		synchronized(favoriteView)
		{
			acquired = favoriteView.enabled;
			favoriteView.enabled = false;
		}
		if(acquired)
		{
			
			// Message 54 is sent before any query, so the handler gets it ahead of every 112 item
			// message.
			Message msg = favoriteView.handler.obtainMessage(54);
			favoriteView.handler.sendMessage(msg);			
				
			// Only contacts with STARRED = 1 are read. Any exception in this block, such as a
			// non-numeric phone type, is logged and ends the scan of the remaining contacts, while
			// items already posted stay posted.
			try
			{
				/////////////////////////////////////////////////////////////////////////////////////
				//단말 즐겨찾기 then 관심그룹, now excute.
				cursor = AppState.appContext.getContentResolver().query(Contacts.CONTENT_URI,  
						null, Contacts.STARRED + "='1'", null, null);
				
				String contactId, displayName, phoneNumber;
				if (cursor.getCount() > 0) 
				{				
					while (cursor.moveToNext()) 
					{
						contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
						displayName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
						// Built fresh for each contact. It stays empty when HAS_PHONE_NUMBER is 0,
						// and that contact is still posted as a Device item with no numbers.
						ArrayList<FavoriteEntry> phoneNumbers = new ArrayList<FavoriteEntry>();
						phoneNumbers.clear();
			
						/////////////////////////////////////////////////////////////////////////////////////			           
						//전화 번호	
						if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) 
						{
			                Cursor phoneCursor = AppState.appContext.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID 
									+ " = " + contactId, null, null);		
							
							while (phoneCursor.moveToNext()) 
							{
								String extString = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.LABEL));
								String typeString = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.TYPE));
								phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
								// isSuccess records whether a site-specific custom label matched,
								// so an unmatched custom number falls back to rank 13.
								boolean isSuccess = false;
								
								// Null or whitespace-only numbers are skipped entirely.
								if(phoneNumber != null)
								{
									if(!phoneNumber.trim().equals(""))
									{
										// When LABEL is null, Phone.getTypeLabel supplies a label
										// from the numeric type, so extString is set before the
										// switch.
										if(extString == null)
										{
											extString =  Phone.getTypeLabel(AppState.appContext.getResources(), Integer.parseInt(typeString), "기타").toString();
										}	
											
										// The last FavoriteEntry argument is the sort rank: mobile
										// 1, work 3, home 6, work fax 8, home fax 9, pager 10,
										// other 11, callback 12, custom 13 unless a site rule
										// below matches. Types with no case, such as TYPE_MAIN,
										// are dropped.
										switch(Integer.parseInt(typeString)) 
										{
											//사용자 지정
											case Phone.TYPE_CUSTOM:
											{
												//고정 값 14: case 3, 12 외에는 라벨 구분 없이 추가
												switch(AppState.SITE_CODE) 
												{
												    // On site 3 a custom number labelled
												    // R.string.COM_PHONE ranks 2, just after mobile; any
												    // other custom label ends up at rank 13.
												    case 3:
												    {
												    	if(extString != null && extString.equals(favoriteView.getString(R.string.COM_PHONE)))
														{
															phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 2));	
															isSuccess = true;
														}
												    }
												    break;
												    
												    // On site 12 a custom number labelled
												    // R.string.HOM_PHONE ranks 4, between work (3) and
												    // home (6).
												    case 12:
												    {
												    	if(extString != null && extString.equals(favoriteView.getString(R.string.HOM_PHONE)))
														{
															phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 4));	
															isSuccess = true;
														}												    	
												    }
												    break;
												}
												
												if(!isSuccess)
												{
													phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 13));
												}
											}
											break;
										
											//집
											case Phone.TYPE_HOME:
											{
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 6));
											}
											break;
											//휴대전화
											case Phone.TYPE_MOBILE:
											{
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 1));
											}    
											break;
											//직장
											case Phone.TYPE_WORK:
											{		
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 3));
											}
											break;
											//회사팩스
											case Phone.TYPE_FAX_WORK:
											{		
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 8));
											}	
											break;
											//집 팩스
											case Phone.TYPE_FAX_HOME:
											{
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 9));
											}
											break;
											//호출기
											case Phone.TYPE_PAGER:
											{		
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 10));
											}	
											break;
											//기타
											case Phone.TYPE_OTHER:
											{		
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 11));
											}
											break;
											//콜백
											case Phone.TYPE_CALLBACK:
											{		
												phoneNumbers.add(new FavoriteEntry(phoneNumber, Integer.parseInt(typeString), extString, 12));
											}
											break;
	                					}                					
									}
								}
							}
							
							phoneCursor.close();
						}				            
			            
	                    ContentItem item = new ContentItem();
	                    if(phoneNumbers != null)
	                    {
	                    	if(phoneNumbers.size() > 0)
	                    	{
	                    		// Sorting by rank puts, for example, a mobile number (1) before a
	                    		// work number (3) and a home number (6).
	                    		Collections.sort(phoneNumbers, new ContactTypeComparator(this));
	                    	}
	                    	
	                    	if(phoneNumbers.size() > 0)
	                    	{
	                    		Collections.sort(phoneNumbers, new ContactTypeSortComparator(this));
	                    	}                    	
	                    }
	            			            
	                    // Device items carry the display name as summary, the contact _ID parsed
	                    // as a long as id, and the literal "false" as title.
	                    item.items.addAll(phoneNumbers);
	                    item.setSummary(displayName);
	                    item.setUrl("Device");
	                    item.setId(Long.parseLong(contactId));
	                    item.setTitle("false");                   

	                    // Sends one 112 message per starred contact, with the ContentItem as its
	                    // obj.
	                    msg = favoriteView.handler.obtainMessage(112, item);
	        			favoriteView.handler.sendMessage(msg);                    
					}
				}	
			}
			catch(Exception e)
			{	
				favoriteView.logError(e);
			}
			finally
			{
				// isLoadComplete ends true only when the cursor is null or had no rows, meaning no
				// starred contacts were read. Together with an empty group list, this selects
				// message 129 below.
				isLoadComplete = (cursor == null || cursor.getCount() <= 0);
				
				if(cursor != null)
				{
					cursor.close();					
				}
			}

	        // The group pass runs even when the contact pass failed. An exception here, such as a
	        // group record with fewer than six #-separated fields, is logged and stops the
	        // remaining groups.
	        try
	        {	    		
	        	// list stays null if getFavoriteGroups throws, and it is read again when the final
	        	// status message is chosen.
	        	list = PreferenceStore.getInstance(AppState.appContext).getFavoriteGroups();
	        	if(list != null)
	        	{
		        	for(ArrayList<String> group : list)
		        	{
		        		ContentItem item = new ContentItem();
		        		 
		        		// Element 2 of each group is a #-separated record; limit -1 keeps trailing
		        		// empty fields so indexes 3 to 5 exist even when the last values are
		        		// blank. Field 0 becomes the summary, 5 the cell number, 3 the work number
		        		// and 4 the extra number.
		        		String[] data = group.get(2).split("#", -1);
		        		if(data != null)
		        		{
		        			ArrayList<FavoriteEntry> numbers = new ArrayList<FavoriteEntry>();
		        			numbers.clear();
		        			String cellPhone = data[5];			    	
		        			String workPhone = data[3];			    	
		        			
		        			if(cellPhone != null)
		        			{
		        				// Hyphens are removed only for the blank test, so a value such as
		        				// "--" or " - " adds no entry; a kept number retains its hyphens.
		        				if(!cellPhone.replaceAll("-", "").trim().equals(""))
		        				{
		        					numbers.add(new FavoriteEntry(cellPhone, Phone.TYPE_MOBILE, "", 1));
		        				}
		        			}
		        			
		        			if(workPhone != null)
		        			{
		        				if(!workPhone.replaceAll("-", "").trim().equals(""))
		        				{
		        					numbers.add(new FavoriteEntry(workPhone, Phone.TYPE_WORK, "", 2));
		        				}
		        			}	

		        			// The extra number is added only when useExtraNumber() is true and
		        			// SITE_CODE is 3 (COM_PHONE label, rank 2) or 12 (HOM_PHONE label,
		        			// rank 3); on other sites it is ignored.
		        			if(AppState.useExtraNumber())
		        			{
		        				String extraPhone = data[4];
		        				if(extraPhone != null)
		        				{
		        					if(!extraPhone.replaceAll("-", "").trim().equals(""))
		        					{
		        						//고정 값 14: case 3, 12 외에는 추가하지 않음
		        						switch(AppState.SITE_CODE) 
		        						{
		        							case 3:
		        							{
		        								numbers.add(new FavoriteEntry(extraPhone, Phone.TYPE_CUSTOM, favoriteView.getString(R.string.COM_PHONE), 2));
		        							}
		        							break;
		        							
		        							case 12:
		        							{
		        								numbers.add(new FavoriteEntry(extraPhone, Phone.TYPE_CUSTOM, favoriteView.getString(R.string.HOM_PHONE), 3));
		        							}
		        							break;
		        						}
		        					}
		        				}
		        			}
		        			
				        	if(numbers != null)
				        	{
		        				if(numbers.size() > 0)
		        				{
		        					Collections.sort(numbers, new OrderComparator(this));
		        				}
				        	}
		        						   	
		                    // Organization items keep group element 0 as name and the raw record
		                    // string as path, with no owner and title "false".
		                    item.items.addAll(numbers);					
		        			item.setSummary(data[0]);
		        			item.name = group.get(0);
		        			item.path = group.get(2);
		        			item.setOwner(null);			        			
		        			item.setUrl("Organization");
		        			item.setTitle("false");                   

		        		}
		        		else
		        		{
		        			item.setSummary("");
		        			item.name = "";
		        			item.path = "";
		        			item.setOwner(null);			        			
		        			item.setUrl("");
		        			item.setTitle("false");                   
		        			
		        			favoriteView.logMessage("[ExFavoriteView] Favorite list is null", 0);
		        		}
		        														                   

	                    // Every group that parses without an exception yields one 112 message.
	                    msg = favoriteView.handler.obtainMessage(112, item);
	        			favoriteView.handler.sendMessage(msg);
		        	}			        	
	        	}
	        }
	        catch(Exception e)
	        {
	        	favoriteView.logError(e);
	        }			

	        
	        try
	        {				
				// 129 is sent only when no starred contacts were read and no favorite groups
				// exist. For example, zero contacts and two groups send 131. 97 follows in either
				// case.
				if(isLoadComplete && (list == null || list.size() <= 0))
				{
					favoriteView.handler.sendEmptyMessage(129);			
				}
				else
				{
					favoriteView.handler.sendEmptyMessage(131);			
				}				

				msg = favoriteView.handler.obtainMessage(97);
				favoriteView.handler.sendMessage(msg);
	        }
			catch(Exception e)
			{
				favoriteView.logError(e);				
			}
	        finally
	        {
	        	// enabled is reset in finally, so the next FavoriteLoadThread can claim the flag
	        	// even if sending the final messages threw.
	        	synchronized(favoriteView)
	        	{
	        		favoriteView.enabled = true;
	        	}
	        }
		}
	}

}
