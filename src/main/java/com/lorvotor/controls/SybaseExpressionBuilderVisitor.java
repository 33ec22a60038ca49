/*
 * Treats a function name as an aggregation only when its lower-cased form is one of nine fixed
 * names, so "SUM" and "Average" match while "median" does not.
 */
package com.lorvotor.controls;

public class SybaseExpressionBuilderVisitor extends SqlExpressionBuilderVisitor
{
    // #region Protected properties
    @Override
    protected boolean isAggregationFunction(String functionName)
    {
        return new Object() { public List__1<String> invoke() { List__1<String> l = new List__1<String>(new TypeInfo(String.class));
            l.add("top"); l.add("bottom"); l.add("count"); l.add("min"); l.add("max"); l.add("sum"); l.add("average"); l.add("var"); l.add("stdev"); return l; }}.invoke().contains(StringHelper.toLowerCaseInvariant(functionName));
    }
    //#endregion Protected properties
}
