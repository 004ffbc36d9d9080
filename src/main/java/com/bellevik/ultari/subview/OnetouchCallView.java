/*
 * Manages one-touch short-number dial entries, each a short number from 1 to 99 with a name and a
 * phone number, kept in the favorite database of PreferenceStore. Three areas share the screen:
 * the list, an empty placeholder and an input form; onClick, onKeyDown and reloadList switch
 * between them by toggling visibility. The pair editMode and selectedShortNumber separates editing
 * an existing entry, keyed by selectedShortNumber, from adding a new one. Every save, delete,
 * cancel or edit-mode back press ends in reloadList. That call clears the form, resets the
 * selection, rebuilds the adapter from the database and picks the visible area.
 */
package com.bellevik.ultari.subview;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.CallEntry;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class OnetouchCallView extends MessengerActivity implements View.OnClickListener
{
  private Button btnBack;
  /**
   * Header button that opens a blank add form; it is hidden while the form is showing and shown
   * again when the form closes.
   */
  Button btnReset;
  TextView titleText;
  private TextView subtitleText;
  private TextView hintText;
  ListView listView;
  RelativeLayout emptyLayout;
  RelativeLayout inputLayout;
  Spinner numberSpinner;
  private SpinnerListAdapter numberAdapter;
  EditText nameInput;
  EditText numberInput;
  TextView shortNumberText;
  Button btnDelete;
  private Button btnSave;

  private OnetouchCallAdapter shortNumberAdapter;

  /**
   * True while the form edits an existing entry. In that state save updates or moves the entry,
   * and delete removes it. False means save inserts a new entry and delete only cancels.
   */
  boolean editMode = false;
  /**
   * Key of the entry being edited. reloadList resets it to an empty string.
   */
  String selectedShortNumber = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    this.setContentView(R.layout.subview_call);

    log("[OnetouchCallView] ############ onCreate ############", 0);

    this.btnBack = ((Button)findViewById(R.id.suhcall_header_back));
    btnBack.setOnClickListener(this);
    
    this.btnReset = ((Button)findViewById(R.id.suhcall_header_reset));
    btnReset.setOnClickListener(this);    

    this.titleText = ((TextView)findViewById(R.id.suhcall_title));
    this.titleText.setTypeface(AppState.boldTypeface);

    this.subtitleText = ((TextView)findViewById(R.id.suhcall_subtitle));
    this.subtitleText.setTypeface(AppState.mediumTypeface);
    
    this.hintText = ((TextView)findViewById(R.id.suhcall_input_info));
    this.hintText.setTypeface(AppState.mediumTypeface);    

    this.nameInput = ((EditText)findViewById(R.id.suhcall_input_name));
    this.numberInput = ((EditText)findViewById(R.id.suhcall_input_phone));
    this.shortNumberText = ((TextView)findViewById(R.id.suhcall_input_onetouchphone));
    
    this.btnDelete = ((Button)findViewById(R.id.suhcall_input_delete));
    btnDelete.setOnClickListener(this);
    
    this.btnSave = ((Button)findViewById(R.id.suhcall_input_save));
    btnSave.setOnClickListener(this);    
    
    // The adapter receives this activity as well as the application context.
    this.shortNumberAdapter = new OnetouchCallAdapter(getApplicationContext(), this);

    this.listView = ((ListView)findViewById(R.id.suhcall_list));
    this.listView.setAdapter(this.shortNumberAdapter);

    this.emptyLayout = ((RelativeLayout)findViewById(R.id.suhcall_empty));
    this.inputLayout = ((RelativeLayout)findViewById(R.id.suhcall_input));
    
    this.numberSpinner = ((Spinner)findViewById(R.id.suhcall_input_spinner));    
    ArrayList<String> numList = new ArrayList<String>();
    // Builds the 99 spinner choices "1" to "99". Position 0 holds "1", which matches the default
    // short number shown in shortNumberText.
    for(int i=1; i<100; i++)
    	numList.add(Integer.toString(i));
    numberAdapter = new SpinnerListAdapter(this, numList);
    numberSpinner.setAdapter(numberAdapter);
    // The spinner listener is given this activity, so it can reach the form fields.
    numberSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    shortNumberText.setText("1");
    
    // Fills the list and decides whether the list or the empty placeholder is shown first.
    reloadList();
  }
  
  /**
   * Bound to the main looper, so the messages it handles run on the UI thread no matter which
   * thread posts them.
   */
  public Handler uiHandler = new CallViewHandler(this, Looper.getMainLooper());

  @Override
  public void onClick(View v)
  {
	if(v == btnBack)
	{
		finish();
	}
	else if(v == btnReset)
	{
    	// Opens an empty add form. The spinner goes back to position 0 ("1") without animation,
    	// and editMode is cleared so that save inserts rather than updates.
    	listView.setVisibility(View.GONE);
    	emptyLayout.setVisibility(View.GONE);
    	inputLayout.setVisibility(View.VISIBLE);
    	btnReset.setVisibility(View.GONE);
    	titleText.setText(getString(R.string.suhcall_title_add));
    	btnDelete.setText(getString(R.string.cancel));
    	shortNumberText.setText("1");
    	numberSpinner.setSelection(0, false);
    	editMode = false;
	}
	else if(v == btnDelete)
	{
    	// The delete button also acts as cancel. In add mode it only discards the form; in edit
    	// mode it first deletes the entry keyed by selectedShortNumber. The visibility set here is
    	// then overridden by reloadList.
    	listView.setVisibility(View.GONE);
    	emptyLayout.setVisibility(View.VISIBLE);
    	inputLayout.setVisibility(View.GONE);
    	btnReset.setVisibility(View.VISIBLE);
    	titleText.setText(getString(R.string.suhcall_title));
    	btnDelete.setText(getString(R.string.cancel));
    	if(editMode)
    	{
    		String shortKey = selectedShortNumber;
	    	PreferenceStore.getFavoriteDb(getApplicationContext()).deleteShortNumber(shortKey);
            AppState.writeLog(getApplicationContext(), "AtSmart", "[OnetouchCallView] short-Number delete key:"+shortKey, 0);
    	}
		editMode = false;
		reloadList();
	}
	else if(v == btnSave)
	{
    	// These visibility changes are provisional; reloadList at the end of every branch decides
    	// the final layout.
    	listView.setVisibility(View.GONE);
    	emptyLayout.setVisibility(View.VISIBLE);
    	inputLayout.setVisibility(View.GONE);
    	btnReset.setVisibility(View.VISIBLE);
    	titleText.setText(getString(R.string.suhcall_title));
    	btnDelete.setText(getString(R.string.cancel));
		String name = nameInput.getText().toString();
		// The dial number and short number are trimmed before checking, so whitespace-only input
		// counts as empty; the name is saved as typed and may be empty.
		String dialNumber = numberInput.getText().toString().trim();
		String shortNum = shortNumberText.getText().toString().trim();
		// When data is missing, the toast is shown and the list is reloaded, which clears the
		// form, so the user's input is lost.
		if(shortNum==null||shortNum.equals("")||dialNumber==null||dialNumber.equals(""))
		{
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_toast,
					(ViewGroup) findViewById(R.id.toastLayout));
			
			TextView tText =  (TextView)layout.findViewById(R.id.toastText);
			tText.setTypeface(AppState.regularTypeface);
			tText.setText(getString(R.string.suhcall_toast_fill_in_all_data));
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
			
    		editMode = false;
    		reloadList();
		}
		else
		{
			if(editMode)
			{
				// If the short number is unchanged, name and number are updated in place. If it
				// changed, the entry moves only when the new key is free. For example, editing
				// entry 5 and picking 7 while 7 exists only shows the duplicate toast, and entry 5
				// stays as it was.
				if(this.selectedShortNumber.equals(shortNum))
				{
					PreferenceStore.getFavoriteDb(getApplicationContext()).updateNameAndNumber(this.selectedShortNumber, name, dialNumber);
		            AppState.writeLog(getApplicationContext(), "AtSmart",
		            		"[OnetouchCallView] save - current short number name or number update. shortNum:"+this.selectedShortNumber+", name:"+name+", dialNumber:"+dialNumber, 0);
				}
				else
				{
					if(PreferenceStore.getFavoriteDb(getApplicationContext()).hasShortNumber(shortNum))
					{
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.custom_toast,
								(ViewGroup) findViewById(R.id.toastLayout));
						
						TextView tText =  (TextView)layout.findViewById(R.id.toastText);
						tText.setTypeface(AppState.regularTypeface);
						tText.setText(getString(R.string.suhcall_toast_duplicate_number));
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
						
			            AppState.writeLog(getApplicationContext(), "AtSmart",
			            		"[OnetouchCallView] save - exsits number toast", 0);
					}
					else
					{
						PreferenceStore.getFavoriteDb(getApplicationContext()).updateShortNumber(this.selectedShortNumber, shortNum, name, dialNumber);
			            AppState.writeLog(getApplicationContext(), "AtSmart",
			            		"[OnetouchCallView] save - exsits number and editMode. update origin shortNum:"+this.selectedShortNumber+", new shortNum:"+shortNum+", name:"+name+", dialNumber:"+dialNumber, 0);
					}
				}
			}
			else
			{
				// New entries are refused when the short number already exists, so an existing
				// entry is never overwritten by an add.
				if(PreferenceStore.getFavoriteDb(getApplicationContext()).hasShortNumber(shortNum))
				{
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) findViewById(R.id.toastLayout));
					
					TextView tText =  (TextView)layout.findViewById(R.id.toastText);
					tText.setTypeface(AppState.regularTypeface);
					tText.setText(getString(R.string.suhcall_toast_duplicate_number));
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
					
		            AppState.writeLog(getApplicationContext(), "AtSmart",
		            		"[OnetouchCallView] save - exsits number toast", 0);
				}
				else
				{
					PreferenceStore.getFavoriteDb(getApplicationContext()).insertShortNumber(shortNum, dialNumber, name);
		            AppState.writeLog(getApplicationContext(), "AtSmart",
		            		"[OnetouchCallView] save - new short Number:"+shortNum+", name:"+name+", dialNum:"+dialNumber, 0);
				}
			}
    		// This runs after every non-empty save, including a duplicate rejection, so the form
    		// always closes back to the list.
    		editMode = false;
			reloadList();		
		}		
	}
  }
  
  /**
   * Rebuilds the adapter from loadShortNumbers. Each row is a three-string list in the order short
   * number, name, dial number, and is passed to CallEntry in that order. A null result shows the
   * empty placeholder. Any non-null result, even an empty list, shows the list view and hides the
   * placeholder.
   */
  private void reloadList()
  {
    try
    {
      AppState.writeLog(getApplicationContext(), "AtSmart", "[OnetouchCallView] reload start", 0);

      // With no adapter, nothing is reset or shown.
      if (this.shortNumberAdapter != null)
      {
    	this.nameInput.setText("");
        this.numberInput.setText("");
        this.shortNumberText.setText("");
        // Clearing the selection and inputs here means every caller leaves the screen in a
        // non-editing state.
        selectedShortNumber = "";
    	  
        this.shortNumberAdapter.clear();
    	
    	ArrayList<ArrayList<String>> databaseList = PreferenceStore.getFavoriteDb(getApplicationContext()).loadShortNumbers();
        if(databaseList!=null)
        {
        	int count = databaseList.size();
            AppState.writeLog(getApplicationContext(), "AtSmart", "[OnetouchCallView] reload list count:"+count, 0);
        	if (this.emptyLayout != null) 
        		this.emptyLayout.setVisibility(View.GONE);
        	
            for(int j = 0; j < databaseList.size(); j++)
            {
            	ArrayList<String> data = databaseList.get(j);
            	CallEntry callEntry = new CallEntry(data.get(0), data.get(1), data.get(2));
            	this.shortNumberAdapter.add(callEntry);
                AppState.writeLog(getApplicationContext(), "AtSmart", 
                		"[OnetouchCallView] reload list j:"+j+", short:"+data.get(0)+
                		", name:"+data.get(1)+", number:"+data.get(2), 0);
            }
	        this.shortNumberAdapter.notifyDataSetChanged();
        	if (this.emptyLayout != null) 
        		this.emptyLayout.setVisibility(View.GONE);
        	if (this.listView != null)
        		this.listView.setVisibility(View.VISIBLE);
        	if (this.inputLayout != null)
        		this.inputLayout.setVisibility(View.GONE);
        }
        else
        {
            AppState.writeLog(getApplicationContext(), "AtSmart", "[OnetouchCallView] reload list count:"+0, 0);
        	if (this.emptyLayout != null) 
        		this.emptyLayout.setVisibility(View.VISIBLE);
        	if (this.listView != null)
        		this.listView.setVisibility(View.GONE);
        	if (this.inputLayout != null)
        		this.inputLayout.setVisibility(View.GONE);
        }

        AppState.writeLog(getApplicationContext(), "AtSmart", "[OnetouchCallView] reload end", 0);
      }
    }
    catch (Exception e)
    {
      logException(e);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // In edit mode, the back key closes the form and returns to the list instead of leaving the
    // screen. Otherwise the default handling applies.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && this.editMode)
    {
    	listView.setVisibility(View.GONE);
    	emptyLayout.setVisibility(View.VISIBLE);
    	inputLayout.setVisibility(View.GONE);
    	btnReset.setVisibility(View.VISIBLE);
    	titleText.setText(getString(R.string.suhcall_title));
    	btnDelete.setText(getString(R.string.cancel));
    	editMode = false;    	
		reloadList();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }
}
