/*
 * Tests app registration on the spp `PushReceiver`. Per the test names, register and deregister
 * wait for the device to answer. The 5000 ms timeouts make the tests fail instead of hanging if
 * that answer never comes.
 */
package com.samsung.spp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class PushReceiverTest {
    private final PushReceiver push = PushReceiver.getInstance();

    @Test(timeout = 5000)
    public void registerAndDeregisterWaitForTheDevice() {
        assertTrue(push.register("spp.app"));
        assertTrue(push.isRegistered("spp.app"));
        assertNotNull(push.getRegid("spp.app"));
        // Setting user data succeeds for a registered app.
        assertTrue(push.setUserdata("spp.app", "data"));
        assertTrue(push.deregister("spp.app"));
        assertFalse(push.isRegistered("spp.app"));
        assertNull(push.getRegid("spp.app"));
    }

    @Test(timeout = 5000)
    public void registerOfARegisteredAppDoesNotWaitAndOfNoAppFails() {
        push.register("spp.again");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            assertTrue(push.register("spp.again"));
        } finally {
            System.setOut(stdout);
        }
        // No "wait start" line means the second register returned without waiting for the device.
        assertFalse(out.toString().contains("wait start"));
        assertTrue(push.deregister("spp.again"));
        // Both null and empty app ids are refused.
        assertFalse(push.register(null));
        assertFalse(push.register(""));
    }

    @Test
    public void deregisterOfAnAppNotRegisteredFails() {
        // Deregistering an app that was never registered returns false.
        assertFalse(push.deregister("spp.never"));
    }
}
