/*
 * Identifies a protected resource by a single unique string id.
 */
package com.lorvotor.controls;

public interface IProtectedResourceId
{
	String getUniqueId();
}
