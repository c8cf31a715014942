/*
 * Describes the four properties of ReportsEmailListConfigurationImpl to the SCRATCH model meta
 * base. Each entry gives a property name, a getter name, a setter name and a raw type, and these
 * must match the methods declared on the implementation. propertyFields passes them to the base
 * constructor in one fixed order.
 */
package com.prirario.circle.core.reports;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReportsEmailListConfigurationMeta extends SCRATCHBaseModelMeta<ReportsEmailListConfigurationImpl> {
    public static final SCRATCHModelProperty<String> companyId = new SCRATCHModelProperty<String>("companyId", "companyId", "setCompanyId", String.class);
    /**
     * List.class is raw because the String element type is erased at runtime.
     */
    public static final SCRATCHModelProperty<List<String>> emailAddresses = new SCRATCHModelProperty<List<String>>("emailAddresses", "emailAddresses", "setEmailAddresses", List.class);
    public static final SCRATCHModelProperty<String> truckId = new SCRATCHModelProperty<String>("truckId", "truckId", "setTruckId", String.class);
    public static final SCRATCHModelProperty<String> identifier = new SCRATCHModelProperty<String>("identifier", "identifier", "setIdentifier", String.class);

    /**
     * Unmodifiable and shared by every meta instance, in the same order as the fields above.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            companyId, 
            emailAddresses, 
            truckId, 
            identifier));

    /**
     * Passes the model and the two flags through unchanged, together with the shared property
     * list.
     */
    public ReportsEmailListConfigurationMeta(ReportsEmailListConfigurationImpl model, boolean validateModel, boolean hashCodeAndEqualsEnabled) {
        super(model, validateModel, hashCodeAndEqualsEnabled, propertyFields);
    }
}
