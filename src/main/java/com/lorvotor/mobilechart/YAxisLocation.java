/*
 * Pairs each Y axis side with an integer code; valueOf maps 0 and 1 back and returns null for any
 * other code.
 */
package com.lorvotor.mobilechart;

	public enum YAxisLocation
	{
		LEFT(0),
		RIGHT(1);
		
		
		private int _value;
		
		YAxisLocation(int value)
		{
		     _value = value;
		}
		
		public int getValue()
		{
		     return _value;
		}
		
		public static YAxisLocation valueOf(int value) {
		     switch(value){
		     case 0:
		         return LEFT;
		     case 1:
		         return RIGHT;
		     default:
		         return null;
		     }
		}
	}
