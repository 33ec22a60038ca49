package com.lorvotor.controls;

// Specifies how you want the output content to be resized to fill its allocated space.
public enum Stretch 
{
	
	// The content will not be stretched to fill the output dimensions.
	NONE (0),
	
	// The content is resized to fill the destination dimensions.
	// The aspect ratio is not preserved.
	FILL (1),
	
	// The content is resized to fit in the destination dimensions while it preserves its native aspect ratio.
	UNIFORM (2),
	
	// The content is resized to fill the destination dimensions while it preserves its native aspect ratio.
	// If the aspect ratio of the destination rectangle differs from the source,
	// the source content is clipped to fit in the destination dimensions.
	UNIFORM_TO_FILL (3);

	/**
	 * The fixed number each constant carries, from 0 to 3.
	 */
	private int _value;

	private Stretch(int value){
		_value = value;
	}

	public int getValue(){
		return _value;
	}

	/**
	 * Maps a stored number back to its constant. Anything outside 0..3 returns null, so callers
	 * must handle null.
	 */
	public static Stretch valueOf(int value){
		switch (value){
			case 0:
				return NONE;
			case 1:
				return FILL;
			case 2:
				return UNIFORM;
			case 3:
				return UNIFORM_TO_FILL;
			default:
				return null;
				}
	}
}
