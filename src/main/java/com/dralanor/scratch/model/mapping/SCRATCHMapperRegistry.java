/*
 * Defines the common root of every mapper registry: one way to reach all registered mappers.
 */
package com.dralanor.scratch.model.mapping;

import java.util.Collection;

/**
 * A set of mappers, one per model class; sub-interfaces narrow the kind of mapper.
 */
public interface SCRATCHMapperRegistry {
    Collection<?> getAllMappers();
}
