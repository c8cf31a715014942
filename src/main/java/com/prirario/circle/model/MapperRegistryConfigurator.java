/*
 * Builds a JSON:API mapper registry with ten model mappers and publishes it to an Itch scope.
 * addToScope calls registryForItch, which calls createMapperRegistry and then registers every
 * mapper and its list mapper as singletons under their concrete classes, so each can be injected
 * on its own; the registry itself goes in under the JsonApiMapperRegistry interface.
 */
package com.prirario.circle.model;

import com.prirario.circle.core.model.ChecklistMapper;
import com.prirario.circle.core.model.DefectCategoryMapper;
import com.prirario.circle.core.model.DefectMapper;
import com.prirario.circle.core.model.EmployeeMapper;
import com.prirario.circle.core.model.InspectionDefectMapper;
import com.prirario.circle.core.model.InspectionMapper;
import com.prirario.circle.core.model.InspectionSignatureMapper;
import com.prirario.circle.core.model.TruckMapper;
import com.prirario.circle.core.model.TruckSummaryMapper;
import com.prirario.circle.core.model.UserMapper;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiMapperRegistryImpl;

public class MapperRegistryConfigurator {
  /**
   * Each call makes new mapper instances and touches no scope, so two calls give two unrelated
   * registries.
   */
  public JsonApiMapperRegistry createMapperRegistry() {
    JsonApiMapperRegistryImpl mapperRegistry = new JsonApiMapperRegistryImpl();
    mapperRegistry.add(new ChecklistMapper());
    mapperRegistry.add(new DefectMapper());
    mapperRegistry.add(new DefectCategoryMapper());
    mapperRegistry.add(new EmployeeMapper());
    mapperRegistry.add(new InspectionMapper());
    mapperRegistry.add(new InspectionDefectMapper());
    mapperRegistry.add(new InspectionSignatureMapper());
    mapperRegistry.add(new TruckMapper());
    mapperRegistry.add(new TruckSummaryMapper());
    mapperRegistry.add(new UserMapper());
    return mapperRegistry;
  }

  public JsonApiMapperRegistry registryForItch(ItchScope scope) {
    JsonApiMapperRegistry mapperRegistry = createMapperRegistry();
    // The raw Class casts drop the wildcard types so a concrete class can key each singleton; the
    // suppression covers the resulting unchecked warning.
    for (JsonApiMapper<?> mapper : mapperRegistry.getAllMappers()) {
      //noinspection unchecked
      scope.addSingleton((Class) mapper.getClass(), mapper);

      JsonApiMapper.ListMapper<?> listMapper = mapper.getListMapper();
      //noinspection unchecked
      scope.addSingleton((Class) listMapper.getClass(), listMapper);
    }
    return mapperRegistry;
  }

  public void addToScope(ItchScope scope) {
    scope.addSingleton(JsonApiMapperRegistry.class, registryForItch(scope));
  }
}
