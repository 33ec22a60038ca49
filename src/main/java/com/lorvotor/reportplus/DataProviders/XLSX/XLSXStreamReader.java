/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

public class XLSXStreamReader {
}
