package com.lorvotor.controls;

/**
 * SQLite provider specific expression builder visitor.
 */
public class SqLiteExpressionBuilderVisitor extends SqlExpressionBuilderVisitor
{
	/**
	 * Returns whether the given function is one of the supported aggregation functions (case-insensitive).
	 * @param functionName The function name to check.
	 * @return true if the function is an aggregation function, otherwise false
	 */
	protected boolean isAggregationFunction(String functionName)
	{
		boolean ret = false;

		// Besides the usual aggregates the list includes top and bottom, and it is rebuilt on
		// every call.
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.add("top");
		list.add("bottom");
		list.add("count");
		list.add("min");
		list.add("max");
		list.add("sum");
		list.add("average");
		list.add("var");
		list.add("stdev");

		// Only the input is lower-cased, so entries in the list must stay lower-case.
		ret = list.contains(StringHelper.toLowerCaseInvariant(functionName));

		return ret;
	}
}
