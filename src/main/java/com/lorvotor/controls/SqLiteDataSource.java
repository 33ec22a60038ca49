package com.lorvotor.controls;

/**
 * Connection settings for a SQLite source, held as server, port, instance and database strings. It
 * reports two authentication methods, uses the server as its friendly URL, and derives its unique
 * id from the provider type and those fields.
 */
public class SqLiteDataSource extends RPDataSource
{
	public SqLiteDataSource()
	{

	}

	private String _server;
	public String setServer(String value)
	{
		_server = value;
		return value;
	}
	public String getServer()
	{
		return _server;
	}

	private String _port;
	public String setPort(String value)
	{
		_port = value;
		return value;
	}
	public String getPort()
	{
		return _port;
	}

	private String _instance;
	public String setInstance(String value)
	{
		_instance = value;
		return value;
	}
	public String getInstance()
	{
		return _instance;
	}

	private String _database;
	public String setDatabase(String value)
	{
		_database = value;
		return value;
	}
	public String getDatabase()
	{
		return _database;
	}

	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods()
	{
		// Builds a new list on each call, with Windows authentication first and then user name and
		// password.
		List__1<AuthenticationMethod> list = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
		list.add(AuthenticationMethod.WINDOWS_BASED_AUTHENTICATION);
		list.add(AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION);
		return list;
	}

	public String getUniqueId()
	{
		// Joins the provider type and the four fields with "_" before translation. For example,
		// server "host", port "1", instance "i" and database "d" give "SQLITE_host_1_i_d".
		return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(getProviderType(), "_"), getServer()), "_"), getPort()), "_"), getInstance()), "_"), getDatabase()));
	}

	public String getFriendlyServerUrl()
	{

		return this.getServer();
	}

	public String getProviderType()
	{
		return "SQLITE";
	}
}
