package com.lorvotor.controls;

/**
 * Specifies the possible states of a gesture recognizer.
 */
public enum GestureState
{
	/**
	 * POSSIBLE
	 * The recognizer's initial state.
	 */
	POSSIBLE(0),
	
	/**
	 * BEGAN
	 * The recognizer received touch objects that indicate the gesture has begun but has not changed.
	 */
    BEGAN(1),
    
	/**
	 * CHANGED
	 * The recognizer received touch objects that indicate a continuous gesture, such as a pinch or rotation, has changed.
	 */
    CHANGED(2),

	/**
	 * ENDED
	 * The recognizer received touch objects that indicate the gesture has ended.
	 */
	ENDED(3),

	/**
	 * CANCELLED
	 * The gesture was cancelled.
	 */
    CANCELLED(4),

	/**
	 * FAILED
	 * The recognizer received touch objects that cannot correspond to the gesture recognizer, thereby causing it to fail 
	 * recognition.
	 */
	FAILED(5);

	private int _value;
	GestureState(int value) { _value = value; }
	public int getValue() { return _value; }

	/**
	 * The codes match declaration order, but this explicit switch is what defines the mapping.
	 * Reordering the constants does not change it. Any code other than 0 to 5 returns null.
	 */
	public static GestureState valueOf(int value)
	{
		GestureState result = null;
		switch (value)
		{
			case 0:
				result = POSSIBLE;
				break;
			case 1:
				result = BEGAN;
				break;
			case 2:
				result = CHANGED;
				break;
			case 3:
				result = ENDED;
				break;
			case 4:
				result = CANCELLED;
				break;
			case 5:
				result = FAILED;
				break;
		}
		
		return result;
	}
}
