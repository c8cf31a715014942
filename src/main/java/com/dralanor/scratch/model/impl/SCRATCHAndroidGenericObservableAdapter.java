/*
 * Keeps one subscription to the source alive exactly while at least one data-binding callback is
 * registered. The first add subscribes; removing the last callback cancels the subscription and
 * forgets the token. Each emitted value goes through senderFor, which subclasses may override.
 * Every registered callback then receives it with the all-properties id.
 */
package com.dralanor.scratch.model.impl;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridges a SCRATCH observable to Android data binding: every value the source emits is reported
 * to the registered callbacks as a change of all properties (BR._all), with the given sender.
 * The source is subscribed only while at least one callback is registered.
 */
public class SCRATCHAndroidGenericObservableAdapter {
    /**
     * Data binding's id for "all properties"; the generated BR classes declare it as _all = 0.
     */
    protected static final int ALL_PROPERTIES_ID = 0;

    private final Observable sender;
    private final SCRATCHObservable<?> source;
    /**
     * Copy-on-write, so notifyCallbacks can iterate without the lock while callbacks are added or
     * removed; each notification sees the list as it was when it began.
     */
    private final List<Observable.OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private SCRATCHObservable.Token subscriptionToken;

    public SCRATCHAndroidGenericObservableAdapter(Observable sender, SCRATCHObservable<?> source) {
        this.sender = sender;
        this.source = source;
    }

    public synchronized void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // The callback is added before subscribing, so a source that emits during subscribe
        // already reaches it. Adding the same callback twice stores it twice and notifies it
        // twice.
        callbacks.add(callback);
        if (subscriptionToken == null) {
            subscriptionToken = subscribeTo(source);
        }
    }

    public synchronized void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // remove takes out only the first occurrence, so a callback added twice must be removed
        // twice before the subscription ends.
        callbacks.remove(callback);
        if (callbacks.isEmpty() && subscriptionToken != null) {
            subscriptionToken.cancel();
            subscriptionToken = null;
        }
    }

    /**
     * The sender reported for one emitted value; the one given to the constructor here.
     */
    protected Observable senderFor(Object event) {
        return sender;
    }

    /**
     * The type variable names the wildcard source's type, so a Callback of the matching type can
     * be built.
     */
    private <E> SCRATCHObservable.Token subscribeTo(SCRATCHObservable<E> observable) {
        return observable.subscribe(new SCRATCHObservable.Callback<E>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, E event) {
                notifyCallbacks(senderFor(event));
            }
        });
    }

    private void notifyCallbacks(Observable eventSender) {
        for (Observable.OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(eventSender, ALL_PROPERTIES_ID);
        }
    }
}
