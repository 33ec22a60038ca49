/*
 * Passes its info map to BackingStoreObjectBase and adds no members of its own.
 */
package com.lorvotor.controls;

import java.util.HashMap;

@SuppressWarnings({"JavaDoc", "WeakerAccess", "unused"})
public class AgendaItem extends BackingStoreObjectBase
{
    public AgendaItem(HashMap info)
    {
        super(info);
    }
}
