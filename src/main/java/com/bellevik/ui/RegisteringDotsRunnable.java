package com.bellevik.ui;

/** Animates the registering dots of ChooseSViewCoverDialog every 500 ms while it is posted. */
class RegisteringDotsRunnable implements Runnable {
	final ChooseSViewCoverDialog dialog;

	RegisteringDotsRunnable(ChooseSViewCoverDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		String dots = dialog.tvDot.getText().toString();
		dialog.tvDot.setText(dots.length() < 3 ? dots + "." : "");
		dialog.mHandler.postDelayed(this, 500);
	}
}
