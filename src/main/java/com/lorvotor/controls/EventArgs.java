/*
 * Empty argument type with only a no-argument constructor and no data.
 */
package com.lorvotor.controls;

class EventArgs
{
    public EventArgs(  )
    {
    }
}
