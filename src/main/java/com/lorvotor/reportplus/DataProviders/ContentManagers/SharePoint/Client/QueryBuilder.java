/*
 * Assembles the inner CAML of a list query from equality rules and an optional ordering. Callers
 * chain addEq and addOrderBy, then build writes the ordering first and the rules inside a single
 * Where element.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.FieldType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;

import java.io.IOException;
import java.util.ArrayList;

public final class QueryBuilder {

    private static final String QUERY_BUILDER_TAG = "QueryBuilder";

    private ArrayList<WhereRule> whereRules = new ArrayList<>();
    private OrderByElement orderBy;


    public QueryBuilder addEq(String fieldRef, FieldType fieldType, String value) {
        whereRules.add(new WhereRule(WhereRule.Condition.Eq, fieldRef, fieldType, value));
        return this;
    }

    /**
     * A view with no ordering yields an empty OrderBy, and any ordering that is set gets the
     * override flag. With no earlier call, a failed parse leaves no ordering, so setOverride is
     * skipped.
     */
    public QueryBuilder addOrderBy(View pView, boolean pOverride) {
        String sOrderBy = pView.getOrderBy();
        if (TextUtils.isEmpty(sOrderBy)) {
            orderBy = new OrderByElement();
        } else {
            OrderByElementParser orderByParser = new OrderByElementParser();
            try {
                orderBy = orderByParser.parseFromString(sOrderBy);
            } catch (ServiceException | IOException e) {
                // an unparsable OrderBy leaves the current ordering unchanged
            }
        }
        if(orderBy != null) {
            orderBy.setOverride(pOverride);
        }
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();

        if(orderBy != null) {
            String caml = orderBy.getCAML();
            sb.append(caml);
        }
        // Rules are concatenated in the order added, with no element combining them; with no rules
        // Where is left out, so an empty builder gives "".
        if (whereRules.size() > 0) {
            sb.append("<Where>");
            {
                for (WhereRule r : whereRules) {
                    sb.append(r.getCAML());
                }
            }
            sb.append("</Where>");
        }
        return sb.toString();
    }
}
