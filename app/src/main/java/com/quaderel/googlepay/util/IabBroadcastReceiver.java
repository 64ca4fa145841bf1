package com.quaderel.googlepay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that forwards billing change broadcasts to a listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    /** A listener for the intent */
    private BroadcastListener listener;

    /**
     * Nothing is forwarded while no listener is set; the broadcast is dropped rather than queued.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null) {
            listener.onBroadcastReceived();
        }
    }


    /** Listener interface for broadcast messages */
    public interface BroadcastListener {
        /**
         * Notifies that a broadcast was received.
         */
        void onBroadcastReceived();
    }
}
