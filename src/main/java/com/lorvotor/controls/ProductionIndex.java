/*
 * Numbers the grammar's productions from 0 to 31, one constant for each. valueOf(int) turns a
 * number back into its constant. The numbers run without gaps and equal each constant's
 * declaration position. Adding a production therefore means adding both a constant and a matching
 * switch case.
 */
package com.lorvotor.controls;

public enum ProductionIndex
{
	/**
	 * Index 0 stands alone; the comparative group follows with indices 1 to 7.
	 */
	REPORT_PLUS_EXPRESSION(0),
	COMPARATIVE_EXPRESSION_EQUAL(1),
	COMPARATIVE_EXPRESSION_NOT_EQUAL(2),
	COMPARATIVE_EXPRESSION_LESS_THAN(3),
	COMPARATIVE_EXPRESSION_GREATER_THAN(4),
	COMPARATIVE_EXPRESSION_LESS_THAN_OR_EQUAL(5),
	COMPARATIVE_EXPRESSION_GREATER_THAN_OR_EQUAL(6),
	COMPARATIVE_EXPRESSION(7),
	/**
	 * Indices 8 to 11 form the additive group.
	 */
	ADDITIVE_EXPRESSION_PLUS(8),
	ADDITIVE_EXPRESSION_MINUS(9),
	ADDITIVE_EXPRESSION_CONCAT(10),
	ADDITIVE_EXPRESSION(11),
	MULTIPLICATIVE_EXPRESSION_TIMES(12),
	/**
	 * Indices 12 to 15 form the multiplicative group.
	 */
	MULTIPLICATIVE_EXPRESSION_DIVISION(13),
	MULTIPLICATIVE_EXPRESSION_MODULUS(14),
	MULTIPLICATIVE_EXPRESSION(15),
	EXPONENTIAL_EXPRESSION_POWER(16),
	/**
	 * Indices 16 and 17 form the exponential group.
	 */
	EXPONENTIAL_EXPRESSION(17),
	BASIC_EXPRESSION_STRING_LITERAL(18),
	/**
	 * Indices 18 to 21 form the basic group.
	 */
	BASIC_EXPRESSION_MINUS(19),
	BASIC_EXPRESSION_PLUS(20),
	BASIC_EXPRESSION(21),
	VALUE_EXPRESSION_NUMERIC_LITERAL(22),
	/**
	 * Indices 22 to 25 form the value group; the parenthesised form comes last, after the plain
	 * VALUE_EXPRESSION.
	 */
	VALUE_EXPRESSION_COLUMN_REFERENCE(23),
	VALUE_EXPRESSION(24),
	VALUE_EXPRESSION_LP_RP(25),
	FUNCTIONCALL_EXPRESSION_IDENTIFIER_LP_RP1(26),
	/**
	 * Indices 26 and 27 are two function-call forms that differ only in their suffix digit.
	 */
	FUNCTIONCALL_EXPRESSION_IDENTIFIER_LP_RP2(27),
	ARGUMENTS_LIST_EXPRESSION_COMMA(28),
	/**
	 * Indices 28 and 29 form the argument-list group, and indices 30 and 31 the single-argument
	 * group.
	 */
	ARGUMENTS_LIST_EXPRESSION(29),
	ARGUMENT_EXPRESSION_PARAMETER_PLACEHOLDER(30),
	ARGUMENT_EXPRESSION(31);
	
	private int _value;
	ProductionIndex(int value)
	{
		_value = value;
	}
	public int getValue()
	{
		return _value;
	}
	
	/**
	 * Overloads the enum's built-in valueOf(String) with a lookup by number. Any value outside 0
	 * to 31 returns null instead of throwing. For example, valueOf(32) is null, and
	 * valueOf(x.getValue()) returns x.
	 */
	public static ProductionIndex valueOf(int value)
	{
		switch (value)
        {
			case 0:
                return REPORT_PLUS_EXPRESSION;
			case 1:
                return COMPARATIVE_EXPRESSION_EQUAL;
			case 2:
                return COMPARATIVE_EXPRESSION_NOT_EQUAL;
			case 3:
                return COMPARATIVE_EXPRESSION_LESS_THAN;
			case 4:
                return COMPARATIVE_EXPRESSION_GREATER_THAN;
			case 5:
                return COMPARATIVE_EXPRESSION_LESS_THAN_OR_EQUAL;
			case 6:
                return COMPARATIVE_EXPRESSION_GREATER_THAN_OR_EQUAL;
			case 7:
                return COMPARATIVE_EXPRESSION;
			case 8:
                return ADDITIVE_EXPRESSION_PLUS;
			case 9:
                return ADDITIVE_EXPRESSION_MINUS;
			case 10:
                return ADDITIVE_EXPRESSION_CONCAT;
			case 11:
                return ADDITIVE_EXPRESSION;
			case 12:
                return MULTIPLICATIVE_EXPRESSION_TIMES;
			case 13:
                return MULTIPLICATIVE_EXPRESSION_DIVISION;
			case 14:
                return MULTIPLICATIVE_EXPRESSION_MODULUS;
			case 15:
                return MULTIPLICATIVE_EXPRESSION;
			case 16:
                return EXPONENTIAL_EXPRESSION_POWER;
			case 17:
                return EXPONENTIAL_EXPRESSION;
			case 18:
                return BASIC_EXPRESSION_STRING_LITERAL;
			case 19:
                return BASIC_EXPRESSION_MINUS;
			case 20:
                return BASIC_EXPRESSION_PLUS;
			case 21:
                return BASIC_EXPRESSION;
			case 22:
                return VALUE_EXPRESSION_NUMERIC_LITERAL;
			case 23:
                return VALUE_EXPRESSION_COLUMN_REFERENCE;
			case 24:
                return VALUE_EXPRESSION;
			case 25:
                return VALUE_EXPRESSION_LP_RP;
			case 26:
                return FUNCTIONCALL_EXPRESSION_IDENTIFIER_LP_RP1;
			case 27:
                return FUNCTIONCALL_EXPRESSION_IDENTIFIER_LP_RP2;
			case 28:
                return ARGUMENTS_LIST_EXPRESSION_COMMA;
			case 29:
                return ARGUMENTS_LIST_EXPRESSION;
			case 30:
                return ARGUMENT_EXPRESSION_PARAMETER_PLACEHOLDER;
			case 31:
                return ARGUMENT_EXPRESSION;
			default:
                return null;
        }
	}
}
