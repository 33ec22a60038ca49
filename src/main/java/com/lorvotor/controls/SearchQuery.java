package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Plain holder. Every criterion defaults to null. Setters store the passed reference and return
 * it, so later changes to a passed list or Calendar change the query.
 */
public class SearchQuery
{
	/**
	* Creates a new instance of the {@link SearchQuery} class.
	*/
	public SearchQuery()
	{

	}

	/**
	* Initial path to start search from.
	*/
	private String _initialPath;


		/**
		* Initial path to start search from.
		*/
		public String setInitialPath(String value)
		{
			_initialPath = value;
			return value;
		}
		public String getInitialPath()
		{
			return _initialPath;
		}

	/**
	* Text to search for in the index.
	*/
	private String _text;


		/**
		* Text to search for in the index.
		*/
		public String setText(String value)
		{
			_text = value;
			return value;
		}
		public String getText()
		{
			return _text;
		}

	/**
	* File extensions to search for. Can be used independently of text.
	*/
	private java.util.ArrayList _fileExtensions;


		/**
		* File extensions to search for. Can be used independently of text.
		*/
		public java.util.ArrayList setFileExtensions(java.util.ArrayList value)
		{
			// The raw ArrayList does not enforce an element type.
			_fileExtensions = value;
			return value;
		}
		public java.util.ArrayList getFileExtensions()
		{
			return _fileExtensions;
		}

	/**
	* File MIME types to search for. Can be used independently of text.
	*/
	private java.util.ArrayList _fileMimeTypes;


		/**
		* File MIME types to search for. Can be used independently of text.
		*/
		public java.util.ArrayList setFileMimeTypes(java.util.ArrayList value)
		{
			_fileMimeTypes = value;
			return value;
		}
		public java.util.ArrayList getFileMimeTypes()
		{
			return _fileMimeTypes;
		}

	/**
	* Constraint for modified date time since date. Match items more recent than or modified date.
	*/
	private Calendar _modifiedSince;


		/**
		* Constraint for modified date time since date. Match items more recent than or modified date.
		*/
		public Calendar setModifiedSince(Calendar value)
		{
			// modifiedSince and modifiedBefore are independent, and their order is not checked
			// here.
			_modifiedSince = value;
			return value;
		}
		public Calendar getModifiedSince()
		{
			return _modifiedSince;
		}

	/**
	* Constraint for modified date time before date. Match items older than modified date.
	*/
	private Calendar _modifiedBefore;


		/**
		* Constraint for modified date time before date. Match items older than modified date.
		*/
		public Calendar setModifiedBefore(Calendar value)
		{
			_modifiedBefore = value;
			return value;
		}
		public Calendar getModifiedBefore()
		{
			return _modifiedBefore;
		}

	/**
	* Author to search for.
	*/
	private String _author;


		/**
		* Author to search for.
		*/
		public String setAuthor(String value)
		{
			_author = value;
			return value;
		}
		public String getAuthor()
		{
			return _author;
		}
}
