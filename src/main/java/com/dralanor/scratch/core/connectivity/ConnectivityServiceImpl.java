/*
 * Keeps a behavior subject of the connection type in step with the system. The constructor reads
 * the type once, and each connectivity broadcast reads it again through updateConnectionType. Only
 * a value that differs from the last one published is sent to subscribers. Broadcasts arrive only
 * once this receiver is registered for CONNECTIVITY_ACTION.
 */
package com.dralanor.scratch.core.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;

/**
 * Connectivity read from Android's ConnectivityManager. Registered as a receiver of
 * ConnectivityManager.CONNECTIVITY_ACTION, it reads the connection again on each broadcast and
 * tells subscribers when the type changed.
 */
public class ConnectivityServiceImpl extends BroadcastReceiver implements SCRATCHConnectivityService {

    private final ConnectivityManager connectivityManager;
    private final SCRATCHBehaviorSubject<ConnectionType> connectionTypeObservable = SCRATCHObservables.behaviorSubject();
    /**
     * Holds the last type published. It is null until the constructor's first read, so that first
     * read always publishes.
     */
    private ConnectionType lastConnectionType;

    public ConnectivityServiceImpl(Context context) {
        // getSystemService may return null. In that case readConnectionType reports NO_INTERNET
        // instead of failing.
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        updateConnectionType();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            updateConnectionType();
        }
    }

    @Override
    public ConnectionType getConnectionType() {
        // Reads the system again rather than returning lastConnectionType, so the result can be
        // newer than the last value published.
        return readConnectionType();
    }

    @Override
    public SCRATCHObservable<ConnectionType> getConnectionTypeObservable() {
        return connectionTypeObservable;
    }

    /**
     * Synchronized so that the comparison, the store and the notification happen together when the
     * constructor and a broadcast, or two broadcasts, overlap.
     */
    private synchronized void updateConnectionType() {
        ConnectionType connectionType = readConnectionType();
        if (connectionType != lastConnectionType) {
            lastConnectionType = connectionType;
            connectionTypeObservable.notifyEvent(connectionType);
        }
    }

    /**
     * NetworkInfo, getActiveNetworkInfo and the TYPE_ constants are deprecated on newer Android
     * versions, and the warnings are silenced here.
     */
    @SuppressWarnings("deprecation")
    private ConnectionType readConnectionType() {
        // A missing manager, no active network and a network that is not yet connected are all
        // reported as NO_INTERNET.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return ConnectionType.NO_INTERNET;
        }

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectionType.MOBILE;
            default:
                return ConnectionType.OTHER;
        }
    }
}
