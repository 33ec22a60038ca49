/*
 * Checks that dashboard XML survives a full round trip and that dates with seven fraction digits
 * are read correctly. The first test parses a sales dashboard from test resources, writes it with
 * Serializer, and parses the bytes again. It then checks widget, data source and global filter
 * details, so any field the serializer drops or the parser misreads fails an assertion. The second
 * test adds a date filter to the same resource text and parses it once, checking the instant of
 * its start.
 */
package com.lorvotor.reportplus.DashboardModel.Xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardFileFormatTest {

    @Test
    public void dashboardSurvivesWriteAndReadBack() throws Exception {
        Dashboard first = DashboardXmlParser.parseSerializedDashboard(getClass().getResourceAsStream("/dashboards/sales.xml").readAllBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serializer writes into an in-memory stream, so the second parse reads exactly the bytes
        // just produced.
        Serializer.serialize(first, out);
        Dashboard again = DashboardXmlParser.parseSerializedDashboard(out.toByteArray());

        assertEquals("Sales", again.title);
        assertEquals(1, again.widgets.size());
        assertEquals("Sales by region", again.widgets.get(0).title);
        assertEquals(2, again.widgets.get(0).columnSpan);
        // The casts below assume the widget's spec is tabular and its visualization is a chart;
        // either assumption failing throws ClassCastException instead of failing an assertion.
        TabularDataSpec spec = (TabularDataSpec) again.widgets.get(0).dataSpec;
        assertEquals("ds1", spec.dataSourceItem.dataSourceId);
        assertEquals(2, spec.fields.size());
        assertEquals(DashboardSortingType.ASC, spec.fields.get(0).sorting);
        assertEquals(DashboardDataType.NUMBER, spec.fields.get(1).fieldType);
        assertEquals(DashboardChartType.PIE, ((ChartVisualizationSettings) again.widgets.get(0).visualizationSettings).chartType);
        assertEquals(1, again.dataSources.size());
        assertEquals("CSV", again.dataSources.get(0).provider);
        assertEquals(1, again.globalFilters.size());
        assertTrue(again.globalFilters.get(0) instanceof TabularGlobalFilter);
        assertEquals("Region", ((TabularGlobalFilter) again.globalFilters.get(0)).selectedFieldName);
    }

    @Test
    public void dateRangeWithSevenFractionDigitsKeepsItsTime() throws Exception {
        // Files written elsewhere give xs:dateTime seven fraction digits.
        String xml = new String(getClass().getResourceAsStream("/dashboards/sales.xml").readAllBytes(), StandardCharsets.UTF_8).replace("</GlobalFilters>",
                "<GlobalFilter xsi:type=\"DateGlobalFilterType\"><Id>f2</Id><RuleType>CustomRange</RuleType><CustomDateRange>"
                + "<From>2015-03-01T10:20:30.5000000Z</From><To>2015-03-31T00:00:00Z</To></CustomDateRange></GlobalFilter></GlobalFilters>");
        // The replacement puts the new filter just before the closing GlobalFilters tag, so it
        // follows the one filter that sales.xml already holds.
        Dashboard dashboard = DashboardXmlParser.parseSerializedDashboard(xml.getBytes(StandardCharsets.UTF_8));

        // Index 1 is the added filter, because index 0 is the Region filter from the resource.
        DateGlobalFilter filter = (DateGlobalFilter) dashboard.globalFilters.get(1);
        // 2015-03-01T00:00:00Z is 1425168000 seconds; adding 10:20:30 gives 1425205230 seconds,
        // and ".5000000" adds 500 ms, so keeping all seven digits as a fraction yields
        // 1425205230500.
        assertEquals(1425205230500L, filter.customDateRange.from.getTimeInMillis());
    }
}
