/*
 * An empty public class with no fields or methods.
 */
package com.lorvotor.reportplus.MuPdfUtils;

public class Tmp {
}
