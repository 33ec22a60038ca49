/*
 * Immutable outcome of resolving a SharePoint model object: a ResultCode, an optional localized
 * message and the Element found, if any.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Element;

public final class ModelObjectResolveResult {

    private ResultCode resultCode;

    private String localizedMessage;

    private Element modelObject;

    public ModelObjectResolveResult(ResultCode resultCode, String localizedMessage, Element modelObjectOrNull) {
        this.resultCode = resultCode;
        this.localizedMessage = localizedMessage;
        this.modelObject = modelObjectOrNull;
    }

    public ModelObjectResolveResult(ResultCode resultCode, String localizedMessage) {
        this(resultCode, localizedMessage, null);
    }

    /**
     * Derives the code from the element: non-null gives FOUND, null gives NOT_FOUND, with no
     * message.
     */
    public ModelObjectResolveResult(Element modelObjectOrNull) {
        this(modelObjectOrNull != null ? ResultCode.FOUND : ResultCode.NOT_FOUND, null, modelObjectOrNull);
    }

    public ModelObjectResolveResult(ResultCode resultCode) {
        this(resultCode, null);
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public Element getModelObject() {
        return modelObject;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    /**
     * SITE_NOT_FOUND and UNKNOWN_OBJECT_TYPE are only set through the constructors that take an
     * explicit code.
     */
    public enum ResultCode {
        NOT_FOUND,
        FOUND,
        SITE_NOT_FOUND,
        UNKNOWN_OBJECT_TYPE
    }
}
