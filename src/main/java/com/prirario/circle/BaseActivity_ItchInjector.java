/*
 * Copies BaseActivity's dependencies out of the scope the injector was built with. The string
 * source and the connectivity service are resolved to instances, and the init operation is
 * resolved to a provider. Each lookup names the type alone with empty qualifiers, so the scope is
 * asked for its one unqualified binding of each type.
 */
package com.prirario.circle;

import com.prirario.circle.core.InitOperation;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;

/**
 * Fills BaseActivity's injected fields from the scope; every activity's injector ends with this one.
 */
public final class BaseActivity_ItchInjector extends ItchInjector<BaseActivity> {

  public BaseActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  /**
   * Assigns directly to the target's fields, so the target must already exist and those fields
   * must be visible from this package.
   */
  @Override
  public void inject(BaseActivity target) {
    target.localizedStringSource = scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty());
    target.connectivityService = scope.get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty());
    // A provider rather than an instance: each init attempt runs a new operation.
    target.initOperationProvider = scope.getProvider(ItchType.of(InitOperation.class), ItchQualifierValues.empty());
  }
}
