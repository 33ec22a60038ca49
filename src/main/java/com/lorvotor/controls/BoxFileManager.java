package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Concrete implementation of CloudFileManager for working with Box
 *
 */
public class BoxFileManager extends CloudFileManager
{
    /**
     * Files larger than 50 MB are uploaded in chunks.
     */
    private static int FILE_SIZE_LIMIT = 50 * 1024 * 1024;

    /**
     * Setup instance with current token information
     * @param token access token
     */
    public BoxFileManager(TokenState token){
        super(token);
    }
    
    /**
     * gets files and folders in an origin directory
     * @param item - An item identifying the parent directory to use; pass in null to query for the root/origin directory.
     * @param handler - Will be invoked with a list of retrieved files and folders.
     * @param errorHandler - Will be called if an error occurs.
     * @return Reference to outstanding async request
     */
    @Override
    public Request getFilesFromCloudFolder(CloudFile item, final CloudFilesBlock handler, final CloudErrorBlock errorHandler){
        String path = item == null ? null : item.getPathIdentifier();
        return getFilesInFolder(path, handler, errorHandler);
    }
    
    /**
     * Holds the caller's callbacks for the anonymous request blocks. A new instance is created on
     * every call, so concurrent calls never share callbacks.
     */
    class GetFilesInFolderState {
        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
    }
    
    /// <summary>
    /// Gets files and folders for the provided path.
    /// </summary>
    /// <param name="path">The path to list.</param>
    /// <param name="handler">
    /// This block will be invoked with a list of retrieved <see cref="CloudFile"/> instances.
    /// </param>
    /// <param name="errorHandler"> This block will be called if an error occurs.</param>
    /// <returns>Reference to outstanding async request.</returns>
    @Override
    public Request getFilesInFolder(final String path, final CloudFilesBlock handler, final CloudErrorBlock errorHandler){
        final BoxFileManager.GetFilesInFolderState state = new BoxFileManager.GetFilesInFolderState();
        state.handler = handler;
        state.errorHandler = errorHandler;
        
        BoxGetFilesRequest r = new BoxGetFilesRequest(getTokenState(), new RequestSuccessBlock() {
            
            @Override
            public void invoke(RequestBase r, Object o) {
                if (state.handler != null)
                {
                    state.handler.invoke((ArrayList)o);
                }
                
            }
        }, new RequestErrorBlock() {
            
            @Override
            public void invoke(RequestBase r, CloudError error) {
                if (state.errorHandler != null)
                {
                    state.errorHandler.invoke(error);
                }
            }
        });
        
        r.setPath(path);
        
        return r;
    }

    
    /**
     * Gets list of supported search capabilities
     * @return the search capabilities this cloud provider supports.
     * These may be used to get help UI functionality in a conditional manner.
     */
    public static SearchCapabilities[] getSearchCapabilities(){
        return new SearchCapabilities[] { SearchCapabilities.SEARCH_BY_MODIFIED_DATE_TIME,
        SearchCapabilities.SEARCH_BY_TEXT,
        SearchCapabilities.SEARCH_BY_FILE_EXTENSIONS};
    }
    
    
    class SearchFilesWithQueryState {
        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
    }
    
    /**
     * Performs the query provided.
	 * 
     * @param searchQuery The search query instance being evaluated.
     * @param handler This block will be invoked with a list of matching <see cref="CloudFile"/> instances.
     * @param errorHandler This block will be called if an error occurs.
     * @return Reference to outstanding async request, or null if the query has no search text.
     */
    @Override
    public Request searchFilesWithQuery(final SearchQuery searchQuery, final CloudFilesBlock handler, final CloudErrorBlock errorHandler){
        final SearchFilesWithQueryState state = new SearchFilesWithQueryState();
        
        state.handler = handler;
        state.errorHandler = errorHandler;
        
        // A query without text is rejected before any request is made. errorHandler receives error
        // code 1011 synchronously and the method returns null, whatever the other filters hold.
        if (searchQuery.getText() != null && !searchQuery.getText().equals(""))
        {
            BoxSearchFilesRequest r = new BoxSearchFilesRequest(getTokenState(), new RequestSuccessBlock() {
                
                @Override
                public void invoke(RequestBase r, Object o) {
                    if (state.handler != null)
                    {
                        state.handler.invoke((ArrayList)o);
                    }
                    
                }
            }, new RequestErrorBlock() {
                
                @Override
                public void invoke(RequestBase r, CloudError error) {
                    if (state.errorHandler != null)
                    {
                        state.errorHandler.invoke(error);
                    }
                }
            });
            
            r.setQuery(searchQuery.getText());
            // The query's initial path restricts the search to that ancestor folder.
            r.setAncestorFolderIds(searchQuery.getInitialPath());
            r.setFileExtensions(ArrayUtility.join(searchQuery.getFileExtensions(), ","));
            r.setUpdatedAtFromDate(searchQuery.getModifiedSince());
            r.setUpdatedAtToDate(searchQuery.getModifiedBefore());
            // At most 1000 results are requested.
            r.setLimit(1000);
            
            return r;
        }
        else{
            if (errorHandler != null)
            {
                CloudError error = new CloudError();
                error.setErrorCode(1011);
                
                errorHandler.invoke(error);
            }
            return null;
        }
    }
    
    class SearchFilesState {
        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
    }
    
    /**
     * Searches for files with given name.
     * @param searchText text to search files
     * @param handler This block will be invoked with a list of matching <see cref="CloudFile"/> instances.
     * @param errorHandler This block will be called if an error occurs.
     */
    @Override
    public Request searchFiles(final String searchText, final CloudFilesBlock handler, final CloudErrorBlock errorHandler){
        final SearchFilesState state = new SearchFilesState();
        state.handler = handler;
        state.errorHandler = errorHandler;
    	
        BoxSearchFilesRequest r = new BoxSearchFilesRequest(getTokenState(), new RequestSuccessBlock() {
			
			@Override
			public void invoke(RequestBase r, Object o) {
				if (state.handler != null)
				{
					state.handler.invoke((ArrayList)o);
				}
				
			}
		}, new RequestErrorBlock() {
			
			@Override
			public void invoke(RequestBase r, CloudError error) {
				if (state.errorHandler != null)
				{
					state.errorHandler.invoke(error);
				}
				
			}
		});
        
        // Only the text is set here: there are no extension, date or folder filters and no result
        // limit. Unlike searchFilesWithQuery, empty text is not rejected.
        r.setQuery(searchText);
        
        return r;
    }

    class DownloadFileState {
        public ProgressFileBlock handler;
        public FileDownloadedBlock downloaded;
        public CloudErrorBlock errorHandler;
    }
    
    /**
     * Starts a download of the file at the path provided
     * @param remotePath path where the file is stored
     * @param mimeType not used for Box
     * @param handler invoked with progress of download
     * @param completed this block will be invoked once the file has been downloaded.
     * @param errorHandler this block will be called if an error occurs
     */
    @Override
    public Request downloadFile(String remotePath, String mimeType, final ProgressFileBlock handler, final FileDownloadedBlock completed, final CloudErrorBlock errorHandler){
    	return downloadFile(remotePath, handler, completed, errorHandler);
    }
    
    @Override
    public Request downloadFile(final String file, final ProgressFileBlock handler, final FileDownloadedBlock completed, final CloudErrorBlock errorHandler){
        final DownloadFileState state = new DownloadFileState();
        state.handler = handler;
        state.downloaded = completed;
        state.errorHandler = errorHandler;
        
        // No success block is given. Completion is reported through the file-downloaded block with
        // the local path.
        final BoxDownloadFileRequest request = new BoxDownloadFileRequest(getTokenState(), null,
            new RequestErrorBlock() {

               @Override
               public void invoke(RequestBase r, CloudError error) {
                   if (state.errorHandler != null)
                   {
                       state.errorHandler.invoke(error);
                   }
               }
           },                
            new SessionRequestProgressUpdateBlock() {
        		
				@Override
				public void invoke(RequestBase r, long downloadBytes, long totalToDownload) {
					if (state.handler != null)
					{
						state.handler.invoke(downloadBytes, totalToDownload);
					}
				}
			},
        	new SessionRequestFileDownloadedBlock() {
		        
				@Override
				public void invoke(RequestBase r, String localPath) {
					if (state.downloaded != null)
					{
						state.downloaded.invoke(localPath);
					}
				}
			});
            
        request.setPath(file);
        
        return request;
    }
    
    /// <summary>
    /// The cloud provider that this file manager is used with.
    /// </summary>
    
    @Override
    public CloudProviderType getProviderType(){
        return CloudProviderType.BOX;
    }
    
    class GetMetadataState {
        public String path;
        public CloudFileBlock handler;
        public CloudErrorBlock errorHandler;
        public CloudError error;
        public BoxGetFolderInfoRequest folderRequest;
    }
    
    /**
     * Gets metadata for the given path. If the file lookup fails, the path is looked up as a folder.
     * @param path path to get metadata for
     * @param handler This block will be invoked with a <see cref="CloudFile"/> instance for the specified path.
     * @param errorHandler This block will be called if an error occurs.
     */
    @Override
    public Request getMetadata(String path, final CloudFileBlock handler, final CloudErrorBlock errorHandler){
        final GetMetadataState state = new GetMetadataState();        
        state.path = path;
        state.handler = handler;
        state.errorHandler = errorHandler;
        
        final BoxGetMetadataRequest request = new BoxGetMetadataRequest(getTokenState(),
            new RequestSuccessBlock() {
                
                @Override
                public void invoke(RequestBase r, Object o) {
                    if (state.handler != null)
                    {
                        state.handler.invoke((CloudFile)o);
                    }
                }
            },
            new RequestErrorBlock() {
                
   			 	@Override
				public void invoke(RequestBase r, CloudError error) {
	   			 	// A failed file lookup is retried as a folder lookup with the same id. The
	   			 	// file error is saved first, so that if the folder lookup also fails the
	   			 	// caller sees the first error.
	   			 	state.error = error;
	   			 	
					state.folderRequest = new BoxGetFolderInfoRequest(getTokenState(),
							new RequestSuccessBlock() {
								
								@Override
								public void invoke(RequestBase rf, Object o) {
									if (state.handler != null)
		                            {
		                                state.handler.invoke((CloudFile)o);
		                            }
								}
							},
							new RequestErrorBlock() {
								
								@Override
								public void invoke(RequestBase rf, CloudError errorf) {
									if (state.errorHandler != null)
		                            {
		                                // Reports the saved file-lookup error; errorf is dropped.
		                                state.errorHandler.invoke(state.error);
		                            }
								}
							});
					state.folderRequest.setFolderId(state.path);
					
					// The fallback request is executed here. Only the file lookup is returned to
					// the caller.
					state.folderRequest.execute();
				}
            });
        
        request.setFileId(state.path);
        
        return request;
    }
    
    class UploadFileCommonState {
        public ProgressFileBlock progress;
        public CloudFileBlock success;
        public CloudErrorBlock errorHandler;
    }
    
    /**
     * Uploads the whole file in one request, into the given folder under the given name. Used for
     * files no larger than FILE_SIZE_LIMIT.
     */
    private Request uploadFileCommon(String filename, String localFilePath,
            String remoteFolderId,
            final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler){
        final UploadFileCommonState state = new UploadFileCommonState();
        
        state.progress = progress;
        state.success = success;
        state.errorHandler = errorHandler;
        
        BoxUploadFileRequest request = new BoxUploadFileRequest(getTokenState(), new RequestSuccessBlock() {
            
            @Override
            public void invoke(RequestBase r, Object o) {
                if (state.success != null)
                {
                    state.success.invoke((CloudFile)o);
                }
            }
        }, new RequestErrorBlock() {
            
            @Override
            public void invoke(RequestBase r, CloudError error) {
                if (state.errorHandler != null)
                {
                    state.errorHandler.invoke(error);
                }
            }
        }, new SessionRequestProgressUpdateBlock() {
            
            @Override
            public void invoke(RequestBase r, long downloadBytes, long totalToDownload) {
                // progress is invoked without a null check, so callers must pass a progress block.
                state.progress.invoke(downloadBytes, totalToDownload);
            }
        });
        
        
        request.setFilePath(localFilePath);
        request.setName(filename);
        request.setParentId(remoteFolderId);        
            
        return request;
    }
    
	class UploadFileChunkedState {
		public String localFilePath;
		public ProgressFileBlock progress;
		public CloudFileBlock success;
		public CloudErrorBlock errorHandler;
		public long fileSize;
		public String sessionId;
		public int chunkSize;
		public long startPosition;
		public java.util.ArrayList uploadedParts;
		public HashMap args;
    }
    
	/**
	 * Starts a chunked upload. The returned request creates an upload session, and its success
	 * block drives the part uploads and the final commit. The file size is read once here and then
	 * used for the session, every range and the commit, so the local file must not change while
	 * the upload runs.
	 */
	private Request uploadFileChunked(final String filename, final String localFilePath, final String remoteFolderId,
			final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
		final UploadFileChunkedState state = new UploadFileChunkedState();

		state.localFilePath = localFilePath;
		state.progress = progress;
		state.success = success;
		state.errorHandler = errorHandler;

		state.fileSize = NativeRequestUtility.utility().getFileSize(
				state.localFilePath);
		state.uploadedParts = new ArrayList();
		// ########################################################################
		// 1. START UPLOAD SESSION
		// ########################################################################

		BoxCreateUploadSessionRequest request = new BoxCreateUploadSessionRequest(
				getTokenState(), new RequestSuccessBlock() {

					@Override
					public void invoke(RequestBase r, Object o) {
						// The session response must supply both "id" and "part_size". Every part
						// then uses the part size given by the server.
						state.args = (HashMap) o;
						state.sessionId = (String) state.args.get("id");
						state.chunkSize = (Integer) state.args
								.get("part_size");
						state.startPosition = 0;

						// The session request itself is passed along as the request to watch.
						// Cancelling the request returned to the caller therefore stops any
						// further parts.
						uploadContinue(state.localFilePath, state.sessionId,
								state.startPosition, state.chunkSize,
								state.fileSize, state.uploadedParts, (Request)r, 
								state.progress, state.success,
								state.errorHandler);
					}
				}, new RequestErrorBlock() {

					@Override
					public void invoke(RequestBase r, CloudError error) {
						if (state.errorHandler != null) {
							state.errorHandler.invoke(error);
						}
					}
				});

		request.setFileName(filename);
		request.setFolderId(remoteFolderId);
		request.setFileSize(state.fileSize);

		return request;
	}

	/**
	 * Sends the next part of a chunked upload. When fewer than a full part's bytes remain, the
	 * part is cut down to what is left. With a 20-byte file and a part size of 8, parts start at
	 * 0, 8 and 16 with lengths 8, 8 and 4. Cancellation is checked only here, before each part is
	 * sent. A part already in flight still completes, and if it was the last part the commit still
	 * runs.
	 */
	private void uploadContinue(final String localfilepath, final String sessionid,
			long startPosition, int chunkSize, long filesize,
			java.util.ArrayList uploadedparts, Request originalrequest, final ProgressFileBlock progress,
					final CloudFileBlock success, final CloudErrorBlock errorHandler) {
		if (!originalrequest.getIsCanceled()) {
			// ###########################################################################
	        // 2&3. UPLOAD FILE CHUNKS TO SESSION ROOM
	        // ###########################################################################
			if (startPosition + chunkSize < filesize) {
				this.uploadPart(localfilepath, sessionid, startPosition,
						chunkSize, filesize, uploadedparts, originalrequest, progress, success, errorHandler);
			} else {
				this.uploadPart(localfilepath, sessionid, startPosition,
						(int) (filesize - startPosition), filesize, uploadedparts,
						originalrequest, progress, success, errorHandler);
			}
		}
	}
	
    class UploadPartState {
        public String localFilePath;
		public String sessionId;
		public long startPosition;
		public int chunkSize;
		public long fileSize;
		public java.util.ArrayList uploadedParts;
		public Request originalRequest;
		public ProgressFileBlock progress;
		public CloudFileBlock success;
		public CloudErrorBlock errorHandler;
		
		public HashMap jsonResponseObj;
		public HashMap jsonPartData;
		public String partId;
		public String partOffset;
		public int partSize;
		public String partSha1;
		public long updatedStartPosition;
    }
	
	/**
	 * Uploads one byte range of the local file to the session. On success it records the part,
	 * then either continues with the next range or commits. The request is executed here because
	 * it is never handed back to a caller.
	 */
	private void uploadPart(final String localFilePath, final String sessionId,
			long startPosition, int chunkSize, long fileSize,
			java.util.ArrayList uploadedParts, Request originalRequest, 
			final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
		final UploadPartState state = new UploadPartState();
		
		state.localFilePath = localFilePath;
		state.sessionId = sessionId;
		state.startPosition = startPosition;
		state.chunkSize = chunkSize;
		state.fileSize = fileSize;
		state.uploadedParts = uploadedParts;
		state.originalRequest = originalRequest;
		state.progress = progress;
		state.success = success;
		state.errorHandler = errorHandler;
		
	
		BoxPartUploadSessionRequest request = new BoxPartUploadSessionRequest(getTokenState(), 
				new RequestSuccessBlock() {
					
					@Override
					public void invoke(RequestBase r, Object o) {
						state.jsonResponseObj = (HashMap)o;
						
						state.jsonPartData = (HashMap)state.jsonResponseObj.get("part");
		                state.partId = (String)state.jsonPartData.get("part_id");
		                state.partOffset = String.valueOf(state.jsonPartData.get("offset"));
		                state.partSize = (Integer)state.jsonPartData.get("size");
		                state.partSha1 = (String)state.jsonPartData.get("sha1");
		                
		                // Parts are appended in upload order, because each part is sent only after
		                // the previous one succeeds. The commit receives this list as it stands.
		                state.uploadedParts.add(new UploadedPart(state.partId, state.partOffset, state.partSize, state.partSha1));

		                //update Progress indicator and continue with next file chunk
		                state.updatedStartPosition = state.startPosition + state.partSize;
		                // progress is invoked without a null check, so chunked uploads need a
		                // non-null progress block.
		                state.progress.invoke(state.updatedStartPosition, state.fileSize);

		                //upload next chunk
		                if (state.startPosition + state.chunkSize < state.fileSize) {
		                	uploadContinue(state.localFilePath, state.sessionId, state.updatedStartPosition,
		                			state.chunkSize, state.fileSize, state.uploadedParts, 
		                			state.originalRequest, state.progress, state.success, state.errorHandler);
		                }
		                
		                //else commit 
		                else 
		                {
		                    uploadCommit(state.localFilePath, state.sessionId, 
		                    		state.fileSize, state.uploadedParts, 
		                    		state.originalRequest, state.progress, 
		                    		state.success, state.errorHandler);
		                }
						
					}
				},
				new RequestErrorBlock() {
					
					@Override
					public void invoke(RequestBase r, CloudError error) {
						if (state.errorHandler != null) {
							state.errorHandler.invoke(error);
						}
					}
				});
            
		request.setSessionId(sessionId);
		request.setRangeStart(state.startPosition);
		// The range end is inclusive: a start of 16 with a length of 4 covers bytes 16 to 19.
		request.setRangeEnd(state.startPosition + state.chunkSize - 1);
		request.setTotalSize(state.fileSize);
		// Only this part's slice of the file is requested: offset startPosition, length chunkSize.
		request.setData(NativeRequestUtility.utility()
		        .readFile(state.localFilePath, state.startPosition, state.chunkSize));
		
		request.execute();

		
	}
    
	class UploadCommitState {
		public CloudFileBlock success;
		public CloudErrorBlock errorHandler;
	}
	
	/**
	 * Finishes a chunked upload by committing every recorded part; the success block receives the
	 * resulting file. Like the part requests, this one is executed here.
	 */
	private void uploadCommit(final String localFilePath, final String sessionId, long fileSize,
			java.util.ArrayList uploadedParts, Request originalRequest,
			final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
		final UploadCommitState state = new UploadCommitState();
		
        state.success = success;
        state.errorHandler = errorHandler;
		
		BoxCommitUploadSessionRequest request = new BoxCommitUploadSessionRequest(getTokenState(), 
				new RequestSuccessBlock() {
					
					@Override
					public void invoke(RequestBase r, Object o) {
						if (state.success != null)
						{
							state.success.invoke((CloudFile)o);
						}
						
					}
				},
				new RequestErrorBlock() {
					
					@Override
					public void invoke(RequestBase r, CloudError error) {
						if (state.errorHandler != null)
						{
							state.errorHandler.invoke(error);
						}						
					}
				});
            
		request.setSessionId(sessionId);
		request.setLocalFilePath(localFilePath);
		request.setUploadedParts(uploadedParts);
		
		request.execute();
	}

    /**
    * Uploads a file to provided path.
    * @param filename Name of file being uploaded.
    * @param localFilePath Path to the local file being uploaded.
    * @param remoteFolderId Remote folder id to upload 'filename' into. This value is obtained as a value of a CloudFile instance Id property.
    * @param progress This block will be invoked with a progress report about the file being uploaded.
    * @param success This block will be invoked with a <see cref="CloudFile"/> instance representing the file after the upload has completed.
    * @param errorHandler This block will be called if an error occurs.
    * @return Reference to outstanding async request.
    */
    @Override
    public Request uploadFile(final String filename, final String localFilePath,
                              final String remoteFolderId,
                              final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler){
        
        long fileSize = NativeRequestUtility.utility().getFileSize(localFilePath);
        // The test is strictly greater-than, so a file of exactly 52,428,800 bytes still goes
        // through the single-request upload.
        if (fileSize > FILE_SIZE_LIMIT)
        {
            return uploadFileChunked(filename, localFilePath, remoteFolderId, progress, success, errorHandler);
        }
        
        return uploadFileCommon(filename, localFilePath, remoteFolderId, progress, success, errorHandler);
  
    }
    
    class OverwriteFileCommonState {
        public ProgressFileBlock progress;
        public CloudFileBlock success;
        public CloudErrorBlock errorHandler;
    }
    
    /**
     * Replaces a file in a single request. It uses the same upload request as uploadFileCommon,
     * but sets a file id instead of a name and a parent id.
     */
    private Request overwriteFileCommon(final String localFilePath, final String remoteFileId,
            final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler){
        final OverwriteFileCommonState state = new OverwriteFileCommonState();
        
        state.progress = progress;
        state.success = success;
        state.errorHandler = errorHandler;
        
        BoxUploadFileRequest request = new BoxUploadFileRequest(getTokenState(), new RequestSuccessBlock() {
            
            @Override
            public void invoke(RequestBase r, Object o) {
                if (state.success != null)
                {
                    state.success.invoke((CloudFile)o);
                }
            }
        }, new RequestErrorBlock() {
            
            @Override
            public void invoke(RequestBase r, CloudError error) {
                if (state.errorHandler != null)
                {
                    state.errorHandler.invoke(error);
                }
            }
        }, new SessionRequestProgressUpdateBlock() {
            
            @Override
            public void invoke(RequestBase r, long downloadBytes, long totalToDownload) {
                // progress is invoked without a null check, so callers must pass a progress block.
                state.progress.invoke(downloadBytes, totalToDownload);
            }
        });
        
        
        request.setFilePath(localFilePath);
        request.setFileId(remoteFileId);
            
        return request;
    }
    
    class OverwriteFileChunkedState {
		public String localFilePath;
		public ProgressFileBlock progress;
		public CloudFileBlock success;
		public CloudErrorBlock errorHandler;
		public long fileSize;
		public String sessionId;
		public int chunkSize;
		public long startPosition;
		public java.util.ArrayList uploadedParts;
		public HashMap args;
    }
    
	/**
	 * Same session flow as uploadFileChunked, except the session targets an existing file id
	 * instead of a folder and a name. The part and commit steps are shared.
	 */
	private Request overwriteFileChunked(final String localFilePath, final String remoteFileId,
			final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
		final OverwriteFileChunkedState state = new OverwriteFileChunkedState();

		state.localFilePath = localFilePath;
		state.progress = progress;
		state.success = success;
		state.errorHandler = errorHandler;

		state.fileSize = NativeRequestUtility.utility().getFileSize(
				state.localFilePath);
		state.uploadedParts = new ArrayList();
		// ########################################################################
		// 1. START UPLOAD SESSION
		// ########################################################################

		BoxCreateUploadSessionRequest request = new BoxCreateUploadSessionRequest(
				getTokenState(), new RequestSuccessBlock() {

					@Override
					public void invoke(RequestBase r, Object o) {
						state.args = (HashMap) o;
						state.sessionId = (String) state.args.get("id");
						state.chunkSize = (Integer) state.args
								.get("part_size");
						state.startPosition = 0;

						uploadContinue(state.localFilePath, state.sessionId,
								state.startPosition, state.chunkSize,
								state.fileSize, state.uploadedParts, (Request)r, 
								state.progress, state.success,
								state.errorHandler);
					}
				}, new RequestErrorBlock() {

					@Override
					public void invoke(RequestBase r, CloudError error) {
						if (state.errorHandler != null) {
							state.errorHandler.invoke(error);
						}
					}
				});

		request.setFileId(remoteFileId);
		request.setFileSize(state.fileSize);

		return request;
	}

	/**
	 * Completely overwrites a remote file with the path of a local file.
	 * @param localFilePath Path to the local file being uploaded.
	 * @param remoteFileId ID of the file that will be replaced.
	 * @param progress This block will be invoked with a progress report about the file being uploaded.
	 * @param success This block will be invoked with a <see cref="CloudFile"/> instance representing the file after the upload has completed.
	 * @param errorHandler This block will be called if an error occurs.
	 */
    @Override
    public Request overwriteFile(final String localFilePath, final String remoteFileId,
    	                         final ProgressFileBlock progress, final CloudFileBlock success,
    	                         final CloudErrorBlock errorHandler){

    	long fileSize = NativeRequestUtility.utility().getFileSize(localFilePath);
        if (fileSize > FILE_SIZE_LIMIT)
        {
            return overwriteFileChunked(localFilePath, remoteFileId, progress, success, errorHandler);
        }
        
        return overwriteFileCommon(localFilePath, remoteFileId, progress, success, errorHandler);
    }

    class CreateFolderState {
        public CloudFileBlock successHandler;
        public CloudErrorBlock errorHandler;
    }
    
    /**
     * Create a new folder with the given name in the parent folder (identified by its ID).
     * @param newFolderName The name of the new folder.
     * @param remoteParentFolderId The ID of the parent folder. This value is obtained as a value of a CloudFile instance Id property.
     * @param successHandler This block will be invoked with a CloudFile representing the new folder.
     * @param errorHandler This block will be called if an error occurs.
     * @return Reference to outstanding async request.
     */
    @Override
    public Request createFolder(final String newFolderName, final String remoteParentFolderId,
    	                         final CloudFileBlock successHandler, final CloudErrorBlock errorHandler){
        final CreateFolderState state = new CreateFolderState();
        state.successHandler = successHandler;
        state.errorHandler = errorHandler;
        
        BoxCreateFolderRequest request = new BoxCreateFolderRequest(getTokenState(), new RequestSuccessBlock() {
            
            @Override
            public void invoke(RequestBase r, Object o) {
                if (state.successHandler != null)
                {
                    state.successHandler.invoke((CloudFile)o);
                }
            }
        }, new RequestErrorBlock() {
            
            @Override
            public void invoke(RequestBase r, CloudError error) {
                if (state.errorHandler != null)
                {
                    state.errorHandler.invoke(error);
                }
            }
        });
        
        request.setName(newFolderName);
        request.setParentId(remoteParentFolderId);
            
        return request;
    }

    class DeleteFileState {
        public String path;
        public RequestSuccessBlock successHandler;
        public CloudErrorBlock errorHandler;
        public RequestErrorBlock errorBlock;
        public BoxDeleteFolderRequest deleteFolderRequest;
        public BoxDeleteFileRequest deleteFileRequest;
    }
    
    /**
     * Deletes a file at the given path. Folders are deleted recursively.
     * @param path path where the file to be deleted is stored
     * @param successHandler This block will be invoked if the file has been deleted successfully.
     * @param errorHandler This block will be called if an error occurs.
     * @return Reference to outstanding async request.
     */
    @Override
    public Request deleteFile(String path, final RequestSuccessBlock successHandler, final CloudErrorBlock errorHandler){
        final DeleteFileState state = new DeleteFileState();
        state.path = path;
        state.successHandler = successHandler;
        state.errorHandler = errorHandler;
        
        // Deletion has to know whether the id is a file or a folder, so the returned request is
        // the metadata lookup and the delete starts from its success block. A failed lookup goes
        // straight to errorHandler.
        return getMetadata(state.path, new CloudFileBlock (){

			@Override
			public void invoke(CloudFile f) {
				state.errorBlock = new RequestErrorBlock() {                    
					@Override
					public void invoke(RequestBase r, CloudError e) {
						if (state.errorHandler != null)
						{
							state.errorHandler.invoke(e);
						}                        
					}
				};
                
				if (f.getIsFolder())
				{
					state.deleteFolderRequest = new BoxDeleteFolderRequest(getTokenState(), state.successHandler, state.errorBlock);
					
					state.deleteFolderRequest.setFolderId(state.path);
					// Folders are deleted together with their contents.
					state.deleteFolderRequest.setRecursive(true);
					
					state.deleteFolderRequest.execute();
				}
				else
				{
					state.deleteFileRequest = new BoxDeleteFileRequest(getTokenState(), state.successHandler, state.errorBlock);
					
					state.deleteFileRequest.setFileId(state.path);
					
					state.deleteFileRequest.execute();
				}
				
			}}, state.errorHandler);
    }

    /**
     * Permanent deletion is not supported here; always returns null.
     */
    @Override
    public Request deleteFilePermanent(String fileId, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler){    
    	return null;
    }

    class GetAccountInfoState {
        public CloudAccountUserInfoBlock successHandler;
        public CloudErrorBlock errorHandler;
    }
    
    /**
     * Get the current account information
     * @param successHandler This block will be invoked with a CloudAccountInfo instance.
     * @param errorHandler This block will be called if an error occurs.
     */
    @Override
    public Request getAccountInfo(final CloudAccountUserInfoBlock successHandler, final CloudErrorBlock errorHandler){
        final GetAccountInfoState state = new GetAccountInfoState();
        
        state.successHandler = successHandler;
        state.errorHandler = errorHandler;
        
        BoxGetAccountInfo r = new BoxGetAccountInfo(getTokenState(), new RequestSuccessBlock() {
            
            @Override
            public void invoke(RequestBase r, Object o) {
                if (state.successHandler != null)
                {
                    state.successHandler.invoke((BoxAccountUserInfo)o);
                }
            }
        }, new RequestErrorBlock() {
            
            @Override
            public void invoke(RequestBase r, CloudError error) {
                if (state.errorHandler != null)
                {
                    state.errorHandler.invoke(error);
                }
            }
        });
        
        return r;
    }

    /**
     * This method is used to verify if the user has rights to add files in this folder.
     * Always returns true.
     * @param fileId file we want to check
     */
    @Override
    public boolean canAddFileInFolder(String fileId){    
    	return true;
    }

    /**
     * This method is used to verify if the user has rights to delete a certain file.
     * Always returns true.
     * @param fileId file we want to check
     */
    @Override
    public boolean canDeleteFile(String fileId){    
    	return true;
    }
    
    class GetFolderInfoState {
        public CloudErrorBlock errorHandler;
        public CloudFileBlock handler;
    }
    
    class PerformDeleteFileState {
        public CloudErrorBlock errorHandler;
    }
    
    class PerformGetParentState {
        public CloudErrorBlock errorHandler;
        public CloudFileBlock successHandler;
    }
    
    class GetParentForFileState {
        public BoxFile file;
        public String parentId;
        public CloudFileBlock successHandler;
        public CloudErrorBlock errorHandler;
        public BoxGetFolderInfoRequest parentRequest;
    }

    @Override
    public Request getParentForFile(final String fileId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler){

        final GetParentForFileState state = new GetParentForFileState();
        
        state.successHandler = successHandler;
        state.errorHandler = errorHandler;
        
        return getMetadata(fileId, new CloudFileBlock() {
			@Override
			public void invoke(CloudFile o) {
				 // The metadata is cast to BoxFile, so getMetadata must deliver BoxFile instances
				 // here.
				 state.file = (BoxFile)o;    
		            
		         state.parentId = state.file.getParentId();
		            
		         // A file with no parent id yields a null result, not an error.
		         if (state.parentId == null)
		         {
		             // In this method successHandler and errorHandler are invoked without null
		             // checks, so both are required.
		             state.successHandler.invoke(null);
		         }
		         else
		         {
		             state.parentRequest = new BoxGetFolderInfoRequest(getTokenState(), new RequestSuccessBlock() {
		                 
		                 @Override
		                 public void invoke(RequestBase rp, Object op) {
		                     state.successHandler.invoke((BoxFile)op);
		                 }
		             }, new RequestErrorBlock() {
		                 
		                 @Override
		                 public void invoke(RequestBase rp, CloudError error) {
		                     state.errorHandler.invoke(error);
		                 }
		             });
		             
		             state.parentRequest.setFolderId(state.parentId);
		             state.parentRequest.execute();
		         }
			}
        }, state.errorHandler);
    }

    /**
     * Gets a file (and its metadata) identified by its name in a specified folder. The folder is listed page by page
     * and the first file with a matching name is returned; if none matches, an empty list is returned.
     * @param fileName file name to look for
     * @param remoteFolderId The ID of the parent folder. This value is obtained as a value of a CloudFile instance Id property.
     * @param handler This block will be invoked with a list of retrieved <see cref="CloudFile"/> instances.
     * @param errorHandler This block will be called if an error occurs.
     */
    @Override
    public Request getFileByName(final String fileName, String remoteFolderId,
                              final CloudFilesBlock handler, final CloudErrorBlock errorHandler) {
    	return getFileByName(fileName, remoteFolderId, handler,  errorHandler, null);
    }
    
    class GetFileByNameState {
        public String fileName;
        public String remoteFolderId;
        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
        public java.util.ArrayList items;
        public int i;
        public BoxFile item;
        public java.util.ArrayList files;
        public String responseMarker;
        public Request nextPageRequest;
    }
    
    
	/**
	 * Lists one page of the folder: up to 1000 entries starting at pageMarker, which is null for
	 * the first page. It reports the first entry whose name matches. Otherwise it follows the
	 * response marker to the next page, and reports an empty list once no marker comes back. Each
	 * page gets its own state and its own request.
	 */
	private Request getFileByName(final String fileName, String remoteFolderId,
			final CloudFilesBlock handler, final CloudErrorBlock errorHandler,
			String pageMarker) {
		final GetFileByNameState state = new GetFileByNameState();
		state.fileName = fileName;
		state.remoteFolderId = remoteFolderId;
		state.handler = handler;
		state.errorHandler = errorHandler;

		BoxGetFilesRequest req = new BoxGetFilesRequest(getTokenState(),
				new RequestSuccessBlock() {

					@Override
					public void invoke(RequestBase r, Object o) {
						
						// With no handler, the page is not scanned and no further pages are
						// requested.
						if (state.handler != null)
						{
							state.items = (java.util.ArrayList)o;
							
							for (state.i = 0; state.i < state.items.size(); state.i++)
							{
								state.item = (BoxFile)state.items.get(state.i);
                        
								// The comparison uses String.equals, so the match is exact and
								// case-sensitive.
								if (state.item.getName().equals(state.fileName))
								{
									state.files = new java.util.ArrayList();
									
									state.files.add(state.item);
									
									state.handler.invoke(state.files);
									return;
								}
                        
							}
                        
							state.responseMarker = ((BoxGetFilesRequest)r).getResponseMarker();
							
							// A null or empty marker means this was the last page.
							if (state.responseMarker != null && !state.responseMarker.equals("")) {
								state.nextPageRequest = getFileByName(state.fileName,
										state.remoteFolderId, state.handler,
										state.errorHandler,
										state.responseMarker);
								
								// Later pages are executed here; only the first page's request is
								// returned to the caller.
								state.nextPageRequest.execute();
								return;
							}
                        
							state.handler.invoke(new java.util.ArrayList());
						}
						
					}
				}, new RequestErrorBlock() {

					@Override
					public void invoke(RequestBase r, CloudError error) {
						if (state.errorHandler != null)
						{
							state.errorHandler.invoke(error);
						}
						
					}
				});
		
		req.setPath(state.remoteFolderId);
		req.setLimit(1000);
		req.setMarker(pageMarker);
		
		return req;
	}


	@Override
	public Request getDownloadLink(String remoteId, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		// The caller's blocks go to the request unwrapped, and remoteId is set as the path.
		BoxDownloadLinkRequest request = new BoxDownloadLinkRequest(getTokenState(), 
				successHandler, errorHandler);
        
	    request.setPath(remoteId);
	        
	    return request;
	}
}
