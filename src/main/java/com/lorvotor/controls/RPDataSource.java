package com.lorvotor.controls;

/** 
 Wrapper over the data source object
*/
public abstract class RPDataSource implements IProtectedResource
{
	// data properties and fields

    public String setId(String value)
	{
		return m_Id = value;
	}
	private String m_Id;
	public String getId()
	{
		return m_Id;
	}

    public String setDescription(String value)
	{
		return m_Description = value;
	}
	private String m_Description;
	@Override
	public String getDescription()
	{
		return m_Description;
	}

    // IProtectedResource implementation

    @Override
    public ProtectedResourceType getResourceType()
	{
		return ProtectedResourceType.DATA_SOURCE;
	}

    public AuthenticationMethod setAuthenticationMethod(AuthenticationMethod value)
	{
		return m_AuthenticationMethod = value;
	}
	private AuthenticationMethod m_AuthenticationMethod;
	public AuthenticationMethod getAuthenticationMethod()
	{
		return m_AuthenticationMethod;
	}

	/**
	 * A new list is returned on each call and holds only Windows-based authentication.
	 */
	@Override
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods()
	{
		List__1<AuthenticationMethod> methods = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
		methods.add(AuthenticationMethod.WINDOWS_BASED_AUTHENTICATION);

	    return methods;
	}

    @Override
    public AuthenticationMethod getDefaultAuthenticationMethod()
	{
		return AuthenticationMethod.WINDOWS_BASED_AUTHENTICATION;
	}

	/// <summary>
	/// Gets the friendly server URL.
	/// </summary>
	/// <returns>Friendly URL (that may or may not be accessible) identifying the resource.</returns>
	public abstract String getFriendlyServerUrl();

	// helpers
	/**Returns unique ID for the data source object.*/
	@Override
	public abstract String getUniqueId();

    /**Returns the provider type for the data source*/
	public abstract String getProviderType();

    /**Converts datasource item to resource data source*/
	public static RPDataSource fromDatasourceItem(DataSourceItem datasourceItem)
	{
		DependantDataSourceItem dependantDsItem = (DependantDataSourceItem)Caster.dynamicCast(datasourceItem, DependantDataSourceItem.class);
		return dependantDsItem != null && dependantDsItem.getResourceItem() != null ? ((DataSourceItem)dependantDsItem.getResourceItem()).getDataSource() : datasourceItem.getDataSource();
	}

	/**Translates the url of the datasource to datasource item id*/
	protected static String translateUrlToDatasourceId(String url)
	{
		return urlEncode(url);
	}

	// private
	private static final String UnreservedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~";
	/**
	 * Unreserved characters are kept. Every other UTF-16 char becomes '_' plus its code in
	 * upper-case hex, at least two digits: "a b" gives "a_20b", '€' (0x20AC) gives "_20AC". A
	 * surrogate pair is encoded as two separate units.
	 */
	private static String urlEncode(String value)
	{
		IGStringBuilder result = new IGStringBuilder();
		for (int index = 0; index < value.length(); index++)
		{
			char symbol = value.charAt(index);
			if ((RPDataSource.UnreservedChars.indexOf(symbol) != -1))
			{
				result.append(symbol);
			}
			else
			{
				result.append(StringHelper.add(Character.valueOf('_'), StringHelper.format("{0:X2}", Integer.valueOf(symbol))));
			}
		}

		return result.toString();
	}
}
