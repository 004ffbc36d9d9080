/*
 * Binds the rows of a contact detail screen and handles the taps on their controls. getView reuses
 * or inflates a row, caches its views in a ViewHolder, hides every toggled section, and then shows
 * one kind of row per item: the USERINFO header with photo and action buttons, a section title, a
 * phone number row, or a value row such as an email. Every clickable control gets the row's
 * ContactItem as its tag and this adapter as its listener. onClick reads the item back from the
 * tag and dispatches on the view id to send an SMS, dial, email, toggle options, share, star or
 * favorite, save, show the photo or open a chat room. Both methods read the contact's fields from
 * the owning ContactDetail, and onClick also writes its isOptionShown flag, while a local viewType
 * fixed at 14 picks the variant branches in each.
 */
package com.bellevik.ultari.subview;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.ImageViewerByBitmap;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.subdata.ContactItem;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

/**
 * Rows are ContactItems; the adapter is also the one OnClickListener for all row controls, so
 * every tap lands in onClick and is told apart by view id.
 */
public class ContactDetailAdapter extends ArrayAdapter<ContactItem> implements View.OnClickListener {
	/**
	 * Owning screen. Binding reads the contact's name, ids, labels, type and flags from it, and
	 * clicks use its log, logException, startActivity, mainHandler and adapter.
	 */
	final ContactDetail contactDetail;

    private Context context;
    /**
     * The same list reference handed to the superclass, so items.get(position) in getView indexes
     * the list the base adapter counts.
     */
    private ArrayList<ContactItem> items;
    /**
     * Created once in the constructor and used for every newly inflated row.
     */
    private LayoutInflater inflater;
  
	/**
	 * thumbNailResID only reaches the superclass; getView below replaces the base implementation
	 * and inflates its own row layouts.
	 */
	public ContactDetailAdapter(ContactDetail contactDetailView, Context context, int thumbNailResID, ArrayList items) {
        super(context, thumbNailResID, items);
        this.contactDetail = contactDetailView;
        this.context = context;
        this.items = items;

        // Taken from the given context's system service, so rows are inflated with that context's
        // theme.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// convertView is non-null when the list recycles a row that scrolled away; reusing it
    	// skips inflation and all the lookups below.
    	View view = convertView;
    	
    	// design variant this build was made for
    	int viewType = 14;
    	// With viewType 14, none of the numbered cases in getView match, so each switch here runs
    	// its default branch. Changing the value changes the layout, the nick source, the photo
    	// prefix and which number controls appear.
    	ViewHolder holder;
    	// This first try only builds or fetches the holder. On failure it logs and returns the
    	// view as it stands, which is still null if inflation itself threw.
    	try {
	    	if (view != null) {
	    		// A recycled row carries the ViewHolder stored as its tag when it was first
	    		// inflated. This cast assumes convertView came from this adapter.
	    		holder = (ViewHolder) view.getTag();
	    	} else {
	    		holder = new ViewHolder(this);
	    		
				// Picks the row layout. It is inflated with a null parent, so the row is not
				// attached here; the list attaches it after getView returns.
				switch(viewType) {
				case 33:
					view = (View)inflater.inflate(2130903124, null);
					break;
				case 35:
					view = inflater.inflate(R.layout.contact_item_row_alt, null);
					break;
				default:
					view = inflater.inflate(R.layout.contact_item_row, null);
					break;
				}
	            
				
				// Only two variants look up part_text. Elsewhere partText is not assigned, which
				// is why the USERINFO branch null-checks it before use.
				switch(viewType) {
				case 33:
					holder.partText = (TextView)view.findViewById(R.id.part_text);
					break;
				case 35:
					holder.partText = (TextView)view.findViewById(R.id.part_text);
					break;
				default:
					break;
				}
				
				// One layout holds every row kind. Each section container is found once per
				// inflated row and only shown or hidden on later binds.
				holder.titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
				holder.numberSectionLayout = (LinearLayout)view.findViewById(R.id.number_section_layout);
				holder.numberRowLayout = (LinearLayout)view.findViewById(R.id.number_row_layout);
				holder.otherLayout = (LinearLayout)view.findViewById(R.id.other_layout);
				holder.userInfoRowLayout = (LinearLayout)view.findViewById(R.id.userinfo_parent_layout);
				holder.userInfoLayout = (LinearLayout)view.findViewById(R.id.userinfo_layout);
				
				holder.favoriteLayout = (LinearLayout)view.findViewById(R.id.favorite_layout);
					
				holder.deleteLayout = (LinearLayout)view.findViewById(R.id.delete_layout);
			
				holder.orgLayout = (LinearLayout)view.findViewById(R.id.org_layout);
				
			
				holder.optionLayout = (LinearLayout)view.findViewById(R.id.option_layout);
				
				holder.footerLayout = (LinearLayout)view.findViewById(R.id.footer_layout);
				holder.footerAltLayout = (LinearLayout)view.findViewById(R.id.alt_footer_layout);
				
				holder.phoneLayout = (LinearLayout)view.findViewById(R.id.phone_layout);				
				holder.mobileLayout = (LinearLayout)view.findViewById(R.id.mobile_layout);
				
				holder.emailLayout = (LinearLayout)view.findViewById(R.id.email_layout);
				holder.emailAltLayout = (LinearLayout)view.findViewById(R.id.alt_email_layout);
				
				holder.callRelative = (RelativeLayout)view.findViewById(R.id.call_layout);
				holder.smsRelative = (RelativeLayout)view.findViewById(R.id.sms_layout);
				holder.mailRelative = (RelativeLayout)view.findViewById(R.id.mail_layout);
				holder.faxRelative = (RelativeLayout)view.findViewById(R.id.fax_layout);
				holder.extraRelative = (RelativeLayout)view.findViewById(R.id.app_layout);
				
				holder.numberLabel = (TextView)view.findViewById(R.id.number_title_text);
				holder.numberText = (TextView)view.findViewById(R.id.number_text);
				holder.valueText = (TextView)view.findViewById(R.id.value_text);
				holder.titleText = (TextView)view.findViewById(R.id.section_text);
				
				holder.nickText = (TextView)view.findViewById(R.id.nick_text);
				holder.nameText = (TextView)view.findViewById(R.id.name_text);
				holder.detailText = (TextView)view.findViewById(R.id.detail_text);
				
				// Typefaces are set once per inflated view rather than on each bind, since they do
				// not change between items. A view id missing from the layout makes these calls
				// throw, and the catch below handles it.
				holder.numberLabel.setTypeface(AppState.regularTypeface);
				holder.numberText.setTypeface(AppState.regularTypeface);
				holder.valueText.setTypeface(AppState.regularTypeface);
				holder.titleText.setTypeface(AppState.regularTypeface);
			
				holder.nickText.setTypeface(AppState.regularTypeface);
				holder.nameText.setTypeface(AppState.regularTypeface);
				holder.detailText.setTypeface(AppState.regularTypeface);
				
				// Buttons are cached here, but their tags and listeners are attached on every bind
				// further down.
				holder.callButton = (Button)view.findViewById(R.id.call_button);
				holder.smsButton = (Button)view.findViewById(R.id.sms_button);
				holder.chatButton = (Button)view.findViewById(R.id.chat_button);
				holder.mailButton = (Button)view.findViewById(R.id.mail_button);
				holder.videoButton = (Button)view.findViewById(R.id.video_button);
				holder.optionButton = (Button)view.findViewById(R.id.option_button);
				holder.shareButton = (Button)view.findViewById(R.id.share_button);
				
				holder.starButton = (Button)view.findViewById(R.id.star_button);				
				holder.favoriteButton = (Button)view.findViewById(R.id.friend_button);				
				holder.saveButton = (Button)view.findViewById(R.id.contact_button);
				
				holder.orgText = (TextView)view.findViewById(R.id.org_name_text);
				holder.orgText.setTypeface(AppState.regularTypeface);
				
				// Header photo view; getView sets its image and rounding, and onClick opens it in
				// a viewer.
				holder.profileImage = (UserImageView)view.findViewById(R.id.profile_image);
				
				holder.statusText = (TextView)view.findViewById(R.id.org_count_text);
				holder.statusText.setTypeface(AppState.regularTypeface);
				
				// Storing the holder as the tag is what lets the recycled branch skip every
				// findViewById call.
				view.setTag(holder);
	    	}
    	} catch (Exception e) {
    		this.contactDetail.logException(e);
    		return view;
    	}
    	
        // Second try covers binding. Any exception is logged and the row is returned partly bound
        // rather than crashing the list.
        try {
	        ContactItem item = items.get(position);
	        
	        // A recycled row keeps the visibility left by its previous item, so every toggled
	        // section is first reset to GONE. Each branch below then turns on only what its own
	        // item needs.
	        holder.callRelative.setVisibility(View.GONE);
	        holder.phoneLayout.setVisibility(View.GONE);
	        holder.mobileLayout.setVisibility(View.GONE);
	        holder.emailLayout.setVisibility(View.GONE);
	        holder.emailAltLayout.setVisibility(View.GONE);
	    	holder.titleLayout.setVisibility(View.GONE);
	    	holder.numberSectionLayout.setVisibility(View.GONE);
	    	holder.numberRowLayout.setVisibility(View.GONE);
	    	holder.otherLayout.setVisibility(View.GONE);
	    	
	    	holder.userInfoRowLayout.setVisibility(View.GONE);
	    	holder.userInfoLayout.setVisibility(View.GONE);

	    	// Tagging each clickable with the current item is how onClick learns which row was
	    	// tapped. This must be redone on every bind, because a recycled view still holds the
	    	// item it showed before.
	    	holder.optionLayout.setTag(item);
	    	
	    	holder.callRelative.setTag(item);
	    	holder.smsRelative.setTag(item);
	    	holder.mailRelative.setTag(item);
	    	holder.faxRelative.setTag(item);
	    	holder.extraRelative.setTag(item);
	    	
	    	holder.orgLayout.setTag(item);
	    	
	    	holder.deleteLayout.setTag(item);
	    	holder.favoriteLayout.setTag(item);
	    	
	    	holder.callButton.setTag(item);
	    	holder.smsButton.setTag(item);
	    	holder.chatButton.setTag(item);
	    	holder.mailButton.setTag(item);
	    	holder.videoButton.setTag(item);
	    	holder.optionButton.setTag(item);
	    	holder.shareButton.setTag(item);
	    	holder.starButton.setTag(item);
	    	holder.favoriteButton.setTag(item);
	    	holder.saveButton.setTag(item);
	    
	    	
	    	// Every control points to this adapter, so a single onClick switches on the view id.
	    	// Rounding is reapplied each bind along with the listeners.
	    	holder.profileImage.setRounded(true);
	    	holder.profileImage.setOnClickListener(this);
	    	holder.starButton.setOnClickListener(this);
	    	holder.favoriteButton.setOnClickListener(this);
	    	holder.saveButton.setOnClickListener(this);
	    	
	    	holder.orgLayout.setOnClickListener(this);
	    	holder.deleteLayout.setOnClickListener(this);
	    	holder.favoriteLayout.setOnClickListener(this);
	    	holder.callRelative.setOnClickListener(this);
	    	holder.smsRelative.setOnClickListener(this);
	    	holder.mailRelative.setOnClickListener(this);
	    	holder.faxRelative.setOnClickListener(this);
	    	holder.extraRelative.setOnClickListener(this);
	    	holder.callButton.setOnClickListener(this);
	    	holder.smsButton.setOnClickListener(this);
	    	holder.chatButton.setOnClickListener(this);
	    	holder.mailButton.setOnClickListener(this);
	    	holder.videoButton.setOnClickListener(this);
	    	holder.optionButton.setOnClickListener(this);
	    	holder.shareButton.setOnClickListener(this);
	    	
	    	Log.d("AtSmart", "[ContactDetail] getView isCategory:" + item.isCategory);
	    	
	    	// Only variant 9 fills the status text; other variants leave whatever the layout
	    	// holds.
	    	switch(viewType) {
	    	case 9:
				holder.statusText.setText(this.contactDetail.getString(R.string.s_status_detail));
				break;
			default:
				break;
	    	}
	    	
	        // Three row kinds: a category named USERINFO is the contact header, any other category
	        // is a section title, and a non-category item is a number or value row chosen by its
	        // type.
	        if (item.isCategory == true) {
	            // item.category must be non-null here, or equals throws and the catch below ends
	            // the bind.
	            if (item.category.equals("USERINFO")) {
	            	holder.userInfoLayout.setVisibility(View.VISIBLE);
	    	    	holder.userInfoRowLayout.setVisibility(View.VISIBLE);
	    	    	
					// The nick line shows sortKey in variant 3 and fullName otherwise.
					switch(viewType) {
					case 3:
						holder.nickText.setText(this.contactDetail.sortKey);
						break;
					default:
						holder.nickText.setText(this.contactDetail.fullName);
						break;
	    	    	}
					
					holder.nameText.setText(this.contactDetail.name);
					
					// The detail line is cut from '#'-separated fields of name. For "A#B#C" the
					// split gives ["A","B","C"] and the default branch shows "B". The default
					// assumes at least one '#': without one, sections[1] throws
					// ArrayIndexOutOfBounds and the rest of the header stays unbound. Variant 38
					// reads indexes 1 and 12 only when that many fields exist.
					switch(viewType) {
					case 38:
						if (this.contactDetail.name != null) {
							String[] sections = this.contactDetail.name.split("#");
							String section1 = "";
							if (sections.length > 1) section1 = sections[1];
							String section2 = "";
							if (sections.length > 12) section2 = sections[12];
							holder.detailText.setText(section1 + "\n\n" + section2);
						} else {
							// With no name, the position name is shown instead.
							holder.detailText.setText(this.contactDetail.posName);
						}
						break;
					case 42:
						// Variant 42 appends extraInfo below posName, separated by a blank line,
						// when it is present.
						if (this.contactDetail.extraInfo == null) holder.detailText.setText(this.contactDetail.posName);
						else holder.detailText.setText(this.contactDetail.posName + "\n\n" + this.contactDetail.extraInfo);
						break;
					default:
						if (this.contactDetail.name != null) {
							String[] sections = this.contactDetail.name.split("#");
							holder.detailText.setText(sections[1]);
						} else {
							holder.detailText.setText(this.contactDetail.posName);
						}
						break;
					}
					
					// photoSize is prefixed to the id passed to setUserId; with the default and an
					// orgId of "x1", the string is "[300:300]x1". Variants 33 and 35 use
					// "[300:400]" instead.
					String photoSize = "[300:300]";
					switch(viewType) {
					case 33:
						if (holder.partText != null) {
							holder.partText.setText(this.contactDetail.partName);
						}
						photoSize = "[300:400]";
						break;
					case 35:
						photoSize = "[300:400]";
						if (holder.partText != null) {
							holder.partText.setText("");
						}						
						break;
					default:
						break;
					}

					// Both the resource and the bitmap are cleared so a recycled row does not keep
					// the previous contact's photo while the new source is applied.
					holder.profileImage.setImageResource(0);
					holder.profileImage.setImageBitmap(null);
					
					// Photo source by priority: an Org uses orgId; otherwise a non-empty
					// contactUserId; otherwise the device contact's id through the contacts
					// provider; otherwise the default image. contactType must be non-null.
					if (this.contactDetail.contactType.equals("Org")) {
						holder.profileImage.setImageResource(R.drawable.com_user);
						holder.profileImage.setUserId(photoSize + this.contactDetail.orgId);
					} else if (this.contactDetail.contactUserId != null && this.contactDetail.contactUserId.equals("") == false) {
						holder.profileImage.setImageResource(R.drawable.com_user);
						holder.profileImage.setUserId(photoSize + this.contactDetail.contactUserId);
					} else if (this.contactDetail.contact != null && this.contactDetail.contact.contactId != null) {
						// Long.parseLong throws NumberFormatException on a non-numeric contactId,
						// which the outer catch logs.
						Uri contactPhotoUri = ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI, Long.parseLong(this.contactDetail.contact.contactId));
						
						if (contactPhotoUri == null ||
								contactPhotoUri.toString().equals("")) {
							holder.profileImage.setImageResource(R.drawable.com_user);
						} else {
							// Glide loads the contact URI as a bitmap, shows com_user while
							// loading and on error, center-crops to 190x190 and sets the result on
							// the photo view. Passing the application context ties the request to
							// the application's lifetime instead of the activity's.
							com.bumptech.glide.Glide.with(this.contactDetail.getApplicationContext()).load(
									contactPhotoUri).asBitmap().placeholder(R.drawable.com_user).error(R.drawable.com_user).centerCrop().override(190,190).into(holder.profileImage);
						}
					} else {
						holder.profileImage.setImageResource(R.drawable.com_user);
					}
					
					// The delete control exists only when feature S is on. It is hidden when
					// either contactUserId or orgId equals the signed-in user's id, and variants
					// 19 and 23 also hide it for Device contacts.
					if (AppState.isFeatureS()) {
						switch(viewType) {
						case 19:
						case 23:
							holder.favoriteButton.setBackgroundResource(R.drawable.bg_btn_friend);
							if (this.contactDetail.contactType.equals("Device")) {
								holder.deleteLayout.setVisibility(View.GONE);
							} else if ((this.contactDetail.contactUserId != null &&
									this.contactDetail.contactUserId.equals(AppState.getUserId(this.contactDetail.getApplicationContext()))) ||
									(this.contactDetail.orgId != null && 
									this.contactDetail.orgId.equals(AppState.getUserId(this.contactDetail.getApplicationContext())))
									) {
								holder.deleteLayout.setVisibility(View.GONE);
							} else {
								holder.deleteLayout.setVisibility(View.VISIBLE);
							}
							break;
						default:
							// Branch taken for viewType 14: the favorite button's background shows
							// whether the contact is already a favorite.
							if (this.contactDetail.isFavorite == true) {
								holder.favoriteButton.setBackgroundResource(R.drawable.bg_btn_unfriend_add);
							} else {
								holder.favoriteButton.setBackgroundResource(R.drawable.bg_btn_friend);
							}
							if ((this.contactDetail.contactUserId != null &&
									this.contactDetail.contactUserId.equals(AppState.getUserId(this.contactDetail.getApplicationContext()))) ||
									(this.contactDetail.orgId != null && 
									this.contactDetail.orgId.equals(AppState.getUserId(this.contactDetail.getApplicationContext())))
									) {
								holder.deleteLayout.setVisibility(View.GONE);
							} else {
								holder.deleteLayout.setVisibility(View.VISIBLE);
							}
							break;
						}
					} else {
						holder.deleteLayout.setVisibility(View.GONE);
					}
					
					// With feature W on, the favorite layout is always shown; with it off, only
					// variant 4 shows it.
					if (AppState.isFeatureW() == false) {
						switch(viewType) {
						case 4:
							holder.favoriteLayout.setVisibility(View.VISIBLE);
							break;
						default:
							holder.favoriteLayout.setVisibility(View.GONE);
							break;
						}
					} else {
						holder.favoriteLayout.setVisibility(View.VISIBLE);
					}
					
					// Org contacts never show the option button. Other contacts show it, and their
					// option panel follows isOptionShown.
					if (this.contactDetail.contactType.equals("Org")) {
						if (AppState.isFeatureO()) {
							// The contactType test repeats the one above. orgId must be non-null
							// here, since equals is called on it.
							if (this.contactDetail.contactType.equals("Org") && this.contactDetail.orgId.equals("") == false) {
								holder.optionButton.setVisibility(View.GONE);
								holder.orgLayout.setVisibility(View.VISIBLE);
								holder.orgLayout.setOnClickListener(this);
							} else if (this.contactDetail.contactUserId != null) {
								holder.optionButton.setVisibility(View.GONE);
								holder.orgLayout.setVisibility(View.VISIBLE);
								holder.orgLayout.setOnClickListener(this);
							} else if (this.contactDetail.contactUserId == null) {
								holder.optionButton.setVisibility(View.GONE);
								holder.orgLayout.setVisibility(View.GONE);
							}
						} else {
							holder.optionButton.setVisibility(View.GONE);
							
							switch(viewType) {
							case 3:
								
								// Variant 3 shows the org layout but disables it, so it takes no
								// clicks, and it swaps the star button's background.
								holder.orgLayout.setVisibility(View.VISIBLE);
								holder.orgLayout.setEnabled(false);

								holder.starButton.setBackgroundResource(R.drawable.p_btn_call_phone_p);
								break;
							default:
								holder.orgLayout.setVisibility(View.GONE);
								break;
							}
						}
					} else {
						// onClick flips isOptionShown for option_button and then calls
						// notifyDataSetChanged, which reruns this branch with the new value.
						if (this.contactDetail.isOptionShown == true) {
				    		holder.optionLayout.setVisibility(View.VISIBLE);
				    	} else {
				    		holder.optionLayout.setVisibility(View.GONE);
				    	}
						
						holder.optionButton.setVisibility(View.VISIBLE);
						holder.orgLayout.setVisibility(View.GONE);
					}
					
					// The footers are hidden only when features O, W and S are all off; any one of
					// them shows both.
					if (AppState.isFeatureO() == false &&
						AppState.isFeatureW() == false &&
						AppState.isFeatureS() == false) {
						holder.footerLayout.setVisibility(View.GONE);	
						holder.footerAltLayout.setVisibility(View.GONE);
					} else {
				    	holder.footerLayout.setVisibility(View.VISIBLE);	
				    	holder.footerAltLayout.setVisibility(View.VISIBLE);
					}
	            } else {
	            	// A plain category item renders as a section header whose text is the category
	            	// string.
	            	holder.titleLayout.setVisibility(View.VISIBLE);
	            	holder.titleText.setText(item.category);
	            }
	    	} else {
	    		// Non-category items show the number section; the inner row depends on item.type,
	    		// which must be non-null.
	    		holder.numberSectionLayout.setVisibility(View.VISIBLE);
	    		
	    		Log.d("AtSmart", "[ContactDetail] getView type:" + item.type);
	    		
	    		if (item.type.equals("Number")) {
	    			holder.numberRowLayout.setVisibility(View.VISIBLE);
	    			
	    			// Label and value are shown as stored; variants 28 and 43 later rewrite the
	    			// number text.
	    			holder.numberLabel.setText(item.label);
	    			holder.numberText.setText(item.value);
	    			
	    			if (item.label.equals(this.contactDetail.primaryLabel) && AppState.isFeatureI()) {
	    				holder.callRelative.setVisibility(View.VISIBLE);
	    			}
	    			
					// Chooses the phone and mobile controls from the item's label (primary,
					// secondary or tertiary) and, in several variants, from whether the contact is
					// an Org. For viewType 14 the default shows both. In variants such as 24 and
					// 25, a label matching none of the three leaves both hidden.
					switch(viewType) {
					case 3:
					case 12:
						if (item.label.equals(this.contactDetail.secondaryLabel) ||
								item.label.equals(this.contactDetail.tertiaryLabel)) {
			    			holder.phoneLayout.setVisibility(View.VISIBLE);
			    		} else if (item.label.equals(this.contactDetail.primaryLabel)) {
			    			holder.mobileLayout.setVisibility(View.VISIBLE);
			    		} else {
				    		holder.phoneLayout.setVisibility(View.VISIBLE);
				    		holder.mobileLayout.setVisibility(View.VISIBLE);
			    		}
						break;
					case 13:
						if (item.label.equals(this.contactDetail.secondaryLabel)) {
							holder.phoneLayout.setVisibility(View.VISIBLE);
						} else {
							holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 18:
						if (this.contactDetail.contactType.equals("Org") && item.label.equals(this.contactDetail.tertiaryLabel)) {
							holder.phoneLayout.setVisibility(View.VISIBLE);
						} else {
							holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 23:
						// Variant 23 ignores the label: Org contacts get only the phone control,
						// others only the mobile control.
						holder.phoneLayout.setVisibility(View.VISIBLE);
						if (this.contactDetail.contactType.equals("Org")) {
							holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.GONE);
						} else {
							holder.phoneLayout.setVisibility(View.GONE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 24:
						if (item.label.equals(this.contactDetail.primaryLabel)) {
			    			holder.mobileLayout.setVisibility(View.VISIBLE);
			    			holder.phoneLayout.setVisibility(View.VISIBLE);
			    		} else if (item.label.equals(this.contactDetail.secondaryLabel)) {
			    			if (this.contactDetail.contactType.equals("Org")) {
			    				holder.phoneLayout.setVisibility(View.VISIBLE);
			    			} else {
			    				holder.phoneLayout.setVisibility(View.VISIBLE);
					    		holder.mobileLayout.setVisibility(View.VISIBLE);
			    			}
			    		} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
			    			holder.phoneLayout.setVisibility(View.VISIBLE);
			    		}
						break;
					case 25:
						if (item.label.equals(this.contactDetail.secondaryLabel)) {
			    			holder.phoneLayout.setVisibility(View.VISIBLE);
			    			holder.mobileLayout.setVisibility(View.VISIBLE);
			    		} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
				    		holder.phoneLayout.setVisibility(View.VISIBLE);
			    		}
			    		break;
					case 30:
					case 31:
						if (item.label.equals(this.contactDetail.primaryLabel)) {
							holder.mobileLayout.setVisibility(View.VISIBLE);
							holder.phoneLayout.setVisibility(View.VISIBLE);
						} else if (item.label.equals(this.contactDetail.secondaryLabel)) {
							if (this.contactDetail.contactType.equals("Org")) {
								holder.phoneLayout.setVisibility(View.VISIBLE);
								holder.mobileLayout.setVisibility(View.VISIBLE);
							} else {
								holder.phoneLayout.setVisibility(View.VISIBLE);
								holder.mobileLayout.setVisibility(View.VISIBLE);
							}
						} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
							holder.phoneLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 34:
					case 45:
					case 47:
						if (this.contactDetail.contactType.equals("Org")) {
							if (item.label.equals(this.contactDetail.primaryLabel)) {
								holder.mobileLayout.setVisibility(View.VISIBLE);
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.secondaryLabel)) {
								holder.mobileLayout.setVisibility(View.GONE);
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
								holder.phoneLayout.setVisibility(View.VISIBLE);
							}
			    		} else {
							holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
			    		}
						break;
					case 32:
					case 35:
						if (this.contactDetail.contactType.equals("Org")) {
							if (item.label.equals(this.contactDetail.primaryLabel)) {
								holder.mobileLayout.setVisibility(View.VISIBLE);
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.secondaryLabel)) {
								holder.mobileLayout.setVisibility(View.VISIBLE);
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
								holder.phoneLayout.setVisibility(View.VISIBLE);
							}
		    			} else {
		    				holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
		    			}
			    		break;
					case 28:
						if (this.contactDetail.contactType.equals("Org")) {
							if (item.label.equals(this.contactDetail.primaryLabel)) {
								holder.mobileLayout.setVisibility(View.VISIBLE);
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.secondaryLabel)) {
								// Variant 28 drops hyphens from the shown number for secondary and
								// tertiary labels, so "02-123-4567" displays as "021234567".
								holder.numberText.setText(item.value.replaceAll("-", ""));
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
								holder.numberText.setText(item.value.replaceAll("-", ""));
								holder.phoneLayout.setVisibility(View.VISIBLE);
							}
		    			} else {
		    				holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
		    			}
			    		break;
					case 43:
						if (this.contactDetail.contactType.equals("Org")) {
							if (item.label.equals(this.contactDetail.primaryLabel)) {
								holder.mobileLayout.setVisibility(View.VISIBLE);
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.secondaryLabel)) {
								holder.numberText.setText(item.value.replaceAll("-", ""));
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
								holder.numberText.setText(item.value.replaceAll("-", ""));
				    			holder.phoneLayout.setVisibility(View.VISIBLE);
							}
						} else {
							holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 46:
						if (this.contactDetail.contactType.equals("Org")) {
							// Variant 46 shows neither control for an Org's primary number, and
							// only the phone control for its other two labels.
							if (item.label.equals(this.contactDetail.primaryLabel)) {
								holder.mobileLayout.setVisibility(View.GONE);
								holder.phoneLayout.setVisibility(View.GONE);
							} else if (item.label.equals(this.contactDetail.secondaryLabel)) {
								holder.mobileLayout.setVisibility(View.GONE);
								holder.phoneLayout.setVisibility(View.VISIBLE);
							} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {
								holder.mobileLayout.setVisibility(View.GONE);
				    			holder.phoneLayout.setVisibility(View.VISIBLE);
							}
						} else {
							holder.phoneLayout.setVisibility(View.VISIBLE);
							holder.mobileLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 42:
						// Variant 42 shows the phone control only in the standard build and always
						// shows the mobile control.
						if (AppState.isStandardBuild() == true) {
							holder.phoneLayout.setVisibility(View.VISIBLE);
						} else {
							holder.phoneLayout.setVisibility(View.GONE);
						}
						
	    				holder.mobileLayout.setVisibility(View.VISIBLE);
						break;
					default:
			    		holder.phoneLayout.setVisibility(View.VISIBLE);
			    		holder.mobileLayout.setVisibility(View.VISIBLE);
						break;
					}
	    			
	    			// secretFlag "1" disables the row's call, SMS, mail and fax layouts and its
	    			// call, SMS, chat and mail buttons, swapping in dimmed backgrounds. The else
	    			// branch must re-enable them all, because a recycled row keeps the disabled
	    			// state of the item it showed before. secretFlag must be non-null.
	    			if (this.contactDetail.secretFlag.equals("1")) {
	    				holder.callRelative.setEnabled(false);
		    			holder.smsRelative.setEnabled(false);
		    			holder.mailRelative.setEnabled(false);
		    			holder.faxRelative.setEnabled(false);
		    			holder.callButton.setEnabled(false);
		    			holder.smsButton.setEnabled(false);
		    			holder.chatButton.setEnabled(false);
		    			holder.mailButton.setEnabled(false);
		    			holder.callButton.setBackgroundResource(R.drawable.d_btn_call_phone_n);
		    			holder.mailButton.setBackgroundResource(R.drawable.d_btn_cell_chat_n);
			    		holder.smsButton.setBackgroundResource(R.drawable.d_btn_cell_chat_n);
			    		holder.chatButton.setBackgroundResource(R.drawable.d_btn_call_p_n);
	    			} else {
	    				holder.callRelative.setEnabled(true);
		    			holder.smsRelative.setEnabled(true);
		    			holder.mailRelative.setEnabled(true);
		    			holder.faxRelative.setEnabled(true);
		    			
		    			holder.callButton.setEnabled(true);
		    			holder.smsButton.setEnabled(true);
		    			holder.chatButton.setEnabled(true);
		    			holder.mailButton.setEnabled(true);
		    			holder.callButton.setBackgroundResource(R.drawable.btn_list_call);
			    		holder.mailButton.setBackgroundResource(R.drawable.btn_list_mail);
			    		holder.smsButton.setBackgroundResource(R.drawable.btn_list_chat);
			    		holder.chatButton.setBackgroundResource(R.drawable.btn_list_icn_chat);
	    			}
	    			
	    			// Variant 35 also disables the contact controls for an Org's primary number
	    			// whose shown text is exactly "***-****-****". It compares numberText after it
	    			// was set from item.value above.
	    			switch(viewType) {
					case 35:
						if (this.contactDetail.contactType.equals("Org") &&
								item.label.equals(this.contactDetail.primaryLabel) &&
								holder.numberText.getText().toString().equals("***-****-****")) {
							AppState.writeLog(this.contactDetail.getApplicationContext(), "AtSmart", "[ContactDetail] privat ID disable button", 0);

							holder.callRelative.setEnabled(false);
							holder.smsRelative.setEnabled(false);
							holder.mailRelative.setEnabled(false);
							holder.callButton.setEnabled(false);
			    			holder.smsButton.setEnabled(false);
			    			holder.chatButton.setEnabled(false);
			    			holder.callButton.setBackgroundResource(R.drawable.d_btn_call_phone_n);
				    		holder.smsButton.setBackgroundResource(R.drawable.d_btn_cell_chat_n);
				    		holder.chatButton.setBackgroundResource(R.drawable.d_btn_call_p_n);
						}
						break;
					default:
						break;
	    			}
	    		} else if (item.type.equals("") == false) {
	    			holder.otherLayout.setVisibility(View.VISIBLE);
	    			holder.valueText.setText(item.value);
	    			
	    			// Email rows also show an email control: the alternate one in variant 8, the
	    			// standard one otherwise.
	    			if (item.type.equals("Email")) {
	    				switch(viewType) {
	    				case 8:
	    					holder.emailAltLayout.setVisibility(View.VISIBLE);
	    					break;
	    				default:
	    					holder.emailLayout.setVisibility(View.VISIBLE);
	    					break;
	    				}
	    			}
	    			
	    			// Job and Part rows post a layout task to the value text. post queues it on
	    			// the UI thread, so it runs after this bind returns rather than during it. The
	    			// task class depends on the variant, and the default uses
	    			// WrapLineLayoutAltTask.
	    			switch(viewType) {
        			case 3:
        				if (item.type.equals("Job") || item.type.equals("Part")) {
        					holder.valueText.post(new WrapLineLayoutTask(this, holder));
        				}
        				break;
        			case 20:
        				if (item.type.equals("Job") || item.type.equals("Part")) {
        					holder.valueText.post(new CenteredLineLayoutTask(this, holder));
        				}
        				break;
        			default:
        				if (item.type.equals("Job") || item.type.equals("Part")) {
        					holder.valueText.post(new WrapLineLayoutAltTask(this, holder));
        				}
        				break;
            		}
	    		}
	    	}
        } catch(Exception e) {
        	this.contactDetail.logException(e);
        	return view;
        }
        
        // Returns the same view object whether it was freshly inflated or recycled.
        return view;
 
    }

    /**
     * Dispatches on the clicked view's id. Most branches pair a button id with a layout id, so
     * either control starts the same action using the ContactItem stored in the tag by getView.
     */
    @Override
    public void onClick(View v) {   
    	// design variant this build was made for
    	int viewType = 14;
    	// Any exception inside a branch is passed to logException and the click is otherwise
    	// dropped. This includes ActivityNotFoundException when no app handles an intent.
    	try {
	    	// call_button and call_layout open a message composer. The hyphens are stripped and
	    	// the number becomes an smsto: URI for ACTION_SENDTO, so "010-1234-5678" becomes
	    	// "smsto:01012345678".
	    	if (v.getId() == R.id.call_button ||
	    			v.getId() == R.id.call_layout) { 
	        	ContactItem item = (ContactItem)v.getTag();

	        	this.contactDetail.log("[ContactDetail] SNS Btn onClick data:" + item, 0);

				if (item != null) {
					String number = item.value.replaceAll("-", "");
					
					Uri uri = Uri.parse("smsto:" + number);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			  		this.contactDetail.startActivity(intent);
				}
	        } else if (v.getId() == R.id.chat_button ||
	        		 v.getId() == R.id.mail_layout) {
	        	// chat_button and mail_layout place a call. An Org whose orgId matches the
	        	// signed-in user's id (ignoring case) gets a warning and no call, except in
	        	// variant 23. orgId must be non-null once contactType is Org.
	        	this.contactDetail.log("[ContactDetail] Call Btn onClick", 0);
	        	this.contactDetail.log("[ContactDetail] Call type:" + this.contactDetail.contactType + ", orgId:" + this.contactDetail.orgId, 0);
	        	
	        	if (this.contactDetail.contactType.equals("Org") && this.contactDetail.orgId.equals("") == false) {
	        		if (this.contactDetail.orgId.equalsIgnoreCase(AppState.getUserId(this.contactDetail.getApplicationContext()))) {
	        			switch(viewType) {
	        			case 23:
	        				break;
	        			default:
	        				DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_my_warning));
		        			return;
	        			}
	        		}
	        	}
	        	
	        	// The item comes from the tag set in getView, so it is the row that was tapped.
	        	ContactItem item = (ContactItem)v.getTag();
	        	
	        	if (item != null) {
					// The value is trimmed and then stripped of hyphens, so " 02-555-1234 "
					// becomes "025551234".
					String number = item.value.trim().replaceAll("-", "");

					// Variant 4 prefixes secondary-label numbers by length: seven digits "1234567"
					// become "0321234567", four digits "1234" become "0325551234", and other
					// lengths pass through unchanged.
					switch(viewType) {
					case 4:
						if (item.label.equals(this.contactDetail.secondaryLabel)) {
	        				if (number.length() == 7) {
	        					number = "032" + number;
	        				} else if (number.length() == 4) {
	        					number = "032555" + number;
	        				}
	        			}
	        			break;
	        		default:
	        			break;
	        		}
					
					this.contactDetail.log("[ContactDetail] Send Call Number:" + number, 0);
					
					// An empty number dials nothing. Variant 18 passes a dial type: 1 for an Org's
					// secondary label, 2 for the tertiary label, otherwise 0. Every other variant,
					// 14 included, calls CallUtil.call with the application context.
					if (number.equals("") == false) {
						switch(viewType) {
						case 18:
							int dialTypeLGMS = 0;
							if (item.label.equals(this.contactDetail.secondaryLabel) && this.contactDetail.contactType.equals("Org")) {
								dialTypeLGMS = 1;
							} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {  
								dialTypeLGMS = 2;
							}

							CallUtil.callWithOption(number, dialTypeLGMS, 1, this.contactDetail.getApplicationContext());
							break;
						default:
							CallUtil.call(number, 1, this.contactDetail.getApplicationContext());
							break;
						}
					}
	        	}
	        } else if (v.getId() == R.id.mail_button ||
	        		v.getId() == R.id.fax_layout) {
	        	// mail_button and fax_layout open an email composer for the tagged value, if it is
	        	// non-empty after trimming.
	        	this.contactDetail.log("[ContactDetail] Email Btn onClick", 0);
	        	
	        	ContactItem item = (ContactItem)v.getTag();

				if (item != null) {
					String email = item.value.trim();
					
					this.contactDetail.log("[ContactDetail] email:" + email, 0);
					if (email.equals("") == false) {
						Uri uri = Uri.parse("mailto:" + email);
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				  		this.contactDetail.startActivity(intent);
					}
				}
	        } else if (v.getId() == R.id.video_button ||
	        		v.getId() == R.id.app_layout) { 
	        	// video_button and app_layout dial a number that only variant 8 fills, taken from
	        	// extraInfo. Elsewhere it stays empty and nothing is dialed; in variant 8 a null
	        	// extraInfo makes the equals check throw into the outer catch.
	        	this.contactDetail.log("[ContactDetail] mVoip Btn onClick", 0);
	        	ContactItem item = (ContactItem)v.getTag();

				if (item != null) {
					String number = "";

					switch(viewType) {
					case 8:
						number = this.contactDetail.extraInfo;
						break;
					default:
						break;
					}
					
					this.contactDetail.log("[ContactDetail] Send mVoip Number:" + number, 0);
					if (number.equals("") == false) {
						CallUtil.call(number, 0, this.contactDetail);
					}
	        	}

	        } else if (v.getId() == R.id.sms_button ||
	        		v.getId() == R.id.sms_layout) { 
	        	// sms_button and sms_layout go through CallUtil.callWithOption. Here the variant
	        	// switch wraps the own-id check, so variant 23 skips the warning, the same outcome
	        	// as the call branch above.
	        	this.contactDetail.log("[ContactDetail] Fmc Call Btn onClick", 0);
	        	this.contactDetail.log("[ContactDetail] Fmc Call type:" + this.contactDetail.contactType + ", orgId:" + this.contactDetail.orgId, 0);
	        	
	        	if (this.contactDetail.contactType.equals("Org") && this.contactDetail.orgId.equals("") == false) {
	        		switch(viewType) {
	        		case 23:
	        			break;
	        		default:
		        		if (this.contactDetail.orgId.equalsIgnoreCase(AppState.getUserId(this.contactDetail.getApplicationContext()))) {
		        			DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_my_warning));
		        			return;
		        		}
		        		break;
	        		}
	        	}
	        	
	        	ContactItem item = (ContactItem)v.getTag();
	        	
	        	if (item != null) {
					// Only trimmed here; hyphens stay in the number except in variant 9's
					// secondary-label case.
					String number = item.value.trim();

					// Variant 9 keeps the last four digits of a secondary-label number:
					// "02-555-1234" becomes "025551234" (9 characters), and substring(5) gives
					// "1234". Numbers of four characters or fewer are left whole.
					switch(viewType) {
					case 9:
						if (item.label.equals(this.contactDetail.secondaryLabel)) {
	        				number = number.replaceAll("-","").trim();
	        				int n = number.length();
	        				if (n > 4) {
	        					number = number.substring(n - 4);
	        				}
	        			}
	        			break;
	        		default:
	        			break;
	        		}
					
					this.contactDetail.log("[ContactDetail] Send Fmc Call Number:" + number, 0);
					
					if (number.equals("") == false) {
						// The dial type is 1 for an Org's secondary label and 2 for the tertiary
						// label of any contact, otherwise 0. Variant 23 routes Org and Device
						// contacts to different CallUtil methods and dials nothing for other
						// types.
						int dialType = 0;
						
						if (item.label.equals(this.contactDetail.secondaryLabel) && this.contactDetail.contactType.equals("Org")) {
							dialType = 1;
						} else if (item.label.equals(this.contactDetail.tertiaryLabel)) {  
							dialType = 2;
						}
						
						switch(viewType) {
						case 23:
							if (this.contactDetail.contactType.equals("Org")) {
								CallUtil.callWithOption(number, dialType, 0, this.contactDetail);
							} else if (this.contactDetail.contactType.equals("Device")) {
								CallUtil.callDevice(number, dialType, 0, this.contactDetail);
							}
							break;
						default:
							CallUtil.callWithOption(number, dialType, 0, this.contactDetail);
							break;
						}
					}
	        	}
	        } else if (v.getId() == R.id.option_button) {
	        	// Flips the flag that getView reads for non-Org headers. notifyDataSetChanged on
	        	// ContactDetail's adapter then rebinds the visible rows, so the option panel
	        	// appears or hides.
	        	this.contactDetail.isOptionShown = !this.contactDetail.isOptionShown;
    			this.contactDetail.log("[ContactDetail] option btn Click isShow:" + this.contactDetail.isOptionShown, 0);
    			
	        	this.contactDetail.adapter.notifyDataSetChanged();
	        } else if (v.getId() == R.id.share_button) {
	        	// Asks before sharing. setCancelable(false) means back and outside taps do not
	        	// dismiss it, so one of the two listeners, each given this adapter, handles the
	        	// answer.
	        	AlertDialog.Builder dialog = new AlertDialog.Builder(this.contactDetail);
	    		  
	    		dialog.setTitle(this.contactDetail.getApplicationContext().getString(R.string.s_alert_warning));
	    		dialog.setMessage(this.contactDetail.getApplicationContext().getString(R.string.s_contact_share_ask)).setCancelable(false);
	    		dialog.setPositiveButton(this.contactDetail.getApplicationContext().getString(R.string.s_alert_confirm), new ConfirmClickListener(this));
	    		dialog.setNegativeButton(this.contactDetail.getString(R.string.s_alert_cancel), new ShareCancelListener(this));
    			
				AlertDialog alert = dialog.create();
				alert.show();
	        } else if (v.getId() == R.id.friend_button ||
	        		v.getId() == R.id.delete_layout) {
	        	// friend_button and delete_layout toggle the favorite state. A locked contact
	        	// (secretFlag "1") only gets a toast. Variants 19 and 23 open
	        	// FavoriteGroupListView for an Org instead. The default adds or removes based on
	        	// isFavorite.
	        	this.contactDetail.log("[ContactDetail] Favorite btn onClick Number private:" + this.contactDetail.secretFlag + ", isFavorite:" + this.contactDetail.isFavorite + ", isType:" + this.contactDetail.contactType, 0);
	    		  
	        	if (this.contactDetail.secretFlag.equals("1")) {
        			// Builds a custom centered toast from s_layout_toast; the same pattern repeats
        			// for each message below.
        			LayoutInflater inflater = this.contactDetail.getLayoutInflater();
					
					View layout = inflater.inflate(R.layout.s_layout_toast, (ViewGroup) this.contactDetail.findViewById(R.id.toast_layout_root));
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setTypeface(AppState.regularTypeface);
					text.setText(this.contactDetail.getString(R.string.s_contact_lock));

					Toast toast = new Toast(this.contactDetail.getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show(); 
        		} else {
        			switch(viewType) {
        			case 19:
        			case 23:
        				if (this.contactDetail.contactType.equals("Org")) {
		        			// Own id, compared with the cached user id, is refused with a warning.
		        			// Otherwise the favorite group screen receives the org id, name and
		        			// memo as ID, NAME and NICK extras.
		        			if (this.contactDetail.orgId != null && this.contactDetail.orgId.equals(AppState.getCachedUserId())) {
		        				DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_favorite_my_warning));
		        			} else {
		        				Intent newIntent = new Intent(AppState.getAppContext(), FavoriteGroupListView.class);
		        				newIntent.putExtra("ID", this.contactDetail.orgId);
		        				newIntent.putExtra("NAME", this.contactDetail.name);
		        				newIntent.putExtra("NICK", this.contactDetail.memoText);
								AppState.getAppContext().startActivity(newIntent);
		        			}
        				}
        				break;
        			default:
        				// Removal. Device contacts are unstarred in the platform contacts
        				// provider, and other contacts are deleted from PreferenceStore favorites
        				// by orgId.
        				if (this.contactDetail.isFavorite == true) {
		        			if (this.contactDetail.contactType.equals("Device")) {
		        				// A device contact whose userId is the signed-in user's is refused
		        				// before anything changes.
		        				if (this.contactDetail.contact != null &&
				        				this.contactDetail.contact.userId != null &&
				        				this.contactDetail.contact.userId.equals(AppState.getCachedUserId())) {
				    				DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_favorite_my_warning));
		        					return;
				    			}
				    			
		        				if (this.contactDetail.name != null) {
		        					// The update matches on DISPLAY_NAME with the name bound as an
		        					// argument. Every contact whose display name equals it exactly
		        					// is unstarred, not only this one.
		        					final String selection = ContactsContract.Contacts.DISPLAY_NAME + "= ?";
		        					String[] selectionArgs = new String[]{this.contactDetail.name};
		        					
		 	        			    ContentValues uvalues = new ContentValues();
		 	        		        uvalues.put("starred", 0);
		 	        		        
		 	        		        this.contactDetail.getApplicationContext().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, uvalues, selection, selectionArgs);
		 	        		        
								
		 	        		        // v.findViewById returns v itself when v is friend_button and
		 	        		        // searches the children of delete_layout otherwise. Hence the
		 	        		        // null check before changing the background.
		 	        		        Button button = (Button)v.findViewById(R.id.friend_button);
		 	        		        if (button != null) button.setBackgroundResource(R.drawable.bg_btn_friend);
		 	        		        
		 	        		        // Posts message 105 to ContactDetail's mainHandler with a 200
		 	        		        // ms delay after removal; the add paths post 104 instead.
		 	        		        this.contactDetail.mainHandler.sendEmptyMessageDelayed(105, 200);
		 	        		        
		 	        		        LayoutInflater inflater = this.contactDetail.getLayoutInflater();
		    						
		    						View layout = inflater.inflate(R.layout.s_layout_toast, (ViewGroup) this.contactDetail.findViewById(R.id.toast_layout_root));
		    						TextView text = (TextView) layout.findViewById(R.id.text);
		    						text.setTypeface(AppState.regularTypeface);
		    						text.setText(this.contactDetail.getString(R.string.s_contact_unfriend_add));
	
		    						Toast toast = new Toast(this.contactDetail.getApplicationContext());
		    						toast.setGravity(Gravity.CENTER, 0, 0);
		    						toast.setDuration(Toast.LENGTH_SHORT);
		    						toast.setView(layout);
		    						toast.show();
		        				}
		        			} else {
		        				// Own orgId is refused before the favorite store is touched.
		        				if (this.contactDetail.orgId != null && this.contactDetail.orgId.equals(AppState.getCachedUserId())) {
		        					DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_favorite_my_warning));
		        					return;
		        				}
		        				
		    					PreferenceStore.getInstance(this.contactDetail).deleteFavorite(this.contactDetail.orgId);
    	        		        
    	        		        Button button = (Button)v.findViewById(R.id.friend_button);
    	        		        if (button != null) button.setBackgroundResource(R.drawable.bg_btn_friend);
    	        		        
    	        		        this.contactDetail.mainHandler.sendEmptyMessageDelayed(105, 200);
    	        		        
    	        		        LayoutInflater inflater = this.contactDetail.getLayoutInflater();
    							
    							View layout = inflater.inflate(R.layout.s_layout_toast, (ViewGroup) this.contactDetail.findViewById(R.id.toast_layout_root));
    							TextView text = (TextView) layout.findViewById(R.id.text);
    							text.setTypeface(AppState.regularTypeface);
    							text.setText(this.contactDetail.getString(R.string.s_contact_unfriend_add));

    							Toast toast = new Toast(this.contactDetail.getApplicationContext());
    							toast.setGravity(Gravity.CENTER, 0, 0);
    							toast.setDuration(Toast.LENGTH_SHORT);
    							toast.setView(layout);
    							toast.show();
		        			}
	        			} else {
	        				// Adding. Device contacts are starred by display name, with the same
	        				// every-match rule as unstarring. Others are added to PreferenceStore
	        				// only when orgId is non-null, so a null orgId makes the tap do
	        				// nothing.
	        				if (this.contactDetail.contactType.equals("Device")) {
	        					if (this.contactDetail.name != null) {
		        					final String selection = ContactsContract.Contacts.DISPLAY_NAME + "= ?";
		        					String[] selectionArgs = new String[]{this.contactDetail.name};
		        					
		 	        			    ContentValues uvalues = new ContentValues();
		 	        		        uvalues.put("starred", 1);
		 	        		        
		 	        		        this.contactDetail.getApplicationContext().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, uvalues, selection, selectionArgs);
		 	        		        
		 	        		        Button button = (Button)v.findViewById(R.id.friend_button);
		 	        		        if (button != null) button.setBackgroundResource(R.drawable.bg_btn_unfriend_add);
		 	        		        
		 	        		        this.contactDetail.mainHandler.sendEmptyMessageDelayed(104, 200);
		 	        		        
		 	        		        LayoutInflater inflater = this.contactDetail.getLayoutInflater();
		    						
		    						View layout = inflater.inflate(R.layout.s_layout_toast, (ViewGroup) this.contactDetail.findViewById(R.id.toast_layout_root));
		    						TextView text = (TextView) layout.findViewById(R.id.text);
		    						text.setTypeface(AppState.regularTypeface);
		    						text.setText(this.contactDetail.getString(R.string.s_contact_friend_add));
	
		    						Toast toast = new Toast(this.contactDetail.getApplicationContext());
		    						toast.setGravity(Gravity.CENTER, 0, 0);
		    						toast.setDuration(Toast.LENGTH_SHORT);
		    						toast.setView(layout);
		    						toast.show();
	        					}
	        				} else {
	    	        			// This inner try prints the stack trace instead of calling
	    	        			// logException, so a failure here skips the toast without reaching
	    	        			// the outer catch.
	    	        			try{
	    	        				if (this.contactDetail.orgId != null) {
	    	        					PreferenceStore.getInstance(this.contactDetail).addFavorite(this.contactDetail.orgId,
	    	        							"0",
	    		    						   	this.contactDetail.name, this.contactDetail.memoText, "0", "0");

	    	        					Button button = (Button)v.findViewById(R.id.friend_button);
	    	        					if (button != null) button.setBackgroundResource(R.drawable.bg_btn_unfriend_add);
	    	        					
	    	        					this.contactDetail.mainHandler.sendEmptyMessageDelayed(104, 200);
	    	        					
	    	        					LayoutInflater inflater = this.contactDetail.getLayoutInflater();
	    	    						
	    	    						View layout = inflater.inflate(R.layout.s_layout_toast, (ViewGroup) this.contactDetail.findViewById(R.id.toast_layout_root));
	    	    						TextView text = (TextView) layout.findViewById(R.id.text);
	    	    						text.setText(this.contactDetail.getString(R.string.s_contact_friend_add));
	    	    						text.setTypeface(AppState.regularTypeface);
	
	    	    						Toast toast = new Toast(this.contactDetail);
	    	    						toast.setGravity(Gravity.CENTER, 0, 0);
	    	    						toast.setDuration(Toast.LENGTH_SHORT);
	    	    						toast.setView(layout);
	    	    						toast.show();
	    	        				}
	    	            		}catch(Exception e) {
	    	            			e.printStackTrace();
	    	            		}
	        				}
	        			}
        				break;
        			}
	        	}
	        } else if (v.getId() == R.id.contact_button ||
	        		v.getId() == R.id.favorite_layout) {
	        	// contact_button and favorite_layout save the contact to the device. It is blocked
	        	// by the lock flag, and refused when orgId equals the cached user id.
	        	this.contactDetail.log("[ContactDetail] contact save btn onClick Number private:" + this.contactDetail.secretFlag, 0);
	    		  
	    		if (this.contactDetail.secretFlag.equals("1")) {
        			LayoutInflater inflater = this.contactDetail.getLayoutInflater();
					
					View layout = inflater.inflate(R.layout.s_layout_toast, (ViewGroup) this.contactDetail.findViewById(R.id.toast_layout_root));
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setTypeface(AppState.regularTypeface);
					text.setText(this.contactDetail.getString(R.string.s_contact_save_lock));

					Toast toast = new Toast(this.contactDetail.getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show(); 
        		} else {
		    		String userId = AppState.getCachedUserId();
		    		
		    		this.contactDetail.log("[ContactDetail] contact save orgId:" + this.contactDetail.orgId + ", MyId:" + userId, 0);
					
		    		if (this.contactDetail.orgId != null && this.contactDetail.orgId.equals(userId)) {
		    			DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_save_my_warning));
					} else {
		        		// Passes the name, section, office, part name and position name held by
		        		// the screen, in that order.
		        		this.contactDetail.saveContact(this.contactDetail.name, 
		    					  this.contactDetail.orgSection, 
		    					  this.contactDetail.orgOffice,
		    					  this.contactDetail.partName,
		    					  this.contactDetail.posName);
					}
        		}
	        } else if (v.getId() == R.id.profile_image) {
	        	// Opens the photo viewer only for the listed variants; 14 is among them, so it
	        	// runs in this build.
	        	switch(viewType) {
	        	case 1:
	        	case 3:
	        	case 5:
	        	case 14:
	        	case 16:
	        	case 18:
	        	case 23:
	        	case 33:
	        	case 34:
	        	case 35:
	        	case 40:
	        	case 42:
	        	case 43:
	        	case 44:
	        	case 45:
	        	case 46:
	        	case 47:
	        	case 48:
	    			try {
		        		// The image is looked up through the activity, not taken from v. The
		        		// drawable must be a BitmapDrawable; a different drawable type or a null
		        		// drawable throws, and the catch prints it instead of opening the viewer.
		        		BitmapDrawable drawable = ((BitmapDrawable)((UserImageView)this.contactDetail.findViewById(R.id.profile_image)).getDrawable());
		        		// The bitmap goes to ImageViewerByBitmap through its static sharedBitmap
		        		// field rather than the intent, so it must be set before the activity
		        		// starts.
		        		ImageViewerByBitmap.sharedBitmap = drawable.getBitmap();
		        		this.contactDetail.log("[ContactDetail] PHOTO CLICK w:" + ImageViewerByBitmap.sharedBitmap.getWidth() + ", h:" + ImageViewerByBitmap.sharedBitmap.getHeight(), 0);
		        		Intent intent = new Intent(AppState.getAppContext(), ImageViewerByBitmap.class);
		        		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
		        		// the application context, not an activity.
		        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		AppState.getAppContext().startActivity(intent);
	    			} catch(Exception e) {
	    				e.printStackTrace();
	    			}
	        		break;
	        	default:
	        		break;
	        	}
	        } else if (v.getId() == R.id.star_button ||
	        		v.getId() == R.id.org_layout) {
	        	// star_button and org_layout open a one-to-one chat. With feature P off, chatting
	        	// with one's own id is refused with a warning. An Org uses orgId and a title of
	        	// name plus position; others use contactUserId and fullName.
	        	boolean chatMy = true;
	        	
	        	if (this.contactDetail.contactType.equals("Org") && this.contactDetail.orgId.equals("") == false) {
	        		if (AppState.isFeatureP() == false && 
	        				this.contactDetail.orgId.equalsIgnoreCase(AppState.getUserId(this.contactDetail.getApplicationContext()))) {
	        			chatMy = false;
	        		}
	        	
	        		if (chatMy == true) {
	        			// The target list is "otherId,myId" passed through TextUtil.sortIds. The
	        			// room name swaps commas for underscores, so targetIDs "a,b" gives room
	        			// "a_b". The title combines the contact's label with the user's encoded
	        			// name.
	        			String targetUUID = this.contactDetail.orgId + "," + AppState.getUserId(this.contactDetail.getApplicationContext());
	        			String targetIDs = TextUtil.sortIds(targetUUID);
						String roomPassword = TextUtil.buildRoomTitle(this.contactDetail.name + " " + this.contactDetail.posName + "," +
								TextUtil.encodeName(AppState.getUserName()), targetUUID);
						String roomName = targetIDs.replace(",", "_");
						
						// A room record is added only when none exists under that name, so
						// repeated taps reuse the same room. It is stamped with the current date
						// and the not-joined text.
						if (PreferenceStore.getInstance(this.contactDetail.getApplicationContext()).getChatRoom(roomName).size() == 0) {
							PreferenceStore.getInstance(this.contactDetail.getApplicationContext()).addChatRoom(roomName,
									targetIDs,
						  			roomPassword,
						  			TextUtil.getCurrentDate(), this.contactDetail.getString(R.string.s_chat_not_join));
						}
						
						// Opens the room with the same name, ids and title that were stored.
						DialogHelper.openChatRoom(this.contactDetail.getApplicationContext(), roomName, targetIDs, roomPassword);
					} else {
						DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_my_share_warning));
					}
	        	} else if (this.contactDetail.contactUserId != null && this.contactDetail.contactUserId.equals("") == false) {
	        		if (AppState.isFeatureP() == false && 
	        				this.contactDetail.contactUserId.equalsIgnoreCase(AppState.getUserId(this.contactDetail.getApplicationContext()))) {
	        			chatMy = false;
	        		}

	        		if (chatMy == true) {
	        			String targetUUID = this.contactDetail.contactUserId + "," + AppState.getUserId(this.contactDetail.getApplicationContext());
						String targetIDs = TextUtil.sortIds(targetUUID);
						String roomPassword = TextUtil.buildRoomTitle(this.contactDetail.fullName + "," +
								TextUtil.encodeName(AppState.getUserName()), targetUUID);
						String roomName = targetIDs.replace(",", "_");
							
						if (PreferenceStore.getInstance(this.contactDetail.getApplicationContext()).getChatRoom(roomName).size() == 0) {
							PreferenceStore.getInstance(this.contactDetail.getApplicationContext()).addChatRoom(roomName,
									targetIDs,
						  			roomPassword,
						  			TextUtil.getCurrentDate(), this.contactDetail.getString(R.string.s_chat_not_join));
						}
						
						DialogHelper.openChatRoom(this.contactDetail.getApplicationContext(), roomName, targetIDs, roomPassword);
					} else {
						DialogHelper.showMessage(this.contactDetail, this.contactDetail.getString(R.string.s_contact_my_share_warning));
					}
	        	}
	        }
    	} catch (Exception e) {
			// Reached by any exception escaping a branch, including startActivity failures and
			// null fields read on the contact.
			this.contactDetail.logException(e);
    	}
    }
}
