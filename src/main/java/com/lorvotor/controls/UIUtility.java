package com.lorvotor.controls;

public class UIUtility
{
    /**  
     Adds a range of elements into the specified collection.  
     
     @param from  
     The elements to be added in the specified collection.  
     @param to  
     The collection to which the range of elements should be added.  
     */
    public static void addRange( java.util.ArrayList from, java.util.ArrayList to )
    {
        // Keeps the source order and appends after existing elements. A null list on either side
        // throws.
        to.addAll( from );
    }

    /**  
     Converts degrees to radians.  
     
     @param degrees  
     The degrees value to be converted to radians.  
     @return The converted value from degrees to radians.  
     */
    public static float convertDegreesToRadians( float degrees )
    {
        // pi/180 is computed in float, so 180 degrees gives roughly 3.1415927.
        return (float) Math.PI / 180.0f * degrees;
    }

    /**  
     Converts radians to degrees.  
     
     @param radians  
     The radians value to be converted to degrees.  
     @return The converted value from radians to degrees.  
     */
    public static float convertRadiansToDegrees( float radians )
    {
        // Divides by the same float factor, so a round trip through radians may differ from the
        // input in the last bits.
        return radians / ((float) Math.PI / 180.0f);
    }
}
