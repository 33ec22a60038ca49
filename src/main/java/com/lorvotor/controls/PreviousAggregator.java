/*
 * Aggregator that ignores every added value and returns the result of calling its evaluator again
 * each time its value is read.
 */
package com.lorvotor.controls;

public class PreviousAggregator implements IAggregator {
	public PreviousAggregator(Func__1<Object> evaluator) {
		this.setEvaluator(evaluator);
	}

    private Func__1<Object> _evaluator;
	
	private Func__1<Object> setEvaluator(Func__1<Object> value) {
        _evaluator = value;
		return value;
	}
    private Func__1<Object> getEvaluator() {
		return _evaluator;
	}
	@Override
	public void addObject(Object value) {
	}
	@Override
	public Object getObjectValue() {
		return this.getEvaluator().invoke();
	}
}
