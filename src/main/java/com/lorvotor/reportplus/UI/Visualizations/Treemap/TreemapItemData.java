package com.lorvotor.reportplus.UI.Visualizations.Treemap;

import java.util.ArrayList;

/**
 * Holds the model for treemap item data
 */
public class TreemapItemData {
    /**
     * value of the treemap item
     */
    public double value;
    /**
     * label of the treemap item
     */
    public String label;
    /**
     * row of the treemap item
     */
    public int row;
    /**
     * items children
     */
    public ArrayList<TreemapItemData> children;
}
