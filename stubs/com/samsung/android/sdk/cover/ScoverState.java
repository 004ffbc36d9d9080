package com.samsung.android.sdk.cover;

/**
 * Stand-in for the vendor's cover state: open or closed (switch state), the cover's type and the
 * size of the window seen through it.
 */
public class ScoverState {
	public static final boolean SWITCH_STATE_COVER_OPEN = true;
	public static final boolean SWITCH_STATE_COVER_CLOSE = false;
	public static final int TYPE_FLIP_COVER = 0;
	public static final int TYPE_SVIEW_COVER = 1;
	public static final int TYPE_NFC_SMART_COVER = 255;

	private final boolean switchState;
	private final int type;
	private final int windowWidth;
	private final int windowHeight;

	public ScoverState(boolean switchState, int type, int windowWidth, int windowHeight) {
		this.switchState = switchState;
		this.type = type;
		this.windowWidth = windowWidth;
		this.windowHeight = windowHeight;
	}

	public boolean getSwitchState() {
		return switchState;
	}

	public int getType() {
		return type;
	}

	public int getWindowWidth() {
		return windowWidth;
	}

	public int getWindowHeight() {
		return windowHeight;
	}
}
