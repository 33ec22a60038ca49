/*
 * Adapts the generic cloud file manager to one provider's request classes. Each public operation
 * stores the caller's callbacks in a per-call state object, builds the matching request with the
 * shared token state, and sets its path, id or query. It then returns the request. Results arrive
 * through the request's success block, which casts the response to the type the caller expects (a
 * file list, one file or account info) before passing it on. Uploading has two stages: the
 * returned request opens an upload session, and its success block starts uploadChunk. uploadChunk
 * reads the local file in slices and calls itself after each accepted slice until the server
 * reports the created file.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class MicrosoftFileManager extends CloudFileManager
{
	/**
	 * Bytes per upload slice: 320 × 4096 = 1,310,720. Only the last slice of a file is shorter;
	 * uploadChunk cuts it to what remains.
	 */
	private static int CHUNK_SIZE = 320 * 4096;

	public MicrosoftFileManager(TokenState tokenState)
	{
		super(tokenState);
	}

	/**
	 * Lists a folder by its path identifier. A null folder passes a null path, which
	 * MicrosoftGetFilesRequest turns into a listing of the drive root.
	 */
	@Override
    @SuppressWarnings("unchecked")
	public Request getFilesFromCloudFolder(CloudFile folder, CloudFilesBlock success, CloudErrorBlock error)
	{
		return getFilesInFolder( folder == null ? null : folder.getPathIdentifier() , success, error);
	}

	/**
	 * Holds one call's callbacks so the anonymous blocks can reach them. Each call makes its own
	 * instance, so parallel calls do not share handlers.
	 */
	static class GetFilesInFolderState
	{
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
	}

	/**
	 * The success block casts the response to the list built by
	 * MicrosoftGetFilesRequest.processJSONResponse. A null success or error callback means that
	 * outcome is dropped without notice.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Request getFilesInFolder(String path, CloudFilesBlock success, CloudErrorBlock error)
	{
		final GetFilesInFolderState state = new GetFilesInFolderState();
		state.handler = success;
		state.errorHandler = error;

		MicrosoftGetFilesRequest request = new MicrosoftGetFilesRequest(this.getTokenState(),
			new RequestSuccessBlock(){
				@Override
				public void invoke(RequestBase request, Object response) {
					if(state.handler != null)
					{
						state.handler.invoke((ArrayList<CloudFile>)response);
					}
				}},
			new RequestErrorBlock(){
				@Override
				public void invoke(RequestBase request, CloudError error) {
					if (state.errorHandler != null)
						state.errorHandler.invoke(error);}});
		// resolveAction builds the URL from this path, so it must be set before the request runs;
		// a null or empty path lists the root.
		request.setPath(path);
		return request;
	}

	/**
	 * uploadChunk pushes its own requests; the operations here only configure and return theirs.
	 */
	static class DownloadFileState
	{
		public ProgressFileBlock handler;
		public FileDownloadedBlock downloaded;
		public CloudErrorBlock errorHandler;
	}

	/**
	 * Ignores fileType and treats the title as the item path, then delegates to the four-callback
	 * overload.
	 */
	@Override
	public Request downloadFile(String title,String fileType,final ProgressFileBlock progress, final FileDownloadedBlock downloaded, CloudErrorBlock error)
	{
		return downloadFile(title, progress, downloaded, error);
	}

	/**
	 * No success block is passed (null). Completion is reported only through the downloaded block
	 * with the local path, and progress as current and total byte counts.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Request downloadFile(String path, final ProgressFileBlock progress, final FileDownloadedBlock downloaded, CloudErrorBlock error)
	{
		final DownloadFileState state = new DownloadFileState();
		state.handler = progress;
		state.downloaded = downloaded;
		state.errorHandler = error;

		MicrosoftDownloadFileRequest request = new MicrosoftDownloadFileRequest(this.getTokenState(),
			null,
			new RequestErrorBlock(){
				@Override
				public void invoke(RequestBase request, CloudError error) {
					if(state.errorHandler != null)
						state.errorHandler.invoke(error);}},
			new SessionRequestProgressUpdateBlock(){
				@Override
				public void invoke(RequestBase request, long currentBytes, long totalBytes) {
					if(state.handler != null)
						state.handler.invoke(currentBytes, totalBytes);}},
				new SessionRequestFileDownloadedBlock(){
					@Override
					public void invoke(RequestBase request, String localPath) {
						if(state.downloaded != null)
							state.downloaded.invoke(localPath);}});
		request.setPath(path);
		return request;
	}

	/**
	 * Returns the request that opens the upload session, not the upload itself. The chunks go out
	 * later from that request's success block.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Request uploadFile(String fileName, String localFilePath, String remoteFolderPath,
			ProgressFileBlock progress, CloudFileBlock success, final CloudErrorBlock error) {

		final String finalLocalFilePath=localFilePath;
		final ProgressFileBlock finalProgress=progress;
		final CloudFileBlock finalSuccess=success;
		final CloudErrorBlock finalError=error;

		// The state is filled before the request exists because the success block reads it;
		// uploadUrl is written only there, once the session exists.
		final UploadFileState state = new UploadFileState();
		state.localFilePath =finalLocalFilePath;
		state.progress = finalProgress;
		state.success = finalSuccess;
		state.errorHandler = finalError;

		MicrosoftCreateUploadSessionRequest request = new MicrosoftCreateUploadSessionRequest(this.getTokenState(),
			new RequestSuccessBlock(){
				@Override
				public void invoke(RequestBase request, Object response) {
					// The session reply is a map whose uploadUrl entry is the address every chunk
					// goes to. It is converted to a string before use.
					state.uploadUrlObj = ((HashMap)response).get("uploadUrl");
					state.uploadUrl = NativeRequestUtility.utility().objectToString(state.uploadUrlObj);
					// The upload starts at byte 0, and each accepted slice moves the start
					// forward.
					uploadChunk(state.localFilePath, state.uploadUrl, 0, state.progress, state.success, state.errorHandler);}},
			new RequestErrorBlock(){
				@Override
				public void invoke(RequestBase request, CloudError error) {
					if (state.errorHandler != null)
						state.errorHandler.invoke(error);}});
		// No separator is inserted, so the folder path must end with one: "Docs/" plus "a.txt"
		// gives "Docs/a.txt", but "Docs" gives "Docsa.txt".
		request.setPath(remoteFolderPath+ fileName);
		return request;
	}

	/**
	 * uploadUrlObj keeps the raw map value; uploadUrl holds its string form.
	 */
	static class UploadFileState
	{
		public Object uploadUrlObj;
		public String localFilePath;
		public ProgressFileBlock progress;
		public CloudFileBlock success;
		public CloudErrorBlock errorHandler;
		public String uploadUrl;
	}

	@Override
	public Request overwriteFile(String localFilePath, String remoteFileId,
									ProgressFileBlock progress, CloudFileBlock success,
									CloudErrorBlock error)
	{
		return null;
	}

	/**
	 * Sends one slice starting at startPosition. On success it calls itself with the next start,
	 * so slices go out strictly one after another, and the file size is read again on each call.
	 * For a 3,000,000-byte file the slices cover 0–1,310,719, 1,310,720–2,621,439 and
	 * 2,621,440–2,999,999.
	 */
	@SuppressWarnings("unchecked")
	private void uploadChunk(String file,String uploadUrl,long startPosition,ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock error){
		final UploadChunkState state = new UploadChunkState();
		state.file = file;
		state.uploadUrl = uploadUrl;
		state.startPosition = startPosition;
		state.progress = progress;
		state.success = success;
		state.errorHandler = error;
		state.totalSize =NativeRequestUtility.utility().getFileSize(state.file);
		int chunkSize=CHUNK_SIZE;
		// Cuts the last slice to what remains. At start 2,621,440 of 3,000,000 bytes, 2,621,440 +
		// 1,310,720 = 3,932,160 exceeds the size, so 378,560 bytes are read.
		if(state.totalSize<state.startPosition+CHUNK_SIZE){
			chunkSize=(int) (state.totalSize-state.startPosition);
		}
		state.data =NativeRequestUtility.utility().readFile(state.file,state.startPosition,chunkSize);
		// When no bytes are read, as for an empty file or a start at the end, no request is pushed
		// and none of the callbacks run.
		if(NativeRequestUtility.utility().getNativeDataSize(state.data)>0){
			// The byte range is inclusive, from start through start + bytes read − 1, followed by
			// the total size and the data. The first slice of a 3,000,000-byte file is bytes
			// 0–1,310,719 of 3,000,000.
			MicrosoftUploadDataChunkRequest uploadDataRequest=new MicrosoftUploadDataChunkRequest(this.getTokenState(),
				new RequestSuccessBlock(){
					@Override
					public void invoke(RequestBase request, Object response) {
						state.jsonResponse = (HashMap)response;
						// "nextExpectedRanges" means the server wants more. The next chunk starts
						// right after the bytes actually read, not at start + CHUNK_SIZE.
						if(NativeRequestUtility.utility().dictionaryContainsKey(state.jsonResponse, "nextExpectedRanges")){
							state.currentPosition=state.startPosition + NativeRequestUtility.utility().getNativeDataSize(state.data);
							if(state.progress != null)
								state.progress.invoke(state.currentPosition ,state.totalSize);
							uploadChunk(state.file,state.uploadUrl, state.currentPosition, state.progress, state.success, state.errorHandler);
						}else if(NativeRequestUtility.utility().dictionaryContainsKey(state.jsonResponse, "file")){
							if(state.success != null)
								state.success.invoke(new MicrosoftFile(state.jsonResponse));
						}else{
							// Any other reply counts as a failure and goes to the error handler
							// with a fixed message.
							state.error=new CloudError();
							state.error.setErrorMessage("The file was not created neither a next range was requested");
							state.errorHandler.invoke(state.error);}}},
				new RequestErrorBlock(){
					@Override
					public void invoke(RequestBase request, CloudError error) {
						if (state.errorHandler != null)
							state.errorHandler.invoke(error);}},
					state.uploadUrl, state.startPosition,
					state.startPosition+NativeRequestUtility.utility().getNativeDataSize(state.data) - 1, state.totalSize, state.data);
			// The request is pushed here rather than returned, since uploadChunk hands nothing
			// back to a caller.
			RequestManager.pushAsync(uploadDataRequest);
		}
	}

	/**
	 * Holds the state for one slice. currentPosition, jsonResponse and error are set only inside
	 * the success block.
	 */
	static class UploadChunkState
	{
		public String file;
		public String uploadUrl;
		public long startPosition;
		public ProgressFileBlock progress;
		public CloudFileBlock success;
		public CloudErrorBlock errorHandler;
		public long totalSize;
		public byte[] data;
		public long currentPosition;
		public HashMap jsonResponse;
		public CloudError error;
	}


	/**
	 * Reports whatever provider the token state holds rather than a fixed value.
	 */
	@Override
	public CloudProviderType getProviderType()
	{
		return this.getTokenState().getProvider();
	}

	static class GetMetadataState
	{
		public CloudFileBlock handler;
		public CloudErrorBlock errorHandler;
	}

	/**
	 * Sets the file id on the request; the success block casts the reply to CloudFile before
	 * passing it on.
	 */
	public Request getMetadata(String fileId, CloudFileBlock success, CloudErrorBlock error)
	{
		final GetMetadataState state = new GetMetadataState();
		state.handler = success;
		state.errorHandler = error;

		MicrosoftGetMetadataRequest request = new MicrosoftGetMetadataRequest(this.getTokenState(),
			new RequestSuccessBlock(){
				@Override
				public void invoke(RequestBase request, Object response) {
					if(state.handler != null)
						state.handler.invoke((CloudFile)response);}},
			new RequestErrorBlock(){
				@Override
				public void invoke(RequestBase request, CloudError error) {
					if(state.errorHandler != null)
						state.errorHandler.invoke(error);}});
		request.setFileId(fileId);
		return request;
	}

	static class SearchFilesState
	{
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
	}

	/**
	 * Uses the query string as given; the reply is cast to a list of CloudFile.
	 */
	@SuppressWarnings("unchecked")
	public Request searchFiles(String searchQuery, CloudFilesBlock callback, CloudErrorBlock error)
	{
		final SearchFilesState state = new SearchFilesState();
		state.handler = callback;
		state.errorHandler = error;

		MicrosoftSearchFilesRequest request = new MicrosoftSearchFilesRequest(this.getTokenState(),
			new RequestSuccessBlock(){
				@Override
				public void invoke(RequestBase request, Object response) {
					if(state.handler != null)
						state.handler.invoke((ArrayList<CloudFile>)response);}},
			new RequestErrorBlock(){
				@Override
				public void invoke(RequestBase request, CloudError error) {
					if(state.errorHandler != null)
						state.errorHandler.invoke(error);}});
		request.setQuery(searchQuery);
		return request;
	}

	static class SearchFilesWithQueryState
	{
		public CloudFilesBlock handler;
		public CloudErrorBlock errorHandler;
	}

	/**
	 * Only the query's text is used, sent through the same search request type as searchFiles.
	 */
	@SuppressWarnings("unchecked")
	public Request searchFilesWithQuery(SearchQuery searchQuery, CloudFilesBlock callback, CloudErrorBlock error)
	{
		final SearchFilesWithQueryState state = new SearchFilesWithQueryState();
		state.handler = callback;
		state.errorHandler = error;

		MicrosoftSearchFilesRequest request = new MicrosoftSearchFilesRequest(this.getTokenState(),
			new RequestSuccessBlock(){
				@Override
				public void invoke(RequestBase request, Object response) {
					if(state.handler != null)
						state.handler.invoke((ArrayList<CloudFile>)response);}},
			new RequestErrorBlock(){
				@Override
				public void invoke(RequestBase request, CloudError error) {
					if(state.errorHandler != null)
						state.errorHandler.invoke(error);}});
		request.setQuery(searchQuery.getText());
		return request;
	}

	public Request createFolder(String title, String remoteParentFolderId, CloudFileBlock success, CloudErrorBlock error)
	{
		return null;
	}

	public Request deleteFile(String fileId, RequestSuccessBlock success, CloudErrorBlock error)
	{
		return null;
	}

	public Request deleteFilePermanent(String fileId,RequestSuccessBlock success, CloudErrorBlock error)
	{
		return null;
	}

	static class GetAccountInfoState
	{
		public CloudAccountUserInfoBlock successHandler;
		public CloudErrorBlock errorHandler;
	}

	/**
	 * Sets no path or id; the request's own action decides what is fetched, and the reply is cast
	 * to CloudAccountUserInfo.
	 */
	@Override
	public Request getAccountInfo(final CloudAccountUserInfoBlock success, final CloudErrorBlock error)
	{
		final GetAccountInfoState state = new GetAccountInfoState();
		state.successHandler = success;
		state.errorHandler = error;

		MicrosoftGetAccountInfo request= new MicrosoftGetAccountInfo(this.getTokenState(),
				new RequestSuccessBlock() {
			@Override
			public void invoke(RequestBase request, Object response) {
				if(state.successHandler != null)
					state.successHandler.invoke((CloudAccountUserInfo)response);}},
				new RequestErrorBlock(){
			@Override
			public void invoke(RequestBase request, CloudError e) {
				if(state.errorHandler != null)
					state.errorHandler.invoke(e);}});
		return request;
	}

	/**
	 * Returns true for any id; the id is not examined.
	 */
	public boolean canAddFileInFolder(String fileId)
	{
		return true;
	}

	public boolean canDeleteFile(String fileId)
	{
		return true;
	}

	public Request getParentForFile(String fileId, CloudFileBlock success, CloudErrorBlock error)
	{
		return null;
	}

	public Request getFileByName(String title, String remoteFolderId, CloudFilesBlock callback, CloudErrorBlock error)
	{
		return null;
	}

	/**
	 * Passes the caller's blocks to the request unwrapped, so they receive the raw request and
	 * response. The file id is used as the path.
	 */
	@SuppressWarnings("unchecked")
	public Request getDownloadLink(String fileId, RequestSuccessBlock success, RequestErrorBlock error)
	{
		MicrosoftDownloadLinkRequest request= new MicrosoftDownloadLinkRequest(this.getTokenState(),success,error);
		request.setPath(fileId);
		return request;
	}
}
