/*
 * Turns either an already parsed expression or raw text, together with an evaluation context, into
 * expression info.
 */
package com.lorvotor.controls;

public interface IExpressionAnalyzer extends IService
{
	IExpressionInfo analyze(IExp expression, IEvaluationContext evaluationContext);

	IExpressionInfo parse(String text, IEvaluationContext evaluationContext);
}
