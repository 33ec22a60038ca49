package com.lorvotor.controls;

/**
 * The request-time context of a widget's data: the global filter selections bound to its pages,
 * the quick filter bindings, the cache usage, and the drill-down state of its dimensions.
 */
public class DataRequestParameters
{
	/**
	 * Every property starts non-null: fresh cache metadata and empty typed lists, so the
	 * requirements builders can read a new instance without null checks.
	 */
	public DataRequestParameters()
	{
		setCacheMetadata(new CacheUsageMetadata());
		setPagesBindings(new List__1<>(new TypeInfo(PagesParameterBinding.class)));
		setFilterBindings(new List__1<>(new TypeInfo(FilterParameterBinding.class)));
		setDimensionsState(new List__1<>(new TypeInfo(XmlaDimensionElement.class)));
	}

	private IList__1<PagesParameterBinding> _pagesBindings;

	public IList__1<PagesParameterBinding> setPagesBindings(IList__1<PagesParameterBinding> value)
	{
		_pagesBindings = value;
		return value;
	}

	public IList__1<PagesParameterBinding> getPagesBindings()
	{
		return _pagesBindings;
	}

	private IList__1<FilterParameterBinding> _filterBindings;

	public IList__1<FilterParameterBinding> setFilterBindings(IList__1<FilterParameterBinding> value)
	{
		_filterBindings = value;
		return value;
	}

	public IList__1<FilterParameterBinding> getFilterBindings()
	{
		return _filterBindings;
	}

	private CacheUsageMetadata _cacheMetadata;

	public CacheUsageMetadata setCacheMetadata(CacheUsageMetadata value)
	{
		_cacheMetadata = value;
		return value;
	}

	public CacheUsageMetadata getCacheMetadata()
	{
		return _cacheMetadata;
	}

	private IEnumerable__1<XmlaDimensionElement> _dimensionsState;

	/**
	 * The drill-down state of the widget's dimensions: for each dimension drilled into, an element
	 * captioned with the field name whose last drill-down element ends in "level.member", such as
	 * "DateHierarchy.YearLevel.2024".
	 */
	public IEnumerable__1<XmlaDimensionElement> setDimensionsState(IEnumerable__1<XmlaDimensionElement> value)
	{
		_dimensionsState = value;
		return value;
	}

	public IEnumerable__1<XmlaDimensionElement> getDimensionsState()
	{
		return _dimensionsState;
	}
}
