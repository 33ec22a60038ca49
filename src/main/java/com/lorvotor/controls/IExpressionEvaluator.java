/*
 * Evaluates a parsed expression against a context to an Object, and runs aggregation over analyzed
 * expression info.
 */
package com.lorvotor.controls;

public interface IExpressionEvaluator extends IService
{
	void aggregate(IExpressionInfo expressionInfo, IEvaluationContext evaluationContext);

	Object evaluate(IExp expression, IEvaluationContext evaluationContext);
}
