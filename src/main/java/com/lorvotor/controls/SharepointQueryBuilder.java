/*
 * Turns data requirements into a Sharepoint query. The first transformation is taken as the
 * retrieve step, the client creates a query for its data source item and columns, and then each
 * required column, filter and sorting is added in that order. canResolve reports only sortings as
 * supported.
 */
package com.lorvotor.controls;

public class SharepointQueryBuilder implements IQueryBuilder
{
	private IQueryClient _queryClient;
	private IQueryClient getQueryClient()
	{
		return _queryClient;
	}
	private IQueryClient setQueryClient(IQueryClient value)
	{
		_queryClient = value;
		return value;
	}

	public SharepointQueryBuilder(IQueryClient queryClient)
	{
		this.setQueryClient(queryClient);
	}

	public boolean canResolve(ITransposeTransformation transposition)
	{
		return false;
	}

	public boolean canResolve(IPivotTransformation pivot)
	{
		return false;
	}

	public boolean canResolve(IDataComputation compute)
	{
		return false;
	}

	public boolean canResolve(IDataFilter filter)
	{
		return false;
	}

	public boolean canResolve(IDataSorting sorting)
	{
		return true;
	}

	public ICustomQuery build(IDataRequirements requirements)
	{
		ICustomQuery ret = null;

		// Precondition: the first transformation must be a retrieve transformation, or the cast
		// throws ClassCastException.
		IRetrieveTransformation retrieve = (IRetrieveTransformation)EnumerableLinq.first(new TypeInfo(com.lorvotor.controls.IDataTransformation.class), requirements.getTransformations());
		// The client must be an ISharepointClient and must return an ISharepointQuery, or a
		// ClassCastException is thrown.
		com.lorvotor.controls.ISharepointQuery query = (ISharepointQuery)((ISharepointClient)getQueryClient()).createQuery(retrieve.getDataSourceItem(), retrieve.getRequiredColumns());

		// The required columns go both to createQuery and, one by one, to addField.
		IEnumerator__1<IDataColumn> en = retrieve.getRequiredColumns().getEnumerator();
		while (en.moveNext()) 
		{
			com.lorvotor.controls.IDataColumn c = en.getCurrent();
			query.addField(c);
		}
		IEnumerator__1<IDataFilter> en1 = retrieve.getFilterBy().getEnumerator();
		while (en1.moveNext()) 
		{
			com.lorvotor.controls.IDataFilter f = en1.getCurrent();
			query.addFilter(f);
		}
		IEnumerator__1<IDataSorting> en2 = retrieve.getOrderBy().getEnumerator();
		while (en2.moveNext()) 
		{
			com.lorvotor.controls.IDataSorting s = en2.getCurrent();
			query.addOrderBy(s);
		}

		ret = query;

		return ret;
	}
}
