package com.lorvotor.controls;

/**
 * Type of the marker that tells "no local value" apart from a stored null.
 */
class UnsetValue
{
}
