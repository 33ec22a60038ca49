/*
 * Callback base for a finished download; invoke does nothing unless a subclass overrides it.
 */
package com.lorvotor.controls;

public abstract class FileDownloadedBlock
{
	public void invoke(String arg)
	{
		//Intentional blank
	}
}
