/*
 * Checks that the display-contents flag on the `Push` singleton reads back whatever was last set,
 * for both true and false.
 */
package com.samsung.chaton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PushTest {

    @Test
    public void displayContentsReadsBackWhatWasSet() {
        Push push = Push.getInstance();
        assertTrue(push.setDisplayContents(true));
        assertTrue(push.getDisplayContents());
        assertTrue(push.setDisplayContents(false));
        assertFalse(push.getDisplayContents());
    }
}
