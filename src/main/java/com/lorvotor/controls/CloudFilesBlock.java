/*
 * Callback that receives a list of files; the base invoke ignores it.
 */
package com.lorvotor.controls;

public class CloudFilesBlock {
    public void invoke(java.util.ArrayList files) {
        
    }
}
