/*
 * Unchecked exception that passes its detail message to RuntimeException.
 */
package com.lorvotor.controls;

/** @hide */
public class ArgumentNullException extends RuntimeException 
{
	/** @hide */
	public ArgumentNullException(String detailMessage)
	{
		super(detailMessage);
	}
}
