/*
 * Declares the synchronization service: starting and requesting syncs, reacting to the app
 * becoming active or entering the background, observable sync state, error and warning messages,
 * and persisting or loading data.
 */
package com.prirario.circle.core.sync;

import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface SyncService {
    void start(boolean allowFirstSync);

    void syncAsap();

    void didBecomeActive();

    void didEnterBackground();

    SCRATCHObservable<SynchronizationState> synchronizationState();

    SCRATCHObservable<List<String>> errorMessages();

    SCRATCHObservable<LocalizedStringKey> warningMessage();

    SCRATCHOperation<Void> persistData();

    void persistDataSync();

    SCRATCHOperation<Boolean> loadData();
}
