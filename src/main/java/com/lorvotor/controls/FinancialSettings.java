/*
 * Holds the names of the four fields that supply the open, high, low and close values. Each is a
 * plain string property that is null until set, and each setter returns the value it stored.
 */
package com.lorvotor.controls;

/** @object
 * @hidden 
 */ 
public class FinancialSettings 
    {

        public FinancialSettings()
        {
        }

        /**
         * None of the four setters checks that a name is non-empty or that the four names differ
         * from one another.
         */
        private String _financialOpenField;
        /** @hidden 
         * @propertyType String
         * @notnull
         */
        public String setFinancialOpenField(String value)
        {
            this._financialOpenField = value;
			return value;
        }
        /** @hidden 
         * @propertyType String
		 * @notnull
         */
        public String getFinancialOpenField()
        {
            return this._financialOpenField;
        }

        private String _financialHighField;
        /** @hidden 
         * @propertyType String
         * @notnull
         */
        public String setFinancialHighField(String value)
        {
            this._financialHighField = value;
			return value;
        }
        /** @hidden 
         * @propertyType String
		 * @notnull
         */
        public String getFinancialHighField()
        {
            return this._financialHighField;
        }

        private String _financialLowField;
        /** @hidden 
         * @propertyType String
         * @notnull
         */
        public String setFinancialLowField(String value)
        {
            this._financialLowField = value;
			return value;
        }
        /** @hidden 
         * @propertyType String
		 * @notnull
         */
        public String getFinancialLowField()
        {
            return this._financialLowField;
        }

        private String _financialCloseField;
        /** @hidden 
         * @propertyType String
         * @notnull
         */
        public String setFinancialCloseField(String value)
        {
            this._financialCloseField = value;
			return value;
        }
        /** @hidden 
         * @propertyType String
		 * @notnull
         */
        public String getFinancialCloseField()
        {
            return this._financialCloseField;
        }
    }
