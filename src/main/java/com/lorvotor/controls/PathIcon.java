package com.lorvotor.controls;

import java.util.ArrayList;

/** A structure used to hold the constituent pieces of an icon. */
public class PathIcon
{
	/** The constructor */
	public PathIcon(int pathColor, int pathDivider, ArrayList pathParts)
	{
		color = pathColor;
		divider = pathDivider;
		// The list is stored as given, not copied.
		parts = pathParts;
	}

	/** Another constructor */
	public PathIcon(int pathColor, int pathDivider, String path)
	{
		color = pathColor;
		divider = pathDivider;
		parts = new ArrayList();
		// A single path is wrapped as one part with 0 as the first argument.
		parts.add(new PathIconPart(0, path));
	}

	/** Color of the entire path */
	public int color;
	/** Divider for the path values. */
	public int divider;
	/** Collection of PathIconParts. */
	public ArrayList parts;
}
