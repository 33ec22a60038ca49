/*
 * Holds the connection settings for a Postgres source: server, port, instance and database. User
 * name and password is its only authentication method.
 */
package com.lorvotor.controls;

public class PostgresDataSource extends RPDataSource
{
	/**
	 * Fallback port value. getPort returns only what was set and does not use this value.
	 */
	public String getDefaultPort()
{
return "5432";
}
public PostgresDataSource()
{
}
public String setServer(String value)
{
return this._server = value;
}

private String _server;
public String getServer()
{
return this._server;
}
public String setPort(String value)
{
return this._port = value;
}

private String _port;
public String getPort()
{
return this._port;
}
public String setInstance(String value)
{
return this._instance = value;
}

private String _instance;
public String getInstance()
{
return this._instance;
}
public String setDatabase(String value)
{
return this._database = value;
}

private String _database;
public String getDatabase()
{
return this._database;
}

public AuthenticationMethod getAuthenticationMethod()
{
return AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION;
}
@Override
public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods()
{
	List__1<AuthenticationMethod> ret = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
	ret.add(AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION);
	return ret;
}

/**
 * Joins the provider type and the four settings with underscores before translateUrlToDatasourceId
 * converts the result. For example, server db1, port 5432, instance main and database sales give
 * POSTGRES_db1_5432_main_sales.
 */
public String getUniqueId()
{
	return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getProviderType(), "_"), this.getServer()), "_"), this.getPort()), "_"), this.getInstance()), "_"), this.getDatabase()));
}

public String getFriendlyServerUrl()
{
	return this.getServer();
}

public String getProviderType()
{
	return "POSTGRES";
}
}
