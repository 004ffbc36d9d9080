/*
 * Clears a PinEntryView's four digit fields after a short pause. The background step sleeps twice
 * for 200 ms, about 400 ms in all. onPostExecute then resets the digits, empties the view's
 * pinBuffer and sets busy to false on the UI thread.
 */
package com.bellevik.ultari.control;

import android.os.AsyncTask;

class PinClearTask extends AsyncTask {
	final PinEntryView pinView;
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return simulateDelay((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		resetFields((String) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		handleProgress((Void[]) values);
	}

	PinClearTask(PinEntryView v) {
	pinView = v;
	}
	protected String simulateDelay(String... strings) {
		for (int i=0; i < 2; i++) {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				// An interrupt is only printed; the loop carries on and "Executed" is still
				// returned.
				e.printStackTrace();
			}
		}
		return "Executed";
	}		
	protected void resetFields(String result) {
		pinView.pinDigits[0].setText("");
		pinView.pinDigits[1].setText("");
		pinView.pinDigits[2].setText("");
		pinView.pinDigits[3].setText("");
		pinView.pinBuffer = "";
		pinView.busy = false;
	}

	protected void handleProgress(Void... values) {
	}
}
