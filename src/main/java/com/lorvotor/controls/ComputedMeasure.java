/*
 * Wraps a data computation and its index as a measure that always reports itself as computed.
 * Computation and index are fixed at construction because their setters are private; the hidden
 * flag is false unless the three-argument constructor or setIsHidden sets it, and toString shows
 * the computation's own text.
 */
package com.lorvotor.controls;

public class ComputedMeasure implements IComputedMeasure
{
    public ComputedMeasure(IDataComputation computation, int index)
    {
        this.setComputation(computation);
        this.setComputationIndex(index);
    }

    public ComputedMeasure(IDataComputation computation, int index, boolean isHidden)
    {
        this.setComputation(computation);
        this.setComputationIndex(index);
        this.setIsHidden(isHidden);
    }

    private boolean _isHidden;
    public boolean setIsHidden(boolean value)
    {
        _isHidden = value;
        return value;
    }
    public boolean getIsHidden()
    {
        return _isHidden;
    }



    public boolean getIsComputed()
    {
        return true;
    }

    private IDataComputation _computation;
    private IDataComputation setComputation(IDataComputation value)
    {
        _computation = value;
        return value;
    }
    public IDataComputation getComputation()
    {
        return _computation;
    }

    private int _computationIndex;
    private int setComputationIndex(int value)
    {
        _computationIndex = value;
        return value;
    }
    public int getComputationIndex()
    {
        return _computationIndex;
    }

    public String toString()
    {
        return this.getComputation().toString();
    }
}
