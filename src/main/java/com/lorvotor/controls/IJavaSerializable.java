/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package com.lorvotor.controls;

public interface IJavaSerializable
{
}
