/*
 * Doubly linked list that tracks both ends: addFirst and addLast link a new node at either end,
 * and remove unlinks a given node without walking the list. An empty list has _first and _last
 * both null, and a list with one node has both pointing at it.
 */
package com.lorvotor.controls;

class LinkedList__1<T>
	implements IHasTypeParameters
{
	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(LinkedList__1.class);
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public LinkedList__1(TypeInfo __t)
	{
		this.__t = __t;
	}

	private LinkedListNode__1<T> _first;
	public LinkedListNode__1<T> getFirst()
	{
		return _first;
	}
	private LinkedListNode__1<T> _last;
	public LinkedListNode__1<T> getLast()
{
		return _last;
	}

	/**
	 * When the list is empty the new node becomes both ends; otherwise it is linked in front of
	 * the old head in both directions.
	 */
	public void addFirst(T item)
	{
		if (_first == null)
		{
			_first = new LinkedListNode__1<T>(__t, item);
			_last = _first;
		}
		else
		{
			LinkedListNode__1<T> oldFirst = _first;
			_first =  new LinkedListNode__1<T>(__t, item);
			_first.next = oldFirst;
			oldFirst.prev = _first;
		}
	}

	/**
	 * Mirrors addFirst at the tail, filling both ends when the list is empty.
	 */
	public void addLast(T item)
	{
		if (_last == null)
		{
			_first = new LinkedListNode__1<T>(__t,item);
			_last = _first;
		}
		else
		{
			LinkedListNode__1<T> oldLast = _last;
			_last = new LinkedListNode__1<T>(__t,item);
			_last.prev = oldLast;
			oldLast.next = _last;
		}
	}

	/**
	 * Expects a node of this list: the ends are moved first if the node is one of them, then its
	 * neighbours are joined around it and its own links are cleared. Example: removing the only
	 * node sets _first to its null next and _last to its null prev, leaving the list empty.
	 */
	public void remove(LinkedListNode__1<T> node)
	{
		if (_first == node)
			_first = node.next;
		if (_last == node)
			_last = node.prev;
		if (node.prev != null)
			node.prev.next = node.next;
		if (node.next != null)
			node.next.prev = node.prev;
		node.prev = null;
		node.next = null;
	}
	protected TypeInfo __t;
}
