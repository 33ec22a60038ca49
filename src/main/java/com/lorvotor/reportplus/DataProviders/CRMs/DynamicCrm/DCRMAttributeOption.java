/*
 * Pairs one option's value with its label; both are stored exactly as given.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm;

public class DCRMAttributeOption {
    
    DCRMAttributeOptionValue optionValue;
    DCRMLocLabel userLocLabel;
    
    public DCRMAttributeOption(DCRMAttributeOptionValue value, DCRMLocLabel label)
    {
        optionValue = value;
        userLocLabel = label;
    }
    
}
