package com.lorvotor.controls;

/**
 Represents a function that can return a boolean result and potentially modify the sent <paramref name="value"/> object.
 <param name="value">The object that is sent to the method and can potentially be changed by the method.</param>
 <returns>A <see cref="bool"/> value saying if the processing of the <paramref name="value"/>
 should be channelled to the next method or not.
 </returns>
 */
public abstract class CancellableObjectBlock {

	/**
	 Represents a function that can return a boolean result and potentially modify the sent <paramref name="value"/> object.
	 <param name="value">The object that is sent to the method and can potentially be changed by the method.</param>
	 <returns>A <see cref="bool"/> value saying if the processing of the <paramref name="value"/>
	 should be channelled to the next method or not.
	 </returns>
	 */
	public abstract boolean invoke(final Object value);
}
