/*
 * Exposes an object array as a non-generic enumerable through a hand-built iterator state machine.
 * Each getEnumeratorObject call creates a new enumerator with its own index.
 */
package com.lorvotor.controls;

class ArrayEnumerableWrapper implements IEnumerable
{
	private Object[] _inner;
	
	public ArrayEnumerableWrapper(Object[] inner)
	{
		this._inner = inner;
	}
	
	class GetEnumeratorObjectIndex 
	{
		public int index;
	}
	
	
	/**
	 * @iterator
	 */
	public IEnumerator getEnumeratorObject() 
	{
		 EnumerableImpl ret = new EnumerableImpl() 
		 {
			 public IEnumerator getEnumeratorObject()
			 {
				 final GetEnumeratorObjectIndex index = new GetEnumeratorObjectIndex();
				 EnumeratorImpl enumerator = new EnumeratorImpl() 
				 {
					 public Object current;
					 public int state = 0;
					 
					 public Object getCurrentObject() 
					 {
						 return this.current;
					 }
					 public boolean moveNext()
					 {
						 boolean found = true;
						 do
						 {
							 // States 0 and 1 reset the index, and 5 tests it against the array
							 // length. State 2 stores the element and returns true. On the next
							 // call, 3 and 4 advance the index. State 6 moves to -2, after which
							 // every call returns false. For a two-element array, calls return
							 // true, true, false, and then false again.
							 switch (this.state)
							 {
								 case -2: return false;
								 case 0: this.state = 1; break;
								 case 1: 
									index.index = 0;
									this.state = 5;
									break;

								 case 2:
									 this.current = _inner[index.index];
								 	this.state = 3;
									return found;
									
								 case 3: this.state = 4; break;
									 
								 case 4: 
									index.index++;
									this.state = 5;
									break;

								 case 5:
								 	if (index.index < _inner.length)
								 	{
								 		this.state = 2;
								 		break;
								 	}
								 	this.state = 6;
								 	break;
									
								 case 6: this.state = -2; break;
							 }
						 } while (this.state > 0);
						 return false;
					 }
				 };
				 return  enumerator;
			 }
		 };
		 return ret.getEnumeratorObject();
	}
}
