package com.lorvotor.controls;

enum NotifyCollectionChangedAction
{
    /** 
     One or more items were added to the collection.
    */
    ADD(0),

    /** 
     One or more items were removed from the collection.
    */
    REMOVE(1),

    /** 
     One or more items were replaced in the collection.
    */
    REPLACE(2),

    /** 
     The contents of the collection were cleared.
    */
    RESET(4);

    /**
     * Codes are 0, 1, 2 and 4; 3 is not used.
     */
    private int _value;

    NotifyCollectionChangedAction(int Value)
    {
        _value = Value;
    }

    public int getValue()
    {
        return _value;
    }

    /**
     * 3, negative or any other unknown code returns null rather than throwing.
     */
    public static NotifyCollectionChangedAction valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return ADD;

            case 1:
                return REMOVE;

            case 2:
                return REPLACE;

            case 4:
                return RESET;

            default:
                return null;
        }
    }
}
