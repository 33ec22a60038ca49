/*
 * Abstract root of the summarization fields, holding only fieldName. The protected constructor
 * lets only subclasses create instances, and the subclass clones shown here all reach this clone
 * through super.clone.
 */
package com.lorvotor.reportplus.DashboardModel;

public abstract class SummarizationBaseField  implements ICloneable {
    protected SummarizationBaseField() {
    }

    public String fieldName;

    @Override
    public Object clone() throws CloneNotSupportedException {
        SummarizationBaseField summarizationBaseFieldClone = (SummarizationBaseField) super.clone();
        summarizationBaseFieldClone.fieldName = this.fieldName;
        return summarizationBaseFieldClone;
    }
}
