package com.lorvotor.mobilechart;

    /**
     * An enum that specifies which type of zooming is allowed, if any at all,
     * and in which directions (horizontal, vertical).
     */
	public enum ZoomType
	{
		/**
		 * Disables zooming completely.
		 */
		NONE(0),		
		
		/**
		 * Enables zooming in both directions - horizontally and vertically.
		 */
		BOTH(1),
		
		/**
		 * Enables zooming only horizontally.
		 */
		HORIZONTAL_ONLY(2),
		
		/**
		 * Enables zooming only vertically.
		 */
		VERTICAL_ONLY(3);
		
		private int _value;
		
		ZoomType(int value)
		{
		     _value = value;
		}
		
		public int getValue()
		{
		     return _value;
		}
		
		/**
		 * Maps a stored code back to a constant; any code outside 0 to 3 returns null. This
		 * overloads the built-in valueOf(String).
		 */
		public static ZoomType valueOf(int value) {
		     switch(value){
		     case 0:
		         return NONE;
		     case 1:
		         return BOTH;
		     case 2:
		         return HORIZONTAL_ONLY;
		     case 3:
		         return VERTICAL_ONLY;
		     default:
		         return null;
		     }
		}
	}
