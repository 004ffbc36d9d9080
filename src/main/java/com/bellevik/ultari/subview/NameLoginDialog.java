/*
 * Shows a dialog-style list of accounts taken from the intent's "name" extra and waits for
 * login-related broadcasts while it is open. onCreate reads the intent extras, parses each account
 * into a NameEntry for NameListAdapter, registers NameLoginReceiver for seven actions and sets
 * AppState.nameLoginOpen. onDestroy undoes the receiver and the flag, and stops AtSmartService if
 * no user id has been stored by then. The confirm button only closes the activity.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class NameLoginDialog extends MessengerActivity implements View.OnClickListener {
    String tempId = "";
    String password = "";
    String regId = "";
    String value = "";
    String names = "";
    String nickName = "";
    String selectedUserId = "";
    String passportName = "";
    String passportNickname = "";
    String partName = "";
    private Button confirmButton;
    private ListView listView;
    private ArrayList<String> items;
    public Handler handler = new UiHandler(this, Looper.getMainLooper());
    /**
     * Created with the activity but only registered in onCreate, so receiverRegistered tracks
     * whether onDestroy may unregister it.
     */
    private BroadcastReceiver receiver = new NameLoginReceiver(this);
    private ArrayAdapter<NameEntry> adapter;
    private Thread thread;
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the window do not close it; the confirm button is the visible way out.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_name_select);

        try {
            // Any exception in this block, such as a missing "name" extra or a short entry, is
            // logged, and the steps after it never run.
            tempId = getIntent().getStringExtra("tempId");
            password = getIntent().getStringExtra("pass");
            regId = getIntent().getStringExtra("regid");
            value = getIntent().getStringExtra("value");

            names = getIntent().getStringExtra("name");
            // Entries are tab-separated; the fields of each entry are slash-separated.
            String[] l = names.split("\t");
            items = new ArrayList<>();

            confirmButton = (Button) findViewById(R.id.confirmButton);
            confirmButton.setOnClickListener(this);

            TextView tv = (TextView) findViewById(R.id.titleView);
            tv.setTypeface(AppState.mediumTypeface);

            listView = (ListView) findViewById(R.id.listView1);

            String[] temp;
            ArrayList<NameEntry> nameItems = new ArrayList<>();
            nameItems.clear();

            for (int i = 0; i < l.length; i++) {
                // Each entry needs at least four fields: user id, title, phone, id. For example,
                // "u1/Alice/555/a1" gives the title "Alice" and the subtitle
                // "<id>:a1\t\t\t<phone>:555". Fewer fields throw, which skips the adapter and the
                // receiver setup.
                temp = l[i].split("/");
                if (temp != null) {
                    NameEntry nameEntry = new NameEntry(this);
                    nameEntry.setUserId(temp[0].trim());
                    nameEntry.setTitle(temp[1].trim());

                    nameEntry.setSubtitle(getString(R.string.id) + ":" + temp[3].trim() + "\t\t\t" + getString(R.string.phone) + ":" + temp[2].trim());

                    nameItems.add(nameEntry);
                }
            }

            adapter = new NameListAdapter(this, this, R.layout.listview_name_login, nameItems);

            listView.setAdapter(adapter);

            IntentFilter filter = new IntentFilter();
            filter.addAction("am_msg_passport");
            filter.addAction("am_msg_nopassword");
            filter.addAction("am_msg_nouser");
            filter.addAction("am_msg_no_copy");
            filter.addAction("am_msg_deviceinfo");
            filter.addAction("am_msg_no_device");
            filter.addAction("am_msg_nopassword_lock");
            // From API 33 a receiver flag is required, and RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts from this app.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, new IntentFilter(filter), android.content.Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, new IntentFilter(filter));
            }
            // Set only after registration succeeds. Unregistering a receiver that was never
            // registered would throw in onDestroy.
            receiverRegistered = true;
            AppState.nameLoginOpen = true;
        } catch (Exception ex) {
            logException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }

        // An empty stored user id means no login was completed while the dialog was open, so the
        // background service is stopped.
        if(AppState.getUserId(getApplicationContext()).equals(""))
        {
            Intent backgroundService = new Intent(getApplicationContext(), AtSmartService.class);
            stopService(backgroundService);
        }


        AppState.nameLoginOpen = false;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // finish() leads to onDestroy, which does the cleanup.
            finish();
        }
    }
}
