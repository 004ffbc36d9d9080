/*
 * Draws the small stroked ring around the handle centre and reports whether a touch point lies
 * near it. The owner view supplies its colour, density and the vertical offset used in the hit
 * test.
 */
package com.bellevik.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.bellevik.util.Utils;

public class TabCircleView extends View
{
    private Paint paint;
    private float radius;
	final IncomingCallWidgetView owner;
	
    public TabCircleView(IncomingCallWidgetView owner,Context context, float radius)
    {
        super(context);
        this.owner=owner;
        initPaint(radius);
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
            Utils.writeLog("[TabCircle] setAlpha error : " + e.toString(), 3);
        }
    }
    

    private void initPaint(float radius)
    {
        try
        {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setColor(owner.color);
            this.paint.setStyle(Paint.Style.STROKE);
            // Medium density gets a 3 px stroke and every other density 6 px. Colour and density
            // are read only here, so later changes on the owner do not reach this paint.
            if (owner.widget.displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                this.paint.setStrokeWidth(3.0F);
            } else {
                this.paint.setStrokeWidth(6.0F);
            }
            this.radius = radius;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[TabCircle] init error : " + e.toString(), 3);
        }
    }
    

    /**
     * Measures the distance from the point to the ring centre, taken from screen location and
     * shifted up by verticalOffset. It accepts anything below 1.3 radii, e.g. within 78 px for a
     * 60 px radius; any exception gives false.
     */
    public boolean isInsideCircle(float x, float y) {
        boolean flag = true;
        try
        {
            int[] location = new int[2];
            getLocationOnScreen(location);
            
            int i = location[0];
            int j = getWidth() / 2;
            float f1 = i + j;
            float f2 = location[1] + getHeight() / 2 - owner.verticalOffset;
            double d1 = Math.abs(x - f1);
            double d2 = Math.abs(y - f2);
            if (!(Math.sqrt(d2 * d2 + d1 * d1) / this.radius < 1.3D))
            {
                flag=false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            flag = false;
            Utils.writeLog("[IncomingCallWidget]  error : " + e.toString(), 3);
        }
        return flag;
    }
    

    /**
     * The radius is fixed at creation and the ring is centred in the view.
     */
    public void onDraw(Canvas canvas)
    {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.radius, this.paint);
    }
}
