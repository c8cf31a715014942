/*
 * A defect with an id, a severity tag such as minor or major, and a date.
 */
package com.prirario.circle.validity;

public interface IInspectionDefect {

    long getDateGmt();

    String getDefectSeverityTag();

    String getId();
}
