/*
 * A dimmed, two-button confirmation popup that asks about a dispatch message and reports the
 * choice to the activity that started it. onCreate dims the window, inflates the layout and wires
 * both buttons through initScreen; onClick turns a tap into a result code and closes the popup.
 * onDestroy then strips the backgrounds and children from every view it holds, so the drawables no
 * longer point back at the views.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellevik.util.Utils;

public class DispatchPopupActivity extends Activity implements View.OnClickListener, UIConstants{	

	ViewGroup vgMain;
	TextView tvTitle, tvMessage;
	Button btnCancel, btnOk;

	/**
	 * These hide Activity's own RESULT_OK and RESULT_CANCELED, so a caller must compare against 1
	 * and 2 rather than the platform values.
	 */
	static final int RESULT_OK = 1;
	static final int RESULT_CANCEL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// A fresh LayoutParams replaces the window's attributes, dimming whatever lies behind
			// the popup to 75 percent.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lp.dimAmount = 0.75f;
			getWindow().setAttributes(lp);
			setContentView(R.layout.dispatch_popup);

			initScreen();
		} catch (Exception e) {
			Utils.writeLog("[DispatchPopupActivity] onCreate Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, since every lookup here reads the inflated layout; if one
	 * lookup fails, the exception is logged and the later fields stay null.
	 */
	private void initScreen() {
		try {
			vgMain = (ViewGroup) findViewById(R.id.root);
			vgMain.setBackgroundResource(R.drawable.ly_popup);

			tvTitle = (TextView)findViewById(R.id.tvTitle);
			tvTitle.setText(R.string.txt_dispatch_message_title);

			tvMessage = (TextView)findViewById(R.id.tvMessage);
			tvMessage.setText(R.string.txt_dispatch_message_message);

			btnCancel = (Button)findViewById(R.id.btnCancel);	// 취소
			btnCancel.setBackgroundResource(R.drawable.btn_press_selector2);
			btnCancel.setOnClickListener(this);

			btnOk = (Button)findViewById(R.id.btnOk);	// 받기
			btnOk.setBackgroundResource(R.drawable.btn_press_selector1);
			btnOk.setOnClickListener(this);
		} catch (Exception e) {
			Utils.writeLog("[DispatchPopupActivity] initScreen Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * The root group goes last, so the views it also holds have already been handled one by one
	 * before its own recursive pass.
	 */
	private void initResource() {
		try {
			unbindDrawables(btnOk);
			unbindDrawables(btnCancel);
			unbindDrawables(tvMessage);
			unbindDrawables(tvTitle);
			unbindDrawables(vgMain);
		} catch (Exception e) {
			Utils.writeLog("[DispatchPopupActivity] initScreen Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Works depth first, clearing each background's callback so the drawable stops referring to
	 * its view, then empties a group only after its children are handled; a null view is skipped.
	 */
	private void unbindDrawables(View view) {
		if(view != null){
			try {
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
					view.setBackgroundDrawable(null);
				}
				if (view instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						unbindDrawables(((ViewGroup) view).getChildAt(i));
					}
					// A group that refuses removeAllViews is left as it is, and the walk carries
					// on.
					try{((ViewGroup) view).removeAllViews();}catch(Exception e){}
				}
			} catch (Exception e) {
				Utils.writeLog("[DispatchPopupActivity] unbindDrawables Error : " + e.toString(), 3);
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			initResource();
		} catch (Exception e) {
			Utils.writeLog("[DispatchPopupActivity] onDestroy Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Matches by identity against the stored buttons; a click from any other view sets no
			// result and leaves the popup open.
			if(v == btnCancel) {
				setResult(RESULT_CANCEL);
				finish();
			} else if(v == btnOk) {
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			Utils.writeLog("[DispatchPopupActivity] onClick Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
}
