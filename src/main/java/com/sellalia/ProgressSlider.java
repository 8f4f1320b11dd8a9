package com.sellalia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

// Custom view that displays a percent value based on how far we drag the thumb
public class ProgressSlider extends View {
	
	/***** Slider variables *****/
	private float progress;
	private int thumbWidth; // the width of the thumb that we drag
	private boolean dragging = false; // whether a pointer is currently dragging
	private Rect trackRect; // represents area that user can move thumb
	private Rect thumbRect; // represents location of the thumb, both starting location and current location
	private Rect fillRect; // for showing the slider position, helps slider render
	private float minX; // x coordinate of minimum slider drag location
	private float range; // represents the x range of the slider track
	private int minLeft; // smallest left coordinate for thumb rect
	private int maxRight; // largest right coordinate for thumb rect
	private int trackTop; // y coordinate for top of thumb rect
	private int trackBottom; // y coordinate for bottom of thumb rect
	private int touchSlop; // padding available around thumbRect that can be touched to drag
	
	/***** Text and text display variables *****/
	private String unit;
	private String label;
	private Paint paint;
			
	private int valueX; // x coordinate for the percent associated with this slider
	private int valueY; // y coordinate for the percent associated with this slider
	private int labelX; // x coordinate for the label for this slider
	private int labelY; // y coordinate for the label for this slider

    /** Constructor for progress slider */
    public ProgressSlider(Context context, float prg) {
    	
    	super(context);
    	// Only the starting fraction (0 to 1). onSizeChanged places the thumb from it. Dragging
    	// never updates it, so every size change puts the thumb back here.
    	progress = prg;
    	unit = ""; // start with empty string - the user should try to set this using setUnit()
    	
		// Returning true keeps the move and up events of the gesture coming to this view.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				handleTouch(event); // handle touch events on the slider
				return true;
			} 
		});
    	
    	paint = new Paint(Paint.ANTI_ALIAS_FLAG); // paint object
    	
    }
    
    /** 
     * Method to handle user touch events. Listens to presses in order to initiate drag mode.
     * Listens to move events in order to implement dragging, and listens to release in order to stop dragging.
     */
    public void handleTouch(MotionEvent event) {

    	PointF currentTouch; // type of our touch event
    	// Names the pointer that went down or up. It is only used for the down cases below.
    	int actionIndex = event.getActionIndex(); // get the action index

    	switch (event.getActionMasked()) {
        
    	// Active finger: push down event - initiate drag mode if the pointer lies within the bounds of the thumb
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        	
        	currentTouch = new PointF(); // create a new point
	        currentTouch.x = event.getX(actionIndex); // x coordinate of the push
	        currentTouch.y = event.getY(actionIndex); // y coordinate of the push
	        
        	// x must lie on the thumb itself, but y is widened by touchSlop. For example, at
        	// height 200 the band runs from -50 to 250, which is the whole view.
        	if(currentTouch.x >= thumbRect.left && currentTouch.x <= thumbRect.right) {
        		if(currentTouch.y <= thumbRect.bottom + touchSlop && currentTouch.y >= thumbRect.top - touchSlop) 
        			dragging = true; // initiate dragging
        	}
	        
        	break;
        	
        // Active finger: lift up event - stop dragging
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        // Any pointer lifting ends the drag, even one that never touched the thumb.
        case MotionEvent.ACTION_POINTER_UP:
        	if(dragging) 
	        	dragging = false;
	        break;
	        
        // Active finger: move event - move the thumb to the touch position
        case MotionEvent.ACTION_MOVE:
        	currentTouch = new PointF();
	        if(currentTouch != null) {
	        	// Follows pointer index 0, not necessarily the pointer that began the drag.
	        	currentTouch.x = event.getX(0); // x coordinate of the push
	        	currentTouch.y = event.getY(0); // y coordinate of the push
		        if(dragging) {
		        	
		        	// if within the bounds of the slide bar, align thumb with tap location
		        	if(currentTouch.x >= trackRect.left && currentTouch.x <= trackRect.right) {
		        		// The thumb's left edge follows the finger, so at trackRect.right the
		        		// thumb extends thumbWidth past the track end.
		        		thumbRect.left = (int) currentTouch.x;
			        	thumbRect.right = (int) (currentTouch.x + thumbWidth);
			        	fillRect.right = thumbRect.left;
		        	}
		        	// if left of the track, align thumb with min x position
		        	else if(currentTouch.x < trackRect.left) {
			        	// Clamped positions give progress exactly 0 here and 1 at maxRight.
			        	thumbRect.left = minLeft;
			        	thumbRect.right = minLeft + thumbWidth;
			        	fillRect.right = thumbRect.left;
		        	}
		        	// if right of the track, align thumb with max x position
		        	else if(currentTouch.x > trackRect.right) {
			        	thumbRect.left = maxRight;
			        	thumbRect.right = maxRight + thumbWidth;
			        	fillRect.right = thumbRect.left;
		        	}
		        }
	        }
	        break;
    	}
    	
    	// Redraws after every event, including ones that change nothing.
    	invalidate(); // forces a re-render of the view 
    }
    
    /** Obtain the value of this slider as a progress fraction */
    public float getProgress() {
    	// The thumb's left edge stores the value. For example, at width 1000: minLeft 200, range
    	// 550, left 475 gives 0.5.
    	return (thumbRect.left - minX)/range;
    }
    
    /** Render the ProgressSlider view*/
    @Override
    public void onDraw(Canvas canvas) {
    	
    	paint.setColor(Color.LTGRAY); // set paint color
    	canvas.drawRect(trackRect, paint);
    	
    	paint.setColor(Color.rgb(0, 100, 180)); // set paint color
    	canvas.drawRect(fillRect, paint);
    	
    	paint.setColor(Color.rgb(51, 51, 51)); // set paint color
    	canvas.drawRect(thumbRect, paint);
    	
    	paint.setColor(Color.LTGRAY); // set paint color
    	// draw the status of this slider in text form
    	canvas.drawText(((int)(((thumbRect.left - minX)/range)*100)) + " " + unit, valueX, valueY, paint);
    	// draw the label string
    	canvas.drawText(label, labelX, labelY, paint);
    }
    
    /** Method to pre-calculate the drawing parameters for this view. */
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
    	
    	// Obtain sizing measurements for the view as a whole
    	int viewHeight = getHeight();
    	int viewWidth = getWidth();
    	
    	// Set up appropriate sizing of our ProgressSlider
    	float widthRatio = viewWidth/100f;  // basis 100
    	// The track spans 20% to 75% of the width, and the thumb is a tenth of that span.
    	minLeft = (int)(widthRatio * 20); // value for min left coordinate of thumb rect
    	maxRight = (int)(widthRatio * 75); // value for max right coordinate of thumb rect
    	range = maxRight - minLeft; // calculate the range
    	minX = minLeft;
    	
    	float heightRatio = viewHeight/100f; // basis 100
    	trackTop = (int) (25 * heightRatio); // value for top coordinate of thumb rect
        trackBottom = (int) (75 * heightRatio); // value for bottom coordinate of thumb rect
        thumbWidth = (int) (range / 10); // width of thumb rect
        // Half the view height; see the hit test in handleTouch.
        touchSlop = (int) (50 * heightRatio);
        
    	// Pre-compute some measurements for drawing the thumb icon
    	int leftPos = (int) (minX + (progress * range));   	
       
    	// create appropriate rects for the slider
    	trackRect = new Rect(minLeft, trackTop, maxRight, trackBottom); // path of user drag
    	thumbRect = new Rect(leftPos, trackTop, leftPos + thumbWidth, trackBottom); // position of the thumb
    	fillRect = new Rect(minLeft, trackTop, thumbRect.left, trackBottom); // for showing slider position
    	
    	// set the displayed text in relation to the size of our slider and the rest of the window
    	valueX = trackRect.right + (viewWidth - trackRect.right)/3;
    	valueY = trackBottom - (int) (touchSlop * 0.4F);
    	// About 4% of the view width, from integer division.
    	paint.setTextSize(minLeft/5); // set the text size
    	labelX = minLeft/5;
    	labelY = valueY;
    
    }
    
    public void setLabel(String newLabel) {
    	label = newLabel; // place set label with new label
    }
    
    public void setUnit(String newUnit) {
    	unit = newUnit; // place set unit with new unit
    }
        
}
