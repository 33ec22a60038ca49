package com.lorvotor.controls;

/** 
 Provides data for the collection changed event.
*/
class NotifyCollectionChangedEventArgs extends EventArgs
{
    private NotifyCollectionChangedAction _action;
    private IList _oldItems;
    private IList _newItems;
    private int _oldStartingIndex;
    private int _newStartingIndex;

    /** 
     Initializes a new instance of the <see cref="NotifyCollectionChangedEventArgs" /> class.
    
     @param action The action that caused the event.
    */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action)
    {
        // Both lists start empty and both indices stay 0, which fits a RESET with no items.
        _action = action;

        _oldItems = new List__1<Object>(new TypeInfo(Object.class));
        _newItems = new List__1<Object>(new TypeInfo(Object.class));
    }

    /** 
     Initializes a new instance of the <see cref="NotifyCollectionChangedEventArgs" /> class.
    
     @param action The action that caused the event.
     @param changedItem The item affected by the change.
     @param index The index where the change occurred.
    */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object changedItem, int index)
    {
        _action = action;
        _oldItems = new List__1<Object>(new TypeInfo(Object.class));

        // REMOVE and REPLACE put the item in old items. For ADD the old index stays 0.
        if (_action == NotifyCollectionChangedAction.REMOVE || _action == NotifyCollectionChangedAction.REPLACE)
        {
            _oldItems.addObject(changedItem);
            _oldStartingIndex = index;
        }

        // Every action except REMOVE puts the item in new items, so a REPLACE built here has the
        // same item in both lists.
        if (_action != NotifyCollectionChangedAction.REMOVE)
        {
        	List__1<Object> ret = new List__1<Object>(new TypeInfo(Object.class));
        	ret.add(changedItem);
        	_newItems = ret;
        }
        else
            _newItems = new List__1<Object>(new TypeInfo(Object.class));

        // Set even for REMOVE, when the new list is empty.
        _newStartingIndex = index;
    }

    /** 
     Initializes a new instance of the <see cref="NotifyCollectionChangedEventArgs" /> class.
    
     @param action The action that caused the event.
     @param newItem The new item that is replacing the original item.
     @param oldItem The original item that is replaced.
     @param index The index of the item being replaced.
    */
    public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object newItem, Object oldItem, int index)
    {
        _action = action;
        // Both indices hold the same position because a replace keeps the item in place.
        _oldStartingIndex = _newStartingIndex = index;
        List__1<Object> newRet = new List__1<Object>(new TypeInfo(Object.class));
    	newRet.add(newItem);
    	_newItems = newRet;

    	List__1<Object> oldRet = new List__1<Object>(new TypeInfo(Object.class));
    	oldRet.add(oldItem);
    	_oldItems = oldRet;
    }

    /** 
     Gets the action that caused the event.
    */
    public NotifyCollectionChangedAction getAction()
    {
        return _action;
    }

    /** 
     Gets the list of new items involved in the change.
    */
    public IList getNewItems()
    {
        return _newItems;
    }

    /** 
     Gets the index at which the change occurred.
    */
    public int getNewStartingIndex()
    {
        return _newStartingIndex;
    }

    /** 
     Gets the list of items affected by a replace or remove action.
    */
    public IList getOldItems()
    {
        return _oldItems;
    }

    /** 
     Gets the index at which a remove or replace action occurred.
    */
    public int getOldStartingIndex()
    {
        return _oldStartingIndex;
    }
}
