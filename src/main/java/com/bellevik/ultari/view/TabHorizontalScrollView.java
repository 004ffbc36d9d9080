/*
 * Horizontal scroller for the tab strip that shows or hides two icons on MainActivity on each
 * redraw, depending on how far the strip is scrolled. keypadTabIcon tracks the content hidden past
 * the left edge, and homeIcon tracks the content hidden past the right edge.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.bellevik.ultari.MainActivity;

public class TabHorizontalScrollView extends HorizontalScrollView {
	/**
	 * The number of hidden pixels needed before an icon shows; exactly 40 still hides it, because
	 * both checks are strict.
	 */
	private static final int FADE_RANGE = 40;

	protected final int initialScroll = 0;

    public TabHorizontalScrollView(Context context) {
        super(context);
    }

    public TabHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	try{
			final int offset = this.computeHorizontalScrollOffset();
		    // delta is the width still hidden past the right edge. With range 1000 and width 400,
		    // offset 100 gives delta 500 and both icons show; offset 0 hides keypadTabIcon, and
		    // offset 600 gives delta 0 and hides homeIcon.
		    final int delta = this.computeHorizontalScrollRange() - (offset + this.getWidth());
		    this.getHeight();
		    
		    final int beginFade = offset;
		    final int endFade = delta;
		     
		    final Paint paint = new Paint();
		    paint.setColor(0xff8d9dd8);
		    
		    if (FADE_RANGE < beginFade) { //좌측 해당값 계산 비교
		    	if(MainActivity.getInstance().keypadTabIcon!=null){
		    		MainActivity.getInstance().keypadTabIcon.setVisibility(View.VISIBLE);	
		    	}
		    }else{
		    	if(MainActivity.getInstance().keypadTabIcon!=null){
		    		MainActivity.getInstance().keypadTabIcon.setVisibility(View.INVISIBLE);
		    	}
		    }
		    
		    if (FADE_RANGE < endFade) { //우측 해당값 계산 비교
		    	if(MainActivity.getInstance().homeIcon!=null){
		    		MainActivity.getInstance().homeIcon.setVisibility(View.VISIBLE);
		    	}
		    }else{
		    	if(MainActivity.getInstance().homeIcon!=null){
		    		MainActivity.getInstance().homeIcon.setVisibility(View.INVISIBLE);	
		    	}
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
    }
}
