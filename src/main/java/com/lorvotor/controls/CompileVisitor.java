/*
 * Compiles a parsed expression tree into one Java closure that computes the expression's value for
 * an IEvaluationContext when it is invoked. Each visitLeave override runs for a node after its
 * children. It pops the closures those children left on a shared stack and pushes a single closure
 * for the node, so subtrees are combined bottom-up in post-order. Literals and column references
 * push leaf closures, while operators and function calls wrap the closures they pop. getResult
 * then takes the finished closure off the stack. Nothing is evaluated during compilation: node
 * values, context values and the date-time service are read only when a closure is invoked.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * The stack is instance state used by every visit method. If one instance compiles two
 * expressions, both results stay on the stack, and getResult returns the later one first.
 */
public class CompileVisitor extends ExpVisitorBase
{
    /**
     * Holds compiled closures for subtrees whose parent node has not been left yet, so the top
     * entry is the most recently completed subtree. The TypeInfo argument gives the stack its
     * element type as a runtime descriptor.
     */
    private Stack__1<Func__2<IEvaluationContext, Object>> stack = new Stack__1<Func__2<IEvaluationContext, Object>>(new TypeInfo(Func__2.class, new TypeInfo[0]));
    
    /**
     * The service is kept only for the today and now functions. Their closures fetch it through
     * getDateTimeService on every invocation rather than reading it at compile time.
     */
    public CompileVisitor(IDateTimeService datetimeService)
    {
        this.setDateTimeService(datetimeService);
    }

    private IDateTimeService _dateTimeService;
    /**
     * Returns the value it assigns, so the constructor could use the assignment as an expression.
     */
    private IDateTimeService setDateTimeService(IDateTimeService value)
    {
        return _dateTimeService = value;
    }
    private IDateTimeService getDateTimeService()
    {
        return _dateTimeService;
    }

    /**
     * Removes and returns the top closure, or returns null when the stack is empty, for example
     * before any node has been left. When every visit succeeded, one closure remains for the whole
     * expression: each leaf pushes one, and each operator or function call replaces its operands
     * with one. A second call then returns null, or an older entry if several expressions were
     * compiled with this instance.
     */
    public Func__2<IEvaluationContext, Object> getResult()
    {
        return EnumerableLinq.any(new TypeInfo(Func__2.class, new TypeInfo[0]), stack) ? stack.pop() : null;
    }

    @Override
    public boolean visitLeave(BoolLiteral expression)
    {
        // The holder is final so the anonymous closure can reference it, and its field carries the
        // node into the closure. getValue is called on every invocation, not once now, so the
        // closure keeps the node reachable for as long as the compiled result is kept.
        final BoolLiteralCapture capture = new BoolLiteralCapture();
        capture.expression = expression;
        try
        {
            // Only the push can throw here. If it does, false is returned and nothing is pushed
            // for this literal.
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Mutable holder read by the anonymous closure above. The same pattern repeats for every node
     * type below, with a new holder per visit, so closures built for different nodes never share
     * fields.
     */
    class BoolLiteralCapture
    {
        public BoolLiteral expression;
    }

    @Override
    public boolean visitLeave(NumericLiteral expression)
    {
        // Same compile pattern as the boolean literal: the closure returns the node's getValue
        // result at each invocation and ignores the context.
        final NumericLiteralCapture capture = new NumericLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class NumericLiteralCapture
    {
        public NumericLiteral expression;
    }

    @Override
    public boolean visitLeave(StringLiteral expression)
    {
        // Unlike the other literals, the stored value passes through Functions.getString each time
        // the closure runs, instead of being returned as it is.
        final StringLiteralCapture capture = new StringLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.getString(capture.expression.getValue());
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class StringLiteralCapture
    {
        public StringLiteral expression;
    }

    @Override
    public boolean visitLeave(DateTimeLiteral expression)
    {
        // Date-time, date and time literals all compile the same way: the closure returns the
        // node's getValue result and ignores the context.
        final DateTimeLiteralCapture capture = new DateTimeLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DateTimeLiteralCapture
    {
        public DateTimeLiteral expression;
    }

    @Override
    public boolean visitLeave(DateLiteral expression)
    {
        final DateLiteralCapture capture = new DateLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DateLiteralCapture
    {
        public DateLiteral expression;
    }

    @Override
    public boolean visitLeave(TimeLiteral expression)
    {
        final TimeLiteralCapture capture = new TimeLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class TimeLiteralCapture
    {
        public TimeLiteral expression;
    }

    @Override
    public boolean visitLeave(NumericRangeLiteral expression)
    {
        // Range literals compile like scalar literals. Whatever object the node's getValue returns
        // is handed back unchanged, and the between function below requires that object to be an
        // IRange.
        final NumericRangeLiteralCapture capture = new NumericRangeLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class NumericRangeLiteralCapture
    {
        public NumericRangeLiteral expression;
    }

    @Override
    public boolean visitLeave(StringRangeLiteral expression)
    {
        final StringRangeLiteralCapture capture = new StringRangeLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class StringRangeLiteralCapture
    {
        public StringRangeLiteral expression;
    }

    @Override
    public boolean visitLeave(DateTimeRangeLiteral expression)
    {
        final DateTimeRangeLiteralCapture capture = new DateTimeRangeLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DateTimeRangeLiteralCapture
    {
        public DateTimeRangeLiteral expression;
    }

    @Override
    public boolean visitLeave(DateRangeLiteral expression)
    {
        final DateRangeLiteralCapture capture = new DateRangeLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DateRangeLiteralCapture
    {
        public DateRangeLiteral expression;
    }

    @Override
    public boolean visitLeave(TimeRangeLiteral expression)
    {
        final TimeRangeLiteralCapture capture = new TimeRangeLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class TimeRangeLiteralCapture
    {
        public TimeRangeLiteral expression;
    }

    @Override
    public boolean visitLeave(NumericListLiteral expression)
    {
        // List literals also return the node's getValue result as it is, for example as the
        // right-hand side of the in function.
        final NumericListLiteralCapture capture = new NumericListLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class NumericListLiteralCapture
    {
        public NumericListLiteral expression;
    }

    @Override
    public boolean visitLeave(StringListLiteral expression)
    {
        final StringListLiteralCapture capture = new StringListLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class StringListLiteralCapture
    {
        public StringListLiteral expression;
    }

    @Override
    public boolean visitLeave(DateTimeListLiteral expression)
    {
        final DateTimeListLiteralCapture capture = new DateTimeListLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DateTimeListLiteralCapture
    {
        public DateTimeListLiteral expression;
    }

    @Override
    public boolean visitLeave(DateListLiteral expression)
    {
        final DateListLiteralCapture capture = new DateListLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DateListLiteralCapture
    {
        public DateListLiteral expression;
    }

    @Override
    public boolean visitLeave(TimeListLiteral expression)
    {
        final TimeListLiteralCapture capture = new TimeListLiteralCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getValue();
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class TimeListLiteralCapture
    {
        public TimeListLiteral expression;
    }

    @Override
    public boolean visitLeave(RPColumnReference expression)
    {
        // This is the only leaf whose value depends on the context. The column name is read from
        // the node when the closure runs and passed with the context to Functions.getValue, so one
        // compiled closure can give different results for different contexts.
        final RPColumnReferenceCapture capture = new RPColumnReferenceCapture();
        capture.expression = expression;
        try
        {
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.getValue(context, capture.expression.getColumnName());
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class RPColumnReferenceCapture
    {
        public RPColumnReference expression;
    }

    /**
     * Placeholders have no compiled form in this visitor: the visit returns false and pushes
     * nothing onto the stack.
     */
    @Override
    public boolean visitLeave(ParameterPlaceholder expression)
    {
        return false;
    }

    @Override
    public boolean visitLeave(Signed expression)
    {
        // Only unary minus changes the stack: the operand's closure is popped and replaced by one
        // that negates its result at invocation. Any other operator returns true and leaves the
        // operand's closure on top, so a leading plus compiles to the operand itself.
        final SignedCapture capture = new SignedCapture();
        try
        {
            if (expression.getOperator() == UnaryOperators.MINUS)
            {
                capture.operand = stack.pop();
                stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.negative(capture.operand.invoke(context));
                }});
            }

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Holds the operand closure for negation. There is no node field because the operator was
     * already checked at compile time.
     */
    class SignedCapture
    {
        public Func__2<IEvaluationContext, Object> operand;
    }

    // BINARY OPERATORS

    @Override
    public boolean visitLeave(Equals expression)
    {
        // The right operand is popped first because the right child was left last and sits on top.
        // With children 5 and 3 the stack ends in [5, 3], so r takes 3 and l takes 5, and
        // Functions.equal sees them in source order.
        final EqualsCapture capture = new EqualsCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            // Both operand closures run on every invocation, left first, since Java evaluates call
            // arguments in order before calling Functions.equal.
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.equal(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class EqualsCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(NotEquals expression)
    {
        // Same pop order as Equals: r is taken from the top, then l from beneath it.
        final NotEqualsCapture capture = new NotEqualsCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.notEqual(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class NotEqualsCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }
    
    @Override
    public boolean visitLeave(LessThan expression)
    {
        // One node type covers both the strict and non-strict forms. The node is captured so its
        // getStrict flag can pick the comparison when the closure runs.
        final LessThanCapture capture = new LessThanCapture();
        capture.expression = expression;
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { 
                // The conditional operator evaluates only the chosen branch, so exactly one
                // comparison runs per invocation. With operands 2 and 2, the strict form calls
                // less(2, 2) and the non-strict form calls lessOrEqual(2, 2). In either branch
                // both operand closures are invoked once.
                return capture.expression.getStrict()? Functions.less(capture.l.invoke(context), capture.r.invoke(context)): Functions.lessOrEqual(capture.l.invoke(context), capture.r.invoke(context)); 
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class LessThanCapture
    {
        public LessThan expression;
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(GreaterThan expression)
    {
        // Mirror of LessThan: getStrict selects greater when true and greaterOrEqual when false,
        // again evaluated per invocation.
        final GreaterThanCapture capture = new GreaterThanCapture();
        capture.expression = expression;
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return capture.expression.getStrict()? Functions.greater(capture.l.invoke(context), capture.r.invoke(context)): Functions.greaterOrEqual(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class GreaterThanCapture
    {
        public GreaterThan expression;
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(Add expression)
    {
        // Arithmetic operators use the same pop order as comparisons, so the operand order given
        // to Functions.add matches the source.
        final AddCapture capture = new AddCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.add(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class AddCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(Subtracts expression)
    {
        // With children 5 and 3 the stack ends in [5, 3]: r takes 3 and l takes 5, so the closure
        // calls substract(5, 3) rather than substract(3, 5).
        final SubtractsCapture capture = new SubtractsCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.substract(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class SubtractsCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(Concat expression)
    {
        // This visit has no try block, so an exception from a pop or the push reaches the caller
        // instead of being turned into false.
        final ConcatCapture capture = new ConcatCapture();
        capture.r = stack.pop();
        capture.l = stack.pop();
        stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.concat(capture.l.invoke(context), capture.r.invoke(context));
        }});
        return true;
    }

    class ConcatCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(Multiply expression)
    {
        // Pop order matches the other binary operators: the right child's closure is on top.
        final MultiplyCapture capture = new MultiplyCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.multiply(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class MultiplyCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(Divide expression)
    {
        // Nothing about the divisor is checked while compiling. Whatever Functions.divide does
        // with its two values happens at invocation time.
        final DivideCapture capture = new DivideCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.divide(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class DivideCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(Modulus expression)
    {
        // Shares Functions.modulus with the mod function below, so the operator with children 7
        // and 3 and mod(7, 3) compile to the same call, modulus(7, 3).
        final ModulusCapture capture = new ModulusCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.modulus(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class ModulusCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    @Override
    public boolean visitLeave(Power expression)
    {
        // For a power node with children 2 then 3, l yields 2 and r yields 3, so Functions.power
        // receives the left child first.
        final PowerCapture capture = new PowerCapture();
        try
        {
            capture.r = stack.pop();
            capture.l = stack.pop();
            stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.power(capture.l.invoke(context), capture.r.invoke(context));
            }});
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    class PowerCapture
    {
        public Func__2<IEvaluationContext, Object> l;
        public Func__2<IEvaluationContext, Object> r;
    }

    // FUNCTIONS

    @Override
    public boolean visitLeave(FunctionCall expression)
    {
        // Every argument's closure is popped before the name is examined. A call with n arguments
        // therefore always removes n stack entries, and a recognised name pushes exactly one entry
        // back.
        final FunctionCallCapture capture = new FunctionCallCapture();
        capture.expression = expression;
        try
        {
            // The argument nodes are only counted: the selector below ignores each node and pops
            // one closure from the stack instead.
            List__1<IExp> exps = EnumerableLinq.toList(new TypeInfo(IExp.class), capture.expression.getArguments());
            // Pops come off in reverse source order, so the sequence is reversed again. For f(a,
            // b, c) the pops yield c, b, a, and args becomes a, b, c, which is the list the
            // variadic functions evaluate in order.
            capture.args = EnumerableLinq.toList(new TypeInfo(Func__2.class, new TypeInfo[0]), EnumerableLinq.reverse(new TypeInfo(Func__2.class, new TypeInfo[0]), EnumerableLinq.select(new TypeInfo(IExp.class), new TypeInfo(Func__2.class, new TypeInfo[0]), exps, new Func__2<IExp, Func__2<IEvaluationContext, Object>>() {
            public Func__2<IEvaluationContext, Object> invoke(IExp exp) {
                return stack.pop();
            }
        })));
            // The first three arguments are also kept in separate fields, and any that are missing
            // are null. A closure that invokes a missing argument fails with a
            // NullPointerException only when run, not here; for example, if with two arguments
            // compiles fine but throws when evaluated.
            capture.arg0 = capture.args.getCount() > 0? capture.args.inner[0]: null;
            capture.arg1 = capture.args.getCount() > 1? capture.args.inner[1]: null;
            capture.arg2 = capture.args.getCount() > 2? capture.args.inner[2]: null;
            // Names are matched after lowercasing, so SUM, Sum and sum all select the same case.
            switch (StringHelper.toLowerCaseInvariant(capture.expression.getFunctionName()))
            {
                // LOGICAL FUNCTIONS
                // -----------------

                case "empty":
                    // Functions that take no arguments ignore both the argument list and the
                    // context. Any arguments given were still popped and are simply dropped.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.empty(); }});
                    return true;

                case "isempty":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.isEmpty(capture.arg0.invoke(context)); }});
                    return true;

                case "isnotempty":
                    // The ! operator needs isEmpty to produce a boolean or Boolean, and the
                    // negated result is boxed back into an Object.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return !Functions.isEmpty(capture.arg0.invoke(context)); }});
                    return true;

                case "istext":
                    // The type-test functions each evaluate only arg0 and pass its value straight
                    // to the matching Functions check.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.isText(capture.arg0.invoke(context)); }});
                    return true;

                case "isnumber":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.isNumber(capture.arg0.invoke(context)); }});
                    return true;

                case "isdatetime":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.isDateTime(capture.arg0.invoke(context)); }});
                    return true;

                case "istime":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.isTime(capture.arg0.invoke(context)); }});
                    return true;

                case "if":
                    // All three arguments are evaluated before iff is called, because Java
                    // evaluates call arguments first. The branch that is not chosen still runs,
                    // and an error in it surfaces.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.iff(capture.arg0.invoke(context), capture.arg1.invoke(context), capture.arg2.invoke(context)); }});
                    return true;

                case "false":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.falseValue(); }});
                    return true;

                case "true":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.trueValue(); }});
                    return true;

                case "and":
                    // Both operands are always evaluated, left first, so there is no short-circuit
                    // at this level. The same holds for or below.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.and(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "or":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.or(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "not":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.not(capture.arg0.invoke(context)); }});
                    return true;

                // DATE, TIME & DATETIMES
                // ----------------------

                case "date":
                    // This is a variadic function: every argument closure is evaluated in source
                    // order into a list. The context is stored in capture.context so the inner
                    // selector, a separate anonymous class, can read it. The field is written on
                    // each invocation just before the selector runs.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { capture.context = context; return Functions.date(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Func__2.class, new TypeInfo[0]), new TypeInfo(Object.class), capture.args, new Func__2<Func__2<IEvaluationContext, Object>, Object>() {
            public Object invoke(Func__2<IEvaluationContext, Object> arg) {
                return arg.invoke(capture.context);
            }
        }))); }});
                    return true;

                case "datevalue":
                    // Same evaluate-all-arguments pattern as date, with the list passed to
                    // Functions.dateValue.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { capture.context = context; return Functions.dateValue(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Func__2.class, new TypeInfo[0]), new TypeInfo(Object.class), capture.args, new Func__2<Func__2<IEvaluationContext, Object>, Object>() {
            public Object invoke(Func__2<IEvaluationContext, Object> arg) {
                return arg.invoke(capture.context);
            }
        }))); }});
                    return true;

                case "time":
                    // time takes the full argument list, unlike timevalue below, which reads only
                    // its first argument.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { capture.context = context; return Functions.time(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Func__2.class, new TypeInfo[0]), new TypeInfo(Object.class), capture.args, new Func__2<Func__2<IEvaluationContext, Object>, Object>() {
            public Object invoke(Func__2<IEvaluationContext, Object> arg) {
                return arg.invoke(capture.context);
            }
        }))); }});
                    return true;

                case "timevalue":
                    // Only arg0 is evaluated; any further arguments were popped at compile time
                    // and are ignored.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.timeValue(capture.arg0.invoke(context)); }});
                    return true;

                case "today":
                    // The context is not used. The value comes from the service given to the
                    // constructor, which is fetched again on every invocation.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.today(getDateTimeService()); }});
                    return true;

                case "now":
                    // Like today, this depends only on the date-time service. Repeated invocations
                    // of one compiled closure may therefore return different values.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.now(getDateTimeService()); }});
                    return true;

                case "year":
                    // The date and time part functions from here down to totalmiliseconds each
                    // evaluate only arg0 and pass its value to the matching Functions method.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.year(capture.arg0.invoke(context)); }});
                    return true;

                case "quarter":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.quarter(capture.arg0.invoke(context)); }});
                    return true;

                case "month":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.month(capture.arg0.invoke(context)); }});
                    return true;

                case "day":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.day(capture.arg0.invoke(context)); }});
                    return true;

                case "weekday":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.weekDay(capture.arg0.invoke(context)); }});
                    return true;

                case "weeknum":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.weekNum(capture.arg0.invoke(context)); }});
                    return true;

                case "hour":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.hour(capture.arg0.invoke(context)); }});
                    return true;

                case "minute":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.minute(capture.arg0.invoke(context)); }});
                    return true;

                case "second":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.second(capture.arg0.invoke(context)); }});
                    return true;

                case "millisecond":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.millisecond(capture.arg0.invoke(context)); }});
                    return true;

                case "totalhours":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.totalHours(capture.arg0.invoke(context)); }});
                    return true;

                case "totalminutes":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.totalMinutes(capture.arg0.invoke(context)); }});
                    return true;

                case "totalseconds":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.totalSeconds(capture.arg0.invoke(context)); }});
                    return true;

                case "totalmiliseconds":
                    // The case label is matched exactly as written after lowercasing, and it
                    // dispatches to Functions.totalMilliseconds.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.totalMilliseconds(capture.arg0.invoke(context)); }});
                    return true;

                case "fyear":
                    // arg0 is cast to Calendar, so a first argument of any other type throws
                    // ClassCastException when the closure runs. arg1 is converted to an int by
                    // TypeHelperObject.convertToInt32 before fYear is called.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.fYear((Calendar)capture.arg0.invoke(context), TypeHelperObject.convertToInt32(capture.arg1.invoke(context))); }});
                    return true;

                case "fquarter":
                    // Same argument handling as fyear: a Calendar first argument and a second
                    // argument converted to an int.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.fQuarter((Calendar)capture.arg0.invoke(context), TypeHelperObject.convertToInt32(capture.arg1.invoke(context))); }});
                    return true;

                // STRING FUNCTIONS
                // ----------------
                case "contains":
                    // The two-argument string tests pass arg0 as the text and arg1 as the value
                    // looked for, in source order.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.contains(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "startswith":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.startsWith(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "endswith":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.endsWith(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "len":
                    // The single-argument string functions evaluate only arg0; any extra arguments
                    // are discarded.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.len(capture.arg0.invoke(context)); }});
                    return true;

                case "lower":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.lower(capture.arg0.invoke(context)); }});
                    return true;

                case "upper":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.upper(capture.arg0.invoke(context)); }});
                    return true;

                case "trim":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.trim(capture.arg0.invoke(context)); }});
                    return true;

                case "find":
                    // The start position is taken as a whole number, and a third argument is
                    // required, since arg2 is invoked unconditionally.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.find(capture.arg0.invoke(context), capture.arg1.invoke(context), TypeHelperObject.convertToInt32(capture.arg2.invoke(context))); }});
                    return true;

                case "mid":
                    // Unlike find, the third argument is passed to mid exactly as evaluated, with
                    // no int conversion.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.mid(capture.arg0.invoke(context), capture.arg1.invoke(context), capture.arg2.invoke(context)); }});
                    return true;

                case "replace":
                    // Three arguments are required, since all of arg0, arg1 and arg2 are invoked
                    // unconditionally.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.replace(capture.arg0.invoke(context), capture.arg1.invoke(context), capture.arg2.invoke(context)); }});
                    return true;

                case "concatenate":
                    // Accepts any number of arguments: concatenate(a, b, c) evaluates a, b and c
                    // in that order and passes them as one list.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { capture.context = context; return Functions.concatenate(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Func__2.class, new TypeInfo[0]), new TypeInfo(Object.class), capture.args, new Func__2<Func__2<IEvaluationContext, Object>, Object>() {
            public Object invoke(Func__2<IEvaluationContext, Object> arg) {
                return arg.invoke(capture.context);
            }
        }))); }});
                    return true;

                // MATH FUNCTIONS
                // ----------------

                case "abs":
                    // The single-argument math functions evaluate only arg0 at invocation.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.abs(capture.arg0.invoke(context)); }});
                    return true;

                case "sign":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.sign(capture.arg0.invoke(context)); }});
                    return true;

                case "log":
                    // log receives the whole argument list, so any second argument reaches
                    // Functions.log. log10 below uses only arg0.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { capture.context = context; return Functions.log(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Func__2.class, new TypeInfo[0]), new TypeInfo(Object.class), capture.args, new Func__2<Func__2<IEvaluationContext, Object>, Object>() {
            public Object invoke(Func__2<IEvaluationContext, Object> arg) {
                return arg.invoke(capture.context);
            }
        }))); }});
                    return true;

                case "log10":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.log10(capture.arg0.invoke(context)); }});
                    return true;

                case "sqrt":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.sqrt(capture.arg0.invoke(context)); }});
                    return true;

                case "trunc":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.truncate(capture.arg0.invoke(context)); }});
                    return true;

                case "exp":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.exp(capture.arg0.invoke(context)); }});
                    return true;

                case "mod":
                    // The function form of the Modulus operator: both arguments are evaluated,
                    // left first, and passed to Functions.modulus.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.modulus(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "rand":
                    // Functions.rand is called inside the closure, so it runs on every invocation
                    // rather than once at compile time.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.rand(); }});
                    return true;

                case "randbetween":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.randBetween(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;


                // OTHER FUNCTIONS
                // ----------------

                case "sortinterval":
                    // arg0 is evaluated on its own, and skip(1) drops it from args before the
                    // remaining closures are evaluated into a list. For sortinterval(x, a, b),
                    // Functions.sortInterval receives x and the list [a, b].
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { capture.context = context; return Functions.sortInterval(capture.arg0.invoke(capture.context), EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Func__2.class, new TypeInfo[0]), new TypeInfo(Object.class), EnumerableLinq.skip(new TypeInfo(Func__2.class, new TypeInfo[0]), capture.args, 1), new Func__2<Func__2<IEvaluationContext, Object>, Object>() {
            public Object invoke(Func__2<IEvaluationContext, Object> r) {
                return r.invoke(capture.context);
            }
        }))); }});
                    return true;

                case "geocode":
                    // Only arg0 is evaluated, and its value goes to Functions.geocode unchanged.
                    // The latitude and longitude functions below follow the same single-argument
                    // pattern.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.geocode(capture.arg0.invoke(context)); }});
                    return true;

                case "getlatitude":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.getLatitude(capture.arg0.invoke(context)); }});
                    return true;

                case "getlongitude":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.getLongitude(capture.arg0.invoke(context)); }});
                    return true;

                case "contenttype":
                    // The argument is cast to String, so a value of any other type throws
                    // ClassCastException at invocation.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.getContentType((String)capture.arg0.invoke(context)); }});
                    return true;

                case "resourceproxyurl":
                    // Both arguments are cast to String when the closure runs; a non-String value
                    // in either position throws ClassCastException.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.getResourceProxyUrl((String)capture.arg0.invoke(context), (String)capture.arg1.invoke(context)); }});
                    return true;

                case "distinct":
                    // Handled by the evaluation context rather than by Functions. The first
                    // argument must evaluate to a String, and the second is passed as it is.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return context.distinct((String)capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "in":
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.in(capture.arg0.invoke(context), capture.arg1.invoke(context)); }});
                    return true;

                case "between":
                    // The second argument is cast to IRange at invocation, so it must evaluate to
                    // a range value.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return Functions.between(capture.arg0.invoke(context), (IRange)capture.arg1.invoke(context)); }});
                    return true;

                // aggregations are resolved by the evaluation context
                case "row":
                case "previous":
                case "top":
                case "toppercent":
                case "bottom":
                case "bottompercent":
                case "count":
                case "min":
                case "max":
                case "sum":
                case "average":
                case "stdev":
                case "var":
                case "countif":
                case "minif":
                case "maxif":
                case "sumif":
                case "averageif":
                case "stdevif":
                case "varif":
                    // The popped argument closures are not used here. The closure hands the whole
                    // FunctionCall node, with its name and argument nodes, to the context's
                    // getAggregationValue on every invocation.
                    stack.push(new Func__2<IEvaluationContext, Object>() { public Object invoke(IEvaluationContext context) { return context.getAggregationValue(capture.expression); }});
                    return true;

                default:
                    // Unknown names return false without pushing anything, although their
                    // arguments have already been popped.
                    return false;
            }

        }
        catch (Exception e)
        {
            // Catches exceptions thrown while popping arguments or pushing, and reports them as
            // false. Errors inside the closures happen later, at invocation, and are not caught by
            // this method.
            return false;
        }

    }

    /**
     * One holder per FunctionCall visit, shared by the closure pushed for that call and its inner
     * selectors. arg0 to arg2 and args are set once at compile time; context is rewritten by the
     * variadic closures each time they run.
     */
    class FunctionCallCapture
    {
        public FunctionCall expression;
        public Func__2<IEvaluationContext, Object> arg0;
        public Func__2<IEvaluationContext, Object> arg1;
        public Func__2<IEvaluationContext, Object> arg2;
        public List__1<Func__2<IEvaluationContext, Object>> args;
        /**
         * Written at the start of each variadic closure's invocation and read by the inner
         * selector that evaluates each argument.
         */
        public IEvaluationContext context;
    }
}
