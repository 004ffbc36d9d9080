package com.bellevik.ultari.view;

/**
 * "HybridApp", the object ExAccountView hands to the join and find-account pages of its web panel.
 * Those pages are not in this build and no code calls into it, so it offers no methods.
 */
class WebBridge {
	final ExAccountView accountView;

	WebBridge(ExAccountView a) {
		accountView = a;
	}
}
