/*
 * Wraps one Result line from a batched UpdateListItems XML reply: its error code, error text and
 * row attributes. A code equal to the no-error constant means success, and one other code marks a
 * conflict. The no-argument constructor builds a success result with no error text and null row
 * attributes.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.Map;

/**
 * Represents a line data "Result" from the returned XML after an "UpdateListItems" call (batched)
 */
public final class UpdateListItemsResponse {

    public static final String ERROR_CODE_NO_ERROR = "0x00000000";
    private static final String CONFLICT_ERROR = "0x81020015";

    private String mErrorCode;

    private String mErrorText;

    private Map<String, String> mZRowAttributes;

    public UpdateListItemsResponse(String errorCode, String errorText, Map<String, String> zRowAttributes) {
        this.mErrorCode = errorCode;
        this.mErrorText = errorText;
        this.mZRowAttributes = zRowAttributes;
    }

    public UpdateListItemsResponse() {
        this.mErrorCode = ERROR_CODE_NO_ERROR;
        this.mErrorText = null;
    }

    public boolean isSuccess() {
        // compareTo returns 0 here only for equal strings, so any code other than the no-error
        // constant counts as failure.
        return this.mErrorCode.compareTo(ERROR_CODE_NO_ERROR) == 0;
    }

    public boolean isConflictError() {
        return this.mErrorCode.equals(CONFLICT_ERROR);
    }

    public String getErrorText() {
        return this.mErrorText;
    }

    public Map<String, String> getZRowAttributes() {
        return mZRowAttributes;
    }
}
