/*
 * Callback receiving a CloudAccountUserInfo; the default invoke ignores its argument.
 */
package com.lorvotor.controls;

public class CloudAccountUserInfoBlock
{
    public void invoke(CloudAccountUserInfo result)
	{
	                
	}
	
}
