/*
 * Stand-in for com.woozzu.android.widget.IndexableListView (an outside list view with a side
 * index bar, served by no registry). This replacement is a ListView whose fast scroller shows
 * the sections of an adapter that implements SectionIndexer, which is the index the contact
 * list needs.
 */
package com.woozzu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        super.setFastScrollEnabled(enabled);
        // the index stays on screen, as a side index bar does
        setFastScrollAlwaysVisible(enabled);
    }
}
