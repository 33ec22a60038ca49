/*
 * Abstract base for a data source entry. It holds a title, description, source, last-modified
 * time, item id and a string parameter map. Subclasses supply the provider type, a signature and
 * URL updates. Parameters are written through updateParameter and read back by key through
 * getParameter.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public abstract class DataSourceItem
{
	private String _title;

	public String getTitle()
	{
		return _title;
	}
	public String setTitle(String value)
	{
		_title = value;
		return value;
	}

	private String _description;

	public String getDescription()
	{
		return _description;
	}
	public String setDescription(String value)
	{
		_description = value;
		return value;
	}

	private RPDataSource _dataSource;

	public RPDataSource getDataSource()
	{
		return _dataSource;
	}
	public RPDataSource setDataSource(RPDataSource value)
	{
		_dataSource = value;
		return value;
	}

	private Calendar _lastModified;

	public Calendar getLastModified()
	{
		return _lastModified;
	}
	public Calendar setLastModified(Calendar value)
	{
		_lastModified = value;
		return value;
	}

	private IDictionary__2<String,String> _parameters;

	public IDictionary__2<String, String> getParameters()
	{
		return _parameters;
	}
	public IDictionary__2<String, String> setParameters(IDictionary__2<String, String> value)
	{
		_parameters = value;
		return value;
	}

	/**
	 * Writes through the map's setItem; the map is the one created in the constructor unless
	 * setParameters replaced it.
	 */
	public void updateParameter(String key, String value)
	{
		this.getParameters().setItem(key, value);
	}

	public String getParameter(final String key)
	{
		// Scans every entry, keeps those whose key StringHelper.areEqual finds equal to the given
		// key, and takes the value of the first match. When no key matches, it returns
		// firstOrDefault's default for String.
		return EnumerableLinq.firstOrDefault(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), EnumerableLinq.where(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), this.getParameters(), new Func__2<KeyValuePair__2<String,String>, Boolean>()
		{
			@Override
			public Boolean invoke(KeyValuePair__2<String,String> it)
			{
				return StringHelper.areEqual(it.getKey(), key);
			}
		}), new Func__2<KeyValuePair__2<String,String>, String>()
		{
			@Override
			public String invoke(KeyValuePair__2<String,String> p)
			{
				return p.getValue();
			}
		}));
	}

	private String _itemId;

	public String getItemId()
	{
		return _itemId;
	}
	public String setItemId(String value)
	{
		_itemId = value;
		return value;
	}

	protected DataSourceItem()
	{
		// The parameter map starts empty, so updateParameter and getParameter work without any
		// setup.
		this.setParameters(new Dictionary__2<String,String>(new TypeInfo(String.class), new TypeInfo(String.class)));
	}

	public abstract void updateUrl(String url);

	public abstract String getProviderType();
	public abstract String getSignature();
}
