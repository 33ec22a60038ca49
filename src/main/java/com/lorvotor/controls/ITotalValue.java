/*
 * Empty marker interface with no members.
 */
package com.lorvotor.controls;

public interface ITotalValue
{}
