/*
 * Applies chat updates on the looper passed to the constructor, so background work can change
 * views by posting messages here. handleMessage branches on msg.what, and each known code runs in
 * its own try block, so a malformed message is logged and dropped without affecting later ones.
 * Most branches find the affected item in the ChatContext by msgId, then either update its bound
 * view directly or call notifyDataSetChanged when no view is bound, so the next bind picks up the
 * new state. Unknown codes go to Handler's default handling.
 */
package com.bellevik.ultari.subview;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bellevik.ultari.R;
import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;

public class ChatHandler extends Handler {
	
	/**
	 * Provides the item list, the profile image cache, the parent list's scroll state and the
	 * context used by every branch.
	 */
	final ChatContext adapter;
	
	ChatHandler(ChatContext adapter, Looper mainLooper) {
		super(mainLooper);
		this.adapter = adapter;
    }
	
	@Override
	public void handleMessage(Message msg) {
		
		// 프로필 이미지 갱신
		if (msg.what == 54) {
			try {
				// msg.obj is cast without a check to a list of views, and the user id comes from
				// the message's data bundle. Every non-null view receives the same cached bitmap.
				ArrayList<CircleImageView> imgViewList = (ArrayList<CircleImageView>) msg.obj;
				Bundle profileData = msg.getData();
				String userId = profileData.getString("userId");
				
				Bitmap bigImage = adapter.profileImages.getCachedBitmap( userId );
				for (int i = 0; i < imgViewList.size(); i++) {
					CircleImageView imgView = imgViewList.get(i);
					Log.d("AtSmart", "[ChatItem] IMAGE REFRESH userId:" + userId + ", imgView:" + imgView);
					if (imgView != null) {
						imgView.setImageBitmap(bigImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// 파일 다운로드 결과
		} else if (msg.what == 32) {
			try {
				ChatFileMessage item = (ChatFileMessage) msg.obj;
				
				// For fileType 1, only an arg1 of 100 is acted on and lower progress values are
				// ignored; fileType 0 is skipped entirely.
				if (item.fileType == 1) {
					if (msg.arg1 == 100) {
						File tgtFile = item.getFile(adapter.context);
						
						if (tgtFile != null && tgtFile.exists()) {
							// The returned array holds scale, width, height and degree for
							// maxImageSize. With scale 2, width 800, height 600 and degree 0, the
							// view gets 400 by 300; a nonzero degree swaps them to 300 by 400.
							int[] imageSize = BitmapUtil.getScaledImageSize(tgtFile.getCanonicalPath(), adapter.maxImageSize);
							int scale = imageSize[0];
							int width = imageSize[1];
							int height = imageSize[2];
							int degree = imageSize[3];
							ImageView fileImage = item.getFileImageView();
							
							Log.d("AtSmart", "[ChatItem] DownloadResult msgId::" + item.msgId + ", view:" + fileImage);
							if (fileImage == null) {
								// When no image view is bound, a full rebind lets the row be drawn
								// from the item's current state.
								adapter.notifyDataSetChanged();
							} else {
								RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) item.getFileImageView().getLayoutParams();
								
								if (scale > 0 && width > 0) {
									if (degree == 0) {
										para.width = width / scale;
										para.height = height / scale;
									} else {
										para.width = height / scale;
										para.height = width / scale;
									}
									item.getFileImageView().setLayoutParams(para);
								} else {
									para.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
									para.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
									
									item.getFileImageView().setLayoutParams(para);
								}
								
								// Sizing the view first reserves its space. ImageLoadTask then
								// decodes the file on the thread pool and sets the bitmap when it
								// finishes.
								ImageLoadTask task = new ImageLoadTask(adapter);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
							}
						}
						
						// Scrolls to the last row only when the last item was visible and
						// scrollState is 0, so a reader viewing older messages is not moved.
						if (adapter.parent != null && adapter.parent.lastItemVisible && adapter.parent.scrollState == 0) {
							adapter.parent.scrollToPosition(adapter.getCount() - 1);
						}
					}
				} else if (item.fileType != 0) {
					// The list's own item is found by msgId rather than updating the posted
					// object, so the progress reaches the instance the row is bound to. The search
					// stops at the first match.
					for (int i = 0; i < adapter.getCount(); i++) {
						if (adapter.getItem(i).msgId.equals(item.msgId)) {
							adapter.getItem(i).progress = msg.arg1;
							ProgressBar progress = adapter.getItem(i).getProgressBar();
							if (progress != null) {
								progress.setProgress(msg.arg1);
							}
							if (msg.arg1 == 100) {
								// At 100 the item is told its transfer is complete, using the
								// result the adapter derives from the posted message.
								adapter.getItem(i).onTransferComplete(adapter.getTransferResult(item));
							}
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// 전송 실패 표시
		} else if (msg.what == 41) {
			try {
				String taskId = (String) msg.obj;
				
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i).msgId.equals(taskId)) {
						// The first item whose msgId equals the task id is marked, then rebound so
						// its row can show the failure.
						adapter.getItem(i).sendError = true;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// 읽음 처리 완료
		} else if (msg.what == 55) {
			try {
				String roomId = (String) msg.obj;
				
				// This loop has no break, so every matching item triggers its own rebind.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i).msgId.equals(roomId)) {
						Log.d("AtSmart", "[ChatItem] handler MSG READ COMPLETE userIds:" + adapter.getItem(i).readUserIds);
						adapter.notifyDataSetChanged();	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// 전송 진행률 갱신
		} else if (msg.what == 25) {
			try { 
				ChatFileMessage item = (ChatFileMessage) msg.obj;
	 			
				int progress = msg.arg1;
				
					// Updates the matching item's stored progress, and its bar if one is bound,
					// for any file type, stopping at the first match.
					for (int i = 0; i < adapter.getCount(); i++) {
						if (adapter.getItem(i).msgId.equals(item.msgId)) {
							adapter.getItem(i).progress = progress;
							ProgressBar bar = adapter.getItem(i).getProgressBar();
							if (bar != null) {
								bar.setProgress(progress);
							}
							break;
						}
					}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		// 대화 전송 완료
		} else if (msg.what == 260) {
			try {
				Log.d("AtSmart", "[ChatItem] handler AM_SEND_CHAT_COMPLETE_RESULT");
				ChatFileMessage item = (ChatFileMessage) msg.obj;
				// sendComplete is set even if sendError is true; only the icon update depends on
				// success.
				item.sendComplete = true;

				if (item.sendError == false) {
					ImageView sendResultIcon = item.getSendResultIcon();
					Log.d("AtSmart", "[ChatItem] handler AM_SEND_CHAT_COMPLETE_RESULT sendResultIcon:" + sendResultIcon);
					// A bound icon is changed directly; otherwise a rebind lets the row draw the
					// completed state.
					if (sendResultIcon != null) {
						sendResultIcon.setImageResource(R.drawable.message_info_bg);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// 파일 전송 완료
		} else if (msg.what == 261) {
			try {
				Log.d("AtSmart", "[ChatItem] handler AM_SEND_FILE_COMPLETE_RESULT");
				ChatFileMessage item = (ChatFileMessage) msg.obj;
				item.sendComplete = true;

				// Same as the chat completion case, except the icon is left unchanged when
				// fileState is 1.
				if (item.fileState != 1) {
					if (item.sendError == false)	{
						ImageView sendResultIcon = item.getSendResultIcon();
						Log.d("AtSmart", "[ChatItem] handler AM_SEND_FILE_COMPLETE_RESULT sendResultIcon:" + sendResultIcon);
						if (sendResultIcon != null) {
							sendResultIcon.setImageResource(R.drawable.message_info_bg);
						} else {
							adapter.notifyDataSetChanged();	
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
