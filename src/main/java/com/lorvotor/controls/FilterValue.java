package com.lorvotor.controls;

/** @object
 * @hidden 
 */ 
public class FilterValue 
    {

        /**
         * A key and value pair. Value is typed as Object, so its contents depend on the caller.
         * Both setters store exactly what they receive and do not convert or check it.
         */
        public FilterValue()
        {
        }

        private String _key;
        /** @hidden 
         * @propertyType String
         * @notnull
         */
        public String setKey(String value)
        {
            this._key = value;
			return value;
        }
        /** @hidden 
         * @propertyType String
		 * @notnull
         */
        public String getKey()
        {
            return this._key;
        }

        private Object _value;
        /** @hidden 
         * @propertyType Object
         * @notnull
         */
        public Object setValue(Object value)
        {
            this._value = value;
			return value;
        }
        /** @hidden 
         * @propertyType Object
		 * @notnull
         */
        public Object getValue()
        {
            return this._value;
        }
    }
