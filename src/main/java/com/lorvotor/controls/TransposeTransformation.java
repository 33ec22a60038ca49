package com.lorvotor.controls;

/**
 * Defines transposing commands.
 */
public class TransposeTransformation extends DataTransformation implements ITransposeTransformation
{
    private IList__1<String> _hiddenColumns;

    /**
     * Creates a new instance of the class.
     */
    public TransposeTransformation(){
        super();
        // The list is created here and has no public setter, so callers always get a list they can
        // add hidden field names to.
        setHiddenColumns(new List__1<String>(new TypeInfo(String.class)));
    }
    
	private IList__1<String> setHiddenColumns(IList__1<String> value) { 
		_hiddenColumns = value;
		return value;
	}
    
    /**
     * Gets collection of fieldnames that should be hidden
     */
  	public IList__1<String> getHiddenColumns() { return  _hiddenColumns; }
    
    /**
     * Returns the string representation of the object.
     */
    @Override
    public String toString()
    {
        // Example: hidden columns a and b give "[T:a,b|" followed by the base string and "]".
        String h = TypeHelperString.join(new TypeInfo(String.class), ",", this.getHiddenColumns());
        return StringHelper.format("[T:{0}|{1}]", h, super.toString());
        
    }
}
