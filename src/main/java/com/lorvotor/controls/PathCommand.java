/*
 * One drawing command of a path: its type plus a copy of its coordinates, two floats for a move or
 * line and six for a curve.
 */
package com.lorvotor.controls;

public class PathCommand
{
	// :constructors
	public PathCommand(PathCommandType command, float[] pts)
	{
		commandType = command;
		switch (command)
		{
			case MOVE:
			case LINE:
				values = new float[2];
				values[0] = pts[0];
				values[1] = pts[1];
				break;
			case CURVE:
				values = new float[6];
				values[0] = pts[0];
				values[1] = pts[1];
				values[2] = pts[2];
				values[3] = pts[3];
				values[4] = pts[4];
				values[5] = pts[5];
				break;
			// Other command types ignore pts and leave values null.
			default:
				break;
		}
	}
	
	// :fields
	public PathCommandType commandType;
	public float[] values;
}
