/*
 * Connection settings for a MySQL data source: server, port, instance and database, with user name
 * and password as the only authentication method. getUniqueId joins the provider type with these
 * settings to form the data source's id.
 */
package com.lorvotor.controls;

public class MySqlDataSource extends RPDataSource
{
	//#region Fields
	private String _database;
	private String _instance;
	private String _port;
	private String _server;
	//#endregion

	//#region .ctor
	public MySqlDataSource()
	{
	}
	//#endregion

	//#region Properties
	public String getDefaultPort()
	{
		// Only reports the default; getPort returns the stored port and does not fall back to this
		// value.
		return "3306";
	}

	public String setServer(String value)
	{
		this._server = value;
		return value;
	}
	public String getServer()
	{
		return this._server;
	}

	public String setPort(String value)
	{
		this._port = value;
		return value;
	}
	public String getPort()
	{
		return this._port;
	}

	public String setInstance(String value)
	{
		this._instance = value;
		return value;
	}
	public String getInstance()
	{
		return this._instance;
	}

	public String setDatabase(String value)
	{
		this._database = value;
		return value;
	}
	public String getDatabase()
	{
		return this._database;
	}

	@Override
	public AuthenticationMethod getAuthenticationMethod()
	{
		return AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION;
	}
	//#endregion

	//#region IModelObject
	@Override
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods()
	{
		// Each call builds a new one-element list.
		return new Object()
					{
						public List__1<AuthenticationMethod> invoke()
						{
							List__1<AuthenticationMethod> __result = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
							__result.add(AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION);
							return __result;
						}
					}.invoke();
	}
	//#endregion

	//#region RPDataSource
	@Override
	public String getUniqueId()
	{
		// Server "db", port "3306", instance "i" and database "sales" join to
		// "MYSQL_db_3306_i_sales" before translateUrlToDatasourceId is applied.
		return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getProviderType(), "_"), this.getServer()), "_"), this.getPort()), "_"), this.getInstance()), "_"), this.getDatabase()));
	}

	@Override
	public String getFriendlyServerUrl()
	{
		return this.getServer();
	}

	@Override
	public String getProviderType()
	{
		return "MYSQL";
	}
	//#endregion
}
