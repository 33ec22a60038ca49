package com.lorvotor.controls;

/*********************************************
 * Defines the search capabilities of a service.
 *********************************************/
public enum SearchCapabilities
{
	// Search is unsupported.
	SEARCH_UNSUPPORTED(0),

	// Basic search with text is supported.
	SEARCH_BY_TEXT(1 << 0),

	// Search can be filtered by file extensions.
	SEARCH_BY_FILE_EXTENSIONS(1 << 1),

	// Search can be filtered by MIME types.
	SEARCH_BY_MIME_TYPES(1 << 2),

	// Search can utilize modified date/time.
	SEARCH_BY_MODIFIED_DATE_TIME(1 << 3),

	// Search can utilize author.
	SEARCH_BY_AUTHOR(1 << 4),

	// All files are retrieved when search text is empty. Extension/MIME type/dates will still be applied.
	SEARCH_BY_EMPTY_TEXT(1 << 5);

	/**
	 * Each constant is a distinct bit, so getValue results can be OR-ed into a mask. 0 means no
	 * search.
	 */
	private int _value;

	SearchCapabilities(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return this._value;
	}

	/**
	 * Only single flags map back to a constant. Combined masks such as 3, and unknown values,
	 * return null.
	 */
	public static SearchCapabilities valueOf(int value)
	{
		SearchCapabilities enumField = null;
		switch (value)
		{
		case 0:
			enumField = SEARCH_UNSUPPORTED;
			break;
		case 1:
			enumField = SEARCH_BY_TEXT;
			break;
		case 2:
			enumField = SEARCH_BY_FILE_EXTENSIONS;
			break;
		case 4:
			enumField = SEARCH_BY_MIME_TYPES;
			break;
		case 8:
			enumField = SEARCH_BY_MODIFIED_DATE_TIME;
			break;
		case 16:
			enumField = SEARCH_BY_AUTHOR;
			break;
		case 32:
			enumField = SEARCH_BY_EMPTY_TEXT;
			break;

		}
		return enumField;
	}

}
