/*
 * Collects string tokens that name data and storage provider kinds as public constants with no
 * behavior. Several tokens differ from their constant names, so any code that compares raw type
 * strings has to use the values shown here.
 */
package com.lorvotor.controls;

/**
 * @hidden 
 */
public class ProviderType
{
	public final static String DropBoxProvider = "DROPBOXPROVIDER";
	public final static String GoogleDrive = "GOOGLEDRIVEPROVIDER";
	public final static String CloudRepositoryProvider = "CLOUDREPOSITORY";
	public final static String EnterpriseRepositoryProvider = "ENTERPRISEREPOSITORYPROVIDER";
	public final static String RepositoryProvider = "REPOSITORY";
	public final static String ODataProvider = "ODATAPROVIDER";
	/**
	 * LOCALFILE is separate from the Excel and CSV local-file tokens, which have their own longer
	 * values.
	 */
	public final static String LocalFileProvider = "LOCALFILE";
	/**
	 * The constant named for SSAS holds ANALYSISSERVICES.
	 */
	public final static String SSASDataProvider = "ANALYSISSERVICES";
	public final static String ExcelDataProvider = "EXCELLOCALFILEPROVIDER";	
	public final static String JsonDataProvider = "JSON";
	public final static String XmlDataProvider = "XML";
	public final static String CsvDataProvider = "CSVLOCALFILEPROVIDER";
	public final static String HtmlDataProvider = "HTML";
	/**
	 * This constant holds SQLSERVER, while Oracle, MySQL, Postgres, Sybase and SQLite below each
	 * have their own token.
	 */
	public final static String SqlDataProvider = "SQLSERVER";
	public final static String WebService = "WEBSERVICE";
	public final static String CachedDataProvider = "CACHED";
	public final static String SnapshotDataProvider = "SNAPSHOT";
	public final static String ObjectData = "OBJECT_DATA";
	public final static String Hive = "HIVE";
	public final static String Oracle = "ORACLE";
	public final static String MySql = "MYSQL";
	public final static String Postgres = "POSTGRES";
	public final static String Sybase = "SYBASE";
	public final static String SqLite = "SQLITE";
	
	/**
	 * Social, analytics and business service tokens follow, and some use underscores, as in
	 * GOOGLE_ANALYTICS.
	 */
	public final static String Facebook = "FACEBOOK";
	public final static String SharePoint = "SHAREPOINT";
	public final static String Twitter = "TWITTER";
	public final static String GoogleAnalytics = "GOOGLE_ANALYTICS";
	public final static String SalesForceProvider = "SALESFORCE";
	public final static String Flurry = "FLURRY";
	
	public final static String Composite = "COMPOSITE";
	public final static String DynamicsCrm = "DYNAMICS_CRM";
	public final static String SSRS = "SSRS";

}
