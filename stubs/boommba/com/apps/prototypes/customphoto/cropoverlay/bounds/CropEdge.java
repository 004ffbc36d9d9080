package boommba.com.apps.prototypes.customphoto.cropoverlay.bounds;

/**
 * Stand-in for the photo cropper library's crop edges: the four sides of the crop rectangle, in
 * the cropper view's coordinates, set by CropOverlayView.
 */
public enum CropEdge {
	LEFT, TOP, RIGHT, BOTTOM;

	private float position;

	public float getPosition() {
		return position;
	}

	public void setPosition(float position) {
		this.position = position;
	}

	public static float getCropWidth() {
		return RIGHT.position - LEFT.position;
	}

	public static float getCropHeight() {
		return BOTTOM.position - TOP.position;
	}
}
