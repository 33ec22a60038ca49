/*
 * Turns a serialized data source into a DataSource object, either from XML bytes or from an asset
 * path. readFile opens the asset and reads its bytes, then hands them to
 * parseSerializedDataSource, which builds the object from the document's first node. Both return
 * null when the XML cannot be opened, and readFile also returns null after it reports an exception
 * to analytics.
 */
package com.lorvotor.reportplus.Utils.Parsers;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.Settings.DataSource;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DatasourcesXmlParser 
{
	public static DataSource parseSerializedDataSource(byte[] serializedDashboard)
	{
		DataSource ds = null;
		
		Document document = FileManager.openXmlFile(serializedDashboard);
		
		if(document != null)
		{
			// Only the first top-level node is mapped onto DataSource, through the dashboard
			// parser's builder.
			ds = (DataSource) DashboardXmlParser.buildObjectFromNode(DataSource.class, document.getChildNodes().item(0));
		}
		
		return ds;
	}
	
	public static DataSource readFile(String filePath){
		
		DataSource result = null;
		
		try{
			
			InputStream stream = FileManager.openAssetStream(filePath);
			byte[] contents = FileManager.readFile(stream);
			// If the read gives null, parsing is skipped and the result stays null.
			if(contents != null) result = parseSerializedDataSource(contents);
		}
		catch(Exception ex){
			Analytics.sendAnalyticException("DatasourcesXmlParser", "parseSerializedDataSource", ex.getMessage());
		}
		
		return result;
	}
}
