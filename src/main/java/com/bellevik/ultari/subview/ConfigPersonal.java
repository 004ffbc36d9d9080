/*
 * Shows a personal-settings screen with a back button, a logout button that asks for confirmation,
 * and an underlined link that opens PersonalView. onCreate inflates the layout, puts the app_name
 * string in place of "WE VoIP Talk" in two labels, and applies AppState.regularTypeface. onClick
 * routes each tap by view id; the logout dialog hands OK to PersonalConfirmListener and Cancel to
 * DismissClickListener, both given this activity.
 */
package com.bellevik.ultari.subview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

@SuppressLint("HandlerLeak")
public class ConfigPersonal extends MessengerActivity implements View.OnClickListener{
	private Button backButton;
	private Button logoutButton = null;
	private TextView appTitleView;
    private TextView appDescriptionView;
    private TextView personalInfoLink;
    private TextView infoLabel;
    private TextView footerLabel;
	
	Context context = null;
	/**
	 * Sent as the "personalTYPE" extra when the link is tapped; nothing in this class reassigns
	 * it.
	 */
	private String  personalType = "1";

	/**
	 * Bound to the main looper, so messages it receives are handled on the UI thread whichever
	 * thread sends them.
	 */
	public Handler handler =  new PersonalHandler(this, Looper.getMainLooper());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //Removing ActionBar

		// A transparent window background lets the screen beneath show wherever the layout draws
		// nothing.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT ));
		setContentView(R.layout.configpersonal);
		
		// Kept so the dialog builder and intent in onClick get the activity itself as their
		// context, which AlertDialog needs.
		context = this;

		log("[ConfigPersonal] ############ onCreate ############",0);
		
		// A failed lookup is only logged, so views after the failing step stay unset for the life
		// of the screen.
		try{
			backButton = (Button)findViewById(R.id.backButton);
			backButton.setOnClickListener(this);	
			
			logoutButton = (Button)findViewById(R.id.logoutButton);
			logoutButton.setOnClickListener(this);
			logoutButton.setTypeface(AppState.regularTypeface);

			appTitleView = (TextView)findViewById(R.id.button02);
            // For example, "About WE VoIP Talk" becomes "About " plus app_name; text without that
            // phrase is left unchanged.
            appTitleView.setText(appTitleView.getText().toString().replace("WE VoIP Talk", getString(R.string.app_name)));
            appTitleView.setTypeface(AppState.regularTypeface);

            appDescriptionView = (TextView)findViewById(R.id.textView1);
            appDescriptionView.setText(appDescriptionView.getText().toString().replace("WE VoIP Talk", getString(R.string.app_name)));
            appDescriptionView.setTypeface(AppState.regularTypeface);

            personalInfoLink = (TextView)findViewById(R.id.linkTextView);
            personalInfoLink.setText(Html.fromHtml("<u>" + personalInfoLink.getText() + "</u>"));
            personalInfoLink.setOnClickListener(this);
            personalInfoLink.setTypeface(AppState.regularTypeface);

            infoLabel = (TextView)findViewById(R.id.textView3);
            infoLabel.setTypeface(AppState.regularTypeface);

            footerLabel = (TextView)findViewById(R.id.textView5);
            footerLabel.setTypeface(AppState.regularTypeface);
		}catch(Exception exception){
			logException(exception);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v){
		try{
			// Matching either the id or the stored reference picks out the button.
			if( v.getId() == R.id.backButton || v == backButton ){
				finish();
			}else if( v.getId() == R.id.logoutButton || v == logoutButton ){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
    			builder.setTitle(context.getString(R.string.app_name));
    			// Not cancelable, so the back key and outside touches leave the dialog open until
    			// OK or Cancel is chosen.
    			builder.setMessage(getString(R.string.logout_confirm)).setCancelable(false);

    			builder.setPositiveButton(context.getString(R.string.ok), new PersonalConfirmListener(this)	)
    				   .setNegativeButton(context.getString(R.string.cancel), new DismissClickListener(this));

    			AlertDialog alert = builder.create();
    			alert.show();
			}else if( v.getId() == R.id.linkTextView ){				
				Intent personalIntent = new Intent(context, PersonalView.class);
				personalIntent.putExtra("personalTYPE", personalType);
				startActivity(personalIntent);
			}
			
		}catch(Exception exception){
			// Errors are logged, not rethrown, so a failed tap simply does nothing visible.
			logException(exception);
		}
	}
}
