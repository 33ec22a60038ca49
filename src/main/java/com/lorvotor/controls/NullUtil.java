/*
 * Null-tolerant equality, ordering and arithmetic helpers for boxed numbers and calendars, used by
 * range checks such as NumberRange.contains. Each numeric operation looks at the runtime classes
 * of both operands. Integer, Float and Double pairs get primitive Java arithmetic, so the boxed
 * result keeps the widened type. Every other pairing (Long, Short, BigDecimal, Double with Double,
 * and so on) goes to a double-valued fallback. A null operand makes comparisons return false and
 * arithmetic return null instead of throwing. No state is held, and every member is static.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class NullUtil
{
    /**
     * Returns true when both are null, or when both are non-null and equal by identity or
     * equals(). Equality follows the operands' own equals, so Integer 1 and Double 1.0 compare
     * unequal.
     */
    public static boolean nullableEquals(Object i1, Object i2)
    {
        boolean ret = false;
        if(i1 == null || i2 == null)
            ret = (i1 == null && i2 == null);
        else
            ret = i1 == i2 || i1.equals(i2);
        return ret;
    }

    /**
     * Exact negation of nullableEquals: true when exactly one side is null, or when both are
     * non-null and neither identical nor equal by equals().
     */
    public static boolean nullableNotEquals(Object i1, Object i2)
    {
        boolean ret = false;
        if(i1 == null)
            ret = i2 != null;
        else if(i2 == null)
            ret = !(i1 == null);
        else
            ret = !(i1 == i2 || i1.equals(i2));
        return ret;
    }

    /**
     * Returns false if either is null. Integer, Float and Double pairs compare as primitives after
     * Java's usual widening; for example, Integer 3 against Float 2.5f widens 3 to 3.0f and
     * returns true.
     */
    public static boolean nullableGreaterThan(Number i1, Number i2)
    {
        if(i1!=null && i2 != null)
        {
            // The inner branches cover only Integer, Float and Double second operands; any other
            // class drops out of the branch to the double fallback below.
            if(i1 instanceof Integer)
            {
                if(i2 instanceof Integer)
                    return i1.intValue() > i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() > i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() > i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() > i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() > i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() > i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() > i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() > i2.floatValue();
            }
			// Reached for Double against Double and for any pairing that involves another Number
			// subclass; for example, Long 5 against Integer 4 compares 5.0 > 4.0. Long values
			// above 2^53 may round in this conversion.
			return i1.doubleValue() > i2.doubleValue();
        }
        // A null on either side is never greater, so this method and nullableLessThanOrEqual can
        // both return false for the same pair.
        return false;
    }

    /**
     * Same dispatch as nullableGreaterThan but with >=. A null on either side gives false, even
     * when both are null.
     */
    public static boolean nullableGreaterThanOrEqual(Number i1, Number i2)
    {
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                if(i2 instanceof Integer)
                    return i1.intValue() >= i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() >= i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() >= i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() >= i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() >= i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() >= i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() >= i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() >= i2.floatValue();
            }
			return i1.doubleValue() >= i2.doubleValue();
        }
        return false;
    }

    /**
     * Mirror of nullableGreaterThan using <; NumberRange.contains relies on it for a strict lower
     * bound.
     */
    public static boolean nullableLessThan(Number i1, Number i2)
    {
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                if(i2 instanceof Integer)
                    return i1.intValue() < i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() < i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() < i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() < i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() < i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() < i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() < i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() < i2.floatValue();
            }
			return i1.doubleValue() < i2.doubleValue();
        }
        return false;
    }

    /**
     * Same dispatch with <=, used by NumberRange.contains for an inclusive lower bound.
     */
    public static boolean nullableLessThanOrEqual(Number i1, Number i2)
    {
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                if(i2 instanceof Integer)
                    return i1.intValue() <= i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() <= i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() <= i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() <= i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() <= i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() <= i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() <= i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() <= i2.floatValue();
            }
			return i1.doubleValue() <= i2.doubleValue();
        }
        return false;
    }

    /**
     * The Calendar overloads order by Calendar.compareTo, which compares millisecond instants, so
     * differing time zones do not change the result; a null on either side yields false.
     */
    public static boolean nullableGreaterThan(Calendar i1, Calendar i2)
    {
        return i1!=null && i2 != null && i1.compareTo(i2) > 0;
    }

    public static boolean nullableGreaterThanOrEqual(Calendar i1, Calendar i2)
    {
        return i1!=null && i2 != null && i1.compareTo(i2) >= 0;
    }

    public static boolean nullableLessThan(Calendar i1, Calendar i2)
    {
        return i1!=null && i2 != null && i1.compareTo(i2) < 0;
    }

    public static boolean nullableLessThanOrEqual(Calendar i1, Calendar i2)
    {
        return i1!=null && i2 != null && i1.compareTo(i2) <= 0;
    }

    /**
     * Returns null if either operand is null. Integer plus Integer is int addition and wraps on
     * overflow, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE. Mixed Integer/Float/Double pairs
     * return the widened type; for example, Integer 2 plus Float 0.5f gives Float 2.5.
     */
    public static Number nullableAdd(Number i1, Number i2)
    {
        Number ret = null;
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                if(i2 instanceof Integer)
                    return i1.intValue() + i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() + i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() + i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() + i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() + i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() + i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() + i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() + i2.floatValue();
            }
            // Any pairing outside the typed branches, including Double plus Double, is added as
            // doubles and boxed as Double.
            return i1.doubleValue() + i2.doubleValue();
        }
        // Only reached when an operand is null, since every non-null path returns inside the
        // block.
        return ret;
    }

    /**
     * The result type depends on the operand classes: Integer 7 by Integer 2 is integer division
     * giving Integer 3, while Integer 7 by Float 2f gives Float 3.5.
     */
    public static Number nullableDivide(Number i1, Number i2)
    {
        Number ret = null;
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                // Integer division by zero throws ArithmeticException here, whereas the floating
                // branches return Infinity or NaN for a zero divisor.
                if(i2 instanceof Integer)
                    return i1.intValue() / i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() / i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() / i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() / i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() / i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() / i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() / i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() / i2.floatValue();
            }
            return i1.doubleValue() / i2.doubleValue();
        }
        return ret;
    }

    /**
     * Truncates both operands with intValue before dividing, whatever their classes, so Double 7.9
     * by Double 2.5 becomes 7 / 2 and returns Integer 3. A divisor that truncates to zero, such as
     * 0.4, throws ArithmeticException.
     */
    public static Number nullableIntDivide(Number i1, Number i2)
    {
        Number ret = null;
        if(i1!=null && i2 != null)
        {
            return i1.intValue() / i2.intValue();
        }
        return ret;
    }


    /**
     * Remainder with the same type dispatch as nullableDivide. The sign follows the dividend, so
     * Integer -7 mod Integer 3 is -1, and Float 7.5f mod Integer 2 is Float 1.5.
     */
    public static Number nullableModulus(Number i1, Number i2)
    {
        Number ret = null;
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                // An Integer zero divisor throws ArithmeticException here; the floating branches
                // return NaN instead.
                if(i2 instanceof Integer)
                    return i1.intValue() % i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() % i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() % i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() % i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() % i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() % i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() % i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() % i2.floatValue();
            }
            return i1.doubleValue() % i2.doubleValue();
        }
        return ret;
    }

    /**
     * Same type dispatch as nullableAdd. Integer times Integer stays int and wraps on overflow, so
     * 65536 * 65536 gives 0.
     */
    public static Number nullableMultiply(Number i1, Number i2)
    {
        Number ret = null;
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                if(i2 instanceof Integer)
                    return i1.intValue() * i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() * i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() * i2.doubleValue();
            }
            else if(i1 instanceof Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() * i2.intValue();
                else if(i2 instanceof Float)
                    return i1.floatValue() * i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() * i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() * i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() * i2.floatValue();
            }
            return i1.doubleValue() * i2.doubleValue();
        }
        return ret;
    }

    /**
     * Subtracts i2 from i1 with the same dispatch and returns null if either is null; for example,
     * Integer 2 minus Double 0.5 gives Double 1.5.
     */
    public static Number nullableSubtract(Number i1, Number i2)
    {
        Number ret = null;
        if(i1!=null && i2 != null)
        {
            if(i1 instanceof Integer)
            {
                if(i2 instanceof Integer)
                    return i1.intValue() - i2.intValue();
                else if(i2 instanceof Float)
                    return i1.intValue() - i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.intValue() - i2.doubleValue();
            }
            else if(i1 instanceof java.lang.Float)
            {
                if(i2 instanceof Integer)
                    return i1.floatValue() - i2.intValue();
                else if(i2 instanceof java.lang.Float)
                    return i1.floatValue() - i2.floatValue();
                else if(i2 instanceof Double)
                    return i1.floatValue() - i2.doubleValue();
            }
            else if(i1 instanceof Double)
            {
                if(i2 instanceof Integer)
                    return i1.doubleValue() - i2.intValue();
                else if(i2 instanceof Float)
                    return i1.doubleValue() - i2.floatValue();
            }
            // Double minus Double and every other untyped pairing subtract as doubles.
            return i1.doubleValue() - i2.doubleValue();
        }
        return ret;
    }
}
