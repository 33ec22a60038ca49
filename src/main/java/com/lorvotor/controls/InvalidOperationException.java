/*
 * Unchecked exception that passes its message straight to RuntimeException.
 */
package com.lorvotor.controls;

public class InvalidOperationException extends RuntimeException
{
	public InvalidOperationException(String detailMessage)
	{
		super(detailMessage);
	}
}
