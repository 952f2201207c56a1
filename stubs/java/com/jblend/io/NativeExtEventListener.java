/* Stand-in for the phone VM's API: receives the events that native code posts to a queue. */
package com.jblend.io;

public interface NativeExtEventListener {
    void receiveNativeExtEvent(int[] event, int ev_len);
}
