package com.lorvotor.controls;

/**
 * Base for provider-specific file managers. Every operation runs asynchronously. It returns a
 * Request and reports its outcome through the given callbacks, not through a return value.
 */
public abstract class CloudFileManager {
    /**
     * The token state is kept for the life of the manager. Subclasses read it through
     * getTokenState.
     */
    public CloudFileManager(TokenState state) {
        _state = state;
    }
    
    private TokenState _state;
    /**
     * Protected, so only subclasses reach the token state.
     */
    protected TokenState getTokenState() {
        return _state;
    }
    
    /**
     * Returns the value it was given so the setter can be used as an expression.
     */
    public String setIdentifier(String value)
    {
        _identifier = value;
        return value;
    }
    /**
     * Null until setIdentifier is called. createFileManagerForTokenState sets it from the token's
     * additional identifier.
     */
    private String _identifier;

    /**
     * Gets the identifier of the file manager.
    */
    public String getIdentifier()
    {
        return _identifier;
    }

    /**
     * Gets the provider type.
    */
    public abstract CloudProviderType getProviderType();

    /**
     * Overwrites the given file in the cloud with a local file.
     * fileId - The id of the file to overwrite.
     * localPath - The local path for the file to upload from.
     * onProgress - A closure called on progress.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request overwriteFile(String fileId, String localPath, ProgressFileBlock onProgress, CloudFileBlock onSuccess, CloudErrorBlock onError);

    /**
     * Gets the download link for the specified file in the cloud.
     * fileId - The id of the file.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request getDownloadLink(String fileId, RequestSuccessBlock onSuccess, RequestErrorBlock onError);

    /**
     * Gets the metadata of a file in the cloud provider.
     * fileId - The file id in the cloud provider.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request getMetadata(String fileId, CloudFileBlock onSuccess, CloudErrorBlock onError);

    /**
     * Gets account info for the given authentication token.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request getAccountInfo(CloudAccountUserInfoBlock onSuccess, CloudErrorBlock onError);

    /**
     * Creates a folder in the given cloud folder.
     * folderId - The id of the folder in cloud to create the folder in.
     * name - The name of the folder to create.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request createFolder(String folderId, String name, CloudFileBlock onSuccess, CloudErrorBlock onError);

    /**
     * Get the files in the folder that matches a given name
     * folderId - The parentid of the folder.
     * fileName - The file name to search for.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request getFileByName(String folderId, String fileName, CloudFilesBlock onSuccess, CloudErrorBlock onError);

    /**
     * Uploads a local file to the given cloud folder.
     * folderId - The id of the folder in cloud to upload the file to.
     * name - The name of the file to create.
     * localPath - The local path to upload the file from.
     * onProgress - A closure called on progress.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request uploadFile(String folderId, String name, String localPath, ProgressFileBlock onProgress, CloudFileBlock onSuccess, CloudErrorBlock onError);

    /**
     * Gets the folder parent of the file.
     * fileId - The file id in the cloud provider.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request getParentForFile(String fileId, CloudFileBlock onSuccess, CloudErrorBlock onError);

    /**
     * Gets the files in the given cloud folder.
     * cloudFolder - The cloud folder to list.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request getFilesFromCloudFolder(CloudFile cloudFolder, CloudFilesBlock onSuccess, CloudErrorBlock onError);

    /**
     * Gets the files in the given folder in the cloud provider.
     * folderId - The folder id in the cloud provider.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request getFilesInFolder(String folderId, CloudFilesBlock onSuccess, CloudErrorBlock onError);

    /**
     * Searches files with a query in the cloud provider.
     * Not supported by default; returns null.
    */
    public Request searchFilesWithQuery(SearchQuery searchQuery, CloudFilesBlock handler, CloudErrorBlock errorHandler) {
        // Subclasses that support structured queries override this. Callers must treat a null
        // Request as not supported, because this version invokes neither callback.
        return null;
    }

    /**
     * Searches for all matching files in the cloud provider.
     * query - The search query.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request searchFiles(String query, CloudFilesBlock onSuccess, CloudErrorBlock onError);

    /**
     * Downloads the specified file in the cloud.
     * fileId - The cloud file id to download.
     * savePath - The local path to save the file to.
     * onProgress - A closure called on progress.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request downloadFile(String fileId, String savePath, ProgressFileBlock onProgress, FileDownloadedBlock onSuccess, CloudErrorBlock onError);

    /**
     * Deletes the specified file in the cloud.
     * fileId - The cloud file id to delete.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request deleteFile(String fileId, RequestSuccessBlock onSuccess, CloudErrorBlock onError);

    /**
     * Permanently deletes the specified file in the cloud.
     * fileId - The cloud file id to delete.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request deleteFilePermanent(String fileId, RequestSuccessBlock onSuccess, CloudErrorBlock onError);

    /**
     * Downloads the specified file in the cloud.
     * fileId - The cloud file id to download.
     * onProgress - A closure called on progress.
     * onSuccess - A closure called on success.
     * onError - A closure called on error.
    */
    public abstract Request downloadFile(String fileId, ProgressFileBlock onProgress, FileDownloadedBlock onSuccess, CloudErrorBlock onError);

    /**
     * Checks whether the file manager can delete the specified file.
     * fileId - The cloud file id to delete.
    */
    public abstract boolean canDeleteFile(String fileId);

    /**
     * Checks whether the folder in the file manager can have a file added in it.
     * folderId - The cloud folder id to add to.
    */
    public abstract boolean canAddFileInFolder(String folderId);
}
