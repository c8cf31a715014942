/*
 * Only the contract is declared. Each flag has a mark, a clear and an is method; properties
 * returns the descriptors, and userData returns a map keyed by CharSequence.
 */
package com.dralanor.scratch.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Bookkeeping a model carries besides its values: whether it was created locally and not yet
 * saved (new), whether it changed since it was last saved (dirty), its property descriptors, and
 * free user data that travels with the model. It is serialized with the model it belongs to.
 */
public interface SCRATCHModelMeta extends Serializable {
    void clearDirty();

    void clearNew();

    boolean isDirty();

    boolean isNew();

    void markDirty();

    void markNew();

    List<? extends SCRATCHModelProperty> properties();

    Map<CharSequence, Object> userData();
}
