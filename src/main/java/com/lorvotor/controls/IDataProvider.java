/*
 * Empty marker interface for data providers; it declares no members.
 */
package com.lorvotor.controls;

public interface IDataProvider
{
}
