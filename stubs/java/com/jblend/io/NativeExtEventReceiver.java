/*
 * Stand-in for the phone VM's API: the queues of native events (0, then 1, 2, ... from R2).
 * A posted event reaches its listener at once, on the poster's thread, as a device may answer
 * before its caller waits.
 */
package com.jblend.io;

import java.util.HashMap;
import java.util.Map;

public class NativeExtEventReceiver {
    private static final Map<Integer, NativeExtEventListener> listeners = new HashMap<Integer, NativeExtEventListener>();
    private static int lastQueue = 0;

    public NativeExtEventReceiver() {
    }

    public static synchronized void setNativeExtEventListener(NativeExtEventListener listener) {
        listeners.put(0, listener);
    }

    public int setNativeExtEventListenerR2(NativeExtEventListener listener) {
        synchronized (NativeExtEventReceiver.class) {
            listeners.put(++lastQueue, listener);
            return lastQueue;
        }
    }

    public static void post(int qid, int[] event) {
        NativeExtEventListener listener;
        synchronized (NativeExtEventReceiver.class) {
            listener = listeners.get(qid);
        }
        if (listener == null) {
            return;
        }
        listener.receiveNativeExtEvent(event, event.length);
    }
}
