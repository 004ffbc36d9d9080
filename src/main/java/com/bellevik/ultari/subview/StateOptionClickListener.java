/*
 * When an option is clicked, records which state radio button is checked into
 * ConfigState.selectMode.
 */
package com.bellevik.ultari.subview;

import android.view.View;

class StateOptionClickListener implements View.OnClickListener {
	final ConfigState state;

	StateOptionClickListener(ConfigState configState) {
		this.state = configState;
	}

	@Override
	public void onClick(View view) {
		// The first checked button in this order wins, and each button maps to its own number,
		// e.g. stateRadio5 gives 5. With none checked, selectMode keeps its previous value.
		if (this.state.stateRadio1.isChecked())
			this.state.selectMode = 1;
		else if (this.state.stateRadio0.isChecked())
			this.state.selectMode = 0;
		else if (this.state.stateRadio2.isChecked())
			this.state.selectMode = 2;
		else if (this.state.stateRadio5.isChecked())
			this.state.selectMode = 5;
		else if (this.state.stateRadio3.isChecked())
			this.state.selectMode = 3;
		else if (this.state.stateRadio4.isChecked())
			this.state.selectMode = 4;
	}
}
