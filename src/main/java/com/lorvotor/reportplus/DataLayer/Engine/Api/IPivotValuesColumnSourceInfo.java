package com.lorvotor.reportplus.DataLayer.Engine.Api;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.DataModelEnums;

/**
 * Column source information
 *
 * This provides additional information about the source of the column.
 */
public interface IPivotValuesColumnSourceInfo extends IColumnSourceInfo{
    /**
     * The summarize-by aggregation applied to this pivoted value column.
     */
    DataModelEnums.SummarizeByEnum getAggregation();
}
