/*
 * Column source info whose source type is always ColumnSourcePivotValues, carrying the
 * summarize-by aggregation given at construction and returning it unchanged from getAggregation.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.reportplus.DataLayer.Engine.Api.ColumnSourceType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IPivotValuesColumnSourceInfo;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DataModelEnums;

public class PivotValuesColumnSourceInfo extends ColumnSourceInfo implements
		IPivotValuesColumnSourceInfo {

	private DataModelEnums.SummarizeByEnum aggregation;

	public PivotValuesColumnSourceInfo(String sourceName,
			DataModelEnums.SummarizeByEnum aggregation) {
		// The source type is fixed here, so callers supply only the source name and the
		// aggregation.
		super(ColumnSourceType.ColumnSourcePivotValues, sourceName);
		this.aggregation = aggregation;
	}

	@Override
	public DataModelEnums.SummarizeByEnum getAggregation() {
		return aggregation;
	}

}
