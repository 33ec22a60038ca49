/*
 * Variable kinds, each carrying an integer code.
 */
package com.lorvotor.controls;

public enum DashboardVariableType {

    STRING1 (0),
    NUMBER  (1),
    DATE_TIME(2)
    
    ;
    private int _value;
    DashboardVariableType(int value)
    {
        _value = value;
    }
    public int getValue()
    {
        return _value;
    }

    /**
     * Maps a code back to its constant: 0, 1 and 2 give STRING1, NUMBER and DATE_TIME, and any
     * other code returns null rather than throwing.
     */
    public static DashboardVariableType valueOf(int value) {
        switch (value) {
            case 0:
                return STRING1;
            case 1:
                return NUMBER;
            case 2:
                return DATE_TIME;
            default:
                return null;
        }
    }
}
