/*
 * Stand-in for Play services' WearableListenerService, which no registry serves. Play services
 * bind it and hand it the data items that the phone sends; here the caller does.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
