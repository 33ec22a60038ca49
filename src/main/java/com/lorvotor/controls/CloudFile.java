package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

/// <summary>
/// Represents a file or folder within a cloud account.
/// </summary>
public abstract class CloudFile extends BackingStoreObjectBase
{
    public static final String SPTypeAnnouncement = "Announcement";
    public static final String SPTypeAnnouncements = "Announcements";
    public static final String SPTypeAssetLibrary = "AssetLibrary";
    public static final String SPTypeBlogCategories = "BlogCategories";
    public static final String SPTypeBlogComments = "BlogComments";
    public static final String SPTypeBlogPosts = "BlogPosts";
    public static final String SPTypeComment = "Comment";
    public static final String SPTypeContact = "Contact";
    public static final String SPTypeContacts = "Contacts";
    public static final String SPTypeDiscussionBoard = "DiscussionBoard";
    public static final String SPTypeDocumentLibrary = "DocumentLibrary";
    public static final String SPTypeEvent = "Event";
    public static final String SPTypeEvents = "Events";
    public static final String SPTypeExternalList = "ExternalList";
    public static final String SPTypeGeneric = "Generic";
    public static final String SPTypeIssue = "Issue";
    public static final String SPTypeIssueTracking = "IssueTracking";
    public static final String SPTypeItem = "Item";
    public static final String SPTypeLink = "Link";
    public static final String SPTypeLinks = "Links";
    public static final String SPTypeListItem = "ListItem";
    public static final String SPTypeMessage = "Message";
    public static final String SPTypePersonalDocumentLibrary = "PersonalDocumentLibrary";
    public static final String SPTypePictureLibrary = "PictureLibrary";
    public static final String SPTypePost = "Post";
    public static final String SPTypePrivateDocumentLibrary = "PrivateDocumentLibrary";
    public static final String SPTypeProjectTasks = "ProjectTasks";
    public static final String SPTypeReservations = "Reservations";
    public static final String SPTypeSchedule = "Schedule";
    /**
     * Unlike the other type names, this value contains spaces.
     */
    public static final String SPTypeScheduleAndReservations = "Schedule and Reservations";
    public static final String SPTypeSite = "Site";
    public static final String SPTypeSurvey = "Survey";
    public static final String SPTypeTask = "Task";
    public static final String SPTypeTasks = "Tasks";
    public static final String SPTypeWikiPageLibrary = "WikiPageLibrary";
    public static final String SPTypeXMLFormLibrary = "XMLFormLibrary";

    public static final String TypeExcel = "Excel";
    /**
     * Compared as plain strings, "aFolder" sorts before "bFile".
     */
    public static final String TypeFile = "bFile";
    public static final String TypeFolder = "aFolder";
    public static final String TypePDF = "PDF";
    public static final String TypePowerPoint = "PowerPoint";
    public static final String TypeWord = "Word";
    public static final String TypeZIP = "ZIP";


    /**
     * Compared as plain strings, these keys sort as aSite, then bLibrary, then cList.
     */
    public static final String SharePointSiteSectionKey = "aSite";

    public static final String SharePointLibrarySectionKey = "bLibrary";

    public static final String SharePointListSectionKey = "cList";
	
	/// <summary>
    /// Identifies the path that's being used to identify the file.
    /// </summary>
    public abstract String getPathIdentifier();

    /// <summary>
    /// Gets whether or not the file is a folder within the cloud provider structure.
    /// </summary>
    public abstract boolean getIsFolder();

    /// <summary>
    /// Gets whether or not the file is in a trash-like state.
    /// </summary>
    public abstract boolean getIsInTrash();

    /// <summary>
    /// Gets the filename of the item.
    /// </summary>
    public abstract String getName();

    /// <summary>
    /// Gets the mime type of the file.
    /// </summary>
    public abstract String getMimeType();

    /// <summary>
    /// Gets the size of the file, in bytes.
    /// </summary>
    public abstract long getSize();

    /// <summary>
    /// Gets the person who lastly modified the content of the item.
    /// </summary>
    public abstract String getAuthor();

    /// <summary>
    /// Gets the exact date time stamp that the contents were last modified.
    /// </summary>
    public abstract Calendar getModifiedDate();

    /// <summary>
    /// Gets a url that can be used to directly download the file.
    /// </summary>
    public abstract String getDownloadUrl();

    /// <summary>
    /// Gets a url that can be used to embed the file within a web view.
    /// </summary>
    public abstract String getEmbedUrl();

    /// <summary>
    /// Gets a url that can be used to open the asset within its respective application.
    /// </summary>
    public abstract String getOpenUrl();

    /// <summary>
    /// Gets the section key, which separates folders from files.
    /// </summary>
    /// <value>The section key.</value>
    public String getSectionKey()
    {
        // Yields only TypeFolder or TypeFile. For a folder, this equals what getType returns.
        return this.getIsFolder() ? CloudFile.TypeFolder : CloudFile.TypeFile;
    }

    /// <summary>
    /// Provides the type of the CloudFile, based on the file extension.
    /// </summary>
    /// <value>The type.</value>
    public String getType()
    {
        // Folders always report TypeFolder, whatever their name. Files are classified by the
        // extension at the end of the name.
        String type;
        if (this.getIsFolder())
        {
            type = CloudFile.TypeFolder;
        }
        else 
        {
        	// The name is lower-cased first, so "Report.XLSX" becomes "report.xlsx" and is classed
        	// as Excel.
        	String fileName = this.getName().toLowerCase();

           	// Both extensions are listed because ".xlsx" does not end with ".xls". The same
           	// applies to the pptx and docx pairs below.
           	if (NativeRequestUtility.utility().stringEndsWith(fileName, ".xlsx") ||
            	NativeRequestUtility.utility().stringEndsWith(fileName, ".xls"))
            {
                type = CloudFile.TypeExcel;
            }
            else if (NativeRequestUtility.utility().stringEndsWith(fileName, ".ppt") ||
            		NativeRequestUtility.utility().stringEndsWith(fileName, ".pptx"))
            {
                type = CloudFile.TypePowerPoint;
            }
            else if (NativeRequestUtility.utility().stringEndsWith(fileName, ".doc") ||
            		NativeRequestUtility.utility().stringEndsWith(fileName, ".docx"))
            {
                type = CloudFile.TypeWord;
            }
            else if (NativeRequestUtility.utility().stringEndsWith(fileName, ".pdf"))
            {
                type = CloudFile.TypePDF;
            }
            else if (NativeRequestUtility.utility().stringEndsWith(fileName, ".zip") ||
            		NativeRequestUtility.utility().stringEndsWith(fileName, ".rar") ||
            		NativeRequestUtility.utility().stringEndsWith(fileName, ".cbz") ||
            		NativeRequestUtility.utility().stringEndsWith(fileName, ".cbr"))
            {
                type = CloudFile.TypeZIP;
            }
            else
            {
                // Any other extension, or no extension at all, yields an empty string rather than
                // null.
                type = "";
            }
        }

        return type;
    }

    public CloudFile()
	{
	
	}
	
	/**
	 * Builds the object from a parsed JSON map through the base class.
	 */
	public CloudFile(HashMap jsonObject)
	{
		super(jsonObject);
	}
}
