package com.bellevik.ultari;

import android.content.Context;
import android.graphics.Typeface;

/** The older sign-in screen's name for AppState, with the members it adds. */
public class AppCommon extends AppState {
    public static Typeface inputTypeface = Typeface.DEFAULT;
    public static Typeface textTypeface = Typeface.DEFAULT;
    /** "ID" signs in by user id, anything else by phone number. */
    public static String loginMode = "ID";
    public static String loginResultAction = "msg_login_result";

    /** A locked account may not sign in again on its own. */
    public static boolean allowReLogin() {
        return !deviceLocked;
    }

    public static String getLoginUserId() {
        return getCachedUserId();
    }

    public static void setIntPreference(Context context, String key, int value) {
        setSharedPrefInt(context, key, value);
    }

    public static void setUserId(String userId) {
        setCachedUserId(userId);
    }

    public static void setUserPassword(String password) {
        setCachedUserPassword(password);
    }

    public static void setUserNickname(String nickname) {
        setUserNickName(nickname);
    }
}
