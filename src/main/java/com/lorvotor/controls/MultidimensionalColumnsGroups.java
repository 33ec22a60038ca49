/*
 * Splits multidimensional columns into groups that share every tuple member except the last, and
 * hands out running column indices. Input indices are assigned as columns are added, and output
 * indices as measure column info is requested. Both counters start at the number of row dimension
 * elements in the spec, so column indices follow the row columns. Only the latest group is checked
 * when grouping, so the order in which columns arrive matters.
 */
package com.lorvotor.controls;

public class MultidimensionalColumnsGroups
{
    public MultidimensionalColumnsGroups(XmlaSpec spec, IEnumerable__1<MultidimensionalColumn> columns)
    {
        this.setSpec(spec);
        this.setGroups(new List__1<>(new TypeInfo(RPColumnGroup.class)));
        this.inputColumnsCount = EnumerableLinq.count(new TypeInfo(XmlaDimensionElement.class), spec.getRows());
        this.outputColumnsCount = EnumerableLinq.count(new TypeInfo(XmlaDimensionElement.class), spec.getRows());

        // The groups list and both counters must be set before this loop, because add uses them.
        IEnumerator__1<MultidimensionalColumn> en = columns.getEnumerator();
        while (en.moveNext())
        {
            MultidimensionalColumn c = en.getCurrent();
            this.add(c);
        }
    }

    private XmlaSpec _spec;
    private XmlaSpec setSpec(XmlaSpec value)
    {
        _spec = value;
        return value;
    }
    public XmlaSpec getSpec()
    {
        return this._spec;
    }

    private IList__1<RPColumnGroup> _groups;
    private IList__1<RPColumnGroup> setGroups(IList__1<RPColumnGroup> value)
    {
        _groups = value;
        return value;
    }
    public IList__1<RPColumnGroup> getGroups()
    {
        return _groups;
    }

    private RPColumnGroup _currentGroup;
    private RPColumnGroup setCurrentGroup(RPColumnGroup value)
    {
        _currentGroup = value;
        return value;
    }
    public RPColumnGroup getCurrentGroup()
    {
        return _currentGroup;
    }
    private int inputColumnsCount;
    private int outputColumnsCount;

    public void add(MultidimensionalColumn column)
    {
        // Drops the last member. A tuple of France and Sales gives the key France, and a
        // one-member tuple gives an empty key.
        List__1<AxisMember> groupTuple = EnumerableLinq.toList(new TypeInfo(AxisMember.class), 
            EnumerableLinq.take(new TypeInfo(AxisMember.class), column.getTuple(), column.getTuple().getCount() - 1));
        // Only the current group is tested, so a column that would belong to an earlier group
        // opens a new group once a different group has come in between. With two row elements, the
        // first three columns get input indices 2, 3 and 4.
        if (this.getCurrentGroup() != null && this.getCurrentGroup().belongs(groupTuple))
            this.getCurrentGroup().addColumn(column, inputColumnsCount++);
        else
        {
            this.setCurrentGroup(new RPColumnGroup(groupTuple, this.getSpec()));
            this.getCurrentGroup().addColumn(column, inputColumnsCount++);
            this.getGroups().add(this.getCurrentGroup());
        }
    }

    public RPColumnInfo getOrCreateColumnInfoForMeasure(RPColumnGroup group, XmlaMeasure measure, 
        IDictionary__2<String, IExpressionInfo> measureExpressionsInfo)
    {
        RPColumnInfo columnInfo = group.getColumnInfoForMeasure(measure, measureExpressionsInfo);
        // A null info leaves the counter unchanged, so the next measure that is found takes the
        // same index.
        if (columnInfo != null)
            columnInfo.setOutputColumnIndex(outputColumnsCount++);
        return columnInfo;
    }
}
