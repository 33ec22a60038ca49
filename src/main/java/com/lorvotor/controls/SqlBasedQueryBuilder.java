/*
 * Turns a data request into a tree of nested SQL select statements, then into query text through
 * the syntax rewriter. build calls buildSqlExpression, which starts from the first retrieve
 * transformation and selects its columns from alias T0. Each computation wraps the previous step
 * in a new outer select aliased T1, T2 and so on. Distinct, filters, pivot grouping, ordering and
 * the row limit are then applied to the outermost step. The expression builder is shared state:
 * each buildSqlWhere or buildSqlColumn call resets it, visits one expression and reads its result,
 * so these calls must run one at a time. Any element that yields null makes the whole tree null,
 * and build then returns null.
 */
package com.lorvotor.controls;

/**
 * Represents sql query builder.
 */
public class SqlBasedQueryBuilder implements IQueryBuilder
{
	/**
	 * Row limit applied to data retrieval queries unless a specific row limit is explicitly set.
	 */
	static final int DefaultRowsLimit = 50000;

	/**
	 * Contains the method name to be used for distinct filtering.
	 */
	static final String DistinctFilterFunctionName = "DISTINCT";

	/**
	 * Initializes a new instance of  {@link SqlBasedQueryBuilder} class using specified expression builder.
	 * @param conditionBuilder builder translating filter and computation expressions.
	 * @param syntaxRewriter rewriter producing the query text.
	 */
	public SqlBasedQueryBuilder(SqlExpressionBuilderVisitor conditionBuilder, SqlSyntaxRewriterVisitor syntaxRewriter)
	{
		this.setSqlExpressionBuilder(conditionBuilder);
		this.setSyntaxRewriter(syntaxRewriter);
	}
	

	private SqlExpressionBuilderVisitor _sqlExpressionBuilder;

	private SqlExpressionBuilderVisitor setSqlExpressionBuilder(SqlExpressionBuilderVisitor value)
	{
		this._sqlExpressionBuilder = value;
		return value;
	}
	
	/**
	 * Gets Sql expression builder.
	 *
	 * @return SqlExpressionBuilderVisitor instance providing Sql expression builder.
	 */
	private SqlExpressionBuilderVisitor getSqlExpressionBuilder()
	{
		return this._sqlExpressionBuilder;
	}

	private SqlSyntaxRewriterVisitor _syntaxRewriter;

	
	protected SqlSyntaxRewriterVisitor setSyntaxRewriter(SqlSyntaxRewriterVisitor value)
	{
		this._syntaxRewriter = value;
		return value;
	}
	
	/**
	 * Gets Syntax Rewriter.
	 *
	 * @return SqlSyntaxRewriterVisitor instance providing Syntax Rewriter.
	 */
	protected SqlSyntaxRewriterVisitor getSyntaxRewriter()
	{
		return this._syntaxRewriter;
	}
	
	/**
	 * Indicates whether retrieve transformation is applicable for the {@link ITransposeTransformation}.
	 * 
	 * @param transposition transpose transformation to be checked.
	 * @return true if IRetrieveTransformation can be composed with {@link ITransposeTransformation}; otherwise false.
	 */
	@Override
	public boolean canResolve(ITransposeTransformation transposition)
	{
		return false;
	}
	
	@Override
	public boolean canResolve(IPivotTransformation pivot)
	{
		return false;
	}
	
	@Override
	public boolean canResolve(IDataComputation compute)
	{
		return false;
	}
	
	@Override
	public boolean canResolve(IDataFilter filter)
	{
		// The filter counts as resolvable when its expression tree accepts the shared expression
		// builder, meaning the visitor traversal returns true; no reset is done before this visit.
		return filter.getFilterDescription().getExpression().accept(this.getSqlExpressionBuilder());
	}
	
	@Override
	public boolean canResolve(IDataSorting sorting)
	{
		// Only non-calculated sortings are accepted, because buildOrderBy refers to the sorted
		// column by name through a table alias.
		return !sorting.getIsCalculated();
	}
	
	@Override
	public ICustomQuery build(IDataRequirements requirements)
	{
		ISqlSelectStatement sqlTree = this.buildSqlExpression(requirements);
		// The rewriter is only run on a non-null tree, and its result is read only after the
		// traversal reports success; otherwise build returns null.
		boolean isValid = sqlTree != null && sqlTree.accept(this.getSyntaxRewriter());

		return isValid ? new SqlQuery(this.getSyntaxRewriter().getResult(), requirements.getTransformations().getCount()) : null;
	}

	public ISqlSelectStatement buildSqlExpression(IDataRequirements requirements)
	{
		SqlSelectStatement lastStep;
		int stepNum = 0;
		// nested query builder is used for composing several steps (retrieve + compute)
		String currentTableAlias = StringHelper.format("T{0}", stepNum);

		BuildSqlExpressionClosure closure = new BuildSqlExpressionClosure();

		// retrieve + apply transformations
		IRetrieveTransformation retrieve = EnumerableLinq.firstOrDefault(new TypeInfo(IRetrieveTransformation.class), EnumerableLinq.ofType(new TypeInfo(IRetrieveTransformation.class), requirements.getTransformations()));
		// Only the first retrieve and the first pivot in the transformation list are used; any
		// further ones of the same type are ignored.
		IPivotTransformation pivot = EnumerableLinq.firstOrDefault(new TypeInfo(IPivotTransformation.class), EnumerableLinq.ofType(new TypeInfo(IPivotTransformation.class), requirements.getTransformations()));
		// the query always starts with retrieve transformation
		if (retrieve != null)
		{
			// The innermost select reads straight from the data source item under alias T0.
			lastStep = new SqlSelectStatement(new SqlFromExpression(new SqlDatasourceReference(retrieve.getDataSourceItem()), currentTableAlias));

			// apply distinct filter
			closure.distinct = EnumerableLinq.firstOrDefault(new TypeInfo(IDataFilter.class), retrieve.getFilterBy(), new Func__2 <IDataFilter, Boolean> (null, "DataLayer.SqlBasedQueryBuilder.IsDistinct") {@Override public Boolean invoke(IDataFilter arg1) { return SqlBasedQueryBuilder.isDistinct(arg1);} });

			// add used columns
			for (IEnumerator__1<IDataColumn> column = retrieve.getRequiredColumns().getEnumerator(); column.moveNext();)
			{
				ISqlSelectExpression sqlColumn = this.buildSqlColumn(currentTableAlias, column.getCurrent());

				if (sqlColumn != null)
				{
					lastStep.getSelect().add(sqlColumn);
				}
				else
				{
					return null;
				}
			}

			// Each computation nests the previous select as a subquery. With two computations the
			// text reads T2 over T1 over T0. Only columns that already exist in the previous step
			// are carried forward.
			for (IEnumerator__1<IDataComputation> compute = retrieve.getCompute().getEnumerator(); compute.moveNext();)
			{
				// build all compute transformations as separate selects
				stepNum++;
				currentTableAlias = StringHelper.format("T{0}", stepNum);
				SqlSelectStatement nestedLastStep = lastStep;
				lastStep = new SqlSelectStatement(new SqlFromExpression(new SqlSubqueryExpression(nestedLastStep), currentTableAlias));

				for (IEnumerator__1<ISqlSelectExpression> nestedSelect = nestedLastStep.getSelect().getEnumerator(); nestedSelect.moveNext();)
				{
					ISqlSelectExpression sqlColumn;

					// A previous column whose alias matches the computation name is replaced by
					// the computed expression instead of being copied.
					if (StringHelper.areEqual(nestedSelect.getCurrent().getColumnAlias(), compute.getCurrent().getColumnName()))
					{
						// override existing column, because nothing can prevent adding another computation with the same name into requirements
						sqlColumn = this.buildSqlColumn(currentTableAlias, retrieve.getDataSourceItem(), compute.getCurrent());
					}
					else
					{
						// just copy column from the nested select
						sqlColumn = this.buildSqlColumn(currentTableAlias, nestedSelect.getCurrent());
					}

					if (sqlColumn != null)
					{
						lastStep.getSelect().add(sqlColumn);
					}
					else
					{
						return null;
					}
				}
			}

			//Set distinct only at last step.
			if (closure.distinct != null)
			{
				// Distinct is set on the outermost step reached so far. The pivot branch may move
				// it outward again.
				lastStep.setDistinct(true);
			}

			// First pass: plain filters, skipping the distinct filter by reference and any filter
			// that has aggregations. These get no list of other filters.
			for (IEnumerator__1<IDataFilter> filter = EnumerableLinq.where(new TypeInfo(IDataFilter.class), retrieve.getFilterBy(), new Func__2 <IDataFilter, Boolean> () {@Override public Boolean invoke(IDataFilter f) { return f != closure.distinct&& !EnumerableLinq.any(new TypeInfo(IExp.class), f.getFilterDescription().getAggregations()); } }).getEnumerator(); filter.moveNext();)
			{
				ISqlConditionExpression sqlCondition = this.buildSqlWhere(currentTableAlias, filter.getCurrent(), retrieve.getDataSourceItem(), null);
				if (sqlCondition != null)
				{
					lastStep.getWhere().add(sqlCondition);
				}
				else
				{
					return null;
				}
			}

			// Second pass: filters with aggregations receive the where list built in the first
			// pass. Running this pass first would hand them an empty list.
			for (IEnumerator__1<IDataFilter> filter = EnumerableLinq.where(new TypeInfo(IDataFilter.class), retrieve.getFilterBy(), new Func__2 <IDataFilter, Boolean> () {@Override public Boolean invoke(IDataFilter f) { return EnumerableLinq.any(new TypeInfo(IExp.class), f.getFilterDescription().getAggregations()); } }).getEnumerator(); filter.moveNext();)
			{
				ISqlConditionExpression sqlCondition = this.buildSqlWhere(currentTableAlias, filter.getCurrent(), retrieve.getDataSourceItem(), lastStep.getWhere());
				if (sqlCondition != null)
				{
					lastStep.getWhere().add(sqlCondition);
				}
				else
				{
					return null;
				}
			}

			// apply aggregation transformations
			if (pivot != null)
			{
				// With computations present, grouping runs over one more subquery. Distinct moves
				// from the inner step to the new outer one. Example: one computation gives T0,
				// then T1, and the pivot groups over T2. Without computations it groups directly
				// on the T0 step.
				if (EnumerableLinq.any(new TypeInfo(IDataComputation.class), retrieve.getCompute()))
				{
					// build sub-query for compute transformations
					stepNum++;
					currentTableAlias = StringHelper.format("T{0}", stepNum);
					SqlSelectStatement nestedLastStep;
					nestedLastStep = lastStep;
					lastStep = new SqlSelectStatement(new SqlFromExpression(new SqlSubqueryExpression(nestedLastStep), currentTableAlias));
					nestedLastStep.setDistinct(false);
					lastStep.setDistinct(closure.distinct != null);
				}

				// remove all columns from last step and insert new ones
				lastStep.getSelect().clear();
				for (IEnumerator__1<IPivotDimension> pivotDim = pivot.getRowDimensions().getEnumerator(); pivotDim.moveNext();)
				{
					ISqlSelectExpression sqldim = this.buildSqlColumn(currentTableAlias, pivotDim.getCurrent());
					lastStep.getSelect().add(sqldim);
					// The same column expression object is used in the select list, the group by
					// and the default ordering.
					lastStep.getGroupBy().add(sqldim.getColumnExpression());

					// if pivot orderings are present, skip default ordering by pivot dimensions
					if (!EnumerableLinq.any(new TypeInfo(IDataSorting.class), pivot.getOrderBy()))
					{
						// by default, order by pivot dimension
						lastStep.getOrderBy().add(new SqlOrderByExpression(sqldim.getColumnExpression(), false));
					}
				}

				// Each measure becomes an aggregate over its source column, aliased by
				// getMeasureColumnName.
				for (IEnumerator__1<IPivotMeasure> sel = EnumerableLinq.<IPivotMeasure>ofType(new TypeInfo(IPivotMeasure.class), pivot.getMeasures()).getEnumerator(); sel.moveNext();)
				{
					ISqlSelectExpression sqlColumn = this.buildSqlColumn(currentTableAlias, sel.getCurrent());
					if (sqlColumn != null)
					{
						lastStep.getSelect().add(sqlColumn);
					}
					else
					{
						return null;
					}
				}

				for (IEnumerator__1<IDataSorting> sorting = pivot.getOrderBy().getEnumerator(); sorting.moveNext();)
				{
					ISqlOrderByExpression sqlOrdering = this.buildOrderBy(currentTableAlias, sorting.getCurrent());
					if (sqlOrdering != null)
					{
						lastStep.getOrderBy().add(sqlOrdering);
					}
					else
					{
						return null;
					}
				}
			}
			else
			{
				// if pivot is null apply orderings
				for (IEnumerator__1<IDataSorting> sorting = retrieve.getOrderBy().getEnumerator(); sorting.moveNext();)
				{
					ISqlOrderByExpression sqlOrdering = this.buildOrderBy(currentTableAlias, sorting.getCurrent());
					if (sqlOrdering != null)
					{
						lastStep.getOrderBy().add(sqlOrdering);
					}
					else
					{
						return null;
					}
				}
			}

			// When the request sets no row limit, the query is capped at DefaultRowsLimit, which
			// is 50000 rows.
			lastStep.setLimit(requirements.getRowsLimit() != null ? requirements.getRowsLimit() : Integer.valueOf(DefaultRowsLimit));

			return lastStep;
		}

		// Requirements without a retrieve transformation produce no tree, so build returns null.
		return null;
	}

	private static boolean isDistinct(IDataFilter filter)
	{
		// Each step is checked in turn, so a filter with no description, no expression, or an
		// expression that is not a FunctionCall is simply not distinct.
		return (filter.getFilterDescription() != null && filter.getFilterDescription().getExpression() != null && Caster.dynamicCast(filter.getFilterDescription().getExpression(), FunctionCall.class) != null && isDistinct((FunctionCall)Caster.dynamicCast(filter.getFilterDescription().getExpression(), FunctionCall.class)));
	}

	private static boolean isDistinct(FunctionCall filter)
	{
		return StringHelper.areEqual(filter.getFunctionName(), DistinctFilterFunctionName);
	}

	private ISqlConditionExpression buildSqlWhere(String tableAlias, IDataFilter filter, DataSourceItem dsi, IList__1<ISqlConditionExpression> otherFilters)
	{
		// The shared builder is reset to this alias, data source and earlier conditions before
		// each visit, so no state from a previous expression leaks in.
		this.getSqlExpressionBuilder().reset(tableAlias, dsi, otherFilters);
		filter.getFilterDescription().getExpression().accept(this.getSqlExpressionBuilder());
		// Only a condition expression is usable in WHERE. Any other result, or none, returns null
		// and aborts the whole tree.
		return Caster.dynamicCast(this.getSqlExpressionBuilder().getResult(), ISqlConditionExpression.class) != null ? (ISqlConditionExpression)Caster.dynamicCast(this.getSqlExpressionBuilder().getResult(), ISqlConditionExpression.class) : null;
	}

	private ISqlSelectExpression buildSqlColumn(String tableAlias, DataSourceItem dsi, IDataComputation computation)
	{
		this.getSqlExpressionBuilder().reset(tableAlias, dsi, null);
		computation.getComputationDescription().getExpression().accept(this.getSqlExpressionBuilder());
		// The computed field expression is selected under the computation's column name, so later
		// steps can refer to it by that alias.
		return Caster.dynamicCast(this.getSqlExpressionBuilder().getResult(), ISqlFieldExpression.class) != null ? new SqlSelectExpression((ISqlFieldExpression)Caster.dynamicCast(this.getSqlExpressionBuilder().getResult(), ISqlFieldExpression.class), computation.getColumnName()) : null;
	}

	private ISqlSelectExpression buildSqlColumn(String tableAlias, ISqlSelectExpression column)
	{
		// Re-selects a column of the inner step by its alias through the new table alias. Example:
		// alias Price from T0 becomes T1.Price AS Price.
		return new SqlSelectExpression(new SqlColumnReference(tableAlias, column.getColumnAlias()), column.getColumnAlias());
	}

	private ISqlSelectExpression buildSqlColumn(String tableAlias, IDataColumn column)
	{
		// Calculated columns are selected as a null literal of type ANY, which keeps the column
		// name in the result shape without reading a field.
		return column.getIsCalculated() ? new SqlSelectExpression(new SqlLiteralValue(DataType.ANY, null), column.getColumnName()) : new SqlSelectExpression(new SqlColumnReference(tableAlias, column.getFieldName()), column.getColumnName());
	}

	private ISqlSelectExpression buildSqlColumn(String tableAlias, IPivotDimension dimension)
	{
		// A dimension with a date aggregation is wrapped for truncation but keeps the source
		// column name as its alias, so group by and order by match it.
		return dimension.getAggregationType() == DateAggregationType.NONE ? new SqlSelectExpression(new SqlColumnReference(tableAlias, dimension.getSourceColumn()), dimension.getSourceColumn()) : new SqlSelectExpression(new SqlDateTimeAggregatedColumn(tableAlias, dimension.getSourceColumn(), dimension.getAggregationType()), dimension.getSourceColumn());
	}

	private ISqlSelectExpression buildSqlColumn(String tableAlias, IPivotMeasure measure)
	{
		return new SqlSelectExpression(new SqlAggregatedExpression(new SqlColumnReference(tableAlias, measure.getSourceColumn()), measure.getAggregationType()), getMeasureColumnName(measure));
	}

	private ISqlOrderByExpression buildOrderBy(String tableAlias, IDataSorting sorting)
	{
		return new SqlOrderByExpression(new SqlColumnReference(tableAlias, sorting.getColumnName()), sorting.getIsDescending());
	}

	private String getMeasureColumnName(IPivotMeasure measure)
	{
		String frmt1;

		// Both count variants share the label "Count of", and any type not listed here throws.
		// Example: SUM over Price gives the alias "Sum of Price".
		switch (measure.getAggregationType())
		{
			case COUNT_ROWS:
				frmt1 = "Count of";
				break;
			case COUNT_NON_EMPTY:
				frmt1 = "Count of";
				break;
			case COUNT_DISTINCT:
				frmt1 = "Count Distinct of";
				break;
			case MIN:
				frmt1 = "Min of";
				break;
			case MAX:
				frmt1 = "Max of";
				break;
			case SUM:
				frmt1 = "Sum of";
				break;
			case AVG:
				frmt1 = "Avg of";
				break;
			case VARIANCE:
				frmt1 = "Var of";
				break;
			case ST_DEV:
				frmt1 = "StDev of";
				break;
			default:
				throw new UnsupportedOperationException(StringHelper.add("Unexpected aggregation type: ", measure.getAggregationType()));
		}

		return StringHelper.format("{0} {1}", frmt1, measure.getSourceColumn());
	}

	/**
	 * Holds state that the anonymous predicates in buildSqlExpression read after it is assigned.
	 */
	class BuildSqlExpressionClosure
	{

		public IDataFilter distinct;
	}
}
