package com.lorvotor.controls;

public abstract class UnaryExp extends Exp
{
    public UnaryExp(UnaryOperators  operator, IExp  operand)
    {
        this.setOperator(operator);
        this.setOperand(operand);
    }

    private UnaryOperators  _operator;

    public UnaryOperators setOperator(UnaryOperators value)
    {
        _operator = value;
        return value;
    }
    public UnaryOperators getOperator() { return  _operator; }

    private IExp  _operand;

    public IExp setOperand(IExp value)
    {
        _operand = value;
        return value;
    }
    public IExp getOperand() { return  _operand; }

    @Override
    public boolean accept(IExpVisitor expressionVisitor)
    {
        // Short-circuits: if visitEnter returns false, neither the operand nor visitLeave is
        // visited. The operand must be non-null.
        return expressionVisitor.visitEnter(this)
        && this.getOperand().accept(expressionVisitor)
        && expressionVisitor.visitLeave(this);
    }

    @Override
    public String toString()
    {
        // Renders as "(operator operand)", recursing into the operand.
        return StringHelper.format("({0} {1})", this.getOperator(), this.getOperand());
    }
}
