/*
 * Mapper registry narrowed to JSON: it looks up a bidirectional HTTP JSON mapper by model class,
 * and its getAllMappers override narrows the element type to that mapper.
 */
package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.model.mapping.SCRATCHMapperRegistry;

import java.util.Collection;

public interface SCRATCHJsonMapperRegistry extends SCRATCHMapperRegistry {
    <T> SCRATCHHttpJsonBidirectionalMapperImpl<T> mapperForClass(Class<T> clazz);
    @Override
    Collection<? extends SCRATCHHttpJsonBidirectionalMapperImpl> getAllMappers();
}
