/*
 * Draws the large stroked ring the handle is dragged toward and turns a touch point into a
 * distance ratio against it. IncomingCallWidgetView uses that ratio to fade the handle and to
 * decide when the drag fires.
 */
package com.bellevik.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bellevik.util.Utils;

public class TargetCircleView extends View
{
    private Paint paint;
    private float radius;

	final IncomingCallWidgetView owner;

    public TargetCircleView(IncomingCallWidgetView owner,Context context, float radius)
    {
        super(context);
        this.owner=owner;
        initPaint(radius);
    }
    
    private void initPaint(float radius)
    {
        try
        {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setColor(owner.color);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(3.0F);
            // The drawn radius is trimmed by four stroke widths, 12 px, so a 383 px request
            // becomes 371 px; ratios are measured against this trimmed value.
            this.radius = (radius - 4.0F * this.paint.getStrokeWidth());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[TargetCircle] init error : " + e.toString(), 3);
        }
    }

    public void setPaintAlpha(int alpha)
    {
        try
        {
            if (this.paint != null) {
                this.paint.setAlpha(alpha);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[TargetCircle] setAlpha error : " + e.toString(), 3);
        }
    }

    /**
     * Fires once the point is at least 95 per cent of the radius from the centre, e.g. 352.45 px
     * for a 371 px radius.
     */
    public boolean isThresholdReached(float x, float y)
    {

        boolean flag = false;
        try
        {
            if (getProximityRatio(x,y) >= 0.95D) {
                flag = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[TargetCircle] isThresholdReached error : " + e.toString(), 3);
        }
        return flag;
    }
    
    /**
     * Returns the distance from the point to the ring centre, taken from screen location shifted
     * up by verticalOffset, divided by the radius: 0 at the centre and 1 on the ring. An exception
     * returns 0, which never reaches the threshold.
     */
    public double getProximityRatio(float x, float y)
    {
        double d1 = 0.0D;
        try
        {
            int[] location = new int[2];
            getLocationOnScreen(location);
            float f1 = location[0] + getWidth() / 2;
            float f2 = location[1] + getHeight() / 2 - owner.verticalOffset;
            double d2 = Math.abs(x - f1);
            double d3 = Math.abs(y - f2);
            d1 = Math.sqrt(d3 * d3 + d2 * d2) / this.radius;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[TargetCircle] getTargetProximityRatio error : " + e.toString(), 3);
        }
        return d1;
    }
    
    public void onDraw(Canvas canvas)
    {
        try
        {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.radius, this.paint);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[TargetCircle] onDraw error : " + e.toString(), 3);
        }
    }
}
