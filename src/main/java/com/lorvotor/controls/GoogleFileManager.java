package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Google specific File Manager. Functionality includes managing files and folders in the google drive cloud
 * and the ability to create upload sessions to upload single files.
 */
public class GoogleFileManager extends CloudFileManager {
    /**
     * Each State class holds the callbacks and intermediate values shared by the anonymous
     * callbacks of one operation. Every call creates a new one, so concurrent operations never
     * share state.
     */
    class GetFilesInFolderState {

        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
    }

    class SearchFilesState {

        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
    }

    class DownloadFileState {

        public ProgressFileBlock handler;
        public CloudErrorBlock errorHandler;
        public FileDownloadedBlock downloadHandler;
    }

    class SearchFilesWithQueryState {

        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
    }

    class UploadFileState {

        public ProgressFileBlock progress;
        public String localFilePath;
        public CloudFileBlock success;
        public CloudErrorBlock errorHandler;
        public Object uploadUrlObj;
        public String uploadUrl;
    }

    class GetMetadataState {

        public CloudFileBlock handler;
        public CloudErrorBlock errorHandler;
    }

    class OverwriteFileState {

        public ProgressFileBlock progress;
        public String localFilePath;
        public CloudFileBlock success;
        public CloudErrorBlock errorHandler;
        public Object uploadUrlObj;
        public String uploadUrl;
    }

    /**
     * Holds the values for one chunk. A new instance is created for every chunk, and only the
     * position, file, URL and callbacks carry over to the next one.
     */
    class UploadChunkState {

        public Request originalRequest;
        public String file;
        public String uploadUrl;
        public long startPosition;
        public ProgressFileBlock progress;
        public CloudFileBlock success;
        public CloudErrorBlock errorHandler;
        public byte[] data;
        public long totalSize;
        public HashMap jsonResponse;
        public long currentPosition;
        public CloudError error;
    }

    class CreateFolderState {

        public CloudFileBlock successHandler;
        public CloudErrorBlock errorHandler;
    }

    class DeleteFileState {

        public CloudErrorBlock errorHandler;
    }

    class DeleteFilePermanentState {

        public CloudErrorBlock errorHandler;
    }

    class GetAccountInfoState {

        public CloudAccountUserInfoBlock successHandler;
        public CloudErrorBlock errorHandler;
    }

    class GetParentForFileState {

        public CloudFileBlock successHandler;
        public CloudErrorBlock errorHandler;
        public GoogleFile googleFile;
        public String parentId;
        public Request parentRequest;
    }

    class GetFileByNameState {

        public CloudFilesBlock handler;
        public CloudErrorBlock errorHandler;
    }

    /**
     * 1,048,576 bytes (1024 × 1024) is the largest amount read from disk and sent per upload
     * request.
     */
    private static int CHUNK_SIZE = 1048576;

    /**
     * Instantiates a new GoogleFileManager with the specified token.
     *
     * @param token The TokenState that will be used to authenticate with the Google Drive service.
     */
    public GoogleFileManager(TokenState token) {
        super(token);
    }

    @Override
    public Request getFilesFromCloudFolder(CloudFile cloudFile, final CloudFilesBlock handler, final CloudErrorBlock errorHandler) {
        // A null cloudFile passes a null folder id on to getFilesInFolder.
        return getFilesInFolder(cloudFile == null ? null : cloudFile.getPathIdentifier(), handler, errorHandler);
    }

    /**
     * Retrieves the files in the specified folder in the google drive cloud.
     *
     * @param folderId     The id of the folder to search for.
     * @param handler      The CloudFilesBlock that will be invoked when the operation has completed successfully.
     * @param errorHandler The CloudErrorBlock that will be invoked in case of error.
     * @return A <code>Request</code> object representing the request sent to retrieve the files.
     */
    @Override
    public Request getFilesInFolder(String folderId, final CloudFilesBlock handler, final CloudErrorBlock errorHandler) {
        // State variables
        final GetFilesInFolderState state = new GetFilesInFolderState();
        state.handler = handler;
        state.errorHandler = errorHandler;

        // Step 1: Get the files in the folder
        GoogleGetFilesRequest getFilesRequest = new GoogleGetFilesRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        if (state.handler != null) {
                            state.handler.invoke((ArrayList) jsonResponse);
                        }
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        // Like every request built by this manager apart from upload chunks and the parent lookup,
        // it is returned without being executed, and the caller starts it.
        getFilesRequest.setPath(folderId);

        return getFilesRequest;
    }

    /**
     * Retrieves all files in the google drive specified by the query parameter.
     *
     * @param searchText   The search query.
     * @param handler      The CloudFilesBlock that will be invoked when the operation has completed successfully.
     * @param errorHandler The CloudErrorBlock that will be invoked in case of error.
     * @return A <code>Request</code> object representing the request sent to retrieve the files.
     */
    @Override
    public Request searchFiles(String searchText, final CloudFilesBlock handler, final CloudErrorBlock errorHandler) {
        // State variables
        final SearchFilesState state = new SearchFilesState();
        state.handler = handler;
        state.errorHandler = errorHandler;

        // Step 1: Search the files
        GoogleSearchFilesRequest searchRequest = new GoogleSearchFilesRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        if (state.handler != null) {
                            state.handler.invoke((ArrayList) jsonResponse);
                        }
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        searchRequest.setQuery(searchText);

        return searchRequest;
    }

    /**
     * Lists the criteria that searchFilesWithQuery turns into query clauses.
     */
    public static SearchCapabilities[] getSearchCapabilities() {
        return new SearchCapabilities[]{
                SearchCapabilities.SEARCH_BY_TEXT,
                SearchCapabilities.SEARCH_BY_AUTHOR,
                SearchCapabilities.SEARCH_BY_MIME_TYPES,
                SearchCapabilities.SEARCH_BY_MODIFIED_DATE_TIME,
                SearchCapabilities.SEARCH_BY_EMPTY_TEXT};
    }

    /**
     * Retrieves all files in the google drive specified by the query parameters.
     *
     * @param searchQuery  Search query parameters.
     * @param handler      The CloudFilesBlock that will be invoked when the operation has completed successfully.
     * @param errorHandler The CloudErrorBlock that will be invoked in case of error.
     * @return A <code>Request</code> object representing the request sent to retrieve the files.
     */
    @Override
    public Request searchFilesWithQuery(SearchQuery searchQuery, final CloudFilesBlock handler, final CloudErrorBlock errorHandler) {
        // State variables
        final SearchFilesWithQueryState state = new SearchFilesWithQueryState();
        state.handler = handler;
        state.errorHandler = errorHandler;

        // Each present criterion adds one parenthesised clause, and the clauses are joined with "
        // and ". For example, text "it's" plus author "bob" gives: (name contains 'it\'s' or
        // fullText contains 'it\'s') and ('bob' in owners or 'bob' in writers). If no criterion is
        // set, the query stays empty.
        String searchText = "";

        if (searchQuery.getText() != null && searchQuery.getText().length() > 0) {
            // Text matches on either the name or the full content.
            searchText += "(name contains '" + escapeSearchTextParameter(searchQuery.getText()) +
                    "' or fullText contains '" + escapeSearchTextParameter(searchQuery.getText()) + "')";
        }

        if (searchQuery.getAuthor() != null && searchQuery.getAuthor().length() > 0) {
            searchText = appendAndIfNeeded(searchText) + "('" + escapeSearchTextParameter(searchQuery.getAuthor()) + "' in owners or '" +
                    escapeSearchTextParameter(searchQuery.getAuthor()) + "' in writers)";
        }

        if (searchQuery.getFileMimeTypes() != null && searchQuery.getFileMimeTypes().size() > 0) {
            // The MIME types are combined with " or " inside one group, so a file matches if it
            // has any of them. For example: (mimeType = 'a' or mimeType = 'b').
            searchText = appendAndIfNeeded(searchText) + "(";

            for (int i = 0; i < searchQuery.getFileMimeTypes().size(); i++) {
                if (i > 0) {
                    searchText += " or ";
                }
                searchText += "mimeType = '" + (String) searchQuery.getFileMimeTypes().get(i) + "'";
            }

            searchText += ")";
        }

        if (!NativeDateUtility.dateIsNull(searchQuery.getModifiedSince())) {
            // The lower date bound is inclusive.
            searchText = appendAndIfNeeded(searchText) + "modifiedTime >= '" + DateUtility.formatDateToRFC3339UTC(searchQuery.getModifiedSince()) + "'";
        }

        if (!NativeDateUtility.dateIsNull(searchQuery.getModifiedBefore())) {
            // The upper date bound is exclusive, so using the same date as both bounds matches
            // nothing.
            searchText = appendAndIfNeeded(searchText) + "modifiedTime < '" + DateUtility.formatDateToRFC3339UTC(searchQuery.getModifiedBefore()) + "'";
        }


        // Step 1: Search the files
        GoogleSearchFilesRequest searchRequest = new GoogleSearchFilesRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        if (state.handler != null) {
                            state.handler.invoke((ArrayList) jsonResponse);
                        }
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        // An empty query string is passed as it is, which is allowed by SEARCH_BY_EMPTY_TEXT in
        // getSearchCapabilities.
        searchRequest.setQ(searchText);

        return searchRequest;
    }

    /**
     * Adds " and " only after an existing clause, so the first clause never starts with a
     * connector.
     */
    private String appendAndIfNeeded(String originalString) {
        if (originalString.length() > 0) {
            return originalString + " and ";
        }
        return originalString;
    }

    /**
     * Escapes a value for use inside a single-quoted query literal. For example, a\b becomes a\\b
     * and it's becomes it\'s.
     */
    private String escapeSearchTextParameter(String originalString) {
        // Backslashes must be doubled first. If quotes were escaped first, the backslash added
        // before each quote would be doubled as well.
        String escapedString = NativeRequestUtility.utility().replaceInString(originalString, "\\", "\\\\");
        escapedString = NativeRequestUtility.utility().replaceInString(escapedString, "'", "\\'");
        return escapedString;
    }

    @Override
    public Request downloadFile(final String path, String mimeType, final ProgressFileBlock progress, final FileDownloadedBlock downloaded, final CloudErrorBlock errorHandler) {
        final DownloadFileState state = new DownloadFileState();
        state.handler = progress;
        state.downloadHandler = downloaded;
        state.errorHandler = errorHandler;

        // No success block is passed. Completion is reported through the file-downloaded block
        // with the local path.
        GoogleDownloadFileRequest downloadRequest = new GoogleDownloadFileRequest(this.getTokenState(), null,
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                },
                new SessionRequestProgressUpdateBlock() {
                    @Override
                    public void invoke(RequestBase request, long downloadedBytes, long expectedTotalBytes) {
                        if (state.handler != null) {
                            state.handler.invoke(downloadedBytes, expectedTotalBytes);
                        }
                    }
                },
                new SessionRequestFileDownloadedBlock() {
                    @Override
                    public void invoke(RequestBase response, String filePath) {
                        if (state.downloadHandler != null) {
                            state.downloadHandler.invoke(filePath);
                        }
                    }
                });

        if (mimeType != null) {
            // The native Docs, Sheets and Slides types are requested as an export to the matching
            // Office Open XML format. Any other MIME type, including null, is downloaded as it is.
            if (mimeType.equals("application/vnd.google-apps.document")) {
                downloadRequest.setExport(true);
                downloadRequest.setExportMimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else if (mimeType.equals("application/vnd.google-apps.spreadsheet")) {
                downloadRequest.setExport(true);
                downloadRequest.setExportMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            } else if (mimeType.equals("application/vnd.google-apps.presentation")) {
                downloadRequest.setExport(true);
                downloadRequest.setExportMimeType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            }
        }

        downloadRequest.setPath(path);

        return downloadRequest;
    }

    @Override
    public Request downloadFile(String path, final ProgressFileBlock progress, final FileDownloadedBlock downloaded, final CloudErrorBlock errorHandler) {
        // An empty MIME type matches none of the export cases, so the file is always downloaded
        // unconverted.
        return downloadFile(path, "", progress, downloaded, errorHandler);
    }

    @Override
    public CloudProviderType getProviderType() {
        return CloudProviderType.GOOGLE;
    }

    @Override
    public Request getMetadata(String path, final CloudFileBlock handler, final CloudErrorBlock errorHandler) {
        final GetMetadataState state = new GetMetadataState();
        state.handler = handler;
        state.errorHandler = errorHandler;

        // Step 1: Get the metadata
        GoogleGetMetadataRequest getRequest = new GoogleGetMetadataRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        if (state.handler != null) {
                            state.handler.invoke((CloudFile) jsonResponse);
                        }
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        getRequest.setFileId(path);

        return getRequest;
    }

    @Override
    public Request uploadFile(String fileName, final String localFilePath, String remoteFolderId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
        final UploadFileState state = new UploadFileState();
        state.localFilePath = localFilePath;
        state.progress = progress;
        state.success = success;
        state.errorHandler = errorHandler;

        // Step 1: Create the upload session
        GoogleCreateUploadSessionRequest createSessionRequest = new GoogleCreateUploadSessionRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        // The first value of the session response's "Location" header is the URL
                        // that every chunk is sent to. The upload starts at offset 0.
                        state.uploadUrlObj = ((java.util.List) ((HashMap) jsonResponse).get("Location")).get(0);
                        // The session request itself is passed on as the original request, so
                        // cancelling the returned request stops the chunk chain between chunks.
                        state.uploadUrl = NativeRequestUtility.utility().objectToString(state.uploadUrlObj);

                        // Step 2: Carry out the actual upload to the session
                        uploadChunk((Request) response, state.localFilePath, state.uploadUrl, 0, state.progress, state.success, state.errorHandler);
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        createSessionRequest.setTitle(fileName);
        createSessionRequest.setParentFolderId(remoteFolderId);

        return createSessionRequest;
    }

    @Override
    public Request overwriteFile(String localFilePath, final String remoteFileId, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
        final OverwriteFileState state = new OverwriteFileState();
        state.localFilePath = localFilePath;
        state.progress = progress;
        state.success = success;
        state.errorHandler = errorHandler;

        // Step 1: Create the upload session
        GoogleCreateOverwriteSessionRequest createSessionRequest = new GoogleCreateOverwriteSessionRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        // Same session handling as uploadFile, except that the session targets an
                        // existing file id instead of a name and a parent folder.
                        state.uploadUrlObj = ((java.util.List) ((HashMap) jsonResponse).get("Location")).get(0);
                        state.uploadUrl = NativeRequestUtility.utility().objectToString(state.uploadUrlObj);

                        // Step 2: Carry out the actual upload to the session
                        uploadChunk((Request) response, state.localFilePath, state.uploadUrl, 0, state.progress, state.success, state.errorHandler);
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        createSessionRequest.setFileId(remoteFileId);

        return createSessionRequest;
    }

    /**
     * Uploads one chunk of at most CHUNK_SIZE bytes to the session URL, then calls itself from the
     * success callback to send the next one, so chunks always go out one at a time and in order.
     * The file size is read again on every call. An empty file is sent as one request with no
     * bytes. When the read of a non-empty file returns no bytes (a startPosition at or past the
     * end), no request is sent and neither success nor errorHandler is invoked.
     */
    private void uploadChunk(final Request originalRequest, final String file, final String uploadUrl, final long startPosition, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler) {
        final UploadChunkState state = new UploadChunkState();
        state.originalRequest = originalRequest;
        state.file = file;
        state.uploadUrl = uploadUrl;
        state.startPosition = startPosition;
        state.progress = progress;
        state.success = success;
        state.errorHandler = errorHandler;

        // Step 1: Get the size of the data
        state.totalSize = NativeRequestUtility.utility().getFileSize(state.file);

        // Step 2: Get the data chunk we are sending in this session
        int chunkSize = CHUNK_SIZE;
        // Only the last chunk is shorter. For a file of 2,500,000 bytes the chunks start at 0,
        // 1,048,576 and 2,097,152, and the last one is 402,848 bytes. The cast to int cannot
        // overflow because the remainder is below CHUNK_SIZE here.
        if (state.totalSize < state.startPosition + CHUNK_SIZE) {
            chunkSize = (int) (state.totalSize - state.startPosition);
        }

        state.data = NativeRequestUtility.utility().readFile(state.file, state.startPosition, chunkSize);

        if (NativeRequestUtility.utility().getNativeDataSize(state.data) > 0 || state.totalSize == 0) {
            // Step 3: Send this chunk
            GoogleUploadDataChunkRequest putRequest = new GoogleUploadDataChunkRequest(this.getTokenState(),
                    new RequestSuccessBlock() {
                        @Override
                        public void invoke(RequestBase response, Object jsonResponse) {
                            final HashMap jsonResponseDict = (HashMap) jsonResponse;
                            state.jsonResponse = jsonResponseDict;
                            // Step 4: Continue with the upload (or stop if error or cancel)
                            if (NativeRequestUtility.utility().dictionaryContainsKey(jsonResponseDict, "Range")) {
                                // More data is expected; continue after the end of this chunk
                                state.currentPosition = state.startPosition + NativeRequestUtility.utility().getNativeDataSize(state.data);
                                // A "Range" key in the response means the session wants more data.
                                // The next chunk starts right after the bytes just sent, and
                                // progress is reported before checking for cancellation.
                                if (state.progress != null) {
                                    state.progress.invoke(state.currentPosition, state.totalSize);
                                }
                                // Cancellation is checked on the request that opened the session.
                                // A chunk already in flight still completes, but no further chunk
                                // is started.
                                if (!state.originalRequest.getIsCanceled()) {
                                    uploadChunk(state.originalRequest, state.file, state.uploadUrl, state.currentPosition, state.progress, state.success, state.errorHandler);
                                }
                            } else if (NativeRequestUtility.utility().dictionaryContainsKey(jsonResponseDict, "id")) {
                                // An "id" key means the upload finished and the response describes
                                // the created or overwritten file.
                                GoogleFile googleFile = new GoogleFile(jsonResponseDict);
                                if (state.success != null) {
                                    state.success.invoke(googleFile);
                                }
                            } else {
                                // A response with neither key is reported as an error, so the
                                // upload never ends silently at this point.
                                state.error = new CloudError();
                                state.error.setErrorMessage("The file was not created neither a next range was requested");
                                if (state.errorHandler != null) {
                                    state.errorHandler.invoke(state.error);
                                }
                            }

                        }
                    },
                    new RequestErrorBlock() {
                        @Override
                        public void invoke(RequestBase response, CloudError error) {
                            if (state.errorHandler != null) {
                                state.errorHandler.invoke(error);
                            }
                        }
                    },
                    state.uploadUrl,
                    state.startPosition,
                    state.startPosition + NativeRequestUtility.utility().getNativeDataSize(state.data) - 1,
                    state.totalSize,
                    state.data);

            // The byte range is inclusive at both ends, so a first full chunk covers 0 through
            // 1,048,575 of totalSize. The request is executed here because no caller receives it.
            putRequest.execute();
        }
    }

    /**
     * Creates a new folder in the specific location in the google drive cloud and returns the
     * created folder.
     *
     * @param folderName     The folder name to be created.
     * @param parentFolder   The parent folder identifier.
     * @param successHandler The CloudFileBlock that will be invoked when the operation has completed successfully.
     * @param errorHandler   The CloudErrorBlock that will be invoked in case of error.
     * @return A <code>Request</code> object representing the request sent to create the folder.
     */
    @Override
    public Request createFolder(String folderName, String parentFolder, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler) {
        final CreateFolderState state = new CreateFolderState();
        state.successHandler = successHandler;
        state.errorHandler = errorHandler;

        // Step 1: Create the folder
        GoogleCreateFolderRequest createFolderRequest = new GoogleCreateFolderRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        if (state.successHandler != null) {
                            state.successHandler.invoke((CloudFile) jsonResponse);
                        }
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        createFolderRequest.setNewFolderName(folderName);
        createFolderRequest.setParentFolderId(parentFolder);

        return createFolderRequest;
    }

    /**
     * Deletes the file in the path specified. In case of error the CloudErrorBlock callback will
     * be invoked.
     *
     * @param path           The file identifier to be deleted.
     * @param successHandler The RequestSuccessBlock callback that will be invoked.
     * @param errorHandler   The CloudErrorBlock callback that will be invoked if an error occurs.
     * @return A <code>Request</code> object representing the request sent to delete the file.
     */
    @Override
    public Request deleteFile(String path, final RequestSuccessBlock successHandler, final CloudErrorBlock errorHandler) {
        final DeleteFileState state = new DeleteFileState();
        state.errorHandler = errorHandler;

        // Unlike deleteFilePermanent, this uses GoogleTrashFileRequest. The success block is
        // passed straight to the request without a wrapper.
        GoogleTrashFileRequest deleteRequest = new GoogleTrashFileRequest(this.getTokenState(),
                successHandler,
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        deleteRequest.setFileId(path);

        return deleteRequest;
    }

    /**
     * Permanently deletes the file in the path specified. In case of error the CloudErrorBlock callback will
     * be invoked.
     *
     * @param path         The file identifier to be deleted.
     * @param successBlock The RequestSuccessBlock callback that will be invoked.
     * @param errorHandler The CloudErrorBlock callback that will be invoked if an error occurs.
     * @return A <code>Request</code> object representing the request sent to delete the file.
     */
    @Override
    public Request deleteFilePermanent(String path, final RequestSuccessBlock successBlock, final CloudErrorBlock errorHandler) {
        final DeleteFilePermanentState state = new DeleteFilePermanentState();
        state.errorHandler = errorHandler;

        GoogleDeleteFileRequest deleteFileRequest = new GoogleDeleteFileRequest(
                this.getTokenState(), successBlock, new RequestErrorBlock() {
            @Override
            public void invoke(RequestBase response, CloudError error) {
                if (state.errorHandler != null) {
                    state.errorHandler.invoke(error);
                }
            }
        });

        deleteFileRequest.setFileId(path);

        return deleteFileRequest;
    }

    /**
     * Gets the account information.
     *
     * @param successHandler The CloudAccountUserInfoBlock that will be invoked when the operation has completed successfully.
     * @param errorHandler   The CloudErrorBlock that will be invoked in case of error.
     * @return A <code>Request</code> object representing the request sent to retrieve the account information.
     */
    @Override
    public Request getAccountInfo(final CloudAccountUserInfoBlock successHandler, final CloudErrorBlock errorHandler) {
        final GetAccountInfoState state = new GetAccountInfoState();
        state.successHandler = successHandler;
        state.errorHandler = errorHandler;

        GoogleGetAccountInfo getAccountInfoRequest = new GoogleGetAccountInfo(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        if (state.successHandler != null) {
                            state.successHandler.invoke((GoogleAccountUserInfo) jsonResponse);
                        }
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        return getAccountInfoRequest;
    }

    /**
     * Detects if the identifier represents a folder where a file can be added by the upload operation or not.
     *
     * @param identifier The identifier of the file.
     * @return True if the file can be added to the folder, false otherwise.
     */
    @Override
    public boolean canAddFileInFolder(String identifier) {
        // A null identifier is treated like the "root" folder and allows adding.
        if (identifier == null || identifier.equals("root")) {
            return true;
        }

        // An empty identifier cannot name a folder, so adding to it is refused.
        if (identifier == null || identifier.length() == 0) {
            return false;
        }

        // The special folders are compared by path identifier, and adding a file into any of them
        // is refused.
        int specialFoldersCount = GoogleFile.getSpecialFolders().size();
        for (int i = 0; i < specialFoldersCount; i++) {
            GoogleFile specialFolder = (GoogleFile) GoogleFile.getSpecialFolders().get(i);

            if (identifier.equals(specialFolder.getPathIdentifier())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Determines whether it is possible to delete the file in the path specified.
     *
     * @param path The file identifier.
     * @return True if the file can be deleted, false otherwise.
     */
    @Override
    public boolean canDeleteFile(String path) {
        // A null path is not compared against anything and reports the file as deletable.
        if (path != null) {
            int specialFoldersCount = GoogleFile.getSpecialFolders().size();
            for (int i = 0; i < specialFoldersCount; i++) {
                GoogleFile specialFolder = (GoogleFile) GoogleFile.getSpecialFolders().get(i);
                if (path.equals(specialFolder.getPathIdentifier())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Gets the parent for the file specified in path. If the file has no parent then the success callback
     * receives null.
     *
     * @param path         The file identifier.
     * @param successBlock The CloudFileBlock callback that will be invoked.
     * @param errorHandler The CloudErrorBlock callback that will be invoked if an error occurs.
     * @return A <code>Request</code> object representing the request sent to retrieve the file metadata.
     */
    @Override
    public Request getParentForFile(final String path, final CloudFileBlock successBlock, final CloudErrorBlock errorHandler) {
        // This uses two requests. Only the first metadata request is returned for the caller to
        // execute, and the parent lookup is started from its callback.
        final GoogleFileManager manager = this;
        final GetParentForFileState state = new GetParentForFileState();
        state.successHandler = successBlock;
        state.errorHandler = errorHandler;


        // 0.  Get the file from the path
        Request getFileMetadataRequest = this.getMetadata(path, new CloudFileBlock() {
            @Override
            public void invoke(CloudFile resultFile) {
                // 1. Get the parent ids
                state.googleFile = (GoogleFile) resultFile;
                // Only a single parent identifier is read from the file's metadata.
                state.parentId = state.googleFile.getParentPathIdentifier();


                // A file with no parent identifier reports null to the success handler, and no
                // second request is made.
                if (state.parentId == null) {
                    // There is no parent; report null.
                    if (state.successHandler != null) {
                        state.successHandler.invoke(null);
                    }
                } else {
                    // 2. Make another request to get a parent folder with the id above.
                    state.parentRequest = manager.getMetadata(state.parentId, state.successHandler, state.errorHandler);

                    // getMetadata invokes the success or error handler by itself once the request is executed.
                    state.parentRequest.execute();
                }
            }
        },
        // Error handler. we forward the error if any
        state.errorHandler);

        return getFileMetadataRequest;
    }

    /**
     * Returns the files with the name specified in the given folder.
     *
     * @param name         A file name.
     * @param folderPath   A folder path.
     * @param handler      A success handler.
     * @param errorHandler An error handler.
     * @return A <code>Request</code> object representing the request sent to retrieve the files.
     */
    @Override
    public Request getFileByName(final String name, final String folderPath, final CloudFilesBlock handler, final CloudErrorBlock errorHandler) {
        final GetFileByNameState state = new GetFileByNameState();
        state.handler = handler;
        state.errorHandler = errorHandler;

        // Step 1: Get the file in the folder
        GoogleGetFileRequest getFilesRequest = new GoogleGetFileRequest(this.getTokenState(),
                new RequestSuccessBlock() {
                    @Override
                    public void invoke(RequestBase response, Object jsonResponse) {
                        if (state.handler != null) {
                            state.handler.invoke((ArrayList) jsonResponse);
                        }
                    }
                },
                new RequestErrorBlock() {
                    @Override
                    public void invoke(RequestBase response, CloudError error) {
                        if (state.errorHandler != null) {
                            state.errorHandler.invoke(error);
                        }
                    }
                }
        );

        getFilesRequest.setFileName(name);
        getFilesRequest.setParentFolderId(folderPath);

        return getFilesRequest;
    }

    /**
     * Retrieves the download link of the specified file.
     *
     * @param fileId       The id of the file to retrieve the download link.
     * @param successBlock The RequestSuccessBlock callback that will be invoked.
     * @param errorHandler The RequestErrorBlock callback that will be invoked if an error occurs.
     * @return A <code>Request</code> object representing the download link.
     */
    @Override
    public Request getDownloadLink(String fileId, final RequestSuccessBlock successBlock, final RequestErrorBlock errorHandler) {
        // Both callbacks are passed to the request unwrapped, so a null block reaches the request
        // as it is.
        GoogleDownloadLinkRequest downloadLinkRequest = new GoogleDownloadLinkRequest(this.getTokenState(), successBlock, errorHandler);
        downloadLinkRequest.setPath(fileId);

        return downloadLinkRequest;
    }
}
