/*
 * Decides whether a function name passed to the Oracle SQL expression builder is an aggregation by
 * matching it case-insensitively against a fixed list of nine names, so "SUM" and "Sum" both
 * match.
 */
package com.lorvotor.controls;

public class OracleExpressionBuilderVisitor extends SqlExpressionBuilderVisitor
{
	protected boolean isAggregationFunction(String functionName) {
		List__1<String> aggregationFunctions = new List__1<String>(new TypeInfo(String.class));
		aggregationFunctions.add("top");
		aggregationFunctions.add("bottom");
		aggregationFunctions.add("count");
		aggregationFunctions.add("min");
		aggregationFunctions.add("max");
		aggregationFunctions.add("sum");
		aggregationFunctions.add("average");
		aggregationFunctions.add("var");
		aggregationFunctions.add("stdev");
		return aggregationFunctions.contains(StringHelper.toLowerCaseInvariant(functionName));
	}
}
