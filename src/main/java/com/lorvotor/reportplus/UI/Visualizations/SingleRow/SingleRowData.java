/*
 * Builds one grid row per column of the first data row. Each row holds the column label and
 * formatted value, and number columns also carry the raw number, its range, its conditional
 * formatting and its column style.
 */
package com.lorvotor.reportplus.UI.Visualizations.SingleRow;

import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.VisualizationColumnStyle;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;

import java.util.ArrayList;
import java.util.List;

public class SingleRowData {
	public String title;
	public String formattedValue;
	public ConditionalFormattingSpec cf;
    public VisualizationColumnStyle columnStyle;
	public Double numberValue;
	public MinMaxRange range;

    public static List buildData (Widget item, ITabularData dataObject) {
        List data = new ArrayList();

        // With no rows the list is empty. Only row 0 is read, so 3 columns and 5 rows give 3
        // entries.
        if (dataObject.getRowCount() > 0) {
            int len = dataObject.getMetadata().size();
            for (int i = 0; i < len; i++) {
				SingleRowData srd = new SingleRowData();

				srd.title = DataManagerHelper.resolveColumnLabel(dataObject, i);
                srd.formattedValue = DataManagerHelper.getCellFormattedValue (dataObject, 0, i, item);

				DashboardDataType columnType = DataManagerHelper.resolveColumnType(dataObject, i);
				// Non-number columns leave numberValue, range, cf and columnStyle null, which
				// SingleRowColorColumn treats as no formatting.
				if (columnType == DashboardDataType.NUMBER)
				{
					srd.numberValue = DataManagerHelper.getCellNumberValue (dataObject, 0, i);
					srd.range = DataManagerHelper.findMinMax(dataObject, i);
					srd.cf = DataManagerHelper.findCFSettings (dataObject, item, i);
                    srd.columnStyle = DataManagerHelper.findColumnStyle (dataObject, item, i);
				}
				
				data.add(srd);
			}
		}
		
		return data;
	}
}
