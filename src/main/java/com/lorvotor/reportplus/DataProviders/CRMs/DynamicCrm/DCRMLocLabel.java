/*
 * Wraps a label string for an option, stored as given.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm;

public class DCRMLocLabel {
    
    String label;
    
    public DCRMLocLabel(String value)
    {
        label = value;
    }
    
}
