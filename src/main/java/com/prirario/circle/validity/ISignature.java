/*
 * A signature, giving the signing employee or only their name.
 */
package com.prirario.circle.validity;

public interface ISignature {

    IEmployee getEmployee();

    String getEmployeeName();
}
