/*
 * Tells the SQL expression builder which function names count as aggregations for MySQL.
 */
package com.lorvotor.controls;

public class MySqlExpressionBuilderVisitor extends SqlExpressionBuilderVisitor
{
	public MySqlExpressionBuilderVisitor()
	{
	}

	//#region SqlExpressionBuilderVisitor
	@Override
	protected boolean isAggregationFunction(String functionName)
	{
		// The list is rebuilt on every call. Names such as "previous", "row" or "toppercent" are
		// not in it.
		List__1<String> aggrFunctions = new Object()
										{
											public List__1<String> invoke()
											{
												List__1<String> __result = new List__1<String>(new TypeInfo(String.class));
												__result.add("top");
												__result.add("bottom");
												__result.add("count");
												__result.add("min");
												__result.add("max");
												__result.add("sum");
												__result.add("average");
												__result.add("var");
												__result.add("stdev");
												return __result;
											}
										}.invoke();

		// The name is lowercased first, so "SUM" matches "sum".
		return aggrFunctions.contains(StringHelper.toLowerCaseInvariant(functionName));
	}
	//#endregion
}
