/*
 * Keeps at most one progress dialog and one message or confirm dialog in static fields, and each
 * show call first closes what those fields hold. Confirm dialogs answer through the caller's
 * Handler, and chat rooms open by posting to MainActivity.mainHandler, so nothing opens before the
 * main screen has created that handler. Toasts use MainActivity.appContext. User details go to the
 * service package's AlertDialog activity through an Intent. Many methods here are only other names
 * that forward to showProgress, dismissProgress, showMessage, openChatRoom or showUserDetail.
 */
package com.bellevik.ultari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

/**
 * The messenger's shared dialogs: the one progress dialog at a time, message and confirm dialogs,
 * opening a chat room through the main screen's handler, and the clipboard.
 */
public class DialogHelper {

    /**
     * Static, so one dialog of each kind exists across all activities; dismissProgress and
     * dismissDialog are the only code that clears these fields.
     */
    private static ProgressDialog progressDialog = null;
    private static AlertDialog messageDialog = null;

    /** Shows the progress dialog, replacing the one shown before. */
    public static void showProgress(Activity activity, String title, String message) {
        // Closing first keeps an earlier dialog from staying on screen with nothing left to
        // dismiss it once the field is overwritten.
        dismissProgress();
        // Indeterminate and not cancelable: Back does not close it, only dismissProgress does.
        progressDialog = ProgressDialog.show(activity, title, message, true, false);
    }

    public static void show(Activity activity, String title, String message) {
        showProgress(activity, title, message);
    }

    /**
     * Synchronized so that two threads closing at once do not both dismiss the same dialog.
     */
    public static synchronized void dismissProgress() {
        try {
            // Dismissing a dialog whose activity has already gone can throw; the exception is only
            // printed, so callers never see it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss failed, so the next showProgress starts fresh.
        progressDialog = null;
    }

    public static void hideProgress() { dismissProgress(); }
    public static void dismiss() { dismissProgress(); }
    public static void closeDialog() { dismissProgress(); }

    /** Closes the progress dialog and the message dialog. */
    public static void dismissDialog() {
        dismissProgress();
        try {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Like the progress field, this is nulled whether or not dismiss succeeded.
        messageDialog = null;
    }

    public static void dismissAll() { dismissDialog(); }

    /** Shows a message with one confirm button, after closing the progress dialog. */
    public static void showMessage(Activity activity, String title, String message) {
        // Closes both the progress dialog and any earlier message, so at most one message dialog
        // shows.
        dismissDialog();
        // Not cancelable: Back does nothing, and only the confirm button closes it.
        messageDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(activity.getString(R.string.COMMON_CONFIRM), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        messageDialog.show();
    }

    public static void showMessage(Activity activity, String message) {
        showMessage(activity, activity.getString(R.string.MAIN_TITLE), message);
    }

    public static void showDialog(Activity activity, String message) { showMessage(activity, message); }
    public static void showAlert(Activity activity, String message) { showMessage(activity, message); }
    public static void showNotice(Activity activity, String message) { showMessage(activity, message); }

    /** Asks to confirm; the handler gets message 1 on confirm. */
    public static void showConfirmDialog(Activity activity, String title, String message, final Handler handler) {
        // Replaces any open progress or message dialog, as showMessage does.
        dismissDialog();
        messageDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(activity.getString(R.string.COMMON_CONFIRM), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The handler hears only the confirm button; it gets message 1 after the
                        // dialog is already closed.
                        handler.sendEmptyMessage(1);
                    }
                }).setNegativeButton(activity.getString(android.R.string.cancel), null).create();
        messageDialog.show();
    }

    /** Opens the chat room through the main screen (its handler's message 16). */
    public static void openChatRoom(Context context, String roomId, String userIds, String userNames) {
        // With no main screen created yet, the request is silently dropped.
        if (MainActivity.mainHandler != null) {
            // The main handler's message 16 carries the array in the order roomId, userIds,
            // userNames.
            MainActivity.mainHandler.sendMessage(MainActivity.mainHandler.obtainMessage(16, new String[]{roomId, userIds, userNames}));
        }
    }

    public static void openRoom(Context context, String roomId, String userNames, String userIds) {
        // The callers of openRoom pass names before ids; this swaps them into openChatRoom's
        // order.
        openChatRoom(context, roomId, userIds, userNames);
    }

    public static void showChatNotification(Context context, String roomId, String roomName, String userIds) {
        // The room name takes the userNames slot of the message.
        openChatRoom(context, roomId, userIds, roomName);
    }

    /** Shows who a user is: name and details, through the alert pop-up. */
    public static void showUserDetail(Context context, String userId, String name, String part, String extra) {
        Intent intent = new Intent(context, com.bellevik.ultari.service.AlertDialog.class);
        intent.putExtra("TITLE", name);
        // The detail line is part alone, or part plus a new line and extra: part "Sales" with
        // extra "Desk 4" gives "Sales\nDesk 4"; with extra null or "" it gives "Sales".
        intent.putExtra("MESSAGE", part + (extra == null || extra.equals("") ? "" : "\n" + extra));
        intent.putExtra("userId", userId);
        // NEW_TASK lets a non-activity context, such as the application, start the pop-up.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showUserPopup(Context context, String userId, String name, String part, String extra) {
        showUserDetail(context, userId, name, part, extra);
    }

    public static void showDetailDialog(Activity activity, String userId, String name, String part, String extra) {
        showUserDetail(activity, userId, name, part, extra);
    }

    public static void show(Activity activity, String userId, String name, String part, String extra) {
        showUserDetail(activity, userId, name, part, extra);
    }

    /** Opens the chat room just made or found for the members picked in the organisation tree. */
    public static void showGroupDialog(Context context, String roomId, String userIds, String userNames) {
        openChatRoom(context, roomId, userIds, userNames);
    }

    public static void showNetworkError() {
        toast(R.string.network_error_message);
    }

    public static void showDbError() {
        toast(R.string.db_error_message);
    }

    private static void toast(int message) {
        // Before MainActivity has run onCreate there is no context, and the error is not shown.
        if (MainActivity.appContext != null) {
            Toast.makeText(MainActivity.appContext, MainActivity.appContext.getString(message), Toast.LENGTH_LONG).show();
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the plain text under the label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
