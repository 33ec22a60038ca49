/*
 * Browses a SharePoint account by routing a folder identifier to one of three request chains,
 * chosen by marker text in the identifier. "LibFolder:" reads a library folder, "ListFolder:"
 * reads list items, and anything else loads the sites and lists of a site path. The
 * sites-and-lists chain is two requests in a row: the second is started from the first's
 * callbacks, and their results are merged into one list. Each public call copies the caller's
 * handlers into a small captures object that the anonymous request callbacks read later. Every
 * success callback delivers a java.util.ArrayList to the CloudFilesBlock.
 */
package com.lorvotor.controls;

public class SharePointFileManager extends CloudFileManager
{
	public SharePointFileManager(TokenState tokenState)
	{
		super(tokenState);
	}
	
	public com.lorvotor.controls.Request getFilesFromCloudFolder(CloudFile folder, CloudFilesBlock handler, CloudErrorBlock errorHandler)
	{
		// A null folder becomes a null identifier, so browsing starts at the token's endpoint.
		return this.getFilesInFolder(folder != null ? folder.getPathIdentifier() : null, handler, errorHandler);
	}
	public com.lorvotor.controls.Request getFilesInFolder(String folderIdentifier, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		if (folderIdentifier == null)
		{
			// The endpoint has neither marker, so a root browse normally falls through to
			// loadSitesAndLists.
			folderIdentifier = this.getTokenState().getToken().getEndPoint();
		}
		com.lorvotor.controls.Request request = null;
		// Markers are matched anywhere in the string, not only as a prefix, and "LibFolder:" is
		// tested first.
		if (com.lorvotor.controls.NativeRequestUtility.utility().stringContains(folderIdentifier, "LibFolder:"))
		{
			request = this.loadLibrary(folderIdentifier, handler, errorHandler);
		}
		else if (com.lorvotor.controls.NativeRequestUtility.utility().stringContains(folderIdentifier, "ListFolder:"))
		{
			request = this.loadListItems(folderIdentifier, handler, errorHandler);
		}
		else if (!com.lorvotor.controls.NativeRequestUtility.utility().stringContains(folderIdentifier, "Lists(guid"))
		{
			request = this.loadSitesAndLists(folderIdentifier, handler, errorHandler);
		}
		return request;
	}
	
	/**
	 * Holds the caller's handlers for the anonymous callbacks below. The same pattern is repeated
	 * for each request kind.
	 */
	private class LoadListItemsCaptures
	{
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
	}
	private com.lorvotor.controls.Request loadListItems(String folderIdentifier, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		final SharePointFileManager.LoadListItemsCaptures captured = new SharePointFileManager.LoadListItemsCaptures();
		captured.handler = handler;
		captured.errorHandler = errorHandler;
		SharePointReadListItemsRequest requestListItems = new SharePointReadListItemsRequest(this.getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase request, Object value)
			{
				// With a null handler the result is dropped; nothing else receives it.
				if (captured.handler != null)
				{
					captured.handler.invoke((java.util.ArrayList)value);
				}
			}
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase request, CloudError error)
			{
				if (captured.errorHandler != null)
				{
					captured.errorHandler.invoke(error);
				}
			}
		});
		// replace removes every "ListFolder:" occurrence and the remainder is percent-encoded. For
		// example, "ListFolder:X" is sent as the encoded form of "X".
		requestListItems.setListUrl(com.lorvotor.controls.NativeRequestUtility.utility().urlStringByAddingPercentEncoding(folderIdentifier.replace("ListFolder:", "")));
		// The request is started before it is returned, so the caller receives one already in
		// flight.
		requestListItems.execute();
		
		return requestListItems;
	}
	
	private class LoadLibraryCaptures
	{
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
	}
	private com.lorvotor.controls.Request loadLibrary(String folderIdentifier, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		final SharePointFileManager.LoadLibraryCaptures captured = new SharePointFileManager.LoadLibraryCaptures();
		captured.handler = handler;
		captured.errorHandler = errorHandler;
		SharePointReadLibraryFolderRequest requestFolder = new SharePointReadLibraryFolderRequest(this.getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase request, Object value)
			{
				if (captured.handler != null)
				{
					captured.handler.invoke((java.util.ArrayList)value);
				}
			}
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase request, CloudError error)
			{
				if (captured.errorHandler != null)
				{
					captured.errorHandler.invoke(error);
				}
			}
		});
		// Same stripping as for lists: the "LibFolder:" marker that SharePointFolder and
		// SharePointLibrary add is removed before encoding.
		requestFolder.setRelativePath(com.lorvotor.controls.NativeRequestUtility.utility().urlStringByAddingPercentEncoding(folderIdentifier.replace("LibFolder:", "")));
		requestFolder.execute();
		return requestFolder;
	}
	
	private class LoadSitesAndListsCaptures
	{
		/**
		 * Kept so the follow-up lists request targets the same site path as the sites request.
		 */
		public String folderIdentifier;
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
	}
	private com.lorvotor.controls.Request loadSitesAndLists(String folderIdentifier, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		final SharePointFileManager.LoadSitesAndListsCaptures captured = new SharePointFileManager.LoadSitesAndListsCaptures();
		captured.folderIdentifier = folderIdentifier;
		captured.handler = handler;
		captured.errorHandler = errorHandler;
		SharePointGetSitesRequest request = new SharePointGetSitesRequest(this.getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase request, Object value)
			{
				// The sites are not sent to the handler here; loadLists calls the handler once,
				// with the sites followed by the lists.
				SharePointFileManager.this.loadLists(captured.folderIdentifier, captured.handler, captured.errorHandler, (java.util.ArrayList)value);
			}
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase request, CloudError error)
			{
				// on 403 fall back to loading only the lists, without sites
				if (error.getErrorCode() == 403)
				{
					SharePointFileManager.this.loadLists(captured.folderIdentifier, captured.handler, captured.errorHandler, null);
				}
				else if (captured.errorHandler != null)
				{
					captured.errorHandler.invoke(error);
				}
			}
		});
		// Overrides the token-endpoint default that the request's constructor sets.
		request.setSitePath(folderIdentifier);
		request.execute();
		// Only the sites request is returned; the lists request started later in loadLists is
		// never handed to the caller.
		return request;
	}
	
	private class LoadListsCaptures
	{
		public java.util.ArrayList sites;
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
		/**
		 * Set to the same list object as sites, so the merge below adds to that list in place.
		 */
		public java.util.ArrayList result;
	}
	private void loadLists(String folderIdentifier, final CloudFilesBlock handler, final CloudErrorBlock errorHandler, java.util.ArrayList sites)
	{
		final SharePointFileManager.LoadListsCaptures captured = new SharePointFileManager.LoadListsCaptures();
		captured.sites = sites;
		captured.handler = handler;
		captured.errorHandler = errorHandler;
		SharePointGetListsRequest requestLists = new SharePointGetListsRequest(this.getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase request, Object value)
			{
				if (captured.handler != null)
				{
					// A null sites list means the 403 fallback ran, so the handler receives only
					// the lists.
					if (captured.sites == null)
					{
						captured.handler.invoke((java.util.ArrayList)value);
					}
					else
					{
						captured.result = captured.sites;
						// The lists are appended after the sites. For example, 2 sites and 3 lists
						// reach the handler as 5 entries, sites first.
						captured.sites.addAll((java.util.ArrayList)value);
						captured.handler.invoke(captured.result);
					}
				}
			}
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase request, CloudError error)
			{
				if (captured.errorHandler != null)
				{
					captured.errorHandler.invoke(error);
				}
			}
		});
		// Replaces the endpoint default with the identifier that loadSitesAndLists received.
		requestLists.setSitePath(folderIdentifier);
		requestLists.execute();
	}
	
	public com.lorvotor.controls.Request downloadFile(String path, String mimeType, ProgressFileBlock progressHandler, FileDownloadedBlock downloadHandler, CloudErrorBlock errorHandler)
	{
		// mime type is ignored
		return this.downloadFile(path, progressHandler, downloadHandler, errorHandler);
	}
	public com.lorvotor.controls.Request downloadFile(String path, ProgressFileBlock progressHandler, FileDownloadedBlock downloadHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	/**
	 * Identifies this manager as the SharePoint provider.
	 */
	public CloudProviderType getProviderType()
	{
		return CloudProviderType.SHARE_POINT;
	}
	public com.lorvotor.controls.Request getMetadata(String path, CloudFileBlock handler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	public com.lorvotor.controls.Request searchFiles(String searchText, CloudFilesBlock handler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	
	private class SearchFilesWithQueryCaptures
	{
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
	}
	public com.lorvotor.controls.Request searchFilesWithQuery(SearchQuery query, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
	{
		// Captures the handlers for the search callbacks, as the browse methods do.
		final SharePointFileManager.SearchFilesWithQueryCaptures captured = new SharePointFileManager.SearchFilesWithQueryCaptures();
		captured.handler = handler;
		captured.errorHandler = errorHandler;
		SharePointSearchFilesRequest request = new SharePointSearchFilesRequest(this.getTokenState(), new RequestSuccessBlock()
		{
			public void invoke(RequestBase request, Object value)
			{
				if (captured.handler != null)
				{
					captured.handler.invoke((java.util.ArrayList)value);
				}
			}
		}, new RequestErrorBlock()
		{
			public void invoke(RequestBase request, CloudError error)
			{
				if (captured.errorHandler != null)
				{
					captured.errorHandler.invoke(error);
				}
			}
		});
		// The SearchQuery is stored on the request, which is then returned to the caller.
		request.setSearchQuery(query);
		return request;
	}
	public com.lorvotor.controls.Request uploadFile(String fileName, String localFilePath, String remoteFolderId, ProgressFileBlock progressHandler, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	public com.lorvotor.controls.Request overwriteFile(String localPath, String remotePath, ProgressFileBlock progressHandler, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	public com.lorvotor.controls.Request createFolder(String newFolderName, String remoteParentFolderId, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	public com.lorvotor.controls.Request deleteFile(String path, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	public com.lorvotor.controls.Request deleteFilePermanent(String path, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	public com.lorvotor.controls.Request getAccountInfo(CloudAccountUserInfoBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	
	/**
	 * Returns true for any itemId; the argument is not examined.
	 */
	public boolean canAddFileInFolder(String itemId)
	{
		return true;
	}
	
	/**
	 * Returns true for any itemId, as canAddFileInFolder does.
	 */
	public boolean canDeleteFile(String itemId)
	{
		return true;
	}
	
	public com.lorvotor.controls.Request getParentForFile(String itemId, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	
	public com.lorvotor.controls.Request getFileByName(String name, String parent, CloudFilesBlock successHandler, CloudErrorBlock errorHandler)
	{
		return null;
	}
	
	public com.lorvotor.controls.Request getDownloadLink(String itemId, RequestSuccessBlock successBlock, RequestErrorBlock errorBlock)
	{
		return null;
	}
}
