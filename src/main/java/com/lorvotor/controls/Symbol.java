package com.lorvotor.controls;

/**
 * Represents a symbol in the grammar
 */
public class Symbol
{
    private String _name;
    public String setName(String value)
    {
        _name = value;
        return value;
    }
    public String getName()
    {
        return _name;
    }

    private SymbolType _type;
    public SymbolType setType(SymbolType value)
    {
        _type = value;
        return value;
    }
    public SymbolType getType()
    {
        return _type;
    }
    private int _tableIndex;
    public int setTableIndex(int value)
    {
        _tableIndex = value;
        return value;
    }
    public int getTableIndex()
    {
        return _tableIndex;
    }

    /**
     * Returns a string that represents the current object.
     * @return A string that represents the current object
     */
    @Override
    public String toString()
    {
        // Nonterminals print in angle brackets, like <expr>, and terminals print as their bare
        // name.
        return getType() == SymbolType.NONTERMINAL ? StringHelper.format("<{0}>", getName()) : getName();
    }
}
