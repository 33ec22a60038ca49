package com.lorvotor.controls;

/**
 * Cell kinds with fixed integer codes 0 to 5, converted both ways through getValue and
 * valueOf(int).
 */
public enum CPCellType {
    CELL(0),
    FIXED_LEFT_CELL(1),
    HEADER_CELL(2),
    FIXED_LEFT_HEADER_CELL(3),
    ROW_SEPARATOR_CELL(4),
    SECTION_HEADER_CELL(5);

    private int _value;
    CPCellType(int value){

        _value = value;
    }

    public int getValue(){
        return _value;
    }

    /**
     * Overloads the enum's built-in valueOf(String); any code outside 0 to 5 yields null, so
     * callers passing stored codes must check for it.
     */
    public static CPCellType valueOf(int value){
        CPCellType type = null;
        switch (value){
            case 0:
                type = CELL;
                break;
            case 1:
                type = FIXED_LEFT_CELL;
                break;
			case 2:
				type = HEADER_CELL;
				break;
            case 3:
                type = FIXED_LEFT_HEADER_CELL;
                break;
            case 4:
                type = ROW_SEPARATOR_CELL;
                break;
            case 5:
                type = SECTION_HEADER_CELL;
                break;
        }

        return type;
    }
}
