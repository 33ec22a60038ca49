/*
 * Service that executes a query string against an SSAS data source item, reads schema rows for a
 * server table under given restrictions, and parses a response object with metadata into tabular
 * data; parse takes an Object, matching execute's Object result.
 */
package com.lorvotor.controls;

public interface ISsasClient extends IService
{
	Object execute(SSASDataSourceItem db, String query);
	IEnumerable__1<SsasDataRow> getSchemaDataSet(SSASDataSource db, String xmlaServerTable, SsasRestrictions restrictions);
	ITabularData parse(Object response, SsasMetadata metadata);
}
