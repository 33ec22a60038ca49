/*
 * Lists the XMLA element kinds: dimension, level, hierarchy, member and set.
 */
package com.lorvotor.reportplus.DashboardModel;

public enum DashboardXmlaElementType
{
    DIMENSION,

    LEVEL,

    HIERARCHY,

    MEMBER,

    SET
}
