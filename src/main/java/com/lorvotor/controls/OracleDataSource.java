package com.lorvotor.controls;

/**
 * Describes the connection settings for an Oracle Database.
 */
public class OracleDataSource extends RPDataSource
{
	/**
	 * The default Oracle port.
	 */
	public String getDefaultPort() {
		// Returned as a string to match the type used by getPort and setPort.
		return "1521";
	}
	private String _server;
	/**
	 * The database server to which you are connecting.
	 */
	public String setServer(String value) {
		_server = value;
		return value;
	}
	public String getServer() {
		return _server;
	}
	private String _port;
	public String setPort(String value) {
		_port = value;
		return value;
	}
	public String getPort() {
		return _port;
	}
	private String _instance;
	/**
	 * The Oracle instance to which you are connecting.
	 */
	public String setInstance(String value) {
		_instance = value;
		return value;
	}
	public String getInstance() {
		return _instance;
	}
	/**
	 * This is a boxed Boolean, so it stays null until set. Callers that unbox it must handle null.
	 */
	private Boolean _isServiceNameChecked;
	/**
	 * An indicator if the Oracle instance is being connected to via a service name.
	 */
	public Boolean setIsServiceNameChecked(Boolean value) {
		_isServiceNameChecked = value;
		return value;
	}
	public Boolean getIsServiceNameChecked() {
		return _isServiceNameChecked;
	}
	private String _serviceId;
	/**
	 * The service id used for a connection to an Oracle instance.
	 */
	public String setServiceId(String value) {
		_serviceId = value;
		return value;
	}
	public String getServiceId() {
		return _serviceId;
	}
	private String _serviceName;
	/**
	 * The service name used for a connection to an Oracle instance.
	 */
	public String setServiceName(String value) {
		_serviceName = value;
		return value;
	}
	public String getServiceName() {
		return _serviceName;
	}
	private String _database;
	public String setDatabase(String value) {
		_database = value;
		return value;
	}
	public String getDatabase() {
		return _database;
	}
	/**
	 * Gets the type of the authentication method supported by the data provider.
	 */
	public AuthenticationMethod getAuthenticationMethod() {
		return AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION;
	}
	/**
	 * Holds exactly one entry, which matches getAuthenticationMethod.
	 */
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods() {
		List__1<AuthenticationMethod> result = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
		result.add(AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION);
		return result;
	}
	/**
	 * Gets a value that is the same for two data sources that represent the same underlying server.
	 */
	public String getUniqueId() {
		// Joins provider type, server, port, instance and database with "_", such as
		// "ORACLE_db1_1521_orcl_sales". Service id, service name and credentials are left out, so
		// sources that differ only in those get the same id.
		return translateUrlToDatasourceId(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(getProviderType(), "_"), getServer()), "_"), getPort()), "_"), getInstance()), "_"), getDatabase()));
	}
	/**
	 * Gets a user-friendly URL value that is the same for two data sources that represent the same underlying server.
	 */
	public String getFriendlyServerUrl() {
		// Only the server is used; port and instance are not part of the friendly URL.
		return getServer();
	}
	/**
	 * The provider type identifier of this data source.
	 */
	public String getProviderType() {
		return "ORACLE";
	}
}
