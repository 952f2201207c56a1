/*
 * Listener for native extension events that registers itself when constructed; an event whose
 * first int is 1 triggers the native ffsSync, and other values are ignored.
 */
package com.samsung.io;

import com.jblend.io.NativeExtEventListener;
import com.jblend.io.NativeExtEventReceiver;

public class NativeExtEvent implements NativeExtEventListener{
private final int FFS_SYNC_EVENT = 1;

public NativeExtEvent(){

    NativeExtEventReceiver.setNativeExtEventListener(this);
}

public void receiveNativeExtEvent(int[] event, int ev_len){
switch(event[0])
    {
        case FFS_SYNC_EVENT:
            ffsSync();
        break;
    }
}
    
private native static void ffsSync();

}
