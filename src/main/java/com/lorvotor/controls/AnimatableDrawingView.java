package com.lorvotor.controls;

/**
 * Drawing view driven by an AnimationHelper. Each change of the eased percent goes to tick() and
 * is followed by a forced render.
 */
public abstract class AnimatableDrawingView extends DrawingViewBase implements AnimationHelperDelegate
{
	// region Tick

	public abstract void tick(double tickTime);

	// endregion

    // region Animational Delegate

    public abstract double getDuration();

    public abstract void animationComplete();

    // endregion

    // region Fields
    AnimationHelper _animator;
    // region hide parent methods

    @Override
    public void setup()
    {
        super.setup();
        // setup() must run before start, stop, startWhereWeLeftOff or getPercent, because those
        // use the animator created here.
        _animator = new AnimationHelper(this);

    }
    // endregion

    // region Animational Delegate

    @Override
	public double animationDuration()
	{
		return this.getDuration();
	}

	/**
	 * tick runs before render(true), so each frame draws the state for the new percent.
	 */
	@Override
	public void animationTick(double percent)
	{
		// Tick
		this.tick(percent);

		// Force a render
		this.render(true);
	}

	@Override
	public void animationFinished()
	{
		// Call the complete method
		this.animationComplete();
	}

	// endregion

	// region Public methods

	public void startWhereWeLeftOff()
	{
		this._animator.startWhereWeLeftOff();
	}

	public void start()
	{
		this._animator.start();
	}

	public void stop()
	{
		this._animator.stop();
	}

	// endregion

	// endregion

	// region audit helpers

	public double getPercent()
	{
		return this._animator.getPercent();
	}

	// endregion
}
