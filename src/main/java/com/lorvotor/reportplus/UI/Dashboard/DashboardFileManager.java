/*
 * Maps dashboards to folders on disk and moves them in and out of zipped packages. Each dashboard
 * lives in a folder named by its id under a Dashboards or SharedDashboards root, holding
 * SerializedDashboard.xml and a thumbnail.xml layout. Imports go through the six-argument
 * saveDashboard: unzip into the folder, parse, validate, rewrite the XML, then add or update the
 * SQLite row; an invalid dashboard has its folder deleted. zipAndSaveRplusFile goes the other way,
 * writing both XML files, and optionally the referenced local data files, into a temp folder and
 * zipping it.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.LocalResourceResolver;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.DashboardLayoutUtils;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DashboardFileManager
{
//#region Dashboard Directory Paths Accessor Methods

	public static final String SETTINGS_DIRECTORY = "APPSETTINGS";
	public static final String SHARED_DASHBOARD_DIR_NAME = "SharedDashboards";
	public static final String DASHBOARD_DIR_NAME = "Dashboards";

	/**
	 * Root under which each dashboard gets its own folder; for example shared=true gives the root
	 * directory followed by SharedDashboards and a trailing separator.
	 */
	public static String getDashboardDirectory(boolean shared)
	{
		String dirName = shared ? SHARED_DASHBOARD_DIR_NAME : DASHBOARD_DIR_NAME;
		return FileManager.getRootDirectory() + dirName + File.separator;
	}

//#region Ensures Dashboard Directories

	public static void ensureDashboardsDirectory(boolean shared)
	{
		FileManager.ensureDirectory(getDashboardDirectory(shared));
	}

	public static void ensureDirectoryInDashboards(String uuid, boolean shared)
	{
		FileManager.ensureDirectory(getDashboardDirectory(uuid, shared));
	}

//#endregion

	public static String getDashboardDirectory(String uuid, boolean shared)
	{
		// Per-dashboard folder, e.g. id abc unshared gives the Dashboards root plus abc/; the file
		// helpers below all build on this path.
		return getDashboardDirectory(shared) + uuid + File.separator;
	}

	public static File getDashboardFile(String uuid, boolean shared)
	{
		return getSerializedDashboardXmlFile(getDashboardDirectory(uuid, shared));
	}

//#endregion

//#region Dashboard Files Directory Paths Accessor Methods

	public static final String DASHBOARD_INFO_FILE_NAME = "SerializedDashboard.xml";

	public static File getSerializedDashboardXmlFile(String dashboardDir)
	{
		return new File(dashboardDir, DASHBOARD_INFO_FILE_NAME);
	}

	public static final String DASHBOARD_LAYOUT_FILE_NAME = "thumbnail.xml";

	public static File getSerializedDashboardLayoutXmlFile(String uuid, boolean shared)
	{
		return new File(getDashboardDirectory(uuid, shared), DASHBOARD_LAYOUT_FILE_NAME);
	}

	public static final String SHARED_DASHBOARDS_INFO_FILE_NAME = "SharedDashboardsInfo.xml";

	/**
	 * This file sits in the root itself, shared by all dashboards of that kind, not inside a
	 * per-dashboard folder.
	 */
	public static File getSharedDashboardInfoXmlFile(boolean shared)
	{
		return new File(getDashboardDirectory(shared), SHARED_DASHBOARDS_INFO_FILE_NAME);
	}

//#endregion

//#region Settings Directory Paths Accessor Methods

	public static String getSettingsDirectory()
	{
		// Unlike the dashboard paths, this one creates the folder on every call, so the version
		// file's parent always exists.
		String path = FileManager.getRootDirectory() + File.separator + SETTINGS_DIRECTORY + File.separator;
		FileManager.ensureDirectory(path);
		return path;
	}

	public static final String CURRENT_APP_VERSION_FILE_NAME = "CurentAppVersion.xml";

	public static File getCurrentAppVersionXmlFile()
	{
		return new File(getSettingsDirectory(), CURRENT_APP_VERSION_FILE_NAME);
	}

//#endregion

	public static Dashboard getDashboardFromUUID(String uuid, boolean shared)
	{
		// Returns null rather than throwing when the dashboard has no serialized XML on disk.
		File dashXml = getDashboardFile(uuid, shared);
		if (!dashXml.exists()) return null;
		return DashboardXmlParser.parseSerializedDashboard(dashXml);
	}

	public static File zipAndSaveRplusFile(Dashboard dashboard, String fileName, boolean includeData)
	{
		//getting a directory for this Dashboard
		String dashboardDir = getDashboardDirectory(dashboard.id, dashboard.shared);

		// A unique working folder per call keeps two exports from writing into the same files.
		String workingDir = FileManager.resolveTempDirectoryPath() + File.separator + FileManager.generateUniqueID();
		FileManager.ensureDirectory(workingDir);

		// Only this subfolder is handed to addDirToArchive, so the working folder itself is not
		// archived.
		String filesPath = workingDir + File.separator + "forZipping";
		FileManager.ensureDirectory(filesPath);

		File xml = new File(filesPath, DASHBOARD_INFO_FILE_NAME);
		DashboardXMLSerializer.saveDashboardForExport(dashboard, xml);

		File layoutXml = new File(filesPath, DASHBOARD_LAYOUT_FILE_NAME);
		DashboardXMLSerializer.saveDashboardLayoutDescriptionForExport(DashboardLayoutUtils.loadFromDashboard(dashboard), layoutXml);

        if(includeData)
        {
            String attachedFilesDir = filesPath + File.separator + "Attached Files";
            FileManager.ensureDirectory(attachedFilesDir);
            int widgetCount = dashboard.widgets.size();

            // A set, so two widgets reading the same local file cause only one copy.
            Set<String> usedLocalFiles = new HashSet<String>();
            for(int i = 0; i < widgetCount; i++)
            {
                Widget w = dashboard.widgets.get(i);
                BaseDataSourceItem bdsi = w.dataSpec == null ? null : w.dataSpec.dataSourceItem;


                if(bdsi != null)
                {
                    // When a resource item is present, its data source and properties are checked
                    // instead of the outer item.
                    if(bdsi.resourceItem != null)
                        bdsi = bdsi.resourceItem;

                    // Only items whose data source id is __LOCAL refer to device files that must
                    // travel with the export.
                    if(bdsi.dataSourceId.equals("__LOCAL"))
                    {
                        String uri = (String) bdsi.properties.get("URI");
                        if(uri != null)
                            usedLocalFiles.add(uri);
                    }
                }
            }
                LocalResourceResolver lrr = new LocalResourceResolver(App.getContext());
            // One try covers the whole loop, so an exception stops the remaining copies but the
            // archive is still built from what was written.
            try
            {
                for(String filePath : usedLocalFiles)
                {
                    InputStream resourceStream = lrr.openResource(filePath);
                    String[] fileUri = filePath.split(File.separator);
                    // The attachment is named by the last path segment, e.g. a URI ending in
                    // /docs/sales.csv is stored as sales.csv.
                    File resourceDestination = new File(attachedFilesDir + File.separator + fileUri[fileUri.length - 1]);
                    FileManager.copy(resourceStream, resourceDestination);
                }
            }catch(Exception ex)
            {

            }

        }

		
		File rplusFile = null;
        // The archive is written straight into the temp directory under the caller's file name,
        // outside the working folder it zips.
        String path = FileManager.resolveTempDirectoryPath() + File.separator + fileName;
        
        try {
        	File dir = new File(filesPath);
            FileOutputStream dest = new FileOutputStream(path);
            ZipOutputStream out = new ZipOutputStream(dest);
            try {
                FileManager.addDirToArchive(out, dir);
            } finally {
                // Closing in finally also finishes the zip stream and releases the file when
                // adding entries fails.
                out.close();
            }
            
            //the archive that is returned
        	rplusFile = new File(path);
        	
        } catch (IOException ex) {
			String message = ex.getMessage();
			Analytics.sendAnalyticException("ImageVisualization", "loadAsset", message);
		}
		
        // Null when creating or writing the archive threw an IOException.
        return rplusFile;
	}

	/**
	 * The database row is removed first, then the folder named by the row's local id.
	 */
	public static void deleteDashboard(DashboardTableObject dto, boolean shared)
	{
		DashboardsSQLiteHelper.Dashboards(shared).delete(dto);
		deleteDashboardById(dto.id, shared);
	}

	private static void deleteDashboardById(String id, boolean shared)
	{
		File deletionDirectory = new File(DashboardFileManager.getDashboardDirectory(id, shared));
		FileManager.deleteFileRecursive(deletionDirectory);
	}

	/**
	 * Looks up an existing row by remote id so a re-download updates that dashboard in place
	 * instead of adding a second copy.
	 */
	public static Dashboard saveDashboard(Context context, byte[] downloadedFile, RPRepositoryElementMetadata dashboardItem, String folderPath, boolean shared)
	{
        DashboardTableObject dto = DashboardsSQLiteHelper.Dashboards(shared).getForRemoteId(dashboardItem.id);
		boolean shouldUpdateExisting = true;

        // New rows get a fresh local id, and their sharing, creator and share-permission fields
        // come from the server metadata; existing rows keep theirs.
        if(dto == null)
        {
            shouldUpdateExisting = false;
            dto = new DashboardTableObject();
            dto.isSharedWithOthers = dashboardItem.isShared;
			dto.id = FileManager.generateUniqueID();
			dto.sharedBy = dashboardItem.sharedBy;
			dto.createdBy = dashboardItem.createdBy;
            dto.setCanShareFromServer(dashboardItem.canShare);
        }

        // Version, folder, permissions and dates are refreshed on every download, whether the row
        // is new or reused.
        dto.remoteId = dashboardItem.id;
		dto.parentFolder = folderPath;
		dto.version = dashboardItem.version;
		dto.setState(DashboardTableObject.DashboardTableState.Unchanged);
		dto.author = dashboardItem.author;
		dto.isSample = false;
		dto.lastModifiedDate = dashboardItem.modifiedOn;
		dto.hasFullControlPermission = dashboardItem.permissions.FullControl;
		dto.hasDeletePermission = dashboardItem.permissions.Delete;
		dto.hasModifyPermission = dashboardItem.permissions.Modify;
		dto.hasReadPermission = dashboardItem.permissions.Read;
		if (App.isLoggedInToPro())
		{
			// The owning user is recorded only when signed in; otherwise the field keeps whatever
			// the row already held.
			dto.user = DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName;
		}

		return saveDashboard(context, new ByteArrayInputStream(downloadedFile), dto, true, shared, shouldUpdateExisting);
	}

	/**
	 * Always false, so saveDashboard writes the layout file only when it does not exist yet.
	 */
	public static boolean ensureDashboardVersion(Dashboard d)
	{
		return false;
	}

	/**
	 * Local imports are never shared and always create a new row, as the last two arguments of the
	 * call below are false.
	 */
	public static Dashboard saveDashboard(Context context, InputStream dashboardStream, String location, boolean isSample, boolean shouldOverwrite)
	{
		DashboardTableObject dto = new DashboardTableObject();
		dto.id = FileManager.generateUniqueID();
		dto.remoteId = null;
		dto.parentFolder = location;
		dto.setState(DashboardTableObject.DashboardTableState.Unchanged);
		dto.author = null;
		dto.isSample = isSample;
		dto.lastModifiedDate = new Date();

		return saveDashboard(context, dashboardStream, dto, shouldOverwrite, false, false);
	}

	/**
	 * Order matters: the folder must exist before unzipping, and the XML must be parsed before
	 * validation and the database write.
	 */
	public static Dashboard saveDashboard(Context context, InputStream dashboardStream, DashboardTableObject dashboardTableObject, boolean shouldOverwrite, boolean isShared, boolean shouldUpdateExisting)
	{
		String reportGUID = dashboardTableObject.id;
		ensureDashboardsDirectory(isShared);
		ensureDirectoryInDashboards(reportGUID, isShared);
		String reportFolderPath = getDashboardDirectory(reportGUID, isShared);
		File reportDir = new File(reportFolderPath);
		try
		{
			// On an unzip failure null is returned and the database is not touched.
			unzipDashboard(dashboardStream, reportDir, shouldOverwrite);
		}catch(IOException e)
		{
			e.printStackTrace();
			String message = e.getMessage();
			Analytics.sendAnalyticException("DashboardFileManager", "SaveDashboard", message);
			return null;
		}

		Dashboard dashboard = DashboardFileManager.getDashboardFromUUID(reportGUID, isShared);



		// An invalid dashboard is still returned, possibly null, but its folder is removed and no
		// row is written.
		if(!validateDashboard(dashboard))
		{
			try
			{
				deleteDashboardById(reportGUID, isShared);
			}catch(Exception ex)
			{

			}
		}
		else
		{
			dashboardTableObject.tags = dashboard.tags;
			boolean forceUpdateOfLayoutFile = ensureDashboardVersion(dashboard);
			// Stamps the current format version, id and shared flag so the rewritten XML matches
			// the folder it lives in.
			dashboard.formatVersion = App.CurrentDashboardVersion;
			dashboard.shared = isShared;
			dashboard.id = reportGUID;

			DashboardXMLSerializer.saveDashboard(dashboard, reportGUID, isShared);
			dashboardTableObject.title = dashboard.title;

			File file = DashboardFileManager.getSerializedDashboardLayoutXmlFile(reportGUID, isShared);
			// The layout file is regenerated only when forced or missing, so one unpacked from the
			// archive is kept.
			if(forceUpdateOfLayoutFile || ! file.exists())
			{
				DashboardLayoutDescription layout = DashboardLayoutUtils.loadFromDashboard(dashboard);
				DashboardXMLSerializer.saveDashboardLayoutDescription(layout, reportGUID, isShared);
			}

			// Chooses between insert and update from the caller's flag rather than from a fresh
			// lookup.
			if(!shouldUpdateExisting)
			{
				DashboardsSQLiteHelper.Dashboards(isShared).add(dashboardTableObject);
			}
			else
			{
				DashboardsSQLiteHelper.Dashboards(isShared).update(dashboardTableObject);
			}
		}
		return dashboard;
	}

	/**
	 * Valid only when the dashboard is non-null, has a data source list, and every widget has a
	 * data spec; with zero widgets it is valid.
	 */
	private static boolean validateDashboard(Dashboard d)
	{
		boolean isValid = false;

		if(d != null)
		{
			if(d.dataSources != null)
			{
				isValid = true;

				for(Widget w : d.widgets)
				{
					if(w.dataSpec == null)
					{
						isValid = false;
						break;
					}
				}
			}
		}

		return isValid;
	}

	public static void unzipDashboard(InputStream zippedDashboardFileInputStream, File reportDir, boolean shouldOverwrite) throws IOException
	{
		// Holds incoming attachments that would overwrite an existing local file of the same name.
		File temp = new File(FileManager.resolveTempDirectoryPath("Pending"));
		if(!temp.exists()){
			temp.mkdir();
		}

		File defaultLocalPathDir = new File(FileManager.getLocalDirectory());
		if(!defaultLocalPathDir.exists()){
			defaultLocalPathDir.mkdir();
		}

		ZipEntry entry;
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(zippedDashboardFileInputStream));
		try
		{
		while((entry = zis.getNextEntry()) != null)
		{
			File f;
			File baseDir;
			if(entry.getName().contains("Attached Files")){
				String name = entry.getName().substring("Attached Files".length());
				f = new File(defaultLocalPathDir, name);
				baseDir = defaultLocalPathDir;
				// With shouldOverwrite true and a same-named local file present, the new file goes
				// to Pending and the existing one is left untouched.
				if(f.exists() && shouldOverwrite) {
						f = new File(temp, name);
						baseDir = temp;
				}
			}else{
				f = new File(reportDir, entry.getName());
				baseDir = reportDir;
			}
			// skip entries that would be written outside their target directory
			if(!f.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator))
			{
				continue;
			}
			// Directory entries only create folders; no bytes are read for them.
			if(entry.isDirectory())
			{
				f.mkdirs();
			}
			else
			{
				// Parents are created because file entries can arrive before, or without, their
				// directory entries.
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				try
				{
				byte buf[] = new byte[1024];
				int len;
				// read returns -1 at the end of the current entry, not the whole archive, so each
				// file gets only its own bytes.
				while((len = zis.read(buf)) != -1)
				{
					out.write(buf, 0, len);
				}
				}
				finally
				{
					out.close();
				}
			}
		}
		}
		finally
		{
			zis.close();
		}
	}

}
