package com.lorvotor.controls;

/** 
 * A class which provides filter and binding parameters for the underlying PagesData. 
 */
public class PageFilterParameter
{
	/**
	 * Every property starts non-null: empty URL parameters, fresh cache metadata and empty typed
	 * lists, so a new instance can be read without null checks.
	 */
	public PageFilterParameter()
	{
		setUrlParameters("");
		setCacheMetadata(new CacheUsageMetadata());
		// The TypeInfo records the element class, which Java generics erase at runtime.
		setPageFilters(new List__1<>(new TypeInfo(PageFilter.class)));
		setPagesBindings(new List__1<>(new TypeInfo(PagesParameterBinding.class)));
	}
	
	private String _urlParameters;
	
	/**
	 * Returns or sets the URL parameters. 
	 */
	public String setUrlParameters(String value)
	{
		_urlParameters = value;
		return value;
	}
	
	/**
	 * Returns or sets the URL parameters. 
	 */
	public String getUrlParameters()
	{
		return _urlParameters;
	}
	
	private CacheUsageMetadata _cacheMetadata;
	
	/**
	 * Returns or sets the cache usage metadata. 
	 */
	public CacheUsageMetadata setCacheMetadata(CacheUsageMetadata value)
	{
		_cacheMetadata = value;
		return value;
	}
	
	/**
	 * Returns or sets the cache usage metadata. 
	 */
	public CacheUsageMetadata getCacheMetadata()
	{
		return _cacheMetadata;
	}
	
	private IEnumerable__1<PageFilter> _pageFilters;
	
	/**
	 * Returns or sets the page filters. 
	 */
	public IEnumerable__1<PageFilter> setPageFilters(IEnumerable__1<PageFilter> value)
	{
		_pageFilters = value;
		return value;
	}
	
	/**
	 * Returns or sets the page filters. 
	 */
	public IEnumerable__1<PageFilter> getPageFilters()
	{
		return _pageFilters;
	}
	
	private IEnumerable__1<PagesParameterBinding> _pagesBindings;
	
	/**
	 * Returns or sets the pages bindings. 
	 */
	public IEnumerable__1<PagesParameterBinding> setPagesBindings(IEnumerable__1<PagesParameterBinding> value)
	{
		_pagesBindings = value;
		return value;
	}
	
	/**
	 * Returns or sets the pages bindings. 
	 */
	public IEnumerable__1<PagesParameterBinding> getPagesBindings()
	{
		return _pagesBindings;
	}
	
}
