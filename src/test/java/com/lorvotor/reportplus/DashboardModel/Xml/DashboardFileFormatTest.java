package com.lorvotor.reportplus.DashboardModel.Xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardFileFormatTest {

    private Dashboard read(java.io.Reader xml) throws Exception {
        // The migration stylesheet comes from the app's assets, as DashboardXmlParser loads it.
        Deserializer deserializer = new Deserializer(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("DashboardMigration.xsl"), "UTF-8"));
        return deserializer.deserialize(xml);
    }

    @Test
    public void dashboardSurvivesWriteAndReadBack() throws Exception {
        Dashboard first = read(new InputStreamReader(getClass().getResourceAsStream("/dashboards/sales.xml"), "UTF-8"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Serializer.serialize(first, out);
        Dashboard again = read(new StringReader(out.toString("UTF-8")));

        assertEquals("Sales", again.title);
        assertEquals(1, again.widgets.size());
        assertEquals("Sales by region", again.widgets.get(0).title);
        assertEquals(2, again.widgets.get(0).columnSpan);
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
}
