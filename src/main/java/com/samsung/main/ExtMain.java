/*
 * Library initializer whose initialize creates a NativeExtEvent and sets it as the native
 * extension event listener.
 */
package com.samsung.main;

import com.jblend.extlib.Initializable;
import com.jblend.io.NativeExtEventReceiver;
import com.samsung.io.NativeExtEvent;

public class ExtMain implements Initializable {

    public final void initialize() {
  
        NativeExtEventReceiver.setNativeExtEventListener(new NativeExtEvent());
        return ;
    }
}
