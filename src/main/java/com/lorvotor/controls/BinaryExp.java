/*
 * Base for expression nodes made of an operator and two operand expressions, all set in the
 * constructor and exposed through getters and setters. accept drives an IExpVisitor over the node
 * and its operands, and toString renders the node in parenthesized infix form.
 */
package com.lorvotor.controls;

public abstract class BinaryExp extends Exp
{
    public BinaryExp(BinaryOperators  operator, IExp  leftOperand, IExp  rightOperand)
    {
        this.setOperator(operator);
        this.setLeftOperand(leftOperand);
        this.setRightOperand(rightOperand);
    }

    private BinaryOperators  _operator;

    public BinaryOperators setOperator(BinaryOperators value)
    {
        _operator = value;
        return value;
    }
    public BinaryOperators getOperator() { return  _operator; }

    private IExp  _leftOperand;

    public IExp setLeftOperand(IExp value)
    {
        _leftOperand = value;
        return value;
    }
    public IExp getLeftOperand() { return  _leftOperand; }

    private IExp  _rightOperand;

    public IExp setRightOperand(IExp value)
    {
        _rightOperand = value;
        return value;
    }
    public IExp getRightOperand() { return  _rightOperand; }

    @Override
    public boolean accept(IExpVisitor expressionVisitor)
    {
        // Calls visitEnter, the left subtree, the right subtree and visitLeave in that order.
        // Because && short-circuits, the first false stops the walk and is returned, and
        // visitLeave then never runs for this node. A null operand throws NullPointerException
        // once the walk reaches it.
        return expressionVisitor.visitEnter(this)
        && this.getLeftOperand().accept(expressionVisitor)
        && this.getRightOperand().accept(expressionVisitor)
        && expressionVisitor.visitLeave(this);
    }

    @Override
    public String toString()
    {
        return StringHelper.format("({0} {1} {2})", this.getLeftOperand(), this.getOperator(), this.getRightOperand());
    }
}
