/*
 * Passes null as the fixed sender, because senderFor takes the sender from each change instead.
 */
package com.dralanor.scratch.model.impl;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.model.SCRATCHObservableModel;

/**
 * Bridges a model's property change stream to Android data binding callbacks; the sender of each
 * notification is the model that changed.
 */
public class SCRATCHAndroidObservableAdapter<T> extends SCRATCHAndroidGenericObservableAdapter {

    public SCRATCHAndroidObservableAdapter(SCRATCHObservable<SCRATCHObservableModel.PropertyChange<T>> onPropertyChanged) {
        super(null, onPropertyChanged);
    }

    @Override
    protected Observable senderFor(Object event) {
        // Callbacks receive null as sender when the event is not a PropertyChange or when its
        // sender is not a data-binding Observable.
        Object sender = event instanceof SCRATCHObservableModel.PropertyChange ? ((SCRATCHObservableModel.PropertyChange<?>) event).sender() : null;
        return sender instanceof Observable ? (Observable) sender : null;
    }
}
