package com.lorvotor.controls;

public class SybaseDataSource extends RPDataSource
{
	// #region Private fields

	private String _server;
	private String _port;
	private String _instance;
	private String _database;

	// #endregion

	// #region Properties

	public String getDefaultPort()
	{
		// Fixed default only; it is never written into the port field, so getPort() stays null
		// until setPort is called.
		return "5000";
	}

	public String setServer(String value)
	{
		_server = value;
		return value;
	}
	
	/**
	 * <property notes>Retrieves the value of the server, if any.</property>
	 */
	public String getServer()
	{
		return _server;
	}
	
	public String setPort(String value)
	{
		_port = value;
		return value;
	}
	
	/**
	 * <property notes>Retrieves the value of the port, if any.</property>
	 */
	public String getPort()
	{
		return _port;
	}
	
	public String setInstance(String value)
	{
		_instance = value;
		return value;
	}
	
	/**
	 * <property notes>Retrieves the value of the instance, if any.</property>
	 */
	public String getInstance()
	{
		return _instance;
	}
	
	public String setDatabase(String value)
	{
		_database = value;
		return value;
	}
	
	/**
	 * <property notes>Retrieves the value of the database, if any.</property>
	 */
	public String getDatabase()
	{
		return _database;
	}

	@Override
	public AuthenticationMethod getAuthenticationMethod()
	{
		return AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION;
	}

	@Override
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods()
	{
		// The list holds a single entry, the same method getAuthenticationMethod returns.
		return new Object() { public List__1<AuthenticationMethod> invoke() { List__1<AuthenticationMethod> l = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class)); l.add(AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION); return l; } }.invoke();
	}

	@Override
	public String getUniqueId()
	{
		// Joins provider, server, port, instance and database with "_", e.g.
		// SYBASE_host_5000_inst_sales, before translation. A change in any one part gives a
		// different id.
		return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(getProviderType(), "_"), getServer()), "_"), getPort()), "_"), getInstance()), "_"), getDatabase()));
	}

	@Override
	public String getFriendlyServerUrl()
	{
		// Only the server is shown; port, instance and database are left out.
		return getServer();
	}

	@Override
	public String getProviderType()
	{
		return "SYBASE";
	}

	// #endregion

}
