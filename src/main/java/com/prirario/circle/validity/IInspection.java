/*
 * Inspection data read by the validator: GMT-second dates, defects, signatures and truck. The
 * computed validity is written back through setInspectionValidity.
 */
package com.prirario.circle.validity;

import java.util.Iterator;

public interface IInspection {

    long getDateGmt();

    Iterator<IInspectionDefect> getInspectionDefectIterator();

    String getInitialDefectSeverityTag();

    Iterator<ISignature> getSignatureIterator();

    ITruck getTruck();


    IEmployee getFirstSignatureEmployee();

    String getFirstSignatureEmployeeName();
    boolean isDoneByDesignatedEmployee();

    void setInspectionValidity(InspectionValidity inspectionValidity);

    InspectionValidity getInspectionValidity();
}
