/*
 * Picks a concrete requirements builder for each request shape (widget, quick filter, page filter)
 * and returns its build() result, passing along the shared service resolver. getTableBuilder then
 * turns finished requirements into a chain of table builders. Pivot and transpose post-processing
 * steps wrap the current builder, other steps are applied to it directly, and retrieve columns are
 * added in one narrow case.
 */
package com.lorvotor.controls;

public class DataRequirementsBuilder implements IDataRequirementsBuilder
{
	private IServiceResolver _serviceResolver;

	/** @private */
	private IServiceResolver setServiceResolver(IServiceResolver value_)
	{
		_serviceResolver = value_;
		return value_;
	}
	/** @private */
	private IServiceResolver getServiceResolver()
	{
		return _serviceResolver;
	}

	public DataRequirementsBuilder(IServiceResolver serviceResolver)
	{
		this.setServiceResolver(serviceResolver);
	}

	public IDataRequirements getDataRequirements(IIncrementalDataProvider provider, TabularDashboardItem widget, DataRequestParameters parameters, boolean applyFormatting)
	{
		return new WidgetDataRequirementsBuilder(this.getServiceResolver(), provider, widget, parameters, applyFormatting).build();
	}

	public IDataRequirements getDataRequirements(IIncrementalDataProvider provider, TabularDashboardItem widget, String filterColumnIdentifier, FilterParameters parameters, boolean applyFormatting)
	{
		return new QuickFilterDataRequirementsBuilder(this.getServiceResolver(), provider, widget, filterColumnIdentifier, parameters, applyFormatting).build();
	}

	public IDataRequirements getDataRequirements(IIncrementalDataProvider provider, PagesItem model, PageFilterParameter filterParameter, boolean applyFormatting)
	{
		// Page filters on a date dimension are rejected with UnsupportedOperationException before
		// any builder is created.
		if (model.getIsDateDimension())
		{
			throw new UnsupportedOperationException();
		}

		return new GlobalFilterDataRequirementsBuilder(this.getServiceResolver(), provider, model, filterParameter, applyFormatting).build();
	}

	public IAdvancedTableBuilder getTableBuilder(IDataRequirements requirements)
	{
		IAdvancedTableBuilder builder = new TableBuilder(this.getServiceResolver());
		// Walking the list in reverse makes the first post-processing step the outermost wrapper.
		// For example, [pivot, transpose] gives PivotBuilder(TranspositionBuilder(TableBuilder)).
		// A plain step is applied to whichever builder is current at that point, which may already
		// be a wrapper.
		IEnumerator__1<IDataTransformation> transformations = EnumerableLinq.reverse(new TypeInfo(IDataTransformation.class), requirements.getPostProcessing()).getEnumerator();
		while (transformations.moveNext())
		{
			IDataTransformation transformation = transformations.getCurrent();
			IPivotTransformation pivot = (IPivotTransformation)Caster.dynamicCast(transformation, IPivotTransformation.class);
			if (pivot != null)
			{
				builder = new PivotBuilder(this.getServiceResolver(), builder, pivot);
			}
			else
			{
				ITransposeTransformation transpose = (ITransposeTransformation)Caster.dynamicCast(transformation, ITransposeTransformation.class);
				if (transpose != null)
				{
					builder = new TranspositionBuilder(this.getServiceResolver(), builder, transpose);
				}
				else
				{
					builder.apply(transformation);
				}
			}
		}

		IRetrieveTransformation retrieve = EnumerableLinq.firstOrDefault(new TypeInfo(IRetrieveTransformation.class), EnumerableLinq.ofType(new TypeInfo(IRetrieveTransformation.class), requirements.getTransformations()));
		// Columns are added only when the provider list holds exactly one transformation and it is
		// a retrieve. For example, when addTransposeTransformations put a transpose in the
		// provider list, the count is 2 and no columns are added here.
		if (retrieve != null && requirements.getTransformations().getCount() == 1)
		{
			IEnumerator__1<IDataColumn> columns = retrieve.getRequiredColumns().getEnumerator();
			while (columns.moveNext())
			{
				IDataColumn column = columns.getCurrent();
				builder.addColumn(column);
			}
		}

		return builder;
	}
}
