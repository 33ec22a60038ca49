/*
 * Adds nothing to the inherited user name, encrypted password and record key.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class RPlusTableObject extends PasswordBaseTableObject {
}
