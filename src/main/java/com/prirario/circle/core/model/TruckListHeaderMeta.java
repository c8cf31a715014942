/*
 * Meta for TruckListHeaderImpl that registers its single title property, with setter name setTitle
 * and type String. The constructor passes the model, its two flags and this fixed unmodifiable
 * list to SCRATCHBaseModelMeta.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TruckListHeaderMeta extends SCRATCHBaseModelMeta<TruckListHeaderImpl> {

    public static final SCRATCHModelProperty<String> title = new SCRATCHModelProperty<String>(
        "title", "title", "setTitle", String.class);

    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(
            Arrays.asList(title));

    public TruckListHeaderMeta(TruckListHeaderImpl model, boolean trackDirty, boolean notifyNillableFields) {
        super(model, trackDirty, notifyNillableFields, propertyFields);
    }
}
