/*
 * A vertical ScrollView that lays out one UserButton per selected user, in horizontal rows that
 * wrap at the screen width. The selectedUsers list is the source of truth: each add, remove or
 * clear changes the list, then rebuildViews drops every row and recreates the buttons from it.
 * Names are compared by their part before AppState.CONCURRENT_SEPARATOR_VALUE when that separator
 * appears after the first character. After each rebuild, updateHeight reports a capped height to
 * the height listener. A delete from a button passes through onDeleteUser, which removes the user
 * before forwarding to the outer delete listener.
 */
package com.bellevik.ultari.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bellevik.ultari.AppState;

import java.util.ArrayList;

public class SelectedUserView extends ScrollView implements UserButton.OnDeleteUserListener{ 
	public interface OnRecalcHeightListener {
		void onRecalcHeight(int height);
	}

	private Context context;
	/**
	 * The row that receives new buttons. rebuildViews sets it to null so the first button starts a
	 * fresh row.
	 */
	private LinearLayout currentRow = null;
	/**
	 * Used in getOrCreateRow as a reserved margin in pixels, not as any button's size.
	 */
	private final float buttonWidth = 60; // buttonWidth
	private final float rowSpacing  = 10; // row spacing 
	/**
	 * Overwritten with each created button's preferred height, so updateHeight uses the height of
	 * the last button built.
	 */
	private float rowHeight = 60;
	
	private String lastKey = null;
	
	public ArrayList<UserEntry> selectedUsers;
	
	private UserButton.OnDeleteUserListener deleteListener;
	private OnRecalcHeightListener recalcHeightListener;
	
	public LinearLayout rowContainer;
	public ScrollView scrollView;
	
	/**
	 * 1 means a black background; any other constructor mode becomes 2, a light grey background.
	 */
	public int themeMode = 0;
	
	public SelectedUserView(Context context, int mode) {
		super(context);
		
		// Background Color와 mode 변수로 테마 찾기 (test)
		if(mode == 1) {
			setBackgroundColor(Color.BLACK);
			themeMode = 1;
		}
		else {
			setBackgroundColor(Color.rgb(241, 241, 241));
			themeMode = 2;
		}
		
		scrollView = this;		
		this.context = context;
	    selectedUsers = new ArrayList<UserEntry>();
		
		// initLayout reads themeMode, so it must run after the mode is set above.
		initLayout();
	}
	
	private void initLayout() {
		deleteListener = null;
		recalcHeightListener = null;
		
		// The ScrollView's single direct child, holding one horizontal LinearLayout per row.
		rowContainer = new LinearLayout(context);
		
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(0, 0, 0, 0);
		rowContainer.setLayoutParams(layout);

		rowContainer.setOrientation(LinearLayout.VERTICAL);
		addView(rowContainer);
		
		if(themeMode == 1)
			rowContainer.setBackgroundColor(Color.BLACK);
		else
			rowContainer.setBackgroundColor(Color.rgb(241, 241, 241));
	}
	
    /**
     * Adds up the preferred widths of the current row's buttons. The limit is the screen width
     * minus twice buttonWidth. For example, on a 1080 px screen the limit is 960; a row holding
     * 400 + 300 px plus a 250 px button gives 700 + 60 + 250 = 1010, so a new row is started.
     */
    private LinearLayout getOrCreateRow(UserButton currentButton) {
    	if(currentRow != null) {
            float currentWidth = 0;
            for(int i=0; i< currentRow.getChildCount(); i++) {
            	UserButton btn = (UserButton)currentRow.getChildAt(i);
            	currentWidth += btn.getPreferredWidth();    	
            }
             
            float maxDisplayWidth = getResources().getDisplayMetrics().widthPixels - (buttonWidth * 2);
			if(currentWidth + buttonWidth + currentButton.getPreferredWidth() > maxDisplayWidth) {
				currentRow = new LinearLayout(context);			
				currentRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				currentRow.setOrientation(LinearLayout.HORIZONTAL);
				rowContainer.addView(currentRow);
			}
    	}
    	else {
        	currentRow = new LinearLayout(context);			
       	    currentRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
       	    currentRow.setOrientation(LinearLayout.HORIZONTAL);
       	    rowContainer.addView(currentRow);    		
    	}
    	return currentRow;			
	}
    
	/**
	 * A name whose base part is already present is ignored; otherwise the view rebuilds and
	 * scrolls to the bottom.
	 */
	public void addUser(String text, String userId) {
		if(!containsUser(text)) {
			selectedUsers.add(new UserEntry(this, text, userId));
			rebuildViews(true);
		}
	}
	
	/**
	 * Matches the full name exactly, unlike containsUser, and updates both the drawn buttons and
	 * the entries so the next rebuild keeps the state.
	 */
	public void setUserChecked(String userName, boolean selected) {
		for(int i=0; i<rowContainer.getChildCount(); i++) {
			LinearLayout linearLayout = (LinearLayout)rowContainer.getChildAt(i);
			for(int j=0; j<linearLayout.getChildCount(); j++){
				UserButton btn = (UserButton)linearLayout.getChildAt(j);
				if(btn.getUserName().equals(userName)) {
					btn.setChecked(selected);
				}  
			}
		}
		
		for(int i=0; i<selectedUsers.size(); i++) {
			if(selectedUsers.get(i).name.equals(userName)) {
				selectedUsers.get(i).selected = selected;
			}
		}
	}
	
   	/**
   	 * Returns the first button whose full user name equals txt, or null when none does.
   	 */
   	public UserButton findButton(String txt) {
   		
   		for(int i=0;i<rowContainer.getChildCount();i++)
   		{
			LinearLayout linearLayout = (LinearLayout)rowContainer.getChildAt(i);
   			for(int j=0;j<linearLayout.getChildCount();j++)
   			{
   				UserButton btn = (UserButton)linearLayout.getChildAt(j);
				if(btn.getUserName().equals(txt)){
					return btn;
				}  
   			}
   		}
   		return null;
	}	
    
   	/**
   	 * getSelectedUsers returns this same list, so removeAll empties it; the rebuild then makes
   	 * updateHeight report 0.
   	 */
   	public void clearAll() {
        selectedUsers.removeAll(getSelectedUsers());
        rebuildViews(false);
   	}
   	
   	/**
   	 * Returns the stored full name of the first entry with the same base name, otherwise the input
   	 * unchanged. For example, "A<sep>2" against a stored "A<sep>1" returns "A<sep>1". Any
   	 * exception also returns the input.
   	 */
   	public String resolveName(String name) {
   		String retName = name;
   		try {
   			// The check is index > 0, so a separator at position 0 does not split the name.
   			int index = name.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
   			if(index > 0)
   				name = name.substring(0, index);

   			boolean find = false;
   			for(int i=0; i<selectedUsers.size(); i++) {
   				String tName = selectedUsers.get(i).name;
   				index = tName.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
   				if(index > 0)
   					tName = tName.substring(0, index);
   				
   				if(tName.equals(name)) {
   					find = true;
   					name = selectedUsers.get(i).name;
   					break;
   				}
   			}
   			if(find) retName = name;
   		} catch (Exception e) {
   			
   		}
   		return retName;
   	}
   	
    /**
     * When a button for the text exists but is unchecked, nothing is removed. Otherwise, entries
     * with a matching base name are dropped and the rows are rebuilt.
     */
    public void removeUser(String text) {
    	UserButton btn = findButton(text);
    	if(btn != null && btn.isChecked() == false)
    		return;
    	
    	int index = text.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
    	if(index > 0)
    		text = text.substring(0, index);

		// Remove matching users
		for(int i=0; i<selectedUsers.size(); i++) {
			String tName = selectedUsers.get(i).name;
			index = tName.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
			if(index > 0)
				tName = tName.substring(0, index);
			
			if(tName.equals(text)) {
				selectedUsers.remove(i);
			}
		}

		rebuildViews(false);
	}   

	public boolean containsUser(String text) {
		boolean isFind = false;
    	int index = text.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
    	if(index > 0)
    		text = text.substring(0, index);

		// Find matching user
		for(int i=0; i<selectedUsers.size(); i++) {
			String tName = selectedUsers.get(i).name;
			index = tName.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
			if(index > 0)
				tName = tName.substring(0, index);
			
			if(tName.equals(text)) {
				isFind = true;
				break;
			}
		}
		
		return isFind;
	}   

	/**
	 * Returns the live list rather than a copy; callers that change it change this view's state.
	 */
	public ArrayList<UserEntry> getSelectedUsers() {
		return selectedUsers;
	}
	
	
	/**
	 * The name becomes the button's userName, used for matching, and userId becomes its label,
	 * which is what the button measures and draws.
	 */
	private UserButton createButton(String text, String userId, boolean scroll) {
		UserButton button = new UserButton(context, text, userId, 10, themeMode);
	    button.setDeleteListener(this);
	    
	    LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams((int)button.getPreferredWidth(), (int)button.getPreferredHeight());
	    LinearLayout que = getOrCreateRow(button);
	    que.addView(button, buttonLayout);
	    rowHeight = button.getPreferredHeight();

	    if(scroll) {
		    // Posted so the scroll runs after layout; when scroll is true, one post is made per
		    // button rebuilt.
		    post(new ScrollToBottomRunnable(this));
	    }
	    return button;
	}

	/**
	 * With rowHeight 50 the cap is 150. Two rows give a base of 120, so 100 is reported (the +20
	 * only affects the cap test). Four rows give 220, so 150 is reported. Zero rows report 0.
	 */
	private void updateHeight() {
	    if(recalcHeightListener != null) {
		    int maxHeight = (int)rowHeight * 3;
		    int baseHeight = (int)(rowHeight * (float)rowContainer.getChildCount() + 20);
		    
		    if(baseHeight > maxHeight) {
		    	recalcHeightListener.onRecalcHeight(maxHeight);
		    }
		    else if(rowContainer.getChildCount() == 0) {
		    	recalcHeightListener.onRecalcHeight(0);
		    }
		    else {
			    int h = (int)(rowHeight * (float)rowContainer.getChildCount());	    
		    	recalcHeightListener.onRecalcHeight(h);	
		    }
	    }
	}
	
    /**
     * Buttons are rebuilt in list order, and each entry's selected flag is applied back, since
     * fresh buttons start as checked.
     */
    public void rebuildViews(boolean scroll) {
        rowContainer.removeAllViews();
        currentRow = null;

    	for (int index = 0; index < selectedUsers.size(); index++) {
    		UserEntry ue = selectedUsers.get(index);
    		UserButton btn = createButton(ue.name, ue.userId, scroll);
    		btn.setChecked(ue.selected);
        }

    	updateHeight();
    }

	public void setDeleteListener(UserButton.OnDeleteUserListener listener) {
		deleteListener = listener;
	}
	
	public void setRecalcHeightListener(OnRecalcHeightListener listener) {
		recalcHeightListener = listener;
	}
	

	/**
	 * The view removes the user first, so the outer listener sees the updated list.
	 */
	@Override
	public void onDeleteUser(View v, String text) {
		removeUser(text);
		if(deleteListener != null)
			deleteListener.onDeleteUser(v, text);
	}

	

	
}
