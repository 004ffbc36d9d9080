/*
 * Controls file logging and shares the log files by email. onCreate ties the toggle to the
 * "FileLogWrite" setting, with "Y" meaning on, and leaves the change itself to
 * FileLogCheckListener. Tapping the toggle's row flips the toggle, which reaches that same
 * listener. sendLogMail collects the files in AtSmart/LOG under external storage, attaches them to
 * a multi-file send intent limited to mail apps and opens a chooser. When the folder is empty or
 * missing it shows a centered toast instead. removeLogFiles deletes the entries listed in that
 * folder.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ConfigLogFile extends MessengerActivity implements
		View.OnClickListener {
	private TextView titleView;

	private TextView summaryView;

	private Button closeButton;

	private RelativeLayout toggleRow;

	private RelativeLayout sendMailRow;

	private TextView statusView;

	private ToggleButton logToggle;

	boolean logEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.config_file_log);

		log("[ConfigLogFile] ############ onCreate ############", 0);
		try {
			titleView = (TextView) findViewById(R.id.title_msg);
			titleView.setTypeface(AppState.mediumTypeface);

			summaryView = (TextView) findViewById(R.id.info_summary_msg);

			summaryView.setTypeface(AppState.regularTypeface);

			closeButton = (Button) findViewById(R.id.btnClose);

			closeButton.setOnClickListener(this);

			toggleRow = (RelativeLayout) findViewById(R.id.log_toggle);
			toggleRow.setOnClickListener(this);

			sendMailRow = (RelativeLayout) findViewById(R.id.send_mail_btn);
			sendMailRow.setOnClickListener(this);

			statusView = (TextView) findViewById(R.id.status_log_msg);

			statusView.setTypeface(AppState.regularTypeface);

			logToggle = (ToggleButton) findViewById(R.id.toggle_write_log);

			logToggle.setTypeface(AppState.regularTypeface);

			// Attached before the initial setChecked, and CompoundButton notifies only on a state
			// change, so setup fires the listener only when the stored state differs from the
			// layout's.
			logToggle.setOnCheckedChangeListener(new FileLogCheckListener(this));

			String fileWrite = PreferenceStore.getInstance(
					getApplicationContext()).getSetting("FileLogWrite");

			// Anything other than "Y", including a missing setting, counts as off.
			if ((fileWrite != null) && (fileWrite.equals("Y"))) {
				log("[ConfigLogFile] onCreate file write log true", 0);

				logEnabled = true;
				logToggle.setChecked(true);
			} else {
				log("[ConfigLogFile] onCreate file write log false", 0);

				logToggle.setChecked(false);
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			if (v == closeButton)
				finish();
			else if (v == toggleRow) {
				// Flips through setChecked so a row tap runs the same listener as a direct tap on
				// the toggle.
				if (logToggle.isChecked()) {
					logToggle.setChecked(false);
				} else {
					logToggle.setChecked(true);
				}
			} else if (v == sendMailRow)
				sendLogMail();
		} catch (Exception e) {
			logException(e);
		}
	}

	public void sendLogMail() {
		log("[ConfigLogFile] ############ sendMail ############", 0);

		try {
			// dir.list() returns null when this folder is absent or unreadable, which falls
			// through to the toast branch.
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/AtSmart" + File.separator + "LOG";

			File dir = new File(path);

			String[] fileList = dir.list();

			if ((fileList != null) && (fileList.length > 0)) {
				log("[ConfigLogFile] sendMail Log file exist", 0);

				String subject = getString(R.string.gmail_subject)
						+ " 로그 파일 첨부(" + 14 + ")";

				String body = getString(R.string.gmail_subject) + "_"
						+ AppState.APP_VERSION_NAME + ", BUILD DATE:"
						+ "XA25" + ", Id:"
						+ AppState.getUserId(getApplicationContext());

				// The mailto SENDTO selector narrows the chooser to apps that handle mailto, while
				// the SEND_MULTIPLE intent carries the attachments.
				Intent target = new Intent("android.intent.action.SENDTO");

				target.setData(Uri.parse("mailto:"));

				Intent email = new Intent(
						"android.intent.action.SEND_MULTIPLE");

				email.setData(Uri.parse("mailto:support@vendor.example?subject="
						+ subject + "&body=" + body));

				email.setSelector(target);

				ArrayList<Uri> uris = new ArrayList();

				for (int i = 0; i < fileList.length; i++) {
					String fileName = fileList[i];

					File logFile = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/AtSmart"
							+ File.separator
							+ "LOG"
							+ File.separator
							+ fileName);

					log("[ConfigLogFile] sendMail Log fileName:"
							+ fileList[i]
							+ ", FilePath:"
							+ logFile.getCanonicalPath()
							+ ", exist:" + logFile.exists(), 0);

					// Only names that still exist are attached; an entry removed after list() is
					// dropped.
					if (logFile.exists()) {
						uris.add(Uri.fromFile(logFile));
					}
				}

				if (Build.VERSION.SDK_INT >= 24) {
					ArrayList<Uri> tempUris = new ArrayList();

					Iterator iterator = uris.iterator();

					while (iterator.hasNext()) {
						Uri uri = (Uri) iterator.next();

						File newFile = new File(uri.getPath());

						Uri contentUri = FileProvider.getUriForFile(
								getApplicationContext(), getApplicationContext()
										.getPackageName() + ".provider",
								newFile);

						tempUris.add(contentUri);
					}

					email.putParcelableArrayListExtra("android.intent.extra.STREAM",
							tempUris);

					uris.clear();
				} else {
					email.putParcelableArrayListExtra("android.intent.extra.STREAM",
							uris);
				}

				// When no app resolves the intent, nothing is shown and the method only logs its
				// end.
				if (email.resolveActivity(getApplicationContext()
						.getPackageManager()) != null) {
					startActivity(Intent.createChooser(email,
							getString(R.string.choice_email)));
				}
			} else {
				log("[ConfigLogFile] sendMail msg:"
						+ getString(R.string.log_file_not_exist), 0);

				// The empty-folder notice uses the custom toastmsg layout, centered, rather than a
				// plain text toast.
				LayoutInflater inflater = getLayoutInflater();

				View layout = inflater.inflate(R.layout.toastmsg,
						(ViewGroup) findViewById(R.id.custom_toast_layout));

				TextView text = (TextView) layout.findViewById(R.id.toast_text);

				text.setTypeface(AppState.regularTypeface);

				text.setText(getString(R.string.log_file_not_exist));

				Toast toast = new Toast(getApplicationContext());

				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.setDuration(Toast.LENGTH_SHORT);

				toast.setView(layout);

				toast.show();
			}
		} catch (Exception e) {
			logException(e);
		}

		log("[ConfigLogFile] sendMail end", 0);
	}

	public void removeLogFiles() {
		log("[ConfigLogFile] ############ removeLogFile ############",
				0);

		try {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/AtSmart" + File.separator + "LOG";

			File dir = new File(path);

			String[] fileList = dir.list();

			// A missing folder gives null, and nothing is deleted.
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					String fileName = fileList[i];

					File logFile = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/AtSmart"
							+ File.separator
							+ "LOG"
							+ File.separator
							+ fileName);

					if (logFile.exists()) {
						// Logged before delete(), whose result is ignored, so the line appears
						// even when deletion fails, as for a non-empty subfolder.
						log("[ConfigLogFile] Log fileName:" + fileName
								+ ", file remove",0);

						logFile.delete();
					}
				}
			}
		} catch (Exception e) {
			logException(e);
		}

		log("[ConfigLogFile] removeLogFile end", 0);
	}
}
