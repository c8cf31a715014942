/*
 * Lets code reach a model's new and dirty flags without knowing the model's concrete class.
 */
package com.dralanor.scratch.model;

/**
 * A model that exposes its {@link SCRATCHModelMeta}.
 */
public interface SCRATCHModelWithMeta {
    SCRATCHModelMeta meta();
}
