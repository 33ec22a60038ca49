/*
 * Lists the children of a Drive folder, or of a special folder, as GoogleFile objects. execute
 * returns the special folders themselves, with no network call, for a null, empty or slash path.
 * For any other path, resolveParams chooses the query: a special folder whose path identifier
 * equals the path supplies its own stored query, and any other path is used as a parent folder ID.
 * The files array of the response is converted entry by entry.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/** @hidden
 */
public class GoogleGetFilesRequest extends GoogleRequestBase
{
	public GoogleGetFilesRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super("Google_GetFiles", token, success, error);
	}

	private String _path;
	public String setPath(String value)
	{
		_path = value;
		return value;
	}
	public String getPath()
	{
		return this._path;
	}

	public String resolveAction()
	{
		return "drive/v3/files";
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public HashMap resolveParams()
	{
		HashMap p = new HashMap(super.resolveParams());

		String query = null;
		if (getPath() != null)
		{
			// The loop does not break, so if several special folders share the identifier the last
			// match sets the query; if the match yields no query, the parent-ID form below is
			// used.
			int count = GoogleFile.getSpecialFolders().size();
			for (int i = 0; i < count; i++)
			{
				final GoogleFile file = (GoogleFile)GoogleFile.getSpecialFolders().get(i);
				if (getPath().equals(file.getPathIdentifier()))
				{
					query = file.resolveStringForKeyPath(new Object(){
						public ArrayList invoke()
						{
							ArrayList __ret = new ArrayList();
							__ret.add("query");
							return __ret;
						}
					}.invoke());
				}
			}
		}

		if (query == null)
		{
			// For path abc with no special-folder match this gives 'abc' in parents and
			// trashed=false; an empty path falls back to root.
			query = "'" + ((getPath() != null && getPath().length() != 0) ? getPath() : "root") + "' in parents and trashed=false";
		}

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

	public void execute()
	{
		// The root lists the special folders without a request
		if (getPath() == null || getPath().length() == 0 || getPath().equals("/"))
		{
			success(GoogleFile.getSpecialFolders());
		}
		else
			super.execute();
	}
}
