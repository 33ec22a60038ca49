/*
 * Security information that exposes only a string id.
 */
package com.lorvotor.controls;

public interface ISecurityInfo
{
	String getId();
}
