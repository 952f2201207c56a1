/*
 * Tests the phone book kept by the `Contact` singleton and the `ContactList` built from it.
 * Because the singleton outlives each test, entries added in one test remain visible in the other.
 * Each test therefore filters the list by a timestamp, so only its own additions are counted
 * whichever test runs first.
 */
package com.samsung.chaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;
import org.junit.Test;

public class ContactTest {

    @Test
    public void addedUsersAreFoundAndListedSinceATimestamp() throws Exception {
        // Taken before the adds, so the list counts alice and bob but not carol, whom the other
        // test may already have added.
        long before = System.currentTimeMillis();
        Contact contact = Contact.getInstance();
        assertTrue(contact.setUserToPhoneBook("alice", "+15550100", true));
        assertTrue(contact.setUserToPhoneBook("bob", "+15550101", true));
        assertTrue(contact.getUserFromPhoneBook("alice", "+15550100"));

        ContactList list = new ContactList(before);
        assertEquals(2, list.getCount());
        // The test expects entries in the order they were added, with "chatonid" before
        // "phonenumber" in each object.
        String json = "[{\"chatonid\":\"alice\",\"phonenumber\":\"+15550100\"},"
            + "{\"chatonid\":\"bob\",\"phonenumber\":\"+15550101\"}]";
        assertEquals(json, new String(list.getJSONItems(), "UTF-8"));
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(list.getGZipJSONItems()));
        // The `\A` delimiter makes `Scanner` read the whole decompressed stream as a single token.
        assertEquals(json, new Scanner(gzip, "UTF-8").useDelimiter("\\A").next());
        list.destroy();

        // Removing an entry that exists returns true, after which a lookup no longer finds it.
        assertTrue(contact.setUserToPhoneBook("bob", "+15550101", false));
        assertFalse(contact.getUserFromPhoneBook("bob", "+15550101"));
    }

    @Test
    public void aLaterTimestampCountsNoneAndRemovingAMissingEntryFails() throws Exception {
        Contact.getInstance().setUserToPhoneBook("carol", "+15550102", true);
        // The 5 ms sleep makes the next timestamp strictly later than carol's addition; in the
        // same millisecond carol could still be counted.
        Thread.sleep(5);
        assertEquals(0, new ContactList(System.currentTimeMillis()).getCount());
        assertFalse(Contact.getInstance().setUserToPhoneBook("nobody", "+15550199", false));
    }
}
