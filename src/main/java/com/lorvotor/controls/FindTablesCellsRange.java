/*
 * A rectangle of grid cells given by two inclusive corner pairs, from which width, height, size
 * and containment are worked out. toString and toExcelString write it in spreadsheet form, reading
 * Y as the zero-based column and X as the zero-based row. equals and hashCode both depend on the
 * two corners only.
 */
package com.lorvotor.controls;

public class FindTablesCellsRange
	{
		public FindTablesCellsRange(FindTablesPair__2<Integer, Integer> topLeft, FindTablesPair__2<Integer, Integer> bottomRight)
		{
			this.setTopLeft(topLeft);
			this.setBottomRight(bottomRight);
		}

		/**
		 * The bottom-right corner is inclusive, so it lies at top + size - 1. For example, topX 2,
		 * topY 3, width 4 and height 2 give a bottom-right of (5, 4), and getWidth gives 5 - 2 + 1
		 * = 4.
		 */
		public FindTablesCellsRange(int topX, int topY, int width, int height)
		{
			this.setTopLeft(new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), topX, topY));
			this.setBottomRight(new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), topX + width - 1, topY + height - 1));
		}

		/**
		 * Both corners are (0, 0), so the "empty" range is one cell with width 1, height 1 and
		 * size 1.
		 */
		public static FindTablesCellsRange getEmpty()
		{
			return new FindTablesCellsRange(new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), 0, 0), new FindTablesPair__2<Integer, Integer>(new TypeInfo(Integer.class), new TypeInfo(Integer.class), 0, 0));
		}

		private FindTablesPair__2<Integer, Integer> _topLeft;
		public FindTablesPair__2<Integer, Integer> setTopLeft(FindTablesPair__2<Integer, Integer> value)
		{
			this._topLeft = value;
			return value;
		}
		public FindTablesPair__2<Integer, Integer> getTopLeft()
		{
			return this._topLeft;
		}

		private FindTablesPair__2<Integer, Integer> _bottomRight;
		public FindTablesPair__2<Integer, Integer> setBottomRight(FindTablesPair__2<Integer, Integer> value)
		{
			this._bottomRight = value;
			return value;
		}
		public FindTablesPair__2<Integer, Integer> getBottomRight()
		{
			return this._bottomRight;
		}

		public int getWidth()
		{
			return this.getBottomRight().getX().intValue() - this.getTopLeft().getX().intValue() + 1;
		}

		public int getHeight()
		{
			return this.getBottomRight().getY().intValue() - this.getTopLeft().getY().intValue() + 1;
		}

		public int getSize()
		{
			return this.getWidth() * this.getHeight();
		}

		/**
		 * Adds the top-left X and Y, the grid distance of that corner from (0, 0).
		 */
		public int getDistanceFromOrigin()
		{
			int intValue = this.getTopLeft().getX().intValue();
			return intValue + this.getTopLeft().getY().intValue();
		}

		public int getLastX()
		{
			return this.getBottomRight().getX().intValue();
		}

		public int getLastY()
		{
			return this.getBottomRight().getY().intValue();
		}

		/**
		 * Both corners count as inside.
		 */
		public boolean contains(int x, int y)
		{
			return this.getTopLeft().getX().intValue() <= x && this.getTopLeft().getY().intValue() <= y && this.getBottomRight().getX().intValue() >= x && this.getBottomRight().getY().intValue() >= y;
		}

		/**
		 * With top-left (0, 2) and bottom-right (4, 3), this gives "[(C,1), (D,5)]".
		 */
		public String toString()
		{
			return (StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("[(", this.getExcelColumnName(this.getTopLeft().getY().intValue())), ","), this.getTopLeft().getX().intValue() + 1), "), ("), this.getExcelColumnName(this.getBottomRight().getY().intValue())), ","), this.getBottomRight().getX().intValue() + 1), ")]"));
		}

		/**
		 * The same corners give "C1:D5".
		 */
		public String toExcelString()
		{
			return (StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getExcelColumnName(this.getTopLeft().getY().intValue()), this.getTopLeft().getX().intValue() + 1), ":"), this.getExcelColumnName(this.getBottomRight().getY().intValue())), this.getBottomRight().getX().intValue() + 1));
		}

		/**
		 * Converts a zero-based column to letters, recursing on column / 26 - 1 for the leading
		 * part. 0 gives "A" and 25 gives "Z"; 26 recurses on 0 for "A" and adds 26 % 26 = 0 for
		 * "A", giving "AA"; 52 gives "B" + "A" = "BA".
		 */
		String getExcelColumnName(int column)
		{
			String returnValue;
			if (column < 26)
			{
				returnValue = CharHelper.toString((char)(column + ((char)65)));
			}
			else
			{
				String s1 = this.getExcelColumnName(column / 26 - 1);
				returnValue = StringHelper.add(s1, (char)(((char)(column % 26)) + ((char)65)));
			}
			return returnValue;
		}

		public boolean equals(Object obj)
		{
			FindTablesCellsRange o = (FindTablesCellsRange)Caster.dynamicCast(obj, FindTablesCellsRange.class);
			return o != null && o.getBottomRight().equals(this.getBottomRight()) && o.getTopLeft().equals(this.getTopLeft());
		}

		/**
		 * XORs the two corner hashes, which fits equals comparing both corners.
		 */
		public int hashCode()
		{
			return this.getTopLeft().hashCode() ^ this.getBottomRight().hashCode();
		}
	}
