/*
 * Places child views at absolute rectangles and animates them between two rectangles. measureView
 * writes a rectangle into a child's LayoutParams edges and, for animatable children, into its
 * frame. layoutChildren then places each child at those edges. animate feeds the interpolated time
 * to measureChildren, which blends each child's fromFrame into its toFrame, and the end listener
 * snaps children to their end rectangles.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class IGViewGroup extends ViewGroup implements IGAnimatable {
	
	public CGRect frame = new CGRect(0, 0, 0, 0);

	/**
	 * Both stay null until set, and measureChildren interpolates a child only when both are
	 * non-null.
	 */
	public CGRect fromFrame;
	public CGRect toFrame;
	
	public IGViewGroup(Context context) {
		super(context);
	}

	public IGViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IGViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes only this group from the specs; children are measured through measureView instead.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The passed bounds are unused, and each child goes to its own LayoutParams edges.
		layoutChildren();
	}
	
	public void layoutChildren() {
		int count = getChildCount();
		for (int i=0; i<count; i++) {
			View child = getChildAt(i);
			
			layoutView(child);			
		}
	}
	
	public void layoutView(View view) {
		// The cast holds for children added by addView, which converts other params through
		// generateLayoutParams.
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		//lp.left, top, right, bottom values are set by updateLayoutParams
		view.layout(lp.left, lp.top, lp.right, lp.bottom);
	}
	
	/**
	 * Stores the size and the absolute edges; for example left 10, top 20, width 100 and height 50
	 * give right 110 and bottom 70.
	 */
	private void updateLayoutParams(View child, int left, int top, int width, int height) {
		LayoutParams lp = (LayoutParams)child.getLayoutParams();
	    lp.height = height;
	    lp.width = width;
	    lp.bottom = top + height;
	    lp.right = left + width;
	    lp.left = left;
	    lp.top = top;
	    
	    // Edits the frame object in place, so after setNewFrame, where frame and toFrame are one
	    // object, toFrame changes too.
	    if (child instanceof IGAnimatable) {
	    	IGAnimatable animatable = (IGAnimatable)child;
	    	CGRect rect = animatable.getFrame();
	    	rect.x = left;
	    	rect.y = top;
	    	rect.width = width;
	    	rect.height = height;
	    }
	}
	
	/**
	 * Measures at exactly the stored size, with negative WRAP_CONTENT or MATCH_PARENT clamped to
	 * 0, so unset params measure as 0 by 0.
	 */
	public void measureView(View view) {
		LayoutParams lp = (LayoutParams)view.getLayoutParams();
		view.measure(
		          MeasureSpec.makeMeasureSpec(Math.max(lp.width,0),
		            MeasureSpec.EXACTLY), 
		          MeasureSpec.makeMeasureSpec(Math.max(lp.height,0),
		            MeasureSpec.EXACTLY));
	}
	
	public void measureView(View child, int left, int top, int width, int height) {
		updateLayoutParams(child, left, top, width, height);			
		measureView(child);
	}
	
	/**
	 * A null rect places the child at 0,0 with no size, and float values truncate toward zero, so
	 * 10.7 becomes 10.
	 */
	public void measureView(View child, CGRect rect) {
		if (rect == null)
			measureView(child, 0, 0, 0, 0);
		else
			measureView(child, (int)rect.x, (int)rect.y, (int)rect.width, (int)rect.height);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
	    return p instanceof LayoutParams;
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}
	
	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
	    // Only width and height carry over, and the edges stay at 0 until measureView sets them.
	    return new LayoutParams(p.width, p.height);
	}
	
	/**
	 * Overloads rather than overrides ViewGroup.measureChildren(int, int); value 0 is the
	 * fromFrame end and 1 the toFrame end.
	 */
	public void measureChildren(float value) {
		int count = getChildCount();
		for (int i=0; i<count; i++) {
			View child = getChildAt(i);
			if (child instanceof IGAnimatable) {
				IGAnimatable animatable = (IGAnimatable)child;
				if (animatable.getFromFrame() != null && animatable.getToFrame() != null) {
					CGRect transition = transitionRect(animatable.getFromFrame(), animatable.getToFrame(), value);
					animatable.setFrame(transition);
				}
				measureView(child, animatable.getFrame());
			}
			layoutView(child);
		}
	}
		
	
	
	/**
	 * Linear blend: from 10 to 30 at 0.25 gives 10 + 20 * 0.25 = 15, and values outside 0 to 1
	 * extrapolate.
	 */
	public float transitionFloat(float from, float to, float value) {
		return from + (to - from) * value;
	}

	public CGRect transitionRect(CGRect from, CGRect to, float value) {
		return new CGRect(
				transitionFloat(from.x, to.x, value),
				transitionFloat(from.y, to.y, value),
				transitionFloat(from.width, to.width, value),
				transitionFloat(from.height, to.height, value)
				);
	}
	
	/**
	 * Difference of window positions; for example a child at 150,300 and this group at 100,200
	 * give 50,100.
	 */
	public CGPoint getChildRelativeLocation(View child) {
	    int[] location = new int[2];
	    child.getLocationInWindow(location);
	    int[] root = new int[2];
	    getLocationInWindow(root);
	    int relativeLeft = location[0] - root[0];
	    int relativeTop = location[1] - root[1];
	    return new CGPoint(relativeLeft, relativeTop);
	}
	
	boolean _animating;
	
	public boolean isAnimating() {
		return _animating;
	}
	
	public void animate(final long duration, final IGAnimating animating) {
		
		Animation a = new Animation() {
		    @Override
		    protected void applyTransformation(float interpolatedTime, Transformation t) {
		    	super.applyTransformation(interpolatedTime, t);
		    	if (_animating) {
		    		boolean done = animating.tick(interpolatedTime);
		    		// When tick returns true the frames are not re-blended, but children are still
		    		// laid out.
		    		if (!done) {
		    			measureChildren(interpolatedTime);
		    		}
		    		//just redraws the child views based on their layoutparams values...
		    		layoutChildren();
		    	}
		    }
		};
		a.setDuration(duration);
		a.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Callbacks run in order: animate at start, tick on each frame, then animationDone
				// after the final layout.
				animating.animate();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				_animating = false;
				// Interpolating at 1 moves each animatable child to its toFrame end.
				measureChildren(1);
				layoutChildren();
				animating.animationDone();
			}
		});
		
		_animating = true;
		
		startAnimation(a);
		
	}

	@Override
	public void setNewFrame(CGRect rect) {
		// The current frame becomes the start, and frame and toFrame end up as the same object.
		fromFrame = frame;
		toFrame = rect;
		frame = rect;
	}

	@Override
	public CGRect getFrame() {
		return frame;
	}

	@Override
	public void setFrame(CGRect rect) {
		frame = rect;
	}


	@Override
	public CGRect getToFrame() {

		return toFrame;
	}

	@Override
	public CGRect getFromFrame() {
		return fromFrame;
	}

	@Override
	public void setToFrame(CGRect rect) {
		toFrame = rect;
		
	}

	@Override
	public void setFromFrame(CGRect rect) {
		fromFrame = rect;
		
	}


	/**
	 * Inner class, so its instances come from an IGViewGroup; the four edges are absolute
	 * positions inside this group.
	 */
	public class LayoutParams extends ViewGroup.LayoutParams {
	    public int left;
	    public int top;
	    public int right;
	    public int bottom;
	    
	    public LayoutParams(int width, int height) {
	    	super(width, height);	        
	    }	    
	    public LayoutParams() {
	        this(WRAP_CONTENT, WRAP_CONTENT);
	    }
	}


}
