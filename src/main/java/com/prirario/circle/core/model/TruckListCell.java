/*
 * Common Serializable supertype shared by list headers and truck items.
 */
package com.prirario.circle.core.model;

import java.io.Serializable;

public interface TruckListCell extends Serializable {
}
