package com.lorvotor.controls;

/**
 * Lists the join types for databases: INNER JOIN, LEFT JOIN, RIGHT JOIN and OUTER JOIN
 * 
 */
public enum JoinType
{
	/**
	 * INNER JOIN
	 */
	INNER_JOIN(0),
	/**
	 * LEFT JOIN
	 */
	LEFT_JOIN(1),
	/**
	 * RIGHT JOIN
	 */
	RIGHT_JOIN(2),
	/**
	 * OUTER JOIN
	 */
	OUTER_JOIN(3);

	private int _value;

	private JoinType(int value)
	{
		_value = value;
	}

	/**
	 * Codes 0 to 3 follow declaration order.
	 */
	public int getValue()
	{
		return _value;
	}

	/**
	 * Maps a code back to its constant. Any value outside 0 to 3 returns null, so callers must
	 * check.
	 */
	public static JoinType valueOf(int value)
	{
		JoinType returnValue;
		switch (value)
		{
			case 0:
				returnValue = INNER_JOIN;
				break;
			case 1:
				returnValue = LEFT_JOIN;
				break;
			case 2:
				returnValue = RIGHT_JOIN;
				break;
			case 3:
				returnValue = OUTER_JOIN;
				break;
			default:
				returnValue = null;
				break;
		}
		return returnValue;
	}
}
