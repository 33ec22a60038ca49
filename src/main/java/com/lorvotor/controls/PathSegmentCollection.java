package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * The segments of a path figure, in order.
 */
class PathSegmentCollection extends ArrayList<PathSegment>
{
}
