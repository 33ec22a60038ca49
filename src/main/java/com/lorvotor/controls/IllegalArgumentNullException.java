package com.lorvotor.controls;

/**
 * Represents an exception to be thrown when the argument is null, but not allowed
 */
public class IllegalArgumentNullException extends IllegalArgumentException
{
	/**
	 * Creates an instance of IllegalArgumentNullException
	 *
	 * @param argumentName the name of the argument
	 */
	public IllegalArgumentNullException(String argumentName)
	{
		// The message is the argument name followed by " cannot be null.", so "item" gives "item
		// cannot be null."
		super(StringHelper.add(argumentName, " cannot be null."));
	}
}
