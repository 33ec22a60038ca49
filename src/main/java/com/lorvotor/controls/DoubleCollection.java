package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * A list of doubles, such as a stroke's dash lengths.
 */
class DoubleCollection extends ArrayList<Double>
{
}
