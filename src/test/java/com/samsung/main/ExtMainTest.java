/*
 * Captures stdout, initializes `ExtMain`, then posts events on queue 0. The test expects only
 * event code 1 to print the sync line. Because `post` calls the listener on the caller's thread,
 * the output can be checked right after each post.
 */
package com.samsung.main;

import static org.junit.Assert.assertEquals;

import com.jblend.io.NativeExtEventReceiver;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ExtMainTest {

    @Test
    public void ffsSyncEventMakesTheDeviceSync() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            new ExtMain().initialize();
            // An event code other than 1 must print nothing.
            NativeExtEventReceiver.post(0, new int[] {2});
            assertEquals("", out.toString());
            NativeExtEventReceiver.post(0, new int[] {1});
            assertEquals("[device] ffs sync" + System.lineSeparator(), out.toString());
        } finally {
            System.setOut(stdout);
        }
    }
}
