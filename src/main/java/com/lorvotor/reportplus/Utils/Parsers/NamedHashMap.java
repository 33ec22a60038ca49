/*
 * A raw-typed HashMap that also carries a public name field.
 */
package com.lorvotor.reportplus.Utils.Parsers;

import java.util.HashMap;

public class NamedHashMap extends HashMap 
{
	public String name;
}
