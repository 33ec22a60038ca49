/*
 * Gives a logarithm in any base by change of base, so logBase(8, 2) is ln 8 / ln 2, about 3.
 */
package com.lorvotor.controls;

class MathHelpers
{
    public static double logBase(double value, double baseValue)
    {
        return Math.log(value) / Math.log(baseValue);
    }
}
