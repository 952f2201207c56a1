/*
 * Tests app registration on the mpns `PushReceiver` obtained from `getInstance`. The second test
 * expects the stopped state when it starts. That holds only if every other test deregisters each
 * app it registered, as the first test does.
 */
package com.samsung.mpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PushReceiverTest {
    private final PushReceiver push = PushReceiver.getInstance();

    @Test
    public void appsRegisterAndDeregister() {
        assertTrue(push.register("app.one"));
        assertTrue(push.registerWithUser("app.two", "alice"));
        assertTrue(push.isAppRegistered("app.two"));
        assertTrue(push.isPolling());
        assertNotNull(push.getToken());
        assertTrue(push.deregister("app.one"));
        assertTrue(push.deregister("app.two"));
        assertFalse(push.isAppRegistered("app.two"));
    }

    @Test
    public void pollingStateReasonAndTokenFollowTheRegistrations() {
        // With no app registered, the tests expect reason code 1, its description text, and a null
        // token.
        assertTrue(push.isStopped());
        assertEquals(1, push.notPollingReason());
        assertEquals("no application registered", push.notPollingReasonDescription());
        assertNull(push.getToken());

        push.register("app.one");
        String token = push.getToken();
        assertNotNull(token);
        push.registerWithUser("app.two", "alice");
        // Registering a second app keeps the token issued for the first.
        assertEquals(token, push.getToken());
        assertFalse(push.isStopped());
        // While polling, the reason is 0 and it has no description.
        assertEquals(0, push.notPollingReason());
        assertNull(push.notPollingReasonDescription());

        push.deregister("app.one");
        push.deregister("app.two");
        // Deregistering the last app stops polling and clears the token.
        assertFalse(push.isPolling());
        assertNull(push.getToken());
    }

    @Test
    public void aNullAppIdIsNotRegisteredNorDeregistered() {
        // A null app id is rejected rather than treated as some app.
        assertFalse(push.deregister(null));
        assertFalse(push.isAppRegistered(null));
    }
}
