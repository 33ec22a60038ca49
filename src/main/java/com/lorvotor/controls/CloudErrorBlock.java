/*
 * Callback receiving a CloudError; the default invoke ignores its argument.
 */
package com.lorvotor.controls;

public class CloudErrorBlock
{
    public void invoke(CloudError result)
	{
	                
	}
}
