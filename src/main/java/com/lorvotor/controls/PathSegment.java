package com.lorvotor.controls;

/**
 * Base of the segments of a path figure; each tells its type.
 */
abstract class PathSegment
{
	public abstract PathSegmentType getType();
}
