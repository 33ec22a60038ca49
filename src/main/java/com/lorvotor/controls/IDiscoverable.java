/*
 * Empty marker interface; it declares no members.
 */
package com.lorvotor.controls;

public interface IDiscoverable
{
}
