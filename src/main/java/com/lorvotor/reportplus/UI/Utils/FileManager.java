/*
 * Keeps the app's files on device storage. Under the files directory it holds license and config
 * files in a DOWNLOADED or NATIVE folder, local datasource files in a Local folder, and an XML
 * settings file; the cache directory is the temp area. A single instance is built when the class
 * loads, from App.getContext(), and that build wipes the cache directory. The static helpers read
 * the directories and asset manager through instance or manager, so the first use of any static
 * member runs that setup. The remaining helpers copy streams, zip and unzip folders, serialize
 * objects, parse XML, decode bitmaps and read bundled assets.
 */
package com.lorvotor.reportplus.UI.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FileManager{

    /**
     * Kept so resolveSettingsFile can resolve a path with getFileStreamPath after construction.
     */
    Context _context;
    /**
     * Source for the asset helpers; they read it through manager, not through a passed Context.
     */
    AssetManager assets;
    /**
     * Cache directory used as the temp root. It is deleted at startup, so every writer first
     * recreates the folder it needs with ensureDirectory.
     */
    File tempDir;
    public File filesDir;



    public static final String LICENSE_FILE = "license.rplic";
    public static final String CONFIG_FILE = "config.plist";
    public static final String DOWNLOADED_SETTINGS_DIRECTORY_NAME = "DOWNLOADED";
    public static final String NATIVE_SETTINGS_DIRECTORY_NAME = "NATIVE";


    //region Singleton
    public static FileManager instance = null;
    /**
     * Must stay below the instance declaration. Static initializers run in source order, so
     * instance is set to null first and then filled by createFileManager; reversing them would
     * reset instance to null after the manager was built.
     */
    public final static FileManager manager = createFileManager(App.getContext());


    /**
     * Reuses instance if already set, but clears the temp directory on every call.
     */
    private static FileManager createFileManager(Context context){
        if (instance == null)
            instance = new FileManager(context);

        // Removes the cache directory itself as well as its contents, because deleteFileRecursive
        // also deletes the directory it is given.
        deleteFileRecursive(instance.tempDir);

        return instance;
    }

    /**
     * Public, but the static helpers only ever use the shared instance, so a separately
     * constructed FileManager has no effect on them.
     */
    public FileManager(Context context){
        _context = context;
        assets = context.getAssets();
        filesDir = context.getFilesDir();
        tempDir = context.getCacheDir();
    }

    //endregion

    /**
     * The root path of the application's settings files (license and config)
     */
    public static String getRootDirectory(){
        // Ends with a separator, so callers append a folder name directly; for example files dir
        // /x/files gives /x/files/NATIVE.
        return instance.filesDir.getAbsolutePath()+File.separator;
    }

    /**
     * Generates a unique index for adding files into the file system.
     */
    public static String generateUniqueID(){
        // A random UUID string, used as a fresh temp subfolder name so concurrent unzips never
        // share a folder.
        return UUID.randomUUID().toString();
    }


    //region staic methods
    private static String getConfigLicenseDir(boolean downloaded){
        String dirName;

        if (downloaded)
            dirName = DOWNLOADED_SETTINGS_DIRECTORY_NAME;
        else
            dirName = NATIVE_SETTINGS_DIRECTORY_NAME;

        String path = getRootDirectory() + dirName ;
        ensureDirectory(path);
        return path;
    }
    public static File getLicenseFile(boolean downloaded){
        return new File(getConfigLicenseDir(downloaded), LICENSE_FILE);
    }

    /**
     * Always writes to the DOWNLOADED copy; the NATIVE copy is only filled from assets.
     */
    public static void saveLicenseFile(String fileContents){
        File licensePath = getLicenseFile(true);
        saveFileContents(fileContents, licensePath);
    }

    public static File getConfigFile(boolean downloaded){
            return  new File(getConfigLicenseDir(downloaded), CONFIG_FILE);
    }

    public static void saveConfigFile(String fileContents){
        // EnterpriseNative builds keep their config in NATIVE, and every other app type keeps it
        // in DOWNLOADED.
        File file = getConfigFile(App.TYPE != App.ReportPlusAppType.EnterpriseNative);
        saveFileContents(fileContents, file);
    }

    /**
     * Only EnterpriseNative builds get a bundled license. It is copied once, and an existing file
     * is left untouched.
     */
    public static void ensureNativeLicenseFile(){
        if (App.TYPE == App.ReportPlusAppType.EnterpriseNative){
            File path = getLicenseFile(false);
            if (!path.exists()){
                copyAssetToPath("Enterprise/license.rplic", path.getPath());
            }
        }
    }

    /**
     * Seeds the NATIVE config from the Enterprise or Pro asset, chosen by app type, only when no
     * file is there yet.
     */
    public static void ensureNativeConfigFile(){
        File path = getConfigFile(false);
        if (!path.exists()){
            if (App.TYPE == App.ReportPlusAppType.EnterpriseNative) {
                copyAssetToPath("Enterprise/config.plist", path.getPath());
            } else {
                copyAssetToPath("Pro/config.plist", path.getPath());
            }
        }
    }

    /**
     * Overwrites the whole file with the string encoded in the platform default charset. A failure
     * is only logged and the stream closed, so the caller cannot tell that the write did not
     * happen.
     */
    public static void saveFileContents(String contents, File filePath){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            fos.write(contents.getBytes());
            fos.close();
        } catch (IOException e) {
            int x = 0;
            x = x + 5 ;
            e.printStackTrace();
            FileUtils.close(fos);
        }
    }

    /**
     * Depth-first: children are removed before their parent, because File.delete refuses to remove
     * a directory that still has entries.
     */
    public static void deleteFileRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteFileRecursive(child);

        }

        fileOrDirectory.delete();
    }

    /**
     * Java serialization of the object graph. The object must be Serializable; any failure yields
     * null instead of an exception.
     */
    public static byte[] serializeObject(Object object){
        byte[] array = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);

            array = byteArrayOutputStream.toByteArray();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return array;
    }

    /**
     * Returns null when the bytes are not a valid serialized stream or a class cannot be loaded.
     */
    public static Object deserializeObject(byte[] array){
        Object result = null;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = objectInputStream.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Reads one object and leaves the stream open; closing it is the caller's job.
     */
    public static Object deserializeObject(InputStream array){
        Object result = null;
        try {

            ObjectInputStream objectInputStream = new ObjectInputStream(array);
            result = objectInputStream.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static void ensureDirectory(String fullPath){

        File dir = new File(fullPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * File.lastModified returns 0 for a missing file, so a missing path gives the epoch date
     * rather than null.
     */
    public static Date lastModifiedDate(String path){
        File file = new File(path);
        return new Date(file.lastModified());
    }

    public static Boolean pathExists(String path){
        File file = new File(path);
        return file.exists();
    }


    public static String getLocalDatabaseDirectory(){
        return  "Local";
    }

    /**
     * Saves the local datasource file in the app directory.
     */
    public static void saveLocalDatabaseFile(String fileName, InputStream stream){
        saveFile(getLocalDatabaseDirectory(), fileName, stream);
    }

    /**
     * Extracts the contents of a zipped file in the TEMP directory
     */
    public static String saveAndUnzipTempFile(byte[] bytes, String fileName){
        InputStream stream = new ByteArrayInputStream(bytes);
        String uniqueID = generateUniqueID();
        String path = resolveTempDirectoryPath(uniqueID);
        ensureDirectory(path);

        File localfile = openLocalDatabaseFile(fileName);

        try {
            unzipFile(stream, new File(path));
            stream.close();
        }catch (Exception ex){
            path = null;
        }

        return path;
    }

    /**
     * Reads filesDir/Local/filename and unzips it the same way. Unlike saveAndUnzipTempFile, it
     * reports failure by throwing IOException rather than returning null.
     */
    public static String saveAndUnzipTempLocalExcelFile(String filename) throws IOException {


        File localfile = openLocalDatabaseFile(filename);

       return saveAndUnzipTempExcelFile(localfile);
    }

    /**
     * A same-named file in the cache is overwritten. PNG is lossless, so Android ignores the
     * quality value of 85. Returns null on failure.
     */
    public static File saveBitmapToTempPng(Bitmap src, String name){
        String tempPath = manager.tempDir.getAbsolutePath();
        ensureDirectory(tempPath);
        File file = new File(tempPath, name);
        try{
            FileOutputStream out = new FileOutputStream(file);
            src.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
        }catch (Exception ex){
            file = null;
            ex.printStackTrace();
        }

        return file;
    }

    public static String saveAndUnzipTempExcelFile(File localfile) throws IOException {
        // save in app's temp folder

        String uniqueID = generateUniqueID();
        String path = resolveTempDirectoryPath(uniqueID);
        ensureDirectory(path);

        FileInputStream stream = new FileInputStream(localfile);
        unzipFile(stream, new File(path));
        stream.close();

        return path;
    }

    /**
     * Only builds the path; the file may not exist.
     */
    public static File openLocalDatabaseFile(String filename){


        // build the path of the specified file
        String localPath = resolveDirectoryPath(getLocalDatabaseDirectory())+File.separator+filename;
        return new File(localPath);
    }

    /**
     * Builds the full path from an existing app data directory path and it's name.
     */
    public static String resolveDirectoryPath(String directory){
        // Relative to the files directory, with no trailing separator, unlike getLocalDirectory.
        return manager.filesDir.getAbsolutePath() + File.separator + directory;
    }


    /**
     * Returns the app's TEMP directory
     */
    public static String resolveTempDirectoryPath(){
        return manager.tempDir.getAbsolutePath();
    }

    /**
     * Returns the specified temp folder path.
     */
    public static String resolveTempDirectoryPath(String subFolder){
        return manager.tempDir.getAbsolutePath() + File.separator + subFolder;
    }

    /**
     * Copies the stream in 1 KB chunks into filesDir/directory/filename, creating the folder
     * first. It returns false on any exception and does not close the input stream.
     */
    public static Boolean saveFile(String directory, String filename, InputStream stream){

        OutputStream output = null;
        try {
            String path = resolveDirectoryPath(directory);
            ensureDirectory(path);
            File file = new File(path, filename);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;

            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
            output.close();

        }catch (Exception ex){
            ex.printStackTrace();
            FileUtils.close(output);
            return false;
        }

        return true;
    }

    /**
     * Uses the given context's files directory, not the singleton's. Returns false when the file
     * is missing or cannot be deleted.
     */
    public static Boolean deleteFile(Context context, String dicName, String fileName) {
        String path = context.getFilesDir().getAbsolutePath()+File.separator+dicName;
        File file = new File(path, fileName);
        return file.delete();
    }

    /**
     * The paths are joined by plain concatenation, so both directories need a trailing separator.
     * For example, ("/a/", "x.db", "/b/") moves /a/x.db to /b/x.db.
     */
    public static void moveFile(String inputPath, String inputFile, String outputPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            //create output directory if it doesn't exist
            File dir = new File (outputPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();
            (new File(inputPath + inputFile)).delete();
        }
        catch (FileNotFoundException fnfe1) {
            fnfe1.printStackTrace();
            FileUtils.close(in);
        }
        catch (Exception e) {
            e.printStackTrace();
            FileUtils.close(in);
            FileUtils.close(out);
            (new File(outputPath + inputFile)).delete();
        }

    }

    /**
     * Returns null when the file is missing. The 16 KB buffer is marked so the caller can reset()
     * to the start after reading up to 16 KB.
     */
    public static InputStream getFile(Context context, String dicName, String fileName) {
        InputStream inputStream = null;
        try {
            String path = context.getFilesDir().getAbsolutePath()+File.separator+dicName;
            inputStream = new BufferedInputStream (new FileInputStream(new File(path,fileName)), 16*1024);
            inputStream.mark(16*1024);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * The default target edge is 500 units before density scaling.
     */
    public static Bitmap decodeBitmapFile(File f) {
        return decodeBitmapFile(f,500);
    }
    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * power-of-two sample size. Any failure returns null.
     */
    public static Bitmap decodeBitmapFile(File f, int size) {
        Bitmap b = null;
        //Decode image size
        int IMAGE_MAX_SIZE = (int)((float)size * StyleSettingsHelper.helper.density);
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inPurgeable=true;
            o.inInputShareable=true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);


            fis.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // Picks the smallest power of two that brings the longer side under the limit. For
                // a 3000x2000 image and a 1000 limit: log(1000/3000)/log(0.5) is about 1.585, the
                // ceiling is 2, so the scale is 4 and the decode is 750x500.
                scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (Exception ex) {
        }

        return b;
    }

    /**
     * Same folder as resolveDirectoryPath(getLocalDatabaseDirectory()), but with a trailing
     * separator.
     */
    public static String getLocalDirectory(){
        return instance.filesDir.getAbsolutePath() + File.separator + getLocalDatabaseDirectory() + File.separator;
    }

    /**
     * Recreates the source tree under destPath, creating each level's folder before copying files
     * into it. Existing destination files are overwritten.
     */
    public static void copyDirectory(String srcPath, String destPath){
        File source = new File(srcPath);
        ensureDirectory(destPath);
        File dest = new File(destPath);
        File[] contents = source.listFiles();

        for(File file: contents){
            if(file.isDirectory()){
                String destDir = destPath + File.separator + file.getName();
                copyDirectory(file.getAbsolutePath(), destDir);
            } else {
                copyFile(file, new File(destPath + File.separator + file.getName()));
            }
        }
    }

    /**
     * Overwrites dst. A failure is logged and both streams closed, leaving a partial dst behind.
     */
    public static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileUtils.close(in);
            FileUtils.close(out);
        }
    }


    public static void addDirToArchive(ZipOutputStream zos, File srcFile) {
        addDirToArchive(zos, srcFile, null);
    }

    /**
     * Adds the folder's contents, but not the folder itself, to the archive. Files ending in
     * .rplus are skipped at every level.
     */
    public static void addDirToArchive(ZipOutputStream zos, File srcFile, String subFolderName) {
        File[] files = srcFile.listFiles();
        for (File file : files) {
            if (!file.getName().endsWith(".rplus")) {
                FileInputStream fis = null;
                try {
                    if (!file.isDirectory()) {

                        byte[] buffer = new byte[1024];
                        fis = new FileInputStream(file);
                        // Entry names are relative to the first folder passed in. For example,
                        // srcFile/a/b.txt is stored as a/b.txt.
                        String entryName = (subFolderName == null) ? file.getName() : (subFolderName + File.separator + file.getName());
                        ZipEntry entry = new ZipEntry(entryName);
                        zos.putNextEntry(entry);
                        int length;
                        while ((length = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, length);
                        }
                        zos.closeEntry();
                        fis.close();
                    } else {
                        // A non-empty folder recurses with its name added to the prefix. An empty
                        // folder is written as an entry ending in a separator, so it still exists
                        // after extraction.
                        if (file.listFiles().length > 0) {
                            String subName = (subFolderName == null) ? file.getName() : (subFolderName + File.separator + file.getName());
                            addDirToArchive(zos, file, subName);
                        } else {
                            String entryName = ((subFolderName == null) ? file.getName() : (subFolderName + File.separator + file.getName())) + File.separator;
                            ZipEntry entry = new ZipEntry(entryName);
                            zos.putNextEntry(entry);
                            zos.closeEntry();
                        }
                    }
                } catch (IOException ioe) {
                    // An IO error only skips the current file; the loop goes on with the rest.
                    String message = ioe.getMessage();
                    ioe.printStackTrace();
                    FileUtils.close(fis);
                }
            }
        }
    }

    /**
     * Extracts every entry beneath targetDirectory. It neither closes the zip stream nor the
     * underlying stream; callers close the stream they passed.
     */
    public static void unzipFile(InputStream inputStream, File targetDirectory) throws IOException {
        ZipInputStream zis = new  ZipInputStream(new BufferedInputStream(inputStream));
        ZipEntry ze;
        int count;
        byte[] buffer = new byte[1024];
        // The trailing separator keeps a sibling such as /tmp/ab from passing the prefix check
        // meant for /tmp/a.
        String targetPath = targetDirectory.getCanonicalPath() + File.separator;
        while ((ze = zis.getNextEntry()) != null) {
            File file = new File(targetDirectory, ze.getName());
            // skip entries that would be extracted outside the target directory
            if (!file.getCanonicalPath().startsWith(targetPath)) {
                continue;
            }
            if (ze.isDirectory()) {
                file.mkdirs();
            } else {
                // Entries can arrive without their folder entries, so the parent folders are
                // created on demand.
                file.getParentFile().mkdirs();
                OutputStream fout = new FileOutputStream(file);
                try {
                    // Inside an entry, zis.read returns -1 at that entry's end, not at the end of
                    // the archive.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be opened or read.
     */
    public static byte[] readFile(File file){
        byte[] result = null;
        try {
            result = readFile(new FileInputStream(file));
        }catch (Exception ex){}
        return result;
    }

    /**
     * Reads the whole stream into memory and closes it, since closing the buffered wrapper closes
     * the wrapped stream. Any error yields null; a null stream also yields null.
     */
    public static byte[] readFile(InputStream stream){
        byte[] result = null;
        try {
            InputStream inputStream = new BufferedInputStream(stream, 16*1024);
            inputStream.mark(16*1024);

            ByteArrayOutputStream bos  = new ByteArrayOutputStream();

            byte[] data = new byte[1024];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                bos.write(data, 0, count);
            }

            bos.flush();
            bos.close();
            inputStream.close();
            result = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * XmlParser helper
     */
    public static Document openXmlFile(byte[] bytes){
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        return openXmlFile(byteArrayInputStream);
    }

    /**
     * Returns null on any parser or IO error and does not close the stream.
     */
    public static Document openXmlFile(InputStream in){
        Document dom = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            // do not resolve external entities or DTDs
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(in);
        } catch (Exception e) {

        }
        return dom;
    }

    /**
     * Closes the file it writes, on success or failure, and rethrows the error; the input stream
     * stays open for the caller.
     */
    public static void copy(final InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try{
            copy(in, out);
            out.close();
        } catch(Exception ex){
            ex.printStackTrace();
            FileUtils.close(out);
            throw ex;
        }

    }

    /**
     * Copies until read returns -1. A 0-byte read only repeats the loop.
     */
    private static void copy(final InputStream in, final OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int readCount;
        while ((readCount = in.read(buffer)) >= 0) {
            out.write(buffer, 0, readCount);
        }
    }

    private static void copy(final byte[] buffer, final File from) throws IOException {
        InputStream in = new ByteArrayInputStream(buffer);
        final OutputStream out = new FileOutputStream(from);

        try{
            copy(in, out);
            out.close();
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Closes the file input but leaves out open for the caller.
     */
    private static void copy(final File from, final OutputStream out) throws IOException {
        final InputStream in = new FileInputStream(from);

        try{
            copy(in, out);
            in.close();
        } catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Returns an empty array instead of throwing when the asset path cannot be listed.
     */
    public static String[] listAssetFilesForPath(String filePath){
        String[] list;

        try {
            list = manager.assets.list(filePath);
        } catch (Exception ex) {
            list = new String[0];
        }
        return list;
    }

    /**
     * Returns null when the asset does not exist.
     */
    public static InputStream openAssetStream(String filePath){
        InputStream input = null;
        try {
              input = manager.assets.open(filePath);
        } catch (Exception ex) {
            input = null;
        }

        return input;
    }

    /**
     * Does nothing if savePath already exists. Otherwise it splits the path at its last separator,
     * creates the folder and streams the asset into it.
     */
    public static void copyAssetToPath(String assetPath, String savePath){
        if (!pathExists(savePath)){
            // For example, /f/NATIVE/license.rplic splits into the folder /f/NATIVE/ and the name
            // license.rplic.
            int lastIndex = savePath.lastIndexOf(File.separator) + 1;
            String subpath = savePath.substring(0, lastIndex);
            String fileName =  savePath.substring(lastIndex, savePath.length());
            ensureDirectory(subpath);
            InputStream in = FileManager.openAssetStream(assetPath);
            OutputStream out = null;
            try {
                File toFile = new File(subpath, fileName);
                out = new FileOutputStream(toFile);
                FileManager.copy(in, out); //Uses 1kb buffer
                in.close();
                out.close();
            } catch (Exception ex) {
               ex.printStackTrace();
               FileUtils.close(in);
               FileUtils.close(out);
            }
        }
    }

    /**
     * The file stream is closed in all cases. The result is the document's first child node, which
     * is the root element when nothing precedes it, or null when parsing failed.
     */
    public static Node openXmlFile(String xmlPath) throws IOException {
        InputStream inputStream = new FileInputStream(new File(xmlPath));
        Document doc;
        try {
            doc = FileManager.openXmlFile(inputStream);
        } finally {
            inputStream.close();
        }
        return (doc != null) ? doc.getFirstChild() : null;
    }


    /**
     * Resolves reportPlusSettings.xml in the files directory and creates it empty if absent. A
     * creation failure is ignored, so the returned file may still not exist.
     */
    public static File resolveSettingsFile(){
        File file = instance._context.getFileStreamPath("reportPlusSettings.xml");

        if (!file.exists()){
            try {
                file.createNewFile();
            }catch (Exception ex){}
        }

        return file;
    }

    //region xaml files
    public static String getXamlAssetFileContents(String assetName) {
       // Assets are looked up as Xaml/<name>.xaml.
       return getAssetFileContents("Xaml/"+assetName+".xaml");
    }

    /**
     * Decodes the asset as UTF-8. A missing or unreadable asset gives null, because
     * openAssetStream returns null and readFile then returns null; the analytics report is sent
     * only when decoding itself throws.
     */
    public static String getAssetFileContents(String path) {
        String result = null;
        try {
            InputStream input = FileManager.openAssetStream(path);
            byte[] buffer = FileManager.readFile(input);
            String s = null;
            if (buffer != null) {
                s = new String(buffer, "UTF-8");
            }
            result = s;
        } catch (Exception ex){
            String m = ex.getMessage();
            Analytics.sendAnalyticException("DatasourcesXmlParser", "parseSerializedDataSource", m);
        }

        return result;
    }
    //endregion
    //endregion

}
