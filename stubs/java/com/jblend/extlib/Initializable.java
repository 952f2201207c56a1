/* Stand-in for the phone VM's API: what the VM calls on an extension library when it starts. */
package com.jblend.extlib;

public interface Initializable {
    void initialize();
}
