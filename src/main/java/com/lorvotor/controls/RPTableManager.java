/*
 * Stores tabular data in SQLite database files, and keeps beside each data table a schema table
 * whose rows hold each column's index, name, type and a serialized copy of the column object.
 * Every public operation synchronizes on a lock object for its database name, so calls on one
 * database run one at a time. Java monitors are reentrant, so compound operations such as create,
 * which calls exists, drop and the table builders, take the same lock again without blocking. Each
 * step opens the database file, does its work and closes it. Values written through bind are read
 * back in forEachRow with the same type mapping, and dates are kept as seconds.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RPTableManager implements ITableManager
{
	/**
	 * Set by the Context constructor; when present, database files live in the app's cache
	 * directory and parentDir is ignored.
	 */
	private Context context;
	/**
	 * Used as the database directory only when no context was given.
	 */
	private File parentDir;
	/**
	 * Maps a database name to the monitor guarding it; read and filled only through
	 * getLockForDatabase.
	 */
	private Map<String, Object> dbLocks = new HashMap<String, Object>();
	
	public RPTableManager(Context context)
	{
		this.context = context;
	}
	
	public RPTableManager(File parentDir)
	{
		this.parentDir = parentDir;
	}
	
	@Override
	public String getTemporalDatabaseName(String seed)
	{
		// The random UUID makes each returned name distinct even when the same seed is passed
		// twice.
		return "rplustemp" + seed + UUID.randomUUID().toString() + ".db";
	}

	@Override
	public String getTemporalTableName(String seed)
	{
		return seed + UUID.randomUUID().toString();
	}

	@Override
	public boolean existsSchema(String database, String tableName)
	{
		return exists(database, getSchemaTable(tableName));
	}

	@Override
	public void createSchema(String database, String tableName, IList__1<IDataColumn> schema)
	{
		// Replaces only the schema table; the data table itself is left untouched.
		synchronized (getLockForDatabase(database))
		{
			final String schemaTableName = getSchemaTable(tableName);
			if (exists(database, schemaTableName))
			{
				dropTable(database, schemaTableName);
			}
			createSchemaTable(database, schemaTableName, schema);
		}
	}

	

	/**
	 * Reads the stream in the order serializeColumn writes it: the column object, then the
	 * name-tuple list or null, then, for a MultidimensionalColumn only, the member-tuple list or
	 * null. Any failure, including a class mismatch, is rethrown unchecked.
	 */
	private static IDataColumn deserializeColumn(byte[] data)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			IDataColumn col = (IDataColumn)in.readObject();
			@SuppressWarnings("unchecked")
			List<String> tuplesJavaList = (List<String>) in.readObject();
			if (tuplesJavaList != null)
			{
				RPJavaListWrapper<String> tuples = new RPJavaListWrapper<String>(String.class, tuplesJavaList);
				col.setColumnNameTuple(tuples);
			}
			
			if (col instanceof MultidimensionalColumn)
			{
				@SuppressWarnings("unchecked")
				List<AxisMember> tupleJavaList = (List<AxisMember>)in.readObject();
				if (tupleJavaList != null)
				{
					((MultidimensionalColumn)col).setTuple(new RPJavaListWrapper<AxisMember>(AxisMember.class, tupleJavaList));
				}
			}
			
			return col;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}


	/**
	 * The tuples are detached from the column before writeObject so they are not written inside
	 * it. They are then written afterwards as plain ArrayLists and put back on the column, so the
	 * caller's column ends with the tuples it had.
	 */
	private static byte[] serializeColumn(IDataColumn col)
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			IList__1<String> tuples = col.getColumnNameTuple();
			IList__1<AxisMember> membersTuple = null;

			if (col instanceof MultidimensionalColumn)
			{
				membersTuple = ((MultidimensionalColumn) col).getTuple();
				((MultidimensionalColumn) col).setTuple(null);
			}

			col.setColumnNameTuple(null);
			out.writeObject(col);

			if (tuples != null)
			{
				RPJavaListProxy<String> tuplesProxy = new RPJavaListProxy<String>(tuples);
				ArrayList<String> tuplesJavaList = new ArrayList<String>(tuplesProxy);
				out.writeObject(tuplesJavaList);
			}
			else
			{
				out.writeObject(null);
			}

			if (col instanceof MultidimensionalColumn)
			{
				if (membersTuple != null)
				{
					RPJavaListProxy<AxisMember> membersTupleProxy = new RPJavaListProxy<AxisMember>(membersTuple);
					ArrayList<AxisMember> membersJavaList = new ArrayList<AxisMember>(membersTupleProxy);
					out.writeObject(membersJavaList);
				}
				else
				{
					out.writeObject(null);
				}

				((MultidimensionalColumn) col).setTuple(membersTuple);
			}

			out.flush();
			col.setColumnNameTuple(tuples);

			return bos.toByteArray();
		}
		catch (Exception exc)
		{
			throw new RuntimeException(exc);
		}
	}

	@Override
	public IList__1<IDataColumn> getSchema(String database, String tableName)
	{
		final String schemaTableName = getSchemaTable(tableName);
		// COL_INDEX is assigned from 0 in schema order by createSchemaTable, so ordering by it
		// restores the original column order; only the SERIALIZED blob, cursor column 3, is used.
		final String sql = "SELECT [COL_INDEX], [COL_NAME], [COL_TYPE], [SERIALIZED] FROM " + safeSQLiteIdentifier(schemaTableName) + " ORDER BY [COL_INDEX]";
		IList__1<IDataColumn> result = new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
		
		synchronized (getLockForDatabase(database))
		{
			SQLiteDatabase db = openDatabase(database);
			
			try
			{
				Cursor cursor = db.rawQuery(sql, null);
				try
				{
					while (cursor.moveToNext())
					{
						byte[] data = cursor.getBlob(3);
						result.add(deserializeColumn(data));
					}
				}
				finally
				{
					cursor.close();
				}
			}
			finally
			{
				db.close();
			}
		}
		
		return result;
	}
	
	@Override
	public boolean exists(String database, String tableName)
	{	
		synchronized (getLockForDatabase(database))
		{
			SQLiteDatabase db = openDatabase(database);
			
			// The name is bound as a parameter, so it needs no quoting; one matching row is enough
			// to return true.
			String sql = "SELECT DISTINCT tbl_name FROM 'sqlite_master' WHERE tbl_name = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { tableName });
			boolean result = cursor.moveToNext();
			cursor.close();
			db.close();
			return result;
		}
	}

	@Override
	public void create(String database, String tableName, IList__1<IDataColumn> schema) {
		// When the data table exists, its data and schema tables are dropped first; then the
		// schema table is written before the data table.
		synchronized (getLockForDatabase(database))
		{
			if (exists(database, tableName)) 
			{
				drop(database, tableName);
			}
			
			String schemaTableName = getSchemaTable(tableName);
			createSchemaTable(database, schemaTableName, schema);
			createTable(database, tableName, schema);
		}
	}
	
	@Override
	public void createIfNotExists(String database, String tableName, IList__1<IDataColumn> schema) {
		// Only the data table's presence is checked; if it exists, its schema table is neither
		// checked nor rewritten.
		synchronized (getLockForDatabase(database))
		{
			if (!exists(database, tableName))
			{
				String schemaTableName = getSchemaTable(tableName);
				createSchemaTable(database, schemaTableName, schema);
				createTable(database, tableName, schema);
			}
		}
	}

	@Override
	public void create(String database, String tableName, ITabularData data)
	{
		// Cell values are collected into plain nested lists before the table is recreated, so
		// existing rows are replaced, not appended to.
		IList__1<IDataColumn> schemaMd = data.getMetadata();
		IList__1<IList__1<Object>> rows = getData(data);
		
		create(database, tableName, schemaMd);
		insert(database, tableName, schemaMd, rows);
	}

	@Override
	public void drop(String database, String table)
	{
		// Removes both the data table and its schema table; DROP IF EXISTS makes a missing one
		// harmless.
		dropTable(database, table);
		dropTable(database, getSchemaTable(table));
	}
	
	private void dropTable(String database, String table)
	{
		String sql = "DROP TABLE IF EXISTS " + safeSQLiteIdentifier(table);
		
		synchronized (getLockForDatabase(database))
		{
			SQLiteDatabase db = openDatabase(database);

			try
			{
				db.execSQL(sql);
				db.close();
			}
			catch (Exception exc)
			{
				throw new RuntimeException(exc);
			}
		}
	}

	@Override
	public void insert(String database, String tableName, 
			IList__1<IDataColumn> schema, IList__1<IList__1<Object>> data)
	{
		long startTime = System.currentTimeMillis();

		// All rows go in through one compiled statement inside one transaction. Cells are matched
		// to schema columns by position, so each row needs at least as many cells as the schema
		// has columns.
		List<IDataColumn> schemaLin = new RPJavaListProxy<IDataColumn>(schema);
		String sqlInsert = getInsertQuery(tableName, schema);
		Object lock = getLockForDatabase(database);
		
		synchronized (lock)
		{
			SQLiteDatabase db = openDatabase(database);
			SQLiteStatement st = db.compileStatement(sqlInsert);
			// One buffer is reused for every row: the first row appends its cells and later rows
			// overwrite them by index, so later rows must not have more cells than the first.
			ArrayList<Object> currentRow = new ArrayList<Object>(schemaLin.size());
			boolean isFirstRow = true;
			
			db.beginTransaction();
			boolean isCanceled = false;
			try
			{
				int rowsInserted = 0;
				for (IList__1<Object> row : new RPJavaListProxy<IList__1<Object>>(data))
				{
					int i = 0;
					for (Object cell : new RPJavaListProxy<Object>(row))
					{
						if (isFirstRow)
						{
							currentRow.add(cell);
						}
						else
						{
							currentRow.set(i, cell);
						}
						
						i++;
					}
					
					synchronized (lock)
					{
						insertRow(st, schemaLin, currentRow);
					}
					
					isFirstRow = false;
					rowsInserted++;
					
					// Cancellation is checked after every 100th row, so a cancel request takes
					// effect within at most 100 more rows.
					if (rowsInserted % 100 == 0) {
						if (RPTaskManager.isCurrentThreadTaskCancelled()) {
							isCanceled = true;
							// Throwing skips setTransactionSuccessful, so endTransaction rolls the
							// inserted rows back; the finally block then drops the data table and
							// its schema table.
							throw new RuntimeException("Operation canceled");
						}
					}
				}
				
				db.setTransactionSuccessful();
			}
			finally
			{
				st.close();
				db.endTransaction();
				db.close();
				if (isCanceled) {
					drop(database, tableName);
				}
			}			
		}

		long totalTimeInMillis = System.currentTimeMillis() - startTime;
	}

	@Override
	public void forEachRow(String databaseName, ISqlSelectStatement selectQuery,
			IList__1<IDataColumn> outputSchema, Action__1<IList__1<Object>> action)
	{
		// Cursor column i is read with the type of outputSchema column i, so the schema must list
		// columns in the same order as the query's result.
		List<IDataColumn> columns = new RPJavaListProxy<IDataColumn>(outputSchema);

		synchronized (getLockForDatabase(databaseName))
		{
			SQLiteDatabase db = openDatabase(databaseName);
			
			try
			{
				// convert query to SQLite
				SqLiteSyntaxRewriterVisitor v = new SqLiteSyntaxRewriterVisitor();
				// The visitor turns the query object into SQLite SQL text; a false return means no
				// SQL was produced.
				if (!selectQuery.accept(v))
				{
					throw new RuntimeException("Invalid select query, SQLite visitor failed to create the SQL query");
				}
				
				String sql = v.getResult();
				Cursor cursor = db.rawQuery(sql, null);
				
				try
				{
					int rowsRead = 0;
					while (cursor.moveToNext())
					{
						List__1<Object> row = new List__1<Object>(new TypeInfo(Object.class));
						
						int colIndex = 0;
						for (IDataColumn col : columns)
						{
							// SQL NULL stays null for every column type, before any conversion.
							if (cursor.isNull(colIndex))
							{
								row.add(null);
							}
							else
							{
								switch (col.getColumnType())
								{
								case NUMBER:
									double d = cursor.getDouble(colIndex);
									row.add(d);
									break;
									
								case DATE:
								case DATE_TIME:
								case TIME:
									// A stored 1.5 sets the Calendar to 1500 milliseconds after
									// the epoch; anything finer than a millisecond is dropped by
									// the long cast.
									double secondsD = cursor.getDouble(colIndex); // stored as seconds
									long secondsL = (long)(secondsD * 1000L);
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(new Date(secondsL));
									row.add(calendar);
									break;
									
								case STRING1: default:
									String str = cursor.getString(colIndex);
									row.add(str);
									break;
								}
							}
								
							colIndex++;
						}
						
						rowsRead++;
						// The cancel check runs before the action for that row, so on cancel the
						// 100th, 200th and later such rows are read but not handed on.
						if (rowsRead % 100 == 0) {
							if (RPTaskManager.isCurrentThreadTaskCancelled()) {
								throw new RuntimeException("Operation canceled");
							}
						}
						
						action.invoke(row);
					}
				}
				finally
				{
					cursor.close();
				}
			}
			finally
			{
				db.close();
			}
		}
	}
	@Override
	public void updateByKey(String database, String tableName,
			IDataColumn keyCol, Object keyVal, IDataColumn setCol, Object setVal)
	{
		// Placeholder 1 takes the SET value and placeholder 2 the WHERE value, the order
		// getUpdateQuery emits; every row whose key equals keyVal is updated in one transaction.
		String sql = getUpdateQuery(tableName, keyCol, setCol);
		
		synchronized (getLockForDatabase(database))
		{
			SQLiteDatabase db = openDatabase(database);
			db.beginTransaction();
			
			try
			{
				SQLiteStatement st = db.compileStatement(sql);
				
				bind(st, setCol, setVal, 1);
				bind(st, keyCol, keyVal, 2);
				
				st.executeUpdateDelete();
				st.close();
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}		
			
			db.close();
		}
	}
	
	private String getUpdateQuery(String tableName, IDataColumn keyCol, IDataColumn setCol)
	{
		return "UPDATE " + safeSQLiteIdentifier(tableName) + " SET " + 
				safeSQLiteIdentifier(setCol.getColumnName()) + " = ? WHERE " +
				safeSQLiteIdentifier(keyCol.getColumnName()) + " = ?";
	}
	
	/**
	 * Synchronized on the manager itself, separately from the per-database lock; the file is
	 * created if it does not exist.
	 */
	private synchronized SQLiteDatabase openDatabase(String databaseName)
	{
		return SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(databaseName), null);
	}
	
	/**
	 * Synchronized on the manager so two threads asking for the same name at once get the same
	 * object; entries are never removed.
	 */
	private synchronized Object getLockForDatabase(String database)
	{
		Object result = dbLocks.get(database);
		if (result == null)
		{
			result = new Object();
			dbLocks.put(database, result);
		}
		return result;
	}

	/**
	 * Points at the cache subdirectory inside the app-private directory named database; it is not
	 * created here.
	 */
	public static File getCacheDir(Context context)
	{
		ContextWrapper wraper = new ContextWrapper(context);
		File dbDir = wraper.getDir("database", Context.MODE_PRIVATE);
		return new File(dbDir, "cache");		
	}
	
	/**
	 * Deletes each entry directly inside the cache directory and only logs a failed delete; when
	 * the directory is missing, listFiles gives null and nothing happens.
	 */
	public static void clearCacheDir(Context context)
	{
		File cacheDir = getCacheDir(context);
		File[] files = cacheDir.listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				boolean deleted = f.delete();
				if (!deleted)
				{
					RPLogger.warning("Failed to delete cache file: " + f.getAbsolutePath());
				}
			}			
		}
	}
	
	private File getDatabaseFile(String databaseName)
	{
		File directory;
		
		if (context != null)
		{
			// With a context, the cache directory is created on first use; otherwise the name is
			// resolved against parentDir as given.
			directory = getCacheDir(context);
			if (!directory.exists())
			{
				directory.mkdirs();
			}
		}
		else
		{
			directory = parentDir;
		}
		
		return new File(directory, databaseName);
	}
	
	/**
	 * For table T with columns A and B this yields INSERT INTO "T" ("A", "B") VALUES(?, ?);
	 * insertRow relies on the placeholders following schema order.
	 */
	private String getInsertQuery(String tableName, IList__1<IDataColumn> schema)
	{
		List<IDataColumn> columns = new RPJavaListProxy<IDataColumn>(schema);
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(safeSQLiteIdentifier(tableName));
		sb.append(" (");
		
		boolean isFirst = true;
		for (IDataColumn col : columns)
		{
			if (isFirst)
			{
				isFirst = false;
			}
			else
			{
				sb.append(", ");
			}
			
			sb.append(safeSQLiteIdentifier(col.getColumnName()));
		}
		
		sb.append(") VALUES(");

		final int colCount = columns.size();
		for (int i = 0; i < colCount; i++)
		{
			if (i > 0)
			{
				sb.append(", ");
			}
			
			sb.append("?");
		}

		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Cell i is bound to placeholder i + 1 because SQLite placeholders start at 1; cells beyond
	 * the schema length are ignored.
	 */
	private void insertRow(SQLiteStatement st, List<IDataColumn> schema, List<Object> row)
	{
		int colIndex = 0;
		for (IDataColumn col : schema)
		{
			Object value = row.get(colIndex);
			bind(st, col, value, colIndex + 1);
			colIndex++;
		}
		
		st.executeInsert();
	}
	
	/**
	 * Null binds SQL NULL whatever the column type. A NUMBER column takes a Boolean as 1 or 0 or
	 * any Number as a double, and date types must be Calendar values stored as seconds, so 1500 ms
	 * becomes 1.5.
	 */
	private static void bind(SQLiteStatement stmt, IDataColumn col, Object value, int index)
	{
		if (value == null)
		{
			stmt.bindNull(index);
		}		
		else
		{
			switch (col.getColumnType())
			{
			case NUMBER:
				
				if (value instanceof Boolean)
				{
					boolean bvalue = (Boolean)value;
					stmt.bindDouble(index, bvalue ? 1 : 0);
				}
				else
				{
					double numberValue = ((Number)value).doubleValue();
					stmt.bindDouble(index, numberValue);	
				}
				
				break;
				
			case DATE:
			case DATE_TIME:
			case TIME:
				Calendar calendarValue = (Calendar)value;
				double seconds = calendarValue.getTimeInMillis() / 1000.0;
				stmt.bindDouble(index, seconds);				
				break;
				
			case STRING1:
				stmt.bindString(index, (String)value);
				break;
			}
		}
	}

	/**
	 * Wraps the name in double quotes and doubles any embedded ones, so a"b becomes "a""b" and is
	 * read as one identifier.
	 */
	private static String safeSQLiteIdentifier(String str)
	{
		return "\"" + str.replace("\"", "\"\"") + "\"";		
	}

	//SCHEMA 
	
	private String getSchemaTable(String tableName)
	{
		// For table Sales this gives RPLUS-SCHEMA-Sales; the hyphens mean the name must be quoted
		// wherever it appears in SQL text.
		return "RPLUS-SCHEMA-" + tableName;
	}
	
	/**
	 * Describes the first three schema-table columns as metadata, without the SERIALIZED blob.
	 */
	private IList__1<IDataColumn> getSchemaTableSchema()
	{
		IList__1<IDataColumn>  schema = new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
		schema.add(new ColumnMetadata("COL_INDEX", DataType.NUMBER));
		schema.add(new ColumnMetadata("COL_NAME", DataType.STRING1));
		schema.add(new ColumnMetadata("COL_TYPE", DataType.STRING1));
		
		return schema;
	}

	/**
	 * Builds one row per column from its zero-based position, its name and its type string, so a
	 * DATE_TIME column at position 2 gives [2, name, "DATETIME"].
	 */
	private IList__1<IList__1<Object>> getSchemaTableData(IList__1<IDataColumn> schema)
	{
		IList__1<IList__1<Object>> result = new List__1<IList__1<Object>>(new TypeInfo(Object.class));
		
		int i = 0;
		for (IDataColumn col : new RPJavaListProxy<IDataColumn>(schema))
		{
			IList__1<Object> row = new List__1<Object>(new TypeInfo(Object.class));
			row.add(i++);
			
			row.add(col.getColumnName());
			row.add(getColumnType(col.getColumnType()));
			
			result.add(row);
		}
		
		return result;
	}
	
	/**
	 * Any string other than the four listed, including "STRING", yields STRING1.
	 */
	private DataType getColumnType(String str)
	{
		// NOTE: we only compare static strings here 
		return (str == "NUMBER") ? DataType.NUMBER :
							(str == "DATETIME") ? DataType.DATE_TIME :
							(str == "DATE") ? DataType.DATE :
							(str == "TIME") ? DataType.TIME :
								DataType.STRING1;
	}
	
	/**
	 * DATE_TIME is stored as "DATETIME", and STRING1 or any unlisted type as "STRING".
	 */
	private String getColumnType(DataType type)
	{
		String result;
		
		switch (type)
		{
		case NUMBER:
			result = "NUMBER";
			break;

		case DATE:
			result = "DATE";
			break;

		case DATE_TIME:
			result = "DATETIME";
			break;

		case TIME:
			result = "TIME";
			break;

		default:
		case STRING1:
			result = "STRING";
			break;
		}		
		
		return result;
	}
	
	private IList__1<IList__1<Object>> getData(ITabularData data)
	{
		IList__1<IList__1<Object>> result = new List__1<IList__1<Object>>(new TypeInfo(Object.class));
		
		for (IDataRow dataRow : new RPJavaListProxy<IDataRow>(data.getData()))
		{
			IList__1<Object> list = new List__1<Object>(new TypeInfo(Object.class));
			for (IDataCell cell : new RPJavaListProxy<IDataCell>(dataRow))
			{
				list.add(cell.getBoxedValue());
			}
			
			result.add(list);
		}
		
		return result;
	}
	
	/**
	 * Declared column types follow bind: NUMBER as REAL, every date type as INTEGER, and STRING1
	 * as TEXT. IF NOT EXISTS leaves an existing table unchanged.
	 */
	private void createTable(String database, String tableName, IList__1<IDataColumn> schema)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(safeSQLiteIdentifier(tableName));
		sb.append(" (");
		
		boolean isFirst = true;
		List<IDataColumn> columns = new RPJavaListProxy<IDataColumn>(schema);
		for (IDataColumn col : columns)
		{
			if (isFirst)
			{
				isFirst = false;
			}
			else
			{
				sb.append(", ");
			}
			
			sb.append(safeSQLiteIdentifier(col.getColumnName()));
			
			sb.append(' ');
			
			switch(col.getColumnType())
			{
			case NUMBER:
				sb.append("REAL");
				break;
				
			case DATE:
			case DATE_TIME:
			case TIME:
				sb.append("INTEGER");
				break;
				
			case STRING1:
				sb.append("TEXT");
				break;
				
			}
		}
		
		sb.append(")");
		
		final String sql = sb.toString();
		
		synchronized (getLockForDatabase(database))
		{
			try
			{
				SQLiteDatabase db = openDatabase(database);
				db.execSQL(sql);
				db.close();
			}
			catch (Exception exc)
			{
				throw new RuntimeException(exc);
			}
		}
		
	}

	/**
	 * Creates the schema table if needed and empties it, then reopens the database and inserts one
	 * row per column: COL_INDEX counting from 0, the name, the type's numeric value and the
	 * serialized column.
	 */
	private void createSchemaTable(String database, String schemaTable, IList__1<IDataColumn> schema)
	{
		final String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + safeSQLiteIdentifier(schemaTable) + "([COL_INDEX] INTEGER, " +
						"[COL_NAME] TEXT NO NULL, [COL_TYPE] TEXT NO NULL, [SERIALIZED] BLOB)";
		final String sqlClearTable = "DELETE FROM " + safeSQLiteIdentifier(schemaTable);
		final String sqlInsert = "INSERT INTO " + safeSQLiteIdentifier(schemaTable) + "([COL_INDEX],[COL_NAME],[COL_TYPE],[SERIALIZED]) VALUES(?,?,?,?)";
		
		synchronized (getLockForDatabase(database))
		{		
			try
			{
				SQLiteDatabase db = openDatabase(database);
				int version = db.getVersion();
				
				db.beginTransaction();
				
				try
				{
					db.execSQL(sqlCreateTable);
					db.execSQL(sqlClearTable);
					// The user-version bump commits together with the create and delete, or not at
					// all.
					db.setVersion(version + 1);
					
					db.setTransactionSuccessful();					
				}
				finally
				{
					db.endTransaction();							
				}
				
				db.close();
				db = openDatabase(database);				
				
				SQLiteStatement st = db.compileStatement(sqlInsert);
				
				int quickProperty = 0;
				List<IDataColumn> columns = new RPJavaListProxy<IDataColumn>(schema);
				for (IDataColumn col : columns)
				{
					st.bindLong(1, quickProperty++);
					st.bindString(2, col.getColumnName());
					st.bindLong(3, col.getColumnType().getValue());
					st.bindBlob(4, serializeColumn(col));
					
					st.executeInsert();
				}
				
				st.close();
				
				db.close();
			}
			catch (Exception exc)
			{
				// Any SQL or serialization failure surfaces as an unchecked RuntimeException.
				throw new RuntimeException(exc);
			}
		}
	}

	
}
