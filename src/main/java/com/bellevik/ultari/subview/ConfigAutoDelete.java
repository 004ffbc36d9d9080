/*
 * Picks a per-room day count (0, 1, 7, 30, 90, 180 or 365) and stores it with
 * PreferenceStore.updateDeleteDays. onCreate reads the current value from column 9 of the room row
 * found by the "KEY" extra and checks the matching radio button. A radio click only records the
 * choice in deleteDays. Nothing is written until Save, and Cancel finishes without writing.
 */
package com.bellevik.ultari.subview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class ConfigAutoDelete extends MessengerActivity implements
		View.OnClickListener {
	private TextView titleView;
	private RadioButton radioOff;

	private RadioButton radio1Day;

	private RadioButton radio7Days;

	private RadioButton radio30Days;

	private RadioButton radio90Days;

	private RadioButton radio180Days;

	private RadioButton radio365Days;

	private int deleteDays;

	private Button saveButton;

	private Button cancelButton;

	private String roomId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);

		setContentView(R.layout.config_auto_delete);

		log("[ConfigAutoDelete] ############ onCreate ############", 0);

		try {
			titleView = (TextView) findViewById(R.id.auto_del_title);
			titleView.setTypeface(AppState.mediumTypeface);

			radioOff = (RadioButton) findViewById(R.id.radio_off);

			radio1Day = (RadioButton) findViewById(R.id.radio_1days);

			radio7Days = (RadioButton) findViewById(R.id.radio_7days);

			radio30Days = (RadioButton) findViewById(R.id.radio_30days);

			radio90Days = (RadioButton) findViewById(R.id.radio_90days);

			radio180Days = (RadioButton) findViewById(R.id.radio_180days);

			radio365Days = (RadioButton) findViewById(R.id.radio_365days);

			radioOff.setTypeface(AppState.regularTypeface);

			radio1Day.setTypeface(AppState.regularTypeface);

			radio7Days.setTypeface(AppState.regularTypeface);

			radio30Days.setTypeface(AppState.regularTypeface);

			radio90Days.setTypeface(AppState.regularTypeface);

			radio180Days.setTypeface(AppState.regularTypeface);

			radio365Days.setTypeface(AppState.regularTypeface);

			radioOff.setOnClickListener(this);

			radio1Day.setOnClickListener(this);

			radio7Days.setOnClickListener(this);

			radio30Days.setOnClickListener(this);

			radio90Days.setOnClickListener(this);

			radio180Days.setOnClickListener(this);

			radio365Days.setOnClickListener(this);

			// The room id comes from the "KEY" extra and is passed unchecked to getChatRoom.
			roomId = getIntent().getStringExtra("KEY");

			ArrayList<ArrayList<String>> room = PreferenceStore.getInstance(this).getChatRoom(roomId);
			// With no row the value becomes "" and is then treated as "0", so the dialog opens
			// with Off checked.
			String value = room.size() > 0 ? room.get(0).get(9) : "";

			if (value.equals(""))
				value = "0";

			// Save and Cancel are wired before parseInt, so a non-numeric stored value only skips
			// the radio preselection. In that case deleteDays stays 0, and Save without a click
			// would write "0".
			saveButton = (Button) findViewById(R.id.btnSave);

			cancelButton = (Button) findViewById(R.id.btnCancel);

			saveButton.setTypeface(AppState.regularTypeface);

			cancelButton.setTypeface(AppState.regularTypeface);

			saveButton.setOnClickListener(this);

			cancelButton.setOnClickListener(this);

			deleteDays = Integer.parseInt(value);

			// Only the seven listed strings check a radio. A stored "14" leaves every radio
			// unchecked while deleteDays is 14, and Save without a click writes "14" back
			// unchanged.
			if (value.equals("0"))
				radioOff.setChecked(true);
			else if (value.equals("1"))
				radio1Day.setChecked(true);
			else if (value.equals("7"))
				radio7Days.setChecked(true);
			else if (value.equals("30"))
				radio30Days.setChecked(true);
			else if (value.equals("90"))
				radio90Days.setChecked(true);
			else if (value.equals("180"))
				radio180Days.setChecked(true);
			else if (value.equals("365"))
				radio365Days.setChecked(true);

			log("[ConfigAutoDelete] onCreate delete:" + value, 0);
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Each radio maps to its day count; the click sets only the pending field, not
			// storage.
			if (v == radioOff) {
				setDeleteDays(0);
			} else if (v == radio1Day) {
				setDeleteDays(1);
			} else if (v == radio7Days) {
				setDeleteDays(7);
			} else if (v == radio30Days) {
				setDeleteDays(30);
			} else if (v == radio90Days) {
				setDeleteDays(90);
			} else if (v == radio180Days) {
				setDeleteDays(180);
			} else if (v == radio365Days) {
				setDeleteDays(365);
			} else if (v == cancelButton) {
				log("[ConfigAutoDelete] onClick btnCancel", 0);

				finish();
			} else if (v == saveButton) {
				log("[ConfigAutoDelete] onClick btnSave delete:" + deleteDays,
						0);

				// The count is stored as a decimal string, e.g. 30 becomes "30", the same form
				// onCreate reads back and compares.
				PreferenceStore.getInstance(this).updateDeleteDays(roomId,
						deleteDays + "");

				finish();
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Holds the pending choice until Save, which is the only place it is persisted.
	 */
	public void setDeleteDays(int days) {
		deleteDays = days;

		log("[ConfigAutoDelete] setData delete:" + days, 0);
	}

	public void setValue(String value) {
	}
}
