/*
 * Holds the metadata of one SharePoint list column. The metadata is filled by
 * initializeFromSerialization from the attribute map of a parsed Field element and then queried by
 * form and list code. The parse sets inherited FieldBase properties (name, type, defaults,
 * decimals, multi-value) alongside the display and editing flags kept here. It also keeps the raw
 * map, so setDefaultValueFromList can later overwrite its default entries. getDecimals and
 * isEditable derive their answers from the parsed state. getDecimals also consults the owning
 * List, which must be set with setList for its task-list rule to apply.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class Field extends FieldBase {
    /**
     * Used by initializeFromSerialization when MaxLength is absent or not all digits; for example,
     * a missing MaxLength yields 255.
     */
    private static final int DEFAULT_MAX_LENGTH = 255;

    public static final String FIELD_ETAG = "Etag";

    /**
     * Key under which the attribute map carries all choice values in one string; the parse splits
     * it on CHOICES_SEPARATOR into the choices list.
     */
    public static final String CHOICES_ATTRIBUTE_NAME = "_choices";
    public static final String CHOICES_SEPARATOR = "\n";

    /**
     * Owning list whose template getDecimals reads; while it is null, the task-list rule in
     * getDecimals is skipped.
     */
    private List list;

    public final List getList() {
        return list;
    }

    public final void setList(List list) {
        this.list = list;
    }

    private String id;

    public final String getID() {
        return id;
    }

    public final void setID(String value) {
        this.id = value;
    }

    private String colName;

    public final String getColName() {
        return colName;
    }

    public final void setColName(String value) {
        this.colName = value;
    }

    private int ordinal;

    public final int getOrdinal() {
        return ordinal;
    }

    public final void setOrdinal(int value) {
        this.ordinal = value;
    }

    private boolean isReserved;

    public final boolean isReserved() {
        return isReserved;
    }

    public final void setReserved(boolean value) {
        this.isReserved = value;
    }

    private boolean hidden;

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        this.hidden = value;
    }

    private boolean readOnly;

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final void setReadOnly(boolean value) {
        this.readOnly = value;
    }

    private boolean sealed;

    public final boolean isSealed() {
        return sealed;
    }

    public final void setSealed(boolean value) {
        this.sealed = value;
    }

    private boolean showInDisplayForm;

    public final boolean isShowInDisplayForm() {
        return showInDisplayForm;
    }

    public final void setShowInDisplayForm(boolean value) {
        this.showInDisplayForm = value;
    }

    private boolean showInEditForm;

    public final boolean showInEditForm() {
        return showInEditForm;
    }

    public final void setShowInEditForm(boolean value) {
        this.showInEditForm = value;
    }

    private boolean showInFileDlg;

    public final boolean isShowInFileDlg() {
        return showInFileDlg;
    }

    public final void setShowInFileDlg(boolean value) {
        this.showInFileDlg = value;
    }

    private boolean showInNewForm;

    public final boolean showInNewForm() {
        return showInNewForm;
    }

    public final void setShowInNewForm(boolean value) {
        this.showInNewForm = value;
    }

    private int maxLength;

    public final int getMaxLength() {
        return maxLength;
    }

    public final void setMaxLength(int value) {
        this.maxLength = value;
    }

    private boolean richText;

    public final boolean isRichText() {
        return richText;
    }

    public final void setRichText(boolean value) {
        this.richText = value;
    }

    private String richTextMode;

    public final String getRichTextMode() {
        return richTextMode;
    }

    public final void setRichTextMode(String value) {
        this.richTextMode = value;
    }

    private String lookupList;

    public final String getLookupList() {
        return lookupList;
    }

    public final void setLookupList(String value) {
        this.lookupList = value;
    }

    private String userList;

    public final String getUserList() {
        return userList;
    }

    public final void setUserList(String value) {
        this.userList = value;
    }

    private String userShowField;

    public final String getUserShowField() {
        return userShowField;
    }

    public final void setUserShowField(String value) {
        this.userShowField = value;
    }

    private int textWidth;

    public final int getTextWidth() {
        return textWidth;
    }

    public final void setTextWidth(int value) {
        this.textWidth = value;
    }

    private boolean useTextWidth;

    public final boolean isUseTextWidth() {
        return useTextWidth;
    }

    public final void setUseTextWidth(boolean value) {
        this.useTextWidth = value;
    }

    /**
     * Internal names that mark a column as reserved. initializeFromSerialization compares the Name
     * attribute case-sensitively against this list, and isEditable then rejects reserved columns.
     * getReservedFields returns this list itself rather than a copy.
     */
    private static final java.util.List<String> reservedFields = new ArrayList<String>(Arrays.asList(new String[]{

            "_CheckinComment",
            "_CopySource",
            "_UIVersionString",
            "Attachments",
            "Author",
            "BdcIdentity",
            "BodyAndMore",
            "CheckoutUser",
            "ContentType",
            "Created",
            "Created_x0020_By",
            "DiscussionTitle",
            "DocIcon",
            "Edit",
            "Editor",
            "EmailPostLink",
            "EmailSender",
            "FileSizeDisplay",
            "ID",
            "LinkDiscussionTitle",
            "LinkDiscussionTitleNoMenu",
            "LinkFilename",
            "LinkFilenameNoMenu",
            "LinkTitle",
            "LinkTitleNoMenu",
            "ModerationComments",
            "Modified",
            "Modified_x0020_By",
            "ParentLeafName",
            "ParentVersionString",
            "Permalink",
            "PostID",
            "Preview",
            "PreviewOnForm",
            "ReplyNoGif",
            "RequiredField",
            "SelectedFlag",
            "Threading",
            "Thumbnail",
            "URLNoMenu",
            "URLwMenu",
            "NameOverloaded",
            "NameDisplay",
            "NameDisplayLink",
            "LinkObjectiveNoMenu"
    }));
    /**
     * Raw attribute map from initializeFromSerialization; setDefaultValueFromList writes into it,
     * so it must be set and modifiable before that call.
     */
    private Map<String, String> attributes;

    public final Map<String, String> getAttributes() {
        return attributes;
    }

    public final void setAttributes(Map<String, String> value) {
        this.attributes = value;
    }


    /**
     * Choice values split from the choices attribute; stays null when that attribute is empty or
     * absent.
     */
    private java.util.List<String> choices;

    public final java.util.List<String> getChoices() {
        return choices;
    }

    public final void setChoices(java.util.List<String> value) {
        this.choices = value;
    }

    public static java.util.List<String> getReservedFields() {
        return reservedFields;
    }

    /**
     * A column is editable only when it is not reserved, hidden or read-only, and has a non-empty
     * type other than Computed (compared ignoring case). For example, a visible Text column
     * passes, while a column whose type is the empty string fails.
     */
    public final boolean isEditable() {
        boolean result = !isReserved() && !isHidden() && !isReadOnly();
        if (result) {
            String type = getType();
            result = !TextUtils.isEmpty(type) && !type.equalsIgnoreCase("Computed");
        }
        return result;
    }


    /***
     * Initializes a Field from the attributes map of a CAML deserialized Field element.
     Parse the information regarding this field and set the appropriate properties properly.
     *
     * @param atts Map<String, String> attributes - deserialized CAML Field element
     */
    public final void initializeFromSerialization(Map<String, String> atts) {
        // The whole map is kept before parsing so later code and setDefaultValueFromList can reach
        // attributes not copied into properties.
        setAttributes(atts);

        String hidden = atts.get("Hidden");
        // Hidden is true only for a case-insensitive TRUE; an absent attribute or any other text
        // gives false.
        setHidden((hidden != null) && hidden.equalsIgnoreCase("TRUE"));
        setName(atts.get("Name"));
        setDisplayName(ParserHelper.getStringProperty(atts, "DisplayName", ""));
        setID(atts.get("ID"));
        String type = atts.get("Type");
        // A missing Type is stored as the empty string, so getType is not null after parsing; the
        // local type stays null, and the later checks guard it with TextUtils.isEmpty.
        if (type == null) {
            setType("");
        }
        else {
            setType(type);
        }

        // Requires a Name attribute: with none, concat receives null and throws
        // NullPointerException. For example, Name Title gives ows_Title, the key getDecimals and
        // setDefaultValueFromList match against.
        setAttributeName("ows_".concat(getName()));

        String row = atts.get("RowOrdinal");
        // A RowOrdinal that is not all digits leaves the ordinal unchanged, 0 on a new instance.
        if (row != null && TextUtils.isDigitsOnly(row)) {
            setOrdinal(Integer.parseInt(row));
        }

        setColName(atts.get("ColName"));
        // LookupMulti, MultiChoice and UserMulti are always multi-value; other types follow the
        // Mult attribute, and when that is empty the flag keeps its previous value.
        if (!TextUtils.isEmpty(type) && (type.equals("LookupMulti") || type.equals("MultiChoice") || type.equals("UserMulti"))) {
            setMultiValue(true);
        }
        else {
            String multVal = atts.get("Mult");
            if (!TextUtils.isEmpty(multVal)) {
                setMultiValue(multVal.equalsIgnoreCase("TRUE"));
            }
        }


        // Only FileLeafRef gets a fallback column name, title, when ColName is missing or empty.
        if (TextUtils.isEmpty(getColName())) {
            if (getName().equals("FileLeafRef")) {
                setColName("title");
            }
        }

        if (reservedFields.contains(getName())) {
            setReserved(true);
        }

        setFormat(atts.get("Format"));

        // ReadOnly here, and Required, Sealed, Percentage, RichText and FillInChoice below, are
        // only ever switched on by a case-insensitive TRUE; other values leave the flag unchanged
        // rather than clearing it.
        String readOnly = atts.get("ReadOnly");
        if (!TextUtils.isEmpty(readOnly)) {
            if (readOnly.equalsIgnoreCase("TRUE")) {
                setReadOnly(true);
            }
        }

        String requiredValue = atts.get("Required");
        if (!TextUtils.isEmpty(requiredValue)) {
            if (requiredValue.equalsIgnoreCase("TRUE")) {
                setRequired(true);
            }
        }

        String sealedValue = atts.get("Sealed");
        if (!TextUtils.isEmpty(sealedValue)) {
            if (sealedValue.equalsIgnoreCase("TRUE")) {
                setSealed(true);
            }
        }

        String showInDisplayFormValue = atts.get("ShowInDisplayForm");
        // The four show-in flags default the other way: a missing or empty attribute, or TRUE,
        // turns them on, and only another explicit value such as FALSE leaves them off on a new
        // instance.
        if (TextUtils.isEmpty(showInDisplayFormValue) || showInDisplayFormValue.equalsIgnoreCase("TRUE")) {
            setShowInDisplayForm(true);
        }

        String showInEditFormValue = atts.get("ShowInEditForm");
        if (TextUtils.isEmpty(showInEditFormValue) || showInEditFormValue.equalsIgnoreCase("TRUE")) {
            setShowInEditForm(true);
        }

        String showInFileDlgValue = atts.get("ShowInFileDlg");
        if (TextUtils.isEmpty(showInFileDlgValue) || showInFileDlgValue.equalsIgnoreCase("TRUE")) {
            setShowInFileDlg(true);
        }

        String showInNewFormValue = atts.get("ShowInNewForm");
        if (TextUtils.isEmpty(showInNewFormValue) || showInNewFormValue.equalsIgnoreCase("TRUE")) {
            setShowInNewForm(true);
        }

        String decimalsValue = atts.get("Decimals");
        // Decimals without a numeric value are stored as -1, which getDecimals later turns into 2
        // unless the task-list rule gives 0.
        if (!TextUtils.isEmpty(decimalsValue) && TextUtils.isDigitsOnly(decimalsValue)) {
            int decimals = Integer.parseInt(decimalsValue);
            setDecimals(decimals);
        }
        else {
            setDecimals(-1);
        }

        String numLinesValue = atts.get("NumLines");
        // NumLines falls back to 0, and MaxLength below to DEFAULT_MAX_LENGTH, under the same
        // non-empty, all-digits check.
        if (!TextUtils.isEmpty(numLinesValue) && TextUtils.isDigitsOnly(numLinesValue)) {
            int numLines = Integer.parseInt(numLinesValue);
            setNumLines(numLines);
        }
        else {
            setNumLines(0);
        }

        String maxLengthValue = atts.get("MaxLength");
        if (!TextUtils.isEmpty(maxLengthValue) && TextUtils.isDigitsOnly(maxLengthValue)) {
            int maxLength = Integer.parseInt(maxLengthValue);
            setMaxLength(maxLength);
        }
        else {
            setMaxLength(DEFAULT_MAX_LENGTH);
        }

        // Min and Max are stored as raw strings with no numeric parsing.
        setMax(atts.get("Max"));

        setMin(atts.get("Min"));

        String percentageValue = atts.get("Percentage");
        if (!TextUtils.isEmpty(percentageValue)) {
            if (percentageValue.equalsIgnoreCase("TRUE")) {
                setPercentage(true);
            }
        }

        String richTextValue = atts.get("RichText");
        if (!TextUtils.isEmpty(richTextValue)) {
            if (richTextValue.equalsIgnoreCase("TRUE")) {
                setRichText(true);
            }
        }

        // The raw mode is stored first, then an empty one is replaced by Compatible. FullHtml also
        // forces rich text on, so RichText FALSE with RichTextMode FullHtml still ends with
        // isRichText true.
        String richTextMode = atts.get("RichTextMode");
        setRichTextMode(richTextMode);
        if (TextUtils.isEmpty(richTextMode)) {
            setRichTextMode("Compatible");
        }
        else if (richTextMode.equals("FullHtml")) {
            setRichText(true);
        }

        // Default value, formula and formula value are stored separately;
        // FieldBase.getDefaultValue chooses among them when read.
        setDefaultValue(atts.get(DEFAULT_VALUE_ATTRIBUTE_NAME));
        setDefaultFormula(atts.get(DEFAULT_FORMULA_ATTRIBUTE_NAME));
        setDefaultFormulaValue(atts.get(DEFAULT_FORMULA_VALUE_ATTRIBUTE_NAME));
        String choices = atts.get(CHOICES_ATTRIBUTE_NAME);
        // Splitting uses String.split, so a value of Red, newline, Blue, newline gives the two
        // choices Red and Blue because trailing empty parts are dropped.
        if (!TextUtils.isEmpty(choices)) {
            String[] choicesArray = choices.split(CHOICES_SEPARATOR);
            setChoices(new ArrayList<String>(Arrays.asList(choicesArray)));
        }

        String choiceFillInValue = atts.get("FillInChoice");
        if (!TextUtils.isEmpty(choiceFillInValue)) {
            if (choiceFillInValue.equalsIgnoreCase("TRUE")) {
                setChoiceFillIn(true);
            }
        }

        // Lookup, LookupMulti and Facilities read List and ShowField as lookup settings, with
        // ShowField defaulting to title. User and UserMulti read the same keys into the user list
        // and show field, plus the selection mode and scope. Other types leave all of these unset.
        if (!TextUtils.isEmpty(type) && (type.equals("Lookup") || type.equals("LookupMulti") || type.equals("Facilities"))) {
            setLookupList(atts.get("List"));
            setLookupShowField(atts.get("ShowField"));

            if (TextUtils.isEmpty(getLookupShowField())) {
                setLookupShowField("title");
            }

        }
        else if (!TextUtils.isEmpty(type) && (type.equals("User") || type.equals("UserMulti"))) {
            setUserList(atts.get("List"));
            setUserShowField(atts.get("ShowField"));

            setUserSelectionMode(atts.get("UserSelectionMode"));
            setUserSelectionScope(atts.get("UserSelectionScope"));
        }
    }

    @Override
    public final int getDecimals() {
        // Starts from the stored count. PercentComplete on a task or project task list always gets
        // 0, and an unset -1 becomes 2. For example, Decimals absent on a Number field is stored
        // as -1 and reported as 2, while Decimals 3 stays 3.
        int d = super.getDecimals();
        if (getAttributeName().equals("ows_PercentComplete") && list != null && (list.getTemplate() == ListTemplate.SPListTemplateProjectTasks || list.getTemplate() == ListTemplate.SPListTemplateTasks)) {
            d = 0;
        }
        else if (d == -1) {
            d = 2;
        }
        return d;
    }

    /**
     * Copies the default value, formula and formula value of the matching column in list (looked
     * up by this field's attribute name) into both this field's properties and its attribute map.
     * Nothing changes when the list has no fields or no match; a missing source entry copies null.
     */
    public final void setDefaultValueFromList(List list) {
        if (list.getFields() != null) {
            Field listField = list.getField(getAttributeName());
            if (listField != null) {
                String listDefaultValue = listField.getAttributes().get("_defaultValue");
                getAttributes().put("_defaultValue", listDefaultValue);
                setDefaultValue(listDefaultValue);

                String listDefaultFormula = listField.getAttributes().get("_defaultFormula");
                getAttributes().put("_defaultFormula", listDefaultFormula);
                setDefaultFormula(listDefaultFormula);

                String listDefaultFormulaValue = listField.getAttributes().get("_defaultFormulaValue");
                getAttributes().put("_defaultFormulaValue", listDefaultFormulaValue);
                setDefaultFormulaValue(listDefaultFormulaValue);
            }
        }
    }

    /**
     * Null, a String that is empty after trimming, and an empty List count as empty; any other
     * object never does. For example, three spaces is empty, while Integer 0 is not.
     */
    public final boolean isEmptyValue(Object value) {
        boolean isEmpty = false;

        if (value == null) {
            return true;
        }

        if (value instanceof String) {
            String sValue = (String)value;
            isEmpty = (sValue.trim().length() == 0);
        } else if (value instanceof java.util.List) {
            java.util.List<?> lValue = (java.util.List<?>)value;
            isEmpty = (lValue.size() == 0);
        }

        return isEmpty;
    }
}
