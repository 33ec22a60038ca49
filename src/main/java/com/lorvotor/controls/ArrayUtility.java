/*
 * Static helpers for primitive arrays and raw ArrayLists: linear search, insertion and removal
 * that build a new array, null-tolerant copying, element-wise blending, NaN alignment and string
 * joining. Insertion and removal never modify their input; they build a new array one slot longer
 * or shorter, and the caller must use the returned array. The transition helpers instead write
 * into their second argument, and transitionMutableListOfDoubleArrays may also replace arrays in
 * its first list. The color variants behave like the int ones, except that search compares through
 * ColorUtility.colorsAreEqual.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class ArrayUtility
{



    /**
     * Linear scan that returns the index of the first element equal to obj, or -1 when there is
     * none; for [3, 8, 8] and 8 it returns 1. An empty array gives -1, and a null array throws
     * NullPointerException.
     */
    public static int arrayContains(int obj, int[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i] == obj)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares with ==, so a NaN obj is never found, and 0.0 and -0.0 count as equal.
     */
    public static int arrayContains(double obj, double[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i] == obj)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same == rules as the double version.
     */
    public static int arrayContains(float obj, float[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i] == obj)
            {
                return i;
            }
        }
        return -1;
    }


    /**
     * Calls equals on each list element with obj, so a null element before the match throws
     * NullPointerException; the first matching index or -1 is returned.
     */
    public static int arrayContains(String obj, ArrayList arr)
    {
        for (int i = 0; i < arr.size(); i++)
        {
            if (arr.get(i).equals(obj))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like arrayContains, but each pair is judged by ColorUtility.colorsAreEqual instead of ==.
     */
    public static int colorArrayContains(int color, int[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            if (ColorUtility.colorsAreEqual(color, arr[i]))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new array one slot longer with obj in the last slot, and leaves the input
     * unchanged. Appending 9 to [4, 7] gives [4, 7, 9].
     */
    public static int[] addToArray(int obj, int[] arr)
    {
        int[] tmp = new int[arr.length + 1];
        tmp[arr.length] = obj;
        for (int i = 0; i < arr.length; i++)
        {
            tmp[i] = arr[i];
        }
        return tmp;
    }

    /**
     * Same copy-and-append as addToArray(int, int[]); the color value is stored unchanged.
     */
    public static int[] addToColorArray(int color, int[] arr)
    {
        int[] tmp = new int[arr.length + 1];
        tmp[arr.length] = color;
        for (int i = 0; i < arr.length; i++)
        {
            tmp[i] = arr[i];
        }
        return tmp;
    }

    public static double[] addToArray(double obj, double[] arr)
    {
        double[] tmp = new double[arr.length + 1];
        tmp[arr.length] = obj;
        for (int i = 0; i < arr.length; i++)
        {
            tmp[i] = arr[i];
        }
        return tmp;
    }

    public static float[] addToArray(float obj, float[] arr)
    {
        float[] tmp = new float[arr.length + 1];
        tmp[arr.length] = obj;
        for (int i = 0; i < arr.length; i++)
        {
            tmp[i] = arr[i];
        }
        return tmp;
    }

    /**
     * Inserts obj at index and shifts later elements right by one. The first loop copies the slots
     * before index, and the second fills index+1 onward from arr[i - 1]. index must lie in
     * 0..arr.length, where arr.length appends; any other index throws
     * ArrayIndexOutOfBoundsException. Inserting 9 at 1 into [1, 2, 3] gives [1, 9, 2, 3].
     */
    public static int[] addToArray(int obj, int[] arr, int index)
    {
        int[] tmp = new int[arr.length + 1];
        tmp[index] = obj;
        for (int i = 0; i < index; i++)
        {
            tmp[i] = arr[i];
        }
        for (int i = index + 1; i < tmp.length; i++)
        {
            tmp[i] = arr[i - 1];
        }
        return tmp;
    }

    /**
     * Returns a copy without the element at index. Slots before index are copied directly, and the
     * rest are taken from arr[i + 1]. index must lie in 0..arr.length-1, and an empty arr throws
     * NegativeArraySizeException when the shorter array is created. Removing index 1 from [5, 6,
     * 7] gives [5, 7].
     */
    public static int[] removeAtIndex(int index, int[] arr)
    {
        int[] tmp = new int[arr.length - 1];
        for (int i = 0; i < index; i++)
        {
            tmp[i] = arr[i];
        }
        for (int i = index; i < tmp.length; i++)
        {
            tmp[i] = arr[i + 1];
        }
        return tmp;
    }

    /**
     * Identical to removeAtIndex(int, int[]).
     */
    public static int[] removeColorIntAtIndex(int index, int[] arr)
    {
        int[] tmp = new int[arr.length - 1];
        for (int i = 0; i < index; i++)
        {
            tmp[i] = arr[i];
        }
        for (int i = index; i < tmp.length; i++)
        {
            tmp[i] = arr[i + 1];
        }
        return tmp;
    }

    public static double[] removeAtIndex(int index, double[] arr)
    {
        double[] tmp = new double[arr.length - 1];
        for (int i = 0; i < index; i++)
        {
            tmp[i] = arr[i];
        }
        for (int i = index; i < tmp.length; i++)
        {
            tmp[i] = arr[i + 1];
        }
        return tmp;
    }

    public static float[] removeAtIndex(int index, float[] arr)
    {
        float[] tmp = new float[arr.length - 1];
        for (int i = 0; i < index; i++)
        {
            tmp[i] = arr[i];
        }
        for (int i = index; i < tmp.length; i++)
        {
            tmp[i] = arr[i + 1];
        }
        return tmp;
    }

    /**
     * Returns null for null input, otherwise a new array with the same elements, so later writes
     * to either array do not affect the other.
     */
    public static int[] copyIntArray(int[] src)
    {
        if (src == null)
        {
            return null;
        }

        int len = src.length;

        int[] cpy = new int[len];

        for (int i = 0; i < len; i++)
        {
            cpy[i] = src[i];
        }

        return cpy;
    }

    public static int[] copyColorArray(int[] src)
    {
        if (src == null)
        {
            return null;
        }

        int len = src.length;

        int[] cpy = new int[len];

        for (int i = 0; i < len; i++)
        {
            cpy[i] = src[i];
        }

        return cpy;
    }

    public static double[] copyDoubleArray(double[] src)
    {
        if (src == null)
        {
            return null;
        }

        int len = src.length;

        double[] cpy = new double[len];

        for (int i = 0; i < len; i++)
        {
            cpy[i] = src[i];
        }

        return cpy;
    }

    public static long[] copyLongArray(long[] src)
    {
        if (src == null)
        {
            return null;
        }

        int len = src.length;

        long[] cpy = new long[len];

        for (int i = 0; i < len; i++)
        {
            cpy[i] = src[i];
        }

        return cpy;
    }

    public static float[] copyNativeNumberArray(float[] src)
    {
        if (src == null)
        {
            return null;
        }

        int len = src.length;

        float[] cpy = new float[len];

        for (int i = 0; i < len; i++)
        {
            cpy[i] = src[i];
        }

        return cpy;
    }


    /**
     * Builds a new list whose entries are fresh copies of the source's double[] entries. Null
     * entries stay null, and an entry of any other type throws ClassCastException. The source list
     * is not changed.
     */
    public static ArrayList copyMutableListOfDoubleArrays(ArrayList src)
    {
        if (src == null)
        {
            return null;
        }

        ArrayList cpy = new ArrayList();

        int len = src.size();
        for (int i = 0; i < len; i++)
        {
            cpy.add(ArrayUtility.copyDoubleArray((double[]) src.get(i)));
        }

        return cpy;
    }

    /**
     * Copies only the list: the new list holds the same element references, so a change to an
     * element object is visible through both lists.
     */
    public static ArrayList copyNativeMutableList(ArrayList src)
    {
        if (src == null)
        {
            return null;
        }

        ArrayList cpy = new ArrayList();

        int len = src.size();
        for (int i = 0; i < len; i++)
        {
            cpy.add(src.get(i));
        }

        return cpy;
    }




    /**
     * Overwrites each array2[i] with ColorUtility.transitionColor(array1[i], array2[i],
     * proportion) and only reads array1. The loop runs over array1's length, so array2 must be at
     * least as long. If either array is null, nothing happens.
     */
    public static void transitionColorArray(int[] array1, int[] array2, double proportion)
    {
        if (array1 == null || array2 == null)
        {
            return;
        }

        int len = array1.length;

        for (int i = 0; i < len; i++)
        {
            array2[i] = ColorUtility.transitionColor(array1[i], array2[i], proportion);
        }
    }

    /**
     * Same in-place pattern using CPMathUtility.transitionDouble, with array1's length bounding
     * the loop.
     */
    public static void transitionDoubleArray(double[] array1, double[] array2, double proportion)
    {
        if (array1 == null || array2 == null)
        {
            return;
        }

        int len = array1.length;

        for (int i = 0; i < len; i++)
        {
            array2[i] = CPMathUtility.transitionDouble(array1[i], array2[i], proportion);
        }
    }

    /**
     * Unlike the other transition helpers, this loop runs over array2's length, so here array1
     * must be at least as long as array2.
     */
    public static void transitionLongArray(long[] array1, long[] array2, double proportion)
    {
        if (array1 == null || array2 == null)
        {
            return;
        }

        int len = array2.length;

        for (int i = 0; i < len; i++)
        {
            array2[i] = CPMathUtility.transitionLong(array1[i], array2[i], proportion);
        }
    }

    public static void transitionNativeNumberArray(float[] array1, float[] array2, double proportion)
    {
        if (array1 == null || array2 == null)
        {
            return;
        }

        int len = array1.length;

        for (int i = 0; i < len; i++)
        {
            array2[i] = CPMathUtility.transitionNativeNumber(array1[i], array2[i], proportion);
        }
    }

    /**
     * Pairs array1.get(i) with array2.get(i) for each index of array1, so array2 needs at least as
     * many entries and every entry must be a double[]. Each target array is updated in place. A
     * resized source is stored back into array1, so the caller's first list changes too.
     */
    public static void transitionMutableListOfDoubleArrays(ArrayList array1, ArrayList array2, double proportion)
    {
        if (array1 == null || array2 == null)
        {
            return;
        }

        int len = array1.size();

        for (int i = 0; i < len; i++)
        {
            double[] source = (double[]) array1.get(i);
            double[] target = (double[]) array2.get(i);

            int sourceLength = source.length;
            int targetLength = target.length;

            // A source shorter or longer than its target is resized to the target's length, and
            // missing slots are taken from the target itself. For example, source = [1] and target =
            // [5, 6] give [1, 6].
            if (sourceLength != targetLength)
            {
                double[] tmp = new double[targetLength];

                for (int j = 0; j < targetLength; j++)
                {
                    if (j < sourceLength)
                    {
                        tmp[j] = source[j];
                    }
                    else
                    {
                        tmp[j] = target[j];
                    }
                }

                source = tmp;
                array1.set(i, source);
            }

            transitionDoubleArray(source, target, proportion);
        }
    }

    /**
     * Relies on Java zero-filling new arrays; a negative length throws NegativeArraySizeException.
     */
    public static double[] createZeroedDoubleArray(int length)
    {
        return new double[length];
    }

    public static float[] createZeroedNativeNumberArray(int length)
    {
        return new float[length];
    }

    public static int[] createZeroedIntArray(int length)
    {
        return new int[length];
    }

    public static long[] createZeroedLongArray(int length)
    {
        return new long[length];
    }



    /**
     * Makes array1's NaN pattern follow array2's over the first min(length) slots. Where only
     * array1 holds NaN, that slot becomes 0; where only array2 holds NaN, array1 gets NaN. Slots
     * where both or neither are NaN, and array2 itself, are left unchanged. For array1 = [NaN, 2,
     * NaN] and array2 = [5, NaN, NaN], array1 becomes [0, NaN, NaN].
     */
    public static void convertNansToZeroInNativeNumberArrays(float[] array1, float[] array2)
    {
        if (array1 == null || array2 == null)
        {
            return;
        }

        int len = Math.min(array1.length, array2.length);

        for (int i = 0; i < len; i++)
        {
            // Widening a float to double keeps NaN, so Double.isNaN gives the same answer as
            // Float.isNaN here.
            boolean val1IsNan = Double.isNaN(array1[i]);
            boolean val2IsNan = Double.isNaN(array2[i]);

            if (val1IsNan && !val2IsNan)
            {
                array1[i] = 0;
            }

            if (!val1IsNan && val2IsNan)
            {
                array1[i] = Float.NaN;
            }
        }
    }

    /**
     * Double counterpart of the float version, with the same rules and range.
     */
    public static void convertNansToZeroInDoubleArrays(double[] array1, double[] array2)
    {
        if (array1 == null || array2 == null)
        {
            return;
        }

        int len = Math.min(array1.length, array2.length);

        for (int i = 0; i < len; i++)
        {
            boolean val1IsNan = Double.isNaN(array1[i]);
            boolean val2IsNan = Double.isNaN(array2[i]);

            if (val1IsNan && !val2IsNan)
            {
                array1[i] = 0;
            }

            if (!val1IsNan && val2IsNan)
            {
                array1[i] = Double.NaN;
            }
        }
    }

    /**
     * Applies convertNansToZeroInDoubleArrays to paired entries up to the shorter list's size.
     * Entries must be double[], and a null entry makes that pair a no-op.
     */
    public static void convertNansToZeroInListsOfDouble(ArrayList list1, ArrayList list2)
    {
        if (list1 == null || list2 == null)
        {
            return;
        }

        int len = Math.min(list1.size(), list2.size());

        for (int i = 0; i < len; i++)
        {
            double[] array1 = (double[]) list1.get(i);
            double[] array2 = (double[]) list2.get(i);

            ArrayUtility.convertNansToZeroInDoubleArrays(array1, array2);
        }
    }

    /**
     * Concatenates the elements with separator between them and none at the ends, so ["a", "b",
     * "c"] with "," gives "a,b,c". A null list returns null, an empty one returns "", and a single
     * element returns just that element. Each element is cast to String, so any other type throws
     * ClassCastException, while a null element appears as "null".
     */
    public static String join(ArrayList array, String separator)
    {
        if (array == null)
        {
            return null;
        }
        String result = "";
        int count = array.size();
        if (count == 0)
        {
            return result;
        }
        for(int i = 0; i < count - 1; i++)
        {
            result += (String) array.get(i) + separator;
        }
        result += (String) array.get(count - 1);
        return result;
    }
}
