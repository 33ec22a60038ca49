/*
 * Models database and service connections that need a port, database name, server mode or similar
 * settings. Static factories build instances preset with a provider type and that provider's
 * default port or mode. buildLookupName joins host, port and database into one key, and
 * copyObjectTo extends the base copy with these fields.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class DataStoreTableObject extends DataProviderTableObject {
    /**
     * Stays 0 for providers whose factory sets no port, such as OData and Reporting Services.
     */
    public int port;
    public String connectionMode;
    public String sidService;
    public String initialFolder;
    public String serverMode;
    public String databaseName;

    @Override
    public String buildLookupName() {
        // Example: hostName "DbHost", port 3306 and databaseName "Sales" give "dbhost:3306:sales";
        // a null host and database with port 0 give ":0:".
        String result = this.hostName!=null?this.hostName.toLowerCase():"";
        result= result + ":";
        result =result + Integer.toString(this.port);
        result =result + ":";
        // The separators are always written, so a missing database still ends the key with a
        // colon, as in "dbhost:1433:".
        result =result + (this.databaseName!=null?this.databaseName.toLowerCase():"");
        return result;
    }

    @Override
    public void copyObjectTo(DataProviderTableObject destinationObject) {
        super.copyObjectTo(destinationObject);
        // Only data-store destinations receive these extra fields; any other destination gets just
        // the base fields.
        if (destinationObject !=null && destinationObject instanceof DataStoreTableObject) {
            DataStoreTableObject dataStoreTableObject = (DataStoreTableObject) destinationObject;
            dataStoreTableObject.port = this.port;
            dataStoreTableObject.connectionMode = this.connectionMode;
            dataStoreTableObject.sidService =this.sidService;
            dataStoreTableObject.initialFolder =this.initialFolder;
            dataStoreTableObject.serverMode = this.serverMode;
            dataStoreTableObject.databaseName = this.databaseName;
        }
    }

    /**
     * The OData factory sets only the provider type, so its lookup key carries port 0.
     */
    public static DataStoreTableObject createODataObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.providerType = ODataProvider;
        return dataStoreTableObject;
    }

    public static final int MySqlDefaultPort = 3306;
    /**
     * MySQL starts with port 3306 and no connection mode.
     */
    public static DataStoreTableObject createMySqlObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.port = MySqlDefaultPort;
        dataStoreTableObject.providerType = MySqlProvider;
        return dataStoreTableObject;
    }

    public static final int OracleDefaultPort = 1521;
    public static final String OracleDefaultSIDService = "Service";
    public static final String OracleDefaultSID = "SID";
    /**
     * Oracle presets port 1521 and sets both sidService and connectionMode to the "SID" value.
     */
    public static DataStoreTableObject createOracleTableObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.port = OracleDefaultPort;
        dataStoreTableObject.sidService = OracleDefaultSID;
        dataStoreTableObject.connectionMode = OracleDefaultSID;
        dataStoreTableObject.providerType = OracleProvider;
        return dataStoreTableObject;
    }

    public static final int SqlServerDefaultPort = 1433;
    /**
     * The SQL Server, Sybase and PostgreSQL factories each set only the port and provider type.
     */
    public static DataStoreTableObject createSqlServerTableObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.port = SqlServerDefaultPort;
        dataStoreTableObject.providerType = SQLServerProvider;
        return dataStoreTableObject;
    }

    public static final int SybaseDefaultPort = 5000;
    public static DataStoreTableObject createSybaseTableObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.port = SybaseDefaultPort;
        dataStoreTableObject.providerType = SybaseProvider;
        return dataStoreTableObject;
    }

    public static final int PostgreSQLDefaultPort = 5432;
    public static DataStoreTableObject createPostgreSQLTableObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.port = PostgreSQLDefaultPort;
        dataStoreTableObject.providerType = PostgreSQLProvider;
        return dataStoreTableObject;
    }

    public static final String ReportingServices_SERVERMODE_NATIVE = "Native";
    public static final String ReportingServices_SERVERMODE_INTEGRATED = "Integrated";
    public static final String ReportingServicesDefaultServerMode = ReportingServices_SERVERMODE_INTEGRATED;
    /**
     * Reporting Services defaults to the "Integrated" server mode and leaves the port at 0.
     */
    public static DataStoreTableObject createReportingServicesTableObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.serverMode = ReportingServicesDefaultServerMode;
        dataStoreTableObject.providerType = ReportingServicesProvider;
        return dataStoreTableObject;
    }

    public static final int AnalysisServicesDefaultServerPort = 2383;
    public static final String AnalysisServicesConnectionNative = "Native";
    public static final String AnalysisServicesConnectionHTTP = "HTTP";
    public static final String AnalysisServicesDefaultConnectionMode = AnalysisServicesConnectionNative;
    /**
     * Analysis Services presets port 2383 and the "Native" connection mode, the first of its two
     * named modes.
     */
    public static DataStoreTableObject createAnalysisServicesTableObject(){
        DataStoreTableObject dataStoreTableObject = new DataStoreTableObject();
        dataStoreTableObject.port = AnalysisServicesDefaultServerPort;
        dataStoreTableObject.connectionMode = AnalysisServicesDefaultConnectionMode;
        dataStoreTableObject.providerType = AnalysisServicesProvider;
        return dataStoreTableObject;
    }
}
