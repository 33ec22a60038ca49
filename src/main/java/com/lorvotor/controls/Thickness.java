package com.lorvotor.controls;

/**
 * The widths of a frame's four sides.
 */
class Thickness
{
}
