/*
 * A string-to-string dictionary that starts empty, with String key and value types.
 */
package com.lorvotor.controls;

public class SsasDataRow extends Dictionary__2<String,String>
	{


		public SsasDataRow()
			{
			  // The String type arguments are passed again as TypeInfo values because generic
			  // parameters are erased at run time.
			  super(new TypeInfo(String.class),new TypeInfo(String.class));
			}
	}
