/*
 * Extends List__1 so each change made through its set, clear, insert, add and remove hooks raises
 * change notifications. Each hook first runs the base list operation. Then, only when a handler is
 * set, it raises PropertyChanged for Count and/or Item[], followed by CollectionChanged with an
 * action that matches the change. Each event holds a single handler, which its setter replaces
 * rather than adds to. getTypeInfo describes the collection as List__1 plus IList__1,
 * ICollection__1 and IEnumerable__1 of the element type.
 */
package com.lorvotor.controls;

/**
 * Represents a dynamic data collection that provides notifications when items get added, removed, or when the whole list is refreshed.
 */
class ObservableCollection__1<T> extends List__1<T> implements INotifyCollectionChanged, INotifyPropertyChanged, IHasTypeParameters
{

	@Override
	public TypeInfo getTypeInfo() 
	{
		TypeInfo baseType0 = super.getTypeInfo();
		TypeInfo baseType1 = new TypeInfo(IList__1.class, new TypeInfo[] { this.elementType });
		TypeInfo baseType2 = new TypeInfo(ICollection__1.class, new TypeInfo[] { this.elementType });
		TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { this.elementType });
		TypeInfo ret = new TypeInfo(ObservableCollection__1.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0, baseType1, baseType2, baseType3 };
		ret.typeParameters = new TypeInfo[] { this.elementType };
		return ret;
	}
	
	/**
	 * Kept here because getTypeInfo needs it to parameterize the interface type infos; each
	 * constructor sets it after calling super.
	 */
	protected TypeInfo elementType;
	
    public ObservableCollection__1(TypeInfo elementType)
    {
    		super(elementType);
    		this.elementType = elementType;
    }


    public ObservableCollection__1(TypeInfo elementType, IEnumerable__1<T> source)
    {
        super(elementType, source);
        this.elementType = elementType;
    }

    public ObservableCollection__1(TypeInfo elementType, int capacity)
    {
        super(elementType, capacity);
        this.elementType = elementType;
    }

    /**
     * The old item is read before super overwrites the slot, so the REPLACE event can report both
     * values. Only Item[] is raised, because the count does not change.
     */
    @Override
    protected void doSetItem(int index, T newItem)
    {
        T oldItem = this.inner[index];
        super.doSetItem(index, newItem);

        // Checking for a handler here avoids building event arguments that nobody receives;
        // onPropertyChanged repeats the same check.
        if (null != this.getPropertyChanged())
        {
            this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
        }

        if (null != this.getCollectionChanged())
        {
        		NotifyCollectionChangedEventArgs args = new NotifyCollectionChangedEventArgs(
        			NotifyCollectionChangedAction.REPLACE, 
        			newItem, 
        			oldItem, 
        			index);

            this.onCollectionChanged(args);
        }
    }

    /**
     * A RESET event carries no items, so listeners have to re-read the whole list after a clear.
     */
    @Override
    protected void doClearItems()
    {
        super.doClearItems();

        if (null  != this.getPropertyChanged())
        {
            this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
            this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
        }

        if (null   != this.getCollectionChanged())
        {
        		NotifyCollectionChangedEventArgs args = new NotifyCollectionChangedEventArgs(
        				NotifyCollectionChangedAction.RESET);
            this.onCollectionChanged(args);
        }
    }

    @Override
    protected void doInsertItem(int index, T newItem)
    {
        super.doInsertItem(index, newItem);

        if (null  != this.getPropertyChanged())
        {
            this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
            this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
        }

        if (null     != this.getCollectionChanged())
        {
        		NotifyCollectionChangedEventArgs args = new NotifyCollectionChangedEventArgs(
        				NotifyCollectionChangedAction.ADD, newItem, index);

            this.onCollectionChanged(args);
        }
    }

    /**
     * The new item's index is the count minus one, read after super has appended the item; e.g.
     * adding to a list of 3 gives a count of 4 and reports index 3.
     */
    @Override
    protected void doAddItem(T newItem)
    {
        super.doAddItem(newItem);

        if (null   != this.getPropertyChanged())
        {
            this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
            this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
        }

        if (null      != this.getCollectionChanged())
        {
        		NotifyCollectionChangedEventArgs args = new NotifyCollectionChangedEventArgs(
        				NotifyCollectionChangedAction.ADD, 
        				newItem, 
        				this.getCount() - 1);

            this.onCollectionChanged(args);
        }
    }

    /**
     * oldItem is captured before removal, because afterwards the slot holds a different element or
     * no longer exists; the REMOVE event reports the item with its former index.
     */
    @Override
    protected void doRemoveItem(int index)
    {
        T oldItem = this.inner[index];
        super.doRemoveItem(index);

        if (null         != this.getPropertyChanged())
        {
            this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
            this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
        }

        if (null          != this.getCollectionChanged())
        {
        		NotifyCollectionChangedEventArgs args = new NotifyCollectionChangedEventArgs(
        				NotifyCollectionChangedAction.REMOVE, 
        				oldItem, 
        				index);

            this.onCollectionChanged(args);
        }
    }

    public NotifyCollectionChangedEventHandler collectionChanged = null;
    
    /**
     * Assigning replaces any earlier handler, and passing null stops CollectionChanged events,
     * since each hook checks for null first.
     */
    @Override
    public void setCollectionChanged(NotifyCollectionChangedEventHandler handler)
    {
    		this.collectionChanged = handler;
    }
    
    @Override
    public NotifyCollectionChangedEventHandler getCollectionChanged()
    {
    		return this.collectionChanged;
    }
    
    public PropertyChangedEventHandler propertyChanged= null;
    
    @Override
    public void setPropertyChanged(PropertyChangedEventHandler handler)
    {
    		this.propertyChanged = handler;
    }
    
    @Override
    public PropertyChangedEventHandler getPropertyChanged()
    {
    		return this.propertyChanged;
    }

    protected void onPropertyChanged(PropertyChangedEventArgs  args)
    {
        if (this.getPropertyChanged() != null)
        {
            this.getPropertyChanged().invoke(this,args);
        }
    }

    protected void onCollectionChanged(NotifyCollectionChangedEventArgs args)
    {
        if (this.getCollectionChanged() != null)
        {
        		this.getCollectionChanged().invoke(this, args);
        }
    }
}
