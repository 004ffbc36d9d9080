/*
 * Lets the user walk the device's directories and pick a non-empty file, then returns that file's
 * canonical path to the caller as the "PATH" extra with RESULT_OK. onCreate wires up the views and
 * loads a start directory. loadDirectory refills the adapter through insertSorted, which keeps the
 * parent entry first, then folders, then files, each group in case-insensitive name order.
 * onItemClick either descends through navigateTo or records selectedFile, and the OK handler in
 * onClick reads that shared field to build the result. Cancel finishes without setting a result,
 * so the caller sees Android's default RESULT_CANCELED.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subview.FileAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileBrowser extends MessengerActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	FileAdapter fileAdapter;
	ListView fileList;
	TextView pathView;
	private TextView titleView;

	Button okButton;
	Button cancelButton;

	/**
	 * These are public, so any code holding this activity can read them; FileAdapter is
	 * constructed with this activity as its argument.
	 */
	public Bitmap bitmapIcon0;
	public Bitmap bitmapIcon1;
	public Bitmap bitmapIcon2;
	public Bitmap bitmapIcon3;
	public Bitmap bitmapIcon4;
	public Bitmap bitmapIcon5;
	public Bitmap bitmapIcon6;
	public Bitmap bitmapIcon7;
	public Bitmap bitmapIcon8;
	public Bitmap bitmapIcon9;
	public Bitmap bitmapIcon10;

	/**
	 * Null until a non-empty file is tapped. loadDirectory and a tap on an empty file reset it,
	 * and OK does nothing while it is null.
	 */
	File selectedFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_activity);

		if(AppState.IS_RELEASE_BUILD)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		try {
			log("[FileBrowser] onCreate start", 0);

			bitmapIcon0 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.icon0);

			bitmapIcon1 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_updir);

			bitmapIcon2 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_folder);

			bitmapIcon3 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_image);

			bitmapIcon4 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_apk);

			bitmapIcon5 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_zip);

			bitmapIcon6 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_music);

			bitmapIcon7 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_video);

			bitmapIcon8 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_ppt);

			bitmapIcon9 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_word);

			bitmapIcon10 = android.graphics.BitmapFactory.decodeResource(
					getResources(), R.drawable.fm_excel);

			titleView = (TextView) findViewById(R.id.fm_title);
			titleView.setTypeface(AppState.regularTypeface);

			pathView = (TextView) findViewById(R.id.fm_path);
			pathView.setTypeface(AppState.regularTypeface);

			fileAdapter = new FileAdapter(this);
			fileList = (ListView) findViewById(R.id.fm_list);
			fileAdapter.setNotifyOnChange(true);
			fileList.setAdapter(fileAdapter);
			fileList.setOnItemClickListener(this);

			okButton = (Button) findViewById(R.id.fm_button_ok);
			okButton.setTypeface(AppState.regularTypeface);

			cancelButton = (Button) findViewById(R.id.fm_button_cancel);
			cancelButton.setTypeface(AppState.regularTypeface);

			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			Intent intent = getIntent();
			// Without DEFAULTPATH the browser starts at external storage and shows OK. With it, OK
			// is made invisible, so a file can be highlighted but never returned.
			String path = intent.getStringExtra("DEFAULTPATH");
			if (path == null) {
				File home = Environment.getExternalStorageDirectory();
				// If the canonical path cannot be resolved, onCreate returns before loading any
				// directory, which leaves the list empty and skips the end log line.
				try {
					path = home.getCanonicalPath();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} else {
				okButton.setVisibility(View.INVISIBLE);
			}
			loadDirectory(path);

		} catch (Exception e) {
			logException(e);
		}
		
		log("[FileBrowser] onCreate end", 0);

	}

	@Override
	public void onClick(View v) {
		try {
			if (v == cancelButton) {
				log("[FileBrowser] onClick btnCancel", 0);
				finish();
			} else if (v == okButton) {
				log("[FileBrowser] onClick btnOk", 0);
				log("[FileBrowser] onClick nowFile:" + selectedFile, 0);
				// With nothing selected, OK is ignored and the activity stays open.
				if (selectedFile != null) {

					String apath;

					// A path that cannot be canonicalized shows a dialog, and that dialog's OK
					// button closes the activity without setting a result.
					try {
						apath = selectedFile.getCanonicalPath();
					} catch (Exception e) {
						showMessage(getString(R.string.nofile));
						return;
					}

					log("[FileBrowser] onClick select file Path:" + apath, 0);

					Intent intent = new Intent();
					intent.putExtra("PATH", apath);
					setResult(RESULT_OK, intent);

					finish();
				}
			}
		} catch (Exception e) {
			logException(e);
		}

	}

	/**
	 * The dialog is non-cancelable, so the only way out is the positive button, which finishes the
	 * whole activity.
	 */
	public void showMessage(String amessage) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.title));
			builder.setIcon(R.drawable.icon);
			builder.setMessage(amessage);
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.okbutton),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards to the base class only; this screen takes no action on any returned result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long arg3) {
		try {

			// The parent entry at the top of the list is also a directory, so tapping it moves one
			// level up.
			if (fileAdapter.getItem(pos).isDirectory()) {
				log("[FileBrowser] onItemClick:"
						+ fileAdapter.getItem(pos).isDirectory()
						+ ", m_:"
						+ fileAdapter.getItem(pos).getCanonicalPath(), 0);
				navigateTo(fileAdapter.getItem(pos));
			} else {
				log("[FileBrowser] onItemClick isFile length"
						+ fileAdapter.getItem(pos).length(), 0);
				// A length of zero rejects empty files. File.length also returns 0 for a file that
				// no longer exists, so a vanished file gets the same error toast.
				if (fileAdapter.getItem(pos).length() > 0) {
					selectedFile = fileAdapter.getItem(pos);
					fileAdapter.setSelectedPosition(pos);
				} else {

					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) findViewById(R.id.toast_layout));
					TextView titleTV = (TextView) layout
							.findViewById(R.id.toast_message);
					titleTV.setText(getString(R.string.fileerror));
					titleTV.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
					
					selectedFile = null;
					// Passing -1 clears the adapter's highlighted row so it matches the null
					// selection.
					fileAdapter.setSelectedPosition(-1);
				}
			}

		} catch (Exception e) {
			logException(e);
		}

	}

	/**
	 * Going through the canonical path resolves symlinks and ".." before loading. On failure it
	 * logs and leaves the current listing unchanged.
	 */
	public void navigateTo(File aFile) {
		String apath;
		try {
			apath = aFile.getCanonicalPath();
		} catch (Exception e) {
			logException(e);
			return;
		}
		loadDirectory(apath);
	}

	/**
	 * Falls back from the requested path to external storage and then to "/". A null listFiles
	 * result means the path is not a readable directory. The parent entry is added while the
	 * adapter is still empty, so it lands at index 0; every child then goes through insertSorted.
	 */
	public void loadDirectory(String path) {
		try {
			fileAdapter.clear();
			selectedFile = null;
			File aDir = new File(path);
			if (!aDir.exists() || aDir.listFiles() == null) {
				aDir = Environment.getExternalStorageDirectory();
				if (!aDir.exists() || aDir.listFiles() == null) {
					aDir = new File("/");
				}
			}

			try {
				pathView.setText(aDir.getCanonicalPath());
			} catch (IOException e) {
				e.printStackTrace();
			}

			// getParentFile is null for "/", so a root listing has no parent entry.
			File upDir = aDir.getParentFile();
			if (upDir != null) {
				fileAdapter.setParentFile(upDir);
				fileAdapter.add(upDir);
			}

			File[] allFiles = aDir.listFiles();
			if (allFiles != null) {
				for (int i = 0; i < allFiles.length; i++) {
					insertSorted(allFiles[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans for the first slot where aFile belongs. A directory goes before the first file, or
	 * before the first directory whose lowercased name is greater, skipping the parent entry. A
	 * file goes only before a file with a greater name, never before a directory. Example with
	 * [parent, docs, b.txt]: directory "Zoo" passes the parent and docs ("zoo" > "docs") and lands
	 * before b.txt at index 2. Each insert rescans the list, so loading n entries takes quadratic
	 * time.
	 */
	private void insertSorted(File aFile) {
		try {
			boolean inserted = false;
			for (int i = 0; i < fileAdapter.getCount(); i++) {
				if (aFile.isDirectory() && fileAdapter.getItem(i).isFile()) {
					fileAdapter.insert(aFile, i);
					inserted = true;
					break;
				}

				if (aFile.isFile() && fileAdapter.getItem(i).isFile()) {
					if (aFile.getName().toLowerCase(Locale.getDefault())
							.compareTo(
									fileAdapter.getItem(i).getName()
											.toLowerCase(Locale.getDefault())) < 0) {
						fileAdapter.insert(aFile, i);
						inserted = true;
						break;
					}
				}

				// aFile.getParentFile() is the listed directory, so its parent is exactly the
				// upDir entry added by loadDirectory. Skipping that entry keeps it pinned at index
				// 0.
				if (aFile.isDirectory() && fileAdapter.getItem(i).isDirectory()
						&& !fileAdapter.getItem(i).equals(aFile.getParentFile().getParentFile())) {
					if (aFile.getName().toLowerCase(Locale.getDefault())
							.compareTo(
									fileAdapter.getItem(i).getName()
											.toLowerCase(Locale.getDefault())) < 0) {
						fileAdapter.insert(aFile, i);
						inserted = true;
						break;
					}
				}
			}

			// Reached when nothing sorts after aFile. Also reached for an entry that is neither a
			// file nor a directory, since such an entry matches no clause.
			if (!inserted)
				fileAdapter.add(aFile);
		} catch (Exception e) {
			logException(e);
		}
	}

}
