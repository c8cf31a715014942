/*
 * The truck's time-zone ID for day arithmetic and its validator type tag.
 */
package com.prirario.circle.validity;

public interface ITruck {

    String getTimezone();

    String getValidatorTypeTag();
}
