/*
 * Holds one SharePoint list item built from a map of attribute strings, mostly keyed with an
 * "ows_" prefix, and derives display values from it. loadProperties is the entry point: it first
 * calls setUpBasicsAttributes to copy the common attributes and resolve the content type from the
 * owning list, then fills the description, the folder flag, and either a title or the folder child
 * counts. The owning list must be set with setList before loadProperties, because parsing reads
 * the list's content types, template and library flag. Display helpers such as getItemTitleToShow,
 * getBody and getFolderSubTitle later read the same attributes map and flags, falling back from
 * one attribute key to the next. getItemDTO copies a subset of the values into a transfer object.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.CollectionUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ConverterUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.DateHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.GeneralUtility;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ItemIconHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.StringHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;
import com.lorvotor.reportplus.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents a SharePoint content item.
 */
public class Item extends Element{


    /**
     * Row id, copied into the transfer object by getItemDTO.
     */
    private int rowId;
    private int listRowId;

	/**
	 * Owning list; setUpBasicsAttributes, getDocumentUrl, getPreTitle, getItemDTO and getKey
	 * dereference it, so it must be set first.
	 */
	private List list;
	
	private String id; 

    private String version; 
    private String createdBy; 
    private String createdByText; 
    private Date createdDate; 
    private Date modifiedDate; 
    private String modifiedBy; 
    private String modifiedByText;
    private String uniqueId; 
    
    private boolean isFolder;  
    private boolean isContact; 
    private boolean isLink;  
    private boolean isDiscussion; 
    private boolean isAllDay; 
    private boolean isRecurrent; 
    private boolean isNew;
    
    private String fileRef;
    private String fileLeafRef;
    
    /**
     * Raw attribute values keyed by names such as ows_Title; setUpBasicsAttributes stores the
     * caller's map reference here, and most derived getters assume it is non-null.
     */
    private Map<String, String> attributes;
    
    private String createdText;
    private String modifiedText;
    private String createdTextWithHour;
    private String modifiedTextWithHour;
    
    private String checkOutBy;
    
    /**
     * Child counts are kept as strings and only parsed to numbers in getFolderSubTitle.
     */
    private String folderChildCount;
    private String itemChildCount;
    
    private String docIcon;
    
    /**
     * Resolved from the list by contentTypeId in setUpBasicsAttributes; it can be null, and the
     * title and description code checks for that.
     */
    private ContentType contentType;
    
    private String serverPath;
    
    private String contentTypeId;
    
    private String owshiddenversion;
    
    private ItemCommand updateCommand;
    
    private boolean downloadError;
    private boolean syncMustDownloadDocs;
    
    // Attachment
    private boolean hasAttachment;
	private java.util.List<Attachment> attachment;
	
	public Item() {
		
	}
    
    public final int getRowId() {
		return rowId;
	}

	public final void setRowId(int rowId) {
		this.rowId = rowId;
	}

    public final int getListRowId() {
        return listRowId;
    }

    public final void setListRowId(int listRowId) {
        this.listRowId = listRowId;
    }
    
	/**
	 * True when checkOutBy is non-empty; setUpBasicsAttributes fills checkOutBy from
	 * ows_CheckoutUser.
	 */
	public final boolean isCheckedOut() {
		return !StringUtils.isEmpty(checkOutBy);
	}

	public final String urlValue() {
		return ParserHelper.urlValue(getUrl());
	}
	
	/**
	 * Returns null unless the list defines a field named FileSizeDisplay and ows_FileSizeDisplay
	 * has text; that text is then formatted by GeneralUtility.filterString using the field
	 * definition.
	 */
	public final String getFileSizeDisplay(Resources resources) {
		
		String result = null;
		List list = this.getList();
		java.util.List<Field> fields = list.getFields();
		if(fields != null){
			Field field = CollectionUtils.getField("FileSizeDisplay", fields);
			if(field != null) {
				String text = this.getAttributes().get("ows_FileSizeDisplay");
				if(!TextUtils.isEmpty(text)) {
					result = GeneralUtility.filterString(text, field, this,false, false, resources, false);
				}
			}
		}
		
		return result;
	}
	
	public final boolean isDocument() {
	    // The content type id is normalised by ContentType.trimContentTypeId before the prefix
	    // test.
	    return ContentType.trimContentTypeId(this.contentTypeId).startsWith("0101");
	}
	
	private String getFileRelativePath() {
	    
	    // First looks in ows_FileRef and if null looks in ows_FileLeafRef 
	    String r = !TextUtils.isEmpty(this.fileRef) ? this.fileRef : fileLeafRef;
	    // The chosen reference passes through lookup-text extraction; getDocumentUrl, getFileName
	    // and getFileExtension all build on this relative path.
	    r = ParserHelper.getLookUpText(r);
	    
	    return r;
	}
	
	/**
	 * Keeps the web root URI and replaces only its path with the item's relative file path, so the
	 * list and its web must be set.
	 */
	public final URI getDocumentUrl() throws URISyntaxException {
		
	    String path = getFileRelativePath();
	    URI uri = this.getList().getWeb().getRootURI();
	    uri = URIUtils.setPath(uri, path);
		
		return uri;
	}
	
	public final String getFileName() {
		
	    String path = getFileRelativePath();
	    return PathUtils.getLastPathComponent(path);
	}
	
	public final String getFileExtension() {
	    String path = getFileRelativePath();
	    return PathUtils.getFileExtension(path);
	}
	
	public final String getID() {
		return id;
	}
	
	
	public final boolean isHasAttachment(){
		return hasAttachment;
	}
	
	public final void setHasAttachment(boolean hasAttachment){
		this.hasAttachment = hasAttachment;
	}
	
	public final java.util.List<Attachment> getAttachment(){
		return attachment;
	}
	
	public final void setAttachment(java.util.List<Attachment> attachment){
		this.attachment = attachment;
	}
	/**
	 * Returns null unless ows_WorkspaceLink is exactly "1" and ows_Workspace has text; newlines
	 * are removed before splitting on commas.
	 */
	private String[] getMeetingWorkspaceValueComponents() {
		String[] r = null;
		
		// Check if it's a meeting
		String key = "ows_WorkspaceLink";
		String linkValue = attributes.get(key);
		if(!android.text.TextUtils.isEmpty(linkValue) && linkValue.equals("1")) {
			key = "ows_Workspace";
			String workspaceValue = attributes.get(key);		
			if(!android.text.TextUtils.isEmpty(workspaceValue)) {
			workspaceValue = workspaceValue.replace("\n", "");
								r = workspaceValue.split(",");
						
			}
			
		}
		
		return r;
	}

	public final String getMeetingWorkspaceName() {
		String r = null;
		
		String[] compontents = getMeetingWorkspaceValueComponents();
		// At least two components are needed and the last is taken, so "a,b" gives "b" while a
		// value with no comma gives null.
		if(compontents != null && compontents.length > 1) {
			r = compontents[compontents.length-1];
		}
		
		return r;
	}
	
	/**
	 * When the extension filter is requested and ows_LinkFilename has text, that name is returned
	 * after StringHelper.deletePathExtension; otherwise ows_Title is used. If the result is still
	 * empty, the item's title is used.
	 */
	private String folderOrExtensionTitle(boolean extensionTitleFilterNeeded) {
		String r = null;
		
		String key = "ows_LinkFilename";
		r = this.attributes.get(key);
		if(!android.text.TextUtils.isEmpty(r) && extensionTitleFilterNeeded) {
			r = StringHelper.deletePathExtension(r);
		}
		else 	{
			key = "ows_Title";
			r = this.attributes.get(key);
		}
		
		if(android.text.TextUtils.isEmpty(r)) {
			r = this.getTitle();
		}
		
		return r;
	}
	
	/**
	 * Prefers ows_FullName; otherwise joins first and last name with a space. Last name falls back
	 * to ows_Title, so FirstName "Ana" with only Title "Lopez" gives "Ana Lopez". With none of
	 * these present the result is a single space.
	 */
	private String getContactTitle(){
		String r = this.attributes.get("ows_FullName");
		if(android.text.TextUtils.isEmpty(r)){
			
			String first = this.attributes.get("ows_FirstName");
	    	String last = this.attributes.get("ows_LastName");
	    	if(first == null){
	    		first = "";
	    	}
	    	if(last == null){
	    		last = this.attributes.get("ows_Title");
	    		if(last == null){
	    			last = "";
	    		}
	    	}
	    	r = first + " " + last;
		}
	
		return r;
	}
	
	/**
	 * With no content type it returns the item's title. If the content type's title field is
	 * ows_URL and has a value, the text from the comma token on is returned via
	 * ParserHelper.substringFromToken. Every other content-type path ends with r set to null,
	 * leaving getItemTitleToShow to fall back.
	 */
	private String getGeneralTitle(){
		String r = null;
		
		if(contentType == null){
			r = this.getTitle();
		}else{
    	String key = this.contentType.getTitleFieldName();
    	if(!android.text.TextUtils.isEmpty(key)){
    		r = this.attributes.get(key);
    		if(!android.text.TextUtils.isEmpty(r) && key.equalsIgnoreCase("ows_URL")){
    			return ParserHelper.substringFromToken(",", r);
			}
    	}
    	r = null;
		}
    return r;
	}
	
	private String getMessageCreatedByText(){
		
		// Formats R.string.says with the display name when there is one, otherwise with createdBy.
		return !TextUtils.isEmpty(createdByText)? App.getContext().getString(R.string.says, createdByText) : App.getContext().getString(R.string.says, createdBy);
	}
	
	/**
	 * Documents, document links and folders take their title from folderOrExtensionTitle, with the
	 * extension filter only for the first two. Other items are tried in order as contact, message,
	 * survey or general. A null content type counts as unknown.
	 */
	private String getPreTitle(Resources resources){
		String r;
		
		
		ContentTypeType type;
		if (contentType != null){
			type = contentType.getType();
		}else{
			type = ContentTypeType.SPContentTypeUnknown;
		}
		boolean extensionTitleFilterNeeded = false;
		if (this.isDocument() || type == ContentTypeType.SPContentTypeDocumentLink){
			extensionTitleFilterNeeded = true;
		}
		
		if(extensionTitleFilterNeeded || this.isFolder) {
			r = this.folderOrExtensionTitle(extensionTitleFilterNeeded);
		}else{
			
		if(this.isContact){
			r = this.getContactTitle();
		}else if(type == ContentTypeType.SPContentTypeMessage){
			r = getMessageCreatedByText();
		}else if(this.getList().getTemplate() == ListTemplate.SPListTemplateSurvey){
			 
			if(android.text.TextUtils.isEmpty(this.getTitle())){
				r = resources.getString(R.string.view_response);	
			}
			else{
				// Survey responses show the view_response text followed by " #" and the title,
				// which parseNoFolderItem sets to the item id when the title field is empty.
				r = resources.getString(R.string.view_response) + " #" + this.getTitle();
			}
			
		}else{
			r = getGeneralTitle();
		}
		}
		
		return r;
	}
	
	
	/**
	 * Fallback chain: getPreTitle, then the stored title, then ows_LinkFilename, then the notitle
	 * resource. Only a non-empty result is trimmed, so the contact title " " becomes "" rather
	 * than the notitle text.
	 */
	public final String getItemTitleToShow(Resources resources){
		String r = getPreTitle(resources);
		
	
		if( android.text.TextUtils.isEmpty(r)){
			r = this.getTitle();
		}
		
		if( android.text.TextUtils.isEmpty(r)){
			String key = "ows_LinkFilename";
			r = this.attributes.get(key);
		}
		
		if( android.text.TextUtils.isEmpty(r)){
			r = resources.getString(R.string.notitle);
		}else{
			r = r.trim();
		}
		
		return r;
	}
	
	/**
	 * HTML is flattened before entities are decoded, so text that decodes to "<" survives as a
	 * character rather than being stripped as a tag. A non-empty _auxBody is returned as it is;
	 * otherwise discussion items prefer ows_BodyAndMore over ows_Body, other items use the
	 * description, and the result is never null.
	 */
	public final String getBody() {
		String body = this.attributes.get("_auxBody");
		if(android.text.TextUtils.isEmpty(body)) {
		
		if(this.isDiscussion) {
			body = this.attributes.get("ows_BodyAndMore");
			if(android.text.TextUtils.isEmpty(body)) {
				body = this.attributes.get("ows_Body");
			}
		}else {
			 // The description was filled by parseDescription from the content type's description
			 // field during loadProperties.
			 body = this.getDescription();			
		}
		
		if(body != null) {
			body = ParserHelper.flattenHTML(body);
			body = ParserHelper.htmlDecode(body);
		}
		else{
			body = "";
		}
	}
		
	
		return body;
	}
	
	public final ContentType getContentType() {
		return contentType;
	}

	
	public final void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	
	public final List getList() {
		return list;
	}


	public final void setList(List list) {
		this.list = list;
	}


	public final void setID(String id) {
		this.id = id;
	}


	public final String getUniqueId() {
		return uniqueId;
	}


	public final void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}


	public final String getContentTypeId() {
		return contentTypeId;
	}


	public final void setContentTypeId(String contentTypeId) {
		this.contentTypeId = contentTypeId;
	}


	public final Date getCreatedDate() {
		return createdDate;
	}


	public final void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}


	public final Date getModifiedDate() {
		return modifiedDate;
	}


	public final void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}


	public final String getCreatedText() {
		return createdText;
	}


	public final void setCreatedText(String createdText) {
		this.createdText = createdText;
	}


	public final String getModifiedText() {
		return modifiedText;
	}


	public final void setModifiedText(String modifiedText) {
		this.modifiedText = modifiedText;
	}


	public final String getCreatedTextWithHour() {
		return createdTextWithHour;
	}


	public final void setCreatedTextWithHour(String createdTextWithHour) {
		this.createdTextWithHour = createdTextWithHour;
	}


	public final String getModifiedTextWithHour() {
		return modifiedTextWithHour;
	}


	public final void setModifiedTextWithHour(String modifiedTextWithHour) {
		this.modifiedTextWithHour = modifiedTextWithHour;
	}


	public final String getVersion() {
		return version;
	}


	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getCreatedBy() {
		return createdBy;
	}


	public final void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}


	public final String getCreatedByText() {
		return createdByText;
	}

	
	public final void setCreatedByText(String createdByText) {
		this.createdByText = createdByText;
	}

	
	public final String getModifiedBy() {
		return modifiedBy;
	}

	
	public final void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	
	public final String getModifiedByText() {
		return modifiedByText;
	}

	
	public final void setModifiedByText(String modifiedByText) {
		this.modifiedByText = modifiedByText;
	}

	
	public final boolean isFolder() {
		return isFolder;
	}

	
	public final void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}
	
	public final boolean isContact() {
		return isContact;
	}

	
	public final void setContact(boolean isContact) {
		this.isContact = isContact;
	}


	public final boolean isLink() {
		return isLink;
	}


	public final void setLink(boolean isLink) {
		this.isLink = isLink;
	}


	public final boolean isDiscussion() {
		return isDiscussion;
	}


	public final void setDiscussion(boolean isDiscussion) {
		this.isDiscussion = isDiscussion;
	}


	public final boolean isAllDay() {
		return isAllDay;
	}


	public final void setAllDay(boolean isAllDay) {
		this.isAllDay = isAllDay;
	}


	public final boolean isRecurrent() {
		return isRecurrent;
	}


	public final void setRecurrent(boolean isRecurrent) {
		this.isRecurrent = isRecurrent;
	}


	public final boolean isNew() {
		return isNew;
	}


	public final void setNew(boolean isNew) {
		this.isNew = isNew;
	}


	public final String getFolderChildCount() {
		return folderChildCount;
	}


	public final void setFolderChildCount(String folderChildCount) {
		this.folderChildCount = folderChildCount;
	}


	public final String getItemChildCount() {
		return itemChildCount;
	}


	public final void setItemChildCount(String itemChildCount) {
		this.itemChildCount = itemChildCount;
	}


	public final String getServerPath() {
		return serverPath;
	}


	public final void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}


	public final String getDocIcon() {
		return docIcon;
	}


	public final void setDocIcon(String docIcon) {
		this.docIcon = docIcon;
	}


	public final ItemCommand getUpdateCommand() {
		return updateCommand;
	}


	public final void setUpdateCommand(ItemCommand command) {
		this.updateCommand = command;
	}

	
	public final String getOwshiddenversion() {
		return owshiddenversion;
	}

	
	public final void setOwshiddenversion(String owshiddenversion) {
		this.owshiddenversion = owshiddenversion;
	}


	/**
	 * A null attachment list counts as zero attachments.
	 */
	public final int getAttachmentsCount() {
		return attachment != null ? attachment.size() : 0;
	}

	public final String getFileRef() {
		return fileRef;
	}
	
	
	public final void setFileRef(String fileRef) {
		this.fileRef = fileRef;
	}


	public final String getFileLeafRef() {
		return fileLeafRef;
	}


	public final void setFileLeafRef(String fileLeafRef) {
		this.fileLeafRef = fileLeafRef;
	}
	

    public final Map<String, String> getAttributes() {
        return attributes;
    }


    public final void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
    

    public final String getCheckOutBy() {
        return checkOutBy;
    }

    
    public final void setCheckOutBy(String checkOutBy) {
        this.checkOutBy = checkOutBy;
    }
    
    /**
     * Lookup text of ows_FileRef as stored by setUpBasicsAttributes.
     */
    public final String getItemPath() {
        
        return StringHelper.sharePointLookupText(this.getFileRef());
    }
    
    /**
     * Tries ows_FileDirRef first. If that is empty it uses ows_FileRef with its extension deleted,
     * and if both are empty it uses the list's root folder.
     */
    public final String getFolderPath() {
        
        String r;
        String key = "ows_FileDirRef";
        String text = attributes.get(key);
        if(TextUtils.isEmpty(text)) {
            
            key = "ows_FileRef";
            text = attributes.get(key);
            if(TextUtils.isEmpty(text)) {
                r = list.getRootFolder();
            }
            else {
                r = StringHelper.sharePointLookupText(text);
                r = StringHelper.deletePathExtension(r);
            }
        }
        else {
            r = StringHelper.sharePointLookupText(text);
        }
        
        
        return r;
    }
    
    /**
     * Builds text only for folders that are not discussions; any other item gets "". A count is
     * used only when it is digits-only and greater than zero; a digit string too long for an int
     * makes Integer.parseInt throw NumberFormatException.
     */
    public final String getFolderSubTitle(Context context) {
        StringBuffer r = new StringBuffer();
        Resources res = context.getResources();
        if(this.isFolder && !this.isDiscussion) {
            if(!TextUtils.isEmpty(folderChildCount) && TextUtils.isDigitsOnly(folderChildCount)) {
                int count = Integer.parseInt(folderChildCount);
                if(count > 0){
                    r.append(res.getQuantityString(R.plurals.subfolders, count, count));
                }
            }
            if(!TextUtils.isEmpty(itemChildCount) && TextUtils.isDigitsOnly(itemChildCount)) {
                int count = Integer.parseInt(itemChildCount);
                if(count > 0) {
                    if(r.length() > 0) {
                        String s = res.getString(R.string.subtitle_folder_items);
                        // When both counts are present they are merged through the
                        // subtitle_folder_items format. For example, 2 subfolders and 5 items
                        // combine both plural texts, while 0 subfolders and 5 items gives just the
                        // items text.
                        s = String.format(s, r.toString(), res.getQuantityString(R.plurals.items_count, count, count));
                        return s;
                    }
                    r.append(res.getQuantityString(R.plurals.items_count, count, count));
                }
            }
         
            
        }
        
        return r.toString();
    }

    /**
     * The order matters: setUpBasicsAttributes must run first because it stores the attributes map
     * and resolves the content type that the later steps read.
     */
    public final void loadProperties() {
        
        // first thing is set up common attributes
        setUpBasicsAttributes(this.attributes);
        
        // Get the content Type
        ContentType contentType = this.getContentType();
        
        // Set up description
        parseDescription(attributes, contentType);
        
        // Setting if it is a folder
        String key = "ows_FSObjType";
        String text = this.attributes.get(key);
        
        boolean isFolder = false;
        if(!TextUtils.isEmpty(text)) {
            // The item counts as a folder when ows_FSObjType ends with "1"; a missing value leaves
            // it a non-folder.
            isFolder = text.endsWith("1");
        }
        
        this.setFolder(isFolder);
        
    
        // Setting the title in case of no folder
        if(!isFolder || this.list.getTemplate() == ListTemplate.SPListTemplateDiscussionBoard) {
            
            // Discussion-board folders also take this path. Without a content type no title is
            // parsed here, and the display code falls back later.
            if(contentType != null) {
                
                parseNoFolderItem(attributes, contentType);
            }
        }
        else {
            // Folder title is taken from FileLeafRef
            String title = attributes.get("ows_FileLeafRef");
            // Other folders use the lookup text of ows_FileLeafRef as their title.
            title = ParserHelper.getLookUpText(title);
            this.setTitle(title);
        }
            
            
            // Setting data if it is an folder
            if(this.isFolder()) {
                
                // Child counts are parsed for every folder, including discussion-board folders
                // that also got a content-type title above.
                parseFolderItem(attributes); 
                    
                
        }
    }
    
    /**
     * Requires the list to be set, since it reads the list's content types. Author, editor and
     * checkout user go through sharePointUserToDisplayString, and created and modified dates are
     * parsed by DateHelper.
     */
    public final void setUpBasicsAttributes(Map<String, String> attributes) {
        
        // common
        this.setAttributes(attributes);
        this.setList(this.list);
        this.setID(attributes.get("ows_ID"));
        this.setUrl(attributes.get("ows_URL"));
        this.setCreatedBy(StringHelper.sharePointUserToDisplayString(attributes.get("ows_Author")));
        this.setModifiedBy(StringHelper.sharePointUserToDisplayString(attributes.get("ows_Editor")));
        Date date = DateHelper.dateFromSharePointStringDate(attributes.get("ows_Created"));
        this.setCreatedDate(date);
        date = DateHelper.dateFromSharePointStringDate(attributes.get("ows_Modified"));
        this.setModifiedDate(date);
        this.setCheckOutBy(StringHelper.sharePointUserToDisplayString(attributes.get("ows_CheckoutUser")));
        this.setVersion(attributes.get("ows__UIVersionString"));
        String text = attributes.get("ows_UniqueId");
        text = ParserHelper.getLookUpText(text);
        this.setUniqueId(text);
        this.setDocIcon(attributes.get("ows_DocIcon"));
        this.setOwshiddenversion(attributes.get("ows_owshiddenversion"));
        this.setFileLeafRef(attributes.get("ows_FileLeafRef"));
        this.setFileRef(attributes.get("ows_FileRef"));
        this.setServerPath(attributes.get("ows_ServerUrl"));
        String contentTypeId = attributes.get("ows_ContentTypeId");
        contentTypeId = ParserHelper.getLookUpText(contentTypeId);
        this.setContentTypeId(contentTypeId);
     
        
        // Add something to avoid nulls with item's without content type
        if(TextUtils.isEmpty(contentTypeId) && this.list.getContentTypes().size() > 0) {
            // An item with no content type id borrows the id of the list's first content type, so
            // the lookup below has an id to work with.
            contentTypeId = this.list.getContentTypes().get(0).getID();
            this.setContentTypeId(contentTypeId);
        }
        
        this.setContentType(this.list.getContentType(contentTypeId));
        
        // The contact, link, discussion and calendar flags are only set when an id exists;
        // otherwise they keep their current values, which start out false.
        if (!TextUtils.isEmpty(contentTypeId)) {
            parseContentType(attributes, contentTypeId);
            
        }
        
    }

    /**
     * Sets the contact, link and discussion flags by id prefix. Ids starting "0x0102" also read
     * the all-day and recurrence flags, but only when those values are digits-only; otherwise the
     * flags stay unchanged.
     */
    private void parseContentType(Map<String, String> attributes, String contentTypeId) {
        
        this.setContact(contentTypeId.startsWith("0x0106"));
        this.setLink(contentTypeId.startsWith("0x0105"));
        this.setDiscussion(contentTypeId.startsWith("0x012002"));

        if(contentTypeId.startsWith("0x0102")) {
            String paramText = attributes.get("ows_fAllDayEvent");
            String paramText2 = attributes.get("ows_fRecurrence");
            if(!TextUtils.isEmpty(paramText) && TextUtils.isDigitsOnly(paramText)) {
                this.setAllDay(ParserHelper.sharepointString2Boolean(paramText));
            }
            
            if(!TextUtils.isEmpty(paramText2) && TextUtils.isDigitsOnly(paramText2)) {
                this.setRecurrent(ParserHelper.sharepointString2Boolean(paramText2));
            }
        }
    }

    /**
     * Leaves the description untouched when there is no content type or it names no description
     * field.
     */
    private void parseDescription(Map<String, String> attributes, ContentType contentType) {
        
        if(contentType != null) {
            String formula = contentType.getDescriptionFieldName();
            if(!TextUtils.isEmpty(formula)) {
                this.setDescription(attributes.get(formula));
            }
        }
    }

    /**
     * Reads the title from the attribute named by the content type's title field. In a library the
     * text is cut at the last dot, so "Q3.report.xlsx" gives "Q3.report". Link types keep the part
     * from the comma token on, and an empty survey title becomes the item id.
     */
    private void parseNoFolderItem(Map<String, String> attributes, ContentType contentType) {
        
        String tempText = contentType.getTitleFieldName();
        tempText = attributes.get(tempText);

        
        if(!TextUtils.isEmpty(tempText)) {
            if(this.list.isLibrary()) {
                if(tempText.contains(".")) {
                    this.setTitle(tempText.substring(0, tempText.lastIndexOf('.')));
                }
                else {
                    this.setTitle(tempText);
                }
            }
            else {
                if(contentType.getType() == ContentTypeType.SPContentTypeLink) {
                    this.setTitle(ParserHelper.substringFromToken(",", tempText));
                }
                else {
                    this.setTitle(tempText);
                }
            }
        }
        else if (this.list.getTemplate() == ListTemplate.SPListTemplateSurvey) {
        	this.setTitle(this.getID());
        }
        
        
        // These fallbacks see any title already stored on the item, so one set earlier is kept
        // when the title field was empty.
        if(TextUtils.isEmpty(this.getTitle())) {
            String text = attributes.get("ows_LinkFilename");
            this.setTitle(text);
        }
        
        if( android.text.TextUtils.isEmpty(this.getTitle())){
            String text = attributes.get("ows_Title");
            this.setTitle(text);
        }
        
        String tittle = this.getTitle();
        if(!TextUtils.isEmpty(tittle)) {
            // A title containing "&lt" is only entity-decoded; any other title is only flattened,
            // never both.
            if(tittle.contains("&lt")) {
                this.setTitle(ParserHelper.htmlDecode(tittle));
            }
            else {
                this.setTitle(ParserHelper.flattenHTML(tittle));
            }
        }
    }

    /**
     * Stores the lookup text of ows_FolderChildCount and ows_ItemChildCount; empty values leave
     * the fields as they were.
     */
    private void parseFolderItem(Map<String, String> attributes) {
        String text = attributes.get("ows_FolderChildCount");
        String text2 = attributes.get("ows_ItemChildCount");
        
        if(!TextUtils.isEmpty(text)) {
            this.setFolderChildCount(ParserHelper.getLookUpText(text));
        }
        if(!TextUtils.isEmpty(text2)) {
            this.setItemChildCount(ParserHelper.getLookUpText(text2));
         }
    }
    
    /**
     * Needs the list for its name. The icon name comes from ItemIconHelper, and the file name is
     * derived from the file reference.
     */
    public final ItemDTO getItemDTO() {
        ItemDTO item = new ItemDTO();
        item.setRowId(this.getRowId());
        item.setId(this.getID());
        item.setTitle(this.getTitle());
        item.setListName(this.getList().getName());
        item.setIconName(ItemIconHelper.getItemIconName(this));
        item.setDocument(this.isDocument());
        
        item.setModifiedDate(this.getModifiedDate());
        item.setFileName(this.getFileName());
        item.setDescription(this.getDescription());
        item.setFolder(this.isFolder());
        return item;
    }
    
    /**
     * Converts the raw attribute with ConverterUtils.fieldProperty2Boolean; the map must be set.
     */
    public final Boolean getBooleanValue(String attName) {
        String value = attributes.get(attName);
        return ConverterUtils.fieldProperty2Boolean(value);
    }

    /**
     * Parses the raw attribute with the same DateHelper method used for ows_Created and
     * ows_Modified.
     */
    public final Date getDateValue(String attName) {
        String value = attributes.get(attName);
        return DateHelper.dateFromSharePointStringDate(value);
    }

	/**
	 * Read from the "Etag" key, which has no ows_ prefix.
	 */
	public final String getEtag() {
		return attributes.get("Etag");
	}

	public final boolean getDownloadError() {
		return downloadError;
	}

	public final void setDownloadError(boolean downloadError) {
		this.downloadError = downloadError;
	}

	public final boolean isSyncMustDownloadDocs() {
		return syncMustDownloadDocs;
	}

	public final void setSyncMustDownloadDocs(boolean syncMustDownloadDocs) {
		this.syncMustDownloadDocs = syncMustDownloadDocs;
	}
	
	/**
	 * Concatenates the list name and the unique id, so list "Docs" and id "X" give "DocsX".
	 * String.concat throws NullPointerException when uniqueId is null.
	 */
	public final String getKey() {
		String k = getList().getName();
        k = k.concat(this.getUniqueId());
		return k;
	}
	
	/**
	 * Splits the raw attribute into values with ConverterUtils.fieldProperty2StringArray.
	 */
	public final ArrayList<String> getChoiceValue(String attributeName) {
        ArrayList<String> r = null;
        String attr = this.getAttributes().get(attributeName);
        r = ConverterUtils.fieldProperty2StringArray(attr);
     
        return r;
    }
	
	/**
	 * Delegates to the content type, passing this item and the pending edits, so contentType must
	 * be non-null.
	 */
	public final ArrayList<String> getEmptyRequiredFields(Map<String, Object> modifiedFields) {
	    return this.contentType.getEmptyRequiredFields(this, modifiedFields);
	}



     
}
