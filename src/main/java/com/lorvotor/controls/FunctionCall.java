/*
 * Represents a call to a named function as an expression node, with its arguments held as an
 * Arguments list.
 */
package com.lorvotor.controls;

public class FunctionCall extends Exp
{
	private Arguments _arguments;

	private String _functionName;

	public FunctionCall(String functionName, IExp arguments)
	{
		this.setFunctionName(functionName); 
		// An Arguments value is kept as it is; any other expression becomes the only item of a new
		// one-element list.
		this.setArguments(Caster.dynamicCast(arguments, Arguments.class) != null ? (Caster.dynamicCast(arguments, Arguments.class)) : new Arguments(new Object(){public List__1<IExp> invoke(){List__1<IExp> list = new List__1<IExp>(new TypeInfo(IExp.class));list.add(arguments);return list;}}.invoke())); 
	}

	public String setFunctionName(String value)
	{
		_functionName = value; 
		return value; 
	}

	public String getFunctionName()
	{
		return _functionName; 
	}

	public Arguments setArguments(Arguments value)
	{
		_arguments = value; 
		return value; 
	}

	public Arguments getArguments()
	{
		return _arguments; 
	}

	public String toString()
	{
		return StringHelper.format("{0}({1})", this.getFunctionName(), this.getArguments()); 
	}

	public boolean accept(IExpVisitor visitor)
	{
		// Short-circuits: if visitEnter returns false, the arguments are not visited and
		// visitLeave is not called, and a false from the arguments also skips visitLeave.
		return visitor.visitEnter(this) && this.getArguments().accept(visitor) && visitor.visitLeave(this);
	}

}
