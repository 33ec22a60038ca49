/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvotor.controls;

public class FlowLayoutItem
{
}
