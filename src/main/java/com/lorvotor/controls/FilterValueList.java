/*
 * Carries a list of filter values together with a flag that says whether all data is included.
 * Both are plain properties with no checks.
 */
package com.lorvotor.controls;

/** @object
 * @hidden 
 */ 
public class FilterValueList 
    {

        public FilterValueList()
        {
        }

        private boolean _allDataIncluded;
        /** @hidden 
         * @propertyType boolean
         * @notnull
         */
        public boolean setAllDataIncluded(boolean value)
        {
            this._allDataIncluded = value;
			return value;
        }
        /** @hidden 
         * @propertyType boolean
		 * @notnull
         */
        public boolean getAllDataIncluded()
        {
            return this._allDataIncluded;
        }

        /**
         * The list is null until setFilterValues is called. The setter stores the reference it
         * receives, so later changes to that list show through getFilterValues.
         */
        private IList__1<FilterValue> _filterValues;
        /** @hidden 
         * @propertyType IList<FilterValue>
         */
        public IList__1<FilterValue> setFilterValues(IList__1<FilterValue> value)
        {
            this._filterValues = value;
			return value;
        }
        /** @hidden 
         * @propertyType IList<FilterValue>
		 * @notnull
         */
        public IList__1<FilterValue> getFilterValues()
        {
            return this._filterValues;
        }
    }
