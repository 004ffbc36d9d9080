/*
 * Horizontal row of dot images acting as a page indicator, where the selected dot gets the
 * selected image and grows to 1.5 times its size with an animation. setup must run first, since it
 * builds the dot array that selectItem walks. Each dot carries a boolean tag that records whether
 * it is currently enlarged. scaleUp and scaleDown set this tag, and selectItem reads it to decide
 * which dots to shrink.
 */
package com.bellevik.ultari.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CircleAnimIndicator extends LinearLayout {
    private Context context;
    private ImageView[] indicators;
    /**
     * Margin in pixels on all four sides of each dot; it is read only inside setup, so changing it
     * later does not affect existing dots.
     */
    private int margin = 10;
    private int animDuration = 250;
    private int unselectedResId;
    private int selectedResId;

    public CircleAnimIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public CircleAnimIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Adds count new dots to this layout and selects index 0. With count 0 nothing is added and
     * selectItem does nothing. Calling setup again appends further dots without removing the
     * earlier ones.
     */
    public void setup(int count, int unselected, int selected) {
        unselectedResId = unselected;
        selectedResId = selected;
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.gravity = Gravity.CENTER;
            indicators[i].setLayoutParams(params);
            indicators[i].setImageResource(unselected);
            // Marks the dot as not enlarged, using the view's id as the tag key.
            indicators[i].setTag(indicators[i].getId(), false);
            this.addView(indicators[i]);
        }
        selectItem(0);
    }

    public void selectItem(int i) {
        for (int k = 0; k < indicators.length; k++) {
            // An index outside 0..count-1 matches no dot, so every enlarged dot shrinks and none
            // grows.
            if (k == i) {
                indicators[k].setImageResource(selectedResId);
                scaleUp(indicators[k], 1.0f, 1.5f);
            }
            else {
                // Only dots that were enlarged are shrunk, so dots already at normal size do not
                // replay a shrink animation.
                if ((boolean)indicators[k].getTag(indicators[k].getId())) {
                    indicators[k].setImageResource(unselectedResId);
                    scaleDown(indicators[k], 1.5f, 1.0f);
                }
            }
        }
    }

    public void scaleUp(final View view, final float start, final float end) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the final scale once the animation ends; only the drawing is scaled,
        // not the dot's layout size.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(animDuration);
        view.startAnimation(scaleAnimation);
        view.setTag(view.getId(), true);
    }

    public void scaleDown(final View view, final float start, final float end) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(animDuration);
        view.startAnimation(scaleAnimation);
        view.setTag(view.getId(), false);
    }
}
