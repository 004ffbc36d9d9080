/*
 * Every list method goes through splitComma, so blanks and surrounding spaces are gone before ids
 * are deduplicated, sorted or matched with a parallel names list by position. User records are
 * split on '#' and padded to eight fields, times are read by trying fixed patterns chosen by
 * length, and createUniqueId keeps one counter under the class lock so message ids keep rising.
 * Many public methods only forward to one of these, so a change to a core method also changes all
 * the methods that call it.
 */
package com.bellevik.ultari.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bellevik.ultari.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text helpers of the messenger: user id and name lists ("a,b,c"), user info records
 * ("name#position#part#phone#..."), time stamps ("yyyyMMddHHmmss") and version numbers.
 */
public class TextUtil {

	/**
	 * Shared by currentTimeString, parseDate and convertTimeZone, so changing it changes both the
	 * stamps written and the ones read back.
	 */
	public static final String TIME_FORMAT = "yyyyMMddHHmmss";

	/**
	 * The last id createUniqueId handed out; it is read and written only inside that synchronized
	 * method.
	 */
	private static long lastUniqueId = 0;

	// ---- id and name lists ----

	public static ArrayList<String> splitComma(String list) {
		ArrayList<String> result = new ArrayList<String>();
		if (list == null) {
			// Null gives an empty list that callers can change, never null.
			return result;
		}
		// Items are trimmed and blank ones dropped, so " a, ,b " gives [a, b], and an empty string
		// gives an empty list because split returns one blank item.
		for (String item : list.split(",")) {
			if (!item.trim().equals("")) {
				result.add(item.trim());
			}
		}
		return result;
	}

	public static ArrayList<String> splitList(String list) {
		return splitComma(list);
	}

	public static String joinIds(ArrayList<String> ids) {
		return TextUtils.join(",", ids);
	}

	/** Ids sorted and without repeats, joined by ",". */
	public static String normalizeIds(String ids) {
		// The LinkedHashSet drops repeats before sorting, and the sort is by String order, which
		// is case-sensitive: "b,a,b" gives "a,b", and "B" sorts before "a".
		ArrayList<String> list = new ArrayList<String>(new LinkedHashSet<String>(splitComma(ids)));
		Collections.sort(list);
		return joinIds(list);
	}

	public static String sortIds(String ids) {
		return normalizeIds(ids);
	}

	public static String normalizeKey(String ids) {
		return normalizeIds(ids);
	}

	/** Ids without repeats, in their first order. */
	public static String distinctIds(String ids) {
		return joinIds(new ArrayList<String>(new LinkedHashSet<String>(splitComma(ids))));
	}

	public static String removeDuplicates(String ids) {
		return distinctIds(ids);
	}

	/** For each id of distinctIds(ids), the name at its first place in the parallel list names. */
	public static String matchNames(String names, String ids) {
		ArrayList<String> nameList = splitComma(names);
		ArrayList<String> idList = splitComma(ids);
		ArrayList<String> seen = new ArrayList<String>();
		ArrayList<String> result = new ArrayList<String>();
		// A name is picked by the id's own index, not by the count of ids kept: names "A,B,C" and
		// ids "x,x,y" give "A,C", and an id past the end of names is used as its own name.
		for (int i = 0; i < idList.size(); i++) {
			if (seen.contains(idList.get(i))) {
				continue;
			}
			seen.add(idList.get(i));
			result.add(i < nameList.size() ? nameList.get(i) : idList.get(i));
		}
		return joinIds(result);
	}

	/** The names (parallel to ids) put in the order of normalizeIds(ids). */
	public static String alignNames(String names, String ids) {
		// Because splitComma drops blank names, an empty name moves every later name one place
		// forward and pairs it with the wrong id.
		ArrayList<String> nameList = splitComma(names);
		ArrayList<String> idList = splitComma(ids);
		ArrayList<String> result = new ArrayList<String>();
		for (String id : splitComma(normalizeIds(ids))) {
			// indexOf finds the first place of a repeated id, so the first name wins; names
			// "Lee,Kim" with ids "u2,u1" give "Kim,Lee", since u1 sorts first.
			int index = idList.indexOf(id);
			result.add(index >= 0 && index < nameList.size() ? nameList.get(index) : id);
		}
		return joinIds(result);
	}

	public static String joinNamesWithIds(String names, String ids) {
		return alignNames(names, ids);
	}

	/** The names of the user records (comma separated, each "name#position..."), aligned to ids. */
	public static String makeReceiverInfo(String infos, String ids) {
		ArrayList<String> names = new ArrayList<String>();
		// Each record gives its name through extractName; the names are then treated as a list
		// parallel to ids.
		for (String info : splitComma(infos)) names.add(extractName(info));
		return alignNames(joinIds(names), ids);
	}

	public static String buildRoomTitle(String names, String ids) {
		return alignNames(names, ids);
	}

	public static String buildRoomInfo(String names, String ids) {
		return alignNames(names, ids);
	}

	public static ArrayList<String> removeId(String ids, String id) {
		ArrayList<String> list = splitComma(ids);
		// ArrayList.remove(Object) takes out only the first matching id, and the match is exact
		// and case-sensitive.
		list.remove(id);
		return list;
	}

	public static String[] excludeId(String ids, String id) {
		ArrayList<String> list = removeId(ids, id);
		return list.toArray(new String[list.size()]);
	}

	public static String[] removeUser(String ids, String id) {
		return excludeId(ids, id);
	}

	public static boolean contains(ArrayList<String> ids, String id) {
		return ids != null && ids.contains(id);
	}

	public static boolean containsId(ArrayList<String> ids, String id) {
		return contains(ids, id);
	}

	public static int countMembers(String ids) {
		return splitComma(ids).size();
	}

	/** A room title: the names (a list parallel to ids), less the current user's. */
	public static String buildTitle(String names, String ids) {
		ArrayList<String> idList = splitComma(ids);
		ArrayList<String> nameList = splitComma(names);
		String myId = AppState.getCachedUserId();
		ArrayList<String> result = new ArrayList<String>();
		// Names past the end of ids are always kept.
		for (int i = 0; i < nameList.size(); i++) {
			// The user's own name is skipped only when the list has at least two names, so a list
			// with one name keeps that name even if it is the user's; ids are compared ignoring
			// case.
			if (i < idList.size() && idList.get(i).equalsIgnoreCase(myId) && nameList.size() > 1) {
				continue;
			}
			result.add(nameList.get(i));
		}
		return TextUtils.join(", ", result);
	}

	public static String buildDisplayName(String names, String ids) {
		return buildTitle(names, ids);
	}

	/** Drops empty entries and the commas around them. */
	public static String cleanTitle(String title) {
		if (title == null) {
			return "";
		}
		ArrayList<String> result = new ArrayList<String>();
		for (String item : title.split(",")) {
			if (!item.trim().equals("")) {
				result.add(item.trim());
			}
		}
		return TextUtils.join(", ", result);
	}

	public static String normalizeName(String title) {
		return cleanTitle(title);
	}

	/** "A, B, C, D" becomes "A, B +2". */
	public static String shortenTitle(Context context, String title) {
		ArrayList<String> list = splitComma(title);
		// The count is taken after blank entries are dropped, so "A, ,B" is only cleaned, giving
		// "A, B".
		if (list.size() <= 2) {
			return cleanTitle(title);
		}
		return list.get(0) + ", " + list.get(1) + " +" + (list.size() - 2);
	}

	public static String formatDisplayName(Context context, String title) {
		return shortenTitle(context, title);
	}

	// ---- user records "name#position#part#phone#extra#masked#..." ----

	public static String[] splitInfo(String info) {
		if (info == null) {
			return null;
		}
		// The -1 limit keeps trailing empty fields, so "Kim##" gives three fields; shorter results
		// are padded with nulls to eight, so indexes 0 to 7 never throw, but the padded fields are
		// null.
		String[] fields = info.split("#", -1);
		if (fields.length >= 8) {
			return fields;
		}
		return Arrays.copyOf(fields, 8);
	}

	public static String[] splitUserInfo(String info) {
		return splitInfo(info);
	}

	public static String[] parseInfo(String info) {
		return splitInfo(info);
	}

	public static String[] parseUserData(String info) {
		return splitInfo(info);
	}

	public static String[] splitFields(String info) {
		return splitInfo(info);
	}

	/** The name, the first field of a user record. */
	public static String extractName(String info) {
		if (info == null) {
			return "";
		}
		int index = info.indexOf('#');
		// Text without '#' is taken whole as the name.
		return index >= 0 ? info.substring(0, index) : info;
	}

	public static String formatName(String info) {
		return extractName(info);
	}

	public static String normalize(String info) {
		return extractName(info);
	}

	public static String encodeName(String info) {
		return extractName(info);
	}

	public static String encodeText(String info) {
		return extractName(info);
	}

	public static String getDisplayName(String info) {
		return extractName(info);
	}

	public static String formatDisplayName(String info) {
		return extractName(info);
	}

	/** The name with the position of the record after it, as in "Kim Manager". */
	public static String formatLabel(String info, int level) {
		String[] fields = splitInfo(info);
		if (fields == null) {
			return "";
		}
		// Field 0 is never null here, because split always returns at least one element; the
		// position (field 1) is added only when level is above 0 and the field is not empty.
		if (level > 0 && fields[1] != null && !fields[1].equals("")) {
			return fields[0] + " " + fields[1];
		}
		return fields[0];
	}

	public static String subtitleFor(String subtitle, int level) {
		return subtitle == null ? "" : subtitle;
	}

	public static String subtitleForContext(Context context, String subtitle, int level) {
		return levelLabelFor(context, level);
	}

	public static String levelLabelFor(Context context, int level) {
		// The result depends only on level: 3 gives "3", and 0 or less gives "".
		return level > 0 ? String.valueOf(level) : "";
	}

	// ---- ids of this user and groups ----

	public static boolean isMyId(Context context, String id) {
		if (id == null) {
			return false;
		}
		// The id first goes through AppState.stripConcurrentSuffix and is then compared with the
		// stored user id, ignoring case.
		String stripped = AppState.stripConcurrentSuffix(context, id);
		return stripped != null && stripped.equalsIgnoreCase(AppState.getUserId(context));
	}

	public static boolean isMyUserId(Context context, String id) {
		return isMyId(context, id);
	}

	public static boolean isValidTarget(Context context, String id) {
		return !isMyId(context, id);
	}

	public static boolean isGroupTarget(Context context, String id) {
		return !isMyId(context, id);
	}

	public static boolean isGroupId(Context context, String id) {
		// The "GROUP_" prefix test is case-sensitive, and the context is not used.
		return id != null && id.startsWith("GROUP_");
	}

	/** True when id is in the comma list BLOCK_ALARM_IDS of the talkConfig preferences. */
	public static boolean isAlarmBlocked(Context context, String id) {
		if (context == null || id == null) {
			return false;
		}
		SharedPreferences talkConfig = context.getSharedPreferences("talkConfig", Context.MODE_PRIVATE);
		// The id is passed through AppState.stripConcurrentSuffix but the stored entries are only
		// trimmed, so the match is exact and case-sensitive; an unset preference reads as an empty
		// list.
		return splitComma(talkConfig.getString("BLOCK_ALARM_IDS", "")).contains(AppState.stripConcurrentSuffix(context, id));
	}

	public static boolean isBlocked(Context context, String id) {
		return isAlarmBlocked(context, id);
	}

	public static boolean isNotificationBlocked(Context context, String id) {
		return isAlarmBlocked(context, id);
	}

	// ---- attachments "ATTACH://msgId/size,width,height/fileName" ----

	public static String buildFileMessage(String msgId, String fileName, String size, String width, String height) {
		String name = fileName;
		// Only the part after the last '/' is kept, so a full path becomes its base name; a null
		// name is written as "null" by string concatenation.
		if (name != null && name.lastIndexOf('/') >= 0) {
			name = name.substring(name.lastIndexOf('/') + 1);
		}
		return "ATTACH://" + msgId + "/" + size + "," + width + "," + height + "/" + name;
	}

	public static String[] splitTokens(String message) {
		String body = stripPrefix(message);
		return body.split("/", 3);
	}

	public static String extractThirdToken(String message) {
		String[] tokens = splitTokens(message);
		// A message with fewer than three tokens gives "".
		return tokens.length > 2 ? tokens[2] : "";
	}

	public static String stripPrefix(String message) {
		if (message == null) {
			return "";
		}
		if (message.startsWith("ATTACH://")) {
			return message.substring("ATTACH://".length());
		}
		if (message.startsWith("FILE://")) {
			return message.substring("FILE://".length());
		}
		// Text with neither prefix comes back whole, so it is split as it stands.
		return message;
	}

	/** The entries of a contact that can be called: those with a number, in their order. */
	public static ArrayList<com.bellevik.ultari.subdata.FavoriteEntry> toMenuItems(
			ArrayList<com.bellevik.ultari.subdata.FavoriteEntry> entries) {
		ArrayList<com.bellevik.ultari.subdata.FavoriteEntry> items = new ArrayList<com.bellevik.ultari.subdata.FavoriteEntry>();
		for (com.bellevik.ultari.subdata.FavoriteEntry e : entries) {
			// Entries whose number is null or blank after trimming are left out; the kept entries
			// are the same objects, not copies.
			if (e.number != null && !e.number.trim().equals("")) items.add(e);
		}
		return items;
	}

	/** The list without repeated entries, in its order. */
	public static <T> ArrayList<T> normalizeNumbers(ArrayList<T> numbers) {
		if (numbers == null) {
			return null;
		}
		// Repeats are decided by the equals method of T, and the first occurrence keeps its place.
		return new ArrayList<T>(new LinkedHashSet<T>(numbers));
	}

	// ---- times ----

	public static String currentTimeString() {
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
	}

	public static String getCurrentDate() {
		return currentTimeString();
	}

	public static String getCurrentTime() {
		return currentTimeString();
	}

	public static String getTimeStamp() {
		return currentTimeString();
	}

	public static String createId() {
		return String.valueOf(createUniqueId());
	}

	public static String makeUniqueId() {
		return createId();
	}

	public static String generateMessageId() {
		return createId();
	}

	/** Milliseconds now, one more than the last answer when asked twice in one millisecond. */
	public static synchronized long createUniqueId() {
		long id = System.currentTimeMillis();
		// Two calls in the same millisecond t give t and t+1; if the clock goes back, ids keep
		// rising from the last one.
		if (id <= lastUniqueId) {
			id = lastUniqueId + 1;
		}
		lastUniqueId = id;
		return id;
	}

	/** Reads "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss" or milliseconds; now when none fits. */
	public static Date parseDate(String text) {
		if (text != null) {
			String value = text.trim();
			String[] formats = { TIME_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmm" };
			for (String format : formats) {
				// Only patterns with the same length as the value are tried: 14 characters only
				// TIME_FORMAT, 19 the dashed form with seconds, 16 the one without seconds, and 12
				// "yyyyMMddHHmm".
				if (value.length() != format.replace("'", "").length()) {
					continue;
				}
				try {
					SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
					// Strict parsing rejects out-of-range fields such as month 13 instead of
					// rolling them over into the next year.
					parser.setLenient(false);
					return parser.parse(value);
				} catch (Exception e) {
				}
			}
			try {
				// This runs after every pattern fails, so a whole number of any length, including
				// a 14-digit one that is not a valid date, is read as epoch milliseconds.
				return new Date(Long.parseLong(value));
			} catch (Exception e) {
			}
		}
		// Null or unreadable text gives the current time rather than an error, so bad input is
		// shown as now.
		return new Date();
	}

	public static Date toDate(String text) {
		return parseDate(text);
	}

	public static String formatDate(String text) {
		// Output uses the device's default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(parseDate(text));
	}

	public static String formatTime(String text) {
		return formatDate(text);
	}

	/** A server time "yyyyMMddHHmmss" in GMT, as the same format in this device's time zone. */
	public static String convertTimeZone(String text) throws Exception {
		SimpleDateFormat gmt = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		// A malformed value throws ParseException to the caller; the result is moved by the
		// device's offset from GMT, because the formatter below uses the default zone.
		Date date = gmt.parse(text);
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date);
	}

	public static CharSequence ellipsize(String text, float width, TextPaint paint) {
		return TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	// ---- versions "1.2.3" ----

	/** Compares dotted versions by number, part by part: <0, 0 or >0. */
	public static int compareVersions(String a, String b) {
		String[] pa = (a == null ? "" : a.trim()).split("\\.");
		String[] pb = (b == null ? "" : b.trim()).split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0".
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Only the digits of a part count, so "3b" reads as 3 and "1.10" is newer than "1.9";
			// a digit run too large for an int throws NumberFormatException.
			int va = i < pa.length ? toNumber(pa[i]) : 0;
			int vb = i < pb.length ? toNumber(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	private static int toNumber(String part) {
		String digits = part.replaceAll("[^0-9]", "");
		return digits.equals("") ? 0 : Integer.parseInt(digits);
	}

	/** True when the server's version is newer than the app's own. */
	public static boolean isNewerVersion(String appVersion, String serverVersion) {
		// The server version goes first, so a positive result means the server is ahead of the
		// app.
		return compareVersions(serverVersion, appVersion) > 0;
	}

	public static boolean isVersionUpdated(String serverVersion, String appVersion) {
		// Takes the two versions in the opposite order to isNewerVersion and swaps them back.
		return isNewerVersion(appVersion, serverVersion);
	}

	public static boolean isVersionAtLeast(String version, String minimum) {
		// Equal versions count as meeting the minimum.
		return compareVersions(version, minimum) >= 0;
	}
}
