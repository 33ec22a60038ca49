/*
 * Describes a SQL Server connection target by server, port, instance and database, all plain
 * strings with public setters. It reports a fixed provider type and the authentication methods it
 * offers. It also builds a unique id from the provider type and the four connection fields, which
 * the inherited translateUrlToDatasourceId turns into the data source id.
 */
package com.lorvotor.controls;

public class SqlServerDataSource extends RPDataSource {
	private String _database;
	private String _instance;
	private String _port;
	private String _server;
	/**
	 * Returned as a string to match the port field. getPort does not fall back to it, so an unset
	 * port stays null.
	 */
	public String getDefaultPort() {
		return "1433";
	}
	
	public String setServer(String value) {
		_server = value;
		return value;
	}
	
	public String getServer() {
		return _server;
	}
	
	public String setPort(String value) {
		_port = value;
		return value;
	}
	
	public String getPort() {
		return _port;
	}
	
	public String setInstance(String value) {
		_instance = value;
		return value;
	}
	
	public String getInstance() {
		return _instance;
	}
	
	public String setDatabase(String value) {
		_database = value;
		return value;
	}
	
	public String getDatabase() {
		return _database;
	}
	/**
	 * Builds a new list on every call, Windows-based authentication first and then user name and
	 * password, so a caller's changes to the list are not seen by the next call.
	 */
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods() {
		return new Object() {
				public List__1<AuthenticationMethod> invoke() {
					{
						List__1<AuthenticationMethod> result = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
						result.add(AuthenticationMethod.WINDOWS_BASED_AUTHENTICATION);
						result.add(AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION);
						return result;
					}
				}
			}.invoke();
	}
	/**
	 * Joins provider type, server, port, instance and database with underscores before
	 * translation. For server db1, port 1433, instance INST and database Sales, the joined text is
	 * SQLSERVER_db1_1433_INST_Sales.
	 */
	public String getUniqueId() {
		return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getProviderType(), "_"), this.getServer()), "_"), this.getPort()), "_"), this.getInstance()), "_"), this.getDatabase()));
	}
	/**
	 * Only the server is returned; port, instance and database are left out.
	 */
	public String getFriendlyServerUrl() {
		return this.getServer();
	}
	public String getProviderType() {
		return "SQLSERVER";
	}
}
