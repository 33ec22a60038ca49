/*
 * Wraps a NativeRandomUtility that is seeded once in the constructor and forwards every
 * next(minVal, maxVal) call to it.
 */
package com.lorvotor.controls;

public class RandomNumberGenerator
{
    NativeRandomUtility _util = new NativeRandomUtility();

    public RandomNumberGenerator(int seed)
    {
        _util.seed(seed);
    }

    public int next(int minVal, int maxVal)
    {
        return _util.next(minVal, maxVal);
    }
}
