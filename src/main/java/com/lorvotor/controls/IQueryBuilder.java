/*
 * Query builder: the canResolve overloads take each transformation kind (computation, filter,
 * sorting, pivot, transpose) and return a flag, and build turns data requirements into a custom
 * query.
 */
package com.lorvotor.controls;

public interface IQueryBuilder
{
	ICustomQuery build(IDataRequirements requirements);
	boolean canResolve(IDataComputation transformation);
	boolean canResolve(IDataFilter transformation);
	boolean canResolve(IDataSorting transformation);
	boolean canResolve(IPivotTransformation transformation);
	boolean canResolve(ITransposeTransformation transformation);
}
