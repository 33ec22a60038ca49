/*
 * Describes one SSRS report, identified by its report URL. That URL is both the id required by
 * IResourceItem and the last part of the signature. updateUrl ignores its argument, so an item
 * keeps the report URL it was given through setReportUrl.
 */
package com.lorvotor.controls;

public class SSRSDataSourceItem extends DataSourceItem implements IResourceItem
{
	/**
	 * Property for querying or setting the ReportUrl information
	 */
	public String setReportUrl(String value)
	{
		return _reportUrl = value;
	}
	
	public String getReportUrl()
	{
		return _reportUrl;
	}
	
	private String _reportUrl;
	
	/**
	 * Property for querying or setting the ReportRenderType information
	 */
	public SsrsReportRenderType setReportRenderType(SsrsReportRenderType value)
	{
		return _reportRenderType = value;
	}
	
	public SsrsReportRenderType getReportRenderType()
	{
		return _reportRenderType;
	}
	
	private SsrsReportRenderType _reportRenderType;
	
	@Override
	public String getProviderType()
	{
		return "SSRS";
	}
	
	@Override
	public String getSignature()
	{
		// Produces text like "SSRS:{data source}.{report url}"; two items share a signature only
		// if both the data source and the URL match.
		return StringHelper.format("{0}:{1}.{2}", getProviderType(),
			getDataSource(), getReportUrl());
	}
	
	@Override
	public void updateUrl(String url)
	{
	}
	
	@Override
	public String getId()
	{
		// The report URL doubles as the resource id, so an item with no URL set has a null id.
		return getReportUrl();
	}
	
	@Override
	public String getDataSourceId()
	{
		// Delegates to the data source's unique id, so a data source must be set before this is
		// called.
		return getDataSource().getUniqueId();
	}
}
