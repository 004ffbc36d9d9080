/*
 * When an option is clicked, records which text-size radio button is checked into
 * ConfigTextSize.textSizeMode.
 */
package com.bellevik.ultari.subview;

import android.view.View;

class TextSizeClickListener implements View.OnClickListener {
	final ConfigTextSize size;

	TextSizeClickListener(ConfigTextSize configTextSize) {
		this.size = configTextSize;
	}

	@Override
	public void onClick(View view) {
		// Radio 1 to 4 map to modes 1 to 4. With none checked, textSizeMode keeps its previous
		// value.
		if (this.size.textSizeRadio1.isChecked())
			this.size.textSizeMode = 1;
		else if (this.size.textSizeRadio2.isChecked())
			this.size.textSizeMode = 2;
		else if (this.size.textSizeRadio3.isChecked())
			this.size.textSizeMode = 3;
		else if (this.size.textSizeRadio4.isChecked())
			this.size.textSizeMode = 4;
	}
}
