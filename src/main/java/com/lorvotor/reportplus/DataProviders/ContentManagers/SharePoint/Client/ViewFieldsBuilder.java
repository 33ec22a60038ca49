/*
 * Joins the CAML of each FieldRefElement, in list order, into one ViewFields element. Two fields
 * give the opening tag, both fragments and the closing tag, while an empty list gives an empty
 * string.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.util.List;

public final class ViewFieldsBuilder
{
    private List<FieldRefElement> viewFields;

    public ViewFieldsBuilder(List<FieldRefElement> viewFields)
    {
        this.viewFields = viewFields;
    }

    public String build()
    {
        StringBuilder sb = new StringBuilder();
        if(viewFields.size() > 0)
        {
            sb.append("<ViewFields>");
            for (FieldRefElement f : viewFields)
            {
                sb.append(f.getCAML());
            }
            sb.append("</ViewFields>");
        }
        return(sb.toString());
    }
}
