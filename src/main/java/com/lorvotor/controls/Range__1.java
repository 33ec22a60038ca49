package com.lorvotor.controls;

/**
 * Represents a range of values.
 * @param <T> The type of the values.
 */
public abstract class Range__1<T> implements IRange, IHasTypeParameters
{
    @Override
    public TypeInfo getTypeInfo()
    {
        TypeInfo ret = new TypeInfo(Range__1.class);
        // Records the TypeInfo of T so the type argument is still known at runtime despite
        // erasure.
        ret.typeParameters = new TypeInfo[] { __t };
        return ret;
    }
    protected TypeInfo __t;
    /**
     * Initializes a new instance of the RangeT class.
     * @param min The minimum value.
     * @param max The maximum value.
     */
    protected Range__1(final TypeInfo __t,T min, T max)
    {
        this.__t = __t;
        // Min and max are stored as given; nothing here checks that min does not exceed max.
        this.setMin(min);
        this.setMax(max);
    }

    private T _min;
    /**
     * Sets the minimum value in the range.
     */
    public T setMin(T value)
    {
        this._min = value;
return value;
    }

    public T getMin()
    {
        return this._min;
    }

    private T _max;
    /**
     * Sets the maximum value in the range.
     */
    public T setMax(T value)
    {
        this._max = value;
return value;
    }

    public T getMax()
    {
        return this._max;
    }

    /**
     * Checks if a value is within the range.
     * @param value The value to check.
     * @param includeMinMax Whether the edges of the range are included in the check.
     * @return True if the value is within the range; otherwise, false.
     */
    public abstract boolean contains(T value, boolean includeMinMax);
    @Override
    public boolean cotainsObject(Object value)
    {
        // The cast to T is reached only when genericDynamicCast gives a non-null result for __t;
        // the edges are always excluded here.
        return com.lorvotor.controls.Caster.genericDynamicCast(value, this.__t) != null && this.contains((T)value, false);
    }
}
