/*
 * Lets a mapper find the mapper for another resource type when it reads included resources, and
 * lets serialization turn a type back into its mapper; lookup by class is resolved through
 * supertypes, as the method contract states.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.model.mapping.SCRATCHMapperRegistry;

import java.util.Collection;

/**
 * The JSON:API mappers of an application, found by resource type or by model class.
 */
public interface JsonApiMapperRegistry extends SCRATCHMapperRegistry {
    /**
     * Null when no mapper handles the type.
     */
    <T> JsonApiMapper<T> mapperForType(String type);

    /**
     * Null when no mapper handles the class or one of its supertypes.
     */
    <T> JsonApiMapper<T> mapperForClass(Class<T> clazz);

    /**
     * The resource type of the class, or null when no mapper handles it.
     */
    String typeForClass(Class<?> clazz);

    /**
     * Narrows the inherited return type so that callers get JsonApiMapper instances without
     * casting.
     */
    @Override
    Collection<? extends JsonApiMapper<?>> getAllMappers();
}
