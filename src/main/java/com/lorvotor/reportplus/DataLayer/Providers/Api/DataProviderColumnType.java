/*
 * Column value kinds a provider can report: text, number, date, date-time or time.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

public enum DataProviderColumnType {
    STRING,
    NUMBER,
    DATE,
    DATETIME,
    TIME
}
