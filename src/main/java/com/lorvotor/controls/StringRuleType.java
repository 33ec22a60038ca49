/*
 * The kinds of string-matching rule: equals, contains, starts and ends, each with a negated form,
 * plus NONE. Each constant carries an int code, and valueOf(int) maps a code back to its constant.
 */
package com.lorvotor.controls;

/**
 * Enumeration for the string rule types.
 */
public enum StringRuleType {
    /**
     * Codes 1 to 4 are the positive rules and codes 5 to 8 are their negations in the same order,
     * so a positive code plus 4 gives its negated rule.
     */
    NONE(0),
    EQUALS(1),
    CONTAINS(2),
    STARTS(3),
    ENDS(4),
    NOT_EQUALS(5),
    NOT_CONTAINS(6),
    NOT_STARTS(7),
    NOT_ENDS(8);

    private int _value;

    private StringRuleType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Any code outside 0 to 8 gives null instead of throwing. This overload takes an int, unlike
     * the enum's built-in valueOf(String).
     */
    public static StringRuleType valueOf(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return EQUALS;
            case 2:
                return CONTAINS;
            case 3:
                return STARTS;
            case 4:
                return ENDS;
            case 5:
                return NOT_EQUALS;
            case 6:
                return NOT_CONTAINS;
            case 7:
                return NOT_STARTS;
            case 8:
                return NOT_ENDS;
            default:
                return null;
        }
    }
}
