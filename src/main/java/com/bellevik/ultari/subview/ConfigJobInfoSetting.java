/*
 * Edits the current user's job text and submits it as a broadcast rather than storing it locally.
 * OK posts message 64 to uiHandler, strips '#' from the text and sends a "msg_userinfo" broadcast.
 * Its MESSAGE extra is "CHANGE_JOB", a tab, then a JSON object with ID and NEWJOB. The dialog
 * stays open after OK, and resultReceiver, registered in onCreate for "msg_info_set_complete" and
 * "msg_info_set_fail" and unregistered in onDestroy, gets the outcome. showLoading shows a
 * non-cancelable dimmed dialog and posts message 130 to uiHandler 11 seconds later.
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
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.util.SimpleDialog;
import com.bellevik.ultari.view.MessengerActivity;

import org.json.JSONObject;

public class ConfigJobInfoSetting extends MessengerActivity implements
		View.OnClickListener {
	private TextView titleView;

	private EditText jobEdit = null;

	private Button okButton = null;

	private Button cancelButton = null;

	TextView lengthView = null;

	SimpleDialog loadingDialog = null;

	public InputFilter jobFilter = new AlphanumericInputFilter(this);

	public Handler uiHandler = new ConfigMessageHandler(this,
			Looper.getMainLooper());

	private BroadcastReceiver resultReceiver = new InfoSetResultReceiver(this);

	@Override
	public void onDestroy() {
		log("[ConfigJobInfoSetting] ############ onDestroy ############",
				0);

		super.onDestroy();

		try {
			// Throws if onCreate failed before registering the receiver; the catch absorbs that
			// case.
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);

		setContentView(R.layout.config_job_info);

		log("[ConfigJobInfoSetting] ############ onCreate ############",
				0);

		try {
			jobEdit = (EditText) findViewById(R.id.edtJobInfo);

			jobEdit.requestFocus();

			// IME_FLAG_NO_FULLSCREEN stops the keyboard from switching to its full-screen editor
			// in landscape, keeping the dialog visible.
			jobEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN
					| EditorInfo.IME_ACTION_NONE);

			jobEdit.addTextChangedListener(new MaxLengthTextWatcher(this));

			okButton = (Button) findViewById(R.id.jobInfoBtnOk);

			cancelButton = (Button) findViewById(R.id.jobInfoBtnCancel);

			okButton.setTypeface(AppState.mediumTypeface);

			cancelButton.setTypeface(AppState.mediumTypeface);

			okButton.setOnClickListener(this);

			cancelButton.setOnClickListener(this);

			titleView = (TextView) findViewById(R.id.job_info_dialog_title);

			titleView.setTypeface(AppState.mediumTypeface);

			lengthView = (TextView) findViewById(R.id.job_info_length_text);

			lengthView.setTypeface(AppState.regularTypeface);

			int jobInfoTextLength = jobEdit.getText().toString().length();

			// Starts from the current length, 0 for an empty field, followed by the R.string.text
			// suffix.
			lengthView.setText(jobInfoTextLength + getString(R.string.text));

			log("[ConfigJobInfoSetting] onCreate text length:"
					+ jobInfoTextLength, 0);

			IntentFilter infoFilter = new IntentFilter();

			infoFilter.addAction("msg_info_set_complete");

			infoFilter.addAction("msg_info_set_fail");

			// The filter is copied before registering; both result actions reach the same
			// receiver.
			registerReceiver(resultReceiver, new IntentFilter(infoFilter));
		} catch (Exception e) {
			logException(e);
		}
	}

	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(jobEdit.getWindowToken(), 0);
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			if (okButton == v) {
				log("[ConfigJobInfoSetting] onClick btnOk", 0);

				hideKeyboard();

				// Unlike Cancel, OK leaves the activity open after sending.
				sendJobInfo();
			} else if (cancelButton == v) {
				log("[ConfigJobInfoSetting] onClick btnCancel", 0);

				hideKeyboard();

				finish();
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	public void sendJobInfo() {
		// Posted before the try, so uiHandler gets message 64 even when building the broadcast
		// fails.
		this.uiHandler.sendEmptyMessage(64);
		try {
			String jobInfo = jobEdit.getText().toString();

			// Every '#' is removed, e.g. "dev#ops#" becomes "devops".
			jobInfo = jobInfo.replaceAll("#", "");

			log("[ConfigJobInfoSetting] setData Change jobInfo:" + jobInfo,
					0);

			JSONObject userInfo = new JSONObject();

			userInfo.put("ID", AppState.getUserId(getApplicationContext()));

			userInfo.put("NEWJOB", jobInfo);

			Intent intent = new Intent("msg_userinfo");

			intent.putExtra("MESSAGE", "CHANGE_JOB" + "\t" + userInfo.toString());

			// Only receivers registered at runtime get this broadcast; manifest-declared ones are
			// skipped.
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);

			sendBroadcast(intent);
		} catch (Exception e) {
			AppState.logThrowable(getApplicationContext(), e);
		}
	}

	void showLoading(boolean show) {
		try {
			if (show) {
				this.loadingDialog = new SimpleDialog(this);

				this.loadingDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				this.loadingDialog.setCancelable(false);
				this.loadingDialog.show();

				// Attributes are changed after show(), once the dialog window exists; dimAmount
				// 0.1 darkens the screen behind only lightly.
				WindowManager.LayoutParams lpWindow = this.loadingDialog
						.getWindow().getAttributes();

				lpWindow.dimAmount = 0.1F;

				this.loadingDialog.getWindow().setAttributes(lpWindow);

				this.loadingDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				// Message 130 arrives after 11000 ms whether or not a result broadcast came first.
				this.uiHandler.sendEmptyMessageDelayed(130, 11000L);
			} else {
				// With show false and no dialog, dismiss throws on null and the catch only prints
				// the stack trace.
				this.loadingDialog.dismiss();
				this.loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
