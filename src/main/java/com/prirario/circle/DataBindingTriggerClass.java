/*
 * Empty class with no members.
 */
package com.prirario.circle;

public class DataBindingTriggerClass {
}
