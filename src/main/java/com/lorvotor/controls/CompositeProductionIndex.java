/*
 * Numbers the productions of the composite query grammar. CompsiteQueryParser.buildExpression
 * turns a reduction's rule table index into one of these constants with valueOf(int) and switches
 * on it to build join objects. Each constant carries the int it was declared with, and the switch
 * in valueOf repeats that mapping, so adding, removing or reordering a rule means changing the
 * constant list and the switch together.
 */
package com.lorvotor.controls;

/**
 Not intended for public use.
 */
public enum CompositeProductionIndex
{
    /**
     * Constants appear in the same order as their numbers, so ordinal() and getValue() agree for
     * every constant.
     */
    SELECT_STATEMENT_RULE_FOR_SELECT_STATEMENT_UNION_BASIC_SELECT_STATEMENT(0),
    SELECT_STATEMENT_RULE_FOR_BASIC_SELECT_STATEMENT(1),
    BASIC_SELECT_STATEMENT_RULE_FOR_SELECT_PROJECTED_FIELDS_FROM_JOIN_STATEMENT(2),
    PROJECTED_FIELDS_RULE_FOR_PROJECTED_FIELDS_COMMA_PROJECTED_FIELD(3),
    PROJECTED_FIELDS_RULE_FOR_PROJECTED_FIELD(4),
    PROJECTED_FIELD_RULE_FOR_SOURCE_FIELD_AS_FIELD_ALIAS(5),
    SOURCE_FIELD_RULE_FOR_TABLE_ALIAS_DOT_FIELD_NAME(6),
    /**
     * Rules 7, 8 and 9 are the identifier leaves: buildExpression returns the alias identifier as
     * is, but strips a leading '[' and trailing ']' from field aliases and field names.
     */
    TABLE_ALIAS_RULE_FOR_ALIASIDENTIFIER(7),
    FIELD_ALIAS_RULE_FOR_FIELDIDENTIFIER(8),
    FIELD_NAME_RULE_FOR_FIELDIDENTIFIER(9),
    JOIN_STATEMENT_RULE_FOR_JOIN_STATEMENT_JOIN_TYPE_TABLE_ALIAS_ON_JOIN_CONDITION(10),
    JOIN_STATEMENT_RULE_FOR_LEFT_PAR_JOIN_STATEMENT_RIGHT_PAR(11),
    JOIN_STATEMENT_RULE_FOR_TABLE_ALIAS(12),
    JOIN_TYPE_RULE_FOR_INNER_JOIN(13),
    JOIN_TYPE_RULE_FOR_LEFT_OUTER_JOIN(14),
    JOIN_TYPE_RULE_FOR_RIGHT_OUTER_JOIN(15),
    JOIN_TYPE_RULE_FOR_FULL_OUTER_JOIN(16),
    /**
     * Rules 17 to 20 become JoinType values in buildExpression: INNER_JOIN, LEFT_JOIN, RIGHT_JOIN
     * and OUTER_JOIN in that order.
     */
    INNER_JOIN_RULE_FOR_INNER_JOIN(17),
    LEFT_OUTER_JOIN_RULE_FOR_LEFT_JOIN(18),
    RIGHT_OUTER_JOIN_RULE_FOR_RIGHT_JOIN(19),
    FULL_OUTER_JOIN_RULE_FOR_FULL_OUTER_JOIN(20),
    JOIN_CONDITION_RULE_FOR_JOIN_CONDITION_AND_EQUAL_CONDITION(21),
    JOIN_CONDITION_RULE_FOR_EQUAL_CONDITION(22),
    EQUAL_CONDITION_RULE_FOR_SOURCE_FIELD_EQUALS_SOURCE_FIELD(23);

    private int _value;
    CompositeProductionIndex(int value)
    {
        this._value = value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * Reverse lookup from a rule table index, overloading the enum's built-in valueOf(String).
     */
    public static CompositeProductionIndex valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return SELECT_STATEMENT_RULE_FOR_SELECT_STATEMENT_UNION_BASIC_SELECT_STATEMENT;
            case 1:
                return SELECT_STATEMENT_RULE_FOR_BASIC_SELECT_STATEMENT;
            case 2:
                return BASIC_SELECT_STATEMENT_RULE_FOR_SELECT_PROJECTED_FIELDS_FROM_JOIN_STATEMENT;
            case 3:
                return PROJECTED_FIELDS_RULE_FOR_PROJECTED_FIELDS_COMMA_PROJECTED_FIELD;
            case 4:
                return PROJECTED_FIELDS_RULE_FOR_PROJECTED_FIELD;
            case 5:
                return PROJECTED_FIELD_RULE_FOR_SOURCE_FIELD_AS_FIELD_ALIAS;
            case 6:
                return SOURCE_FIELD_RULE_FOR_TABLE_ALIAS_DOT_FIELD_NAME;
            case 7:
                return TABLE_ALIAS_RULE_FOR_ALIASIDENTIFIER;
            case 8:
                return FIELD_ALIAS_RULE_FOR_FIELDIDENTIFIER;
            case 9:
                return FIELD_NAME_RULE_FOR_FIELDIDENTIFIER;
            case 10:
                return JOIN_STATEMENT_RULE_FOR_JOIN_STATEMENT_JOIN_TYPE_TABLE_ALIAS_ON_JOIN_CONDITION;
            case 11:
                return JOIN_STATEMENT_RULE_FOR_LEFT_PAR_JOIN_STATEMENT_RIGHT_PAR;
            case 12:
                return JOIN_STATEMENT_RULE_FOR_TABLE_ALIAS;
            case 13:
                return JOIN_TYPE_RULE_FOR_INNER_JOIN;
            case 14:
                return JOIN_TYPE_RULE_FOR_LEFT_OUTER_JOIN;
            case 15:
                return JOIN_TYPE_RULE_FOR_RIGHT_OUTER_JOIN;
            case 16:
                return JOIN_TYPE_RULE_FOR_FULL_OUTER_JOIN;
            case 17:
                return INNER_JOIN_RULE_FOR_INNER_JOIN;
            case 18:
                return LEFT_OUTER_JOIN_RULE_FOR_LEFT_JOIN;
            case 19:
                return RIGHT_OUTER_JOIN_RULE_FOR_RIGHT_JOIN;
            case 20:
                return FULL_OUTER_JOIN_RULE_FOR_FULL_OUTER_JOIN;
            case 21:
                return JOIN_CONDITION_RULE_FOR_JOIN_CONDITION_AND_EQUAL_CONDITION;
            case 22:
                return JOIN_CONDITION_RULE_FOR_EQUAL_CONDITION;
            case 23:
                return EQUAL_CONDITION_RULE_FOR_SOURCE_FIELD_EQUALS_SOURCE_FIELD;
        }

        // Any number outside 0 to 23 yields null rather than an exception.
        return null;
    }
}
