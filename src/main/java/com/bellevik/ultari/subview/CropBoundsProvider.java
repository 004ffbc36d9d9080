package com.bellevik.ultari.subview;

import android.graphics.Rect;

import boommba.com.apps.prototypes.customphoto.customcropper.CropperViewAttacher;

class CropBoundsProvider implements CropperViewAttacher.IGetImageBounds {
	final PhotoEdit edit;
	
	CropBoundsProvider(PhotoEdit edit) {
		this.edit = edit;
	}
	
	@Override
	public Rect getImageBounds() {
		// Each float edge is cast to int, which truncates. For example, 10.9 becomes 10.
		Rect bounds = new Rect((int)boommba.com.apps.prototypes.customphoto.cropoverlay.a.a.LEFT.c(),
				(int)boommba.com.apps.prototypes.customphoto.cropoverlay.a.a.TOP.c(),
				(int)boommba.com.apps.prototypes.customphoto.cropoverlay.a.a.RIGHT.c(),
				(int)boommba.com.apps.prototypes.customphoto.cropoverlay.a.a.BOTTOM.c());
		return bounds;
	}
}
