/*
 * A dialog-style screen where the user picks one of three network modes: 0 for LTE, 1 for Wi-Fi, 2
 * for both. onCreate checks the radio button that matches the value stored under "NETWORKMODE" in
 * the favorite database. On save, onClick writes the choice twice: as an int in the "talkConfig"
 * shared preferences and as a string in the favorite database. It then broadcasts
 * "msg_change_network" and finishes. Cancel either asks whether to quit, when the screen was
 * started with the "AppExit" extra, or sends the same broadcast and closes without saving.
 */
package com.bellevik.ultari.subview;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

public class NetworkInfo extends MessengerActivity implements View.OnClickListener
{
  private Button btnSave;
  private Button btnCancel;
  private RadioButton radioLte;
  private RadioButton radioWifi;
  private RadioButton radioLteWifi;
  private TextView titleText;
  /**
   * Read from the "AppExit" intent extra in onCreate; when true, cancel shows an exit confirmation
   * instead of closing the screen.
   */
  private boolean exitApp = false;

  /**
   * The radio buttons get this listener rather than the activity itself, so tapping one never runs
   * the save or cancel branches of onClick.
   */
  View.OnClickListener radioListener = new EmptyClickListener(this);

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // requestWindowFeature has to run before setContentView, or the framework throws; the
    // transparent background lets the layout look like a floating dialog.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    this.setContentView(R.layout.subview_auto_choice);

    log("[NetworkInfo] ############ onCreate ############", 0);

    // Touches outside the window do not close it, so the user has to leave through save or cancel.
    setFinishOnTouchOutside(false);

    try
    {
      if(getIntent() != null)
        exitApp = getIntent().getBooleanExtra("AppExit", false);

      this.titleText = ((TextView)findViewById(R.id.auto_choice_title));
      titleText.setTypeface(AppState.mediumTypeface);

      this.btnSave = ((Button)findViewById(R.id.btnok));
      btnSave.setOnClickListener(this);
      btnSave.setTypeface(AppState.regularTypeface);

      this.btnCancel = ((Button)findViewById(R.id.btncancel));
      btnCancel.setOnClickListener(this);
      btnCancel.setTypeface(AppState.regularTypeface);

      this.radioLte = ((RadioButton)findViewById(R.id.radioauto1));
      radioLte.setOnClickListener(this.radioListener);
      radioLte.setTypeface(AppState.regularTypeface);

      this.radioWifi = ((RadioButton)findViewById(R.id.radioauto2));
      radioWifi.setOnClickListener(this.radioListener);
      radioWifi.setTypeface(AppState.regularTypeface);

      this.radioLteWifi = ((RadioButton)findViewById(R.id.radioauto3));
      radioLteWifi.setOnClickListener(this.radioListener);
      radioLteWifi.setTypeface(AppState.regularTypeface);

      // The mode is stored as a decimal string, so "1" selects Wi-Fi. An empty value also selects
      // LTE plus Wi-Fi, which makes that the default when nothing has been saved. Any other value
      // leaves all three buttons unchecked.
      String chk = PreferenceStore.getFavoriteDb(getApplicationContext()).getValue("NETWORKMODE");
      if (chk.equals(Integer.toString(0)))
      {
        log("[NetworkInfo] onCreate LTE MODE", 0);
        this.radioLte.setChecked(true);
      }
      else if (chk.equals(Integer.toString(1)))
      {
        log("[NetworkInfo] onCreate Wi-fi MODE", 0);
        this.radioWifi.setChecked(true);
      }
      else if (chk.equals(Integer.toString(2)) || chk.equals(""))
      {
        log("[NetworkInfo] onCreate LTE, Wi-fi MODE", 0);
        this.radioLteWifi.setChecked(true);
      }

    }
    catch (Exception e)
    {
      logException(e);
    }
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      if (v == this.btnSave)
      {
        log("[NetworkInfo] onClick btnSave", 0);
        // Mode 0 is private mode, so only this app can read the file.
        SharedPreferences spfConfig = getSharedPreferences("talkConfig", 0);
        SharedPreferences.Editor Editor = spfConfig.edit();

        // If no button is checked, nothing is written, but the commit, the broadcast and finish
        // still run.
        if (this.radioLte.isChecked())
        {
          log("[NetworkInfo] onClick btnSave LTE MODE DB CHANGE", 0);
          Editor.putInt("NETWORKMODE", 0);
          PreferenceStore.getFavoriteDb(getApplicationContext()).putValue("NETWORKMODE", Integer.toString(0));
        }
        else if (this.radioWifi.isChecked())
        {
          log("[NetworkInfo] onClick btnSave Wi-fi MODE DB CHANGE", 0);
          Editor.putInt("NETWORKMODE", 1);
          PreferenceStore.getFavoriteDb(getApplicationContext()).putValue("NETWORKMODE", Integer.toString(1));
        }
        else if (this.radioLteWifi.isChecked())
        {
          log("[NetworkInfo] onClick btnSave LTE,Wi-fi MODE DB CHANGE", 0);
          Editor.putInt("NETWORKMODE", 2);
          PreferenceStore.getFavoriteDb(getApplicationContext()).putValue("NETWORKMODE", Integer.toString(2));
        }
        Editor.commit();
        // The screen unregisters itself from the main activity, when one exists, before
        // broadcasting and closing.
        if(MainActivity.peekInstance() != null)
          MainActivity.peekInstance().removeSubActivity(this);
        Intent intent = new Intent("msg_change_network");
        // Only receivers registered at runtime get this broadcast; receivers declared in the
        // manifest are not started for it.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        sendBroadcast(intent);
        finish();
      }
      else if(v == this.btnCancel)
      {
        log("[NetworkInfo] onClick btnCancel Exit:"+exitApp, 0);
        // The dialog leaves this activity open; what happens next is up to the two dialog
        // listeners.
        if(exitApp)
        {
          AlertDialog.Builder bld = new AlertDialog.Builder(this);
          bld.setIcon(R.drawable.nd_confirm);
          bld.setTitle(getApplicationContext().getString(R.string.app_name));
          bld.setMessage(getApplicationContext().getString(R.string.askexit)).setCancelable(false);
          bld.setPositiveButton(getApplicationContext().getString(R.string.yes), new ExitDialogClickListener(this));
          bld.setNegativeButton(getString(R.string.cancel), new ExitCancelListener(this));
          bld.create().show();
        }
        else
        {
          if(MainActivity.peekInstance() != null)
            MainActivity.peekInstance().removeSubActivity(this);
          // Cancel sends the same change broadcast as save, even though no preference has changed.
          Intent intent = new Intent("msg_change_network");
          intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
          sendBroadcast(intent);
          finish();
        }
      }
    }
    catch(Exception e)
    {
      logException(e);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
}
