/*
 * Shared base for the Google requests. It sends each request to BASE_URL unless a subclass
 * overrides resolveBaseURL, and it builds a GoogleOAuthProvider from the provider type of the
 * token. It also provides helpers that set the field list and escape values for Drive file
 * queries.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden
 */
public abstract class GoogleRequestBase extends OAuthRequestBase
{
	/**
	 * Base URL of the Google APIs; tests point it at a local stand-in.
	 */
	public static String BASE_URL = "https://www.googleapis.com/";

	public GoogleRequestBase(final String key, final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super(key, token, success, error);
	}

	public GoogleRequestBase(final String key, final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error, final SessionRequestProgressUpdateBlock progress, final SessionRequestFileDownloadedBlock downloaded)
	{
		super(key, token, success, error, progress, downloaded);
	}

	public String resolveBaseURL()
	{
		return BASE_URL;
	}

	protected OAuthProvider resolveProvider(TokenState token)
	{
		return (OAuthProvider)(new GoogleOAuthProvider(token.getProvider()));
	}

	protected static void setFilesQueryFields(HashMap p)
	{
		String fields = "kind,nextPageToken,incompleteSearch,files(kind,id,name,mimeType,parents,modifiedTime,size,owners)";

		// Each file in a listing comes back with only these properties, plus the paging and
		// search-completeness markers.
		p.put("fields", NativeRequestUtility.utility().urlEncodeString(fields));
	}

	// Escapes a value placed inside single quotes in a Drive query
	protected static String escapeQueryValue(String value)
	{
		if (value == null)
			return null;
		// Backslashes are doubled first, so the backslash added before each quote is not doubled
		// again: it's becomes it\'s, and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
