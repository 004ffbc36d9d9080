package com.bellevik.ultari.subdata;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

import com.bellevik.ultari.control.CircleImageView;

/**
 * A talk of a chat room with what a file talk also needs: the file, its thumbnail, the transfer
 * state, the read marks, and the row's views the list binds to it.
 */
public class ChatFileMessage extends ChatMessage {
    public String fileName = "";
    public String filePath = "";
    public String thumbnailName;
    public String thumbnailPath;
    public String thumbWidth = "";
    public String thumbHeight = "";
    public String roomName = "";
    public String roomType = "";
    public String unreadUserIds = "";
    public String readUserIds = "";
    /** 0 text, 1 image, 2 other file. */
    public int fileType = 0;
    /** 1 once the file is on this device. */
    public int fileState = 0;
    public int progress = 0;
    public boolean fileReady = false;
    public boolean outgoing = false;
    public boolean uploaded = false;
    public boolean sendComplete = false;
    public boolean sendError = false;
    public ImageView fileImageView;
    public ImageView sendResultIcon;
    public CircleImageView userImageView;
    public ProgressBar progressBar;

    public ChatFileMessage(String msgId, String roomId, String userId, String userName, String nickName, String talkDate,
                           String content, int unreadCount, boolean isMine, String roomSeq) {
        super(msgId, roomId, userId, userName, nickName, talkDate, content, unreadCount, isMine, roomSeq);
        if (content != null && content.startsWith("ATTACH://")) {
            fileName = content.substring("ATTACH://".length());
            String lower = fileName.toLowerCase();
            fileType = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif") ? 1 : 2;
        }
    }

    public ImageView getFileImageView() {
        return fileImageView;
    }

    public ImageView getSendResultIcon() {
        return sendResultIcon;
    }

    public CircleImageView getUserImageView() {
        return userImageView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /** The file on this device: filePath when set, else the name's last part in the app's files. */
    public File getFile(Context context) {
        if (filePath != null && !filePath.equals("")) {
            return new File(filePath);
        }
        return new File(context.getFilesDir(), fileName.substring(fileName.lastIndexOf('/') + 1));
    }

    public void onTransferComplete(boolean ok) {
        sendComplete = ok;
        sendError = !ok;
        fileReady = ok;
        fileState = ok ? 1 : fileState;
    }
}
