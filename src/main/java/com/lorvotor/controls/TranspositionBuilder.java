/*
 * Table builder stage that collects incoming rows into an InMemoryTransposedTable named after the
 * input columns. When data is requested, it infers column types from the transposed table, then
 * replays its columns and rows into the inner builder and returns that builder's data. Every
 * column must be added before the first row, because the transposed table is created from the
 * input columns at that point.
 */
package com.lorvotor.controls;

public class TranspositionBuilder extends TableBuilder
{
    /**
     * Type inference looks at no more than this many transposed rows.
     */
    private static final int TypeInferenceRowsToExplore = 50;

    private ITransposeTransformation _spec;
    
	private ITransposeTransformation setSpec(ITransposeTransformation value){
        _spec = value;
        return value;
    }

	private ITransposeTransformation getSpec() { return _spec; }

    private InMemoryTransposedTable _transposition;
	private InMemoryTransposedTable setTransposition(InMemoryTransposedTable value){
        _transposition = value;
        return value;
    }

	private InMemoryTransposedTable getTransposition() { return _transposition; }

    public TranspositionBuilder(IServiceResolver serviceResolver, final IAdvancedTableBuilder innerBuilder, ITransposeTransformation spec) {
        super(serviceResolver, spec, innerBuilder);
        setSpec(spec);
    }

    @Override
    public void addColumnInternal(IDataColumn column) {
        // Once the transposed table exists, its column set is fixed, so later columns are
        // rejected.
        if (this.getTransposition() != null) {
            throw new UnsupportedOperationException("Cant add more columns after any row was added");
        }
    }

    @Override
    public boolean addRowInternal(IList__1<Object> row) {
        ensureTransposition();
        getTransposition().addRow(row);

        return true;
    }

    /**
     * Created lazily on the first row, or by getDataInternal when no row was added.
     */
    private void ensureTransposition() {
        if (this.getTransposition() == null) {
			// Only the input column names are passed in; the transposed table takes its shape from
			// them.
			setTransposition(new InMemoryTransposedTable(EnumerableLinq.toList(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(String.class), getInputColumns(), new Func__2<IDataColumn, String>() {
                        public String invoke(IDataColumn c) {
                            return c.getColumnName();
                        }
                    }))));
        }
    }

    @Override
    public ITabularData getDataInternal() {
        // Makes sure a transposed table exists even when no row was added.
        ensureTransposition();

        InferTypesResult types = InferTypesTool.inferTypes(getTransposition(), TypeInferenceRowsToExplore, null);

        int c = 0;
        IEnumerator__1<String> en = getTransposition().getCols().getEnumerator();
        while (en.moveNext()) {
            String col = en.getCurrent();
            // Type entries are read by position in step with getCols. This relies on inferTypes
            // returning one entry per transposed column, in the same order.
            getInnerBuilder().addColumn(new ColumnMetadata(col, types.getColumns().inner[c++].getType())  );
        }

        IEnumerator__1<IList__1<Object>> en1 = getTransposition().getRows().getEnumerator();
        while (en1.moveNext()) {
            IList__1<Object> row = en1.getCurrent();
            getInnerBuilder().addRow(row );
        }

        return getInnerBuilder().getData();
    }
}
