/*
 * LinearLayout that ignores a request to become pressed while its parent is pressed; releasing the
 * press always goes through.
 */
package com.bellevik.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

/**
 * A layout that does not take the pressed state while its parent is pressed.
 */
public class DontPressWithParentLayout extends LinearLayout implements  UIConstants{
    public DontPressWithParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed)
    {       
        try{        
            // If the parent is missing or not a View, the cast or call throws; the error is logged
            // and the press is applied normally.
            if (pressed && ((View) this.getParent()).isPressed()) {
                return;
            } 
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[DontPressWithParentLayout]  error : "+e.toString(),3);
        }
        
        super.setPressed(pressed);
    }
}
