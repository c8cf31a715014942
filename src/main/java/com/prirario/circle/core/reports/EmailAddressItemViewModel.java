/*
 * Declares the three values that one email row exposes, each marked non-null. Callers read the row
 * only through these accessors; implementations hold the state, change it and notify observers and
 * bindings.
 */
package com.prirario.circle.core.reports;

import androidx.databinding.Observable;

import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModel;

import javax.annotation.Nonnull;

/**
 * Read-only view of one email row of the send-reports screen: the text field holding the typed
 * address, the button removing the row, and whether the address was found invalid on send. It is
 * a data binding {@link Observable}, so the row's binding rebinds when its fields change.
 */
public abstract class EmailAddressItemViewModel implements ViewModel, Observable {

    @Nonnull
    public abstract TextFieldViewModel emailTextField();

    /**
     * Never null on a valid row; validateNonnull in the implementation checks this together with
     * the other two fields.
     */
    @Nonnull
    public abstract ButtonViewModel removeButton();

    /**
     * True when the last send found the typed address invalid; the row then shows its text in
     * the error colour.
     */
    @Nonnull
    public abstract Boolean hasError();

}
