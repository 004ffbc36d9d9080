/*
 * Uploads each picked file in order to a file server and then announces it in the chat window, all
 * on the task's background thread. For every file it saves a local chat record, makes a thumbnail
 * when the file is an image, and sends the thumbnail and then the full file. Each send opens its
 * own socket, writes a tab-separated PUTA request, waits for a reply containing "ready", streams
 * the bytes and ends with "finish\f". The progress dialog lives in chatWindow.progressDialog, so
 * it is shared with the window. onPreExecute creates it, publishProgress updates it and
 * onPostExecute dismisses it.
 */
package com.bellevik.ultari.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.subdata.PickedFile;
import com.bellevik.ultari.view.ChatWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;

public class ImageUploadTask extends AsyncTask {
	/**
	 * Read once for its size when uploading starts; files are handled by index in list order.
	 */
	ArrayList<PickedFile> 	pendingFiles = null;
	ChatWindow				chatWindow = null;

	
	public ImageUploadTask(ChatWindow chatWindow, ArrayList<PickedFile> pendingFiles) {
		this.pendingFiles = pendingFiles;
		this.chatWindow = chatWindow;
	}
	protected void onPreExecute() {
		// An existing dialog is reused; otherwise a horizontal bar starting at 0 is created and
		// shown.
		if (chatWindow.progressDialog == null) {
			chatWindow.progressDialog = new ProgressDialog(chatWindow);
			chatWindow.progressDialog.setProgress(0);
		    chatWindow.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    chatWindow.progressDialog.setMessage(chatWindow.getString(R.string.uploadfileprogress));
		    chatWindow.progressDialog.show();
		}
	}

	protected Object doInBackground(Object... params) {
		// AsyncTask hands over the same array given to execute, so the caller must pass an Integer
		// array; its values are never read.
		return uploadFiles((Integer[]) params);
	}

	protected Integer uploadFiles(Integer... position){
		int count = pendingFiles.size();
		for (int i = 0; i < count; i++) {
			try {
				chatWindow.writeLog("[ChatWindow] BackgroundTask select image path:" + pendingFiles.get(i).getPath(), 0);
				String path = pendingFiles.get(i).getPath();
				// This string is stored as the record's content and is passed again when the
				// upload status is saved, so both calls identify the same record.
				String fileName = "FILE://" + path;
				
				chatWindow.prepareSend();

				// Refresh the room title once before the first file is sent
				if (chatWindow.titleUpdatePending) {
					if (AppState.useChatRoomName()) {
						// This runs on the task's background thread, so the views change on the UI thread
						chatWindow.runOnUiThread(new Runnable() {
							public void run() {
								// Blank names leave the title unchanged; for a "GROUP_" room named
								// "Team" with 3 members the title becomes "Team 3" followed by the
								// people string.
								if (chatWindow.roomName != null && !chatWindow.roomName.trim().equals("")) {
									int memberCount = TextUtil.countMembers(chatWindow.roomUsers);
									String title = chatWindow.roomName;
									if (chatWindow.roomId.startsWith("GROUP_")) {
										title = title + " " + memberCount + chatWindow.getString(R.string.people);
									}
									chatWindow.titleView.setText(title);
								}
								if (chatWindow.placeholderView != null) {
									chatWindow.placeholderView.setVisibility(View.GONE);
								}
								if (chatWindow.menuLayout != null) {
									chatWindow.menuButton.setVisibility(View.VISIBLE);
								}
							}
						});
					}
					// Cleared whether or not the title was refreshed, so later files skip this
					// block.
					chatWindow.titleUpdatePending = false;
				}

				String uniqueId = String.valueOf(TextUtil.createUniqueId());
				// The record key is userId + "_" + uniqueId, and the returned path is reused below
				// as the base path for the thumbnail.
				String destFile = PreferenceStore.getFavoriteDb(chatWindow).saveChatFile(AppState.getUserId(chatWindow) + "_" + uniqueId, chatWindow.roomId, AppState.getUserId(chatWindow), AppState.getUserName(), AppState.getUserNickName(), uniqueId, fileName, chatWindow.roomSeq, false, false);
				chatWindow.reloadMessages();

				//First step of image transfer, make small image
				ChatFileMessage chatFileMessage = new ChatFileMessage(destFile, chatWindow.roomId, AppState.getUserId(chatWindow), AppState.getUserName(), AppState.getUserNickName(), uniqueId, fileName, 0, false, chatWindow.roomSeq);
				if (BitmapUtil.isImageFile(path)) {
					// The thumbnail target keeps the source extension, so "/a/pic.jpg" gives
					// destFile + ".jpg"; arr holds path, width and height.
					String[] arr = BitmapUtil.makeThumbnails(chatWindow, BitmapUtil.readImageInfo(path), destFile + path.substring(path.lastIndexOf('.')));
					chatFileMessage.thumbnailPath = arr[0];
					chatFileMessage.thumbWidth = arr[1];
					chatFileMessage.thumbHeight = arr[2];
					chatFileMessage.thumbnailName = "small_" + path.substring(path.lastIndexOf('/')+1);						
				} 
				chatFileMessage.filePath = path;
				// With no '/' in the path, lastIndexOf gives -1, the +1 makes it 0, and the whole
				// path is used as the name.
				chatFileMessage.fileName = path.substring(path.lastIndexOf('/')+1);

				chatFileMessage.roomSeq = chatWindow.roomSeq;
				chatFileMessage.roomType = chatWindow.roomUsers;
				chatFileMessage.outgoing = true;
				chatFileMessage.roomName = chatWindow.roomName;
				

				// Need Thumbnail upload
				boolean isSmallUpload = false;
				FileInputStream fis = null;
				Socket makeConn = null;
				InputStream is = null;
				OutputStream os = null;
				InputStreamReader in = null;
				OutputStreamWriter out = null;
				File file = null;
				char[] getBuf = new char[1024];
				
				try{
					Log.d("AtSmart", "[BackgroundTask] thumbnail Upload filepath:" + chatFileMessage.thumbnailPath + ", fileName:" + chatFileMessage.thumbnailName + " , msgId:" + chatFileMessage.msgId);
					if (chatFileMessage.thumbnailPath!=null&&chatFileMessage.thumbnailName != null) {
						
						fis = new FileInputStream(chatFileMessage.thumbnailPath);
						makeConn = BitmapLoader.openSocket();
						is = makeConn.getInputStream();
						os = makeConn.getOutputStream();
						in = new InputStreamReader(is, "EUC-KR");
						out = new OutputStreamWriter(os, "EUC-KR");
						// The thumbnail request differs from the full-file request only by the
						// "small_" prefix in its second field; trim drops only outer whitespace,
						// not the inner tabs.
						String msg = ("PUTA\t" + chatFileMessage.msgId + "\tsmall_" + chatFileMessage.msgId + "\tM").trim();
						out.write(msg);
						out.flush();
						byte [] fileBuf = new byte[4096];
						Log.d("AtSmart", "[BackgroundTask] thumbnail Upload send Msg: " + msg);
						int len = in.read(getBuf, 0, 1024);
						Log.d("AtSmart", "[BackgroundTask] thumbnail Upload RCV: " + new String(getBuf, 0, len));
						// Only a reply containing "ready" lets the bytes be sent; any other reply
						// ends the whole task with null, so later files are not processed.
						if (len >= 0 && new String(getBuf, 0, len).indexOf("ready") >= 0) {
							Log.d("AtSmart", "[BackgroundTask] thumbnail Upload ready");
							file = new File(chatFileMessage.filePath);
							while (true) {
								int filelen = fis.read(fileBuf, 0, fileBuf.length);
								if (filelen < 0) break;
								os.write(fileBuf, 0, filelen);
								os.flush();
							}
							msg = "finish\f";
							// Unlike the full-file step, this marker goes out as raw bytes in the
							// platform default charset rather than through the EUC-KR writer.
							os.write(msg.getBytes());
							os.flush();
							Log.d("AtSmart", "[BackgroundTask] thumbnail Upload send Msg: " + msg);
							isSmallUpload = true;
							
							// Blocks until the server answers before the finally closes the
							// socket; the answer is not inspected.
							is.read(fileBuf, 0, 4096);
						} else {
							return null;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Each stream is closed separately with errors ignored, and the references are
					// set back to null. This way the second step's finally cannot close these
					// stale objects again if it fails before reassigning them.
					if (fis != null) {
						try {
							fis.close();
							fis = null;
						}catch(Exception ignore){}
					}
					if (makeConn != null) {
						try {
							makeConn.close();
							makeConn = null;
						}catch(Exception ignore){}
					}
					if (is != null) {
						try {
							is.close();
							is = null;
						}catch(Exception ignore){}
					}
					if (os != null) {
						try {
							os.close();
							os = null;
						}catch(Exception ignore){}
					}
					if (in != null) {
						try {
							in.close();
							in = null;
						}catch(Exception ignore){}
					}
					if (out != null) {
						try {
							out.close();
							out = null;
						}catch(Exception ignore){}
					}
				}

				Log.d("AtSmart", "[BackgroundTask] Upload complete:" + isSmallUpload);
				// Only the full file's upload counts, not the thumbnail's
				boolean isUpload = false;
				// An image whose thumbnail failed ends the whole task here, so the full file is
				// sent only for non-images or after a thumbnail upload succeeds.
				if (chatFileMessage.thumbnailPath != null && chatFileMessage.thumbnailName != null && !isSmallUpload) {
					return null;
				} else {

					try{
						Log.d("AtSmart", "[BackgroundTask] Upload UploadFilePath:" + chatFileMessage.filePath + ", fileName:" + chatFileMessage.fileName + " , msgId:" + chatFileMessage.msgId);
						fis = new FileInputStream(chatFileMessage.filePath);
						makeConn = BitmapLoader.openSocket();
						is = makeConn.getInputStream();
						os = makeConn.getOutputStream();
					
						in = new InputStreamReader(is, "EUC-KR");
						out = new OutputStreamWriter(os, "EUC-KR");
						String msg = ("PUTA\t" + chatFileMessage.msgId + "\t" + chatFileMessage.msgId + "\tM").trim();
						out.write(msg);
						out.flush();
						byte [] fileBuf = new byte[4096];
						Log.d("AtSmart", "[BackgroundTask] Upload send Msg: " + msg);
						int len = in.read(getBuf, 0, 1024);
						Log.d("AtSmart", "[BackgroundTask] Upload rcv: " + new String(getBuf, 0, len));
						if (len >= 0 && new String(getBuf, 0, len).indexOf("ready") >= 0) {
							Log.d("AtSmart", "[BackgroundTask] Upload ready");
							long totalLen = 0;
							file = new File(chatFileMessage.filePath);
							long fileLength = file.length();
							Log.d("AtSmart", "[BackgroundTask] Upload TotalLength :" + fileLength);
							int percentTotal = 0;
							while (true) {
								int filelen = fis.read(fileBuf, 0, fileBuf.length);
								if (filelen < 0) break;
								totalLen += filelen;
								os.write(fileBuf, 0, filelen);
								os.flush();
								
		
								// For a 10000-byte file the steps are 40, 81 and then 100 percent.
								// A zero-length file reads -1 at once, so this division is never
								// reached.
								int percent = (int)((double)totalLen/(double)fileLength * 100.0);
								Log.d("AtSmart", "[BackgroundTask] Upload percent: " + percent);
								// A handler message with code 25 is posted only when the whole
								// percent changes, which keeps 4096-byte chunks from flooding the
								// handler.
								if (percentTotal != percent) {
									Message mm = chatWindow.chatController.handler.obtainMessage(25, chatFileMessage);
									mm.arg1 = percent;
									chatWindow.chatController.handler.sendMessage(mm);
									percentTotal = percent;
								}
							}
							msg = "finish\f";
							Log.d("AtSmart", "[BackgroundTask] Upload send Msg: " + msg);
							out.write(msg);
							out.flush();
							isUpload = true;
							// Waits for the server's answer to the finish marker; its content is
							// ignored.
							in.read(getBuf, 0, 1024);
						} else {
							return null;
						}
					} catch (Exception e) {
						
						Log.e("AtSmart", e.getMessage(), e);
					} finally {
						if (fis != null) {
							try {
								fis.close();
							}catch(Exception ignore){}
						}
						if (makeConn != null) {
							try {
								makeConn.close();
							}catch(Exception ignore){}
						}
						if (is != null) {
							try {
								is.close();
							}catch(Exception ignore){}
						}
						if (os != null) {
							try {
								os.close();
							}catch(Exception ignore){}
						}
						if (in != null) {
							try {
								in.close();
							}catch(Exception ignore){}
						}
						if (out != null) {
							try {
								out.close();
							}catch(Exception ignore){}
						}
					}
				}
				Log.d("AtSmart", "[BackgroundTask] Upload UploadResult complete:" + isUpload);
				if (isUpload) {
					if (chatFileMessage.thumbnailPath != null && chatFileMessage.thumbnailName != null) {
						// Images send their thumbnail dimensions, and other files send "100" by
						// "100"; the size is the full file's length on disk.
						chatWindow.sendFileMessage(chatFileMessage.msgId, chatFileMessage.roomId, chatFileMessage.roomSeq, chatFileMessage.roomType, TextUtil.buildFileMessage(chatFileMessage.msgId, chatFileMessage.fileName, String.valueOf(file.length()), chatFileMessage.thumbWidth, chatFileMessage.thumbHeight), "", chatFileMessage.roomName);
					} else {
						chatWindow.sendFileMessage(chatFileMessage.msgId, chatFileMessage.roomId, chatFileMessage.roomSeq, chatFileMessage.roomType, TextUtil.buildFileMessage(chatFileMessage.msgId, chatFileMessage.fileName, String.valueOf(file.length()), "100", "100"), "", chatFileMessage.roomName);
					}		
					int percent = 0;
					// Reported before i advances, so with 4 files the bar shows 0, 25, 50 and 75,
					// and it never reaches 100 from here.
					percent = (int)(((double)i/(double)count) * 100.0);
					
					publishProgress(new Integer[]{percent});
					
				}
				
				//메시지 상태변경 타이머 설정
				Message msg1 = chatWindow.chatController.handler.obtainMessage(261, chatFileMessage);
				// Code 261 is posted 60 seconds later for every file, whether or not its upload
				// succeeded.
				chatWindow.chatController.handler.sendMessageDelayed(msg1, 60000);
				chatFileMessage.uploaded = isUpload;
				
				// Marked uploaded only when the file reached the server
				PreferenceStore.getFavoriteDb(chatWindow).updateChatFileStatus(chatWindow.roomId, uniqueId, fileName, isUpload);
				
				// Code 295 hands the finished message object to the window's UI handler.
				Message msg2 = new Message();
				msg2.what = 295;
				msg2.obj = chatFileMessage;
				chatWindow.uiHandler.sendMessage(msg2);

				// Pauses one second between files on the background thread; an interrupt lands in
				// the catch below, which skips nothing but that pause.
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only a completed loop returns 0; the early exits above return null, and either value
		// just leads to dismissing the dialog.
		return 0;
	}
	
	protected void onProgressUpdate(Object... value){
		updateProgress((Integer[])value);
	}
	
	protected void onPostExecute(Object value){
		dismissProgress((Integer)value);
	}
	
	protected void updateProgress(Integer...value){
		// Runs on the UI thread with the overall percent that uploadFiles published.
		chatWindow.progressDialog.setProgress(value[0]);
	}
	
	protected void dismissProgress(Integer value){
		// The field is cleared only when a showing dialog was dismissed, so the next task's
		// onPreExecute then builds a fresh one.
		if(chatWindow.progressDialog !=null)  {
			if (chatWindow.progressDialog.isShowing()) {
				chatWindow.progressDialog.dismiss();
				chatWindow.progressDialog = null;
			}
		}
	}
	
	protected void onCancelled() {
		// Cancelling resets the bar to 0 but leaves the dialog on screen.
		chatWindow.progressDialog.setProgress(0);
	}
}
