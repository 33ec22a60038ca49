/*
 * Maps the generic cloud-file operations onto Dropbox request objects and wraps each caller's
 * callbacks so that raw request results reach them as CloudFile, file lists or account info. Most
 * methods build a request, set its path or query, and return it without executing it. Uploads are
 * the exception. An upload starts a session carrying the first chunk, and then uploadContinue
 * chooses between appending another chunk and finishing. Each step is launched from the previous
 * step's success callback, and the session-start request's cancel flag is checked between steps.
 * Remote paths are built with appendPathComponent.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class DropboxFileManager extends CloudFileManager
{
  // #region Construction/Initialization
  public DropboxFileManager(TokenState tokenState)
  {
    super(tokenState);
  }

  // #endregion

  // #region Fields
  private static int CHUNK_SIZE = 1048576;

  // #endregion

  // #region Methods

  @Override
  public Request getFilesFromCloudFolder(CloudFile folder, CloudFilesBlock handler, CloudErrorBlock errorHandler)
  {
    // A null folder becomes a null path, which is handed to the list request unchanged.
    return getFilesInFolder(folder == null ? null : folder.getPathIdentifier(), handler, errorHandler);
  }

  /**
   * The list result arrives untyped and is cast to ArrayList for the caller. The request is
   * returned without execute being called, unlike the append and finish requests, which this class
   * starts itself.
   */
  @Override
  public Request getFilesInFolder(String folder, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
  {
    // The closure carries the callbacks into the anonymous blocks; a null handler or errorHandler
    // simply drops that outcome.
    final GetFilesInFolderClosure closure = new GetFilesInFolderClosure();
    closure.handler = handler;
    closure.errorHandler = errorHandler;

    Request returnValue = new DropboxGetFilesRequest(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        if (closure.handler != null) {
          closure.handler.invoke((ArrayList)result);
        }
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    });

    ((DropboxGetFilesRequest)returnValue).setPath(folder);

    return returnValue;
  }

  /**
   * Callback holder read by the two anonymous blocks of getFilesInFolder; each call creates its
   * own instance, so concurrent listings do not share handlers.
   */
  class GetFilesInFolderClosure
  {
    public CloudFilesBlock handler;
    public CloudErrorBlock errorHandler;
  }

  /**
   * Free-text search with no path set on the request; results come back as a list, just as folder
   * listings do.
   */
  @Override
  public Request searchFiles(String text, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
  {
    final SearchFilesClosure closure = new SearchFilesClosure();
    closure.handler = handler;
    closure.errorHandler = errorHandler;

    Request returnValue = new DropboxSearchFilesRequest(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        if (closure.handler != null) {
          closure.handler.invoke((ArrayList)result);
        }
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    });

    ((DropboxSearchFilesRequest)returnValue).setQuery(text);

    return returnValue;
  }

  class SearchFilesClosure
  {
    public CloudFilesBlock handler;
    public CloudErrorBlock errorHandler;
  }

  /**
   * Only text search is advertised, which matches searchFilesWithQuery: that method uses only the
   * query's text and optional initial path.
   */
  public static SearchCapabilities[] getSearchCapabilities()
  {
    return new SearchCapabilities[]
    {
      SearchCapabilities.SEARCH_BY_TEXT
    };
  }

  @Override
  public Request searchFilesWithQuery(SearchQuery searchQuery, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
  {
    final SearchFilesWithQueryClosure closure = new SearchFilesWithQueryClosure();
    closure.handler = handler;
    closure.errorHandler = errorHandler;

    Request returnValue = new DropboxSearchFilesRequest(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        if (closure.handler != null) {
          closure.handler.invoke((ArrayList)result);
        }
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    });

    // With no initial path, setPath is not called at all; the query text is always set.
    if (searchQuery.getInitialPath() != null) {
      ((DropboxSearchFilesRequest)returnValue).setPath(searchQuery.getInitialPath());
    }

    ((DropboxSearchFilesRequest)returnValue).setQuery(searchQuery.getText());

    return returnValue;
  }

  class SearchFilesWithQueryClosure
  {
    public CloudFilesBlock handler;
    public CloudErrorBlock errorHandler;
  }

  /**
   * Holds the three download callbacks: byte progress, completion with the local file path, and
   * error.
   */
  class DownloadFileClosure
  {
    public ProgressFileBlock handler;
    public FileDownloadedBlock downloaded;
    public CloudErrorBlock errorHandler;
  }

  /**
   * The MIME type is ignored, because downloads here are addressed by path alone.
   */
  @Override
  public Request downloadFile(String fileId, String mimeType, final ProgressFileBlock handler, final FileDownloadedBlock downloadHandler, final CloudErrorBlock errorHandler)
  {
    return this.downloadFile(fileId, handler, downloadHandler, errorHandler);
  }

  @Override
  public Request downloadFile(String fileId, final ProgressFileBlock handler, final FileDownloadedBlock downloaded, final CloudErrorBlock errorHandler)
  {
    final DownloadFileClosure closure = new DownloadFileClosure();
    closure.handler = handler;
    closure.downloaded = downloaded;
    closure.errorHandler = errorHandler;

    // No success block is passed. Completion is reported through the file-downloaded block with
    // the local file path, and progress reports bytes processed against the total.
    Request returnValue = new DropboxDownloadFileRequest(getTokenState(), null, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    }, new SessionRequestProgressUpdateBlock() {
      @Override
      public void invoke(RequestBase request, long bytesProcessed, long bytesTotal) {
        if (closure.handler != null) {
          closure.handler.invoke(bytesProcessed, bytesTotal);
        }
      }
    }, new SessionRequestFileDownloadedBlock() {
      @Override
      public void invoke(RequestBase request, String filePath) {
        if (closure.downloaded != null) {
          closure.downloaded.invoke(filePath);
        }
      }
    });

    ((DropboxDownloadFileRequest)returnValue).setPath(fileId);

    return returnValue;
  }

  @Override
  public CloudProviderType getProviderType()
  {
    return CloudProviderType.DROPBOX;
  }

  @Override
  public Request getMetadata(final String fileId, final CloudFileBlock handler, final CloudErrorBlock errorHandler)
  {
    final GetMetadataClosure closure = new GetMetadataClosure();
    closure.handler = handler;
    closure.errorHandler = errorHandler;

    Request returnValue = null;

    // A null or empty id means the root. A folder DropboxFile with an empty path_lower is built
    // locally and handed to the handler before this method returns. Nothing is sent, so the
    // returned request is null in this case and errorHandler is never called.
    if (fileId == null || fileId.length() == 0) {
      if (closure.handler != null) {
        HashMap rootInfo = new HashMap();
        rootInfo.put(".tag", "folder");
        rootInfo.put("path_lower", "");
        CloudFile root = new DropboxFile(rootInfo);
        closure.handler.invoke(root);
      }
    }
    else {
      // Any other id is fetched from the server, and the result is cast to CloudFile.
      returnValue = new DropboxGetMetadataRequest(getTokenState(), new RequestSuccessBlock() {
        @Override
        public void invoke(RequestBase request, Object result) {
          if (closure.handler != null) {
            closure.handler.invoke((CloudFile)result);
          }
        }
      }, new RequestErrorBlock() {
        @Override
        public void invoke(RequestBase request, CloudError error) {
          if (closure.errorHandler != null) {
            closure.errorHandler.invoke(error);
          }
        }
      });

      ((DropboxGetMetadataRequest)returnValue).setPath(fileId);
    }

    return returnValue;
  }

  class GetMetadataClosure
  {
    public CloudFileBlock handler;
    public CloudErrorBlock errorHandler;
  }

  @Override
  public Request uploadFile(String fileName, String localFilePath, String remoteFolderId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
  {
    // Builds the destination from folder and name, for example ("/docs", "a.txt") gives
    // "/docs/a.txt", and uploads in add mode; overwriteFile uses the same chunked chain with
    // overwrite mode.
    String path = appendPathComponent(remoteFolderId, fileName);

    return this.uploadFile(localFilePath, path, DropboxWriteMode.ADD, progress, success, errorHandler);
  }
  
  /**
   * State for the session-start step: the caller's arguments, the size of the first chunk read,
   * and, once the server answers, the raw start result and its session id.
   */
  class UploadFileClosure
  {
    public String localFilePath;
    public String remotePath;
    public DropboxWriteMode mode;
    public ProgressFileBlock progress;
    public CloudFileBlock success;
    public CloudErrorBlock errorHandler;

    public int read;
    public String sessionId;
    public HashMap startArgs;
    public long fileSize;
  }

  /**
   * Starts a chunked upload and returns the session-start request. The file size is read first,
   * then a first chunk of at most CHUNK_SIZE (1048576 bytes) is read from offset 0 and sent with
   * that request. isSingleChunk is true when this first read already covers the whole file, as it
   * does for a 500000-byte file.
   */
  private Request uploadFile(String localFilePath, String remotePath, final DropboxWriteMode mode, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler)
  {
    final UploadFileClosure closure = new UploadFileClosure();
    closure.localFilePath = localFilePath;
    closure.remotePath = remotePath;
    closure.mode = mode;
    closure.progress = progress;
    closure.success = success;
    closure.errorHandler = errorHandler;
    
    Request returnValue = null;
    closure.fileSize = NativeRequestUtility.utility().getFileSize(closure.localFilePath);
    byte[] data = NativeRequestUtility.utility().readFile(closure.localFilePath, 0L, Math.min(CHUNK_SIZE, closure.fileSize));

    // The bytes actually read, not the bytes requested, become the offset passed to the next step.
    closure.read = (int)NativeRequestUtility.utility().getNativeDataSize(data);
    boolean isSingleChunk = closure.read == closure.fileSize;

    returnValue = new DropboxStartUploadSessionRequest(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        closure.startArgs = (HashMap)result;
        // The session id is taken from the start response. The start request itself is passed on
        // as originalRequest, so every later step can check whether it was cancelled.
        closure.sessionId = (String)closure.startArgs.get("session_id");
        uploadContinue(closure.localFilePath, closure.remotePath, closure.mode, closure.progress, closure.success, closure.errorHandler, (Request)request, closure.sessionId, closure.read, closure.fileSize);
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    }, isSingleChunk, data);

    return returnValue;
  }

  /**
   * State for one append: the arguments of that uploadAppend call and the chunk read for it. read
   * and updatedBytesSent are filled in only after the server accepts the chunk.
   */
  class UploadAppendClosure
  {
    public String localFilePath;
    public String remotePath;
    public DropboxWriteMode mode;
    public ProgressFileBlock progress;
    public CloudFileBlock success;
    public CloudErrorBlock errorHandler;

    public Request originalRequest;
    public String sessionId;
    public long bytesSent;
    public int read;
    public byte[] data;
    public long updatedBytesSent;
    public long fileSize;
  }

  /**
   * Chooses the next step after each successful send. If the start request was cancelled, the
   * chain stops and no callback runs, not even an error. Otherwise progress is reported, and a
   * full chunk is appended only while more than one chunk remains. For a 2621440-byte file, the
   * start step sends 1048576 bytes. Then 1048576+1048576=2097152 < 2621440, so one append follows.
   * Then 2097152+1048576 ≥ 2621440, so finish sends the last 524288 bytes.
   */
  private void uploadContinue(String localFilePath, String remoteFilePath, DropboxWriteMode mode, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler, Request originalRequest, String sessionId, long bytesSent, long fileSize)
  {
    if (!originalRequest.getIsCanceled()) {
      if (progress != null) {
        progress.invoke(bytesSent, fileSize);
      }

      // The test is strict. For a file of exactly 2097152 bytes, 1048576+1048576 is not below the
      // size, so append is skipped and finish sends the second chunk. A file that fit in the first
      // chunk reaches finish with zero bytes left.
      if (bytesSent + CHUNK_SIZE < fileSize) {
        uploadAppend(localFilePath, remoteFilePath, mode, progress, success, errorHandler, originalRequest, sessionId, bytesSent, fileSize);
      }
      else {
        uploadFileFinish(localFilePath, remoteFilePath, mode, progress, success, errorHandler, originalRequest, sessionId, bytesSent, fileSize);
      }
    }
  }

  /**
   * Sends one chunk of up to CHUNK_SIZE bytes, read at offset bytesSent, to the open session. Its
   * success calls back into uploadContinue, so a long file becomes a chain of callbacks with one
   * request per chunk.
   */
  private void uploadAppend(String localFilePath, String remotePath, DropboxWriteMode mode, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler, Request originalRequest, String sessionId, long bytesSent, long fileSize)
  {
    final UploadAppendClosure closure = new UploadAppendClosure();
    closure.localFilePath = localFilePath;
    closure.remotePath = remotePath;
    closure.mode = mode;
    closure.progress = progress;
    closure.success = success;
    closure.errorHandler = errorHandler;
    closure.originalRequest = originalRequest;
    closure.sessionId = sessionId;
    closure.bytesSent = bytesSent;
    closure.fileSize = fileSize;

    // The chunk is read before the request is built, so the same array is both sent and measured
    // in the success block.
    closure.data = NativeRequestUtility.utility().readFile(closure.localFilePath, closure.bytesSent, CHUNK_SIZE);

    Request returnValue = new DropboxAppendV2UploadSessionRequest(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        // The offset advances by the bytes actually read, not by CHUNK_SIZE.
        closure.read = (int)NativeRequestUtility.utility().getNativeDataSize(closure.data);
        closure.updatedBytesSent = closure.bytesSent + closure.read;
        uploadContinue(closure.localFilePath, closure.remotePath, closure.mode, closure.progress, closure.success, closure.errorHandler, closure.originalRequest, closure.sessionId, closure.updatedBytesSent, closure.fileSize);
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    }, closure.sessionId, closure.bytesSent, closure.data);

    // This request is not returned, so outside code reaches the chain only through
    // originalRequest, whose cancel flag uploadContinue checks before each next step.
    returnValue.execute();
  }

  /**
   * Only the callbacks and the total size are kept, because the finish success block needs nothing
   * else.
   */
  class UploadFileFinishClosure
  {
    public ProgressFileBlock progress;
    public CloudFileBlock success;
    public CloudErrorBlock errorHandler;
    public long fileSize;
  }

  /**
   * Commits the session: one finish request carries the remaining bytes, the offset bytesSent, the
   * destination path and the write mode, and this method starts it. On success, progress is first
   * reported as complete (fileSize of fileSize), and then the created file is passed to success.
   */
  private void uploadFileFinish(String localFilePath, String remoteFilePath, DropboxWriteMode mode, final ProgressFileBlock progress, final CloudFileBlock success, final CloudErrorBlock errorHandler, Request originalRequest, String sessionId, long bytesSent, final long fileSize)
  {
    final UploadFileFinishClosure closure = new UploadFileFinishClosure();
    closure.progress = progress;
    closure.success = success;
    closure.errorHandler = errorHandler;
    closure.fileSize = fileSize;

    // Reads everything left after bytesSent, which the rule in uploadContinue keeps to at most one
    // chunk.
    byte[] data = NativeRequestUtility.utility().readFile(localFilePath, bytesSent, fileSize - bytesSent);

    Request returnValue = new DropboxFinishUploadSessionRequest(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        if (closure.progress != null) {
          closure.progress.invoke(closure.fileSize, closure.fileSize);
        }
        if (closure.success != null) {
          closure.success.invoke((CloudFile)result);
        }
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    }, sessionId, bytesSent, remoteFilePath, mode, data);

    returnValue.execute();
  }

  @Override
  public Request overwriteFile(String localFilePath, String remoteFileId, ProgressFileBlock progress, CloudFileBlock success, CloudErrorBlock errorHandler)
  {
    // remoteFileId is used directly as the destination path, and overwrite mode replaces add mode.
    return this.uploadFile(localFilePath, remoteFileId, DropboxWriteMode.OVERWRITE, progress, success, errorHandler);
  }

  class CreateFolderClosure
  {
    public CloudFileBlock successHandler;
    public CloudErrorBlock errorHandler;
  }

  @Override
  public Request createFolder(String name, String remoteParentFolderId, final CloudFileBlock successHandler, final CloudErrorBlock errorHandler)
  {
    final CreateFolderClosure closure = new CreateFolderClosure();
    closure.successHandler = successHandler;
    closure.errorHandler = errorHandler;

    // The new folder's path is parent plus name via appendPathComponent, so a null or "/" parent
    // gives "/name". The created folder comes back cast to CloudFile.
    Request returnValue = new DropboxCreateFolderRequest(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        if (closure.successHandler != null) {
          closure.successHandler.invoke((CloudFile)result);
        }
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    });

    ((DropboxCreateFolderRequest)returnValue).setPath(appendPathComponent(remoteParentFolderId, name));

    return returnValue;
  }

  class DeleteFileClosure
  {
    public CloudErrorBlock errorHandler;
  }

  @Override
  public Request deleteFile(String fileId, RequestSuccessBlock successHandler, final CloudErrorBlock errorHandler)
  {
    final DeleteFileClosure closure = new DeleteFileClosure();
    closure.errorHandler = errorHandler;

    // The caller's success block is given to the request unchanged, so it receives the raw request
    // and result; only errors are adapted to the CloudErrorBlock shape.
    Request returnValue = new DropboxDeleteRequest(getTokenState(), successHandler, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    });

    ((DropboxDeleteRequest)returnValue).setPath(fileId);

    return returnValue;
  }

  @Override
  public Request deleteFilePermanent(String fileId, RequestSuccessBlock successHandler, CloudErrorBlock errorHandler)
  {
    return null;
  }

  class GetAccountInfoClosure
  {
    public CloudAccountUserInfoBlock successHandler;
    public CloudErrorBlock errorHandler;
  }

  @Override
  public Request getAccountInfo(final CloudAccountUserInfoBlock successHandler, final CloudErrorBlock errorHandler)
  {
    final GetAccountInfoClosure closure = new GetAccountInfoClosure();
    closure.successHandler = successHandler;
    closure.errorHandler = errorHandler;

    // The result is cast to DropboxAccountUserInfo before it reaches the caller; the request is
    // returned unexecuted.
    Request returnValue = new DropboxGetAccountInfo(getTokenState(), new RequestSuccessBlock() {
      @Override
      public void invoke(RequestBase request, Object result) {
        if (closure.successHandler != null) {
          closure.successHandler.invoke((DropboxAccountUserInfo)result);
        }
      }
    }, new RequestErrorBlock() {
      @Override
      public void invoke(RequestBase request, CloudError error) {
        if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    });

    return returnValue;
  }

  /**
   * Both permission checks return true for every id without inspecting it.
   */
  @Override
  public boolean canAddFileInFolder(String fileId)
  {
    return true;
  }

  @Override
  public boolean canDeleteFile(String fileId)
  {
    return true;
  }

  @Override
  public Request getParentForFile(String fileId, CloudFileBlock successHandler, CloudErrorBlock errorHandler)
  {
    Request returnValue = null;
    // A null or empty id has no parent, so successHandler receives null at once and null is
    // returned. Otherwise the last component is stripped. A result of null or "/" becomes "",
    // which getMetadata answers synchronously with the local root folder, again returning null.
    if (fileId == null || fileId.length() == 0) {
      successHandler.invoke(null);
    }
    else {
      String parentId = NativeRequestUtility.utility().removeLastPathComponent(fileId);
      if (parentId == null || parentId.equals("/")) {
        parentId = "";
      }

      returnValue = getMetadata(parentId, successHandler, errorHandler);
    }

    return returnValue;
  }

  class GetFileByNameClosure
  {
    public CloudFilesBlock handler;
    public CloudErrorBlock errorHandler;
    public java.util.ArrayList files;
  }

  @Override
  public Request getFileByName(String name, String remoteFolderId, final CloudFilesBlock handler, final CloudErrorBlock errorHandler)
  {
    final GetFileByNameClosure closure = new GetFileByNameClosure();
    closure.handler = handler;
    closure.errorHandler = errorHandler;

    String path = appendPathComponent(remoteFolderId, name);

    // Looks the file up by its full path and reports the answer as a list. The list holds one
    // element when the file is found, and it is empty when the error code is 404, so not-found
    // arrives as success. Other errors go to errorHandler. The joined path always starts with "/",
    // so getMetadata's root shortcut is never taken here.
    Request returnValue = getMetadata(path, new CloudFileBlock() {
      @Override
      public void invoke(CloudFile file) {
        if (closure.handler != null) {
          closure.files = new ArrayList();
          closure.files.add(file);
          closure.handler.invoke(closure.files);
        }
      }
    }, new CloudErrorBlock() {
      @Override
      public void invoke(CloudError error) {
        if (error.getErrorCode() == 404) {
          if (closure.handler != null) {
            closure.handler.invoke(new ArrayList());
          }
        }
        else if (closure.errorHandler != null) {
          closure.errorHandler.invoke(error);
        }
      }
    });

    return returnValue;
  }
  
  /**
   * Joins with one slash and treats a null or "/" base as the root: ("/docs", "a.txt") gives
   * "/docs/a.txt", while (null, "a.txt") and ("/", "a.txt") both give "/a.txt".
   */
  private static String appendPathComponent(String path, String pathComponent)
  {
    String newPath = "";
    if (path != null && !path.equals("/")) {
      newPath = path;
    }

    newPath += "/" + pathComponent;
    
    return newPath;
  }

  /**
   * Unlike the other operations, the caller's raw request blocks are passed straight through with
   * no wrapping or casting.
   */
  @Override
  public Request getDownloadLink(String fileId, final RequestSuccessBlock successHandler, final RequestErrorBlock errorHandler)
  {
    Request returnValue = new DropboxDownloadLinkRequest(getTokenState(), successHandler, errorHandler);

    ((DropboxDownloadLinkRequest)returnValue).setPath(fileId);

    return returnValue;
  }
  // #endregion
}
