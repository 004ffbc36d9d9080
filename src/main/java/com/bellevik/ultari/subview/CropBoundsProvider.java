/*
 * Supplies the cropper's image-bounds callback by reading the current positions of the four crop
 * edges into a Rect. Fractional positions are truncated, so 10.7 becomes 10.
 */
package com.bellevik.ultari.subview;

import android.graphics.Rect;

import boommba.com.apps.prototypes.customphoto.cropoverlay.bounds.CropEdge;
import boommba.com.apps.prototypes.customphoto.customcropper.CropperViewAttacher;

class CropBoundsProvider implements CropperViewAttacher.IGetImageBounds {
	final PhotoEdit edit;
	
	CropBoundsProvider(PhotoEdit edit) {
		this.edit = edit;
	}
	
	@Override
	public Rect getImageBounds() {
		Rect bounds = new Rect((int)CropEdge.LEFT.getPosition(),
				(int)CropEdge.TOP.getPosition(),
				(int)CropEdge.RIGHT.getPosition(),
				(int)CropEdge.BOTTOM.getPosition());
		return bounds;
	}
}
