/*
 * Employee identity; the validator matches on name when the id is empty.
 */
package com.prirario.circle.validity;

public interface IEmployee {

    String getId();

    String getName();
}
