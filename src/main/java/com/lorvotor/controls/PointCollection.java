package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * The points of a poly segment, in order.
 */
class PointCollection extends ArrayList<Point>
{
}
