/*
 * Searches Drive for files and returns each entry of the response's files array as a GoogleFile.
 * Two inputs decide the query. A raw query set through setQ is sent exactly as written. Otherwise
 * the text from setQuery is matched with a name-contains clause that skips trashed files.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/** @hidden
 */
public class GoogleSearchFilesRequest extends GoogleRequestBase
{
	public GoogleSearchFilesRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super("GoogleSearchFiles", token, success, error);
	}

	private String _query;
	public String setQuery(String value)
	{
		_query = value;
		return value;
	}
	public String getQuery()
	{
		return this._query;
	}


	private String _q;
	public String setQ(String value)
	{
		_q = value;
		return value;
	}
	public String getQ()
	{
		return this._q;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "drive/v3/files";
	}

	public HashMap resolveParams()
	{
		String query;
		// setQ wins whenever it is non-null, even if search text is also set; with neither set,
		// the escaped text is null and the clause reads name contains 'null'.
		if (getQ() != null)
			query = getQ();
		else
			query = "name contains '" + escapeQueryValue(getQuery()) + "' and trashed=false";


		HashMap p = new HashMap(super.resolveParams());

		p.put("q", NativeRequestUtility.utility().urlEncodeString(query));

		setFilesQueryFields(p);

		return p;
	}

	public Object processJSONResponse(HashMap response)
	{
		ArrayList files = new ArrayList();

		ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(response, new Object(){
			public ArrayList invoke()
				{
					ArrayList __ret = new ArrayList();
					__ret.add("files");
					return __ret;
				}
		    }.invoke()));

		int count = entries.size();
		for (int i = 0; i < count; i++)
		{
			HashMap fileJson = (HashMap)entries.get(i);
			files.add(new GoogleFile(fileJson));
		}

		return files;
	}

	public void error(CloudError message)
	{
		super.error(message);
	}
}
