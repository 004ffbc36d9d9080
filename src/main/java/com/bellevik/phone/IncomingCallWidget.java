/*
 * Hosts two slider views for an incoming call and turns touches on them into grab and trigger
 * callbacks. A touch-down on a handle is caught in onInterceptTouchEvent, which sets touching,
 * marks that slider grabbed and the other blocked, and reports the new grabbed state. Later moves
 * reach the grabbed slider through onTouchEvent until up, cancel or pointer-up releases both. The
 * left handle is optional: leftHandleEnabled decides whether it is built, laid out and hit-tested,
 * and setLeftHandle can switch it later. Touch-down and triggers vibrate, and every error is
 * logged instead of thrown.
 */
package com.bellevik.phone;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

public class IncomingCallWidget extends RelativeLayout implements UIConstants {

    private Context context;

    /**
     * Handle 1 is left and handle 2 is right; the left one stays null after init when
     * leftHandleEnabled is false, until setLeftHandle creates it.
     */
    IncomingCallWidgetView leftSlider;
    IncomingCallWidgetView rightSlider;

    /**
     * True from a touch-down on a handle until up, cancel or pointer-up; while set, every event is
     * intercepted and consumed here instead of reaching children.
     */
    boolean touching;

    DisplayMetrics displayMetrics;
    int screenHeight;

    /**
     * Receives grab and trigger callbacks; while null, touches are still tracked and vibrated but
     * nobody is told.
     */
    private IncomingCallWidget.OnTriggerListener triggerListener;

    private static final float ASPECT_RATIO = 1.6161616F;

    public static final int DEFAULT_SIZE = 640;

    /**
     * Compile-time switch for logMessage; with it false, logMessage writes nothing.
     */
    private final boolean legacyMode = false;

    private final String tag = "SMV";

    private Vibrator vibrator;

    /**
     * Vibration lengths in milliseconds: 30 on touch-down, 40 when a handle triggers.
     */
    private final long shortVibrateMs = 30;

    private final long longVibrateMs = 40;

    /**
     * Last state sent to the listener, kept so that repeated values are not reported twice.
     */
    private int grabbedState = OnTriggerListener.STATE_RELEASED;

    boolean coverLayout = false;

    boolean largeCover = false;

    boolean leftHandleEnabled = true;

    public interface OnTriggerListener {

        /**
         * No handle is grabbed.
         */
        public static final int STATE_RELEASED = 0;

        /**
         * The left handle is grabbed.
         */
        public static final int STATE_LEFT = 1;

        /**
         * The right handle is grabbed.
         */
        public static final int STATE_RIGHT = 2;

        /**
         * Called when a handle is triggered.
         * 
         * @param view The widget.
         * @param whichHandle
         */
        void onTrigger(View view, int whichHandle);

        /**
         * Called when the grabbed state changes.
         * 
         * @param view The widget.
         * @param grabbedState One of {@link #STATE_RELEASED}, {@link #STATE_LEFT}, or
         *            {@link #STATE_RIGHT}.
         */
        void onGrabbedStateChange(View view, int grabbedState);
    }

    public IncomingCallWidget(Context context) {
        super(context);
        try {
            // Context is stored before init because init needs it for WindowManager and slider
            // creation; if init fails the widget is left without sliders and the error is only
            // logged.
            this.context = context;
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] IncomingCallWidget(Context) error : "
                    + e.toString(), 3);
        }
    }

    public IncomingCallWidget(Context context, boolean coverLayout, boolean largeCover, boolean leftHandleEnabled) {
        super(context);
        try {
            this.context = context;
            // The flags are assigned before init, so a false leftHandleEnabled makes init skip the
            // left slider entirely.
            this.coverLayout = coverLayout;
            this.largeCover = largeCover;
            this.leftHandleEnabled = leftHandleEnabled;
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] IncomingCallWidget(Context, boolean, boolean, boolean) error : "
                    + e.toString(), 3);
        }
    }

    public IncomingCallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.context = context;
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] IncomingCallWidget(Context, AttributeSet) error : "
                    + e.toString(), 3);
        }
    }

    public IncomingCallWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            this.context = context;
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] IncomingCallWidget(Context, AttributeSet, int) error : "
                    + e.toString(), 3);
        }
    }

    /**
     * Both branches create the left slider when missing, so onLayout and touch handling find it
     * non-null once enabled; disabling only hides its container and makes layout and hit tests
     * skip it.
     */
    public void setLeftHandle(boolean mode) {
        try {
            if (mode) {
                if (leftSlider == null) {
                    leftSlider = new IncomingCallWidgetView(this, context, this, 1);
                }
                leftHandleEnabled = true;
                leftSlider.setContainerHidden(false);

            } else {
                if (leftSlider == null) {
                    leftSlider = new IncomingCallWidgetView(this, context, this, 1);
                }
                leftHandleEnabled = false;
                leftSlider.setContainerHidden(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] setLeftHandle error : " + e.toString(), 3);
        }
    }

    private void init() {
        try {
            logMessage("init");
            displayMetrics = new DisplayMetrics();
            // Reads the default display's metrics through WindowManager; screenHeight keeps the
            // height in pixels.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;

            // handle 1 is the left slider, handle 2 the right one
            if (leftHandleEnabled) {
                leftSlider = new IncomingCallWidgetView(this, context, this, 1);
            }
            // The right slider is always built; the left one only when enabled, matching the
            // leftHandleEnabled checks in onLayout and the touch methods.
            rightSlider = new IncomingCallWidgetView(this, context, this, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] init error : " + e.toString(), 3);
        }
    }

    public void handleResize(int width, int height, int parentHeight, int minEdgePadding) {
    }

    public void handleMove(int parentHeight, int x, int y, int minEdgePadding) {
    }

    public void onHandleHint(int whichHandle) {
    }

    public void onHandleHintClear(int whichHandle) {
    }

    public void setOnTriggerListener(IncomingCallWidget.OnTriggerListener listener) {
        triggerListener = listener;
    }

    final void dispatchTrigger(int whichHandle) {
        try {
            // Vibrates first, so the 40 ms feedback happens even when no listener is set.
            vibrate(longVibrateMs);
            if (triggerListener != null) {
                triggerListener.onTrigger(this, whichHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] dispatchTriggerEvent error : " + e.toString(),
                    3);
        }
    }

    final void setGrabbedState(int newState) {
        try {
            // Example: two touch-downs on the left handle report STATE_LEFT once; the following
            // release reports STATE_RELEASED.
            if (newState != grabbedState) {
                grabbedState = newState;
                if (triggerListener != null) {
                    triggerListener.onGrabbedStateChange(this, grabbedState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] setGrabbedState error : " + e.toString(),
                    3);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent places children first, then each enabled slider computes its own layout; a
        // null rightSlider after a failed init throws and is logged here.
        super.onLayout(changed, l, t, r, b);

        try {
            if (leftHandleEnabled) {
                leftSlider.makeLayout();
            }
            rightSlider.makeLayout();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] onLayout error : " + e.toString(), 3);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            boolean handled = false;
            final int action = event.getAction();
            final float x = event.getX();
            final float y = event.getY();

            // leftHit stays false while the left handle is disabled, so a null or hidden left
            // slider is never hit-tested.
            boolean leftHit = false;

            if (leftHandleEnabled) {
                leftHit = leftSlider.isHandleSelected(x, y);
            }

            boolean rightHit = rightSlider.isHandleSelected(x, y);

            // Not touching and no handle hit: do not intercept
            if (!touching && !leftHit && !rightHit) {
                // Returning false lets child views receive touches that start away from both
                // handles.
                return handled;
            }

            // slider states: 0 normal, 1 grabbed, 2 the other slider is grabbed
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    vibrate(shortVibrateMs);
                    touching = true;
                    if (leftHit) {
                        if (leftHandleEnabled) {
                            leftSlider.setState(1);
                        }
                        rightSlider.setState(2);
                        setGrabbedState(OnTriggerListener.STATE_LEFT);
                    } else if (rightHit) {
                        rightSlider.setState(1);
                        if (leftHandleEnabled) {
                            leftSlider.setState(2);
                        }
                        setGrabbedState(OnTriggerListener.STATE_RIGHT);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] onInterceptTouchEvent error : " + e.toString(),
                    3);
        }
        // Reached once a handle is hit or a gesture is in progress, and also after a caught
        // exception, so the gesture is taken from the children.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            // Events outside a handle gesture skip this block and are left to the superclass
            // below.
            if (touching) {
                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    // Any end of the gesture resets both sliders to normal and reports
                    // STATE_RELEASED.
                    case MotionEvent.ACTION_POINTER_UP:
                        touching = false;
                        if (leftHandleEnabled) {
                            leftSlider.setState(0);
                        }
                        rightSlider.setState(0);
                        setGrabbedState(OnTriggerListener.STATE_RELEASED);
                        handled = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Only a slider in state 1 (grabbed) follows the finger; the left one is
                        // checked first.
                        if (leftHandleEnabled
                                && leftSlider.getState() == 1) {
                            leftSlider.processMoveEvent(event);
                            handled = true;
                        } else if (rightSlider.getState() == 1) {
                            rightSlider.processMoveEvent(event);
                            handled = true;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] onTouchEvent error : " + e.toString(), 3);
        }

        // While touching, the event counts as consumed even when no slider processed a move; after
        // the up case, handled is already true, so that event is consumed as well.
        if (!handled && !touching) {
            handled = super.onTouchEvent(event);
        } else {
            handled = true;
        }

        return handled;
    }

    /**
     * Synchronized lazy lookup: the service is fetched through getContext() on first use and
     * reused afterwards; a missing service or refused permission throws, and the error is only
     * logged.
     */
    private synchronized void vibrate(long duration) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(duration);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("[IncomingCallWidget] vibrate error : " + e.toString(), 3);
        }
    }

    public void logMessage(String Msg) {
        if (legacyMode) {
            Log.d(tag, Msg);
        }
    }

}
