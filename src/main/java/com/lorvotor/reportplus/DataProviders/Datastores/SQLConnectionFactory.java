/*
 * Loads JDBC driver classes once and opens connections through DriverManager, chosen by driver
 * class name. Each static instance is built when the class is first initialized, and its
 * constructor calls Class.forName so the driver can register itself with DriverManager. The
 * four-argument getConnection passes user and password separately, while the six-argument form
 * fills placeholders in the URL for drivers that take a port and a service; a driver name outside
 * either list gives null. The close helpers accept null and swallow SQLException, so cleanup code
 * can call them unconditionally.
 */
package com.lorvotor.reportplus.DataProviders.Datastores;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLConnectionFactory {
    /**
     * Compared with equals in getConnection; SQLSERVER and SYBASE hold the same class name.
     */
    public final static String DRIVER_CLASS_MYSQL = "org.drizzle.jdbc.DrizzleDriver";
    public final static String DRIVER_CLASS_ORACLE = "oracle.jdbc.OracleDriver";
    public final static String DRIVER_CLASS_POSTGRESQL = "org.postgresql.Driver";
    public final static String DRIVER_CLASS_SQLSERVER = "net.sourceforge.jtds.jdbc.Driver";
    public final static String DRIVER_CLASS_SYBASE = "net.sourceforge.jtds.jdbc.Driver";

    /**
     * Built at class initialization, so every listed driver is loaded the first time this class is
     * used, even when only one provider is needed.
     */
    private static SQLConnectionFactory instance_mysql = new SQLConnectionFactory(DRIVER_CLASS_MYSQL);
    private static SQLConnectionFactory instance_oracle = new SQLConnectionFactory(DRIVER_CLASS_ORACLE);
    private static SQLConnectionFactory instance_postgresql = new SQLConnectionFactory(DRIVER_CLASS_POSTGRESQL);
    private static SQLConnectionFactory instance_sqlserver = new SQLConnectionFactory(DRIVER_CLASS_SQLSERVER);
    private static SQLConnectionFactory instance_sybase = new SQLConnectionFactory(DRIVER_CLASS_SYBASE);

    /**
     * A missing driver class is only printed, not thrown, so the failure surfaces later as an
     * SQLException when DriverManager finds no driver for the URL.
     */
    private SQLConnectionFactory(String driver) {
        try {
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Connection createConnection(String dbUrl, String dbUser, String dbPass) throws SQLException {
        return DriverManager.getConnection(dbUrl, dbUser, dbPass);
    }

    private Connection createConnection(String dbUrl, int dbPort, String dbUser, String dbPass, String dbService) throws SQLException {
        // Replace params in connection string
        dbUrl = dbUrl.replace("@user", dbUser);
        dbUrl = dbUrl.replace("@pass", dbPass);
        dbUrl = dbUrl.replace("@port", Integer.toString(dbPort));
        dbUrl = dbUrl.replace("@sidservice", dbService);

        return DriverManager.getConnection(dbUrl);
    }

    /**
     * Serves only the MySQL, SQL Server and Sybase driver names; any other name, including Oracle
     * and PostgreSQL, returns null.
     */
    public static Connection getConnection(String driver, String dbUrl, String dbUser, String dbPass) throws SQLException {
        if (driver.equals(DRIVER_CLASS_MYSQL))
            return instance_mysql.createConnection(dbUrl, dbUser, dbPass);
        else if (driver.equals(DRIVER_CLASS_SQLSERVER))
            return instance_sqlserver.createConnection(dbUrl, dbUser, dbPass);
        else if (driver.equals(DRIVER_CLASS_SYBASE))
            return instance_sybase.createConnection(dbUrl, dbUser, dbPass);
        return null;
    }

    /**
     * Serves only the Oracle and PostgreSQL driver names; any other name returns null.
     */
    public static Connection getConnection(String driver, String dbUrl, int dbPort, String dbUser, String dbPass, String dbService) throws SQLException {
        if (driver.equals(DRIVER_CLASS_ORACLE))
            return instance_oracle.createConnection(dbUrl, dbPort, dbUser, dbPass, dbService);
        else if (driver.equals(DRIVER_CLASS_POSTGRESQL))
            return instance_postgresql.createConnection(dbUrl, dbPort, dbUser, dbPass, dbService);
        return null;
    }

    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            }
            catch (SQLException ignored) {

            }
        }
    }

    public static void close(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            }
            catch (SQLException ignored) {

            }
        }
    }

    public static void close(ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            }
            catch (SQLException ignored) {

            }
        }
    }
}
