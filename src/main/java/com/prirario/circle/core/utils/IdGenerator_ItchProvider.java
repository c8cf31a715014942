/*
 * Provider that, on each get call, asks the inherited scope for the SCRATCHBase64Utils binding
 * with empty qualifiers and passes it to a new IdGenerator.
 */
package com.prirario.circle.core.utils;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.SCRATCHBase64Utils;

public final class IdGenerator_ItchProvider extends ItchNewInstanceProvider<IdGenerator> {
    @Override
    public IdGenerator get() {
        return new IdGenerator(scope.get(ItchType.of(SCRATCHBase64Utils.class), ItchQualifierValues.empty()));
    }
}
