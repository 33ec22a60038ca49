/*
 * Base for drawing views with show and hide transitions. show and hide set the state flags. With a
 * duration of 0 or less they call showing or hiding with 1 at once; otherwise they store the point
 * and start an animation whose ticks pass the percent to showing or hiding. animationComplete ends
 * the transition and, for a hide, sets the view hidden if getShouldActuallyHide allows. Subclasses
 * draw in showing and hiding and may override getShouldActuallyHide.
 */
package com.lorvotor.controls;

public abstract class CPInteractionDrawingViewBase extends AnimatableDrawingView {
	
	private boolean _disableShowHideAnimation;
	public boolean setDisableShowHideAnimation(boolean value)
	{ 
		_disableShowHideAnimation = value;
		return value;
	}
	public boolean getDisableShowHideAnimation()
	{ 
		return _disableShowHideAnimation;
	}
	
	double _duration;
	@Override
    public double getDuration()
	{ 
		return _duration;
	}
	public void setDuration(double duration)
	{ 
		_duration = duration;
	}
	
	protected boolean _isHiding;
	protected boolean _isHidden;
	
	private boolean _isAnimatingShowHide;
	
	protected int _x;
	protected int _y;
	
	@Override
	public void setup() {	
		super.setup();
		
		this._isHiding = false;
		// Starts logically hidden, so the first show proceeds and a hide before any show does
		// nothing.
		this._isHidden = true;
	}
	
	public void show(int x, int y){		
		// A repeated show does nothing. When show/hide animation is disabled, show and hide both
		// do nothing at all, rather than running without animation.
		if (! _isHidden || this.getDisableShowHideAnimation()) return;
		this._isHiding = false;
		this._isHidden = false;
		
		// Made visible before any frames run so the show transition can be seen; on hide the view
		// stays visible until the animation completes.
		if (this.getShouldActuallyHide()){
			this.setIsHidden(false);
		}
		
		if (_duration <= 0){
			this.showing(1);
			this.render(false);
		}else{
			// Saved for subclasses; this class does not read them.
			_x = x;
			_y = y;
			_isAnimatingShowHide = true;
			
			startWhereWeLeftOff();
		}
	}
	
	public void hide(int x, int y){
	
		if (_isHidden || this.getDisableShowHideAnimation()) return;
		this._isHiding = true;
		this._isHidden = true;
		
		if (_duration <= 0){
			if (this.getShouldActuallyHide()){
				this.setIsHidden(true);
			}
			
			this.hiding(1);
			this.render(false);
		}else{
			_x = x;
			_y = y;
			_isAnimatingShowHide = true;
			
			startWhereWeLeftOff();
		}
	}
	
	protected void hiding(double percent){}
	
	protected void showing(double percent){}
	
	@Override
    public void tick(double percent) {
    	// Ticks arriving while no show/hide transition runs are ignored.
    	if (_isAnimatingShowHide){
	    	if (_isHiding){
	    		hiding(percent);
	    	}else{
	    		showing(percent);
	    	}
    	}
    }
    
	@Override
    public void animationComplete() {
    	if (_isAnimatingShowHide){
	    	if (_isHiding){
	    		if (this.getShouldActuallyHide()){
	    			this.setIsHidden(true);
	    		}
	    	}
	    	_isAnimatingShowHide = false;
    	}
    }
    
    public boolean getShouldActuallyHide(){
    	return false;
    }
}
