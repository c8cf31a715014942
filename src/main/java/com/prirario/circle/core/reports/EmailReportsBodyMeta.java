/*
 * Describes EmailReportsBodyImpl's single property to the SCRATCH model meta base, giving its
 * property name, getter name, setter name and raw type so the base can reach it by name.
 */
package com.prirario.circle.core.reports;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EmailReportsBodyMeta extends SCRATCHBaseModelMeta<EmailReportsBodyImpl> {
    /**
     * List.class is raw because the String element type is erased at runtime.
     */
    public static final SCRATCHModelProperty<List<String>> emailAddresses = new SCRATCHModelProperty<List<String>>("emailAddresses", "emailAddresses", "setEmailAddresses", List.class);

    /**
     * One unmodifiable list shared by every meta instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            emailAddresses));

    public EmailReportsBodyMeta(EmailReportsBodyImpl model, boolean validateModel, boolean hashCodeAndEqualsEnabled) {
        super(model, validateModel, hashCodeAndEqualsEnabled, propertyFields);
    }
}
