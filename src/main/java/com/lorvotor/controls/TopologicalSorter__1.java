/*
 * Builds a table of CrossRefItem entries keyed by item name from ReferencesInfo items. analyze
 * follows each item's references, direct and through other items, and fills refersTo and
 * referedBy. Links back to the item itself are collected as circular references. Names that are
 * not in the table are collected as unknown references. getOrderedItems sorts items by how many
 * others refer to them, and analyze must run first for those counts to reflect any links.
 */
package com.lorvotor.controls;

public class TopologicalSorter__1<T> implements IHasTypeParameters{

    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo ret = new TypeInfo(TopologicalSorter__1.class);
        ret.typeParameters = new TypeInfo[] { __t};
        return ret;
    }

	private IList__1<T> _circularReferences;
	private IDictionary__2<String, CrossRefItem__1<T>> _referencesTable;
	private IList__1<String> _unknownReferences;
    protected TypeInfo __t;

	private IDictionary__2<String, CrossRefItem__1<T>> setReferencesTable(IDictionary__2<String, CrossRefItem__1<T>> value) {
        _referencesTable = value;
        return value;
    }
	private IDictionary__2<String, CrossRefItem__1<T>> getReferencesTable() { return _referencesTable; }
	public TopologicalSorter__1(TypeInfo __t, IEnumerable__1<ReferencesInfo__1<T>> items){
        this.__t = __t;
        final TypeInfo __tFinal = __t;
		// Keys are the ReferencesInfo names; each value wraps its item in a CrossRefItem.
		setReferencesTable( EnumerableLinq.toDictionary( new TypeInfo(ReferencesInfo__1.class, new TypeInfo[0]), new TypeInfo(String.class), new TypeInfo(CrossRefItem__1.class, new TypeInfo[0]), items, 
        new Func__2<ReferencesInfo__1<T>, String>() {
            public String invoke(ReferencesInfo__1<T> item) {
                return  item.getName();
            }
        },
        new Func__2<ReferencesInfo__1<T>, CrossRefItem__1<T>>() {
            public CrossRefItem__1<T> invoke(ReferencesInfo__1<T> item) {
                return new CrossRefItem__1<T>(__tFinal, item);
            }
        }) );
    	setCircularReferences(new List__1(__t));
		setUnknownReferences(new List__1(new TypeInfo(String.class)));
	}
	
	/**
	 * itemName is the item being analyzed and referedByItemName is a name it reaches. The
	 * recursion follows the target's own references, so links become transitive: if A refers to B
	 * and B refers to C, A also gains C.
	 */
	private void addReference(String itemName, String referedByItemName) {
		// A chain that leads back to the item ends here and records it as circular. For A→B→A,
		// analyzing A records A, and analyzing B records B. The item is recorded once for each
		// path that returns to it.
		if (StringHelper.areEqual(referedByItemName, itemName)) {
            // itemName is always in the table here, because analyze starts from table keys and the
            // recursion passes the same itemName on.
            getCircularReferences().add(getReferencesTable().getItem(itemName).getReferencesInfo().getItem());
            return;
		}
		

		// Unknown names are recorded once for each time they are reached, so the list can hold
		// repeats.
		if (!getReferencesTable().containsKey(referedByItemName)){
			getUnknownReferences().add(referedByItemName);
            return;
		}

			
		// Skipping names that are already linked stops the recursion. This is what ends cycles
		// that do not include the item, e.g. A→B→C→B.
		if (!getReferencesTable().getItem(itemName).getRefersTo().contains(referedByItemName))
		{
            getReferencesTable().getItem(itemName).getRefersTo().add(referedByItemName);
			getReferencesTable().getItem(referedByItemName).getReferedBy().add(itemName);

            IEnumerator__1<String> en = getReferencesTable().getItem(referedByItemName).getReferencesInfo().getReferences().getEnumerator();
            while (en.moveNext()) {
                String r = en.getCurrent();
                addReference(itemName, r);
            }
		}
	}

	public IList__1<T> setCircularReferences(IList__1<T> value) {
        _circularReferences = value;
        return value;
    }

	public IList__1<T> getCircularReferences(){ return _circularReferences; }
	
	public IList__1<String> setUnknownReferences(IList__1<String> value) {
        _unknownReferences = value;
        return value;
    }
	public IList__1<String> getUnknownReferences() { return _unknownReferences; }
	
	/**
	 * Example: with A→B and B→C, after analyze C is referred to by B and A (2), B by A (1) and A
	 * by none (0). The result is A, B, C.
	 */
	public IList__1<T> getOrderedItems(){
		
		//get ordered collection of items based on the number of references
		//items with less references need more priority to get before others
		return EnumerableLinq.toList(__t,EnumerableLinq.select(new TypeInfo(CrossRefItem__1.class, new TypeInfo[0]), __t,
        EnumerableLinq.orderBy(new TypeInfo(CrossRefItem__1.class, new TypeInfo[0]), new TypeInfo(Integer.class), getReferencesTable().getValues(), new Func__2<CrossRefItem__1<T>, Integer>() {
            public Integer invoke(CrossRefItem__1<T> i) {
                return i.getReferedBy().getCount();
            }
        }), new Func__2<CrossRefItem__1<T>, T>() {
            public T invoke(CrossRefItem__1<T> item) {
                return item.getReferencesInfo().getItem();
            }
        }));
	}
	
	/**
	 * Must run before getOrderedItems. Each table key is paired with each of its declared
	 * references, and the recursion in addReference adds the indirect links.
	 */
	public void analyze() {
		//check for unknown and circular references
        IEnumerator__1<String> en = getReferencesTable().getKeys().getEnumerator();
        while (en.moveNext()) {
            String itemName = en.getCurrent();
            IEnumerator__1<String> en1 = getReferencesTable().getItem(itemName).getReferencesInfo().getReferences().getEnumerator();
            while (en1.moveNext()) {
                String r = en1.getCurrent();
                this.addReference(itemName, r);
            }
        }
	}

}
