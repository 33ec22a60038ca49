/*
 * Decides which expression nodes can be turned into a Sharepoint expression. Parameter
 * placeholders are always refused. A function call is accepted only when its lower-cased name is a
 * boolean combinator or a comparer. isValidFunction returns false, so it adds no further names.
 */
package com.lorvotor.controls;

public class SharepointExpressionBuilderVisitor extends ExpVisitorBase
{
	public SharepointExpressionBuilderVisitor()
	{

	}

	public boolean visitEnter(ParameterPlaceholder expression)
	{

		return false;
	}

	public boolean visitEnter(FunctionCall expression)
	{

		// Names are matched case-insensitively against the lists. For example, "StartsWith"
		// becomes "startswith" and is accepted, while "Substring" matches no list and returns
		// false.
		return isBoolComposition(expression.getFunctionName()) || isComparer(expression.getFunctionName()) || isValidFunction(expression.getFunctionName());
	}

	protected boolean isBoolComposition(String functionName)
	{
		// The lookup list is rebuilt on each call, so adding a name here changes only this check.
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.add("and");
		list.add("or");
		list.add("not");
		return list.contains(StringHelper.toLowerCaseInvariant(functionName));
	}

	protected boolean isComparer(String functionName)
	{
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.add("isempty");
		list.add("contains");
		list.add("startswith");
		list.add("endswith");

		list.add("between");
		list.add("in");
		list.add("distinct");

		return list.contains(StringHelper.toLowerCaseInvariant(functionName));
	}

	protected boolean isValidFunction(String functionName)
	{
		boolean ret = false;



		return ret;
	}
}
