/*
 * Stand-in for the phone VM's API: the queues of native events (0, then 1, 2, ... from R2).
 * A posted event reaches its listener on a new thread once the poster has stopped running.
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

    public static void post(int qid, final int[] event) {
        final NativeExtEventListener listener;
        synchronized (NativeExtEventReceiver.class) {
            listener = listeners.get(qid);
        }
        if (listener == null) {
            return;
        }
        final Thread poster = Thread.currentThread();
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (poster.getState() == Thread.State.RUNNABLE) {
                        Thread.sleep(1);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                listener.receiveNativeExtEvent(event, event.length);
            }
        }).start();
    }
}
