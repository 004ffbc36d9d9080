/*
 * Keeps one key record per service name in a local SQLite table and maps rows to and from
 * SharedKeyTuple objects. The constructor opens a writable handle through the nested
 * SQLiteOpenHelper subclass. That subclass creates the table on first use and drops and recreates
 * it when an older schema version is found. insert, update, delete, get and getAll all share this
 * handle, so they rely on cleanup() not having nulled it. Column positions in COLS are shared by
 * the table definition, the ContentValues writes and the cursor reads.
 */
package com.eldelor.wizsign.app.sharedKey;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class SharedKeyDBHelper {


	public static final String DB_NAME = "smart_sign_app_secret";
	public static final String DB_TABLE = "sharedkeys";
	public static final int DB_VERSION = 3;

	/**
	 * Used as the log tag in get and getAll, and as the message text when table creation fails.
	 */
	static final String CLASSNAME = SharedKeyDBHelper.class.getSimpleName();

	private final DBOpenHelper dbOpenHelper;
	/**
	 * Null until establishDb runs in the constructor, and null again after cleanup.
	 */
	private SQLiteDatabase db;

	public SharedKeyDBHelper(Context context) {
		// DBOpenHelper ignores both of these arguments and always passes DB_NAME and DB_VERSION to
		// its superclass.
		dbOpenHelper = new DBOpenHelper(context, "", 1);

		establishDb();
	}

	private void establishDb() {
		// The null check makes repeated calls reuse the open handle instead of opening another.
		if (db == null)
			db = dbOpenHelper.getWritableDatabase();
	}

	public void cleanup() {
		if (db != null) {
			db.close();
			// Resetting the field lets establishDb's null check open a fresh handle later.
			db = null;
		}
	}



	/**
	 * insertOrThrow throws SQLException instead of returning -1, for example on a duplicate
	 * service_name primary key or a null in a NOT NULL column; on success it returns the new row
	 * id.
	 */
	public long insert(SharedKeyTuple t) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(SharedKeyDBHelper.COLS[0], t.serviceName);
		initialValues.put(SharedKeyDBHelper.COLS[1], t.sharedKey);
		initialValues.put(SharedKeyDBHelper.COLS[2], t.wa);
		initialValues.put(SharedKeyDBHelper.COLS[3], t.wb);
		initialValues.put(SharedKeyDBHelper.COLS[4], t.z);

		return db.insertOrThrow(SharedKeyDBHelper.DB_TABLE, null, initialValues);
	}

	/**
	 * Only non-null fields are written, so a null field keeps its stored value, and the service
	 * name only selects the row. With all four null the values are empty, which
	 * SQLiteDatabase.update rejects.
	 */
	public void update(SharedKeyTuple t) {
		ContentValues args = new ContentValues();
		 if(t.sharedKey != null)
			 args.put(SharedKeyDBHelper.COLS[1], t.sharedKey);
		 if(t.wa != null)
			 args.put(SharedKeyDBHelper.COLS[2], t.wa);
		 if(t.wb != null)
			 args.put(SharedKeyDBHelper.COLS[3], t.wb);
		 if(t.z != null)
			 args.put(SharedKeyDBHelper.COLS[4], t.z);
		// String.valueOf turns a null service name into the text "null", so it matches only a row
		// literally named that.
		db.update(SharedKeyDBHelper.DB_TABLE, args,  SharedKeyDBHelper. COLS[0] + "=?", new String[]{String.valueOf(t.serviceName)});
	}

	public void delete(String serviceName) {
		db.delete(SharedKeyDBHelper.DB_TABLE, SharedKeyDBHelper.COLS[0] + "=?", new String[]{String.valueOf(serviceName)});
	}

	/**
	 * insert, update, DB_CREATE and the getString(0..4) reads in get and getAll all depend on this
	 * index order, so reordering means changing all of them together.
	 */
	private static final String[] COLS = new String[]{
		"service_name",    		// 0. 서비스 이름
		"shared_key",    		// 1. 공유키
		"wa",
		"wb",
		"z"	 					//  4. macKey
	};

	public SharedKeyTuple get(String serviceName) {
		Cursor cursor = null;
		SharedKeyTuple sharedkeyTuple = null;

		try {
			// service_name is the primary key, so at most one row matches; when none does, the
			// method returns null.
			cursor = db.query(true, DB_TABLE, COLS, COLS[0] + "=?", new String[]{String.valueOf(serviceName)}, null, null, null, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				sharedkeyTuple = new SharedKeyTuple(
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4));
			}

		} catch (SQLException e) {
			// SQL errors are logged at verbose level and end in the same null result as a missing
			// row.
			Log.v(CLASSNAME, "Cannot find SharedKey Info with service_name("+ serviceName + ").", e);
		} finally {
			// The finally block closes the cursor on the success, not-found and error paths alike.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return sharedkeyTuple;
	}


	public ArrayList<SharedKeyTuple> getAll() {
		ArrayList<SharedKeyTuple> sharedkeyList = new ArrayList<SharedKeyTuple>();

		Cursor cursor = null;
		SharedKeyTuple sharekeyTuple;

		try {
			// There is no selection and no orderBy, so every row is returned in no guaranteed
			// order.
			cursor = db.query(DB_TABLE, COLS, null, null, null, null, null);
			int numResults = cursor.getCount();

			// On an empty table numResults is 0, the loop never runs and an empty list is
			// returned.
			cursor.moveToFirst();

			for (int i = 0; i < numResults; i++) {
				sharekeyTuple = new SharedKeyTuple(
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4));
				sharekeyTuple.serviceName = cursor.getString(0);
				sharekeyTuple.sharedKey = cursor.getString(1);
				sharekeyTuple.wa=cursor.getString(2);
				sharekeyTuple.wb=cursor.getString(3);
				sharekeyTuple.z=cursor.getString(4);

				sharedkeyList.add(sharekeyTuple);
				cursor.moveToNext();
			}

		} catch (SQLException e) {
			Log.v(CLASSNAME, "SELECT error.", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return sharedkeyList;
	}

	static class DBOpenHelper extends SQLiteOpenHelper {

		private static final String TAG = "ShareKeyDBHelper.DBOpenHelper";
		/**
		 * service_name is unique and the other four columns are NOT NULL, so an insert needs every
		 * field set.
		 */
		private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE + " ("
				+ COLS[0] + " TEXT PRIMARY KEY, "
				+ COLS[1] + " TEXT NOT NULL, "
				+ COLS[2] + " TEXT NOT NULL, "
				+ COLS[3] + " TEXT NOT NULL, "
				+ COLS[4] + " TEXT NOT NULL);";

		public DBOpenHelper(Context context, String name, int version) {

			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DB_CREATE);
			} catch (SQLException e) {
				// A creation failure is only logged, so the missing table surfaces later when
				// insert or query fails.
				Log.e(TAG, CLASSNAME, e);
			}
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards every stored row before the table is recreated.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(db);
		}

	}

	/**
	 * Mutable row holder whose constructor parameters follow the COLS order.
	 */
	public static class SharedKeyTuple {

		public static final String DEFAULT_IDENTITY_IMAGE = "default";
		public String serviceName;
		public String sharedKey;
		public String wa;
		public String wb;
		public String z;
		public SharedKeyTuple(String service, String key, String wa, String wb, String z) {
			serviceName = service;
			sharedKey = key;
			this.wa = wa;
			this.wb = wb;
			this.z = z;
		}
	}

}
