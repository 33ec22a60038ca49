/*
 * Exposes an object array as a typed enumerable and carries the element TypeInfo, so that
 * getTypeInfo can describe itself as an IEnumerable__1 of that type. getEnumeratorObject and
 * getEnumerator each build a new enumerator per call from the same state machine over the same
 * array. The enumerable built inside getEnumerator answers getEnumeratorObject with its typed
 * enumerator, so both paths yield the same sequence. Only the typed path casts each element to T.
 */
package com.lorvotor.controls;

@SuppressWarnings({"unchecked", "static-access"})
class ArrayEnumerableWrapper__1<T> implements IEnumerable__1<T> , IHasTypeParameters
{
	// This element type serves both as the generic argument of the IEnumerable__1 base and as the
	// sole type parameter; the constructor sets it once.
	protected TypeInfo elementType;
	
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { this.elementType});
		TypeInfo ret = new TypeInfo(ArrayEnumerableWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] { this.elementType};
		return ret;
	}

	private Object[] _inner;
	
	public ArrayEnumerableWrapper__1(TypeInfo elementType, Object[] inner)
	{
		this.elementType = elementType;
		// The array reference is stored as given, so later writes to the array show through any
		// enumerator.
		this._inner = inner;
	}
	
	// These mutable holders let the anonymous enumerators, which can only capture final locals,
	// keep and advance a counter.
	class GetEnumeratorIndex<T> 
	{
		public int index;
	}
	
	class GetEnumeratorObjectIndex<T> 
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
				 final GetEnumeratorObjectIndex<T> index = new GetEnumeratorObjectIndex();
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
	
	/**
	 * @iterator
	 */
	public IEnumerator__1<T> getEnumerator() 
	{
		 EnumerableImpl__1<T> ret = new EnumerableImpl__1<T>(this.elementType) 
		 {
			 @Override public IEnumerator getEnumeratorObject()
			 {
				 return this.getEnumerator();
			 }

			 @Override public IEnumerator__1<T> getEnumerator()
			 {
				 final GetEnumeratorIndex<T> index = new GetEnumeratorIndex();
				 EnumeratorImpl__1<T> enumerator = new EnumeratorImpl__1<T>(elementType) 
				 {
					 public T current;
					 public int state = 0;
					 
					 public Object getCurrentObject() 
					 {
						 return this.current;
					 }
					 public T getCurrent() 
					 {
						 return this.current;
					 }
					 public boolean moveNext()
					 {
						 boolean found = true;
						 do
						 {
							 // The state sequence matches the untyped enumerator. The first call
							 // goes 0, 1, 5, and then to 2 if an element exists, which yields it.
							 // Later calls pass 3 and 4 to step the index before 5 tests it again.
							 // With an empty array the first call goes 0, 1, 5, 6, -2 and returns
							 // false.
							 switch (this.state)
							 {
								 case -2: return false;
								 case 0: this.state = 1; break;
								 case 1: 
									index.index = 0;
									this.state = 5;
									break;

								 case 2:
									 // Because of erasure, this cast does not check the element
									 // against T at this point; a mismatch surfaces only where the
									 // caller uses the value as T.
									 this.current = (T)_inner[index.index];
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
		 return ret.getEnumerator();
	}
}
