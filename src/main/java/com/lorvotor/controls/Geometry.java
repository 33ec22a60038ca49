package com.lorvotor.controls;

/**
 * Base of the geometries; each tells its type.
 */
abstract class Geometry
{
	public abstract GeometryType getType();
}
