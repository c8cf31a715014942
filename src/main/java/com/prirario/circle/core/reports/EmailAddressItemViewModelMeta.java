/*
 * Describes the three bindable properties of one email row so that the base meta can read, write
 * and observe them by name. Each PropertyField pairs a property name with its getter name, setter
 * name and value type. The constructor hands the shared list to the base meta together with the
 * model instance and its two flags.
 */
package com.prirario.circle.core.reports;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Property metadata for one email row view model; each field names its property, getter and
 * setter.
 */
public class EmailAddressItemViewModelMeta extends SCRATCHBaseModelMeta<EmailAddressItemViewModelBase> {
    /**
     * Arguments are the property name, the getter name, the setter name and the value class, in
     * that order.
     */
    public static final PropertyField<TextFieldViewModel> emailTextField = new PropertyField<TextFieldViewModel>("emailTextField", "emailTextField", "setEmailTextField", TextFieldViewModel.class);
    public static final PropertyField<ButtonViewModel> removeButton = new PropertyField<ButtonViewModel>("removeButton", "removeButton", "setRemoveButton", ButtonViewModel.class);
    /**
     * The type is the boxed Boolean because the field's type parameter cannot be a primitive.
     */
    public static final PropertyField<Boolean> hasError = new PropertyField<Boolean>("hasError", "hasError", "setHasError", Boolean.class);

    /**
     * Every property must appear in this list to be handled by the base meta.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            emailTextField,
            removeButton,
            hasError
    ));

    /**
     * The observable and notifying flags are passed to the base meta unchanged along with the
     * fixed property list.
     */
    public EmailAddressItemViewModelMeta(EmailAddressItemViewModelBase emailAddressItemViewModelBase, boolean observable, boolean notifying) {
        super(emailAddressItemViewModelBase, observable, notifying, propertyFields);
    }
}
