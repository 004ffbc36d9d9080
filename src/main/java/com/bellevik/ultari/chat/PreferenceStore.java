/*
 * Wraps one SQLite file in a single SQLiteOpenHelper per application context, and every public
 * method goes through the helpers rows, count and exec. Reads turn each cursor row into a list of
 * strings, with NULL as "". Writes bind their arguments, and most use INSERT OR REPLACE, so
 * writing a key again overwrites the whole row. The chatroom, talk, message, notify, favorite and
 * favoritegroup tables are linked only by the ids the callers pass. Only addChat and clearUnread
 * touch two tables in one call. Unread badges come from COUNT queries over the isRead columns.
 */
package com.bellevik.ultari.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The messenger's one local store: settings (config), chat rooms and their talks, notes
 * (message), alarms (notify), favourites and their groups, the call log and the one-touch short
 * numbers. The screens reach it under several names (getInstance, get, getFavoriteDb, FavoriteDb,
 * ChatDatabase...). Rows come back as lists of column strings, in the column order of each table
 * below. A setting that was never written reads as "".
 */
public class PreferenceStore extends SQLiteOpenHelper {

    /**
     * One file for all tables; DB_VERSION is what SQLiteOpenHelper compares when it decides to
     * call onUpgrade.
     */
    private static final String DB_NAME = "atsmart.db";
    private static final int DB_VERSION = 1;

    private static final String ROOM_COLUMNS = "roomId, userIds, userNames, lastDate, lastMessage, unread, isNew, roomName, nameType, deleteDays";
    /**
     * isRead is left out, so talk rows come back with 12 columns and never show their read mark.
     */
    private static final String TALK_COLUMNS = "chatId, roomId, senderId, senderName, senderNick, date, content, mine, roomSeq, unreadUsers, sent, fileName";
    private static final String MESSAGE_COLUMNS = "msgId, senderId, senderName, senderPos, date, title, content, url, fileKey, fileName, received, isRead";
    /** Rows of notes as the lists read them: column 4 is the date, 5 the title, 6 the text, 7 the read flag. */
    private static final String MESSAGE_ROW = "msgId, senderId, senderName, senderPos, date, title, content, isRead, fileName, received, fileKey, url";
    private static final String NOTIFY_COLUMNS = "msgId, userId, sender, senderId, title, content, attach, isRead";
    private static final String FAVORITE_COLUMNS = "id, groupId, name, nick, sortKey, type";
    private static final String GROUP_COLUMNS = "groupId, parentId, name, sortKey, created";
    /**
     * rowid comes first, so column 0 of each call-log row is the key that deleteCallLog and
     * updateContactInfo take.
     */
    private static final String CALLLOG_COLUMNS = "rowid, logId, number, name, type, time, duration, empId, subPartName, position";

    /**
     * Guarded by the synchronized getInstance; it is replaced whenever the application context
     * changes.
     */
    private static PreferenceStore instance;
    private final Context context;

    /**
     * Private, so getInstance is the only way in and the store always holds an application
     * context.
     */
    private PreferenceStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** The store of the running application (a new one when the application object changes). */
    public static synchronized PreferenceStore getInstance(Context context) {
        // Compared by reference with the caller's application context; within one process that is
        // the same object, so one helper is kept.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                // The old helper's database is closed before a new helper replaces it.
                instance.close();
            }
            // The application context is stored rather than the caller's, so an activity is not
            // held after it ends.
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public static PreferenceStore get(Context context) {
        return getInstance(context);
    }

    public static PreferenceStore getFavoriteDb(Context context) {
        return getInstance(context);
    }

    /**
     * SQLiteOpenHelper runs this only when the file does not yet exist, so a table change here
     * reaches an existing install only through a version bump and onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (key TEXT PRIMARY KEY, value TEXT)");
        // A room starts with 0 unread, isNew 'N', nameType '0', and '' for its name and delete
        // days.
        db.execSQL("CREATE TABLE chatroom (roomId TEXT PRIMARY KEY, userIds TEXT, userNames TEXT, lastDate TEXT, lastMessage TEXT,"
                + " unread INTEGER DEFAULT 0, isNew TEXT DEFAULT 'N', roomName TEXT DEFAULT '', nameType TEXT DEFAULT '0', deleteDays TEXT DEFAULT '')");
        // sent and isRead start as 'N', so a talk inserted without them counts as unsent and
        // unread.
        db.execSQL("CREATE TABLE talk (chatId TEXT PRIMARY KEY, roomId TEXT, senderId TEXT, senderName TEXT, senderNick TEXT, date TEXT,"
                + " content TEXT, mine TEXT, roomSeq TEXT, unreadUsers TEXT DEFAULT '', sent TEXT DEFAULT 'N', fileName TEXT DEFAULT '',"
                + " isRead TEXT DEFAULT 'N')");
        // The key is msgId with senderId, so the same message id from two senders is kept as two
        // notes.
        db.execSQL("CREATE TABLE message (msgId TEXT, senderId TEXT, senderName TEXT, senderPos TEXT, date TEXT, title TEXT, content TEXT, url TEXT,"
                + " fileKey TEXT, fileName TEXT, received TEXT, isRead TEXT DEFAULT 'N', PRIMARY KEY (msgId, senderId))");
        db.execSQL("CREATE TABLE notify (msgId TEXT, userId TEXT, sender TEXT, senderId TEXT, title TEXT, content TEXT, attach TEXT,"
                + " isRead TEXT DEFAULT 'N', PRIMARY KEY (msgId, senderId))");
        // Keyed by id and groupId, so one person can be in several groups but only once in each.
        db.execSQL("CREATE TABLE favorite (id TEXT, groupId TEXT, name TEXT, nick TEXT, sortKey TEXT, type TEXT, PRIMARY KEY (id, groupId))");
        db.execSQL("CREATE TABLE favoritegroup (groupId TEXT PRIMARY KEY, parentId TEXT, name TEXT, sortKey TEXT, created TEXT)");
        // AUTOINCREMENT gives each call its own rowid; logId has no uniqueness rule.
        db.execSQL("CREATE TABLE calllog (rowid INTEGER PRIMARY KEY AUTOINCREMENT, logId TEXT, number TEXT, name TEXT, type TEXT, time TEXT,"
                + " duration TEXT, empId TEXT, subPartName TEXT, position TEXT)");
        db.execSQL("CREATE TABLE shortnumber (shortNumber TEXT PRIMARY KEY, dialNumber TEXT, name TEXT)");
    }

    /**
     * Version 1 is the only version, so this is never reached while DB_VERSION stays 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- helpers

    private synchronized ArrayList<ArrayList<String>> rows(String sql, String... args) {
        // Each column is read as a string and NULL becomes "", so callers never get null; an empty
        // result is an empty list.
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        // Synchronized on the store, so a read does not interleave with an exec on another thread.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.isNull(i) ? "" : cursor.getString(i));
                }
                result.add(row);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            cursor.close();
        }
        return result;
    }

    private int count(String sql, String... args) {
        ArrayList<ArrayList<String>> r = rows(sql, args);
        // Reads the first column of the first row: "3" gives 3, no row or "" gives 0; a value that
        // is not a number throws NumberFormatException.
        return r.size() == 0 ? 0 : Integer.parseInt(r.get(0).get(0).equals("") ? "0" : r.get(0).get(0));
    }

    private synchronized void exec(String sql, Object... args) {
        // Arguments are bound, not pasted into the SQL, so quotes in names or texts need no
        // escaping.
        getWritableDatabase().execSQL(sql, args);
    }

    private static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    // ---- settings

    public synchronized String getValue(String key) {
        // A missing key, or a stored NULL, both read as "".
        ArrayList<ArrayList<String>> r = rows("SELECT value FROM config WHERE key = ?", key);
        return r.size() == 0 ? "" : r.get(0).get(0);
    }

    public synchronized void setValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE overwrites the existing row for the key; a null value is stored as NULL
        // and reads back as "".
        getWritableDatabase().insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * These aliases all read or write the config table; saveFavorite too stores a setting, not a
     * favourite row.
     */
    public String getString(String key) { return getValue(key); }
    public String getConfig(String key) { return getValue(key); }
    public String getConfigValue(String key) { return getValue(key); }
    public String getSetting(String key) { return getValue(key); }
    public void putString(String key, String value) { setValue(key, value); }
    public void setConfig(String key, String value) { setValue(key, value); }
    public void setString(String key, String value) { setValue(key, value); }
    public void put(String key, String value) { setValue(key, value); }
    public void putValue(String key, String value) { setValue(key, value); }
    public void saveFavorite(String key, String value) { setValue(key, value); }

    // ---- chat rooms: roomId, userIds, userNames, lastDate, lastMessage, unread, isNew, roomName, nameType, deleteDays

    public void addChatRoom(String roomId, String userIds, String userNames, String date, String message) {
        addChatRoomWithName(roomId, userIds, userNames, date, message, "");
    }

    public void addChatRoomWithName(String roomId, String userIds, String userNames, String date, String message, String roomName) {
        // REPLACE deletes the old row first, so a room added again loses its nameType and
        // deleteDays to the defaults, its unread count drops to 0 and isNew becomes 'Y'.
        exec("INSERT OR REPLACE INTO chatroom (roomId, userIds, userNames, lastDate, lastMessage, unread, isNew, roomName) VALUES (?, ?, ?, ?, ?, 0, 'Y', ?)",
                roomId, userIds, userNames, date, message, roomName == null ? "" : roomName);
    }

    public void insertRoom(String roomId, String userIds, String userNames, String date, String message) {
        addChatRoom(roomId, userIds, userNames, date, message);
    }

    public void insertRoomWithName(String roomId, String userIds, String userNames, String date, String message, String roomName) {
        addChatRoomWithName(roomId, userIds, userNames, date, message, roomName);
    }

    /** A room opened from the favourites: ids and names come in the other order. */
    public void addRoom(String roomId, String userNames, String userIds, String date, String message) {
        // Swaps the arguments into addChatRoom's order of ids before names.
        addChatRoom(roomId, userIds, userNames, date, message);
    }

    /** A new room starts with nothing unread. */
    public void initChatRoom(String roomId) {
        // Only the count is reset; isNew stays as it was, unlike clearUnread.
        exec("UPDATE chatroom SET unread = 0 WHERE roomId = ?", roomId);
    }

    public void refreshRoom(String roomId) {
        initChatRoom(roomId);
    }

    public ArrayList<ArrayList<String>> getChatRoom(String roomId) {
        return rows("SELECT " + ROOM_COLUMNS + " FROM chatroom WHERE roomId = ?", roomId);
    }

    public ArrayList<ArrayList<String>> getRoom(String roomId) { return getChatRoom(roomId); }
    public ArrayList<ArrayList<String>> getRoomRows(String roomId) { return getChatRoom(roomId); }
    public ArrayList<ArrayList<String>> findRoom(String roomId) { return getChatRoom(roomId); }
    public ArrayList<ArrayList<String>> getRoomInfo(String roomId) { return getChatRoom(roomId); }
    public ArrayList<ArrayList<String>> findRoomMessages(String roomId) { return getChatRoom(roomId); }

    /** Every room, newest talk first; with a user id, only the rooms that user is in. */
    public ArrayList<ArrayList<String>> loadRoomList(String userId) {
        if (userId == null || userId.equals("")) {
            // The ordering is by text, so lastDate values must share one fixed-width form to sort
            // in time: "99" sorts after "105".
            return rows("SELECT " + ROOM_COLUMNS + " FROM chatroom ORDER BY lastDate DESC");
        }
        // The ids are wrapped in commas so only whole ids match: with userIds "a1,b2,c3",
        // ",a1,b2,c3," matches "%,b2,%", while "b" matches nothing.
        return rows("SELECT " + ROOM_COLUMNS + " FROM chatroom WHERE ',' || userIds || ',' LIKE ? ORDER BY lastDate DESC", "%," + userId + ",%");
    }

    public void deleteRoom(String roomId) {
        exec("DELETE FROM chatroom WHERE roomId = ?", roomId);
    }

    public void deleteChatRoom(String roomId) { deleteRoom(roomId); }
    public void deleteRoomInfo(String roomId) { deleteRoom(roomId); }

    public void updateChatRoomUsers(String roomId, String userIds, String userNames, String isNew) {
        // isNew is written as given, so the caller decides whether the room shows as new.
        exec("UPDATE chatroom SET userIds = ?, userNames = ?, isNew = ? WHERE roomId = ?", userIds, userNames, isNew, roomId);
    }

    public void updateRoomUsers(String roomId, String userIds, String userNames, String isNew) {
        updateChatRoomUsers(roomId, userIds, userNames, isNew);
    }

    /** A talk of another user adds one to the room's unread count; one of mine clears it. */
    public void updateLastMessage(String roomId, String date, String message, boolean mine) {
        if (mine) {
            // When the signed-in user writes, the room's unread count goes back to 0.
            exec("UPDATE chatroom SET lastDate = ?, lastMessage = ?, unread = 0 WHERE roomId = ?", date, message, roomId);
        } else {
            // A room at unread 2 goes to 3, and is flagged new.
            exec("UPDATE chatroom SET lastDate = ?, lastMessage = ?, unread = unread + 1, isNew = 'Y' WHERE roomId = ?", date, message, roomId);
        }
    }

    public void updateRoomLastMessage(String roomId, String date, String message, boolean mine) {
        updateLastMessage(roomId, date, message, mine);
    }

    public void updateRoomName(String roomId, String roomName, int type) {
        // The name type is stored as text: type 2 is kept as "2".
        exec("UPDATE chatroom SET roomName = ?, nameType = ? WHERE roomId = ?", roomName, Integer.toString(type), roomId);
    }

    public void updateDeleteDays(String roomId, String days) {
        exec("UPDATE chatroom SET deleteDays = ? WHERE roomId = ?", days, roomId);
    }

    public void clearUnread(String roomId) {
        // Both tables are cleared, so the room's count and getUnreadChatCount drop together.
        exec("UPDATE chatroom SET unread = 0, isNew = 'N' WHERE roomId = ?", roomId);
        exec("UPDATE talk SET isRead = 'Y' WHERE roomId = ?", roomId);
    }

    /** Talks of other users not yet read on this device. */
    public int getUnreadChatCount() {
        // Counts across every room, and talks of the signed-in user never count.
        return count("SELECT COUNT(*) FROM talk WHERE mine = 'N' AND isRead = 'N'");
    }

    public int getNewChatCount() { return getUnreadChatCount(); }
    public int getChatCount() { return getUnreadChatCount(); }
    public int getFirstBadgeCount() { return getUnreadChatCount(); }

    // ---- talks: chatId, roomId, senderId, senderName, senderNick, date, content, mine, roomSeq, unreadUsers, sent, fileName

    /**
     * A talk the server delivered; unreadUsers are the members (comma separated) who have not read
     * it. It becomes the room's last talk, and the room counts its unread talks (the first talk of
     * a room made by it included). A talk of the signed-in user counts as read.
     */
    public void addChat(String chatId, String roomId, String senderId, String senderName, String senderNick, String date,
                        String content, String unreadUsers, boolean received, boolean sent) {
        // A talk is the user's own when its sender matches the cached user id; a null sender is
        // never the user's own.
        boolean mine = senderId != null && senderId.equals(com.bellevik.ultari.AppState.getCachedUserId());
        exec("INSERT OR REPLACE INTO talk (chatId, roomId, senderId, senderName, senderNick, date, content, mine, roomSeq, unreadUsers, sent, isRead)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, '', ?, ?, ?)",
                chatId, roomId, senderId, senderName, senderNick, date, content, yn(mine), unreadUsers == null ? "" : unreadUsers, yn(sent), yn(mine || !received));
        // The count is recomputed from the talk table rather than incremented, so delivering the
        // same chatId again does not count it twice. The UPDATE touches only an existing room row.
        exec("UPDATE chatroom SET lastDate = ?, lastMessage = ?, unread = (SELECT COUNT(*) FROM talk WHERE roomId = ? AND mine = 'N' AND isRead = 'N')"
                + " WHERE roomId = ?", date, content, roomId, roomId);
    }

    public void insertChat(String chatId, String roomId, String senderId, String senderName, String senderNick, String date,
                           String content, String unreadUsers, boolean received, boolean sent) {
        addChat(chatId, roomId, senderId, senderName, senderNick, date, content, unreadUsers, received, sent);
    }

    /** A talk written on this device, before the server confirms it. */
    public void saveMessage(String chatId, String roomId, String senderId, String senderName, String senderNick, String date,
                            String content, String mine, String roomSeq) {
        // sent, unreadUsers and fileName go back to their defaults ('N', '', ''), so a talk saved
        // with mine 'Y' shows in getTalkList until markSendComplete.
        exec("INSERT OR REPLACE INTO talk (chatId, roomId, senderId, senderName, senderNick, date, content, mine, roomSeq, isRead)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'Y')", chatId, roomId, senderId, senderName, senderNick, date, content, mine, roomSeq);
    }

    /** Stores a file talk (its fileName column the path the file is kept under) and gives its id. */
    public String saveChatFile(String chatId, String roomId, String senderId, String senderName, String senderNick, String fileId,
                               String fileName, String roomSeq, boolean received, boolean done) {
        // Files are kept in the app's own files directory under chatfile, which is created on
        // first use.
        File dir = new File(context.getFilesDir(), "chatfile");
        dir.mkdirs();
        // Example: fileId "f7" and fileName "/x/y/b.jpg" give <files>/chatfile/f7_b.jpg; only the
        // last part of fileName is used.
        String path = new File(dir, fileId + "_" + new File(fileName).getName()).getAbsolutePath();
        exec("INSERT OR REPLACE INTO talk (chatId, roomId, senderId, senderName, senderNick, date, content, mine, roomSeq, sent, fileName, isRead)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'Y')",
                chatId, roomId, senderId, senderName, senderNick, Long.toString(System.currentTimeMillis()), "ATTACH://" + fileName,
                yn(!received), roomSeq, yn(done), path);
        // Gives back the chatId it was given; it makes no new id.
        return chatId;
    }

    public void updateChatFileStatus(String roomId, String fileId, String fileName, boolean done) {
        String suffix = "_" + fileId;
        // Matches talks of the room whose chatId ends in "_" plus fileId: fileId "f7" makes the
        // suffix "_f7", of length 3, compared with substr(chatId, -3).
        exec("UPDATE talk SET sent = ? WHERE roomId = ? AND substr(chatId, -?) = ?", yn(done), roomId, suffix.length(), suffix);
    }

    public ArrayList<ArrayList<String>> loadRoomMessages(String roomId) {
        // Talks with the same date keep their insertion order through rowid.
        return rows("SELECT " + TALK_COLUMNS + " FROM talk WHERE roomId = ? ORDER BY date, rowid", roomId);
    }

    /**
     * Takes a chatId, not a roomId, and gives that one talk's row.
     */
    public ArrayList<ArrayList<String>> loadMessages(String chatId) { return getFileMessage(chatId); }

    /** The talks of the room not yet read on this device. */
    public ArrayList<ArrayList<String>> readMessages(String roomId) {
        // Only reads; the talks stay unread until clearUnread.
        return rows("SELECT " + TALK_COLUMNS + " FROM talk WHERE roomId = ? AND isRead = 'N' AND mine = 'N' ORDER BY date", roomId);
    }

    public ArrayList<ArrayList<String>> getFileMessage(String chatId) {
        return rows("SELECT " + TALK_COLUMNS + " FROM talk WHERE chatId = ?", chatId);
    }

    /** Talks still waiting for the server's confirmation. */
    public ArrayList<ArrayList<String>> getTalkList(String roomId) {
        if (roomId == null) {
            // A null roomId searches every room; file talks are left out because getAttachList
            // covers them.
            return rows("SELECT " + TALK_COLUMNS + " FROM talk WHERE sent = 'N' AND mine = 'Y' AND fileName = ''");
        }
        return rows("SELECT " + TALK_COLUMNS + " FROM talk WHERE sent = 'N' AND mine = 'Y' AND fileName = '' AND roomId = ?", roomId);
    }

    /** File talks whose transfer has not finished. */
    public ArrayList<ArrayList<String>> getAttachList(String roomId) {
        if (roomId == null) {
            // There is no mine filter here, so received files whose transfer has not finished are
            // listed too.
            return rows("SELECT " + TALK_COLUMNS + " FROM talk WHERE sent = 'N' AND fileName <> ''");
        }
        return rows("SELECT " + TALK_COLUMNS + " FROM talk WHERE sent = 'N' AND fileName <> '' AND roomId = ?", roomId);
    }

    public void deleteChatContents(String roomId) {
        // Only the talks go; the room row and its unread count stay.
        exec("DELETE FROM talk WHERE roomId = ?", roomId);
    }

    public void deleteRoomMessages(String roomId) { deleteChatContents(roomId); }
    public void clearRoomMessages(String roomId) { deleteChatContents(roomId); }
    public void deleteRoomChats(String roomId) { deleteChatContents(roomId); }

    /** How many talks of the room have this id, or this content when the id is empty. */
    public int countChats(String roomId, String chatId, String content) {
        // With a chatId the content is ignored; with a null or "" chatId, talks are matched by
        // exact content.
        if (chatId != null && !chatId.equals("")) {
            return count("SELECT COUNT(*) FROM talk WHERE roomId = ? AND chatId = ?", roomId, chatId);
        }
        return count("SELECT COUNT(*) FROM talk WHERE roomId = ? AND content = ?", roomId, content);
    }

    public int getChatCount(String roomId, String chatId, String content) {
        return countChats(roomId, chatId, content);
    }

    public void markSendComplete(String chatId) {
        exec("UPDATE talk SET sent = 'Y' WHERE chatId = ?", chatId);
    }

    public void markSent(String chatId) { markSendComplete(chatId); }

    /** Takes the reader off the unread list of one talk. */
    public synchronized void setChatRead(String chatId, String readerId) {
        ArrayList<ArrayList<String>> r = rows("SELECT unreadUsers FROM talk WHERE chatId = ?", chatId);
        // A chatId that is not stored changes nothing.
        if (r.size() > 0) {
            exec("UPDATE talk SET unreadUsers = ? WHERE chatId = ?", removeUser(r.get(0).get(0), readerId), chatId);
        }
    }

    public void updateChatRead(String chatId, String readerId) { setChatRead(chatId, readerId); }

    /**
     * Takes the reader off the unread lists of the room's talks (up to the given date when one is
     * given); gives the ids of the talks that changed, comma separated, or null when none did.
     */
    public synchronized String updateReadCompleteAll(String roomId, String readerId, String untilDate) {
        StringBuilder changed = new StringBuilder();
        for (ArrayList<String> row : rows("SELECT chatId, unreadUsers, date FROM talk WHERE roomId = ?", roomId)) {
            // Talks dated after untilDate in string order are skipped; a null or "" untilDate
            // covers every talk in the room.
            if (untilDate != null && !untilDate.equals("") && row.get(2).compareTo(untilDate) > 0) {
                continue;
            }
            String left = removeUser(row.get(1), readerId);
            // Only talks whose list actually changed are written and reported.
            if (!left.equals(row.get(1))) {
                exec("UPDATE talk SET unreadUsers = ? WHERE chatId = ?", left, row.get(0));
                if (changed.length() > 0) {
                    changed.append(",");
                }
                changed.append(row.get(0));
            }
        }
        // Example: if talks c1 and c3 changed, it returns "c1,c3"; if none did, null rather than
        // "".
        return changed.length() == 0 ? null : changed.toString();
    }

    public String updateReadComplete(String roomId, String readerId, String untilDate) {
        return updateReadCompleteAll(roomId, readerId, untilDate);
    }

    private static String removeUser(String users, String userId) {
        StringBuilder left = new StringBuilder();
        // Drops every copy of userId and every empty entry: "a,,b,a" without "a" gives "b", and ""
        // gives "".
        for (String u : users.split(",")) {
            if (u.equals("") || u.equals(userId)) {
                continue;
            }
            if (left.length() > 0) {
                left.append(",");
            }
            left.append(u);
        }
        return left.toString();
    }

    // ---- notes: msgId, senderId, senderName, senderPos, date, title, content, url, fileKey, fileName, received, isRead

    public void addMessage(String msgId, String senderId, String senderName, String senderPos, String date, String title, String content,
                           String url, String fileKey, String fileName, boolean mine) {
        // A note the user sent is stored as read and not received; a received note starts unread.
        exec("INSERT OR REPLACE INTO message (" + MESSAGE_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                msgId, senderId, senderName, senderPos, date, title, content, url, fileKey, fileName, yn(!mine), yn(mine));
    }

    public void insertMessage(String msgId, String senderId, String senderName, String type, String date, String content,
                              String classNo, String auth, String fileName, boolean group) {
        // The fields are mapped across: type goes into senderPos, classNo into url and auth into
        // fileKey; the title is empty and the note counts as received.
        addMessage(msgId, senderId, senderName, type, date, "", content, classNo, auth, fileName, false);
    }

    public int getMessageCount(String msgId, String senderId) {
        return count("SELECT COUNT(*) FROM message WHERE msgId = ? AND senderId = ?", msgId, senderId);
    }

    /** Received notes (true), sent notes (false) or all (null), newest first. */
    public ArrayList<ArrayList<String>> getMessageList(Boolean received) {
        if (received == null) {
            // Newest means most recently inserted, by rowid, not by the date column.
            return rows("SELECT " + MESSAGE_ROW + " FROM message ORDER BY rowid DESC");
        }
        return rows("SELECT " + MESSAGE_ROW + " FROM message WHERE received = ? ORDER BY rowid DESC", yn(received));
    }

    public boolean deleteMessages(boolean received) {
        // Always returns true; a failing statement throws instead.
        exec("DELETE FROM message WHERE received = ?", yn(received));
        return true;
    }

    public void deleteMessage(String msgId) {
        // Deletes the note with this id from every sender.
        exec("DELETE FROM message WHERE msgId = ?", msgId);
    }

    /** Sets one field of a note; "cRead" is its read mark. Other fields are not kept. */
    public void updateField(String msgId, String field, String value) {
        // Any field other than "cRead" is ignored without error.
        if (field.equals("cRead")) {
            exec("UPDATE message SET isRead = ? WHERE msgId = ?", value, msgId);
        }
    }

    public void deleteAllMessages() {
        exec("DELETE FROM message");
    }

    public int getUnreadMessageCount() {
        // Only received notes count; sent ones are stored as read anyway.
        return count("SELECT COUNT(*) FROM message WHERE received = 'Y' AND isRead = 'N'");
    }

    public int getNewMessageCount() { return getUnreadMessageCount(); }
    public int getMessageCount() { return getUnreadMessageCount(); }
    public int getUnreadNoteCount() { return getUnreadMessageCount(); }
    public int getMailCount() { return getUnreadMessageCount(); }
    public int getThirdBadgeCount() { return getUnreadMessageCount(); }

    // ---- alarms: msgId, userId, sender, senderId, title, content, attach, isRead

    public void addNotify(String msgId, String userId, String sender, String senderId, String title, String content, String attach) {
        // Writing the same msgId and senderId again replaces the alarm and makes it unread again.
        exec("INSERT OR REPLACE INTO notify (" + NOTIFY_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, 'N')",
                msgId, userId, sender, senderId, title, content, attach);
    }

    public void insertNotify(String msgId, String userId, String sender, String senderId, String title, String content, String attach) {
        addNotify(msgId, userId, sender, senderId, title, content, attach);
    }

    public int getNotifyCount(String msgId, String sender) {
        // sender is matched against both the sender name and the senderId column.
        return count("SELECT COUNT(*) FROM notify WHERE msgId = ? AND (sender = ? OR senderId = ?)", msgId, sender, sender);
    }

    public int getUnreadNotifyCount() {
        return count("SELECT COUNT(*) FROM notify WHERE isRead = 'N'");
    }

    public int getNewNotifyCount() { return getUnreadNotifyCount(); }
    public int getNotifyCount() { return getUnreadNotifyCount(); }
    public int getAlarmCount() { return getUnreadNotifyCount(); }
    public int getNoticeCount() { return getUnreadNotifyCount(); }
    public int getUnreadNoticeCount() { return getUnreadNotifyCount(); }
    public int getSecondBadgeCount() { return getUnreadNotifyCount(); }

    // ---- favourites: id, groupId, name, nick, sortKey, type; groups: groupId, parentId, name, sortKey, created

    public void insertFavoriteUser(String id, String groupId, String name, String nick, String sortKey, String type) {
        exec("INSERT OR REPLACE INTO favorite (" + FAVORITE_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?)", id, groupId, name, nick, sortKey, type);
    }

    public void addFavorite(String id, String groupId, String name, String nick, String sortKey, String type) {
        insertFavoriteUser(id, groupId, name, nick, sortKey, type);
    }

    public void insert(String id, String groupId, String name, String sortKey) {
        // Adds with an empty nick and type "0".
        insertFavoriteUser(id, groupId, name, "", sortKey, "0");
    }

    public void deleteFavorite(String id) {
        // Removes this person from every group.
        exec("DELETE FROM favorite WHERE id = ?", id);
    }

    public void removeFavorite(String id) { deleteFavorite(id); }
    public void remove(String id) { deleteFavorite(id); }

    public void removeFavoriteByName(String name) {
        // Removes every row with this name, in any group.
        exec("DELETE FROM favorite WHERE name = ?", name);
    }

    public int countFavorite(String id) {
        return count("SELECT COUNT(*) FROM favorite WHERE id = ?", id);
    }

    public int getFavoriteCount(String id) { return countFavorite(id); }

    public int countFavoriteUser(String groupId, String id) {
        return count("SELECT COUNT(*) FROM favorite WHERE groupId = ? AND id = ?", groupId, id);
    }

    public int getFavoriteUserCount(String groupId, String id) { return countFavoriteUser(groupId, id); }

    public ArrayList<ArrayList<String>> getFavoritesByGroup(String groupId) {
        return rows("SELECT " + FAVORITE_COLUMNS + " FROM favorite WHERE groupId = ? ORDER BY sortKey, name", groupId);
    }

    public ArrayList<ArrayList<String>> loadUsers(String groupId) { return getFavoritesByGroup(groupId); }

    public ArrayList<ArrayList<String>> loadAll() {
        return rows("SELECT " + FAVORITE_COLUMNS + " FROM favorite ORDER BY groupId, sortKey, name");
    }

    public ArrayList<ArrayList<String>> getFavoriteList() { return loadAll(); }

    public void deleteFavorites(String groupId) {
        // Only the members go; the group row stays until deleteFavoriteGroup. Removing a group
        // fully takes both calls.
        exec("DELETE FROM favorite WHERE groupId = ?", groupId);
    }

    public void deleteFavoriteGroup(String groupId) {
        exec("DELETE FROM favoritegroup WHERE groupId = ?", groupId);
    }

    public ArrayList<ArrayList<String>> getBuddyList(String groupId) {
        // A null groupId lists every favourite, grouped.
        return groupId == null ? loadAll() : getFavoritesByGroup(groupId);
    }

    public void insertFavoriteGroup(String groupId, String parentId, String name, String sortKey) {
        // created is the insert time in milliseconds; writing the group again resets it.
        exec("INSERT OR REPLACE INTO favoritegroup (" + GROUP_COLUMNS + ") VALUES (?, ?, ?, ?, ?)", groupId, parentId, name, sortKey,
                Long.toString(System.currentTimeMillis()));
    }

    /** The chat room of members picked in the organisation tree (a "group" of the talk). */
    public void insertGroup(String roomId, String userIds, String userNames, String date, String message) {
        // Writes a chat room, not a favourite group.
        addChatRoom(roomId, userIds, userNames, date, message);
    }

    public ArrayList<ArrayList<String>> getGroups() {
        return rows("SELECT " + GROUP_COLUMNS + " FROM favoritegroup ORDER BY sortKey, name");
    }

    public ArrayList<ArrayList<String>> getFavoriteGroups() { return getGroups(); }
    public ArrayList<ArrayList<String>> getGroupList() { return getGroups(); }
    public ArrayList<ArrayList<String>> getPartList() { return getGroups(); }
    public ArrayList<ArrayList<String>> getFavoritePartList() { return getGroups(); }

    public ArrayList<ArrayList<String>> getPartList(String parentId) {
        return rows("SELECT " + GROUP_COLUMNS + " FROM favoritegroup WHERE parentId = ? ORDER BY sortKey, name", parentId);
    }

    /**
     * Reads the chatroom table, like getChatRoom.
     */
    public ArrayList<ArrayList<String>> getGroupRows(String roomId) { return getChatRoom(roomId); }

    public ArrayList<ArrayList<String>> getFavoriteGroupByName(String name) {
        return rows("SELECT " + GROUP_COLUMNS + " FROM favoritegroup WHERE name = ?", name);
    }

    public void updateFavoriteGroupName(String groupId, String name) {
        exec("UPDATE favoritegroup SET name = ? WHERE groupId = ?", name, groupId);
    }

    /** The favourite tab's delete dialog: the member leaves the group. */
    public void updateGroupName(String groupId, String memberId) { exec("DELETE FROM favorite WHERE groupId = ? AND id = ?", groupId, memberId); }

    /** Empties the favourites and their groups. */
    public void clearAll() {
        // Rooms, talks, notes and alarms are untouched.
        exec("DELETE FROM favorite");
        exec("DELETE FROM favoritegroup");
    }

    public void deleteAll() { clearAll(); }

    /** Empties everything the signed-in user received: rooms, talks, notes, alarms, favourites. */
    public void deleteAllData() {
        // Settings, the call log and the short numbers survive.
        exec("DELETE FROM chatroom");
        exec("DELETE FROM talk");
        exec("DELETE FROM message");
        exec("DELETE FROM notify");
        clearAll();
    }

    // ---- call log: rowid, logId, number, name, type, time, duration, empId, subPartName, position

    public void insertCallLog(String logId, String number, String name, String type, String time, String duration,
                              String empId, String subPartName, String position) {
        // A plain INSERT: each call adds a row, even for a logId already stored.
        exec("INSERT INTO calllog (logId, number, name, type, time, duration, empId, subPartName, position) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                logId, number, name, type, time, duration, empId, subPartName, position);
    }

    public ArrayList<ArrayList<String>> getCallLogList() {
        // Ordered by time as text, so time values need one fixed-width form.
        return rows("SELECT " + CALLLOG_COLUMNS + " FROM calllog ORDER BY time DESC");
    }

    public ArrayList<ArrayList<String>> selectCallLog() { return getCallLogList(); }

    public void deleteCallLog(String logId) {
        // The rowid side compares as a number: "5" deletes row 5 and any row whose logId is "5".
        exec("DELETE FROM calllog WHERE logId = ? OR rowid = ?", logId, logId);
    }

    /** Empties the call log, or only the calls of one type when a filter other than "0" is given. */
    public void clearCallLog(String type) {
        // A filter of null, "" or "0" empties the whole call log.
        if (type == null || type.equals("") || type.equals("0")) {
            exec("DELETE FROM calllog");
        } else {
            exec("DELETE FROM calllog WHERE type = ?", type);
        }
    }

    public void clearCallLogs(String type) { clearCallLog(type); }

    public void updateContactInfo(String rowid, String number, String name, String empId, String subPartName, String position) {
        // rowid is column 0 of the rows that getCallLogList returns.
        exec("UPDATE calllog SET number = ?, name = ?, empId = ?, subPartName = ?, position = ? WHERE rowid = ?",
                number, name, empId, subPartName, position, rowid);
    }

    public boolean containsNumber(String number) {
        return count("SELECT COUNT(*) FROM calllog WHERE number = ?", number) > 0;
    }

    public ArrayList<ArrayList<String>> getNumberRecords(String number) {
        return rows("SELECT " + CALLLOG_COLUMNS + " FROM calllog WHERE number = ? ORDER BY time DESC", number);
    }

    // ---- one-touch short numbers: shortNumber, dialNumber, name

    public void insertShortNumber(String shortNumber, String dialNumber, String name) {
        // A short number already stored is overwritten with the new dial number and name.
        exec("INSERT OR REPLACE INTO shortnumber (shortNumber, dialNumber, name) VALUES (?, ?, ?)", shortNumber, dialNumber, name);
    }

    public void updateShortNumber(String oldShortNumber, String shortNumber, String name, String dialNumber) {
        // Renaming onto a short number that already exists breaks the primary key, and execSQL
        // throws.
        exec("UPDATE shortnumber SET shortNumber = ?, name = ?, dialNumber = ? WHERE shortNumber = ?", shortNumber, name, dialNumber, oldShortNumber);
    }

    public void updateNameAndNumber(String shortNumber, String name, String dialNumber) {
        // Keeps the short number itself and changes only the name and the dial number.
        exec("UPDATE shortnumber SET name = ?, dialNumber = ? WHERE shortNumber = ?", name, dialNumber, shortNumber);
    }

    public void deleteShortNumber(String shortNumber) {
        exec("DELETE FROM shortnumber WHERE shortNumber = ?", shortNumber);
    }

    public boolean hasShortNumber(String shortNumber) {
        // True when the short number is stored; otherwise false.
        return count("SELECT COUNT(*) FROM shortnumber WHERE shortNumber = ?", shortNumber) > 0;
    }

    public ArrayList<ArrayList<String>> loadShortNumbers() {
        // Columns come in the order shortNumber, name, dialNumber, not in table order.
        return rows("SELECT shortNumber, name, dialNumber FROM shortnumber ORDER BY shortNumber");
    }
}
