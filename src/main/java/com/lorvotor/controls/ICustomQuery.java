/*
 * Custom query contract exposing a single int through getResolvedTransformations.
 */
package com.lorvotor.controls;

public interface ICustomQuery
{
	int getResolvedTransformations();
}
