/*
 * RelativeLayout that measures itself to keep the video's height-to-width ratio while fitting
 * inside the space its parent offers.
 */
package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ProportionalRelativeLayout extends RelativeLayout{
	  /** Ratio = y/x */
	  public float mProportion = (float)MyApplication.VIDEO_HEIGHT/ MyApplication.VIDEO_WIDTH;
	  
	  public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	  }
	    
	  @Override
	  public void onMeasure(int widthMeasureSpec,
	      int heightMeasureSpec) {
	                    
	    int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	    int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

	    // Height for the given width, rounded up: width 1080 with ratio 1 gives 1080.
	    int calculatedHeight = (int) Math.ceil(((float)originalWidth)*mProportion);
	    
	    int newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(calculatedHeight,
	            View.MeasureSpec.getMode(heightMeasureSpec));
	    
	    // An offered height of 0 is treated as unconstrained, so only the width decides.
	    if (originalHeight==0){
	      super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	    }
	    else {
		      int calculatedWidth = (int) Math.ceil(((float)originalHeight)/mProportion);          
		      int newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(calculatedWidth, 
		              View.MeasureSpec.getMode(widthMeasureSpec)); 
		      // Both specs carry the same mode, so this comparison is a comparison of sizes. For
		      // 1080 by 1920 the offered height is larger, and the result is 1080 by 1080. For
		      // 1080 by 800 the height is kept and the width becomes 800.
		      if (heightMeasureSpec > newHeightMeasureSpec){
		        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
		      }
		      else {
		        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
		      }     

	    }    
	  } 
	}
