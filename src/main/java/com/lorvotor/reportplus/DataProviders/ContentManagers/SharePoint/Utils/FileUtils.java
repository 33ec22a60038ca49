package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileLock;

import org.apache.commons.io.FileExistsException;

public final class FileUtils {

    private static final String LOG_TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Buffer size (4k).
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Deletes a directory recursively.
     *
     * @param directory
     * @return true if the file or directory is successfully deleted; false otherwise
     */
    public static boolean deleteDirectory(final File directory) {
        // A missing directory counts as successfully deleted.
        if (!directory.exists()) {
            return true;
        }
        // list() returns null for a plain file or on an I/O error. The method then just deletes
        // the target itself.
        final String[] list = directory.list();
        if (list != null) {
            for (final String aList : list) {
                final File childFile = new File(directory, aList);
                if (childFile.isDirectory()) {
                    // Child results are ignored. If any child remains, the final delete fails and
                    // false is returned.
                    FileUtils.deleteDirectory(childFile);
                } else {
                    FileUtils.delete(childFile);
                }
            }
        }
        return FileUtils.delete(directory);
    }

    /**
     * Moves a file by renaming it.
     *
     * @param srcFile  the file to be moved
     * @param destFilePath the destination file
     * @throws IOException if source or destination is invalid
     * @throws IOException if an IO error occurs moving the file
     */
    public static void moveFile(final File srcFile, final String destFilePath) throws IOException {
        // Only renames and never copies, so it throws if renameTo fails, for example across file
        // systems.
        if (!srcFile.exists()) {
            throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
        }
        if (srcFile.isDirectory()) {
            throw new IOException("Source '" + srcFile + "' is a directory");
        }
        final File destFile = new File(destFilePath);
        // An existing destination is refused rather than overwritten.
        if (destFile.exists()) {
            throw new FileExistsException("Destination '" + destFile + "' already exists");
        }
        if (destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' is a directory");
        }
        final boolean rename = srcFile.renameTo(destFile);
        if (!rename) {
            throw new IOException("Failed to delete original file '" + srcFile + "' after copy to '" + destFile + "'");
        }
    }

    /**
     * Create a temporary file with the content of the input stream
     *
     * @param xmlResponse stream with file content
     * @return the temporary file
     * @throws DataManagerException
     */
    public static File getTemporalPendingUpdateFile(final InputStream xmlResponse) throws DataManagerException {
        // Created in the cache directory. The caller owns the returned file and must delete it.
        final File tmpFile = FileUtils.createTempFile("pendingupdate");

        final String tmpFilePath = tmpFile.getAbsolutePath();

        try {
            FileUtils.copyToFile(xmlResponse, tmpFilePath);
            return tmpFile;
        } catch (final IOException e) {
            FileUtils.deleteIfExists(tmpFile);
            // IOException is rethrown with code 1 and a generic application message.
            throw new DataManagerException(ErrorType.GENERIC_APPLICATION_ERROR,
                    App.getContext().getString(R.string.generic_application_error), e);
        }
    }

    /**
     * Delete specific file by filePath if exists
     *
     * @param filePath
     */
    public static boolean deleteIfExists(final String filePath) {
        // An empty or null path is treated as nothing to delete and gives true.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        final File file = new File(filePath);
        return FileUtils.deleteIfExists(file);
    }

    /**
     * Delete specific file by filePath if exists
     *
     * @param file
     */
    public static boolean deleteIfExists(final File file) {
        // A null or missing file gives true. Only an existing file can give false.
        if (file != null && file.exists()) {
            return FileUtils.delete(file);
        }
        return true;
    }

    /**
     * Delete file
     *
     * @param file
     * @return true if the file or directory is successfully deleted; false otherwise
     */
    public static boolean delete(final File file) {
        return file.delete();
    }

    /**
     * Close resource
     *
     * @param closeable
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            // Errors on close are swallowed so this can be used in finally blocks without masking
            // the original exception.
            try {
                closeable.close();
            } catch (final Exception e) {
                //Nothing to do here
            }
        }
    }

    /**
     * Released lock from a file
     *
     * @param lock
     */
    public static void releaseLock(FileLock lock) {
        // Release errors are swallowed, as in close.
        if (lock != null) {
            try {
                lock.release();
            } catch (final Exception e) {
                //Nothing to do here
            }
        }
    }

    /**
     * Creates a file with the content from an InputStream. It's the caller responsibility to delete
     * the file afterwards.
     *
     * @param inputStream stream with the information
     * @param filePath    path of the file to be created
     * @throws IOException
     */
    public static void copyToFile(InputStream inputStream, String filePath) throws IOException {
        // The output stream is closed by the copy below. The input stream is not closed here and
        // stays owned by the caller.
        final BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
        FileUtils.copyToFile(inputStream, outputStream);
    }

    /**
     * Copy file to another directory
     *
     * @param inputFilePath input file
     * @param outputFile    output file
     * @throws IOException
     */
    public static void copyToFile(final String inputFilePath, final File outputFile) throws IOException {
        InputStream inputStream = null;
        try {
            // Unlike the overload above, this one opens the input and closes it in finally.
            inputStream = new FileInputStream(inputFilePath);
            final BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            FileUtils.copyToFile(inputStream, outputStream);
        } finally {
            FileUtils.close(inputStream);
        }

    }

    /**
     * Creates a file with the content from an InputStream. It's the caller responsibility to delete
     * the file afterwards.
     *
     * @param inputStream  stream with the information
     * @param outputStream stream of the file to be created
     * @throws IOException
     */
    private static void copyToFile(InputStream inputStream, BufferedOutputStream outputStream) throws IOException {
        try {
            // Copies in 4 KB chunks until read returns -1.
            final byte[] buffer = new byte[FileUtils.BUFFER_SIZE];
            int count;

            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.close();
        } finally {
            // Closing flushes the buffer. This runs even when reading fails.
            FileUtils.close(outputStream);
        }
    }

    /**
     * Create intermediate dirs
     *
     * @param tmpFile
     * @throws IOException
     */
    public static void createIntermediateDirs(final File tmpFile) throws IOException {
        // Expects a path with a parent directory, since getParentFile is called directly.
        if (!tmpFile.getParentFile().exists()) {
            final boolean createdNewDirs = tmpFile.getParentFile().mkdirs();
            if (!createdNewDirs) {
                throw new IOException("Unable to write in the destination file directory");
            }
        }
    }

    /**
     * Check if a file exists
     *
     * @param filePath path of the file
     * @return true of the file exist; false otherwise
     */
    public static boolean exists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Creates an empty temporary file with the given prefix.
     *
     * @param prefix String The prefix to use to generate the file's name.
     * @return File The newly created file.
     * @throws DataManagerException
     */
    public static File createTempFile(final String prefix)
            throws DataManagerException {
        try {
            final File cacheDir = AndroidContextLocator.getInstance().getContext().getCacheDir();
            // A null suffix makes File.createTempFile use ".tmp". The prefix must be at least
            // three characters long.
            return File.createTempFile(prefix, null, cacheDir);
        } catch (final IOException e) {
            throw new DataManagerException(ServiceExceptionFactory.newGenericAppErrorServiceException(e));
        }
    }

    /**
     * Reads a raw text file using the default encoding
     * <p>
     * Optionally appends the lineSeparator after each line if it's not null or empty
     * </p>
     *
     * @param appContext       the application context
     * @param resId            the resource id
     * @param lineSeparatorStr the line separator
     * @return the content of the resource file with a line separator
     * @throws IOException
     */
    public static String readRawTextFile(final Context appContext, final int resId, final String lineSeparatorStr)
            throws IOException {
        final InputStream inputStream = appContext.getResources().openRawResource(resId);

        // Decodes with the platform default charset from Constants.
        final InputStreamReader inputreader = new InputStreamReader(inputStream, Constants.DEFAULT_ENCODING);
        final BufferedReader buffreader = new BufferedReader(inputreader);
        final StringBuilder text = new StringBuilder();

        // readLine drops line terminators, so a null or empty separator joins all lines together.
        final boolean appendLineSeparator = !TextUtils.isEmpty(lineSeparatorStr);

        String line;
        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                if (appendLineSeparator) {
                    text.append(lineSeparatorStr);
                }
            }
        } finally {
            // Closing the reader also closes the underlying resource stream.
            inputreader.close();
            buffreader.close();
        }
        return text.toString();
    }

    /**
     * Writes a file that contains the content of the file pointed by the uri to the cache directory
     * with the specified prefix.
     * <p>It's the caller responsibility to delete the returned file.</p>
     * <p>
     * The method opens a stream in order to read the file content from the uri.
     * </p>
     *
     * @param context  the application context
     * @param fileUri  the uri of the file
     * @param tempFile String The prefix to use to generate the file's name.
     * @return String The path of the newly created file.
     * @throws DataManagerException
     */
    public static String writeDocumentToFileFromUri(final Context context, final Uri fileUri, final String tempFile)
            throws DataManagerException {
        InputStream inputStream = null;
        try {
            final File tmpDocFile = FileUtils.createTempFile(tempFile);
            final String tmpDocFilePath = tmpDocFile.getAbsolutePath();
            //Copy the file content to the cache
            try {
                // Both a missing URI target and a read failure are reported as the same generic
                // application error.
                inputStream = context.getContentResolver().openInputStream(fileUri);
                FileUtils.copyToFile(inputStream, tmpDocFilePath);
            } catch (final FileNotFoundException e) {
                throw new DataManagerException(ServiceExceptionFactory.newGenericAppErrorServiceException(e));
            } catch (final IOException e) {
                throw new DataManagerException(ServiceExceptionFactory.newGenericAppErrorServiceException(e));
            }
            // The caller owns the file at this path and must delete it.
            return tmpDocFilePath;
        } finally {
            // A failure while closing is also thrown as DataManagerException. Thrown from finally,
            // it replaces any exception raised in the try block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    throw new DataManagerException(ServiceExceptionFactory.newGenericAppErrorServiceException(e));
                }
            }
        }
    }
}
