package com.bellevik.ultari;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost of the test host: the framework's own TabHost and TabSpec run. Robolectric's stock shadow adds each
 * tab's indicator to the TabHost itself instead of its TabWidget, so the tab strip stays empty and
 * a tap on a tab changes nothing.
 */
@Implements(TabHost.class)
public class ShadowFrameworkTabHost extends ShadowViewGroup {

    /** The framework's own TabSpec, whose indicator the framework's TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
