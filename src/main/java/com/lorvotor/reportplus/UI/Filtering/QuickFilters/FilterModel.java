/*
 * Wraps either a tabular Field paired with its QuickFilter or an XMLA dimension element, giving
 * the quick-filter UI one view of its filter, sorting, labels and dynamic flag. The tabular
 * constructor sets _field and _quickFilter, the XMLA constructor sets only _xmlaElement, and every
 * accessor takes its XMLA branch whenever _field is null. getFilter and several other getters
 * create a default ALL_VALUES filter on the backing object when none exists, so reading can change
 * the model. Static helpers build model lists from a data spec, optionally on cloned fields or
 * elements, and applyFilters and applyXmlaFilters copy the edited state back onto the originals by
 * name.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.DashboardStringRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaDimensionEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.DateRange;
import com.lorvotor.reportplus.DashboardModel.DateTimeFilter;
import com.lorvotor.reportplus.DashboardModel.Field;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.FormattingSpec;
import com.lorvotor.reportplus.DashboardModel.NumberFilter;
import com.lorvotor.reportplus.DashboardModel.QuickFilter;
import com.lorvotor.reportplus.DashboardModel.StringFilter;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.TimeFilter;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DashboardModel.XmlaDateFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaDimensionElement;
import com.lorvotor.reportplus.DashboardModel.XmlaFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchy;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.DashboardModel.XmlaNumberFilterRule;
import com.lorvotor.reportplus.DashboardModel.XmlaRegularFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaSet;
import com.lorvotor.reportplus.DashboardModel.XmlaStringFilterRule;
import com.lorvotor.reportplus.UI.Dashboard.DashboardUtils;
import com.lorvotor.reportplus.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterModel {
    private Field _field;
    /**
     * Picks the filter subclass from the field's data type: DATE and DATE_TIME share
     * DateTimeFilter, and any type without its own case falls back to StringFilter. Every result
     * starts as ALL_VALUES, so a newly created filter leaves all values in.
     */
    private static Filter createEmptyFilter(Field field) {
        Filter filter = null;
        switch(field.fieldType) {
            case NUMBER:
                filter = new NumberFilter();
                break;
            case STRING1:
                filter = new StringFilter();
                break;
            case TIME:
                filter = new TimeFilter();
                break;
            case DATE_TIME:
            case DATE:
                filter = new DateTimeFilter();
                break;
            default:
                filter = new StringFilter();
                break;
        }
        filter.filterType = DashboardFilterEnumType.ALL_VALUES;
        return filter;
    }

    /**
     * Set only by the XMLA constructor; being non-null is what isXmlaField reports.
     */
    private XmlaDimensionElement _xmlaElement;

    /**
     * Tabular model; the quick filter carries the isDynamic flag that isDynamic and setIsDynamic
     * read and write.
     */
    public FilterModel(Field field, QuickFilter quickFilter) {
        _field = field;
        _quickFilter = quickFilter;
    }

    /**
     * XMLA model; _field and _quickFilter stay null, so every accessor takes its XMLA branch and
     * the dynamic flag lives on the element's xmlaFilter.
     */
    public FilterModel(XmlaDimensionElement xmlaElement) {
        _xmlaElement = xmlaElement;
    }

    /**
     * Never returns null for either kind of model: a missing filter is created and stored on the
     * backing object first, so later calls and the apply helpers see that same instance.
     */
    public Filter getFilter() {
        if(_field != null) {
            if(_field.filter == null) {
                _field.filter = createEmptyFilter(_field);
            }
            return _field.filter;
        } else {
            // An existing XmlaFilter whose inner filter is null is replaced whole, so its other
            // settings, such as isDynamic, go back to their defaults.
            if(_xmlaElement.xmlaFilter == null || _xmlaElement.xmlaFilter.filter == null) {
                _xmlaElement.xmlaFilter = createXmlaFilter(_xmlaElement);
            }
            return _xmlaElement.xmlaFilter.filter;
        }
    }

    /**
     * For XMLA the wrapper is created first if absent, so elementType, uniqueName and dataType are
     * filled before the given filter is stored. Null is stored as given, and the next getFilter
     * call then builds a default filter in its place.
     */
    public void setFilter(Filter filter) {
        if(_field != null) {
            _field.filter = filter;
        } else {
            if(_xmlaElement.xmlaFilter == null) {
                _xmlaElement.xmlaFilter = createXmlaFilter(_xmlaElement);
            }
            _xmlaElement.xmlaFilter.filter = filter;
        }
    }
    /**
     * XMLA types come from the wrapper, created on demand, so a new wrapper reports DATE for date
     * dimensions and STRING1 for all others.
     */
    public DashboardDataType getFieldType(){
        if(_field != null) return _field.fieldType;
        if(_xmlaElement.xmlaFilter == null) {
            _xmlaElement.xmlaFilter = createXmlaFilter(_xmlaElement);
        }
        return _xmlaElement.xmlaFilter.dataType;
    }

    /**
     * This name is the matching key used by equals, applyFilters and applyXmlaFilters: the XMLA
     * unique name or the tabular field name.
     */
    public String getFieldName() {
        return _field == null ? _xmlaElement.uniqueName : _field.fieldName;
    }
    /**
     * Prefers the user-set label and falls back to the field name or caption when the label is
     * null or empty.
     */
    public String getFieldDisplayLabel(){
        if(_field != null){
            return StringUtils.isNullOrEmpty(_field.fieldLabel) ? _field.fieldName : _field.fieldLabel;
        } else {
            return StringUtils.isNullOrEmpty(_xmlaElement.userCaption) ? _xmlaElement.caption : _xmlaElement.userCaption;
        }
    }

    public boolean isXmlaField() {
        return _xmlaElement != null;
    }

    public boolean isNumericXmlaFilter() {
        // Goes through getFilter, so this check may create and store the default filter.
        Filter filter = getFilter();
        return (filter instanceof XmlaRegularFilter) && ((XmlaRegularFilter)filter).filterRule instanceof XmlaNumberFilterRule;
    }

    /**
     * On a tabular model the element is null, and null fails every instanceof test, so DIMENSION
     * is returned.
     */
    public DashboardXmlaElementType getXmlaElementType() {
        return getXmlaElementType(_xmlaElement);
    }

    public String getXmlaElementUniqueName() {
        return _xmlaElement == null ? null : _xmlaElement.uniqueName;
    }

    public boolean isCalculated() {
        return _field == null ? false : _field.isCalculated;
    }

    /**
     * Sorting by label exists only on XMLA elements; tabular models report false and the setter
     * ignores them.
     */
    public boolean isFieldSortingByLabel() {
        return _xmlaElement != null ? _xmlaElement.fieldSortingByLabel : false;
    }

    public void setFieldSortingByLabel(boolean sortingByLabel) {
        if(_xmlaElement != null)
            _xmlaElement.fieldSortingByLabel = sortingByLabel;
    }

    /**
     * Unlike getFieldDisplayLabel this has no fallback and may return null or empty; applyFilters
     * copies this raw value back onto the field.
     */
    public String getFieldLabel(){
        return _field == null ? _xmlaElement.userCaption : _field.fieldLabel;
    }
    
     /**
      * Set only by the tabular constructor; holds the isDynamic flag for tabular models.
      */
     private QuickFilter _quickFilter; 
    /**
     * The quick filter wins when present. The XMLA branch reads the flag without creating a
     * wrapper, so a missing wrapper reads as false and setIsDynamic then does nothing.
     */
    public boolean isDynamic(){
        if(_quickFilter != null) return _quickFilter.isDynamic;
        if(_xmlaElement != null && _xmlaElement.xmlaFilter != null) return _xmlaElement.xmlaFilter.isDynamic;
        return false;
    }

    public void setIsDynamic(boolean isDynamic){
        if(_quickFilter != null) _quickFilter.isDynamic = isDynamic;
        else if (_xmlaElement != null && _xmlaElement.xmlaFilter != null) _xmlaElement.xmlaFilter.isDynamic = isDynamic;
    }
    
    public DashboardSortingType getSorting(){
        return _field == null ? _xmlaElement.sorting : _field.sorting;
    }
    

    public void setSorting(DashboardSortingType sorting) {
        if(_field != null) {
            _field.sorting = sorting;
        } else {
            _xmlaElement.sorting = sorting;
        }
    }
    
    /**
     * getFilter creates an ALL_VALUES filter when none exists, so a model with no filter yet
     * counts as unfiltered.
     */
    public boolean isFiltered(){
        return (getFilter()).filterType != DashboardFilterEnumType.ALL_VALUES;
    }
    
    public ConditionalFormattingSpec getConditionalFormatting(){
        return _field == null ? null : _field.conditionalFormatting;
    }
    

    /**
     * Compares the cheap properties first (name, filter type, sorting, sort-by-label), then
     * compares values only for SELECTED_VALUES and FILTER_BY_RULE. Both models may gain default
     * filters as a side effect of getFilter.
     */
    @Override
    public boolean equals(Object o){
        if(!(o instanceof FilterModel)) return false;
        FilterModel f = (FilterModel) o;
        if(!getFieldName().equals(f.getFieldName())) return false;
        
        DashboardFilterEnumType fType1 = getFilter().filterType;
        DashboardFilterEnumType fType2 = f.getFilter().filterType;
        
        if(fType1 != fType2) return false;
        
        if(getSorting() != f.getSorting()) return false;
        
        if(isFieldSortingByLabel() != f.isFieldSortingByLabel()) return false;
        
        // These two types carry no values, so equal properties so far are enough.
        if(fType1 == DashboardFilterEnumType.ALL_VALUES || fType1 == DashboardFilterEnumType.FILTER_EMPTY_VALUES)
            return true;
        
        if(fType1 == DashboardFilterEnumType.SELECTED_VALUES){
            Filter f1 = getFilter();
            Filter f2 = f.getFilter();
            // A null list and an empty list both count as length 0 and are equal. Values are
            // compared by position, so [a, b] against [b, a] fails at index 0.
            int len1 = f1.selectedValues == null ? 0 : f1.selectedValues.size();
            int len2 = f2.selectedValues == null ? 0 : f2.selectedValues.size();
            if(len1 != len2) return false;
            if(len1 == 0) return true;
            
            for(int i=0;i<len1;i++){
                FilterValue fv1 = f1.selectedValues.get(i);
                FilterValue fv2 = f2.selectedValues.get(i);
                if(!filterValuesAreEquals(fv1, fv2)) return false;
            }
            return true;
            
        } else if(fType1 == DashboardFilterEnumType.FILTER_BY_RULE) {
            Filter f1 = getFilter();
            Filter f2 = f.getFilter();
            // Filters of different classes cannot hold the same rule, so they are unequal before
            // any cast is tried.
            if(!f1.getClass().equals(f2.getClass())) return false;
            if(f1 instanceof NumberFilter){
                NumberFilter nf1 = (NumberFilter) f1;
                NumberFilter nf2 = (NumberFilter) f2;
                if(nf1.ruleType != nf2.ruleType) return false;
                // Average rules and NONE take no operand, so an equal rule type is enough; every
                // other rule also compares the value, with null equal only to null.
                switch(nf1.ruleType){
                    case BELOW_AVERAGE:
                    case ABOVE_AVERAGE:
                    case NONE:
                        return true;
                }
                return nf1.value == null ? nf2.value == null : nf1.value.equals(nf2.value);
            }
            else if(f1 instanceof StringFilter){
                StringFilter sf1 = (StringFilter) f1;
                StringFilter sf2 = (StringFilter) f2;
                if (sf1.ruleType != sf2.ruleType) return false;
                // NONE carries no text, so the value is compared only for real string rules.
                if (sf1.ruleType == DashboardStringRuleType.NONE) return true;
                return sf1.value == null ? sf2.value == null : sf1.value.equals(sf2.value);
                
            } else if(f1 instanceof DateTimeFilter) {
                DateTimeFilter df1 = (DateTimeFilter) f1;
                DateTimeFilter df2 = (DateTimeFilter) f2;
                
                if(df1.ruleType != df2.ruleType) return false;
                // Only CUSTOM_RANGE holds a range, so any other shared rule type is equal, and the
                // fiscal-year start month is checked only for custom ranges.
                if(df1.ruleType != DashboardDateRuleType.CUSTOM_RANGE) return true;
                if(df1.dateFiscalYearStartMonth != df2.dateFiscalYearStartMonth) return false;
                
                DateRange r1 = df1.customDateRange;
                DateRange r2 = df2.customDateRange;
                if(r1 == null)
                    return r2 == null;
                else if (r2 == null)
                    return false;
                // Two null ranges are equal and one null range is not; from and to are then
                // compared with equals on the first range.
                return r1.from.equals(r2.from) && r1.to.equals(r2.to);
            } else if(f1 instanceof TimeFilter) {
                TimeFilter tf1 = (TimeFilter) f1;
                TimeFilter tf2 = (TimeFilter) f2;
                
                if(tf1.ruleType != tf2.ruleType) return false;
                // Same scheme as date filters, without a fiscal month: only a custom time range is
                // compared.
                if(tf1.ruleType != DashboardTimeRuleType.CUSTOM_RANGE) return true;
                DateRange r1 = tf1.customTimeRange;
                DateRange r2 = tf2.customTimeRange;
                if(r1 == null)
                    return r2 == null;
                else if (r2 == null)
                    return false;
                return r1.from.equals(r2.from) && r1.to.equals(r2.to);
                
            } else if (f1 instanceof XmlaRegularFilter) {
                XmlaRegularFilter x1 = (XmlaRegularFilter) f1;
                XmlaRegularFilter x2 = (XmlaRegularFilter) f2;
                // The number branch mirrors the tabular NumberFilter comparison, after confirming
                // the other side's rule is also a number rule.
                if(x1.filterRule instanceof XmlaNumberFilterRule) {
                    if(!(x2.filterRule instanceof XmlaNumberFilterRule)) return false;
                    XmlaNumberFilterRule nf1 = (XmlaNumberFilterRule) x1.filterRule;
                    XmlaNumberFilterRule nf2 = (XmlaNumberFilterRule) x2.filterRule;
                    if(nf1.ruleType != nf2.ruleType) return false;
                    switch(nf1.ruleType){
                        case BELOW_AVERAGE:
                        case ABOVE_AVERAGE:
                        case NONE:
                            return true;
                    }
                    return nf1.value == null ? nf2.value == null : nf1.value.equals(nf2.value);
                } else if (x1.filterRule instanceof XmlaStringFilterRule) {
                    // Mismatched rule kinds on the two sides are unequal.
                    if(!(x2.filterRule instanceof XmlaStringFilterRule)) return false;

                    XmlaStringFilterRule sf1 = (XmlaStringFilterRule) x1.filterRule;
                    XmlaStringFilterRule sf2 = (XmlaStringFilterRule) x2.filterRule;
                    if (sf1.ruleType != sf2.ruleType) return false;
                    if (sf1.ruleType == DashboardStringRuleType.NONE) return true;
                    return sf1.value == null ? sf2.value == null : sf1.value.equals(sf2.value);
                }
            } else if(f1 instanceof XmlaDateFilter) {
                XmlaDateFilter df1 = (XmlaDateFilter) f1;
                XmlaDateFilter df2 = (XmlaDateFilter) f2;

                if(df1.ruleType != df2.ruleType) return false;
                // Unlike the tabular DateTimeFilter, the fiscal-year start month is not compared
                // here.
                if(df1.ruleType != DashboardDateRuleType.CUSTOM_RANGE) return true;
                DateRange r1 = df1.customDateRange;
                DateRange r2 = df2.customDateRange;
                if(r1 == null)
                    return r2 == null;
                else if (r2 == null)
                    return false;
                return r1.from.equals(r2.from) && r1.to.equals(r2.to);
            }
        }
        
        // Reached for any filter type other than the four handled above, for a rule filter class
        // not listed, and for XMLA regular rules that are neither number nor string rules.
        return false;
    }

    /**
     * Two null values are equal; otherwise the first value's equals decides.
     */
    public static boolean filterValuesAreEquals(FilterValue f1, FilterValue f2) {
        if(f1.value != null) {
            return f1.value.equals(f2.value);
        }
        else{
            return f2.value == null;
        }
    }
    public FormattingSpec getFormattingSpec(){
        return _field == null ? null : _field.formatting;
    }
        
    
    /**
     * Keeps the order of the quick filters and drops any whose field name matches no field, so the
     * result can be shorter than quickFilters. Null or empty quickFilters give an empty list. With
     * cloning, each model wraps a copy, so edits reach the real field only through applyFilters.
     */
    public static List<FilterModel> getFiltersFromFields(List<Field> fields, List<QuickFilter> quickFilters, boolean cloning) {
        List<FilterModel> filters = new ArrayList<FilterModel>();
        if(quickFilters != null && quickFilters.size() > 0) {
            for(QuickFilter qf : quickFilters) {
                Field field = getField(qf.fieldName, fields);
                if(field != null) {
                    if (cloning) {
                        // The cloned field is still paired with the original QuickFilter, so
                        // setIsDynamic changes the real quick filter even in cloning mode.
                        Field clonedField = (Field) DashboardUtils.clone(field);
                        filters.add(new FilterModel(clonedField,qf));
                    } else {
                        filters.add(new FilterModel(field, qf));
                    }
                }
            }
        }
        return filters;
    }

    /**
     * Wraps every element in order, on copies when cloning; null or empty input gives an empty
     * list.
     */
    public static List<FilterModel> getFiltersFromXmlaElements(List<XmlaDimensionElement> elements, boolean cloning) {
        List<FilterModel> filters = new ArrayList<FilterModel>();
        if(elements != null && elements.size() > 0) {
            for(XmlaDimensionElement e : elements) {
                if(cloning) {
                    XmlaDimensionElement clonedElement = (XmlaDimensionElement) DashboardUtils.clone(e);
                    filters.add(new FilterModel(clonedElement));
                } else {
                    filters.add(new FilterModel(e));
                }
            }
        }
        return filters;
    }

    /**
     * For each field, the first model with the same name wins; fields with no model stay
     * unchanged.
     */
    public static void applyFilters(List<Field> fields, List<FilterModel> filters) {
        for(Field field : fields) {
            FilterModel filter = null;
            for(FilterModel f : filters) {
                if(field.fieldName.equals(f.getFieldName())) {
                    filter = f;
                    break;
                }
            }
            if(filter != null)
            {
                // Assigns the model's filter object itself, so field and model share one instance
                // afterwards; getFilter creates a default filter if the model had none.
                field.filter = filter.getFilter();
                field.fieldLabel = filter.getFieldLabel();
                field.sorting = filter.getSorting();
            }
        }
    }

    public static void applyXmlaFilters(List<XmlaDimensionElement> xmlaElements, List<FilterModel> filters) {
        for (XmlaDimensionElement xmlaElement : xmlaElements) {
            FilterModel filter = null;
            for (FilterModel f : filters) {
                if (xmlaElement.uniqueName.equals(f.getFieldName())) {
                    filter = f;
                    break;
                }
            }
            if (filter != null) {
                // Reads the wrapper straight from the model's element rather than through
                // getFilter, so a model whose wrapper was never created copies null.
                xmlaElement.xmlaFilter = filter._xmlaElement.xmlaFilter;
                xmlaElement.sorting = filter.getSorting();
                xmlaElement.fieldSortingByLabel = filter.isFieldSortingByLabel();
            }
        }

    }

    /**
     * Returns the first field whose name equals fieldName exactly, or null when none does.
     */
    public static Field getField(String fieldName, List<Field> fields) {
        for(Field field : fields) {
            if(field.fieldName.equals(fieldName))
                return field;
        }
        return null;
    }

    /**
     * Transposed specs look the field up in transposedFields. Like getFiltersFromFields, quick
     * filters whose field is not found are skipped, so the index counts the listed filters and
     * must be in range; any other data spec type yields null.
     */
    public static FilterModel getFilter(Widget widget, int index) {
        FilterModel model = null;
        if(widget.dataSpec instanceof TabularDataSpec) {
            TabularDataSpec dataSpec = (TabularDataSpec) widget.dataSpec;
            // Builds the whole model list on every call only to take one entry from it.
            model = getFiltersFromFields(dataSpec.isTransposed ? dataSpec.transposedFields : dataSpec.fields, dataSpec.quickFilters, false).get(index);
        } else if(widget.dataSpec instanceof XmlaDataSpec) {
            XmlaDataSpec dataSpec = (XmlaDataSpec) widget.dataSpec;
            // No clone here, so edits through this model change the spec's element directly.
            model = new FilterModel(dataSpec.filters.get(index));
        }
        return model;

    }

     private static boolean isEmptyList(List<?> list) {
        return list == null || list.size() == 0;
    }
    
    /**
     * Short label for the chosen values. Selected values [East, West] give "East *", a single
     * [East] gives "East", and rule-based filters give an empty string.
     */
    public String getDescriptionFromSelectedValues(String emptyDescription) {
        
        Filter filter = getFilter();
        // Filters that let every value through, and a selection with no values, show the caller's
        // emptyDescription instead.
        if(filter.filterType == DashboardFilterEnumType.ALL_VALUES ||
               filter.filterType == DashboardFilterEnumType.FILTER_EMPTY_VALUES  ||
                (filter.filterType == DashboardFilterEnumType.SELECTED_VALUES && isEmptyList(filter.selectedValues))){
            return emptyDescription;
            
        } else if(filter.filterType == DashboardFilterEnumType.SELECTED_VALUES){
            List<FilterValue> selectedValues = filter.selectedValues;
            FilterValue filterValue = selectedValues.get(0);
            if(selectedValues.size() > 1){
                return filterValue.name + " *";
            } else {
                return filterValue.name;
            }
        } else {
            return "";
        }
    }
    /**
     * Fills elementType and uniqueName from the element; date dimensions get a DATE-typed
     * XmlaDateFilter, all others a STRING1-typed XmlaRegularFilter, both starting as ALL_VALUES.
     */
    private XmlaFilter createXmlaFilter(XmlaDimensionElement xmlaElement) {
        XmlaFilter xmlaFilter = new XmlaFilter();
        xmlaFilter.elementType = getXmlaElementType(xmlaElement);
        xmlaFilter.uniqueName = xmlaElement.uniqueName;
        if (xmlaElement.dimensionType == DashboardXmlaDimensionEnumType.DATE) {
            xmlaFilter.dataType = DashboardDataType.DATE;
            XmlaDateFilter filter = new XmlaDateFilter();
            filter.filterType = DashboardFilterEnumType.ALL_VALUES;
            xmlaFilter.filter = filter;
        } else {
            xmlaFilter.dataType = DashboardDataType.STRING1;
            XmlaRegularFilter filter = new XmlaRegularFilter();
            filter.filterType = DashboardFilterEnumType.ALL_VALUES;
            xmlaFilter.filter = filter;
        }
        return xmlaFilter;
    }

    /**
     * The tests run in order and the first matching class wins; anything matching none, including
     * null, counts as DIMENSION.
     */
    private DashboardXmlaElementType getXmlaElementType(XmlaDimensionElement xmlaElement) {
        return (xmlaElement instanceof XmlaSet) ? DashboardXmlaElementType.SET :
                    (xmlaElement instanceof XmlaHierarchyLevel) ? DashboardXmlaElementType.LEVEL :
                        (xmlaElement instanceof XmlaHierarchy) ? DashboardXmlaElementType.HIERARCHY :
                                                                 DashboardXmlaElementType.DIMENSION;
    }
}
