/*
 * String filter rule with a rule type and one comparison value, on top of the value list of its
 * generic base. The rule type starts as NONE, which FilterParser handles through its value-list
 * fallback.
 */
package com.lorvotor.controls;

public class FilterStringRule extends FilterByValueRule__1<String>
	{
		public FilterStringRule()
		{
			super(new TypeInfo(String.class));
			this.setRuleType(StringRuleType.NONE);
		}

		private StringRuleType _ruleType;
		public StringRuleType setRuleType(StringRuleType value)
		{
			this._ruleType = value;
			return value;
		}
		public StringRuleType getRuleType()
		{
			return this._ruleType;
		}

		private String _value;
		public String setValue(String value)
		{
			this._value = value;
			return value;
		}
		public String getValue()
		{
			return this._value;
		}
	}
