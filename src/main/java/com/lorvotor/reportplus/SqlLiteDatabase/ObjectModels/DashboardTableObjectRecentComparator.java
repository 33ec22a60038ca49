/*
 * Sorts dashboards by last access, newest first, placing never-accessed ones (null date) ahead of
 * dated ones; two nulls tie.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

import java.util.Comparator;

public class DashboardTableObjectRecentComparator implements Comparator<DashboardTableObject> {
    @Override
    public int compare(DashboardTableObject lhs, DashboardTableObject rhs) {
        int result = 0;
        if (lhs.lastAccessDate == null){
            if (rhs.lastAccessDate != null)
                result = -1;
        }else if (rhs.lastAccessDate == null){
            result = 1;
        }else{
            long lhsLastAccess = lhs.lastAccessDate.getTime();
            long rhsLastAccess = rhs.lastAccessDate.getTime();
            if(lhsLastAccess != rhsLastAccess){
                // A later time sorts earlier: lhs 1000 ms against rhs 2000 ms returns 1, so rhs
                // comes first.
                result = lhsLastAccess < rhsLastAccess ? 1 : -1;
            }
        }

        return result;
    }
}
