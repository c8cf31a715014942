/*
 * Implementations offer both a one-time read of the connection type and an observable of its
 * changes. Callers must handle all four enum values.
 */
package com.dralanor.scratch.core.connectivity;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Tells how the device is connected to the internet.
 */
public interface SCRATCHConnectivityService {

    enum ConnectionType {
        NO_INTERNET,
        WIFI,
        MOBILE,
        /**
         * Any other network: ethernet, VPN, bluetooth.
         */
        OTHER
    }

    ConnectionType getConnectionType();

    /**
     * Gives the current connection type on subscription, then each change.
     */
    SCRATCHObservable<ConnectionType> getConnectionTypeObservable();
}
