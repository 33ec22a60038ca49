/*
 * Describes one pivot dimension: a source column plus an optional date aggregation type, value
 * aggregator, value formatter and reverse-order flag. The short constructor sets the aggregation
 * type to NONE and leaves aggregator and formatter null and reverse order false. PivotBuilder uses
 * the formatter for column headers and falls back to toString when it is null.
 */
package com.lorvotor.controls;

public class PivotDimension extends PivotElement implements IPivotDimension
{
	public PivotDimension(String sourceColumn)
	{
		super(sourceColumn);

		this.setAggregationType(DateAggregationType.NONE);
	}

	public PivotDimension(String sourceColumn, DateAggregationType aggregationType, Func__2<Object, Object> aggregator, Func__2<Object, String> formatter, boolean reverseOrder)
	{
		super(sourceColumn);

		this.setAggregationType(aggregationType);
		this.setAggregator(aggregator);
		this.setFormatter(formatter);
		this.setReverseOrder(reverseOrder);
	}

	private DateAggregationType setAggregationType(DateAggregationType value) { this._aggregationType = value; return value; }
	private DateAggregationType _aggregationType;
	@Override
	public DateAggregationType getAggregationType() { return this._aggregationType; }

	private Func__2<Object, Object> setAggregator(Func__2<Object, Object> value) { this._aggregator = value; return value; }
	private Func__2<Object, Object> _aggregator;
	@Override
	public Func__2<Object, Object> getAggregator() { return this._aggregator; }

	private Func__2<Object, String> setFormatter(Func__2<Object, String> value) { this._formatter = value; return value; }
	private Func__2<Object, String> _formatter;
	@Override
	public Func__2<Object, String> getFormatter() { return this._formatter; }

	public boolean setReverseOrder(boolean value) { this._reverseOrder = value; return value; }
	private boolean _reverseOrder;
	@Override
	public boolean getReverseOrder() { return this._reverseOrder; }

	@Override
	public String toString()
	{
		// Renders as "[column:aggregationType]", for example "[Region:NONE]" from the short
		// constructor.
		return StringHelper.format("[{0}:{1}]", this.getSourceColumn(), this.getAggregationType());
	}
}
