package com.bellevik.ultari;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: what a user can't see or touch on a laid-out screen. Each shown control with an
 * id (a text, an image, a field, anything clickable) must have a size, lie in the window (or in
 * a scrolling parent that does), and a tap at its centre must reach it, not a clickable view
 * above it. A text or image the code hasn't filled yet may be 0 px.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        check(root, root, faults);
        return faults;
    }

    private static void check(View root, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && isControl(view)) {
            String name = name(view);
            Rect shown = new Rect();
            View scroller = scroller(view, root);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (scroller != null) {
                if (!scroller.getGlobalVisibleRect(shown) || shown.isEmpty()) {
                    faults.add(name + " is in a scrolling view that is off the screen");
                }
            } else if (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() / 2 || shown.height() < view.getHeight() / 2) {
                faults.add(name + " is off the screen");
            } else if (reacts(view)) {
                View hit = hit(root, shown.centerX(), shown.centerY());
                if (!isWithin(hit, view)) {
                    faults.add(name + " is covered by " + (hit == null ? "nothing that takes a tap" : name(hit)));
                }
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView && view.getId() == View.NO_ID)) {
            ViewGroup group = (ViewGroup) view;
            boolean pager = isPager(view);
            for (int i = 0; i < group.getChildCount(); i++) {
                // a pager's other pages wait beside the screen
                if (!pager || group.getChildAt(i).getGlobalVisibleRect(new Rect())) {
                    check(root, group.getChildAt(i), faults);
                }
            }
        }
    }

    private static boolean isControl(View view) {
        if (reacts(view)) {
            return true;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    private static boolean reacts(View view) {
        return view.isClickable() || view.isLongClickable() || view instanceof EditText;
    }

    /** The nearest parent that scrolls its content, or null. */
    private static View scroller(View view, View root) {
        for (ViewParent parent = view.getParent(); parent instanceof View && parent != root.getParent(); parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof AbsListView
                    || isPager((View) parent) || parent.getClass().getName().matches(".*(RecyclerView|NestedScrollView)")) {
                return (View) parent;
            }
        }
        return null;
    }

    private static boolean isPager(View view) {
        return view.getClass().getName().endsWith("ViewPager");
    }

    /** The view a tap at the point goes to, as Android hands it down: the topmost child that takes it. */
    private static View hit(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View taken = hit(group.getChildAt(i), x, y);
                if (taken != null) {
                    return taken;
                }
            }
        }
        return reacts(view) || view instanceof AbsListView || view instanceof ScrollView ? view : null;
    }

    private static boolean isWithin(View hit, View view) {
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    static String name(View view) {
        String id;
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = "#" + view.getId();
        }
        return view.getClass().getSimpleName() + " " + id;
    }
}
