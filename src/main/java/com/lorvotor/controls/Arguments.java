/*
 * Holds an ordered list of expression arguments that is itself an expression, so it can be visited
 * and printed like other expressions. Most list operations forward to the private item list. The
 * enumerable constructor splices in the items of any element that is itself an Arguments, instead
 * of adding that element as one item. toString joins the items with a comma and a space. accept
 * walks the visitor into the list, through the items, and out again.
 */
package com.lorvotor.controls;

@SuppressWarnings({ "static-access"})
/** @hide */
public class Arguments extends Exp implements IList__1<IExp>
{
	
	// Reports the list, collection and enumerable interfaces over IExp as base types, with no type
	// parameters of its own.
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(IExp.class) });
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(IExp.class) });
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(IExp.class) });
		TypeInfo ret = new TypeInfo(Arguments.class);
		ret.baseTypeInfos = new TypeInfo[3];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	private List__1<IExp> _items;
	
	/** @hide */
	public Arguments()
	{
		this.setItems(new List__1<IExp> (new TypeInfo(IExp.class)));
	}
	
	/** @hide */
	public Arguments(IEnumerable__1<IExp> arguments)
	{
		this.setItems(new List__1<IExp> (new TypeInfo(IExp.class)));
		 IEnumerator__1<IExp>  en = arguments.getEnumerator();
		while (en.moveNext())
		{
			IExp argument = en.getCurrent();
			// A non-null cast result marks a nested Arguments, whose items are added one by one;
			// for example, elements a and (b, c) give the three items a, b, c.
			Arguments sublist = (Arguments)Caster.dynamicCast(argument, Arguments.class);
			if (sublist != null)
			{
				this.getItems().addRange(sublist);
			}
			else
			{
				this.getItems().add(argument);
			}
		}
	}
	
	private List__1<IExp>  setItems(List__1<IExp>  value)
	{
		return _items = value;
	}
	
	private List__1<IExp>  getItems()
	{
		return _items;
	}
	
	/** @hide */
	public IEnumerator__1<IExp>  getEnumerator()
	{
		return this.getItems().getEnumerator();
	}
	
	/** @hide */
	public String toString()
	{
		return TypeHelperString.join(new TypeInfo(IExp.class), ", ", ((IEnumerable__1<IExp> )(this.getItems())));
	}
	
	/** @hide */
	public boolean accept(final IExpVisitor visitor)
	{
		// Java's && skips the items and visitLeave when visitEnter returns false, and skips
		// visitLeave when the check over the items gives false.
		return visitor.visitEnter(this) && EnumerableLinq.all(new TypeInfo(IExp.class), this.getItems(), new Func__2<IExp, Boolean> ()
		{
			public Boolean invoke(IExp item)
			{
				return item.accept(visitor);
			}
		})
		&& visitor.visitLeave(this);
	}
	
	public IEnumerator getEnumeratorObject() {
		return (IEnumerator)this.getEnumerator();
	}
	
	public void add(IExp item) {
		this.getItems().add(item);
	}

	public void clear() {
		this.getItems().clear();
	}
	
	public boolean contains(IExp item) {
		return this.getItems().contains(item);
	}
	
	public void copyTo(IExp[] array, int arrayIndex) {
		this.getItems().copyTo(array, arrayIndex);
	}
	
	public boolean remove(IExp item) {
		return this.getItems().remove(item);
	}

	public int getCount() {
		return this.getItems().getCount();
	}
	
	public boolean getIsReadOnly() {
		// The list always reports itself as writable.
		return false;
	}

	public int indexOf(IExp item) {
		return this.getItems().indexOf(item);
	}
	
	public void insert(int index, IExp item) {
		this.getItems().insert(index, item);
	}
	
	public void removeAt(int index) {
		this.getItems().removeAt(index);
	}

	public IExp setItem(int index, IExp value) {
		// Reads and writes go straight to the item list's inner array, not through its methods.
		return this.getItems().inner[index] = value;
	}
	
	public IExp getItem(int index) {
		return this.getItems().inner[index];
	}
}
