/*
 * Callback receiving a CloudFile; the default invoke ignores its argument.
 */
package com.lorvotor.controls;

public class CloudFileBlock
{
    public void invoke(CloudFile result)
	{
	                
	}
}
