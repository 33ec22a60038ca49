/*
 * Base class of the filter rules. It holds the flag for filtering empty values, which FilterParser
 * turns into an ISNOTEMPTY check when no other expression applies.
 */
package com.lorvotor.controls;

/** @hidden */ 
public abstract class FilterRule 
    {

        public FilterRule()
        {
        }

        private boolean _filterEmptyValues;
        /** @hidden 
         * @propertyType boolean
         * @notnull
         */
        public boolean setFilterEmptyValues(boolean value)
        {
            this._filterEmptyValues = value;
			return value;
        }
        /** @hidden 
         * @propertyType boolean
		 * @notnull
         */
        public boolean getFilterEmptyValues()
        {
            return this._filterEmptyValues;
        }
    }
