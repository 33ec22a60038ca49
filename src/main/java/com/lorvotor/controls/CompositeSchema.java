/*
 * A column list that also carries a temporal database name, a parsed join specification and a list
 * of composite parts. The constructor stores the database name and join spec and starts the parts
 * list empty; the columns start empty too, since the base list is created with only its element
 * type.
 */
package com.lorvotor.controls;

public class CompositeSchema extends List__1<IDataColumn>
{
    public CompositeSchema(String database, JoinExp joinspec)
    {
        super(new TypeInfo(IDataColumn.class));
        this.setTemporalDatabaseName(database);
        this.setJoinSpec(joinspec);
        this.setCompositeParts(new List__1<CompositePartInfo>(new TypeInfo(CompositePartInfo.class)));
    }




    private IList__1<CompositePartInfo> _compositeParts;
    private JoinExp _joinSpec;
    private String _temporalDatabaseName;
    public String setTemporalDatabaseName(String value)
    {
        _temporalDatabaseName = value;
        return value;
    }
    public String getTemporalDatabaseName()
    {
        return _temporalDatabaseName;
    }



    public JoinExp setJoinSpec(JoinExp value)
    {
        _joinSpec = value;
        return value;
    }
    public JoinExp getJoinSpec()
    {
        return _joinSpec;
    }



    public IList__1<CompositePartInfo> setCompositeParts(IList__1<CompositePartInfo> value)
    {
        _compositeParts = value;
        return value;
    }
    public IList__1<CompositePartInfo> getCompositeParts()
    {
        return _compositeParts;
    }
}
