/*
 * Base for quick filter rows: it keeps the FilterModel whose filter the row reads and changes.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import com.lorvotor.reportplus.UI.Filtering.DataCardBase;

public class QuickFiltersDataCardBase extends DataCardBase {

    FilterModel _filter;
    public QuickFiltersDataCardBase(int hierarchyLevel, FilterModel filter) {
        super(hierarchyLevel);
        _filter = filter;
    }

}
