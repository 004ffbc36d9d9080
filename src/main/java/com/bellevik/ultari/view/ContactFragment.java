/*
 * Shows the phone's contacts in an indexed list with a search box, backed by one displayList that
 * the adapter reads. With empty search text, displayBasicList rebuilds that list from
 * AppState.itemList and puts a starred header row before each new initial. With text, startFilter
 * runs ContactFilterTask on a new thread, and its ContactFilterResult swaps the matches in on the
 * UI thread. ContactSearchWatcher, refreshList, the clear button and hiding the page choose
 * between these two paths. Numbers picked from a row's context menu are dialled through CallUtil.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.subdata.FavoriteEntry;
import com.bellevik.ultari.subview.ContactAddView;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.HangulInitials;
import com.bellevik.ultari.util.NameUtil;
import com.woozzu.android.widget.IndexableListView;

import java.util.ArrayList;

public class ContactFragment extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private Button addButton;
	private boolean selectionPending;
	
    private static ContactFragment instance = null;
    /**
     * Created lazily and shared. onDestroy() sets it back to null, so the next call builds a new fragment.
     */
    public static ContactFragment getInstance(){
    	if ( instance == null ) {
    		instance = new ContactFragment();
    	}
    	return instance;
    }

    private View rootView;
    private IndexableListView listView;

	Context context;
	/**
	 * The list the adapter was built on. displayBasicList and ContactFilterResult rewrite it in
	 * place and then call notifyDataSetChanged, so it has to remain this same object.
	 */
	ArrayList<Contact> displayList = null;
	private boolean busy = false;
	private final static String TAG = "AtSmart";
	public boolean active = true;
	public ContactAdapter adapter = null;
	
    public LayoutInflater inflater;
    Button clearButton;
	EditText searchBox;
	private RelativeLayout emptyLayout;
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
		if (instance != null)
		{
			instance = null;
		}
		
        Log.d ( TAG, "[ContactView] onDestroy" );
    }
    
	@Override
	public View onCreateView ( LayoutInflater layoutInflater, ViewGroup mainContainer, Bundle savedInstanceState )
	{		
		this.inflater = layoutInflater;
		// Inflated with no parent; the returned view is attached by the fragment framework.
		rootView = layoutInflater.inflate ( R.layout.activity_contact_list_view, null );
		
		try
		{
			listView = (IndexableListView) rootView.findViewById ( R.id.list );
			searchBox = (EditText) rootView.findViewById ( R.id.searchfield );
			searchBox.setTypeface ( AppState.regularTypeface );
			emptyLayout = (RelativeLayout)rootView.findViewById ( R.id.empty_layout );
			
			context = mainContainer.getContext ();

			listView.setOnScrollListener ( this );
			
			displayList = new ArrayList<Contact> ();
			displayList.clear ();
			
			// The adapter receives this fragment and the shared displayList.
			adapter = new ContactAdapter ( this, context, R.layout.contact_row, displayList );
			listView.setAdapter ( adapter );
			listView.setFastScrollEnabled ( true );

			listView.setOnItemClickListener ( new ContactItemClickListener ( this ) );
		    
			try
			{
				searchBox.setOnTouchListener ( touchListener );
				searchBox.addTextChangedListener ( new ContactSearchWatcher ( this ) );
			}
			catch ( Exception e )
			{
				logException ( e );
			}
			
			addButton = (Button) rootView.findViewById ( R.id.addBtn );
			addButton.setOnClickListener ( this );
			
			clearButton = (Button) rootView.findViewById ( R.id.clearBtn );
			clearButton.setOnClickListener ( this );
			
			searchIcon = (ImageView)rootView.findViewById ( R.id.searchIcon );

			selectionPending = false;

			searchBox.setVisibility ( View.VISIBLE );
			// Puts the cursor after any existing text.
			searchBox.setSelection ( searchBox.length () );
			
			// emptyLayout is shown only while AppState.itemList is empty; refreshList repeats this
			// check after reloading.
			if ( AppState.itemList.size () > 0 )
			{
				if ( emptyLayout != null )
				emptyLayout.setVisibility ( View.GONE );
			}
			else
			{
				if ( emptyLayout != null )
				emptyLayout.setVisibility ( View.VISIBLE );
			}
	
		}
		catch ( Exception e )
		{
			logException ( e );
		}

		return rootView;
	}

	public void hideKeyboard ()
	{
		try
		{
			if ( context != null )
			{
				InputMethodManager imm = (InputMethodManager)context.getSystemService ( Context.INPUT_METHOD_SERVICE );
				// Without a window token the box is not attached to a window, so the keyboard is
				// not hidden and focus stays as it is.
				if ( searchBox != null && searchBox.getWindowToken () != null )
				{
					imm.hideSoftInputFromWindow ( searchBox.getWindowToken (), 0 );
					searchBox.clearFocus ();
				}
			}
		}
		catch ( Exception e )
		{
			logException ( e );
		}
	}
	

    /**
     * Maps the type code "1" to "Home" and "2" to "Mobile"; any other value, including null, is
     * returned unchanged.
     */
    public String labelForType(String type) {
		if("1".equals(type)) {
			type = "Home"; 
		} else if("2".equals(type)) {
			type = "Mobile";
		}
		return type;
    }


	/**
	 * The current search box text, written by ContactSearchWatcher. ContactFilterTask copies it as
	 * its query, and ContactFilterResult compares against it to discard results of older queries.
	 */
	String searchText;

	/**
	 * Each call starts a fresh thread and none is cancelled, so several passes can run at once.
	 * Only a pass whose query still equals searchText when its result arrives changes the list.
	 */
	final void startFilter() {
		try {
			Thread filterThread = new Thread ( new ContactFilterTask ( this ) );
			filterThread.start ();
		}
		catch ( Exception ex ) {
			logException ( ex );
		}
	}

	// Substring match where a Hangul initial consonant in the query also matches a full syllable.
	public boolean matchesQuery(String text, String query) {

		boolean returnValue = false;

		// A plain substring hit returns at once; for example, text "KIMMINSU" with query "MIN".
		if( text.indexOf( query ) >= 0 ) {
			return true;
		}
		else if( query != null && text.length() >= query.length() )
		{
			// A window the length of the query slides across text. For example, text of length 5 and
			// query of length 2 are tried at indexes 0 to 3. A query char that is a leading or
			// compatibility jamo is compared with the initial of the syllable under it; any other
			// char must be equal.
			int index = 0;
			while( query.length() + index <= text.length() )	{
				boolean match = true;
				for( int i = 0; i < query.length(); i++ )
				{
					char firstChar;
					if( HangulInitials.isLeadingJamo( query.charAt( i ) ) && HangulInitials.isHangulSyllable( text.charAt( index + i ))) {
						firstChar = new HangulInitials(text.charAt( index + i ), false).getInitial();
					} else if (HangulInitials.isCompatibilityJamo( query.charAt( i ) ) && HangulInitials.isHangulSyllable( text.charAt( index + i ))) {
						firstChar = new HangulInitials(text.charAt( index + i ), true).getInitial();
					} else {
						firstChar = text.charAt( index + i );
					}	
					
					if( firstChar != query.charAt( i ) ) {
						match = false;
						break;
					}
				}
				if( match ) {
					return true;
				}
				else
				{
					index++;
					continue;
				}
			}
		}
		// Reaching here means no window matched, so false is returned.
		return returnValue;
	}

    String previousQuery = "";
    String previousSection = "";
    /**
     * The last text ContactSearchWatcher acted on; callbacks with equal text are ignored.
     */
    public String lastText = "";
    
	public String filter = "";
	public String mode = "";

	ImageView searchIcon;
	private String lastInitial = ""; 
	
	public void displayBasicList ()
	{
		Log.d ( TAG, "[ContactView] displayListBasic" );
		
		// Reset first so that the first contact always gets a header row.
		lastInitial = "";
		
	    try {
	    	synchronized ( displayList ) {
	            	
	    		displayList.clear ();
	    		
	    		if ( AppState.itemList.size () > 0 )
	    		{
	    			for ( int idx=0; idx<AppState.itemList.size(); idx++ )
	    			{
	    				Contact data = AppState.itemList.get(idx);
						if ( data != null )	{
							
							try
							{
								String name = NameUtil.normalizeName ( data.getPagerPhoneNumber () );
								String initial = "";
								
								// Letters, and other chars that can start a Java identifier such
								// as '_' or '$', become the header; digits and symbols fall under
								// "#". An empty name throws on charAt(0), and the catch logs it;
								// the contact is still added, but without a header.
								if ( Character.isJavaIdentifierStart ( name.charAt ( 0 ) ) )
								{
									initial = String.valueOf ( name.charAt ( 0 ) );
								}
								else
								{
									Log.d ( TAG, "[ContactView]  displayListBasic isJavaIdentifierStart false char: " + name.charAt ( 0 ) );
									initial = "#";
								}
								
								// Headers compare without case and only with the previous header,
								// so they group only contacts that sit next to each other in
								// AppState.itemList. If normalizeName keeps them unchanged, the
								// names "Anna", "adam", "Bo", "3x" give header A, Anna, adam,
								// header B, Bo, header #, 3x.
								if ( !initial.equalsIgnoreCase ( lastInitial ) )
								{
									// A header row is a new Contact that holds the initial as its
									// company and has starred set; ContactItemClickListener
									// ignores starred rows.
									Contact contactData = new Contact();
									contactData.setCompany ( initial );
									contactData.setStarred ( true );
						
									displayList.add ( contactData );
									
									lastInitial = initial;
								}
							}
							catch ( Exception e )
							{
								logException ( e );
								Log.e ( TAG, "[ContactView] displayListBasic add ContactArray Exception : " + e.toString () );
							}
					    	// Added after the optional header, so each non-null contact appears
					    	// once.
					    	displayList.add ( data );
							
						}
	    			}
	    		}
	    	}
	    	
	    	// Runs after the whole list is rebuilt, so the view never draws a half-filled list.
	    	adapter.notifyDataSetChanged ();
	    }
	    catch ( Exception ex )
	    {
	    	logException ( ex );
	    }
	}
	
    @Override
    public void onResume() 
    {
        super.onResume();
        // Each return to the fragment reloads contacts and redraws through refreshList.
        refreshList ();
    }
    
    /**
     * Reads the phone's contacts again, then does nothing until AppState.isReady() and the view
     * exist. Empty text shows the grouped list; other text reruns the filter.
     */
    public void refreshList ()
    {
    	try
    	{
    		AppState.loadContacts ( context );
    		if ( AppState.isReady() )
    		{
				if ( searchBox != null )
				{
					String searchText2 = searchBox.getText ().toString ();
					synchronized ( this )
					{
						if ( searchText2.length () == 0 )
						{
							clearButton.setVisibility ( View.GONE );
							searchIcon.setBackgroundResource ( R.drawable.title_ic_search );
							displayBasicList ();
						}
						else
						{
							clearButton.setVisibility ( View.VISIBLE );
							searchBox.requestFocus ();
							searchBox.setFocusable ( true );
							searchIcon.setBackgroundResource ( R.drawable.searchbar_searchbtn_activated );
							startFilter ();
						}
					}
					
					logMessage ( "[ContactView] refresh contactArray size:" + AppState.itemList.size (), 0 );
					
					if ( AppState.itemList.size () > 0 )
					{
						if ( emptyLayout != null )
						emptyLayout.setVisibility ( View.GONE );
					}
					else
					{
						if ( emptyLayout != null )
						emptyLayout.setVisibility ( View.VISIBLE );
					}
				}
    		}
    	}
    	catch ( Exception e )
    	{
    		logException ( e );
    	}
    }

    /**
     * The numbers offered by a row's context menu. onCreateContextMenu lists whatever this holds
     * when the menu opens, and onContextItemSelected clears it after a choice.
     */
    public ArrayList<FavoriteEntry> contextMenuItems = new ArrayList<FavoriteEntry> ();
    /**
     * Passed unchanged to CallUtil as the call type.
     */
    public int menuType = 0;
    
	@Override
	public boolean onContextItemSelected ( MenuItem item )
	{
		try
		{
			if ( contextMenuItems.size () > 0 )
			{
				// Menu ids are 700 plus the list index, so id 702 picks entry 2. An id outside the
				// list throws, and the catch only logs it.
				if ( contextMenuItems.get ( item.getItemId () - 700 ) != null )
				{
					// Fixed call mode; only the default branch is taken.
					switch ( AppState.SITE_CODE )
					{
						case 23:
							CallUtil.dialNumber ( contextMenuItems.get( item.getItemId () - 700 ).number, 3, menuType, MainActivity.getInstance() );
							break;
						default:
							CallUtil.sendCallByType ( contextMenuItems.get( item.getItemId () - 700 ).number, menuType, MainActivity.getInstance() );
							break;
					}
				}
	    		
			}
			
			// Cleared after any choice, so the next menu starts from newly supplied entries.
			if ( contextMenuItems.size () > 0 )
				contextMenuItems.clear ();
		}
		catch ( Exception ex )
		{
			logException ( ex );
		}

		return super.onContextItemSelected ( item );
	}
	
	@Override
	public void onCreateContextMenu ( ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo )
	{
		super.onCreateContextMenu ( menu, v, menuInfo );

		try
		{
			if ( v.getId () == R.id.phone1 || v.getId () == R.id.phone1_button )
			{
				menu.setHeaderTitle ( getString(R.string.PC_D_entity_sendconnection ) );
		    	
		    	for ( int i=0; i<contextMenuItems.size(); i++ )
		    	{
		    		// formatNumber changes only the shown label; the raw number stays in
		    		// contextMenuItems and is used for the call.
		    		menu.add ( 0, i + 700, 0, PhoneNumberUtils.formatNumber( contextMenuItems.get( i ).number ) );
		    	}
		    	
		    	return;
		    }

			// Built the same way and from the same list as the phone1 menu.
			if ( v.getId () == R.id.phone2 || v.getId () == R.id.phone2_button )
			{
				menu.setHeaderTitle ( getString(R.string.PC_D_entity_sendconnection ) );
		    	
		    	for ( int i=0; i<contextMenuItems.size(); i++ )
		    	{
		    		menu.add ( 0, i + 700, 0, PhoneNumberUtils.formatNumber( contextMenuItems.get( i ).number ) );
		    	}
		    }
    	}
		catch ( Exception ex )
		{
			logException ( ex );
		}
    }

    private View.OnTouchListener touchListener = new ContactTouchListener ( this );
    
    /**
     * Bound to the main looper, so ContactHandler's changes to the adapter run on the UI thread.
     */
    public Handler handler = new ContactHandler ( this, Looper.getMainLooper () );
    
    public Drawable toDrawable(Bitmap bitmap){
        // Wraps the bitmap with this fragment's resources, so the fragment has to be attached when
        // this is called.
        return new BitmapDrawable ( getResources (), bitmap );
    }

	public void onClick ( View v )
	{
		try
		{
    		if ( v.getId () == R.id.addBtn )
    		{
    			// FLAG_ACTIVITY_NEW_TASK lets the activity start from the stored context, which
    			// may not be an Activity.
    			Intent i = new Intent ( context, ContactAddView.class );
    			i.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
    			startActivity(i);
    		}
    		else if ( v.getId () == R.id.clearBtn )
    		{
    			// Setting empty text also fires ContactSearchWatcher, which then rebuilds the
    			// grouped list as well.
    			searchBox.setText ( "" );
    			displayBasicList ();
    			clearButton.setVisibility ( View.GONE );
				hideKeyboard ();
    		}
		}
		catch ( Exception ex )
		{
			logException ( ex );
		}
	}


	public void onScrollStateChanged ( AbsListView view, int scrollState )
	{
        switch ( scrollState )
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            	// Only the idle state reports the visible range; touch scroll and fling do
            	// nothing.
            	refreshVisibleRange ();
                break;
                
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
                
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
        }
	}


	public void onScroll ( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
	{
	}

    public void refreshVisibleRange () {
        // The first and last visible adapter positions, which count header rows too.
        onVisibleRangeChanged ( listView.getFirstVisiblePosition (), listView.getLastVisiblePosition () );
    }


    public void onVisibleRangeChanged ( int minVisible, int maxVisible ) {
    }

    @Override
    public  void setUserVisibleHint ( boolean isVisibleToUser )
    {
        super.setUserVisibleHint ( isVisibleToUser );

        // When the page is hidden, clearing the box sends the watcher back to the grouped list,
        // and the keyboard is hidden.
        if ( !isVisibleToUser )
        {
        	try
        	{
				if ( searchBox != null )
				{
					searchBox.setText ( "" );
				}
				
				hideKeyboard ();
        	}
        	catch ( Exception e )
        	{
        		e.printStackTrace ();
        	}
			
        }
    }

	public void logMessage ( String message, int level )
	{
		Context appContext = null;
		// AppState.appContext is preferred, then MainActivity's application context; if neither
		// exists, the message is dropped.
		if ( AppState.appContext != null )
		{
			appContext = AppState.appContext;
		}
		else if ( MainActivity.getInstance () != null )
		{
			appContext = MainActivity.getInstance ().getApplicationContext ();
		}
		
		if ( appContext != null )
		AppState.writeLog ( appContext, TAG, message, level );
	}
	
	public void logException ( Throwable e )
	{
		// Uses the same context choice as logMessage; with neither context available, the
		// throwable is not recorded.
		Context appContext = null;
		if ( AppState.appContext != null )
		{
			appContext = AppState.appContext;
		}
		else if ( MainActivity.getInstance () != null )
		{
			appContext = MainActivity.getInstance ().getApplicationContext ();
		}
		
		if ( appContext != null )
		AppState.logThrowable ( appContext, e );
	}
}
