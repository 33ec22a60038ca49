/*
 * Holds one static, reassignable size fraction of 0.30.
 */
package com.lorvotor.reportplus.UI.Controls;

public class Sizes {
    public static double dialogLabelSize = .30d;
}
