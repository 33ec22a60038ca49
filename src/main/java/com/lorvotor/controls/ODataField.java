/*
 * A Field that also stores an entity query path.
 */
package com.lorvotor.controls;

public class ODataField extends Field
{
    private String _entityQueryPath;

    public String setEntityQueryPath(String value) {
        return _entityQueryPath = value;
    }

    public String getEntityQueryPath() {
        return _entityQueryPath;
    }
}
