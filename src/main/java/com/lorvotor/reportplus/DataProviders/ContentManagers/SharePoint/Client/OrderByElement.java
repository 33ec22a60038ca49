/*
 * Represents an OrderBy element that holds FieldRef children, with its own attributes kept by the
 * CamlElement base. getCAML writes the start tag, then each child's CAML in insertion order, then
 * the end tag. The setters store their flags as "true" or "false" attribute text.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderByElement extends CamlElement {

    private static final String ATTR_OVERRIDE = "Override";
    private static final String ATTR_USE_INDEX_FOR_ORDER_BY = "UseIndexForOrderBy";
    public static final String NODE_NAME = "OrderBy";

    /**
     * getFieldRefs returns this list itself, so callers that change it change the output.
     */
    private ArrayList<FieldRefElement> mFieldRefs;

    public OrderByElement() {
        mFieldRefs = new ArrayList<>();
    }

    public OrderByElement(HashMap<String, String> pAttributes) {
        super(pAttributes);
        mFieldRefs = new ArrayList<>();
    }

    public OrderByElement(HashMap<String, String> pAttributes, ArrayList<FieldRefElement> pFieldRefs) {
        super(pAttributes);
        // The list is copied, so later changes to the caller's list are not seen here.
        this.mFieldRefs = new ArrayList<>(pFieldRefs);
    }

    public ArrayList<FieldRefElement> getFieldRefs() {
        return mFieldRefs;
    }

    public void addFieldRef(FieldRefElement fieldRef) {
        mFieldRefs.add(fieldRef);
    }

    public void setOverride(boolean pOverride) {
        addAttribute(ATTR_OVERRIDE, Boolean.toString(pOverride));
    }

    public void setUseIndexForOrderBy(boolean pUseIndexForOrderBy) {
        addAttribute(ATTR_USE_INDEX_FOR_ORDER_BY, Boolean.toString(pUseIndexForOrderBy));
    }

    @Override
    public String getCAML() {
        StringBuilder caml = new StringBuilder();
        caml.append(startTag(false));
        for (FieldRefElement fieldRef : mFieldRefs) {
            caml.append(fieldRef.getCAML());
        }
        caml.append(endTag());
        return caml.toString();
    }

    @Override
    public String nodeName() {
        return NODE_NAME;
    }

}
