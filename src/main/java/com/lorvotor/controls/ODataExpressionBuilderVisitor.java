/*
 * SQL expression builder variant for OData that treats no function as an aggregation and
 * recognises a fixed set of comparison function names.
 */
package com.lorvotor.controls;

public class ODataExpressionBuilderVisitor extends SqlExpressionBuilderVisitor
{
    protected boolean isAggregationFunction(String functionName)
    {
        return false;
    }

    protected boolean isComparer(String functionName)
    {
        // The list is rebuilt on every call, and the name is lower-cased before the lookup, so
        // "StartsWith" matches "startswith".
        return new Object()
        {
            public List__1<String> invoke()
            {
                List__1<String> __ret = new List__1<String>(new TypeInfo(String.class));
                __ret.add("isempty");
                __ret.add("isnotempty");
                __ret.add("contains");
                __ret.add("startswith");
                __ret.add("endswith");
                __ret.add("between");
                __ret.add("in");
                return __ret;
            }
        }.
        invoke()
                .contains(StringHelper.toLowerCaseInvariant(functionName));
    }
}
