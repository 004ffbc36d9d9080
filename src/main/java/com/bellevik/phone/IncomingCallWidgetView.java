/*
 * Builds one slide handle inside a frame added to the given parent and runs it as a three-state
 * machine. The handle has a centre image, a small tab ring, a row of three pulsing arrows and a
 * large target ring. setState switches the rings, arrows and centre fade between idle, active and
 * disabled. processMoveEvent then measures how far the touch has moved toward the target ring and
 * fades the handle to match; once the touch is close enough it reports the side to the widget and
 * queues a ResetRunnable. The arrow pulse is a self-rescheduling message loop in
 * ArrowAnimationHandler, started by showArrow and stopped by hideArrow, and the frame's visibility
 * callbacks call hideArrow or resetHandle.
 */
package com.bellevik.phone;

import com.bellevik.ui.R;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellevik.util.Utils;

class IncomingCallWidgetView {
    /**
     * These are the values setState reacts to; any other value is stored but changes nothing on
     * screen.
     */
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DISABLED = 2;
    public static final int STATE_IDLE = 0;
    final int arrowCount = 3;
    final IncomingCallWidget widget;
    private FrameLayout container;
    private Context context;
    private TargetCircleView targetCircle;
    private TabCircleView tabCircle;
    /**
     * Stroke colour for both rings, assigned in buildLayout before the rings are created because
     * their constructors copy it once. It stays 0 if side is neither 1 nor 2.
     */
    int color;
    private LinearLayout arrowLayout;
    /**
     * Holds the three arrows, filled by buildArrows, with index 0 leftmost in the row;
     * ArrowAnimationHandler and hideArrow read it, so it must be built before the first arrow
     * message.
     */
    ImageView[] arrowViews;
    private ImageView centerView;

    /**
     * 1 puts the handle at the left edge with left-pointing arrows and 2 at the right; side also
     * sets the arrow order, the brightness ramp and which way makeLayout shifts the frame.
     */
    int side = 0;
    private int state;
    private ViewGroup parent;
    /**
     * Set by isHandleSelected to a twentieth of the widget's measured height and subtracted from
     * both rings' screen centres in their hit tests.
     */
    int verticalOffset;
    /**
     * ArrowAnimationHandler switches on the literal 100, so this value must equal it.
     */
    private final int arrowMessageWhat = 100;
    private final int cycleDelay = 900;
    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this object
     * must be created on a thread that has one, normally the UI thread that also owns these views.
     */
    private Handler handler = new ArrowAnimationHandler(this);
    private final int longDelay = 900;
    private final int stepDelay = 150;
    private final int targetAnimDuration = 400;
    private final int tabAnimDuration = 200;

	/**
	 * Build failures are logged rather than thrown, so a caller can receive an object whose views
	 * are partly or wholly null.
	 */
	public IncomingCallWidgetView(IncomingCallWidget widget,Context context, ViewGroup parent,
									int side) {
		this.widget = widget;
        try {

            this.context = context;
            this.side = side;
            this.parent = parent;
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] Handle error : " + e.toString(), 3);
        }
    }

    /**
     * Creates every view and adds the frame to parent. Child order matters because later children
     * draw on top: the target ring covers the arrows, which cover the tab ring and centre image.
     */
    private void buildLayout() {

        try
        {
            this.state = 0;
            this.container = new VisibilityFrameLayout(this, this.context);

            RelativeLayout.LayoutParams containerParams = null;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The frame side is 91/128 of the shorter screen edge; for example, 1080×1920 gives
            // 1080*91/128 = 767 px, which also sizes the target ring and the arrow spacing.
            int size = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 91 / 128;

            // Cover layouts pin the frame to the parent top. The large variant takes its height
            // from the widget's screen height and has a negative bottom margin, while the small
            // one is a fixed 400 px tall.
            if(widget.coverLayout){
                if(widget.largeCover){
                    int height = Math.round(widget.screenHeight/1.6161616f);
                    containerParams = new RelativeLayout.LayoutParams(size, height);

                    containerParams.bottomMargin=-500;
                }else {
                    containerParams = new RelativeLayout.LayoutParams(size, 400);
                }
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }else{

                // Without a cover layout the frame is a size×size square at the parent bottom.
                containerParams = new RelativeLayout.LayoutParams(size, size);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            }

            // The tab and target rings size themselves and sit centred over the handle.
            FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // The centre image dimensions also give the tab ring its radius, half the centre
            // width.
            int width = (int) this.widget.getResources().getDimension(R.dimen.incoming_slider_center_width);
            int height = (int) this.widget.getResources().getDimension(R.dimen.incoming_slider_center_height);
            FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

            this.centerView = new ImageView(this.context);
            this.container.addView(this.centerView, centerParams);

            // Besides the colour, side picks the horizontal edge rule and the centre background; a
            // side other than 1 or 2 gets neither an edge rule nor a background.
            if (this.side == 1) {
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                this.centerView.setBackgroundResource(R.drawable.sliding_handle_bg);
                this.color = 0xFF61A115;
            } else if (this.side == 2) {
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if(widget.leftHandleEnabled) {
                    this.centerView.setBackgroundResource(R.drawable.right_handle_bg);
                }else {
                    this.centerView.setBackgroundResource(R.drawable.sliding_handle_bg_right);
                }
                this.color = 0xFFA81A0F;
            }

            // Both rings start invisible; showTarget, resetState and resetHandle toggle them.
            this.tabCircle = new TabCircleView(this, this.context, width / 2);
            this.tabCircle.setVisibility(View.INVISIBLE);
            this.container.addView(this.tabCircle, ringParams);
            
            buildArrows(this.container, size);

            // The target ring radius is half the frame size; TargetCircleView trims its stroke
            // allowance from this value.
            this.targetCircle = new TargetCircleView(this, this.context, size / 2);
            this.targetCircle.setVisibility(View.INVISIBLE);
            this.container.addView(this.targetCircle, ringParams);

            this.container.setLayoutParams(containerParams);
            this.parent.addView(this.container);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] init error : " + e.toString(), 3);
        }
    }
    
    /**
     * Lays the three arrows in a horizontal row with spacers between them, each with a fixed alpha
     * stepping 20 per cent between neighbours. It then pins the row to one edge of the frame with
     * a margin.
     */
    private void buildArrows(FrameLayout frame, int hgt)
    {
        try
        {
            this.arrowLayout = new LinearLayout(this.context);
            this.arrowViews = new ImageView[3];
            int gravity = 0;
            // Spacers between arrows are 1/32 of the frame size (e.g. 767/32 = 23 px). The edge
            // spacer is a fixed 50 px and is only added for a large cover.
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(hgt * 1 / 32, hgt * 1 / 32, 0.0F);
            LinearLayout.LayoutParams edgeSpacerParams = new LinearLayout.LayoutParams(50, 50, 0.0F);
            int arrowWidth = (int)this.widget.getResources().getDimension(R.dimen.incoming_arrow_width);
            int arrowHeight = (int)this.widget.getResources().getDimension(R.dimen.incoming_arrow_height);
            
            for (int k = 0; k < 3; k++)
            {
                this.arrowViews[k] = new ImageView(this.context);
                this.arrowViews[k].setLayoutParams(new RelativeLayout.LayoutParams(arrowWidth, arrowHeight));
                int n;
                int resId;
                // Side 1 ramps up left to right: n = 255*(1-0.2*(2-k)) gives 153, 204 and 255 for
                // k = 0, 1 and 2. Spacers go before every arrow but the first, and the edge spacer
                // follows the last.
                if (this.side == 1) {
                    resId = R.drawable.left_arrow48x48;
                    gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    n =  (int) (255.0F * (1.0F - 20.0F * (3 - k - 1) / 100.0F));
                    if (k != 0) {
                        this.arrowLayout.addView(new View(this.context), spacerParams);
                    }
                    this.arrowLayout.addView(this.arrowViews[k]);
                    if(widget.largeCover) {
                        if (k == 2) {
                            this.arrowLayout.addView(new View(this.context), edgeSpacerParams);
                        }
                    }
                }else{
                    // Other sides reverse the ramp to 255, 204 and 153, put spacers after every
                    // arrow but the last, and put the edge spacer before the first;
                    // ArrowAnimationHandler still walks the arrows from the faintest.
                    n =  (int) (255.0F * (1.0F - 20.0F * k / 100.0F));
                    resId = R.drawable.right_arrow48x48;
                    gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    if(widget.largeCover) {
                        if (k == 0) {
                            this.arrowLayout.addView(new View(this.context), edgeSpacerParams);
                        }
                    }
                    this.arrowLayout.addView(this.arrowViews[k]);
                    if (k != 2) {
                        this.arrowLayout.addView(new View(this.context), spacerParams);
                    }
                }
                this.arrowViews[k].setImageResource(resId);
                this.arrowViews[k].setAlpha(n);
            }

            // gravity holds the value from the last loop pass, which is the same on every pass for
            // a given side.
            frame.addView(this.arrowLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            // FrameLayout.LayoutParams extends MarginLayoutParams, so the cast holds. The margin
            // of 9/80 of the frame (e.g. 767*9/80 = 86 px) keeps the row off the edge its gravity
            // pins it to.
            ViewGroup.MarginLayoutParams arrowLayoutParams = (ViewGroup.MarginLayoutParams)this.arrowLayout.getLayoutParams();
            if (this.side == 1) {
                arrowLayoutParams.rightMargin = (hgt * 9 / 80);
            } else {
                arrowLayoutParams.leftMargin = (hgt * 9 / 80);
            }
            this.arrowLayout.setLayoutParams(arrowLayoutParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] makeArrowViews error : " + e.toString(), 3);
        }
    }
    
    /**
     * Changing the frame's visibility fires VisibilityFrameLayout's callbacks, so hiding stops the
     * arrow loop and showing resets the rings and restarts it.
     */
    void setContainerHidden(boolean hidden) {
        try
        {
            if (hidden) {
                this.container.setVisibility(View.INVISIBLE);
            }else{
                this.container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] hideLeft error : " + e.toString(), 3);
        }
    }
    
    /**
     * Only acts while the frame and all its ancestors are visible and attached. The hasMessages
     * check stops a second pulse loop from starting when one is already queued.
     */
    private void showArrow()
    {
        try
        {
            if (this.container.isShown()) {
                this.arrowLayout.setVisibility(View.VISIBLE);
                if (!this.handler.hasMessages(arrowMessageWhat)) {
                    this.handler.sendEmptyMessage(arrowMessageWhat);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] showArrow error : " + e.toString(), 3);
        }
    }
    
    /**
     * Removing queued messages first ends the pulse loop. Clearing every arrow's animation means
     * the next loop starts again from the first arrow in walk order.
     */
    final void hideArrow()
    {
        try
        {
            this.handler.removeMessages(arrowMessageWhat);
            this.arrowLayout.setVisibility(View.INVISIBLE);
            for (ImageView arrowView : this.arrowViews) {
                arrowView.clearAnimation();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] hideArrow error : " + e.toString(), 3);
        }
    }

    /**
     * Builds the pulse for one arrow: alpha falls from full to 60 per cent over 900 ms, speeding
     * up toward the end. If loading the interpolator fails, the animation is still returned with
     * its duration set.
     */
    final AlphaAnimation makeArrowAnimation()
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.6F);
        try
        {
            alphaAnimation.setDuration(cycleDelay);
            alphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(this.context, android.R.anim.accelerate_interpolator));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] makeArrowAnimation error : " + e.toString(), 3);
        }
        return alphaAnimation;
    }
    
    /**
     * Shifts the frame outward past its aligned edge and down by a twentieth of its height. It
     * reads the frame's current size and position, so it only has an effect after a layout pass,
     * and a later layout of the parent can replace these bounds.
     */
    public void makeLayout()
    {
        try
        {
            WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            // Also refreshes the widget's shared display metrics, which TabCircleView reads for
            // its stroke width when created.
            windowManager.getDefaultDisplay().getMetrics(this.widget.displayMetrics);
            int x = 0;
            // Densities outside hdpi through xxxhdpi use 46/128 of the frame width on screens
            // narrower than 800 px, and every other case uses 37/128. For example, a 767 px frame
            // moves 767*46/128 = 275 px or 767*37/128 = 221 px.
            if ((this.widget.displayMetrics.densityDpi != DisplayMetrics.DENSITY_XHIGH)
                    && (this.widget.displayMetrics.densityDpi != DisplayMetrics.DENSITY_HIGH)
                    && (this.widget.displayMetrics.densityDpi != DisplayMetrics.DENSITY_XXHIGH)
                    && (this.widget.displayMetrics.densityDpi != DisplayMetrics.DENSITY_XXXHIGH)) {
                if (this.widget.displayMetrics.widthPixels >= 800) {
                    x = this.container.getWidth() * 37 / 128;
                } else {
                    x = this.container.getWidth() * 46 / 128;
                }
            } else {
                x = this.container.getWidth() * 37 / 128;
            }
            if (this.side == 1)
            {
                // Side 1 moves left by x; on a large cover the incoming_center_right_space
                // dimension is added back.
                x = this.container.getLeft() - x;
                int y = this.container.getTop() + this.container.getHeight() / 20;
                if(widget.largeCover) {
                    x = x+(int) (this.widget.getResources().getDimension(R.dimen.incoming_center_right_space));
                }
                this.container.layout(x, y, x + this.container.getWidth(), y + this.container.getHeight());
            }
            else if (this.side == 2)
            {
                // Side 2 mirrors this, moving right and subtracting the same dimension on a large
                // cover.
                x = x + this.container.getLeft();
                int y = this.container.getTop() + this.container.getHeight() / 20;
                if(widget.largeCover) {
                    x = x-(int) (this.widget.getResources().getDimension(R.dimen.incoming_center_right_space));
                }
                this.container.layout(x, y, x + this.container.getWidth(), y + this.container.getHeight());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] makeLayout error : " + e.toString(), 3);
        }
    }
    
    /**
     * Stores the new state before reacting, so code it triggers sees the updated value. Returning
     * to idle animates the target away only when coming from active and restores the handle only
     * when coming from disabled; idle from idle changes nothing. Active and disabled react
     * whatever the previous state was.
     */
    public void setState(int newState)
    {
        try
        {
            int oldState = this.state;
            this.state = newState;
            switch (newState)
            {
                case STATE_IDLE:
                    if (oldState==STATE_ACTIVE)
                    {
                        resetState();
                    }
                    else if (oldState==STATE_DISABLED)
                    {
                        enableHandle();
                    }
                    break;
                case STATE_ACTIVE:
                    showTarget();
                    break;
                case STATE_DISABLED:
                    disableHandle();
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] setState error : " + e.toString(), 3);
        }

    }

    public int getState() {
        return state;
    }

    /**
     * Grows the target ring from 30 per cent to full size while fading it in over 400 ms, with
     * fill-after so it stays at full scale. Paint alpha starts at 97, the floor that
     * processMoveEvent raises by up to 158 to reach 255.
     */
    private void showTarget()
    {
        try
        {
            AnimationSet animationSet = new AnimationSet(true);
            // Pivot values are absolute pixels within the ring view, taken as its half-width on
            // both axes.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, this.targetCircle.getWidth() / 2, this.targetCircle.getWidth() / 2);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(new AlphaAnimation(0.0F, 1.0F));
            animationSet.setDuration(targetAnimDuration);
            animationSet.setInterpolator(AnimationUtils.loadInterpolator(this.context, android.R.anim.decelerate_interpolator));
            animationSet.setFillAfter(true);
            this.targetCircle.startAnimation(animationSet);
            this.targetCircle.setPaintAlpha(97);
            this.targetCircle.setVisibility(View.VISIBLE);
            this.tabCircle.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] showTarget error : " + e.toString(), 3);
        }
    }
    

    /**
     * Reverses showTarget: the ring shrinks and fades over 400 ms. The tab ring gets full paint
     * alpha back after move events lowered it, the arrows restart, and the centre image loses any
     * fade left by move events.
     */
    private void resetState()
    {
        try
        {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.3F, 1.0F, 0.3F, this.targetCircle.getWidth() / 2, this.targetCircle.getWidth() / 2);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(new AlphaAnimation(1.0F, 0.0F));
            animationSet.setDuration(targetAnimDuration);
            animationSet.setInterpolator(AnimationUtils.loadInterpolator(this.context, android.R.anim.accelerate_interpolator));
            // Clearing first drops showTarget's fill-after animation so this one starts from full
            // size. A parent still draws a child that has an animation, so the shrink stays
            // visible after the INVISIBLE call below.
            this.targetCircle.clearAnimation();
            this.targetCircle.startAnimation(animationSet);
            this.targetCircle.setVisibility(View.INVISIBLE);
            this.tabCircle.setPaintAlpha(255);
            this.tabCircle.setVisibility(View.INVISIBLE);
            showArrow();
            this.centerView.clearAnimation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] reset error : " + e.toString(), 3);
        }
    }
    

    /**
     * Reaches the same end state as resetState at once, with no ring animation;
     * VisibilityFrameLayout calls it whenever the frame or its window becomes visible. It leaves
     * state unchanged.
     */
    final void resetHandle()
    {
        try
        {
            this.targetCircle.clearAnimation();
            this.targetCircle.setVisibility(View.INVISIBLE);
            this.tabCircle.setPaintAlpha(255);
            this.tabCircle.setVisibility(View.INVISIBLE);
            showArrow();
            this.centerView.clearAnimation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] initHandle error : " + e.toString(), 3);
        }
    }

    /**
     * Dims the centre image to 35 per cent over 200 ms and holds it there with fill-after, hides
     * the tab ring and stops the arrows.
     */
    private void disableHandle()
    {
        try
        {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.35F);
            alphaAnimation.setDuration(tabAnimDuration);
            alphaAnimation.setFillAfter(true);
            this.centerView.startAnimation(alphaAnimation);
            this.tabCircle.setVisibility(View.INVISIBLE);
            hideArrow();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] setDisable error : " + e.toString(), 3);
        }
    }
    

    /**
     * Undoes disableHandle: fades the centre image from 35 per cent back to full over 200 ms and
     * restarts the arrow loop if the frame is shown.
     */
    private void enableHandle()
    {
        try
        {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.35F, 1.0F);
            alphaAnimation.setDuration(tabAnimDuration);
            alphaAnimation.setFillAfter(true);
            this.centerView.startAnimation(alphaAnimation);
            this.tabCircle.setVisibility(View.INVISIBLE);
            showArrow();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] setEnable error : " + e.toString(), 3);
        }
    }
    

    /**
     * Ignored unless the state is active. The touch point is compared with ring centres taken from
     * getLocationOnScreen and shifted up by verticalOffset, so the result depends on
     * isHandleSelected having run for this touch.
     */
    public void processMoveEvent(MotionEvent event)
    {
        try
        {
            if (this.state == STATE_ACTIVE)
            {
                float x = event.getX();
                float y = event.getY();
                // Reaching 95 per cent of the target radius fires the handle: both rings jump to
                // their end look, the widget is told which side fired and is released from its
                // grab, and ResetRunnable returns the sliders to idle 500 ms later. Until then
                // state stays active.
                if (this.targetCircle.isThresholdReached(x, y))
                {
                    this.targetCircle.clearAnimation();
                    this.tabCircle.clearAnimation();
                    this.targetCircle.setPaintAlpha(255);
                    this.targetCircle.invalidate();
                    this.tabCircle.setPaintAlpha(0);
                    this.tabCircle.invalidate();
                    this.widget.touching=false;
                    this.widget.dispatchTrigger(this.side);
                    this.widget.setGrabbedState(0);
                    this.handler.postDelayed(new ResetRunnable(this), 500L);
                }
                else
                {
                    // Arrows show only while the touch stays within 1.3 tab radii of the tab
                    // centre.
                    if (this.tabCircle.isInsideCircle(x, y)) {
                        showArrow();
                    } else {
                        hideArrow();
                    }
                    // d is distance divided by the target radius, always below 0.95 in this
                    // branch. For example, d = 0.5 sets the centre image to 50 per cent, tab alpha
                    // to 255-127 = 128 and target alpha to 79+97 = 176. The alpha animation has no
                    // duration, so with fill-after it applies at once.
                    double d = this.targetCircle.getProximityRatio(x, y);
                    this.centerView.clearAnimation();
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 1.0F - (float)(255.0D * d) / 255.0F);
                    alphaAnimation.setFillAfter(true);
                    this.centerView.startAnimation(alphaAnimation);
                    this.tabCircle.setPaintAlpha(255 - (int)(255.0D * d));
                    this.targetCircle.setPaintAlpha((int)(d * 158.0D) + 97);
                    this.targetCircle.invalidate();
                    this.tabCircle.invalidate();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] processMoveEvent error : " + e.toString(), 3);
        }
    }
    

    /**
     * Tests a touch against the handle. It first sets verticalOffset, which both rings subtract in
     * their hit tests, then checks whether the point is within 1.3 tab radii of the tab centre;
     * the check runs even if setting the offset failed.
     */
    public boolean isHandleSelected(float x, float y) {
        boolean selected = false;
        try
        {
            ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.widget.displayMetrics);
            // For example, a 1700 px tall widget gives an offset of 85 px.
            this.verticalOffset = (this.widget.getMeasuredHeight() / 20);
            if (this.verticalOffset < 0) {
                this.verticalOffset = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] isHandleSelected error : " + e.toString(), 3);
        }
        selected = this.tabCircle.isInsideCircle(x, y);
        return selected;
    }
    
}
