/*
 * Empty marker interface with no members, so it requires nothing of implementers.
 */
package com.lorvotor.controls;

public interface IDisposable
{
}
