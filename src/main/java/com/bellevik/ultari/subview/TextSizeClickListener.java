package com.bellevik.ultari.subview;

import android.view.View;

class TextSizeClickListener implements View.OnClickListener {
	final ConfigTextSize size;

	TextSizeClickListener(ConfigTextSize configTextSize) {
		this.size = configTextSize;
	}

	@Override
	public void onClick(View view) {
		if (this.size.sizeRadio1.isChecked())
			this.size.selectedSize = 1;
		else if (this.size.sizeRadio2.isChecked())
			this.size.selectedSize = 2;
		else if (this.size.sizeRadio3.isChecked())
			this.size.selectedSize = 3;
		else if (this.size.sizeRadio4.isChecked())
			this.size.selectedSize = 4;
	}
}
