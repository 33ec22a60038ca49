/*
 * Immutable value holder for a label, a unique name, a level unique name, an indentation and a
 * total flag, all set by the constructor and read through getters.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

public class SSASColumnMetadataCell {
    private String uniqueName;
    private String levelUniqueName;
    private String label;
    private int indentation;
    private boolean isTotal;

    /**
     * The label comes first in the argument list, before uniqueName, unlike the field order.
     */
    public SSASColumnMetadataCell(String label, String uniqueName, String levelUniqueName, int indentation, boolean isTotal) {
        this.uniqueName = uniqueName;
        this.levelUniqueName = levelUniqueName;
        this.label = label;
        this.indentation = indentation;
        this.isTotal = isTotal;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getLevelUniqueName() {
        return levelUniqueName;
    }

    public String getLabel() {
        return label;
    }

    public int getIndentation() {
        return indentation;
    }

    public boolean isTotal() {
        return isTotal;
    }
}
