/*
 * Postgres expression-builder visitor that overrides only the test for aggregation function names.
 */
package com.lorvotor.controls;

public class PostgresExpressionBuilderVisitor extends SqlExpressionBuilderVisitor
{
	/**
	 * Compares the lower-cased name, so SUM and Sum also match. The list is rebuilt on each call.
	 */
	@Override
	protected boolean isAggregationFunction(String functionName)
	{
		List__1<String> ret = new List__1<String>(new TypeInfo(String.class));
		ret.add("top");
		ret.add("bottom");
		ret.add("count");
		ret.add("min");
		ret.add("max");
		ret.add("sum");
		ret.add("average");
		ret.add("var");
		ret.add("stdev");
		return ret.contains(StringHelper.toLowerCaseInvariant(functionName));
	}

	public PostgresExpressionBuilderVisitor()
	{
	}
}
