/*
 * Models one content type of a list by matching its content type ID string against known prefixes
 * to get a ContentTypeType. From that kind, the owning list's template and the attached fields, it
 * decides whether items are documents or folders, which item attributes hold a title or
 * description, which actions to offer, and which required fields are still empty.
 * getContentTypeFromId only picks the class; the caller then fills the instance through
 * initializeFromSerialization or the setters and attaches the list and the fields. The resolved
 * kind is cached in the type field after the first successful lookup.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.CollectionUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContentType {

    public static final String CONTENT_TYPE_ID = "ContentTypeID";

    /**
     * Each ID constant is a prefix: an ID belongs to a kind when it starts with that constant, so
     * a derived ID such as "010101" (Form) also starts with "0101" (Document), and every lookup
     * must test the longer, narrower prefix first.
     */
    public static final String DocumentTypeID = "0101"; //Document
    public static final String FormTypeID = "010101"; //Document - Form
    public static final String PictureTypeID = "010102"; //Document - Picture
    public static final String UnknownDocumentTypeID = "010104"; //Document - Unknown file type
    public static final String EventTypeID = "0102"; //Event
    public static final String IssueTypeID = "0103"; //Issue
    public static final String AnnouncementTypeID = "0104"; //Announcement
    public static final String LinkTypeID = "0105"; //Link
    public static final String ContactTypeID = "0106"; //Contact
    public static final String MessageTypeID = "0107"; //Message
    public static final String TaskTypeID = "0108"; //Task
    public static final String WikiTypeID = "010108"; //Wiki page

    public static final String PostTypeID = "0110"; //Post
    public static final String CommentTypeID = "0111"; //Comment
    public static final String DiscussionTypeID = "012002"; //Blog Discussion
    public static final String EastAsiaContactTypeID = "0116"; //East-Asia contact
    public static final String FolderTypeID = "0120"; //Folder
    public static final String MeetingAttendeesID = "0026"; //Meeting Attendee
    public static final String MeetingAgendaID = "00D9"; // Agenda
    /**
     * These three constants carry a "0x" prefix, so getType trims them before comparing them with
     * the already trimmed ID.
     */
    public static final String WorkflowTaskTypeID = "0x010801"; //Workflow Task
    public static final String AdministrativeTaskTypeID = "0x010802"; //Site Migration Task
    public static final String WorkflowHistoryTypeID = "0x0109"; //Workflow History
    public static final String SystemMasterPageTypeID = "0101000F1C8B9E0EB4BE489F09807B2C53288F"; //System Master Page
    public static final String BasicPageTypeID = "010109"; //Basic Page
    public static final String LinkToDocumentTypeID = "01010A"; //Link to Document
    public static final String MasterPageTypeID = "010105"; //Master page
    public static final String PageTypeID = "010100C568DB52D9D0A14D9B2FDCC96666E9F2"; //Page
    public static final String SystemPageLayoutTypeID = "01010007FF3E057FA8AB4AA42FCB67B453FFC1"; //System Page Layout
    public static final String DublinCoreColumnsTypeID = "01010B"; //Dublin Core Columns
    public static final String ReportBuilderReportTypeID = "010100C3676CDFA2F24E1D949A8BF2B06F6B8B"; // Report
    public static final String ReportDataSourceTypeID = "0101007DFDDF56F8A9492DAA9366B83A95B3A0"; // Report Data Source
    public static final String ReportBuilderModelTypeID = "010100D8704AF8ED734F4088724751E0F2727D"; // Report Builder Model
    public static final String ListViewStyleTypeID = "010100734778F2B7DF462491FC91844AE431CF"; // List Style View File


    private String id;
    /**
     * SPContentTypeUnknown doubles as the not-yet-computed marker for the cache kept by getType.
     */
    private ContentTypeType type = ContentTypeType.SPContentTypeUnknown;
    private String name;
    private String group;
    private String description;
    private String version;
    private String documentTemplate;
    private boolean hidden;
    /**
     * Must be set before getTitleFieldName and getActions, and before getType whenever an ID falls
     * through to the external list check.
     */
    private List list;
    /**
     * Set through setFields; the scans in getTitleFieldName, getDescriptionFieldName, getField and
     * getEmptyRequiredFields need it non-null, while getRequiredFields accepts null.
     */
    private java.util.List<Field> fields;
    /**
     * Holds the same map object passed to initializeFromSerialization, not a copy, and is returned
     * as is by getAttributes.
     */
    private Map<String, String> attributes;

    protected ContentType() {
    }

    //region Initialization
    public final void initializeFromSerialization(Map<String, String> atts, String docTempl) {
        // Keys read are "ID", "Name", "Group", "Description" and "Version"; a key absent from the
        // map leaves that property null.
        this.attributes = atts;
        String cTypeId = atts.get("ID");
        // The cached type is not reset here, so this should run before the first getType call.
        setID(cTypeId);
        setName(atts.get("Name"));
        setGroup(atts.get("Group"));
        setDescription(atts.get("Description"));
        setVersion(atts.get("Version"));
        this.documentTemplate = docTempl;
    }

    private boolean containsField(String fieldKey) {
        // Used only by getType, to require a "URL" field before treating a document as a document
        // link.
        Field f = CollectionUtils.getField(fieldKey, this.fields);
        return f != null;
    }
    //endregion

    //region Static methods
    public static ContentType getContentTypeFromId(String id) {
        // Chooses the class only; the ID is not stored on the result, so the caller still has to
        // set it, for example through initializeFromSerialization.
        ContentType contentType;
        // isEmpty covers null and "", and getTrimmedLength covers whitespace-only IDs such as "
        // "; both yield a plain ContentType.
        if (TextUtils.isEmpty(id) || (TextUtils.getTrimmedLength(id) == 0)) {
            contentType = new ContentType();
        } else {
            id = trimContentTypeId(id);
            // Order matters: "012002" (Discussion) also starts with "0120" (Folder), and the Form,
            // Page and Wiki IDs all start with "0101" (Document), so these are tested before the
            // broader prefixes.
            if (id.startsWith(ContentType.DiscussionTypeID))
                contentType = new DiscussionContentType ();
            else if (id.startsWith(ContentType.FolderTypeID))
                contentType = new FolderContentType ();
            else if (id.startsWith(ContentType.FormTypeID))
                contentType = new FormContentType ();
            else if (id.startsWith(ContentType.PageTypeID))
                contentType = new PageContentType ();
            else if (id.startsWith(ContentType.WikiTypeID))
                contentType = new WikiContentType ();
            else if (id.startsWith(ContentType.DocumentTypeID))
                contentType = new DocumentContentType ();
            else
                contentType = new ContentType ();
        }

         return contentType;
    }

    public static final String trimContentTypeId(String id) {
        // Strips one leading "0x", so "0x0120" becomes "0120"; any other ID is returned unchanged.
        // The ID must not be null.
        if (id.startsWith("0x")) {
            //IDs can come with a prefix "0x"
            id = id.substring(2);
        }
        return id;
    }
    //endregion

    //region Accessors
    public final ContentTypeType getType() {

        // Once a lookup has produced a kind other than Unknown, that kind is returned without
        // re-reading the ID, list or fields.
        if (this.type != ContentTypeType.SPContentTypeUnknown)
            return type;

        // The "0x" is removed only from this local copy; the stored ID keeps its original form.
        String id = ContentType.trimContentTypeId(this.id);

        // Branch order encodes prefix specificity: Discussion precedes Folder, the workflow and
        // administrative task prefixes precede Task ("0108"), and every document-derived prefix
        // precedes the general "0101" branch at the end.
        if (id.startsWith(ContentType.AnnouncementTypeID)) {
            type = ContentTypeType.SPContentTypeAnnouncement;
        } else if (id.startsWith(ContentType.CommentTypeID)) {
            type = ContentTypeType.SPContentTypeComment;
        } else if (id.startsWith(ContentType.ContactTypeID)) {
            type = ContentTypeType.SPContentTypeContact;
        } else if (id.startsWith(ContentType.DiscussionTypeID)) {
            type = ContentTypeType.SPContentTypeDiscussion;
        } else if (id.startsWith(ContentType.EastAsiaContactTypeID)) {
            type = ContentTypeType.SPContentTypeContact;
        } else if (id.startsWith(ContentType.EventTypeID)) {
            type = ContentTypeType.SPContentTypeEvent;
        } else if (id.startsWith(ContentType.FolderTypeID)) {
            type = ContentTypeType.SPContentTypeFolder;
        } else if (id.startsWith(ContentType.FormTypeID)) {
            type = ContentTypeType.SPContentTypeForm;
        } else if (id.startsWith(ContentType.IssueTypeID)) {
            type = ContentTypeType.SPContentTypeIssue;
        } else if (id.startsWith(ContentType.LinkTypeID)) {
            type = ContentTypeType.SPContentTypeLink;
        } else if (id.startsWith(ContentType.MessageTypeID)) {
            type = ContentTypeType.SPContentTypeMessage;
        } else if (id.startsWith(ContentType.PictureTypeID)) {
            type = ContentTypeType.SPContentTypePicture;
        } else if (id.startsWith(ContentType.PostTypeID)) {
            type = ContentTypeType.SPContentTypePost;
        } else if (id.startsWith(ContentType.trimContentTypeId(ContentType.WorkflowTaskTypeID))) {
            type = ContentTypeType.SPContentTypeWorkflowTask;
        } else if (id.startsWith(ContentType.trimContentTypeId(ContentType.AdministrativeTaskTypeID))) {
            type = ContentTypeType.SPContentTypeAdministrativeTask;
        } else if (id.startsWith(ContentType.trimContentTypeId(ContentType.WorkflowHistoryTypeID))) {
            type = ContentTypeType.SPContentTypeWorkflowHistory;
        } else if (id.startsWith(ContentType.TaskTypeID)) {
            type = ContentTypeType.SPContentTypeTask;
        } else if (id.startsWith(ContentType.UnknownDocumentTypeID)) {
            // The unknown-file-type document ID resolves to plain Document rather than to a kind
            // of its own.
            type = ContentTypeType.SPContentTypeDocument;
        } else if (id.startsWith(ContentType.WikiTypeID)) {
            type = ContentTypeType.SPContentTypeWiki;
        } else if (id.startsWith(ContentType.MeetingAttendeesID)) {
            type = ContentTypeType.SPContentTypeMeetingAttendee;
        } else if (id.startsWith(ContentType.MeetingAgendaID)) {
            type = ContentTypeType.SPContentTypeMeetingAgenda;
        } else if (list.getTemplate() == ListTemplate.SPListTemplateExternalList) {
            type = ContentTypeType.SPContentTypeExternal;
        } else if (id.startsWith(ContentType.PageTypeID)) {
            type = ContentTypeType.SPContentTypePage;
        } else if (id.startsWith(ContentType.LinkToDocumentTypeID)) {
            type = ContentTypeType.SPContentTypeLinkToDocument;
        } else if (id.startsWith(ContentType.MasterPageTypeID)) {
            type = ContentTypeType.SPContentTypeMasterPage;
        } else if (id.startsWith(ContentType.SystemMasterPageTypeID)) {
            type = ContentTypeType.SPContentTypeSystemMasterPage;
        } else if (id.startsWith(ContentType.BasicPageTypeID)) {
            type = ContentTypeType.SPContentTypeBasicPage;
        } else if (id.startsWith(ContentType.SystemPageLayoutTypeID)) {
            type = ContentTypeType.SPContentTypeSystemPageLayout;
        } else if (id.startsWith(ContentType.DublinCoreColumnsTypeID)) {
            type = ContentTypeType.SPContentTypeDublinCoreColumns;
        } else if (id.startsWith(ContentType.ReportBuilderReportTypeID)) {
            type = ContentTypeType.SPContentTypeReportBuilder;
        } else if (id.startsWith(ContentType.ReportDataSourceTypeID)) {
            type = ContentTypeType.SPContentTypeReportDataSource;
        } else if (id.startsWith(ContentType.ReportBuilderModelTypeID)) {
            type = ContentTypeType.SPContentTypeReportBuilderModel;
        } else if (id.startsWith(ContentType.ListViewStyleTypeID)) {
            type = ContentTypeType.SPContentTypeListViewStyle;
        } else if (id.startsWith(ContentType.DocumentTypeID)) {
            // A document whose template path ends with "/NewLink.aspx" and that has a "URL" field
            // is a document link; any other "0101" ID is a plain document.
            if (this.getDocumentTemplate() != null &&
                this.getDocumentTemplate().endsWith("/NewLink.aspx") &&
                this.containsField("URL")) {
                type = ContentTypeType.SPContentTypeDocumentLink;
            } else { //Document - Various
                type = ContentTypeType.SPContentTypeDocument;
            }
        }

        // An ID matching no prefix leaves the kind Unknown, which is not treated as cached, so the
        // whole chain runs again on the next call.
        return type;
    }

    public final boolean isDocument() {
        // Only Picture, Document, Form and Wiki count as documents; document links, pages and the
        // other "0101"-derived kinds return false.
        switch (getType()) {
            case SPContentTypePicture:
            case SPContentTypeDocument:
            case SPContentTypeForm:
            case SPContentTypeWiki:
                return true;
            case SPContentTypePage:
            case SPContentTypeAnnouncement:
            case SPContentTypeComment:
            case SPContentTypeContact:
            case SPContentTypeDiscussion:
            case SPContentTypeDocumentLink:
            case SPContentTypeEvent:
            case SPContentTypeExternal:
            case SPContentTypeFolder:
            case SPContentTypeIssue:
            case SPContentTypeLink:
            case SPContentTypeLinkToDocument:
            case SPContentTypeMasterPage:
            case SPContentTypeMessage:
            case SPContentTypePost:
            case SPContentTypeSystemMasterPage:
            case SPContentTypeBasicPage:
            case SPContentTypeSystemPageLayout:
            case SPContentTypeDublinCoreColumns:
            case SPContentTypeMeetingAgenda:
            case SPContentTypeMeetingAttendee:
            case SPContentTypeTask:
            case SPContentTypeWorkflowTask:
            case SPContentTypeAdministrativeTask:
            case SPContentTypeReportBuilder:
            case SPContentTypeReportDataSource:
            case SPContentTypeReportBuilderModel:
            case SPContentTypeListViewStyle:
            case SPContentTypeUnknown:
            case SPContentTypeWorkflowHistory:
            case SPContentTypeDocumentSet:
                return false;
        }
        // The switch lists every current constant, so this line satisfies the compiler and covers
        // any constant added to the enum later.
        return false;
    }

    public final boolean isFolder() {
        // Tests the ID prefix directly instead of calling getType, so the result ignores the list
        // template and also holds for Discussion IDs, because "012002" starts with "0120".
        String id = ContentType.trimContentTypeId(this.id);
        return id.startsWith(ContentType.FolderTypeID);
    }

    public final String getTitleFieldName() {
    	String nameField;
    	// The meeting objective and meeting attendee list templates take precedence over the
    	// content type itself.
    	if (list.getTemplate() == ListTemplate.SPListTemplateMeetingObjectives) {
    		nameField = "ows_Objective";
    	} else if (list.getTemplate() == ListTemplate.SPListTemplateMeetingAttendees) {
    		nameField = "ows_NameDisplay";
    	} else if (this.isDocument() || this.isFolder()) {
    		nameField = "ows_LinkFilename";
        } else {
            switch (getType()) {
                case SPContentTypeAnnouncement:
                    nameField = "ows_Title";
                    break;
                case SPContentTypeComment:
                    nameField = "ows_Title";
                    break;
                case SPContentTypeContact:
                    nameField = "ows_Title";
                    break;
                case SPContentTypeDiscussion:
                    nameField = "ows_LinkDiscussionTitle";
                    break;
                case SPContentTypeDocumentLink:
                    nameField = "ows_LinkFilename";
                    break;
                case SPContentTypeEvent:
                    nameField = "ows_Title";
                    break;
                case SPContentTypeExternal:
                    // External items have no title attribute, so callers receive null here.
                    nameField = null;
                    break;
                case SPContentTypeIssue:
                    nameField = "ows_Title";
                    break;
                case SPContentTypeLink:
                    nameField = "ows_URL";
                    break;
                case SPContentTypeMessage:
                    nameField = "ows_Body";
                    break;
                case SPContentTypePost:
                    nameField = "ows_LinkTitle";
                    break;
                case SPContentTypeTask:
                case SPContentTypeWorkflowTask:
                case SPContentTypeAdministrativeTask:
                    nameField = "ows_Title";
                    break;
                default: {
                    // Starts from the ID attribute, then takes whichever of Title, NameOrTitle or
                    // LinkFilenameNoMenu appears first in the field list rather than using a fixed
                    // priority; for example, fields [NameOrTitle, Title] yield "ows_NameOrTitle".
                    nameField = "ows_ID";

                    for (Field f : this.fields) {
                        if (f.getName().equals("Title")) {
                            nameField = "ows_Title";
                            break;
                        } else if (f.getName().equals("NameOrTitle")) {
                            nameField = "ows_NameOrTitle";
                            break;
                        } else if (f.getName().equals("LinkFilenameNoMenu")) {
                            nameField = "ows_LinkFilenameNoMenu";
                            break;
                        }
                    }
                    break;
                }
            }
    	}
        return nameField;
    }

    public final String getDescriptionFieldName() {
        // Stays null when the kind is neither Comment nor Form and no Notes, Comments or Body
        // field exists.
        String descField = null;
        switch (getType()) {
            case SPContentTypeComment:
                descField = "ows_Body";
                break;
            case SPContentTypeForm:
                descField = "ows_Title0";
                break;
            default: {
                // As in getTitleFieldName, the first matching field in list order wins.
                for (Field f : this.fields) {
                    if (f.getName().equals("Notes")) {
                        descField = "ows_Notes";
                        break;
                    } else if (f.getName().equals("Comments")) {
                        descField = "ows_Comments";
                        break;
                    } else if (f.getName().equals("Body")) {
                        descField = "ows_Body";
                        break;
                    }
                }
                break;
            }
            }
        return descField;
    }

    public final String getID() {
        return id;
    }

    public final void setID(String id) {
        // Does not clear the cached type, so once getType has produced a kind, a later ID change
        // does not alter it.
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getGroup() {
        return group;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getDocumentTemplate() {
        return documentTemplate;
    }

    public final void setDocumentTemplate(String documentTemplate) {
        this.documentTemplate = documentTemplate;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final List getList() {
        return list;
    }

    public final void setList(List list) {
        this.list = list;
    }

    public final java.util.List<Field> getFields() {
        // Returns the stored list itself, so changes a caller makes to it are seen by every method
        // here.
        return this.fields;
    }

    public final Field getField(String attName) {
        // Matches on the attribute name, the form such as "ows_Title" that
        // fieldExistsAndIsRequired passes in, not on getName; returns the first match or null.
        for (Field f : fields) {
            if (f.getAttributeName().equals(attName)) {
                return f;
            }
        }
        return null;
    }

    public final void setFields(java.util.List<Field> fields) {
        this.fields = fields;
    }
    //endregion

    //region Methods
    public boolean allowAdd() {
        // The base type refuses adds; subclasses such as DocumentContentType and
        // DiscussionContentType override this.
        return false;
    }

    //Can be overriden if needed:
    public java.util.List<ContentAction> getActions(Content aContent) {
        // A new list is built on every call so that overriding subclasses can append their own
        // actions to it.
        java.util.List<ContentAction> actions = new ArrayList<ContentAction>();
        actions.add(new ContentAction(aContent, ActionGroup.Properties, CommandId.ViewItemDetail));
        if (list.getTemplate() != ListTemplate.SPListTemplateExternalList) { //External lists can be viewed but not edited
            actions.add(new ContentAction(aContent, ActionGroup.Properties, CommandId.EditItem));
        }
        return actions;
    }

    public final Map<String, String> getAttributes() {
        return attributes;
    }

    //If fields is null, this means that no additional information has been added, so it is impossible to determine which fields are required.
    //In this case, this method returns an empty collection.
    public final ArrayList<Field> getRequiredFields() {
        ArrayList<Field> result = new ArrayList<Field>();
        java.util.List<Field> fields = this.getFields();
        if (fields != null) {
            for (Field f : fields) {
                if (f.isRequired()) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    public final boolean fieldExistsAndIsRequired(String fieldName) {
        // Also requires the field to be editable, so a required read-only field returns false.
        Field fld = getField(fieldName);
        return fld != null && fld.isRequired() && fld.isEditable();
    }

    public final Map<String, Object> buildInitialAddAttributesMap(String aFileName) {
        // The extension is removed once and the resulting base name is reused for every key below.
        String fileName = PathUtils.removeFileExtension(aFileName);
        Map<String, Object> attributes = new HashMap<String, Object>();
        // Non-document kinds get an empty map. Lookups use "ows_"-prefixed attribute names while
        // the map keys drop that prefix; for example, a required, editable "ows_Title" field and
        // "plan.docx" put "Title" → "plan".
        if (isDocument()) {
            if (fieldExistsAndIsRequired("ows_FileLeafRef")) {
                attributes.put("FileLeafRef", fileName);
            }
            if (fieldExistsAndIsRequired("ows_NameOrTitle")) {
                attributes.put("NameOrTitle", fileName);
            }
            if (fieldExistsAndIsRequired("ows_Title")) {
                attributes.put("Title", fileName);
            }
        }
        return attributes;
    }

    public final ArrayList<String> getEmptyRequiredFields(Item item, Map<String, Object> modifiedFields) {
        ArrayList<String> emptyFields = new ArrayList<String>();

        // A null item means a new item is being validated, which switches to new-form visibility
        // and to default values for untouched fields.
        boolean addingItem = (item == null);

        // Requires both fields and modifiedFields to be non-null.
        for (Field f : this.getFields()) {
            if ((addingItem ? f.showInNewForm() : f.showInEditForm()) &&
                    f.isRequired() && f.isEditable()) {

                String fieldId = f.getName();

                Object value;
                // Precedence: a pending edit keyed by field name wins, then the item's stored
                // value keyed by attribute name, then the field default.
                if (modifiedFields.containsKey(fieldId)) {
                    value = modifiedFields.get(fieldId);
                } else if (item != null) {
                    value = item.getAttributes().get(f.getAttributeName());
                } else {
                    value = f.getDefaultValue();
                }

                // The result collects display names, not field or attribute names.
                if (f.isEmptyValue(value)) {
                    //Empty
                    emptyFields.add(f.getDisplayName());
                }
            }
        }

        return emptyFields;
    }

    //endregion
}
